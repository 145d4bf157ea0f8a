/*
 * Lets the user edit special clock-in dates in one of two modes chosen by the "type" extra. With
 * 11 it edits a list of working-time segments shown in a RecyclerView; with any other value it
 * edits a single no-clock-in record. loadData builds the working data from intent extras, either a
 * fresh default entry when edit_type is 1 or the passed-in records otherwise, and then wires the
 * views; initView fills the date and reason labels from those records. onClick appends segments
 * whose times follow on from the last one, opens the date picker, or starts the reason editor, and
 * that editor's result is written into the records. The confirm button packs the records,
 * including ones marked deleted, into the activity result before finishing.
 */
package com.yc.onbus.erp.ui.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSpecialDateBean;
import com.yc.onbus.erp.tools.ObjectCopier;
import com.yc.onbus.erp.ui.adapter.AddClockInDateListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ClockInDateActivity extends BaseActivity {

    /**
     * Created only when pageType is 11; in single-record mode it stays null.
     */
    AddClockInDateListAdapter adapter;
    TextView dateText;
    private LinearLayout dateLayout;
    private LinearLayout reasonLayout;
    private TextView reasonText;
    private LinearLayout addLayout;
    private RecyclerView recyclerView;
    /**
     * Records passed in by the caller in edit mode; it becomes null if the intent lacks the extra.
     */
    private ArrayList<ClockInSpecialDateBean> receivedBeans;
    /**
     * Working list shown by the adapter in list mode. It excludes records whose action is
     * "delete", which wait in deletedBeans until the result is built.
     */
    ArrayList<ClockInSpecialDateBean> beanList;
    /**
     * Record edited in single-record mode; it stays null in list mode.
     */
    ClockInSpecialDateBean singleBean;
    /**
     * 11 selects list mode; the same value doubles as the request code for the reason editor.
     */
    int pageType;
    /**
     * 1 means a new entry is created here; any other value loads existing records from the intent.
     * It is echoed back unchanged in the result.
     */
    private int editType;
    /**
     * Records the caller marked "delete"; they are hidden from the list but re-added to the result
     * so the deletion is still reported.
     */
    ArrayList<ClockInSpecialDateBean> deletedBeans;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_clock_in_time_layout;
    }

    @Override
    public void loadData() {
        // With no "type" extra the page defaults to list mode (11).
        pageType = getIntent().getIntExtra("type", 11);
        receivedBeans = new ArrayList<>();
        beanList = new ArrayList<>();
        deletedBeans = new ArrayList<>();
        singleBean = null;
        // With no "edit_type" extra the page defaults to create mode (1).
        editType = getIntent().getIntExtra("edit_type", 1);
        if (pageType == 11) { // 日期列表

            if (editType == 1) {
                // Create mode starts the list with one default 09:00–17:00 segment of specialType
                // "1". A localId taken from the current time identifies this unsaved entry.
                ClockInSpecialDateBean bean = new ClockInSpecialDateBean();
                bean.setItemMemo("上下班时段");
                bean.setAction("add");
                bean.setStartWorkingTime("09:00");
                bean.setEndWorkingTime("17:00");
                bean.setLocalId(System.currentTimeMillis());
                bean.setSpecialType("1"); // 1 打卡  2 不打卡
                beanList.add(bean);
            } else {
                // In edit mode a missing extra leaves beanList empty instead of failing.
                receivedBeans = getIntent().getParcelableArrayListExtra("clock_in_time_list");
                if (null != receivedBeans) {
                    beanList.addAll(receivedBeans);
                }
                /*
                    进入编辑页面时,把已经删除的记录从主列表中移除
                */
                if (beanList.size() > 0) {
                    // Collects the indices of records whose action is "delete" so they can be
                    // taken out after the scan, not during it.
                    List<Integer> temp = new ArrayList<>();
                    for (int i = 0; i < beanList.size(); i++) {
                        ClockInSpecialDateBean bean = beanList.get(i);
                        if (null == bean) {
                            continue;
                        }
                        String action = bean.getAction();
                        if (!TextUtils.isEmpty(action) && action.equals("delete")) {
                            deletedBeans.add(bean);
                            temp.add(i);
                        }
                    }
                    if (temp.size() > 0) {
                        // 从后往前移除，避免下标错位
                        for (int i = temp.size() - 1; i >= 0; i--) {
                            int position = temp.get(i);
                            // position is a primitive int, so the index-based remove overload is
                            // chosen rather than remove(Object).
                            beanList.remove(position);
                        }
                    }
                }
            }
        } else { // 无打卡段选项列表
            if (editType == 1) {
                // A new no-clock-in record gets specialType "2" and no working times.
                singleBean = new ClockInSpecialDateBean();
                singleBean.setItemMemo("上下班时段");
                singleBean.setAction("add");
                singleBean.setSpecialType("2"); // 1 打卡  2 不打卡
            } else {
                singleBean = getIntent().getParcelableExtra("clock_in_time_bean");
                // The parcelled record is passed through ObjectCopier.copy, and the returned
                // object is the one edited and sent back.
                singleBean = (ClockInSpecialDateBean) ObjectCopier.copy(singleBean);
            }
        }
        // Every clickable view registers this activity, and onClick dispatches on the view id.
        ImageView requestBt = (ImageView) findViewById(R.id.button_back);
        requestBt.setVisibility(View.VISIBLE);
        requestBt.setOnClickListener(this);

        TextView titleView = (TextView) findViewById(R.id.toolbar_tv);
        // The toolbar text acts as the confirm button; its click builds the result.
        titleView.setText("确定");
        titleView.setVisibility(View.VISIBLE);
        titleView.setOnClickListener(this);

        dateLayout = (LinearLayout) findViewById(R.id.ll_date_picker);
        dateLayout.setOnClickListener(this);

        dateText = (TextView) findViewById(R.id.tv_sel_date);
        addLayout = (LinearLayout) findViewById(R.id.ll_add_date_item);
        addLayout.setOnClickListener(this);

        reasonLayout = (LinearLayout)findViewById(R.id.ll_reason_container);
        reasonLayout.setOnClickListener(this);

        reasonText = (TextView)findViewById(R.id.tv_reason);

        recyclerView = findViewById(R.id.recyclerView);
        // 打卡日期列表
        if (pageType == 11)
        {
            TextView toolbarTitle = findViewById(R.id.tv_toolBar_title);
            toolbarTitle.setText("打卡日期");
            recyclerView.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.VISIBLE);
        } else { //无打卡
            TextView toolbarTitle = findViewById(R.id.tv_toolBar_title);
            toolbarTitle.setText("不打卡日期");
            recyclerView.setVisibility(View.GONE);
            addLayout.setVisibility(View.GONE);
        }
        // 打卡段
        if (pageType == 11) {
            // The adapter and its delete and item listeners exist only in list mode, which is why
            // the add row is hidden otherwise.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new AddClockInDateListAdapter(this);
            adapter.setDeleteClick(new DeleteClickListener(this));
            adapter.setListClick(new ListClickListener(this));
            recyclerView.setAdapter(adapter);
            adapter.setDates(beanList);
        }
    }

    @Override
    public void initView() {
        // Fills the selected-date label and then the reason label from the records that loadData
        // prepared.
        initTipPopup();
        adjustDialogWidth();
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> dataMaps, boolean hasAuthority) {

    }

    @Override
    protected void fillFormData(JsonObject params) {

    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; this switch then handles this page's own views.
        super.onClick(v);

        Intent intent;
        switch (v.getId()) {
            case R.id.ll_date_picker:
                showDatePicker();
                break;
            case R.id.ll_add_date_item:
                // An empty list gets a default 09:00–17:00 segment instead of one derived from a
                // previous segment.
                if (null == beanList || beanList.size() == 0) {
                    beanList = new ArrayList<>();
                    ClockInSpecialDateBean bean = new ClockInSpecialDateBean();
                    bean.setAction("add");
                    bean.setItemMemo("上下班时段");
                    bean.setStartWorkingTime("09:00");
                    bean.setEndWorkingTime("17:00");
                    bean.setLocalId(System.currentTimeMillis());
                    if (pageType == 11) {
                        bean.setSpecialType("1");
                    } else {
                        bean.setSpecialType("2");
                    }
                    beanList.add(bean);
                    adapter.setDates(beanList);
                } else {
                    // Otherwise the new segment is derived from the last one in the list.
                    ClockInSpecialDateBean newBean = new ClockInSpecialDateBean();
                    newBean.setAction("add");

                    String endTimeStr = "";
                    String code = "";
                    String rowId = "";
                    String type = "";
                    String desc = "";
                    String date = "";
                    // The last segment supplies the end time that drives the new times, along with
                    // the type, description, date and identity fields that are copied over.
                    ClockInSpecialDateBean bean = beanList.get(beanList.size() - 1);
                    if (null != bean) {
                        endTimeStr = bean.getEndWorkingTime();
                        code = bean.getDocCode();
                        rowId = bean.getRowId();
                        type = bean.getSpecialType();
                        desc = bean.getDescription();
                        date = bean.getSpecialDate();
                    }
                    newBean.setSpecialType(type);
                    newBean.setDescription(desc);
                    newBean.setSpecialDate(date);
                    // In edit mode, a last row that already has a server rowId passes on its
                    // docCode and rowId. Otherwise the new row reuses the last row's localId when
                    // it is non-zero.
                    if (editType == 2) {
                        if (!TextUtils.isEmpty(rowId)) {
                            newBean.setDocCode(code);
                            newBean.setRowId(rowId);
                        } else {
                            long temp = bean.getLocalId();
                            if (!(temp == 0)) {
                                newBean.setLocalId(temp);
                            }
                        }
                    } else {
                        long temp = bean.getLocalId();
                        if (!(temp == 0)) {
                            newBean.setLocalId(temp);
                        }
                    }

                    // flag decides whether newBean is appended. It stays false when the last end
                    // time is empty, has no colon, or has an empty hour part.
                    boolean flag = false;
                    if (!TextUtils.isEmpty(endTimeStr)) {
                        if (endTimeStr.contains(":")) {
                            // The next-day 02:59 end is the latest allowed, so a segment cannot
                            // follow it and the user gets a warning instead.
                            if (endTimeStr.equals("次日02:59")) {
                                showWarning("设置的最晚下班时间不能超过凌晨3点");
                                return;
                            }
                            flag = true;
                            // Strips the next-day prefix so that only the hour digits are parsed.
                            if (endTimeStr.contains("次日")) {
                                endTimeStr = endTimeStr.replace("次日", "");
                            }
                            String startHour = "0";
                            String[] endTimes = endTimeStr.split(":");
                            if (null != endTimes && endTimes.length > 0) {
                                startHour = endTimes[0];
                                if (!TextUtils.isEmpty(startHour)) {
                                    int h = 0;
                                    try {
                                        // If parsing fails, h stays 0 and the h < 2 branch below
                                        // applies.
                                        h = Integer.valueOf(startHour);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Daytime case: the new start is one hour after the last end
                                    // hour, and the new end is four hours after that start. For
                                    // example, a last end of "17:00" gives h=18, a start of
                                    // "18:00", then h=22 and an end of "22:00".
                                    if (h > 3 && h < 22) {
                                        h++;

                                        String startTime = "";
                                        if (h < 10) {
                                            startTime = "0" + h + ":00";
                                        } else {
                                            startTime = h + ":00";
                                        }

                                        newBean.setStartWorkingTime(startTime);

                                        // For new start hours 20–22, adding four wraps past
                                        // midnight to 0–2, which is then written with the next-day
                                        // prefix. For example, a last end of "20:00" gives a start
                                        // of "21:00" and an end of "次日01:00".
                                        if (h >= 20) {
                                            h = h - 20;
                                        } else {
                                            h = h + 4;
                                        }

                                        String endTime = "";
                                        if (h < 10) {
                                            if (h < 3) {
                                                endTime = "次日" + "0" + h + ":00";
                                            } else {
                                                endTime = "0" + h + ":00";
                                            }
                                        } else {
                                            endTime = h + ":00";
                                        }
                                        newBean.setEndWorkingTime(endTime);
                                    } else {
                                        // Each of these late-night or early-morning branches ends
                                        // the new segment at next-day 02:59 and picks the start
                                        // from the hour. For example, a last end of "次日01:30"
                                        // gives h=1 and a start of "次日02:00".
                                        if (h < 2) {
                                            h++;
                                            newBean.setStartWorkingTime("次日" + "0" + h + ":00");
                                            newBean.setEndWorkingTime("次日" + "02:59");
                                        } else if (h == 2) {
                                            newBean.setStartWorkingTime("次日" + "02:01");
                                            newBean.setEndWorkingTime("次日" + "02:59");
                                        } else if (h == 23) {
                                            newBean.setStartWorkingTime("次日" + "00:00");
                                            newBean.setEndWorkingTime("次日" + "02:59");
                                        } else if (h == 22) {
                                            newBean.setStartWorkingTime("23:00");
                                            newBean.setEndWorkingTime("次日" + "02:59");
                                        }
                                    }
                                } else {
                                    flag = false;
                                }
                            } else {
                                flag = false;
                            }
                        }
                    }

                    // Appends the segment and hands the whole list back to the adapter to redraw.
                    if (flag) {
                        beanList.add(newBean);
                        adapter.setDates(beanList);
                    }
                }
                break;
            case R.id.toolbar_tv:
                // The result is set before finish so the caller receives it. The back button
                // finishes without setting one.
                initStatusBar();
                finish();
                break;
            case R.id.button_back:
                finish();
                break;
            case R.id.ll_reason_container:
                intent = new Intent();
                intent.setClass(ClockInDateActivity.this,ReasonEditActivity.class);
                // The "未设置" placeholder is not sent to the editor as existing text.
                if (!TextUtils.isEmpty(reasonText.getText().toString()) && !reasonText.getText().toString().equals("未设置")) {
                    intent.putExtra("text", reasonText.getText().toString());
                }
                // pageType is used as the request code, and onActivityResult matches on it.
                startActivityForResult(intent, pageType);
                break;
            default:
                break;
        }
    }

    /**
     * 显示已选择的日期
     */
    private void initTipPopup() {
        // List mode shows the date of the first segment only.
        if (pageType == 11)
        {
            if (null == beanList || beanList.size() <= 0) {
                return;
            }
            ClockInSpecialDateBean bean = beanList.get(0);
            if (null == bean) {
                return;
            }
            String time = bean.getSpecialDate();
            if (!TextUtils.isEmpty(time)) {
                if (time.length() > 10) {
                    // A longer value keeps only its first ten characters.
                    time = time.substring(0, 10);
                }
                dateText.setText(time);
            }
        } else {
            if (null == singleBean) {
                return;
            }
            String time = singleBean.getSpecialDate();
            if (!TextUtils.isEmpty(time)) {
                if (time.length() > 10) {
                    time = time.substring(0, 10);
                }
                dateText.setText(time);
            }
        }
    }

    /**
     * 显示已设置的原因说明
     */
    private void adjustDialogWidth() {
        // The reason label shows the description of the first segment, or of the single record.
        if (pageType == 11) {
            if (null == beanList || beanList.size() <= 0) {
                return;
            }
            ClockInSpecialDateBean bean = beanList.get(0);
            if (null == bean) {
                return;
            }
            String desc = bean.getDescription();
            if (!TextUtils.isEmpty(desc)) {
                reasonText.setText(desc);
            }
        } else {
            if (null == singleBean) {
                return;
            }
            String desc = singleBean.getDescription();
            if (!TextUtils.isEmpty(desc)) {
                reasonText.setText(desc);
            }
        }
    }

    /**
     * 设置返回结果
     */
    private void initStatusBar() {
        Intent intent = new Intent();
        if (pageType == 11) { //上下班时段
            if (null != beanList) {
                if (null != beanList && beanList.size() > 0) {
                    for (int i = 0; i < beanList.size(); i++) {
                        ClockInSpecialDateBean bean = beanList.get(i);
                        if (null != bean) {
                            String action = bean.getAction();
                            // A record without an action gets "add" when it has no rowId and
                            // "update" when it has one; records that already carry an action keep
                            // it.
                            if (TextUtils.isEmpty(action)) {
                                if (TextUtils.isEmpty(bean.getRowId())) { //没有值，新增状态
                                    bean.setAction("add");
                                } else { // 有值，编辑状态
                                    bean.setAction("update");
                                }
                            }
                        }
                    }
                }
                if (null != deletedBeans && deletedBeans.size() > 0) {
                    // Deleted records are appended after the live ones so the caller still gets
                    // them with their "delete" action.
                    beanList.addAll(deletedBeans);
                }
                intent.putExtra("result_clock_in_time_list", beanList);
            }
        } else {
            if (null != singleBean) {
                String action = singleBean.getAction();
                if (TextUtils.isEmpty(action)) {
                    if (TextUtils.isEmpty(singleBean.getRowId())) { //没有值，新增状态
                        singleBean.setAction("add");
                    } else { // 有值，编辑状态
                        singleBean.setAction("update");
                    }
                }
                intent.putExtra("result_clock_in_time_bean", singleBean);
            }
        }
        // The caller gets back the same edit_type it sent, or the default of 1.
        intent.putExtra("edit_type", editType);
        setResult(RESULT_OK, intent);
    }

    /**
     * 显示日期选择条件框
     */
    private void showDatePicker() {
        // The picker always opens at today's date, not at the date shown in dateText.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpDialog = new DatePickerDialog(this, new DateSetListener(this), year, month, day);

        dpDialog.show();
    }

    /**
     * 格式化时间
     */
    String formatTime(Date date) {
        // Formats as a 24-hour hour and minute, so 6:05 PM becomes "18:05".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    /**
     * 显示提示信息
     */
    final void showWarning(String msg) {
        // Shown through the base showConfirmDialog; here it rejects adding a segment after the
        // next-day 02:59 end.
        showConfirmDialog(msg, false, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the reason editor, started with pageType as the request code, are
        // handled here.
        if (requestCode == pageType) {
            if (resultCode == RESULT_OK) {
                if (null == data) {
                    return;
                }

                // The edited reason comes back in the "text" extra.
                String reason = data.getStringExtra("text");
                if (!TextUtils.isEmpty(reason)) {
                    reasonText.setText(reason);

                    if (pageType == 11) {
                        if (null != beanList) {
                            // In list mode the same reason is applied to every segment.
                            for (int i = 0; i < beanList.size(); i++) {
                                ClockInSpecialDateBean bean = beanList.get(i);
                                if (null == bean) {
                                    return;
                                }
                                bean.setDescription(reason);
                                beanList.set(i, bean);
                            }
                        }
                    } else {
                        // In single-record mode only that record is updated.
                        singleBean.setDescription(reason);
                    }
                } else {
                    // An empty reason resets the label and clears the stored descriptions.
                    reasonText.setText("未设置");
                    if (pageType == 11) {
                        if (null != beanList) {
                            for (ClockInSpecialDateBean bean : beanList) {
                                if (null != bean) {
                                    bean.setDescription("");
                                }
                            }
                        }
                    } else if (null != singleBean) {
                        singleBean.setDescription("");
                    }
                }
                // Refreshes the label from the stored description. After the reason is cleared
                // that description is empty, so the label keeps "未设置".
                adjustDialogWidth();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves through the default back behaviour, which sets no result, the same as the toolbar
        // back button.
        super.onBackPressed();
    }
}
