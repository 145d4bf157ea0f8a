package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * Runs a function link of FormType01Activity once the dialog is confirmed.
 */
class FunLinkConfirmListener implements CommonDialog.ConfirmListener {
    final FormType01Activity activity;
    final FunLinksBean bean;

    FunLinkConfirmListener(FormType01Activity activity, FunLinksBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    /**
     * The bean is fixed at construction, so each dialog runs exactly the link it was built for.
     */
    @Override
    public void onConfirm() {
        activity.openReport(bean);
    }
}
