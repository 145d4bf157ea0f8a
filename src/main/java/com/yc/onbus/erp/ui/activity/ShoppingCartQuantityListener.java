/*
 * Plus-button handler for the cart list: it works out the next quantity of one item from its step
 * size and passes it to the activity's updateQuantity, first clearing the activity's selected
 * index once if its flag is set.
 */
package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.bean.ShoppingCartItemBean;
import com.yc.onbus.erp.ui.adapter.ShoppingCartAdapter;

import java.math.BigDecimal;

/**
 * 购物车列表中数量增加的监听
 */
class ShoppingCartQuantityListener implements ShoppingCartAdapter.OnAddQuantityListener {
    final ShoppingCartActivity activity ;
    ShoppingCartQuantityListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddQuantity(int position) {//加号监听器
        // An invalid position, a missing adapter or a null item ends the call without any change.
        if (activity.cartItems == null || activity.cartItems.size() <= position) return;
        if(activity.shoppingCartAdapter == null )return;
        ShoppingCartItemBean itemRefactorBean = activity.cartItems.get(position);
        if(itemRefactorBean == null )return;
        double nowQty = itemRefactorBean.getQuantity(); //当前数量
        double mininum = itemRefactorBean.getMininum(); //每次加的数量
        double value = 1;
        if (!(nowQty < 0)) { //当前数量为负时取 1
            // A step of zero or less falls back to adding 1.
            if (mininum <= 0) {
                //加的数量不合法，加1
                value = nowQty + 1;
            } else {
                value = nowQty + mininum;
            }
            // Rounds to two decimals, half up, so 1.1 + 0.2 becomes 1.3 instead of the raw double
            // sum 1.3000000000000003.
            value = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        // When flag is set, selectedIndex is cleared to -1 and flag is reset before the update, so
        // this happens only once.
        if (activity.flag) {
            activity.selectedIndex = -1 ;
            activity.flag = false ;
        }
        activity.updateQuantity(value, position);
    }
}
