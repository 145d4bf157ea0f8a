/*
 * Copies each field edit from a SearchDetailAdapter into FormType497ListActivity's paramMap, keyed
 * by field title. A null or empty value is stored as an empty string. An edit is dropped while
 * paramMap is null or the title is empty.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.yc.onbus.erp.ui.adapter.SearchDetailAdapter;

class DetailValueListener implements SearchDetailAdapter.OnFieldChangeListener {

	final FormType497ListActivity activity;

	DetailValueListener(FormType497ListActivity formType497ListActivity) {
		this.activity = formType497ListActivity;
	}

	@Override
	public void onFieldChanged(String title, String value) {
		if (activity.paramMap == null || TextUtils.isEmpty(title)) {

			return;
		}
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		activity.paramMap.put(title, value);
	}
}
