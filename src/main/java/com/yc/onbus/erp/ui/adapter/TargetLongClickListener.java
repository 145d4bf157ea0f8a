package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * A long-pressed chat target: reports the row's position and the point last touched.
 */
class TargetLongClickListener implements View.OnLongClickListener {
    final ChatOnlineTargetListAdapter adapter;

    TargetLongClickListener(ChatOnlineTargetListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getTag() == null || adapter.listLongClickListener == null) {
            return false;
        }
        adapter.listLongClickListener.onItemLongClick((int) view.getTag(), view, adapter.touchX, adapter.touchY);
        return true;
    }
}
