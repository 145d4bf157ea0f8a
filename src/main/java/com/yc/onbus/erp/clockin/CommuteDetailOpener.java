/*
 * Debounced click handler that opens the same commute detail screen as the list handler but with
 * report tag 1, passing docCode, the selected date and, if set, the department list.
 */
package com.yc.onbus.erp.clockin;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.activity.ClockInCommuteDetailActivity;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class CommuteDetailOpener extends DebouncedClickListener {
    final RecordFragment owner;

    CommuteDetailOpener(RecordFragment recordFragment) {
        this.owner = recordFragment;
    }

    @Override
    protected void onSingleClick(View view) {
        Intent intent = new Intent();
        intent.setClass(owner.getContext(), ClockInCommuteDetailActivity.class);
        intent.putExtra("report_tag", 1);
        intent.putExtra("docCode", owner.docCode);
        intent.putExtra("date", owner.selectedDate);
        if (owner.departmentList != null) {
            intent.putExtra("department_list", owner.departmentList);
        }
        intent.putExtra("is_personal", false);
        owner.startActivity(intent);
    }

    @Override
    protected void onReset() {
    }
}
