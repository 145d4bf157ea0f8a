/*
 * Keeps the search screen in step with the search field after each edit. Only afterTextChanged
 * acts. When the trimmed text is empty, it hides the clear button, shows the history layout,
 * reloads the history and empties the goods list shown by the adapter. Any other text shows the
 * clear button.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

class SearchTextWatcher implements TextWatcher {
    final PlaceOrderSearchActivity activity;

    SearchTextWatcher(PlaceOrderSearchActivity activity) {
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
        if (editable == null) {
            return;
        }
        // Because of the trim, whitespace-only input is handled like an empty field.
        String searchKey = editable.toString().trim();
        if (TextUtils.isEmpty(searchKey)) {
            activity.clearSearchButton.setVisibility(View.GONE);
            activity.historyLayout.setVisibility(View.VISIBLE);

            activity.loadSearchHistory();

            // The list is emptied only when an adapter exists.
            if (activity.goodsAdapter != null) {
                // The list is created if null, so clear and updateGoods never receive null.
                if (activity.goodsList == null) {
                    activity.goodsList = new ArrayList<>();
                }
                activity.goodsList.clear();
                activity.goodsAdapter.updateGoods(activity.goodsList, -1);
            }

        } else {
            activity.clearSearchButton.setVisibility(View.VISIBLE);
        }
    }
}
