package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.DialogInterface;

/**
 * "OK" of "确定下单吗？": the document types the cart can be ordered as are fetched next.
 */
class OrderConfirmDialogListener implements DialogInterface.OnClickListener {
    final ConfirmOrderClick owner;

    OrderConfirmDialogListener(ConfirmOrderClick owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.loadGoodsByCode("");
    }
}
