package com.yc.onbus.erp.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Typing in OvertimeDurationEditActivity shows the clear button while there is text and puts the
 * typed minutes into the hint.
 */
class OvertimeTextWatcher implements TextWatcher {
    final OvertimeDurationEditActivity activity;

    OvertimeTextWatcher(OvertimeDurationEditActivity activity) {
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
        String text = s == null ? "" : s.toString();
        if (activity.clearButton != null) {
            activity.clearButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        activity.updateHint(text);
    }
}
