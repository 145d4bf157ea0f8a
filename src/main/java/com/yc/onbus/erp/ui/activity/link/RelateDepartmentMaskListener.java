/*
 * Hides the department panel on a debounced tap of the mask. ccCode, ccName and the adapter
 * selection keep whatever was chosen before.
 */
package com.yc.onbus.erp.ui.activity.link;


import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Mask around the department list: closes it.
 */
class RelateDepartmentMaskListener extends DebouncedClickListener {

    final EmpowerSupplierRelateActivity activity;

    RelateDepartmentMaskListener(EmpowerSupplierRelateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.departmentPanel.setVisibility(View.GONE);
    }

    @Override
    protected void onReset() {
    }
}
