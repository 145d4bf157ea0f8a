package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

import java.util.Map;

/**
 * The arguments are captured when the dialog is built and passed unchanged to openLink on
 * confirm.
 */
class Form05LinkWarningConfirmListener implements CommonDialog.ConfirmListener {
    final String extraKey;
    final FormType05Activity activity;
    final Map params;
    final FunLinksBean bean;
    final String primeKey;
    final int position;

    Form05LinkWarningConfirmListener(FormType05Activity activity, FunLinksBean bean, String primeKey, int position, Map params, String extraKey) {
        this.activity = activity;
        this.bean = bean;
        this.primeKey = primeKey;
        this.position = position;
        this.params = params;
        this.extraKey = extraKey;
    }

    @Override
    public void onConfirm() {
        activity.openLink(bean, primeKey, position, params, extraKey);
    }
}
