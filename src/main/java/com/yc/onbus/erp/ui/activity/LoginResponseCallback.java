/*
 * Turns the company-list reply into the next login step for LoginActivity. A JSON array is cached
 * under app_setting/key_company_list and, by its size, leads to selectCompany or to
 * CompanyListActivity. A JSON object yields its error or msg text, and anything else is shown raw.
 * The progress is dismissed at the start of onSuccess and in logError, and any exception while
 * parsing ends in a generic toast. The fields are captured when the request is made: the intent
 * carries the encrypted password, while only the plain password's length is stored.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.CompanyBean;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Reply of the company list (api/myCompany.do) for the account and password typed on the login
 * page: an array of companies, or {error} / {msg}. One company is logged into straight away,
 * several open the company list (request code 1), none shows a message.
 */
class LoginResponseCallback extends BaseObserver<JsonElement> {
    final LoginActivity activity;
    final String account;
    final String password;
    /**
     * Only this value leaves the device as "pwd"; the plain password is used just for its length.
     */
    final String encryptedPassword;

    LoginResponseCallback(LoginActivity activity, String account, String password, String encryptedPassword) {
        this.activity = activity;
        this.account = account;
        this.password = password;
        this.encryptedPassword = encryptedPassword;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        // Dismissed before any parsing so that every early return below leaves no progress
        // showing.
        activity.dismissProgress();
        try {
            if (jsonElement == null) {
                ToastUtils.show(activity.getString(R.string.data_error) + ": 获取企业列表接口返回数据为空");
                return;
            }
            if (jsonElement.isJsonArray()) {
                JsonArray companies = jsonElement.getAsJsonArray();
                // An empty array stops here, before the company list is cached.
                if (companies.size() < 1) {
                    activity.showMessage("没有可选公司数据返回！");
                    return;
                }
                SpUtils.put("app_setting", "key_company_list", companies.toString());
                // The masked field shows one '*' per character of the stored password.
                if (!activity.hasSavedPassword && !TextUtils.isEmpty(password)) {
                    // Skipped while a saved password is in use, so the stored length of that
                    // password is kept; typing "abc123" stores 6.
                    SpUtils.put("app_setting", "key_user_password_digit", password.length());
                }
                if (companies.size() == 1) {
                    CompanyBean company = JsonUtils.gson.fromJson(companies.get(0), CompanyBean.class);
                    // A single company without a token is refused rather than logged into.
                    if (TextUtils.isEmpty(company.getToken())) {
                        activity.showMessage("登录token为空，请检查当前系统是否已被禁止登录！");
                        return;
                    }
                    activity.selectCompany(company);
                } else {
                    Intent intent = new Intent(activity, CompanyListActivity.class);
                    intent.putExtra("companyList", companies.toString());
                    intent.putExtra("from_login_activity", true);
                    intent.putExtra("userName", account);
                    intent.putExtra("pwd", encryptedPassword);
                    // CompanyListActivity answers 2 with login_success once it has logged in;
                    // LoginActivity.onActivityResult then finishes.
                    activity.startActivityForResult(intent, 1);
                }
            } else if (jsonElement.isJsonObject()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                String message = "";
                // If error is present, msg is not read even when error is empty; an empty result
                // then falls back to the whole object's text.
                if (jsonObject.has("error")) {
                    message = JsonUtils.getString(jsonObject.get("error"), "");
                } else if (jsonObject.has("msg")) {
                    message = JsonUtils.getString(jsonObject.get("msg"), "");
                }
                if (TextUtils.isEmpty(message)) {
                    message = "登录失败：" + jsonObject.toString();
                }
                activity.showMessage(message);
            } else {
                activity.showMessage("登录失败：" + jsonElement.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("登录出错");
        }
    }

    @Override
    public void logError(String message) {
        super.logError(message);
        activity.dismissProgress();
        ToastUtils.show(message);
    }
}
