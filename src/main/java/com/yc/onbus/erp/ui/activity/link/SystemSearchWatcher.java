package com.yc.onbus.erp.ui.activity.link;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Search field of 已授权系统列表: the clear button shows while there is text, and the tab shown
 * is filtered by it.
 */
class SystemSearchWatcher implements TextWatcher {

    final EmpowerSystemListActivity activity;

    SystemSearchWatcher(EmpowerSystemListActivity activity) {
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
        String text = editable == null ? "" : editable.toString();
        activity.clearButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        activity.searchCurrentTab();
    }
}
