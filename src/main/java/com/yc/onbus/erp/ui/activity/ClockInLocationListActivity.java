/*
 * Shows the clock-in locations passed in the intent and lets the user add, edit and delete them
 * before sending the whole list back. Entries already marked with the action "delete" are moved
 * out of the visible list into deletedList, and deletions made here join them. Adding opens
 * ClockInLocationDetailActivity with type 2 and request code 2. Editing first stores editIndex and
 * opens it with type 3 and request code 3, and onActivityResult tags each returned bean "add" or
 * "update". Going back sets the result "result_clock_in_location_list": the visible list followed
 * by the deleted entries.
 */
package com.yc.onbus.erp.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.yc.onbus.erp.bean.clockInBean.ClockInLocationBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.ui.adapter.ClockInLocationAdapter;
import com.yc.onbus.erp.ui.adapter.AdapterHandlerClick;
import com.yc.onbus.erp.ui.adapter.AdapterOnItemClick;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 打卡位置列表
 */
public class ClockInLocationListActivity extends BaseActivity {
    private RecyclerView rvList;

    ArrayList<ClockInLocationBean> locationList; //位置集合
    ClockInLocationAdapter adapter;
    ClockInSettingBean settingBean; //打卡设置
    private boolean editMode; //编辑模式
    private TextView btnEdit; //编辑按钮
    /**
     * The index of the row sent for editing. The result for request code 3 replaces the row at
     * this index.
     */
    int editIndex; //编辑的位置下标
    ArrayList<ClockInLocationBean> deletedList; //删除的数组，需要加到最后一起提交给后台


    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_in_location;
    }

    @Override
    public void loadData() {
        locationList = new ArrayList<>();
        deletedList = new ArrayList<>();
        settingBean = null;
        editIndex = 0;
        editMode = false;

        settingBean = getIntent().getParcelableExtra("clock_in_setting_bean");
        // A missing list becomes an empty one, so later code can add to it.
        locationList = getIntent().getParcelableArrayListExtra("clock_in_location_list");
        if(locationList == null)
            locationList = new ArrayList<>();
        //获取所有删除的地点
        if(locationList != null && locationList.size() > 0) {
            if(deletedList == null)
                deletedList = new ArrayList<>();
            deletedList.clear();

            for(ClockInLocationBean bean : locationList) {
                if(bean == null)
                    continue;
                String action = bean.getAction();
                if(!TextUtils.isEmpty(action) && action.equals("delete")) {
                    deletedList.add(bean);
                }
            }

            //从位置列表中移除已删除的位置
            if(deletedList.size() > 0) {
                for (ClockInLocationBean bean : deletedList) {
                    if(bean == null)
                        continue;
                    if(locationList.contains(bean)) {
                        locationList.remove(bean);
                    }
                }
            }
        }


        ((ImageView) findViewById(R.id.btnBack)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.btnBack)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvTitle)).setText("打卡位置");
        btnEdit = (TextView) findViewById(R.id.btnRight);
        btnEdit.setText("编辑");
        btnEdit.setVisibility(View.VISIBLE);
        btnEdit.setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.llBtn)).setOnClickListener(this);
        rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClockInLocationAdapter(this, settingBean);
        // Tapping a row opens the detail screen as an edit of that row, together with the setting
        // bean.
        adapter.setListClick(new AdapterOnItemClick() {
            @Override
            public void onItemClick(View v, int position) {
                try {
                    Intent intent = new Intent();
                    intent.setClass(ClockInLocationListActivity.this, ClockInLocationDetailActivity.class);
                    intent.putExtra("clock_in_bean", locationList.get(position));
                    if(settingBean != null)
                        intent.putExtra("clock_in_setting_bean", settingBean);
                    intent.putExtra("type", 3);
                    editIndex = position;
                    startActivityForResult(intent, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adapter.setDeleteClick(new LocationDeleteSession(this));
        adapter.setLocations(locationList);
        adapter.setEditMode(editMode);
        rvList.setAdapter(adapter);
    }

    /**
     * Request 2 adds the returned location unless an existing entry has the same latitude,
     * longitude and address strings. An entry with any of those fields empty never counts as a
     * match. Example: a pick with the same coordinates as an existing entry but a different
     * address is still added and tagged "add".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 2 && resultCode == RESULT_OK) {
            if(data == null)
                return;
            ClockInLocationBean rangeBean = data.getParcelableExtra("select_data");
            if(rangeBean != null) {
                String address = rangeBean.getCheckInAddress();
                String longitude = rangeBean.getLongitude();
                String latitude = rangeBean.getLatitude();
                boolean isExist = false;
                if(locationList == null)
                    locationList = new ArrayList<>();
                if(locationList != null && locationList.size() > 0) {
                    for (ClockInLocationBean clockInLocationBean : locationList) {
                        if (clockInLocationBean == null)
                            continue;
                        String lng = clockInLocationBean.getLongitude();
                        String lat = clockInLocationBean.getLatitude();
                        String addressTemp = clockInLocationBean.getCheckInAddress();

                        if ((!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(latitude))
                                && (!TextUtils.isEmpty(lng) && !TextUtils.isEmpty(longitude))) {
                            if (lat.equals(latitude) && lng.equals(longitude)) {
                                if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(addressTemp)) {
                                    if (address.equals(addressTemp)) {
                                        isExist = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                }
                if(!isExist) {
                    rangeBean.setAction("add");
                    locationList.add(rangeBean);
                    if(adapter != null) {
                        adapter.setLocations(locationList);
                    }
                }
            }
        } else if(requestCode == 3 && resultCode == RESULT_OK) {
            if(data == null)
                return;
            ClockInLocationBean rangeBean = data.getParcelableExtra("select_data");
            if(rangeBean != null) {
                if(locationList != null && locationList.size() > editIndex) {
                    String docCode = rangeBean.getDocCode();
                    if(!TextUtils.isEmpty(docCode)) {
                        rangeBean.setAction("update");
                    } else {
                        rangeBean.setAction("add");
                    }
                    locationList.set(editIndex, rangeBean);

                    if(adapter != null) {
                        adapter.setLocations(locationList);
                    }
                }
            }
        }
    }

    // 返回位置列表（包括已删除的位置）
    private void initTipPopup() {
        // The deleted entries are appended to locationList itself before that list goes into the
        // result intent. Both back paths call this just before the screen closes.
        if(locationList != null) {
            Intent intent = new Intent();
            if(locationList != null) {
                if(deletedList != null && deletedList.size() > 0)
                    locationList.addAll(deletedList);
                intent.putExtra("result_clock_in_location_list", locationList);
            }

            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public void onBackPressed() {
        initTipPopup();
        super.onBackPressed();
    }

    /**
     * btnRight toggles edit mode, passes the flag to the adapter and switches its label between 编辑
     * and 确定. llBtn opens the detail screen to add a new location.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnBack:
                initTipPopup();
                finish();
                break;
            case R.id.llBtn:
                try {
                    Intent intent = new Intent();
                    intent.setClass(ClockInLocationListActivity.this, ClockInLocationDetailActivity.class);
                    if(settingBean != null)
                        intent.putExtra("clock_in_setting_bean", settingBean);
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnRight:
                editMode = !editMode;
                if(adapter != null)
                    adapter.setEditMode(editMode);
                if(editMode) {
                    btnEdit.setText("确定");
                } else {
                    btnEdit.setText("编辑");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean merge) {

    }

    @Override
    protected void fillFormData(JsonObject formData) {

    }

    /**
     * Asks for confirmation before deleting a row. Confirming tags the bean "delete" and adds it
     * to deletedList, so it is still returned. The row is then removed from the visible list by
     * position and the adapter is refreshed. Cancelling only dismisses the dialog.
     */
    private class LocationDeleteSession implements AdapterHandlerClick {
        WeakReference<ClockInLocationListActivity> refs;
        LocationDeleteSession(ClockInLocationListActivity activity) {
            refs = new WeakReference<>(activity);
        }
        @Override
        public void onItemClick(View v, final int position) {
            ClockInLocationListActivity activity = refs.get();
            if(activity == null)
                return;
            AlertDialog deleteDialog = new AlertDialog.Builder(activity).create();
            deleteDialog.setTitle("确定要删除该打卡位置吗？");
            deleteDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        dialog.dismiss();
                    }
                }
            });
            deleteDialog.setButton(AlertDialog.BUTTON_POSITIVE, "删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (locationList != null) {
                        if (deletedList == null)
                            deletedList = new ArrayList<>();
                        ClockInLocationBean deleteBean = locationList.get(position);
                        if (deleteBean != null) {
                            deleteBean.setAction("delete");
                            deletedList.add(deleteBean);
                        }

                        locationList.remove(position);

                        if (adapter != null) {
                            adapter.setLocations(locationList);
                        }
                        dialog.dismiss();
                    }
                }
            });

            deleteDialog.show();
        }
    }
}
