/*
 * Loads the rule first and then the day report. docCode arrives asynchronously, so a date picked
 * before it is known is parked in pendingDate and sent once the rule answer sets docCode.
 * showDayReport turns the daily statistic into six name/count rows in recordItems, which
 * RecordItemAdapter reads directly. Calendar, month, summary and row clicks go to listener classes
 * that receive this fragment and use its package-private fields.
 */
package com.yc.onbus.erp.clockin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.CalendarView;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.BaseFragment;
import com.yc.onbus.erp.bean.clockInBean.ClockInStatisticBean;
import com.yc.onbus.erp.bean.clockInBean.DepartmentBean;
import com.yc.onbus.erp.bean.clockInBean.StatisticDailyBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Second page of the clock-in screen for attendance admins: the day statistic of the rule
 * (reportByday) for the day picked in the calendar, as counts per state. The summary opens the
 * commute detail of that day (report_tag 1), each count its list (report_tag 3). The rule's
 * docCode and the department list (ccNameList) come from get180210.
 */
public class RecordFragment extends BaseFragment {

    /**
     * Zero-padded year-month-day: month 3 and day 5 become "03" and "05".
     */
    String selectedDate;
    /**
     * Null until a get180210 answer has t180210.docCode; while it is empty, day reports wait in
     * pendingDate.
     */
    String docCode;
    /**
     * Stays null until ccNameList arrives as an array.
     */
    ArrayList<DepartmentBean> departmentList;
    /**
     * Read directly by RecordItemAdapter and rebuilt by every day report.
     */
    List<ClockInStatisticBean> recordItems;
    boolean monthLocked;
    TextView monthTitle;
    TextView headerTitle;

    private View mView;
    private TextView summaryText;
    private RecordItemAdapter itemAdapter;
    /**
     * The date waiting for docCode; cleared as soon as a day report is requested.
     */
    private String pendingDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is returned as is, so the calendar setup and the rule request happen
        // once per fragment instance.
        if (mView != null) {
            return mView;
        }
        mView = inflater.inflate(R.layout.fragment_clock_in_day_report, container, false);
        recordItems = new ArrayList<>();
        monthLocked = false;
        monthTitle = mView.findViewById(R.id.day_report_month_title);
        headerTitle = mView.findViewById(R.id.day_report_calendar_title);
        summaryText = mView.findViewById(R.id.day_report_summary_text);
        mView.findViewById(R.id.day_report_summary_layout).setOnClickListener(new CommuteDetailOpener(this));

        CalendarView calendarView = mView.findViewById(R.id.day_report_calendar);
        calendarView.setOnCalendarSelectListener(new DateSelectListener(this));
        calendarView.setOnMonthChangeListener(new MonthChangeListener(this));
        int year = calendarView.getCurYear();
        int month = calendarView.getCurMonth();
        int day = calendarView.getCurDay();
        monthTitle.setText(year + "年" + month + "月");
        headerTitle.setText(year + "年" + month + "月");
        selectedDate = year + "-" + (month < 10 ? "0" + month : "" + month) + "-" + (day < 10 ? "0" + day : "" + day);

        RecyclerView recyclerView = mView.findViewById(R.id.day_report_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        itemAdapter = new RecordItemAdapter(new CommuteDetailAdapterListener(this));
        recyclerView.setAdapter(itemAdapter);

        // This request date is not padded: month 3, day 5 are sent as "-3-5", while selectedDate
        // holds "-03-05".
        loadRule(year + "-" + month + "-" + day);
        return mView;
    }

    /**
     * A day was picked in the calendar (y-M-d). selectedDate still holds the previous day here.
     */
    void onDateSelected(String date) {
        if (TextUtils.isEmpty(docCode)) {
            // A later pick overwrites an earlier parked one, so only the last day picked is loaded
            // once the rule arrives.
            pendingDate = date;
            return;
        }
        loadDayReport(date);
    }

    private void loadRule(String date) {
        // Today is parked so that its report loads as soon as docCode is known.
        pendingDate = date;
        ApiClient.getApi().getAttendance180210()
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement element) {
                        if (element == null || !element.isJsonObject()) {
                            return;
                        }
                        JsonObject object = element.getAsJsonObject();
                        JsonElement rule = object.get("t180210");
                        // docCode changes only when the answer has it; without it, the value stays
                        // null on first load and no report is requested.
                        if (rule != null && rule.isJsonObject() && rule.getAsJsonObject().has("docCode")) {
                            docCode = rule.getAsJsonObject().get("docCode").getAsString();
                        }
                        JsonElement departments = object.get("ccNameList");
                        if (departments != null && departments.isJsonArray()) {
                            departmentList = JsonUtils.fromJson(departments.toString(),
                                    new TypeToken<ArrayList<DepartmentBean>>() {
                                    }.getType());
                        }
                        // pendingDate may have been replaced by a calendar pick made while the
                        // rule was loading; that day is then loaded instead of today.
                        if (!TextUtils.isEmpty(docCode) && pendingDate != null) {
                            loadDayReport(pendingDate);
                        }
                    }
                });
    }

    private void loadDayReport(String date) {
        // Cleared before the request, so later picks go straight to the server.
        pendingDate = null;
        ApiClient.getApi().getReportByday(date, docCode)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement element) {
                        showDayReport(element);
                    }
                });
    }

    private void showDayReport(JsonElement element) {
        recordItems.clear();
        // An answer with a "msg" key counts as no data: the rows stay empty and the summary says
        // so. If parsing gives null, the rows are cleared and the summary keeps its previous text.
        if (element != null && element.isJsonObject() && !element.getAsJsonObject().has("msg")) {
            StatisticDailyBean daily = JsonUtils.fromJson(element.toString(),
                    new TypeToken<StatisticDailyBean>() {
                    }.getType());
            if (daily != null) {
                // The six rows always come in this order. The index a tap passes on follows it,
                // from 0 for 正常 to 5 for 异常.
                addItem("正常", daily.getNormalNum());
                addItem("迟到", daily.getLateNum());
                addItem("早退", daily.getLeaveEarlyNum());
                addItem("缺卡", daily.getMissCheckNum());
                addItem("外出", daily.getGOoutNum());
                addItem("异常", daily.getAbnormalNum());
                // The summary shows the normal count as 出勤 next to the abnormal count.
                summaryText.setText("出勤 " + daily.getNormalNum() + " 人，异常 " + daily.getAbnormalNum() + " 人");
            }
        } else {
            summaryText.setText("暂无统计数据");
        }
        // Also runs in the no-data case, so the old rows disappear.
        itemAdapter.notifyDataSetChanged();
    }

    private void addItem(String name, int count) {
        ClockInStatisticBean bean = new ClockInStatisticBean();
        bean.setName(name);
        // The count is stored as text for display.
        bean.setCount(String.valueOf(count));
        recordItems.add(bean);
    }

    /**
     * Rows of the day statistic: name and count; a tap goes to the click listener.
     */
    private class RecordItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final EmptyItemClickListener listener;

        RecordItemAdapter(EmptyItemClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The platform two-line item layout: text1 holds the name and text2 the count.
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ClockInStatisticBean bean = recordItems.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(bean.getName());
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(bean.getCount());
            // The index is captured at bind time; every report change notifies the whole list, so
            // rows are bound again with current positions.
            final int pos = position;
            holder.itemView.setOnClickListener(v -> listener.onItemClick(pos));
        }

        @Override
        public int getItemCount() {
            // Returns 0 while recordItems is null, before onCreateView has created it.
            return recordItems == null ? 0 : recordItems.size();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
