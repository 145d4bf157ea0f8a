package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.bean.ShoppingCartItemBean;
import com.yc.onbus.erp.ui.adapter.ShoppingCartAdapter;

/**
 * Ticks or unticks a cart line for the document to make; the count, the select-all mark and the
 * total follow.
 */
class SelectOptionObserver implements ShoppingCartAdapter.OnSelectClickListener {
    final ShoppingCartActivity activity;

    SelectOptionObserver(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (activity.cartItems == null || activity.cartItems.size() <= position) {
            return;
        }
        ShoppingCartItemBean item = activity.cartItems.get(position);
        // A cart id of 0 is "no id" and is never selected.
        if (item == null || item.getCartId() == 0) {
            return;
        }
        Integer cartId = item.getCartId();
        if (activity.selectedCartIds.contains(cartId)) {
            activity.selectedCartIds.remove(cartId);
        } else {
            activity.selectedCartIds.add(cartId);
        }
        activity.shoppingCartAdapter.setSelectedIds(activity.selectedCartIds, true);
        activity.selectCountText.setText("" + activity.selectedCartIds.size());
        boolean all = activity.selectedCartIds.size() == activity.cartItems.size();
        activity.selectIcon.setImageDrawable(activity.getResources().getDrawable(
                all ? 2131231107 : 2131230988));
        activity.selectIcon.setColorFilter(activity.getResources().getColor(all ? 2131099957 : 2131099692));
        activity.updateTotalPrice();
    }
}
