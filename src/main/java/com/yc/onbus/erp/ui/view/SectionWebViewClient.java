/*
 * Passes a confirm dialog's OK to FormNavigator.openForm with the owning view's context and the
 * form data captured when the listener was built; it keeps no other state and sends no request
 * itself.
 */
package com.yc.onbus.erp.ui.view;

import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

import java.util.Map;

/**
 * OK on the procedure's message: opens the document the procedure made.
 */
class SectionWebViewClient implements CommonDialog.ConfirmListener {
    final DataPropertiesLinearNew view;
    final Map<String, Object> formData;

    SectionWebViewClient(DataPropertiesLinearNew view, Map<String, Object> formData) {
        this.view = view;
        this.formData = formData;
    }

    @Override
    public void onConfirm() {
        FormNavigator.openForm(view.context, formData);
    }
}
