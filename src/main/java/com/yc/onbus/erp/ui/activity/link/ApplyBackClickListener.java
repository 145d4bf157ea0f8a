package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ApplyBackClickListener extends DebouncedClickListener {

    final ApplySystemLinkingActivity activity;

    ApplyBackClickListener(ApplySystemLinkingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        // While the QR overlay shows, confirmCloseQrCode asks to close it and the back click is
        // consumed; otherwise the activity finishes.
        if(activity.confirmCloseQrCode()) {
            return;
        }

        activity.finish();
    }

    @Override
    protected void onReset() {

    }
}
