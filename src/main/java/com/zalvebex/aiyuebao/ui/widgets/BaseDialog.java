package com.zalvebex.aiyuebao.ui.widgets;

import android.app.Dialog;
import android.content.Context;

/**
 * Common base of the app's themed dialogs.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
