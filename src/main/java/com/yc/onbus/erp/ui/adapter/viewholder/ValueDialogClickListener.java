package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;

/**
 * Tap on a cell shown as a jump link (passwordchar 4): asks, then opens it.
 */
class ValueDialogClickListener implements View.OnClickListener {
    final TableCellViewHolder owner;
    final String value;

    ValueDialogClickListener(TableCellViewHolder owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        ValueActions.confirmOpen(owner.context, value);
    }
}
