/*
 * Forwards a row click from a FunctionItemHolder to FormType497DetailActivity, which then runs its
 * pending formula with the SelectDialog in which the click happened.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.ui.dialog.SelectDialog;

class FormDialogCallback implements FunctionItemHolder.RowClickCallback {
    final FormType497DetailActivity activity;
    FormDialogCallback(FormType497DetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRowClicked(SelectDialog dialog) {
        // Every row click hands the dialog itself to runPendingFormula.
        activity.runPendingFormula(dialog);
    }
}
