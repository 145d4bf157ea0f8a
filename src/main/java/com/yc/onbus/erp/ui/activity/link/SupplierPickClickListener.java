/*
 * Click handler that opens EmpowerSupplierListActivity in select mode to pick a new partner. The
 * result comes back to EmpowerSupplierChangedActivity's onActivityResult under request code 51118.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class SupplierPickClickListener extends DebouncedClickListener {

    final EmpowerSupplierChangedActivity activity;

    SupplierPickClickListener(EmpowerSupplierChangedActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, EmpowerSupplierListActivity.class);
        intent.putExtra("is_select_mode", true);
        // The current vendor code is sent as vnd_code only when it is non-empty; otherwise no such
        // extra is added.
        if (!TextUtils.isEmpty(activity.vendorCode)) {
            intent.putExtra("vnd_code", activity.vendorCode);
        }
        activity.startActivityForResult(intent, 51118);
    }

    @Override
    protected void onReset() {

    }
}
