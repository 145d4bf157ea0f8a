/*
 * Turns a tap on a break-deduction row into an item click. The row view's tag carries the
 * position, which is checked against the adapter's current list before listClickListener is
 * called.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Row click of ClockInBreakDeductionAdapter: forwards the tagged position to listClickListener while it is inside breakDeductions.
 */
class BreakDeductionClickListener implements View.OnClickListener {
    final ClockInBreakDeductionAdapter adapter;

    BreakDeductionClickListener(ClockInBreakDeductionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        // The tag must hold an Integer position for this unboxing cast.
        int position = (int) v.getTag();
        if (adapter.listClickListener == null) {
            return;
        }
        // A position at or past the end is dropped, e.g. 3 on a three-item list.
        if (adapter.breakDeductions == null || adapter.breakDeductions.size() <= position) {
            return;
        }
        adapter.listClickListener.onItemClick(position);
    }
}
