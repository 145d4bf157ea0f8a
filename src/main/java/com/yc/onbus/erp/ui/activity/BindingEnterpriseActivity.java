/*
 * Binds the app to a company. The server address and login token entered here are checked for
 * emptiness, then kept in AppConfig.companyDomain and in the app_setting preferences under
 * key_company_domain and key_token. MainActivity is then started with the stack above it cleared,
 * and this screen finishes.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.MainActivity;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.List;
import java.util.Map;

/**
 * 绑定企业: the company server (domain) and the login token the company gave out are stored as the
 * company in use; the main screen then logs in with them.
 */
public class BindingEnterpriseActivity extends BaseActivity {
    private EditText domainEdit;
    private EditText tokenEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_binding_enterprise;
    }

    @Override
    public void loadData() {
        ImageView backImage = findViewById(R.id.back_image);
        backImage.setOnClickListener(this);
        TextView titleText = findViewById(R.id.title_name_text);
        titleText.setText("绑定企业");
        domainEdit = findViewById(R.id.et_enterprise_domain);
        tokenEdit = findViewById(R.id.et_enterprise_token);
        TextView confirmButton = findViewById(R.id.btn_enterprise_confirm);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // Prefills the last stored domain, or leaves the field empty when none was saved.
        domainEdit.setText(SpUtils.getString("app_setting", "key_company_domain", ""));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_image) {
            finish();
        } else if (id == R.id.btn_enterprise_confirm) {
            bind();
        }
    }

    private void bind() {
        String domain = domainEdit.getText().toString().trim();
        String token = tokenEdit.getText().toString().trim();
        // Both values are trimmed before these checks, so input made only of spaces is rejected. A
        // missing domain gets a toast and a missing token gets a showMessage prompt.
        if (TextUtils.isEmpty(domain)) {
            ToastUtils.show("请输入企业服务器地址");
            return;
        }
        if (TextUtils.isEmpty(token)) {
            showMessage("登录token为空，请检查当前系统是否已被禁止登录！");
            return;
        }
        // The domain is set in memory as well as stored, so code in this process that reads
        // AppConfig.companyDomain sees it at once.
        AppConfig.companyDomain = domain;
        SpUtils.put("app_setting", "key_company_domain", domain);
        SpUtils.put("app_setting", "key_token", token);
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TOP brings MainActivity forward and finishes any activities above an
        // existing instance. This screen also finishes, so back does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectDataMap, boolean isEdit) {
    }

    @Override
    protected void fillFormData(JsonObject formDataJson) {
    }
}
