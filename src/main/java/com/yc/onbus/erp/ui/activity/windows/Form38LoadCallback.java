/*
 * Appends one page of rows to a FormType38Activity and rebuilds its summary view. On a response
 * while the initialized flag is set, it first requests the dynamic fields and then clears the
 * flag. Array replies extend dataArray, while object replies only show their msg. The progress
 * indicator and both the refresh and load-more animations are stopped on success, failure and
 * exceptions alike.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class Form38LoadCallback extends BaseObserver<JsonElement> {
    final FormType38Activity activity;

    final boolean loadMore;

    Form38LoadCallback(FormType38Activity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(JsonElement result) {
        try {
            if (activity.initialized) {
                activity.requestDynamicFields(activity.functionSetting, "", activity.queryParams);
                activity.initialized = false;
            }
            if (result instanceof JsonArray) {
                JsonArray array = result.getAsJsonArray();
                if (array != null && array.size() > 0) {
                    activity.dataArray.addAll(array);
                } else {
                    // An empty page shows a warning only when paging further. On a first load it
                    // just renders the empty data.
                    if (loadMore){
                        if (loadMore)
                            ToastUtils.show("没有更多内容了~");
                    }
                }
                // Rendering runs even for an empty page, so the summary always reflects the
                // current dataArray.
                activity.renderSummaryRows(activity.btnFilterReset, activity.dataArray, loadMore, null, activity.queryParams,true);
                activity.adjustDialogWidth();
            } else if (result instanceof JsonObject) {
                JsonObject objectData = (JsonObject) result;
                JsonElement msgEle = objectData.get("msg");
                if (msgEle != null) {
                    String msg = msgEle.getAsString();
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.show(msg);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            activity.dismissProgress();
            activity.refreshLayout.finishRefresh();
            activity.refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void logError(String res) {
        super.logError(res);
        activity.dismissProgress();
        activity.refreshLayout.finishRefresh();
        activity.refreshLayout.finishLoadMore();
    }
}
