/*
 * Opens ClientSearchActivity for a result with no extras. Neither is_from_order nor search_text is
 * set, unlike the field-specific search listeners.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.activity.ClientSearchActivity;
import com.yc.onbus.erp.ui.custom.SingleClickListener;

class ClientSearchOpenClickListener extends SingleClickListener {
    final PlaceOrderSelectTypeActivity activity;

    ClientSearchOpenClickListener(PlaceOrderSelectTypeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.activity, ClientSearchActivity.class);
        // Request code 0x20 matches the field-specific listeners, so the result arrives under the
        // same code.
        this.activity.startActivityForResult(intent, 0x20);
    }

    @Override
    protected void onFastClick() {
    }
}
