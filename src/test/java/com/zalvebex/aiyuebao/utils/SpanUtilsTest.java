/*
 * Builds a three-part text with SpanUtils and checks that a foreground colour set after the second
 * append covers only that part.
 */
package com.zalvebex.aiyuebao.utils;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpanUtilsTest {

    @Test
    public void styleAppliesToTheLatestAppendOnly() {
        SpannableStringBuilder text = new SpanUtils().append("今日奖池 ").append("12.5")
                .setForegroundColor(0xFFE72C2B).append(" 元").create();

        assertEquals("今日奖池 12.5 元", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // 今日奖池 plus its space is 5 characters, so 12.5 spans 5 to 9 with the end exclusive; the
        // trailing " 元" has no span.
        assertEquals(5, text.getSpanStart(spans[0]));
        assertEquals(9, text.getSpanEnd(spans[0]));
    }
}
