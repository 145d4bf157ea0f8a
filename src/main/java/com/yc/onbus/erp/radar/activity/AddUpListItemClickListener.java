/*
 * Row click handler for AIChartAddUpListActivity that opens ClientDetailRadarActivity; which row
 * was tapped is not passed on.
 */
package com.yc.onbus.erp.radar.activity;

import android.content.Intent;

import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class AddUpListItemClickListener extends EmptyItemClickListener {
    final AIChartAddUpListActivity activity;

    AddUpListItemClickListener(AIChartAddUpListActivity activity) {
        this.activity = activity;
    }

    @Override // com.yc.onbus.erp.ui.adapter.EmptyItemClickListener
    public void onItemClick(int position) {
        // Taps are dropped while items is null or the position is past its end; with 3 items,
        // positions 0–2 open the detail screen and 3 does nothing.
        if (this.activity.items != null && this.activity.items.size() > position) {
            Intent intent = new Intent();
            intent.setClass(this.activity, ClientDetailRadarActivity.class);
            this.activity.startActivity(intent);
        }
    }
}
