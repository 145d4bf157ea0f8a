/*
 * Turns a tap on an inventory-form row into an order submission: the row's formid is looked up in
 * the detail activity's inventoryList and handed to submitOrder.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.text.TextUtils;

import com.yc.onbus.erp.bean.CreateInventoryBean;
import com.yc.onbus.erp.ui.adapter.CreateInventoryAdapter;

/**
 * 创建盘点单项点击监听器
 * 用于提交订单到指定的formId
 */
class CreateInventoryItemClickListener implements CreateInventoryAdapter.OnItemClickListener {

    private final PlaceOrderGoodsDetailActivity activity;

    CreateInventoryItemClickListener(PlaceOrderGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // Rows past the list end, null rows and rows with an empty formid are dropped without
        // feedback.
        if (activity.inventoryList == null || activity.inventoryList.size() <= position) {
            return;
        }

        CreateInventoryBean data = activity.inventoryList.get(position);
        if (data == null) {
            return;
        }
        
        String formId = data.getFormid();
        if (TextUtils.isEmpty(formId)) {
            return;
        }
        
        /*
         * 提交订单
         */
        activity.submitOrder(formId);
    }
}
