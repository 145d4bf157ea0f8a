/*
 * Passes the position tagged on a clicked view to ClockInWiFiListAdapter's clickListener, ignoring
 * clicks with no tag, no listener, or a position not below wifiList.size().
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class WiFiListClickListener implements View.OnClickListener {
    WiFiListClickListener(ClockInWiFiListAdapter adapter) {
        this.adapter = adapter;
    }

    final ClockInWiFiListAdapter adapter;
    @Override
    public void onClick(View view) {
        if (view.getTag() == null) {
            return;
        }
        int pos = (int) view.getTag();
        if (adapter.clickListener == null) {
            return;
        }
        if (adapter.wifiList == null || adapter.wifiList.size() <= pos) {
            return;
        }
        adapter.clickListener.onItemClick(pos);
    }
}
