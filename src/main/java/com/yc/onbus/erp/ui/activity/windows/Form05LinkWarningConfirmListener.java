/*
 * Defers opening a FormType05Activity link until the user accepts a warning dialog.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

import java.util.Map;

/**
 * The arguments are captured when the dialog is built and passed unchanged to openLink on
 * confirm.
 */
class Form05LinkWarningConfirmListener implements CommonDialog.ConfirmListener {
    final String linkDescribe;
    final FormType05Activity activity;
    final Map params;
    final FunLinksBean bean;
    final String linkFormId;
    final int linkFormType;

    Form05LinkWarningConfirmListener(FormType05Activity activity, FunLinksBean bean, String linkFormId, int linkFormType, Map params, String linkDescribe) {
        this.activity = activity;
        this.bean = bean;
        this.linkFormId = linkFormId;
        this.linkFormType = linkFormType;
        this.params = params;
        this.linkDescribe = linkDescribe;
    }

    @Override
    public void onConfirm() {
        // Only a confirm reaches openLink, and this listener makes no check of its own. Values
        // changed on the activity after the dialog was built are not seen here.
        activity.openLink(bean, linkFormId, linkFormType, params, linkDescribe);
    }
}
