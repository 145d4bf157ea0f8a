/*
 * Shows a filterable list of clock-in or outing records for one date, with department and status
 * filters in full-screen popups. loadData reads the report tag, date, doc code, department list
 * and view mode from the intent, and wires up the title, the list and the two filter tabs.
 * initView then decides how the date is shown and whether rows are highlighted, fills the
 * department names and filter labels, and preselects a filter. It then fires one of three
 * requests. Each request turns the selected filter labels and department names into
 * semicolon-joined codes and delivers the reply on the main thread to a callback object that
 * receives this activity.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInStatisticDetailBean;
import com.yc.onbus.erp.bean.clockInBean.DepartmentBean;
import com.yc.onbus.erp.ui.adapter.ClockInStatisticAdapter;
import com.yc.onbus.erp.ui.adapter.PWSimpleSelectListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ClockInCommuteDetailActivity extends BaseActivity {

    /********************** 控件 ********************/
    private TextView dateText;
    private ImageView headerIcon;
    FrameLayout contentFrame;
    private RelativeLayout departmentLayout;
    private RelativeLayout filterLayout;
    private ImageView departmentIconView;
    private TextView departmentTextView;
    private ImageView filterIconView;
    private TextView filterTextView;

    RecyclerView recyclerView;


    PopupWindow departmentPopup;
    PopupWindow filterPopup;


    /*********************** 数据 *********************/
    String date;
    /**
     * Sent as the user-code argument of every request; an empty string is sent when this is empty
     * or null.
     */
    String docCode;
    /**
     * Read from the intent only in the personal view and sent only by loadPersonalDetail;
     * otherwise it stays empty.
     */
    String userCode;
    /**
     * Chooses the title, date display, filter labels and which request runs. 3 is the
     * outing/punch-count view, 2 reads an attendance type, and 1 is the default when the intent
     * has none.
     */
    int reportTag;

    /**
     * Mirrors isPersonal; set in initView.
     */
    boolean isPersonalView;
    boolean isOtherDetailList;
    /**
     * True by default; it hides the department tab and, unless reportTag is 3, selects the
     * per-user request.
     */
    boolean isPersonal;
    /**
     * Department beans from the intent. This can be null when the extra is absent, which
     * fillDepartmentNames and joinDepartmentCodes both tolerate.
     */
    private ArrayList<DepartmentBean> departments;
    PWSimpleSelectListAdapter departmentAdapter;

    ClockInStatisticAdapter detailAdapter;
    List<ClockInStatisticDetailBean> detailList;

    /**
     * Optional filter label from the intent that replaces the default preselection.
     */
    String filterAction;
    PWSimpleSelectListAdapter filterAdapter;
    /**
     * Selected department names, not codes; joinDepartmentCodes maps them to codes when a request
     * is built.
     */
    List<String> selectedDepartments;
    List<String> departmentOptions;
    /**
     * Labels shown by the department adapter, one per non-null department bean.
     */
    List<String> departmentNames;

    /**
     * Selected filter labels exactly as displayed; they are converted to codes only when a request
     * is built.
     */
    List<String> selectedFilters;
    /**
     * Copy of the selection taken right after initView's preselection.
     */
    List<String> lastFilters;
    /**
     * Labels listed by the filter adapter, filled by fillFilterOptions according to reportTag and
     * attendanceType.
     */
    List<String> filterOptions;

    //考勤类型，决定筛选选项
    int attendanceType;

    /**
     * Loads one person's filtered records by sending the date, the doc code (or ""), userCode and
     * the joined filter codes. No department codes are sent. The reply goes to
     * CommuteDetailListCallback.
     */
    final void loadPersonalDetail() {

        String userDate = date;
        String userCodeStr = "";
        if (!TextUtils.isEmpty(docCode)) {
            userCodeStr = docCode;
        }
        String filters = joinFilterCodes();


        // The loading message is not dismissed here; it stays up after this method returns.
        showMessageNoDismiss("正在加载，请稍后...");
        // The call runs on the io scheduler and its result is observed on the main thread, so the
        // callback can touch views. Retrying is governed by AutoReconnector built with 3 and 1000.
        ApiClient.getApi().getFilterListByUser(userDate, userCodeStr, userCode, filters)
                .retryWhen(new AutoReconnector(3, 1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommuteDetailListCallback(this));
    }


    /**
     * Builds the department popup on first use, after making sure the three department lists exist
     * so the adapter never gets a null option list.
     */
    private void initDepartmentPopup() {

        if (selectedDepartments == null) {
            selectedDepartments = new ArrayList<>();
        }
        if (departmentOptions == null) {
            departmentOptions = new ArrayList<>();
        }
        if (departmentNames == null) {
            departmentNames = new ArrayList<>();
        }

        if (departmentPopup == null) {

            View contentView = LayoutInflater.from(this)
                    .inflate(R.layout.common_popup_attendance_department, null);

            departmentPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            departmentPopup.setContentView(contentView);
            departmentPopup.setBackgroundDrawable(new ColorDrawable());//要为popWindow设置一个背景才有效

            // 列表
            RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.pw_department_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            departmentAdapter = new PWSimpleSelectListAdapter(this);
            recyclerView.setAdapter(departmentAdapter);

            // The adapter receives departmentNames itself, so the labels it shows are the same
            // strings joinDepartmentCodes later matches against department names.
            departmentAdapter.setOptionList(departmentNames);
            departmentAdapter.setListClick(new DepartmentItemClickListener(this));

            // Taps on the dimmed shadow area, the reset button and the confirm button are each
            // handled by their own listener object, which receives this activity.
            contentView.findViewById(R.id.pw_department_shadow).setOnClickListener(new CommuteConfirmClickListener(this));
            ((TextView) contentView.findViewById(R.id.pw_department_btn_reset)).setOnClickListener(new DepartmentResetClickListener(this));
            ((TextView) contentView.findViewById(R.id.pw_department_btn_sure)).setOnClickListener(new CommuteResetClickListener(this));

        } else {
            if (filterAdapter != null) {
                filterAdapter.setSelectedList(selectedDepartments);
            }
        }

    }

    /**
     * Builds the filter popup on the first call; later calls only push selectedFilters back into
     * the adapter. It also creates selectedFilters and lastFilters, so it must run before anything
     * adds to them.
     */
    private void initFilterPopup() {

        if (selectedFilters == null) {
            selectedFilters = new ArrayList<>();
        }
        if (lastFilters == null) {
            lastFilters = new ArrayList<>();
        }
        if (filterOptions == null) {
            filterOptions = new ArrayList<>();
        }

        if (filterPopup == null) {

            View contentView = LayoutInflater.from(this)
                    .inflate(R.layout.common_popup_attendance_filter, null);

            filterPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            filterPopup.setContentView(contentView);
            filterPopup.setBackgroundDrawable(new ColorDrawable());//要为popWindow设置一个背景才有效

            // 列表
            RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.pw_filter_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            filterAdapter = new PWSimpleSelectListAdapter(this);
            recyclerView.setAdapter(filterAdapter);

            // The adapter receives filterOptions itself, so the labels filled by fillFilterOptions
            // appear as they are.
            filterAdapter.setOptionList(filterOptions);
            filterAdapter.setListClick(new FilterItemClickListener(this));

            contentView.findViewById(R.id.pw_filter_shadow).setOnClickListener(new FilterShadowClickListener(this));
            ((TextView) contentView.findViewById(R.id.pw_filter_btn_reset)).setOnClickListener(new FilterResetClickListener(this));
            ((TextView) contentView.findViewById(R.id.pw_filter_btn_sure)).setOnClickListener(new FilterSureClickListener(this));

        } else {
            if (filterAdapter != null) {
                filterAdapter.setSelectedList(selectedFilters);
            }
        }

    }

    /**
     * Turns each non-null department bean into its display name, using "" for a missing name so
     * the entry still appears. Null beans are skipped, so positions here need not line up with
     * positions in departments. Names are appended without clearing the list first.
     */
    private void fillDepartmentNames() {

        if (departmentNames == null) {
            departmentNames = new ArrayList<>();
        }

        if (departments != null && departments.size() > 0) {

            for (DepartmentBean bean : departments) {
                if (bean == null) {
                    continue;
                }

                String department = bean.getCcname();
                if (TextUtils.isEmpty(department)) {
                    department = "";
                }
                departmentNames.add(department);
            }

        }

    }

    /**
     * Fills the filter labels for the current view. Tag 1 gets five punch statuses. Tag 2 depends
     * on attendanceType: -1 and 21 both give the same five labels, 22 gives three overtime kinds,
     * 23 gives sixteen leave and outing kinds, and any other value gives none. Tag 3 gets punch
     * counts. Each label is later turned into a code by joinFilterCodes.
     */
    private void fillFilterOptions() {

        if (filterOptions == null) {
            filterOptions = new ArrayList<>();
        }

        if (reportTag == 1) {

            // 01 正常
            // 03 迟到
            // 04 早退
            // 05 缺卡
            // 08 地点异常
            filterOptions.add("正常");
            filterOptions.add("迟到");
            filterOptions.add("早退");
            filterOptions.add("缺卡");
            filterOptions.add("地点异常");

        } else if (reportTag == 2) {

            if (attendanceType == -1){

                // 迟到
                // 早退
                // 旷工
                // 缺卡
                // 地点异常
                filterOptions.add("迟到");
                filterOptions.add("早退");
                filterOptions.add("旷工");
                filterOptions.add("缺卡");
                filterOptions.add("地点异常");

            } else if (attendanceType == 21){

                // 迟到
                // 早退
                // 旷工
                // 缺卡
                // 地点异常
                filterOptions.add("迟到");
                filterOptions.add("早退");
                filterOptions.add("旷工");
                filterOptions.add("缺卡");
                filterOptions.add("地点异常");

            } else if (attendanceType == 22){

                // 加班类型
                // 09	日常
                // 10	休息日
                // 11	法定
                filterOptions.add("工作日加班");
                filterOptions.add("休息日加班");
                filterOptions.add("节假日加班");

            } else if (attendanceType == 23){

                // 补卡、外勤、外出、出差及各类假期
                filterOptions.add("打卡补卡");
                filterOptions.add("外勤");
                filterOptions.add("外出");
                filterOptions.add("出差");
                filterOptions.add("年假");
                filterOptions.add("事假");
                filterOptions.add("病假");
                filterOptions.add("调休假");
                filterOptions.add("婚假");
                filterOptions.add("产假");
                filterOptions.add("陪产假");
                filterOptions.add("其他");
                filterOptions.add("工伤假");
                filterOptions.add("丧假");
                filterOptions.add("护理假");
                filterOptions.add("调休");

            }

        } else if (reportTag == 3) {

            // 打卡数
            filterOptions.add("0次");
            filterOptions.add("1次");
            filterOptions.add("2次");
            filterOptions.add("3次");
            filterOptions.add("4次");
            // "5次以上" has no exact case in joinFilterCodes; it falls through to the contains check
            // there and is sent as "5次及以上".
            filterOptions.add("5次以上");

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.iv_title_search) {
            finish();

        }else if (viewId == R.id.reltaive_section_department) {
            //部门
            showDepartmentPopup();

            //设置高亮
            departmentTextView.setTextColor(getResources().getColor(R.color.primaryColor));
            departmentIconView.setImageDrawable(getResources().getDrawable(R.drawable.clockin_icon_chevron_down_up));

        }else if (viewId == R.id.reltaive_section_filter) {
            //筛选

            //先显示popup
            showFilterPopup();

            //设置高亮
            filterTextView.setTextColor(getResources().getColor(R.color.primaryColor));
            filterIconView.setImageDrawable(getResources().getDrawable(R.drawable.clockin_icon_chevron_down_up));

        }
    }

    /**
     * Repaints the department tab. It uses the primary colour and a filled chevron while at least
     * one department is selected; otherwise it uses black text and the plain chevron.
     */
    final void initTipPopup(){

        if(selectedDepartments != null && selectedDepartments.size() > 0){
            //设置高亮
            departmentTextView.setTextColor(getResources().getColor(R.color.primaryColor));
            departmentIconView.setImageDrawable(getResources().getDrawable(R.drawable.clockin_icon_chevron_down_fill));

        }else {
            //恢复默认
            departmentTextView.setTextColor(getResources().getColor(R.color.colorBlack23));
            departmentIconView.setImageDrawable(getResources().getDrawable(R.drawable.clockin_icon_chevron_down));
        }

    }

    /**
     * Repaints the filter tab the same way, driven by selectedFilters. initView calls it after
     * preselecting, so the tab starts highlighted unless tag 3 is shown without a filter tag from
     * the intent.
     */
    final void adjustDialogWidth() {

        if(selectedFilters != null && selectedFilters.size() > 0){
            //设置高亮
            filterTextView.setTextColor(getResources().getColor(R.color.primaryColor));
            filterIconView.setImageDrawable(getResources().getDrawable(R.drawable.clockin_icon_chevron_down_fill));
        }else {
            //恢复默认
            filterTextView.setTextColor(getResources().getColor(R.color.colorBlack23));
            filterIconView.setImageDrawable(getResources().getDrawable(R.drawable.clockin_icon_chevron_down));
        }

    }

    /**
     * Maps selected department names back to codes joined by ";". For each non-empty selected
     * name, the first department whose name equals it and whose name and code are both non-empty
     * supplies the code. Unmatched names add nothing. Example: two selected names matching codes
     * "001" and "002" give "001;002"; no departments or no selection give "".
     */
    private String joinDepartmentCodes() {

        String joinStr = "";

        if(departments == null || departments.size() == 0){
            return joinStr;
        }

        if(selectedDepartments == null || selectedDepartments.size() == 0){
            return joinStr;
        }

        for(String selectedDepartment : selectedDepartments){

            if(TextUtils.isEmpty(selectedDepartment)){
                continue;
            }

            for(DepartmentBean department : departments){
                if(department == null){
                    continue;
                }

                String ccName = department.getCcname();
                String ccCode = department.getCccode();

                if(TextUtils.isEmpty(ccName)
                    || TextUtils.isEmpty(ccCode)){
                    continue;
                }

                if(selectedDepartment.equals(ccName)){
                    //找到部门编号

                    if(!TextUtils.isEmpty(joinStr)){
                        joinStr += ";";
                    }
                    joinStr += ccCode;

                    break;
                }

            }

        }

        return joinStr;
    }

    /**
     * Converts the selected filter labels into the request's filter string, joined by ";". Status,
     * overtime and leave labels become two-digit codes, count labels pass through as text, and
     * empty entries are skipped. Example: ["迟到", "地点异常"] gives "03;08", and an empty selection
     * gives "".
     */
    private String joinFilterCodes() {

        String joinStr = "";

        if(selectedFilters == null || selectedFilters.size() <= 0){
            return joinStr;
        }

        for(String selectedFilter : selectedFilters){

            if(TextUtils.isEmpty(selectedFilter)){
                continue;
            }

            // The separator goes in before the label is translated. Every non-empty label appends
            // something below, so the result has no empty segments.
            if(!TextUtils.isEmpty(joinStr)){
                joinStr += ";";
            }
            boolean hasFound = true;
            switch (selectedFilter) {
                case "正常":
                    joinStr += "01";
                    break;
                case "迟到":
                    joinStr += "03";
                    break;
                case "早退":
                    joinStr += "04";
                    break;
                case "缺卡":
                    joinStr += "05";
                    break;
                case "地点异常":
                    joinStr += "08";
                    break;
                case "旷工":
                    joinStr += "07";
                    break;
                case "工作日加班":
                    joinStr += "09";
                    break;
                case "休息日加班":
                    joinStr += "10";
                    break;
                case "节假日加班":
                    joinStr += "11";
                    break;
                case "打卡补卡":
                    joinStr += "12";
                    break;
                case "外勤":
                    joinStr += "13";
                    break;
                case "外出":
                    joinStr += "06";
                    break;
                case "年假":
                    joinStr += "14";
                    break;
                case "事假":
                    joinStr += "15";
                    break;
                case "病假":
                    joinStr += "16";
                    break;
                case "调休假":
                    joinStr += "17";
                    break;
                case "婚假":
                    joinStr += "18";
                    break;
                case "产假":
                    joinStr += "19";
                    break;
                case "陪产假":
                    joinStr += "20";
                    break;
                case "其他":
                    joinStr += "21";
                    break;
                case "工伤假":
                    joinStr += "22";
                    break;
                case "丧假":
                    joinStr += "23";
                    break;
                case "护理假":
                    joinStr += "24";
                    break;
                case "调休":
                    joinStr += "25";
                    break;
                case "出差":
                    joinStr += "26";
                    break;
                case "0次":
                    joinStr += "0次";
                    break;
                case "1次":
                    joinStr += "1次";
                    break;
                case "2次":
                    joinStr += "2次";
                    break;
                case "3次":
                    joinStr += "3次";
                    break;
                case "4次":
                    joinStr += "4次";
                    break;
                case "5次及以上":
                    joinStr += "5次及以上";
                    break;
                default:
                    hasFound = false;
                    break;
            }


            // hasFound tells whether the switch already appended a code; only labels it did not
            // recognise go on to the fallbacks.
            if(hasFound){
                continue;
            }

            // Any label containing both "5次" and "以上", such as the "5次以上" option, is normalised to
            // "5次及以上".
            if(selectedFilter.contains("5次") && selectedFilter.contains("以上")){
                joinStr += "5次及以上";
                continue;
            }

            // Any other unrecognised label is sent verbatim.
            joinStr += selectedFilter;

        }

        return joinStr;
    }

    /**
     * Loads the list for the non-personal views of tags 1 and 2. It sends the date, the doc code
     * (or ""), reportTag as text, and the filter and department codes. The reply goes to
     * CommuteDetailLoadCallback, not the list callback the other two loaders use.
     */
    final void loadDetailByTag() {
        String userDate = date;
        String userCodeStr = "";
        String reportTagStr = reportTag + "";
        if (!TextUtils.isEmpty(docCode)) {
            userCodeStr = docCode;
        }
        String filters = joinFilterCodes();
        String departmentCodes = joinDepartmentCodes();

        showMessageNoDismiss("正在加载，请稍后...");
        ApiClient.getApi().getFilterUserList(userDate, userCodeStr, reportTagStr, filters, departmentCodes)
                .retryWhen(new AutoReconnector(3, 1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommuteDetailLoadCallback(this));
    }

    /**
     * Loads the outing/punch-count list used for tag 3. The onWork argument is fixed to "1", and
     * the reply goes to the same CommuteDetailListCallback as loadPersonalDetail.
     */
    final void loadPunchCountDetail() {

        String userDate = date;
        String userCodeStr = "";
        String onWork = "1";
        if (!TextUtils.isEmpty(docCode)) {
            userCodeStr = docCode;
        }
        String filters = joinFilterCodes();
        String departmentCodes = joinDepartmentCodes();

        showMessageNoDismiss("正在加载，请稍后...");
        ApiClient.getApi().filterUserListByOut(userDate, userCodeStr, onWork, filters, departmentCodes)
                .retryWhen(new AutoReconnector(3, 1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommuteDetailListCallback(this));
    }

    @Override
    public void loadData() {
        detailList = new ArrayList();
        departments = new ArrayList();
        date = "";
        userCode = "";

        // A missing report_tag means 1. date and docCode come back null when absent, which the
        // later emptiness checks handle.
        reportTag = getIntent().getIntExtra("report_tag", 1);
        date = getIntent().getStringExtra("date");
        docCode = getIntent().getStringExtra("docCode");


        //部门数据
        departments = getIntent().getParcelableArrayListExtra("department_list");
        // A missing extra means the personal view.
        isPersonal = getIntent().getBooleanExtra("is_personal", true);

        isOtherDetailList = getIntent().getBooleanExtra("is_other_detail_list", false);

        ((ImageView) findViewById(R.id.iv_title_search)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.iv_title_search)).setOnClickListener(this);

        // Tag 3 is titled as outing details and every other tag as commute details.
        if(reportTag == 3){
            ((TextView)findViewById(R.id.tv_title_center)).setText("外出明细");
        }else {
            ((TextView)findViewById(R.id.tv_title_center)).setText("上下班明细");
        }


        dateText = (TextView) findViewById(R.id.tv_date);

        contentFrame = (FrameLayout) findViewById(R.id.frame_content);
        headerIcon = (ImageView) findViewById(R.id.include_commute_header_layout_icon);
        headerIcon.setColorFilter(getResources().getColor(R.color.colorGrey92));

        //列表
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is told up front whether this is the personal view, and it holds detailList
        // itself.
        detailAdapter = new ClockInStatisticAdapter(this, isPersonal);
        detailAdapter.setListClick(new DetailItemClickListener(this));
        recyclerView.setAdapter(detailAdapter);
        detailAdapter.setList(detailList);


        //筛选
        departmentLayout = (RelativeLayout) findViewById(R.id.reltaive_section_department);
        departmentLayout.setOnClickListener(this);
        departmentTextView = (TextView) findViewById(R.id.text_view_department);
        departmentIconView = (ImageView) findViewById(R.id.icon_department);

        filterLayout = (RelativeLayout) findViewById(R.id.reltaive_section_filter);
        filterLayout.setOnClickListener(this);
        filterTextView = (TextView) findViewById(R.id.text_view_filter);
        filterIconView = (ImageView) findViewById(R.id.icon_filter);


    }

    /**
     * Depends on loadData having run first, because it dereferences departmentLayout, dateText,
     * filterTextView and detailAdapter, which loadData creates.
     */
    @Override
    public void initView() {

        if (isPersonal) {
            userCode = getIntent().getStringExtra("userCode");

            // 隐藏部门选择
            departmentLayout.setVisibility(View.GONE);
            isPersonalView = true;

        } else {

            // 显示部门选择
            departmentLayout.setVisibility(View.VISIBLE);
            isPersonalView = false;
        }

        // For tag 1 the date is shown only when this is not an "other detail list". With that flag
        // set, the date view keeps its layout visibility.
        if (reportTag == 1
            && !isOtherDetailList) {
            //日期
            dateText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(date)) {


                // Today is formatted as yyyy-MM-dd in the default locale, so date must use exactly
                // that form to be shown as "今日". Any other value is shown as it is.
                String todayStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (!TextUtils.isEmpty(todayStr)
                    && date.equals(todayStr)) {
                    dateText.setText("今日");
                } else {
                    dateText.setText(date);
                }
            }

        } else if (reportTag == 2) {
            //不显示日期
            dateText.setVisibility(View.GONE);

            //获取考勤类型
            attendanceType = getIntent().getIntExtra("type", -1);


        }else if (reportTag == 3) {
            //日期
            dateText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(date)) {

                String todayStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (!TextUtils.isEmpty(todayStr)
                    && date.equals(todayStr)) {
                    dateText.setText("今日");
                } else {
                    dateText.setText(date);
                }
            }

            filterTextView.setText("打卡次数");
        }


        // Highlighting is switched on for tag 1 and for tag 2 with attendance type 21; other views
        // keep the adapter's default.
        if (reportTag == 1
            || attendanceType == 21) {

            detailAdapter.setHighlighted(true);

        }

        //部门数据
        fillDepartmentNames();

        //填充数据
        fillFilterOptions();

        //保存上次的数据
        //初始化一下，暂不显示
        filterAction = getIntent().getStringExtra("filter_action_tag");
        // A filter tag from the intent becomes the only preselected filter.
        if(!TextUtils.isEmpty(filterAction)){
            // This must come before the add, because it creates selectedFilters, lastFilters and
            // filterAdapter.
            initFilterPopup();
            selectedFilters.add(filterAction);
            lastFilters.addAll(selectedFilters);
            filterAdapter.setSelectedList(selectedFilters);
            adjustDialogWidth();

        }else {
            initFilterPopup();

            //默认选择迟到
            if(reportTag != 3) {
                selectedFilters.add("迟到");
            }
            // lastFilters takes a copy of this initial selection, and the adapter shows the same
            // list.
            lastFilters.addAll(selectedFilters);
            filterAdapter.setSelectedList(selectedFilters);
            adjustDialogWidth();
        }

        // Exactly one loader runs. Tag 3 always uses the punch-count request, even in the personal
        // view; otherwise personal views use the per-user request and the rest use the tag
        // request.
        if(reportTag == 3){
            loadPunchCountDetail();

        }else if (isPersonal) {
            loadPersonalDetail();

        } else {
            loadDetailByTag();
        }


    }

    /**
     * Shows the department popup full-screen, anchored to the root layout, and creates it on first
     * use.
     */
    private void showDepartmentPopup() {

        if (departmentPopup == null) {
            initDepartmentPopup();
        }

        //显示PopupWindow
        View rootView = findViewById(R.id.rootLayout);
        departmentPopup.showAtLocation(rootView, Gravity.LEFT, 0, 0);
    }

    /**
     * initView already builds the filter popup, so the creation branch here only matters if the
     * popup is shown before initView runs.
     */
    private void showFilterPopup() {

        if (filterPopup == null) {
            initFilterPopup();
        }

        //显示PopupWindow
        View rootView = findViewById(R.id.rootLayout);
        filterPopup.showAtLocation(rootView, Gravity.LEFT, 0, 0);
    }


    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> datas, boolean success) {
    }

    @Override
    protected void fillFormData(JsonObject object) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.clockin_activity_commute_detail;
    }
}
