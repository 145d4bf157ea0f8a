package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;

/**
 * Tap on a cell shown as a copyable link (passwordchar 3): copies it.
 */
class ValueCopyClickListener implements View.OnClickListener {
    final TableCellViewHolder owner;
    final String value;

    ValueCopyClickListener(TableCellViewHolder owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        ValueActions.copy(owner.context, value);
    }
}
