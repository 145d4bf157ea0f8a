/*
 * Lets the user pick one of today's clock-in shifts from a list and reports the chosen position
 * back to the caller. loadData builds the title bar and a list adapter with empty lists and no
 * selection (-1). initView then reads the shift list, the interval list and any preselected
 * position from the launching intent and hands them to that adapter. The confirm button and list
 * item clicks are handled by separate listener objects that receive this activity. initTipPopup
 * turns a chosen position into the activity result.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeIntervalBean;
import com.yc.onbus.erp.ui.adapter.ClockInClassSelectAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClockInClassSelectActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView confirmView;

    /**
     * Created in loadData and filled in initView; initView skips filling it if the adapter does
     * not exist yet.
     */
    ClockInClassSelectAdapter classAdapter;
    /**
     * Index of the chosen shift in timeList; -1 means nothing has been chosen.
     */
    int selectedPosition;
    ArrayList<ClockInTimeBean> timeList;
    private ArrayList<ClockInTimeIntervalBean> timeIntervalList;

    // 把选中的班次位置作为结果返回
    final void initTipPopup(){

        // With no choice made, no result is set, so the caller gets whatever result the activity
        // already holds (RESULT_CANCELED unless set elsewhere).
        if(selectedPosition < 0){
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("result_class_select_position", selectedPosition);

        // This only stores the result; the activity stays open until something finishes it.
        setResult(RESULT_OK, intent);
    }

    @Override
    public void loadData() {
        timeList = new ArrayList<>();
        timeIntervalList = new ArrayList<>();
        // Start with no selection; initView replaces this with the intent's preselected position.
        selectedPosition = -1;

        ((ImageView) findViewById(R.id.iv_title_search)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.iv_title_search)).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title_center)).setText("选择今日班次");

        confirmView = (TextView) findViewById(R.id.tv_title_yes);
        confirmView.setText("确定");
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setOnClickListener(new ClassSelectConfirmListener(this));


        //列表
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        classAdapter = new ClockInClassSelectAdapter(this);
        classAdapter.setListClick(new ClassSelectItemClickListener(this));
        recyclerView.setAdapter(classAdapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> datas, boolean success) {
    }

    @Override
    protected void fillFormData(JsonObject object) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        // The title bar's search icon, made visible in loadData, acts as a close button here.
        if (viewId == R.id.iv_title_search) {
            finish();
        }
    }

    @Override
    public void initView() {

        // A missing extra gives -1, meaning no preselection; missing lists below become empty
        // lists, so the adapter is never handed null.
        selectedPosition = getIntent().getIntExtra("class_select_position", -1);
        timeList = getIntent().getParcelableArrayListExtra("time_list_data");
        if (timeList == null) {
            timeList = new ArrayList<>();
        }

        timeIntervalList = getIntent().getParcelableArrayListExtra("time_interval_list_data");
        if (timeIntervalList == null) {
            timeIntervalList = new ArrayList<>();
        }


        if(classAdapter != null){

            if(timeList != null){
                classAdapter.setItems(timeList);
            }
            if(timeIntervalList != null){
                classAdapter.setIntervals(timeIntervalList);
            }
            // Only a real index (0 or more) is pushed, so with -1 the adapter keeps its own
            // default selection.
            if(selectedPosition >= 0){
                classAdapter.setSelectedPosition(selectedPosition);
            }

        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.clockin_activity_class_select;
    }

}
