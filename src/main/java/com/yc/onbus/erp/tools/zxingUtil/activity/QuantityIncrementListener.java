/*
 * Raises one cart row's quantity when the CartAdapter plus button fires. A negative quantity is
 * reset to 1. Otherwise the item's mininum is added, or 1 when mininum is zero or less, and the
 * sum is rounded to two decimals HALF_UP. The bean is written back and any pending typed edit is
 * cleared. The adapter is then refreshed at that row, and setCartItem receives the bean.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.adapter.CartAdapter;

import java.math.BigDecimal;

class QuantityIncrementListener implements CartAdapter.OnIncreaseListener{

    final CaptureActivityPlaceOrder activity;

    QuantityIncrementListener(CaptureActivityPlaceOrder captureActivityPlaceOrder) {
        activity = captureActivityPlaceOrder;
    }

    @Override
    public void onIncrease(int index) {
        if (activity.goodsList != null) {
            if (activity.goodsList.size() <= index) {
                return;
            }
        } else {
            return;
        }

        if (activity.cartAdapter == null) {
            return;
        }

        GoodsSearchBean bean = activity.goodsList.get(index);
        if (bean == null) {
            return;
        }

        double quantity = bean.getQuantity();
        double mininum = bean.getMininum();
        // Only a negative quantity jumps to 1; a quantity of 0 with mininum 0.5 becomes 0.5.
        if (quantity < 0) {
            quantity = 1;
        } else {
            if (mininum <= 0) { // 如果没有最小值，则递增1
                quantity += 1;
            } else {
                quantity += mininum;
            }

            // 采用四舍五入
            BigDecimal bg = new BigDecimal(quantity).setScale(2, BigDecimal.ROUND_HALF_UP);
            // e.g. 0.1 plus mininum 0.2 gives 0.30000000000000004, stored as 0.3.
            quantity = bg.doubleValue();
        }

        bean.setQuantity(quantity);
        activity.goodsList.set(index, bean);

        if (activity.editPending) {
            activity.editPending = false;
            activity.editIndex = -1;
        }

        if (activity.cartAdapter != null) {
            activity.cartAdapter.refresh(activity.goodsList, index);
            activity.setCartItem(bean);
        }
    }
}
