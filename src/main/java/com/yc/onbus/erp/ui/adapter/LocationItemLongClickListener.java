/*
 * Forwards long presses on LocationListAdapter rows, with the tag's row index and the adapter's
 * row and column counts.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class LocationItemLongClickListener implements View.OnLongClickListener {
    final LocationListAdapter adapter;

    LocationItemLongClickListener(LocationListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getTag() == null) {
            return true;
        }
        int row = (int) v.getTag();
        if (adapter.listLongClickListener != null) {
            adapter.listLongClickListener.onItemLongClick(row, v, adapter.rowCount, adapter.colCount);
        }
        // Returning true marks the long press as consumed, even when no tag or listener was
        // present.
        return true;
    }
}
