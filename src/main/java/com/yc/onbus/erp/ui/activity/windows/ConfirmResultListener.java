package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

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
 * Handles the confirm reply in two formats. With empty "info", a numeric "state" plus "msg"
 * decides. Otherwise the "info" text is checked for success or data-check markers.
 */
class ConfirmResultListener extends BaseObserver<JsonObject> {
    final FormType05Activity activity;

    ConfirmResultListener(FormType05Activity formType05Activity) {
        this.activity = formType05Activity;
    }

    @Override // com.yc.onbus.erp.api.BaseObserver
    public void onSuccess(JsonObject jsonObject) {
        try {
            try {
                if (jsonObject == null) {
                    this.activity.showMessage("确认失败，接口返回空");
                } else {
                    // state defaults to -1, so a missing state is treated as failure.
                    int i = -1;
                    JsonElement jsonElement = jsonObject.get("state");
                    if (jsonElement != null && !jsonElement.isJsonNull()) {
                        // A non-numeric state throws. The outer catch only logs it, and finally
                        // hides progress.
                        i = jsonElement.getAsInt();
                    }
                    JsonElement jsonElement2 = jsonObject.get("info");
                    String str = "";
                    String asString = (jsonElement2 == null || jsonElement2.isJsonNull()) ? "" : jsonElement2.getAsString();
                    // With empty info, state 0 is success, and msg, if present, replaces the
                    // default text. Any other state shows msg or a default failure text.
                    if (TextUtils.isEmpty(asString)) {
                        if (jsonObject.has("msg")) {
                            JsonElement jsonElement3 = jsonObject.get("msg");
                            if (jsonElement3 != null && !jsonElement3.isJsonNull()) {
                                String asString2 = jsonElement3.getAsString();
                                str = TextUtils.isEmpty(asString2) ? "" : asString2;
                            }
                        }
                        if (i == 0) {
                            ToastUtils.show(TextUtils.isEmpty(str) ? "操作成功" : str);
                            // Success leaves confirm mode, hides the button bar, refreshes the
                            // list and posts VerifyListActivity.REFRESH_FLAG on the EventBus.
                            this.activity.confirmMode = false;
                            this.activity.confirmButtonLayout.setVisibility(8);
                            if (this.activity.refreshLayout != null) {
                                this.activity.refreshLayout.autoRefresh();
                            }
                            // A failing event post does not undo the success state already set.
                            try {
                                EventMessageBean eventMessageBean = new EventMessageBean();
                                eventMessageBean.setFlag(VerifyListActivity.REFRESH_FLAG);
                                EventBus.getDefault().post(eventMessageBean);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        String str2 = TextUtils.isEmpty(str) ? "操作失败" : str;
                        this.activity.showMessage(str2);
                        return;
                    }
                    // Any info containing "success" is handled the same as state 0.
                    if (asString.contains("success")) {
                        ToastUtils.show("确认成功！");
                        this.activity.confirmMode = false;
                        this.activity.confirmButtonLayout.setVisibility(8);
                        if (this.activity.refreshLayout != null) {
                            this.activity.refreshLayout.autoRefresh();
                        }
                        try {
                            EventMessageBean eventMessageBean2 = new EventMessageBean();
                            eventMessageBean2.setFlag(VerifyListActivity.REFRESH_FLAG);
                            EventBus.getDefault().post(eventMessageBean2);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } else if (!TextUtils.isEmpty(asString)) {
                        // Data-check errors carry a payload after the first "#|#". It is either a
                        // JSON array of messages or plain text that ends at the next "#|#".
                        if (asString.toLowerCase().contains("datacheckerro")) {
                            int indexOf = asString.indexOf("#|#");
                            // z stays true on this path; it is passed as the dialog flag with
                            // DialogRefreshCallback.
                            boolean z = true;
                            if (indexOf != -1) {
                                String substring = asString.substring(asString.indexOf("#|#") + 3);
                                if (!TextUtils.isEmpty(substring)) {
                                    // All backslashes are removed before the payload is parsed or
                                    // cut.
                                    if (substring.contains("\\")) {
                                        substring = substring.replace("\\", "");
                                    }
                                    if (!TextUtils.isEmpty(substring)) {
                                        // A payload wrapped in [ ] is parsed as an array.
                                        // Otherwise it is cut at the next "#|#", so "a#|#text#|#b"
                                        // shows "text". Without a second marker str stays empty
                                        // and the raw info is shown.
                                        if (!substring.startsWith("[") || !substring.endsWith("]")) {
                                            if (substring.contains("#|#")) {
                                                str = substring.substring(0, substring.indexOf("#|#"));
                                            }
                                        } else {
                                            JsonElement parsed = JsonUtils.parse(substring);
                                            if (parsed != null && parsed.isJsonArray()) {
                                                JsonArray asJsonArray = parsed.getAsJsonArray();
                                                if (asJsonArray != null) {
                                                    Iterator<JsonElement> it = asJsonArray.iterator();
                                                    boolean z2 = true;
                                                    while (it.hasNext()) {
                                                        JsonElement next = it.next();
                                                        if (next != null && next.isJsonObject()) {
                                                            JsonObject asJsonObject = next.getAsJsonObject();
                                                            // infomessage texts are joined one per line;
                                                            // elements without it add nothing.
                                                            if (asJsonObject != null && asJsonObject.has("infomessage")) {
                                                                JsonElement jsonElement4 = asJsonObject.get("infomessage");
                                                                if (jsonElement4 != null) {
                                                                    String asString3 = jsonElement4.getAsString();
                                                                    if (!TextUtils.isEmpty(asString3)) {
                                                                        str = str + asString3 + "\n";
                                                                    }
                                                                }
                                                            }
                                                            // Any element with errorflag 1 sets z2 false.
                                                            // Non-numeric flags are logged and ignored.
                                                            if (asJsonObject != null && asJsonObject.has("errorflag")) {
                                                                JsonElement jsonElement5 = asJsonObject.get("errorflag");
                                                                if (jsonElement5 != null) {
                                                                    try {
                                                                        if (jsonElement5.getAsInt() == 1) {
                                                                            z2 = false;
                                                                        }
                                                                    } catch (Exception e3) {
                                                                        e3.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // A non-empty array goes to showMessageArray with z2
                                                    // as its flag. An empty array falls through to the
                                                    // plain dialog with the raw info.
                                                    if (asJsonArray.size() > 0) {
                                                        this.activity.showMessageArray(asJsonArray, false, new DialogConfirmCallback(this, z2), z2);
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (TextUtils.isEmpty(str)) {
                                str = asString;
                            }
                            this.activity.showMessage(str, false, new DialogRefreshCallback(this, z), z);
                        } else {
                            // Other errors containing "error" and the marker show only the part
                            // after the first "#|#", so "error#|#bad" shows "bad".
                            if (asString.contains("error") && asString.split("#\\|#") != null && asString.split("#\\|#").length > 1) {
                                asString = asString.split("#\\|#")[1];
                            }
                            this.activity.showConfirmDialog("确认失败：" + asString, false, null);
                        }
                    } else {
                        ToastUtils.show("确认失败：" + jsonObject.toString());
                    }
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        } finally {
            // Runs on every path, including the early returns and caught exceptions.
            this.activity.dismissProgress();
        }
    }

    @Override // com.yc.onbus.erp.api.BaseObserver
    public void logError(String str) {
        // Network errors hide progress and toast the error text with a prefix.
        super.logError(str);
        this.activity.dismissProgress();
        ToastUtils.show("确认出错：" + str);
    }
}
