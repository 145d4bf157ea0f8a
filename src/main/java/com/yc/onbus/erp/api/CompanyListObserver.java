/*
 * Receives the company list fetched by reloginWithStoredCredentials and stores it. If the company
 * last used by the stored account is listed with a token, it saves that token and calls autoLogin
 * again. Every callback puts baseUrl back into AppConfig.apiBaseUrl, undoing the switch to the
 * central host whatever the outcome.
 */
package com.yc.onbus.erp.api;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;

class CompanyListObserver extends BaseObserver<JsonElement> {

    final AutoReconnector reconnector;

    /**
     * URL to restore: the raw stored company domain, possibly without a scheme.
     */
    final String baseUrl;
    CompanyListObserver(AutoReconnector reconnector, String baseUrl){
        this.reconnector = reconnector;
        this.baseUrl = baseUrl;
    }
    @Override
    public void onComplete() {
        super.onComplete();
        AppConfig.apiBaseUrl = baseUrl;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        AppConfig.apiBaseUrl = baseUrl;
    }

    @Override
    public void logError(String message) {
        super.logError(message);
        AppConfig.apiBaseUrl = baseUrl;
    }

    @Override
    public void onSuccess(JsonElement json) {
        try {
            // Restored before autoLogin runs, which then replaces it with the normalized domain.
            AppConfig.apiBaseUrl = baseUrl;
            if(null != json){
                if(json.isJsonArray()){
                    JsonArray jsonArray = (JsonArray)json;
                    if(jsonArray.size() >= 1){
                        SpUtils.put("app_setting","key_company_list",jsonArray.toString());
                        String account = SpUtils.get("app_setting", "key_user_account", "");
                        // The last company id is stored per account, under the account name
                        // followed by _db_id.
                        String lastLoginCompanyDbId = SpUtils.get("app_setting",account + "_db_id","");

                        if(!TextUtils.isEmpty(lastLoginCompanyDbId)){
                            // The first matching entry wins: its id must equal the stored id and
                            // its token must be non-empty, and entries that are null, JSON null or
                            // not objects are skipped. With no stored id, or no match, nothing
                            // further happens.
                            for (JsonElement jsonElement :
                                    jsonArray) {
                                if(null != jsonElement){
                                    if(!jsonElement.isJsonNull() && jsonElement.isJsonObject()){
                                        JsonObject jsonObject = jsonElement.getAsJsonObject();

                                        String id = JsonUtils.getString(jsonObject.get("id"),"");
                                        JsonUtils.getString(jsonObject.get("name"),"");
                                        JsonUtils.getString(jsonObject.get("domain"),"");
                                        String token = JsonUtils.getString(jsonObject.get("token"),"");

                                        if(!TextUtils.isEmpty(id) && id.equals(lastLoginCompanyDbId)
                                                && !TextUtils.isEmpty(token)){
                                            //找到公司
                                            SpUtils.put("app_setting","key_token",token);
                                            reconnector.autoLogin();
                                            break;
                                        }
                                    }
                                }

                            }
                        }
                    }
                }else{
                    // A non-array reply is treated as an expired login and only shown as a toast.
                    String message = "登录超时，请返回登录页面重新登录！";
                    ToastUtils.show(message);
                }
            }else{
                ToastUtils.show("获取公司列表失败：接口返回空");
            }
        }catch (Exception e){
            // Errors are swallowed without a toast.
            e.printStackTrace();

        }
    }
}
