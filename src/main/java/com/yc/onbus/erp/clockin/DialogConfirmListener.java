/*
 * When the clock-in confirmation is accepted, attached photos are compressed first (and uploaded
 * from there); with no photos, the clock-in is submitted directly with an empty upload id.
 */
package com.yc.onbus.erp.clockin;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class DialogConfirmListener implements CommonDialog.ConfirmListener {
    final OutdoorClockInFragment fragment;

    DialogConfirmListener(OutdoorClockInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        if (fragment.pictures != null && fragment.pictures.size() > 0)
            fragment.compressPhotos();
        else
            fragment.submitClockIn("");
    }
}
