package com.yc.onbus.erp.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;
import java.util.Map;

/**
 * 意见反馈 (from the system settings). The server offers no feedback endpoint, so the page only
 * says where feedback goes; nothing is sent from here.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void loadData() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("意见反馈");
        ((TextView) findViewById(R.id.tv_feedback_hint)).setText("如有意见或建议，请联系贵公司的系统管理员。");
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean isGroup) {
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {
    }
}
