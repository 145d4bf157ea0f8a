/*
 * Only shows the company panel, and a tap while the panel is already visible does nothing. The
 * panel is hidden again by the company mask listener or by picking a company row.
 */
package com.yc.onbus.erp.ui.activity.link;


import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Company row of 关联供应商: opens the company list.
 */
class RelateCompanyClickListener extends DebouncedClickListener {

    final EmpowerSupplierRelateActivity activity;

    RelateCompanyClickListener(EmpowerSupplierRelateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        if (activity.companyPanel.getVisibility() == View.VISIBLE) {
            return;
        }
        activity.companyPanel.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onReset() {
    }
}
