/*
 * Confirm handler for a chart screen's dialog: when the user confirms, it opens the report for the
 * link bean captured at construction.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ChartConfirmListener implements CommonDialog.ConfirmListener {
    final FormType38ChartActivity activity;
    final FunLinksBean bean;
    ChartConfirmListener(FormType38ChartActivity activity, FunLinksBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onConfirm() {
        activity.openReport(bean);
    }
}
