/*
 * Processes the login reply for the login screen. An object with "msg" is a refusal shown in a
 * confirm dialog. An object with "sessionInfo" is a success: the chosen company, account,
 * password, token and session id are saved to the "app_setting" preferences, the parsed reply
 * becomes PermissionUtil.userInfo, and the main screen replaces the login one. Any other object is
 * turned into a key:value error text, and an empty array clears the cached company selection. The
 * progress indicator is hidden before any branch runs.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.yc.onbus.erp.MainActivity;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;

import java.util.Map;
import java.util.Set;

/**
 * 请求登录结果回调
 */
class LoginResultCallback extends BaseObserver<JsonElement> {
    final LoginActivity activity;
    /**
     * Company id, name, domain and token are captured when the request is made and are written to
     * preferences only when the reply carries sessionInfo.
     */
    final String companyId;
    final String companyName;
    final String domain;
    final String token;

    LoginResultCallback(LoginActivity activity, String companyId, String companyName, String domain, String token) {
        this.activity = activity;
        this.companyId = companyId;
        this.companyName = companyName;
        this.domain = domain;
        this.token = token;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        activity.dismissProgress();
        try {
            if (jsonElement == null) {
                ToastUtils.show(activity.getString(R.string.data_error) + ": 登录接口返回数据为空");
                return;
            }
            if (jsonElement.isJsonObject()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                // "msg" is checked before "sessionInfo", so a reply that carries both is treated
                // as a failure.
                boolean containsMsg = false, containsSessionInfo = false;
                JsonElement msgElement = jsonObject.get("msg");
                containsMsg = jsonObject.has("msg");
                JsonElement sessionInfoElement = jsonObject.get("sessionInfo");
                containsSessionInfo = jsonObject.has("sessionInfo");
                if (containsMsg) {
                    String errorMsg = "";
                    errorMsg = msgElement.getAsString();
                    // A blank message falls back to a generic login-failed text.
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = "登录失败";
                    }
                    // If the dialog cannot be shown, the same message is shown as a toast instead.
                    try {
                        activity.showConfirmDialog(errorMsg, false, new UserDbClearListener(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(errorMsg);
                    }
                } else {
                    if (containsSessionInfo) {
                        // An empty company id or name keeps the previously saved value, while the
                        // domain below is written even when it is empty.
                        if (!TextUtils.isEmpty(companyId)) {
                            SpUtils.put("app_setting", "key_company_select_id", companyId);
                        }
                        if (!TextUtils.isEmpty(companyName)) {
                            SpUtils.put("app_setting", "key_company_select_name", companyName);
                        }
                        SpUtils.put("app_setting", "key_company_domain", domain);
                        SpUtils.put("app_setting", "key_first_open", false);
                        SpUtils.put("app_setting", "key_user_account", activity.account);
                        SpUtils.put("app_setting", "key_user_password", activity.encryptedPassword);
                        // Stores the company id under a key built from the account, so account
                        // "abc" gives the key "abc_db_id" and each account remembers its own
                        // company.
                        SpUtils.put("app_setting", activity.account + "_db_id", companyId);
                        UserUtils.saveLoginInfo(activity, jsonElement.toString(), activity.account, activity.encryptedPassword);
                        SpUtils.put("app_setting", "key_token", token);
                        // Gson parses the whole reply into a Map, and the session id is read from
                        // its top-level "sessionid" key; a missing or null value is saved as an
                        // empty string.
                        PermissionUtil.userInfo = JsonUtils.gson.fromJson(jsonElement, Map.class);
                        String sessionId;
                        Object sessionIdValue;
                        if (PermissionUtil.userInfo != null && PermissionUtil.userInfo.containsKey("sessionid")
                                && (sessionIdValue = PermissionUtil.userInfo.get("sessionid")) != null) {
                            sessionId = (String) sessionIdValue;
                        } else {
                            sessionId = "";
                        }
                        SpUtils.put("app_setting", "key_session_id", TextUtils.isEmpty(sessionId) ? "" : sessionId);
                        Intent intent = new Intent(activity, MainActivity.class);
                        // NEW_TASK together with CLEAR_TOP removes any activities above an
                        // existing main screen in the task, and the "from_login_activity" extra
                        // marks that the launch came from login.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("from_login_activity", true);
                        activity.startActivity(intent);
                        ToastUtils.show(activity.getString(2131820708));
                        // Finishing removes the login screen from the back stack, so Back from the
                        // main screen does not return to it.
                        activity.finish();
                    } else {
                        // Each entry with a non-empty key and a non-null value is appended as
                        // key:value followed by a semicolon, so a reply {"code":"E1"} adds
                        // "code:E1;" after the prefix.
                        String errorMsg = "登录失败：【后台返回】：";
                        Set<Map.Entry<String, JsonElement>> dataSet = jsonObject.entrySet();
                        String perKey = "";
                        JsonElement tmpEle = null;
                        for (Map.Entry<String, JsonElement> tmpElement : dataSet) {
                            if (tmpElement == null) {
                                continue;
                            }
                            perKey = tmpElement.getKey();
                            tmpEle = tmpElement.getValue();
                            if (TextUtils.isEmpty(perKey) || tmpEle == null) {
                                continue;
                            }
                            errorMsg += perKey;
                            errorMsg += ":";
                            errorMsg += tmpEle.getAsString();
                            errorMsg += ";";
                        }
                        activity.showConfirmDialog(errorMsg, false, new LinkWarnConfirm(this, errorMsg));
                        return;
                    }
                }
            } else if (jsonElement.isJsonArray()) {
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                if (jsonArray != null) {
                    if (jsonArray.size() == 0) {
                        //企业数据无，移除缓存
                        SpUtils.remove("app_setting", "key_company_select_id");
                        activity.showMessage("登录失败：没有对应企业数据返回");
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            ToastUtils.show("登录出错");
        }
    }

    @Override
    public void logError(String string) {
        super.logError(string);
        activity.dismissProgress();
        ToastUtils.show(string);
    }
}
