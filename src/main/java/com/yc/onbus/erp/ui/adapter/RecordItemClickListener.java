package com.yc.onbus.erp.ui.adapter;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * A debounced tap on a card (or its check box) of RecordAdapter, reported with the tagged position.
 */
class RecordItemClickListener extends DebouncedClickListener {
    final RecordAdapter adapter;

    RecordItemClickListener(RecordAdapter adapter) {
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
