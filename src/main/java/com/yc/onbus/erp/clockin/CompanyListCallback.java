/*
 * Handles the reply to a company-list request started from HomeFragment. A non-empty JSON array is
 * cached, the token of the company whose id equals the user's saved db id is stored, and
 * CompanyListActivity is opened with the list and login details so the user can choose a company.
 * An empty array or an error object shows a message instead. On those paths, on errors and after
 * an exception, AppConfig.apiBaseUrl is set back to domain; a null reply and a successful
 * navigation leave it unchanged.
 */
package com.yc.onbus.erp.clockin;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.ui.activity.CompanyListActivity;

class CompanyListCallback extends BaseObserver<JsonElement> {
    final HomeFragment host;
    /**
     * Base URL written back into AppConfig.apiBaseUrl when the lookup does not lead to company
     * selection; also sent to the next screen as lastDomain.
     */
    final String domain;
    /**
     * Forwarded unchanged as the "pwd" extra, so the selection screen can sign in again without
     * asking.
     */
    final String password;

    CompanyListCallback(HomeFragment host, String domain, String password) {
        this.host = host;
        this.domain = domain;
        this.password = password;
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        host.hideLoading();
        AppConfig.apiBaseUrl = domain;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            host.hideLoading();
            if (jsonElement != null) {
                if (jsonElement.isJsonArray()) {
                    JsonArray jsonArray = (JsonArray) jsonElement;
                    if (jsonArray.size() >= 1) {
                        // Cached before navigation, so the raw list is stored even if the activity
                        // launch later fails.
                        SpUtils.put("app_setting", "key_company_list",
                                (Object) jsonArray.toString());

                        String userName = SpUtils.get("app_setting", "key_user_account", "");
                        // The db id is stored per account under "<account>_db_id"; for an account
                        // "u1" the key is "u1_db_id". An empty account gives the key "_db_id".
                        String db_id = SpUtils.get("app_setting", userName + "_db_id", "");
                        if (!TextUtils.isEmpty(db_id)) {
                            for (JsonElement companyElement : jsonArray) {
                                if (companyElement != null && !companyElement.isJsonNull()) {
                                    if (companyElement.isJsonObject()) {
                                        JsonObject company = companyElement.getAsJsonObject();
                                        String companyId = JsonUtils.getString(company.get("id"), "");
                                        String companyToken = JsonUtils.getString(company.get("token"), "");

                                        // The first company whose id matches wins because of the
                                        // break. If no company matches, key_token keeps its
                                        // previous value.
                                        if (!TextUtils.isEmpty(companyId) && companyId.equals(db_id)) {
                                            SpUtils.put("app_setting", "key_token", (Object) companyToken);
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        Intent intent = new Intent(host.getContext(), CompanyListActivity.class);
                        intent.putExtra("companyList", jsonArray.toString());
                        intent.putExtra("from_login_activity", false);
                        intent.putExtra("lastDomain", domain);
                        intent.putExtra("userName", userName);
                        intent.putExtra("pwd", password);
                        // Request code 1 returns the choice to the fragment; the return skips the
                        // apiBaseUrl reset at the end.
                        host.startActivityForResult(intent, 1);
                        return;
                    } else
                        host.showMessage("没有可选公司数据返回！", true);
                } else if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = (JsonObject) jsonElement;
                    if (jsonObject.has("error")) {
                        String error = jsonObject.get("error").getAsString();
                        if (!TextUtils.isEmpty(error))
                            host.showMessage(error, true);
                    }
                }

                // Reached for an empty array, an error object or any other non-null shape.
                AppConfig.apiBaseUrl = domain;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppConfig.apiBaseUrl = domain;
        }
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
        host.hideLoading();
        AppConfig.apiBaseUrl = domain;
    }
}
