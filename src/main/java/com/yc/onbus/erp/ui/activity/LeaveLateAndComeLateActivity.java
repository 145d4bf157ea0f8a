/*
 * Screen for the single "leave late, arrive late next day" switch of a clock-in time rule.
 * loadData takes a ClockInTimeBean and a ClockInSettingBean from the intent and binds the back
 * icon and the toggle button. initView shows the bean's flag as the button's selected state, and
 * each tap flips the button and writes 1 or 0 back into the bean. On leaving, by the back icon or
 * the system back key, the edited bean is returned to the caller as the activity result.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeBean;

import java.util.List;
import java.util.Map;

public class LeaveLateAndComeLateActivity extends BaseActivity{
    private ClockInSettingBean clockInSetting;
    /**
     * Edited in place by onClick and handed back in the result. When null, taps still toggle the
     * button but nothing is stored or returned.
     */
    private ClockInTimeBean clockInTime;
    private Button leaveLateButton;


    @Override
    public void loadData() {

        clockInTime = null;
        clockInSetting = null;

        clockInTime = getIntent().getParcelableExtra("clock_in_time_bean");
        clockInSetting = getIntent().getParcelableExtra("clock_in_setting_bean");

        ((ImageView)findViewById(R.id.control_menu_black_back)).setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.control_menu_black_back)).setOnClickListener(this);

        ((TextView)findViewById(R.id.title_text_view)).setText("下班晚走，次日晚到");

        leaveLateButton = findViewById(R.id.leave_late_button);
        leaveLateButton.setOnClickListener(this);
    }


    /**
     * Puts the edited bean into the result intent under result_clock_in_time_bean with RESULT_OK.
     * It has to run before finish or super.onBackPressed, because the result must be set before
     * the activity finishes to reach the caller. With a null bean no result is set and the caller
     * gets RESULT_CANCELED.
     */
    private void initTipPopup() {
        if (clockInTime != null){
            Intent intent = new Intent();
            intent.putExtra("result_clock_in_time_bean", clockInTime);
            setResult(RESULT_OK, intent);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_spare_time;
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectData, boolean isReset) {

    }

    @Override
    protected void fillFormData(JsonObject formData) {

    }

    @Override
    public void initView() {

        if (clockInTime != null){
            // A flag of 1 selects the button; any other value, such as 0, leaves it unselected.
            if (clockInTime.getLeaveLateAndArriveLate() == 1){
                leaveLateButton.setSelected(true);
            } else {
                leaveLateButton.setSelected(false);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.control_menu_black_back:
                initTipPopup();
                finish();
                break;
            case R.id.leave_late_button:
                // The button is flipped first and its new state is then read, so the stored flag
                // matches what is shown: selected gives 1, unselected gives 0.
                leaveLateButton.setSelected(!leaveLateButton.isSelected());
                if (clockInTime != null){
                    if (leaveLateButton.isSelected()){
                        clockInTime.setLeaveLateAndArriveLate(1);
                    } else {
                        clockInTime.setLeaveLateAndArriveLate(0);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        initTipPopup();
        super.onBackPressed();
    }
}
