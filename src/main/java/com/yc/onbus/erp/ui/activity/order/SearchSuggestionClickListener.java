/*
 * Runs a goods search for one suggestion when it is tapped, after writing the suggestion into the
 * search box.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class SearchSuggestionClickListener extends DebouncedClickListener {

    final PlaceOrderSearchActivity activity;
    final String text;

    SearchSuggestionClickListener(PlaceOrderSearchActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    protected void onSingleClick(View v) {
        //搜索
        if (activity.searchInput != null) {
            activity.searchInput.setText(text);
            activity.searchInput.setSelection(text.length());
        }
        // The search runs even when there is no search box, using the stored text directly.
        activity.searchGoods(text);
    }

    @Override
    protected void onReset() {

    }

}
