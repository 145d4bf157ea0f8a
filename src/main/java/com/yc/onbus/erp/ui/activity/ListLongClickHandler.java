package com.yc.onbus.erp.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing in SimpleInputActivity keeps the clear button and the confirm button in step with the
 * text.
 */
class ListLongClickHandler implements TextWatcher {
    final SimpleInputActivity activity;

    ListLongClickHandler(SimpleInputActivity activity) {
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
        activity.initTipPopup();
    }
}
