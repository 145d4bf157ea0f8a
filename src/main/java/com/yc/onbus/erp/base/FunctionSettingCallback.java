/*
 * Observer for the function-settings request. It converts the JSON reply into a
 * FunctionSettingBean and passes the bean to the holder's loadFunction, together with the function
 * id and type given at construction.
 */
package com.yc.onbus.erp.base;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Parses the settings reply and hands it to the holder; every path that does not reach
 * loadFunction reports onFinished.
 */
class FunctionSettingCallback extends BaseObserver<JsonElement> {

    final FunctionBaseHolder host;
    final String funcId;
    final String funcType;

    FunctionSettingCallback(FunctionBaseHolder outerHost, String funcId, String funcType) {
        this.host = outerHost;
        this.funcId = funcId;
        this.funcType = funcType;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            // A null or JSON-null reply shows a toast and then falls through to onFinished. A bean
            // that parses to null reaches onFinished without any toast.
            if (jsonElement == null || jsonElement.isJsonNull()) {
                ToastUtils.show("执行过程中，获取9802设置信息失败！");
            } else {
                // The element is serialized back to text and parsed again with the shared Gson
                // instance, so any parse failure lands in the catch below.
                String jsonStr = JsonUtils.gson.toJson(jsonElement);
                FunctionSettingBean settingBean = JsonUtils.gson.fromJson(jsonStr, FunctionSettingBean.class);
                if (settingBean != null) {
                    host.loadFunction(settingBean, funcId, funcType);
                    // Returning here skips the onFinished call below.
                    return;
                }
            }
            if (host.pageListener != null) {
                host.pageListener.onFinished();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("执行过程中，获取9802设置信息出错！");
            if (host.pageListener != null) {
                host.pageListener.onFinished();
            }
        }
    }

    @Override
    public void logError(String message) {
        // A request error shows its message as a toast and also releases the page listener.
        super.logError(message);
        ToastUtils.show(message);
        if (host.pageListener != null) {
            host.pageListener.onFinished();
        }
    }
}
