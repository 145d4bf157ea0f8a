/*
 * Asks for confirmation before the cart of PlaceOrderActivity is emptied.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import com.yc.onbus.erp.ui.custom.SingleClickListener;

class ClearCartClickListener extends SingleClickListener {
    final PlaceOrderActivity activity;

    ClearCartClickListener(PlaceOrderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        // A null or empty selectedGoods shows no dialog. The cancel button is given a null
        // listener.
        if (this.activity.selectedGoods != null && this.activity.selectedGoods.size() != 0) {
            this.activity.showMessageWithButtons("确定清空购物车吗？", true, "确定", new ClearCartConfirmListener(this), true, "取消", null);
        }

    }

    @Override
    protected void onFastClick() {
    }
}
