/*
 * Debounced click handler in FormType18ChartActivityNew. It adds the measured heights of the root
 * layout and the toolbar, gives the sum to funcDialog or keeps it in levelIndex when no dialog
 * exists, and then shows the serial dialog.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class LayoutReadyListener extends DebouncedClickListener {

    final FormType18ChartActivityNew activity;

    LayoutReadyListener(FormType18ChartActivityNew a) {
        activity = a;
    }

    @Override
    protected void onSingleClick(View anchor) {
        try {
            int mainHeight = activity.rootLayout.getMeasuredHeight();
            int toolbarHeight = activity.normalToolbar.getMeasuredHeight();
            // Both heights read 0 before layout, so the sum is used only when both are measured;
            // for example, 1600 + 120 gives 1720.
            if (mainHeight != 0 && toolbarHeight != 0) {
                int all = mainHeight + toolbarHeight;
                if (activity.funcDialog != null) {
                    activity.funcDialog.setButtonHeight(all);
                } else {
                    // With no function dialog yet, the height is kept in levelIndex to be applied
                    // later.
                    activity.levelIndex = all;//预赋值高度
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call is outside the try block, so the dialog opens even when measuring throws.
        activity.showSerialDialog(activity.popupPermissions, false, true, false, false, activity.itemListener, 1);
    }

    @Override
    protected void onReset() {
    }

}
