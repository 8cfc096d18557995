package com.zalvebex.aiyuebao.ui.widgets.seekbar;

import android.content.res.Resources;

/**
 * Unit conversion for the custom views.
 */
public class BubbleUtils {

    public static int dp2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
