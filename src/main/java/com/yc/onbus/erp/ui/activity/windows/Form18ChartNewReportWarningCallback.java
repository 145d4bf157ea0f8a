package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * Confirm handler for a report warning dialog in the newer chart screen. It opens the report for
 * the stored link bean with the activity's data array as it stands when the user confirms, not
 * when this handler was built.
 */
class Form18ChartNewReportWarningCallback implements CommonDialog.ConfirmListener {

    final FormType18ChartActivityNew activity;
    final FunLinksBean bean;

    Form18ChartNewReportWarningCallback(FormType18ChartActivityNew activity, FunLinksBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onConfirm() {
        activity.openReport(bean, activity.dataArray);
    }
}
