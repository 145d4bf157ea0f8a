package com.yc.onbus.erp.ui.activity;

import android.view.View;

/**
 * "Cancel" of the client search closes it without a client.
 */
class CancelClickListener implements View.OnClickListener {
    final ClientSearchActivity activity;

    CancelClickListener(ClientSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
