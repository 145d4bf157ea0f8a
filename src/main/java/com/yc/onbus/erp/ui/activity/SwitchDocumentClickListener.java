/*
 * Debounced click handler on the shopping cart screen that opens the document-switch activity with
 * the extra is_from_shopping_cart set to true, started from the cart activity's context.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

 class SwitchDocumentClickListener extends DebouncedClickListener {

    SwitchDocumentClickListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("is_from_shopping_cart", true);
        intent.setClass(this.activity, SwitchDocumentActivity.class);
        this.activity.startActivity(intent);
    }

    /**
     * Left empty because this handler keeps no per-click state.
     */
    @Override
    protected void onReset() {

    }

    final ShoppingCartActivity activity;

}
