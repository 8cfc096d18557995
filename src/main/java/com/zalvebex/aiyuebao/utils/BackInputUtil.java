package com.zalvebex.aiyuebao.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Phone-number input formatting.
 */
public class BackInputUtil {

    /**
     * Keeps the field's digits grouped as "138 1234 5678" while the user types or deletes (an
     * 11-digit number shows as 13 characters); the cursor goes to the end.
     */
    public static void phoneNumAddSpace(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String digits = s.toString().replace(" ", "");
                StringBuilder formatted = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i == 3 || i == 7) formatted.append(' ');
                    formatted.append(digits.charAt(i));
                }
                if (!formatted.toString().equals(s.toString())) {
                    s.replace(0, s.length(), formatted);
                    editText.setSelection(editText.getText().length());
                }
            }
        });
    }
}
