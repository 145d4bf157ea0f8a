/*
 * Confirm handler for a detail fragment: once the user confirms, it opens the linked form for the
 * captured link bean, value and index.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class LinkConfirmListener implements CommonDialog.ConfirmListener {
    final FormDetailFragment owner;
    final FunLinksBean bean;
    final String value;
    final int index;
    LinkConfirmListener(FormDetailFragment owner, FunLinksBean bean, String value, int index) {
        this.owner = owner;
        this.bean = bean;
        this.value = value;
        this.index = index;
    }

    @Override
    public void onConfirm() {
        owner.openLinkForm(bean, value, index);
    }
}
