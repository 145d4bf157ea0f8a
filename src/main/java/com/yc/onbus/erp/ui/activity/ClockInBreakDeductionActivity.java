/*
 * Lets the user view and pick how break time is deducted from overtime, using either the
 * DutyOvertime or the NotDutyOvertime method as chosen by the type extra. initView takes the
 * matching option list from the setting bean and preselects the entry whose interValue equals the
 * value stored in the rule bean. Leaving by system back or by the back arrow both return RESULT_OK
 * with clock_in_break_deduction set to the rule's current value for that type, or 0 when there is
 * no rule.
 */
package com.yc.onbus.erp.ui.activity;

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
import com.yc.onbus.erp.ui.adapter.ClockInBreakDeductionAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 加班休息扣除方式页面
 **/
public class ClockInBreakDeductionActivity extends BaseActivity {
    private RecyclerView recyclerView;
    ClockInRuleBean ruleBean;
    private ClockInSettingBean settingBean;
    ArrayList<ClockInSettingBean.BreakDeductionBean> deductionList;
    ClockInBreakDeductionAdapter adapter;
    /**
     * Read from the type extra with a default of 1, so a missing extra selects the DutyOvertime
     * list and fields.
     */
    int type; //1 使用 DutyOvertime 扣除方式，其它值使用 NotDutyOvertime 扣除方式

    @Override
    public void loadData() {
        ruleBean = null;
        settingBean = null;
        deductionList = new ArrayList<>();
        type = getIntent().getIntExtra("type", 1);  //获取type
        ((ImageView) findViewById(R.id.iv_back)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.text_title)).setText("加班休息扣除方式");  //页面标题
        recyclerView = (RecyclerView) findViewById(R.id.clock_in_recycler_view);  //RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClockInBreakDeductionAdapter(this);
        adapter.setListClick(new BreakDeductionListener(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The result is set before calling super, because the default back handling finishes the
        // activity; the value reported is whatever ruleBean holds at this moment.
        Intent intent = new Intent();
        if (type == 1) {
            intent.putExtra("clock_in_break_deduction", ruleBean != null ? ruleBean.getDutyOvertimeBreakDeductionMethod() : 0);
        } else {
            intent.putExtra("clock_in_break_deduction", ruleBean != null ? ruleBean.getNotDutyOvertimeBreakDeductionMethod() : 0);
        }
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                // Builds the same result as onBackPressed, so both ways of leaving report
                // identically.
                Intent intent = new Intent();
                if (type == 1) {
                    intent.putExtra("clock_in_break_deduction", ruleBean != null ? ruleBean.getDutyOvertimeBreakDeductionMethod() : 0);
                } else {
                    intent.putExtra("clock_in_break_deduction", ruleBean != null ? ruleBean.getNotDutyOvertimeBreakDeductionMethod() : 0);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        ruleBean = (ClockInRuleBean) getIntent().getParcelableExtra("clock_in_rule_bean");  //规则实体类数据
        settingBean = (ClockInSettingBean) getIntent().getParcelableExtra("clock_in_setting_bean");  //配置实体类数据
        // Without a setting bean, or when the chosen list is null, the adapter is never given
        // items and no selection is set.
        if (settingBean != null) {
            if (type == 1) {
                deductionList = settingBean.getDutyOvertimeBreakDeductionMethod();
            } else {
                deductionList = settingBean.getNotDutyOvertimeBreakDeductionMethod();
            }
            if (deductionList != null) {  //若数据不为空，则显示数据
                adapter.setBreakDeductions(deductionList);
                boolean findSel = false;
                if (ruleBean != null) {
                    int value = 0;
                    if (type == 1) {
                        value = ruleBean.getDutyOvertimeBreakDeductionMethod();  //获取当前选中的扣除方式
                    } else {
                        value = ruleBean.getNotDutyOvertimeBreakDeductionMethod();
                    }
                    for (int i = 0; i < deductionList.size(); i++) {
                        ClockInSettingBean.BreakDeductionBean dp = deductionList.get(i);
                        if (dp == null) {
                            continue;
                        }
                        int itemInterValue = 0;
                        // interValue is a string; a blank or non-numeric one leaves itemInterValue
                        // at 0, so it matches a rule value of 0.
                        if (!TextUtils.isEmpty(dp.getInterValue())) {
                            try {
                                itemInterValue = Integer.valueOf(dp.getInterValue());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The first matching entry wins. Example: a rule value of 2 with items
                        // "1", "2", "2" selects position 1.
                        if (value == itemInterValue) {  //判断是否有符合的结果
                            adapter.setSelectedPosition(i);  //设置选择位置
                            findSel = true;
                            break;
                        }
                    }
                }
                if (!findSel) {
                    // Also reached when ruleBean is null, so nothing is preselected.
                    adapter.setSelectedPosition(-1);  //无匹配项时不选中
                }
            }
        }
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectFields, boolean isUpdate) {
    }

    @Override
    protected void fillFormData(JsonObject data) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_in_break_deduction;
    }
}
