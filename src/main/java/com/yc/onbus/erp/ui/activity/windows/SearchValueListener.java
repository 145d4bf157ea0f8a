/*
 * Copies each edited search field into FormType17Activity.paramMap under its key, storing an empty
 * string for a null or empty value; a change with an empty key, or one made while paramMap is
 * null, is dropped.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.yc.onbus.erp.ui.adapter.SearchDetailAdapter;

class SearchValueListener implements SearchDetailAdapter.OnValueChangeListener {
    final FormType17Activity activity;
    SearchValueListener(FormType17Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onValueChanged(String key, String value) {
        if (activity.paramMap == null || TextUtils.isEmpty(key)) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        activity.paramMap.put(key, value);
    }
}
