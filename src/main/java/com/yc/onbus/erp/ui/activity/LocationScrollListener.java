/*
 * Re-applies the status bar setup when the view reports a previous vertical scroll below zero,
 * which is an overscroll at the top. It skips this while the activity's isScrollPending flag is
 * set.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;

class LocationScrollListener implements View.OnScrollChangeListener {
    final LocationSearchActivity activity;

    LocationScrollListener(LocationSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (oldScrollY < 0 && !this.activity.isScrollPending) {
            this.activity.initStatusBar();
        }
    }
}
