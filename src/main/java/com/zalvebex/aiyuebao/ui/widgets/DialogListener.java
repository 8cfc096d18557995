/*
 * Turns View clicks into onClick(Dialog, View) calls that carry the dialog given to the
 * constructor or to setDialog; that dialog stays null until it is set, and the default
 * onClick(Dialog, View) does nothing.
 */
package com.zalvebex.aiyuebao.ui.widgets;

import android.app.Dialog;
import android.view.View;

public abstract class DialogListener implements View.OnClickListener {
    private Dialog mDialog;
    public DialogListener(Dialog dialog) {
        mDialog = dialog;
    }
    public DialogListener() {
    }
    public void setDialog(Dialog dialog) {
        mDialog = dialog;
    }

    /***
     * 点击
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        onClick(mDialog, v);
    }
    protected void onClick(Dialog dialog, View v) {
    }
}
