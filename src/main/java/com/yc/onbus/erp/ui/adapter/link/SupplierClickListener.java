/*
 * Click handler for one supplier row. It stores the holder and the bound position, and in
 * onSingleClick it passes that position to the adapter's item listener if one is set; onReset does
 * nothing.
 */
package com.yc.onbus.erp.ui.adapter.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class SupplierClickListener extends DebouncedClickListener {
    final SupplierListAdapter.SupplierHolder holder;
    final int position;

    SupplierClickListener(SupplierListAdapter.SupplierHolder holder, int position) {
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
