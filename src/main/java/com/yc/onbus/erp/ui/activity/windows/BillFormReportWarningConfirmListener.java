/*
 * When a CommonDialog is confirmed, passes the link stored at construction to the fragment's
 * openReport; both fields are final, so each listener opens one fixed link.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * On confirm, opens the report for the link given at construction.
 */
class BillFormReportWarningConfirmListener implements CommonDialog.ConfirmListener {
    final BillFormFragment fragment;
    final FunLinksBean link;
    BillFormReportWarningConfirmListener(BillFormFragment fragment, FunLinksBean link) {
        this.fragment = fragment;
        this.link = link;
    }
    @Override
    public void onConfirm() {
        fragment.openReport(this.link);
    }
}
