package com.yc.onbus.erp.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that draws an ECharts chart. It loads the chart page from the app's assets
 * (echarts/echarts.html, a page with the ECharts script that defines loadEcharts(option)); once
 * that page has finished loading (the caller's WebViewClient.onPageFinished), setOption hands it
 * the option JSON, for example one built by tools.chart.ChartOptionBuilder. The line/area chart of
 * a remind panel; EchartBarView and EchartPieView are the bar and pie variants.
 */
public class EchartView extends WebView {
    static final String CHART_PAGE = "file:///android_asset/echarts/echarts.html";

    private boolean isFold;

    public EchartView(Context context) {
        super(context);
        init();
    }

    public EchartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EchartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        loadUrl(CHART_PAGE);
    }

    /**
     * A folded panel hides its chart; an unfolded one shows it.
     */
    public void setIsFold(boolean fold) {
        this.isFold = fold;
        setVisibility(fold ? GONE : VISIBLE);
    }

    public boolean isFold() {
        return isFold;
    }

    /**
     * Draws the chart described by option, an ECharts option object as JSON text. Empty text is
     * ignored.
     */
    public void setOption(String option) {
        if (TextUtils.isEmpty(option)) {
            return;
        }
        evaluateJavascript("loadEcharts(" + option + ")", null);
    }
}
