/*
 * Shows the list of attendance shifts passed in as time_list_data and returns the edited list.
 * initView moves entries whose action is "delete" into deletedList, so they are hidden but kept.
 * setResultData appends them again before returning the list as result_time_list_data, on both the
 * back key and the back icon. New shifts come from ClockInClassDetailActivity under request 1 and
 * are appended, while request 2 results replace the entry at editingPosition. The title-bar button
 * toggles the adapter's delete mode.
 */
package com.yc.onbus.erp.ui.activity;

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
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeBean;
import com.yc.onbus.erp.ui.adapter.ClockInClassListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClockInClassListActivity extends BaseActivity {

    ClockInSettingBean settingBean; // 打卡设置，传给班次详情页和列表适配器

    /**
     * Visible shifts; loadData creates it empty and initView replaces it with the incoming list.
     */
    ArrayList<ClockInTimeBean> classList;
    ArrayList<ClockInTimeBean> deletedList;
    private RecyclerView recyclerView;
    ClockInClassListAdapter classAdapter;

    private TextView editButton;

    private boolean editMode;
    int editingPosition; // 当前正在编辑的班次位置

    @Override
    public void loadData() {
        classList = new ArrayList<>();
        deletedList = new ArrayList<>();

        // -1 means no item is being edited, so a request-2 result is ignored.
        editingPosition = -1;
        editMode = false;

        //------------栏目--------------
        ((ImageView) findViewById(R.id.bar_back)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.bar_back)).setOnClickListener(this);

        ((TextView) findViewById(R.id.bar_title_tv)).setText("班次");

        editButton = (TextView) findViewById(R.id.bar_text);

        editButton.setText("编辑");
        editButton.setVisibility(View.VISIBLE);
        editButton.setOnClickListener(this);

        ((LinearLayout) findViewById(R.id.clock_in_class_list_add_layout)).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.clock_in_class_list_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        classAdapter = new ClockInClassListAdapter(this);
        classAdapter.setListClick(new ClockInClassItemClickListener(this));
        classAdapter.setDeleteClick(new ClockInClassDeleteListener(this));
        classAdapter.setDeleteMode(editMode);

        recyclerView.setAdapter(classAdapter);
    }

    private void setResultData() {
        Intent data = new Intent();

        // 设置提交数据
        if (classList != null && deletedList != null && deletedList.size() > 0) {
            // This appends into classList itself, so the returned list holds the visible entries
            // first and the delete-marked ones after them.
            classList.addAll(deletedList);
        }

        data.putExtra("result_time_list_data", classList);

        setResult(RESULT_OK, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            ClockInTimeBean bean = data.getParcelableExtra("result_clock_in_time_bean");
            if (bean == null) {
                return;
            }

            // The entry is replaced only when editingPosition is a valid index; -1 or an
            // out-of-range value drops the result.
            if (classList != null && editingPosition != -1 && classList.size() > editingPosition) {
                classList.set(editingPosition, bean);

                if (classAdapter != null) {
                    classAdapter.setItems(classList);
                }
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            ClockInTimeBean bean = data.getParcelableExtra("result_clock_in_time_bean");
            if (bean == null) {
                return;
            }

            if (classList != null) {
                // A new shift goes to the end, and the adapter is given the full list again.
                classList.add(bean);
                if (classAdapter != null) {
                    classAdapter.setItems(classList);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity.
        setResultData();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bar_back:
                setResultData();
                finish();
                break;
            case R.id.bar_text:
                // Only toggles delete mode and the button label (编辑/确定); no result is produced
                // here.
                editMode = !editMode;

                if (classAdapter != null) {
                    classAdapter.setDeleteMode(editMode);
                }

                if (editMode) {
                    editButton.setText("确定");
                } else {
                    editButton.setText("编辑");
                }
                break;
            case R.id.clock_in_class_list_add_layout:
                Intent intent = new Intent();
                intent.setClass(this, ClockInClassDetailActivity.class);

                if (settingBean != null) {
                    intent.putExtra("clock_in_setting_bean", settingBean);
                }

                // Request code 1 makes onActivityResult append the returned bean.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void initView() {
        classList = getIntent().getParcelableArrayListExtra("time_list_data");
        // A missing extra yields an empty list.
        if (classList == null) {
            classList = new ArrayList<>();
        }

        // Filling the list needs the classAdapter created in loadData; if it is null, nothing is
        // shown.
        if (classList != null && classAdapter != null) {
            if (classList.size() > 0) {
                if (deletedList == null) {
                    deletedList = new ArrayList<>();
                }

                deletedList.clear();

                for (ClockInTimeBean bean : classList) {
                    if (bean == null) {
                        continue;
                    }

                    String action = bean.getAction();
                    if (!TextUtils.isEmpty(action)) {
                        if (action.equals("delete")) {
                            deletedList.add(bean);

                        }
                    }
                }

                // Removal happens in a second pass so that classList is not changed while it is
                // being iterated. For example, [A, B(delete)] becomes [A] with deletedList [B].
                if (deletedList.size() > 0) {
                    for (ClockInTimeBean bean : deletedList) {
                        if (bean == null) {
                            continue;
                        }

                        if (classList.contains(bean)) {
                            classList.remove(bean);
                        }
                    }
                }
            }
            classAdapter.setItems(classList);
        }

        // The setting is kept for launching the new-shift screen and is also handed to the
        // adapter.
        settingBean = getIntent().getParcelableExtra("clock_in_setting_bean");
        if (settingBean != null) {
            classAdapter.setSetting(settingBean);
        }
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectDataMap, boolean isMockData) {

    }

    @Override
    protected void fillFormData(JsonObject responseObj) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_in_class_list;
    }
}
