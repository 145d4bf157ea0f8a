package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ApplyClickListener extends DebouncedClickListener {

    final ApplySystemLinkingActivity activity;

    ApplyClickListener(ApplySystemLinkingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        // Every click goes to initTipPopup. ApplyDialogConfirmListener makes the same call after
        // its dialog is confirmed.
        activity.initTipPopup();
    }

    @Override
    protected void onReset() {

    }
}
