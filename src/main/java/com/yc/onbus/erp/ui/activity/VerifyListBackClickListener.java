/*
 * Closes the to-do message list when the debounced back button fires. There is no state of its own
 * to reset, so onReset is empty.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Back button of the to-do message list.
 */
class VerifyListBackClickListener extends DebouncedClickListener {

    final VerifyListActivity activity;

    VerifyListBackClickListener(VerifyListActivity activity) {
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
