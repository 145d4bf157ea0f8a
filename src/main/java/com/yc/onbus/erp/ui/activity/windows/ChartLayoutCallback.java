/*
 * Click handler for the chart screen that, before opening the serial dialog, adds the measured
 * heights of the activity's root layout and list-mode layout. The sum goes to the function
 * dialog's button height when that dialog exists, or is otherwise stored in levelIndex. The dialog
 * is opened even when measuring throws or a height is still zero.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ChartLayoutCallback extends DebouncedClickListener {

    final FormType18ChartActivity activity;

    ChartLayoutCallback(FormType18ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        try {
            int height1 = activity.rootLayout.getMeasuredHeight();
            int height2 = activity.listModeLayout.getMeasuredHeight();
            // A layout that has not been measured yet reports 0, so the sum is used only once both
            // have a height; for example, 1200 and 300 give 1500.
            if (height1 != 0 && height2 != 0) {
                int totalHeight = height1 + height2;
                if (activity.funcDialog != null) {
                    activity.funcDialog.setButtonHeight(totalHeight);
                } else {
                    activity.levelIndex = totalHeight;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showSerialDialog(activity.permissions, false, true, false, false
                , activity.adapterCallback, 1);
    }

    @Override
    protected void onReset() {

    }
}
