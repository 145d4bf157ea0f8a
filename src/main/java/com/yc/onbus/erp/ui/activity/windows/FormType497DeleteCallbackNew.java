/*
 * Handles the reply to deleting a type-497 detail record, dismissing progress first. A state of 0
 * shows a success toast, sets result code 62 and finishes the activity. Any other state toasts the
 * server's msg.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Class: FormType497DeleteCallbackNew
 */
class FormType497DeleteCallbackNew extends BaseObserver<JsonElement> {

    final FormType497DetailActivityNew activity;

    FormType497DeleteCallbackNew(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        activity.dismissProgress();
        // A null or non-object reply ends with no toast, and the activity stays open.
        if (jsonElement == null || !jsonElement.isJsonObject()) {
            return;
        }
        JsonObject result = jsonElement.getAsJsonObject();
        JsonElement stateElement = result.get("state");
        // A missing state is read as -1, which falls into the failure branch.
        int state = stateElement != null ? stateElement.getAsInt() : -1;
        if (state == 0) {
            ToastUtils.show("删除成功");
            activity.setResult(62);
            activity.finish();
        } else {
            JsonElement msgElement = result.get("msg");
            String msg = msgElement != null ? msgElement.getAsString() : "";
            ToastUtils.show("删除失败：" + msg);
        }
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
        activity.dismissProgress();
    }
}
