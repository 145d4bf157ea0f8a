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
        // 查看二维码: asks the server for the QR code of the linking request and shows it.
        activity.generateQrCode();
    }

    @Override
    protected void onReset() {

    }
}
