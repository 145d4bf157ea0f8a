/*
 * Reports a long press with the tagged position, the view and the adapter's last recorded touchX
 * and touchY. It consumes the event by returning true in every case, even for an untagged view.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class OvertimeTypeLongClickListener implements View.OnLongClickListener {
    final PWOvertimeTypeAdapter adapter;

    OvertimeTypeLongClickListener(PWOvertimeTypeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getTag() == null){
            return true;
        }
        int position = (int)view.getTag();
        if (adapter.listLongClickListener != null)
            adapter.listLongClickListener.onItemLongClick(position,view, adapter.touchX, adapter.touchY);
        return true;
    }
}
