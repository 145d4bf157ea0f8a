/*
 * Shows a month's attendance summary, either for one user or for a whole group, depending on the
 * is_personal extra. loadData reads the intent and binds every view, initView requests the current
 * month, and tapping a month in CalendarViewGAC calls onDateSelected, which requests that month;
 * both requests go through loadStatistic, whose result reaches MonthStatisticObserver on the main
 * thread. showStatistic turns one StatisticMonthBean into a half-ring pie chart, the commute and
 * overtime counters, and a grid of leave and outing items. The counter tiles, the report link and
 * the grid items open ClockInCommuteDetailActivity with the shared selectedDate, docCode,
 * userCode, isPersonal and department list, plus a numeric type and a filter tag.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.CalendarDay;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInStatisticBean;
import com.yc.onbus.erp.bean.clockInBean.DepartmentBean;
import com.yc.onbus.erp.bean.clockInBean.StatisticMonthBean;
import com.yc.onbus.erp.ui.adapter.ClockInStatisticRestListAdapter;
import com.yc.onbus.erp.ui.custom.HorizontalMonthView.CalendarViewGAC;
import com.yc.onbus.erp.ui.custom.HorizontalMonthView.DayView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the month strip's date listener, so a tap on a month goes straight to
 * onDateSelected. Views registered with setOnClickListener(this) all land in the one onClick
 * switch.
 */
public class ClockInStatisticMonthActivity extends BaseActivity implements CalendarViewGAC.OnDateSelectedListener {

    /**
     * Commute tiles; each one that onClick handles opens the detail screen with type 21 and its
     * own filter tag.
     */
    private LinearLayout llLate;
    private LinearLayout llLeaveEarly;
    private LinearLayout llAbsent;
    private LinearLayout llMissCheck;
    private LinearLayout llAbnormalLocation;
    private LinearLayout llFullAttendance;
    /**
     * Number labels written by showStatistic. tvAbsentNum is fed from getMinerNum and
     * tvFieldWorkNum from getFieldPersonnelNum.
     */
    private TextView tvLateNum;
    private TextView tvLeaveEarlyNum;
    private TextView tvAbsentNum;
    private TextView tvMissCheckNum;
    private TextView tvAbnormalLocationNum;
    private TextView tvFieldWorkNum;
    /**
     * Overtime tiles; onClick opens the detail screen with type 22 and a workday, rest-day or
     * holiday filter tag.
     */
    private LinearLayout llWorkdayOvertime;
    private LinearLayout llRestdayOvertime;
    private LinearLayout llHolidayOvertime;
    /**
     * Overtime numbers: showStatistic writes minutes in personal mode and head counts in group
     * mode.
     */
    private TextView tvWorkdayOvertime;
    private TextView tvRestdayOvertime;
    private TextView tvHolidayOvertime;
    /**
     * Its header text is set in loadData: "假勤统计·人" in group mode, "假勤统计" in personal mode.
     */
    private TextView tvLeaveTitle;

    /**
     * First day of the displayed month as yyyy-MM-01. It is sent as the date extra on every detail
     * launch, so it has to change together with each loadStatistic call.
     */
    String selectedDate;
    /**
     * Chooses the report endpoint, the units in the headers and pie legend, and how many grid
     * items fillStatisticList builds.
     */
    boolean isPersonal;
    /**
     * Needed by both report endpoints; loadStatistic does nothing while it is null or empty.
     */
    String docCode;
    /**
     * Set from the intent only in personal mode; otherwise it stays the empty string assigned in
     * loadData, and detail launches forward it either way.
     */
    String userCode;
    /**
     * Parcelable list taken from the intent and passed on to detail screens only when it is not
     * null.
     */
    ArrayList<DepartmentBean> departmentList;
    TextView tvTitle;
    private RecyclerView rvRestList;
    private ClockInStatisticRestListAdapter restListAdapter;

    /**
     * Backing list for restListAdapter. showStatistic replaces it with a new list before every
     * fill, so a repeated response never appends to the previous month's items.
     */
    List<ClockInStatisticBean> statisticList;
    private PieChart pieChart;
    private TextView tvShiftTitle;
    private TextView tvOvertimeTitle;

