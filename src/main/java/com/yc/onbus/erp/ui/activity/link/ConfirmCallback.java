/*
 * Confirm listener that, when the dialog's confirm button fires, dismisses the progress indicator
 * on the activity reached through its ReloadTask.
 */
package com.yc.onbus.erp.ui.activity.link;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/*
* 点击确认按钮*/
class ConfirmCallback implements CommonDialog.ConfirmListener {
    final ReloadTask task;

    ConfirmCallback(ReloadTask reloadTask){
        this.task=reloadTask;
    }

    @Override
    public void onConfirm() {
        try {
            task.repository.activity.dismissProgress();
        }catch(Exception e){
             e.printStackTrace();
        }
    }
}
