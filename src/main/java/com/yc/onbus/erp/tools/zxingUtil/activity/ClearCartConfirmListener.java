/*
 * Positive-button handler of the clear-cart dialog; it reaches the activity through the owning
 * ClearCartClick and empties the cart with clearCart.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.DialogInterface;

class ClearCartConfirmListener implements DialogInterface.OnClickListener {
    final ClearCartClick owner;

    ClearCartConfirmListener(ClearCartClick owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.clearCart();
    }
}
