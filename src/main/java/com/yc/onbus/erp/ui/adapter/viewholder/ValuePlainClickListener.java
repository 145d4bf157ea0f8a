package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;

/**
 * Tap on a cell shown as a link (passwordchar 2): opens it.
 */
class ValuePlainClickListener implements View.OnClickListener {
    final TableCellViewHolder owner;
    final String value;

    ValuePlainClickListener(TableCellViewHolder owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        ValueActions.open(owner.context, value);
    }
}
