/*
 * Shows the clock-in time rules passed in and lets the user add rules, open them for editing and
 * delete them in edit mode, then returns the list. Rows that arrive tagged "delete" are moved into
 * deletedList and hidden. A row deleted here is removed if it was never saved, or tagged "delete"
 * and kept in place otherwise. Adding (request 1) and opening a row (request 2) both go to
 * ClockInTimeDetailActivity, whose result bean is appended to the list or written back at
 * selectedPosition. Both the back arrow and the back key call initTipPopup, which re-appends
 * deletedList and returns the whole list.
 */
package com.yc.onbus.erp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeBean;
import com.yc.onbus.erp.ui.adapter.ClockInTimeListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClockInTimeListActivity extends BaseActivity {

    /**
     * Expects loadData to have created listAdapter and the lists. It reads the incoming list,
     * hides rows already tagged "delete" by moving them to deletedList, and passes the remaining
     * rows and the settings bean to the adapter.
     */
    @Override
    public void initView() {
        timeList = getIntent().getParcelableArrayListExtra("time_list_data");
        if (timeList == null) {
            timeList = new ArrayList<>();
        }
        if (timeList != null && listAdapter != null) {
            if (timeList.size() > 0) {
                if (deletedList == null) {
                    deletedList = new ArrayList<>();
                }
                deletedList.clear();
                for (ClockInTimeBean bean : timeList) {
                    if (bean == null) {
                        continue;
                    }
                    String action = bean.getAction();
                    if (!TextUtils.isEmpty(action) && action.equals("delete")) {
                        deletedList.add(bean);
                    }
                }
                if (deletedList.size() > 0) {
                    for (ClockInTimeBean bean : deletedList) {
                        if (bean != null) {
                            // remove(Object) drops the first element equal to the bean, one
                            // element for each entry in deletedList.
                            if (timeList.contains(bean)) {
                                timeList.remove(bean);
                            }
                        }
                    }
                }
            }
            listAdapter.setTimeList(timeList);
        }

        clockInSettingBean = getIntent().getParcelableExtra("clock_in_setting_bean");
        if (clockInSettingBean != null) {
            listAdapter.setClockInSettingBean(clockInSettingBean);
        }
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
                initTipPopup();
                finish();
                break;
            // Toggles edit mode in the adapter. The button reads 确定 while editing and 编辑
            // otherwise.
            case R.id.t_right_text:
                editMode = !editMode;
                if (listAdapter != null) {
                    listAdapter.setEditMode(editMode);
                }
                if (editMode) {
                    editButton.setText("确定");
                } else {
                    editButton.setText("编辑");
                }
                break;
            // No type extra is sent, so the detail screen uses its default type 1 and builds a new
            // bean. The result comes back under request code 1.
            case R.id.add_lay:
                //添加
                Intent intent = new Intent();
                intent.setClass(this, ClockInTimeDetailActivity.class);
                if (clockInSettingBean != null) {
                    intent.putExtra("clock_in_setting_bean", clockInSettingBean);
                }
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Builds the result: rows hidden on entry are appended after the visible ones, and the list
     * goes back as result_time_list_data with RESULT_OK on both exits, even if nothing changed.
     */
    private void initTipPopup() {
        Intent intent = new Intent();
        if (timeList != null) {
            if (deletedList != null && deletedList.size() > 0) {
                timeList.addAll(deletedList);
            }
        }
        intent.putExtra("result_time_list_data", timeList);
        setResult(Activity.RESULT_OK, intent);
    }

    ArrayList<ClockInTimeBean> timeList;
    ArrayList<ClockInTimeBean> deletedList;
    ClockInTimeListAdapter listAdapter;
    /**
     * Index of the row opened for editing, so that its result replaces that row. It is -1 until a
     * row is opened.
     */
    int selectedPosition;
    ClockInSettingBean clockInSettingBean;

    private RecyclerView listRecyclerView;
    private boolean editMode;
    private TextView editButton;

    @Override
    public void loadData() {
        timeList = new ArrayList<>();
        deletedList = new ArrayList<>();
        selectedPosition = -1;

        editMode = false;

        findViewById(R.id.t_left_img).setVisibility(View.VISIBLE);
        findViewById(R.id.t_left_img).setOnClickListener(this);
        ((TextView) findViewById(R.id.t_title)).setText("打卡时间");
        editButton = findViewById(R.id.t_right_text);
        editButton.setText("编辑");
        editButton.setVisibility(View.VISIBLE);
        editButton.setOnClickListener(this);

        findViewById(R.id.add_lay).setOnClickListener(this);

        listRecyclerView = findViewById(R.id.time_list_recycler);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        listRecyclerView.setLayoutManager(layoutManager2);
        listAdapter = new ClockInTimeListAdapter(this);
        listAdapter.setListClick(new ClockInTimeListAdapter.ListClick() {
            @Override
            public void onClick(int positon) {
                if (timeList == null || timeList.size() <= positon) {
                    return;
                }
                ClockInTimeBean timeBean = timeList.get(positon);
                if (timeBean == null) {
                    return;
                }
                // Rows tagged "delete" during this session stay in the list, so opening one is
                // refused with a toast.
                String action = timeBean.getAction();
                if (!TextUtils.isEmpty(action) && action.equals("delete")) {
                    Toast.makeText(ClockInTimeListActivity.this, "已删除的时间后续操作无效",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                selectedPosition = positon;

                Intent intent = new Intent();
                intent.setClass(ClockInTimeListActivity.this, ClockInTimeDetailActivity.class);
                if (clockInSettingBean != null) {
                    intent.putExtra("clock_in_setting_bean", clockInSettingBean);
                }
                // Type 2 makes the detail screen edit this bean instead of building a new one.
                intent.putExtra("type", 2);
                intent.putExtra("clock_in_time_bean", timeBean);
                startActivityForResult(intent, 2);
            }
        });
        listAdapter.setDeleteClick(new ClockInTimeListAdapter.DeleteClick() {
            @Override
            public void onDelete(int position) {
                if (timeList == null || timeList.size() <= position) {
                    return;
                }
                ClockInTimeBean timeBean = timeList.get(position);
                if (timeBean == null) {
                    return;
                }

                // A row that was never saved is removed. A saved row stays visible, tagged
                // "delete", so that it returns with the result.
                String action = timeBean.getAction();
                if (!TextUtils.isEmpty(action) && action.equals("add")) {
                    timeList.remove(position);
                } else {
                    timeBean.setAction("delete");
                    timeList.set(position, timeBean);
                }

                if (listAdapter != null) {
                    listAdapter.setTimeList(timeList);
                }
            }
        });
        listAdapter.setEditMode(editMode);
        listRecyclerView.setAdapter(listAdapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            ClockInTimeBean timeBean = data.getParcelableExtra("result_clock_in_time_bean");
            if (timeBean == null) {
                return;
            }
            if (timeList != null) {
                timeList.add(timeBean);
                if (listAdapter != null) {
                    listAdapter.setTimeList(timeList);
                }
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            ClockInTimeBean timeBean = data.getParcelableExtra("result_clock_in_time_bean");
            if (timeBean == null) {
                return;
            }
            // The edited bean is written back only while the remembered position is still inside
            // the list.
            if (timeList != null && selectedPosition != -1) {
                if (timeList.size() > selectedPosition) {
                    timeList.set(selectedPosition, timeBean);
                    if (listAdapter != null) {
                        listAdapter.setTimeList(timeList);
                    }
                }
            }
        }
    }

    /**
     * initTipPopup runs before super, so the result is set before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        initTipPopup();
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_clock_in_time_list;
    }

}
