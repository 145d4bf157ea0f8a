/*
 * Lets the user pick working days for a clock-in setting. initView takes the ClockInSettingBean
 * from the intent and shows its duty days in WorkingDaysSelectAdapter. It preselects the days
 * whose inter value appears in the working_days_select_list extra. selectedDays is handed to the
 * adapter through setSelectedData and is also the list read when the result is built. The right
 * title button returns the selected inter values, joined by semicolons, under the same extra with
 * RESULT_OK, then closes the page.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.ui.adapter.WorkingDaysSelectAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkingDaysSelectActivity extends BaseActivity{
    private RecyclerView recyclerView;
    WorkingDaysSelectAdapter adapter;
    /**
     * Replaced by the bean's own duty day list when a setting is passed in. It may then be null if
     * the bean holds none.
     */
    ArrayList<ClockInSettingBean.DutyDaysBean> dutyDays;
    /**
     * Non-null after initView; starts empty and receives the preselected beans.
     */
    ArrayList<ClockInSettingBean.DutyDaysBean> selectedDays;
    private ClockInSettingBean clockInSetting;

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectDataList, boolean isAdd) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_time_selector_page;
    }

    @Override
    protected void fillFormData(JsonObject formData) {

    }

    @Override
    public void initView() {
        dutyDays = new ArrayList<>();
        selectedDays = new ArrayList<>();
        // The right title button acts as confirm and is handled in onClick.
        findViewById(R.id.btn_page_right_img).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_page_right_img).setOnClickListener(this);
        ((TextView) findViewById(R.id.btn_page_title)).setText("工作日");
        recyclerView = findViewById(R.id.rv_list_work_day);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WorkingDaysSelectAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setListClick(new WorkingDaysClickListener(this));

        // Without this extra the page starts with no days and none selected.
        clockInSetting = getIntent().getParcelableExtra("clock_in_setting_bean");
        if (clockInSetting != null){
            dutyDays = clockInSetting.getDutyDays();
            adapter.setData(dutyDays);
            // Previously selected days, joined as a string of inter values
            String selectStrings = getIntent().getStringExtra("working_days_select_list");
            if (!TextUtils.isEmpty(selectStrings) && dutyDays != null && dutyDays.size() > 0){
                for (ClockInSettingBean.DutyDaysBean bean : dutyDays){
                    String inteValue = bean.getInterValue();
                    // A day is preselected when its inter value occurs anywhere in the joined
                    // string; for example, "1;3" preselects the days valued 1 and 3.
                    if (!TextUtils.isEmpty(inteValue) && selectStrings.contains(inteValue)){
                        selectedDays.add(bean);
                    }
                }
                adapter.setSelectedData(selectedDays);
            }

        }

    }

    /**
     * No remote load; all data comes from the intent in initView.
     */
    @Override
    public void loadData() {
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
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.btn_page_right_img){
            Intent intent = new Intent();

            // Join the selected inter values with ";"
            String intervalValues = "";
            if (selectedDays != null && selectedDays.size() > 0){
                for (ClockInSettingBean.DutyDaysBean dutyBean : selectedDays){
                    if (dutyBean == null){
                        continue;
                    }
                    String interValue = dutyBean.getInterValue();
                    // The separator goes before each value after the first non-empty one, so
                    // values 1, 3, 5 become "1;3;5". An empty value in the middle leaves a doubled
                    // separator: 1, empty, 3 gives "1;;3".
                    if (!TextUtils.isEmpty(intervalValues)){
                        intervalValues += ";";
                    }
                    if (!TextUtils.isEmpty(interValue)){
                        intervalValues += interValue;
                    }
                }
            }
            // An empty string is returned when nothing is selected.
            intent.putExtra("working_days_select_list", intervalValues);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


}
