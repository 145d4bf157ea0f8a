/*
 * Dismisses a prompt. When the listener was built with finish set to true, confirming it also
 * closes the activity.
 */
package com.yc.onbus.erp.base;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class PromptConfirmListener implements CommonDialog.ConfirmListener {
    final BaseActivity activity;
    final boolean finishOnConfirm;

    PromptConfirmListener(BaseActivity baseActivity, boolean finish) {
        activity = baseActivity;
        finishOnConfirm = finish;
    }

    @Override
    public void onConfirm() {
        if (finishOnConfirm) {
            activity.finish();
        }
    }
}
