/*
 * Handles item taps in the record list by opening the commute detail screen with report tag 3, the
 * fragment's docCode and selectedDate, and its department list when one is set; is_personal is
 * always false.
 */
package com.yc.onbus.erp.clockin;

import android.content.Intent;

import com.yc.onbus.erp.ui.activity.ClockInCommuteDetailActivity;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class CommuteDetailAdapterListener extends EmptyItemClickListener {
    final RecordFragment owner;

    CommuteDetailAdapterListener(RecordFragment recordFragment) {
        this.owner = recordFragment;
    }

    @Override
    public void onItemClick(int i) {
        if (owner.recordItems != null && owner.recordItems.size() > 0) {
            Intent intent = new Intent();
            intent.setClass(owner.getContext(), ClockInCommuteDetailActivity.class);
            intent.putExtra("report_tag", 3);
            intent.putExtra("docCode", owner.docCode);
            intent.putExtra("date", owner.selectedDate);
            // A null department list simply leaves the department_list extra out of the intent.
            if (owner.departmentList != null) {
                intent.putExtra("department_list", owner.departmentList);
            }
            intent.putExtra("is_personal", false);
            owner.startActivity(intent);
        }
    }
}
