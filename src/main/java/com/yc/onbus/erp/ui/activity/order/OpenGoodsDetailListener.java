/*
 * Opens PlaceOrderGoodsDetailActivity for the tapped goods search row. It passes the row's
 * matCode, a from-goods-search flag, the current cartMap and the purchase mode, and the activity
 * waits for a result under request code 112.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.content.Intent;
import android.text.TextUtils;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.adapter.PlaceOrderGoodsAdapter;

import java.io.Serializable;

/**
 * 点击商品项打开详情的监听器
 */
class OpenGoodsDetailListener implements PlaceOrderGoodsAdapter.OnContentClickListener {

    private final PlaceOrderActivity activity;

    OpenGoodsDetailListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContentClick(int position) {
        // When displayMode is 1, content taps are ignored entirely.
        if (activity.displayMode == 1) {
            return;
        }

        if (activity.goodsList == null || activity.goodsList.size() <= position) {
            return;
        }

        if (activity.goodsAdapter == null) {
            return;
        }

        GoodsSearchBean data = activity.goodsList.get(position);
        if (data == null) {
            return;
        }

        String matCode = data.getMatCode();
        if (TextUtils.isEmpty(matCode)) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(activity, PlaceOrderGoodsDetailActivity.class);
        intent.putExtra("matCode", matCode);
        intent.putExtra("is_from_goods_search", true);
        // cartMap is cast to Serializable for the record_map extra and is left out when null, so
        // the detail screen can receive the intent without that extra.
        if (activity.cartMap != null) {
            intent.putExtra("record_map", (Serializable) activity.cartMap);
        }
        intent.putExtra("is_purchase_mode", activity.purchaseMode);
        activity.startActivityForResult(intent, 112);

    }
}
