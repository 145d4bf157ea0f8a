/*
 * Shows one user's attendance records for the day picked on a calendar, split into three lists:
 * regular clock-in, overtime and field records, each with its photos. loadData reads the launch
 * extras, resets all state and binds the views and adapters, so it must run before initView, which
 * reads calendarView. initView then starts the settings and rules requests and moves the calendar
 * to the chosen day. Responses go to subscriber objects built with this activity. Those objects
 * call back into the package-visible methods here: refreshClockInList, the per-list photo lookups
 * with their apply methods, markCalendarScheme and loadDayRecords.
 */
package com.yc.onbus.erp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonObject;
import com.haibin.calendarview.CalendarView;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInRecordBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.bean.clockInBean.ClockOutRuleBean;
import com.yc.onbus.erp.bean.clockInBean.DepartmentBean;
import com.yc.onbus.erp.bean.clockInBean.StatisticMonthStateBean;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.adapter.ClockInOutRecordListAdapter;
import com.yc.onbus.erp.ui.adapter.ClockInRecordListAdapterNew;
import com.yc.onbus.erp.ui.custom.MaxRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考勤打卡明细：按日历选中的日期展示上下班、加班、外勤记录及其图片。
 */
public class ClockInRecordActivity extends BaseActivity {

    private MaxRecyclerView recyclerViewClockIn;       // 上下班打卡
    private MaxRecyclerView recyclerViewOvertime;      // 加班
    private MaxRecyclerView recyclerViewClockOut;      // 外勤

    /**
     * The clock-in list uses a different adapter class from the other two lists, which share
     * ClockInOutRecordListAdapter and differ only in their click listeners.
     */
    ClockInRecordListAdapterNew clockInAdapter;
    ClockInOutRecordListAdapter overtimeAdapter;
    ClockInOutRecordListAdapter clockOutAdapter;

    /**
     * These lists are handed to the adapters as they are; the apply methods set photo URLs on the
     * same bean objects and then hand the list over again.
     */
    ArrayList<ClockInRecordBean> clockInRecords;       // 上下班原始数据（非 group）
    ArrayList<ClockInRecordBean> clockOutRecords;      // 外勤数据
    ArrayList<ClockInRecordBean> overtimeRecords;      // 加班数据

    LinearLayout overtimeLayout;
    LinearLayout clockOutLayout;

    /**
     * Reset to an empty list in loadData and cleared again on each refreshClockInList call.
     */
    ArrayList<ArrayList<ClockInRecordBean>> groupedRecords;

    /**
     * Built in initView as year, month and day joined by hyphens with no zero padding, so month 3
     * appears as "3", not "03"; onActivityResult reloads this date.
     */
    String currentDate;                                // 当前日历选中的日期（年-月-日）
    /**
     * Reset to empty in loadData, so the monthly-report tap and loadRecordDetail work with an
     * empty value until something assigns it.
     */
    String docCode;                                    // 用于跳转考勤月报
    /**
     * When true, records are read for the user code passed in the intent, and the monthly-report
     * button stays hidden.
     */
    boolean isOther;
    private String currentUserCode;                    // 查看记录的用户编码
    private String otherUserName;
    private boolean fromClockInFragment;

    // 三类列表的图片地址获取进度及结果（photoPath -> 图片地址）
    int clockInPhotoDone;
    /**
     * Each Total counts the non-null records with a non-empty photoPath before any request is
     * sent. The matching Done is raised in uploadPhoto as each request goes out, so once a send
     * loop ends Done equals Total for that list.
     */
    int clockInPhotoTotal;
    int overtimePhotoDone;
    int overtimePhotoTotal;
    int clockOutPhotoDone;
    int clockOutPhotoTotal;
    /**
     * The apply methods look each bean up by its full photoPath string, so a URL is only filled in
     * when the key stored here is that same full path.
     */
    Map<String, String> clockInPhotoUrls;
    Map<String, String> overtimePhotoUrls;
    Map<String, String> clockOutPhotoUrls;

