/*
 * Debounced click handler that sizes the function dialog from measured layout heights and then
 * shows the serial dialog, whether or not sizing happened.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class MeasureHeightCallback extends DebouncedClickListener {
    final FormType18Activity activity;
    MeasureHeightCallback(FormType18Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onSingleClick(View view) {
        try {
            int rootHeight = activity.rootLayout.getMeasuredHeight();
            int summaryHeight = activity.normalBar.getMeasuredHeight();
            // Measured heights are 0 before layout, so nothing is sized then. Otherwise the sum,
            // for example 1600 + 120 = 1720, goes to the dialog if it exists, or else is kept in
            // levelIndex.
            if (rootHeight != 0 && summaryHeight != 0) {
                int popupHeight = rootHeight + summaryHeight;
                if (null != activity.funcDialog) {
                    activity.funcDialog.setButtonHeight(popupHeight);
                } else {
                    activity.levelIndex = popupHeight;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showSerialDialog(activity.dialog, false, true, false, false, activity.adapterListener, 1);
    }
}
