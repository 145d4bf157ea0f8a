/*
 * Hands the ScheduleSelectBean and position stored in the view's list_data and list_position tags
 * to ScheduleEditListAdapter's listClickListener; it does nothing without a listener or a bean.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.clockInBean.ScheduleSelectBean;

class ScheduleSelectClickListener implements View.OnClickListener {
    ScheduleSelectClickListener(ScheduleEditListAdapter adapter) {
        this.adapter = adapter;
    }

    final ScheduleEditListAdapter adapter;

    @Override
    public void onClick(View view) {
        if (adapter.listClickListener == null) {
            return;
        }
        ScheduleSelectBean bean;
        if (view.getTag(R.id.list_data) instanceof ScheduleSelectBean) {
            bean = (ScheduleSelectBean) view.getTag(R.id.list_data);
        } else {
            return;
        }
        if (bean == null) {
            return;
        }
        // Whenever list_data holds a bean, list_position must hold an Integer, because this
        // unboxing cast has no check.
        int pos = (int) view.getTag(R.id.list_position);
        adapter.listClickListener.onItemDataClick(pos, bean);
    }
}
