/*
 * Column click listener for the form table; onClick has an empty body, so clicking a column does
 * nothing.
 */
package com.yc.onbus.erp.ui.activity.windows;

/** 表格列点击监听器，不做处理 */
class ChartItemCallback implements com.bin.david.form.listener.OnColumnItemClickListener<Object> {
    final FormCellRenderer holder;

    ChartItemCallback(FormCellRenderer holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(com.bin.david.form.data.column.Column<Object> column, String value, Object data, int position) {
    }
}
