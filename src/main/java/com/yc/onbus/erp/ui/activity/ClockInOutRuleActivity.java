/*
 * Shows the out-of-range clock-in options carried in the setting extra as a list, and highlights
 * the option whose value equals the one stored on the rule extra. loadData builds the title bar,
 * the RecyclerView and its adapter. initView then reads both parcelable extras and fills that
 * adapter, so initView relies on loadData having run first. Leaving through the back key or the
 * back icon returns the rule's out-of-range value as an int result under "clock_in_out_record".
 */
package com.yc.onbus.erp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.ui.adapter.ClockInOutRuleAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 范围外打卡规则设置Activity
 *
 * <p>此Activity用于设置范围外打卡规则。</p>
 * <p>包含一个RecyclerView以列表形式展示可选的范围外打卡规则，用户可选择其中一项。</p>
 * <p>通过Intent接收{@link ClockInRuleBean}和{@link ClockInSettingBean}以展示当前规则和可选规则列表，
 * 返回时通过setResult带回当前规则的范围外打卡设置。</p>
 *
 */
public class ClockInOutRuleActivity extends BaseActivity {

    /**
     * 当前打卡规则
     */
    ClockInRuleBean rule;

    /**
     * 打卡设置
     */
    private ClockInSettingBean setting;

    /**
     * 可选的范围外打卡规则列表
     */
    ArrayList<ClockInSettingBean.OutOfRangeCheckInBean> outOfRangeList;

    /**
     * 展示规则列表的RecyclerView
     */
    private RecyclerView recyclerView;

    /**
     * 规则列表适配器
     */
    ClockInOutRuleAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_in_out_rule;
    }

    @Override
    public void loadData() {
        rule = null;
        setting = null;
        // Starts as an empty list so the field is non-null even when no setting extra arrives.
        outOfRangeList = new ArrayList<>();

        ((ImageView)findViewById(R.id.iv_back)).setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.iv_back)).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("范围外打卡");

        recyclerView = findViewById(R.id.recyler_view);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layout);
        adapter = new ClockInOutRuleAdapter(this);
        // Row clicks go to a listener that is given this activity.
        adapter.setListClick(new OutOfRangeItemClickListener(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void fillFormData(JsonObject formJsonObject) {

    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectMap, boolean refresh) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Falls back to 0 when no rule extra was passed, so the caller always receives an int
        // under this key.
        int clockInOutRecord = rule != null ? rule.getOutOfRangeForCheckIn() : 0;
        intent.putExtra("clock_in_out_record", clockInOutRecord);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.iv_back) {
            Intent intent = new Intent();
            // Same result as onBackPressed, so the icon and the back key give the caller the same
            // value.
            int clockInOutRecord = rule != null ? rule.getOutOfRangeForCheckIn() : 0;
            intent.putExtra("clock_in_out_record", clockInOutRecord);
            setResult(Activity.RESULT_OK, intent);
            // finish() is called only after setResult, so the result is already in place when the
            // activity closes.
            finish();
        }
    }

    @Override
    public void initView() {
        rule = getIntent().getParcelableExtra("clock_in_rule_bean");
        setting = getIntent().getParcelableExtra("clock_in_setting_bean");
        // Without a setting, or when the setting has no option list, the adapter is never filled
        // and no selected position is set.
        if (setting != null) {
            outOfRangeList = setting.getOutOfRangeForCheckIn();
            if (outOfRangeList != null) {
                adapter.setRules(outOfRangeList);
                // 判断是否需要设置选中项
                boolean canSelected = false;
                if (rule != null) {
                    int outOfRangeType = rule.getOutOfRangeForCheckIn();
                    // Picks the first option whose numeric value equals the rule's value. For
                    // example, rule value 2 against option values "1", "2", "3" selects position 1
                    // and stops the loop.
                    for (int i = 0; i < outOfRangeList.size(); i++) {
                        ClockInSettingBean.OutOfRangeCheckInBean bean = outOfRangeList.get(i);
                        // Null entries are skipped, so they can never be the selected position.
                        if (bean == null) {
                            continue;
                        }
                        String values = bean.getInterValue();
                        // An empty or non-numeric value leaves type at 0, so such an option
                        // matches a rule whose value is 0.
                        int type = 0;
                        if (!TextUtils.isEmpty(values)) {
                            try {
                                type = Integer.valueOf(values);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (outOfRangeType == type) {
                            adapter.setSelectedPosition(i);
                            canSelected = true;
                            break;
                        }
                    }
                }
                // With no match, or with no rule at all, the selected position is reset to -1.
                if (!canSelected) {
                    adapter.setSelectedPosition(-1);
                }
            }
        }
    }
}
