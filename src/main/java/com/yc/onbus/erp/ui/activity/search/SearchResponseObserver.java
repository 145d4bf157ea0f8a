/*
 * Handles the settings request made by SearchActivity. A msg containing @error-1003 becomes a
 * prompt. A state of 0 or no state reads info.settings into a FunctionSettingBean, stores it on
 * the activity, caches it to a per-user file and rebuilds the pages through initTipPopup. Any
 * other state shows msg or a default text. Every path ends by dismissing the loading message,
 * early returns and exceptions included, because that call sits in finally.
 */
package com.yc.onbus.erp.ui.activity.search;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.FileUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;

class SearchResponseObserver extends BaseObserver<JsonElement> {

    final SearchActivity activity;
    /**
     * Holds the form id passed by requestSettings; it is used only as part of the cache file name.
     */
    final String keyword;
    /**
     * When false, onSuccess stops after the settings are handled and never reads info.data;
     * requestSettings as called here passes false.
     */
    final boolean isFirstPage;
    /**
     * Decides whether an empty data array shows the no-more-content toast.
     */
    final boolean showEmptyHint;

    SearchResponseObserver(SearchActivity activity, String keyword, boolean isFirstPage, boolean showEmptyHint) {
        this.activity = activity;
        this.keyword = keyword;
        this.isFirstPage = isFirstPage;
        this.showEmptyHint = showEmptyHint;
    }

    @Override
    public void onError(Throwable e) {
        try {
            // super.onError is wrapped so that a failure inside it still lets the progress be
            // dismissed.
            super.onError(e);
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            // 判空（Null Safety）
            if (jsonElement == null || !jsonElement.isJsonObject()) {
                return;
            }
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (jsonObject == null) {
                return;
            }

            String msg = "";
            // 解析msg字段
            JsonElement msgElement = jsonObject.get("msg");
            if (msgElement != null && !msgElement.isJsonNull()) {
                // toString gives the JSON form, so a string value keeps its surrounding quotes in
                // msg.
                msg = msgElement.toString();
                // With a semicolon, the text after the first one is shown. Otherwise, when msg is
                // longer than 11 characters, the text after the 11-character marker @error-1003 is
                // shown. No further parsing follows.
                if (msg.contains("@error-1003")) {
                    if (msg.contains(";")) {
                        msg = msg.substring(msg.indexOf(";") + 1);
                    } else if (msg.length() > 11) {
                        msg = msg.substring(msg.indexOf("@error-1003") + 11);
                    }
                    activity.showPrompt(msg, false, true);
                    return;
                }
            }

            // 解析state字段（状态码）
            JsonElement stateElement = jsonObject.get("state");
            // A missing or null state counts as success just like 0; a non-numeric state makes
            // getAsInt throw, which the catch below logs.
            if (stateElement == null || stateElement.isJsonNull() || stateElement.getAsInt() == 0) {
                // 解析info字段（数据对象）
                JsonElement infoElement = jsonObject.get("info");
                if (infoElement != null && infoElement.isJsonObject()) {
                    JsonObject infoObj = infoElement.getAsJsonObject();
                    if (infoObj != null) {
                        // 解析settings字段
                        JsonElement settingsElement = infoObj.get("settings");
                        if (settingsElement != null && settingsElement.isJsonObject()) {
                            JsonObject settings = settingsElement.getAsJsonObject();
                            if (settings != null) {
                                // 拼接文件存储key
                                String userId = UserUtils.getUserId(activity);
                                String userGroupCode = UserUtils.getUserGroupCode(activity);
                                String keyTemp = "" + userId;
                                if (!TextUtils.isEmpty(userGroupCode)) keyTemp += "_" + userGroupCode;
                                if (!TextUtils.isEmpty(keyword)) keyTemp += "_" + keyword;

                                String jsonStr = JsonUtils.gson.toJson(settings);
                                // The settings object is serialized and read back through Gson to
                                // get a typed bean.
                                FunctionSettingBean functionSetting = JsonUtils.gson.fromJson(jsonStr, FunctionSettingBean.class);
                                if (functionSetting != null) {
                                    activity.functionSetting = functionSetting;
                                    // formType4 is replaced before the file name is built, so a
                                    // later loadLocalSettings finds this file only when the
                                    // intent's formType equals the form type from the server.
                                    activity.formType4 = activity.functionSetting.getFormType();

                                    String filePath = keyTemp + "_" + activity.formType4 + ".txt";
                                    activity.setTableBeans(activity.functionSetting, jsonElement);
                                    // Written after setTableBeans, so the file holds the bean as
                                    // it stands after that call.
                                    FileUtils.writeFile(activity, filePath, JsonUtils.gson.toJson(activity.functionSetting));

                                    FunctionSettingBean.FormInfoBean _9801Bean = functionSetting.getFormInfo();
                                    // The version stays unchanged when the form info is missing or
                                    // its version is 0 or less.
                                    if (_9801Bean != null && _9801Bean.getVersion() > 0) {
                                        activity.version = _9801Bean.getVersion() + "";
                                    }

                                    activity.initTipPopup();
                                }
                            }
                        }

                        // 首次页处理数据
                        if (!isFirstPage) return;
                        // Reached whether or not settings were present, and only when isFirstPage
                        // is true.
                        JsonElement dataElement = infoObj.get("data");
                        if (dataElement != null && dataElement.isJsonArray()) {
                            JsonArray dataArray = dataElement.getAsJsonArray();
                            if (dataArray != null && dataArray.size() > 0) {
                                if (showEmptyHint) {
                                    for (JsonElement element : dataArray) {
                                        if (element != null && !element.isJsonNull()) {
                                        }
                                    }
                                }
                            } else {
                                // 数据为空，关闭加载框
                                activity.dismissProgress();
                                // The toast appears only when showEmptyHint is set; a missing or
                                // non-array data element skips both the dismissal here and the
                                // toast.
                                if (!showEmptyHint) return;
                                ToastUtils.showToast("没有更多内容了~");
                            }
                        }
                    }
                }
            } else {
                // state非0，解析错误信息
                if (TextUtils.isEmpty(msg)) {
                    // 无msg时添加默认错误信息
                    msg = "获取数据失败：" + jsonObject.toString();
                }
                // msg here is either the non-1003 text taken from the msg field or, when that was
                // empty, a default message followed by the whole reply.
                activity.showMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 最终关闭加载框
            activity.dismissProgress();
        }
    }


}
