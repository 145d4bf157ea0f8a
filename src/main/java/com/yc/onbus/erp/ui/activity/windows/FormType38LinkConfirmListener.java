/*
 * Captures every argument for FormType38Activity.openLinkedForm when the warning dialog is built,
 * then hands them back unchanged in onConfirm, so the link opens with the values of that moment.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

import java.util.Map;

/**
 * Opens a function link of FormType38Activity once its warning message is confirmed.
 */
class FormType38LinkConfirmListener implements CommonDialog.ConfirmListener {
    final FormType38Activity activity;
    final FunLinksBean bean;
    final String linkFormId;
    final int linkFormType;
    /**
     * Params and rows are kept as references, not copies, so changes made to them before the user
     * confirms reach openLinkedForm.
     */
    final Map<String, String> params;
    final JsonArray rows;
    final String linkDescribe;

    FormType38LinkConfirmListener(FormType38Activity activity, FunLinksBean bean, String linkFormId, int linkFormType,
                                  Map<String, String> params, JsonArray rows, String linkDescribe) {
        this.activity = activity;
        this.bean = bean;
        this.linkFormId = linkFormId;
        this.linkFormType = linkFormType;
        this.params = params;
        this.rows = rows;
        this.linkDescribe = linkDescribe;
    }

    @Override
    public void onConfirm() {
        activity.openLinkedForm(bean, linkFormId, linkFormType, params, rows, linkDescribe);
    }
}
