package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * One page of rows of FormListActivity (gtGrid.do m=load). The rows are appended to the
 * dataArray the adapter was built on; a refresh has emptied it before the request. A first
 * page then loads the report links, as the other list screens do.
 */
class FormListPageCallback extends BaseObserver<JsonElement> {
    final FormListActivity activity;
    final boolean loadMore;

    FormListPageCallback(FormListActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(JsonElement result) {
        try {
            if (result != null && result.isJsonArray()) {
                JsonArray array = result.getAsJsonArray();
                if (array.size() > 0) {
                    activity.dataArray.addAll(array);
                } else if (loadMore) {
                    // Nothing more: the page counter goes back to the last page that had rows.
                    if (activity.pageNo > 0) {
                        activity.pageNo--;
                    }
                    ToastUtils.show("没有更多内容了~");
                }
                if (activity.listAdapter != null) {
                    activity.listAdapter.notifyDataSetChanged();
                }
                activity.adjustDialogWidth();
                if (!loadMore) {
                    // A fresh first page also fetches the report (print) links of the form.
                    activity.loadPrintLinks();
                }
            } else if (result != null && result.isJsonObject()) {
                JsonElement msgEle = ((JsonObject) result).get("msg");
                if (msgEle != null && !msgEle.isJsonNull() && !TextUtils.isEmpty(msgEle.getAsString())) {
                    activity.showMessage(msgEle.getAsString());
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
    public void logError(String message) {
        super.logError(message);
        activity.dismissProgress();
        activity.refreshLayout.finishRefresh();
        activity.refreshLayout.finishLoadMore();
    }
}
