package com.yc.onbus.erp.ui.adapter;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * A debounced tap on a card (or its check box) of FormType18ListAdapter, reported with the
 * tagged position. The tag must be an Integer.
 */
class FormType18ItemClickListener extends DebouncedClickListener {
    final FormType18ListAdapter adapter;

    FormType18ItemClickListener(FormType18ListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onSingleClick(View v) {
        if (v.getTag() == null){
            return;
        }
        int position = (int)v.getTag();
        if (adapter.clickListener != null){
            adapter.clickListener.onItemClick(position);
        }
    }

    @Override
    protected void onReset() {
    }
}
