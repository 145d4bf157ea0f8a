/*
 * Lets the user pick one or more Wi-Fi networks and returns them to the caller. loadData wires the
 * title bar, the cancel and confirm buttons, and a RecyclerView whose adapter is given the
 * wifiList instance. It then starts a LocationHelper whose callback is a WiFiSelectHandler bound
 * to this activity. Tapping a row flips its selected flag and recounts the selections to update
 * the confirm button, and confirm collects the selected beans into a result Intent. Permission
 * results for the helper's request code are forwarded back to it.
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
import com.yc.onbus.erp.bean.clockInBean.ClockInWiFiBean;
import com.yc.onbus.erp.tools.LocationHelper;
import com.yc.onbus.erp.ui.adapter.ClockInWiFiDetailAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//添加打卡指定Wi-Fi
public class ClockInWiFiDetailActivity extends BaseActivity {
    private RecyclerView recyclerView;
    ClockInWiFiDetailAdapter wifiAdapter;
    /**
     * The same list object is handed to the adapter, so changes made to it are what the adapter
     * shows once it is notified.
     */
    List<ClockInWiFiBean> wifiList;
    private TextView cancelButton;
    private TextView confirmButton;
    private LocationHelper wifiSelector;
    @Override
    public void loadData() {
        // Created before setData, so the adapter receives a non-null list that starts empty.
        wifiList = new ArrayList<ClockInWiFiBean>();
        ((ImageView)findViewById(R.id.title_bar_back)).setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.title_bar_back)).setOnClickListener(this);
        ((TextView)findViewById(R.id.title_bar_title)).setText("添加Wi-Fi");
        ((TextView)findViewById(R.id.title_bar_submit)).setVisibility(View.GONE);
        cancelButton = findViewById(R.id.button_left);
        cancelButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.button_right);
        confirmButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.clock_in_wifi_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        wifiAdapter = new ClockInWiFiDetailAdapter(this);
        wifiAdapter.setListClick(new ClockInWiFiDetailAdapter.AdapterClick() {
            @Override
            public void onItemClick(int position, ClockInWiFiBean wiFiBean) {
                if(wiFiBean!=null){
                    boolean select = wiFiBean.isSelect();
                    select = !select;
                    wiFiBean.setSelect(select);
                    // Only the tapped row is redrawn. adjustDialogWidth then recounts the selected
                    // items across the whole list to refresh the confirm button.
                    wifiAdapter.notifyItemChanged(position);
                    adjustDialogWidth();
                }

            }
        });
        wifiAdapter.setData(wifiList);
        recyclerView.setAdapter(wifiAdapter);
        initTipPopup();
    }

    private void initTipPopup() {
        // The helper is built with its default settings, and the callback is attached before start
        // is called.
        LocationHelper.Builder locBuider = new LocationHelper.Builder();
        locBuider.setDefaults();
        wifiSelector = locBuider.build();
        wifiSelector.setCallback(wifiSelectCallback);
        wifiSelector.start(this);
    }


    /**
     * This field initializer runs during construction, before loadData, so wifiSelectCallback is
     * already set when initTipPopup attaches it.
     */
    private LocationHelper.LocationCallback wifiSelectCallback = new WiFiSelectHandler(this);

    // Enables the confirm button and shows the count while at least one Wi-Fi is selected
    final void adjustDialogWidth(){
        if(wifiList==null){
            return;
        }
        // Null entries are skipped. For example, with three items of which two are selected, count
        // is 2, so the button is fully opaque, enabled and reads 确认(2). With none selected it is
        // dimmed to 0.6 alpha and disabled.
        int count = 0;
        if(wifiList.size()>0){
            for(ClockInWiFiBean wiFiBean : wifiList){
                if(wiFiBean==null){
                    continue;
                }
                if(wiFiBean.isSelect()){
                    count++;
                }
            }
        }
        if(count>0){
            confirmButton.setAlpha(1.0f);
            confirmButton.setEnabled(true);
            confirmButton.setText("确认"+"("+count+")");
        }else{
            confirmButton.setAlpha(0.6f);
            confirmButton.setEnabled(false);
            confirmButton.setText("确认");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for LocationHelper.REQUEST_CODE are passed on, and only once the helper
        // exists, since it is created in loadData.
        if (requestCode == LocationHelper.REQUEST_CODE && wifiSelector != null) {
            wifiSelector.handlePermissionsResult(this, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.button_right:
                // With an empty list the tap does nothing and the screen stays open. Otherwise the
                // selected, non-null beans are copied into a new ArrayList and returned under
                // select_data with RESULT_OK. This happens even if that new list ends up empty.
                if(wifiList.size()>0){
                    ArrayList<ClockInWiFiBean> addWiList = new ArrayList<ClockInWiFiBean>();
                    for(ClockInWiFiBean wiFiBean : wifiList){
                        if(wiFiBean==null){
                            continue;
                        }
                        if(wiFiBean.isSelect()){
                            addWiList.add(wiFiBean);
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("select_data",addWiList);
                    setResult(RESULT_OK,intent);
                    finish();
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
        return R.layout.activity_clock_in_wifi_detail;
    }
}
