/*
 * Routes a long press on a WorkingDaysSelectAdapter row to its long-click callback with the
 * position tag and the touch point stored on the adapter by WorkingDaysSelectTouchListener. It
 * returns true in all cases.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class WorkingDaysSelectLongClickListener implements View.OnLongClickListener{


    final WorkingDaysSelectAdapter adapter;

    WorkingDaysSelectLongClickListener(WorkingDaysSelectAdapter adapter) {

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
