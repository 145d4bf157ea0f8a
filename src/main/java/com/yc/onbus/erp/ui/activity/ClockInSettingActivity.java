/*
 * Shows and edits one user's personal clock-in settings: toggles for priority field attendance,
 * quick on-duty and off-duty clock-in, rest-day off-duty clock-in and auto reminder, two
 * notification-receiver pickers, and a link to usual-device management. loadData resets the state
 * flags and binds views and listeners, while initView starts the settings fetch, whose result goes
 * to ClockInSettingLoadCallback along with this activity. The ClockInPersonalSettingBean in
 * personalSetting is the one model shared by all of this. initStatusBar copies its flags onto the
 * buttons, each toggle click writes 0 or 1 back into it, and picker results overwrite its receiver
 * codes. saveSetting serializes it and posts it to the server.
 */
package com.yc.onbus.erp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInPersonalSettingBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.tools.SessionManager;
import com.yc.onbus.erp.tools.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClockInSettingActivity extends BaseActivity {

    private Button priorityOutButton;

    private Button quickOnDutyButton;

    private Button quickOffDutyButton;

    private Button restOffDutyButton;

    private LinearLayout onDutyReceiverLayout;

    private TextView onDutyReceiverText;

    private LinearLayout goOutReceiverLayout;

    private TextView goOutReceiverText;

    /**
     * Set only by the priority-out toggle: true while that button differs from priorityOutInitial.
     * It is read on back navigation to decide whether to restart ClockInMainActivity.
     */
    private boolean settingChanged;

    /**
     * Priority-out state as loaded, recorded by initStatusBar, so toggling back to it clears
     * settingChanged again.
     */
    private boolean priorityOutInitial;

    Button autoReminderButton;

    private LinearLayout usualDeviceLayout;

    private TextView usualDeviceText;

    /**
     * Last non-empty on-duty receiver code stored by cacheOnDutyReceiver, sent to the on-duty
     * picker as static_data; starts as the empty string in loadData.
     */
    private String onDutyReceiverCode;

    /**
     * The settings model shared by the view code, the picker screens and the save request; it is
     * null by default, and every method here that reads it checks for null first.
     */
    ClockInPersonalSettingBean personalSetting;

    /**
     * Reset to false in loadData; the back handler restarts the main screen only when this is
     * true.
     */
    boolean dataLoaded;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_in_setting;
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectDataGroup, boolean isLoadAll) {}

    @Override
    protected void fillFormData(JsonObject detailObj) {}

    /**
     * Resets the state flags before wiring views, so a reload starts from an unchanged, unloaded
     * state; the top bar's back arrow and save label are both handled by onClick.
     */
    @Override
    public void loadData() {
        onDutyReceiverCode = "";
        settingChanged = false;
        priorityOutInitial = false;
        dataLoaded = false;
        //顶部栏(返回)
        ((ImageView)findViewById(R.id.clock_main_top_back)).setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.clock_main_top_back)).setOnClickListener(this);
        //顶部栏(标题)
        ((TextView)findViewById(R.id.clock_main_top_title)).setText("打卡设置");
        //顶部栏(保存)
        ((TextView)findViewById(R.id.clock_main_top_save)).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.clock_main_top_save)).setOnClickListener(this);
        ((TextView)findViewById(R.id.clock_main_top_save)).setText("保存");

        //优先外勤打卡
        priorityOutButton = findViewById(R.id.clock_setting_btn_priority_out);
        priorityOutButton.setOnClickListener(this);
        //快捷上班打卡
        quickOnDutyButton = findViewById(R.id.clock_setting_btn_quick_on);
        quickOnDutyButton.setOnClickListener(this);
        //快捷下班打卡
        quickOffDutyButton = findViewById(R.id.clock_setting_btn_quick_off);
        quickOffDutyButton.setOnClickListener(this);
        //休息日下班打卡
        restOffDutyButton = findViewById(R.id.clock_setting_btn_rest_off);
        restOffDutyButton.setOnClickListener(this);
        //登录时自动提醒
        autoReminderButton = findViewById(R.id.clock_setting_btn_auto_reminder);
        // The auto-reminder button has its own listener object, so its clicks skip onClick and
        // never touch settingChanged.
        autoReminderButton.setOnClickListener(new AutoReminderClickListener(this));
        //上班打卡通知对象
        onDutyReceiverLayout = findViewById(R.id.clock_setting_receiver_on_duty);
        onDutyReceiverLayout.setOnClickListener(this);
        onDutyReceiverText = findViewById(R.id.clock_setting_receiver_on_duty_text);
        //外勤打卡通知对象
        goOutReceiverLayout = findViewById(R.id.clock_setting_receiver_go_out);
        goOutReceiverLayout.setOnClickListener(this);
        goOutReceiverText = findViewById(R.id.clock_setting_receiver_go_out_text);
        //常用设备管理
        usualDeviceLayout = findViewById(R.id.clock_setting_usual_device_layout);
        usualDeviceLayout.setOnClickListener(this);
        usualDeviceText = findViewById(R.id.clock_setting_usual_device_text);
    }

    @Override
    public void initView() {
        // Despite its name, initTipPopup shows no popup here; it only fetches the settings.
        initTipPopup();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 6 and 7 match the type extras sent to ClockInPersonSelectActivity for
        // on-duty and field receivers; a cancelled pick leaves the settings untouched.
        if(requestCode == 6 && resultCode == Activity.RESULT_OK) {
            String selectCode = data.getStringExtra("clock_in_person_select");
            // An absent or empty selection is stored as an empty string, which showReceiverName
            // then shows as the not-set text.
            if(TextUtils.isEmpty(selectCode)) {
                selectCode = "";
            }
            if(personalSetting != null) {
                personalSetting.setReportReceiverForOnDuty(selectCode);
                // Refreshes only the matching label: 1 is on duty, 2 is field attendance.
                showReceiverName(1);
            }
        } else if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            String selectCode = data.getStringExtra("clock_in_person_select");
            if(TextUtils.isEmpty(selectCode)) {
                selectCode = "";
            }
            if(personalSetting != null) {
                personalSetting.setReportReceiverForGoOut(selectCode);
                showReceiverName(2);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.clock_main_top_back:
                // The main screen is finished and started again only when data is marked loaded
                // and the priority-out choice now differs from its loaded value; otherwise this
                // screen just closes.
                if(dataLoaded && settingChanged && priorityOutButton != null) {
                    //返回时刷新上级界面
                    SessionManager.getInstance().finishActivity(ClockInMainActivity.class);
                    startActivity(new Intent(ClockInSettingActivity.this, ClockInMainActivity.class));
                }
                finish();
                break;
            case R.id.clock_main_top_save:
                // This click only opens a confirmation dialog; the request itself is built and
                // sent by saveSetting.
                showMessage("确认保存吗？", false, new ClockInSettingDialogListener(ClockInSettingActivity.this), true);
                break;
            case R.id.clock_setting_btn_priority_out:
                //点击优先外勤打卡按钮
                if(priorityOutButton != null) {
                    // The button's selected state is flipped first, then written to the bean as 1
                    // or 0.
                    priorityOutButton.setSelected(!priorityOutButton.isSelected());
                    if(personalSetting != null) {
                        int setSelect = priorityOutButton.isSelected() ? 1 : 0;
                        personalSetting.setIsPriorityOutAttendance(setSelect);
                        // Example: loaded as on (priorityOutInitial true), one tap stores 0 and
                        // sets settingChanged; a second tap stores 1 and clears it again.
                        if((priorityOutInitial && setSelect == 0) || (!priorityOutInitial && setSelect == 1)) {
                            //设置了和初始状态相反的选项
                            settingChanged = true;
                        } else {
                            //设置成了和初始状态相同的选项
                            settingChanged = false;
                        }
                    }
                }
                break;
            case R.id.clock_setting_btn_quick_on:
                //点击快捷上班打卡按钮
                if(quickOnDutyButton != null) {
                    // Unlike priority-out, this toggle and the two below update only the bean and
                    // leave settingChanged as it was.
                    quickOnDutyButton.setSelected(!quickOnDutyButton.isSelected());
                    if(personalSetting != null) {
                        int setSelect = quickOnDutyButton.isSelected() ? 1 : 0;
                        personalSetting.setIsQuickAttendanceOnDuty(setSelect);
                    }
                }
                break;
            case R.id.clock_setting_btn_quick_off:
                //点击快捷下班打卡按钮
                if(quickOffDutyButton != null) {
                    quickOffDutyButton.setSelected(!quickOffDutyButton.isSelected());
                    if(personalSetting != null) {
                        int setSelect = quickOffDutyButton.isSelected() ? 1 : 0;
                        personalSetting.setIsQuickAttendanceOffDuty(setSelect);
                    }
                }
                break;
            case R.id.clock_setting_btn_rest_off:
                //点击休息日打卡按钮
                if(restOffDutyButton != null) {
                    restOffDutyButton.setSelected(!restOffDutyButton.isSelected());
                    if(personalSetting != null) {
                        int setSelect = restOffDutyButton.isSelected() ? 1 : 0;
                        personalSetting.setIsRestOffDuty(setSelect);
                    }
                }
                break;
            case R.id.clock_setting_receiver_on_duty:
                //点击选择上班打卡通知对象
                //选择上班打卡通知人
                try {
                    Intent selectIntent = new Intent();
                    selectIntent.setClass(ClockInSettingActivity.this, ClockInPersonSelectActivity.class);
                    if(personalSetting != null) {
                        selectIntent.putExtra("clock_in_personal_setting_bean", personalSetting);
                    }
                    // Limit mode and the cached on-duty code go only to the on-duty picker; the
                    // field picker gets is_limit_mode false and no static_data.
                    selectIntent.putExtra("is_limit_mode", true);
                    selectIntent.putExtra("static_data", onDutyReceiverCode);
                    selectIntent.putExtra("type", 6);
                    selectIntent.putExtra("title", "选择人员");
                    startActivityForResult(selectIntent, 6);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.clock_setting_receiver_go_out:
                //点击选择外勤打卡通知对象
                //选择外勤打卡通知人
                try {
                    Intent selectIntent = new Intent();
                    selectIntent.setClass(ClockInSettingActivity.this, ClockInPersonSelectActivity.class);
                    if(personalSetting != null) {
                        selectIntent.putExtra("clock_in_personal_setting_bean", personalSetting);
                    }
                    selectIntent.putExtra("is_limit_mode", false);
                    selectIntent.putExtra("type", 7);
                    selectIntent.putExtra("title", "选择人员");
                    startActivityForResult(selectIntent, 7);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.clock_setting_usual_device_layout:
                //点击进入常用设备管理
                Intent intent = new Intent();
                intent.setClass(ClockInSettingActivity.this, ClockInUsualDeviceActivity.class);
                // The device screen is started without a request code, so nothing it returns is
                // read by onActivityResult.
                if(personalSetting != null) {
                    intent.putExtra("clock_in_personal_setting_bean", personalSetting);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the settings with retries governed by AutoReconnector(3, 3000), runs the request on
     * the io scheduler and delivers the result on the main thread to ClockInSettingLoadCallback.
     */
    private void initTipPopup() {

        ApiClient.getApi()
                .getAttendance180217()
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClockInSettingLoadCallback(ClockInSettingActivity.this));
    }

    /**
     * Does nothing without a bean. Gson is built to skip public fields, so only non-public bean
     * fields reach the JSON; the text is parsed back into a JsonObject because save180217 is
     * passed that type.
     */
    final void saveSetting() {
        if(personalSetting == null) {
            return;
        }
        //序列化时排除public字段
        String settingJson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PUBLIC).create().toJson(personalSetting);
        if(!TextUtils.isEmpty(settingJson)) {
            JsonElement element = new JsonParser().parse(settingJson);
            if(element != null && element.isJsonObject()) {
                JsonObject settingObj = element.getAsJsonObject();
                if(settingObj == null) {
                    return;
                }
                // The progress message appears only once a JSON object is ready to send, so empty
                // or non-object output shows nothing and sends nothing.
                showMessageNoDismiss("正在处理，请稍后...");
                ApiClient.getApi()
                        .save180217(settingObj)
                        .retryWhen(new AutoReconnector(3, 3000))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ClockInSettingSaveCallback(ClockInSettingActivity.this));
            }
        }
    }

    /**
     * Mirrors the bean onto the buttons: a flag equal to 1 selects its button and any other value
     * deselects it. It also records the loaded priority-out value as the baseline for
     * settingChanged, refreshes both receiver labels and caches the on-duty code. The buttons must
     * already be bound by loadData.
     */
    final void initStatusBar() {
        if(personalSetting == null) {
            return;
        }
        if(personalSetting.getIsPriorityOutAttendance() == 1) {
            priorityOutButton.setSelected(true);
            priorityOutInitial = true;
        } else {
                        priorityOutButton.setSelected(false);
                        priorityOutInitial = false;
        }
        if(personalSetting.getIsQuickAttendanceOnDuty() == 1) {
                        quickOnDutyButton.setSelected(true);
        } else {
                        quickOnDutyButton.setSelected(false);
        }
        if(personalSetting.getIsQuickAttendanceOffDuty() == 1) {
                        quickOffDutyButton.setSelected(true);
        } else {
                        quickOffDutyButton.setSelected(false);
        }
        if(personalSetting.getIsAutoReminderWhenLogin() == 1) {
            autoReminderButton.setSelected(true);
        } else {
            autoReminderButton.setSelected(false);
        }
        if(personalSetting.getIsRestOffDuty() == 1) {
            restOffDutyButton.setSelected(true);
        } else {
            restOffDutyButton.setSelected(false);
        }

        /*
         * reportReceiverForOnDuty   上班打卡通知对象code
         * reportReceiverForGoOut    外勤打卡通知对象code
         * reportReceiver  打卡通知对象列表
         */
        showReceiverName(1);
        showReceiverName(2);
        cacheOnDutyReceiver();
    }

    /**
     * Keeps the previous code when the bean's on-duty receiver is null or empty, so the cache is
     * only ever replaced by a non-empty value.
     */
    final void cacheOnDutyReceiver() {
        if(personalSetting == null) {
            return;
        }
        if(!TextUtils.isEmpty(personalSetting.getReportReceiverForOnDuty())) {
            onDutyReceiverCode = personalSetting.getReportReceiverForOnDuty();
        }
    }

    /**
     * transType 1 reads the on-duty code and any other value reads the field code. The label is
     * reset to the not-set text first, so a missing bean, an empty code or a code with no matching
     * person leaves it that way.
     */
    private void showReceiverName(int transType) {
        //1上班打卡2外勤打卡
        if(transType == 1) {
            onDutyReceiverText.setText("未设置");
        } else {
            goOutReceiverText.setText("未设置");
        }
        if(personalSetting == null) {
            return;
        }
        String usercode = transType == 1 ? personalSetting.getReportReceiverForOnDuty() : personalSetting.getReportReceiverForGoOut();
        if(!TextUtils.isEmpty(usercode)) {
            int receiverNums = 1;
            // Codes are separated by ';': the first code picks the name, and the count is one plus
            // the number of separators. Example: "u1;u2;u3" looks up u1 and gives 3, shown as that
            // name followed by 等3人.
            if(usercode.contains(";")) {
                usercode = usercode.substring(0, usercode.indexOf(";"));
                receiverNums += StringUtils.countMatches((transType == 1 ? personalSetting.getReportReceiverForOnDuty() : personalSetting.getReportReceiverForGoOut()), ";");
            }
            // Names come from the bean's reportReceiver list; the first non-null entry whose
            // usercode equals the first code is used, and the loop stops there.
            ArrayList<ClockInSettingBean.CheckInPersonBean> personList = personalSetting.getReportReceiver();
            if (personList != null && personList.size() > 0) {
                for (ClockInSettingBean.CheckInPersonBean person : personList) {
                    if (person == null) {
                        continue;
                    }
                    String usercodeItem = person.getUsercode();
                    if (!TextUtils.isEmpty(usercodeItem)) {
                        if (usercode.equals(usercodeItem)) {
                            String username = person.getUsername();
                            if (TextUtils.isEmpty(username)) {
                                username = "";
                            }
                            // A single receiver shows just the name, so an empty name shows as
                            // blank rather than the not-set text.
                            if (receiverNums == 1) {
                                if (transType == 1) {
                                    onDutyReceiverText.setText(username);
                                } else {
                                    goOutReceiverText.setText(username);
                                }
                            } else {
                                if(transType == 1) {
                                    onDutyReceiverText.setText(username + "等" + receiverNums + "人");
                                } else {
                                    goOutReceiverText.setText(username + "等" + receiverNums + "人");
                                }
                            }

                            break;
                        }
                    }
                }
            }
        }

    }

}
