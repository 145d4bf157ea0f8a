package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Row click of ClockInAdapter: forwards the tagged position to clickListener while it is inside checkInLimits.
 */
class CheckInLimitClickListener implements View.OnClickListener {
    final ClockInAdapter adapter;

    CheckInLimitClickListener(ClockInAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        int position = (int) v.getTag();
        if (adapter.clickListener == null) {
            return;
        }
        if (adapter.checkInLimits == null || adapter.checkInLimits.size() <= position) {
            return;
        }
        adapter.clickListener.onItemClick(position);
    }
}
