/*
 * Builds a centred, full-width modal dialog from dialog_main with a title, scrollable content text
 * and up to two buttons separated by a divider line. The constructor sets the window layout, stops
 * the back key and outside touches from closing the dialog, finds the views and attaches the
 * DialogListener to both buttons. The setters then fill in text, colours and sizes. The button
 * setters also show or hide the other button and the divider, depending on whether the other
 * button already has text, so the order of setLeft and setRight calls matters.
 */
package com.zalvebex.aiyuebao.ui.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalvebex.aiyuebao.R;

public class CustomDialogAsApple extends BaseDialog {

    private Context context;
    private DialogListener listener;
    private WindowManager.LayoutParams lp;
    private TextView dialog_tv_title;
    private TextView dialog_tv_content;
    private Button dialog_btn_left;
    private Button dialog_btn_right;
    private View dialog_v_line;

    public CustomDialogAsApple(Context context, DialogListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.listener = listener;
        setContentView(R.layout.dialog_main);

        lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.DialogAnimBottom;
        getWindow().setAttributes(lp);
        // Together with the key listener below, this means neither the back key nor a touch
        // outside closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setOnKeyListener((dialog, keyCode, event) -> {
            // Returning true consumes the back key so the dialog never handles it; every other key
            // passes through.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });

        dialog_tv_title = (TextView) findViewById(R.id.dialog_tv_title);

        dialog_tv_content = (TextView) findViewById(R.id.dialog_tv_content);
        dialog_tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());//使内容可滚动
        dialog_btn_left = (Button) findViewById(R.id.dialog_btn_left);
        dialog_btn_right = (Button) findViewById(R.id.dialog_btn_right);
        dialog_v_line = findViewById(R.id.dialog_v_line);

        // The buttons are wired once, here; with a null listener they get no click handler.
        initListener();
    }

    private void initListener() {
        if (listener != null) {
            dialog_btn_left.setOnClickListener(listener);
            dialog_btn_right.setOnClickListener(listener);
        }
    }

    public void setDialogListener(DialogListener listener) {
        // Only stores the listener: the buttons keep the one attached in the constructor.
        this.listener = listener;
    }

    public void setTitle(String s){
        dialog_tv_title.setVisibility(View.VISIBLE);
        dialog_tv_title.setText(s);
    }

    public void setTitleSize(int size){
        dialog_tv_title.setTextSize(size);
    }

    public void setContent(String s) {
        dialog_tv_content.setText(s);
    }

    public void setContent(Spanned s) {
        dialog_tv_content.setText(s);
    }

    public void setContentColor(int color){
        // color is a colour resource id resolved through the stored context, not an ARGB value;
        // setLeftColor and setRightColor work the same way.
        dialog_tv_content.setTextColor(ContextCompat.getColor(context, color));
    }

    public void setContentSize(int size) {
        dialog_tv_content.setTextSize(size);
    }

    public void setContentGravity(int gravity){
        dialog_tv_content.setGravity(gravity);
    }

    public void setLeft(String s) {
        dialog_btn_left.setText(s);
        // Example: setLeft("Cancel") followed by setRight("OK") first hides the still-empty right
        // button and the divider, then setRight sees the left text and shows both again.
        if(TextUtils.isEmpty(dialog_btn_right.getText())){
            dialog_btn_right.setVisibility(View.GONE);
            dialog_v_line.setVisibility(View.GONE);
        } else {
            dialog_btn_left.setVisibility(View.VISIBLE);
            dialog_v_line.setVisibility(View.VISIBLE);
        }
    }
    public void setLeftColor(int color){
        dialog_btn_left.setTextColor(ContextCompat.getColor(context, color));
    }
    public void setRight(String s) {
        dialog_btn_right.setText(s);
        if(TextUtils.isEmpty(dialog_btn_left.getText())){
            dialog_btn_left.setVisibility(View.GONE);
            dialog_v_line.setVisibility(View.GONE);
        } else {
            dialog_btn_right.setVisibility(View.VISIBLE);
            dialog_v_line.setVisibility(View.VISIBLE);
        }
    }

    public void setRightDelay(final String s, int second) {
        dialog_btn_right.setText(s);
        // The delay only applies when the left button has text; otherwise no timer starts and the
        // right button is not disabled.
        if(TextUtils.isEmpty(dialog_btn_left.getText())){
            dialog_btn_left.setVisibility(View.GONE);
            dialog_v_line.setVisibility(View.GONE);
        } else {
            dialog_btn_right.setVisibility(View.VISIBLE);
            dialog_v_line.setVisibility(View.VISIBLE);

            dialog_btn_right.setEnabled(false);

            // 开始计数器
            CountDownTimer button_timer = new CountDownTimer(second * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Adds 1 so the label counts down to 1 instead of 0: with about 2500 ms left
                    // it reads s(3), and with 400 ms left it reads s(1).
                    String remain_secs = String.valueOf((int) ((millisUntilFinished / 1000) + 1));
                    dialog_btn_right.setText(s + "(" + remain_secs + ")");
                }

                @Override
                public void onFinish() {
                    dialog_btn_right.setText(s);
                    dialog_btn_right.setEnabled(true);
                }
            };
            button_timer.start();
        }
    }
    public void setRightColor(int color){
        dialog_btn_right.setTextColor(ContextCompat.getColor(context, color));
    }

}
