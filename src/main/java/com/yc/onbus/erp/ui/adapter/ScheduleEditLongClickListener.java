/*
 * Passes a long press to the adapter's listLongClickListener with the tagged position and the
 * anchorPosition and anchorOffset recorded on touch. It returns true in every case, so no click
 * follows the press.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class ScheduleEditLongClickListener implements View.OnLongClickListener {
    final ScheduleEditListAdapter adapter;

    ScheduleEditLongClickListener(ScheduleEditListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getTag() == null){
            return true;
        }
        int position = (int)view.getTag();
        if (adapter.listLongClickListener != null)
            adapter.listLongClickListener.onItemLongClick(position,view, adapter.anchorPosition, adapter.anchorOffset);
        return true;
    }
}
