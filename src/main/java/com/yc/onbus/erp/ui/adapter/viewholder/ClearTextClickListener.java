/*
 * Empties the owner's input field when the clear button gets a debounced tap.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * 清空文字点击
 */
class ClearTextClickListener extends DebouncedClickListener {

    final FormFieldViewHolder3 owner;

    ClearTextClickListener(FormFieldViewHolder3 owner) {
        this.owner = owner;
    }

    @Override
    protected void onSingleClick(View v) {
        if (owner.editText != null) {
            // Setting empty text also runs every TextWatcher attached to the field.
            owner.editText.setText("");
        }
    }

    /**
     * Nothing to reset for this listener.
     */
    @Override
    protected void onReset() {

    }
}
