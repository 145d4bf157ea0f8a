/*
 * Confirm listener for a dialog on FormType05Activity: once the user confirms, it opens the report
 * described by the FunLinksBean captured at construction.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class FunLinkConfirmCallback implements CommonDialog.ConfirmListener {
    final FormType05Activity activity;
    final FunLinksBean bean;
    FunLinkConfirmCallback(FormType05Activity activity, FunLinksBean bean) {
        this.activity = activity;
        this.bean = bean;
    }
    @Override
    public void onConfirm() {
        activity.openReport(bean);
    }
}
