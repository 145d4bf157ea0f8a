/*
 * Handles one page of the client list for both refresh and load-more. On failure, a load-more
 * steps pageNum back, and the refresh or load-more animation stops in finally.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.link.EmpowerClientBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of mutual/get110203List.do: {state, msg, data[clients]}. The first page replaces the
 * list, a later one is appended; an empty later page steps the page back. The refresh or load-more
 * animation stops on every path.
 */
class ClientListCallback extends BaseObserver<JsonElement> {

    final EmpowerClientListActivity activity;
    /**
     * True for a following page, false for a refresh that replaces the list.
     */
    final boolean loadMore;

    ClientListCallback(EmpowerClientListActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            if (jsonElement == null || jsonElement.isJsonNull()) {
                ToastUtils.show("接口返回空");
                return;
            }
            if (!jsonElement.isJsonObject()) {
                ToastUtils.show("解析错误：" + jsonElement.toString());
                return;
            }
            JsonObject object = jsonElement.getAsJsonObject();
            String message = JsonUtils.getString(object.get("msg"), "");
            // Stays -1 when "state" is missing or unreadable; the parse error is only printed.
            int status = -1;
            JsonElement statusElement = object.get("state");
            if (statusElement != null && !statusElement.isJsonNull()) {
                try {
                    status = statusElement.getAsInt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only -1 counts as failure; any other state, e.g. 1, goes on to read "data".
            if (status == -1) {
                // Steps the page back so the next load-more asks for the same page again.
                if (loadMore) activity.pageNum--;
                activity.showMessage(TextUtils.isEmpty(message) ? "获取信息失败：" + jsonElement.toString() : message, true);
                return;
            }
            JsonElement dataElement = object.get("data");
            if (dataElement == null || !dataElement.isJsonArray()) {
                if (loadMore) activity.pageNum--;
                // Without a data array the server message is shown, or the raw reply when there is
                // none.
                activity.showMessage(TextUtils.isEmpty(message) ? "解析失败：" + jsonElement.toString() : message, true);
                return;
            }
            JsonArray array = dataElement.getAsJsonArray();
            // Created here so the first reply can fill it.
            if (activity.clientList == null) {
                activity.clientList = new ArrayList<>();
            }
            if (array.size() == 0) {
                if (loadMore) {
                    activity.pageNum--;
                    ToastUtils.show("没有更多数据了");
                } else {
                    // An empty first page clears both the list and the adapter and shows the empty
                    // view.
                    activity.clientList.clear();
                    activity.clientAdapter.clear();
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
                return;
            }
            activity.emptyView.setVisibility(View.GONE);
            // The anonymous TypeToken subclass keeps List<EmpowerClientBean> at runtime for Gson.
            List<EmpowerClientBean> items = JsonUtils.gson.fromJson(array, new TypeToken<List<EmpowerClientBean>>() {
            }.getType());
            if (!loadMore) {
                activity.clientList.clear();
                activity.clientList.addAll(items);
                // The adapter receives the same list object that was just refilled.
                activity.clientAdapter.setClients(activity.clientList);
            } else {
                activity.clientList.addAll(items);
                // Only the new items go to the adapter, while the activity's list gets them
                // appended.
                activity.clientAdapter.addClients(items);
            }
            // Reapplies the stored selection so it stays highlighted after a reload.
            if (!TextUtils.isEmpty(activity.cltCode)) {
                activity.clientAdapter.setSelectedClientCode(activity.cltCode);
            }
        } catch (Exception e) {
            // A parse failure on a later page also steps the page back.
            if (loadMore) activity.pageNum--;
            e.printStackTrace();
        } finally {
            // Runs on every return above, so the animation never keeps spinning.
            if (loadMore) {
                activity.refreshLayout.finishLoadMore();
            } else {
                activity.refreshLayout.finishRefresh();
            }
        }
    }

    @Override
    public void logError(String errorMessage) {
        try {
            // Even if the base logging throws, the page is stepped back and the animation stopped.
            super.logError(errorMessage);
        } finally {
            if (loadMore) {
                activity.pageNum--;
                activity.refreshLayout.finishLoadMore();
            } else {
                activity.refreshLayout.finishRefresh();
            }
        }
    }
}
