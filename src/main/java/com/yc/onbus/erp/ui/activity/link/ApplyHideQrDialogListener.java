/*
 * Confirm callback that hides the apply activity's QR code overlay by setting qrCodeLayout to
 * GONE, so it no longer takes layout space.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ApplyHideQrDialogListener  implements CommonDialog.ConfirmListener{

    final ApplySystemLinkingActivity activity;

    ApplyHideQrDialogListener(ApplySystemLinkingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.qrCodeLayout.setVisibility(View.GONE);
    }
}
