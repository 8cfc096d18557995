package com.zalvebex.aiyuebao.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * System figures read from /proc.
 */
public class SystemUtils {

    /**
     * Total RAM rounded up to whole gigabytes, e.g. "8G" for MemTotal 7.6 GB; "unknown" when
     * /proc/meminfo cannot be read.
     */
    public static String getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    long kb = Long.parseLong(line.replaceAll("\\D+", ""));
                    return (long) Math.ceil(kb / (1024.0 * 1024.0)) + "G";
                }
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        return "unknown";
    }
}
