/*
 * Copies the search box text into SearchActivity.searchText after every edit, storing empty text
 * as an empty string.
 */
package com.yc.onbus.erp.clockin;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.yc.onbus.erp.ui.activity.search.SearchActivity;

class SearchTextWatcher implements TextWatcher {
    final FunctionSearchFragment owner;

    SearchTextWatcher(FunctionSearchFragment functionSearchFragment) {
        this.owner = functionSearchFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        SearchActivity searchActivity = (SearchActivity) owner.getActivity();
        // getActivity is null once the fragment is detached, so edits made then are dropped;
        // otherwise the host is assumed to be a SearchActivity.
        if (searchActivity == null) {
            return;
        }
        String text = editable.toString();
        // Either branch leaves searchText equal to the box's text, because empty text is written
        // as an empty string.
        if (!TextUtils.isEmpty(text)) {
            searchActivity.searchText = text;
        } else {
            searchActivity.searchText = "";
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
