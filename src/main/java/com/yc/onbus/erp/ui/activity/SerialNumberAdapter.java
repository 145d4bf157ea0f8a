package com.yc.onbus.erp.ui.activity;

import android.view.View;

/**
 * The scan button of the client screen. loadData hides it in both modes and onActivityResult
 * handles no scan result, so the original action is unknown; the click does nothing.
 */
class SerialNumberAdapter implements View.OnClickListener {
    final ClientDetailActivity activity;

    SerialNumberAdapter(ClientDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
