/*
 * When the keyboard hides, applies quantity edits typed into a list. If the settlement panel is
 * visible it works on the cart list (selectedGoods); otherwise it works on the goods search list
 * (goodsList). For the cart it checks three flag/index pairs in a fixed order, sortFlag, then
 * reloadFlag, then refreshFlag. Only the first pair whose index is in range is handled, and only
 * that pair is cleared. With no flag set, the visible list is redrawn in full.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.GoodsSearchBean;

/**
 * 自定义的键盘隐藏监听器
 * 用于刷新购物车里面的列表项和商品列表项
 */
class PlaceOrderRefreshListener implements BaseActivity.KeyboardHideListener {

    private final PlaceOrderActivity activity;

    PlaceOrderRefreshListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardHide(boolean hide) {
        if (!hide) {
            return;
        }

        /*
         * 结算面板是否可见
         */
        if (activity.settlePanel.getVisibility() == View.VISIBLE) {
            /*
             * 是否操作过购物车数量
             */
            if (!activity.sortFlag && !activity.reloadFlag && !activity.refreshFlag) {
                /*
                 * 购物车里面的列表刷新
                 */
                if (activity.cartAdapter != null) {
                    activity.cartAdapter.notifyDataSetChanged();
                }
                return;
            }

            // Returning here leaves all three flags set, so they are tried again on the next
            // keyboard hide.
            if (activity.selectedGoods == null) {
                return;
            }

            // A flag whose index is -1 or past the list end falls through to the next branch and
            // stays set.
            if (activity.sortFlag && activity.sortIndex != -1
                    && activity.selectedGoods.size() > activity.sortIndex) {
                GoodsSearchBean data = activity.selectedGoods.get(activity.sortIndex);
                if (data == null) {
                    return;
                }

                double quantity = data.getQuantity();
                // A cart row edited down to 0 or below is removed. The adapter is then refreshed
                // with -1 instead of a row index because that row no longer exists, and updateCart
                // still receives the removed item.
                if (quantity <= 0) {
                    activity.selectedGoods.remove(activity.sortIndex);
                }

                /*
                 * 刷新适配器
                 */
                if (activity.cartAdapter != null) {
                    if (quantity <= 0) {
                        activity.cartAdapter.refresh(activity.selectedGoods, -1);
                    } else {
                        activity.cartAdapter.refresh(activity.selectedGoods, activity.sortIndex);
                    }

                    /*
                     * 更新购物车数量、金额统计信息
                     */
                    activity.updateCart(data);
                }

                // The pair is cleared even when cartAdapter is null, so the edit is dropped rather
                // than retried.
                activity.sortFlag = false;
                activity.sortIndex = -1;
            } else if (activity.reloadFlag && activity.reloadIndex != -1
                   && activity.selectedGoods.size() > activity.reloadIndex) {
                // Same handling as the sort branch, except that rows are never removed here, even
                // at quantity 0.
                GoodsSearchBean data = activity.selectedGoods.get(activity.reloadIndex);
                if (data == null) {
                    return;
                }

                /*
                 * 刷新适配器
                 */
                if (activity.cartAdapter != null) {
                    activity.cartAdapter.refresh(activity.selectedGoods, activity.reloadIndex);

                    /*
                     * 更新购物车数量、金额统计信息
                     */
                    activity.updateCart(data);
                }

                activity.reloadFlag = false;
                activity.reloadIndex = -1;
            } else if (activity.refreshFlag && activity.refreshIndex != -1
                    && activity.selectedGoods.size() > activity.refreshIndex) {
                // Identical to the reload branch, using the refreshFlag and refreshIndex pair.
                GoodsSearchBean data = activity.selectedGoods.get(activity.refreshIndex);
                if (data == null) {
                    return;
                }

                /*
                 * 刷新适配器
                 */
                if (activity.cartAdapter != null) {
                    activity.cartAdapter.refresh(activity.selectedGoods, activity.refreshIndex);

                    /*
                     * 更新购物车数量、金额统计信息
                     */
                    activity.updateCart(data);
                }

                activity.refreshFlag = false;
                activity.refreshIndex = -1;
            }
        } else {
            /*
             * 是否操作过商品数量
             */
            if (!activity.cartDirtyFlag) {
                /*
                 * 商品搜索里面的列表刷新
                 */
                if (activity.goodsAdapter != null) {
                    activity.goodsAdapter.notifyDataSetChanged();
                }
                return;
            }

            // Typed edit on the goods search list: only row cartDirtyIndex is refreshed and the
            // cart updated. This pass does not clear cartDirtyFlag or cartDirtyIndex; the +/-
            // listeners reset them.
            if (activity.goodsList == null || activity.cartDirtyIndex == -1
                    || activity.goodsList.size() <= activity.cartDirtyIndex) {
                return;
            }

            GoodsSearchBean data = activity.goodsList.get(activity.cartDirtyIndex);
            if (data == null) {
                return;
            }

            /*
             * 刷新适配器
             */
            if (activity.goodsAdapter != null) {
                activity.goodsAdapter.updateGoods(activity.goodsList, activity.cartDirtyIndex);

                /*
                 * 加入购物车
                 */
                activity.updateCart(data);
            }
        }

    }
}
