/*
 * Handles a server reply for the detail activity; the finally block closes the progress indicator
 * on every exit, including the early returns. A reply with empty info is judged by its numeric
 * state, where 0 is success. A reply with info is judged by whether info contains "success". A
 * success sets the activity's one-time flags and routes by formType. A data-check failure is
 * parsed into a message list or text and shown with a dialog that carries tag_confirm, and any
 * other failure shows a confirm dialog.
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

class ConfirmCallback extends BaseObserver<JsonObject> {
    final FormTypeDetailActivity activity;

    ConfirmCallback(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        try {
            if (jsonObject == null) {
                ToastUtils.show("\u63a5\u53e3\u8fd4\u56de\u7a7a");
                return;
            }

            // -1 stays when state is absent or JSON null, so such a reply counts as a failure in
            // the empty-info path below.
            int state = -1;
            JsonElement stateEle = jsonObject.get("state");
            if (stateEle != null && !stateEle.isJsonNull()) {
                state = stateEle.getAsInt();
            }

            // isJsonNull is checked first because getAsString throws on a JSON null; an absent or
            // null info leaves the empty string.
            String info = "";
            JsonElement infoEle = jsonObject.get("info");
            if (infoEle != null && !infoEle.isJsonNull()) {
                info = infoEle.getAsString();
            }

            if (TextUtils.isEmpty(info)) {
                // 实在没有消息给一个默认提示
                String msg = "";
                // msg replaces the default toast or error text only when it is a non-null,
                // non-empty string.
                if (jsonObject.has("msg")) {
                    JsonElement msgEle = jsonObject.get("msg");
                    if (msgEle != null) {
                        if (!msgEle.isJsonNull()) {
                            String msgContent = msgEle.getAsString();
                            if (!TextUtils.isEmpty(msgContent)) {
                                msg = msgContent;
                            }
                        }
                    }
                }
                if (state == 0) {
                    ToastUtils.show(TextUtils.isEmpty(msg) ? "\u64cd\u4f5c\u6210\u529f" : msg);
                    // allowExtra acts as a once-only guard: the first success runs this block and
                    // sets both flags, so later successes skip it.
                    if (!activity.allowExtra) {
                        // A failure to split or decode is printed and ignored, and both flags are
                        // still set below.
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
                    // formType 2 or 20 returns result 20 and closes the screen. 16 or 17 returns
                    // 62, posts an EventBus event with flag 62, clears the adapter's default
                    // values and reruns executeOperation. Any other value, including 0 for a
                    // missing extra, returns 1 and does the same clear and rerun without the
                    // event.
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
                    // A non-zero state shows msg, or a fixed failure text when msg is empty,
                    // through showMessage.
                    String error = TextUtils.isEmpty(msg) ? "\u64cd\u4f5c\u5931\u8d25" : msg;
                    activity.showMessage(error);
                }
                return;
            }

            // From here info is non-empty, and the substring match means a value such as
            // "success#|#X" also counts as success.
            if (info.contains("success")) {
                ToastUtils.show("\u786e\u8ba4\u6210\u529f\uff01");
                // On the first success the first piece of info is decoded into docCode before the
                // flags are set.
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

                // Same formType routing as the state-0 path above.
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
                    // The marker is matched case-insensitively, so "DataCheckErro" and
                    // "datacheckerror" both take this path.
                    String lowerInfo = info.toLowerCase();
                    if (lowerInfo.contains("datacheckerro")) {
                        // tag_confirm starts true and turns false when any entry carries errorflag
                        // 1; it is passed both to the dialog and to its DialogActionCallback.
                        boolean tag_confirm = true;
                        String errorMsg = "";
                        if (info.contains("#|#")) {
                            // The payload is everything after the first "#|#" (3 characters), with
                            // backslashes stripped so escaped JSON parses. For example,
                            // [{\"infomessage\":\"Qty\",\"errorflag\":1}] after the marker gives a
                            // one-element array, errorMsg "Qty\n" and tag_confirm false.
                            String errJsonStr = info.substring(info.indexOf("#|#") + 3);
                            if (!TextUtils.isEmpty(errJsonStr)) {
                                if (errJsonStr.contains("\\")) {
                                    errJsonStr = errJsonStr.replace("\\", "");
                                }
                            }
                            if (!TextUtils.isEmpty(errJsonStr)) {
                                // Only a payload wrapped in square brackets is parsed as a JSON
                                // array; any other payload keeps just the text before its next
                                // "#|#".
                                if (errJsonStr.startsWith("[") && errJsonStr.endsWith("]")) {
                                    JsonElement errJsonArrayEle = JsonUtils.parse(errJsonStr);
                                    if (errJsonArrayEle != null && errJsonArrayEle.isJsonArray()) {
                                        JsonArray errArray = errJsonArrayEle.getAsJsonArray();
                                        if (errArray != null) {
                                            // Non-object entries are skipped; infomessage texts
                                            // are joined, each followed by a newline.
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
                                                                        // A non-numeric errorflag is printed and ignored,
                                                                        // leaving tag_confirm unchanged.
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
                                            // A non-empty array is handed to showMessageArray and
                                            // handling ends; an empty array falls through to the
                                            // text dialog below.
                                            if (errArray.size() > 0) {
                                                activity.showMessageArray(errArray, false, new DialogActionCallback(this, tag_confirm), tag_confirm);
                                                return;
                                            }
                                        }
                                    }
                                } else {
                                    if (errJsonStr.contains("#|#")) {
                                        errorMsg = errJsonStr.substring(0, errJsonStr.indexOf("#|#"));
                                    }
                                }
                            }
                        }

                        // When no message text was collected, the whole raw info is shown.
                        String finalMsg = TextUtils.isEmpty(errorMsg) ? info : errorMsg;
                        activity.showConfirmDialogWithLink(finalMsg, false, new DialogActionCallbackAlt(this, tag_confirm), "\u786e\u5b9a", tag_confirm, "\u53d6\u6d88");
                    } else {
                        // Other failures containing "error" show only the second "#|#"-separated
                        // piece, so "error#|#Stock too low" becomes "Stock too low"; without a
                        // second piece the full info stays.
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
                    ToastUtils.show("\u786e\u8ba4\u5931\u8d25\uff1a" + jsonObject.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit from onSuccess, including returns and swallowed exceptions, so
            // the progress never stays open.
            activity.dismissProgress();
        }

    }

    @Override
    public void logError(String error) {
        super.logError(error);
        // A failed request closes the progress and toasts the error after a fixed prefix.
        activity.dismissProgress();
        ToastUtils.show("\u786e\u8ba4\u51fa\u9519\uff1a" + error);
    }
}
