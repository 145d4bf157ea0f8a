package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;
import android.widget.EditText;

/**
 * An editable look-up value that gets the focus puts its cursor at the end.
 */
class FocusListener implements View.OnFocusChangeListener {
    final FunctionFieldViewHolder owner;

    FocusListener(FunctionFieldViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && v instanceof EditText) {
            EditText editText = (EditText) v;
            editText.setSelection(editText.getText().length());
        }
    }
}
