/*
 * Handles a page of list data for the list screen. Each success first clears the progress and
 * refresh indicators and, when viewReady is set, requests the dynamic fields. A JSON array result
 * then either rebuilds the form and item views on refresh or is appended to or set into the
 * adapter otherwise. A JSON object carrying a msg is shown as a toast. The isRefresh and
 * isLoadMore flags, fixed at construction, pick the branch.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

import java.io.Serializable;
import java.util.Map;

class ListDataCallback extends BaseObserver<JsonElement> {
    final FormType10Activity activity;
    final boolean isRefresh;
    final boolean isLoadMore;

    ListDataCallback(FormType10Activity activity, boolean isRefresh, boolean isLoadMore) {
        this.activity = activity;
        this.isRefresh = isRefresh;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onSuccess(JsonElement result) {
        JsonElement msgElement;
        this.activity.dismissProgress();
        this.activity.refreshLayout.finishRefresh();
        this.activity.refreshLayout.finishLoadMore();
        // viewReady is cleared after the request, so the dynamic fields are requested once each
        // time the flag is set.
        if (this.activity.viewReady) {
            this.activity.requestDynamicFields(this.activity.functionSetting, "", FormType10Activity.formValues);
            this.activity.viewReady = false;
        }
        if (result instanceof JsonArray) {
            JsonArray dataArray = result.getAsJsonArray();
            if (dataArray != null && dataArray.size() > 0) {
                if (this.isRefresh) {
                    // dataReady marks the first refresh. Only then are the launch intent's
                    // otherInfo map values used to fill the form, and applyDefaultDates may
                    // replace the view build. Later refreshes just fill the form and rebuild the
                    // views.
                    if (this.activity.dataReady) {
                        Map paramMap = null;
                        Serializable paramObject = this.activity.getIntent().getSerializableExtra("otherInfo");
                        if (paramObject != null && (paramObject instanceof Map)) {
                            Map paramMap2 = (Map) paramObject;
                            paramMap = paramMap2;
                        }
                        if (paramMap != null && paramMap.size() > 0) {
                            this.activity.fillFormValues(dataArray, paramMap);
                        } else {
                            this.activity.fillFormValues(dataArray, null);
                        }
                        this.activity.emptyView.setVisibility(View.VISIBLE);
                        this.activity.dataReady = false;
                        // When applyDefaultDates returns true, buildItemViews is skipped here.
                        if (!this.activity.applyDefaultDates(this.activity.functionSetting)) {
                            this.activity.buildItemViews(false);
                        }
                    } else {
                        this.activity.fillFormValues(dataArray, null);
                        this.activity.buildItemViews(false);
                    }
                    this.activity.initStatusBar();
                } else {
                    // Non-refresh pages are always added to listData. The adapter then either gets
                    // only the new page appended or is reset to the full accumulated list.
                    this.activity.listData.addAll(dataArray);
                    if (this.isLoadMore) {
                        this.activity.listAdapter.appendData(dataArray);
                    } else {
                        this.activity.listAdapter.setData(this.activity.listData);
                    }
                }
            } else if (this.isLoadMore) {
                // For an empty page, load-more shows a toast, a plain reload clears the adapter,
                // and a refresh only reinitializes the status bar.
                ToastUtils.showToast("没有更多内容了~");
            } else if (!this.isRefresh) {
                this.activity.listAdapter.clearData();
                this.activity.initStatusBar();
            } else {
                this.activity.initStatusBar();
            }
            this.activity.adjustDialogWidth();
        } else if ((result instanceof JsonObject) && (msgElement = ((JsonObject) result).get("msg")) != null) {
            String message = msgElement.getAsString();
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showToast(message);
            }
        }
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
        // Errors also hide the progress indicator and stop both refresh indicators.
        this.activity.dismissProgress();
        this.activity.refreshLayout.finishRefresh();
        this.activity.refreshLayout.finishLoadMore();
    }
}
