package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * A long press on a card of RecordAdapter, reported with the tagged position and the last touch
 * point so the window can open its popup there.
 */
class RecordItemLongClickListener implements View.OnLongClickListener {
    final RecordAdapter adapter;

    RecordItemLongClickListener(RecordAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!(v.getTag() instanceof Integer) || adapter.listLongClickListener == null) {
            return false;
        }
        adapter.listLongClickListener.onItemLongClick((int) v.getTag(), v, adapter.touchX, adapter.touchY);
        return true;
    }
}
