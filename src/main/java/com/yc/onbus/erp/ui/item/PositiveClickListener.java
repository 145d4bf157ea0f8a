package com.yc.onbus.erp.ui.item;

import android.content.DialogInterface;

/**
 * OK in the multiple-choice dialog: the chosen options become the field's value.
 */
class PositiveClickListener implements DialogInterface.OnClickListener {
    final MultiSelectListItem item;
    final String fieldKey;

    PositiveClickListener(MultiSelectListItem item, String fieldKey) {
        this.item = item;
        this.fieldKey = fieldKey;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        item.reportSelection();
    }
}
