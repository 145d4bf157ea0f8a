/*
 * A WebViewClient that holds an index, name and JSON array and passes them to the bar view
 * holder's loadBarData only once the WebView reports its page has finished loading.
 */
package com.yc.onbus.erp.ui.adapter.remind;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonArray;

class PageFinishedClient extends WebViewClient {

    final RemindAdapter.BarViewHolder callback;
    final int index;
    final String name;
    final JsonArray data;

    PageFinishedClient(RemindAdapter.BarViewHolder callback, int index, String name, JsonArray data) {
        this.callback = callback;
        this.index = index;
        this.name = name;
        this.data = data;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // This runs on every page finish, so a reload calls loadBarData again with the same
        // captured values.
        callback.loadBarData(index, name, data);

    }
}
