package com.yc.onbus.erp.ui.activity.link;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Client search field: every edit reloads the first page with the text as the name filter.
 */
class ClientSearchWatcher implements TextWatcher {

    final EmpowerClientListActivity activity;

    ClientSearchWatcher(EmpowerClientListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.pageNum = 1;
        activity.loadClients(editable == null ? "" : editable.toString(), false);
    }
}
