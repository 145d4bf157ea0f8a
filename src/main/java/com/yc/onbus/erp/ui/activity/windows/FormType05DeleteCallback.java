/*
 * Reports a FormType05Activity delete reply by the text of its "info" field. Text containing
 * "success" shows a success toast and triggers autoRefresh on the refresh layout when one exists.
 * Other non-empty text is shown as the failure reason. A null reply, a missing info field or empty
 * text falls through to a plain failure toast.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class FormType05DeleteCallback extends BaseObserver<JsonObject> {
    final FormType05Activity activity;

    FormType05DeleteCallback(FormType05Activity activity) {
        this.activity = activity;

    }

    @Override
    public void onSuccess(JsonObject data) {
        this.activity.dismissProgress();//移除加载进度

        if (data != null) {
            JsonElement element = data.get("info");
            if (element != null) {
                String obj = element.getAsString();

                if (!TextUtils.isEmpty(obj)) {
                    if (obj.contains("success")) {//删除成功
                        ToastUtils.show("删除成功！");
                        if (this.activity.refreshLayout != null) {
                            this.activity.refreshLayout.autoRefresh();
                        }
                    } else {//删除失败
                        ToastUtils.show("删除失败：" + obj);
                    }
                    // Returning here keeps the generic failure toast below for replies without
                    // usable info text.
                    return;
                }
            }
        }

        ToastUtils.show("删除失败");

    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
        this.activity.dismissProgress();//移除加载进度
        // Unlike a failed reply, a request error shows the error message text itself.
        ToastUtils.show("删除出错：" + msg);
    }
}
