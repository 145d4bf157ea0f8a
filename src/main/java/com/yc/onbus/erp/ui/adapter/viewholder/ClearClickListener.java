/*
 * On a debounced tap, clears the owner's edit text to an empty string, and does nothing when the
 * owner has no edit text; onReset has no work.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ClearClickListener extends DebouncedClickListener {
    final FunctionFieldViewHolder owner;

    ClearClickListener(FunctionFieldViewHolder owner) {
        this.owner = owner;
    }

    @Override
    protected void onSingleClick(View view) {
        if (this.owner.editText != null) {
            this.owner.editText.setText("");
        }
    }

    @Override
    protected void onReset() {
    }
}
