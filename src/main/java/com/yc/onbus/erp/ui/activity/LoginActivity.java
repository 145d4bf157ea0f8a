/*
 * Handles the login screen: entering credentials, encrypting them, asking the server for the
 * user's company, and logging into a chosen company by token. `initView` registers for EventBus
 * events, attaches field listeners and pre-fills a stored account with an asterisk mask of the
 * stored password's length. The login button validates both fields, picks the central host and
 * calls `login`, which hands the response to `LoginResponseCallback`. `selectCompany` builds the
 * company's base URL and starts a token login handled by `LoginResultCallback`. The activity
 * finishes itself when a started screen reports success.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.CompanyBean;
import com.yc.onbus.erp.bean.EventMessageBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.CryptoUtils;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.userName_edt)
    EditText userName_edt;
    @BindView(R.id.userName_clear)
    ImageView userName_clear;

    @BindView(R.id.passWord_edt)
    EditText passWord_edt;
    @BindView(R.id.passWord_clear)
    ImageView passWord_clear;

    @BindView(R.id.privacy_policy)
    TextView privacy_policy;
    @BindView(R.id.user_agreement)
    TextView user_agreement;

    /**
     * True when the password field shows the stored mask; `login` then sends the stored encrypted
     * password instead of encrypting the field text.
     */
    boolean hasSavedPassword = false;

    /**
     * Reset together with `hasSavedPassword` in `initView` and set together with it when a stored
     * password is shown masked.
     */
    boolean passwordMasked = false;

    private String password;

    /**
     * Holds either the encrypted password read from settings or the last value `login` computed
     * from typed text.
     */
    String encryptedPassword;

    String account;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_new;
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> select, boolean refresh){

    }

    @Override
    protected void fillFormData(JsonObject info){

    }

    @Override
    public void loadData(){
        //隐私政策
        privacy_policy.setOnClickListener(new LoginPrivacyClickListener(this));
        //用户协议
        user_agreement.setOnClickListener(new UserAgreementClickListener(this));
    }

    /**
     * Fills the user name field with the "phone" value of a flag-13 event. Other flags, a missing
     * or empty phone, and any exception (including a failed cast) leave the field unchanged.
     */
    @Subscribe
    public void getEvent(EventMessageBean message) {
        try {
            if (message == null) {
                return;
            }

            int flag = message.getFlag();
            if (flag == 13) {
                Map<String, Object> map = message.getInfo();
                if (map != null && map.containsKey("phone")) {
                   String phone = (String)map.get("phone");
                   if (!TextUtils.isEmpty(phone)) {
                       userName_edt.setText(phone);
                   }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes only for request code 1 with result code 2 and a true `login_success` extra;
        // any other combination is ignored.
        if (requestCode == 1) {
            if (resultCode == 2) {
                if (data != null) {
                    boolean isLogin = data.getBooleanExtra("login_success", false);
                    if (isLogin) {
                        this.finish();
                    }
                }
            }
        }
    }

    @OnClick({R.id.login_btn, R.id.btn_forget_password, R.id.btn_enterprise, R.id.btn_fingerprint})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.login_btn:// 登录
                // Both values are trimmed. An empty account is reported first, so an empty
                // password is only reported once an account is present.
                account = userName_edt.getText().toString().trim();
                password = passWord_edt.getText().toString().trim();
                if (TextUtils.isEmpty(account)){
                  ToastUtils.show(getString(R.string.please_input_username));
                }else if (TextUtils.isEmpty(password)){
                  ToastUtils.show(getString(R.string.please_input_password));
                }else {
                    // `AppConfig.apiBaseUrl` is switched between two central hosts depending on
                    // `AppConfig.checkUpdate` before the request is issued.
                    if (AppConfig.checkUpdate) {
                        AppConfig.apiBaseUrl = AppConfig.centralHost("https://app.erp-server.example/");
                    } else {
                        AppConfig.apiBaseUrl = AppConfig.centralHost("http://test.erp-server.example:9010/");
                    }

                    login(account, password);
                }
                break;
            case R.id.btn_enterprise: {
                Intent intent = new Intent(this, BindingEnterpriseActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.btn_fingerprint: {
                Intent intent = new Intent(this, FingerprintLoginActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.btn_forget_password:
                // Password recovery opens the registration screen with the `forgetPassword` extra
                // set.
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("forgetPassword", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in `initView`.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        // Registration is required for `getEvent` to receive messages.
        EventBus.getDefault().register(this);
        hasSavedPassword = false;
        passwordMasked = false;
        userName_edt.addTextChangedListener(new UserNameTextWatcher(this));
        userName_edt.setOnFocusChangeListener(new UserNameFocusListener(this));
        userName_clear.setOnClickListener(new UserNameClearListener(this));

        passWord_edt.setTypeface(Typeface.DEFAULT);
        passWord_edt.addTextChangedListener(new PassWordTextWatcher(this));
        passWord_edt.setOnFocusChangeListener(new PasswordFocusListener(this));
        passWord_clear.setOnClickListener(new PasswordClearClickListener(this));

        // All three values come from the "app_setting" store. The password is shown only when an
        // account exists, the stored password is non-empty and the stored length is positive.
        String account = SpUtils.getString("app_setting", "key_user_account", "");
        String savedPassword = SpUtils.getString("app_setting", "key_user_password", "");
        int passwordLength = SpUtils.getInt("app_setting", "key_user_password_digit", 0);
        if (!TextUtils.isEmpty(account)) {
            userName_edt.setText(account);
            userName_edt.setSelection(userName_edt.getText().length());
            userName_clear.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(savedPassword) && passwordLength > 0) {
                hasSavedPassword = true;
                passwordMasked = true;
                encryptedPassword = savedPassword;
                String pwd = "";
                // Builds one asterisk per stored digit. For example, a length of 6 shows "******",
                // which reveals only the length.
                for (int i = 0; i < passwordLength; i++) {
                    pwd += "*";
                }

                passWord_edt.setText(pwd);
                passWord_edt.setSelection(passWord_edt.getText().length());
                passWord_clear.setVisibility(View.GONE);
            }
        }
    }

    private void login(String account, String password) {
        showLoading(getString(R.string.check_user_name), true);
        String am = "";
        String ps = "";
        try {
            // The field holds asterisks here, so the stored encrypted value is sent instead of the
            // field text.
            if (hasSavedPassword) {
                ps = encryptedPassword;
            } else {
                if (!TextUtils.isEmpty(password)) {
                    // The password bytes are encrypted with the embedded key text and
                    // Base64-encoded with NO_WRAP, so the result has no line breaks. A null result
                    // leaves `ps` empty.
                    byte[] content = CryptoUtils.encrypt(password.getBytes(), "MIIBIjANBgkqhkiG9w0JUDVKEODFNF9AKZNRZmTYYFSIwYzexWqFXWDPuTVDiB4k/1qj4GhTylwo15gUYR1uvcsmD8MlnMsgEiYx3M1ZoutwM7IooI1EVdaenELLBFEunRByNORqAn46PJ91QujNREaD/PhP8pfSGuNqi59QXLhQkU+TLnkqG5vZy6U8psh8NN3k/j91HaGvs363sfBHARC8R02AnJsE+lqUEUTApcbul99OWsxGP7sCkZjnZBh8HXNL4vcaeaovstQd6Jl12MihFjaEOcjOO8vkbf+a98ulsoAvRN2J1zsSL0sYyqqI047wECJOpo+p1Q2RSYnJG3DapKapxFNmmX49CpmVXeH9kXcn8tu7BcqoUeTQr9quIkULLAMQ");
                    if (content != null) {
                        ps = Base64.encodeToString(content, Base64.NO_WRAP);
                        encryptedPassword = ps;
                    }
                }
            }

            if (!TextUtils.isEmpty(account)) {
                // The account is encrypted and encoded the same way. An empty account leaves `am`
                // as an empty string.
                byte[] content = CryptoUtils.encrypt(account.getBytes(), "MIIBIjANBgkqhkiG9w0JUDVKEODFNF9AKZNRZmTYYFSIwYzexWqFXWDPuTVDiB4k/1qj4GhTylwo15gUYR1uvcsmD8MlnMsgEiYx3M1ZoutwM7IooI1EVdaenELLBFEunRByNORqAn46PJ91QujNREaD/PhP8pfSGuNqi59QXLhQkU+TLnkqG5vZy6U8psh8NN3k/j91HaGvs363sfBHARC8R02AnJsE+lqUEUTApcbul99OWsxGP7sCkZjnZBh8HXNL4vcaeaovstQd6Jl12MihFjaEOcjOO8vkbf+a98ulsoAvRN2J1zsSL0sYyqqI047wECJOpo+p1Q2RSYnJG3DapKapxFNmmX49CpmVXeH9kXcn8tu7BcqoUeTQr9quIkULLAMQ");
                if (content != null) {
                    am = Base64.encodeToString(content, Base64.NO_WRAP);
                }
            }
        } catch (Exception ex) {
            // An exception here is only printed; the request below is still sent with whatever
            // values were set so far.
            ex.printStackTrace();
        }

        try {
            // Runs on the IO scheduler and delivers to the main thread so the callback can update
            // views. The callback receives both the plain and the encrypted password.
            ApiClient.getApi(true)
                    .getMyCompany(am, ps)
                    .retryWhen(new AutoReconnector(3, 3000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoginResponseCallback(this, account, password, ps));
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.show("请求出错：" + ex.getMessage());
        }
    }

    /**
     * Logs into one company. The base URL is built from the company's domain, and an automatic
     * token login is then made against it.
     */
    final void selectCompany(CompanyBean company) {
        try {
            String domain = company.getDomain();
            String dtoken = company.getToken();
            String dcode = company.getId();
            String companyName = company.getName();
            boolean hasLastInfo = company.isHasLastInfo();
            String lastDomain = "";
            String lastToken = "";
            String lastId = "";
            String lastName = "";
            // The last-used company's fields are read only when the company reports them, and
            // `lastDomain` is given the same URL form as `domain`.
            if (hasLastInfo) {
                lastDomain = company.getLastDomain();
                if (!TextUtils.isEmpty(lastDomain)) {
                    if (lastDomain.startsWith("http")) {
                        lastDomain += "/";
                    } else {
                        lastDomain = "http://" + lastDomain + "/";
                    }
                }

                lastToken = company.getLastToken();
                lastId = company.getLastId();
                lastName = company.getLastName();
            }

            // Without a domain the method returns silently, with no message and no request.
            if (TextUtils.isEmpty(domain)) {
                return;
            }

            if (domain.startsWith("http")) {
                domain += "/";
            } else {
                domain = "http://" + domain + "/";
            }

            // The base URL is set before the token login, and the domain, token, id and name are
            // passed on to `LoginResultCallback`.
            AppConfig.apiBaseUrl = domain;
            showMessageNoDismiss(getString(R.string.login_tips));
            ApiClient.getApi().autoLoginByToken(dtoken)
                    .retryWhen(new AutoReconnector(3, 3000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoginResultCallback(this, dcode, companyName, domain, dtoken));
        }  catch (Exception ex) {
            ex.printStackTrace();
            // Dismissing the progress dialog has its own try block so that a failure there still
            // lets the error toast show.
            try {
                dismissProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ToastUtils.show("请求出错：" + ex.getMessage());
        }
    }
}
