/*
 * Handles the server reply to a confirm request on FormType05Activity; the progress indicator is
 * dismissed before anything else. An "info" string containing "success" leaves confirm mode, hides
 * the confirm buttons, refreshes the list and posts an EventMessageBean carrying
 * VerifyListActivity.REFRESH_FLAG on EventBus. Any other info text is shown in a dialog: plain
 * errors as a confirm-failure message, and data-check errors as a parsed list of entries whose
 * errorflag values set the dialog flag. A null reply, or a missing or empty "info", ends in a
 * generic failure toast, while exceptions thrown during handling are only printed.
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

class ConfirmResponseCallback extends BaseObserver<JsonObject> {
    final FormType05Activity activity;

    ConfirmResponseCallback(FormType05Activity formType05DetailActivity) {
        this.activity = formType05DetailActivity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        try {
            this.activity.dismissProgress();
            if (result != null) {
                JsonElement msgEle = result.get("info");
                if (msgEle != null) {
                    String msg = msgEle.getAsString();
                    if (!TextUtils.isEmpty(msg)) {
                        if (msg.contains("success")) {
                            ToastUtils.show("确认成功！");
                            this.activity.confirmMode = false;
                            this.activity.confirmButtonLayout.setVisibility(View.GONE);
                            if (null != this.activity.refreshLayout) {
                                this.activity.refreshLayout.autoRefresh();
                            }
                            // The event post has its own try block, so a failure there is only
                            // printed and the UI changes above stay in place.
                            try {
                                EventMessageBean bean = new EventMessageBean();
                                bean.setFlag(VerifyListActivity.REFRESH_FLAG);
                                EventBus.getDefault().post(bean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (!TextUtils.isEmpty(msg)) {

                                // flag starts true and turns false once any data-check entry has
                                // errorflag 1; it goes to both dialog listeners and is also passed
                                // as the dialog's last argument.
                                boolean flag = true;
                                String message = "";
                                // The lower-case match also catches mixed-case text such as
                                // "DataCheckError"; any message without that marker is shown as a
                                // plain failure and handling stops.
                                if (!msg.toLowerCase().contains("datacheckerro")) {
                                    if (msg.contains("error")) {
                                        // The separator is escaped because | means alternation in
                                        // a regex; "error#|#Stock too low" splits into ["error",
                                        // "Stock too low"] and only the second part is shown, and
                                        // text with no separator is shown whole.
                                        String[] parts = msg.split("#\\|#");
                                        if (parts != null && parts.length > 1) {
                                            msg = parts[1];
                                        }
                                    }
                                    activity.showConfirmDialog("确认失败：" + msg, false, null);
                                    return;
                                }
                                //数据检查错误：解析 #|# 之后的明细信息
                                if (msg.contains("#|#")) {
                                    // Adding 3 skips the three-character separator, so
                                    // "DataCheckError#|#[...]" leaves "[...]".
                                    String detail = msg.substring(msg.indexOf("#|#") + 3);
                                    if (!TextUtils.isEmpty(detail) && detail.contains("\\")) {
                                        // Backslashes are stripped so that escaped quotes become
                                        // parseable JSON before the bracket check below.
                                        detail = detail.replace("\\", "");
                                    }
                                    if (!TextUtils.isEmpty(detail)) {
                                        if (detail.startsWith("[") && detail.endsWith("]")) {
                                            JsonArray array = null;
                                            JsonElement ele = JsonUtils.parse(detail);
                                            if (null != ele && ele.isJsonArray()) {
                                                array = ele.getAsJsonArray();
                                            }
                                            if (null != array) {
                                                // Entries that are not JSON objects are skipped;
                                                // each non-empty infomessage is appended to message
                                                // with a trailing newline.
                                                for (JsonElement jsonElement : array) {
                                                    if (jsonElement == null || !jsonElement.isJsonObject()) {
                                                        continue;
                                                    }
                                                    JsonObject checkEntry = jsonElement.getAsJsonObject();
                                                    if (checkEntry != null && checkEntry.has("infomessage")) {
                                                        JsonElement msgElement = checkEntry.get("infomessage");
                                                        if (null != msgElement) {
                                                            String infomsg = msgElement.getAsString();
                                                            if (!TextUtils.isEmpty(infomsg)) {
                                                                message += infomsg + "\n";
                                                            }
                                                        }
                                                    }
                                                    if (checkEntry != null && checkEntry.has("errorflag")) {
                                                        JsonElement flagEle = checkEntry.get("errorflag");
                                                        if (null != flagEle) {
                                                            try {
                                                                // getAsInt throws on a non-numeric value, and in
                                                                // that case the entry's flag is ignored and the loop
                                                                // goes on.
                                                                int flag_ = flagEle.getAsInt();
                                                                if (flag_ == 1) {
                                                                    flag = false;
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                }
                                                // A non-empty array is handed whole to
                                                // showMessageArray with a DialogConfirmListener; an
                                                // empty array falls through to the single-message
                                                // dialog below.
                                                if (array.size() > 0) {
                                                    activity.showMessageArray(array, false, new DialogConfirmListener(this, flag), flag);
                                                    return;
                                                }
                                            }
                                        } else {
                                            // For text that is not an array, the part before the
                                            // next separator becomes the message: "Qty
                                            // missing#|#x" gives "Qty missing"; without a second
                                            // separator message stays empty.
                                            if (detail.contains("#|#")) {
                                                message = detail.substring(0, detail.indexOf("#|#"));
                                            }
                                        }
                                    }
                                }
                                // When nothing was extracted, the original msg is shown in full,
                                // including its prefix.
                                if (!TextUtils.isEmpty(message)) {
                                    msg = message;
                                }
                                activity.showMessage(msg, false, new RefreshConfirmListener(this, flag), flag);
                            } else {
                                ToastUtils.show("确认失败");
                            }
                        }
                        return;
                    }
                }
            }
            // Reached when the reply is null, has no "info" element, or has empty info text.
            ToastUtils.show("确认失败");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the base logging, dismisses the progress indicator, and toasts the error text after a
     * confirm-error prefix.
     */
    @Override
    public void logError(String msg) {
        super.logError(msg);
        this.activity.dismissProgress();
        ToastUtils.show("确认出错：" + msg);
    }
}
