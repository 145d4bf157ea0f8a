/*
 * Runs when the order confirmation dialog is accepted and calls searchGoodsByCode with an empty
 * code through the submit listener's activity field.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class OrderConfirmDialogListener implements CommonDialog.ConfirmListener {

    private final PlaceOrderSubmitClickListener owner;

    OrderConfirmDialogListener(PlaceOrderSubmitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.activity.searchGoodsByCode("");
    }
}
