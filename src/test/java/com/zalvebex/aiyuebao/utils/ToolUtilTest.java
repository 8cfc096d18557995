/*
 * Pins ToolUtil's number and time formats with plain JUnit, with no Android runtime.
 */
package com.zalvebex.aiyuebao.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ToolUtilTest {

    @Test
    public void coinsBecomeYuanCutToCentsAndBigCountsUseChineseUnits() {
        // 12399 coins at 10,000 per yuan is 1.2399, cut to 1.23 rather than rounded to 1.24.
        assertEquals("1.23", ToolUtil.formatNumCNY(12399));
        assertEquals("9999", ToolUtil.formatNum("9999", false));
        // 123456 over 10,000 is 12.3456, shown with one decimal as 12.3万; 9999 stays below that
        // unit and is shown as is.
        assertEquals("12.3万", ToolUtil.formatNum("123456", false));
        // 150000000 over 100,000,000 is exactly 1.5.
        assertEquals("1.5亿", ToolUtil.formatNum("150000000", false));
        // 65,000 ms is 1 minute 5 seconds, with both fields zero-padded to two digits.
        assertEquals("01:05", ToolUtil.formatTime(65_000));
    }
}
