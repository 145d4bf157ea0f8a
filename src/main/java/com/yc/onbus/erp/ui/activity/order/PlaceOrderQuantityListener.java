/*
 * Writes a quantity changed in a cart row back to the matching selected goods and records that row
 * in the activity's sortFlag and sortIndex.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.adapter.CartAdapter;

class PlaceOrderQuantityListener implements CartAdapter.OnQuantityChangeListener {
        final PlaceOrderActivity activity;

        PlaceOrderQuantityListener(PlaceOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onQuantityChanged(double quantity, int position) {
            if (activity.selectedGoods != null && activity.selectedGoods.size() > position) {
                // The flag and index are set before the null check, so they record the row even
                // when its goods entry is null.
                activity.sortFlag = true;
                activity.sortIndex = position;
                GoodsSearchBean goods = activity.selectedGoods.get(position);
                if (goods == null) return;

                goods.setQuantity(quantity);
                activity.selectedGoods.set(position, goods);
            }
        }
    }
