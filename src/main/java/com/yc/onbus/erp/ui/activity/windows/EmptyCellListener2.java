/*
 * Second column-click listener that keeps a FormCellRenderer reference; its onClick body is empty,
 * so clicks through it change nothing.
 */
package com.yc.onbus.erp.ui.activity.windows;

class EmptyCellListener2 implements com.bin.david.form.listener.OnColumnItemClickListener<Object> {
    final FormCellRenderer owner;

    EmptyCellListener2(FormCellRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(com.bin.david.form.data.column.Column<Object> column, String value, Object o, int position) {

    }
}
