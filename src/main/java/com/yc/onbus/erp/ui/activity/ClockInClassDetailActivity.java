/*
 * Edits one attendance shift (a ClockInTimeBean) and returns it to the caller. loadData works on a
 * copy of either a freshly initialised bean (type 1) or the bean passed in (type 2), made with
 * ObjectCopier.deepCopy. It moves intervals whose action is "delete" out of the displayed list so
 * they can be appended again on save. Clicks on the title bar, name row, add row, advanced row,
 * break switch and break-time rows either change currentBean directly or open other screens, whose
 * results merge back in onActivityResult. adjustDialogWidth has to run after any change to the
 * interval count or break flag, because it keeps the break section in step with the interval list.
 * Confirming builds the result in initStatusBar and then finishes.
 */
package com.yc.onbus.erp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeIntervalBean;
import com.yc.onbus.erp.tools.ObjectCopier;
import com.yc.onbus.erp.ui.adapter.AddClockInTimesListAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ClockInClassDetailActivity extends BaseActivity {

    private LinearLayout breakTimeDetailLayout;
    private LinearLayout breakContainer;
    private int openType; // 1添加打开 2编辑打开

    private ArrayList<ClockInTimeIntervalBean> originalIntervals; // 考勤时段原始数据（不处理）
    private ClockInTimeBean originalBean; // 原始数据：新建时为初始数据，编辑时为页面传递数据
    /**
     * All user changes go into this object, and it is the bean initStatusBar puts into the result
     * Intent.
     */
    ClockInTimeBean currentBean; // 正在编辑的数据（原始数据的副本）
    /**
     * The adapter is handed this list, and the add row appends to it, up to four entries.
     */
    ArrayList<ClockInTimeIntervalBean> intervals; // 考勤时段显示数据（不含待删除时段）
    ArrayList<ClockInTimeIntervalBean> deletedIntervals; // 待删除考勤时段（action为delete的时段，保存时追加回列表）
    AddClockInTimesListAdapter timesAdapter;

    private ClockInSettingBean settingBean;

    private TextView classNameText;

    private ImageView breakSwitch;
    private LinearLayout startBreakLayout;
    TextView startBreakText;
    private LinearLayout endBreakLayout;
    TextView endBreakText;
    private RecyclerView recyclerView;

    @Override
    public void loadData() {
        // Reset first so that a missing bean leaves it null; the click and result handlers check
        // for null before using it.
        currentBean = null;
        settingBean = getIntent().getParcelableExtra("clock_in_setting_bean");
        openType = getIntent().getIntExtra("type", 1);
        if (openType == 1) {
            // Type 1 (add): start from defaults built from the clock-in settings.
            originalBean = new ClockInTimeBean().getInitialBean(settingBean);

            if (originalBean != null) {
                currentBean = (ClockInTimeBean) ObjectCopier.deepCopy(originalBean);
            }
        } else {
            // Any type other than 1 edits the bean the caller passed in.
            originalBean = getIntent().getParcelableExtra("clock_in_time_bean");

            if (originalBean != null) {
                currentBean = (ClockInTimeBean) ObjectCopier.deepCopy(originalBean);
            }
        }

        deletedIntervals = new ArrayList<>();
        originalIntervals = new ArrayList<>();

        if (originalBean.getT180212List() != null) {
            originalIntervals.addAll(originalBean.getT180212List());
        }

        intervals = new ArrayList<>();

        if (currentBean.getT180212List() != null) {
            intervals.addAll(currentBean.getT180212List());

            // Example: an incoming list [A(add), B(delete), C] gives intervals [A, C] and
            // deletedIntervals [B]. B is appended after the visible rows on save, so the returned
            // order can differ from the incoming one.
            if (intervals.size() > 0) {
                List<Integer> deletedPositionList = new ArrayList<>();
                for (int i = 0; i < intervals.size(); i++) {
                    ClockInTimeIntervalBean bean = intervals.get(i);

                    if (bean == null) {
                        continue;
                    }

                    String action = bean.getAction();
                    if (!TextUtils.isEmpty(action)) {
                        if (action.equals("delete")) {
                            deletedIntervals.add(bean);
                            deletedPositionList.add(i);
                        }
                    }
                }

                if (deletedPositionList.size() > 0) {
                    // 倒序删除，避免下标偏移
                    for (int i = deletedPositionList.size() - 1; i >= 0; i--) {
                        // intValue() selects remove(int index) instead of remove(Object), which
                        // would search for an Integer element.
                        intervals.remove(deletedPositionList.get(i).intValue());
                    }
                }
            }
        }

        //------------栏目--------------
        ((ImageView) findViewById(R.id.bar_back)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.bar_back)).setOnClickListener(this);

        ((TextView) findViewById(R.id.bar_title_tv)).setText("新建班次");
        ((TextView) findViewById(R.id.bar_text)).setText("确定");
        ((TextView) findViewById(R.id.bar_text)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.bar_text)).setOnClickListener(this);

        // Row that shows the shift name; initTipPopup fills it and the name-input result updates
        // it.
        classNameText = (TextView) findViewById(R.id.clock_in_setting_today_super_arrival_tv);

        ((LinearLayout) findViewById(R.id.clock_in_setting_class_layout)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.clock_in_setting_add_layout)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.clock_in_setting_advanced_layout)).setOnClickListener(this);

        // Whole break-time section, which adjustDialogWidth hides when there is more than one
        // interval.
        breakContainer = (LinearLayout) findViewById(R.id.clock_in_setting_work_layout);

        // Its selected state mirrors currentBean's break flag (1 on, 0 off).
        breakSwitch = (ImageView) findViewById(R.id.clock_in_setting_work_tv);
        breakSwitch.setOnClickListener(this);

        // Holds the start/end rows, which are shown only while the break flag is 1.
        breakTimeDetailLayout = (LinearLayout) findViewById(R.id.clock_in_setting_check_actual_layout);

        startBreakLayout = (LinearLayout) findViewById(R.id.clock_in_setting_today_minute_late_layout);
        startBreakLayout.setOnClickListener(this);
        startBreakText = (TextView) findViewById(R.id.clock_in_setting_today_minute_late_tv);

        endBreakLayout = (LinearLayout) findViewById(R.id.clock_in_setting_check_check_layout);
        endBreakLayout.setOnClickListener(this);
        endBreakText = (TextView) findViewById(R.id.clock_in_setting_check_tv);

        recyclerView = (RecyclerView) findViewById(R.id.clock_in_setting_class_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        timesAdapter = new AddClockInTimesListAdapter(this);
        timesAdapter.setDeleteClick(new ClockInTimeDeleteListener(this));
        timesAdapter.setListClick(new ClockInTimePickerListener(this));

        recyclerView.setAdapter(timesAdapter);

        // Every later change to the interval list is pushed to the adapter again with
        // setIntervals.
        timesAdapter.setIntervals(intervals);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 5 is the name input screen; a non-empty name updates both the row and
        // currentBean.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            String className = data.getStringExtra("result_class_name");
            if (!TextUtils.isEmpty(className)) {
                classNameText.setText(className);
                if (currentBean != null) {
                    currentBean.setCrewName(className);
                }
            }
        } else if (requestCode == 12 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            // Request 12 is the advanced-settings screen. Only its rule fields are copied over, so
            // the intervals, name and break settings edited here are kept.
            ClockInTimeBean bean = data.getParcelableExtra("result_clock_in_time_bean");
            if (bean == null) {
                return;
            }

            if (currentBean != null) {
                currentBean.setFlexibleAttendance(bean.getFlexibleAttendance());
                currentBean.setLateMinuteID(bean.getLateMinuteID());
                currentBean.setLeaveEarlyMinuteId(bean.getLeaveEarlyMinuteId());
                currentBean.setArrivedEarlyAndLeftEarly(bean.getArrivedEarlyAndLeftEarly());
                currentBean.setArrivedLateAndLeftLate(bean.getArrivedLateAndLeftLate());
                currentBean.setLeaveLateAndArriveLate(bean.getLeaveLateAndArriveLate());
                currentBean.setCheckInTimeLimit(bean.getCheckInTimeLimit());
                currentBean.setCheckOutTimeLimit(bean.getCheckOutTimeLimit());
                currentBean.setNoCheckInOnDutyDay(bean.getNoCheckInOnDutyDay());
            }
        }
    }

    /**
     * Shows the shift name, or the placeholder 未设置 when there is none. The name row treats that
     * placeholder as "no name" when it opens the input screen.
     */
    private void initTipPopup() {
        if (classNameText == null) {
            return;
        }
        classNameText.setText("未设置");

        if (currentBean == null) {
            return;
        }

        String className = currentBean.getCrewName();
        if (!TextUtils.isEmpty(className)) {
            classNameText.setText(className);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bar_back:
                // No result is set on this path, so the caller gets RESULT_CANCELED with no bean.
                finish();
                break;
            case R.id.bar_text:
                if (currentBean == null) {
                    return;
                }

                // A shift name is required before the bean can be returned.
                if (TextUtils.isEmpty(currentBean.getCrewName())) {
                    showMessage("请设置班次名称");
                    return;
                }

                // initStatusBar must run before finish so that the result Intent is already set.
                initStatusBar();
                finish();
                break;
            case R.id.clock_in_setting_class_layout:
                Intent classNameIntent = new Intent();

                // Only a real name is sent to the input screen; the placeholder text is left out.
                if (!TextUtils.isEmpty(classNameText.getText().toString()) && !classNameText.getText().toString().equals("未设置")) {
                    classNameIntent.putExtra("class_name", classNameText.getText().toString());
                }

                classNameIntent.putExtra("type", 1);

                classNameIntent.setClass(this, SimpleInputActivity.class);

                // Request code 5 is the one matched in onActivityResult.
                startActivityForResult(classNameIntent, 5);
                break;
            case R.id.clock_in_setting_add_layout:
                // The first interval gets a fixed 09:00–17:00 default and returns early, before
                // adjustDialogWidth. Because this creates a new list, the adapter is handed the
                // new instance.
                if (intervals == null || intervals.size() == 0) {
                    intervals = new ArrayList<>();
                    ClockInTimeIntervalBean newIntervalBean = new ClockInTimeIntervalBean();
                    newIntervalBean.setAction("add");

                    newIntervalBean.setItemMemo("上下班时段");
                    newIntervalBean.setStartWorkingTime("09:00");
                    newIntervalBean.setEndWorkingTime("17:00");

                    intervals.add(newIntervalBean);
                    timesAdapter.setIntervals(intervals);
                    return;
                }

                int size = intervals.size();
                // Four intervals is the limit; each later interval is derived from the last one.
                if (size == 4) {
                    showMessage("最多只支持4个时段");
                    return;
                }

                ClockInTimeIntervalBean interval = intervals.get(size - 1);

                String endTime = interval.getEndWorkingTime();

                String docCode = interval.getDocCode();
                String rowId = interval.getRowId();

                ClockInTimeIntervalBean bean = new ClockInTimeIntervalBean();
                bean.setAction("add");
                // When editing, the new row takes the last row's docCode and rowId.
                if (openType == 2) {
                    bean.setDocCode(docCode);
                    bean.setRowId(rowId);
                }

                boolean intervalCreated = false;
                // 根据上一时段的下班时间推算新时段，最晚到次日02:59
                if (!TextUtils.isEmpty(endTime) && endTime.contains(":")) {
                    // The previous interval already ends at the latest allowed time, so no further
                    // interval can follow.
                    if (endTime.equals("次日02:59")) {
                        showWarning("设置的最晚下班时间不能超过凌晨3点");
                        return;
                    }

                    // The next-day prefix is removed so that only HH:mm is split.
                    if (endTime.contains("次日")) {
                        endTime = endTime.replace("次日", "");
                    }

                    String[] times = endTime.split(":");
                    if (times != null && times.length > 0) {
                        String hourStr = times[0];
                        if (!TextUtils.isEmpty(hourStr)) {
                            int hour = 0;
                            try {
                                // A non-numeric hour stays 0 and falls into the early-morning
                                // branch below.
                                hour = Integer.valueOf(hourStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // For hours 4–21 the new interval starts one hour after the previous
                            // end hour and lasts one hour, with minutes dropped. For example,
                            // 17:30 gives 18:00–19:00 and 21:00 gives 22:00–23:00.
                            if (hour > 3 && hour < 22) {
                                hour++;

                                if (hour < 10) {
                                    bean.setStartWorkingTime("0" + hour + ":00");
                                } else {
                                    bean.setStartWorkingTime(hour + ":00");
                                }

                                hour++;
                                if (hour >= 24) {
                                    hour = hour - 24;
                                }
                                if (hour < 10) {
                                    if (hour < 3) {
                                        bean.setEndWorkingTime("次日0" + hour + ":00");
                                    } else {
                                        bean.setEndWorkingTime("0" + hour + ":00");
                                    }
                                } else {
                                    bean.setEndWorkingTime(hour + ":00");
                                }
                            } else if (hour < 2) {
                                bean.setStartWorkingTime("次日0" + (hour + 1) + ":00");
                                bean.setEndWorkingTime("次日02:59");
                            } else if (hour == 2) {
                                bean.setStartWorkingTime("次日02:01");
                                bean.setEndWorkingTime("次日02:59");
                            } else if (hour == 23) {
                                bean.setStartWorkingTime("次日00:00");
                                bean.setEndWorkingTime("次日02:59");
                            } else if (hour == 22) {
                                bean.setStartWorkingTime("23:00");
                                bean.setEndWorkingTime("次日02:59");
                            }

                            intervalCreated = true;
                        }
                    }
                }

                if (intervalCreated) {
                    intervals.add(bean);
                    timesAdapter.setIntervals(intervals);

                    // A second interval hides the break section and clears the flag, so the
                    // refresh is needed after adding.
                    adjustDialogWidth(); // 刷新休息时间设置
                }
                break;
            case R.id.clock_in_setting_advanced_layout:
                Intent intent = new Intent();
                // Passes the setting and the current bean; request 12 brings back only the
                // advanced fields.
                intent.setClass(this, ClockInTimeAdvancedSettingActivity.class);

                if (settingBean != null) {
                    intent.putExtra("clock_in_setting_bean", settingBean);
                }
                if (currentBean != null) {
                    intent.putExtra("clock_in_time_bean", currentBean);
                }

                startActivityForResult(intent, 12);
                break;
            case R.id.clock_in_setting_work_tv:
                // Toggling writes 1 or 0 into currentBean, then adjustDialogWidth redraws. With
                // more than one interval, it immediately forces the flag back to 0.
                boolean working = breakSwitch.isSelected();
                working = !working;

                breakSwitch.setSelected(working);

                if (currentBean != null) {
                    if (working) {
                        currentBean.setBreakTime(1);
                    } else {
                        currentBean.setBreakTime(0);
                    }
                }

                adjustDialogWidth();
                break;
            case R.id.clock_in_setting_today_minute_late_layout:
                // Code 3 edits the break start and 4 edits the break end.
                showTimePicker(3);
                break;
            case R.id.clock_in_setting_check_check_layout:
                showTimePicker(4);
                break;
        }
    }

    @Override
    public void initView() {
        // Both calls read currentBean and the views that loadData looks up.
        initTipPopup();
        adjustDialogWidth();
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectDataMap, boolean isMockData) {

    }

    @Override
    protected void fillFormData(JsonObject responseObj) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_in_class_detail;
    }

    /**
     * Keeps the break UI in step with currentBean. More than one interval hides the section and
     * clears the flag. Missing break times default to 12:00 and 13:00 and are written into the
     * bean. The switch icon and detail rows follow breakTime: 1 shows them, and any other value
     * hides them.
     */
    final void adjustDialogWidth() {
        if (intervals != null && intervals.size() > 1) {
            breakContainer.setVisibility(View.GONE);

            breakSwitch.setSelected(false);

            if (currentBean != null) {
                currentBean.setBreakTime(0);
            }
        } else {
            breakContainer.setVisibility(View.VISIBLE);
        }

        int breakTime = 0; // 默认不需要

        if (currentBean != null) {
            breakTime = currentBean.getBreakTime();

            String startBreakTime = currentBean.getStartBreakTime();
            if (!TextUtils.isEmpty(startBreakTime)) {
                startBreakText.setText(startBreakTime);
            } else {
                startBreakText.setText("12:00");
                currentBean.setStartBreakTime("12:00");
            }

            String endBreakTime = currentBean.getEndBreakTime();
            if (!TextUtils.isEmpty(endBreakTime)) {
                endBreakText.setText(endBreakTime);
            } else {
                endBreakText.setText("13:00");
                currentBean.setEndBreakTime("13:00");
            }
        } else {
            startBreakText.setText("12:00");
            endBreakText.setText("13:00");
        }

        if (breakTime == 1) {
            breakSwitch.setImageDrawable(getResources().getDrawable(R.drawable.yiyun_icon_open));
            breakSwitch.setSelected(true);

            breakTimeDetailLayout.setVisibility(View.VISIBLE);
        } else {
            breakSwitch.setImageDrawable(getResources().getDrawable(R.drawable.yiyun_icon_close));
            breakSwitch.setSelected(false);

            breakTimeDetailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the result by appending deleted intervals after the visible ones, so the caller still
     * receives them with action delete. That list then becomes currentBean's interval list. If
     * currentBean is null, the Intent carries no bean but the result is still RESULT_OK.
     */
    private void initStatusBar() {
        Intent data = new Intent();

        if (currentBean != null) {
            if (intervals != null) {
                if (deletedIntervals != null && deletedIntervals.size() > 0) {
                    intervals.addAll(deletedIntervals);
                }
                currentBean.setT180212List(intervals);
            }
            data.putExtra("result_clock_in_time_bean", currentBean);
        }

        setResult(RESULT_OK, data);
    }

    final void showWarning(String message) {
        showMessage(message, false, null, false);
    }

    /**
     * Opens an hour/minute picker seeded from the stored break start (code 3) or break end (any
     * other code). For example, 12:30 opens at 12 and 30, and an empty or colon-less value opens
     * at 00:00. BreakTimeSelectListener receives the choice together with the same code.
     */
    private void showTimePicker(final int requestCode) {
        String timeRecord;
        Calendar now = Calendar.getInstance();

        timeRecord = "";
        if (currentBean != null) {
            if (requestCode == 3) {
                timeRecord = currentBean.getStartBreakTime();
            } else {
                timeRecord = currentBean.getEndBreakTime();
            }
        }

        int hour = 0;
        int minute = 0;
        if (!TextUtils.isEmpty(timeRecord) && timeRecord.contains(":")) {
            String[] timeValues = timeRecord.split(":");
            if (timeValues != null && timeValues.length > 1) {
                hour = Integer.valueOf(timeValues[0]);
                minute = Integer.valueOf(timeValues[1]);
            }
        }
        // The date fields do not matter because only the hour and minute columns are shown.
        now.set(2020, 1, 1, hour, minute);
        com.bigkoo.pickerview.builder.TimePickerBuilder timePickerView = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new BreakTimeSelectListener(this, requestCode));

        timePickerView.isCyclic(true);
        timePickerView.setSubmitText("确定");
        timePickerView.setCancelText("取消");

        // The flags are year, month, day, hour, minute, second, so only hour and minute can be
        // picked.
        timePickerView.setType(new boolean[]{false, false, false, true, true, false});
        timePickerView.setLabel("年", "月", "日", ":", "", "");

        timePickerView.setOutSideCancelable(true);
        timePickerView.setTextColorCenter(Color.DKGRAY);
        timePickerView.setContentTextSize(21);
        timePickerView.setDate(now);
        timePickerView.setDecorView((ViewGroup) null);
        timePickerView.build().show();
    }

    /**
     * Formats to 24-hour HH:mm, so 1:05 PM gives 13:05; a new formatter is made on each call.
     */
    String formatTime(Date date) {
        @SuppressLint("SimpleDateFormat") DateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(date);
    }
}
