/*
 * Handles a tap on a row of the type dialog. The row's type is read from the activity's
 * inventoryList, the dialog closes, and submitOrder runs with that type's form id.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.text.TextUtils;

import com.yc.onbus.erp.bean.CreateInventoryBean;
import com.yc.onbus.erp.ui.adapter.CreateInventoryAdapter;

/**
 * A document type picked in the order scanner's type dialog: the selected cart lines are ordered
 * as that form.
 */
class CreateInventoryClickListener implements CreateInventoryAdapter.OnItemClickListener {
    final CaptureActivityPlaceOrder activity;

    CreateInventoryClickListener(CaptureActivityPlaceOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // A missing list or an out-of-range row returns silently.
        if (activity.inventoryList == null || position < 0 || position >= activity.inventoryList.size()) {
            return;
        }
        CreateInventoryBean type = activity.inventoryList.get(position);
        // A type without a form id is ignored and the dialog stays open.
        if (type == null || TextUtils.isEmpty(type.getFormid())) {
            return;
        }
        if (activity.inventoryDialog != null) {
            activity.inventoryDialog.dismiss();
        }
        activity.submitOrder(type.getFormid());
    }
}
