/*
 * A screen that lets the user pick a clock-in time limit for a time bean, then returns the bean's
 * chosen limit id. The intent's "type" decides the mode: 12 is check-in, with the title "上班时间限制",
 * and 13 is check-out, with "下班时间限制". loadData reads the intent and builds the adapter from the
 * setting bean's limit lists. initView then marks the current selection, using the adapter that
 * loadData created, so it must run after loadData. A separate item listener changes clockInTime,
 * and whichever exit path is taken, initTipPopup writes the result.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeBean;
import com.yc.onbus.erp.ui.adapter.ClockInAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OnOrOffDutyTimeLimitSelectActivity extends BaseActivity {
    int selectedLimitId;
    ArrayList<ClockInSettingBean.CheckInTimeLimitBean> checkInLimits;
    ArrayList<ClockInSettingBean.CheckOutTimeLimitBean> checkOutLimits;
    ClockInTimeBean clockInTime;
    ClockInAdapter adapter;
    int type;
    private RecyclerView timeLimitList;
    private ClockInSettingBean clockInSetting;

    /**
     * Sets RESULT_OK with the bean's check-in limit when type is 12, and its check-out limit for
     * any other type. With no bean, it sets no result.
     */
    private void initTipPopup() {
        if (this.clockInTime != null) {
            Intent intent = new Intent();
            if (this.type == 12) {
                intent.putExtra("result_time_limit_id", this.clockInTime.getCheckInTimeLimit());
            } else {
                intent.putExtra("result_time_limit_id", this.clockInTime.getCheckOutTimeLimit());
            }

            this.setResult(RESULT_OK, intent);
        }

    }

    @Override
    public void loadData() {
        // Fields are reset first so a reload starts from defaults. The empty lists stand in when
        // no setting bean was passed.
        this.selectedLimitId = 0;
        this.type = 0;
        this.clockInTime = null;
        this.clockInSetting = null;
        this.checkInLimits = new ArrayList();
        this.checkOutLimits = new ArrayList();
        this.type = this.getIntent().getIntExtra("type", 0);
        this.clockInTime = (ClockInTimeBean)this.getIntent().getParcelableExtra("clock_in_time_bean");
        this.clockInSetting = (ClockInSettingBean)this.getIntent().getParcelableExtra("clock_in_setting_bean");
        if (this.clockInSetting != null) {
            // These replace the empty lists with the setting bean's own lists.
            this.checkInLimits = this.clockInSetting.getCheckInTimeLimit();
            this.checkOutLimits = this.clockInSetting.getCheckOutTimeLimit();
        }

        ((ImageView)this.findViewById(2131297916)).setVisibility(View.VISIBLE);
        ((ImageView)this.findViewById(2131297916)).setOnClickListener(this);
        // Types other than 12 and 13 leave the title unchanged.
        if (this.type == 12) {
            ((TextView)this.findViewById(2131297333)).setText("上班时间限制");
        } else if (this.type == 13) {
            ((TextView)this.findViewById(2131297333)).setText("下班时间限制");
        }

        this.timeLimitList = (RecyclerView)this.findViewById(2131298161);
        this.timeLimitList.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new ClockInAdapter(this, this.type);
        this.adapter.setCheckInLimits(this.checkInLimits);
        this.adapter.setCheckOutLimits(this.checkOutLimits);
        // Item taps go to this listener, which holds the activity and can change its fields.
        this.adapter.setListClick(new TimeLimitItemClickListener(this));
        this.timeLimitList.setAdapter(this.adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super finishes the activity, or the caller gets no data.
        this.initTipPopup();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The ImageView enabled in loadData leads to the same path as back: set the result, then
        // finish.
        if (view.getId() == 2131297916) {
            this.initTipPopup();
            this.finish();
        }

    }

    @Override
    public void initView() {
        // The adapter gets the current limit id to highlight. Without a bean, nothing is selected.
        if (this.clockInTime != null) {
            if (this.type == 12) {
                this.selectedLimitId = this.clockInTime.getCheckInTimeLimit();
                this.adapter.setCheckInLimits(this.checkInLimits);
            } else if (this.type == 13) {
                this.selectedLimitId = this.clockInTime.getCheckOutTimeLimit();
                this.adapter.setCheckOutLimits(this.checkOutLimits);
            }

            this.adapter.setSelectedValue(this.selectedLimitId);
        }

    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectData, boolean refresh) {
    }

    @Override
    protected void fillFormData(JsonObject object) {
    }

    @Override
    public int getLayoutId() {
        return 2131493001;
    }
}
