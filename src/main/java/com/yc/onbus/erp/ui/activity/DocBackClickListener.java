/*
 * Closes the document screen when its back button is clicked, through DebouncedClickListener's
 * onSingleClick; onReset has no state to restore.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * The back button of the document screen closes it.
 */
class DocBackClickListener extends DebouncedClickListener {
    final DocActivity activity;

    DocBackClickListener(DocActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.finish();
    }

    @Override
    protected void onReset() {
    }
}
