/*
 * Shows a fixed text screen whose title and body come from string resources, chosen once by the
 * boolean extra isUserAgreement; the back arrow closes it. loadData looks up the views and
 * initView fills them, so initView needs loadData to have run first, or titleText and contentText
 * are still null.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;
import java.util.Map;

/**
 * 隐私政策 / 用户协议. Shows the privacy policy, or the user agreement when the extra
 * isUserAgreement is true (login page, start page dialog, settings).
 */
public class PrivacyAgreementActivity extends BaseActivity {
    private TextView titleText;
    private TextView contentText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_agreement;
    }

    @Override
    public void loadData() {
        ImageView backImage = findViewById(R.id.back_image);
        backImage.setOnClickListener(this);
        titleText = findViewById(R.id.title_name_text);
        contentText = findViewById(R.id.tv_agreement_content);
    }

    @Override
    public void initView() {
        // A missing extra reads as false, so an Intent with no extras shows the privacy policy.
        boolean isUserAgreement = getIntent().getBooleanExtra("isUserAgreement", false);
        if (isUserAgreement) {
            titleText.setText(R.string.user_agreement);
            contentText.setText(R.string.user_agreement_content);
        } else {
            titleText.setText(R.string.privacy_policy);
            contentText.setText(R.string.privacy_policy_content);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; only the back arrow is handled here.
        super.onClick(v);
        if (v.getId() == R.id.back_image) {
            finish();
        }
    }

    /**
     * This screen has no form, so both form callbacks from BaseActivity do nothing.
     */
    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectDataMap, boolean isEdit) {
    }

    @Override
    protected void fillFormData(JsonObject formDataJson) {
    }
}
