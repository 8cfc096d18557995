package com.zalvebex.aiyuebao.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The device's public (outside) IP address. Network I/O: call it off the main thread.
 */
public class IPUtil {
    /**
     * Setting: a service that answers with the caller's public address as plain text (a run on
     * a machine without the internet points it at a local stand-in).
     */
    public static String serviceUrl = "https://api.ipify.org";

    /**
     * The public IP address, or null when it cannot be fetched.
     */
    public static String getOutNetIp() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(serviceUrl).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                String line = reader.readLine();
                return line == null || line.trim().isEmpty() ? null : line.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
