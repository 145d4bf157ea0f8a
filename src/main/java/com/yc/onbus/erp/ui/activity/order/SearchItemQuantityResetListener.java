/*
 * Minus control on a search result row: it lowers that goods' quantity by its minimum unit, or by
 * 1, stores it back in goodsList, refreshes the row through the adapter and passes the goods to
 * updateCart.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.adapter.PlaceOrderGoodsAdapter;

import java.math.BigDecimal;

/**
 * 搜索订货界面
 * 商品列表数量减少
 */
class SearchItemQuantityResetListener implements PlaceOrderGoodsAdapter.OnSubtractCountListener {
    final PlaceOrderSearchActivity activity;

    SearchItemQuantityResetListener(PlaceOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubtractCount(int position) {
        try {
            if (activity.goodsList == null) {
                return;
            }
            if (activity.goodsList.size() <= position) {
                return;
            }
            if (activity.goodsAdapter == null) {
                return;
            }
            GoodsSearchBean model = activity.goodsList.get(position);
            if (model == null) {
                return;
            }
            // The step starts from the quantity already on the row model, which
            // SearchQuantityChangedListener updates for typed counts.
            double quantity = model.getQuantity();
            double mininum = model.getMininum();
            // Unlike the detail screens, the floor here is 0, not 1: 1 with minimum 0.5 gives 0.5,
            // then 0, and 0 stays 0.
            if (quantity <= 0.0d) {
                quantity = 0.0d;
            } else {
                if (mininum <= 0) {
                    quantity -= 1.0d;
                } else {
                    quantity -= mininum;
                }
                if (quantity <= 0.0d) {
                    quantity = 0.0d;
                }
                //处理精度失真问题
                BigDecimal bigDecimal = new BigDecimal(quantity);
                quantity = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
            model.setQuantity(quantity);
            activity.goodsList.set(position, model);

            // The marker that SearchQuantityChangedListener sets for a typed count is cleared, and
            // lastPosition goes back to -1, once this button changes the count.
            if (activity.hasPendingSave) {
                activity.hasPendingSave = false;
                activity.lastPosition = -1;
            }
            if (activity.goodsAdapter != null) {
                //刷新列表
                activity.goodsAdapter.updateGoods(activity.goodsList, position);
                activity.updateCart(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
