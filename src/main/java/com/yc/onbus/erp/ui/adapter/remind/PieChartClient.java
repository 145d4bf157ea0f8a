package com.yc.onbus.erp.ui.adapter.remind;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonArray;

/**
 * Passes the pie data to the holder once the page has finished loading.
 */
class PieChartClient extends WebViewClient {
    final RemindAdapter.PieViewHolder holder;
    final String title;
    final JsonArray data;

    PieChartClient(RemindAdapter.PieViewHolder holder, String title, JsonArray data) {
        this.holder = holder;
        this.title = title;
        this.data = data;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        holder.loadPieData(title, data);
    }
}
