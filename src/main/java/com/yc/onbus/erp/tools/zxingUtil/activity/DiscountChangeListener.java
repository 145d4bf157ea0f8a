package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.adapter.CartAdapter;

class DiscountChangeListener implements CartAdapter.OnDiscountChangeListener{

    final CaptureActivityPlaceOrder activity;

    DiscountChangeListener(CaptureActivityPlaceOrder captureActivityPlaceOrder) {
        activity = captureActivityPlaceOrder;
    }

    @Override
    public void onDiscountChanged(double v, int i) {
        // An index of -1 means no row is selected and is ignored.
        if (activity.goodsList != null && i != -1) {
            if (activity.goodsList.size() <= i) {
                return;
            }
        } else {
            return;
        }

        GoodsSearchBean bean = activity.goodsList.get(i);
        if (bean == null) {
            return;
        }

        // Negative discounts are clamped to 0.
        if (v <= 0) {
            v = 0;
        }

        // Marks this row through removePending and removeIndex.
        activity.removePending = true;
        activity.removeIndex = i;

        bean.setDiscount(v);
        double price = bean.getSalesPrice();
        // Purchase mode applies the discount to the purchase price instead of the sales price.
        if (activity.purchaseMode) {
            price = bean.getPurchasePrice();
        }

        // A zero price leaves the old discount price in place. For example, a price of 50 with a
        // discount of 0.8 gives 40.
        if (price != 0) {
            bean.setDiscountPrice(price * v);
        }
        activity.goodsList.set(i, bean);
    }
}
