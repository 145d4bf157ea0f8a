/*
 * Item click handler for the AIChartActivity grid: any tapped position starts
 * AIChartAddUpListActivity from the owning activity, and the position is not put into the intent.
 */
package com.yc.onbus.erp.radar.activity;

import android.content.Intent;

import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class AIChartItemClickListener extends EmptyItemClickListener {
    final AIChartActivity activity;

    AIChartItemClickListener(AIChartActivity activity) {
        this.activity = activity;
    }

    @Override // com.yc.onbus.erp.ui.adapter.EmptyItemClickListener
    public void onItemClick(int position) {
        Intent intent = new Intent();
        intent.setClass(this.activity, AIChartAddUpListActivity.class);
        this.activity.startActivity(intent);
    }
}
