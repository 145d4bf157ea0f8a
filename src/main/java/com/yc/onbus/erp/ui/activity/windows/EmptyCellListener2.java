package com.yc.onbus.erp.ui.activity.windows;

class EmptyCellListener2 implements com.bin.david.form.d.c_2<Object> {
    final FormCellRenderer owner;

    EmptyCellListener2(FormCellRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.bin.david.form.b.a.b_2<Object> column, String value, Object o, int position) {

    }
}
