/*
 * On confirmation, opens the report for the captured link bean.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * Class: FormType09ConfirmListener
 */
class FormType09ConfirmListener implements CommonDialog.ConfirmListener {

    final FormType09Activity activity;

    final FunLinksBean bean;

    FormType09ConfirmListener(FormType09Activity activity, FunLinksBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onConfirm() {
        // dataArray is read from the activity when the dialog is confirmed, not when this listener
        // was built.
        activity.openReport(bean, activity.dataArray);
    }
}
