/*
 * Confirm handler that captures the arguments for opening a link form when it is built. When the
 * dialog is confirmed, it passes them unchanged to openLinkForm on the type-09 activity.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

import java.util.Map;

/**
 * Class: FormType09ConfirmAction
 */
class FormType09ConfirmAction implements CommonDialog.ConfirmListener {

    final FormType09Activity activity;

    final FunLinksBean bean;

    final String linkFormId;

    final int linkFormType;

    /**
     * The map and array are held by reference, so changes the caller makes to them later are
     * visible when onConfirm runs.
     */
    final Map extraParams;

    final JsonArray rowData;

    final String tag;

    FormType09ConfirmAction(FormType09Activity activity, FunLinksBean bean, String linkFormId, int linkFormType, Map extraParams, JsonArray rowData, String tag) {
        this.activity = activity;
        this.bean = bean;
        this.linkFormId = linkFormId;
        this.linkFormType = linkFormType;
        this.extraParams = extraParams;
        this.rowData = rowData;
        this.tag = tag;
    }

    @Override
    public void onConfirm() {
        activity.openLinkForm(bean, linkFormId, linkFormType, extraParams, rowData, tag);
    }
}
