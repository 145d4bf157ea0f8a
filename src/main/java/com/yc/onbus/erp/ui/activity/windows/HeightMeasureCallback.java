/*
 * Debounced click handler of FormType05Activity. It adds up the measured heights of rootLayout,
 * selectionBar and, when visible, statusView, then passes the sum to funcDialog or, if there is
 * none, stores it in levelIndex. After that it shows the serial dialog with the master item
 * listener.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Measures the header views of FormType05Activity and passes the height on.
 */
class HeightMeasureCallback extends DebouncedClickListener {
    final FormType05Activity activity;

    HeightMeasureCallback(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        try {

            int totalHeight;

            int rootH = activity.rootLayout.getMeasuredHeight();
            int bottomH = activity.selectionBar.getMeasuredHeight();

            int debitH = 0;
            // The status text adds to the height only when it exists and is VISIBLE.
            if(activity.statusView != null && activity.statusView.getVisibility() == View.VISIBLE) {
                debitH = activity.statusView.getMeasuredHeight();
            }

            // Both heights must be nonzero, which skips views not yet measured; e.g. 400 + 120 +
            // 30 gives 550, while rootH 0 leaves both targets unchanged.
            if(rootH != 0 && bottomH != 0) {
                totalHeight = rootH + bottomH + debitH;

                if(activity.funcDialog != null) {
                    activity.funcDialog.setButtonHeight(totalHeight);
                } else {
                    activity.levelIndex = totalHeight;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs outside the try, so the dialog is shown even when measuring throws or is
        // skipped.
        activity.showSerialDialog(activity.authorityList, false, true, activity.docFinished, true, activity.masterItemListener, 1);
    }

    @Override
    protected void onReset() {
    }
}
