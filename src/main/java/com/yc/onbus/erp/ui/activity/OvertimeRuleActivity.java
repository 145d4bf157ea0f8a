/*
 * Shows and edits the overtime part of a clock-in rule. loadData reads a ClockInRuleBean and a
 * ClockInSettingBean from the launching Intent and binds the views, then initTipPopup renders
 * them. The setting bean supplies dictionaries of overtime types and break deduction methods;
 * their interValue strings are matched against the integer ids stored on the rule, and their
 * dictvalue strings are used as labels. A tap either toggles a rule flag in place, picks a type
 * from a popup, or opens an editor screen whose result is written back into the rule and
 * re-rendered. The edited rule is handed back to the caller only when the title back button is
 * tapped.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.ui.adapter.PWOvertimeTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 加班规则设置页面
 */
public class OvertimeRuleActivity extends BaseActivity {

    private TextView overtimeTypeText;//加班规则文本
    private LinearLayout overtimeTypeTextLayout;//加班规则文本布局
    private LinearLayout overtimeDetailLayout;//加班时长详情布局
    private LinearLayout dutyDetailLayout;//排班内加班详情布局
    private LinearLayout notDutyDetailLayout;//排班外加班详情布局
    private TextView startDutyTimeText;//下班后加班时长开始时间（多少分钟）
    private TextView minDutyTimeText;//排班内加班时长要求 最低时长
    private TextView maxDutyTimeText;//排班内加班时长要求 最多时长
    private TextView minNotDutyTimeText;//排班外加班时长要求 最低时长
    private TextView maxNotDutyTimeText;//排班外加班时长要求 最多时长
    private LinearLayout startDutyLayout;//下班后加班时长开始时间（多少分钟）布局
    private LinearLayout overtimeStartLayout;//排班内加班时长要求 最低时长布局
    private LinearLayout dutyMaxLayout;//排班内加班时长要求 最多时长布局
    private LinearLayout notDutyMinLayout;//排班外加班时长要求 最低时长布局
    private LinearLayout notDutyMaxLayout;//排班外加班时长要求 最多时长布局
    private LinearLayout dutyBreakDeductionLayout;//排班内加班 休息扣除方式布局
    private LinearLayout notDutyBreakDeductionLayout;//排班外加班 休息扣除方式布局
    private TextView dutyBreakDeductionText;//排班内加班 休息扣除方式文本
    private TextView notDutyBreakDeductionText;//排班外加班 休息扣除方式文本
    private ImageView dutySwitchImage;//排班内加班开关图片
    private ImageView notDutySwitchImage;//排班外加班开关图片
    /**
     * Rule being edited. Every toggle and editor result changes it in place, and it is returned as
     * the activity result on title back.
     */
    ClockInRuleBean clockInRule;
    /**
     * Only read here. It supplies the dictionaries that turn rule ids into labels, and it is
     * forwarded to the break deduction editor.
     */
    private ClockInSettingBean clockInSetting;

    /**
     * Renders the whole screen from the current beans: first the overtime type section, then the
     * two break deduction labels. It relies on loadData having assigned the beans and views. If
     * the beans are null, both steps return without touching the views.
     */
    final void initTipPopup() {
        initStatusBar();
        adjustDialogWidth();
    }

