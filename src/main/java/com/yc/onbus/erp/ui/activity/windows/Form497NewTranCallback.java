/*
 * Handles the reply to a confirm action on the 497 detail screen. On success it toasts, and on a
 * first confirm it also decodes the Base64 code before "#|#" and marks the screen changed. It then
 * hides the confirm button, resets paging, reloads the form info and posts a refresh event. On
 * failure it shows either the text after "#|#" in a confirm dialog or, for data-check errors, a
 * parsed JSON message array whose errorflag values decide whether an update is offered. Remaining
 * cases end in showMessage, and progress is dismissed in finally except on the success path.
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
import java.util.Iterator;

/**
 * 解析确认动作结果，展示错误/成功消息并刷新单据
 */
class Form497NewTranCallback extends BaseObserver<JsonObject> {

    final FormType497DetailActivityNew activity;

    Form497NewTranCallback(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject confirmJson) {
        // Only the success path sets this false, so every other return inside the try, including
        // early ones, still dismisses progress in finally.
        boolean needDismiss = true;
        String message = "";
        // Passed to the dialog listeners and to showMessage or showMessageArray to tell them
        // whether an update follows.
        boolean needsUpdate = false;
        try {
            if (confirmJson != null) {
                JsonElement infoElem = confirmJson.get("info");
                if (infoElem != null) {
                    // getAsString throws for a non-primitive info; the outer catch prints it, and
                    // progress is still dismissed.
                    String info = infoElem.getAsString();
                    if (!TextUtils.isEmpty(info)) {
                        // Any info containing "success" counts as success, and this check runs
                        // before any error markers are looked at.
                        if (info.contains("success")) {    // 操作成功
                            ToastUtils.show("确认成功！");
                            // Only when isChange is still false is the code taken and the result
                            // set; isChange is then set true, so later successful confirms skip
                            // this block.
                            if (!activity.isChange) {
                                // "#|#" 前为 Base64 编码的单号
                                String code = "";
                                if (info.contains("#|#")) {
                                    // Everything before the first "#|#" is Base64-decoded. Without
                                    // a separator, or with no decoded bytes, code stays empty and
                                    // docCode keeps its value.
                                    String codex = info.substring(0, info.indexOf("#|#"));
                                    if (!TextUtils.isEmpty(codex)) {
                                        byte[] bytes = Base64.decode(codex.getBytes(), Base64.DEFAULT);
                                        if (bytes != null && bytes.length > 0) {
                                            code = new String(bytes);
                                        }
                                    }
                                }
                                if (!TextUtils.isEmpty(code)) activity.docCode = code;
                                // These flags are set before loadFormInfo runs further down.
                                activity.initialLoad = true;
                                activity.isChange = true;
                                activity.setResult(62);
                            }
                            activity.btnConfirm.setVisibility(View.GONE);
                            activity.confirmShown = false;
                            // Paging restarts at 0, and the list adapter receives an empty integer
                            // map before the reload.
                            activity.currentPage = 0;
                            activity.needReload = true;
                            if (activity.listAdapter != null)
                                activity.listAdapter.setIntegerValues(new HashMap<String, Integer>());
                            activity.loadFormInfo(activity.formId);
                            needDismiss = false;
                            try {
                                EventMessageBean messageBean = new EventMessageBean();
                                messageBean.setFlag(VerifyListActivity.REFRESH_FLAG);
                                // A posting failure is printed and does not undo the reload; the
                                // return that follows still skips the generic message.
                                EventBus.getDefault().post(messageBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        } else {    // 确认失败
                            if (!TextUtils.isEmpty(info)) {
                                // The match is case-insensitive, so "DataCheckError" takes the
                                // data-check path.
                                boolean isDataErr = info.toLowerCase().contains("datacheckerro");
                                if (!isDataErr) {
                                    if (info.contains("error")) {
                                        // split takes a regex, so the pipe is escaped. For
                                        // example, "error#|#Qty missing" shows "Qty missing", and
                                        // any parts after the second are dropped.
                                        String[] parts = info.split("#\\|#");
                                        if (parts != null && parts.length > 1) {
                                            info = parts[1];
                                        }
                                    }
                                    activity.showConfirmDialog("确认失败：" + info, false, null);
                                    return;
                                }
                                // Data-check failures start by offering an update; an entry with
                                // errorflag 1 turns that off.
                                needsUpdate = true;
                                if (info.contains("#|#")) {
                                    // Adding 3 skips the three characters of the separator.
                                    String jsonMsg = info.substring(info.indexOf("#|#") + 3);
                                    if (!TextUtils.isEmpty(jsonMsg) && jsonMsg.contains("\\")) {
                                        // All backslashes are removed before parsing, so an
                                        // escaped \" becomes ".
                                        jsonMsg = jsonMsg.replace("\\", "");
                                    }
                                    if (!TextUtils.isEmpty(jsonMsg)) {
                                        // Only text wrapped in square brackets is parsed as a JSON
                                        // array.
                                        if (jsonMsg.startsWith("[") && jsonMsg.endsWith("]")) {
                                            JsonElement msgArray = JsonUtils.parse(jsonMsg);
                                            if (msgArray != null && msgArray.isJsonArray()) {
                                                JsonArray jsonArray = msgArray.getAsJsonArray();
                                                if (jsonArray != null) {
                                                    needsUpdate = true;
                                                    Iterator<JsonElement> iterator = jsonArray.iterator();
                                                    while (iterator.hasNext()) {
                                                        JsonElement ele = iterator.next();
                                                        if (ele != null && ele.isJsonObject()) {
                                                            JsonObject msgJson = ele.getAsJsonObject();
                                                            if (msgJson != null && msgJson.has("infomessage")) {
                                                                JsonElement infoMsgElem = msgJson.get("infomessage");
                                                                if (infoMsgElem != null) {
                                                                    String infoMsg = infoMsgElem.getAsString();
                                                                    if (!TextUtils.isEmpty(infoMsg)) {
                                                                        message = message + infoMsg + "\n";
                                                                    }
                                                                }
                                                            }
                                                            if (msgJson != null && msgJson.has("errorflag")) {
                                                                JsonElement errorFlag = msgJson.get("errorflag");
                                                                if (errorFlag != null) {
                                                                    try {
                                                                        int flag = errorFlag.getAsInt();
                                                                        // Flags [0,1,0] end with needsUpdate false. A
                                                                        // non-numeric flag is printed and ignored.
                                                                        if (flag == 1) {    // 错误标记为1时不再更新
                                                                            needsUpdate = false;
                                                                        }
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // A non-empty array is shown through
                                                    // showMessageArray and returns. An empty array falls
                                                    // through and shows the raw info instead.
                                                    if (jsonArray.size() > 0) {    // 消息数组大于0显示消息
                                                        activity.showMessageArray(jsonArray, false,
                                                                new FormType497NewDialogListener(
                                                                        this, needsUpdate),
                                                                needsUpdate);
                                                        return;
                                                    }
                                                }
                                            }
                                        } else {    // 普通消息字符串
                                            if (jsonMsg.contains("#|#")) {
                                                // For plain text, only the part before a second
                                                // "#|#" is kept; without one, message stays empty
                                                // and the full info is used.
                                                message = jsonMsg.substring(0, jsonMsg.indexOf("#|#"));
                                            }
                                        }
                                    }
                                }
                                if (TextUtils.isEmpty(message)) {
                                    message = info;
                                }
                            }
                        }
                    }
                } else {
                    // Runs only when the reply has no info field; message stays "" unless msg
                    // holds text.
                    if (confirmJson.has("msg")) {    // 处理错误提示
                        JsonElement msgElem = confirmJson.get("msg");
                        if (msgElem != null && !msgElem.isJsonNull()) {
                            String errorMsg = msgElem.getAsString();
                            if (!TextUtils.isEmpty(errorMsg)) {
                                message = errorMsg;
                            }
                        }
                    }
                }
            }
            // Reached for data-check failures that did not return earlier, for replies without
            // info, and for a null reply or empty info, where the message is "".
            activity.showMessage(message, false,
                    new FormType497NewDialogConfirmListener(
                            this, needsUpdate),
                    needsUpdate);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (needDismiss) activity.dismissProgress();
        }
    }

    @Override
    public void logError(String message) {
        super.logError(message);
        // Request errors dismiss progress here, because onSuccess and its finally never run for
        // them.
        activity.dismissProgress();
        ToastUtils.show("确认出错：" + message);
    }
}
