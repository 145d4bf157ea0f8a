package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

/**
 * "Cancel" of the goods dialog: nothing is added and scanning resumes.
 */
class EditGoodsCancelClickListener implements View.OnClickListener {
    final CaptureActivityScan activity;

    EditGoodsCancelClickListener(CaptureActivityScan activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.editGoodsDialog != null) {
            activity.editGoodsDialog.dismiss();
        }
        activity.restartCapture();
    }
}
