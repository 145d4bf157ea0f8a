package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * "放弃" in the unsaved-changes dialog of FormType497DetailActivityNew: the edited values are
 * dropped and the screen closes.
 */
class FormType497DiscardChangesClickListener implements CommonDialog.CancelListener {
    final FormType497DetailActivityNew activity;

    FormType497DiscardChangesClickListener(FormType497DetailActivityNew activity) {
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
