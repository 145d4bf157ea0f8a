/*
 * Guards the cart delete: positions past the list and lines with cartId 0 end without a dialog.
 * Otherwise a confirm dialog names the material, and on confirm deleteCartItem receives the id as
 * text plus the position.
 */
package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.bean.ShoppingCartItemBean;
import com.yc.onbus.erp.ui.adapter.ShoppingCartAdapter;

/**
 * "Delete" on a cart line asks first, then removes the line from the cart on the server.
 */
class WarnConfirmListener implements ShoppingCartAdapter.OnDeleteClickListener {
    final ShoppingCartActivity activity;

    WarnConfirmListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleteClick(final int position) {
        if (activity.cartItems == null || activity.cartItems.size() <= position) {
            return;
        }
        final ShoppingCartItemBean item = activity.cartItems.get(position);
        if (item == null || item.getCartId() == 0) {
            return;
        }
        // A null material name shows as empty brackets instead of the text "null".
        String name = item.getMatName() == null ? "" : item.getMatName();
        activity.showConfirmDialog("确认从购物车删除【" + name + "】吗？", true,
                () -> activity.deleteCartItem("" + item.getCartId(), position));
    }
}
