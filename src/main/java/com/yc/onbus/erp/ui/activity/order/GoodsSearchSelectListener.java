/*
 * Opens the SKU panel for a goods search row when its spec-selection control is tapped, after
 * recording that row in the activity's selectedIndex.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.text.TextUtils;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.adapter.PlaceOrderGoodsAdapter;

/**
 * 商品搜索结果中"选择规格"点击监听器
 */
class GoodsSearchSelectListener implements PlaceOrderGoodsAdapter.OnStandardClickListener {

    private final PlaceOrderActivity activity;

    GoodsSearchSelectListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStandardClick(int position) {
        if (activity.goodsList == null || activity.goodsList.size() <= position) {
            return;
        }

        GoodsSearchBean data = activity.goodsList.get(position);
        // Rows past the list end, null rows and rows without a matCode are ignored, and
        // selectedIndex keeps its old value.
        if (data == null || TextUtils.isEmpty(data.getMatCode())) {
            return;
        }

        /*
         * 记录选中项
         */
        activity.selectedIndex = position;

        activity.showSkuPanel(data.getMatCode());
    }
}
