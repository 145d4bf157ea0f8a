/*
 * Edits the six modification flags of the ClockInRuleBean passed in as clock_in_rule_bean.
 * loadData binds the buttons, initView selects each button whose flag is 1, taps toggle a button's
 * selected state, and returnRule writes the states back as 1 or 0 into a RESULT_OK result. The
 * back icon and the system back key both call returnRule before finishing, so the caller gets the
 * rule whichever way the screen is left. initView reads the button fields, so it needs loadData to
 * have run first.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;

import java.util.List;
import java.util.Map;

/**
 * 管理权限 of the clock-in assistants: which parts of the rule they may change (type and times,
 * whitelist, places, overtime type, report receivers, others). Each switch is 1 or 0; leaving the
 * screen returns the rule with these flags as result_clock_in_rule_bean.
 */
public class ManageAuthorityActivity extends BaseActivity {

    private Button rulesTypeButton;
    private Button whitelistButton;
    private Button locationButton;
    private Button overtimeButton;
    private Button receiverButton;
    private Button othersButton;
    /**
     * Held from initView until returnRule; fields other than the six flags are not touched here.
     */
    private ClockInRuleBean rule;

    @Override
    public int getLayoutId() {
        return R.layout.activity_manage_authority;
    }

    @Override
    public void loadData() {
        ((ImageView) findViewById(R.id.manage_authority_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.manage_authority_title)).setText("管理权限");
        rulesTypeButton = findViewById(R.id.manage_authority_btn_rules_type);
        whitelistButton = findViewById(R.id.manage_authority_btn_whitelist);
        locationButton = findViewById(R.id.manage_authority_btn_location);
        overtimeButton = findViewById(R.id.manage_authority_btn_overtime);
        receiverButton = findViewById(R.id.manage_authority_btn_receiver);
        othersButton = findViewById(R.id.manage_authority_btn_others);
        // All six toggles share this activity as their click listener; onClick tells them apart
        // from the back icon only by type.
        for (Button button : new Button[]{rulesTypeButton, whitelistButton, locationButton, overtimeButton, receiverButton, othersButton}) {
            button.setOnClickListener(this);
        }
    }

    @Override
    public void initView() {
        rule = getIntent().getParcelableExtra("clock_in_rule_bean");
        if (rule == null) {
            // Without the extra, a new bean is used so that returnRule still has an object to
            // fill; its starting flags are the bean's defaults.
            rule = new ClockInRuleBean();
        }
        // Only exactly 1 selects; 0 or any other number shows as off and is written back as 0 on
        // leaving.
        rulesTypeButton.setSelected(rule.getIsModificationRulesTypeAndTime() == 1);
        whitelistButton.setSelected(rule.getIsModificationCheckInWhitelist() == 1);
        locationButton.setSelected(rule.getIsModificationCheckInLocation() == 1);
        overtimeButton.setSelected(rule.getIsModificationOvertimeType() == 1);
        receiverButton.setSelected(rule.getIsModificationReportReceiver() == 1);
        othersButton.setSelected(rule.getIsModificationOthers() == 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.manage_authority_back) {
            returnRule();
            finish();
        } else if (v instanceof Button) {
            v.setSelected(!v.isSelected());
        }
    }

    @Override
    public void onBackPressed() {
        // returnRule must come before super.onBackPressed, because the result has to be set before
        // the activity finishes.
        returnRule();
        super.onBackPressed();
    }

    /**
     * With only the whitelist and receiver buttons selected, the rule goes back with those two
     * flags at 1 and the other four at 0.
     */
    private void returnRule() {
        rule.setIsModificationRulesTypeAndTime(rulesTypeButton.isSelected() ? 1 : 0);
        rule.setIsModificationCheckInWhitelist(whitelistButton.isSelected() ? 1 : 0);
        rule.setIsModificationCheckInLocation(locationButton.isSelected() ? 1 : 0);
        rule.setIsModificationOvertimeType(overtimeButton.isSelected() ? 1 : 0);
        rule.setIsModificationReportReceiver(receiverButton.isSelected() ? 1 : 0);
        rule.setIsModificationOthers(othersButton.isSelected() ? 1 : 0);
        Intent intent = new Intent();
        intent.putExtra("result_clock_in_rule_bean", rule);
        setResult(RESULT_OK, intent);
    }

    /**
     * Left empty: this screen loads no select or form data.
     */
    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean isGroup) {
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {
    }
}
