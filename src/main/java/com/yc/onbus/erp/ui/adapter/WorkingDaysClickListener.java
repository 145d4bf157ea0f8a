/*
 * Handles taps in a WorkingDaysSelectAdapter row and forwards the tagged position to the adapter's
 * listClickListener.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class WorkingDaysClickListener implements View.OnClickListener {
    final WorkingDaysSelectAdapter adapter;

    WorkingDaysClickListener(WorkingDaysSelectAdapter adapter) {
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
        // The position must still index into dutyDays; stale or out-of-range tags are dropped.
        if(adapter.dutyDays == null || adapter.dutyDays.size() <= pos){
            return;
        }
        adapter.listClickListener.onItemClick(pos);
    }
}
