/*
 * Receives cell clicks from the table library's columns on behalf of a FieldValueListener owner;
 * its handler takes no action on the column, value, row or position.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.listener.OnColumnItemClickListener;

class FormCellCallback implements OnColumnItemClickListener<Object> {
    final FieldValueListener owner;
    FormCellCallback(FieldValueListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(Column<Object> column, String value, Object t, int position) {

    }
}
