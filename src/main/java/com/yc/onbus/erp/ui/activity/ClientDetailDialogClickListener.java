package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.yc.onbus.erp.ui.custom.NoDoubleClickListener;

/**
 * On each click that reaches onNoDoubleClick, shows the client type dialog (initStatusBar builds it once).
 * onCancel does nothing.
 */
class ClientDetailDialogClickListener extends NoDoubleClickListener {
    final ClientDetailActivity activity;

    ClientDetailDialogClickListener(ClientDetailActivity clientDetailActivity) {
        activity = clientDetailActivity;
    }

    @Override
    protected void onNoDoubleClick(View view) {
        activity.initStatusBar().show();
    }

    @Override
    protected void onCancel() {

    }
}
