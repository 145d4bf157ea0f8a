/*
 * Maps a tapped row of the document-type list to its form id and hands that to submitDocument. The
 * row is looked up in the activity's inventoryBeans, so the adapter's positions must match that
 * list.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.yc.onbus.erp.bean.CreateInventoryBean;
import com.yc.onbus.erp.ui.adapter.CreateInventoryAdapter;

/**
 * Picking a document type turns the selected cart lines into a document of that form.
 */
class CreateInventoryClickListener implements CreateInventoryAdapter.OnItemClickListener {
    final ShoppingCartActivity activity;

    CreateInventoryClickListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // A null list, a position past the end, a null bean or an empty form id ends the tap
        // without any feedback.
        if (activity.inventoryBeans == null || activity.inventoryBeans.size() <= position) {
            return;
        }
        CreateInventoryBean bean = activity.inventoryBeans.get(position);
        if (bean == null || TextUtils.isEmpty(bean.getFormid())) {
            return;
        }
        activity.submitDocument(bean.getFormid());
    }
}
