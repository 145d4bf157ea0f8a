package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.TextUtils;

/**
 * Reports every edit of the value under the field id it was made for. With no listener, edits are
 * not reported.
 */
class FieldTextWatcher2 implements TextWatcher {
    final FormFieldViewHolder2 owner;
    final String fieldId;

    FieldTextWatcher2(FormFieldViewHolder2 owner, String fieldId) {
        this.owner = owner;
        this.fieldId = fieldId;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable editable) {
        if (owner.dialogListener != null && !TextUtils.isEmpty(fieldId)) {
            owner.dialogListener.onItemSelected(fieldId.toLowerCase(), editable.toString(), owner.mode, true);
        }
    }
}
