package com.yc.onbus.erp.ui.adapter;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * The delete button of a swiped-open row of FormRowAdapter: reported as a button click with the
 * tagged position.
 */
class FormRowDeleteHandler extends DebouncedClickListener {
    final FormRowAdapter adapter;

    FormRowDeleteHandler(FormRowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onSingleClick(View v) {
        if (!(v.getTag() instanceof Integer) || adapter.listClickListener == null) {
            return;
        }
        adapter.listClickListener.onItemButtonClick((int) v.getTag());
    }

    @Override
    protected void onReset() {
    }
}