    private boolean loadingFlag;
    TextView tvTitle;
    TextView tvMonthTitle;
    private TextView tvRightHeader;
    TextView tvTitleDate;                  // 顶部标题（年月或他人的打卡明细）
    TextView tvSubTitle;                   // 非本人场景下的副标题
    CalendarView calendarView;
    ScrollView scrollView;

    // 异步数据
    boolean rulesLoaded;
    boolean settingsLoaded;
    ArrayList<DepartmentBean> departments;
    ArrayList<ClockInRuleBean> ruleList;
    ClockInSettingBean settingBean;
    ClockInRuleBean ruleBean;
    ClockOutRuleBean clockOutRule;               // 外出打卡规则（可空）

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_in_record;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The monthly-report button only opens the report when docCode is non-empty. It passes the
        // signed-in user's code, not currentUserCode, and the departments list, which loadData
        // makes non-null.
        switch (view.getId()) {
            case R.id.tv_right:
                // 跳转到考勤月报
                if (!TextUtils.isEmpty(docCode)) {
                    Intent intent = new Intent();
                    intent.putExtra("docCode", docCode);
                    intent.putExtra("is_personal", true);
                    intent.putExtra("userCode", UserUtils.getUserCode(this));
                    if (departments != null) {
                        intent.putExtra("department_list", departments);
                    }
                    intent.setClass(this, ClockInStatisticMonthActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.iv_close:
                finish();
                break;
        }
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectDataMap, boolean isDraft) {
        // 该界面无选择区
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {
        // 该界面无表单区
    }

    /**
     * 读取启动参数、重置数据并绑定控件。
     */
    @Override
    public void loadData() {
        // 清空数据
        docCode = "";
        // Every field is reset here, so reading the extras again after a new intent starts from a
        // clean state.
        currentUserCode = "";
        otherUserName = "";
        fromClockInFragment = getIntent().getBooleanExtra("is_from_clock_in_fragment", false);
        isOther = getIntent().getBooleanExtra("is_other", false);
        // Another user's code and name come only from the intent; otherwise the signed-in user's
        // code is used.
        if (isOther) {
            currentUserCode = getIntent().getStringExtra("userCode");
            otherUserName = getIntent().getStringExtra("userName");
        } else {
            currentUserCode = UserUtils.getUserCode(this);
        }
        loadingFlag = false;
        rulesLoaded = false;
        settingsLoaded = false;
        departments = new ArrayList<>();
        ruleList = new ArrayList<>();
        settingBean = null;
        ruleBean = null;
        clockOutRule = null;
        clockInRecords = new ArrayList<>();
        groupedRecords = new ArrayList<>();
        clockOutRecords = new ArrayList<>();
        overtimeRecords = new ArrayList<>();

        // 绑定控件
        ((ImageView)findViewById(R.id.iv_close)).setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.iv_close)).setOnClickListener(this);
        // The view with id tv_back is used as the title text, not as a back button.
        tvTitleDate = findViewById(R.id.tv_back);
        ((TextView)findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.tv_right)).setText("月报");
        ((TextView)findViewById(R.id.tv_right)).setOnClickListener(this);
        tvSubTitle = findViewById(R.id.tv_sub_title);
        tvMonthTitle = findViewById(R.id.tv_month_title);
        tvRightHeader = findViewById(R.id.tv_right_header);
        scrollView = findViewById(R.id.scroll_view);
        tvTitle = findViewById(R.id.tv_title);
        calendarView = findViewById(R.id.calendar_view);
        calendarView.setWeekStarWithMon();
        // The title shows the calendar's current year and month, taken before initView scrolls to
        // any passed-in date.
        tvTitleDate.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");
        // The monthly-report button ends up visible only when the user views their own records and
        // arrived from the clock-in fragment; in every other case it is hidden.
        if (isOther) {
            // 他人：右侧不展示月报按钮
            ((TextView)findViewById(R.id.tv_right)).setVisibility(View.GONE);
            if (!TextUtils.isEmpty(otherUserName)) {
                tvTitleDate.setText(otherUserName + "的打卡明细");
            }
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");
        } else {
            if (!fromClockInFragment) {
                // 不是从打卡首页进入时隐藏右侧月报按钮
                ((TextView)findViewById(R.id.tv_right)).setVisibility(View.GONE);
            } else {
                ((TextView)findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
            }
            tvSubTitle.setVisibility(View.GONE);
        }

        // Both calendar listeners are built with this activity and react to month changes and day
        // selection.
        calendarView.setOnMonthChangeListener(new RecordMonthChangeListener(this));
        calendarView.setOnCalendarSelectListener(new RecordDateSelectListener(this));

        // 上下班打卡列表
        recyclerViewClockIn = findViewById(R.id.recycler_view_clock_in);
        // Nested scrolling is off so the list does not scroll by itself inside the enclosing
        // scroll view; the same is done for the other two lists.
        recyclerViewClockIn.setNestedScrollingEnabled(false);
        recyclerViewClockIn.setLayoutManager(new LinearLayoutManager(this));
        clockInAdapter = new ClockInRecordListAdapterNew(this);
        clockInAdapter.setListClick(new ClockInItemClickListener(this));
        recyclerViewClockIn.setAdapter(clockInAdapter);

        // 加班列表
        overtimeLayout = findViewById(R.id.layout_overtime);
        recyclerViewOvertime = findViewById(R.id.recycler_view_overtime);
        recyclerViewOvertime.setNestedScrollingEnabled(false);
        recyclerViewOvertime.setLayoutManager(new LinearLayoutManager(this));
        overtimeAdapter = new ClockInOutRecordListAdapter(this);
        overtimeAdapter.setListClick(new OvertimeItemClickListener(this));
        recyclerViewOvertime.setAdapter(overtimeAdapter);

        // 外勤列表
        clockOutLayout = findViewById(R.id.layout_clock_out);
        recyclerViewClockOut = findViewById(R.id.recycler_view_clock_out);
        recyclerViewClockOut.setNestedScrollingEnabled(false);
        recyclerViewClockOut.setLayoutManager(new LinearLayoutManager(this));
        clockOutAdapter = new ClockInOutRecordListAdapter(this);
        clockOutAdapter.setListClick(new ClockOutItemClickListener(this));
        recyclerViewClockOut.setAdapter(clockOutAdapter);
    }

