/*
 * Debounced click handler that opens the activity's settle list, and does nothing when the settle
 * layout has not been created or is already visible.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class CartPanelClick extends DebouncedClickListener {
    final CaptureActivityPlaceOrder activity;

    CartPanelClick(CaptureActivityPlaceOrder activity) {
        this.activity = activity;
    }


    @Override
    protected void onSingleClick(View v) {
        if (activity.settleLayout == null) {
            return;
        }
        // Skipping while visible keeps a repeated tap from calling showSettleList again while the
        // list is already shown.
        if (activity.settleLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        activity.showSettleList();
    }

    @Override
    protected void onReset() {

    }
}
