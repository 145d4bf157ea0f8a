package com.yc.onbus.erp.ui.adapter;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * A debounced tap on a row (or its check box) of FormRowAdapter, reported with the tagged
 * position.
 */
class FormRowClickHandler extends DebouncedClickListener {
    final FormRowAdapter adapter;

    FormRowClickHandler(FormRowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onSingleClick(View v) {
        if (!(v.getTag() instanceof Integer) || adapter.listClickListener == null) {
            return;
        }
        adapter.listClickListener.onItemClick((int) v.getTag());
    }

    @Override
    protected void onReset() {
    }
}
