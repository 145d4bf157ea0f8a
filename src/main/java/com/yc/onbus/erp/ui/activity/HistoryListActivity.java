/*
 * Shows the app's version history. initView requests it through getVersionHistory with an
 * AutoReconnector(2, 3000) retry. HistoryListCallback passes the array to showHistory, which
 * rebuilds the list with one inflated row per object, filling its version, date and content. The
 * empty view appears when no row was added, and the back arrow closes the screen.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * 历史版本 (from the system settings): the app's version history from versionHistory.do, a JSON
 * array of {version, date, content}, newest first, one entry per row.
 */
public class HistoryListActivity extends BaseActivity {

    /**
     * Container for the rows; it is emptied and refilled on each showHistory.
     */
    LinearLayout listLayout;
    TextView emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_list;
    }

    @Override
    public void loadData() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("历史版本");
        listLayout = findViewById(R.id.ll_history_list);
        emptyView = findViewById(R.id.tv_empty);
    }

    @Override
    public void initView() {
        ApiClient.getApi().getVersionHistory()
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HistoryListCallback(this));
    }

    final void showHistory(JsonArray entries) {
        // Old rows are removed first, so a second reply does not duplicate entries.
        listLayout.removeAllViews();
        for (JsonElement element : entries) {
            // Null or non-object entries add no row and do not count toward the empty check.
            if (element == null || !element.isJsonObject()) {
                continue;
            }
            JsonObject entry = element.getAsJsonObject();
            // Inflated against the container for its layout params but not attached; addView
            // attaches it.
            View row = getLayoutInflater().inflate(R.layout.item_history_list, listLayout, false);
            ((TextView) row.findViewById(R.id.tv_history_version)).setText(JsonUtils.getString(entry.get("version"), ""));
            ((TextView) row.findViewById(R.id.tv_history_date)).setText(JsonUtils.getString(entry.get("date"), ""));
            ((TextView) row.findViewById(R.id.tv_history_content)).setText(JsonUtils.getString(entry.get("content"), ""));
            listLayout.addView(row);
        }
        // Decided by the rows actually added, so an array holding only nulls still shows the empty
        // view.
        emptyView.setVisibility(listLayout.getChildCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class handles the click first; only the back arrow is handled here.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean isGroup) {
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {
    }
}
