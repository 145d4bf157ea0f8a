/*
 * Handles the chart-info reply for the type-18 chart screen. It copies the prime key and the sort
 * settings into the activity, then starts the search with the keyword and refresh flag captured at
 * construction. Sort values missing from the reply fall back to the caller-supplied items list.
 * Failures and errors dismiss the progress indicator so the screen is not left waiting.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;

import java.util.List;

class FormType18ChartInfoCallback extends BaseObserver<JsonObject> {
    final FormType18ChartActivity activity;
    final List items;
    final String keyword;
    final boolean refresh;

    FormType18ChartInfoCallback(FormType18ChartActivity activity, List items, String keyword, boolean refresh) {
        this.activity = activity;
        this.items = items;
        this.keyword = keyword;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(JsonObject json) {
        try {
            this.activity.primeKey = JsonUtils.getString(json.get("primeKey"), "");
            // The reply's "sortCols" is stored in tableName and "sortTypes" in sortText. A missing
            // key yields an empty string.
            this.activity.tableName = JsonUtils.getString(json.get("sortCols"), "");
            this.activity.sortText = JsonUtils.getString(json.get("sortTypes"), "");
            // Fallback applies only when sortCols is empty. For example, items ["code","desc"]
            // give tableName "code" and sortText "desc". With a single item, only tableName is
            // replaced and sortText keeps the reply's value.
            if (TextUtils.isEmpty(this.activity.tableName) && this.items != null) {
                if (this.items.size() > 0) {
                    this.activity.tableName = (String) this.items.get(0);
                }

                if (this.items.size() > 1) {
                    this.activity.sortText = (String) this.items.get(1);
                }
            }

            // The reply's "tableName" goes to extraText, not to tableName.
            this.activity.extraText = JsonUtils.getString(json.get("tableName"), "");
            // The search runs only after every field above is set, since it reads them.
            this.activity.searchWithConditions(this.keyword, this.refresh);
        } catch (Exception e) {
            e.printStackTrace();
            // An exception here means no search starts, so the progress indicator is closed
            // instead.
            this.activity.dismissProgress();
        }

    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
        this.activity.dismissProgress();
    }
}
