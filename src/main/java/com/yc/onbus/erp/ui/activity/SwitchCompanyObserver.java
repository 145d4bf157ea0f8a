/*
 * Checks the autoLoginV2.do reply in order: null, an array, a non-object, an object with msg and
 * an object without sessionInfo each go to fail. Only an object with sessionInfo and no msg passes
 * to saveLogin. After that the company selector shows the new name, and MainActivity is started
 * while this activity finishes. fail either restores the previous domain and token or, when none
 * is known, offers logout. logError dismisses progress and restores only the previous base URL.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.MainActivity;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.UserUtils;

import java.util.Map;

/**
 * Reply of the token login (autoLoginV2.do) when the settings switch to another company. A reply
 * with sessionInfo and no msg is a login: the company and the session are stored and the main
 * menu opens again for the new company. Any other reply shows its message; the company used
 * before is put back when one is known, otherwise confirming the message logs out.
 */
class SwitchCompanyObserver extends BaseObserver<JsonElement> {

    final SystemSettingActivity activity;
    /**
     * lastDomain and lastToken hold the address and token in use before the switch; an empty
     * lastDomain means there is nothing to fall back to.
     */
    final String lastDomain;
    final String lastToken;
    final String companyId;
    final String domain;
    final String companyName;
    final String token;

    SwitchCompanyObserver(SystemSettingActivity activity, String lastDomain, String lastToken, String companyId,
                          String domain, String companyName, String token) {
        this.activity = activity;
        this.lastDomain = lastDomain;
        this.lastToken = lastToken;
        this.companyId = companyId;
        this.domain = domain;
        this.companyName = companyName;
        this.token = token;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        // Dismissed first, so every branch below, the exception path included, starts with the
        // progress closed.
        activity.dismissProgress();
        try {
            if (jsonElement == null) {
                fail("切换失败：登录接口返回数据为空");
                return;
            }
            if (jsonElement.isJsonArray()) {
                JsonArray array = jsonElement.getAsJsonArray();
                if (array.size() == 0) {
                    // An empty array also drops the stored company choice before the failure is
                    // shown.
                    SpUtils.remove("app_setting", "key_company_select_id");
                    fail("切换失败：没有对应企业数据返回");
                    return;
                }
                fail("切换失败：【后台返回】：" + array.toString());
                return;
            }
            if (!jsonElement.isJsonObject()) {
                fail("切换失败：【后台返回】：" + jsonElement.toString());
                return;
            }
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            // The presence of msg alone fails the switch, even when sessionInfo is also there; an
            // empty msg falls back to the generic failure text.
            if (jsonObject.has("msg")) {
                String msg = JsonUtils.getString(jsonObject.get("msg"), "");
                fail(TextUtils.isEmpty(msg) ? "切换失败" : msg);
                return;
            }
            if (!jsonObject.has("sessionInfo")) {
                fail("切换失败：【后台返回】：" + jsonObject.toString());
                return;
            }
            // Saved before navigating, so the domain, token and session id are already stored when
            // MainActivity starts.
            saveLogin(jsonElement);
            TextView selector = activity.findViewById(R.id.tv_company_selector);
            if (selector != null && !TextUtils.isEmpty(companyName)) {
                selector.setText(companyName);
            }
            Intent intent = new Intent(activity, MainActivity.class);
            // With CLEAR_TOP, a MainActivity already in the task is brought forward and the
            // screens above it are cleared.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
            fail("切换出错");
        }
    }

    private void saveLogin(JsonElement jsonElement) {
        // Account and password are read from storage and passed back to saveLoginInfo with the new
        // reply; an empty account skips the per-account company key.
        String account = SpUtils.getString("app_setting", "key_user_account", "");
        String password = SpUtils.getString("app_setting", "key_user_password", "");
        if (!TextUtils.isEmpty(companyId)) {
            SpUtils.put("app_setting", "key_company_select_id", companyId);
            if (!TextUtils.isEmpty(account)) {
                // Per-account key: for example, account "a1" stores the company under "a1_db_id",
                // so each account keeps its own company.
                SpUtils.put("app_setting", account + "_db_id", companyId);
            }
        }
        if (!TextUtils.isEmpty(companyName)) {
            SpUtils.put("app_setting", "key_company_select_name", companyName);
        }
        // Domain and token are written even when empty, unlike companyId and companyName, which
        // are written only when present.
        SpUtils.put("app_setting", "key_company_domain", domain);
        SpUtils.put("app_setting", "key_token", token);
        UserUtils.saveLoginInfo(activity, jsonElement.toString(), account, password);
        // The whole reply is parsed into a Map for PermissionUtil.userInfo. Its sessionid entry,
        // as a string, becomes key_session_id, which logout reads later; the value is an empty
        // string when the entry is absent.
        PermissionUtil.userInfo = JsonUtils.gson.fromJson(jsonElement, Map.class);
        Object sessionId = PermissionUtil.userInfo == null ? null : PermissionUtil.userInfo.get("sessionid");
        SpUtils.put("app_setting", "key_session_id", sessionId == null ? "" : String.valueOf(sessionId));
    }

    /**
     * Shows why the switch failed. With a company in use before, its address and token come back;
     * without one there is no company left to work in, and confirming logs out.
     */
    private void fail(String message) {
        // With a previous domain, both AppConfig and the stored domain point back to it, and the
        // token is restored only if a previous one was kept.
        if (!TextUtils.isEmpty(lastDomain)) {
            AppConfig.apiBaseUrl = lastDomain;
            SpUtils.put("app_setting", "key_company_domain", lastDomain);
            if (!TextUtils.isEmpty(lastToken)) {
                SpUtils.put("app_setting", "key_token", lastToken);
            }
            activity.showMessage(message);
        } else {
            // With no previous company the message carries ConfirmLogoutListener, so confirming it
            // logs out instead of simply closing.
            activity.showMessage(message, false, new ConfirmLogoutListener(this), false);
        }
    }

    @Override
    public void logError(String message) {
        super.logError(message);
        activity.dismissProgress();
        // Restores only the in-memory base URL; unlike fail, it leaves the stored domain and token
        // untouched.
        if (!TextUtils.isEmpty(lastDomain)) {
            AppConfig.apiBaseUrl = lastDomain;
        }
    }
}
