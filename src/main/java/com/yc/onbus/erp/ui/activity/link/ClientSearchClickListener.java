package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Search button of the client list: reloads the first page with the typed name.
 */
class ClientSearchClickListener extends DebouncedClickListener {

    final EmpowerClientListActivity activity;

    ClientSearchClickListener(EmpowerClientListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.pageNum = 1;
        activity.loadClients(activity.searchEditText.getText().toString(), false);
    }

    @Override
    protected void onReset() {
    }
}
