/*
 * Applies a discount edited in a CartAdapter row to the matching GoodsSearchBean in the activity's
 * goodsList. It returns early for a null list, index -1, an index past the end or a null bean. A
 * negative discount is clamped to 0. discountPrice is set from the purchase price when
 * purchaseMode is on, otherwise from the sales price.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.adapter.CartAdapter;

class DiscountChangeListener implements CartAdapter.OnDiscountChangeListener{

    final CaptureActivityPlaceOrder activity;

    DiscountChangeListener(CaptureActivityPlaceOrder captureActivityPlaceOrder) {
        activity = captureActivityPlaceOrder;
    }

    @Override
    public void onDiscountChanged(double discount, int index) {
        if (activity.goodsList != null && index != -1) {
            if (activity.goodsList.size() <= index) {
                return;
            }
        } else {
            return;
        }

        GoodsSearchBean bean = activity.goodsList.get(index);
        if (bean == null) {
            return;
        }

        if (discount <= 0) {
            discount = 0;
        }

        // Marks this row through discountPending and discountIndex.
        activity.discountPending = true;
        activity.discountIndex = index;

        bean.setDiscount(discount);
        double price = bean.getSalesPrice();
        if (activity.purchaseMode) {
            price = bean.getPurchasePrice();
        }

        // A zero price leaves discountPrice unchanged; e.g. sales price 20 with discount 0.85
        // gives 17.
        if (price != 0) {
            bean.setDiscountPrice(price * discount);
        }
        activity.goodsList.set(index, bean);
    }
}
