/*
 * Empties the supplier search box and hides its clear button when that button is tapped.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class SupplierSearchClearListener extends DebouncedClickListener {

    final EmpowerSupplierListActivity activity;

    SupplierSearchClearListener(EmpowerSupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        //清空内容，恢复数据
        activity.searchInput.setText("");
        // Hidden here directly, so the button disappears even if no text watcher reacts to the
        // empty text.
        activity.searchClearButton.setVisibility(View.GONE);
    }

    @Override
    protected void onReset() {

    }

}
