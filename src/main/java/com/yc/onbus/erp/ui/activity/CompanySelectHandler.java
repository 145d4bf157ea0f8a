/*
 * Handles the server reply to switching into a company and keeps the stored session in step with
 * the result. The handler is built with the target company's id, name, domain and token, and with
 * the previous company's domain and token. The null-reply, msg, unrecognised-object, empty-array
 * and logError paths all call restoreLastCompany, so AppConfig.apiBaseUrl and the stored domain
 * and token point back at the old company. A sessionInfo reply writes the target's values into the
 * app_setting preferences and PermissionUtil.userInfo before the activity finishes, reading
 * fromLoginActivity, lastCompany, companyArray, userName and password from CompanyListActivity.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.MainActivity;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.CompanyBean;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;

import java.util.Map;

/**
 * Reply of the token login (autoLoginV2.do) for the company chosen in 我的企业. A reply with
 * sessionInfo and no msg is a login: the company and the session are stored; from the login page
 * the main menu opens and LoginActivity is told to finish (result 2, login_success), otherwise
 * the chosen company goes back to the caller (result 2, bundle "data" with company_bean). Any
 * other reply shows its message and, when a previous company is known, goes back to it.
 */
class CompanySelectHandler extends BaseObserver<JsonElement> {
    final CompanyListActivity activity;
    final String lastDomain;
    final String lastToken;
    final String companyId;
    final String companyName;
    final String domain;
    final String token;
    final boolean canShowLastCompanyInfo;

