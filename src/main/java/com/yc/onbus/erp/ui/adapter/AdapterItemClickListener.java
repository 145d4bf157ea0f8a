/*
 * Tap handler built on DebouncedClickListener for FormDataListAdapter rows: it takes the row index
 * from the tapped view's tag and passes it to the adapter's listClickListener.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class AdapterItemClickListener extends DebouncedClickListener {
    final FormDataListAdapter owner;

    AdapterItemClickListener(FormDataListAdapter owner) {
        this.owner = owner;
    }

    @Override
    protected void onSingleClick(View view) {
        if (view == null) {
            return;
        }

        int row = (int) view.getTag();
        owner.listClickListener.onItemClick(row);
    }

    @Override
    protected void onReset() {
        // no-op
    }
}
