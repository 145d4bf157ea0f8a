/*
 * Handles one page of the supplier list for EmpowerSupplierListActivity, either a first page or an
 * appended page, depending on loadMore. After msg and state are parsed, a data array with items
 * replaces or extends both the activity's suppliers and the adapter. An empty array either ends
 * paging or shows the count view. Each failure path of a load-more request steps the activity's
 * pageNo back by one. The finally blocks stop the matching refresh or load-more animation of
 * refreshLayout whether the request succeeded or failed.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 @describe 列表获取回调
 */
class EmpowerSupplierListCallback extends BaseObserver<JsonElement> {
    final EmpowerSupplierListActivity activity;
    /**
     * True when this reply is for a further page appended to the list, false for the first page or
     * a refresh.
     */
    final boolean loadMore;

    EmpowerSupplierListCallback(EmpowerSupplierListActivity activity, boolean loadMore) {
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
            String message = "";
            JsonElement messageElement = object.get("msg");
            if (messageElement != null && !messageElement.isJsonNull()) {
                try {
                    message = messageElement.getAsString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int status = -1;
            JsonElement statusElement = object.get("state");
            if (statusElement != null && !statusElement.isJsonNull()) {
                try {
                    status = statusElement.getAsInt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (status == -1) {
                // If pageNo was 3 for a failed load-more, it drops back to 2.
                if (loadMore) activity.pageNo--;
                message = TextUtils.isEmpty(message) ? "获取信息失败：" + jsonElement.toString() : message;
                activity.showMessage(message, true);
                return;
            }

            JsonElement dataElement = object.get("data");
            if (dataElement != null && !dataElement.isJsonNull() && dataElement.isJsonArray()) {
                // Without an adapter the data is ignored, and pageNo keeps its value.
                if (activity.supplierAdapter != null) {
                    JsonArray array = dataElement.getAsJsonArray();
                    if (array.size() > 0) {
                        activity.countView.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        // A raw List, filled through the SupplierListType token.
                        List items = gson.fromJson(JsonUtils.gson.toJson(dataElement), new SupplierListType(this).getType());
                        if (activity.suppliers == null) {
                            activity.suppliers = new ArrayList<>();
                        }
                        // A first page replaces both the list and the adapter content; a further
                        // page appends the same items to both.
                        if (!loadMore) {
                            activity.suppliers.clear();
                            activity.suppliers.addAll(items);
                            activity.supplierAdapter.setSuppliers(activity.suppliers);
                        } else {
                            activity.suppliers.addAll(items);
                            activity.supplierAdapter.addSuppliers(items);
                        }
                    } else {
                        // An empty further page ends paging: pageNo is stepped back and a toast
                        // says there is no more data.
                        if (loadMore) {
                            activity.pageNo--;
                            ToastUtils.show("没有更多数据了");
                        } else {
                            // An empty first page clears the adapter and shows the count view in
                            // its place.
                            activity.supplierAdapter.clear();
                            activity.countView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // A missing or non-array data field counts as a failure, so a load-more page is
                // rolled back here too.
                if (loadMore) activity.pageNo--;
                message = TextUtils.isEmpty(message) ? "解析失败：" + jsonElement.toString() : message;
                activity.showMessage(message, true);
            }
        } catch (Exception e) {
            // Any parse or UI exception also rolls back a load-more page.
            if (loadMore) activity.pageNo--;
            e.printStackTrace();
        } finally {
            // Ends whichever refresh-layout animation this request started, on success and failure
            // alike.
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
            super.logError(errorMessage);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (loadMore) {
                // A network error rolls back a load-more page before the footer animation stops.
                activity.pageNo--;
                activity.refreshLayout.finishLoadMore();
            } else {
                activity.refreshLayout.finishRefresh();
            }
        }
    }

}
