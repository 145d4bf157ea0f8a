/*
 * Runs after the user confirms deleting a cart row. It removes the goods at the stored position
 * from the activity's selected list, refreshes the cart adapter, then passes the goods with
 * quantity zero to updateCart.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class DeleteConfirmCallback implements CommonDialog.ConfirmListener {
        DeleteConfirmCallback(DeleteGoodsListener wrapper, int pos) {
            this.wrapper = wrapper;
            this.position = pos;
        }

        @Override
        public void onConfirm() {
            try {
                // The bean is fetched before removal so it can still be updated afterwards; any
                // exception here is caught and printed.
                GoodsSearchBean bean = wrapper.activity.selectedGoods.get(position);
                wrapper.activity.selectedGoods.remove(position);
                if (wrapper.activity.cartAdapter != null) {
                    wrapper.activity.cartAdapter.refresh(wrapper.activity.selectedGoods, -1);
                }
                bean.setQuantity(0);
                wrapper.activity.updateCart(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final DeleteGoodsListener wrapper;
        final int position;
    }
