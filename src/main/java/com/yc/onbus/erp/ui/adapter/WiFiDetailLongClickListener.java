/*
 * Passes a long-pressed ClockInWiFiDetailAdapter row's tagged position, the view and the adapter's
 * touchX and touchY to longClickListener; it returns true every time, consuming the long press.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class WiFiDetailLongClickListener implements View.OnLongClickListener {
    WiFiDetailLongClickListener(ClockInWiFiDetailAdapter adapter) {
        this.adapter = adapter;
    }

    final ClockInWiFiDetailAdapter adapter;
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
