/*
 * Click handler that flips the owning holder's checkbox and reports the field key to its dialog
 * listener with "1" when it becomes checked or "0" when it becomes unchecked, along with the
 * holder's mode and true.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;

class CheckToggleListener implements View.OnClickListener {

    final FunctionFieldViewHolder2 owner;

    final String value;

    CheckToggleListener(FunctionFieldViewHolder2 viewHolder, String fieldKey) {
        this.owner = viewHolder;
        this.value = fieldKey;
    }

    @Override
    public void onClick(View v) {
        if (owner.checkBox.isChecked()) {
            owner.checkBox.setChecked(false);
            owner.dialogListener.onItemSelected(this.value, "0", owner.mode, true);
        } else {
            owner.checkBox.setChecked(true);
            owner.dialogListener.onItemSelected(this.value, "1", owner.mode, true);
        }
    }
}
