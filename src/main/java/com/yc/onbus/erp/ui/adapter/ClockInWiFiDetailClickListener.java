/*
 * Forwards a tap on a row of ClockInWiFiDetailAdapter to the adapter's clickListener, using the
 * tapped view's integer tag as the row index into wiFiBeans and passing the bean found there.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * 对ClockInWiFiDetailAdapter中的点击进行监听
 */
class ClockInWiFiDetailClickListener implements View.OnClickListener {
    final ClockInWiFiDetailAdapter adapter;

    ClockInWiFiDetailClickListener(ClockInWiFiDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        int tag = (int) v.getTag();

        if (adapter.clickListener == null) {
            return;
        }

        // A tag equal to or beyond the list size is dropped instead of throwing; for example, tag
        // 3 with 3 beans returns here.
        if (adapter.wiFiBeans == null || adapter.wiFiBeans.size() <= tag) {
            return;
        }

        adapter.clickListener.onItemClick(tag, adapter.wiFiBeans.get(tag));
    }
}
