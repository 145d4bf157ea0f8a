/*
 * Edits staff shift schedules on a week calendar and returns the edited entries to the calling
 * screen. loadData binds the views and adapters and resets all state to empty. initView then fills
 * that state from intent extras: the check-in persons, one list of schedule edits per person at
 * the same index as that person, the active clock-in times, and the schedule cycles grouped by
 * name. Calendar navigation feeds updateWeekCalendars, which refreshes the shown week's dates and
 * the year, month and week labels. A shared tag area shows either crew-time tags or cycle tags,
 * and setCrewOnDate records assignments as 'add' or 'update' entries. Saving flattens all rows
 * into the activity result before finishing.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.haibin.calendarview.CalendarView;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeBean;
import com.yc.onbus.erp.bean.clockInBean.ScheduleCycleBean;
import com.yc.onbus.erp.bean.clockInBean.ScheduleEditBean;
import com.yc.onbus.erp.bean.clockInBean.ScheduleSelectBean;
import com.yc.onbus.erp.ui.adapter.NameListAdapter;
import com.yc.onbus.erp.ui.adapter.ScheduleEditListAdapter;
import com.yc.onbus.erp.ui.custom.WordWrapView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ScheduleEditActivity extends BaseActivity {

    LinearLayout topLayout;
    ImageView backButton;
    private WordWrapView timeTagsView;
    private LinearLayout leftTab;
    private LinearLayout rightTab;
    TextView leftTabText;
    TextView rightTabText;
    View leftTabIndicator;
    View rightTabIndicator;
    private TextView saveButton;

    private ImageView prevMonthButton;
    private ImageView nextMonthButton;
    private ImageView nextWeekButton;
    private ImageView prevWeekButton;
    TextView yearMonthText;
    private TextView weekText;

    private CalendarView calendarView;
    RecyclerView scheduleRecycler;
    ScheduleEditListAdapter scheduleAdapter;
    RecyclerView nameRecycler;
    private NameListAdapter nameAdapter;

    /**
     * java.util.Calendar created in loadData and reused by updateWeekCalendars to work out the
     * week of the month. It is separate from the calendar library's own Calendar type used for the
     * week cells.
     */
    private Calendar calendar;
    private ClockInRuleBean ruleBean;
    private ClockInSettingBean settingBean;
    /**
     * Year and 1-based month shown in the header. Both start at 0 in loadData and get real values
     * from updateWeekCalendars. The month arrows in onClick step them and wrap across year ends.
     */
    int curYear;
    int curMonth;
    private int curWeek;
    /**
     * Currently selected schedule cell. It is null after loadData, and updateSelectedDate moves it
     * to a new date and row.
     */
    ScheduleSelectBean selectedSchedule;
    /**
     * Pattern yyyy-MM-dd, which always zero-pads month and day when formatting. Several methods
     * recreate it if null, but showResultDialog and getMonthEndDate use it directly and so need
     * loadData to have run.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Dates of the week the calendar currently shows, built by updateWeekCalendars as unpadded
     * year-month-day strings. Pass them through bindTipClick before comparing them with padded
     * dates.
     */
    private ArrayList<String> weekDates;
    private ArrayList<ScheduleCycleBean> scheduleCycles;
    /**
     * Remaining schedule cycles grouped by cycle name in first-seen order, each group sorted with
     * ScheduleSortComparator; filled by initView and read by initStatusBar.
     */
    ArrayList<ArrayList<ScheduleCycleBean>> cycleGroups;
    /**
     * Cycles from the intent whose action is 'delete'. They are collected here only so initView
     * can take them out of scheduleCycles.
     */
    private ArrayList<ScheduleCycleBean> deletedCycles;
    private ArrayList<ClockInTimeBean> clockInTimes;
    /**
     * Clock-in times from the intent whose action is 'delete'. They are collected here only so
     * initView can take them out of clockInTimes.
     */
    private ArrayList<ClockInTimeBean> deletedTimes;
    private ArrayList<ScheduleEditBean> scheduleEdits;
    /**
     * One list of schedule edits per check-in person. Row i belongs to checkInPersons[i], and
     * setCrewOnDate uses the same row index for both lists. submitResult flattens all rows into
     * the result.
     */
    ArrayList<ArrayList<ScheduleEditBean>> editGroups;
    ArrayList<ClockInSettingBean.CheckInPersonBean> checkInPersons;

    /**
     * Binds the top bar and the two tab headers and sets their starting state. The left tab shows
     * the theme color with its indicator, the right tab is white with no indicator, and the main
     * list layout is hidden. Both tab listeners receive that layout. Only a missing resource is
     * caught here. It runs as the last step of loadData.
     */
    private void initTipPopup() {
        try {
            topLayout = findViewById(R.id.schedule_edit_top_layout);
            backButton = findViewById(R.id.schedule_edit_top_back_iv);
            backButton.setOnClickListener(new DynamicValueObserver(this));

            timeTagsView = findViewById(R.id.schedule_edit_window_time_tags_view);

            leftTab = findViewById(R.id.schedule_edit_schedule_left_tab_layout);
            leftTabText = findViewById(R.id.schedule_edit_schedule_left_tab_text);
            leftTabIndicator = findViewById(R.id.schedule_edit_schedule_left_tab_indicator);
            rightTab = findViewById(R.id.schedule_edit_schedule_right_tab_layout);
            rightTabText = findViewById(R.id.schedule_edit_schedule_right_tab_text);
            rightTabIndicator = findViewById(R.id.schedule_edit_schedule_right_tab_indicator);
            LinearLayout mainListLayout = findViewById(R.id.schedule_edit_schedule_main_list_layout);
            leftTabText.setTextColor(getResources().getColor(R.color.theme));;
            leftTabIndicator.setVisibility(View.VISIBLE);
            leftTab.setOnClickListener(new LeftTabClickListener(this, mainListLayout));

            rightTabText.setTextColor(getResources().getColor(R.color.white));
            rightTabIndicator.setVisibility(View.GONE);
            mainListLayout.setVisibility(View.GONE);
            rightTab.setOnClickListener(new ChartHost(this, mainListLayout));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the tag area with one theme-colored tag per distinct crew name in clockInTimes,
     * keeping the first bean seen for each name and skipping null beans and blank names. A rest
     * tag (休息) is appended only when at least one crew tag exists, so an empty time list leaves
     * the area empty. Example: crew names A, B, A and a blank one give tags A, B, 休息. Each tag's
     * listener receives its view and bean; the rest tag's bean carries only the name.
     */
    final void adjustDialogWidth() {
        try {
            if (timeTagsView == null) {
                return;
            }
            // Clearing first stops repeated calls from stacking tags. initStatusBar fills the same
            // view, so whichever of the two runs last decides what is shown.
            timeTagsView.removeAllViews();
            List tags = new ArrayList<>();
            ArrayList<ClockInTimeBean> displayList = new ArrayList<>();
            if (clockInTimes != null) {
                for (ClockInTimeBean bean : clockInTimes) {
                    if (bean == null) {
                        continue;
                    }
                    String crewName = bean.getCrewName();
                    if (TextUtils.isEmpty(crewName)) {
                        continue;
                    }
                    if (tags.contains(crewName)) {
                        continue;
                    }
                    tags.add(crewName);
                    displayList.add(bean);
                }
            }
            ClockInTimeBean b = new ClockInTimeBean();
            b.setCrewName("休息");
            if (displayList.size() > 0) {
                displayList.add(b);
            }
            for (ClockInTimeBean bean : displayList) {
                if (bean == null) {
                    continue;
                }
                String crewName = bean.getCrewName();
                if (TextUtils.isEmpty(crewName)) {
                    continue;
                }
                TextView textView = new TextView(this);
                textView.setTextSize(14.0f);
                textView.setTextColor(getResources().getColor(R.color.theme));
                textView.setBackground(getResources().getDrawable(R.drawable.bg_corners_blue_10dp_stroke_shape));
                textView.setText(crewName);
                textView.setOnClickListener(new CrewTagClickListener(this, textView, bean));
                timeTagsView.addView(textView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the same tag area with gray cycle tags. From each group in cycleGroups it takes the
     * first non-null bean that has a name, and adds it only if that name is new. Because initView
     * groups cycles by name, this gives one tag per group, in group order. The area is cleared
     * before the check for groups, so it ends up empty when there are none.
     */
    final void initStatusBar() {
        if (timeTagsView == null) {
            return;
        }
        timeTagsView.removeAllViews();
        if (cycleGroups != null && cycleGroups.size() > 0) {
            ArrayList tags = new ArrayList<>();
            ArrayList<ScheduleCycleBean> displayList = new ArrayList<>();
            for (ArrayList<ScheduleCycleBean> arrayList : cycleGroups) {
                if (arrayList != null && arrayList.size() > 0) {
                    for (ScheduleCycleBean scheduleCycleBean : arrayList) {
                        if (scheduleCycleBean == null) {
                            continue;
                        }
                        String cycleName = scheduleCycleBean.getCycleName();
                        if (TextUtils.isEmpty(cycleName)) {
                            continue;
                        }
                        if (!tags.contains(cycleName)) {
                            tags.add(cycleName);
                            displayList.add(scheduleCycleBean);
                        }
                        // The break runs whether or not the name was new, so only the first named
                        // bean of each group is ever examined.
                        break;
                    }
                }
            }
            if (tags.size() <= 0) {
                return;
            }
            for (ScheduleCycleBean bean : displayList) {
                if (bean == null) {
                    continue;
                }
                String cycleName = bean.getCycleName();
                if (TextUtils.isEmpty(cycleName)) {
                    continue;
                }
                TextView textView = new TextView(this);
                textView.setTextSize(14.0f);
                textView.setTextColor(Color.BLACK);
                textView.setBackground(getResources().getDrawable(R.drawable.bg_corners_gray_2dp_stroke_shape));
                textView.setText(cycleName);
                textView.setOnClickListener(new CycleTagClickListener(this, textView, bean));
                timeTagsView.addView(textView);
            }
        }
    }

    /**
     * Flattens all person rows into one list and returns it to the caller under
     * result_schedule_edit_list_data with RESULT_OK. Empty rows are skipped. If no row holds an
     * edit, no result is set at all.
     */
    private void submitResult() {
        if (editGroups == null || editGroups.size() <= 0) {
            return;
        }

        ArrayList allEdits = new ArrayList<>();
        for (ArrayList<ScheduleEditBean> arrayList : editGroups) {
            if (arrayList == null || arrayList.size() <= 0) {
                continue;
            }
            allEdits.addAll(arrayList);
        }

        if (allEdits.size() <= 0) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("result_schedule_edit_list_data", allEdits);
        setResult(RESULT_OK, intent);
    }

    /**
     * Resets all screen state to empty and binds the views: the close and save buttons in the top
     * bar, the month and week arrows, and two separate lists (schedule rows and person names),
     * each with its adapter and a scroll listener. The calendar starts weeks on Monday, so Sunday
     * is the last day of each shown week; updateSelectedDate treats that day as a special case.
     * initView dereferences both adapters without null checks, so this method must run first.
     */
    @Override
    public void loadData() {
        ruleBean = null;
        settingBean = null;
        calendar = Calendar.getInstance();
        curYear = 0;
        curMonth = 0;
        curWeek = 0;
        selectedSchedule = null;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        weekDates = new ArrayList<>();

        scheduleCycles = new ArrayList<>();
        cycleGroups = new ArrayList<>();
        deletedCycles = new ArrayList<>();
        clockInTimes = new ArrayList<>();
        deletedTimes = new ArrayList<>();
        scheduleEdits = new ArrayList<>();
        editGroups = new ArrayList<>();
        checkInPersons = new ArrayList<>();

        // The settings image works as a close button: onClick finishes the activity without
        // setting a result.
        ImageView settingClose = (ImageView) findViewById(R.id.create_top_setting_img);
        settingClose.setVisibility(View.VISIBLE);
        settingClose.setOnClickListener(this);

        TextView titleText = (TextView) findViewById(R.id.create_top_tv_title);
        titleText.setText("排班设置");
        saveButton = (TextView) findViewById(R.id.create_top_tv_submit);
        saveButton.setText("保存");
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);

        prevMonthButton = (ImageView) findViewById(R.id.calendar_prev_month_img);
        prevMonthButton.setOnClickListener(this);
        nextMonthButton = (ImageView) findViewById(R.id.calendar_next_month_img);
        nextMonthButton.setOnClickListener(this);
        nextWeekButton = (ImageView) findViewById(R.id.calendar_next_week_img);
        nextWeekButton.setOnClickListener(this);
        prevWeekButton = (ImageView) findViewById(R.id.calendar_prev_week_img);
        prevWeekButton.setOnClickListener(this);
        yearMonthText = (TextView) findViewById(R.id.schedule_calendar_year_month_text);
        weekText = (TextView) findViewById(R.id.schedule_calendar_schedule_week);

        scheduleRecycler = (RecyclerView) findViewById(R.id.schedule_calendar_schedule_list);
        scheduleRecycler.setLayoutManager(new LinearLayoutManager(this));
        scheduleAdapter = new ScheduleEditListAdapter(this);
        scheduleAdapter.setListClick(new ScheduleListClickListener(this));
        scheduleRecycler.setAdapter(scheduleAdapter);

        nameRecycler = (RecyclerView) findViewById(R.id.schedule_calendar_person_list);
        nameRecycler.setLayoutManager(new LinearLayoutManager(this));
        nameAdapter = new NameListAdapter(this);
        nameRecycler.setAdapter(nameAdapter);

        nameRecycler.addOnScrollListener(new NameScrollListener(this));
        scheduleRecycler.addOnScrollListener(new ScheduleScrollListener(this));

        calendarView = (CalendarView) findViewById(R.id.calendar_view);
        calendarView.setWeekStarWithMon();
        // The header starts at the calendar view's current year and month; updateWeekCalendars
        // replaces it once a week is read.
        yearMonthText.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");
        calendarView.setOnWeekChangeListener(new ScheduleCalendarListener(this));
        calendarView.setOnMonthChangeListener(new ScheduleMonthListener(this));
        initTipPopup();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Month arrows move curMonth by one with wrap-around. Going back from month 1 gives month 12
     * of the previous year, and going forward from month 12 gives month 1 of the next. The
     * calendar then scrolls to day 1 of that month. The week arrows only scroll the calendar and
     * do not call updateWeekCalendars here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.calendar_prev_month_img:
                if (calendarView != null) {
                    if (curMonth > 1) {
                        curMonth = curMonth - 1;
                        calendarView.scrollToCalendar(curYear, curMonth, 1);
                    } else {
                        curYear = curYear - 1;
                        curMonth = 12;
                        calendarView.scrollToCalendar(curYear, curMonth, 1);
                    }
                    // Reads the week the calendar now shows. This also rewrites curYear and
                    // curMonth from that week, so a week spanning two months reports the later
                    // month.
                    updateWeekCalendars(calendarView.getCurrentWeekCalendars());
                }
                break;
            case R.id.calendar_next_month_img:
                if (calendarView != null) {
                    if (curMonth < 12) {
                        curMonth = curMonth + 1;
                        calendarView.scrollToCalendar(curYear, curMonth, 1);
                    } else {
                        curYear = curYear + 1;
                        curMonth = 1;
                        calendarView.scrollToCalendar(curYear, curMonth, 1);
                    }
                    updateWeekCalendars(calendarView.getCurrentWeekCalendars());
                }
                break;
            case R.id.calendar_next_week_img:
                if (calendarView != null) {
                    calendarView.scrollToNext();
                }
                break;
            case R.id.calendar_prev_week_img:
                if (calendarView != null) {
                    calendarView.scrollToPre();
                }
                break;
            case R.id.create_top_setting_img:
                finish();
                break;
            case R.id.create_top_tv_submit:
                // setResult has to come before finish for the caller to receive the edits.
                submitResult();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Loads the caller's data from intent extras and builds the screen model: the check-in
     * persons, one edit row per person, the active clock-in times and the grouped schedule cycles.
     * It first refreshes the week dates so the schedule adapter has them. Missing edit and time
     * lists become empty lists, and a missing cycle list leaves cycleGroups empty.
     */
    @Override
    public void initView() {
        if (calendarView != null) {
            updateWeekCalendars(calendarView.getCurrentWeekCalendars());
        }

        ruleBean = getIntent().getParcelableExtra("clock_in_rule_bean");
        settingBean = getIntent().getParcelableExtra("clock_in_setting_bean");
        scheduleCycles = getIntent().getParcelableArrayListExtra("schedule_cycle_list_data");
        scheduleEdits = getIntent().getParcelableArrayListExtra("schedule_edit_list_data");
        if (scheduleEdits == null) {
            scheduleEdits = new ArrayList<>();
        }

        // Persons are picked from the setting's staff list by matching usercode against the rule's
        // staff code string. That string holds either one code or several separated by ';'.
        checkInPersons = new ArrayList<>();
        if (ruleBean != null && settingBean != null) {
            ArrayList<ClockInSettingBean.CheckInPersonBean> defaultPersons = settingBean.getCheckInStaffList();
            if (defaultPersons != null) {
                String defaultCheckInPersons = ruleBean.getCheckInStaffList();
                if (!TextUtils.isEmpty(defaultCheckInPersons)) {
                    // Single code: only the first person with that code is taken.
                    if (!defaultCheckInPersons.contains(";")) {
                        for (ClockInSettingBean.CheckInPersonBean bean : defaultPersons) {
                            String code = bean.getUsercode();
                            if (TextUtils.isEmpty(code)) {
                                continue;
                            }
                            if (code.equals(defaultCheckInPersons)) {
                                checkInPersons.add(bean);
                                break;
                            }
                        }
                    } else {
                        // Several codes: persons are added in code order, first match per code,
                        // and blank segments are skipped. Example: 'u1;;u2' gives the person for
                        // u1, then the person for u2. A code listed twice adds that person twice,
                        // and a code with no match adds nothing.
                        String[] defaultCodes = defaultCheckInPersons.split(";");
                        if (defaultCodes != null) {
                            for (String defaultCode : defaultCodes) {
                                if (TextUtils.isEmpty(defaultCode)) {
                                    continue;
                                }
                                for (ClockInSettingBean.CheckInPersonBean bean : defaultPersons) {
                                    String code = bean.getUsercode();
                                    if (TextUtils.isEmpty(code)) {
                                        continue;
                                    }
                                    if (code.equals(defaultCode)) {
                                        checkInPersons.add(bean);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every person kept above has a non-empty code, so each one gets exactly one row here,
        // even with no edits. That keeps editGroups[i] matched to checkInPersons[i]. Rows are
        // appended to the list created by loadData.
        if (checkInPersons != null && checkInPersons.size() > 0) {
            for (ClockInSettingBean.CheckInPersonBean person : checkInPersons) {
                if (person == null) {
                    continue;
                }
                String personCode = person.getUsercode();
                if (TextUtils.isEmpty(personCode)) {
                    continue;
                }
                ArrayList<ScheduleEditBean> schedules = new ArrayList<>();
                // Edits are matched to persons by userCode. An edit whose code matches no person
                // lands in no row, so submitResult never returns it.
                for (ScheduleEditBean bean : scheduleEdits) {
                    if (bean == null) {
                        continue;
                    }
                    String code = bean.getUserCode();
                    if (TextUtils.isEmpty(code)) {
                        continue;
                    }
                    if (code.equals(personCode)) {
                        schedules.add(bean);
                    }
                }
                editGroups.add(schedules);
            }
        }

        scheduleAdapter.setSchedules(editGroups);
        nameAdapter.setPersons(checkInPersons);

        clockInTimes = getIntent().getParcelableArrayListExtra("time_list_data");
        if (clockInTimes == null) {
            clockInTimes = new ArrayList<>();
        }
        // Times marked 'delete' are collected first and removed afterwards, so later tag building
        // sees only the remaining times. Each removal goes through equals and drops one matching
        // element per deleted bean.
        if (clockInTimes.size() > 0) {
            if (deletedTimes == null) {
                deletedTimes = new ArrayList<>();
            } else {
                deletedTimes.clear();
            }
            for (ClockInTimeBean bean : clockInTimes) {
                if (bean == null) {
                    continue;
                }
                String action = bean.getAction();
                if (TextUtils.isEmpty(action)) {
                    continue;
                }
                if (action.equals("delete")) {
                    deletedTimes.add(bean);
                }
            }
            if (deletedTimes.size() > 0) {
                for (ClockInTimeBean bean : deletedTimes) {
                    if (bean == null) {
                        continue;
                    }
                    if (clockInTimes.contains(bean)) {
                        clockInTimes.remove(bean);
                    }
                }
            }
        }

        // Cycles get the same delete filtering. The remaining ones are grouped by cycleName in
        // first-seen order, and each group is sorted. Example: names W, N, W give groups [W, W]
        // and [N]. Cycles with a blank name end up in no group.
        if (scheduleCycles != null && scheduleCycles.size() > 0) {
            // 判断删除状态
            if (deletedCycles == null) {
                deletedCycles = new ArrayList<>();
            } else {
                deletedCycles.clear();
            }
            for (ScheduleCycleBean bean : scheduleCycles) {
                if (bean == null) {
                    continue;
                }
                String action = bean.getAction();
                if (TextUtils.isEmpty(action)) {
                    continue;
                }
                if (action.equals("delete")) {
                    deletedCycles.add(bean);
                }
            }
            if (deletedCycles.size() > 0) {
                for (ScheduleCycleBean bean : deletedCycles) {
                    if (bean == null) {
                        continue;
                    }
                    if (scheduleCycles.contains(bean)) {
                        scheduleCycles.remove(bean);
                    }
                }
            }
            List tags = new ArrayList<>();
            for (ScheduleCycleBean bean : scheduleCycles) {
                if (bean == null) {
                    continue;
                }
                String cycleName = bean.getCycleName();
                if (TextUtils.isEmpty(cycleName)) {
                    continue;
                }
                if (tags.contains(cycleName)) {
                    continue;
                }
                tags.add(cycleName);
            }
            if (tags.size() > 0) {
                // 按名称分组
                for (String tag : (List<String>) tags) {
                    if (TextUtils.isEmpty(tag)) {
                        continue;
                    }
                    ArrayList cycles = new ArrayList<>();
                    for (ScheduleCycleBean bean : scheduleCycles) {
                        if (bean == null) {
                            continue;
                        }
                        String tagName = bean.getCycleName();
                        if (TextUtils.isEmpty(tagName)) {
                            continue;
                        }
                        if (tag.equals(tagName)) {
                            cycles.add(bean);
                        }
                    }
                    // 组内排序
                    Collections.sort(cycles, new ScheduleSortComparator(this));
                    // Each name in tags came from a cycle in the list, so every group has at least
                    // one member and each distinct name yields one group.
                    if (cycles.size() > 0) {
                        cycleGroups.add(cycles);
                    }
                }
            }
        }
    }

    /**
     * Moves the selection one step past the cell at dateText in row index. From Monday to Saturday
     * it moves to the next day in the same row. Example: a Saturday in row 0 selects the Sunday in
     * row 0. selectedSchedule must already be set; otherwise the exception is caught and printed
     * and nothing changes.
     */
    final void updateSelectedDate(String dateText, int index) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateFormat.parse(dateText));
            int weekDay = cal.get(Calendar.DAY_OF_WEEK);
            // Sunday: the selection moves to row index + 1, on the first date of the shown week
            // that is after today. If no such date exists, it stays where it is. Example: a Sunday
            // in row 0 selects the first future day of the week in row 1.
            if (weekDay == Calendar.SUNDAY) {
                // 周日：选中下一行本周第一个晚于今天的日期
                if (editGroups.size() < index || editGroups.size() - 1 == index) {
                    return;
                }
                boolean existTag = false;
                String tagDate = "";
                if (weekDates != null && weekDates.size() > 0) {
                    for (String date : weekDates) {
                        if (TextUtils.isEmpty(date)) {
                            continue;
                        }
                        // Normalizing gives the zero-padded form, which is the form stored as the
                        // new selected date.
                        String boundDate = bindTipClick(date);
                        try {
                            if (dateFormat == null) {
                                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            }
                            // Today is cut to midnight by formatting the current time and parsing
                            // it back. A date equal to today is therefore not later, and the first
                            // strictly future day wins.
                            long nowTime = System.currentTimeMillis();
                            Date nowDate = new Date(nowTime);
                            String nowString = dateFormat.format(nowDate);
                            long today = dateFormat.parse(nowString).getTime();

                            if (TextUtils.isEmpty(boundDate)) {
                                continue;
                            }
                            Date parseDate = null;
                            try {
                                parseDate = dateFormat.parse(boundDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            long currentDate = 0;
                            if (parseDate != null) {
                                currentDate = parseDate.getTime();
                            }
                            // A date that failed to parse leaves currentDate at 0 and is skipped.
                            if (currentDate == 0) {
                                continue;
                            }
                            if (currentDate > today) {
                                existTag = true;
                                tagDate = boundDate;
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (existTag) {
                    selectedSchedule.setDate(tagDate);
                    selectedSchedule.setPosition(index + 1);
                    if (scheduleAdapter != null) {
                        scheduleAdapter.setSelectedSchedule(selectedSchedule);
                    }
                }
            } else {
                // The next calendar day in the same row. nextDay returns its input when parsing
                // fails, so in that case the selection is set to the same day again.
                String nextWeek = nextDay(dateText);
                if (!TextUtils.isEmpty(nextWeek)) {
                    selectedSchedule.setDate(nextWeek);
                    selectedSchedule.setPosition(index);
                    if (scheduleAdapter != null) {
                        scheduleAdapter.setSelectedSchedule(selectedSchedule);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Normalizes a date string to zero-padded yyyy-MM-dd by parsing and reformatting it, so a date
     * written as yyyy-M-d gains leading zeros. An unparseable string comes back unchanged. result
     * is always empty here, so the normalized or original text is returned. It uses its own
     * formatter and leaves the shared dateFormat alone.
     */
    final String bindTipClick(String text) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = dateFormat.parse(text);
            text = dateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String result = "";
        return !TextUtils.isEmpty(result) ? result : text;
    }

    /**
     * Returns the day after date in yyyy-MM-dd. Calendar.add carries over month and year ends, so
     * the last day of December gives the first of January. On a parse failure the input string is
     * returned unchanged.
     */
    String nextDay(String date) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        String tomorrow = "";
        try {
            Date parsedDate = dateFormat.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(parsedDate);
            cal.add(Calendar.DATE, 1);
            Date nextDate = cal.getTime();
            tomorrow = dateFormat.format(nextDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !TextUtils.isEmpty(tomorrow) ? tomorrow : date;
    }

    /**
     * Lists every day of the month named by startDate as yyyy-MM-dd strings. The year and month
     * are read from the fixed positions 0-4 and 5-7, so startDate must be zero-padded, or
     * Integer.parseInt throws to the caller. It uses the dateFormat field created in loadData.
     */
    public List<String> showResultDialog(String startDate) {
        List dates = new ArrayList<>();
        int startYear = Integer.parseInt(startDate.substring(0, 4));
        int startMonth = Integer.parseInt(startDate.substring(5, 7));

        String dateString = "";
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, startYear);
        calendar.set(Calendar.MONTH, startMonth - 1);
        calendar.set(Calendar.DATE, 1);
        int checkDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Trace: the first pass stays on day 1 (adds 0) and records it, and each later pass adds
        // one day. Pass i therefore records day i + 1, and a 30-day month gives 30 entries ending
        // on its last day.
        for (int i = 0; i <= checkDays - 1; i++) {
            dateString = dateFormat.format(calendar.getTime());
            String endDate = getMonthEndDate(startYear, startMonth);
            if (dateString.equals(endDate)) {
                break;
            }
            if (i == 0) {
                calendar.add(Calendar.DATE, 0);
            } else {
                calendar.add(Calendar.DATE, 1);
            }
            dates.add(dateFormat.format(calendar.getTime()));
        }
        return dates;
    }

    /**
     * Takes the days of the week the calendar shows and stores them in weekDates as unpadded
     * year-month-day strings. It passes them to the schedule adapter and updates the year/month
     * header and week label. A null or empty list changes nothing. Any exception is caught and
     * printed.
     */
    void updateWeekCalendars(List<com.haibin.calendarview.Calendar> weeks) {
        try {
            if (weeks != null && weeks.size() > 0) {
                List months = new ArrayList<>();
                if (weekDates == null) {
                    weekDates = new ArrayList<>();
                } else {
                    weekDates.clear();
                }
                for (com.haibin.calendarview.Calendar cal : weeks) {
                    if (cal == null) {
                        continue;
                    }
                    // Distinct months in the order they appear; a seven-day week spans at most
                    // two.
                    Integer month = cal.getMonth();
                    if (!months.contains(month)) {
                        months.add(month);
                    }
                    weekDates.add(cal.getYear() + "-" + cal.getMonth() + "-" + cal.getDay());
                }

                if (scheduleAdapter != null && weekDates.size() > 0) {
                    scheduleAdapter.setDates(weekDates);
                }

                // Week crossing a month boundary: the header shows the later month, and this week
                // counts as week 1 of it. The year comes from the first day that falls in that
                // month, so a week running from late December into January shows January of the
                // new year.
                if (months.size() > 1) {
                    int currentMonth = (Integer) months.get(1);
                    int currentYear = calendarView.getCurYear();
                    for (com.haibin.calendarview.Calendar cal : weeks) {
                        int year = cal.getYear();
                        int month = cal.getMonth();
                        if (currentMonth == month) {
                            currentYear = year;
                            break;
                        }
                    }
                    curYear = currentYear;
                    curMonth = currentMonth;
                    yearMonthText.setText(curYear + "年" + curMonth + "月");
                    curWeek = 1;
                    weekText.setText("第" + curWeek + "周");
                } else {
                    // Single-month week: the week number is java.util.Calendar's WEEK_OF_MONTH for
                    // the first day. It follows the default locale's week rules, not the Monday
                    // start set on the calendar view. The library month is 1-based, hence the
                    // minus one.
                    com.haibin.calendarview.Calendar firstDay = weeks.get(0);
                    if (firstDay == null) {
                        return;
                    }
                    calendar.set(firstDay.getYear(), firstDay.getMonth() - 1, firstDay.getDay());
                    int month = firstDay.getMonth();
                    int week = calendar.get(Calendar.WEEK_OF_MONTH);
                    curYear = firstDay.getYear();
                    curMonth = month;
                    yearMonthText.setText(curYear + "年" + curMonth + "月");
                    curWeek = week;
                    weekText.setText("第" + curWeek + "周");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the bean's date parses to a day strictly after today. Today, past days, a
     * blank date or an unparseable date give false. Today is cut to midnight by formatting the
     * current time and parsing it back, as in updateSelectedDate.
     */
    private boolean isFutureDate(ScheduleSelectBean bean) {
        try {
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            }
            long nowTime = System.currentTimeMillis();
            Date nowDate = new Date(nowTime);
            String nowString = dateFormat.format(nowDate);
            long today = dateFormat.parse(nowString).getTime();

            String date = bean.getDate();
            if (TextUtils.isEmpty(date)) {
                return false;
            }
            Date parseDate = null;
            try {
                parseDate = dateFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long currentDate = 0;
            if (parseDate != null) {
                currentDate = parseDate.getTime();
            }
            if (currentDate == 0) {
                return false;
            }
            if (currentDate > today) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Finds the last day of a 1-based month. Setting the 1-based value into the 0-based MONTH
     * field points at the following month, and DATE 0 steps back to the last day of the month
     * before it. Example: month 2 sets March, and day 0 gives the last day of February, leap years
     * included. Month 12 rolls into January of the next year and steps back to the last day of
     * December.
     */
    public String getMonthEndDate(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DATE, 0);
        Date lastDate = cal.getTime();
        return dateFormat.format(lastDate);
    }

    /**
     * Records crewName for the person in row positionX on date. If the row has items whose
     * normalized crewDate equals date, each is renamed and marked 'update', except items already
     * marked 'add', which stay inserts. Otherwise a new 'add' item is appended to the row. A
     * positionX at or beyond the number of rows changes nothing. date is compared as given, so it
     * must be zero-padded yyyy-MM-dd to match.
     */
    void setCrewOnDate(String crewName, int positionX, String date, ScheduleCycleBean scheduleBean) {
        try {
            if (editGroups == null) {
                editGroups = new ArrayList<>();
            }
            ScheduleEditBean rowBean = null;
            boolean contains = false;
            int index = 0;
            ArrayList<ScheduleEditBean> items;
            if (editGroups.size() == 0 || editGroups.size() <= positionX) {
                // 新增
            } else {
                items = editGroups.get(positionX);
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        ScheduleEditBean item = items.get(i);
                        String crewDate = item.getCrewDate();
                        if (TextUtils.isEmpty(crewDate)) {
                            continue;
                        }
                        crewDate = bindTipClick(crewDate);
                        // Every matching item is updated, and index ends on the last match.
                        // Example: matches with actions none, 'add' and 'update' become 'update',
                        // 'add' and 'update'.
                        if (date.equals(crewDate)) {
                            item.setCrewName(crewName);
                            String action = item.getAction();
                            if (TextUtils.isEmpty(action)) {
                                item.setAction("update");
                            } else {
                                if (action.equals("add")) {
                                } else {
                                    item.setAction("update");
                                }
                            }
                            rowBean = item;
                            contains = true;
                            index = i;
                        }
                    }
                }
            }

            // The matched item was changed in place; it is written back into its slot in the row.
            if (contains) {
                // 修改
                if (editGroups != null && editGroups.size() > positionX) {
                    items = editGroups.get(positionX);
                    if (items != null && items.size() > index) {
                        items.set(index, rowBean);
                        editGroups.set(positionX, items);
                    }
                }
            } else {
                // 新增
                if (editGroups != null && editGroups.size() > positionX) {
                    items = editGroups.get(positionX);
                    ScheduleEditBean scheduleEditBean = new ScheduleEditBean();
                    // Empty row: the person's code and name come from checkInPersons at the same
                    // index, and docCode and rowId come from the given cycle bean.
                    if (items == null || items.size() <= 0) {
                        scheduleEditBean.setAction("add");
                        scheduleEditBean.setCrewName(crewName);
                        scheduleEditBean.setCrewDate(date);
                        if (checkInPersons != null && checkInPersons.size() > positionX) {
                            ClockInSettingBean.CheckInPersonBean personBean = checkInPersons.get(positionX);
                            if (personBean != null) {
                                String userCode = personBean.getUsercode();
                                String userName = personBean.getUsername();
                                if (!TextUtils.isEmpty(userCode)) {
                                    scheduleEditBean.setUserCode(userCode);
                                }
                                if (!TextUtils.isEmpty(userName)) {
                                    scheduleEditBean.setUserName(userName);
                                }
                            }
                        }
                        if (scheduleBean != null) {
                            String docCode = scheduleBean.getDocCode();
                            String rowId = scheduleBean.getRowId();
                            if (!TextUtils.isEmpty(docCode)) {
                                scheduleEditBean.setDocCode(docCode);
                            }
                            if (!TextUtils.isEmpty(rowId)) {
                                scheduleEditBean.setRowId(rowId);
                            }
                        }
                    } else {
                        // Non-empty row: user code, user name, rowId and docCode are copied from
                        // the row's first item, and scheduleBean is not used.
                        ScheduleEditBean oldBean = items.get(0);
                        scheduleEditBean.setAction("add");
                        scheduleEditBean.setCrewName(crewName);
                        scheduleEditBean.setUserCode(oldBean.getUserCode());
                        scheduleEditBean.setUserName(oldBean.getUserName());
                        scheduleEditBean.setCrewDate(date);
                        scheduleEditBean.setRowId(oldBean.getRowId());
                        scheduleEditBean.setDocCode(oldBean.getDocCode());
                    }
                    items.add(scheduleEditBean);
                    editGroups.set(positionX, items);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> dataMap, boolean isMore) {

    }

    @Override
    protected void fillFormData(JsonObject formData) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.a_schedule_edit;
    }
}
