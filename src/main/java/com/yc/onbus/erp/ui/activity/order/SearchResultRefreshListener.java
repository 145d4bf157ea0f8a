/*
 * On keyboard hide, refreshes the search results: with no pending save the whole list is redrawn;
 * otherwise only the row at lastPosition is updated and that item is sent to updateCart.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.GoodsSearchBean;

/**
 * 自定义的键盘隐藏监听器
 * 用于刷新搜索结果
 */
class SearchResultRefreshListener implements BaseActivity.KeyboardHideListener {

    private final PlaceOrderSearchActivity activity;

    SearchResultRefreshListener(PlaceOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardHide(boolean hide) {
        if (!hide) {
            return;
        }

        /*
         * 是否处理了搜索结果
         */
        if (!activity.hasPendingSave) {
            /*
             * 商品搜索结果的刷新
             */
            if (activity.goodsAdapter != null) {
                activity.goodsAdapter.notifyDataSetChanged();
            }
            return;
        }

        // A lastPosition of -1 or past the list end drops the refresh; this listener does not
        // reset hasPendingSave or lastPosition.
        if (activity.goodsList == null || activity.lastPosition == -1
                || activity.goodsList.size() <= activity.lastPosition) {
            return;
        }

        GoodsSearchBean data = activity.goodsList.get(activity.lastPosition);
        if (data == null) {
            return;
        }

        double quantity = data.getQuantity();

        /*
         * 刷新适配器
         */
        if (activity.goodsAdapter != null) {
            // updateCart runs only when goodsAdapter exists, so without an adapter the cart totals
            // are not updated either.
            activity.goodsAdapter.updateGoods(activity.goodsList, activity.lastPosition);

            /*
             * 加入购物车
             */
            activity.updateCart(data);
        }

    }
}
