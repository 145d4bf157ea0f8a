/*
 * Handles the auto-login response for a MainActivity. State -1002 restarts autoLogin(), a msg
 * field shows an error dialog, a sessionInfo field stores the user and builds the main screen, and
 * any other object is flattened into an error message. An empty JSON array clears the saved
 * company choice and returns to login, while null data only shows a toast. Each path first
 * dismisses the progress display, and any exception that escapes sends the user back to login.
 */
package com.yc.onbus.erp;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;

import java.util.Map;
import java.util.Set;

/**
 * 自动登录接口的回调。
 */
class LoginCallback extends BaseObserver<JsonElement>{
    final MainActivity activity;
    /**
     * userName and companyCode go to UserUtils.saveUser, and systemCode only drives the choice of
     * logo.
     */
    final String userName;
    final String companyCode;
    final String systemCode;

    LoginCallback(MainActivity activity, String $userName, String $companyCode, String $systemCode) {
        this.activity = activity;
        this.userName = $userName;
        this.companyCode = $companyCode;
        this.systemCode = $systemCode;
    }

    @Override
    public void onSuccess(JsonElement data) {
        try {
            activity.dismissProgress();
            if (data != null) {
                if (data.isJsonObject()) {
                    JsonObject j = data.getAsJsonObject();
                    JsonElement msg = j.get("msg");
                    boolean msgExists = j.has("msg");
                    j.get("sessionInfo");
                    boolean sessionInfoExists = j.has("sessionInfo");
                    JsonElement state = j.get("state");
                    int s = 0;
                    // Among -1001 to -1004, only -1002 acts: it retries autoLogin() and sets s so
                    // the rest is skipped. A non-numeric state throws inside the inner try and is
                    // only printed, which leaves s at 0.
                    if (j.has("state")) {
                        if (state != null) {
                            try {
                                if (state.isJsonNull()) {
                                } else {
                                    int stateCode = state.getAsInt();
                                    if (stateCode == -1001
                                            || stateCode == -1002
                                            || stateCode == -1003
                                            || stateCode == -1004) {
                                        if (stateCode == -1002) {
                                            s = 1;
                                            activity.autoLogin();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (s == 1) {
                        return;
                    }
                    String msgStr = "";
                    // msg is checked before sessionInfo, so a response that carries both is
                    // treated as a failure.
                    if (msgExists) {
                        // A JSON null msg makes getAsString throw, and the outer catch turns that
                        // into the error toast and gotoLogin().
                        msgStr = msg.getAsString();
                        if (TextUtils.isEmpty(msgStr)) {
                            msgStr = "自动登录失败：msg为空--" + data.toString();
                        }
                        activity.showMessage(msgStr, false, new ExpiredLoginCallback(this), false);
                    } else if (sessionInfoExists) {
                        // Success path: marks the login flow and clears the first-open flag. It
                        // then saves the raw response and also parses it into the
                        // PermissionUtil.userInfo map.
                        activity.fromLoginFlow = true;
                        SpUtils.putBoolean("app_setting", "key_first_open", false);
                        UserUtils.saveUser(activity, data.toString(), userName, companyCode);
                        PermissionUtil.userInfo = JsonUtils.gson.fromJson(data, Map.class);
                        activity.bindPushAlias();
                        activity.setupTabs();
                        // systemCode "1607" with the stored flag false calls enableCustomLogo(),
                        // and any other non-empty code with the flag true calls
                        // enableDefaultLogo(). Other combinations, and an empty or null code,
                        // change nothing.
                        if (!TextUtils.isEmpty(systemCode)) {
                            boolean replaceLogo = SpUtils.getBoolean("app_setting", "key_replace_heng_jing_logo", false);
                            if (systemCode.equals("1607")) {
                                if (replaceLogo == false) {
                                    activity.enableCustomLogo();
                                }
                            } else {
                                if (replaceLogo == true) {
                                    activity.enableDefaultLogo();
                                }
                            }
                        }
                    } else {
                        // Example: {"state":-1,"code":"x"} appends "state:-1;code:x;" after the
                        // prefix. A value that is a JSON object makes getAsString throw and ends
                        // in the outer catch.
                        msgStr = "自动登录失败：";
                        Set<Map.Entry<String, JsonElement>> sets = j.entrySet();
                        for (Map.Entry<String, JsonElement> set : sets) {
                            if (set == null) {
                                continue;
                            }
                            String key = set.getKey();
                            JsonElement value = set.getValue();
                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }
                            if (value == null) {
                                continue;
                            }
                            msgStr += key;
                            msgStr += ":";
                            msgStr += value.getAsString();
                            msgStr += ";";
                        }
                        activity.showMessage(msgStr, false, new SessionExpiredCallback(this), false);
                    }
                } else if (data.isJsonArray()) {
                    JsonArray array = data.getAsJsonArray();
                    if (array != null) {
                        // Only an empty array is handled; a non-empty array falls through with no
                        // action.
                        if (array.size() == 0) {
                            SpUtils.remove("app_setting", "key_company_select_id");
                            activity.showMessage("登录失败：没有对应企业数据返回");
                            activity.gotoLogin();
                            return;
                        }
                    }
                }
            } else {
                ToastUtils.show(activity.getString(R.string.invalid_data) + ": 登录接口返回数据为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("登录出错");
            activity.gotoLogin();
        }
    }

    @Override
    public void logError(String data) {
        // Any failure reported through logError shows its text and then returns to login.
        super.logError(data);
        activity.dismissProgress();
        ToastUtils.show(data);
        activity.gotoLogin();
    }
}
