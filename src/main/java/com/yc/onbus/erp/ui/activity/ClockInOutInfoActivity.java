/*
 * Shows a read-only page titled "不在打卡范围内" with the rule name, distance, current address and
 * clock-in address from intent string extras; the back arrow closes it.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;
import java.util.Map;

public class ClockInOutInfoActivity extends BaseActivity {

	private TextView tvRuleName;//规则名称
	private TextView tvDistance;//距离
	private TextView tvCurrentAddress;//当前位置
	private TextView tvClockInAddress;//打卡地址

	@Override
	public int getLayoutId() {
		return R.layout.clock_in_outofrange_layout;
	}

	@Override
	protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean isDePing) {

	}

	@Override
	protected void fillFormData(JsonObject jsonObject) {

	}

	@Override
	public void loadData() {
		// Only the click listener is set here; the back icon's visibility stays as the layout
		// defines it.
		findViewById(R.id.iv_title_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_content)).setText("不在打卡范围内");

		tvRuleName = findViewById(R.id.tv_rule_name);
		tvDistance = findViewById(R.id.tv_distance);
		tvCurrentAddress = findViewById(R.id.tv_current_address);
		tvClockInAddress = findViewById(R.id.tv_clock_in_address);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.iv_title_back) {
			this.finish();
		}
	}

	@Override
	public void initView() {
		// Each extra is written only when non-empty, so a missing one leaves the layout's default
		// text in place.
		String rule = getIntent().getStringExtra("rule_name");
		if (!TextUtils.isEmpty(rule)) {
			tvRuleName.setText(rule);
		}
		String distance = getIntent().getStringExtra("distance");
		if (!TextUtils.isEmpty(distance)) {
			tvDistance.setText(distance);
		}
		String current = getIntent().getStringExtra("current_address");
		if (!TextUtils.isEmpty(current)) {
			tvCurrentAddress.setText(current);
		}
		String address = getIntent().getStringExtra("clock_in_address");
		if (!TextUtils.isEmpty(address)) {
			tvClockInAddress.setText(address);
		}
	}
}
