package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * A tapped chat target: hands the ChatTargetBean of the row (position in the tag) to the
 * adapter's listClickListener.
 */
class TargetClickListener implements View.OnClickListener {
    final ChatOnlineTargetListAdapter adapter;

    TargetClickListener(ChatOnlineTargetListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() == null || adapter.listClickListener == null || adapter.targets == null) {
            return;
        }
        int pos = (int) view.getTag();
        if (pos < 0 || pos >= adapter.targets.size()) {
            return;
        }
        adapter.listClickListener.onItemClick((Object) adapter.targets.get(pos));
    }
}
