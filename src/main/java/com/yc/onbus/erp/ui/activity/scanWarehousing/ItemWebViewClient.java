/*
 * Watches the serial input and treats a typed line break as a submit, so a scanner that ends with
 * Enter submits by itself.
 */
package com.yc.onbus.erp.ui.activity.scanWarehousing;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A hand scanner types the serial followed by Enter into the input: the line break submits it.
 */
class ItemWebViewClient implements TextWatcher {
    final ScanExWarehousingHomeActivity activity;

    ItemWebViewClient(ScanExWarehousingHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        String text = s.toString();
        if (text.contains("\n") || text.contains("\r")) {
            // Setting the stripped text fires this watcher again, but the new text has no line
            // break, so it does not loop. For example, "SN123\n" becomes "SN123" and is then
            // submitted through the button.
            activity.inputEdit.setText(text.replace("\n", "").replace("\r", ""));
            activity.submitView.performClick();
        }
    }
}
