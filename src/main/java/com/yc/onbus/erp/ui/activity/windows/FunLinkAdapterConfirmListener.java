/*
 * Confirm action of a dialog in FormType07Activity: it holds the chosen FunLinksBean and, on
 * confirm, opens its report together with the activity's current dataArray.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * Runs a function link of FormType07Activity once the dialog is confirmed.
 */
class FunLinkAdapterConfirmListener implements CommonDialog.ConfirmListener {
    final FormType07Activity activity;
    final FunLinksBean bean;

    FunLinkAdapterConfirmListener(FormType07Activity activity, FunLinksBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onConfirm() {
        activity.openReport(bean, activity.dataArray);
    }
}
