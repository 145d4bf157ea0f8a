package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Delete click of ClockInPersonAdapter: forwards the tagged position to deleteListener while it
 * is inside the person list.
 */
class ClockInDeleteHandler implements View.OnClickListener {
    final ClockInPersonAdapter adapter;

    ClockInDeleteHandler(ClockInPersonAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() == null) {
            return;
        }
        int pos = (int) view.getTag();
        if (adapter.deleteListener == null) {
            return;
        }
        if (adapter.persons == null || adapter.persons.size() <= pos) {
            return;
        }
        adapter.deleteListener.onItemClick(pos);
    }
}
