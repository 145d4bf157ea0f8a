/*
 * Passes every edit of the reason field to ReasonEditActivity.updateClearIcon.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing in ReasonEditActivity shows the clear icon while there is text.
 */
class ReasonTextWatcher implements TextWatcher {
    final ReasonEditActivity activity;

    ReasonTextWatcher(ReasonEditActivity activity) {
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
        // afterTextChanged runs once per edit, with the new text already in place, so the icon
        // follows the final content.
        activity.updateClearIcon();
    }
}
