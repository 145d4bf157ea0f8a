/*
 * Handles the server reply that loads a type 497 detail form. On success it refills the activity's
 * main and detail row lists with the returned data. It then takes form settings from the reply, or
 * else from the activity's current functionSetting, merges otherInfo and OABtnInfo into them and
 * passes them to applyFormSetting; settings that came in the reply are also cached to a per-user
 * file. Errors, non-object replies and failure states end with the progress dialog dismissed, and
 * a non-zero state shows the server message. Only when applyFormSetting returns true is the
 * progress left showing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.FileUtils;
import com.yc.onbus.erp.tools.UserUtils;

class FormDetailLoadCallback extends BaseObserver<JsonElement> {
    final FormType497DetailActivityNew activity;
    /**
     * Optional part of the cache file name, also passed on to applyFormSetting along with position
     * and formId.
     */
    final String cacheSuffix;
    final int position;
    final String formId;

    FormDetailLoadCallback(FormType497DetailActivityNew activity, String cacheSuffix, int position, String formId) {
        this.activity = activity;
        this.cacheSuffix = cacheSuffix;
        this.position = position;
        this.formId = formId;
    }

    /**
     * The base observer handles the error first; the finally block dismisses the progress even if
     * that handling throws.
     */
    @Override
    public void onError(Throwable throwable) {
        try {
            super.onError(throwable);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.activity.dismissProgress();
        }

    }

    /**
     * Each early return inside the try still runs the finally block, so the progress is dismissed
     * unless handedOn was set.
     */
    @Override
    public void onSuccess(JsonElement element) {
        if (element == null) {
            this.activity.dismissProgress();
        } else {
            // once the settings have been handed on, the progress is not dismissed here
            boolean handedOn = false;
            try {
                if (!element.isJsonObject()) {
                    return;
                }

                JsonObject responseObject = element.getAsJsonObject();
                if (responseObject == null) {
                    return;
                }

                String msg;
                JsonElement msgEl = responseObject.get("msg");
                if (msgEl != null && !msgEl.isJsonNull()) {
                    // Gson's toString gives the JSON form, so a string message keeps its
                    // surrounding quotes.
                    msg = msgEl.toString();
                } else {
                    msg = "";
                }

                JsonElement stateEl = responseObject.get("state");
                // A missing, null or zero state counts as success; a non-numeric state makes
                // getAsInt throw, which the catch prints before the progress is dismissed.
                if (stateEl == null || stateEl.isJsonNull() || stateEl.getAsInt() == 0) {
                    JsonElement infoEl = responseObject.get("info");
                    if (infoEl != null) {
                        if (!infoEl.isJsonObject()) {
                            return;
                        }

                        JsonObject info = infoEl.getAsJsonObject();
                        if (info == null) {
                            return;
                        }

                        // Both lists are emptied before filling, and both receive the same rows,
                        // so after a reply without data they stay empty.
                        this.activity.clearMainRows();
                        this.activity.clearDetailRows();
                        JsonElement dataEl = info.get("data");
                        if (dataEl != null && dataEl.isJsonArray()) {
                            JsonArray rows = dataEl.getAsJsonArray();
                            if (rows != null) {
                                this.activity.detailRows.addAll(rows);
                                this.activity.mainRows.addAll(rows);
                            }
                        }

                        JsonElement settingsEl = info.get("settings");
                        boolean applied = false;
                        if (settingsEl != null && settingsEl.isJsonObject()) {
                            JsonElement settings = settingsEl.getAsJsonObject();
                            if (settings != null) {
                                String userId = UserUtils.getUserId(this.activity);
                                String databaseName = UserUtils.getDatabaseName(this.activity);
                                // For example, user "u1", database "db" and suffix "s" give
                                // "u1_db_s_496.txt"; with no database and no suffix the name is
                                // "u1_496.txt".
                                String fileName = "" + userId;
                                if (!TextUtils.isEmpty(databaseName)) {
                                    fileName = fileName + "_";
                                    fileName = fileName + databaseName;
                                }

                                if (!TextUtils.isEmpty(this.cacheSuffix)) {
                                    fileName = fileName + "_";
                                    fileName = fileName + this.cacheSuffix;
                                }

                                fileName = fileName + "_496.txt";
                                // The bean is written to the file only after otherInfo and
                                // OABtnInfo are merged in, so the cache holds the combined
                                // settings.
                                FunctionSettingBean bean = JsonUtils.gson.fromJson(settings.toString(), FunctionSettingBean.class);
                                if (bean != null) {
                                    JsonElement otherInfoEl = info.get("otherInfo");
                                    if (otherInfoEl != null && otherInfoEl.isJsonObject()) {
                                        // A TypeToken supplies the target type for Gson.
                                        FunctionSettingBean.OtherInfoBean otherInfo = (FunctionSettingBean.OtherInfoBean) JsonUtils.gson.fromJson(otherInfoEl.toString(), (new FormDetailOtherInfoTypeToken(this)).getType());
                                        if (otherInfo != null) {
                                            bean.setOtherInfoBean(otherInfo);
                                        }
                                    }

                                    JsonElement btnInfoEl = info.get("OABtnInfo");
                                    if (btnInfoEl != null && btnInfoEl.isJsonObject() && !btnInfoEl.isJsonNull()) {
                                        bean.setOABtnInfo(btnInfoEl);
                                    }

                                    FileUtils.writeFile(this.activity, fileName, JsonUtils.gson.toJson(bean));
                                    // loadPrimaryKey is called before applyFormSetting, and its
                                    // result decides whether the progress stays up.
                                    this.activity.loadPrimaryKey();
                                    applied = this.activity.applyFormSetting(bean, this.cacheSuffix, this.position, this.formId);
                                }
                            }
                        } else if (this.activity.functionSetting != null) {
                            JsonElement otherInfoEl = info.get("otherInfo");
                            if (otherInfoEl != null && otherInfoEl.isJsonObject()) {
                                FunctionSettingBean.OtherInfoBean otherInfo = (FunctionSettingBean.OtherInfoBean) JsonUtils.gson.fromJson(otherInfoEl.toString(), (new OtherInfoToken(this)).getType());
                                if (otherInfo != null) {
                                    this.activity.functionSetting.setOtherInfoBean(otherInfo);
                                }
                            }

                            JsonElement btnInfoEl = info.get("OABtnInfo");
                            if (btnInfoEl != null && btnInfoEl.isJsonObject() && !btnInfoEl.isJsonNull()) {
                                this.activity.functionSetting.setOABtnInfo(btnInfoEl);
                            }

                            applied = this.activity.applyFormSetting(this.activity.functionSetting, this.cacheSuffix, this.position, this.formId);
                        }

                        // Only here is handedOn set, so the finally block leaves the progress
                        // dialog showing.
                        if (applied) {
                            handedOn = true;
                            return;
                        }
                    }

                } else {
                    // A non-zero state with no message falls back to the whole response text.
                    if (TextUtils.isEmpty(msg)) {
                        msg = "获取数据失败：" + responseObject.toString();
                    }

                    this.activity.showMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (!handedOn) {
                    this.activity.dismissProgress();
                }
            }
        }
    }
}
