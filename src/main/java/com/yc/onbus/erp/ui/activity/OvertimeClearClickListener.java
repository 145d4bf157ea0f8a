/*
 * Clears the overtime duration input by setting the activity's inputEdit text to empty when the
 * clear button is tapped.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;

/**
 * 加班时长输入清除按钮监听
 */
class OvertimeClearClickListener implements View.OnClickListener {

    final OvertimeDurationEditActivity activity;

    OvertimeClearClickListener(OvertimeDurationEditActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.inputEdit.setText("");
    }
}
