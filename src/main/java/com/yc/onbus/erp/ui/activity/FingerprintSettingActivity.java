package com.yc.onbus.erp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.FingerPrintUtils;
import com.yc.onbus.erp.tools.SpUtils;

import java.util.List;
import java.util.Map;

/**
 * 指纹设置 (from the system settings): turns fingerprint login on or off for this device
 * (app_setting key_fingerprint_login). On showing, FingerprintCheckRunnable checks once whether
 * the device can read fingerprints; without an enrolled fingerprint the user is asked to add one
 * in the system settings.
 */
public class FingerprintSettingActivity extends BaseActivity {

    static final String KEY_FINGERPRINT_LOGIN = "key_fingerprint_login";

    /**
     * The device's fingerprint state: -1 no fingerprint hardware (or an Android without it), 0 no
     * fingerprint enrolled, 1 ready.
     */
    static final class FingerprintHelper {
        int getFingerprintState(Context context) {
            FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
            if (!manager.isHardwareDetected()) {
                return -1;
            }
            return manager.hasEnrolledFingerprints() ? 1 : 0;
        }
    }

    final FingerprintHelper fingerprintHelper = new FingerprintHelper();
    boolean isFingerprintChecked;
    TextView stateView;
    TextView switchView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fingerprint_setting;
    }

    @Override
    public void loadData() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("指纹设置");
        stateView = findViewById(R.id.tv_fingerprint_state);
        switchView = findViewById(R.id.tv_fingerprint_switch);
        switchView.setOnClickListener(this);
    }

    @Override
    public void initView() {
        int state = fingerprintHelper.getFingerprintState(this);
        if (state == -1) {
            stateView.setText("当前设备不支持指纹");
            switchView.setEnabled(false);
        }
        showSwitch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        switchView.post(new FingerprintCheckRunnable(this));
    }

    private void showSwitch() {
        boolean on = SpUtils.getBoolean("app_setting", KEY_FINGERPRINT_LOGIN, false);
        switchView.setText(on ? "已开启指纹登录" : "未开启指纹登录");
    }

    /**
     * Checked once: without an enrolled fingerprint, asks to add one (FingerprintTipDialogListener
     * → handleTipConfirm).
     */
    final void checkFingerprint() {
        isFingerprintChecked = true;
        if (fingerprintHelper.getFingerprintState(this) == 0) {
            stateView.setText("尚未录入指纹");
            FingerPrintUtils.CommonTipDialog tip = new FingerPrintUtils.CommonTipDialog(this,
                    "当前设备尚未录入指纹，是否前往系统设置录入？", new FingerprintTipDialogListener(this));
            tip.setDialogCancelable(false);
            tip.show();
        } else {
            stateView.setText("可使用指纹登录");
        }
    }

    /**
     * Opens the system security settings, where fingerprints are enrolled.
     */
    final void handleTipConfirm() {
        try {
            startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_fingerprint_switch) {
            if (fingerprintHelper.getFingerprintState(this) != 1) {
                checkFingerprint();
                return;
            }
            boolean on = SpUtils.getBoolean("app_setting", KEY_FINGERPRINT_LOGIN, false);
            SpUtils.putBoolean("app_setting", KEY_FINGERPRINT_LOGIN, !on);
            showSwitch();
        }
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean isGroup) {
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {
    }
}
