/*
 * Opens the client search screen for a result when the add button is tapped. Debouncing turns
 * rapid repeat taps into a single launch.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class SwitchDocumentAddListener extends DebouncedClickListener {
    final SwitchDocumentActivity activity;

    SwitchDocumentAddListener(SwitchDocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.activity, ClientSearchActivity.class);
        // The picked client comes back to the activity with request code 32.
        this.activity.startActivityForResult(intent, 32);
    }

    @Override
    protected void onReset() {
    }
}
