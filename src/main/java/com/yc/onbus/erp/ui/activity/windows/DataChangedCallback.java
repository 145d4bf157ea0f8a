package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.yc.onbus.erp.ui.adapter.SearchDetailAdapter;

/**
 * Keeps each value of the search panel of FormType09Activity in paramMap under its key. A null or
 * empty value is stored as "", so the key stays present.
 */
class DataChangedCallback implements SearchDetailAdapter.OnFieldChangeListener {
    final FormType09Activity activity;

    DataChangedCallback(FormType09Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFieldChanged(String key, String value) {
        if (activity.paramMap == null || TextUtils.isEmpty(key)) {
            return;
        }
        activity.paramMap.put(key, TextUtils.isEmpty(value) ? "" : value);
    }
}
