/*
 * Handles a tap on a row's spec control in the search list: for an in-range row with a non-empty
 * material code it stores the row in selectedIndex and opens the SKU panel for that code.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.text.TextUtils;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.adapter.PlaceOrderGoodsAdapter;

class SearchItemClickListener implements PlaceOrderGoodsAdapter.OnStandardClickListener {

    final PlaceOrderSearchActivity activity;

    SearchItemClickListener(PlaceOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStandardClick(int position) {
        // 获取列表的数据
        if (activity.goodsList != null && activity.goodsList.size() > position) {
            GoodsSearchBean bean = activity.goodsList.get(position);
            if (bean != null && !TextUtils.isEmpty(bean.getMatCode())) {
                activity.selectedIndex = position;
                // 根据商品编码显示规格面板
                activity.showSkuPanel(bean.getMatCode());
            }
        }
    }
}
