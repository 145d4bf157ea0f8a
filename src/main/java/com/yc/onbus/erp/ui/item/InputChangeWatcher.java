package com.yc.onbus.erp.ui.item;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reports each change of a choose-box field's text to the item's listener, with the field id.
 */
class InputChangeWatcher implements TextWatcher {
    final PopChooseBoxItem item;

    InputChangeWatcher(PopChooseBoxItem item) {
        this.item = item;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (item.itemValueListener != null) {
            item.itemValueListener.onValueChanged(item.fieldId, s == null ? "" : s.toString());
        }
    }
}
