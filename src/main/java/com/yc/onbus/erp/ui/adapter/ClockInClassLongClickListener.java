/*
 * Forwards a long press to the ClockInClassListAdapter long-click callback, passing the row
 * position from the view tag and the adapter's touchX and touchY. It returns true in every case,
 * so the press is always consumed.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class ClockInClassLongClickListener implements View.OnLongClickListener{


    final ClockInClassListAdapter adapter;

    ClockInClassLongClickListener(ClockInClassListAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getTag() == null) {
            return true;
        }

        int position = (int) v.getTag();
        if (adapter.listLongClickListener != null) {
            adapter.listLongClickListener.onItemLongClick(position, v, adapter.touchX, adapter.touchY);
        }

        return true;
    }
}
