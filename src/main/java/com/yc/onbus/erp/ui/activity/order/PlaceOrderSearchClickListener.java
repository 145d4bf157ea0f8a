/*
 * Calls showHistoryChips with true on the order search screen when tapped; onReset is empty
 * because the listener keeps no state.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class PlaceOrderSearchClickListener extends DebouncedClickListener {

    final PlaceOrderSearchActivity activity;

    PlaceOrderSearchClickListener(PlaceOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.showHistoryChips(true);
    }

    @Override
    protected void onReset() {

    }

}
