/*
 * Handles long presses in a ClockInStatisticRestListAdapter row and reports the tagged position
 * together with the touch point that ClockInStatisticRestTouchListener last stored in posX and
 * posY.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class ClockInStatisticRestLongClickListener implements View.OnLongClickListener {
    final ClockInStatisticRestListAdapter adapter;

    ClockInStatisticRestLongClickListener(ClockInStatisticRestListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        if(view.getTag() == null){
            return true;
        }
        int pos = (int)view.getTag();
        if (adapter.listLongClickListener == null){
            return true;
        }
        adapter.listLongClickListener.onItemLongClick(pos,view,adapter.posX,adapter.posY);
        return true;
    }
}
