package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Row click of ClockInOutRuleAdapter: forwards the tagged position to listClickListener while it is inside rules.
 */
class ClockInOutRuleClickListener implements View.OnClickListener {
    final ClockInOutRuleAdapter adapter;

    ClockInOutRuleClickListener(ClockInOutRuleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        int position = (int) v.getTag();
        if (adapter.listClickListener == null) {
            return;
        }
        if (adapter.rules == null || adapter.rules.size() <= position) {
            return;
        }
        adapter.listClickListener.onItemClick(position);
    }
}
