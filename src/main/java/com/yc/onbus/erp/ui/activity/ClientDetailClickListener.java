package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.yc.onbus.erp.ui.custom.NoDoubleClickListener;

/**
 * Sends each click that reaches onNoDoubleClick to the activity's initTipPopup (check and save). onCancel does
 * nothing.
 */
class ClientDetailClickListener extends NoDoubleClickListener {
    final ClientDetailActivity activity;

    ClientDetailClickListener(ClientDetailActivity clientDetailActivity) {
        activity = clientDetailActivity;
    }

    @Override
    protected void onNoDoubleClick(View view) {
        activity.initTipPopup();
    }

    @Override
    protected void onCancel() {

    }
}
