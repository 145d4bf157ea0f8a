package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * Confirm of a report link's warning message on FormType18ChartActivity: opens the report with the
 * activity's dataArray as it is at confirm time.
 */
class WarnConfirmListener implements CommonDialog.ConfirmListener {
    final FormType18ChartActivity activity;
    final FunLinksBean bean;

    WarnConfirmListener(FormType18ChartActivity activity, FunLinksBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onConfirm() {
        activity.openReport(bean, activity.dataArray);
    }
}
