package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Row click of ClockInAdapter: forwards the tagged position to clickListener while it is inside checkOutLimits.
 */
class CheckOutLimitClickListener implements View.OnClickListener {
    final ClockInAdapter adapter;

    CheckOutLimitClickListener(ClockInAdapter adapter) {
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
        if (adapter.checkOutLimits == null || adapter.checkOutLimits.size() <= position) {
            return;
        }
        adapter.clickListener.onItemClick(position);
    }
}
