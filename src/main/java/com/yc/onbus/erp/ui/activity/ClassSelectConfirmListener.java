package com.yc.onbus.erp.ui.activity;

import android.view.View;

/**
 * "确定" of ClockInClassSelectActivity: returns the chosen row (if any) and closes the screen.
 */
class ClassSelectConfirmListener implements View.OnClickListener {
    final ClockInClassSelectActivity activity;

    ClassSelectConfirmListener(ClockInClassSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedPosition < 0) {
            activity.showMessage("请选择班次");
            return;
        }
        activity.initTipPopup();
        activity.finish();
    }
}
