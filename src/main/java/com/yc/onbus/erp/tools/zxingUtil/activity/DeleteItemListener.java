package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.adapter.CartAdapter;

/**
 * "Delete" of a cart line of the order scanner: the goods leave the cart.
 */
class DeleteItemListener implements CartAdapter.DeleteListener {
    final CaptureActivityPlaceOrder activity;

    DeleteItemListener(CaptureActivityPlaceOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleteClick(int position) {
        if (activity.goodsList == null || position < 0 || position >= activity.goodsList.size()) {
            return;
        }
        GoodsSearchBean goods = activity.goodsList.get(position);
        if (goods == null) {
            return;
        }
        goods.setQuantity(0);
        activity.goodsList.remove(position);
        activity.setCartItem(goods);
        activity.cartAdapter.refresh(activity.goodsList, -1);
    }
}
