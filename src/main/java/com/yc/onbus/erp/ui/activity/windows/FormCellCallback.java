package com.yc.onbus.erp.ui.activity.windows;

import com.bin.david.form.b.a.b_2;
import com.bin.david.form.d.c_2;

/**
 * The callback method has an empty body, so calls to it have no effect.
 */
class FormCellCallback implements c_2<Object> {
    final FieldValueListener owner;
    FormCellCallback(FieldValueListener owner) {
        this.owner = owner;
    }
    @Override
    public void a(b_2<Object> column, String value, Object t, int position) {

    }
}
