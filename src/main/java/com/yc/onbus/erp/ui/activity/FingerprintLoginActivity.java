package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.MainActivity;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.SpUtils;

import java.util.List;
import java.util.Map;

/**
 * 指纹登录: after the fingerprint is recognised, the main screen logs in again with the company
 * token stored by the last password login. Without a stored login, with fingerprint login not
 * turned on in 指纹设置 (key_fingerprint_login), or without a fingerprint on the device the page
 * says so.
 */
public class FingerprintLoginActivity extends BaseActivity {
    TextView tipText;
    private androidx.core.os.CancellationSignal cancellationSignal;

    @Override
    public int getLayoutId() {
        return R.layout.activity_finger_login;
    }

    @Override
    public void loadData() {
        ImageView backImage = findViewById(R.id.back_image);
        backImage.setOnClickListener(this);
        TextView titleText = findViewById(R.id.title_name_text);
        titleText.setText("指纹登录");
        tipText = findViewById(R.id.tv_finger_tip);
    }

    @Override
    public void initView() {
        String token = SpUtils.getString("app_setting", "key_token", "");
        if (TextUtils.isEmpty(token)) {
            tipText.setText("请先使用账号密码登录一次");
            return;
        }
        if (!SpUtils.getBoolean("app_setting", FingerprintSettingActivity.KEY_FINGERPRINT_LOGIN, false)) {
            tipText.setText("请先在系统设置-指纹设置中开启指纹登录");
            return;
        }
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(this);
        if (!manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            tipText.setText("当前设备没有可用的指纹");
            return;
        }
        tipText.setText("请验证指纹");
        cancellationSignal = new androidx.core.os.CancellationSignal();
        manager.authenticate(null, 0, cancellationSignal, new FingerprintAuthCallback(this), null);
    }

    /**
     * The fingerprint was recognised: the main screen logs in with the stored token.
     */
    void onFingerprintAccepted() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back_image) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectDataMap, boolean isEdit) {
    }

    @Override
    protected void fillFormData(JsonObject formDataJson) {
    }
}
