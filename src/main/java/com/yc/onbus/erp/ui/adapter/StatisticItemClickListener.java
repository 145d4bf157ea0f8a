/*
 * Debounced click shared by ClockInStatisticAdapter rows: forwards the tagged position to
 * listClickListener, dropping clicks with no tag or listener, or a position not below list.size(),
 * e.g. tag 4 on four rows.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class StatisticItemClickListener extends DebouncedClickListener {
    StatisticItemClickListener(ClockInStatisticAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    final ClockInStatisticAdapter adapter;
    @Override
    protected void onSingleClick(View view) {
        if (view.getTag() == null) {
            return;
        }
        int pos = (int) view.getTag();
        if (adapter.listClickListener == null) {
            return;
        }
        if (adapter.list == null || adapter.list.size() <= pos) {
            return;
        }
        adapter.listClickListener.onItemClick(pos);
    }

    @Override
    protected void onReset() {

    }
}
