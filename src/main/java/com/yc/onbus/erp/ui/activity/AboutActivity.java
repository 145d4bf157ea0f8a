/*
 * Fills the about screen with a title, the app name from resources and the version name. The
 * version line is left blank when no version name is found, and the back icon closes the screen.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.AppVersionUtil;

import java.util.List;
import java.util.Map;

/**
 * 关于我们 (from the system settings): the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void loadData() {
        // The activity itself is the click listener, so taps on the back icon reach onClick below.
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("关于我们");
        ((TextView) findViewById(R.id.tv_app_name)).setText(getString(R.string.app_name));
        String versionName = AppVersionUtil.getVersionName(this);
        ((TextView) findViewById(R.id.tv_version_info)).setText(
                TextUtils.isEmpty(versionName) ? "" : "版本号：" + versionName);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; only the back icon is handled here.
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * This screen shows no selection or form data, so both data callbacks are empty.
     */
    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean isGroup) {
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {
    }
}
