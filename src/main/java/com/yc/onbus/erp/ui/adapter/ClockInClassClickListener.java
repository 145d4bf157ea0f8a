/*
 * Handles taps on a ClockInClassListAdapter row. It reads the row position from the view's tag and
 * forwards it to the adapter's listClickListener.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class ClockInClassClickListener implements View.OnClickListener {
    final ClockInClassListAdapter adapter;

    ClockInClassClickListener(ClockInClassListAdapter adapter) {
        this.adapter = adapter;
    }



    @Override
    public void onClick(View view) {
        if(view.getTag() == null){
            return;
        }
        int pos = (int)view.getTag();
        if (adapter.listClickListener == null){
            return;
        }
        // The position must still index into items; tags beyond the current size are dropped
        // silently.
        if(adapter.items == null || adapter.items.size() <= pos){
            return;
        }
        adapter.listClickListener.onItemClick(pos);
    }
}
