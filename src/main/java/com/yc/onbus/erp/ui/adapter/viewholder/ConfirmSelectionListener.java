/*
 * Handles the confirm button of a selection dialog. It joins the ids of the owner's selected
 * options with semicolons, reports the joined string under this field key, and then refreshes the
 * owner's grid adapter.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.content.DialogInterface;

class ConfirmSelectionListener implements DialogInterface.OnClickListener {
    final String fieldKey;
    final FieldViewHolder owner;

    ConfirmSelectionListener(FieldViewHolder owner, String fieldKey) {
        this.owner = owner;
        this.fieldKey = fieldKey;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //将已选数据传给外部进行赋值
        String value = "";
        // A semicolon goes only between ids, never after the last one. Ids a, b, c give "a;b;c",
        // and an empty selection gives "".
        for (int a = 0; a < owner.selectedOptions.size(); a++) {
            String field = owner.selectedOptions.get(a).getFieldid();
            if (a < owner.selectedOptions.size() - 1) {
                value = value + field + ";";
            } else {
                value = value + field;
            }
        }

        if (owner.dialogListener != null) {
            owner.dialogListener.onItemSelected(fieldKey, value, owner.mode, true);
        }
        owner.gridAdapter.notifyDataSetChanged();
    }
}