    /**
     * Configures the chart as a thin 180-degree ring with its legend drawn in the middle. It must
     * run after pieChart is bound and before fillPieChart supplies data.
     */
    private void initTipPopup() {
        pieChart.setBackgroundColor(Color.WHITE);

        // Slices are sized by their share of normal plus abnormal, so the ring still draws in
        // proportion whatever the raw counts are.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        // A hole radius of 90 percent leaves only the outer tenth of the radius as the visible
        // band.
        pieChart.setHoleRadius(90f);
        pieChart.setTransparentCircleRadius(90f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setMaxAngle(180f); // HALF CHART
        // MPAndroidChart measures angles clockwise from three o'clock, so starting at 180 draws
        // the half ring from the left edge over the top to the right edge.
        pieChart.setRotationAngle(180f);
        // Moves the center text up by 20 so it sits inside the upper half, where the ring is
        // drawn.
        pieChart.setCenterTextOffset(0, -20);
        // Plays a 1400 ms vertical reveal with ease-in-out.
        pieChart.animateY(1400, Easing.EaseInOutQuad);
        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        // The legend is drawn inside the chart, centered and pushed up by 40, so it fills the
        // empty middle of the half ring. It is the only place the normal and abnormal counts
        // appear.
        l.setDrawInside(true);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(-40f);

        // entry label styling
        l.setTextSize(12f);
        // Slice labels are drawn transparent, so only the legend shows the text built in
        // fillPieChart.
        pieChart.setEntryLabelColor(Color.TRANSPARENT);
        pieChart.setEntryLabelTextSize(12f);
    }

    /**
     * Requests one month's report. mothDate must be yyyy-MM with a zero-padded month; for March,
     * initView and onDateSelected both pass "<year>-03".
     */
    private void loadStatistic(String mothDate){
        // Without a document code neither endpoint can be called, so the request is skipped and
        // the views keep their previous values.
        if(TextUtils.isEmpty(docCode)){
            return;
        }
        Observable<JsonElement> observable;
        // Personal mode asks for one user's report, scoped by userCode; group mode asks for the
        // whole month by document code alone.
        if(isPersonal){
            observable = ApiClient.getApi().getUserReport(mothDate, docCode, userCode);
        }else{
            observable = ApiClient.getApi().getReportBymonth(mothDate, docCode);
        }
        // If getApi returns null, the method stops here and nothing is subscribed.
        if(observable == null){
            return;
        }
        // A failed request is resubscribed according to AutoReconnector(3, 3000). The network call
        // runs on the io scheduler and results are observed on the main thread, because
        // showStatistic writes to views.
        observable.retryWhen(new AutoReconnector(3, 3 * 1000)).subscribeOn
                (Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread())
                .subscribe(new MonthStatisticObserver(this));
    }
    @Override
    public void loadData() {
        // Clears the shared state before the intent is read, so userCode and selectedDate are
        // never null when passed as extras.
        docCode = "";
        userCode = "";
        selectedDate = "";
        // Defaults to group mode when the extra is missing.
        isPersonal = this.getIntent().getBooleanExtra("is_personal", false);
        if(isPersonal){
            userCode = this.getIntent().getStringExtra("userCode");
        }
        departmentList = this.getIntent().getParcelableArrayListExtra("department_list");

        // The close button is shown and routed to onClick, where it finishes the activity.
        ImageView ivClose = (ImageView) findViewById(R.id.btn_close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("月报");
        // The title first reads "月报" and is then replaced by the current year, formatted as yyyy年
        // with the default locale. The try block keeps the fallback title if formatting throws.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年");
        try {
            CalendarDay ca = CalendarDay.today();
            String calendar = format.format(ca.getDate());
            if(!TextUtils.isEmpty(calendar)){
                tvTitle.setText(calendar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setVisibility(View.GONE);
        tvShiftTitle = (TextView) findViewById(R.id.tv_shift_title);
        tvOvertimeTitle = (TextView) findViewById(R.id.tv_overtime_title);
        tvLeaveTitle = (TextView) findViewById(R.id.tv_leave_title);
        // Group counts are of people (人); personal counts are of occurrences (次), and personal
        // overtime is in minutes.
        if(!isPersonal){
            tvShiftTitle.setText("上下班统计·人");
            tvOvertimeTitle.setText("加班统计·人");
            tvLeaveTitle.setText("假勤统计·人");
        }else{
            tvShiftTitle.setText("上下班统计·次");
            tvOvertimeTitle.setText("加班统计·分钟");
            tvLeaveTitle.setText("假勤统计");
        }

        // The report link opens the detail screen with type 21; see onClick for how its filter
        // depends on the mode.
        View tvReport = findViewById(R.id.tv_report);
        tvReport.setOnClickListener(this);

        llLate = (LinearLayout) findViewById(R.id.ll_late);
        llLate.setOnClickListener(this);
        llLeaveEarly = (LinearLayout) findViewById(R.id.ll_leave_early);
        llLeaveEarly.setOnClickListener(this);
        llAbsent = (LinearLayout) findViewById(R.id.ll_absent);
        llAbsent.setOnClickListener(this);
        llMissCheck = (LinearLayout) findViewById(R.id.ll_miss_check);
        llMissCheck.setOnClickListener(this);
        llAbnormalLocation = (LinearLayout) findViewById(R.id.ll_abnormal_location);
        llAbnormalLocation.setOnClickListener(this);

        llFullAttendance = (LinearLayout) findViewById(R.id.ll_full_attendance);
        llFullAttendance.setOnClickListener(this);

        tvLateNum = (TextView) findViewById(R.id.tv_late_num);
        tvLeaveEarlyNum = (TextView) findViewById(R.id.tv_leave_early_num);
        tvAbsentNum = (TextView) findViewById(R.id.tv_absent_num);
        tvMissCheckNum = (TextView) findViewById(R.id.tv_miss_check_num);
        tvAbnormalLocationNum = (TextView) findViewById(R.id.tv_abnormal_location_num);
        tvFieldWorkNum = (TextView) findViewById(R.id.tv_field_work_num);

        llWorkdayOvertime = (LinearLayout) findViewById(R.id.ll_workday_overtime);
        llWorkdayOvertime.setOnClickListener(this);
        llRestdayOvertime = (LinearLayout) findViewById(R.id.ll_restday_overtime);
        llRestdayOvertime.setOnClickListener(this);
        llHolidayOvertime = (LinearLayout) findViewById(R.id.ll_holiday_overtime);
        llHolidayOvertime.setOnClickListener(this);

        tvWorkdayOvertime = (TextView) findViewById(R.id.tv_workday_overtime_num);
        tvRestdayOvertime = (TextView) findViewById(R.id.tv_restday_overtime_num);
        tvHolidayOvertime = (TextView) findViewById(R.id.tv_holiday_overtime_num);

        // Month strip: a tapped month is reported to onDateSelected on this activity.
        CalendarViewGAC calendarViewGAC=(CalendarViewGAC) findViewById(R.id.calendarViewGAC);
        calendarViewGAC.setOnDateSelectedLintener(this);

        calendarViewGAC.setOnYearPageSelectListener(new CalendarViewGAC.OnYearPageSelectListener(){
            @Override
            public void onPageSelected(DayView dayView) {
                CalendarDay date = dayView.getDate();
                int year = date.getYear();
            }
        });
        // Marks the first day of the current month as selected in the strip, passing
        // Calendar.MONTH unchanged to CalendarDay.from.
        CalendarDay calendarDayvalue=CalendarDay.from(Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH),
                1);
        calendarViewGAC.setSelectDate(new DayView(this, calendarDayvalue.getCalendar(), 0, null));

        rvRestList = (RecyclerView) findViewById(R.id.rv_rest_list);
        // Three columns, so the 12 personal items fill four rows and the 16 group items fill six
        // rows, the last one holding a single item.
        rvRestList.setLayoutManager(new GridLayoutManager(this, 3));
        restListAdapter = new ClockInStatisticRestListAdapter(this);
        // Grid taps are mapped to a detail type by position, so the position meanings depend on
        // the order fillStatisticList adds items in.
        restListAdapter.setListClick(new ClockInStatisticRestListAdapter.ListClick() {
            @Override
            public void clickPosition(int position, ClockInStatisticBean bean) {
                // Position 0 (打卡补卡) and position 11 (其他) both open type 11 with a fixed filter
                // tag; every other position uses position plus one.
                switch (position){
                    case 0:
                        Intent intent = new Intent();
                        intent.setClass(ClockInStatisticMonthActivity.this, ClockInCommuteDetailActivity.class);
                        intent.putExtra("report_tag", 2);
                        intent.putExtra("date", selectedDate);
                        intent.putExtra("type", 11);
                        intent.putExtra("filter_action_tag", "打卡补卡");
                        intent.putExtra("is_personal", isPersonal);
                        intent.putExtra("userCode", userCode);
                        intent.putExtra("docCode", docCode);
                        // The department list is attached only when the intent carried one.
                        if(departmentList != null){
                            intent.putExtra("department_list", departmentList);
                        }
                        startActivity(intent);
                        break;

                    case 11:
                        intent = new Intent();
                        intent.setClass(ClockInStatisticMonthActivity.this, ClockInCommuteDetailActivity.class);
                        intent.putExtra("report_tag", 2);
                        intent.putExtra("date", selectedDate);
                        intent.putExtra("type", 11);
                        intent.putExtra("filter_action_tag", "其他");
                        intent.putExtra("is_personal", isPersonal);
                        intent.putExtra("userCode", userCode);
                        intent.putExtra("docCode", docCode);
                        if(departmentList != null){
                            intent.putExtra("department_list", departmentList);
                        }
                        startActivity(intent);
                        break;

                    // The type is position + 1 and the filter tag is the item's own name. For
                    // example, position 4 holds 年假 and opens type 5 filtered by "年假"; group-only
                    // positions 12 to 15 give types 13 to 16.
                    default:
                        intent = new Intent();
                        intent.setClass(ClockInStatisticMonthActivity.this, ClockInCommuteDetailActivity.class);
                        intent.putExtra("report_tag", 2);
                        intent.putExtra("date", selectedDate);
                        intent.putExtra("type", position + 1);
                        intent.putExtra("filter_action_tag", bean.getName());
                        intent.putExtra("is_personal", isPersonal);
                        intent.putExtra("userCode", userCode);
                        intent.putExtra("docCode", docCode);
                        if(departmentList != null){
                            intent.putExtra("department_list", departmentList);
                        }
                        startActivity(intent);
                        break;
                }
            }
        });
        rvRestList.setAdapter(restListAdapter);

        // The chart has to be bound before initTipPopup, which dereferences it immediately.
        pieChart = (PieChart) findViewById(R.id.chart1);
        initTipPopup();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_statistic_month;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch then covers this screen's own ids.
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_close:
                finish();
                break;

            // Opens the month's commute detail with type 21.
            case R.id.tv_report:
                Intent intent = new Intent();
                intent.setClass(ClockInStatisticMonthActivity.this, ClockInCommuteDetailActivity.class);
                intent.putExtra("report_tag", 2);
                intent.putExtra("date", selectedDate);
                intent.putExtra("type", 21);
                // In personal mode it is pre-filtered to late arrivals (迟到); in group mode no
                // filter tag is sent.
                if(isPersonal){
                    intent.putExtra("filter_action_tag", "迟到");
                }
                intent.putExtra("is_personal", isPersonal);
                intent.putExtra("userCode", userCode);
                intent.putExtra("docCode", docCode);
                if(departmentList != null){
                    intent.putExtra("department_list", departmentList);
                }
                startActivity(intent);
                break;

            // Each commute tile sends type 21 and its own Chinese filter tag: 迟到, 早退, 旷工, 缺卡 or
            // 地点异常.
            case R.id.ll_late:
                intent = new Intent();
                intent.setClass(ClockInStatisticMonthActivity.this, ClockInCommuteDetailActivity.class);
                intent.putExtra("report_tag", 2);
                intent.putExtra("date", selectedDate);
                intent.putExtra("type", 21);
                intent.putExtra("filter_action_tag", "迟到");
                intent.putExtra("is_personal", isPersonal);
                intent.putExtra("userCode", userCode);
                intent.putExtra("docCode", docCode);
                if(departmentList != null){
                    intent.putExtra("department_list", departmentList);
                }
                startActivity(intent);
                break;

            case R.id.ll_leave_early:
                intent = new Intent();
                intent.setClass(ClockInStatisticMonthActivity.this, ClockInCommuteDetailActivity.class);
                intent.putExtra("report_tag", 2);
                intent.putExtra("date", selectedDate);
                intent.putExtra("type", 21);
                intent.putExtra("filter_action_tag", "早退");
                intent.putExtra("is_personal", isPersonal);
                intent.putExtra("userCode", userCode);
                intent.putExtra("docCode", docCode);
                if(departmentList != null){
                    intent.putExtra("department_list", departmentList);
                }
                startActivity(intent);
                break;

            case R.id.ll_absent:
                intent = new Intent();
                intent.setClass(ClockInStatisticMonthActivity.this, ClockInCommuteDetailActivity.class);
                intent.putExtra("report_tag", 2);
                intent.putExtra("date", selectedDate);
                intent.putExtra("type", 21);
                intent.putExtra("filter_action_tag", "旷工");
                intent.putExtra("is_personal", isPersonal);
                intent.putExtra("userCode", userCode);
                intent.putExtra("docCode", docCode);
                if(departmentList != null){
                    intent.putExtra("department_list", departmentList);
                }
                startActivity(intent);
                break;

            case R.id.ll_miss_check:
                intent = new Intent();
                intent.setClass(ClockInStatisticMonthActivity.this, ClockInCommuteDetailActivity.class);
                intent.putExtra("report_tag", 2);
                intent.putExtra("date", selectedDate);
                intent.putExtra("type", 21);
                intent.putExtra("filter_action_tag", "缺卡");
                intent.putExtra("is_personal", isPersonal);
                intent.putExtra("userCode", userCode);
                intent.putExtra("docCode", docCode);
                if(departmentList != null){
                    intent.putExtra("department_list", departmentList);
                }
                startActivity(intent);
                break;

            case R.id.ll_abnormal_location:
                intent = new Intent();
                intent.setClass(ClockInStatisticMonthActivity.this, ClockInCommuteDetailActivity.class);
                intent.putExtra("report_tag", 2);
                intent.putExtra("date", selectedDate);
                intent.putExtra("type", 21);
                intent.putExtra("filter_action_tag", "地点异常");
                intent.putExtra("is_personal", isPersonal);
                intent.putExtra("userCode", userCode);
                intent.putExtra("docCode", docCode);
                if(departmentList != null){
                    intent.putExtra("department_list", departmentList);
                }
                startActivity(intent);
                break;

            // Overtime tiles send type 22 with a workday, holiday or rest-day filter tag.
            case R.id.ll_workday_overtime:
                intent = new Intent();
                intent.setClass(ClockInStatisticMonthActivity.this, ClockInCommuteDetailActivity.class);
                intent.putExtra("report_tag", 2);
                intent.putExtra("date", selectedDate);
                intent.putExtra("type", 22);
                intent.putExtra("filter_action_tag", "工作日加班");
                intent.putExtra("is_personal", isPersonal);
                intent.putExtra("userCode", userCode);
                intent.putExtra("docCode", docCode);
                if(departmentList != null){
                    intent.putExtra("department_list", departmentList);
                }
                startActivity(intent);
                break;

            case R.id.ll_holiday_overtime:
                intent = new Intent();
                intent.setClass(ClockInStatisticMonthActivity.this, ClockInCommuteDetailActivity.class);
                intent.putExtra("report_tag", 2);
                intent.putExtra("date", selectedDate);
                intent.putExtra("type", 22);
                intent.putExtra("filter_action_tag", "节假日加班");
                intent.putExtra("is_personal", isPersonal);
                intent.putExtra("userCode", userCode);
                intent.putExtra("docCode", docCode);
                if(departmentList != null){
                    intent.putExtra("department_list", departmentList);
                }
                startActivity(intent);
                break;

            case R.id.ll_restday_overtime:
                intent = new Intent();
                intent.setClass(ClockInStatisticMonthActivity.this, ClockInCommuteDetailActivity.class);
                intent.putExtra("report_tag", 2);
                intent.putExtra("date", selectedDate);
                intent.putExtra("type", 22);
                intent.putExtra("filter_action_tag", "休息日加班");
                intent.putExtra("is_personal", isPersonal);
                intent.putExtra("userCode", userCode);
                intent.putExtra("docCode", docCode);
                if(departmentList != null) {
                    intent.putExtra("department_list", departmentList);
                }
                startActivity(intent);
                break;

        }
    }

    /**
     * Left empty: this screen fills none of the base class's select data.
     */
    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectMap, boolean isMore) {

    }

    /**
     * Left empty: this screen fills no form data from the base class.
     */
    @Override
    protected void fillFormData(JsonObject data) {

    }

    @Override
    public void initView() {

        // Reads the document code that every report request needs. If it is missing, the
        // loadStatistic call below returns without a request.
        docCode = getIntent().getStringExtra("docCode");
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added: index 2 becomes "3" and is then padded to
        // "03".
        String month = "" + (cal.get(Calendar.MONTH) + 1);
        // Pads single-digit months so the request has a fixed yyyy-MM shape.
        if(!TextUtils.isEmpty(month) && month.length() == 1){
            month = "0" + month;
        }
        // Requests the current month, then points selectedDate at its first day for the detail
        // launches.
        loadStatistic(cal.get(Calendar.YEAR) + "-" + month);
        selectedDate = cal.get(Calendar.YEAR) + "-" + month + "-01";
    }

    /**
     * Builds the leave and outing grid. The add order fixes each item's position, and the grid
     * click handler turns positions into detail types.
     */
    private void fillStatisticList(StatisticMonthBean item){
        // Counts are turned into strings by concatenation, so each getter's value is shown as-is.
        ClockInStatisticBean bean = new ClockInStatisticBean();
        bean.setCount("" + item.getPunchMakeUp());
        bean.setName("打卡补卡");
        ClockInStatisticBean bean2 = new ClockInStatisticBean();
        bean2.setCount("" + item.getFieldPersonnelNum());
        bean2.setName("外勤");
        ClockInStatisticBean bean3 = new ClockInStatisticBean();
        bean3.setCount("" + item.getGOoutNum());
        bean3.setName("外出");
        ClockInStatisticBean bean4 = new ClockInStatisticBean();
        bean4.setCount("" + item.getEvectionNum());
        bean4.setName("出差");
        ClockInStatisticBean bean5 = new ClockInStatisticBean();
        bean5.setCount("" + item.getAnnualLeaveNum());
        bean5.setName("年假");
        ClockInStatisticBean bean6 = new ClockInStatisticBean();
        bean6.setCount("" + item.getCompassionateLeaveNum());
        bean6.setName("事假");
        ClockInStatisticBean bean7 = new ClockInStatisticBean();
        bean7.setCount("" + item.getSickLeaveNum());
        bean7.setName("病假");
        ClockInStatisticBean bean8 = new ClockInStatisticBean();
        bean8.setCount("" + item.getCompensatoryLeaveNum());
        bean8.setName("调休假");
        ClockInStatisticBean bean9 = new ClockInStatisticBean();
        bean9.setCount("" + item.getMarriageLeaveNum());
        bean9.setName("婚假");
        ClockInStatisticBean bean10 = new ClockInStatisticBean();
        bean10.setCount("" + item.getMaternityLeaveNum());
        bean10.setName("产假");
        ClockInStatisticBean bean11 = new ClockInStatisticBean();
        bean11.setCount("" + item.getPaternityLeaveNum());
        bean11.setName("陪产假");
        ClockInStatisticBean bean12 = new ClockInStatisticBean();
        bean12.setCount("" + item.getOtherLeaveNum());
        bean12.setName("其他");

        // The 12 items shared by both modes always take positions 0 to 11, ending with 其他 at 11,
        // which the click handler treats specially.
        statisticList.add(bean);
        statisticList.add(bean2);
        statisticList.add(bean3);
        statisticList.add(bean4);
        statisticList.add(bean5);
        statisticList.add(bean6);
        statisticList.add(bean7);
        statisticList.add(bean8);
        statisticList.add(bean9);
        statisticList.add(bean10);
        statisticList.add(bean11);
        statisticList.add(bean12);

        // Group mode adds four more items at positions 12 to 15 (工伤假, 丧假, 护理假, 调休), making 16 in
        // all.
        if(!isPersonal){
            ClockInStatisticBean bean13 = new ClockInStatisticBean();
            bean13.setCount("" + item.getIndustrialInjuryLeaveNum());
            bean13.setName("工伤假");
            ClockInStatisticBean bean14 = new ClockInStatisticBean();
            bean14.setCount("" + item.getFuneralLeaveNum());
            bean14.setName("丧假");
            ClockInStatisticBean bean15 = new ClockInStatisticBean();
            bean15.setCount("" + item.getNursingLeaveNum());
            bean15.setName("护理假");
            ClockInStatisticBean bean16 = new ClockInStatisticBean();
            bean16.setCount("" + item.getCompensatoryNum());
            bean16.setName("调休");
            statisticList.add(bean13);
            statisticList.add(bean14);
            statisticList.add(bean15);
            statisticList.add(bean16);
        }
        // Gives the adapter the new list, so the grid reflects this response only.
        restListAdapter.setData(statisticList);
    }

    /**
     * Draws two slices: normal first and abnormal second. The legend text carries the raw numbers,
     * for example "正常20人" and "异常3人" for 20 and 3.
     */
    private void fillPieChart(int normal, int unnormal){
        ArrayList<PieEntry> list = new ArrayList<>();
        // Personal mode counts days (天); group mode counts people (人).
        if(isPersonal){
            list.add(new PieEntry(normal, "正常" + normal + "天"));
            list.add(new PieEntry(unnormal, "异常" + unnormal + "天"));
        }else{
            list.add(new PieEntry(normal, "正常" + normal + "人"));
            list.add(new PieEntry(unnormal, "异常" + unnormal + "人"));
        }
        PieDataSet dataSet = new PieDataSet(list, "");

        // A 3-unit gap separates the two slices, and 5 is the shift a highlighted slice would move
        // out by.
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // The two entries take the first two colours of ColorTemplate.MATERIAL_COLORS in order.
        dataSet.setColors(ColorTemplate.MATERIAL_COLORS);

        PieData data = new PieData(dataSet);
        // Percent values are formatted, but their text is transparent, matching the hidden entry
        // labels set in initTipPopup.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.TRANSPARENT);
        pieChart.setData(data);

        // Forces a redraw so the new data shows without waiting for another layout pass.
        pieChart.invalidate();
    }
    /**
     * Runs when a month is tapped in the strip. A null DayView is ignored and leaves the current
     * month and data in place.
     */
    @Override
    public void onDateSelected(DayView selectedDate) {
        if(selectedDate != null){

            // Marks the tapped view as selected before the request is made.
            selectedDate.select();
            CalendarDay current = selectedDate.getDate();
            int year = current.getYear();
            // Uses CalendarDay.getMonth directly and pads it to two digits, so month 9 becomes
            // "09".
            String month = "" + current.getMonth();
            if(!TextUtils.isEmpty(month) && month.length() == 1){
                month = "0" + month;
            }
            // Requests the tapped month, then sets selectedDate to its first day, yyyy-MM-01, for
            // later detail launches.
            loadStatistic(year + "-" + month);
            String date = "" + month;
            if(!TextUtils.isEmpty(date) && date.length() == 1){
                date = "0" + month;
            }
            this.selectedDate = year + "-" + date + "-01";
        }
    }
    /**
     * Fills the whole screen from one monthly report. It writes to views, so it has to run on the
     * main thread, which the observeOn in loadStatistic arranges.
     */
    void showStatistic(StatisticMonthBean bean){
        // The pie compares full attendance with abnormal attendance; its labels come from
        // fillPieChart.
        fillPieChart(bean.getFullAttendanceNum(), bean.getAbnormalNum());

        tvLateNum.setText("" + bean.getLateNum());
        tvLeaveEarlyNum.setText("" + bean.getLeaveEarlyNum());
        tvAbsentNum.setText("" + bean.getMinerNum());
        tvMissCheckNum.setText("" + bean.getMissCheckNum());
        tvAbnormalLocationNum.setText("" + bean.getAbnormalLocationNum());
        tvFieldWorkNum.setText("" + bean.getFieldPersonnelNum());

        // Personal reports show overtime in minutes; group reports show how many people worked
        // overtime.
        if(isPersonal){
            tvWorkdayOvertime.setText("" + bean.getWorkingOvertimeMinute());
            tvRestdayOvertime.setText("" + bean.getRestOvertimeMinute());
            tvHolidayOvertime.setText("" + bean.getHolidayOvertimeMinute());
        }else{
            tvWorkdayOvertime.setText("" + bean.getWorkingOvertimeNum());
            tvRestdayOvertime.setText("" + bean.getRestOvertimeNum());
            tvHolidayOvertime.setText("" + bean.getHolidayOvertimeNum());
        }
        // A fresh list is needed here: fillStatisticList only appends, and the field is null until
        // the first response arrives.
        statisticList = new ArrayList<>();
        fillStatisticList(bean);
    }
}
