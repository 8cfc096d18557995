package com.zalvebex.aiyuebao.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * Fluent builder of styled text: each set* call styles the text of the latest append.
 * <pre>new SpanUtils().append("a").setForegroundColor(red).append("b").create()</pre>
 */
public class SpanUtils {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private TextView textView;
    private int start;

    public SpanUtils() {
    }

    /**
     * A builder whose create() also puts the text into this view (and makes click spans work).
     */
    public static SpanUtils with(TextView textView) {
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.textView = textView;
        return spanUtils;
    }

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    /**
     * @param size text size in px
     */
    public SpanUtils setFontSize(int size) {
        return span(new AbsoluteSizeSpan(size));
    }

    public SpanUtils setBold() {
        return span(new StyleSpan(Typeface.BOLD));
    }

    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        if (textView != null) textView.setMovementMethod(LinkMovementMethod.getInstance());
        return span(clickSpan);
    }

    public SpannableStringBuilder create() {
        if (textView != null) textView.setText(builder);
        return builder;
    }

    private SpanUtils span(Object what) {
        builder.setSpan(what, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
