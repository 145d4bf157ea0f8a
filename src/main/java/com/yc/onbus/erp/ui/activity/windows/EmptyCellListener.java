/*
 * Column-click listener that keeps a FormCellRenderer reference; its onClick body is empty, so a
 * column click through it has no effect.
 */
package com.yc.onbus.erp.ui.activity.windows;

class EmptyCellListener implements com.bin.david.form.listener.OnColumnItemClickListener<Object> {
    final FormCellRenderer owner;

    EmptyCellListener(FormCellRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(com.bin.david.form.data.column.Column<Object> column, String value, Object o, int position) {

    }
}
