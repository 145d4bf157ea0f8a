/*
 * Debounced click handler that collapses the settle panel: it hides the activity's settle layout
 * and sets the settle text back to its fixed label, so both views must already exist.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class CheckoutClick extends DebouncedClickListener {
    final CaptureActivityPlaceOrder activity;

    CheckoutClick(CaptureActivityPlaceOrder activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.settleLayout.setVisibility(View.GONE);
        activity.settleText.setText("去结算");
    }

    @Override
    protected void onReset() {

    }
}
