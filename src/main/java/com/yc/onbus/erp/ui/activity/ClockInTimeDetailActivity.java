/*
 * Edits one clock-in time rule and hands it back to the caller: its working days, its list of
 * on-duty and off-duty intervals, an optional break, and a set of advanced options. loadData makes
 * an editable copy, timeBean, from one of two sources: a bean built from the settings (type 1) or
 * the bean passed in (any other type). It also splits rows tagged "delete" out of the visible
 * interval list and wires up the views and the interval adapter. Clicks, time pickers, the
 * pull-down dialog and two child screens (working days under request 11, advanced settings under
 * request 12) change timeBean, intervalList and deletedIntervals in place, and adjustDialogWidth
 * re-syncs the break section after interval changes. Only the confirm button calls initStatusBar,
 * which merges the deleted rows back in and sets the result; the back arrow finishes without one.
 */
package com.yc.onbus.erp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeIntervalBean;
import com.yc.onbus.erp.tools.ObjectCopier;
import com.yc.onbus.erp.ui.adapter.AddClockInTimesListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ClockInTimeDetailActivity extends BaseActivity {

    /**
     * The bean as loaded, before any edit. timeBean is the copy made from it with ObjectCopier,
     * and all edits go to that copy.
     */
    private ClockInTimeBean originalBean;
    /**
     * Interval rows of originalBean as loaded, including any already tagged "delete". They are
     * filled once in loadData.
     */
    private ArrayList<ClockInTimeIntervalBean> originalIntervals;

    /**
     * Relies on loadData having run first, because it reads timeBean and writes to dutyDaysText
     * and the break views that loadData looks up. It copies the bean's working-day codes into
     * dutyDays so that both the label and the working-day picker start from them. It then fills
     * the label and the break section.
     */
    @Override
    public void initView() {
        if (timeBean != null) {
            dutyDays = timeBean.getDutyDays();
        }
        initDutyDays();

        adjustDialogWidth();
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean isRefresh) {

    }

    @Override
    protected void fillFormData(JsonObject object) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.t_left_img:
                finish();
                break;
            // initStatusBar puts the edited bean into the result before finish, so the caller's
            // onActivityResult gets RESULT_OK with that bean.
            case R.id.t_right_text:
                //更新数据
                initStatusBar();
                finish();
                break;
            // The current code string goes to the picker. The picked codes come back in
            // onActivityResult under request code 11.
            case R.id.select_date_work_lay:
                //选择工作日
                Intent intent = new Intent();
                intent.setClass(this, WorkingDaysSelectActivity.class);
                intent.putExtra("working_days_select_list", dutyDays);
                if (clockInSettingBean != null) {
                    intent.putExtra("clock_in_setting_bean", clockInSettingBean);
                }
                startActivityForResult(intent, 11);
                break;
            // The whole timeBean is sent. From the bean that comes back under request 12, only the
            // advanced fields are copied in onActivityResult.
            case R.id.advanced_setting_lay:
                //选择高级设置
                Intent advancedIntent = new Intent();
                advancedIntent.setClass(this, ClockInTimeAdvancedSettingActivity.class);
                if (clockInSettingBean != null) {
                    advancedIntent.putExtra("clock_in_setting_bean", clockInSettingBean);
                }
                if (timeBean != null) {
                    advancedIntent.putExtra("clock_in_time_bean", timeBean);
                }
                startActivityForResult(advancedIntent, 12);
                break;
            case R.id.add_interval_layout:
                //增加上下班时间段
                if (intervalList == null || intervalList.size() == 0) {
                    intervalList = new ArrayList<>();

                    ClockInTimeIntervalBean addBean = new ClockInTimeIntervalBean();
                    addBean.setAction("add");
                    addBean.setItemMemo("上下班时段");
                    addBean.setStartWorkingTime("09:00");
                    addBean.setEndWorkingTime("17:00");

                    intervalList.add(addBean);
                    intervalAdapter.setIntervals(intervalList);
                } else {
                    // Each new row is placed after the last row's end time, so only the last row
                    // is read.
                    int count = intervalList.size();
                    ClockInTimeIntervalBean lastIntervalBean = intervalList.get(count - 1);
                    String endWorkingTime = lastIntervalBean.getEndWorkingTime();
                    String docCode = lastIntervalBean.getDocCode();
                    String rowId = lastIntervalBean.getRowId();

                    ClockInTimeIntervalBean addBean = new ClockInTimeIntervalBean();
                    addBean.setAction("add");
                    // When an existing bean is being edited (openType 2), the new row carries the
                    // last row's docCode and rowId.
                    if (openType == 2) {
                        addBean.setDocCode(docCode);
                        addBean.setRowId(rowId);
                    }

                    // Stays false when the last end time is empty or has no ':'. In that case no
                    // row is added and the list is left as it is.
                    boolean notReset = false;

                    if (!TextUtils.isEmpty(endWorkingTime) && endWorkingTime.contains(":")) {
                        // 次日02:59 is the cap that the late branches below write as the end time,
                        // so a last row that already ends there leaves no room for another
                        // interval.
                        if (endWorkingTime.equals("次日02:59")) {
                            showWarning("设置的最晚下班时间不能超过凌晨3点");
                            return;
                        }
                        // Next-day times carry the 次日 prefix, which is stripped so that only the
                        // hour is parsed. For example, 次日01:30 gives hour 1.
                        String time = endWorkingTime;
                        if (time.contains("次日")) {
                            time = time.replace("次日", "");
                        }
                        String[] splits = time.split(":");
                        if (splits != null && splits.length > 0) {
                            String hour = splits[0];
                            if (!TextUtils.isEmpty(hour)) {
                                // A non-numeric hour leaves res at 0, and the row is then built by
                                // the res < 2 branch below.
                                int res = 0;
                                try {
                                    res = Integer.valueOf(hour);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // For hours 4 to 21, the new row starts on the next whole hour and
                                // lasts four hours. Example: a last end of 17:30 gives res 17, a
                                // start of 18:00 and an end of 22:00.
                                if (res > 3 && res < 22) {
                                    notReset = true;

                                    int startHour = res + 1;
                                    if (startHour < 10) {
                                        addBean.setStartWorkingTime("0" + startHour + ":00");
                                    } else {
                                        addBean.setStartWorkingTime(startHour + ":00");
                                    }
                                    int endHour = 0;
                                    // From a start of 20 onward, start + 4 passes midnight, so 20
                                    // is subtracted to get the next-day hour. A start of 21 gives
                                    // end hour 1, written as 次日01:00, and a start of 20 gives
                                    // 次日00:00.
                                    if (startHour >= 20) {
                                        endHour = startHour - 20;
                                    } else {
                                        endHour = startHour + 4;
                                    }

                                    // Hours below 10 are zero-padded. End hours 0 to 2 can only
                                    // come from the wrap above, so they get the 次日 prefix.
                                    // Example: a start of 05:00 gives an end of 09:00.
                                    if (endHour < 10) {
                                        if (endHour < 3) {
                                            addBean.setEndWorkingTime("次日0" + endHour + ":00");
                                        } else {
                                            addBean.setEndWorkingTime("0" + endHour + ":00");
                                        }
                                    } else {
                                        addBean.setEndWorkingTime(endHour + ":00");
                                    }
                                } else {
                                    // For late or next-day ends, the new row starts one hour after
                                    // the last end hour, or at 次日02:01, 次日00:00 or 23:00, and each
                                    // of these branches sets its end to the 次日02:59 cap. Example:
                                    // a last end of 次日00:40 gives res 0 and a start of 次日01:00.
                                    if (res < 2) {
                                        addBean.setStartWorkingTime("次日0" + (res + 1) + ":00");
                                        addBean.setEndWorkingTime("次日02:59");
                                    } else if (res == 2) {
                                        addBean.setStartWorkingTime("次日02:01");
                                        addBean.setEndWorkingTime("次日02:59");
                                    } else if (res == 23) {
                                        addBean.setStartWorkingTime("次日00:00");
                                        addBean.setEndWorkingTime("次日02:59");
                                    } else if (res == 22) {
                                        addBean.setStartWorkingTime("23:00");
                                        addBean.setEndWorkingTime("次日02:59");
                                    }
                                    notReset = true;
                                }
                            }
                        }
                    }

                    // The list and the adapter change only when a row was built. This branch
                    // started with at least one row, so the list now has two or more, and
                    // adjustDialogWidth hides the break switch.
                    if (notReset) {
                        intervalList.add(addBean);
                        intervalAdapter.setIntervals(intervalList);
                        adjustDialogWidth();
                    }
                }
                break;
            case R.id.break_switch_image:
                //休息时段
                boolean selected = !breakSwitchImage.isSelected();
                breakSwitchImage.setSelected(selected);

                if (timeBean != null) {
                    if (selected) {
                        timeBean.setBreakTime(1);
                    } else {
                        timeBean.setBreakTime(0);
                    }
                }

                adjustDialogWidth();
                break;
            case R.id.start_break_layout:
                //开始休息时间
                showTimePicker(3);
                break;
            case R.id.end_break_layout:
                //结束休息时间
                showTimePicker(4);
                break;
        }
    }

    /**
     * Gives 24-hour hours and minutes, for example 13:05. The date part of the picked value is
     * dropped.
     */
    private String formatTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    /**
     * Opens an hour and minute wheel seeded from the bean's current break start (index 3) or break
     * end (any other index). It falls back to 00:00 when no time is set or the time has no ':'. On
     * confirm, the chosen time goes to both the label and timeBean.
     */
    private void showTimePicker(int index) {
        Calendar calendar = Calendar.getInstance();
        String time = "";
        if (timeBean != null) {
            if (index == 3) {
                time = timeBean.getStartBreakTime();
            } else {
                time = timeBean.getEndBreakTime();
            }
        }
        int currentHour = 0;
        int currentMinute = 0;
        if (!TextUtils.isEmpty(time) && time.contains(":")) {
            String[] splits = time.split(":");
            if (splits != null && splits.length > 1) {
                currentHour = Integer.valueOf(splits[0]);
                currentMinute = Integer.valueOf(splits[1]);
            }
        }
        // Only the hour and minute matter here. The fixed calendar day just gives the picker a
        // starting value.
        calendar.set(2020, 1, 1, currentHour, currentMinute);

        TimePickerBuilder pvTime = new TimePickerBuilder(this, (date, v) -> {
            String format = formatTime(date);
            if (!TextUtils.isEmpty(format)) {
                if (index == 3) {
                    if (!TextUtils.isEmpty(format)) {
                        startBreakText.setText(format);
                    }
                    if (timeBean != null) {
                        timeBean.setStartBreakTime(format);
                    }
                } else {
                    if (!TextUtils.isEmpty(format)) {
                        endBreakText.setText(format);
                    }
                    if (timeBean != null) {
                        timeBean.setEndBreakTime(format);
                    }
                }
            }
        });
        pvTime.isCyclic(true);
        pvTime.setSubmitText("确定");
        pvTime.setCancelText("取消");
        // The flags follow the order year, month, day, hour, minute, second, the same order as the
        // labels below, so only the hour and minute columns are shown.
        pvTime.setType(new boolean[]{false, false, false, true, true, false});
        pvTime.setLabel("年", "月", "日", ":", "", "");
        pvTime.setOutSideCancelable(true);
        pvTime.setTextColorCenter(0xFF444444);
        pvTime.setContentTextSize(21);
        pvTime.setDate(calendar);
        ViewGroup v = null;
        pvTime.setDecorView(v);
        pvTime.build().show();
    }

    /**
     * Turns dutyDays, a ';'-separated code string, into a label of the matching dictionary names
     * from the settings bean. The names are joined with '、' in the settings bean's order. Example:
     * dutyDays "1;3" with entries (1, A), (2, B) and (3, C) gives "A、C". The label stays 未设置 when
     * there is no settings bean, no codes or no match.
     */
    private void initDutyDays() {
        dutyDaysText.setText("未设置");
        if (clockInSettingBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(dutyDays)) {
            // The trailing ';' lets each code be matched together with its separator, so the last
            // code in the string is matched the same way as the others.
            String tempDays = dutyDays + ";";
            ArrayList<ClockInSettingBean.DutyDaysBean> dutyDaysBeans = clockInSettingBean.getDutyDays();
            if (dutyDaysBeans != null && dutyDaysBeans.size() != 0) {
                String results = "";
                for (ClockInSettingBean.DutyDaysBean dutyDaysBean : dutyDaysBeans) {
                    String celValue = dutyDaysBean.getInterValue();
                    String dictValue = dutyDaysBean.getDictvalue();
                    if (!TextUtils.isEmpty(celValue)) {
                        if (tempDays.contains(celValue + ";")) {
                            if (!TextUtils.isEmpty(results)) {
                                results += "、";
                            }
                            results += dictValue;
                        }
                    }
                }
                if (!TextUtils.isEmpty(results)) {
                    dutyDaysText.setText(results);
                }
            }
        }
    }

    /**
     * The editable copy that every control writes to and that initStatusBar returns as the result.
     */
    ClockInTimeBean timeBean;
    AddClockInTimesListAdapter intervalAdapter;
    /**
     * The rows shown in the adapter. After loadData its elements are the same objects as those in
     * timeBean's interval list, so editing a row through a picker also changes that list.
     */
    ArrayList<ClockInTimeIntervalBean> intervalList;
    /**
     * Saved rows the user removed from view. They keep their "delete" tag and are appended to
     * intervalList again when the result is built.
     */
    ArrayList<ClockInTimeIntervalBean> deletedIntervals;
    private ClockInSettingBean clockInSettingBean;
    /**
     * The value 1, which is also the default when the extra is absent, builds a new bean from the
     * settings. Any other value edits the bean passed in.
     */
    private int openType;
    /**
     * Working-day codes joined by ';', for example "1;3;5", and sorted in ascending order after a
     * pick. An empty string means none are set.
     */
    private String dutyDays;
    private TextView dutyDaysText;
    private RecyclerView intervalRecyclerView;
    private LinearLayout breakSwitchLayout;
    private ImageView breakSwitchImage;
    private LinearLayout breakDetailLayout;
    private LinearLayout startBreakLayout;
    TextView startBreakText;
    private LinearLayout endBreakLayout;
    TextView endBreakText;

    /**
     * Sets up state and views: it builds originalBean and its copy, splits out deleted rows, finds
     * the views, and wires the interval adapter's delete and click callbacks. The adapter gets its
     * first list at the end, once the callbacks are in place.
     */
    @Override
    public void loadData() {
        dutyDays = "";
        timeBean = null;

        clockInSettingBean = getIntent().getParcelableExtra("clock_in_setting_bean");
        openType = getIntent().getIntExtra("type", 1);
        // Type 1 starts from a bean generated from the settings, and any other type uses the
        // caller's bean. In both cases edits go to a copy, so originalBean keeps the loaded
        // values.
        if (openType == 1) {
            originalBean = new ClockInTimeBean().getInitialBean(clockInSettingBean);
            if (originalBean != null) {
                timeBean = (ClockInTimeBean) ObjectCopier.copy(originalBean);
            }
        } else {
            originalBean = getIntent().getParcelableExtra("clock_in_time_bean");
            if (originalBean != null) {
                timeBean = (ClockInTimeBean) ObjectCopier.copy(originalBean);
            }
        }

        deletedIntervals = new ArrayList<>();
        originalIntervals = new ArrayList<>();
        if (originalBean.getT180212List() != null) {
            originalIntervals.addAll(originalBean.getT180212List());
        }
        intervalList = new ArrayList<>();
        if (timeBean.getT180212List() != null) {
            intervalList.addAll(timeBean.getT180212List());

            if (intervalList.size() > 0) {
                // Rows already tagged "delete" are hidden from the list but kept in
                // deletedIntervals, so they still go back with the result.
                List<Integer> removes = new ArrayList<>();
                for (int i = 0; i < intervalList.size(); i++) {
                    ClockInTimeIntervalBean intervalBean = intervalList.get(i);
                    if (intervalBean == null) {
                        continue;
                    }
                    String action = intervalBean.getAction();
                    if (!TextUtils.isEmpty(action) && action.equals("delete")) {
                        deletedIntervals.add(intervalBean);
                        removes.add(i);
                    }
                }
                if (removes.size() > 0) {
                    // remove from the back so earlier indices stay valid
                    for (int i = removes.size() - 1; i >= 0; i--) {
                        intervalList.remove(removes.get(i).intValue());
                    }
                }
            }
        }

        findViewById(R.id.t_left_img).setVisibility(View.VISIBLE);
        findViewById(R.id.t_left_img).setOnClickListener(this);
        ((TextView) findViewById(R.id.t_title)).setText("添加打卡时间");
        ((TextView) findViewById(R.id.t_right_text)).setText("确定");
        ((TextView) findViewById(R.id.t_right_text)).setVisibility(View.VISIBLE);
        findViewById(R.id.t_right_text).setOnClickListener(this);

        dutyDaysText = findViewById(R.id.duty_day_text);
        findViewById(R.id.select_date_work_lay).setOnClickListener(this);
        findViewById(R.id.add_interval_layout).setOnClickListener(this);
        findViewById(R.id.advanced_setting_lay).setOnClickListener(this);

        breakSwitchLayout = findViewById(R.id.break_switch_layout);
        breakSwitchImage = findViewById(R.id.break_switch_image);
        breakSwitchImage.setOnClickListener(this);
        breakDetailLayout = findViewById(R.id.break_detail_layout);
        startBreakLayout = findViewById(R.id.start_break_layout);
        startBreakLayout.setOnClickListener(this);
        startBreakText = findViewById(R.id.start_break_text);
        endBreakLayout = findViewById(R.id.end_break_layout);
        endBreakLayout.setOnClickListener(this);
        endBreakText = findViewById(R.id.end_break_text);

        intervalRecyclerView = findViewById(R.id.interval_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        intervalRecyclerView.setLayoutManager(layoutManager);
        // The adapter callbacks below report positions within intervalList, so each one first
        // checks that the position is inside the list.
        intervalAdapter = new AddClockInTimesListAdapter(this);
        intervalAdapter.setDeleteClick(new AddClockInTimesListAdapter.DeleteClick() {
            @Override
            public void onDelete(int position) {
                if (intervalList == null || intervalList.size() <= position) {
                    return;
                }

                ClockInTimeIntervalBean intervalBean = intervalList.get(position);
                if (intervalBean == null) {
                    return;
                }
                String action = intervalBean.getAction();
                // A row never saved ("add") is dropped. A saved row is tagged "delete" and moved
                // to deletedIntervals, so the deletion goes back with the result.
                if (!TextUtils.isEmpty(action) && action.equals("add")) {
                    intervalList.remove(position);
                } else {
                    intervalBean.setAction("delete");
                    deletedIntervals.add(intervalBean);
                    intervalList.remove(position);
                }

                // Refreshes the adapter and then the break section. Dropping to a single row shows
                // the break switch again.
                intervalAdapter.setIntervals(intervalList);
                adjustDialogWidth();
            }
        });
        intervalAdapter.setListClick(new AddClockInTimesListAdapter.ListClick() {
            @Override
            public void onClick(int positon, String text) {
                if (intervalList == null || intervalList.size() <= positon) {
                    return;
                }
                ClockInTimeIntervalBean intervalBean = intervalList.get(positon);
                if (intervalBean == null) {
                    return;
                }

                String action = intervalBean.getAction();
                // The adapter reports which control was tapped through its label text. The two
                // time labels open the time picker, and the other three labels each open a
                // ClockInBaseDataPullDialog with a different type.
                switch (text) {
                    case "选择上班时间":
                        //选择上班时间
                        showConfirmTimePicker(1, positon, action);
                        return;
                    case "选择下班时间":
                        //选择下班时间
                        showConfirmTimePicker(2, positon, action);
                        return;
                    case "上班早于":
                        //最右侧按钮
                        String type = intervalBean.getTagType();
                        if (TextUtils.isEmpty(type)) {
                            type = "set_time_interval";
                        }
                        ClockInBaseDataPullDialog dialog = new ClockInBaseDataPullDialog(ClockInTimeDetailActivity.this,
                                type, action, intervalBean);
                        dialog.setOnResultListener(new ClockInBaseDataPullDialog.OnResultListener() {
                            @Override
                            public void onResult(final ClockInTimeIntervalBean data) {
                                // The returned row replaces the tapped one. The list is first
                                // rebuilt from timeBean's own interval list, so when that list is
                                // empty the returned row becomes the only row.
                                if (data != null) {
                                    ArrayList<ClockInTimeIntervalBean> intervalBeans = null;
                                    if (timeBean != null) {
                                        intervalBeans = timeBean.getT180212List();
                                    }
                                    if (intervalList == null) {
                                        intervalList = new ArrayList<>();
                                    } else {
                                        intervalList.clear();
                                    }
                                    if (intervalBeans != null && intervalBeans.size() > 0) {
                                        intervalList.addAll(intervalBeans);
                                        intervalList.set(positon, data);
                                    } else {
                                        intervalList.add(data);
                                    }

                                    intervalAdapter.setIntervals(intervalList);
                                    adjustDialogWidth();
                                }
                            }
                        });
                        dialog.setButtonClickListener(new ClockInBaseDataPullDialog.OnButtonClickListener() {
                            @Override
                            public void onDelete(final ClockInTimeIntervalBean data) {
                                if (data != null) {
                                    //删除
                                    ArrayList<ClockInTimeIntervalBean> intervalBeans = null;
                                    if (timeBean != null) {
                                        intervalBeans = timeBean.getT180212List();
                                    }
                                    if (intervalList == null) {
                                        intervalList = new ArrayList<>();
                                    } else {
                                        intervalList.clear();
                                    }
                                    if (intervalBeans != null && intervalBeans.size() > 0) {
                                        intervalList.addAll(intervalBeans);
                                        intervalList.set(positon, data);
                                    } else {
                                        intervalList.add(data);
                                    }

                                    // Unlike the adapter's delete, this keeps a saved row in its
                                    // place in intervalList, tagged "delete". A row tagged "add"
                                    // is removed.
                                    String action = data.getAction();
                                    if (!TextUtils.isEmpty(action) && action.equals("add")) {
                                        intervalList.remove(positon);
                                    } else {
                                        data.setAction("delete");
                                        intervalList.set(positon, data);
                                    }

                                    intervalAdapter.setIntervals(intervalList);
                                    adjustDialogWidth();
                                }
                            }
                        });
                        return;
                    case "上班早于和下班晚于":
                        //最右侧按钮
                        type = "temp_set_time_interval";
                        ClockInBaseDataPullDialog earlyOrLateDialog = new ClockInBaseDataPullDialog(ClockInTimeDetailActivity.this,
                                type, action, intervalBean);
                        earlyOrLateDialog.setOnResultListener(new ClockInBaseDataPullDialog.OnResultListener() {
                            @Override
                            public void onResult(final ClockInTimeIntervalBean data) {
                                if (data != null) {
                                    ArrayList<ClockInTimeIntervalBean> intervalBeans = null;
                                    if (timeBean != null) {
                                        intervalBeans = timeBean.getT180212List();
                                    }
                                    if (intervalList == null) {
                                        intervalList = new ArrayList<>();
                                    } else {
                                        intervalList.clear();
                                    }
                                    if (intervalBeans != null && intervalBeans.size() > 0) {
                                        intervalList.addAll(intervalBeans);
                                        intervalList.set(positon, data);
                                    } else {
                                        intervalList.add(data);
                                    }

                                    intervalAdapter.setIntervals(intervalList);
                                    adjustDialogWidth();
                                }
                            }
                        });
                        earlyOrLateDialog.setButtonClickListener(new ClockInBaseDataPullDialog.OnButtonClickListener() {
                            @Override
                            public void onDelete(final ClockInTimeIntervalBean data) {
                                if (data != null) {
                                    //删除
                                    ArrayList<ClockInTimeIntervalBean> intervalBeans = null;
                                    if (timeBean != null) {
                                        intervalBeans = timeBean.getT180212List();
                                    }
                                    if (intervalList == null) {
                                        intervalList = new ArrayList<>();
                                    } else {
                                        intervalList.clear();
                                    }
                                    if (intervalBeans != null && intervalBeans.size() > 0) {
                                        intervalList.addAll(intervalBeans);
                                        intervalList.set(positon, data);
                                    } else {
                                        intervalList.add(data);
                                    }

                                    String action = data.getAction();
                                    if (!TextUtils.isEmpty(action) && action.equals("add")) {
                                        intervalList.remove(positon);
                                    } else {
                                        data.setAction("delete");
                                        intervalList.set(positon, data);
                                    }

                                    intervalAdapter.setIntervals(intervalList);
                                    adjustDialogWidth();
                                }
                            }
                        });
                        return;
                    case "下班晚于":
                        //最右侧按钮
                        type = "leave_late_time_interval";
                        ClockInBaseDataPullDialog leaveLateDialog = new ClockInBaseDataPullDialog(ClockInTimeDetailActivity.this,
                                type, action, intervalBean);
                        leaveLateDialog.setOnResultListener(new ClockInBaseDataPullDialog.OnResultListener() {
                            @Override
                            public void onResult(final ClockInTimeIntervalBean data) {
                                if (data != null) {
                                    ArrayList<ClockInTimeIntervalBean> intervalBeans = timeBean.getT180212List();
                                    if (intervalList == null) {
                                        intervalList = new ArrayList<>();
                                    } else {
                                        intervalList.clear();
                                    }
                                    if (intervalBeans != null && intervalBeans.size() > 0) {
                                        intervalList.addAll(intervalBeans);
                                        intervalList.set(positon, data);
                                    } else {
                                        intervalList.add(data);
                                    }

                                    intervalAdapter.setIntervals(intervalList);
                                    adjustDialogWidth();
                                }
                            }
                        });
                        leaveLateDialog.setButtonClickListener(new ClockInBaseDataPullDialog.OnButtonClickListener() {
                            @Override
                            public void onDelete(final ClockInTimeIntervalBean data) {
                                if (data != null) {
                                    //删除
                                    ArrayList<ClockInTimeIntervalBean> intervalBeans = timeBean.getT180212List();
                                    if (intervalList == null) {
                                        intervalList = new ArrayList<>();
                                    } else {
                                        intervalList.clear();
                                    }
                                    if (intervalBeans != null && intervalBeans.size() > 0) {
                                        intervalList.addAll(intervalBeans);
                                        intervalList.set(positon, data);
                                    } else {
                                        intervalList.add(data);
                                    }

                                    String action = data.getAction();
                                    if (!TextUtils.isEmpty(action) && action.equals("add")) {
                                        intervalList.remove(positon);
                                    } else {
                                        data.setAction("delete");
                                        intervalList.set(positon, data);
                                    }

                                    intervalAdapter.setIntervals(intervalList);
                                    adjustDialogWidth();
                                }
                            }
                        });
                        return;
                }
            }

            // Opens an hour and minute wheel for one interval row, where type 1 sets the start
            // time and any other type sets the end time. The wheel always opens at 09:00 for a
            // start or 17:00 for an end, not at the row's current value. On confirm, the row at
            // that position gets the time, is given back the action it had when tapped, and the
            // adapter is refreshed.
            private void showConfirmTimePicker(final int type, final int position, final String action) {
                Calendar calendar = Calendar.getInstance();
                String time = "";
                if (type == 1) {
                    time = "09:00";
                } else {
                    time = "17:00";
                }
                int currentHour = 9;
                int currentMinute = 0;
                if (!TextUtils.isEmpty(time) && time.contains(":")) {
                    String[] splits = time.split(":");
                    if (splits != null && splits.length > 1) {
                        currentHour = Integer.valueOf(splits[0]);
                        currentMinute = Integer.valueOf(splits[1]);
                    }
                }
                calendar.set(2020, 1, 1, currentHour, currentMinute);

                TimePickerBuilder pvTime = new TimePickerBuilder(ClockInTimeDetailActivity.this, (date, v) -> {
                    String format = formatTime(date);
                    if (!TextUtils.isEmpty(format)) {
                        if (type == 1) {
                            //选择上班时间
                            if (intervalList != null && intervalList.size() > position) {
                                ClockInTimeIntervalBean tempBean = intervalList.get(position);
                                if (tempBean != null) {
                                    tempBean.setStartWorkingTime(format);
                                    tempBean.setAction(action);

                                    intervalList.set(position, tempBean);
                                    intervalAdapter.setIntervals(intervalList);
                                }

                            }
                        } else {
                            if (intervalList != null && intervalList.size() > position) {
                                ClockInTimeIntervalBean tempBean = intervalList.get(position);
                                if (tempBean != null) {
                                    tempBean.setEndWorkingTime(format);
                                    tempBean.setAction(action);

                                    intervalList.set(position, tempBean);
                                    intervalAdapter.setIntervals(intervalList);
                                }

                            }
                        }
                    }
                });
                pvTime.isCyclic(true);
                pvTime.setSubmitText("确定");
                pvTime.setCancelText("取消");
                pvTime.setType(new boolean[]{false, false, false, true, true, false});
                pvTime.setLabel("年", "月", "日", ":", "", "");
                pvTime.setOutSideCancelable(true);
                pvTime.setTextColorCenter(0xFF000000);
                pvTime.setContentTextSize(21);
                pvTime.setDate(calendar);
                ViewGroup v = null;
                pvTime.setDecorView(v);
                pvTime.build().show();
            }
        });
        intervalRecyclerView.setAdapter(intervalAdapter);

        intervalAdapter.setIntervals(intervalList);
    }

    /**
     * Re-syncs the break section with the interval list and timeBean. With two or more rows the
     * break option is hidden and turned off (breakTime 0), and with zero or one row it is shown.
     * Empty break times are filled with 12:00 and 13:00 and written back to timeBean. The toggle
     * icon and the start and end rows then follow breakTime: 1 shows them and any other value
     * hides them.
     */
    final void adjustDialogWidth() {
        if (intervalList != null && intervalList.size() > 1) {
            breakSwitchLayout.setVisibility(View.GONE);
            breakSwitchImage.setSelected(false);

            if (timeBean != null) {
                timeBean.setBreakTime(0);
            }
        } else {
            breakSwitchLayout.setVisibility(View.VISIBLE);
        }

        // Without a timeBean, breakTime stays 0, so the section is drawn as off.
        int breakTime = 0;
        if (timeBean != null) {
            breakTime = timeBean.getBreakTime();

            String startTime = timeBean.getStartBreakTime();
            if (!TextUtils.isEmpty(startTime)) {
                startBreakText.setText(startTime);
            } else {
                startBreakText.setText("12:00");
                timeBean.setStartBreakTime("12:00");
            }

            String endTime = timeBean.getEndBreakTime();
            if (!TextUtils.isEmpty(endTime)) {
                endBreakText.setText(endTime);
            } else {
                endBreakText.setText("13:00");
                timeBean.setEndBreakTime("13:00");
            }
        } else {
            startBreakText.setText("12:00");
            endBreakText.setText("13:00");
        }
        if (breakTime == 1) {
            breakSwitchImage.setImageDrawable(getResources().getDrawable(R.drawable.setting_toggle_on_icon));
            breakSwitchImage.setSelected(true);

            breakDetailLayout.setVisibility(View.VISIBLE);
        } else {
            breakSwitchImage.setImageDrawable(getResources().getDrawable(R.drawable.setting_toggle_off_icon));
            breakSwitchImage.setSelected(false);
            breakDetailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Used to refuse a new interval once the last row already ends at the 次日02:59 cap.
     */
    final void showWarning(String message) {
        showConfirmDialog(message, false, null);
    }

    /**
     * Builds the activity result from the edits. Deleted saved rows are appended after the visible
     * rows, the combined list becomes timeBean's interval list, and the bean goes out as
     * result_clock_in_time_bean. RESULT_OK is set even when timeBean is null, and in that case the
     * intent carries no bean.
     */
    private void initStatusBar() {
        Intent intent = new Intent();
        if (timeBean != null) {
            if (intervalList != null) {
                // Appending changes intervalList itself. This runs just before finish, so the
                // screen is not redrawn with these rows.
                if (deletedIntervals != null && deletedIntervals.size() > 0) {
                    intervalList.addAll(deletedIntervals);
                }
                timeBean.setT180212List(intervalList);
            }
            intent.putExtra("result_clock_in_time_bean", timeBean);
        }
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The working-day result arrives as one ';'-separated string of codes.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }

            dutyDays = data.getStringExtra("working_days_select_list");
            if (TextUtils.isEmpty(dutyDays)) {
                dutyDays = "";
            }
            // Codes are sorted numerically before they are stored, so "5;1;3" becomes "1;3;5". A
            // single code without ';' is kept as it came.
            if (!TextUtils.isEmpty(dutyDays) && dutyDays.contains(";")) {
                String result = "";
                String[] strings = dutyDays.split(";");
                if (strings != null && strings.length > 0) {
                    int[] integers = new int[strings.length];
                    for (int i = 0; i < integers.length; i++) {
                        integers[i] = Integer.parseInt(strings[i]);
                    }
                    Arrays.sort(integers);
                    for (int i = 0; i < integers.length; i++) {
                        if (!TextUtils.isEmpty(result)) {
                            result += ";";
                        }
                        result += integers[i];
                    }
                }
                if (!TextUtils.isEmpty(result)) {
                    dutyDays = result;
                }
            }
            // The codes are stored in the bean so the caller sees them, and initDutyDays then
            // rebuilds the label.
            if (timeBean != null) {
                timeBean.setDutyDays(dutyDays);
            }

            initDutyDays();
        } else if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            //选择高级设置
            if (data == null) {
                return;
            }

            // Only the nine advanced fields are copied from the returned bean. The intervals,
            // working days and break settings in timeBean are left as they are.
            ClockInTimeBean tempBean = data.getParcelableExtra("result_clock_in_time_bean");
            if (tempBean == null) {
                return;
            }
            if (timeBean != null) {
                timeBean.setFlexibleAttendance(tempBean.getFlexibleAttendance());

                timeBean.setLateMinuteID(tempBean.getLateMinuteID());

                timeBean.setLeaveEarlyMinuteId(tempBean.getLeaveEarlyMinuteId());

                timeBean.setArrivedEarlyAndLeftEarly(tempBean.getArrivedEarlyAndLeftEarly());

                timeBean.setArrivedLateAndLeftLate(tempBean.getArrivedLateAndLeftLate());

                timeBean.setLeaveLateAndArriveLate(tempBean.getLeaveLateAndArriveLate());

                timeBean.setCheckInTimeLimit(tempBean.getCheckInTimeLimit());

                timeBean.setCheckOutTimeLimit(tempBean.getCheckOutTimeLimit());

                timeBean.setNoCheckInOnDutyDay(tempBean.getNoCheckInOnDutyDay());
            }
        }
    }

    /**
     * Back leaves without calling initStatusBar, so no result is set and the caller gets no result
     * bean.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_clock_in_time_detail;
    }

}
