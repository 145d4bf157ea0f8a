/*
 * Table-column cell listener that opens a form on the activity whenever any cell is clicked; the
 * clicked column, value, row object and position are not used.
 */
package com.yc.onbus.erp.base;

import java.util.Map;

class FormCellActionListener implements com.bin.david.form.listener.OnColumnItemClickListener<Object> {
    final BaseActivity activity;
    final String kind;
    final String name;
    final Map<String, String> params;

    FormCellActionListener(BaseActivity activity, String kind, String name, Map<String, String> params) {
        this.activity = activity;
        this.kind = kind;
        this.name = name;
        this.params = params;
    }

    @Override
    public void onClick(com.bin.david.form.data.column.Column<Object> column, String value, Object o, int position) {
        // Opens with -1 as the second argument and both flags false; the captured name and params
        // are the same for every row.
        activity.openForm(kind, -1, name, params, false, false);
    }
}
