package com.yc.onbus.erp.ui.activity.details;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * "放弃" in the unsaved-changes prompt: drops the edited values and leaves the screen.
 */
class DiscardChangesListener implements CommonDialog.CancelListener {

    final FormTypeDetailActivity activity;

    DiscardChangesListener(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        if (activity.fieldValues != null) {
            activity.fieldValues.clear();
        }
        activity.finish();
    }
}
