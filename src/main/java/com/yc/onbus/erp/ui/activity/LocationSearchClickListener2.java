/*
 * Runs a debounced POI search from LocationSearchActivity's search box. Empty input only shows a
 * prompt. Otherwise the input is stored as currentCity, and searchPoi is called with an empty
 * second argument before poiSearch.searchPOIAsyn starts the search.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class LocationSearchClickListener2 extends DebouncedClickListener {
    private final LocationSearchActivity activity;

    LocationSearchClickListener2(LocationSearchActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onSingleClick(View v) {
        String input = "";
        if(activity.searchInput != null) {
            input = activity.searchInput.getText().toString();
        }

        if(TextUtils.isEmpty(input)) {
            activity.showMessage("请先输入搜索内容！");
            return;
        }

        activity.currentCity = input;
        activity.searchPoi(input,"");
        activity.poiSearch.searchPOIAsyn();
    }
}
