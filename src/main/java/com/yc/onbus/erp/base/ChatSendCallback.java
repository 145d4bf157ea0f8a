/*
 * Handles the reply to a chat send by first dismissing the activity's progress indicator, then
 * either showing the server's text or clearing the input and asking the activity to reload the
 * history for the stored command key and group name.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Reply of addMsg.do: a reply without msg (or state 0) is a sent message; the input is emptied and
 * the messages of the document are loaded again. A msg otherwise is shown.
 */
class ChatSendCallback extends BaseObserver<JsonElement> {
    final BaseActivity activity;
    final String commandKey;
    final String groupName;
    final EditText searchEt;

    ChatSendCallback(BaseActivity activity, String commandKey, String groupName, EditText searchEt) {
        this.activity = activity;
        this.commandKey = commandKey;
        this.groupName = groupName;
        this.searchEt = searchEt;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        activity.dismissProgress();
        try {
            if (jsonElement != null && jsonElement.isJsonObject()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                // A reply without "state" keeps 0, so it counts as sent even when msg is present.
                int state = 0;
                if (jsonObject.has("state")) {
                    state = JsonUtils.getInt(jsonObject.get("state"), 0);
                }
                String msg = JsonUtils.getString(jsonObject.get("msg"), "");
                // For example, state 1 with msg "x" shows "x" and keeps the typed text, while
                // state 1 with an empty msg still clears and reloads.
                if (state != 0 && !TextUtils.isEmpty(msg)) {
                    activity.showMessage(msg);
                    return;
                }
            }
            if (searchEt != null) {
                searchEt.setText("");
            }
            activity.loadChatHistory(commandKey, groupName);
        } catch (Exception e) {
            // Failures are only printed, and progress was already dismissed before the try.
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String message) {
        super.logError(message);
        // The network failure path also dismisses progress before the toast.
        activity.dismissProgress();
        ToastUtils.show("发送失败：" + message);
    }
}
