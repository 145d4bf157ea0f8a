package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.ui.dialog.SelectDialog;

/**
 * A row chosen in a field's select dialog of BillFormFragment: the dialog goes to
 * clearPendingField, which finishes the pending field.
 */
class DialogItemClickCallback implements FunctionItemHolder.RowClickCallback {
    final BillFormFragment fragment;

    DialogItemClickCallback(BillFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRowClicked(SelectDialog dialog) {
        fragment.clearPendingField(dialog);
    }
}
