/*
 * Passes a long-pressed row's tagged position, the view and the adapter's last touchX and touchY
 * to longClickListener; it returns true in every case, so the long press is consumed.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class RuleTypeLongClickListener implements View.OnLongClickListener {
    RuleTypeLongClickListener(PWClockInRuleTypeAdapter adapter) {
        this.adapter = adapter;
    }

    final PWClockInRuleTypeAdapter adapter;
    @Override
    public boolean onLongClick(View view) {
        if (view.getTag() == null) {
            return true;
        }
        int pos = (int) view.getTag();
        if (adapter.longClickListener != null) {
            adapter.longClickListener.onItemLongClick(pos, view, adapter.touchX, adapter.touchY);
        }
        return true;
    }
}
