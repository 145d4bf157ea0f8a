/*
 * Calls showCollapsedHistory on the order search screen when tapped, handing the history display
 * to the activity; onReset is empty because no state is kept.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class PlaceOrderSearchLoadListener extends DebouncedClickListener {

    final PlaceOrderSearchActivity activity;

    PlaceOrderSearchLoadListener(PlaceOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.showCollapsedHistory();
    }

    @Override
    protected void onReset() {

    }

}
