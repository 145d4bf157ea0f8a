/*
 * Shows the user's usual clock-in device on a read-only screen. loadData sets up the title bar and
 * looks up the three labels. initView then fills them from a ClockInPersonalSettingBean passed in
 * as a Parcelable intent extra. Only the back arrow reacts to taps, and it closes the screen.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInPersonalSettingBean;

import java.util.List;
import java.util.Map;

//常用打卡设备
public class ClockInUsualDeviceActivity extends BaseActivity {
    private TextView equipmentTypeText;
    private TextView equipmentCodeText;
    private TextView lastAttendanceText;
    private ClockInPersonalSettingBean personalSetting;

    @Override
    public void loadData() {
        // Cleared here and assigned only in initView, from the intent extra.
        personalSetting = null;
        ((ImageView)findViewById(R.id.title_bar_back)).setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.title_bar_back)).setOnClickListener(this);
        ((TextView)findViewById(R.id.title_bar_title)).setText("常用打卡设备");
        ((TextView)findViewById(R.id.title_bar_submit)).setVisibility(View.GONE);

        // These labels must be found before initView runs, because initView writes to them without
        // a null check.
        equipmentTypeText = findViewById(R.id.tv_equipment_type);
        equipmentCodeText = findViewById(R.id.tv_equipment_code);
        lastAttendanceText = findViewById(R.id.tv_last_attendance);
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
        // The base class handles the click first; this screen only adds closing the activity on
        // the back arrow.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        // Without the extra the method returns early, and the three labels keep whatever text the
        // layout gives them.
        personalSetting = getIntent().getParcelableExtra("clock_in_personal_setting_bean");
        if(personalSetting==null){
            return;
        }
        String equipmentType = personalSetting.getEquipmentType();
        // A null or empty value is turned into an empty string before setText. The same fallback
        // is repeated below for the equipment code and the last attendance date.
        if (TextUtils.isEmpty(equipmentType)) {
            equipmentType = "";
        }
        equipmentTypeText.setText(equipmentType);

        String equipmentCode = personalSetting.getEquipmentCode();
        if (TextUtils.isEmpty(equipmentCode)) {
            equipmentCode = "";
        }
        equipmentCodeText.setText(equipmentCode);

        String lastAttendanceDate = personalSetting.getLastAttendanceDate();
        if (TextUtils.isEmpty(lastAttendanceDate)) {
            lastAttendanceDate = "";
        }
        lastAttendanceText.setText(lastAttendanceDate);
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> dataMap, boolean first) {

    }

    @Override
    protected void fillFormData(JsonObject dataObject) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_in_usual_device;
    }
}
