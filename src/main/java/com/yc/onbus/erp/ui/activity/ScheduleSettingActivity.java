/*
 * Shows and edits the scheduling part of a clock-in rule held in ruleBean: crew names, cycle names
 * and two on/off switches. Each row opens a sub-screen with ruleBean, settingBean and the related
 * lists as extras. onActivityResult writes the returned lists back into ruleBean and redraws the
 * labels. Leaving through the back key or the back image hands ruleBean back as
 * result_clock_in_rule_bean. The show methods read ruleBean without a null check, so every call to
 * them sits behind one.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeBean;
import com.yc.onbus.erp.bean.clockInBean.CycleNameBean;
import com.yc.onbus.erp.bean.clockInBean.ScheduleCycleBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScheduleSettingActivity extends BaseActivity {
    private TextView crewNameText, cycleNameText;
    private LinearLayout crewLayout, cycleLayout, scheduleLayout;
    private Button shiftAttendanceButton, transferAdjustButton;

    /**
     * Request codes that onActivityResult uses to tell which sub-screen returned; each must stay
     * distinct.
     */
    private final int timeRequestCode = 1;
    private final int cycleRequestCode = 2;
    private final int editRequestCode = 3;

    //没有班次名称的时间项，更新时间列表时保留
    private ArrayList<ClockInTimeBean> timeList;

    private ClockInRuleBean ruleBean;
    private ClockInSettingBean settingBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule_setting;
    }

    @Override
    public void initView() {
        // Either extra may be absent. Without a rule bean, the labels and switches keep the
        // defaults set in loadData.
        ruleBean = getIntent().getParcelableExtra("clock_in_rule_bean");
        settingBean = getIntent().getParcelableExtra("clock_in_setting_bean");
        if (ruleBean != null) {
            showCrewNames();
            showCycleNames();
            showSwitchStates();
        }
    }

    @Override
    public void loadData() {
        // Both beans are cleared here and read from the intent in initView. timeList must exist
        // before showCrewNames clears it.
        ruleBean = null;
        settingBean = null;

        timeList = new ArrayList<>();
        ImageView backImage = findViewById(R.id.back_image);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(this);
        TextView titleText = findViewById(R.id.title_name_text);
        titleText.setText("排班设置");
        TextView rightText = findViewById(R.id.right_text);
        rightText.setVisibility(View.GONE);

        shiftAttendanceButton = findViewById(R.id.shift_attendance_button);
        shiftAttendanceButton.setOnClickListener(this);
        // Both switches start unselected; showSwitchStates sets them from ruleBean when one is
        // passed in.
        shiftAttendanceButton.setSelected(false);
        transferAdjustButton = findViewById(R.id.transfer_adjust_button);
        transferAdjustButton.setOnClickListener(this);
        transferAdjustButton.setSelected(false);
        crewLayout = findViewById(R.id.crew_layout);
        crewNameText = findViewById(R.id.crew_name_text);
        crewLayout.setOnClickListener(this);
        cycleLayout = findViewById(R.id.cycle_layout);
        cycleNameText = findViewById(R.id.cycle_name_text);
        cycleLayout.setOnClickListener(this);
        scheduleLayout = findViewById(R.id.schedule_layout);
        scheduleLayout.setOnClickListener(this);
    }

    @Override
    protected void fillFormData(JsonObject response) {

    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectDataMap, boolean hasMore) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The class list screen only received the named time items, so the unnamed ones that
        // showCrewNames saved in timeList are put back ahead of the returned list. Example: rule
        // [A named, B unnamed] gives timeList [B]; a returned [A'] makes the rule [B, A'].
        if (requestCode == timeRequestCode && resultCode == RESULT_OK) {
            ArrayList<ClockInTimeBean> dataList = data.getParcelableArrayListExtra("result_time_list_data");
            if (dataList != null) {
                if (ruleBean != null) {
                    ArrayList<ClockInTimeBean> newList = new ArrayList<>();

                    if (timeList != null) {
                        newList.addAll(timeList);
                    }
                    newList.addAll(dataList);

                    ruleBean.setT180211List(newList);
                    showCrewNames();
                }
            }

            data.getBooleanExtra("has_data_change", false);
        } else if (requestCode == cycleRequestCode && resultCode == RESULT_OK) {
            // Each returned list replaces its ruleBean list only when present. The cycle label is
            // redrawn either way, which also covers a return that carries just one of the two
            // lists.
            ArrayList<CycleNameBean> resultList = data.getParcelableArrayListExtra("result_cycle_name_list_data");
            ArrayList<ScheduleCycleBean> dataList = data.getParcelableArrayListExtra("result_schedule_cycle_list_data");

            if (ruleBean != null) {
                if (resultList != null) {
                    ruleBean.setT180232List(resultList);
                }

                if (dataList != null) {
                    ruleBean.setT180230List(dataList);
                }
                showCycleNames();

            }


        } else if (requestCode == editRequestCode && resultCode == RESULT_OK) {
            // Edit results are stored without redrawing anything, since no label on this screen
            // shows them.
            ArrayList scheduleEditList = data.getParcelableArrayListExtra("result_schedule_edit_list_data");
            if (scheduleEditList != null && ruleBean != null) {
                ruleBean.setT180231List(scheduleEditList);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive the edited rule.
        setResultData();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        Intent intent;

        switch (v.getId()) {
            case R.id.shift_attendance_button:
                // The button toggles even without a rule bean. The rule stores 1 for selected and
                // 0 otherwise, the same values showSwitchStates reads back.
                boolean shiftSelected = !shiftAttendanceButton.isSelected();
                shiftAttendanceButton.setSelected(shiftSelected);
                if (ruleBean == null) {
                    break;
                }
                if (shiftSelected) {
                    ruleBean.setIsChooseShiftAttendance(1);
                } else {
                    ruleBean.setIsChooseShiftAttendance(0);
                }

                break;
            case R.id.transfer_adjust_button:
                boolean transferSelected = !transferAdjustButton.isSelected();
                transferAdjustButton.setSelected(transferSelected);
                if (ruleBean == null) {
                    break;
                }
                if (transferSelected) {
                    ruleBean.setIsAllowTransferAdjustment(1);
                } else {
                    ruleBean.setIsAllowTransferAdjustment(0);
                }

                break;
            case R.id.crew_layout:
                //班级设置
                intent = new Intent();
                intent.setClass(this, ClockInClassListActivity.class);
                if (ruleBean != null) {
                    intent.putExtra("clock_in_rule_bean", ruleBean);

                    ArrayList<ClockInTimeBean> times = ruleBean.getT180211List();
                    // Only time items with a crew name are sent as time_list_data; unnamed ones
                    // stay in timeList for the merge on return. If the rule has no time items, the
                    // extra is left out.
                    if (times != null && times.size() > 0) {
                            ArrayList<ClockInTimeBean> dataList = new ArrayList<>();
                            for (ClockInTimeBean timeBean : times) {
                                if (timeBean == null) {
                                    continue;
                                }
                                String crew = timeBean.getCrewName();
                                if (!TextUtils.isEmpty(crew)) {
                                    dataList.add(timeBean);
                                }
                            }
                            intent.putParcelableArrayListExtra("time_list_data", dataList);
                    }
                }
                if (settingBean != null) {
                    intent.putExtra("clock_in_setting_bean", settingBean);
                }
                startActivityForResult(intent, timeRequestCode);
                break;
            case R.id.cycle_layout:
                intent = new Intent();
                intent.setClass(this, ScheduleCycleListActivity.class);
                if (ruleBean != null) {
                    intent.putExtra("clock_in_rule_bean", ruleBean);
                    // The cycle list is passed as stored, even when it is null.
                    ArrayList<ScheduleCycleBean> dataList = ruleBean.getT180230List();
                    intent.putParcelableArrayListExtra("schedule_cycle_list_data", dataList);
                }
                if (settingBean != null) {
                    intent.putExtra("clock_in_setting_bean", settingBean);
                }
                startActivityForResult(intent, cycleRequestCode);
                break;
            case R.id.schedule_layout:
                intent = new Intent();
                // The schedule editor gets the same filtered named time items, plus the rule's
                // cycle and edit lists as they are stored.
                if (ruleBean != null) {
                    intent.putExtra("clock_in_rule_bean", ruleBean);
                    ArrayList<ClockInTimeBean> times = ruleBean.getT180211List();
                    if (times != null && times.size() > 0) {
                        ArrayList<ClockInTimeBean> dataList = new ArrayList<>();
                        for (ClockInTimeBean timeBean : times) {
                            if (timeBean == null) {
                                continue;
                            }
                            String crew = timeBean.getCrewName();
                            if (!TextUtils.isEmpty(crew)) {
                                dataList.add(timeBean);
                            }
                        }

                        intent.putParcelableArrayListExtra("time_list_data", dataList);
                    }
                    ArrayList<ScheduleCycleBean> cycleList = ruleBean.getT180230List();
                    intent.putParcelableArrayListExtra("schedule_cycle_list_data", cycleList);
                    ArrayList editList = ruleBean.getT180231List();
                    intent.putParcelableArrayListExtra("schedule_edit_list_data", editList);
                }
                if (settingBean != null) {
                    intent.putExtra("clock_in_setting_bean", settingBean);
                }
                intent.setClass(this, ScheduleEditActivity.class);
                startActivityForResult(intent, editRequestCode);
                break;
            case R.id.back_image:
                // Uses the same result path as onBackPressed, so both ways out return the rule.
                setResultData();
                finish();
                break;
        }
    }

    /**
     * Requires a non-null ruleBean. It rebuilds timeList from scratch and joins the named crews
     * with '、'. Example: [早班, unnamed, 晚班] shows 早班、晚班 and leaves the unnamed item in timeList.
     * With no names the label shows 未设置.
     */
    private void showCrewNames() {
        ArrayList<ClockInTimeBean> timeBeans = ruleBean.getT180211List();
        String names = "";
        timeList.clear();
        if (timeBeans != null && timeBeans.size() > 0) {
            for (ClockInTimeBean bean : timeBeans) {
                if (bean == null) {
                    continue;
                }
                String crew = bean.getCrewName();
                if (TextUtils.isEmpty(crew)) {
                    timeList.add(bean);
                    continue;
                }
                if (!TextUtils.isEmpty(names)) {
                    names += "、";
                }
                names += crew;
            }
        }
        names = TextUtils.isEmpty(names) ? "未设置" : names;
        crewNameText.setText(names);
    }

    private void showSwitchStates() {
        // Only the value 1 counts as on; any other value, such as 0, shows the switch as off.
        if (ruleBean.getIsChooseShiftAttendance() == 1) {
            shiftAttendanceButton.setSelected(true);
        } else {
            shiftAttendanceButton.setSelected(false);
        }

        if (ruleBean.getIsAllowTransferAdjustment() == 1) {
            transferAdjustButton.setSelected(true);
        } else {
            transferAdjustButton.setSelected(false);
        }

    }

    /**
     * Always reports RESULT_OK, even when nothing changed. Without a rule bean the intent carries
     * no extra.
     */
    private void setResultData() {
        Intent resultIntent = new Intent();
        if (ruleBean != null) {
            resultIntent.putExtra("result_clock_in_rule_bean", ruleBean);
        }
        setResult(RESULT_OK, resultIntent);
    }

    /**
     * Requires a non-null ruleBean. Duplicate and empty cycle names are skipped, so [X, X, Y]
     * shows X、Y.
     */
    private void showCycleNames() {
        ArrayList<CycleNameBean> cycles = ruleBean.getT180232List();
        ArrayList<String> cycleNames = new ArrayList<>();
        String names = "";
        if (cycles != null && cycles.size() > 0) {
            for (CycleNameBean nameBean : cycles) {
                if (nameBean == null) {
                    continue;
                }
                String name = nameBean.getCycleName();
                if (!TextUtils.isEmpty(name)) {
                    if (cycleNames.contains(name)) {
                        continue;
                    }
                    cycleNames.add(name);
                    if (!TextUtils.isEmpty(names)) {
                        names += "、";
                    }
                    names += name;
                }
            }
        }
        // The names are dropped when the rule has no schedule cycle data, so the label reads 未设置
        // even if cycle name items exist.
        ArrayList<ScheduleCycleBean> dataList = ruleBean.getT180230List();
        if (dataList == null || dataList.size() <= 0) {
            names = "";
        }

        names = TextUtils.isEmpty(names) ? "未设置" : names;
        cycleNameText.setText(names);
    }

}
