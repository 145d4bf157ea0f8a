/*
 * Interprets the server reply to a FormType05 save. An info containing "success" either toasts and
 * auto-refreshes (saveType -1) or reloads the cached form for the saveType; both paths then set
 * result 62. A data-check error is parsed from the text after "#|#" and shown through
 * showMessageArray or showMessage, and isContinue decides whether saving may go on. Other errors
 * show a failure dialog or toast, and the finally block dismisses progress whatever onSuccess
 * does.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.Iterator;

class FormType05SaveCallback extends BaseObserver<JsonObject> {
    final FormType05Activity activity;
    /**
     * A saveType of -1 means a plain save with a refresh; any other value goes to loadCachedForm,
     * and only 2016 also reads the onlinePay field.
     */
    final int saveType;
    final String rowId;
    final String detailRowId;
    final String extraOne;
    final String extraTwo;

    FormType05SaveCallback(FormType05Activity activity, int saveType, String rowId, String detailRowId, String extraOne,
                        String extraTwo) {
        this.activity = activity;
        this.saveType = saveType;
        this.rowId = rowId;
        this.detailRowId = detailRowId;
        this.extraOne = extraOne;
        this.extraTwo = extraTwo;
    }

    @Override
    public void onSuccess(JsonObject object) {
        try {
            if (object != null) {
                // info, rowid and detailRowid are read up front; a missing rowid or detailRowid
                // becomes the empty string, and a missing info goes to the msg branch below.
                JsonElement infoElement = object.get("info");
                JsonElement rowIdElement = object.get("rowid");
                JsonElement detailRowIdElement = object.get("detailRowid");
                if (infoElement != null) {
                    // getAsString requires info to be a JSON primitive; otherwise the exception is
                    // caught below and only progress is dismissed.
                    String info = infoElement.getAsString();
                    String rowid = "";
                    if (rowIdElement != null) {
                        rowid = rowIdElement.getAsString();
                    }
                    String detailRowid = "";
                    if (detailRowIdElement != null) {
                        detailRowid = detailRowIdElement.getAsString();
                    }
                    String qrcode = "";
                    // qrcode stays empty unless saveType is 2016 and the reply has onlinePay; it
                    // is then passed to loadCachedForm and to both confirm listeners.
                    if (saveType != -1 && saveType == 2016) {
                        if (object.has("onlinePay")) {
                            qrcode = StringUtils.asString(object.get("onlinePay"));
                        }
                    }

                    // An empty info skips this whole block, including its return, and falls
                    // through to the generic "保存失败" toast at the end.
                    if (!TextUtils.isEmpty(info)) {
                        // This is a substring match, so any info containing "success" anywhere is
                        // treated as a successful save.
                        if (info.contains("success")) {
                            if (saveType == -1) {
                                ToastUtils.show("保存成功！");
                                if (activity.refreshLayout != null) {
                                    activity.refreshLayout.autoRefresh();
                                }
                            } else {
                                activity.loadCachedForm(activity.formId, saveType, qrcode);
                            }
                            // Result code 62 is set after either success path and is delivered to
                            // the caller when this activity finishes.
                            activity.setResult(62);
                        } else { //区分“DATACHECKERROR”与其他错误
                            if (!TextUtils.isEmpty(info)) {
                                // info is lower-cased and searched for "datacheckerro", so
                                // "DATACHECKERROR#|#..." and "DataCheckError#|#..." both take this
                                // branch.
                                if (info.toLowerCase().contains("datacheckerro")) {
                                    boolean isContinue = true;
                                    String message = "";
                                    // Without "#|#" there is nothing to parse, so message stays
                                    // empty and the whole info text is shown.
                                    if (info.contains("#|#")) {
                                        // Example:
                                        // "DataCheckError#|#[{\"infomessage\":\"x\",\"errorflag\":1}]"
                                        // gives result [{"infomessage":"x","errorflag":1}] once
                                        // the backslashes are stripped.
                                        String result = info.substring(info.indexOf("#|#") + "#|#".length());
                                        if (!TextUtils.isEmpty(result) && result.contains("\\")) {
                                            // Every backslash is removed, not only escape
                                            // sequences, so a backslash inside the message text is
                                            // dropped too.
                                            result = result.replace("\\", "");
                                        }
                                        if (!TextUtils.isEmpty(result)) {
                                            // Only text wrapped in square brackets is parsed as a
                                            // JSON array; any other text uses a second "#|#" as
                                            // the end of a plain message.
                                            if (result.startsWith("[") && result.endsWith("]")) {
                                                JsonElement element = JsonUtils.parse(result);
                                                if (element != null && element.isJsonArray()) {
                                                    JsonArray array = element.getAsJsonArray();
                                                    JsonObject messageObject = null;
                                                    JsonElement tempElement = null;
                                                    if (array != null) {
                                                        Iterator it = array.iterator();
                                                        // Each object adds its non-empty infomessage plus a
                                                        // newline to message, and any errorflag equal to 1
                                                        // sets isContinue to false for the whole reply;
                                                        // other flag values leave it unchanged.
                                                        while (it.hasNext()) {
                                                            element = (JsonElement) it.next();
                                                            if (element != null && element.isJsonObject()) {
                                                                messageObject = element.getAsJsonObject();
                                                                if (messageObject != null
                                                                        && messageObject.has("infomessage")) {
                                                                    tempElement = messageObject.get("infomessage");
                                                                    if (tempElement != null) {
                                                                        String msgText = tempElement.getAsString();
                                                                        if (!TextUtils.isEmpty(msgText)) {
                                                                            message += msgText + "\n";
                                                                        }
                                                                    }
                                                                }
                                                                if (messageObject != null
                                                                        && messageObject.has("errorflag")) {
                                                                    tempElement = messageObject.get("errorflag");
                                                                    if (tempElement != null) {
                                                                        // A non-numeric errorflag is printed and skipped, so
                                                                        // the loop goes on with the remaining objects.
                                                                        try {
                                                                            int errorFlag = tempElement.getAsInt();
                                                                            if (errorFlag == 1) {
                                                                                isContinue = false;
                                                                            }
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        // A non-empty array is shown as a list through
                                                        // showMessageArray and returns at once; the message
                                                        // text built above is not shown in this case, and
                                                        // the finally block still dismisses progress.
                                                        if (array.size() > 0) { // 当有验证结果的情况
                                                            activity.showMessageArray(array, false,
                                                                    new FormType05ConfirmCallback(this, isContinue,
                                                                            qrcode), isContinue);
                                                            return;
                                                        }
                                                    }
                                                }
                                            } else if (result.contains("#|#")) {
                                                // Example: result "Qty too low#|#more" gives message
                                                // "Qty too low".
                                                message = result.substring(0, result.indexOf("#|#"));
                                            }
                                        }
                                    }
                                    // A collected message replaces info; an empty array or text
                                    // with no second "#|#" leaves info as the raw server text.
                                    if (!TextUtils.isEmpty(message)) {
                                        info = message;
                                    }
                                    // isContinue goes both to the dialog and to
                                    // ConfirmSaveListener, which also carries qrcode for the
                                    // follow-up step.
                                    activity.showMessage(info, false, new ConfirmSaveListener(this, isContinue, qrcode),
                                            isContinue);
                                } else {
                                    String mes = info;
                                    // For errors other than data checks, the text between the
                                    // first and second "#|#" is shown, for example
                                    // "error#|#Duplicate code" becomes "Duplicate code"; an info
                                    // without "error" is shown whole.
                                    if (info.contains("error")) {
                                        String[] sp = mes.split("#\\|#");
                                        if (sp != null && sp.length > 1) {
                                            mes = sp[1];
                                        }
                                    }
                                    // The failure dialog is given no confirm listener, so it only
                                    // informs the user.
                                    activity.showConfirmDialog("保存失败：" + mes, false, null);
                                }
                            } else {
                                ToastUtils.show("保存失败：" + info);
                            }
                        }
                        return;
                    }
                } else {
                    // When there is no info, a non-empty msg is toasted with the failure prefix;
                    // otherwise the generic failure toast follows.
                    JsonElement element = object.get("msg");
                    if (element != null) {
                        String msg = element.getAsString();
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.show("保存失败：" + msg);
                            return;
                        }
                    }
                }
                ToastUtils.show("保存失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs after every return above, so progress is closed on each
            // success and failure path.
            activity.dismissProgress();
        }
    }

    /**
     * Request errors toast the message with the error prefix and close progress; nothing is
     * retried here.
     */
    @Override
    public void logError(String message) {
        super.logError(message);
        ToastUtils.show("保存出错：" + message);
        activity.dismissProgress();
    }
}
