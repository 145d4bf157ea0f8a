package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ApplyCheckClickListener extends DebouncedClickListener {

    final ApplySystemLinkingActivity activity;

    ApplyCheckClickListener(ApplySystemLinkingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        // The result of adjustDialogWidth is ignored here, so unlike the back button this click
        // never finishes the activity.
        activity.adjustDialogWidth();
    }

    @Override
    protected void onReset() {

    }
}