    CompanySelectHandler(CompanyListActivity activity, String lastDomain, String lastToken, String companyId,
                         String companyName, String domain, String token, boolean canShowLastCompanyInfo) {
        this.activity = activity;
        this.lastDomain = lastDomain;
        this.lastToken = lastToken;
        this.companyId = companyId;
        this.companyName = companyName;
        this.domain = domain;
        this.token = token;
        this.canShowLastCompanyInfo = canShowLastCompanyInfo;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        // The progress is dismissed before any branching, so it closes on every reply, including
        // those that return early.
        activity.dismissProgress();
        try {
            if (jsonElement == null) {
                ToastUtils.show(activity.getString(R.string.data_error) + ": 登录接口返回数据为空");
                restoreLastCompany();
                return;
            }
            if (jsonElement.isJsonObject()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                // msg is tested before sessionInfo, so a reply that carries both counts as a
                // failure.
                if (jsonObject.has("msg")) {
                    String errorMsg = JsonUtils.getString(jsonObject.get("msg"), "");
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = "登录失败";
                    }
                    // The old company is put back before the message shows.
                    restoreLastCompany();
                    activity.showMessage(errorMsg);
                } else if (jsonObject.has("sessionInfo")) {
                    // The preferences are written before MainActivity starts, so the main screen
                    // reads the new company's domain, token and session.
                    saveLogin(jsonElement);
                    if (activity.fromLoginActivity) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("from_login_activity", true);
                        activity.startActivity(intent);
                        Intent result = new Intent();
                        result.putExtra("login_success", true);
                        // The result must be set before the finish() below, or the caller receives
                        // none of these extras.
                        activity.setResult(2, result);
                    } else if (!canShowLastCompanyInfo) {
                        // The domains go on as the company list gives them: the settings screen
                        // adds the scheme and the trailing slash itself.
                        CompanyBean company = listedCompany();
                        CompanyBean last = activity.lastCompany;
                        // When there is no lastCompany, hasLastInfo is forced to false, overriding
                        // whatever the parsed list entry held.
                        company.setHasLastInfo(last != null);
                        if (last != null) {
                            company.setLastDomain(last.getDomain());
                            company.setLastToken(last.getToken());
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("company_bean", company);
                        Intent result = new Intent();
                        result.putExtra("data", bundle);
                        result.putExtra("login_success", true);
                        activity.setResult(2, result);
                    }
                    // finish runs on every sessionInfo reply. Outside the login flow with
                    // canShowLastCompanyInfo true, no result is set here.
                    activity.finish();
                } else {
                    String errorMsg = "登录失败：【后台返回】：" + jsonObject.toString();
                    restoreLastCompany();
                    activity.showMessage(errorMsg);
                }
            } else if (jsonElement.isJsonArray()) {
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                // Only an empty array is handled. A non-empty array shows nothing, restores
                // nothing and leaves the activity open.
                if (jsonArray.size() == 0) {
                    //企业数据无，移除缓存
                    SpUtils.remove("app_setting", "key_company_select_id");
                    restoreLastCompany();
                    activity.showMessage("登录失败：没有对应企业数据返回");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("登录出错");
        }
    }

    /**
     * Writes the new company and session into app_setting. Id and name are only overwritten when
     * non-empty, while domain and token always are. The account also keys an entry
     * "<account>_db_id" that holds the company id, so account "admin" gives "admin_db_id". The
     * reply is parsed into a Map for PermissionUtil.userInfo, and its sessionid is stored as text,
     * or empty when absent. Gson maps JSON numbers in a Map to Double, so a numeric sessionid 12
     * would be stored as "12.0".
     */
    private void saveLogin(JsonElement jsonElement) {
        String account = activity.userName;
        String password = activity.password;
        if (!TextUtils.isEmpty(companyId)) {
            SpUtils.put("app_setting", "key_company_select_id", companyId);
        }
        if (!TextUtils.isEmpty(companyName)) {
            SpUtils.put("app_setting", "key_company_select_name", companyName);
        }
        SpUtils.put("app_setting", "key_company_domain", domain);
        SpUtils.put("app_setting", "key_token", token);
        SpUtils.put("app_setting", "key_first_open", false);
        if (!TextUtils.isEmpty(account)) {
            SpUtils.put("app_setting", "key_user_account", account);
            SpUtils.put("app_setting", account + "_db_id", companyId);
        }
        if (!TextUtils.isEmpty(password)) {
            SpUtils.put("app_setting", "key_user_password", password);
        }
        UserUtils.saveLoginInfo(activity, jsonElement.toString(), account, password);
        PermissionUtil.userInfo = JsonUtils.gson.fromJson(jsonElement, Map.class);
        Object sessionId = PermissionUtil.userInfo == null ? null : PermissionUtil.userInfo.get("sessionid");
        SpUtils.put("app_setting", "key_session_id", sessionId == null ? "" : String.valueOf(sessionId));
    }

    /**
     * The chosen company as the company list holds it.
     */
    private CompanyBean listedCompany() {
        // Ids are compared as strings, and the first matching entry wins.
        for (JsonElement element : activity.companyArray) {
            if (element != null && element.isJsonObject()
                    && companyId != null && companyId.equals(JsonUtils.getString(element.getAsJsonObject().get("id"), ""))) {
                return JsonUtils.gson.fromJson(element, CompanyBean.class);
            }
        }
        // With no match, or a null companyId, the bean is built from the handler's own id, name,
        // domain and token.
        CompanyBean company = new CompanyBean();
        company.setId(companyId);
        company.setName(companyName);
        company.setDomain(domain);
        company.setToken(token);
        return company;
    }

    /**
     * Puts the company that was in use before back in place (server address and token).
     */
    private void restoreLastCompany() {
        // An empty lastDomain means there is nothing to go back to, so neither the base URL nor
        // the stored values change.
        if (TextUtils.isEmpty(lastDomain)) {
            return;
        }
        AppConfig.apiBaseUrl = lastDomain;
        SpUtils.put("app_setting", "key_company_domain", lastDomain);
        // An empty lastToken leaves the stored token as it is.
        if (!TextUtils.isEmpty(lastToken)) {
            SpUtils.put("app_setting", "key_token", lastToken);
        }
    }

    /**
     * A transport-level failure gets the same treatment as a failed reply: the old company is
     * restored and the message shows as a toast.
     */
    @Override
    public void logError(String message) {
        super.logError(message);
        activity.dismissProgress();
        restoreLastCompany();
        ToastUtils.show(message);
    }
}
