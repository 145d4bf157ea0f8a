/*
 * Handles the client search response for ClientSearchActivity. It checks the JSON envelope (state,
 * data, msg), parses data into client beans, appends them to the activity's clientList and shows
 * them through initTipPopup. The paging position lives in activity.page, and failures or empty
 * pages past the first step it back. Both onError and onSuccess end by dismissing the progress
 * indicator and finishing a running load-more, whatever the outcome.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class ClientListCallback extends BaseObserver<JsonElement> {
    private final ClientSearchActivity activity;

    ClientListCallback(ClientSearchActivity activity){
        super();

        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        // Exceptions thrown by the base handler or the toast are only printed; the finally block
        // still stops the progress and the load-more.
        try {
            super.onError(e);

            ToastUtils.show("获取客户信息出错："+e.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }finally {
            activity.dismissProgress();
            if(activity.refreshLayout != null && activity.refreshLayout.isLoading()) {
                activity.refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            if(jsonElement == null) {
                ToastUtils.show("获取客户列表信息失败：接口返回空");
                return;
            }

            if(!jsonElement.isJsonObject()) {
                ToastUtils.show("获取客户列表信息失败："+jsonElement.toString());
                return;
            }

            JsonObject object = jsonElement.getAsJsonObject();
            if(object == null) {
                ToastUtils.show("获取客户列表信息失败：数据集为空");
                return;
            }

            JsonElement stateElement = object.get("state");
            JsonElement dataElement = object.get("data");
            JsonElement msgElement = object.get("msg");
            String message;
            // msg is optional: when it is missing, getAsString is called on null and throws, so
            // the whole response text becomes the message instead.
            try {
                message = msgElement.getAsString();
            } catch (Exception e) {
                message = jsonElement.toString();
            }

            if(stateElement == null || stateElement.isJsonNull()) {
                ToastUtils.show("获取客户列表信息失败：状态码为空");
                return;
            }

            // Any state other than 0 is a failure. Past the first page the page number drops back,
            // for example from 3 to 2, while page 1 stays at 1.
            if(stateElement.getAsInt() != 0) {
                if(activity.page > 1) activity.page--;
                activity.showMessage(message);
                return;
            }

            // Missing or non-array data counts as an empty result, the same as an empty array
            // further down.
            if(dataElement == null || !dataElement.isJsonArray()) {
                if(activity.page > 1) {
                    ToastUtils.show("没有更多数据了~", 0);
                    activity.page--;
                } else {
                    ToastUtils.show("搜索不到相关数据~", 0);
                    activity.initTipPopup();
                }
                return;
            }

            Gson gson = new Gson();
            // Gson reads the element type from ClientListTypeToken; a null result ends quietly,
            // with only the finally cleanup.
            List beans = gson.fromJson(dataElement.toString(),new ClientListTypeToken(this).getType());
            if(beans == null) {
                return;
            }

            int size = beans.size();
            // Results are appended rather than replacing the list, so earlier pages stay;
            // clientList is created on first use.
            if(size > 0) {
                if(activity.clientList == null) {
                    activity.clientList = new ArrayList<>();
                }

                activity.clientList.addAll(beans);

                activity.initTipPopup();
                return;
            }

            // An empty page 1 shows a no-results toast and still calls initTipPopup; an empty
            // later page only steps page back.
            if(activity.page > 1) {
                ToastUtils.show("没有更多数据了~", 0);
                activity.page--;
            } else {
                ToastUtils.show("搜索不到相关数据~", 0);
                activity.initTipPopup();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            activity.dismissProgress();
            if(activity.refreshLayout != null && activity.refreshLayout.isLoading()) {
                activity.refreshLayout.finishLoadMore();
            }
        }
    }
}
