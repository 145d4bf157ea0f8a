/*
 * Click handler for the search screen's clear action: it empties PlaceOrderSearchActivity's search
 * input and hides that activity's clear button.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ClearSearchListener extends DebouncedClickListener {

    final PlaceOrderSearchActivity activity;

    ClearSearchListener(PlaceOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.searchInput.setText("");
        activity.clearSearchButton.setVisibility(View.GONE);
    }

    /**
     * No-op: this listener keeps no state of its own to reset.
     */
    @Override
    protected void onReset() {

    }
}
