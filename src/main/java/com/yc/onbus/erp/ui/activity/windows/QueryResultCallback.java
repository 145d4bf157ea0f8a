package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * One page of the query result of FormType18Activity (gtGrid.do m=func). A first page replaces
 * the list and loads the report (print) links; a further page is appended. An object reply
 * carries a message.
 */
class QueryResultCallback extends BaseObserver<JsonElement> {
    final FormType18Activity activity;
    final boolean loadMore;

    QueryResultCallback(FormType18Activity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(JsonElement element) {
        try {
            if (element != null && element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                if (!loadMore) {
                    // A first page starts from an empty list, in the same array the adapter holds.
                    while (activity.dataArray.size() > 0) {
                        activity.dataArray.remove(0);
                    }
                }
                if (array.size() > 0) {
                    activity.dataArray.addAll(array);
                } else if (loadMore) {
                    if (activity.pageNo > 0) {
                        activity.pageNo--;
                    }
                    ToastUtils.show("没有更多内容了~");
                }
                activity.adapter.setData(activity.dataArray);
                if (!loadMore) {
                    activity.requestPrintLinks();
                }
                activity.initStatusBar();
            } else if (element != null && element.isJsonObject()) {
                JsonElement msg = ((JsonObject) element).get("msg");
                if (msg != null && !msg.isJsonNull() && !TextUtils.isEmpty(msg.getAsString())) {
                    activity.showMessage(msg.getAsString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
            activity.refreshLayout.finishRefresh();
            activity.refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void logError(String message) {
        super.logError(message);
        activity.dismissProgress();
        activity.refreshLayout.finishRefresh();
        activity.refreshLayout.finishLoadMore();
    }
}
