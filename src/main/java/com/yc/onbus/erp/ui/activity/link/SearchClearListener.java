/*
 * Click handler for the clear button of EmpowerSystemListActivity's search field. It empties the
 * input and hides the clear button itself until something shows it again.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class SearchClearListener extends DebouncedClickListener {
    final EmpowerSystemListActivity activity;
    SearchClearListener(EmpowerSystemListActivity activity){
        this.activity = activity;
    }
    @Override
    protected void onSingleClick(View v) {
        activity.searchInput.setText("");
        activity.clearButton.setVisibility(View.GONE);
    }

    @Override
    protected void onReset() {

    }
}
