/*
 * Closes the supplier list screen when its close control is tapped, by finishing the activity;
 * onReset has nothing to undo because no state is kept.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class SupplierListCloseListener extends DebouncedClickListener {

    final EmpowerSupplierListActivity activity;

    SupplierListCloseListener(EmpowerSupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.finish();
    }

    @Override
    protected void onReset() {

    }

}
