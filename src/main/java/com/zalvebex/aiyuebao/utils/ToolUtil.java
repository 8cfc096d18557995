package com.zalvebex.aiyuebao.utils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Display formatting of money, durations and counts.
 */
public class ToolUtil {

    /**
     * Coins as yuan at 10000 coins per yuan, cut (not rounded) to two places: 12345 -> "1.23".
     */
    public static String formatNumCNY(int coins) {
        return new BigDecimal(coins).divide(new BigDecimal(10000))
                .setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
    }

    /**
     * Milliseconds as minutes and seconds, e.g. 65000 -> "01:05".
     */
    public static String formatTime(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A count with 万 (10^4) or 亿 (10^8), e.g. "123456" -> "12.3万"; below 10000 it is unchanged.
     *
     * @param integer true to drop the decimal ("12万")
     */
    public static String formatNum(String count, boolean integer) {
        BigDecimal num;
        try {
            num = new BigDecimal(count);
        } catch (NumberFormatException | NullPointerException e) {
            return count;
        }
        BigDecimal unit;
        String suffix;
        if (num.compareTo(new BigDecimal(100000000)) >= 0) {
            unit = new BigDecimal(100000000);
            suffix = "亿";
        } else if (num.compareTo(new BigDecimal(10000)) >= 0) {
            unit = new BigDecimal(10000);
            suffix = "万";
        } else {
            return count;
        }
        return num.divide(unit, integer ? 0 : 1, BigDecimal.ROUND_DOWN).toPlainString() + suffix;
    }
}
