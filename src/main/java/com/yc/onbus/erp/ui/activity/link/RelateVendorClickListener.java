package com.yc.onbus.erp.ui.activity.link;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Supplier row of 关联供应商: picks the supplier from the supplier list (result 51118 with vnd_code, vnd_name and its company and department).
 */
class RelateVendorClickListener extends DebouncedClickListener {

    final EmpowerSupplierRelateActivity activity;

    RelateVendorClickListener(EmpowerSupplierRelateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, EmpowerSupplierListActivity.class);
        intent.putExtra("is_select_mode", true);
        intent.putExtra("vnd_code", activity.vndCode);
        intent.putExtra("db_id", activity.dbId);
        activity.startActivityForResult(intent, 51118);
    }

    @Override
    protected void onReset() {
    }
}
