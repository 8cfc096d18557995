/*
 * Attaches the phone number watcher to an EditText and checks two things. An 11-digit number is
 * shown in groups of 3, 4 and 4 digits, and deleting characters regroups the digits that remain.
 */
package com.zalvebex.aiyuebao.utils;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackInputUtilTest {

    @Test
    public void phoneNumberIsGroupedAsTheLoginChecksExpect() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        BackInputUtil.phoneNumAddSpace(editText);

        editText.setText("13812345678");
        assertEquals("138 1234 5678", editText.getText().toString());
        // MobileLoginActivity puts the cursor at length + 2
        editText.setSelection("13812345678".length() + 2);

        // Deletes the last digit at index 12 of the 13 characters, which leaves a last group of
        // three.
        editText.getText().delete(12, 13);
        assertEquals("138 1234 567", editText.getText().toString());
        // Deletes the 1 just after the first space, at index 4; the remaining digits shift left
        // and regroup as 138 2345 67.
        editText.getText().delete(4, 5);
        assertEquals("138 2345 67", editText.getText().toString());
    }
}
