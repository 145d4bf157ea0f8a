/*
 * Turns any request failure into a user-facing toast plus a logError call, and filters successful
 * values before they reach onSuccess. Values of type ApiResponse are routed by their code, while
 * any other value goes straight to onSuccess. Subclasses customize behaviour by overriding
 * onSuccess, logError and onSessionExpired, because onError and onNext both end in those hooks.
 */
package com.yc.onbus.erp.api;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.yc.onbus.erp.OnbusApplication;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.tools.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<T> {
    /**
     * Called on failure paths; subclasses override it to add side effects such as a redirect to
     * login or restoring the base URL.
     */
    public void logError(String message){
        Logger.e(message);
    }
    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    /**
     * Builds a message from the error, then picks a toast by matching text in it; each branch,
     * including the catch, ends by calling logError.
     */
    @Override
    public void onError(@NonNull Throwable e) {

        try {
            String errorMessage = "";

            if (e instanceof HttpException) {
                HttpException httpException = (HttpException) e;
                ResponseBody errorBody = httpException.response().errorBody();
                httpException.code();
                // Fallback text that is kept when the error body is missing or empty.
                errorMessage = "接口返回空值";
                // 错误体是 JSON 且带 msg 时取 msg，否则取整个错误体
                if (null != errorBody) {
                    // string() consumes the response body, so it can be read only once here.
                    String string = errorBody.string();
                    if(!TextUtils.isEmpty(string) ){
                        boolean isJson = false;
                        String tmp = "";
                        // Only text wrapped in braces is parsed. For {"msg":"bad token"} the
                        // message becomes bad token, while an object without msg, or any other
                        // text, is used whole.
                        if(string.startsWith("{") && string.endsWith("}")){
                            JsonElement jsonElement = JsonUtils.parse(string);
                            if(null != jsonElement){
                                if (jsonElement.isJsonObject()) {
                                    JsonObject json = jsonElement.getAsJsonObject();
                                    if(null !=json){
                                        if(json.has("msg")){
                                            tmp = json.get("msg").getAsString();
                                            isJson = true;
                                        }
                                    }
                                }
                            }
                        }

                        errorMessage = isJson ? tmp : string;
                    }
                }
            } else {
                // A null message still yields the text null., so the empty-message branch below is
                // reached only from the HTTP path, for example when the JSON msg is an empty
                // string.
                errorMessage = e.getMessage() + ".";
            }
            if(!TextUtils.isEmpty(errorMessage)){
                // Checks run in order, so a message that mentions both timeout and failed to
                // connect gets the network hint.
                if(errorMessage.contains("timeout")
                        || errorMessage.contains("timed out")){
                    ToastUtils.show(OnbusApplication.getContext().getString(2131820647)
                            + "：请检查是否连接到可用网络");
                    logError(e.getMessage());
                }else if(errorMessage.contains("End") && errorMessage.contains("input")){
                    logError("null");
                }else if(errorMessage.toLowerCase().contains("failed") && errorMessage.toLowerCase().contains("connect")){
                    ToastUtils.show(OnbusApplication.getContext().getString(R.string.loading_failed)
                            + "：连接服务器失败");
                    logError(OnbusApplication.getContext().getString(R.string.loading_failed)
                            + "：连接服务器失败");
                }else {
                    ToastUtils.show(OnbusApplication.getContext().getString(R.string.loading_failed)
                            + "：\n"+errorMessage + ".");
                    logError(OnbusApplication.getContext().getString(R.string.loading_failed)
                            + "：\n"+errorMessage + ".");
                }
            }else {
                ToastUtils.show(OnbusApplication.getContext().getString(R.string.loading_failed)
                        + ":"+errorMessage);
                logError(OnbusApplication.getContext().getString(R.string.loading_failed)
                        + ":"+errorMessage);
            }
        }catch (Exception exception){
            exception.printStackTrace();
            ToastUtils.show(OnbusApplication.getContext().getString(R.string.loading_failed)
                    + ":"+exception.getMessage());
            logError(OnbusApplication.getContext().getString(R.string.loading_failed)
                    + ":"+exception.getMessage());
        }
    }

    @Override
    public void onNext(@NonNull T t) {
        try {
            if (t instanceof ApiResponse) {
                ApiResponse apiResponse = (ApiResponse) t;

                // Codes are compared as strings. Only 0 reaches onSuccess, 206 shows the server
                // message and calls onSessionExpired, and any other code goes to logError instead.
                if ("0".equals(apiResponse.getCode())) {
                    // 成功才会回调onSuccess
                    onSuccess(t);
                }else if ("206".equals(apiResponse.getCode())){
                    // 会话过期
                    ToastUtils.show(apiResponse.getMessage());
                    onSessionExpired();

                }else {
                    logError(apiResponse.getMessage());
                }
            } else {
                // Non-ApiResponse values, such as the JsonElement used by the login observers,
                // always reach onSuccess whatever their content.
                onSuccess(t);
            }
        }catch (Exception e){
            // Exceptions thrown by onSuccess are caught here, so they become a toast and never
            // reach onError or logError.
            e.printStackTrace();
            ToastUtils.show("请求出错："+e.getMessage());
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * 网络请求成功
     * @param t 返回数据
     */
    public abstract void onSuccess(@NonNull T t);

    /**
     * 会话过期
     */
    public void onSessionExpired(){

    }
}
