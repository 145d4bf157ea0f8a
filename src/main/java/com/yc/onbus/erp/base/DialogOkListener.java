/*
 * Confirm callback that opens a form through FormNavigator, using the holder's context and the
 * parameter map captured at construction.
 */
package com.yc.onbus.erp.base;

import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

import java.util.Map;

class DialogOkListener implements CommonDialog.ConfirmListener {
    final FunctionItemHolder holder;
    final Map params;
    DialogOkListener(FunctionItemHolder holder, Map params){
        this.holder = holder;
        this.params = params;
    }
    @Override
    public void onConfirm() {
        FormNavigator.openForm(holder. context, params);
    }
}
