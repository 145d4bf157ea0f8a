package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Long press of a ClockInBreakDeductionAdapter row: passes the tagged position with the touch point last stored, and
 * consumes the press.
 */
class BreakDeductionLongClickListener implements View.OnLongClickListener {
    final ClockInBreakDeductionAdapter adapter;

    BreakDeductionLongClickListener(ClockInBreakDeductionAdapter adapter) {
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
