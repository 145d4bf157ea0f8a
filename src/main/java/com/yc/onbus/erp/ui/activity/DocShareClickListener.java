/*
 * Passes a click on DocActivity's share button to shareDocument, which shows a message instead
 * while no file has loaded; DocActivity shows the button only with can_share.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Shares the loaded document file with another app.
 */
class DocShareClickListener extends DebouncedClickListener {
    final DocActivity activity;

    DocShareClickListener(DocActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.shareDocument();
    }

    @Override
    protected void onReset() {
    }
}
