package com.yc.onbus.erp.ui.activity.windows;

/**
 * Cell click listener that ignores every click. owner is only held.
 */
class NoOpCellClickListener implements com.bin.david.form.d.c_2<Object> {
    @Override
    public void a(com.bin.david.form.b.a.b_2<Object> cell, String row, Object value, int pos) {
        // no-op
    }

    final FormCellRenderer owner;

    NoOpCellClickListener(FormCellRenderer owner) {
        this.owner = owner;
    }
}
