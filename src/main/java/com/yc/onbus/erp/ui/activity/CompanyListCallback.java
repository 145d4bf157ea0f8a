/*
 * Handles the company list fetched from SystemSettingActivity. A non-empty array is cached in
 * preferences, and the token of the account's previously chosen company is restored.
 * CompanyListActivity then opens for a result with the list, account, password and lastDomain. An
 * empty array, an error object, another element type, an exception, onError and logError reset
 * AppConfig.apiBaseUrl to lastDomain. A null reply leaves it as it is.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.tools.SpUtils;

import java.util.Iterator;

class CompanyListCallback extends BaseObserver<JsonElement> {
    final SystemSettingActivity activity;
    /**
     * Base URL restored whenever the company picker is not opened; it is also forwarded to
     * CompanyListActivity.
     */
    final String lastDomain;
    /**
     * Password carried through to CompanyListActivity as the pwd extra; not used otherwise here.
     */
    final String password;

    CompanyListCallback(SystemSettingActivity activity, String lastDomain, String password) {
        this.activity = activity;
        this.lastDomain = lastDomain;
        this.password = password;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        this.activity.dismissProgress();
        AppConfig.apiBaseUrl = this.lastDomain;
    }

    @Override
    public void onSuccess(JsonElement element) {
        try {
            this.activity.dismissProgress();
            if (element != null) {
                if (element.isJsonArray()) {
                    JsonArray companies = (JsonArray) element;
                    if (companies.size() < 1) {
                        this.activity.showMessage("没有可选公司数据返回！");
                    } else {
                        // The whole array is cached as JSON text under key_company_list before the
                        // picker opens.
                        SpUtils.put("app_setting", "key_company_list", (Object) companies.toString());
                        String account = SpUtils.getString("app_setting", "key_user_account", "");
                        // The last chosen company id is stored per account under account +
                        // "_db_id"; for example, account user1 reads user1_db_id.
                        String dbId = SpUtils.getString("app_setting", account + "_db_id", "");
                        // Restore the token of the company the user last selected
                        if (!TextUtils.isEmpty(dbId)) {
                            Iterator<JsonElement> iterator = companies.iterator();

                            while(iterator.hasNext()) {
                                JsonElement company = iterator.next();
                                if (company != null && !company.isJsonNull() && company.isJsonObject()) {
                                    JsonObject companyObject = company.getAsJsonObject();
                                    String id = JsonUtils.getString(companyObject.get("id"), "");
                                    String token = JsonUtils.getString(companyObject.get("token"), "");
                                    // Only the first entry whose id matches writes key_token.
                                    // Null, non-object or id-less entries are skipped, and with no
                                    // match the stored token stays unchanged.
                                    if (!TextUtils.isEmpty(id) && id.equals(dbId)) {
                                        SpUtils.put("app_setting", "key_token", (Object) token);
                                        break;
                                    }
                                }
                            }
                        }

                        Intent intent = new Intent(this.activity, CompanyListActivity.class);
                        intent.putExtra("companyList", companies.toString());
                        intent.putExtra("from_login_activity", false);
                        intent.putExtra("lastDomain", this.lastDomain);
                        intent.putExtra("userName", account);
                        intent.putExtra("pwd", this.password);
                        // Request code 1. Returning here skips the base URL reset below.
                        this.activity.startActivityForResult(intent, 1);
                        return;
                    }
                } else if (element.isJsonObject()) {
                    JsonObject jsonObject = (JsonObject)element;
                    if (jsonObject.has("error")) {
                        // getAsString throws on a non-primitive error value, and the catch then
                        // resets the URL.
                        String error = jsonObject.get("error").getAsString();
                        if (!TextUtils.isEmpty(error)) {
                            this.activity.showMessage(error);
                        }
                    }
                }

                // Reached for an empty array, an object with or without an error, or any other
                // element type.
                AppConfig.apiBaseUrl = this.lastDomain;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppConfig.apiBaseUrl = this.lastDomain;
        }

    }

    @Override
    public void logError(String message) {
        super.logError(message);
        this.activity.dismissProgress();
        AppConfig.apiBaseUrl = this.lastDomain;
    }
}
