/*
 * Debounced back-button handler for AIChartAddUpListActivity: onSingleClick finishes the activity
 * given to the constructor, and the onReset hook is left empty.
 */
package com.yc.onbus.erp.radar.activity;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class AddUpListCloseListener extends DebouncedClickListener {
    final AIChartAddUpListActivity activity;

    AddUpListCloseListener(AIChartAddUpListActivity activity) {
        this.activity = activity;
    }

    @Override // com.yc.onbus.erp.ui.custom.DebouncedClickListener
    protected void onReset() {
    }

    @Override // com.yc.onbus.erp.ui.custom.DebouncedClickListener
    protected void onSingleClick(View v) {
        this.activity.finish();
    }
}
