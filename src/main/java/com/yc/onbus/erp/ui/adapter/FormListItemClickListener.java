package com.yc.onbus.erp.ui.adapter;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * A debounced tap on a card (or its check box) of FormListAdapter, reported with the tagged
 * position.
 */
class FormListItemClickListener extends DebouncedClickListener {
    final FormListAdapter adapter;

    FormListItemClickListener(FormListAdapter adapter) {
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
