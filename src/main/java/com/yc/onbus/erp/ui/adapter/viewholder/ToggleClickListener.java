package com.yc.onbus.erp.ui.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap anywhere on the row of an editable field puts the cursor at the end of its value and
 * shows the keyboard.
 */
class ToggleClickListener implements View.OnClickListener {
    final FormFieldViewHolder owner;

    ToggleClickListener(FormFieldViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.editText == null || !owner.editText.isEnabled() || !owner.editText.isFocusable()) {
            return;
        }
        owner.editText.requestFocus();
        owner.editText.setSelection(owner.editText.getText().length());
        InputMethodManager imm = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(owner.editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
