/*
 * Hides the company panel on a debounced tap of the mask. The chosen company and department are
 * left as they were, and onReset has nothing to undo.
 */
package com.yc.onbus.erp.ui.activity.link;


import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Mask around the company list: closes it.
 */
class RelateCompanyMaskListener extends DebouncedClickListener {

    final EmpowerSupplierRelateActivity activity;

    RelateCompanyMaskListener(EmpowerSupplierRelateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.companyPanel.setVisibility(View.GONE);
    }

    @Override
    protected void onReset() {
    }
}
