/*
 * Hands a long press on a ScheduleCycleDetailAdapter row to its long-click callback with the
 * view's position tag and the adapter's touchX and touchY. True is returned in every case, so
 * untagged views also consume the press.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class ScheduleCycleDetailLongClickListener implements View.OnLongClickListener{



    final ScheduleCycleDetailAdapter adapter;

    ScheduleCycleDetailLongClickListener(ScheduleCycleDetailAdapter adapter) {

        this.adapter = adapter;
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
