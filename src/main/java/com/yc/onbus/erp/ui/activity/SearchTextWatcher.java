/*
 * Runs the activity's search after each edit of the search field, keeping keyword and the clear
 * button's visibility in step with the text.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final VerifySearchActivity activity;

    SearchTextWatcher(VerifySearchActivity verifySearchActivity) {
        activity = verifySearchActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.searchEdit != null) {
            String strContent = activity.searchEdit.getText().toString();
            if (strContent != null) {
                if (strContent.length() > 0) {
                    // Text made only of spaces is wiped. setText fires this watcher again with
                    // empty text, which then clears the keyword and searches if a keyword was set.
                    // Only the space character counts, so a tab is searched as is.
                    if (TextUtils.isEmpty(strContent.replace(" ", ""))) {
                        activity.searchEdit.setText("");
                        return;
                    }
                } else {
                    // An empty field with an already empty keyword needs no new search.
                    if (TextUtils.isEmpty(activity.keyword)) {
                        return;
                    }
                }
            }
        }

        String content = "";
        if (s != null) {
            content = s.toString();
        }
        if (TextUtils.isEmpty(content)) {
            activity.keyword = "";
            activity.clearButton.setVisibility(View.GONE);
        } else {
            activity.keyword = content;
            activity.clearButton.setVisibility(View.VISIBLE);
        }
        activity.search("0");
    }
}
