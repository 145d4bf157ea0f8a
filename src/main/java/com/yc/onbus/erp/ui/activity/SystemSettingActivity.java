/*
 * Settings screen for the signed-in user. Most rows open another screen. Clear info deletes the
 * cache and the temporary directories. Exit asks for confirmation through
 * SettingLogoutConfirmListener. Changing company runs in stages: loginWithSavedAccount points the
 * API at the central host and asks for the user's companies. A chosen company comes back through
 * onActivityResult with request 1 and result 2, and switchCompany then moves the API to that
 * company's domain and logs in with its token. requestCompanyInfo sends the logout request.
 * initTipPopup wipes local session data and returns to LoginActivity.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.CompanyBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.AppVersionUtil;
import com.yc.onbus.erp.tools.CacheUtil;
import com.yc.onbus.erp.tools.CryptoUtils;
import com.yc.onbus.erp.tools.FileUtils;
import com.yc.onbus.erp.tools.SessionManager;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class SystemSettingActivity extends BaseActivity {

    /**
     * Local logout. It clears the JPush alias, resets the API base URL and the stored session
     * keys, and then opens the login screen.
     */
    final void initTipPopup() {

        try {
            // An empty alias is sent under the sequence number stored in preferences; a stored 0
            // is replaced by 100.
            int pushAliasSequence = SpUtils.getInt("app_setting", "key_push_alias_sequence", 0);
            if (pushAliasSequence == 0) {
                pushAliasSequence = 100;
            }

            JPushInterface.setAlias(this, pushAliasSequence, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept in a separate try so that a push failure does not stop the local logout.
        try {
            // checkUpdate selects which of the two central hosts becomes the API base URL.
            if (AppConfig.checkUpdate) {
                AppConfig.apiBaseUrl = AppConfig.centralHost("https://app.service.example/");
            } else {
                AppConfig.apiBaseUrl = AppConfig.centralHost("http://test.service.example:9010/");
            }

            UserUtils.clearUserInfo(this);
            SessionManager.getInstance().clear();
            // These keys are removed from preferences. The saved account and password keys are not
            // among them.
            SpUtils.remove("app_setting", "key_first_open");
            SpUtils.remove("app_setting", "key_token");
            SpUtils.remove("app_setting", "key_company_select_id");
            SpUtils.remove("app_setting", "key_company_select_name");
            SpUtils.remove("app_setting", "key_company_domain");
            Intent intent = new Intent(this, LoginActivity.class);
            this.startActivity(intent);
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the logout request for the given code. LogoutObserver receives the reply on the main
     * thread.
     */
    final void requestCompanyInfo(String code) {
        ApiClient.getApi().logout(code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new LogoutObserver(this));
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectDataMap, boolean isEdit) {
    }

    @Override
    protected void fillFormData(JsonObject formDataJson) {
    }

    @Override
    public void loadData() {
        ((ImageView) this.findViewById(R.id.iv_back)).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.tv_title)).setText("系统设置");
        ((LinearLayout) this.findViewById(R.id.ll_btn_exit)).setOnClickListener(this);
        ((LinearLayout) this.findViewById(R.id.ll_change_company)).setOnClickListener(this);
        ((LinearLayout) this.findViewById(R.id.ll_about_us)).setOnClickListener(this);
        ((LinearLayout) this.findViewById(R.id.ll_feedback)).setOnClickListener(this);
        ((LinearLayout) this.findViewById(R.id.ll_operation_history)).setOnClickListener(this);
        ((LinearLayout) this.findViewById(R.id.ll_privacy_agreement)).setOnClickListener(this);
        ((LinearLayout) this.findViewById(R.id.ll_user_agreement)).setOnClickListener(this);
        ((LinearLayout) this.findViewById(R.id.ll_finger_print)).setOnClickListener(this);
        ((LinearLayout) this.findViewById(R.id.ll_clear_info)).setOnClickListener(this);
        // The company name is shown only when one is stored. Otherwise the layout's default text
        // stays.
        String name = SpUtils.getString("app_setting", "key_company_select_name", "");
        if (!TextUtils.isEmpty(name)) {
            ((TextView) this.findViewById(R.id.tv_company_selector)).setText(name);
        }

        String versionName = AppVersionUtil.getVersionName(this);
        if (!TextUtils.isEmpty(versionName)) {
            ((TextView) this.findViewById(R.id.tv_version_info)).setText("版本号：" + versionName);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is the company-picker result. It is used only when a saved account and password
        // exist, the Intent carries a "data" bundle and that bundle holds a "company_bean". If any
        // of these is missing, nothing happens.
        if (requestCode == 1 && resultCode == 2) {
            if (data != null) {
                String account = SpUtils.getString("app_setting", "key_user_account", "");
                String pass = SpUtils.getString("app_setting", "key_user_password", "");
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pass)) {
                    return;
                }

                Bundle bundle = data.getBundleExtra("data");
                if (bundle == null) {
                    return;
                }

                CompanyBean companyBean = (CompanyBean) bundle.getSerializable("company_bean");
                if (companyBean == null) {
                    return;
                }

                this.switchCompany(companyBean);
            }
        } else if (requestCode == 100 && resultCode == 2) {
            this.finish();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            // finish runs, and then execution falls through to the default branch's break.
            case R.id.iv_back:
                this.finish();
            default:
                break;
            case R.id.ll_change_company:
                String account = SpUtils.getString("app_setting", "key_user_account", "");
                String pass = SpUtils.getString("app_setting", "key_user_password", "");
                String prevDomain = SpUtils.getString("app_setting", "key_company_domain", "");
                // The base URL is reset to the central host before the company list is requested,
                // because switchCompany may have set it to a company domain.
                if (AppConfig.checkUpdate) {
                    AppConfig.apiBaseUrl = AppConfig.centralHost("https://app.service.example/");
                } else {
                    AppConfig.apiBaseUrl = AppConfig.centralHost("http://test.service.example:9010/");
                }

                this.loginWithSavedAccount(account, pass, prevDomain);
                break;
            case R.id.ll_finger_print:
                intent = new Intent();
                intent.setClass(this, FingerprintSettingActivity.class);
                this.startActivity(intent);
                break;
            case R.id.ll_btn_exit:
                this.showMessage("确认退出当前账号吗？", true, new SettingLogoutConfirmListener(this), true);
                break;
            case R.id.ll_about_us:
                intent = new Intent();
                intent.setClass(this, AboutActivity.class);
                this.startActivity(intent);
                break;
            case R.id.ll_operation_history:
                intent = new Intent();
                intent.setClass(this, HistoryListActivity.class);
                this.startActivity(intent);
                break;
            case R.id.ll_clear_info:
                // hasClear reflects only clearAllCache. If a directory deletion fails, the success
                // message still appears.
                boolean hasClear = false;

                try {
                    CacheUtil.clearAllCache(this);
                    hasClear = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    FileUtils.deleteDir(FileUtils.cacheDir.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    FileUtils.deleteDir(FileUtils.tempDir.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (hasClear) {
                    this.showMessage("清除成功！");
                }
                break;
            case R.id.ll_feedback:
                intent = new Intent();
                intent.setClass(this, FeedbackActivity.class);
                this.startActivity(intent);
                break;
            case R.id.ll_privacy_agreement:
                intent = new Intent();
                intent.setClass(this, PrivacyAgreementActivity.class);
                this.startActivity(intent);
                break;
            case R.id.ll_user_agreement:
                intent = new Intent();
                intent.setClass(this, PrivacyAgreementActivity.class);
                // The same activity is opened with the isUserAgreement extra set to true.
                intent.putExtra("isUserAgreement", true);
                this.startActivity(intent);
        }

    }

    /**
     * Shows a loading message and asks the central server for the user's companies. The account is
     * encrypted with the embedded RSA public key and sent Base64-encoded. CompanyListCallback gets
     * the reply together with the previous domain and the password.
     */
    private void loginWithSavedAccount(String account, String pass, String prevDomain) {
        this.showLoading(this.getString(R.string.msg_login_progress_message), true);
        String passEncToken = "";

        try {
            // If the account is empty, or encryption throws or returns null, an empty string is
            // sent instead.
            if (!TextUtils.isEmpty(account)) {
                String pubKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB";
                byte[] passByte = account.getBytes();
                byte[] resByte = CryptoUtils.encryptByPublicKey(passByte, pubKey);
                if (resByte != null) {
                    // NO_WRAP keeps the Base64 text on one line, with no newline characters in the
                    // request value.
                    passEncToken = Base64.encodeToString(resByte, Base64.NO_WRAP);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Failed attempts go through AutoReconnector before they reach the callback. The reply is
        // handled on the main thread.
        ApiClient.getApi(true).getMyCompany(passEncToken, pass)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompanyListCallback(this, prevDomain, pass));
    }

    /**
     * Logs in to the chosen company. It normalises the company domain, makes that domain the API
     * base URL, and sends the company token to autoLoginByToken. SwitchCompanyObserver receives
     * both the previous and the new domain and token.
     */
    private void switchCompany(CompanyBean companyBean) {
        String domain = companyBean.getDomain();
        String token = companyBean.getToken();
        String id = companyBean.getId();
        String name = companyBean.getName();
        String lastDomain = "";
        String lastToken = "";
        // Without last info, lastDomain and lastToken stay empty strings.
        if (companyBean.isHasLastInfo()) {
            lastDomain = companyBean.getLastDomain();
            if (!TextUtils.isEmpty(lastDomain)) {
                // Same normalisation as the company domain below.
                if (lastDomain.startsWith("http")) {
                    lastDomain = lastDomain + "/";
                } else {
                    lastDomain = "http://" + lastDomain + "/";
                }
            }

            lastToken = companyBean.getLastToken();
            companyBean.getLastId();
            companyBean.getLastName();
        }

        if (!TextUtils.isEmpty(domain)) {
            if (domain.startsWith("http")) {
                domain = domain + "/";
            } else {
                domain = "http://" + domain + "/";
            }
        }

        // The base URL is set before ApiClient.getApi() builds the login request.
        AppConfig.apiBaseUrl = domain;
        this.showMessageNoDismiss("切换中...");
        String finalDomain = domain;
        ApiClient.getApi().autoLoginByToken(token)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SwitchCompanyObserver(this, lastDomain, lastToken, id, finalDomain, name, token));
    }

    @Override
    public void initView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_setting;
    }
}
