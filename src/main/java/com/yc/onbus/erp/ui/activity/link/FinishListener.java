/*
 * Dialog confirm action for UnbindResultCallback. Confirming reports RESULT_OK and then closes
 * that callback's activity.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.app.Activity;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class FinishListener implements CommonDialog.ConfirmListener {
    final UnbindResultCallback owner;
    FinishListener(UnbindResultCallback task){
        this.owner = task;
    }
    @Override
    public void onConfirm() {
        owner.activity.setResult(Activity.RESULT_OK);
        owner.activity.finish();
    }
}
