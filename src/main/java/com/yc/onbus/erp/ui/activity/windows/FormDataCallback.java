/*
 * Receives the response that loads a BillFormFragment's rows and form settings. An "@error-1003"
 * marker in msg hides the layout and shows a dialog. A state of 0 or a missing state replaces
 * dataArray and selectedData with the returned rows. It then turns info.settings, otherInfo and
 * OABtnInfo into a FunctionSettingBean, stores it as the fragment's setting, adds permission ids
 * and saves the setting to a per-user file before applyFormSetting runs. Any other state shows an
 * error message. When isMain is set, every path out of onSuccess and onError hides the loading
 * view.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.FileUtils;
import com.yc.onbus.erp.tools.UserUtils;

import java.util.ArrayList;

class FormDataCallback extends BaseObserver<JsonElement> {
    final BillFormFragment outer;
    final String suffix;

    FormDataCallback(BillFormFragment outer, String suffix) {
        this.outer = outer;
        this.suffix = suffix;
    }

    @Override
    public void onSuccess(JsonElement result) {
        if (result == null) {
            if (this.outer.isMain) {
                this.outer.hideLoading();
            }
            return;
        }
        try {
            if (result.isJsonObject()) {
                JsonObject resultObj = result.getAsJsonObject();
                if (resultObj != null) {
                    JsonElement msgObj = resultObj.get("msg");
                    String msg = "";
                    if (msgObj != null && !msgObj.isJsonNull()) {
                        // toString keeps the JSON quoting of a string element, unlike getAsString,
                        // so the quotes stay in the text that is cut and shown.
                        msg = msgObj.toString();
                        if (msg.contains("@error-1003")) {
                            // The text after the first ';' is kept. Without a ';', the text after
                            // the marker is kept, so "@error-1003Closed" gives "Closed".
                            if (msg.contains(";")) {
                                msg = msg.substring(msg.indexOf(";") + 1);
                            } else if (msg.length() > "@error-1003".length()) {
                                msg = msg.substring(msg.indexOf("@error-1003") + "@error-1003".length());
                            }
                            this.outer.rootLayout.setVisibility(View.GONE);
                            this.outer.showDialogWithFinish(msg, false, true);
                            return;
                        }
                    }
                    JsonElement stateObj = resultObj.get("state");
                    // A missing or null state counts as success. A non-numeric state throws, and
                    // the catch prints it before the finally block hides the loading view.
                    if (stateObj == null || stateObj.isJsonNull() || stateObj.getAsInt() == 0) {
                        JsonElement infoObj = resultObj.get("info");
                        if (infoObj != null && infoObj.isJsonObject()) {
                            JsonObject infoJson = infoObj.getAsJsonObject();
                            if (infoJson != null) {
                                // The rows are cleared whenever info is an object, so a reload
                                // replaces the old rows and a reply with no data array leaves the
                                // list empty.
                                this.outer.clearDataArray();
                                JsonElement dataObj = infoJson.get("data");
                                if (dataObj != null && dataObj.isJsonArray()) {
                                    JsonArray dataArray = dataObj.getAsJsonArray();
                                    if (dataArray != null) {
                                        this.outer.dataArray.addAll(dataArray);
                                    }
                                    if (this.outer.dataArray.size() > 0) {
                                        // selectedData is refilled from copyArrayObjects of the
                                        // new rows. It stays as it was when the reply had no rows.
                                        JsonArray selectArray = this.outer.copyArrayObjects(dataArray);
                                        this.outer.clearSelectedData();
                                        this.outer.selectedData.addAll(selectArray);
                                    }
                                }
                                JsonElement settingsObj = infoJson.get("settings");
                                if (settingsObj != null && settingsObj.isJsonObject()) {
                                    JsonObject settingsJson = settingsObj.getAsJsonObject();
                                    if (settingsJson != null) {
                                        // The settings object is turned back into JSON text so the
                                        // shared Gson can map it onto FunctionSettingBean.
                                        FunctionSettingBean settingBean = JsonUtils.gson.fromJson(JsonUtils.gson.toJson(settingsJson), FunctionSettingBean.class);
                                        String userId = UserUtils.getUserId(this.outer.getContext());
                                        String userName = UserUtils.getUserName(this.outer.getContext());
                                        // The name loadLocalSetting reads: user id "U1", user name
                                        // "N2", suffix "S" give "U1_N2_S_16.txt". An empty name or
                                        // suffix is left out.
                                        String fileName = "" + userId;
                                        if (!TextUtils.isEmpty(userName)) {
                                            fileName = fileName + "_" + userName;
                                        }
                                        if (!TextUtils.isEmpty(this.suffix)) {
                                            fileName = fileName + "_" + this.suffix;
                                        }
                                        fileName = fileName + "_16.txt";
                                        JsonElement otherInfoObj = infoJson.get("otherInfo");
                                        if (otherInfoObj != null && otherInfoObj.isJsonObject()) {
                                            // otherInfo is parsed with a new Gson and the type
                                            // from FormDataOtherInfoTypeToken, and is attached to
                                            // the bean only when parsing gives an object.
                                            FunctionSettingBean.OtherInfoBean otherInfoBean = new Gson().fromJson(otherInfoObj.toString(), new FormDataOtherInfoTypeToken(this).getType());
                                            if (otherInfoBean != null) {
                                                settingBean.setOtherInfoBean(otherInfoBean);
                                            }
                                        }
                                        JsonElement oaBrnObj = infoJson.get("OABtnInfo");
                                        if (oaBrnObj != null && oaBrnObj.isJsonObject() && !oaBrnObj.isJsonNull()) {
                                            settingBean.setOABtnInfo(oaBrnObj);
                                        }
                                        this.outer.setTableBeans(settingBean, settingsJson);
                                        // Must be set before getPermissions, which is given
                                        // the setting.
                                        this.outer.setting = settingBean;
                                        // The permission lookup gets the suffix, docStatus as a
                                        // string and the form type. Its ids are appended to
                                        // selectedIds, which is not cleared here.
                                        ArrayList ids = this.outer.getPermissions(this.suffix, "" + this.outer.docStatus, this.outer.setting.getFormType(), this.outer.setting);
                                        if (ids != null && ids.size() > 0) {
                                            this.outer.selectedIds.addAll(ids);
                                        }
                                        // The file is written after otherInfo and OABtnInfo are
                                        // attached, so the saved JSON includes both.
                                        FileUtils.writeFile(this.outer.getContext(), fileName, JsonUtils.gson.toJson(this.outer.setting));
                                    }
                                }
                                // This runs whenever info is an object, even when no settings came
                                // back.
                                this.outer.applyFormSetting(this.suffix);
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(msg)) {
                            // With no msg, the whole response text is shown so the failure can
                            // still be seen.
                            msg = "获取数据失败：" + resultObj.toString();
                        }
                        this.outer.showMessage(msg, true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (this.outer.isMain) {
                this.outer.hideLoading();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // The nested catches make sure the loading view is hidden even if the base class throws.
        // An Exception is printed and swallowed, while any other Throwable is thrown again after
        // hiding.
        try {
            super.onError(e);
            if (this.outer.isMain) {
                this.outer.hideLoading();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            if (this.outer.isMain) {
                this.outer.hideLoading();
            }
        } catch (Throwable th) {
            if (this.outer.isMain) {
                this.outer.hideLoading();
            }
            throw th;
        }
    }
}
