/*
 * Handles a server reply and keeps the request's title, formId, params, action and message so a
 * follow-up dialog can send the same confirmTransfer call again. The progress indicator closes as
 * soon as the reply arrives. If info contains "success", it records the document code once and
 * routes by formType. A data-check failure is parsed from the text after "#|#" and shown with a
 * listener that re-calls confirmTransfer with true as its last argument. Other failures show a
 * confirm dialog, and a missing or empty info gives a fixed failure toast.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.EventMessageBean;
import com.yc.onbus.erp.tools.DecodeUtils;
import com.yc.onbus.erp.tools.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

class ConfirmRequestCallback extends BaseObserver<JsonObject> {
    final FormTypeDetailActivity activity;
    /**
     * title through message are the arguments of the original request; the dialog listeners pass
     * them back to activity.confirmTransfer unchanged.
     */
    final String title;
    final String formId;
    final JsonObject params;
    final String action;
    final String message;

    ConfirmRequestCallback(FormTypeDetailActivity activity, String title, String formId, JsonObject params, String action, String message) {
        this.activity = activity;
        this.title = title;
        this.formId = formId;
        this.params = params;
        this.action = action;
        this.message = message;
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        // Closed up front, before the reply is inspected.
        activity.dismissProgress();
        if (jsonObject != null) {
            JsonElement infoEle = jsonObject.get("info");
            if (infoEle != null) {
                String info = infoEle.getAsString();
                if (!TextUtils.isEmpty(info)) {

                    if (info.contains("success")) {
                        ToastUtils.show("\u786e\u8ba4\u6210\u529f\uff01");
                        // The first success (allowExtra false) takes the first piece of info,
                        // decodes it into docCode and sets both flags, so later successes leave
                        // docCode alone. A decode error is printed and the flags are still set.
                        if (!activity.allowExtra) {
                            try {
                                if (info.contains("#|#")) {
                                    String[] infoArray = info.split("#|#");
                                    if (infoArray != null) {
                                        if (infoArray.length > 0) {
                                            activity.docCode = infoArray[0];
                                            if (!TextUtils.isEmpty(activity.docCode)) {
                                                activity.docCode = new String(DecodeUtils.decode(activity.docCode));
                                            }

                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            activity.docCodeEnabled = true;
                            activity.allowExtra = true;

                        }
                        // formType 2 or 20 returns 20 and finishes. 16 or 17 returns 62, posts an
                        // EventBus message with flag 62, clears the adapter defaults and reruns
                        // executeOperation. Any other value, 0 when the extra is missing, returns
                        // 1 and clears and reruns without the event.
                        int formType = activity.getIntent().getIntExtra("formType", 0);
                        if (formType == 2 || formType == 20) {
                            activity.setResult(20);
                            activity.finish();
                        } else if (formType == 17 || formType == 16) {
                            activity.setResult(62);
                            EventMessageBean bean = new EventMessageBean();
                            bean.setFlag(62);
                            EventBus.getDefault().post(bean);
                            activity.adapter.setDefaultValues(new HashMap<>());
                            activity.executeOperation();
                        } else {
                            activity.setResult(1);
                            activity.adapter.setDefaultValues(new HashMap<>());
                            activity.executeOperation();
                        }
                    } else {
                        if (!TextUtils.isEmpty(info)) {
                            // Lower-casing makes the data-check marker match in any letter case.
                            if (info.toLowerCase().contains("datacheckerro")) {
                                // tag_confirm becomes false when any parsed entry has errorflag 1;
                                // the listener given it then ignores the confirm tap instead of
                                // resending.
                                boolean tag_confirm = true;
                                String errorMsg = "";
                                if (info.contains("#|#")) {
                                    // The payload is the text after the first "#|#", hence the +3
                                    // for its length; stripping every backslash turns escaped
                                    // quotes back into plain JSON.
                                    String errJsonStr = info.substring(info.indexOf("#|#") + 3);
                                    if (!TextUtils.isEmpty(errJsonStr)) {
                                        if (errJsonStr.contains("\\")) {
                                            errJsonStr = errJsonStr.replace("\\", "");
                                        }
                                    }
                                    if (!TextUtils.isEmpty(errJsonStr)) {
                                        // A bracketed payload is parsed as an array; for example
                                        // [{"infomessage":"Price missing","errorflag":0}] yields
                                        // errorMsg "Price missing\n" and keeps tag_confirm true.
                                        if (errJsonStr.startsWith("[") && errJsonStr.endsWith("]")) {
                                            JsonElement errJsonArrayEle = JsonUtils.parse(errJsonStr);
                                            if (errJsonArrayEle != null && errJsonArrayEle.isJsonArray()) {
                                                JsonArray errArray = errJsonArrayEle.getAsJsonArray();
                                                if (errArray != null) {
                                                    // Entries that are not objects, or that lack
                                                    // infomessage or errorflag, add nothing.
                                                    for (JsonElement element : errArray) {
                                                        if (element != null && element.isJsonObject()) {
                                                            JsonObject errElementJson = element.getAsJsonObject();
                                                            if (errElementJson != null) {
                                                                if (errElementJson.has("infomessage")) {
                                                                    JsonElement infoMsgEle = errElementJson.get("infomessage");
                                                                    if (infoMsgEle != null) {
                                                                        String errInfoMsg = infoMsgEle.getAsString();
                                                                        if (!TextUtils.isEmpty(errInfoMsg)) {
                                                                            errorMsg = errorMsg + errInfoMsg + "\n";
                                                                        }
                                                                    }
                                                                }
                                                                if (errElementJson != null) {
                                                                    if (errElementJson.has("errorflag")) {
                                                                        JsonElement errFlagEle = errElementJson.get("errorflag");
                                                                        if (errFlagEle != null) {
                                                                            try {
                                                                                // A non-numeric errorflag is printed and skipped.
                                                                                int errorFlag = errFlagEle.getAsInt();
                                                                                if (errorFlag == 1) {
                                                                                    tag_confirm = false;
                                                                                }
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // A non-empty array goes to showMessageArray with
                                                    // ConfirmDialogListener and ends handling; an empty
                                                    // one falls through to the link dialog below.
                                                    if (errArray.size() > 0) {
                                                        activity.showMessageArray(errArray, false, new ConfirmDialogListener(this, tag_confirm), tag_confirm);
                                                        return;
                                                    }
                                                }
                                            }
                                        } else {
                                            // An unbracketed payload keeps only the text before
                                            // its next "#|#" as the message.
                                            if (errJsonStr.contains("#|#")) {
                                                errorMsg = errJsonStr.substring(0, errJsonStr.indexOf("#|#"));
                                            }
                                        }
                                    }
                                }

                                // Falls back to the full info when nothing was collected. Here the
                                // listener is CancelDialogListener, which resends the request on
                                // confirm when tag_confirm is true.
                                String finalMsg = TextUtils.isEmpty(errorMsg) ? info : errorMsg;
                                activity.showConfirmDialogWithLink(finalMsg, false, new CancelDialogListener(this, tag_confirm), "\u786e\u5b9a", tag_confirm, "\u53d6\u6d88");
                            } else {
                                // For other errors the shown text is the second "#|#"-separated
                                // piece when there is one, so "error#|#Out of stock" shows "Out of
                                // stock".
                                if (info.contains("error")) {
                                    String[] infoArray = info.split("#\\|#");
                                    if (infoArray != null) {
                                        if (infoArray.length > 1) {
                                            info = infoArray[1];
                                        }
                                    }
                                }
                                activity.showConfirmDialog("\u786e\u8ba4\u5931\u8d25\uff1a" + info, false, null);
                            }
                        } else {
                            ToastUtils.show("\u786e\u8ba4\u5931\u8d25");
                        }
                    }
                    return;
                }
            }
        }
        // Reached when the reply, its info, or the info text is missing or empty.
        ToastUtils.show("\u786e\u8ba4\u5931\u8d25");
    }

    @Override
    public void logError(String error) {
        super.logError(error);
        // A transport or server error closes the progress and shows the error text after a fixed
        // prefix.
        activity.dismissProgress();
        ToastUtils.show("\u786e\u8ba4\u51fa\u9519\uff1a" + error);
    }
}
