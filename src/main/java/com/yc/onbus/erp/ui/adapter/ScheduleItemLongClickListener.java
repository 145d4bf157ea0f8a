/*
 * Sends a long press on a FormListAdapter row to its long-click callback with the view's Integer
 * position tag and the adapter's stored touch point, then consumes the event.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class ScheduleItemLongClickListener implements View.OnLongClickListener {

    final FormListAdapter adapter;

    ScheduleItemLongClickListener(FormListAdapter adapter) {
        this.adapter = adapter;

    }

    @Override
    public boolean onLongClick(View v) {

        int position = (int) v.getTag();
        adapter.listLongClickListener.onItemLongClick(position, v, adapter.touchX, adapter.touchY);

        return true;
    }
}
