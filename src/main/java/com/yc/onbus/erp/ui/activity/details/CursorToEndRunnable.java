/*
 * Moves the cursor of an EditText to the end of a given text, and does nothing for a null field or
 * empty text.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;
import android.widget.EditText;

class CursorToEndRunnable implements Runnable {

    final EditTextFocusListener owner;
    final EditText editText;
    final String text;

    CursorToEndRunnable(EditTextFocusListener owner, EditText editText, String text) {
        this.owner = owner;
        this.editText = editText;
        this.text = text;
    }

    @Override
    public void run() {
        if (editText != null && !TextUtils.isEmpty(text)) {
            //设置光标在最后
            try {
                // The position comes from the passed text, not from what the field holds now. Any
                // exception, such as a position past the field's content, is printed and ignored.
                editText.setSelection(text.length());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
