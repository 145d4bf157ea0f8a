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

/**
 * Response handler for confirming a document in the form type 15 detail screen. It first dismisses
 * progress and then branches on the response's info string. If info contains success, it clears
 * the pending flag, hides the cancel button, refreshes the screen and posts a refresh event for
 * the verify list. If info contains datacheckerro, it extracts the check messages and shows them
 * with a callback that either confirms or refreshes. Any other text shows a failure dialog. A
 * missing result or info ends in a failure toast, and request errors show a toast with the error
 * text.
 */
class VerifyResultCallback extends BaseObserver<JsonObject> {

    final FormType15DetailActivity activity;

    VerifyResultCallback(FormType15DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        try {
            activity.dismissProgress();
            if (result != null) {
                JsonElement infoEle = result.get("info");
                if (infoEle != null) {
                    String info = infoEle.getAsString();
                    if (!TextUtils.isEmpty(info)) {
                        // Success is tested first, so an info string containing both success and
                        // datacheckerro is treated as success.
                        if (info.contains("success")) {
                            ToastUtils.show("确认成功！");
                            activity.confirmPending = false;
                            activity.cancelButton.setVisibility(View.GONE);
                            if (activity.refreshLayout != null) {
                                activity.refreshLayout.autoRefresh();
                            }
                            // The event post has its own try so that a failure there cannot skip
                            // the return after a completed confirm.
                            try {
                                EventMessageBean bean = new EventMessageBean();
                                bean.setFlag(VerifyListActivity.REFRESH_FLAG);
                                org.greenrobot.eventbus.EventBus.getDefault().post(bean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        } else if (!TextUtils.isEmpty(info)) {
                            // The data-check marker is matched case-insensitively, so
                            // DataCheckErro also matches.
                            if (info.toLowerCase().contains("datacheckerro")) {
                                // isConfirm becomes false when any entry has errorflag 1; message
                                // collects the infomessage texts, one per line.
                                boolean isConfirm = true;
                                String message = "";
                                // the part after "#|#" is either a JSON array of messages or plain text
                                if (info.contains("#|#")) {
                                    // The marker is 3 characters long, so detail is everything
                                    // after the first "#|#"; for example, "x#|#[...]" gives
                                    // "[...]".
                                    String detail = info.substring(info.indexOf("#|#") + 3);
                                    if (!TextUtils.isEmpty(detail) && detail.contains("\\")) {
                                        // Every backslash is removed, which turns escaped quotes
                                        // such as \" into plain quotes before parsing.
                                        detail = detail.replace("\\", "");
                                    }
                                    if (!TextUtils.isEmpty(detail)) {
                                        // Only text wrapped in square brackets is parsed as JSON;
                                        // otherwise, if it holds a second "#|#", the text before
                                        // that marker becomes the message.
                                        if (detail.startsWith("[") && detail.endsWith("]")) {
                                            JsonElement parser = JsonUtils.parseJson(detail);
                                            if (parser != null && parser.isJsonArray()) {
                                                JsonArray array = parser.getAsJsonArray();
                                                if (array != null) {
                                                    for (JsonElement element : array) {
                                                        if (element != null && element.isJsonObject()) {
                                                            JsonObject obj = element.getAsJsonObject();
                                                            if (obj != null && obj.has("infomessage")) {
                                                                JsonElement key = obj.get("infomessage");
                                                                if (key != null) {
                                                                    String msg = key.getAsString();
                                                                    if (!TextUtils.isEmpty(msg)) {
                                                                        message += msg + "\n";
                                                                    }
                                                                }
                                                            }
                                                            if (obj != null && obj.has("errorflag")) {
                                                                JsonElement flag = obj.get("errorflag");
                                                                if (flag != null) {
                                                                    try {
                                                                        // A non-numeric errorflag is printed and ignored,
                                                                        // leaving isConfirm unchanged.
                                                                        int errorflag = flag.getAsInt();
                                                                        if (errorflag == 1) {
                                                                            isConfirm = false;
                                                                        }
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // A non-empty array is shown whole through
                                                    // showMessageArray, so the collected message text is
                                                    // not used on this path; an empty array falls
                                                    // through to the plain message below.
                                                    if (array.size() > 0) {
                                                        activity.showMessageArray(array, false, new DetailConfirmCallback(this, isConfirm), isConfirm);
                                                        return;
                                                    }
                                                }
                                            }
                                        } else if (detail.contains("#|#")) {
                                            message = detail.substring(0, detail.indexOf("#|#"));
                                        }
                                    }
                                }
                                // When no message could be extracted, the full info string is
                                // shown.
                                if (TextUtils.isEmpty(message)) {
                                    message = info;
                                }
                                activity.showMessage(message, false, new DetailRefreshCallback(this, isConfirm), isConfirm);
                            } else {
                                // For other errors, the segment after the first "#|#" and before
                                // any next one is shown; for example, "error#|#locked" shows
                                // 确认失败：locked. The bar is escaped because split takes a regular
                                // expression.
                                if (info.contains("error")) {
                                    String[] array = info.split("#\\|#");
                                    if (array != null && array.length > 1) {
                                        info = array[1];
                                    }
                                }
                                activity.showConfirmDialog("确认失败：" + info, false, null);
                                return;
                            }
                        } else {
                            ToastUtils.show("确认失败");
                        }
                        return;
                    }
                }
            }
            // Reached when the result, its info element or its text is missing.
            ToastUtils.show("确认失败");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String ex) {
        super.logError(ex);
        // Progress is dismissed here as well, so it is stopped whether the request fails or
        // succeeds.
        activity.dismissProgress();
        ToastUtils.show("确认出错：" + ex);
    }
}
