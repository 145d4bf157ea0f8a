package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.ui.adapter.ShoppingCartAdapter;

/**
 * "Link to document" on a cart line: the line is remembered (pendingIndex) and the list of scan
 * documents opens to pick the one it goes to (or the blank document).
 */
class RelateClickListener implements ShoppingCartAdapter.OnRelateClickListener {
    final ShoppingCartActivity activity;

    RelateClickListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRelateClick(int position) {
        if (activity.cartItems == null || activity.cartItems.size() <= position) {
            return;
        }
        activity.pendingIndex = position;
        activity.adjustDialogWidth().show();
    }
}
