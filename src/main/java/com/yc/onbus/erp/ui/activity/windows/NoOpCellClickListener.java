/*
 * Column cell click listener for the form table library that ignores every click; it only holds a
 * reference to its FormCellRenderer.
 */
package com.yc.onbus.erp.ui.activity.windows;

class NoOpCellClickListener implements com.bin.david.form.listener.OnColumnItemClickListener<Object> {
    @Override
    public void onClick(com.bin.david.form.data.column.Column<Object> cell, String row, Object value, int pos) {
        // no-op
    }

    final FormCellRenderer owner;

    NoOpCellClickListener(FormCellRenderer owner) {
        this.owner = owner;
    }
}
