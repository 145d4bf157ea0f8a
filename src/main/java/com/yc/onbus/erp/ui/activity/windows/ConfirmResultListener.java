/*
 * Handles the server reply to a confirm request made from FormType05Activity and turns it into a
 * toast, a message dialog or a confirm dialog. onSuccess reads an integer "state" and a string
 * "info". When info is empty it falls back to "msg" and state; otherwise it looks for "success", a
 * data-check error marker, or an error text split by "#|#". On success it leaves confirm mode,
 * hides the confirm buttons, asks the refresh layout to reload and posts a refresh event on the
 * default EventBus.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.EventMessageBean;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.activity.VerifyListActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;

/**
 * Observer given to the confirm request; it keeps the activity so it can change that activity's
 * confirm state and views.
 */
class ConfirmResultListener extends BaseObserver<JsonObject> {
    final FormType05Activity activity;

    ConfirmResultListener(FormType05Activity activity) {
        this.activity = activity;
    }

    /**
     * The inner catch swallows parsing errors, such as getAsString throwing on a non-primitive
     * "info", so the method never throws to the caller.
     */
    @Override // com.yc.onbus.erp.api.BaseObserver
    public void onSuccess(JsonObject jsonObject) {
        try {
            try {
                if (jsonObject == null) {
                    this.activity.showMessage("确认失败，接口返回空");
                } else {
                    // -1 stands for a missing or JSON-null "state", so it can never match the
                    // success value 0.
                    int state = -1;
                    JsonElement stateElement = jsonObject.get("state");
                    if (stateElement != null && !stateElement.isJsonNull()) {
                        state = stateElement.getAsInt();
                    }
                    JsonElement infoElement = jsonObject.get("info");
                    String message = "";
                    // A null or JSON-null "info" becomes an empty string, which sends the reply to
                    // the msg/state branch below.
                    String info = (infoElement == null || infoElement.isJsonNull()) ? "" : infoElement.getAsString();
                    if (TextUtils.isEmpty(info)) {
                        // "msg" is read only when info is empty; a JSON-null or empty msg leaves
                        // message empty, so a default text is shown instead.
                        if (jsonObject.has("msg")) {
                            JsonElement msgElement = jsonObject.get("msg");
                            if (msgElement != null && !msgElement.isJsonNull()) {
                                String msgText = msgElement.getAsString();
                                message = TextUtils.isEmpty(msgText) ? "" : msgText;
                            }
                        }
                        // State 0 means success: {"state":0,"msg":""} shows the default success
                        // toast and runs the refresh steps. Any other state, including the -1
                        // default, shows msg or the default failure text.
                        if (state == 0) {
                            ToastUtils.show(TextUtils.isEmpty(message) ? "操作成功" : message);
                            this.activity.confirmMode = false;
                            this.activity.confirmButtonLayout.setVisibility(View.GONE);
                            if (this.activity.refreshLayout != null) {
                                this.activity.refreshLayout.autoRefresh();
                            }
                            // The event post has its own try, so an EventBus failure still reaches
                            // the return; screens listening for REFRESH_FLAG reload on this event.
                            try {
                                EventMessageBean refreshEvent = new EventMessageBean();
                                refreshEvent.setFlag(VerifyListActivity.REFRESH_FLAG);
                                EventBus.getDefault().post(refreshEvent);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        this.activity.showMessage(TextUtils.isEmpty(message) ? "操作失败" : message);
                        return;
                    }
                    // This check runs before the error branches, so an info string that holds both
                    // "success" and an error marker counts as success.
                    if (info.contains("success")) {
                        ToastUtils.show("确认成功！");
                        this.activity.confirmMode = false;
                        this.activity.confirmButtonLayout.setVisibility(View.GONE);
                        if (this.activity.refreshLayout != null) {
                            this.activity.refreshLayout.autoRefresh();
                        }
                        try {
                            EventMessageBean refreshEvent = new EventMessageBean();
                            refreshEvent.setFlag(VerifyListActivity.REFRESH_FLAG);
                            EventBus.getDefault().post(refreshEvent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (!TextUtils.isEmpty(info)) {
                        // The marker is matched on the lower-cased text, so "DataCheckErro" and
                        // "DATACHECKERRO" both qualify.
                        if (info.toLowerCase().contains("datacheckerro")) {
                            int markerIndex = info.indexOf("#|#");
                            // refreshOnConfirm stays true on this path; it is passed as the dialog flag with
                            // DialogRefreshCallback.
                            boolean refreshOnConfirm = true;
                            if (markerIndex != -1) {
                                // The payload is everything after the first "#|#", which is three
                                // characters long, hence the +3: "dataCheckErro#|#[...]" gives
                                // "[...]".
                                String payload = info.substring(info.indexOf("#|#") + 3);
                                if (!TextUtils.isEmpty(payload)) {
                                    // Backslashes are stripped so that escaped quotes in the
                                    // payload can be read as plain JSON.
                                    if (payload.contains("\\")) {
                                        payload = payload.replace("\\", "");
                                    }
                                    if (!TextUtils.isEmpty(payload)) {
                                        // A payload wrapped in [ ] is parsed as an array.
                                        // Otherwise it is cut at the next "#|#", so "a#|#text#|#b"
                                        // shows "text". Without a second marker message stays empty
                                        // and the raw info is shown.
                                        if (!payload.startsWith("[") || !payload.endsWith("]")) {
                                            if (payload.contains("#|#")) {
                                                message = payload.substring(0, payload.indexOf("#|#"));
                                            }
                                        } else {
                                            // The parsed result is used only when it is a JSON
                                            // array; anything else falls through to the plain
                                            // message dialog below.
                                            JsonElement parsed = JsonUtils.parse(payload);
                                            if (parsed != null && parsed.isJsonArray()) {
                                                JsonArray messages = parsed.getAsJsonArray();
                                                if (messages != null) {
                                                    // message collects each non-empty "infomessage"
                                                    // followed by a newline, so two elements with "A"
                                                    // and "B" give "A\nB\n".
                                                    Iterator<JsonElement> it = messages.iterator();
                                                    boolean canContinue = true;
                                                    while (it.hasNext()) {
                                                        JsonElement element = it.next();
                                                        if (element != null && element.isJsonObject()) {
                                                            JsonObject messageObject = element.getAsJsonObject();
                                                            if (messageObject != null && messageObject.has("infomessage")) {
                                                                JsonElement infoMessageElement = messageObject.get("infomessage");
                                                                if (infoMessageElement != null) {
                                                                    String infoMessage = infoMessageElement.getAsString();
                                                                    if (!TextUtils.isEmpty(infoMessage)) {
                                                                        message = message + infoMessage + "\n";
                                                                    }
                                                                }
                                                            }
                                                            // Any element with errorflag 1 sets canContinue false.
                                                            // Non-numeric flags are logged and ignored.
                                                            if (messageObject != null && messageObject.has("errorflag")) {
                                                                JsonElement errorFlagElement = messageObject.get("errorflag");
                                                                if (errorFlagElement != null) {
                                                                    try {
                                                                        if (errorFlagElement.getAsInt() == 1) {
                                                                            canContinue = false;
                                                                        }
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // A non-empty array goes to showMessageArray with canContinue
                                                    // as its flag. An empty array falls through to the
                                                    // plain dialog with the raw info.
                                                    if (messages.size() > 0) {
                                                        this.activity.showMessageArray(messages, false, new DialogConfirmCallback(this, canContinue), canContinue);
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Falls back to the whole info string when no payload text was pulled
                            // out, for example when the reply has no "#|#" marker.
                            if (TextUtils.isEmpty(message)) {
                                message = info;
                            }
                            this.activity.showMessage(message, false, new DialogRefreshCallback(this, refreshOnConfirm), refreshOnConfirm);
                        } else {
                            // split takes a regex, so the pipe is escaped. For other errors that
                            // contain "error", the text between the first and second marker is
                            // shown: "error#|#Bad qty#|#x" shows "Bad qty". With no marker the
                            // full info is shown.
                            if (info.contains("error") && info.split("#\\|#") != null && info.split("#\\|#").length > 1) {
                                info = info.split("#\\|#")[1];
                            }
                            this.activity.showConfirmDialog("确认失败：" + info, false, null);
                        }
                    } else {
                        ToastUtils.show("确认失败：" + jsonObject.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // The finally runs after every exit from onSuccess, including the early returns above,
            // so the progress indicator is never left showing after a reply.
            this.activity.dismissProgress();
        }
    }

    /**
     * On a request error the base class logs the message first; then the progress indicator is
     * closed and the message is toasted with a "confirm error" prefix.
     */
    @Override // com.yc.onbus.erp.api.BaseObserver
    public void logError(String message) {
        super.logError(message);
        this.activity.dismissProgress();
        ToastUtils.show("确认出错：" + message);
    }
}
