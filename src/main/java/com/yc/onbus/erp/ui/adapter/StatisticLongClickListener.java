/*
 * Passes a long-pressed ClockInStatisticAdapter row's tagged position, the view and the adapter's
 * touchX and touchY to listLongClickListener; it returns true every time, which consumes the long
 * press.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class StatisticLongClickListener implements View.OnLongClickListener {
    StatisticLongClickListener(ClockInStatisticAdapter adapter) {
        this.adapter = adapter;
    }

    final ClockInStatisticAdapter adapter;
    @Override
    public boolean onLongClick(View view) {
        if (view.getTag() == null) {
            return true;
        }
        int pos = (int) view.getTag();
        if (adapter.listLongClickListener != null) {
            adapter.listLongClickListener.onItemLongClick(pos, view, adapter.touchX, adapter.touchY);
        }
        return true;
    }
}
