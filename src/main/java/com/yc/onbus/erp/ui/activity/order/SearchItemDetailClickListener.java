/*
 * Handles a tap on a row in the search results: it looks up the goods at that position and, if the
 * goods have a material code, opens PlaceOrderGoodsDetailActivity for them with request code 112.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.content.Intent;
import android.text.TextUtils;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.adapter.PlaceOrderGoodsAdapter;

import java.io.Serializable;

/**
 * 搜索订货界面
 * 商品列表跳转到商品详情页面
 */
class SearchItemDetailClickListener implements PlaceOrderGoodsAdapter.OnContentClickListener {
    final PlaceOrderSearchActivity activity;

    SearchItemDetailClickListener(PlaceOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContentClick(int position) {
        try {
            // A missing list, an out-of-range position, no adapter, a null row or an empty code
            // each end the tap silently; a negative position throws in get and is caught below.
            if (activity.goodsList == null) {
                return;
            }
            if (activity.goodsList.size() <= position) {
                return;
            }
            if (activity.goodsAdapter == null) {
                return;
            }
            GoodsSearchBean model = activity.goodsList.get(position);
            if (model == null) {
                return;
            }
            String matCode = model.getMatCode();
            if (TextUtils.isEmpty(matCode)) {
                return;
            }
            // 传商品编码到详情页面
            Intent intent = new Intent();
            intent.setClass(activity, PlaceOrderGoodsDetailActivity.class);
            intent.putExtra("matCode", matCode);
            //标记是从搜索界面跳转到详情页面
            intent.putExtra("is_from_goods_search", true);
            // The selected-goods map is sent as record_map only when it exists, and the detail
            // screen also gets the purchase mode.
            if (activity.selectedGoodsMap != null) {
                intent.putExtra("record_map", (Serializable) activity.selectedGoodsMap);
            }
            intent.putExtra("is_purchase_mode", activity.purchaseMode);
            activity.startActivityForResult(intent, 112);//跳转到详情填写界面
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
