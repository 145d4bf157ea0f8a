/*
 * Turns a tap on an inventory-creation row into an order request by passing that row's form id to
 * the goods detail screen's placeOrder.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.yc.onbus.erp.bean.CreateInventoryBean;
import com.yc.onbus.erp.ui.adapter.CreateInventoryAdapter;

class CreateInventoryItemClickListener implements CreateInventoryAdapter.OnItemClickListener {
    final GoodsDetailActivity activity;

    CreateInventoryItemClickListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // Positions past the end of the list, null rows and rows with an empty form id are
        // ignored, so placeOrder only receives a non-empty id.
        if (activity.inventoryList != null && activity.inventoryList.size() > position) {
            CreateInventoryBean createInventoryBean = activity.inventoryList.get(position);
            if (createInventoryBean == null) {
                return;
            }
            String formId = createInventoryBean.getFormid();
            if (TextUtils.isEmpty(formId)) {
                return;
            }
            activity.placeOrder(formId);
        }
    }
}
