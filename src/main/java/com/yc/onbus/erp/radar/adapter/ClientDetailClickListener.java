/*
 * Turns a click on a row, delivered to onSingleClick by the DebouncedClickListener base, into the
 * adapter's item-click callback. It reads the row position from the clicked view's Integer tag.
 */
package com.yc.onbus.erp.radar.adapter;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ClientDetailClickListener extends DebouncedClickListener {

    final ClientDetailInteractAdapter adapter;

    ClientDetailClickListener(ClientDetailInteractAdapter adapter) {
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