    /**
     * Sets each break deduction label to the dictvalue of the first dictionary entry whose
     * interValue equals the rule's stored method id. If no entry matches, the label keeps whatever
     * text it had.
     */
    private void adjustDialogWidth() {
        if (clockInRule == null || clockInSetting == null) {
            return;
        }
        int dutyBreakDeduction = clockInRule.getDutyOvertimeBreakDeductionMethod();
        int notDutyBreakDeduction = clockInRule.getNotDutyOvertimeBreakDeductionMethod();
        ArrayList<ClockInSettingBean.BreakDeductionBean> dutyList = clockInSetting.getDutyOvertimeBreakDeductionMethod();
        ArrayList<ClockInSettingBean.BreakDeductionBean> notDutyList = clockInSetting.getNotDutyOvertimeBreakDeductionMethod();
        if (dutyList != null && dutyList.size() > 0) {
            for (ClockInSettingBean.BreakDeductionBean bean:dutyList) {
                if (bean == null) continue;
                String name = bean.getDictvalue();
                String value = bean.getInterValue();
                if (!TextUtils.isEmpty(value)) {
                    int id = Integer.valueOf(value);
                    if (dutyBreakDeduction == id) {
                        // An entry with no name blanks the label here, whereas onActivityResult
                        // shows 未设置 in the same situation.
                        dutyBreakDeductionText.setText(TextUtils.isEmpty(name)?"":name);
                        break;
                    }
                }
            }
        }
        if (notDutyList != null && notDutyList.size() > 0) {
            for (ClockInSettingBean.BreakDeductionBean bean:notDutyList) {
                if (bean == null) continue;
                String name = bean.getDictvalue();
                String value = bean.getInterValue();
                if (!TextUtils.isEmpty(value)) {
                    int id = Integer.valueOf(value);
                    if (notDutyBreakDeduction == id) {
                        notDutyBreakDeductionText.setText(TextUtils.isEmpty(name)?"":name);
                        break;
                    }
                }
            }
            return;
        }
    }

