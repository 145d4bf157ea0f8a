/*
 * Turns a click on a summary tile, delivered to onSingleClick by the DebouncedClickListener base,
 * into the adapter's item-click callback. It uses the position stored in the tile's tag.
 */
package com.yc.onbus.erp.radar.adapter;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class DataSummaryClickListener extends DebouncedClickListener {

    final DataSummaryAdapter adapter;

    DataSummaryClickListener(DataSummaryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onSingleClick(View v) {
        if (v == null) return;
        Object object = v.getTag();
        if (object == null) return;
        int position = (int) object;
        // The listener is read at click time, so one set after this object was created is still
        // used.
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener.onItemClick(position);
        }
    }

    @Override
    protected void onReset() {

    }
}
