/*
 * Handles the server reply to deleting a type-05 document, and dismisses progress on both success
 * and error. A state of 0 shows a success toast, posts an EventBus message with flag 62 and closes
 * the activity. Any other state toasts the server's msg.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.EventMessageBean;
import com.yc.onbus.erp.tools.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Class: FormType05DocDeleteCallback
 */
class FormType05DocDeleteCallback extends BaseObserver<JsonElement> {

    final FormType05Activity activity;

    FormType05DocDeleteCallback(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        activity.dismissProgress();
        // A null or non-object reply ends here with no toast, and the activity stays open.
        if (jsonElement == null || !jsonElement.isJsonObject()) {
            return;
        }
        JsonObject result = jsonElement.getAsJsonObject();
        JsonElement stateElement = result.get("state");
        // A missing state becomes -1, so it falls into the failure branch.
        int state = stateElement != null ? stateElement.getAsInt() : -1;
        if (state == 0) {
            ToastUtils.show("删除成功");
            EventMessageBean messageBean = new EventMessageBean();
            messageBean.setFlag(62);
            EventBus.getDefault().post(messageBean);
            activity.finish();
        } else {
            JsonElement msgElement = result.get("msg");
            // A missing msg gives a failure toast with nothing after the prefix.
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
