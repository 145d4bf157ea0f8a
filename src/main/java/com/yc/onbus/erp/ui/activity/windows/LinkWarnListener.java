/*
 * Defers opening a function link of FormType07Activity until the user confirms the link's warning.
 * The constructor captures every argument that openLink needs at the moment the dialog is built.
 * onConfirm then hands them over unchanged, so the link opens with the rows and parameters of that
 * moment rather than with later state of the activity.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

import java.util.Map;

/**
 * Opens a function link of FormType07Activity once its warning message is confirmed.
 */
class LinkWarnListener implements CommonDialog.ConfirmListener {
    final FormType07Activity activity;
    final FunLinksBean bean;
    final String linkFormId;
    final int linkFormType;
    final Map<String, String> linkParams;
    final JsonArray rows;
    final String linkDescribe;

    LinkWarnListener(FormType07Activity activity, FunLinksBean bean, String linkFormId, int linkFormType,
                     Map<String, String> linkParams, JsonArray rows, String linkDescribe) {
        this.activity = activity;
        this.bean = bean;
        this.linkFormId = linkFormId;
        this.linkFormType = linkFormType;
        this.linkParams = linkParams;
        this.rows = rows;
        this.linkDescribe = linkDescribe;
    }

    @Override
    public void onConfirm() {
        activity.openLink(bean, linkFormId, linkFormType, linkParams, rows, linkDescribe);
    }
}
