/*
 * Resets a password with two requests to the central host chosen in initView. requestCode sends
 * the trimmed phone number to sendSms with retryWhen(AutoReconnector(3, 3000)) and passes the
 * reply to RegisterCodeCallback. submit checks phone, code and password, shows a loading dialog
 * and posts all three to updatePassword, with PasswordResetCallback handling the reply. countdown,
 * codeButton, handler and countdownRunnable are package-visible, so other classes given this
 * activity, such as CountdownRunnable, can use them. onDestroy removes any pending countdown step
 * from handler.
 */
package com.yc.onbus.erp.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 忘记密码 (opened from the login page with forgetPassword=true): the phone number gets a
 * verification code (api/sendSms.do, 60 s countdown on the button), then the new password is sent
 * with the code (api/forgotPwd.do) on the central host.
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Bound to the main looper, so posted countdown steps run on the UI thread, where they may
     * change codeButton.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable countdownRunnable = new CountdownRunnable(this);
    /**
     * Seconds left on the code button; any value above 0 makes requestCode return at once.
     */
    int countdown;
    TextView codeButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void loadData() {
        ImageView backImage = findViewById(R.id.back_image);
        backImage.setOnClickListener(this);
        TextView titleText = findViewById(R.id.title_name_text);
        // The title is 忘记密码 only when the extra forgetPassword is true, and 重置密码 otherwise; the
        // form is the same in both cases.
        titleText.setText(getIntent().getBooleanExtra("forgetPassword", false) ? "忘记密码" : "重置密码");
        phoneEdit = findViewById(R.id.et_register_phone);
        codeEdit = findViewById(R.id.et_register_code);
        passwordEdit = findViewById(R.id.et_register_password);
        codeButton = findViewById(R.id.btn_register_code);
        codeButton.setText("获取验证码");
        TextView submitButton = findViewById(R.id.btn_register_submit);
        submitButton.setText("确定");
        codeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // The code and password requests go to the central host, like the company list.
        if (AppConfig.checkUpdate) {
            // AppConfig.apiBaseUrl is a static field shared by the whole app, and
            // AppConfig.checkUpdate chooses the host, so later requests elsewhere also go to this
            // host until something sets the field again.
            AppConfig.apiBaseUrl = AppConfig.centralHost("https://app.erp-server.example/");
        } else {
            AppConfig.apiBaseUrl = AppConfig.centralHost("http://test.erp-server.example:9010/");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_image) {
            finish();
        } else if (id == R.id.btn_register_code) {
            requestCode();
        } else if (id == R.id.btn_register_submit) {
            submit();
        }
    }

    private void requestCode() {
        // A running countdown blocks a new request.
        if (countdown > 0) {
            return;
        }
        // The number is trimmed, so one made only of spaces counts as empty.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("telephone", phone);
        // subscribeOn(io) does the network work off the UI thread, and observeOn(mainThread) lets
        // the callback update views.
        ApiClient.getApi(true).sendSms(map)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RegisterCodeCallback(this));
    }

    private void submit() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // The checks run in the order phone, code, password, and only the first missing field is
        // reported.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(getString(R.string.please_input_password));
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("telephone", phone);
        body.addProperty("code", code);
        body.addProperty("pwd", password);
        // Nothing in this class hides the loading dialog; the reply, together with the phone
        // number, goes to PasswordResetCallback.
        showLoading("提交中...", true);
        ApiClient.getApi(true).updatePassword(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PasswordResetCallback(this, phone));
    }

    @Override
    protected void onDestroy() {
        // Removing the runnable stops a pending countdown step from running after the activity is
        // gone.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectDataMap, boolean isEdit) {
    }

    @Override
    protected void fillFormData(JsonObject formDataJson) {
    }
}