    /**
     * 请求打卡设置与规则，并把日历定位到选中日期。
     */
    @Override
    public void initView() {
        // Starts the settings request and then the rules request. Both are asynchronous, so
        // neither result is available when this method returns.
        adjustDialogWidth();
        initTipPopup();

        // 默认选中今天；如外部传入 date 则按传入日期
        int year = calendarView.getCurYear();
        int month = calendarView.getCurMonth();
        int day = calendarView.getCurDay();
        String selectDate = getIntent().getStringExtra("date");
        // A date extra is used only if it splits on hyphens into exactly three parts. Each part
        // that is empty or not a number keeps today's value, so a non-numeric month part leaves
        // the current month while still using the given year and day.
        if (!TextUtils.isEmpty(selectDate) && selectDate.contains("-")) {
            String[] split = selectDate.split("-");
            if (split != null && split.length == 3) {
                if (!TextUtils.isEmpty(split[0])) {
                    try {
                        year = Integer.valueOf(split[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(split[1])) {
                    try {
                        month = Integer.valueOf(split[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(split[2])) {
                    try {
                        day = Integer.valueOf(split[2]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        calendarView.scrollToCalendar(year, month, day);
        // currentDate follows the values passed to the calendar, including any part taken from the
        // intent.
        currentDate = year + "-" + month + "-" + day;
    }

    // --------------------------------------------------------------------- 记录图片地址获取 ---------------------------------------------------------------------

    /** 获取上下班打卡记录的图片地址。 */
    private void initStatusBar() {
        // 上下班打卡（type=1）
        clockInPhotoDone = 0;
        clockInPhotoTotal = 0;
        if (clockInPhotoUrls == null) clockInPhotoUrls = new HashMap<>();
        clockInPhotoUrls.clear();
        if (clockInRecords != null && clockInRecords.size() > 0) {
            for (ClockInRecordBean bean : clockInRecords) {
                if (bean != null && !TextUtils.isEmpty(bean.getPhotoPath())) {
                    clockInPhotoTotal++;
                }
            }
            // A second pass sends one request per photo, with type 1 so the result is filed under
            // the clock-in list.
            for (ClockInRecordBean bean : clockInRecords) {
                if (bean == null) continue;
                String photoPath = bean.getPhotoPath();
                if (TextUtils.isEmpty(photoPath)) continue;
                uploadPhoto(photoPath, 1);
            }
        }
    }

    /** 把 clockInRecords 中的图片地址回填后刷新上下班列表。 */
    final void applyClockInPhotoUrls() {
        // With no URLs collected, the method returns before touching the adapter, so the list
        // keeps whatever refreshClockInList last set.
        if (clockInPhotoUrls == null || clockInPhotoUrls.size() <= 0) return;
        if (clockInRecords != null && clockInRecords.size() > 0) {
            for (ClockInRecordBean bean : clockInRecords) {
                if (bean == null) continue;
                String photoPath = bean.getPhotoPath();
                if (!TextUtils.isEmpty(photoPath)) {
                    if (clockInPhotoUrls.containsKey(photoPath)) {
                        bean.setPhotoUrl(clockInPhotoUrls.get(photoPath));
                    }
                }
            }
        }
        if (clockInAdapter != null) {
            clockInAdapter.setRecords(clockInRecords);
        }
    }

    /** 规则和设置都加载完成后，获取上下班记录的图片地址并刷新列表。 */
    final void refreshClockInList() {
        // Both the rules and the settings responses must have arrived first, because each of their
        // handlers may be the one that calls this method.
        if (!rulesLoaded || !settingsLoaded) return;
        if (groupedRecords == null) groupedRecords = new ArrayList<>();
        groupedRecords.clear();
        if (clockInRecords != null && clockInRecords.size() > 0) {
            // The adapter is filled right away, before any photo URL is known;
            // applyClockInPhotoUrls refreshes it again once URLs have been collected.
            initStatusBar();
        }
        // 刷新上下班列表
        if (clockInAdapter != null) {
            clockInAdapter.setRecords(clockInRecords);
        }
    }

    /** 获取外勤记录的图片地址。 */
    final void uploadClockOutPhotos() {
        clockOutPhotoDone = 0;
        clockOutPhotoTotal = 0;
        if (clockOutPhotoUrls == null) clockOutPhotoUrls = new HashMap<>();
        clockOutPhotoUrls.clear();
        // The reset runs before this empty check, so an empty day still clears the counts and URLs
        // left from the previous day.
        if (clockOutRecords == null || clockOutRecords.size() <= 0) return;
        for (ClockInRecordBean bean : clockOutRecords) {
            if (bean != null && !TextUtils.isEmpty(bean.getPhotoPath())) {
                clockOutPhotoTotal++;
            }
        }
        for (ClockInRecordBean bean : clockOutRecords) {
            if (bean == null) continue;
            String photoPath = bean.getPhotoPath();
            if (TextUtils.isEmpty(photoPath)) continue;
            uploadPhoto(photoPath, 3);
        }
    }

    /**
     * Sets each field record's photo URL from the collected map by its photoPath, then refreshes
     * the field adapter. It does nothing if the map or the list is empty.
     */
    final void applyClockOutPhotoUrls() {
        if (clockOutPhotoUrls == null || clockOutPhotoUrls.size() <= 0) return;
        if (clockOutRecords == null || clockOutRecords.size() <= 0) return;
        for (ClockInRecordBean bean : clockOutRecords) {
            if (bean == null) continue;
            String photoPath = bean.getPhotoPath();
            if (!TextUtils.isEmpty(photoPath)
                    && clockOutPhotoUrls.containsKey(photoPath)) {
                bean.setPhotoUrl(clockOutPhotoUrls.get(photoPath));
            }
        }
        if (clockOutAdapter != null) {
            clockOutAdapter.setRecords(clockOutRecords);
        }
    }

    /** 获取加班记录的图片地址。 */
    final void uploadOvertimePhotos() {
        // Same steps as uploadClockOutPhotos, but for overtime records and with type 2.
        overtimePhotoDone = 0;
        overtimePhotoTotal = 0;
        if (overtimePhotoUrls == null) overtimePhotoUrls = new HashMap<>();
        overtimePhotoUrls.clear();
        if (overtimeRecords == null || overtimeRecords.size() <= 0) return;
        for (ClockInRecordBean bean : overtimeRecords) {
            if (bean != null && !TextUtils.isEmpty(bean.getPhotoPath())) {
                overtimePhotoTotal++;
            }
        }
        for (ClockInRecordBean bean : overtimeRecords) {
            if (bean == null) continue;
            String photoPath = bean.getPhotoPath();
            if (TextUtils.isEmpty(photoPath)) continue;
            uploadPhoto(photoPath, 2);
        }
    }

    /**
     * Sets each overtime record's photo URL from the collected map by its photoPath, then
     * refreshes the overtime adapter. It does nothing if the map or the list is empty.
     */
    final void applyOvertimePhotoUrls() {
        if (overtimePhotoUrls == null || overtimePhotoUrls.size() <= 0) return;
        if (overtimeRecords == null || overtimeRecords.size() <= 0) return;
        for (ClockInRecordBean bean : overtimeRecords) {
            if (bean == null) continue;
            String photoPath = bean.getPhotoPath();
            if (!TextUtils.isEmpty(photoPath)
                    && overtimePhotoUrls.containsKey(photoPath)) {
                bean.setPhotoUrl(overtimePhotoUrls.get(photoPath));
            }
        }
        if (overtimeAdapter != null) {
            overtimeAdapter.setRecords(overtimeRecords);
        }
    }

    /**
     * 按图片 unid 请求其访问地址，结果由 PhotoUploadSubscriber 按 type 回填
     * （1=上下班，2=加班，3=外勤）。
     */
    private void uploadPhoto(String val, int type) {
        // For a path such as "a;b;c", firstPart is "a" and secondPart is "b". A path without ";"
        // keeps itself as firstPart, with an empty secondPart. The limit of -1 keeps an empty
        // second part, so "a;" gives secondPart "".
        String firstPart = val;
        String secondPart = "";
        if (val.contains(";")) {
            firstPart = val.split(";")[0];
            secondPart = val.split(";", -1)[1];
        }
        String unid = val;
        // The unid is shortened only when the path holds two or more semicolons; the inner indexOf
        // starts the search at the first ";" itself, so "a;b;c" gives unid "a", while "a;b" is
        // sent whole.
        if (StringUtils.countMatches(val, ";") > 1) {
            try {
                unid = val.substring(0, val.indexOf(";", val.indexOf(";")));
            } catch (Exception e) {
                e.printStackTrace();
                unid = val;
            }
        }

        // The Done counter is raised when the request is sent, not when its response arrives.
        if (type == 1) {
            clockInPhotoDone++;
        } else if (type == 2) {
            overtimePhotoDone++;
        } else if (type == 3) {
            clockOutPhotoDone++;
        }

        // The body is sent as a JSON string, with the unid as its only value that changes from one
        // call to the next.
        JsonObject postData = new JsonObject();
        postData.addProperty("controltype", "9");
        postData.addProperty("fieldid", "0");
        postData.addProperty("formid", "0");
        postData.addProperty("unid", unid);

        // The subscriber receives the split parts, the list type and the full path, so it can
        // match the response back to the path that was requested.
        ApiClient.getApi().getAttachmentList(postData.toString())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PhotoUploadSubscriber(this, firstPart, secondPart, type, val));
    }

    // --------------------------------------------------------------------- 拉取某一天的记录列表 ---------------------------------------------------------------------

    /**
     * 按日期拉取当前用户当天的打卡记录。
     */
    final void loadDayRecords(String date) {
        // Returns without a request or a progress message when the date or the viewed user's code
        // is empty. The message shown below is not dismissed in this method.
        if (TextUtils.isEmpty(date)) return;
        String userCode = currentUserCode;
        if (TextUtils.isEmpty(userCode)) return;
        showMessageNoDismiss("正在加载，请稍后...");
        ApiClient.getApi().get180251List(date, userCode)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DayRecordsSubscriber(this));

    }

    // --------------------------------------------------------------------- 日历标记 ---------------------------------------------------------------------

    void markCalendarScheme(List<StatisticMonthStateBean> statisticMonthList) {

        // Builds one calendar mark for each entry whose check date parses into a non-zero year,
        // month and day; entries that fail those checks are skipped.
        List<StatisticMonthStateBean> statisticMonthBeans = statisticMonthList;
        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        if (statisticMonthBeans != null && statisticMonthBeans.size() > 0) {
            for (StatisticMonthStateBean bean : statisticMonthBeans) {
                if (bean == null) continue;
                String checkDate = bean.getCheckDate();
                if (TextUtils.isEmpty(checkDate)) continue;
                // Keeps only the leading year-month-day part; a value with a time after the date
                // is cut at the space before the time, and then to its first ten characters.
                if (checkDate.contains(" ")) checkDate = checkDate.substring(0, checkDate.indexOf(" "));
                if (checkDate.length() > 10) checkDate = checkDate.substring(0, 10);
                int year = 0;
                int month = 0;
                int day = 0;
                // A date with no hyphen leaves all three values at 0 and is skipped by the zero
                // check below; an empty part between hyphens skips the entry at once.
                if (checkDate.contains("-")) {
                    String[] split = checkDate.split("-");
                    if (split.length > 0) {
                        if (TextUtils.isEmpty(split[0])) {
                            continue;
                        }
                        year = Integer.valueOf(split[0]);
                    }
                    if (split.length > 1) {
                        if (TextUtils.isEmpty(split[1])) {
                            continue;
                        }
                        month = Integer.valueOf(split[1]);
                    }
                    if (split.length > 2) {
                        if (TextUtils.isEmpty(split[2])) {
                            continue;
                        }
                        day = Integer.valueOf(split[2]);
                    }
                }
                if (year == 0 || month == 0 || day == 0) continue;

                int checkStatus = bean.getCheckStatus();

                // 默认背景色，checkStatus 为 1 时使用请假色
                int colorBg = getResources().getColor(R.color.text_remark);
                if (checkStatus == 1) {
                    colorBg = getResources().getColor(R.color.colorLeave);
                }
                // Every mark gets the same text; only the background colour depends on
                // checkStatus.
                String title = "假";

                // The map key is the built Calendar's string form, so a later entry with a
                // matching key replaces the earlier one in the HashMap.
                map.put(buildSchemeDate(year, month, day, colorBg, title).toString(), buildSchemeDate(year, month, day, colorBg, title));
            }

        }
        // 使用自定义标记
        calendarView.setSchemeDate(map);
    }

    /**
     * Creates a calendar day set to the given year, month and day, carrying the mark colour and
     * text.
     */
    private com.haibin.calendarview.Calendar buildSchemeDate(int year, int month, int day, int colorBg, String title) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        // 标记背景色和文字
        calendar.setSchemeColor(colorBg);
        calendar.setScheme(title);
        return calendar;
    }

    // --------------------------------------------------------------------- activity 间通信 ---------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 请求码 1 或 2 返回成功时，刷新当天记录
        if ((requestCode == 1) || (requestCode == 2)) {
            if (resultCode == Activity.RESULT_OK) {
                loadDayRecords(currentDate);
            }
        }
    }

    private void initTipPopup() {
        // The rules request; its result goes to RulesSubscriber.
        ApiClient.getApi().getAttendance180210()
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RulesSubscriber(this));

    }

    private void adjustDialogWidth() {

        // The settings request; its result goes to SettingsSubscriber.
        ApiClient.getApi().get180210List()
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SettingsSubscriber(this));

    }


    /**
     * 按 unid、docCode 和当前用户编码拉取记录详情。
     */
    final void loadRecordDetail(String unid) {
        // Sends the unid together with the current docCode, which may still be empty, and the
        // viewed user's code rather than always the signed-in user's.
        ApiClient.getApi().getUserReportStatus(unid, docCode, currentUserCode)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RecordDetailSubscriber(this));

    }

}
