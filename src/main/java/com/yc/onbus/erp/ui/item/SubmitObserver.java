package com.yc.onbus.erp.ui.item;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reports each change of a text field's text to the item's listener, with the field id; a set that
 * leaves the text as it was is not reported.
 */
class SubmitObserver implements TextWatcher {
    final EditTextItem item;
    String before;

    SubmitObserver(EditTextItem item) {
        this.item = item;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        before = s == null ? "" : s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (item.itemValueListener != null && !before.equals(s == null ? "" : s.toString())) {
            item.itemValueListener.onValueChanged(item.fieldId, s == null ? "" : s.toString());
        }
    }
}
