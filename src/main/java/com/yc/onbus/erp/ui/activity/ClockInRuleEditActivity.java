/*
 * Edits one clock-in rule: either builds a new rule from the settings passed in, or loads an
 * existing one by its docCode, and keeps two copies, originalRule as the baseline and editRule for
 * every change. Each section row opens its own screen with startActivityForResult, and
 * onActivityResult merges what comes back into editRule and refreshes that row's summary label.
 * settingBean holds the lookup lists that turn stored codes into display labels. Saving serializes
 * a trimmed copy of editRule with Gson and sends it as "add" or "update". Back and cancel compare
 * the two copies and ask before leaving. loadData has to run before initView, because initView
 * uses the views loadData looks up, and a later loadData would clear the rule fields and editType
 * that initView sets.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInLocationBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeIntervalBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInWiFiBean;
import com.yc.onbus.erp.tools.ObjectCopier;
import com.yc.onbus.erp.ui.adapter.PWClockInRuleTypeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ClockInRuleEditActivity extends BaseActivity {

    /**
     * Container whose id is time_list; it is shown only for rule type 0 in updateLayoutByType, and
     * clicking it opens the time list screen with request code 141.
     */
    private LinearLayout timeListLayout;// 考勤时间线空布局
    /**
     * Shown only for rule type 2; clicking it opens the working-day picker with request code 11.
     */
    private LinearLayout workingDaysLayout;// 工作日布局
    private TextView workingDaysText;// 工作日text
    /**
     * Shown only for rule type 1; clicking it opens the schedule screen with request code 142, and
     * crewNamesText beneath it lists the crew names of the rule's time rows.
     */
    private LinearLayout scheduleLayout;// 班次布局
    private TextView crewNamesText;// 排班名称
    TextView rulesTypeText;// 考勤规则类型
    private TextView rulesNameText;// 考勤规则名称
    private TextView checkInStaffText;// 考勤人员
    private TextView timeListText;// 考勤时间段
    private TextView locationText;// 考勤位置
    private TextView wifiText;// 考勤WiFi
    private TextView reportReceiverText;// 日报接收人
    private TextView overtimeText;// 加班规则
    private TextView deleteButton;// 删除按钮
    /**
     * originalRule is the baseline for the unsaved-change check in adjustDialogWidth, which
     * compares it with equals; editRule gets every edit and is the one saved. Both stay null until
     * a rule is built or loaded, and every step that needs them checks for that.
     */
    ClockInRuleBean originalRule, editRule;// 原始规则，编辑规则
    /**
     * Comes from the "clock_in_setting_bean" extra and is handed on to each sub-screen. When it is
     * null, the refresh methods cannot map codes to names and show "未设置" or the raw codes instead.
     */
    ClockInSettingBean settingBean;// 考勤规则综合Bean

    /**
     * Kept sorted in ascending order after each pick, and copied into the duty days of the first
     * time row so that the saved rule carries it.
     */
    private String workingDays;// 工作日，如 1;2;3;4;5

    /**
     * Built lazily on the first tap of the rule-type row and reused after that.
     */
    PopupWindow ruleTypePopup;// 考勤规则类型PW
    PWClockInRuleTypeAdapter ruleTypeAdapter;

    /**
     * Read from the "type" extra in initView. It decides whether save sends "add" (1) or "update"
     * (any other value), and whether an effective date is picked before saving (2).
     */
    int editType;// 1新增，2编辑已有规则
    private boolean ruleTypeChanged;
    private boolean ruleNameChanged;
    private boolean checkInStaffChanged;
    /**
     * Overwritten from the time screen's has_data_change extra on every successful return, so it
     * reflects only the most recent visit.
     */
    private boolean timeDataChanged;//是否在列表中进行了增加行或删除行
    private boolean locationChanged;
    private boolean wifiChanged;
    private boolean reportReceiverChanged;
    private boolean overtimeChanged;
    private boolean moreRulesChanged;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_in_rule_edit;
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectDataBeanMap, boolean flag) {

    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {

    }

    @Override
    public void loadData() {
        // Clears all rule state before the views are wired, so the rule and editType are set only
        // afterwards by initView.
        editType = 0;
        originalRule = null;
        editRule = null;
        ruleTypeChanged = ruleNameChanged = checkInStaffChanged = timeDataChanged = locationChanged = wifiChanged = reportReceiverChanged = overtimeChanged = moreRulesChanged = false;
        workingDays="";
        ((ImageView) findViewById(R.id.more_Iv)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_text)).setText("编辑规则");
        ((TextView) findViewById(R.id.left_Txt)).setText("取消");
        ((TextView) findViewById(R.id.left_Txt)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.left_Txt)).setOnClickListener(this);
        ((TextView) findViewById(R.id.right_Txt)).setText("保存");
        ((TextView) findViewById(R.id.right_Txt)).setOnClickListener(this);
        ((TextView) findViewById(R.id.right_Txt)).setVisibility(View.VISIBLE);
        // These lookups must happen before initView, since initView changes deleteButton's
        // visibility and refreshViews writes into every text view found here.
        timeListLayout = (LinearLayout) findViewById(R.id.time_list);
        workingDaysLayout = (LinearLayout) findViewById(R.id.working_days_layout);
        workingDaysText = (TextView) findViewById(R.id.working_days);
        workingDaysLayout.setOnClickListener(this);
        scheduleLayout = (LinearLayout) findViewById(R.id.schedule);
        crewNamesText = (TextView) findViewById(R.id.crew_names);
        scheduleLayout.setOnClickListener(this);
        findViewById(R.id.rule_type_layout).setOnClickListener(this);
        findViewById(R.id.rule_name_layout).setOnClickListener(this);
        findViewById(R.id.overtime_layout).setOnClickListener(this);
        // time_list is both the section container that updateLayoutByType toggles and the click
        // target for the time list screen.
        findViewById(R.id.time_list).setOnClickListener(this);
        findViewById(R.id.location_layout).setOnClickListener(this);
        findViewById(R.id.wifi_layout).setOnClickListener(this);
        findViewById(R.id.more_Layout).setOnClickListener(this);
        findViewById(R.id.check_in_personnel).setOnClickListener(this);
        rulesTypeText = (TextView) findViewById(R.id.rule_type);
        rulesNameText = (TextView) findViewById(R.id.rule_name);
        checkInStaffText = (TextView) findViewById(R.id.check_in_staff);
        timeListText = findViewById(R.id.time_list_layout);
        locationText = (TextView) findViewById(R.id.location_layout_layout);
        wifiText = (TextView) findViewById(R.id.wifi_layout_layout);
        reportReceiverText = (TextView) findViewById(R.id.report_receiver);
        overtimeText = (TextView) findViewById(R.id.overtime_layout_layout);
        deleteButton = (TextView) findViewById(R.id.delete_Button);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent stops all handling, whatever the request code.
        if (data == null) return;
        // Each request code matches the one passed to startActivityForResult in onClick. Every
        // branch also needs RESULT_OK, so a screen closed without a result leaves editRule
        // unchanged.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            //规则名称
            final String rule_name = data.getStringExtra("result_rule_name");
            // An empty returned name is ignored, so the current name stays. When editRule is null,
            // only the label changes.
            if (!TextUtils.isEmpty(rule_name)) {
                rulesNameText.setText(rule_name);
                if (editRule != null) editRule.setRulesName(rule_name);
            }
        } else if (requestCode == 141 && resultCode == RESULT_OK) {
            //打卡时间线
            final ArrayList<ClockInTimeBean> list = data.getParcelableArrayListExtra("result_time_list_data");
            // The returned list replaces T180211List as a whole, and the label is rebuilt from
            // that list even when editRule is null.
            if (list != null) {
                if (editRule != null) editRule.setT180211List(list);
                refreshTimeText(list);
            }
            //记录时间列表是否有数据变更
            final boolean has_data_change = data.getBooleanExtra("has_data_change", false);
            // A return without the extra counts as false, which resets any earlier true value.
            if (has_data_change) timeDataChanged = true;
            else timeDataChanged = false;
        } else if (requestCode == 142 && resultCode == RESULT_OK) {
            //排班设置
            final ClockInRuleBean ruleBean = data.getParcelableExtra("result_clock_in_rule_bean");
            // Only the lists that come back non-null replace editRule's lists, so a section the
            // schedule screen left null keeps its current rows. The two flags are always copied
            // over.
            if (editRule != null && ruleBean != null) {
                if (ruleBean.getT180211List() != null)
                    editRule.setT180211List(ruleBean.getT180211List());
                if (ruleBean.getT180230List() != null)
                    editRule.setT180230List(ruleBean.getT180230List());
                if (ruleBean.getT180231List() != null)
                    editRule.setT180231List(ruleBean.getT180231List());
                if (ruleBean.getT180232List() != null)
                    editRule.setT180232List(ruleBean.getT180232List());
                editRule.setIsChooseShiftAttendance(ruleBean.getIsChooseShiftAttendance());
                editRule.setIsAllowTransferAdjustment(ruleBean.getIsAllowTransferAdjustment());
                // refreshCrewNames reads editRule directly, which is why the whole branch sits
                // inside the editRule null check.
                refreshCrewNames();
            }
        } else if (requestCode == 18 && resultCode == RESULT_OK) {
            //加班规则
            final ClockInRuleBean ruleBean = data.getParcelableExtra("result_clock_in_rule_bean");
            // The overtime fields are copied one by one instead of replacing editRule, so the
            // sections this screen does not edit keep their values.
            if (editRule != null && ruleBean != null) {
                editRule.setOvertimeTypeId(ruleBean.getOvertimeTypeId());
                editRule.setIsAllowDutyOvertime(ruleBean.getIsAllowDutyOvertime());//允许正常班次加班
                editRule.setIsAllowNotDutyOvertime(ruleBean.getIsAllowNotDutyOvertime());//允许休息日加班
                editRule.setStartDutyOverTime(ruleBean.getStartDutyOverTime());//正常班次加班起算时间
                editRule.setMinDutyOverTime(ruleBean.getMinDutyOverTime());//正常班次最小加班时间
                editRule.setMaxDutyOverTime(ruleBean.getMaxDutyOverTime());//正常班次最大加班时间
                editRule.setMinNotDutyOverTime(ruleBean.getMinNotDutyOverTime());//休息日最小加班时间
                editRule.setMaxNotDutyOverTime(ruleBean.getMaxNotDutyOverTime());//休息日最大加班时间
                editRule.setDutyOvertimeBreakDeductionMethod(ruleBean.getDutyOvertimeBreakDeductionMethod());//正常班次加班休息扣除方式
                editRule.setNotDutyOvertimeBreakDeductionMethod(ruleBean.getNotDutyOvertimeBreakDeductionMethod());//休息日加班休息扣除方式
                refreshOvertimeText();
            }
        } else if (requestCode == 13 && resultCode == RESULT_OK) {
            //考勤人员
            String single_member_list = data.getStringExtra("check_in_staff_list");
            // A missing or empty result becomes "", which is stored on the rule and makes
            // refreshCheckInStaff show "未设置".
            if (TextUtils.isEmpty(single_member_list)) single_member_list = "";
            if (editRule != null) editRule.setCheckInStaffList(single_member_list);
            refreshCheckInStaff(single_member_list);
        } else if (requestCode == 15 && resultCode == RESULT_OK) {
            //考勤位置
            final ArrayList<ClockInLocationBean> list = data.getParcelableArrayListExtra("result_clock_in_location_list");
            if (list != null) {
                // The location and WiFi refreshers read editRule directly, so the label is
                // refreshed only when editRule exists.
                if (editRule != null) {
                    editRule.setT180213List(list);
                    refreshLocationText();
                }
            }
        } else if (requestCode == 16 && resultCode == RESULT_OK) {
            //考勤WiFi
            final ArrayList<ClockInWiFiBean> list = data.getParcelableArrayListExtra("check_in_wifi_list");
            if (list != null) {
                if (editRule != null) {
                    editRule.setT180214List(list);
                    refreshWifiText();
                }
            }
        } else if (requestCode == 19 && resultCode == RESULT_OK) {
            //其他规则
            final ClockInRuleBean ruleBean = data.getParcelableExtra("result_clock_in_rule_bean");
            if (ruleBean != null) {
                // This replaces the whole editRule with the bean the more-rules screen returned,
                // so every section now takes its values from that copy. No refresh runs here, so
                // the labels keep their earlier text.
                this.editRule = ruleBean;
            }
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            //工作日
            if (data == null) return;
            // An empty selection clears workingDays, and the first time row's duty days are then
            // set to "".
            String list = data.getStringExtra("working_days_select_list");
            if (TextUtils.isEmpty(list)) list = "";
            workingDays = list;
            String newWorkingDays = "";
            if (!TextUtils.isEmpty(workingDays)) {
                // A single day with no separator is kept as it is. Several days are parsed, sorted
                // and joined again; for example "5;1;3" becomes [5, 1, 3], then [1, 3, 5], then
                // "1;3;5". Duplicates stay, and every piece has to parse as an integer.
                if (workingDays.contains(";")) {
                    //重新处理一遍排序
                    String[] days = workingDays.split(";");
                    if (days != null && days.length > 0) {
                        int[] temp = new int[days.length];
                        for (int i = 0; i < temp.length; i++) {
                            temp[i] = Integer.parseInt(days[i]);
                        }
                        //排序
                        Arrays.sort(temp);
                        for (int i = 0; i < temp.length; i++) {
                            if (!TextUtils.isEmpty(newWorkingDays)) newWorkingDays += ";";
                            newWorkingDays += temp[i];
                        }
                    }
                    if (!TextUtils.isEmpty(newWorkingDays)) workingDays = newWorkingDays;
                }
            }
            // The working days are the duty days of the rule's first time row (added when the
            // rule has none), so the rule that is saved carries them.
            if (editRule != null) {
                ArrayList<ClockInTimeBean> times = editRule.getT180211List();
                if (times == null) times = new ArrayList<>();
                // A null or empty list gets one new row tagged "add", so times.get(0) below always
                // exists.
                if (times.isEmpty()) {
                    times.add(new ClockInTimeBean());
                    times.get(0).setAction("add");
                }
                times.get(0).setDutyDays(workingDays);
                editRule.setT180211List(times);
            }
            // Updates only the working-days label; the time list label is not rebuilt here.
            refreshWorkingDays();
        }
    }

    @Override
    public void onBackPressed() {
        // While the rule-type popup is open, back only closes the popup.
        if (ruleTypePopup != null && ruleTypePopup.isShowing()) {
            ruleTypePopup.dismiss();
        } else {
            //检查数据变动
            final boolean has_data_change = adjustDialogWidth();
            if (has_data_change) return;
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        // One Intent is shared by all cases; each case sets the target screen and the extras it
        // needs.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.left_Txt:
                //检查数据变动
                final boolean has_data_change = adjustDialogWidth();
                if (has_data_change) return;
                ClockInRuleEditActivity.this.finish();
                break;
            case R.id.delete_Button:
                try {
                    // Nothing is removed here; the confirm button's handling lies with
                    // DeleteConfirmListener, which receives this activity.
                    showConfirmDialogWithLink("确认删除本打卡规则吗？", false, new DeleteConfirmListener(this), "删除", true, "取消");
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rule_type_layout:
                showRuleTypePopup();
                break;
            case R.id.working_days_layout:
                //工作日
                intent.setClass(ClockInRuleEditActivity.this, WorkingDaysSelectActivity.class);
                // Passes the current sorted day string; the picker returns its selection under the
                // same key, and branch 11 reads it.
                intent.putExtra("working_days_select_list", workingDays);
                if (settingBean != null) intent.putExtra("clock_in_setting_bean", settingBean);
                startActivityForResult(intent, 11);
                break;
            case R.id.schedule:
                //班次设置
                intent.setClass(ClockInRuleEditActivity.this, ScheduleSettingActivity.class);
                // The schedule screen gets the whole editRule, but branch 142 copies back only the
                // time lists and two flags.
                if (editRule != null) intent.putExtra("clock_in_rule_bean", editRule);
                if (settingBean != null) intent.putExtra("clock_in_setting_bean", settingBean);
                startActivityForResult(intent, 142);
                break;
            case R.id.rule_name_layout:
                // The "未设置" placeholder is not passed on as a name, so in that case the name
                // screen gets no "rule_name" extra.
                if (!TextUtils.isEmpty(rulesNameText.getText().toString()) && !rulesNameText.getText().toString().equals("未设置")) {
                    intent.putExtra("rule_name", rulesNameText.getText().toString());
                }
                intent.setClass(ClockInRuleEditActivity.this, ClockInRuleNameActivity.class);
                startActivityForResult(intent, 12);
                break;
            case R.id.check_in_personnel:
                intent.setClass(this, ClockInPersonListActivity.class);
                if (editRule != null) intent.putExtra("clock_in_rule_bean", editRule);
                if (settingBean != null) intent.putExtra("clock_in_setting_bean", settingBean);
                startActivityForResult(intent, 13);
                break;
            case R.id.overtime_layout:
                intent.setClass(this, OvertimeRuleActivity.class);
                if (editRule != null) intent.putExtra("clock_in_rule_bean", editRule);
                if (settingBean != null) intent.putExtra("clock_in_setting_bean", settingBean);
                startActivityForResult(intent, 18);
                break;
            case R.id.time_list:
                intent.setClass(this, ClockInTimeListActivity.class);
                if (editRule != null) {
                    final ArrayList<ClockInTimeBean> temp = editRule.getT180211List();
                    // Only the rule's time rows are passed; a null list sends no extra at all.
                    if (temp != null) intent.putParcelableArrayListExtra("time_list_data", temp);
                }
                if (settingBean != null) intent.putExtra("clock_in_setting_bean", settingBean);
                startActivityForResult(intent, 141);
                break;
            case R.id.location_layout:
                intent.setClass(this, ClockInLocationListActivity.class);
                if (editRule != null) {
                    final ArrayList<ClockInLocationBean> temp = editRule.getT180213List();
                    if (temp != null)
                        intent.putParcelableArrayListExtra("clock_in_location_list", temp);
                }
                if (settingBean != null) intent.putExtra("clock_in_setting_bean", settingBean);
                startActivityForResult(intent, 15);
                break;
            case R.id.wifi_layout:
                intent.setClass(this, ClockInWiFiListActivity.class);
                if (editRule != null) {
                    final ArrayList<ClockInWiFiBean> temp = editRule.getT180214List();
                    if (temp != null)
                        intent.putParcelableArrayListExtra("clock_in_wifi_list_data", temp);
                }
                if (settingBean != null) intent.putExtra("clock_in_setting_bean", settingBean);
                startActivityForResult(intent, 16);
                break;
            case R.id.more_Layout:
                intent.setClass(this, ClockInRuleMoreActivity.class);
                if (editRule != null) intent.putExtra("clock_in_rule_bean", editRule);
                if (settingBean != null) intent.putExtra("clock_in_setting_bean", settingBean);
                startActivityForResult(intent, 19);
                break;
            case R.id.right_Txt:
                // Changing an existing rule first asks for an effective date through
                // DatePickerSelectListener. A new rule is saved at once through initStatusBar.
                if (editType == 2) {
                    //编辑已有规则时先选择生效日期
                    showEffectiveDatePicker();
                } else {
                    initStatusBar();
                }
                break;
        }
    }

    @Override
    public void initView() {
        // A missing "type" extra is treated as 2, so the screen defaults to editing an existing
        // rule.
        editType = getIntent().getIntExtra("type", 2);
        if (getIntent().getParcelableExtra("clock_in_setting_bean") != null)
            settingBean = getIntent().getParcelableExtra("clock_in_setting_bean");
        // In edit mode both rule copies stay null until the load callback fills them. With no
        // docCode nothing loads, so save does nothing and back never prompts.
        if (editType == 2) {
            if (getIntent().getStringExtra("docCode") != null) {
                final String docCode = getIntent().getStringExtra("docCode");
                if (!TextUtils.isEmpty(docCode)) loadRule(docCode);
            }
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            // A new rule's baseline comes from the settings, and editRule is made from it with
            // ObjectCopier.deepCopy, so the change check compares two objects built from the same
            // data.
            originalRule = new ClockInRuleBean().getInitialBean(settingBean);
            editRule = (ClockInRuleBean) ObjectCopier.deepCopy(originalRule);
            refreshViews();
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * 按编码处理打卡规则
     *
     * @param docCode 打卡规则的编码
     */
    final void processRule(final String docCode) {
        // A blank code is ignored before the message shows, so no progress message is left on
        // screen.
        if (TextUtils.isEmpty(docCode)) return;
        showMessageNoDismiss("正在处理，请稍后...");
        // Sends docCode through the delete180210 call on the io scheduler, retried through
        // AutoReconnector, and hands the result to ProcessRuleObserver on the main thread.
        ApiClient.getApi().delete180210(docCode).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProcessRuleObserver(this));
    }

    final void loadRule(final String docCode) {
        if (TextUtils.isEmpty(docCode)) return;
        showMessageNoDismiss("正在加载，请稍后...");
        // Fetches the whole 180210 list instead of a single rule; the callback gets docCode along
        // with this activity to work with the response.
        ApiClient.getApi().get180210List().retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ClockInRuleLoadCallback(this, docCode));
    }

    private void refreshWorkingDays() {
        if (workingDaysText == null) return;
        // The placeholder is written first, so every early return below, and any case with no
        // match, leaves "未设置" showing.
        workingDaysText.setText("未设置");
        if (settingBean == null) return;
        if (!TextUtils.isEmpty(workingDays)) {
            // A ";" is added so every code, including the last, can be matched with the same
            // "code;" pattern. For example, "1;3" becomes "1;3;", which contains "1;" and "3;".
            String temp = workingDays + ";";
            final ArrayList<ClockInSettingBean.DutyDaysBean> list = settingBean.getDutyDays();
            if (list != null && list.size() != 0) {
                String workingDaysStr = "";
                String interValue, dictvalue;
                // Labels are joined with "、" in the order of the settings list, not the order of
                // workingDays.
                for (final ClockInSettingBean.DutyDaysBean bean : list) {
                    interValue = bean.getInterValue();
                    dictvalue = bean.getDictvalue();
                    if (!TextUtils.isEmpty(interValue) && temp.contains(interValue + ";")) {
                        if (!TextUtils.isEmpty(workingDaysStr)) {
                            workingDaysStr += "、";
                        }
                        workingDaysStr += dictvalue;
                    }
                }
                if (!TextUtils.isEmpty(workingDaysStr)) workingDaysText.setText(workingDaysStr);
            }
        }
    }

    private void refreshCrewNames() {
        // Reads editRule without a null check; its only caller checks editRule first.
        ArrayList<ClockInTimeBean> list = editRule.getT180211List();
        String crewNames = "";
        if (list != null && list.size() > 0) {
            // Unlike the other summaries, rows whose action is "delete" are still counted here.
            for (final ClockInTimeBean bean : list) {
                if (bean == null) continue;
                String crewName = bean.getCrewName();
                if (!TextUtils.isEmpty(crewName)) {
                    if (!TextUtils.isEmpty(crewNames)) {
                        crewNames += "、";
                    }
                    crewNames += crewName;
                }
            }
        }
        if (TextUtils.isEmpty(crewNames)) crewNames = "未设置";
        crewNamesText.setText(crewNames);
    }

    final void refreshViews() {
        if (editRule != null) {
            //考勤规则
            final int rulesType = editRule.getRulesType();
            String dictvalue = "";
            String interValue;
            if (settingBean != null) {
                ArrayList<ClockInSettingBean.RulesTypeBean> rules_type_list = settingBean.getRulesType();
                if (rules_type_list != null && rules_type_list.size() > 0) {
                    for (ClockInSettingBean.RulesTypeBean bean : rules_type_list) {
                        if (bean == null) continue;
                        interValue = bean.getInterValue();
                        if (rulesType == Integer.valueOf(interValue)) {
                            dictvalue = bean.getDictvalue();
                            break;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(dictvalue)) {
                rulesTypeText.setText(dictvalue);
            } else {
                rulesTypeText.setText("未设置");
            }
            // Shows the section rows for this type; a type other than 0, 1 or 2 leaves visibility
            // as the layout has it.
            updateLayoutByType(rulesType);
            //考勤规则名称
            String rules_name = editRule.getRulesName();
            if (!TextUtils.isEmpty(rules_name)) {
                rulesNameText.setText(rules_name);
            } else {
                rulesNameText.setText("未设置");
            }
            refreshCheckInStaff(editRule.getCheckInStaffList());
            refreshTimeText(editRule.getT180211List());
            // The working days a rule was saved with are its first time row's duty days.
            final ArrayList<ClockInTimeBean> times = editRule.getT180211List();
            if (times != null && times.size() > 0 && times.get(0) != null && times.get(0).getDutyDays() != null) {
                workingDays = times.get(0).getDutyDays();
                // If the first row has no duty days, workingDays keeps whatever value it had
                // before.
                refreshWorkingDays();
            }
            refreshLocationText();
            refreshWifiText();
            final String temp_report = editRule.getReportReceiver();
            if (!TextUtils.isEmpty(temp_report)) {
                // Receiver codes are separated by ";" and matched against the settings' report
                // receiver list. Names are joined with "、" in the order of the settings list, and
                // if no code matches, the raw code string is shown.
                final String[] persons = temp_report.split(";");
                boolean is_matched = false;
                if (settingBean != null) {
                    final List<ClockInSettingBean.CheckInPersonBean> list_2 = settingBean.getReportReceiver();
                    if (!TextUtils.isEmpty(temp_report) && list_2.size() > 0) {
                        String usercode, username;
                        String temp = "";
                        for (final ClockInSettingBean.CheckInPersonBean bean : list_2) {
                            if (bean == null) continue;
                            usercode = bean.getUsercode();
                            username = bean.getUsername();
                            if (TextUtils.isEmpty(username)) username = "";
                            if (!TextUtils.isEmpty(usercode)) {
                                String Usercode;
                                for (final String value : persons) {
                                    if (TextUtils.isEmpty(value)) continue;
                                    Usercode = value;
                                    if (Usercode.equals(usercode)) {
                                        if (!TextUtils.isEmpty(temp)) {
                                            temp += "、";
                                        }
                                        temp += username;
                                        is_matched = true;
                                    }
                                }
                            }
                        }
                        // From here on dictvalue holds the joined receiver names; the rule-type
                        // label it held earlier is no longer needed.
                        dictvalue = temp;
                    }
                }
                if (is_matched) {
                    reportReceiverText.setText(dictvalue);
                } else {
                    reportReceiverText.setText(temp_report);
                }
            } else {
                reportReceiverText.setText("未设置");
            }
            // Set to the placeholder first, because refreshOvertimeText only replaces the text
            // when it finds a matching label.
            overtimeText.setText("未设置");
            refreshOvertimeText();
        }
    }

    /**
     * For example, "u1;u9", where the settings name only u1 as A, shows "A". Codes with no match
     * are dropped, a code listed twice gives its name twice, and the raw string is shown only when
     * nothing matches at all.
     */
    private void refreshCheckInStaff(String check_in_staff_list) {
        if (!TextUtils.isEmpty(check_in_staff_list)) {
            String usercode, username;
            String[] persons = check_in_staff_list.split(";");
            boolean is_matched = false;
            String temp = "";
            if (settingBean != null) {
                final List<ClockInSettingBean.CheckInPersonBean> list_2 = settingBean.getCheckInStaffList();
                // An empty settings staff list skips matching, so the raw code string is shown.
                if (!TextUtils.isEmpty(check_in_staff_list) && list_2.size() > 0) {
                    for (final ClockInSettingBean.CheckInPersonBean bean : list_2) {
                        if (bean == null) continue;
                        usercode = bean.getUsercode();
                        username = bean.getUsername();
                        if (TextUtils.isEmpty(username)) username = "";
                        if (!TextUtils.isEmpty(usercode)) {
                            String Usercode;
                            for (final String value : persons) {
                                if (TextUtils.isEmpty(value)) continue;
                                Usercode = value;
                                if (Usercode.equals(usercode)) {
                                    if (!TextUtils.isEmpty(temp)) {
                                        temp += "、";
                                    }
                                    temp += username;
                                    is_matched = true;
                                }
                            }
                        }
                    }
                }
            }
            if (is_matched) {
                checkInStaffText.setText(temp);
            } else {
                checkInStaffText.setText(check_in_staff_list);
            }
        } else {
            checkInStaffText.setText("未设置");
        }
    }

    /**
     * Each row that is not deleted adds its day labels followed by ",", then its intervals as
     * "start-end" joined with "、", ending in ";". For example, days "1;2" named 周一 and 周二, with
     * 09:00-12:00 and 13:00-18:00, give "周一、周二,09:00-12:00、13:00-18:00;".
     */
    private void refreshTimeText(final ArrayList<ClockInTimeBean> list) {
        String day_temp = "";
        if (list != null && list.size() > 0) {
            for (final ClockInTimeBean bean : list) {
                if (bean == null) continue;
                //如果是删除的则不要显示在列表上
                final String action = bean.getAction();
                // Rows marked "delete" still travel with the rule but are left out of the summary.
                if (!TextUtils.isEmpty(action) && action.equals("delete")) continue;
                final String dutyDays = bean.getDutyDays();
                if (!TextUtils.isEmpty(dutyDays)) {
                    String dutyDaysStr = "";
                    String interValue, dictvalue;
                    if (settingBean != null) {
                        final ArrayList<ClockInSettingBean.DutyDaysBean> list_2 = settingBean.getDutyDays();
                        if (settingBean != null) {
                            //1;2;3
                            if (dutyDays.contains(";")) {
                                // Each day code takes the label of the first settings entry with
                                // the same interValue; codes with no entry add nothing.
                                String[] arr = dutyDays.split(";");
                                if (arr != null && arr.length > 0) {
                                    for (final String value : arr) {
                                        if (TextUtils.isEmpty(value)) continue;
                                        for (ClockInSettingBean.DutyDaysBean bean_2 : list_2) {
                                            if (bean_2 == null) continue;
                                            interValue = bean_2.getInterValue();
                                            if (!TextUtils.isEmpty(interValue) && value.equals(interValue)) {
                                                dictvalue = bean_2.getDictvalue();
                                                if (TextUtils.isEmpty(dictvalue)) dictvalue = "";
                                                if (!TextUtils.isEmpty(dutyDaysStr)) {
                                                    dutyDaysStr += "、";
                                                }
                                                dutyDaysStr += dictvalue;
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A single code with no separator is matched as a whole against
                                // the settings list.
                                for (ClockInSettingBean.DutyDaysBean bean_2 : list_2) {
                                    if (bean_2 == null) continue;
                                    interValue = bean_2.getInterValue();
                                    if (!TextUtils.isEmpty(interValue) && dutyDays.equals(interValue)) {
                                        dictvalue = bean_2.getDictvalue();
                                        if (TextUtils.isEmpty(dictvalue)) dictvalue = "";
                                        if (!TextUtils.isEmpty(dutyDaysStr)) {
                                            dutyDaysStr += "、";
                                        }
                                        dutyDaysStr += dictvalue;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Without settings the day part is empty but the "," is still added, so the
                    // row starts with ",".
                    day_temp += dutyDaysStr + ",";
                }
                final ArrayList<ClockInTimeIntervalBean> list_3 = bean.getT180212List();
                if (list_3 != null && list_3.size() > 0) {
                    for (int i = 0; i < list_3.size(); i++) {
                        final ClockInTimeIntervalBean bean_3 = list_3.get(i);
                        if (bean_3 == null) continue;
                        final String startWorkingTime = bean_3.getStartWorkingTime();
                        final String endWorkingTime = bean_3.getEndWorkingTime();
                        if (!TextUtils.isEmpty(startWorkingTime)) {
                            day_temp += startWorkingTime;
                        }
                        // The "-" is always written, so an interval missing one end still shows,
                        // for example "09:00-".
                        day_temp += "-";
                        if (!TextUtils.isEmpty(endWorkingTime)) {
                            day_temp += endWorkingTime;
                        }
                        if (i != list_3.size() - 1) {
                            day_temp += "、";
                        } else {
                            day_temp += ";";
                        }
                    }
                }
            }
        }
        // An empty result, such as no rows or only deleted rows, shows "未设置".
        if (!TextUtils.isEmpty(day_temp)) {
            timeListText.setText(day_temp);
        } else {
            timeListText.setText("未设置");
        }
    }

    /**
     * Shows the first visible WiFi name, plus "等N个" when there is more than one. For example,
     * three visible entries with A first give "A等3个". Reads editRule without a null check, so
     * callers check it first.
     */
    private void refreshWifiText() {
        wifiText.setText("未设置");
        List<ClockInWiFiBean> list = editRule.getT180214List();
        if (list != null && list.size() > 0) {
            String wifi_name;
            String temp = "";
            int count = 0;
            boolean first = false;
            for (final ClockInWiFiBean bean : list) {
                if (bean == null) continue;
                //如果是删除的则不要显示在列表上
                final String action = bean.getAction();
                if (!TextUtils.isEmpty(action) && action.equals("delete")) continue;
                wifi_name = bean.getWiFiName();
                // Only the first entry that is not deleted provides the name; an empty name there
                // gives just "等N个" when the count is above one.
                if (!first) {
                    if (!TextUtils.isEmpty(wifi_name)) {
                        temp = wifi_name;
                    } else {
                        temp = "";
                    }
                    first = true;
                }
                count++;
            }
            if (count > 1) {
                temp += "等" + count + "个";
            }
            // first is false when every entry is deleted, and then "未设置" stays.
            if (first) wifiText.setText(temp);
        }
    }

    /**
     * Works like refreshWifiText: the first visible location name, plus "等N个" when there is more
     * than one, counting only entries not marked "delete".
     */
    private void refreshLocationText() {
        locationText.setText("未设置");
        List<ClockInLocationBean> list = editRule.getT180213List();
        if (list != null && list.size() > 0) {
            String name;
            String temp = "";
            int count = 0;
            boolean first = false;
            for (final ClockInLocationBean bean : list) {
                if (bean == null) continue;
                //如果是删除的则不要显示在列表上
                final String action = bean.getAction();
                if (!TextUtils.isEmpty(action) && action.equals("delete")) continue;
                name = bean.getCheckInLocation();
                if (!first) {
                    if (!TextUtils.isEmpty(name)) {
                        temp = name;
                    } else {
                        temp = "";
                    }
                    first = true;
                }
                count++;
            }
            if (count > 1) {
                temp += "等" + count + "个";
            }
            if (first) locationText.setText(temp);
        }
    }

    private void refreshOvertimeText() {
        // Without both the rule and the settings the label is left as it is.
        if (editRule == null || settingBean == null) return;
        final int overtimeTypeId = editRule.getOvertimeTypeId();//加班类型id
        String interValue, dictvalue;
        // Id 0 skips the lookup, so whatever text the label already shows stays there.
        if (overtimeTypeId != 0) {
            final List<ClockInSettingBean.OvertimeTypeBean> list = settingBean.getOvertimeTypeId();
            if (list != null && list.size() > 0) {
                for (final ClockInSettingBean.OvertimeTypeBean bean : list) {
                    if (bean == null) continue;
                    interValue = bean.getInterValue();
                    if (!TextUtils.isEmpty(interValue)) {
                        int temp = 0;
                        try {
                            // An interValue that does not parse counts as 0, which can never match
                            // the non-zero id checked here.
                            temp = Integer.valueOf(interValue);
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                        if (overtimeTypeId == temp) {
                            dictvalue = bean.getDictvalue();
                            if (!TextUtils.isEmpty(dictvalue)) {
                                overtimeText.setText(dictvalue);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    private void updateLayoutByType(int type) {
        switch (type) {
            case 0:
                //按时间
                timeListLayout.setVisibility(View.VISIBLE);
                scheduleLayout.setVisibility(View.GONE);
                workingDaysLayout.setVisibility(View.GONE);
                break;
            case 1:
                //按排班
                timeListLayout.setVisibility(View.GONE);
                scheduleLayout.setVisibility(View.VISIBLE);
                workingDaysLayout.setVisibility(View.GONE);
                break;
            case 2:
                timeListLayout.setVisibility(View.GONE);
                scheduleLayout.setVisibility(View.GONE);
                workingDaysLayout.setVisibility(View.VISIBLE);
                // Only this type shows the working-days row, so its label is refreshed when the
                // row becomes visible.
                refreshWorkingDays();
                break;
        }
    }

    /**
     * Despite its name, this saves the rule. The request is built from a copy, so the trimming
     * below never changes editRule, and the change check still sees the edits if the save does not
     * go through.
     */
    final void initStatusBar() {
        if (editRule == null) return;
        final ClockInRuleBean ruleBean = (ClockInRuleBean) ObjectCopier.deepCopy(editRule);
        if (ruleBean == null) return;
        showMessageNoDismiss("正在保存，请稍后...");
        // The copy's T180212List is always sent empty.
        ruleBean.setT180212List(new ArrayList<>());//强制置为空
        ArrayList<ClockInLocationBean> list = ruleBean.getT180213List();
        if (list == null) list = new ArrayList<>();
        //处理拷贝后的数据源，只提交有改动的考勤位置
        final ArrayList<ClockInLocationBean> list_2 = new ArrayList<>();
        list_2.addAll(list);
        if (list != null && list.size() > 0) {
            for (final ClockInLocationBean bean : list) {
                if (bean == null) continue;
                final String action = bean.getAction();
                if (TextUtils.isEmpty(action)) list_2.remove(bean);
            }
        }
        ruleBean.setT180213List(list_2);

        // Public fields are left out of the JSON. The string is parsed back into a JsonObject
        // because save180210 takes a JsonObject, and anything that is not a JSON object stops the
        // save.
        final String json = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PUBLIC).create().toJson(ruleBean);
        if (TextUtils.isEmpty(json)) return;
        final JsonElement jsonElement = new JsonParser().parse(json);
        if (jsonElement == null) return;
        if (!jsonElement.isJsonObject()) return;
        final JsonObject jsonObject = jsonElement.getAsJsonObject();
        if (jsonObject == null) return;
        // Only editType 1 counts as an add, so the reset value 0 would also send "update".
        final String type = (editType == 1) ? "add" : "update";
        // Retried through AutoReconnector on the io scheduler; SaveObserver gets the response on
        // the main thread.
        ApiClient.getApi().save180210(type, jsonObject).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SaveObserver(this));
    }

    private void showRuleTypePopup() {
        try {
            // The popup, its adapter and the preselected item are set up only on the first call.
            // Later calls just show it again, so they reflect the rule type that was current when
            // it was first opened.
            if (ruleTypePopup == null) {
                LayoutInflater inflater = LayoutInflater.from(this);
                View rulesTypePopupLayout = inflater.inflate(R.layout.pw_clock_in_rule_type_layout, null);
                // The popup fills the screen; its close button and RuleTypeSelectListener both get
                // this activity to act on.
                ruleTypePopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ruleTypePopup.setContentView(rulesTypePopupLayout);
                // 设置一个透明背景
                ruleTypePopup.setBackgroundDrawable(new ColorDrawable());

                RecyclerView mRecyclerView = rulesTypePopupLayout.findViewById(R.id.rv_clock_in_rule_type);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                mRecyclerView.setLayoutManager(linearLayoutManager);
                ruleTypeAdapter = new PWClockInRuleTypeAdapter(this);
                mRecyclerView.setAdapter(ruleTypeAdapter);
                rulesTypePopupLayout.findViewById(R.id.close_pw).setOnClickListener(new PopupCloseListener(this));
                List<ClockInSettingBean.RulesTypeBean> list = (settingBean != null) ? settingBean.getRulesType() : null;
                if (list == null) list = new ArrayList<>();
                if (editRule != null) {
                    final int rules_type = editRule.getRulesType();
                    // Preselects the entry whose interValue parses to the current type; an
                    // interValue that does not parse counts as 0.
                    for (final ClockInSettingBean.RulesTypeBean bean : list) {
                        if (bean == null) continue;
                        final String dictvalue = bean.getDictvalue();
                        final String interValue = bean.getInterValue();
                        int value = 0;
                        try {
                            value = Integer.valueOf(interValue);
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                        if (rules_type == value) {
                            //找到了，进行设置
                            ruleTypeAdapter.setSelectedItem(bean);
                            break;
                        }
                    }
                }
                ruleTypeAdapter.setData(list);
                // The listener gets the same list the adapter shows, so positions in the list and
                // in the adapter match.
                ruleTypeAdapter.setListClick(new RuleTypeSelectListener(this, list));
            }
            // Anchored to the activity's root view at the left edge, with offsets of 0.
            ruleTypePopup.showAtLocation((View) findViewById(R.id.setClockInRuleActivity), Gravity.LEFT, 0, 0);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private void showEffectiveDatePicker() {
        Calendar c = Calendar.getInstance();
        Calendar lastDate = Calendar.getInstance();
        // The range runs from today to 1 January ten years after the current year; for example,
        // opening the picker in year Y lets the user choose up to 1 January of Y+10.
        lastDate.set(c.get(Calendar.YEAR) + 10, Calendar.JANUARY, 1);

        // 时间选择器
        com.bigkoo.pickerview.builder.TimePickerBuilder pvTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new DatePickerSelectListener(this));
        pvTime.setTitleText("请选择生效日期");
        pvTime.isCyclic(false);
        pvTime.setSubmitText("确定");
        pvTime.setCancelText("取消");
        // Only the year, month and day columns are shown; the time columns are turned off.
        pvTime.setType(new boolean[]{true, true, true, false, false, false});
        pvTime.setLabel("年", "月", "日", ":", "", "");
        pvTime.setOutSideCancelable(true);
        pvTime.setTextColorCenter(Color.DKGRAY);
        pvTime.setContentTextSize(21);
        // Starts on today, which is also the earliest date that can be picked.
        pvTime.setDate(c);//设置当前日期
        pvTime.setRangDate(c, lastDate);
        pvTime.setDecorView((ViewGroup) null);
        pvTime.build().show();
    }

    /**
     * 当有数据变动时弹窗让用户确认退出还是继续编辑
     *
     * @return 是否有未保存的数据变动
     */
    private boolean adjustDialogWidth() {
        // When either copy is null, this counts as no change, so nothing is asked and the caller
        // goes ahead.
        boolean has_data_change = (originalRule != null && editRule != null) ? !originalRule.equals(editRule) : false;
        if (has_data_change) {
            // "继续设置" only closes the dialog; "退出" is handled by DiscardConfirmListener with this
            // activity.
            showTitledMessage("提示", "设置尚未保存，确定退出？", false, null, "继续设置", true, "退出", new DiscardConfirmListener(this));
        }
        // True means the dialog is now showing, and the caller must not close the screen itself.
        return has_data_change;
    }

    /**
     * 把班次时间段归入对应的打卡时间，并都标记为更新
     */
    final void initTipPopup() {
        // Groups originalRule's interval rows under the time rows that have the same docCode and
        // rowId, and marks them all "update". For example, a row (D1, 2) with intervals (D1, 2),
        // (D1, 2) and (D1, 3) gets the first two.
        if (originalRule == null) return;
        final ArrayList<ClockInTimeBean> originalTimeList = originalRule.getT180211List();
        final ArrayList<ClockInTimeIntervalBean> originalIntervalList = originalRule.getT180212List();
        // With no interval rows the time list is left as it is.
        if (originalIntervalList != null && originalIntervalList.size() > 0) {
            ArrayList<ClockInTimeBean> temp = new ArrayList<>();
            String from_doc_code, from_row_id;
            for (final ClockInTimeBean from : originalTimeList) {
                if (from == null) continue;
                from_doc_code = from.getDocCode();
                // Time rows missing a docCode or rowId are skipped, so they are not in the rebuilt
                // list that replaces originalRule's time list.
                if (TextUtils.isEmpty(from_doc_code)) continue;
                from_row_id = from.getRowId();
                if (TextUtils.isEmpty(from_row_id)) continue;
                // Each time row is rebuilt from a copy, but the interval beans are tagged and
                // added as they are, so their action also changes inside originalRule's
                // T180212List.
                final ClockInTimeBean to = (ClockInTimeBean) ObjectCopier.deepCopy(from);
                final ArrayList<ClockInTimeIntervalBean> list = new ArrayList<>();
                String interval_doc_code, interval_row_id;
                for (final ClockInTimeIntervalBean bean : originalIntervalList) {
                    if (bean == null) continue;
                    interval_doc_code = bean.getDocCode();
                    if (TextUtils.isEmpty(interval_doc_code)) continue;
                    interval_row_id = bean.getRowId();
                    if (TextUtils.isEmpty(interval_row_id)) continue;
                    if (from_doc_code.equals(interval_doc_code) && from_row_id.equals(interval_row_id)) {
                        bean.setAction("update");
                        list.add(bean);
                    }
                }
                to.setAction("update");
                to.setT180212List(list);
                temp.add(to);
            }
            originalRule.setT180211List(temp);
        }
    }
}
