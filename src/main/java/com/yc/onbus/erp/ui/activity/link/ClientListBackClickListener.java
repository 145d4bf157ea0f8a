package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Back button of the client list: closes it without a choice.
 */
class ClientListBackClickListener extends DebouncedClickListener {

    final EmpowerClientListActivity activity;

    ClientListBackClickListener(EmpowerClientListActivity activity) {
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
