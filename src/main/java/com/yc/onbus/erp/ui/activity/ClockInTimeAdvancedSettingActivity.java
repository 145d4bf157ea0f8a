/*
 * Hosts a screen for a shift's advanced attendance options: it takes a ClockInTimeBean to edit and
 * a ClockInSettingBean of option lists from the launching intent. It shows labels for flexible
 * attendance, leave-late/arrive-late, the check-in and check-out time limits and the no-check-in
 * flag, and opens one sub-screen per option with startActivityForResult. Each sub-screen's result
 * is copied field by field into the same clockInTimeBean, and the matching label is then
 * refreshed. The label refreshers write to views that loadData binds. Leaving by the back key or
 * the title back arrow returns the edited bean with RESULT_OK.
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
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 高级设置界面
 */
public class ClockInTimeAdvancedSettingActivity extends BaseActivity {
    private ClockInTimeBean clockInTimeBean;//考勤时间(班次)设置对象(修改这个对象的属性为需要提交的数据)
    private ClockInSettingBean clockInSettingBean;//考勤设置对象(存储的是用于初始化各种选择时所需的data)
    private LinearLayout flexibleAttendanceLayout;
    private TextView flexibleAttendanceText;
    private LinearLayout leaveLateLayout;
    private TextView leaveLateText;
    private LinearLayout checkInLimitLayout;
    private LinearLayout checkOutLimitLayout;
    private TextView checkInLimitText;
    private TextView checkOutLimitText;
    /**
     * Its selected state mirrors the bean's noCheckInOnDutyDay, where 1 means selected and 0 means
     * not selected.
     */
    private Button noCheckInButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_in_time_advanced_setting;
    }

    /**
     * No-op here; the option lists come from clockInSettingBean, which initView reads.
     */
    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean b) {
    }

    /**
     * 更新上班打卡时限文本
     */
    private void initTipPopup() {
        //上班打卡时限文本
        checkInLimitText.setText("未设置");
        // The stored limit is matched against the check-in options by numeric interValue. The
        // first match ends the search, and its dictvalue becomes the label only if that dictvalue
        // is non-empty; otherwise the 未设置 text set above stays.
        int checkInTimeLimit = clockInTimeBean.getCheckInTimeLimit();
        if (clockInSettingBean != null) {
            ArrayList<ClockInSettingBean.CheckInTimeLimitBean> checkInLimitOptions = clockInSettingBean.getCheckInTimeLimit();
            if (checkInLimitOptions != null && checkInLimitOptions.size() > 0) {
                for (ClockInSettingBean.CheckInTimeLimitBean checkInTimeLimitBean : checkInLimitOptions) {
                    if (checkInTimeLimitBean == null) continue;
                    String interValue = checkInTimeLimitBean.getInterValue();
                    // -1 marks an interValue that failed to parse (null, empty or non-numeric), so
                    // that option then matches only a stored limit of -1. For example, interValue
                    // "30" parses to 30 and matches a checkInTimeLimit of 30.
                    int real = -1;
                    try {
                        real = Integer.valueOf(interValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (checkInTimeLimit == real) {
                        String dictvalue = checkInTimeLimitBean.getDictvalue();
                        if (!TextUtils.isEmpty(dictvalue)) {
                            checkInLimitText.setText(dictvalue);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Refreshes the check-out time-limit label the same way initTipPopup does for check-in, using
     * getCheckOutTimeLimit and the check-out option list, with 未设置 as the fallback.
     */
    private void adjustDialogWidth() {
        //下班打卡时限文本
        checkOutLimitText.setText("未设置");
        int checkOutTimeLimit = clockInTimeBean.getCheckOutTimeLimit();
        if (clockInSettingBean != null) {
            ArrayList<ClockInSettingBean.CheckOutTimeLimitBean> checkOutLimitOptions = clockInSettingBean.getCheckOutTimeLimit();
            if (checkOutLimitOptions != null && checkOutLimitOptions.size() > 0) {
                for (ClockInSettingBean.CheckOutTimeLimitBean checkOutTimeLimitBean : checkOutLimitOptions) {
                    if (checkOutTimeLimitBean == null) continue;
                    String interValue = checkOutTimeLimitBean.getInterValue();
                    int real = -1;
                    try {
                        real = Integer.valueOf(interValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (checkOutTimeLimit == real) {
                        String dictvalue = checkOutTimeLimitBean.getDictvalue();
                        if (!TextUtils.isEmpty(dictvalue)) {
                            checkOutLimitText.setText(dictvalue);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Refreshes every label and the no-check-in button from clockInTimeBean. It does nothing when
     * no bean came in the intent, so the layout's initial texts stay.
     */
    private void initStatusBar() {
        if (clockInTimeBean != null) {
            //灵活考勤时间限制文本
            updateFlexibleAttendanceText();
            //晚走晚到开关文本
            updateLeaveLateText();
            initTipPopup();
            adjustDialogWidth();
            // Only the value 1 selects the button; 0 or any other value clears it.
            if (clockInTimeBean.getNoCheckInOnDutyDay() == 1) {
                noCheckInButton.setSelected(true);
            } else {
                noCheckInButton.setSelected(false);
            }
        }
    }

    /**
     * 更新灵活考勤时间限制文本
     */
    private void updateFlexibleAttendanceText() {
        // The fallback text here is 无设置, unlike the 未设置 used by the two limit labels.
        flexibleAttendanceText.setText("无设置");
        int flexibleAttendance = clockInTimeBean.getFlexibleAttendance();
        if (clockInSettingBean != null) {
            ArrayList<ClockInSettingBean.FlexibleAttendanceBean> flexibleAttendanceOptions = clockInSettingBean.getFlexibleAttendance();
            if (flexibleAttendanceOptions != null && flexibleAttendanceOptions.size() > 0) {
                for (ClockInSettingBean.FlexibleAttendanceBean flexibleAttendanceBean : flexibleAttendanceOptions) {
                    if (flexibleAttendanceBean == null) continue;
                    String interValue = flexibleAttendanceBean.getInterValue();
                    // Unlike the two limit lookups, options with an empty interValue are skipped
                    // before parsing, so they never reach the -1 fallback comparison.
                    if (TextUtils.isEmpty(interValue)) continue;
                    int real = -1;
                    try {
                        real = Integer.valueOf(interValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (flexibleAttendance == real) {
                        String dictvalue = flexibleAttendanceBean.getDictvalue();
                        if (!TextUtils.isEmpty(dictvalue)) {
                            flexibleAttendanceText.setText(dictvalue);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * 更新晚走晚到开关文本
     */
    private void updateLeaveLateText() {
        leaveLateText.setText("关闭");
        int leaveLateAndArriveLate = clockInTimeBean.getLeaveLateAndArriveLate();
        // Only 1 means on; any other stored value leaves the 关闭 text.
        if (leaveLateAndArriveLate == 1) {
            leaveLateText.setText("开启");
        }
    }

    /**
     * Only sets the result; both callers then finish the activity, directly or through
     * super.onBackPressed, which delivers the bean to the launcher.
     */
    private void setResultAndReturn() {
        //要返回给上个界面的值
        Intent intent = new Intent();
        intent.putExtra("result_clock_in_time_bean", clockInTimeBean);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void loadData() {
        // Clears the bean; initView is where it is read from the intent.
        clockInTimeBean = null;
        ((ImageView) findViewById(R.id.iv_title_back)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.iv_title_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_title)).setText("高级设置");
        // Each clickable row registers this activity as its listener, and onClick routes the taps
        // by view id.
        flexibleAttendanceLayout = findViewById(R.id.layout_flexible_attendance);
        flexibleAttendanceLayout.setOnClickListener(this);
        flexibleAttendanceText = findViewById(R.id.tv_flexible_attendance);
        leaveLateLayout = findViewById(R.id.leave_late_layout);
        leaveLateLayout.setOnClickListener(this);
        leaveLateText = findViewById(R.id.leave_late_text);
        checkInLimitLayout = findViewById(R.id.check_in_limit_layout);
        checkInLimitLayout.setOnClickListener(this);
        checkInLimitText = findViewById(R.id.check_in_limit_text);
        checkOutLimitLayout = findViewById(R.id.check_out_limit_layout);
        checkOutLimitLayout.setOnClickListener(this);
        checkOutLimitText = findViewById(R.id.check_out_limit_text);

        noCheckInButton = findViewById(R.id.no_check_button);
        noCheckInButton.setOnClickListener(this);
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These request codes match the ones onClick passes to startActivityForResult: 12 is the
        // check-in limit, 13 the check-out limit, 111 flexible attendance and 112
        // leave-late/arrive-late.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            if (data != null) {
                // A missing extra yields 0, which is stored as the limit and then looked up like
                // any other value.
                int checkInLimitId = data.getIntExtra("result_time_limit_id", 0);
                if (clockInTimeBean != null) {
                    clockInTimeBean.setCheckInTimeLimit(checkInLimitId);
                }
                initTipPopup();
            }
        } else if (requestCode == 13 && resultCode == RESULT_OK) {
            if (data != null) {
                int checkOutLimitId = data.getIntExtra("result_time_limit_id", 0);
                if (clockInTimeBean != null) {
                    clockInTimeBean.setCheckOutTimeLimit(checkOutLimitId);
                }
                adjustDialogWidth();
            }
        } else if (requestCode == 111 && resultCode == RESULT_OK) {//灵动时限回调
            if (data != null) {
                ClockInTimeBean returnedTimeBean = data.getParcelableExtra("result_clock_in_time_bean");
                if (returnedTimeBean != null) {
                    if (clockInTimeBean != null) {
                        // Copies the five flexible-attendance fields into the bean being edited
                        // instead of replacing it, so other fields set on this screen, such as the
                        // time limits, are kept. Only the flexible label is displayed here.
                        clockInTimeBean.setFlexibleAttendance(returnedTimeBean.getFlexibleAttendance());
                        clockInTimeBean.setLateMinuteID(returnedTimeBean.getLateMinuteID());
                        clockInTimeBean.setLeaveEarlyMinuteId(returnedTimeBean.getLeaveEarlyMinuteId());
                        clockInTimeBean.setArrivedEarlyAndLeftEarly(returnedTimeBean.getArrivedEarlyAndLeftEarly());
                        clockInTimeBean.setArrivedLateAndLeftLate(returnedTimeBean.getArrivedLateAndLeftLate());
                        updateFlexibleAttendanceText();
                    }
                }
            }
        } else if (requestCode == 112 && resultCode == RESULT_OK) {//晚走晚到回调
            if (data != null) {
                ClockInTimeBean returnedTimeBean = data.getParcelableExtra("result_clock_in_time_bean");
                if (returnedTimeBean != null) {
                    if (clockInTimeBean != null) {
                        // Only the leave-late/arrive-late flag is taken from the returned bean.
                        clockInTimeBean.setLeaveLateAndArriveLate(returnedTimeBean.getLeaveLateAndArriveLate());
                        updateLeaveLateText();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity, or the
        // launcher would not receive the edited bean.
        setResultAndReturn();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_title_back:
                // Same return path as the back key: set the result first, then finish.
                setResultAndReturn();
                finish();
                break;
            case R.id.layout_flexible_attendance:
                // 灵活考勤
                Intent intent = new Intent();
                intent.setClass(this, FlexibleAttendanceActivity.class);
                // Each extra is added only when present. The sub-screen's edits come back through
                // onActivityResult with code 111.
                if (clockInTimeBean != null) {
                    intent.putExtra("clock_in_time_bean", clockInTimeBean);
                }
                if (clockInSettingBean != null) {
                    intent.putExtra("clock_in_setting_bean", clockInSettingBean);
                }
                startActivityForResult(intent, 111);
                break;
            case R.id.leave_late_layout:
                //晚走晚到
                Intent leaveLateIntent = new Intent();
                leaveLateIntent.setClass(this, LeaveLateAndComeLateActivity.class);
                if (clockInTimeBean != null) {
                    // Edits made on the leave-late screen return through onActivityResult with
                    // code 112.
                    leaveLateIntent.putExtra("clock_in_time_bean", clockInTimeBean);
                }
                if (clockInSettingBean != null) {
                    leaveLateIntent.putExtra("clock_in_setting_bean", clockInSettingBean);
                }
                startActivityForResult(leaveLateIntent, 112);
                break;
            case R.id.no_check_button:
                // Toggles the button's visual state and writes it into the bean as 1 or 0. The
                // view still toggles when no bean is present, and then nothing is stored.
                boolean selected = !noCheckInButton.isSelected();
                noCheckInButton.setSelected(selected);
                if (clockInTimeBean != null) {
                    if (selected) {
                        clockInTimeBean.setNoCheckInOnDutyDay(1);
                    } else {
                        clockInTimeBean.setNoCheckInOnDutyDay(0);
                    }
                }
                break;
            case R.id.check_in_limit_layout:
                // 上班打卡时间限制
                Intent checkInLimitIntent = new Intent();
                checkInLimitIntent.setClass(this, OnOrOffDutyTimeLimitSelectActivity.class);
                // Passes 12 both as the type extra and as the request code; the check-out row uses
                // 13 for both.
                checkInLimitIntent.putExtra("type", 12);
                // Both beans are put in unconditionally here, unlike in the flexible and
                // leave-late rows.
                checkInLimitIntent.putExtra("clock_in_time_bean", clockInTimeBean);
                checkInLimitIntent.putExtra("clock_in_setting_bean", clockInSettingBean);
                startActivityForResult(checkInLimitIntent, 12);
                break;
            case R.id.check_out_limit_layout:
                //下班打卡时间限制
                Intent checkOutLimitIntent = new Intent();
                checkOutLimitIntent.setClass(this, OnOrOffDutyTimeLimitSelectActivity.class);
                checkOutLimitIntent.putExtra("type", 13);
                checkOutLimitIntent.putExtra("clock_in_time_bean", clockInTimeBean);
                checkOutLimitIntent.putExtra("clock_in_setting_bean", clockInSettingBean);
                startActivityForResult(checkOutLimitIntent, 13);
                break;
        }

    }

    /**
     * Reads both beans from the launching intent, then fills every label through initStatusBar,
     * which relies on the TextViews and button bound in loadData.
     */
    @Override
    public void initView() {
        //考勤时间(班次)
        clockInTimeBean = getIntent().getParcelableExtra("clock_in_time_bean");
        //考勤设置对象
        clockInSettingBean = getIntent().getParcelableExtra("clock_in_setting_bean");
        initStatusBar();
    }
}
