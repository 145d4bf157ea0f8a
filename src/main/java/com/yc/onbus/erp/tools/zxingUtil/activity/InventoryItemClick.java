/*
 * Handles a tap on an inventory list row: it looks up the row's bean, reads its form id and form
 * name, and passes both to saveScanRecord only when both are non-empty.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.text.TextUtils;

import com.yc.onbus.erp.bean.CreateInventoryBean;
import com.yc.onbus.erp.ui.adapter.CreateInventoryAdapter;

class InventoryItemClick implements CreateInventoryAdapter.OnItemClickListener  {
    final CaptureActivityScan activity;

    InventoryItemClick(CaptureActivityScan activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int pos) {
        // An index at or beyond the list size is ignored instead of throwing; for example, pos 3
        // with three items returns early.
        if (activity.inventoryItems == null || activity.inventoryItems.size() <= pos) {
            return;
        }
        CreateInventoryBean item = activity.inventoryItems.get(pos);
        if (item == null) {
            return;
        }
        String docCode = item.getFormid();
        String docName = item.getFormname();
        if (TextUtils.isEmpty(docCode)) {
            return;
        }
        if (TextUtils.isEmpty(docName)) {
            return;
        }
        // The chosen type becomes the scan document of the scanned code.
        activity.saveScanRecord(docCode, docName);
    }
}
