/*
 * Confirm listener for a common dialog. When the user confirms, it calls the activity's deleteForm
 * with the activity's docStatus turned into a string, its docCode and its formId. All three values
 * are read when confirm is pressed, not when the listener is built.
 */
package com.yc.onbus.erp.ui.activity.details;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class DialogConfirmCallback implements CommonDialog.ConfirmListener {

        final FormTypeDetailActivity activity;
        DialogConfirmCallback(FormTypeDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm() {
            activity.deleteForm(activity.docStatus + "", activity.docCode, activity.formId);
        }
    }
