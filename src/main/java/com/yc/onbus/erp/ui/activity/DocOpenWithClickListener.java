package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Offers the loaded document to another app that can show its type.
 */
class DocOpenWithClickListener extends DebouncedClickListener {
    final DocActivity activity;

    DocOpenWithClickListener(DocActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.openWithOtherApp();
    }

    @Override
    protected void onReset() {
    }
}
