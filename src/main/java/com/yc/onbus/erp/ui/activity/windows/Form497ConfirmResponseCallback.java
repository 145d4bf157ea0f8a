/*
 * Turns the server's reply to a confirm request on the form-497 detail screen into either a reload
 * of the form or a message for the user. The numeric "state" and the "info" string pick the
 * branch. On a success, it updates the activity's paging and selection, reloads the form and posts
 * a refresh event for the verify list. A "datacheckerro" info carries a payload after "#|#". That
 * payload is either a JSON array of entries with infomessage and errorflag, or plain text, and it
 * is shown with a listener that gets a canContinue flag. Any other info is shown as a failure
 * dialog. The finally block dismisses the progress unless a reload has started.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;
import android.util.Base64;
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

import java.util.HashMap;

class Form497ConfirmResponseCallback extends BaseObserver<JsonObject> {
    final FormType497DetailActivityNew activity;

    Form497ConfirmResponseCallback(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject data) {
        // The progress stays up only after a successful confirm, which reloads the form.
        boolean needDismiss = true;
        try {
            if (data == null) {
                this.activity.showMessage("确认失败，接口返回空");
                return;
            }
            JsonElement stateElement = data.get("state");
            // A missing or JSON-null state becomes -1, so it takes the non-zero path below. A
            // non-numeric state makes getAsInt throw, and the outer catch then only prints it,
            // leaving the finally block to dismiss the progress.
            int state = (stateElement == null || stateElement.isJsonNull()) ? -1 : stateElement.getAsInt();
            String tip = "";
            // With state 0, a missing or empty info falls through to the msg toast and reload
            // further down. Any non-empty info returns inside this block.
            if (state == 0) {
                JsonElement infoElement = data.get("info");
                if (infoElement != null) {
                    String infoObj = infoElement.getAsString();
                    if (!TextUtils.isEmpty(infoObj)) {
                        if (infoObj.contains("success")) {
                            ToastUtils.show("确认成功！");
                            // isChange is set true below, so this block runs once per activity. It
                            // stores the new doc code, flags an initial load and sets result code
                            // 62 for the caller.
                            if (!this.activity.isChange) {
                                if (infoObj.contains("#|#")) {
                                    // Info has the form "<base64>#|#...". Only the part before the
                                    // first separator is decoded.
                                    String encodedDocCode = infoObj.substring(0, infoObj.indexOf("#|#"));
                                    if (!TextUtils.isEmpty(encodedDocCode)) {
                                        // Malformed Base64 makes decode throw. The outer catch
                                        // then ends the method before the reload, with needDismiss
                                        // still true. A prefix that decodes to nothing leaves
                                        // docCode unchanged.
                                        byte[] bytes = Base64.decode(encodedDocCode.getBytes(), Base64.DEFAULT);
                                        if (bytes != null && bytes.length > 0) {
                                            tip = new String(bytes);
                                        }
                                    }
                                }
                                // Here tip holds the decoded doc code, not a message.
                                if (!TextUtils.isEmpty(tip)) {
                                    this.activity.docCode = tip;
                                }
                                this.activity.initialLoad = true;
                                this.activity.isChange = true;
                                this.activity.setResult(62);
                            }
                            // Paging and selection are reset before the reload, so
                            // the reloaded form opens on page 0 with nothing selected.
                            this.activity.btnConfirm.setVisibility(View.GONE);
                            this.activity.confirmShown = false;
                            this.activity.currentPage = 0;
                            this.activity.needReload = true;
                            if (this.activity.listAdapter != null) {
                                this.activity.listAdapter.setIntegerValues(new HashMap<>());
                            }
                            this.activity.loadFormInfo(this.activity.formId);
                            // This is cleared only after loadFormInfo returns, so if that call
                            // throws, the finally block still dismisses the progress.
                            needDismiss = false;
                            try {
                                // A failure to post is printed and does not undo the reload
                                // already started.
                                EventMessageBean refreshEvent = new EventMessageBean();
                                refreshEvent.setFlag(VerifyListActivity.REFRESH_FLAG);
                                EventBus.getDefault().post(refreshEvent);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            return;
                        }
                        // This starts true and turns false as soon as any entry has errorflag 1.
                        boolean canContinue = true;
                        if (!TextUtils.isEmpty(infoObj)) {
                            // The check is case-insensitive. Any info without this marker is a
                            // plain failure and is shown in a dialog.
                            if (!infoObj.toLowerCase().contains("datacheckerro")) {
                                if (infoObj.contains("error")) {
                                    // The split uses a regex with escaped pipes, and only the
                                    // second segment is kept, so "x error#|#Bad qty#|#z" shows
                                    // "Bad qty".
                                    String[] array = infoObj.split("#\\|#");
                                    if (array != null && array.length > 1) {
                                        infoObj = array[1];
                                    }
                                }
                                this.activity.showConfirmDialog("确认失败：" + infoObj, false, null);
                                return;
                            }
                            if (infoObj.contains("#|#")) {
                                // Adding 3 skips the separator, so "datacheckerro#|#[...]" leaves
                                // "[...]".
                                String substring = infoObj.substring(infoObj.indexOf("#|#") + 3);
                                // Every backslash is removed, so escaped quotes such as
                                // [{\"infomessage\":\"a\"}] become parseable JSON. This also
                                // strips backslashes from the messages themselves.
                                if (!TextUtils.isEmpty(substring) && substring.contains("\\")) {
                                    substring = substring.replace("\\", "");
                                }
                                if (!TextUtils.isEmpty(substring)) {
                                    if (substring.startsWith("[") && substring.endsWith("]")) {
                                        JsonElement jsonElement = JsonUtils.parse(substring);
                                        JsonArray jsonArray;
                                        if (jsonElement != null && jsonElement.isJsonArray()
                                                && (jsonArray = jsonElement.getAsJsonArray()) != null) {
                                            // Entries that are not objects are skipped. Each
                                            // infomessage that is not empty adds one line to tip.
                                            for (JsonElement asJsonObject : jsonArray) {
                                                if (asJsonObject != null && asJsonObject.isJsonObject()) {
                                                    JsonObject asJsonObjectInfo = asJsonObject.getAsJsonObject();
                                                    if (asJsonObjectInfo != null && asJsonObjectInfo.has("infomessage")) {
                                                        JsonElement messageElement = asJsonObjectInfo.get("infomessage");
                                                        if (messageElement != null) {
                                                            String message = messageElement.getAsString();
                                                            if (!TextUtils.isEmpty(message)) {
                                                                tip = tip + message + "\n";
                                                            }
                                                        }
                                                    }
                                                    if (asJsonObjectInfo != null && asJsonObjectInfo.has("errorflag")) {
                                                        JsonElement flagObj = asJsonObjectInfo.get("errorflag");
                                                        if (flagObj != null) {
                                                            try {
                                                                // A non-numeric errorflag is printed and ignored, so
                                                                // canContinue keeps its value.
                                                                if (flagObj.getAsInt() == 1) {
                                                                    canContinue = false;
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // A non-empty array is shown as a list, and the text
                                            // gathered in tip is not used. An empty or unparseable
                                            // array falls through to showMessage with the whole
                                            // info.
                                            if (jsonArray.size() > 0) {
                                                this.activity.showMessageArray(jsonArray, false, new FormType497ConfirmListener(this, canContinue), canContinue);
                                                return;
                                            }
                                        }
                                    } else if (substring.contains("#|#")) {
                                        // A plain-text payload with a second separator keeps the
                                        // text between the two separators, so "datacheckerro#|#Qty
                                        // low#|#x" gives "Qty low".
                                        tip = substring.substring(0, substring.indexOf("#|#"));
                                    }
                                }
                            }
                            if (TextUtils.isEmpty(tip)) {
                                tip = infoObj;
                            }
                        }
                        // needDismiss is still true here, so the progress closes in the finally
                        // block while the message is showing.
                        this.activity.showMessage(tip, false, new FormType497ConfirmListener(this, canContinue), canContinue);
                        return;
                    }
                }
                JsonElement captionElement;
                String caption;
                // The default caption is used when msg is absent, JSON null or empty. This path
                // then does the same reset and reload as a success.
                if (!data.has("msg") || (captionElement = data.get("msg")) == null || captionElement.isJsonNull()
                        || TextUtils.isEmpty(caption = captionElement.getAsString())) {
                    caption = "操作成功";
                }
                ToastUtils.show(caption);
                this.activity.btnConfirm.setVisibility(View.GONE);
                this.activity.confirmShown = false;
                this.activity.currentPage = 0;
                this.activity.needReload = true;
                if (this.activity.listAdapter != null) {
                    this.activity.listAdapter.setIntegerValues(new HashMap<>());
                }
                this.activity.loadFormInfo(this.activity.formId);
                needDismiss = false;
                try {
                    EventMessageBean refreshEvent = new EventMessageBean();
                    refreshEvent.setFlag(VerifyListActivity.REFRESH_FLAG);
                    EventBus.getDefault().post(refreshEvent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
            // This path runs for every non-zero state, including the -1 used for a missing one.
            JsonElement infoElement = data.get("info");
            String infoObj = (infoElement == null || infoElement.isJsonNull()) ? "" : infoElement.getAsString();
            // Under a non-zero state, an info that is empty or reports success still counts as a
            // failure, and the dialog shows the msg text instead.
            if (TextUtils.isEmpty(infoObj) || infoObj.contains("success")) {
                String msgText = "";
                if (data.has("msg")) {
                    JsonElement captionElement = data.get("msg");
                    if (captionElement != null && !captionElement.isJsonNull()) {
                        String resultStr = captionElement.getAsString();
                        if (!TextUtils.isEmpty(resultStr)) {
                            msgText = resultStr;
                        }
                    }
                }
                this.activity.showConfirmDialog("确认失败：" + msgText, false, null);
                return;
            }
            // The parsing below mirrors the state-0 branch. Only the listeners passed to the
            // dialogs differ.
            boolean canContinue = true;
            if (!TextUtils.isEmpty(infoObj)) {
                if (!infoObj.toLowerCase().contains("datacheckerro")) {
                    if (infoObj.contains("error")) {
                        String[] segments = infoObj.split("#\\|#");
                        if (segments != null && segments.length > 1) {
                            infoObj = segments[1];
                        }
                    }
                    this.activity.showConfirmDialog("确认失败：" + infoObj, false, null);
                    return;
                }
                if (infoObj.contains("#|#")) {
                    String payload = infoObj.substring(infoObj.indexOf("#|#") + 3);
                    if (!TextUtils.isEmpty(payload) && payload.contains("\\")) {
                        payload = payload.replace("\\", "");
                    }
                    if (!TextUtils.isEmpty(payload)) {
                        if (payload.startsWith("[") && payload.endsWith("]")) {
                            JsonElement topInfoElement = JsonUtils.parse(payload);
                            JsonArray tipsArray;
                            if (topInfoElement != null && topInfoElement.isJsonArray()
                                    && (tipsArray = topInfoElement.getAsJsonArray()) != null) {
                                for (JsonElement entry : tipsArray) {
                                    if (entry != null && entry.isJsonObject()) {
                                        JsonObject entryObject = entry.getAsJsonObject();
                                        if (entryObject != null && entryObject.has("infomessage")) {
                                            JsonElement messageElement = entryObject.get("infomessage");
                                            if (messageElement != null) {
                                                String message = messageElement.getAsString();
                                                if (!TextUtils.isEmpty(message)) {
                                                    tip = tip + message + "\n";
                                                }
                                            }
                                        }
                                        if (entryObject != null && entryObject.has("errorflag")) {
                                            JsonElement flagElement = entryObject.get("errorflag");
                                            if (flagElement != null) {
                                                try {
                                                    if (flagElement.getAsInt() == 1) {
                                                        canContinue = false;
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                                if (tipsArray.size() > 0) {
                                    this.activity.showMessageArray(tipsArray, false, new FormType497DialogCallback(this, canContinue), canContinue);
                                    return;
                                }
                            }
                        } else if (payload.contains("#|#")) {
                            tip = payload.substring(0, payload.indexOf("#|#"));
                        }
                    }
                }
                if (TextUtils.isEmpty(tip)) {
                    tip = infoObj;
                }
            }
            this.activity.showMessage(tip, false, new ConfirmReloadCallback(this, canContinue), canContinue);
        } catch (Exception e) {
            // Any parsing or UI exception is only printed. No dialog is shown, and the finally
            // block dismisses the progress.
            e.printStackTrace();
        } finally {
            if (needDismiss) {
                this.activity.dismissProgress();
            }
        }
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
        // The progress is dismissed after the base class has handled the error. The raw error text
        // is then shown in a toast.
        this.activity.dismissProgress();
        ToastUtils.show("确认出错：" + msg);
    }
}
