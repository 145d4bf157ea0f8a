package com.yc.onbus.erp.ui.adapter;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * A debounced click that passes the tagged position on unchecked. The tag must be an Integer.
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
            adapter.clickListener.onPositionClick(position);
        }
    }

    @Override
    protected void onReset() {
    }
}
