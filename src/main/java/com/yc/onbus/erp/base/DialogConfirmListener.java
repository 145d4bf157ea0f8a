/*
 * Confirm handler for a common dialog: once the user confirms, it opens a form through
 * FormNavigator with the holder's context and the parameter map stored at construction.
 */
package com.yc.onbus.erp.base;

import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

import java.util.Map;

class DialogConfirmListener implements CommonDialog.ConfirmListener {
    final FunctionBaseHolder host;
    final Map<String, Object> params;

    DialogConfirmListener(FunctionBaseHolder host, Map<String, Object> params) {
        this.host = host;
        this.params = params;
    }

    @Override
    public void onConfirm() {
        FormNavigator.openForm(host.context2,params);
    }
}
