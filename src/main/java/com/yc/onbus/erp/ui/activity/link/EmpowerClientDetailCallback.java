/*
 * Turns a JSON reply into a state code and a message and acts on it. A null or non-object reply
 * shows an error toast. A missing or unreadable state shows the message through the activity.
 * State 0 with a non-empty data string loads that URL into the activity's clearButton with Glide.
 * Any exception is printed and swallowed.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Reply of mutual/getLogo.do for the binding being changed: {state, msg, data = logo URL}; the
 * logo is shown on state 0.
 */
class EmpowerClientDetailCallback extends BaseObserver<JsonElement> {

    final EmpowerClientChangedActivity activity;

    EmpowerClientDetailCallback(EmpowerClientChangedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            if (jsonElement == null || jsonElement.isJsonNull()) {
                ToastUtils.show("接口返回空");
                return;
            }
            if (!jsonElement.isJsonObject()) {
                ToastUtils.show("解析错误：" + jsonElement.toString());
                return;
            }
            JsonObject rootJson = jsonElement.getAsJsonObject();
            String msg = JsonUtils.getString(rootJson.get("msg"), "");
            // -1 also marks a missing, null or non-integer state, so a real state of -1 from the
            // server is handled the same way.
            int state = -1;
            JsonElement stateElement = rootJson.get("state");
            if (stateElement != null && !stateElement.isJsonNull()) {
                try {
                    state = stateElement.getAsInt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (state == -1) {
                activity.showMessage(TextUtils.isEmpty(msg) ? jsonElement.toString() : msg, true);
                return;
            }
            // Any state other than 0 or -1 ends here with nothing shown.
            if (state == 0) {
                String logo = JsonUtils.getString(rootJson.get("data"), "");
                if (!TextUtils.isEmpty(logo)) {
                    Glide.with(activity).load(logo).into(activity.clearButton);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
