/*
 * Keeps the end compound drawable in step with focus and text. updateIcon runs on construction, on
 * every focus change and on every text change. It puts the clear icon in the end slot only while
 * the field is focused and not empty, and keeps the other three slots as they were. A tap released
 * over the icon strip empties the text, and the text change then hides the icon again.
 */
package com.zalvebex.aiyuebao.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * EditText with a clear icon at its end, shown while it has focus and text; a tap on it empties
 * the field.
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {

    private final Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is a square whose side is the text size in pixels, e.g. 42x42 for 42px text.
        clearIcon.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        addTextChangedListener(this);
        // A view holds a single focus listener, so a caller's later setOnFocusChangeListener
        // replaces this one and the icon stops following focus.
        setOnFocusChangeListener((v, hasFocus) -> updateIcon());
        updateIcon();
    }

    private void updateIcon() {
        Drawable[] d = getCompoundDrawables();
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        setCompoundDrawables(d[0], d[1], show ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit test looks only at x: a release anywhere in the icon-wide strip left of the
        // right padding counts. It applies only while the end slot is filled, which updateIcon
        // limits to the clear icon.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateIcon();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
