/*
 * Handles taps on the action view of a ClockInClassListAdapter row. It reads the row position from
 * the view's tag and forwards it to the adapter's deleteClickListener.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class ClockInClassActionClickListener implements View.OnClickListener {
    final ClockInClassListAdapter adapter;

    ClockInClassActionClickListener(ClockInClassListAdapter adapter) {
        this.adapter = adapter;
    }



    @Override
    public void onClick(View view) {
        if(view.getTag() == null){
            return;
        }
        int pos = (int)view.getTag();
        // Nothing happens if no callback is registered, or if the tag no longer points inside
        // items (for example, after the list has shrunk).
        if (adapter.deleteClickListener == null){
            return;
        }
        if(adapter.items == null || adapter.items.size() <= pos){
            return;
        }
        adapter.deleteClickListener.onItemClick(pos);
    }
}
