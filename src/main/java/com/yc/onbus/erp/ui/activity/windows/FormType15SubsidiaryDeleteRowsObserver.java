package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Result of deleting the selected subsidiary rows (deleteRows). Success needs an "info" containing "success"; the previous screen is told the data changed
 * (result 62) and the list reloads. Any other info is shown as the reason.
 */
class FormType15SubsidiaryDeleteRowsObserver extends BaseObserver<JsonObject> {

    final FormType15SubsidiaryActivity activity;

    FormType15SubsidiaryDeleteRowsObserver(FormType15SubsidiaryActivity activity) {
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
            if (activity.refreshLayout != null) {
                activity.refreshLayout.autoRefresh();
            }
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
