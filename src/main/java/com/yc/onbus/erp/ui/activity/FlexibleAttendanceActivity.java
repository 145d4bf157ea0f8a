/*
 * Edits the flexible clock-in rule of one ClockInTimeBean passed in by Intent, using the option
 * lists of a ClockInSettingBean. loadData reads both beans, binds the views and hands the rule
 * types to the adapter. initStatusBar then shows the late-minute section for type 1 or the
 * arrive/leave section for type 2, and fills each row from the bean's saved value or defaults it
 * to the first option. Tapping a row opens a wheel picker whose choice updates both the text and
 * the bean. The back arrow and the back key put the edited bean into the result Intent before the
 * activity finishes.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeBean;
import com.yc.onbus.erp.ui.adapter.viewholder.FlexibleAttendanceAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlexibleAttendanceActivity extends BaseActivity {
    /**
     * Source of the option lists; it is read from the Intent and not changed here.
     */
    private ClockInSettingBean clockInSetting;
    /**
     * The bean being edited: every picker choice, every default and each rule-type click writes
     * into it, and returnResult sends it back to the caller.
     */
    ClockInTimeBean clockInTime;
    /**
     * Rule types shown in the RecyclerView; the clicked position is stored directly as the type
     * code, so the list order has to follow the 0/1/2 codes that initStatusBar switches on.
     */
    ArrayList<ClockInSettingBean.FlexibleAttendanceBean> flexibleList;
    /**
     * 0:固定上下班 ， 1:有弹性规则，按迟到分钟 ，2:有弹性规则，按早到晚走 ，只在 1 、 2 时出现
     */
    int flexibleType;

    private LinearLayout lateLayout ; //哪个弹性出现
    private LinearLayout lateMinuteLayout ;
    private LinearLayout leaveEarlyLayout;
    private LinearLayout arriveLayout;
    private LinearLayout arriveEarlyLayout;
    private LinearLayout arriveLateLayout;
    private RecyclerView recyclerView ;
    TextView lateMinuteText;
    TextView leaveEarlyText;
    TextView arriveEarlyText;
    TextView arriveLateText ;

    ArrayList<ClockInSettingBean.LateMinuteBean> lateMinuteList; //迟到弹性时间下拉
    ArrayList<ClockInSettingBean.LeaveEarlyMinuteBean> leaveEarlyMinuteList ;//早退弹性
    ArrayList<ClockInSettingBean.ArrivedEarlyAndLeftEarly>arriveEarlyList ;//早点和晚点
    ArrayList<ClockInSettingBean.ArrivedLateAndLeftLate>arriveLateList ;//早点和晚点

    /**
     * Rule-type list; its click callback, set in loadData, is the only place here that changes
     * flexibleType after loading.
     */
    FlexibleAttendanceAdapter adapter ;

    @Override
    public int getLayoutId() {
        return R.layout.activity_flexible_attendance;
    }
    /**
     * Resets the state, reads the two beans, binds the views and click listeners, and hands the
     * rule list and the current type to the adapter.
     */
    @Override public void loadData() {
        // Reset first so that a missing extra leaves null and -1 rather than values from an
        // earlier call.
        clockInTime = null ;
        clockInSetting  = null ;
        flexibleType = -1;
        lateMinuteList = new ArrayList<>();
        leaveEarlyMinuteList = new ArrayList<>();
        arriveEarlyList = new ArrayList<>();
        arriveLateList = new ArrayList<>();

        //****************************************
        //这里是关键数据，返回时回传
        clockInTime = getIntent().getParcelableExtra("clock_in_time_bean");
        // Without the time bean flexibleType stays -1, which initStatusBar treats as no change to
        // either section.
        if(clockInTime != null){
             flexibleType = clockInTime.getFlexibleAttendance();
        }
        clockInSetting = getIntent().getParcelableExtra("clock_in_setting_bean");
        // Without the setting bean the four option lists stay empty and flexibleList is left as it
        // was, since it is not reset above.
        if(clockInSetting != null){
              flexibleList = clockInSetting.getFlexibleAttendance();
              lateMinuteList = clockInSetting.getT180225() ;
              leaveEarlyMinuteList = clockInSetting.getT180227();
              arriveEarlyList = clockInSetting.getArrivedEarlyAndLeftEarly();
              arriveLateList = clockInSetting.getArrivedLateAndLeftLate();
        }

        ((ImageView)findViewById(R.id.back_img_in_title)).setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.back_img_in_title)).setOnClickListener(this);
        ((TextView)findViewById(R.id.title_in_title)).setText("弹性上下班");

        lateLayout = findViewById(R.id.linear_clockin_late);
        lateMinuteLayout = findViewById(R.id.layout_late_minute);
        lateMinuteLayout.setOnClickListener(this);
        lateMinuteText = findViewById(R.id.text_late_minute);

        leaveEarlyLayout = findViewById(R.id.layout_leave_early_minute);
        leaveEarlyLayout.setOnClickListener(this);
        leaveEarlyText = findViewById(R.id.text_leave_early_minute);

        arriveLayout = findViewById(R.id.linear_clockin_arrive);
        arriveEarlyLayout = findViewById(R.id.layout_arrived_early_leave_early);
        arriveEarlyLayout.setOnClickListener(this);
        arriveEarlyText = findViewById(R.id.text_arrived_early_leave_early);
        arriveLateLayout = findViewById(R.id.layout_arrived_late_leave_late);
        arriveLateLayout.setOnClickListener(this);
        arriveLateText = findViewById(R.id.text_arrived_late_leave_late);

        recyclerView = findViewById(R.id.recyclerview_rule);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FlexibleAttendanceAdapter(this);
        // The click writes the position into the bean and re-runs initStatusBar, which switches
        // the visible section and fills defaults for the new type.
        adapter.setListClick(position -> {
            clockInTime.setFlexibleAttendance(position);

            flexibleType = position;
            initStatusBar();
        });
        recyclerView.setAdapter(adapter);
        adapter.setDataList(flexibleList);
        adapter.setFlexibleType(flexibleType);
    }
    /**
     * initStatusBar uses the layouts found in loadData, so it has to run after them.
     */
    @Override public void initView() {
        initStatusBar();
    }
    /**
     * 0:固定上下班 ， 1:有弹性规则，按迟到分钟 ，2:有弹性规则，按早到晚走
     */
    final void initStatusBar() {
        // Type 0 hides both sections, 1 shows only the late section, 2 shows only the arrive
        // section; any other value, such as -1, leaves the views as they are.
        switch (flexibleType){
            case 0 :
                lateLayout.setVisibility(View.GONE);
                arriveLayout.setVisibility(View.GONE);
                break;
            case 1 :
                //1按迟到分钟。
                lateLayout.setVisibility(View.VISIBLE);
                arriveLayout.setVisibility(View.GONE);
                // Runs on every switch to type 1, so a saved late or leave-early id that matches
                // no option is replaced at that moment by the first option's id.
                initTipPopup();
                break;
            case 2 :
                lateLayout.setVisibility(View.GONE);
                arriveLayout.setVisibility(View.VISIBLE);
                //2按早到晚走，需要填写参数
                this.adjustDialogWidth() ;
                break;
            default:break;
        }
    }
    //初始化迟到时间
    private void initTipPopup() {
        // Both beans are needed: the setting supplies the options and the time bean supplies the
        // saved id, which may be overwritten.
        if(clockInTime == null || clockInSetting == null) return ;
        // First pass looks for the option whose id equals the saved LateMinuteID and shows its
        // memo; flag is set only when that option also has a non-empty memo.
        if(lateMinuteList != null && lateMinuteList.size() > 0){
            boolean flag = false ;
            int LateMinuteID = clockInTime.getLateMinuteID();
            for(ClockInSettingBean.LateMinuteBean late : lateMinuteList) {
                if(late == null) continue ;
                int id = late.getLateMinuteId();
               String memo = late.getMemo();
                if(! (LateMinuteID == id)) continue;;
                if(! TextUtils.isEmpty(memo)){
                    flag = true ;
                    lateMinuteText.setText(memo);
                }
                // Stops at the first id match even if its memo is empty, which leaves flag false
                // and sends control to the fallback below.
                break;
            }
            // Fallback: the first non-null option becomes the choice, its memo is shown if
            // non-empty, and its id is written into the bean. Example: saved id 7 with options 3
            // and 5 selects 3 and shows its memo.
            if(!flag){
                for(ClockInSettingBean.LateMinuteBean late : lateMinuteList){
                    if(late == null) continue ;
                    String memo = late.getMemo();
                    if(! TextUtils.isEmpty(memo)){
                        lateMinuteText.setText(memo);
                    }
                    clockInTime.setLateMinuteID(late.getLateMinuteId());
                    break;
                }
            }
        }

        // Same two-pass rule for the leave-early row, keyed by LeaveEarlyMinuteId.
        if(leaveEarlyMinuteList != null && leaveEarlyMinuteList.size() > 0){
            boolean flag = false ;
            int leaveEarlyMinuteId = clockInTime.getLeaveEarlyMinuteId();
            for(ClockInSettingBean.LeaveEarlyMinuteBean late : leaveEarlyMinuteList) {
                if(late == null) continue ;
                int id = late.getLeaveEarlyMinuteId();
                String memo = late.getMemo();
                if(! (leaveEarlyMinuteId == id)) continue;;
                if(! TextUtils.isEmpty(memo)){
                    flag = true ;
                    leaveEarlyText.setText(memo);
                }
                break;
            }
            if(!flag ){
                for(ClockInSettingBean.LeaveEarlyMinuteBean late : leaveEarlyMinuteList){
                    if(late == null) continue ;
                    String memo = late.getMemo();
                    if(! TextUtils.isEmpty(memo)){
                        leaveEarlyText.setText(memo);
                    }
                    clockInTime.setLeaveEarlyMinuteId(late.getLeaveEarlyMinuteId());
                    break;
                }
            }
        }
    }
    //自动调整 弹性值
    private void adjustDialogWidth() {
        // Same match-then-fallback logic as initTipPopup, but the saved values are strings
        // compared with equals against each option's interValue, and the text shown is the
        // option's dictvalue.
        if(clockInTime == null || clockInSetting == null) return ;
        if(arriveEarlyList != null && arriveEarlyList.size() > 0){
            boolean flag = false ;
            String arriveEarlyLeftEarlyMinuteId = clockInTime.getArrivedEarlyAndLeftEarly();
            for(ClockInSettingBean.ArrivedEarlyAndLeftEarly late : arriveEarlyList) {
                if(late == null) continue ;
                String key = late.getInterValue();
                String value = late.getDictvalue();
                // Options with an empty interValue never match, and an empty saved value matches
                // nothing, so both cases end in the fallback to the first option.
                if(TextUtils.isEmpty(key) || TextUtils.isEmpty(arriveEarlyLeftEarlyMinuteId)|| !(arriveEarlyLeftEarlyMinuteId.equals(key))) continue;;
                if(! TextUtils.isEmpty(value)){
                    flag = true ;
                    arriveEarlyText.setText(value);
                }
                break;
            }
            if(!flag){
                for(ClockInSettingBean.ArrivedEarlyAndLeftEarly late : arriveEarlyList){
                    if(late == null) continue ;
                    String value = late.getDictvalue();
                    if(! TextUtils.isEmpty(value)){
                        arriveEarlyText.setText(value);
                    }
                    // The fallback stores the first option's interValue even when it is empty;
                    // such a value never matches, so the next run falls back again.
                    clockInTime.setArrivedEarlyAndLeftEarly(late.getInterValue());
                    break;
                }
            }
        }

        // Same rule for the arrive-late/leave-late row, keyed by the bean's ArrivedLateAndLeftLate
        // value.
        if(arriveLateList != null && arriveLateList.size() > 0){
            boolean flag = false ;
            String arriveLateLeftLateId = clockInTime.getArrivedLateAndLeftLate();
            for(ClockInSettingBean.ArrivedLateAndLeftLate late : arriveLateList) {
                if(late == null) continue ;
                String key = late.getInterValue();
                String value = late.getDictvalue();
                if(TextUtils.isEmpty(key) || TextUtils.isEmpty(arriveLateLeftLateId)|| !(arriveLateLeftLateId.equals(key))) continue;;
                if(!TextUtils.isEmpty(value)){
                    flag = true ;
                    arriveLateText.setText(value);
                }
                break;
            }
            if(!flag ){
                for(ClockInSettingBean.ArrivedLateAndLeftLate late : arriveLateList){
                    if(late == null) continue ;
                    String value = late.getDictvalue();
                    if(!TextUtils.isEmpty(value)){
                        arriveLateText.setText(value);
                    }
                    clockInTime.setArrivedLateAndLeftLate(late.getInterValue());
                    break;
                }
            }
        }

    }



    /**
     * Opens a one-column wheel over result and, on confirm, maps the picked index back to the
     * option list of the row named by whichOne (1 late, 2 leave early, 3 arrive early/leave early,
     * 4 arrive late/leave late). options1 indexes that option list directly, so result must hold
     * one label per option in the same order.
     */
    private void showPickerDialog(int whichOne , ArrayList<String> result) {
        com.bigkoo.pickerview.builder.OptionsPickerBuilder builder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            // Ignores an index outside result, for example when the list is empty.
            if (options1 < 0 || result.size() <= options1) return;
            String menBerText = result.get(options1);
            // A blank label leaves both text and bean unchanged; onClick turns missing labels into
            // empty strings, so such options cannot be chosen.
            if( TextUtils.isEmpty(menBerText))return;

            switch (whichOne){
                case 1 :
                    lateMinuteText.setText(menBerText);
                    clockInTime.setLateMinuteID(lateMinuteList.get(options1).getLateMinuteId());
                    break;
                case 2 :
                    leaveEarlyText.setText(menBerText);
                    clockInTime.setLeaveEarlyMinuteId(leaveEarlyMinuteList.get(options1).getLeaveEarlyMinuteId());

                    break;
                case 3 :
                    arriveEarlyText.setText(menBerText);
                    clockInTime.setArrivedEarlyAndLeftEarly(arriveEarlyList.get(options1).getInterValue());

                    break;
                case 4 :
                    arriveLateText.setText(menBerText);
                    clockInTime.setArrivedLateAndLeftLate(arriveLateList.get(options1).getInterValue());
                    break;
                default:break;
            }
        });
        builder.setOutSideCancelable(true);
        builder.setSubmitText("确定");
        builder.setCancelText("取消");
        builder.setTextColorOut(Color.GRAY);
        builder.setTextColorCenter(Color.BLACK);
        builder.setContentTextSize(21);
        builder.isCenterLabel(false);
        com.bigkoo.pickerview.view.OptionsPickerView<String> pickerView = builder.build();
        // Preselects the wheel at the option matching the bean's saved value; with no match, a
        // null bean or an empty saved string it opens at index 0.
        int selectPosition = 0 ;
        if(clockInTime != null){
            if(whichOne == 1){
                int LateMinuteID = clockInTime.getLateMinuteID();
                if(lateMinuteList != null && lateMinuteList.size() > 0){
                    for(int i = 0;i<lateMinuteList.size();i++){
                        ClockInSettingBean.LateMinuteBean bean = lateMinuteList.get(i);
                        if(bean == null) continue;
                        int id = bean.getLateMinuteId();
                        if(LateMinuteID == id){
                            selectPosition = i;
                            break;
                        }
                    }
                }
            } else if(whichOne == 2){
                int leaveEarlyMinuteId = clockInTime.getLeaveEarlyMinuteId();
                if(leaveEarlyMinuteList != null && leaveEarlyMinuteList.size() > 0){
                    for(int i = 0;i<leaveEarlyMinuteList.size();i++){
                        ClockInSettingBean.LeaveEarlyMinuteBean bean = leaveEarlyMinuteList.get(i);
                        if(bean == null) continue;
                        int id = bean.getLeaveEarlyMinuteId();
                        if(leaveEarlyMinuteId == id){
                            selectPosition = i;
                            break;
                        }
                    }
                }
            } else if(whichOne == 3){
                String arriveEarlyLeftLateId = clockInTime.getArrivedEarlyAndLeftEarly();
                // An empty saved string skips the search, so the wheel starts at the first option.
                if(!TextUtils.isEmpty(arriveEarlyLeftLateId)){
                    if(arriveEarlyList != null && arriveEarlyList.size() > 0){
                        for(int i = 0;i<arriveEarlyList.size();i++){
                            ClockInSettingBean.ArrivedEarlyAndLeftEarly bean = arriveEarlyList.get(i);
                            if(bean == null) continue;
                            String id = bean.getInterValue();
                            if(TextUtils.isEmpty(id))continue;
                            if(arriveEarlyLeftLateId.equals(id)){
                                selectPosition = i;
                                break;
                            }
                        }
                    }
                }
            } else if(whichOne == 4){
                String arriveLateLeftLateId = clockInTime.getArrivedLateAndLeftLate();
                if(!TextUtils.isEmpty(arriveLateLeftLateId)){
                    if(arriveLateList != null && arriveLateList.size() > 0){
                        for(int i = 0;i<arriveLateList.size();i++){
                            ClockInSettingBean.ArrivedLateAndLeftLate bean = arriveLateList.get(i);
                            if(bean == null) continue;
                            String id = bean.getInterValue();
                            if(TextUtils.isEmpty(id))continue;
                            if(arriveLateLeftLateId.equals(id)){
                                selectPosition = i;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Labels are set before the selection so that selectPosition refers to this list.
        pickerView.setPicker(result);
        pickerView.setSelectOptions(selectPosition);
        pickerView.show();
    }

    /**
     * Form and select-data hooks from BaseActivity are left empty because this screen takes its
     * data only from the Intent.
     */
    @Override protected void fillFormData(JsonObject jsonObject) { }
    @Override protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean isPost) { }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * The result is set before super finishes the activity, so the caller also gets the edited
     * bean when the back key is used.
     */
    @Override
    public void onBackPressed() {
        returnResult();
        super.onBackPressed();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The back arrow returns the result and finishes; each row builds its labels from its
        // option list in order and opens the picker with its row number.
        switch (v.getId()){
            case R.id.back_img_in_title:
                returnResult();
                this.finish();
                break;
            case R.id.layout_late_minute : //可以下拉选择迟到的位置
                // Null options are skipped and empty memos become empty strings, so there is one
                // label per non-null option.
                ArrayList<String> lateList = new ArrayList<>();
                if(lateMinuteList != null && lateMinuteList.size() > 0){
                    for(ClockInSettingBean.LateMinuteBean late : lateMinuteList){
                        if(late == null) continue;
                        String s = late.getMemo();
                        if(TextUtils.isEmpty(s))s ="";
                        lateList.add(s);
                    }
                }
                showPickerDialog(1 , lateList);
                break;
            case R.id.layout_leave_early_minute : //下拉选择早退时间
                ArrayList<String> leaveEarly = new ArrayList<>();
                if(leaveEarlyMinuteList != null && leaveEarlyMinuteList.size() > 0){
                    for(ClockInSettingBean.LeaveEarlyMinuteBean leave : leaveEarlyMinuteList){
                        if(leave == null) continue;
                        String s = leave.getMemo();
                        if(TextUtils.isEmpty(s))s ="";
                        leaveEarly.add(s);
                    }
                }
                showPickerDialog(2 , leaveEarly);
                break;
            // The two arrive rows label their options with dictvalue, while the late and
            // leave-early rows use memo.
            case R.id.layout_arrived_early_leave_early : //下拉选择早到早走
                ArrayList<String> arriveEarly = new ArrayList<>();
                if(arriveEarlyList != null && arriveEarlyList.size() > 0){
                    for(ClockInSettingBean.ArrivedEarlyAndLeftEarly early : arriveEarlyList){
                        if(early == null) continue;
                        String s = early.getDictvalue();
                        if(TextUtils.isEmpty(s))s ="";
                        arriveEarly.add(s);
                    }
                }
                showPickerDialog(3 , arriveEarly);
                break;
            case R.id.layout_arrived_late_leave_late : //下拉选择晚到晚走
                ArrayList<String> arriveLate = new ArrayList<>();
                if(arriveLateList != null && arriveLateList.size() > 0){
                    for(ClockInSettingBean.ArrivedLateAndLeftLate arrive : arriveLateList){
                        if(arrive == null) continue;
                        String s = arrive.getDictvalue();
                        if(TextUtils.isEmpty(s))s ="";
                        arriveLate.add(s);
                    }
                }
                showPickerDialog(4 , arriveLate);
                break;
            default:
                break;
        }
    }
   

    /**
     * Sends the edited bean back under result_clock_in_time_bean with RESULT_OK.
     */
    private void returnResult(){
        // If no bean arrived, no result is set, and the caller sees Android's default
        // RESULT_CANCELED.
        if(clockInTime != null){
            Intent intent = new Intent();
            intent.putExtra("result_clock_in_time_bean",clockInTime);
            setResult(RESULT_OK , intent);
        }
    }
}
