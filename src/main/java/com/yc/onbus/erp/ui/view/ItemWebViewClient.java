package com.yc.onbus.erp.ui.view;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * OK on the "执行成功" message after a procedure link ran: tells the list to reload.
 */
class ItemWebViewClient implements CommonDialog.ConfirmListener {
    final DataPropertiesLinearNew view;

    ItemWebViewClient(DataPropertiesLinearNew view) {
        this.view = view;
    }

    @Override
    public void onConfirm() {
        if (view.actionListener != null) {
            view.actionListener.onAction();
        }
    }
}
