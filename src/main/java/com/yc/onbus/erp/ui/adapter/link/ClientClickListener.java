/*
 * Click handler for one client row. It keeps the holder and the position that row was bound at,
 * and in onSingleClick it forwards that position to the adapter's item listener if one is set;
 * onReset does nothing.
 */
package com.yc.onbus.erp.ui.adapter.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ClientClickListener extends DebouncedClickListener {
    final ClientListAdapter.ClientHolder holder;
    final int position;

    ClientClickListener(ClientListAdapter.ClientHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    protected void onSingleClick(View view) {
        if (null != holder.adapter.onItemClickListener) {
            holder.adapter.onItemClickListener.onItemClick(position);
        }
    }

    @Override
    protected void onReset() {}

}
