package com.yc.onbus.erp.ui.adapter;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * A client row of the search results: its position (the row's tag) goes to the adapter's client
 * listener.
 */
class ClientClickListener extends DebouncedClickListener {
    final ClientSearchAdapter adapter;

    ClientClickListener(ClientSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onSingleClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Integer && adapter.clientClickListener != null) {
            adapter.clientClickListener.onClientClick((Integer) tag);
        }
    }
}
