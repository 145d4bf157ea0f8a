/*
 * Turns a tap on a row into a call to the ClockInTimeListAdapter click callback with the position
 * from the view tag. It skips untagged views, a missing callback, and positions at or past the end
 * of dataList.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class ClockInTimeClickListener implements View.OnClickListener{

    final ClockInTimeListAdapter adapter;
    ClockInTimeClickListener(ClockInTimeListAdapter adapter) {

        this.adapter=adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }

        int position = (int) v.getTag();
        if (adapter.listClickListener == null) {
            return;
        }

        if (adapter.dataList == null || adapter.dataList.size() <= position) {
            return;
        }

        adapter.listClickListener.onClick(position);
    }
}
