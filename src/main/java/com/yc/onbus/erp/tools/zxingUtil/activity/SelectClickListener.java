package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.adapter.CartAdapter;

/**
 * The tick of a cart line of the order scanner: marks the line for the order or not.
 */
class SelectClickListener implements CartAdapter.OnGoodsItemClickListener {
    final CaptureActivityPlaceOrder activity;

    SelectClickListener(CaptureActivityPlaceOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (activity.goodsList == null || position < 0 || position >= activity.goodsList.size()) {
            return;
        }
        GoodsSearchBean goods = activity.goodsList.get(position);
        if (goods == null) {
            return;
        }
        goods.setSelect(!goods.isSelect());
        activity.setCartItem(goods);
        activity.cartAdapter.refresh(activity.goodsList, -1);
    }
}
