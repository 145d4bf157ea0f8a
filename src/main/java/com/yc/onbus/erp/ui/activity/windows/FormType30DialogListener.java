/*
 * Implements CommonDialog's cancel hook for one FormType30Activity, held from construction, and
 * touches no other state.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class FormType30DialogListener implements CommonDialog.CancelListener {
    final FormType30Activity activity;

    FormType30DialogListener(FormType30Activity activity) {
        this.activity = activity;

    }

    @Override
    public void onCancel() {
        // Cancelling closes the whole activity.
        this.activity.finish();//结束活动
    }

}
