/*
 * Confirm-dialog listener that defers a form link action. It captures the link bean, tag, link
 * position and data array when it is built and passes them unchanged to the detail activity's
 * handleFormLink once the user confirms.
 */
package com.yc.onbus.erp.ui.activity.details;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

 class ActionConfirmCallback implements CommonDialog.ConfirmListener {

    ActionConfirmCallback(FormTypeDetailActivity activity, FunLinksBean bean, String tag, int linkPosition, JsonArray dataArray) {
        this.activity = activity;
        this.bean = bean;
        this.tag = tag;
        this.linkPosition = linkPosition;
        this.dataArray = dataArray;
    }

    @Override
    public void onConfirm() {
        this.activity.handleFormLink(bean, tag, linkPosition, dataArray);
    }

    final FormTypeDetailActivity activity;
    final FunLinksBean bean;

    final JsonArray dataArray;
    final String tag;
    final int linkPosition;
}
