/*
 * Shows a centred loading dialog, inflated from loadingdialog, with a progress bar and an optional
 * line of text and no dimming behind it. setLoadText shows the text row for a non-empty string and
 * hides it otherwise.
 */
package com.zalvebex.aiyuebao.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalvebex.aiyuebao.R;

public class LoadingDialog extends Dialog {

    private Context mContext;
    private WindowManager.LayoutParams lp;
    private LayoutInflater inflater;
    private TextView loadtext;
    private LinearLayout loading_ll;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.loadingdialog, null);
        // From API 23 up, the progress bar's indeterminate drawable is replaced with
        // ufo_loading_refresh; older versions keep the one set in the layout.
        if (Build.VERSION.SDK_INT > 22) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ufo_loading_refresh);
            ProgressBar loading_bar = (ProgressBar) v.findViewById(R.id.loading_bar);
            loading_bar.setIndeterminateDrawable(drawable);
        }

        loadtext = (TextView) v.findViewById(R.id.loading_text);
        loading_ll = (LinearLayout) v.findViewById(R.id.loading_ll);
        setContentView(v);

        lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // A value of 0 turns off the dim normally drawn behind a dialog, so the screen behind
        // stays at full brightness.
        lp.dimAmount = 0.0f;
        getWindow().setAttributes(lp);
    }

    public void setLoadText(String str){

        // A null or empty string hides the whole row, not just the text, and leaves the earlier
        // text in place.
        if(TextUtils.isEmpty(str)){
            loading_ll.setVisibility(View.GONE);
        } else {
            loading_ll.setVisibility(View.VISIBLE);
            loadtext.setText(str);
        }
    }

}
