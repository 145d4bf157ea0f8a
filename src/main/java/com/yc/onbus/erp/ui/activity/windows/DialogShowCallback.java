/*
 * Stores the chosen index as the fragment's displayMode and the tag as uploadFieldName, then shows
 * the file dialog, creating it on first use, so the dialog can read both values when it opens.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.FunctionItemHolder;

class DialogShowCallback implements FunctionItemHolder.ActionCallback {

    final BillFormFragment activity;

    DialogShowCallback(final BillFormFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(String tag, int index) {
        try {
            activity.displayMode = index;
            activity.uploadFieldName = tag;
            if (null == activity.fileDialog) {
                activity.initFileDialog();
            }
            activity.fileDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
