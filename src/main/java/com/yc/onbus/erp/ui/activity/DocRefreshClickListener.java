/*
 * Debounced click handler that reloads the document on the doc screen by calling loadDocument with
 * false; onReset has no work to do.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class DocRefreshClickListener extends DebouncedClickListener {
    final DocActivity activity;

    DocRefreshClickListener(DocActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.loadDocument(false);
    }

    @Override
    protected void onReset() {

    }
}
