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
        // The apply button: the QR code of the linking request is generated and shown for the
        // other company to scan.
        activity.generateQrCode();
    }

    @Override
    protected void onReset() {

    }
}
