/*
 * Recovers from failed requests by deciding, for each error, whether to wait and retry, and by
 * rebuilding the login session in the background. apply hands each upstream error to
 * RetryDelayFunction, which counts it against maxRetries and may call autoLogin. autoLogin posts
 * the stored token through login to LoginObserver, and on success that observer calls
 * bindPushAlias. LoginObserver may instead call reloginWithStoredCredentials, which fetches the
 * company list into CompanyListObserver; that observer saves a fresh token and calls autoLogin
 * again. The static reconnecting flag is shared by all these observers, so once one of them has
 * sent the user to the login screen, the others skip it while the flag stays set.
 */
package com.yc.onbus.erp.api;

import android.text.TextUtils;
import android.util.Base64;

import cn.jpush.android.api.JPushInterface;

import com.yc.onbus.erp.OnbusApplication;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.tools.CryptoUtils;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class AutoReconnector implements
        Function<Observable<? extends Throwable>, Observable<?>> {
    /**
     * Upper bound on errors that get a retry, checked against retryCount.
     */
    final int maxRetries;
    /**
     * Wait before each retry, in milliseconds, because RetryDelayFunction passes it to
     * Observable.timer with TimeUnit.MILLISECONDS.
     */
    final int retryDelay;
    /**
     * Incremented by RetryDelayFunction before each check, so with maxRetries 3, errors one to
     * three get a retry and the fourth is passed downstream.
     */
    int retryCount;
    /**
     * 可重试的错误<br/>
     * @param maxRetries 重连次数
     * @param retryDelay 重连间隔
     */
    public AutoReconnector(int maxRetries, int retryDelay) {
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;
    }

    /**
     * Static and shared by every observer in this package; it is raised right after
     * FormNavigator.logout so that later failures do not repeat the redirect.
     */
    public static boolean reconnecting = false;
    /**
     * Re-authenticates with the stored token. With no token it can only send the user to log in;
     * otherwise it points AppConfig.apiBaseUrl at the stored company domain and posts the token
     * through login.
     */
    final void autoLogin(){
        String token = SpUtils.get("app_setting", "key_token", "");
        if(TextUtils.isEmpty(token)){
            //登录token为空，返回登录界面重新登录
            if(!reconnecting){
                // 跳转到登录界面
                FormNavigator.logout();
                reconnecting = true;
            }
        }else {
            try {
                String account = SpUtils.get("app_setting", "key_user_account", "");
                String password = SpUtils.get("app_setting","key_user_password","");
                String dbCode = "";

                SpUtils.get("app_setting","key_company_select_id","");

                String storedSelectedDomain = SpUtils.get("app_setting", "key_company_domain", "");

                if(!TextUtils.isEmpty(storedSelectedDomain)){
                    if(!storedSelectedDomain.startsWith("http")){
                        storedSelectedDomain = "http://"+storedSelectedDomain+"/";
                    }
                    // Net effect: whenever a stored domain exists, apiBaseUrl ends up equal to its
                    // normalized form.
                    if(TextUtils.isEmpty(AppConfig.apiBaseUrl)
                            || (!TextUtils.isEmpty(AppConfig.apiBaseUrl)
                            && !AppConfig.apiBaseUrl.equals(storedSelectedDomain)) ){
                        AppConfig.apiBaseUrl = storedSelectedDomain;
                    }
                }

                if(!TextUtils.isEmpty(account)){
                    // A non-empty account is encrypted with the fixed key string and
                    // Base64-encoded without line breaks; if encrypt returns null, the code stays
                    // empty and the login is still sent.
                    byte[] encrypt = CryptoUtils.encrypt(account.getBytes(),
                            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB");
                    if(null != encrypt){
                        dbCode = Base64.encodeToString(encrypt, Base64.NO_WRAP);
                    }
                }
                // Any exception from here on, including one from encrypt, only shows a toast; the
                // user is not sent to log in.
                login(token,dbCode,password);
            }catch (Exception e){
                e.printStackTrace();
                ToastUtils.show("登录出错："+e.getMessage());
            }

        }

    }


    /**
     * 延时接收错误
     * Function<下游提供的被观察者, Observable<?>>
     */
    @Override
    public Observable<?> apply(Observable<? extends Throwable> observable) throws Exception {
        // When this serves as a retryWhen handler, each error becomes either a timer that fires
        // after retryDelay and resubscribes the source, or an error that ends the retrying and
        // reaches the subscriber.
        return observable.flatMap(new RetryDelayFunction(this));
    }

    /**
     * 获取公司列表
     */
    private void fetchCompanyList(String loginName,String password,String baseUrl){
        String dbCode = "";
        try {
            if(!TextUtils.isEmpty(loginName)){
                byte[] encrypt = CryptoUtils.encrypt(loginName.getBytes(),
                        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB");
                if(null != encrypt){
                    dbCode = Base64.encodeToString(encrypt, Base64.NO_WRAP);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        ApiClient.getApi(true).getMyCompany(dbCode, password).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompanyListObserver(this,baseUrl));
    }

    /**
     * Called by LoginObserver on state -1002. It switches apiBaseUrl to the central host chosen by
     * AppConfig.checkUpdate, then lists the user's companies. The stored domain is passed as the
     * URL to restore, in its stored form without the prefix autoLogin adds.
     */
    final void reloginWithStoredCredentials() {
        String account = SpUtils.get("app_setting", "key_user_account", "");
        String password = SpUtils.get("app_setting","key_user_password","");
        String storedSelectedDomain = SpUtils.get("app_setting", "key_company_domain", "");

        if(AppConfig.checkUpdate){
            AppConfig.apiBaseUrl = AppConfig.centralHost("https://app.erpserver.example/");
        }else{
            AppConfig.apiBaseUrl = AppConfig.centralHost("http://test.erpserver.example:9010/");
        }
        fetchCompanyList(account, password,storedSelectedDomain);

    }

    /**
     * Registers a push alias of the form companyId_userId, such as 12_345, with sequence 100 and
     * saves that sequence. It does nothing when the context, user id or company id is missing.
     */
    final void bindPushAlias() {
        if (null == OnbusApplication.getContext()){
            return;
        }
        String userId = UserUtils.getUserId(OnbusApplication.getContext());
        if (!TextUtils.isEmpty(userId)) {
            String companySelectId = SpUtils.get("app_setting", "key_company_select_id", "");
            if (!TextUtils.isEmpty(companySelectId)) {
                String alias = companySelectId + "_" + userId;

                JPushInterface.setAlias(OnbusApplication.getContext(), 100, alias);

                SpUtils.put("app_setting","key_push_alias_sequence",100);
                LogUtils.d("MyObserver", "alias : ------------------- " + alias);
            }
        }

    }

    /**
     * 登录
     * @param token token
     * @param accountCode 加密后的登录账号
     * @param password 登录密码
     */
    private void login(String token,String accountCode,String password) {
        // Only the token goes to the server, while accountCode and password ride along in
        // LoginObserver. An exception while building the call is only printed, so no redirect
        // follows from it.
        try {
            ApiClient.getApi().autoLogin(token,"1").subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoginObserver(this,accountCode,password));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
