/*
 * Observer for a scan or lookup request in FormType497DetailActivityNew. An array result is
 * applied to the row through applyRowChange, and when there is more than one match a toast also
 * asks for manual selection. An object result shows its msg text as a toast.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class FormType497NewJsonCallback extends BaseObserver<JsonElement> {
    final FormType497DetailActivityNew owner;

    FormType497NewJsonCallback(FormType497DetailActivityNew activity) {
        this.owner = activity;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        if (jsonElement instanceof JsonArray) {
            JsonArray result = (JsonArray) jsonElement;
            //查询结果的解读方式。
            if (result != null) {
                // An empty array changes nothing. For one or more matches the whole array is
                // passed, so with three matches applyRowChange still receives all three.
                if (result.size() == 1) {
                    //获取行对象的数据
                    owner.applyRowChange(result);
                } else if (result.size() > 1) {
                    owner.applyRowChange(result);
                    ToastUtils.show("扫描结果数量大于1，请点击放大镜按钮使用手动选择功能！");
                }
            }
        } else if (jsonElement instanceof JsonObject) {
            JsonObject result = (JsonObject) jsonElement;
            JsonElement element = result.get("msg");
            if (element != null) {
                // getAsString throws if msg is a JSON null or an object or array.
                String msg = element.getAsString();
                if (!TextUtils.isEmpty(msg)) {
                    //弹出提示信息。
                    ToastUtils.show(msg);
                }
            }
        }
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
    }
}
