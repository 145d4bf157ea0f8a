/*
 * Confirm action that opens a report for the captured link bean. activity.dataArray is read at
 * confirm time, so it reflects the list as it is then, not as it was when the dialog was built.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog.ConfirmListener;

class Form15ListDeleteConfirm implements ConfirmListener {
    final FunLinksBean bean;
    final FormType15ListActivity activity;

    Form15ListDeleteConfirm(FormType15ListActivity activity, FunLinksBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onConfirm() {
        activity.openReport(bean, activity.dataArray);
    }
}
