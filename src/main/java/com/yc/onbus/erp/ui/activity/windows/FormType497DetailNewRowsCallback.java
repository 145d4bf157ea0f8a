/*
 * Handles a page of detail rows for FormType497DetailActivityNew. On success it stops the progress
 * and refresh/load-more indicators and accepts a JSON array as new rows, while a JSON object's
 * "msg" is only toasted. The rows are appended to detailRows and copied into mainRows depending on
 * position and isRefresh. It then calls loadFormData with the original tag and flags whether or
 * not rows arrived, so that call sees the updated mainRows and rowEditable.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class FormType497DetailNewRowsCallback extends BaseObserver<JsonElement> {
    final FormType497DetailActivityNew activity;
    final int position;
    final boolean isRefresh;
    final boolean showEmptyTip;
    final String requestTag;

    FormType497DetailNewRowsCallback(FormType497DetailActivityNew fs, int i, boolean isFromScan, boolean z2, String requestTag) {
        this.activity = fs;
        this.position = i;
        this.isRefresh = isFromScan;
        this.showEmptyTip = z2;
        this.requestTag = requestTag;
    }

    @Override
    public void onSuccess(JsonElement res) {
        this.activity.dismissProgress();
        if (this.activity.refreshLayout != null) {
            this.activity.refreshLayout.finishRefresh();
            this.activity.refreshLayout.finishLoadMore();
        }
        JsonArray detailList = new JsonArray();
        // Any other reply, including a JsonObject, leaves detailList empty, so {"msg":"No data"}
        // toasts "No data" and then takes the empty branch below.
        if (res instanceof JsonArray) {
            detailList = res.getAsJsonArray();
        } else if (res instanceof JsonObject) {
            JsonObject result = res.getAsJsonObject();
            if (null != result) {
                JsonElement msgElement = result.get("msg");
                if (null != msgElement) {
                    String msg = msgElement.getAsString();
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.show(msg);
                    }
                }
            }
        }
        if (detailList.size() > 0) {
            this.activity.detailRows.addAll(detailList);
            // At position 497, or when isRefresh is set, mainRows is replaced with the filtered
            // new page. Otherwise mainRows is filled only while it is still empty, and rowEditable
            // is turned on.
            if (this.position == 497 || this.isRefresh) {
                if (this.activity.detailRows.size() > 0) {
                    // Only the new page in detailList is copied into mainRows, not everything
                    // accumulated in detailRows.
                    JsonArray onlySub = this.activity.deepCopyRows(detailList);
                    this.activity.clearMainRows();
                    this.activity.mainRows.addAll(onlySub);
                }
            } else {
                this.activity.rowEditable = true;
                if (null == this.activity.mainRows || this.activity.mainRows.size() == 0) {
                    JsonArray onlySub = this.activity.deepCopyRows(detailList);
                    this.activity.clearMainRows();
                    this.activity.mainRows.addAll(onlySub);
                }
            }
        } else {
            // With showEmptyTip set, pageNo is stepped back by one but never below zero, so 3
            // becomes 2 and 0 stays 0.
            if (this.showEmptyTip) {
                //加载了，没数据了
                ToastUtils.show("没有更多内容了~");
                if (this.activity.pageNo > 0) {
                    this.activity.pageNo--;
                }
            }
            // An empty result turns rowEditable off, except at position 497.
            if (this.position != 497) {
                this.activity.rowEditable = false;
            }
        }
        this.activity.loadFormData(this.requestTag, this.position, this.showEmptyTip, this.isRefresh);
    }

    /**
     * Only toasts the error and dismisses progress; the refresh indicators are not finished here
     * and loadFormData is not called.
     */
    @Override
    public void logError(String error) {
        try {
            super.logError(error);
            ToastUtils.show(error);
            this.activity.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
