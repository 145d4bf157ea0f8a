package com.yc.onbus.erp.ui.activity.windows;

class EmptyCellListener implements com.bin.david.form.d.c_2<Object> {
    final FormCellRenderer owner;

    EmptyCellListener(FormCellRenderer owner) {
        this.owner = owner;
    }

    /**
     * The body is empty, so every call is ignored; owner is never read.
     */
    @Override
    public void a(com.bin.david.form.b.a.b_2<Object> column, String value, Object o, int position) {

    }
}
