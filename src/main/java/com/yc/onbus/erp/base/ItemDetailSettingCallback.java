/*
 * Fetches a function setting, parses it into a FunctionSettingBean and passes it with the key and
 * name to the holder's submitData. On every failure path, whether an empty reply, a failed parse,
 * an exception or a logged error, it shows a toast and calls requestCallback.onStart if a callback
 * is set.
 */
package com.yc.onbus.erp.base;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.ToastUtils;

class ItemDetailSettingCallback extends BaseObserver<JsonElement> {
    final FunctionItemHolder owner;
    final String key;
    final String name;

    ItemDetailSettingCallback(FunctionItemHolder holder, String keyStr, String nameStr) {
        owner = holder;
        key = keyStr;
        name = nameStr;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            if (jsonElement == null || jsonElement.isJsonNull()) {
                ToastUtils.show("执行过程中，获取9802设置信息失败！");
                if (owner.requestCallback != null) {
                    owner.requestCallback.onStart();
                }
                return;
            }
            // The element is serialised back to JSON text and then read into the bean with the
            // same shared Gson instance.
            String json = JsonUtils.gson.toJson(jsonElement);
            FunctionSettingBean bean = JsonUtils.gson.fromJson(json, FunctionSettingBean.class);
            if (bean != null) {
                owner.submitData(bean, key, name);
            } else {
                if (owner.requestCallback != null) {
                    owner.requestCallback.onStart();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("执行过程中，获取9802设置信息出错！");
            if (owner.requestCallback != null) {
                owner.requestCallback.onStart();
            }
        }
    }

    @Override
    public void logError(String er) {
        // After the base class logs the error, the same text is shown to the user and the holder's
        // request callback is signalled.
        super.logError(er);
        ToastUtils.show(er);
        if (owner.requestCallback != null) {
            owner.requestCallback.onStart();
        }
    }
}
