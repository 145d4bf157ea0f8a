/*
 * Interprets the reply to the token login sent by AutoReconnector and decides how the session
 * recovers. A state of -1002 starts a fresh login through the company list, and a msg field shows
 * a blocking dialog that leads to logout. A sessionInfo field without msg counts as success and
 * saves the user, permissions and push alias. Other object replies are listed in a dialog that
 * opens the login screen, and an empty array clears the selected company. Each redirect on failure
 * checks and raises the shared reconnecting flag.
 */
package com.yc.onbus.erp.api;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.OnbusApplication;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;

import java.util.Map;
import java.util.Set;

class LoginObserver extends BaseObserver<JsonElement> {
    final AutoReconnector reconnector;
    LoginObserver(AutoReconnector reconnector,String account,String password){
        this.reconnector = reconnector;
        this.account = account;
        this.password = password;
    }
    /**
     * The encrypted, Base64 account code from autoLogin, not the plain account name; it is saved
     * as is with the user.
     */
    final String account;
    final String password;
    @Override
    public void logError(String message) {
        super.logError(message);
        ToastUtils.show(message);
        if(!AutoReconnector.reconnecting){
            // 跳转到登录界面
            FormNavigator.logout();
            AutoReconnector.reconnecting = true;
        }
    }

    @Override
    public void onSuccess(JsonElement json) {
        try {

            if(null != json){
                if(json.isJsonObject()){
                    JsonObject jsonObject = json.getAsJsonObject();
                    JsonElement msgElement = jsonObject.get("msg");
                    // Uses has rather than a null check, so a msg present as JSON null still
                    // counts; its getAsString below then throws into the outer catch, which logs
                    // the user out.
                    boolean hasMsg = jsonObject.has("msg");
                    jsonObject.get("sessionInfo");
                    boolean hasSessionInfo = jsonObject.has("sessionInfo");
                    // Set only for state -1002; it then ends handling so that no dialog or save
                    // follows.
                    boolean hasReconnected = false;

                    JsonElement stateElement = jsonObject.get("state");

                    if(jsonObject.has("state")){
                        if(null != stateElement){
                            try {
                                if(!stateElement.isJsonNull()){

                                    // A non-numeric state throws here and is caught locally, so
                                    // the reply is then handled by its msg or sessionInfo fields.
                                    int state = stateElement.getAsInt();
                                    json.toString();
                                    // Of the listed codes, only -1002 acts; -1001, -1003, -1004
                                    // and any other value fall through to the checks below.
                                    switch (state){
                                        case -1001:
                                        case -1002:
                                        case -1003:
                                        case -1004:
                                            if(state == -1002){
                                                hasReconnected = true;
                                                reconnector.reloginWithStoredCredentials();
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }

                    if(hasReconnected){
                        return;
                    }

                    // msg takes priority over sessionInfo, so a reply carrying both is treated as
                    // a failure.
                    if(hasMsg){
                        String msg = msgElement.getAsString();
                        // An empty msg gets a default failure text.
                        if(TextUtils.isEmpty(msg)){
                            msg = "自动重连失败";
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(OnbusApplication.getContext());
                        // Setting Dialog Title
                        builder.setTitle("提示");

                        // Setting Dialog Message
                        builder.setMessage(msg);

                        // Setting OK Button
                        builder.setPositiveButton("确定", new ConfirmClickListener(this));

                        AlertDialog dialog = builder.create();
                        // Not cancelable, so the user can leave only through OK, which logs out.
                        dialog.setCancelable(false);
                        try {
                            // If the dialog cannot be shown, it falls back to a toast and a direct
                            // logout, guarded by the flag.
                            dialog.show();
                        }catch (Exception dialogException){
                            dialogException.printStackTrace();
                            if (!AutoReconnector.reconnecting) {
                                ToastUtils.show("自动重连失败："+msg);
                                // 跳转到登录界面
                                FormNavigator.logout();
                                AutoReconnector.reconnecting = true;
                            }
                        }
                    }else{
                        if(hasSessionInfo){
                            // Reached with neither -1002 nor msg and with sessionInfo present,
                            // which counts as a successful re-login.
                            SpUtils.put("app_setting", "key_first_open", false);
                            // 重新登录成功，需要重新保存用户信息
                            UserUtils.saveUser(OnbusApplication.getContext(),json.toString(),account,password);
                            // The same reply is parsed into a Map that replaces
                            // PermissionUtil.userInfo, before the push alias is bound again.
                            PermissionUtil.userInfo = JsonUtils.gson.fromJson(json,Map.class);
                            //去重新绑定
                            reconnector.bindPushAlias();
                        }else{
                            // Skips the dialog when another path has already sent the user to log
                            // in.
                            if(AutoReconnector.reconnecting){
                                return;
                            }
                            String message = "自动重连失败：【后台返回】：";
                            Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
                            // Lists every top-level field as key:value;, so {"code":"x","err":"y"}
                            // adds code:x;err:y;. A nested object as a value makes getAsString
                            // throw, which lands in the outer catch.
                            for (Map.Entry<String,JsonElement> entry :
                                    entrySet) {
                                if(null != entry){
                                    String key = entry.getKey();
                                    JsonElement value = entry.getValue();
                                    if(!TextUtils.isEmpty(key) && null != value){
                                        message+=key;
                                        message+=":";
                                        message+=value.getAsString();
                                        message+=";";
                                    }
                                }
                            }
                            // Unlike the msg dialog, OK here opens LoginActivity directly and does
                            // not go through FormNavigator.logout or raise the flag.
                            AlertDialog.Builder builder = new AlertDialog.Builder(OnbusApplication.getContext());
                            // Setting Dialog Title
                            builder.setTitle("提示");

                            // Setting Dialog Message
                            builder.setMessage(message);

                            // Setting OK Button
                            builder.setPositiveButton("确定", new LoginRedirectClickListener(this));

                            AlertDialog dialog = builder.create();
                            dialog.setCancelable(false);
                            try {
                                dialog.show();
                            }catch (Exception dialogException){
                                dialogException.printStackTrace();
                                if (!AutoReconnector.reconnecting) {
                                    ToastUtils.show("自动重连失败："+message);
                                    // 跳转到登录界面
                                    FormNavigator.logout();
                                    AutoReconnector.reconnecting = true;
                                }
                            }
                        }
                    }
                }else if(json.isJsonArray()){
                    JsonArray jsonArray = json.getAsJsonArray();
                    // Only an empty array means no company exists for the target domain; a
                    // non-empty array is ignored.
                    if(null != jsonArray && jsonArray.size() == 0){
                        //目标域名下，没有对应公司信息
                        SpUtils.remove("app_setting","key_company_select_id");
                        ToastUtils.show("自动重连失败：没有对应企业数据返回");
                        if(!AutoReconnector.reconnecting){
                            // 跳转到登录界面
                            FormNavigator.logout();
                            AutoReconnector.reconnecting = true;
                        }
                    }
                }
            }else{
                // A null reply only shows a toast, with no redirect.
                ToastUtils.show("自动重连失败: 登录接口返回数据为空");
            }
        }catch (Exception e){
            // Any unexpected failure while handling the reply, including a throwing getAsString,
            // ends in a toast and a single guarded logout.
            e.printStackTrace();
            ToastUtils.show("自动重连出错："+e.getMessage());
            if(!AutoReconnector.reconnecting){
                // 跳转到登录界面
                FormNavigator.logout();
                AutoReconnector.reconnecting = true;
            }
        }

    }
}
