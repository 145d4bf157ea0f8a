package com.yc.onbus.erp.ui.activity.order;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.adapter.CartAdapter;

/**
 * 购物车列表项监听器
 * 用于更新购物车统计信息
 */
class GoodsSearchItemClickListener implements CartAdapter.OnGoodsItemClickListener {

    private final PlaceOrderActivity activity;

    GoodsSearchItemClickListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    /**
     * The index points into selectedGoods, not the search list. Out-of-range or null entries are
     * ignored; any other entry goes to updateCart.
     */
    @Override
    public void onItemClick(int index) {
        if (activity.selectedGoods == null || activity.selectedGoods.size() <= index) {
            return;
        }

        GoodsSearchBean data = activity.selectedGoods.get(index);
        if (data == null) {
            return;
        }

        activity.updateCart(data);
    }
}
