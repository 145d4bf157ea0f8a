/*
 * Shows and edits the list of clock-in Wi-Fi networks passed in by the caller, then hands the
 * edited list back. On load, entries whose action is delete are held aside in deletedWifiList so
 * that only the rest are displayed. Networks picked in ClockInWiFiDetailActivity (request code 1)
 * are merged in with action add, unless one with the same name and BSSID is already present. The
 * title button toggles the adapter's edit mode, and row deletions go to a WiFiDeleteClickHandler.
 * On either back path, initTipPopup puts the held-aside entries back and sets the result before
 * the activity finishes.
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
import com.yc.onbus.erp.bean.clockInBean.ClockInWiFiBean;
import com.yc.onbus.erp.ui.adapter.ClockInWiFiListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//打卡Wi-Fi
public class ClockInWiFiListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    ClockInWiFiListAdapter wifiAdapter;
    private TextView editButton;
    private boolean editMode;
    /**
     * Holds the visible entries and is also the object returned to the caller. It is passed to the
     * adapter through setData and changed in place.
     */
    ArrayList<ClockInWiFiBean> wifiList;
    /**
     * Entries already marked delete when the screen opened. They are hidden from the adapter and
     * kept so they can be appended to the returned list again.
     */
    ArrayList<ClockInWiFiBean> deletedWifiList;

    @Override
    public void loadData() {
        wifiList = new ArrayList<ClockInWiFiBean>();
        deletedWifiList = new ArrayList<ClockInWiFiBean>();
        // The empty list created above is replaced by the intent's list. A missing extra falls
        // back to a new empty list, so later code never sees null.
        wifiList = getIntent().getParcelableArrayListExtra("clock_in_wifi_list_data");
        if(wifiList==null){
            wifiList = new ArrayList<ClockInWiFiBean>();
        }
        editMode = false;
        ((ImageView)findViewById(R.id.title_bar_back)).setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.title_bar_back)).setOnClickListener(this);
        ((TextView)findViewById(R.id.title_bar_title)).setText("打卡Wi-Fi");
        editButton = findViewById(R.id.title_bar_submit);
        editButton.setText("编辑");
        editButton.setVisibility(View.VISIBLE);
        editButton.setOnClickListener(this);

        ((LinearLayout)findViewById(R.id.ll_add)).setOnClickListener(this);

        recyclerView = findViewById(R.id.clock_in_wifi_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        wifiAdapter = new ClockInWiFiListAdapter(this);
        wifiAdapter.setDeleteClick(new WiFiDeleteClickHandler(this));
        wifiAdapter.setEditMode(editMode);
        recyclerView.setAdapter(wifiAdapter);
        // Deleted entries are collected first and removed afterwards, because removing from
        // wifiList inside its own for-each loop would throw ConcurrentModificationException.
        if(wifiList.size()>0){
            if(deletedWifiList==null){
                deletedWifiList = new ArrayList<ClockInWiFiBean>();
            }
            deletedWifiList.clear();
            for(ClockInWiFiBean wiFiBean : wifiList){
                if(wiFiBean==null){
                    continue;
                }
                String action = wiFiBean.getAction();
                // Only an exact, case-sensitive delete marks an entry; an empty or different
                // action leaves it visible.
                if(!TextUtils.isEmpty(action) && action.equals("delete")){
                    deletedWifiList.add(wiFiBean);
                }
            }
            if(deletedWifiList.size()>0){
                for(ClockInWiFiBean deletedWi : deletedWifiList){
                    if(deletedWi!=null){
                        // remove takes out the first entry that equals deletedWi, once for each
                        // held-aside item.
                        if(wifiList.contains(deletedWi)){
                            wifiList.remove(deletedWi);
                        }
                    }
                }
            }
        }
        wifiAdapter.setData(wifiList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when the add row opens ClockInWiFiDetailActivity.
        if(requestCode == 1){
            if(resultCode == RESULT_OK){
                if(data==null){
                    return;
                }
                ArrayList<ClockInWiFiBean> selectDatas = data.getParcelableArrayListExtra("select_data");
                if(selectDatas!=null && selectDatas.size()>0){
                    ArrayList<ClockInWiFiBean> addWifis = new ArrayList<ClockInWiFiBean>();
                    if(wifiList!=null){
                        for(ClockInWiFiBean wiFiBean : selectDatas){
                            if(wiFiBean==null){
                                continue;
                            }
                            String wiFiName = wiFiBean.getWiFiName();
                            String wifiBSSID = wiFiBean.getWifiBSSID();
                            // Picks without a name or BSSID are dropped. Saved entries lacking
                            // either value are ignored in the duplicate check.
                            if(TextUtils.isEmpty(wiFiName) || TextUtils.isEmpty(wifiBSSID)){
                                continue;
                            }
                            boolean isSaved = false;
                            for(ClockInWiFiBean savedWiFi : wifiList){
                                if(savedWiFi==null){
                                    continue;
                                }
                                String savedName = savedWiFi.getWiFiName();
                                String savedBSSID = savedWiFi.getWifiBSSID();
                                if(TextUtils.isEmpty(savedName) || TextUtils.isEmpty(savedBSSID)){
                                    continue;
                                }
                                // A network counts as saved only when both name and BSSID match
                                // exactly. For example, the same name with a different BSSID is
                                // added as a new entry.
                                if(savedName.equals(wiFiName) && savedBSSID.equals(wifiBSSID)){
                                    isSaved = true;
                                    break;
                                }
                            }
                            if(!isSaved){
                                wiFiBean.setAction("add");
                                addWifis.add(wiFiBean);
                            }
                        }
                        // Picks are compared only with wifiList, not with each other, because
                        // addWifis is appended after the loop. Two identical picks in one result
                        // are therefore both added.
                        if(addWifis.size()>0){
                            wifiList.addAll(addWifis);
                            if(wifiAdapter!=null){
                                wifiAdapter.setData(wifiList);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        initTipPopup();
        super.onBackPressed();
    }

    // Returns the list, including entries marked for deletion, to the caller
    private void initTipPopup() {
        // The held-aside entries are appended to wifiList itself, so a second call would add them
        // again. Each exit path calls this once.
        if(wifiList!=null){
            Intent intent = new Intent();
            if(wifiList!=null){
                if(deletedWifiList!=null && deletedWifiList.size()>0){
                    wifiList.addAll(deletedWifiList);
                }
                // addedWifiList refers to the same object as wifiList; it is not a copy.
                ArrayList<ClockInWiFiBean> addedWifiList = wifiList;
                intent.putExtra("check_in_wifi_list",addedWifiList);
            }
            setResult(RESULT_OK,intent);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_back:
                initTipPopup();
                finish();
                break;
            case R.id.title_bar_submit://编辑
                // The label shows what the next tap will do: 确定 while editing, 编辑 otherwise.
                editMode = !editMode;
                if(wifiAdapter!=null){
                    wifiAdapter.setEditMode(editMode);
                }
                if(editMode){
                    editButton.setText("确定");
                }else{
                    editButton.setText("编辑");
                }
                break;
            case R.id.ll_add://添加
                try{
                    // Opened for a result with request code 1, which onActivityResult matches to
                    // merge the selections.
                    Intent intent = new Intent();
                    intent.setClass(this,ClockInWiFiDetailActivity.class);
                    startActivityForResult(intent,1);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> dataMap, boolean first) {

    }

    @Override
    protected void fillFormData(JsonObject dataObject) {

    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_in_wifi_list;
    }
}
