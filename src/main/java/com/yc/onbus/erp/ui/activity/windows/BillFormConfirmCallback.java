package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog.ConfirmListener;

/**
 * Delays openLink until the user confirms. bean, key and position are those given
 * when the dialog was built.
 */
class BillFormConfirmCallback implements ConfirmListener {
    final String key;
    final int position;
    final BillFormFragment owner;
    final FunLinksBean bean;

    BillFormConfirmCallback(BillFormFragment owner, FunLinksBean bean, String key, int position) {
        this.owner = owner;
        this.bean = bean;
        this.key = key;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        owner.openLink(bean, key, position);
    }
}
