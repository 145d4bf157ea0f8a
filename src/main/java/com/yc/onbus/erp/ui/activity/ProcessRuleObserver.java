package com.yc.onbus.erp.ui.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Reply of delete180210 for ClockInRuleEditActivity ({state, msg}; state 0 is success). After a
 * delete the screen closes with RESULT_OK so the caller reloads its rules.
 */
class ProcessRuleObserver extends BaseObserver<JsonElement> {
    final ClockInRuleEditActivity activity;

    ProcessRuleObserver(ClockInRuleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement element) {
        activity.dismissProgress();
        String message = stateMessage(element);
        if (message != null) {
            activity.showMessage("删除失败：" + message);
            return;
        }
        ToastUtils.show("删除成功");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.dismissProgress();
    }

    /**
     * null for a success ({state:0} or a reply without state), else the text to show.
     */
    static String stateMessage(JsonElement element) {
        if (element == null || !element.isJsonObject()) {
            return element == null ? "接口返回空" : element.toString();
        }
        JsonObject object = element.getAsJsonObject();
        JsonElement state = object.get("state");
        JsonElement msg = object.get("msg");
        boolean ok = state == null || state.isJsonNull() ? (msg == null || msg.isJsonNull()) : state.getAsInt() == 0;
        if (ok) {
            return null;
        }
        String text = msg != null && !msg.isJsonNull() ? msg.getAsString() : "";
        return TextUtils.isEmpty(text) ? object.toString() : text;
    }
}
