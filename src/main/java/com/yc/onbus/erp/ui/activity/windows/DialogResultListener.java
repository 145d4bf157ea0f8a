/*
 * Connects FunctionItemHolder row clicks to the 497 detail activity. It keeps no state beyond the
 * activity reference and does no filtering, so a null dialog is passed through as well.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.ui.dialog.SelectDialog;

/**
 * Passes the clicked dialog to refreshFormulaFields unchanged.
 */
class DialogResultListener implements FunctionItemHolder.RowClickCallback {
    final FormType497DetailActivityNew activity;

    DialogResultListener(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onRowClicked(SelectDialog tag) {
        activity.refreshFormulaFields(tag);
    }
}
