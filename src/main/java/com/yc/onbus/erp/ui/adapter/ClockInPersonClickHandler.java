package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Row click of ClockInPersonAdapter: forwards the position stored in the row's tag to
 * listClickListener while it is inside the person list.
 */
class ClockInPersonClickHandler implements View.OnClickListener {
    final ClockInPersonAdapter adapter;

    ClockInPersonClickHandler(ClockInPersonAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() == null) {
            return;
        }
        int pos = (int) view.getTag();
        if (adapter.listClickListener == null) {
            return;
        }
        if (adapter.persons == null || adapter.persons.size() <= pos) {
            return;
        }
        adapter.listClickListener.onItemClick(pos);
    }
}
