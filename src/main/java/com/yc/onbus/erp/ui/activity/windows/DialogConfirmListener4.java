package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * On confirm, opens the report for the link given at construction.
 */
class DialogConfirmListener4 implements CommonDialog.ConfirmListener {
    final BillFormFragment fragment;
    final FunLinksBean link;
    DialogConfirmListener4(BillFormFragment fragment, FunLinksBean link) {
        this.fragment = fragment;
        this.link = link;
    }
    @Override
    public void onConfirm() {
        fragment.openReport(this.link);
    }
}
