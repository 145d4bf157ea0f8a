package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.yc.onbus.erp.ui.custom.NoDoubleClickListener;

/**
 * On each click that reaches onNoDoubleClick, builds a dialog with createDialog and shows it.
 * onCancel does nothing.
 */
class ClientDetailDialogClickListener extends NoDoubleClickListener {
    final ClientDetailActivity activity;

    ClientDetailDialogClickListener(ClientDetailActivity clientDetailActivity) {
        activity = clientDetailActivity;
    }

    @Override
    protected void onNoDoubleClick(View view) {
        activity.createDialog().show();
    }

    @Override
    protected void onCancel() {

    }
}
