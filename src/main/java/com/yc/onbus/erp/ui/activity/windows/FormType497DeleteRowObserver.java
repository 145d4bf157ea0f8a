package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Result of deleting one row of a FormType497 document. Success needs an "info" containing
 * "success"; the previous screen is told the data changed (result 62) and the form reloads.
 */
class FormType497DeleteRowObserver extends BaseObserver<JsonObject> {
    final FormType497DetailActivityNew activity;

    FormType497DeleteRowObserver(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        activity.dismissProgress();
        String info = "";
        if (jsonObject != null) {
            JsonElement infoElement = jsonObject.get("info");
            if (infoElement != null && !infoElement.isJsonNull()) {
                info = infoElement.getAsString();
            }
        }
        if (!TextUtils.isEmpty(info) && info.contains("success")) {
            ToastUtils.show("删除成功！");
            activity.setResult(62);
            activity.loadFormInfo(activity.formId);
        } else {
            ToastUtils.show(TextUtils.isEmpty(info) ? "删除失败" : "删除失败：" + info);
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.dismissProgress();
        super.onError(e);
    }
}
