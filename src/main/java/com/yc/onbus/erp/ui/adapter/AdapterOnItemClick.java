package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * An item click listener that is told the tapped view and position. Adapters that only report a
 * position reach it through onItemClick(int), with no view.
 */
public abstract class AdapterOnItemClick extends EmptyItemClickListener {

    public abstract void onItemClick(View v, int position);

    @Override
    public void onItemClick(int position) {
        onItemClick(null, position);
    }
}
