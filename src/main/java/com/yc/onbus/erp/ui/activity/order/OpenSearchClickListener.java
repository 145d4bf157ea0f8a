/*
 * Opens PlaceOrderSearchActivity from the order screen, passing the current cart, display mode and
 * purchase mode, and waits for its result under request code 33.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

import java.io.Serializable;

/**
 * 下单界面
 * 搜索商品
 */
class OpenSearchClickListener extends DebouncedClickListener {
    final PlaceOrderActivity activity;

    OpenSearchClickListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        try {
            Intent intent = new Intent();
            intent.setClass(activity, PlaceOrderSearchActivity.class);
            // A null or empty cart is not sent, so the search screen gets no record_data extra;
            // the cast needs the map's runtime class to implement Serializable.
            if (activity.cartMap != null && activity.cartMap.size() > 0) {
                intent.putExtra("record_data", (Serializable) activity.cartMap);
            }
            intent.putExtra("style_type", activity.displayMode);
            intent.putExtra("is_purchase_mode", activity.purchaseMode);
            activity.startActivityForResult(intent, 33);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onReset() {

    }
}
