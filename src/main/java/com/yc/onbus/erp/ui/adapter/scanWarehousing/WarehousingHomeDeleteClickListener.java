package com.yc.onbus.erp.ui.adapter.scanWarehousing;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * The delete mark of a collected code: reports the row to the adapter's delete listener.
 */
class WarehousingHomeDeleteClickListener extends DebouncedClickListener {
    final ScanWarehousingHomeAdapter.ItemViewHolder holder;
    final int position;

    WarehousingHomeDeleteClickListener(ScanWarehousingHomeAdapter.ItemViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    protected void onSingleClick(View v) {
        if (holder.adapter.deleteListener != null) {
            holder.adapter.deleteListener.onDelete(position);
        }
    }
}
