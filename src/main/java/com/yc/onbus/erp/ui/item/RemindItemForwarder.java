package com.yc.onbus.erp.ui.item;

import android.view.View;

/**
 * The recall icon of a look-up field (shown once a value is picked): clears the value.
 */
class RemindItemForwarder implements View.OnClickListener {
    final EditListItem item;
    final String fieldId;

    RemindItemForwarder(EditListItem item, String fieldId) {
        this.item = item;
        this.fieldId = fieldId;
    }

    @Override
    public void onClick(View v) {
        item.clearValue();
    }
}
