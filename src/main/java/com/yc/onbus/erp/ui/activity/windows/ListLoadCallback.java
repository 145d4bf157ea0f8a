/*
 * Handles one page of FormType07Activity list data. Every reply first closes the progress and both
 * refresh-layout animations. A JSON array is appended to dataArray and sent to the adapter, as
 * added rows on load-more or as the whole set otherwise, and summary rows are then rendered. A
 * JSON object only toasts its msg. A failed request, or an empty load-more page, steps pageIndex
 * back by one.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class ListLoadCallback extends BaseObserver<JsonElement> {
    final FormType07Activity activity;
    /**
     * True when this reply is for the next page rather than a fresh first page.
     */
    final boolean loadMore;
    ListLoadCallback(FormType07Activity activity, boolean loadMore) { this.activity = activity; this.loadMore = loadMore; }
    @Override
    public void onSuccess(JsonElement element) {
        activity.dismissProgress();
        activity.refreshLayout.finishRefresh();
        activity.refreshLayout.finishLoadMore();
        // A refresh raises dataLoaded, so dynamic fields are requested once for that first reply
        // and then the flag is cleared.
        if (activity.dataLoaded) {
            activity.requestDynamicFields(activity.functionSetting, "", FormType07Activity.searchParams);
            activity.dataLoaded = false;
        }
        if (element instanceof JsonArray) {
            JsonArray array = element.getAsJsonArray();
            if (array != null && array.size() > 0) {
                activity.dataArray.addAll(array);
                if (loadMore){
                    // 加载更多:数据添加到原数据集尾部
                    activity.listAdapter.addData(array);
                } else {
                    // 重新设置数据源
                    activity.listAdapter.setData(activity.dataArray);
                    activity.loadPrintLinks();
                }
            } else {
                // An empty first page clears the adapter and reloads the print links. An empty
                // load-more page lowers pageIndex by one, for example from 3 back to 2, and shows
                // a no-more-content toast.
                if (!loadMore) {
                    activity.listAdapter.clearData();
                    activity.loadPrintLinks();
                } else if (loadMore) {
                    activity.pageIndex--;
                    ToastUtils.show("没有更多内容了~");
                }
            }
            // Runs for any array reply, empty or not, over the whole accumulated dataArray.
            activity.renderSummaryRows(activity.bottomBar, activity.dataArray, loadMore,
                    null,FormType07Activity.searchParams, true);
            activity.adjustDialogWidth();
        } else if (element instanceof JsonObject){
            JsonElement msgElement = ((JsonObject) element).get("msg");
            if (msgElement != null) {
                String msg = msgElement.getAsString();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
            }
        }
    }
    @Override
    public void logError(String message) {
        super.logError(message);
        activity.dismissProgress();
        activity.refreshLayout.finishRefresh();
        activity.refreshLayout.finishLoadMore();
        // Only a load-more failure steps pageIndex back.
        if (loadMore) {
            activity.pageIndex--;
        }
    }
}
