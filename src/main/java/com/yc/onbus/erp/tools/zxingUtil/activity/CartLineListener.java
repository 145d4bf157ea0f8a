/*
 * Handles taps on the order scanner's cart rows. Both handlers look up the row through a
 * bounds-checked helper and change the goods. They then pass the goods to the activity's
 * setCartItem and redraw the adapter from the activity's shared goodsList.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.adapter.CartAdapter;

/**
 * The order scanner's cart lines: "delete" takes the goods out of the cart, the tick marks a line
 * for the order or not.
 */
class CartLineListener implements CartAdapter.DeleteListener, CartAdapter.OnGoodsItemClickListener {
    final CaptureActivityPlaceOrder activity;

    CartLineListener(CaptureActivityPlaceOrder activity) {
        this.activity = activity;
    }

    /**
     * Returns null when the list is missing or the index falls outside 0..size-1, so a stale
     * adapter position is ignored instead of throwing.
     */
    private GoodsSearchBean line(int position) {
        if (activity.goodsList == null || position < 0 || position >= activity.goodsList.size()) {
            return null;
        }
        return activity.goodsList.get(position);
    }

    @Override
    public void onDeleteClick(int position) {
        GoodsSearchBean goods = line(position);
        if (goods == null) {
            return;
        }
        // setCartItem receives the goods with quantity 0, after its row has already left
        // goodsList.
        goods.setQuantity(0);
        activity.goodsList.remove(position);
        activity.setCartItem(goods);
        activity.cartAdapter.refresh(activity.goodsList, -1);
    }

    @Override
    public void onItemClick(int position) {
        GoodsSearchBean goods = line(position);
        if (goods == null) {
            return;
        }
        // Flips the tick, so setCartItem and the redraw see the new selection.
        goods.setSelect(!goods.isSelect());
        activity.setCartItem(goods);
        activity.cartAdapter.refresh(activity.goodsList, -1);
    }
}
