/*
 * Confirm-dialog listener that keeps every argument of a link-opening call and replays them on
 * FormType17Activity.openLink when the user confirms, so the link opens only after confirmation.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

import java.util.Map;

class ConfirmLinkCallback implements CommonDialog.ConfirmListener {
    final FormType17Activity activity;
    final FunLinksBean bean;
    final String formId;
    final int formType;
    /**
     * The Map and JsonArray references are stored as given, so changes made to them before
     * confirmation reach openLink.
     */
    final Map params;
    final JsonArray data;
    final String key;

    ConfirmLinkCallback(FormType17Activity activity, FunLinksBean bean, String formId, int formType, Map params,
                        JsonArray data, String key) {
        this.activity = activity;
        this.bean = bean;
        this.formId = formId;
        this.formType = formType;
        this.params = params;
        this.data = data;
        this.key = key;
    }

    @Override
    public void onConfirm() {
        activity.openLink(bean, formId, formType, params, data, key);
    }
}
