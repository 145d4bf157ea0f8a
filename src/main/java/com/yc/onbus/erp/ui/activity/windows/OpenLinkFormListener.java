/*
 * Holds the target form, its type and its parameters until the warning dialog of
 * FormType01Activity is confirmed, then opens that form.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

import java.util.Map;

/**
 * Opens the linked form of FormType01Activity once its warning message is confirmed.
 */
class OpenLinkFormListener implements CommonDialog.ConfirmListener {
    final FormType01Activity activity;
    final String formId;
    final int formType;
    final Map<String, String> params;

    OpenLinkFormListener(FormType01Activity activity, String formId, int formType, Map<String, String> params) {
        this.activity = activity;
        this.formId = formId;
        this.formType = formType;
        this.params = params;
    }

    @Override
    public void onConfirm() {
        // The empty string and both false flags are fixed; only the captured id, type and
        // parameters differ per link.
        activity.openForm(formId, formType, "", params, false, false);
    }
}
