/*
 * Tap handler built on DebouncedClickListener for LocationListAdapter rows; it passes the tapped
 * index to the adapter's listClickListener after checking it.
 */
package com.yc.onbus.erp.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class LocationItemClickListener extends DebouncedClickListener {
    final LocationListAdapter adapter;

    LocationItemClickListener(LocationListAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    protected void onSingleClick(View v) {
        // Views without an index tag are ignored before the cast.
        if (v.getTag() == null) {
            return;
        }
        int index = (int) v.getTag();

        //处理点击事件
        if (adapter.listClickListener == null) {
            return;
        }
        if (adapter.locations == null) {
            return;
        }
        // An index past the end of locations is dropped: with 3 locations, tag 3 or more reaches
        // no listener.
        if (adapter.locations.size() <= index) {
            return;
        }
        adapter.listClickListener.onItemClick(index);
    }

    @Override
    protected void onReset() {
        // no-op
    }
}
