/*
 * Defers chart drawing until the WebView page has loaded: when loading finishes it calls the chart
 * holder's loadEchartData with the position, title and data array captured at construction.
 */
package com.yc.onbus.erp.ui.adapter.remind;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonArray;

/**
 * Passes the chart data to the holder once the page has finished loading.
 */
class SectionWebViewClient extends WebViewClient {
    final RemindAdapter.EchartViewHolder holder;
    final int position;
    final String title;
    final JsonArray data;

    SectionWebViewClient(RemindAdapter.EchartViewHolder holder, int position, String title, JsonArray data) {
        this.holder = holder;
        this.position = position;
        this.title = title;
        this.data = data;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Each later page finish repeats this call with the same captured data.
        holder.loadEchartData(position, title, data);
    }
}