    /**
     * Finds the overtime type entry matching the rule's overtimeTypeId and shows the layouts for
     * that type. Ids other than 1, 2 and 3 change nothing. A null bean or an empty type list
     * leaves the views as they are. It is called again after each type or duration change, so it
     * must set every view it depends on.
     */
    private void initStatusBar() {
        if (clockInRule == null) {
            return;
        }
        int overtimeTypeId = clockInRule.getOvertimeTypeId();
        if (clockInSetting == null) {
            return;
        }
        ArrayList<ClockInSettingBean.OvertimeTypeBean> typeList = clockInSetting.getOvertimeTypeId();
        if (typeList == null || typeList.size() == 0) {
            return;
        }
        for (ClockInSettingBean.OvertimeTypeBean bean:typeList) {
            if (bean == null) continue;
            String id = bean.getInterValue();
            if (TextUtils.isEmpty(id)) continue;
            // If interValue does not parse, value stays 3, so that entry is treated as type 3.
            int value = 3;
            try {
                value = Integer.valueOf(id);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // The loop does not stop at a match, so every entry carrying the same id applies the
            // same layout again.
            if (overtimeTypeId != value) continue;
            switch (overtimeTypeId) {
                // Type 1 hides the type label row, both deduction rows and the whole detail
                // section, so no duration or deduction setting is visible.
                case 1:
                    overtimeTypeText.setText(bean.getDictvalue());
                    overtimeTypeTextLayout.setVisibility(View.GONE);
                    dutyBreakDeductionLayout.setVisibility(View.GONE);
                    notDutyBreakDeductionLayout.setVisibility(View.GONE);
                    overtimeDetailLayout.setVisibility(View.GONE);
                    break;
                // Type 2 is the duration rule. Both deduction rows are always shown here. Each
                // on-duty or off-duty detail block, with its minute values, appears only while its
                // allow flag is 1.
                case 2:
                    overtimeTypeText.setText(bean.getDictvalue());
                    overtimeTypeTextLayout.setVisibility(View.VISIBLE);
                    dutyBreakDeductionLayout.setVisibility(View.VISIBLE);
                    notDutyBreakDeductionLayout.setVisibility(View.VISIBLE);
                    if (clockInRule.getIsAllowDutyOvertime() == 1) {
                        dutyDetailLayout.setVisibility(View.VISIBLE);
                        dutySwitchImage.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
                        // With startDutyOverTime 30, the text reads 下班后30分钟.
                        startDutyTimeText.setText("下班后" + clockInRule.getStartDutyOverTime() + "分钟");//下班后加班时长开始时间（多少分钟）
                        minDutyTimeText.setText(clockInRule.getMinDutyOverTime() + "分钟");
                        maxDutyTimeText.setText(clockInRule.getMaxDutyOverTime() + "分钟");
                    } else {
                        dutyDetailLayout.setVisibility(View.GONE);
                        dutySwitchImage.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
                    }
                    overtimeDetailLayout.setVisibility(View.VISIBLE);
                    if (clockInRule.getIsAllowNotDutyOvertime() == 1) {
                        notDutyDetailLayout.setVisibility(View.VISIBLE);
                        notDutySwitchImage.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
                        minNotDutyTimeText.setText(clockInRule.getMinNotDutyOverTime() + "分钟");
                        maxNotDutyTimeText.setText(clockInRule.getMaxNotDutyOverTime() + "分钟");
                    } else {
                        notDutyDetailLayout.setVisibility(View.GONE);
                        notDutySwitchImage.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
                    }
                    break;
                // Type 3 never shows the minute detail blocks. Instead, each deduction row follows
                // its allow flag, and the switch image is updated the same way.
                case 3:
                    overtimeTypeText.setText(bean.getDictvalue());
                    overtimeTypeTextLayout.setVisibility(View.VISIBLE);
                    if (clockInRule.getIsAllowDutyOvertime() == 1) {
                        dutySwitchImage.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
                        dutyBreakDeductionLayout.setVisibility(View.VISIBLE);
                    } else {
                        dutySwitchImage.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
                        dutyBreakDeductionLayout.setVisibility(View.GONE);
                    }
                    dutyDetailLayout.setVisibility(View.GONE);
                    overtimeDetailLayout.setVisibility(View.VISIBLE);
                    if (clockInRule.getIsAllowNotDutyOvertime() == 1) {
                        notDutySwitchImage.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
                        notDutyBreakDeductionLayout.setVisibility(View.VISIBLE);
                    } else {
                        notDutySwitchImage.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
                        notDutyBreakDeductionLayout.setVisibility(View.GONE);
                    }
                    notDutyDetailLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Created on first use by showOvertimeTypePopup and kept for later calls, which is why
     * onBackPressed checks it for null.
     */
    PopupWindow overtimeTypePopup;
    PWOvertimeTypeAdapter overtimeTypeAdapter;
    /**
     * Overtime type dictionary taken from the setting bean and fed to the popup adapter. It starts
     * as an empty list and takes whatever the bean returns, which may be null.
     */
    ArrayList<ClockInSettingBean.OvertimeTypeBean> overtimeTypes;
    /**
     * Builds the full-screen type picker once and reuses it afterwards. setData and
     * setSelectedTypeId are called only when the popup is first built. Picking a row closes the
     * popup, stores that row's id on the rule and re-renders through initStatusBar.
     */
    private void showOvertimeTypePopup() {
        if (overtimeTypePopup == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.pw_contact_manager, null);
            overtimeTypePopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            overtimeTypePopup.setContentView(view);
            overtimeTypePopup.setBackgroundDrawable(new ColorDrawable());
            RecyclerView mRecyclerView = view.findViewById(R.id.recycler_view);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            overtimeTypeAdapter = new PWOvertimeTypeAdapter(this);
            mRecyclerView.setAdapter(overtimeTypeAdapter);
            view.findViewById(R.id.iv_close).setOnClickListener(v -> overtimeTypePopup.dismiss());
            // The list is handed over only when the setting bean exists; otherwise the adapter
            // never receives data.
            if (clockInSetting != null) {
                overtimeTypeAdapter.setData(overtimeTypes);
            }
            if (clockInRule != null) {
                int id = clockInRule.getOvertimeTypeId();
                overtimeTypeAdapter.setSelectedTypeId(id);
            }
            overtimeTypeAdapter.setListClick(bean -> {
                overtimeTypePopup.dismiss();
                if (bean != null) {
                    clockInRule.setOvertimeTypeId(bean.getId());
                    initStatusBar();
                }
            });
        }
        // Shown over the view with id constraint at offset 0,0, covering the window because of its
        // MATCH_PARENT size.
        overtimeTypePopup.showAtLocation((View) findViewById(R.id.constraint), Gravity.LEFT, 0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_overtime_rule;
    }

    @Override
    public void initView() {
        initTipPopup();
    }

    /**
     * Resets state, reads both beans from the Intent extras, binds views and wires clicks. It does
     * not render anything; initTipPopup does that afterwards from the fields assigned here.
     */
    @Override
    public void loadData() {
        clockInRule = null;
        clockInSetting = null;
        overtimeTypes = new ArrayList<>();
        clockInRule = getIntent().getParcelableExtra("clock_in_rule_bean");
        clockInSetting = getIntent().getParcelableExtra("clock_in_setting_bean");
        if (clockInSetting != null) {
            overtimeTypes = clockInSetting.getOvertimeTypeId();
        }
        ((ImageView) findViewById(R.id.title_nav_back)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.title_nav_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_middle_text)).setText("加班规则");
        overtimeTypeText = findViewById(R.id.overtime_rule_text);
        overtimeTypeTextLayout = findViewById(R.id.overtime_rule_layout);
        overtimeDetailLayout = findViewById(R.id.overtime_detail_layout);
        dutyDetailLayout = findViewById(R.id.overtime_duty_layout);
        notDutyDetailLayout = findViewById(R.id.overtime_not_duty_layout);
        startDutyTimeText = findViewById(R.id.overtime_start_duty_text);
        minDutyTimeText = findViewById(R.id.overtime_min_duty_text);
        maxDutyTimeText = findViewById(R.id.overtime_max_duty_text);
        minNotDutyTimeText = findViewById(R.id.overtime_min_not_duty_text);
        maxNotDutyTimeText = findViewById(R.id.overtime_max_not_duty_text);
        startDutyLayout = findViewById(R.id.overtime_start_duty_layout);
        overtimeStartLayout = findViewById(R.id.overtime_start_layout);
        dutyMaxLayout = findViewById(R.id.overtime_duty_max_layout);
        notDutyMinLayout = findViewById(R.id.overtime_not_duty_min_layout);
        notDutyMaxLayout = findViewById(R.id.overtime_not_duty_max_layout);
        // Each editable row and both switch images route to onClick, which tells them apart by
        // view id.
        startDutyLayout.setOnClickListener(this);
        overtimeStartLayout.setOnClickListener(this);
        dutyMaxLayout.setOnClickListener(this);
        notDutyMinLayout.setOnClickListener(this);
        notDutyMaxLayout.setOnClickListener(this);
        dutyBreakDeductionLayout = findViewById(R.id.overtime_duty_break_layout);
        notDutyBreakDeductionLayout = findViewById(R.id.overtime_not_duty_break_layout);
        dutyBreakDeductionLayout.setOnClickListener(this);
        notDutyBreakDeductionLayout.setOnClickListener(this);
        dutyBreakDeductionText = findViewById(R.id.overtime_duty_break_text);
        notDutyBreakDeductionText = findViewById(R.id.overtime_not_duty_break_text);
        dutySwitchImage = findViewById(R.id.overtime_duty_switch_image);
        dutySwitchImage.setOnClickListener(this);
        notDutySwitchImage = findViewById(R.id.overtime_not_duty_switch_image);
        notDutySwitchImage.setOnClickListener(this);

        findViewById(R.id.overtime_type_layout).setOnClickListener(this);
    }

    /**
     * Dispatches on view id. The Intent created up front is replaced in each branch that uses one.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch(v.getId()){
            // Title back is the only path that returns the edited rule to the caller, as RESULT_OK
            // under result_clock_in_rule_bean.
            case R.id.title_nav_back:
                intent = new Intent();
                intent.putExtra("result_clock_in_rule_bean", clockInRule);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.overtime_type_layout:
                showOvertimeTypePopup();
                break;
            // Both break deduction editors open ClockInBreakDeductionActivity. Type 1 with request
            // code 1 is the on-duty row, and type 2 with request code 2 is the off-duty row,
            // matching the branches in onActivityResult.
            case R.id.overtime_duty_break_layout:
                intent = new Intent();
                intent.setClass(this, ClockInBreakDeductionActivity.class);
                if (clockInRule != null) {
                    intent.putExtra("clock_in_rule_bean", clockInRule);
                }
                if (clockInSetting != null) {
                    intent.putExtra("clock_in_setting_bean", clockInSetting);
                }
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.overtime_not_duty_break_layout:
                intent = new Intent();
                intent.setClass(this, ClockInBreakDeductionActivity.class);
                if (clockInRule != null) {
                    intent.putExtra("clock_in_rule_bean", clockInRule);
                }
                if (clockInSetting != null) {
                    intent.putExtra("clock_in_setting_bean", clockInSetting);
                }
                intent.putExtra("type", 2);
                startActivityForResult(intent, 2);
                break;
            // Flips the on-duty allow flag between 1 and 0 and updates the views directly, without
            // calling initStatusBar. The minute detail block is touched only when the type is 2.
            // The deduction row follows the flag for every type.
            case R.id.overtime_duty_switch_image:
                int id = clockInRule.getOvertimeTypeId();
                boolean allow = clockInRule.getIsAllowDutyOvertime() == 1;//排班内加班开关状态
                allow = !allow;
                clockInRule.setIsAllowDutyOvertime(allow?1:0);
                if (allow) {
                    if (id == 2) {//加班时长规则
                        dutyDetailLayout.setVisibility(View.VISIBLE);
                    }
                    dutyBreakDeductionLayout.setVisibility(View.VISIBLE);
                } else {
                    if (id == 2) {//加班时长规则
                        dutyDetailLayout.setVisibility(View.GONE);
                    }
                    dutyBreakDeductionLayout.setVisibility(View.GONE);
                }
                if (allow) {
                    dutySwitchImage.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
                } else {
                    dutySwitchImage.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
                }
                break;
            // Same toggle for the off-duty flag, with the off-duty detail block, deduction row and
            // switch image.
            case R.id.overtime_not_duty_switch_image:
                id = clockInRule.getOvertimeTypeId();
                allow = clockInRule.getIsAllowNotDutyOvertime() == 1;//排班外加班开关状态
                allow = !allow;
                clockInRule.setIsAllowNotDutyOvertime(allow?1:0);
                if (allow) {
                    if (id == 2) {//加班时长规则
                        notDutyDetailLayout.setVisibility(View.VISIBLE);
                    }
                    notDutyBreakDeductionLayout.setVisibility(View.VISIBLE);
                } else {
                    if (id == 2) {//加班时长规则
                        notDutyDetailLayout.setVisibility(View.GONE);
                    }
                    notDutyBreakDeductionLayout.setVisibility(View.GONE);
                }
                if (allow) {
                    notDutySwitchImage.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
                } else {
                    notDutySwitchImage.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
                }
                break;
            // All five duration editors use request code 10. The type extra 1 to 5 selects start,
            // on-duty minimum, on-duty maximum, off-duty minimum or off-duty maximum. The current
            // minutes are sent as a string under time.
            case R.id.overtime_start_duty_layout:
                intent = new Intent();
                intent.setClass(this, OvertimeDurationEditActivity.class);
                intent.putExtra("type", 1);
                if (clockInRule != null) {
                    intent.putExtra("time", ""+clockInRule.getStartDutyOverTime());
                }
                startActivityForResult(intent, 10);
                break;
            // Type 2 here is the on-duty minimum, the same field that onActivityResult writes for
            // type 2.
            case R.id.overtime_start_layout:
                intent = new Intent();
                intent.setClass(this, OvertimeDurationEditActivity.class);
                intent.putExtra("type", 2);
                if (clockInRule != null) {
                    intent.putExtra("time", ""+clockInRule.getMinDutyOverTime());
                }
                startActivityForResult(intent, 10);
                break;
            case R.id.overtime_duty_max_layout:
                intent = new Intent();
                intent.setClass(this, OvertimeDurationEditActivity.class);
                intent.putExtra("type", 3);
                if (clockInRule != null) {
                    intent.putExtra("time", ""+clockInRule.getMaxDutyOverTime());
                }
                startActivityForResult(intent, 10);
                break;
            case R.id.overtime_not_duty_min_layout:
                intent = new Intent();
                intent.setClass(this, OvertimeDurationEditActivity.class);
                intent.putExtra("type", 4);
                if (clockInRule != null) {
                    intent.putExtra("time", ""+clockInRule.getMinNotDutyOverTime());
                }
                startActivityForResult(intent, 10);
                break;
            case R.id.overtime_not_duty_max_layout:
                intent = new Intent();
                intent.setClass(this, OvertimeDurationEditActivity.class);
                intent.putExtra("type", 5);
                if (clockInRule != null) {
                    intent.putExtra("time", ""+clockInRule.getMaxNotDutyOverTime());
                }
                startActivityForResult(intent, 10);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (overtimeTypePopup != null && overtimeTypePopup.isShowing()) {
            overtimeTypePopup.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {//加班时长设置
            if (data != null) {
                int type = data.getIntExtra("type", 0);
                String timeStr = data.getStringExtra("time");
                // An empty or missing time leaves every field unchanged.
                if (TextUtils.isEmpty(timeStr)) return;
                // Example: type 4 with time "15" sets minNotDutyOverTime to 15. initStatusBar then
                // shows 15分钟, but only if the rule is type 2 with off-duty overtime allowed.
                int time = Integer.valueOf(timeStr);
                switch (type) {
                    case 1:
                        if (clockInRule != null) {
                            clockInRule.setStartDutyOverTime(time);
                        }
                        // Re-rendering happens even when clockInRule is null; initStatusBar then
                        // returns at once.
                        initStatusBar();
                        break;
                    case 2:
                        if (clockInRule != null) {
                            clockInRule.setMinDutyOverTime(time);
                        }
                        initStatusBar();
                        break;
                    case 3:
                        if (clockInRule != null) {
                            clockInRule.setMaxDutyOverTime(time);
                        }
                        initStatusBar();
                        break;
                    case 4:
                        if (clockInRule != null) {
                            clockInRule.setMinNotDutyOverTime(time);
                        }
                        initStatusBar();
                        break;
                    case 5:
                        if (clockInRule != null) {
                            clockInRule.setMaxNotDutyOverTime(time);
                        }
                        initStatusBar();
                        break;
                }
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {//排班内加班休息扣除方式设置
            if (data == null) return;
            int value = 0;
            if (clockInRule != null) {
                value = clockInRule.getDutyOvertimeBreakDeductionMethod();
            }
            // Without the extra, the current method id is reused, so the label is simply refreshed
            // from the dictionary.
            int deductionValue = data.getIntExtra("clock_in_break_deduction", value);
            if (clockInRule != null) {//排班内加班 休息扣除方式文本
                if (clockInSetting != null) {
                    ArrayList<ClockInSettingBean.BreakDeductionBean> list = clockInSetting.getDutyOvertimeBreakDeductionMethod();
                    if (list != null) {
                        for (ClockInSettingBean.BreakDeductionBean bean:list) {
                            if (bean == null) continue;
                            String valueStr = bean.getInterValue();
                            int valueId = 0;
                            boolean f = false;
                            if (!TextUtils.isEmpty(valueStr)) {
                                try {
                                    valueId = Integer.valueOf(valueStr);
                                    f = true;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                            // The new id is stored only when it appears in the dictionary, so an
                            // unknown id leaves both the rule and the label unchanged. A matching
                            // entry with no name shows 未设置.
                            if (f && deductionValue == valueId) {
                                String text = bean.getDictvalue();
                                text = TextUtils.isEmpty(text)?"未设置":text;
                                dutyBreakDeductionText.setText(text);
                                clockInRule.setDutyOvertimeBreakDeductionMethod(deductionValue);
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {//排班外加班休息扣除方式设置
            // Same lookup as the on-duty branch, applied to the off-duty dictionary, label and
            // rule field.
            if (data == null) return;
            int value = 0;
            if (clockInRule != null) {
                value = clockInRule.getNotDutyOvertimeBreakDeductionMethod();
            }
            int deductionValue = data.getIntExtra("clock_in_break_deduction", value);
            if (clockInRule != null) {//排班外加班 休息扣除方式文本
                if (clockInSetting != null) {
                    ArrayList<ClockInSettingBean.BreakDeductionBean> list = clockInSetting.getNotDutyOvertimeBreakDeductionMethod();
                    if (list != null) {
                        for (ClockInSettingBean.BreakDeductionBean bean:list) {
                            if (bean == null) continue;
                            String valueStr = bean.getInterValue();
                            int valueId = 0;
                            boolean f = false;
                            if (!TextUtils.isEmpty(valueStr)) {
                                try {
                                    valueId = Integer.valueOf(valueStr);
                                    f = true;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                            if (f && deductionValue == valueId) {
                                String text = bean.getDictvalue();
                                text = TextUtils.isEmpty(text)?"未设置":text;
                                notDutyBreakDeductionText.setText(text);
                                clockInRule.setNotDutyOvertimeBreakDeductionMethod(deductionValue);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> typeMap, boolean isUpdate) {

    }

    @Override
    protected void fillFormData(JsonObject jsStr) {

    }
}
