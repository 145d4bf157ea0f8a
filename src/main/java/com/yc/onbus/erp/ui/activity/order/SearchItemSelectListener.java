/*
 * Raises the quantity of one row in the search screen's goods list, refreshes that row through the
 * adapter and hands the bean to updateCart. An out-of-range position, a missing adapter or a null
 * bean ends the call with no change.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.adapter.PlaceOrderGoodsAdapter;

import java.math.BigDecimal;
import java.math.RoundingMode;

class SearchItemSelectListener implements PlaceOrderGoodsAdapter.OnAddCountListener {

    final PlaceOrderSearchActivity activity;

    SearchItemSelectListener(PlaceOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddCount(int position) {
        // 增加商品数量
        if (activity.goodsList == null || activity.goodsList.size() <= position) {
            return;
        }
        if (activity.goodsAdapter == null) {
            return;
        }
        GoodsSearchBean bean = activity.goodsList.get(position);
        if (bean == null) {
            return;
        }
        double quantity = bean.getQuantity();
        // 尚未加购的商品，需要进行选中处理
        if (quantity <= 0) {
            bean.setSelect(true);
            bean.setDiscountPrice(bean.getSalesPrice());
            bean.setDiscount(1);
        }
        double mininum = bean.getMininum();
        BigDecimal decimal;
        // Only a negative quantity jumps straight to 1; 0 takes the normal step, so it becomes 1
        // with no minimum or the minimum itself, such as 3. A quantity of 2 with minimum 0.5
        // becomes 2.5.
        if (quantity < 0) {
            quantity = 1.0;
        } else {
            if (mininum <= 0) {
                decimal = new BigDecimal(quantity + 1);
            } else {
                decimal = new BigDecimal(quantity + mininum);
            }
            quantity = decimal.setScale(2, RoundingMode.HALF_UP).doubleValue();
        }
        // 设置当前数据
        bean.setQuantity(quantity);
        // 更新当前的数量
        activity.goodsList.set(position, bean);
        // A pending save is dropped and lastPosition reset to -1 before the row is refreshed.
        if (activity.hasPendingSave) {
            activity.hasPendingSave = false;
            activity.lastPosition = -1;
        }
        // 进行数量增加处理
        if (activity.goodsAdapter != null) {
            activity.goodsAdapter.updateGoods(activity.goodsList, position);
            // 将最终的数据更新到缓存
            activity.updateCart(bean);
        }
    }
}
