/*
 * Confirm handler for the list screen. On confirmation it opens the report for the captured link
 * bean together with the activity's dataArray, which is read when the user confirms, not when the
 * listener is created.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class RevokeConfirmListener implements CommonDialog.ConfirmListener {
    final FormType497ListActivity activity;
    final FunLinksBean bean;
    RevokeConfirmListener(FormType497ListActivity activity, FunLinksBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onConfirm() {
        activity.openReport(bean, activity.dataArray);
    }
}
