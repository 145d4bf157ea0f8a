/*
 * Handles a cart row's delete button by asking for confirmation, only when the position lies
 * inside the selected goods list; DeleteConfirmCallback does the removal.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.yc.onbus.erp.ui.adapter.CartAdapter;

class DeleteGoodsListener implements CartAdapter.DeleteListener {
        final PlaceOrderActivity activity;

        DeleteGoodsListener(PlaceOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDeleteClick(int position) {
            if (activity.selectedGoods != null && activity.selectedGoods.size() > position) {
                activity.showMessage("确认删除该商品吗？", false, new DeleteConfirmCallback(this, position), true);
            }
        }
    }
