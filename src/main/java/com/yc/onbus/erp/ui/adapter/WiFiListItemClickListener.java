/*
 * Same checks as WiFiListClickListener, but it forwards the tagged position to
 * ClockInWiFiListAdapter's itemClickListener, when wifiList holds that position.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class WiFiListItemClickListener implements View.OnClickListener {
    WiFiListItemClickListener(ClockInWiFiListAdapter adapter) {
        this.adapter = adapter;
    }

    final ClockInWiFiListAdapter adapter;

    @Override
    public void onClick(View view) {
        if (view.getTag() == null) {
            return;
        }
        int pos = (int) view.getTag();
        if (adapter.itemClickListener == null) {
            return;
        }
        if (adapter.wifiList == null || adapter.wifiList.size() <= pos) {
            return;
        }
        adapter.itemClickListener.onItemClick(pos);
    }
}
