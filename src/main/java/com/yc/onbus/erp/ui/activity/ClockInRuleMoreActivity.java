/*
 * Shows the "more settings" screen for one clock-in rule and routes each row to a sub-screen that
 * edits it. initView reads a rule bean and a setting bean from intent extras. It fills each row's
 * summary by matching the rule's ids, codes or numbers against lookup lists in the setting bean,
 * showing "未设置" when nothing matches. Each row click starts a sub-screen for result with its own
 * request code (111–117) and passes both beans along. onActivityResult writes the returned values
 * into the same clockInRule object and redraws that row. Leaving through the back arrow or the
 * back key first returns the edited rule under "result_clock_in_rule_bean".
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 更多设置
 */
public class ClockInRuleMoreActivity extends BaseActivity {

    private LinearLayout assistManageLayout;
    private TextView assistManageText;
    private TextView reportReceiverText;
    private TextView checkInWhitelistText;
    private TextView remindText;
    private TextView holidayText;
    private TextView takePhotoText;
    private LinearLayout takePhotoLayout;
    private LinearLayout outRuleLayout;
    private TextView outRuleText;
    private Button replacementSwitch;
    /**
     * Clickable row that opens the replacement-times picker; it is enabled only while replacement
     * clock-in is allowed.
     */
    private LinearLayout replacementTimesLayout;
    /**
     * Visual part of the replacement-times row; it is dimmed to alpha 0.6 while the switch is off
     * and restored to 1 when it is on.
     */
    private LinearLayout replacementTimesRow;
    TextView replacementTimesText;
    private LinearLayout reportReceiverLayout;
    private LinearLayout checkInWhitelistLayout;
    private LinearLayout remindLayout;
    private LinearLayout holidayLayout;
    /** 规则实体对象 */
    ClockInRuleBean clockInRule;

    /** 设置数据 */
    private ClockInSettingBean settingBean;
    /** 允许补打次数 */
    ArrayList<ClockInSettingBean.AllowReplacementCheckInTimesBean> replacementTimesList;

    @Override
    public int getLayoutId() {
        // The layout must contain every id bound in loadData, because each findViewById result
        // there is used without a null check.
        return R.layout.activity_clock_in_setting_ui2;
    }

    /**
     * Binds views and click listeners and resets the beans. initView writes into these views
     * without null checks, so this method must have run before initView.
     */
    @Override
    public void loadData() {
        clockInRule = null;
        settingBean = null;
        // Starts as an empty list rather than null, so the picker and the row lookup see an empty
        // list when no setting bean arrives.
        replacementTimesList = new ArrayList<>();
        ((ImageView) findViewById(R.id.iv_clock_in_setting_back)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.iv_clock_in_setting_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_clock_in_setting_title)).setText("更多设置");
        ((TextView) findViewById(R.id.tv_clock_in_setting_right)).setVisibility(View.GONE);

        reportReceiverText = (TextView) findViewById(R.id.tv_clock_in_set_report_and_view2);
        reportReceiverLayout = (LinearLayout) findViewById(R.id.ll_clock_in_set_report_and_view2);
        reportReceiverLayout.setOnClickListener(this);

        checkInWhitelistText = (TextView) findViewById(R.id.tv_clock_in_set_white_list2);
        checkInWhitelistLayout = (LinearLayout) findViewById(R.id.ll_clock_in_set_white_list2);
        checkInWhitelistLayout.setOnClickListener(this);

        remindText = (TextView) findViewById(R.id.tv_clock_in_set_remind2);
        remindLayout = (LinearLayout) findViewById(R.id.ll_clock_in_set_remind2);
        remindLayout.setOnClickListener(this);

        holidayText = (TextView) findViewById(R.id.tv_clock_in_set_holiday2);
        holidayLayout = (LinearLayout) findViewById(R.id.ll_clock_in_set_holiday2);
        holidayLayout.setOnClickListener(this);

        takePhotoText = (TextView) findViewById(R.id.tv_clock_in_set_take_photo2);
        takePhotoLayout = (LinearLayout) findViewById(R.id.ll_clock_in_set_take_photo2);
        takePhotoLayout.setOnClickListener(this);

        outRuleText = (TextView) findViewById(R.id.tv_clock_in_set_out_rule2);
        outRuleLayout = (LinearLayout) findViewById(R.id.ll_clock_in_set_out_rule2);
        outRuleLayout.setOnClickListener(this);

        replacementSwitch = (Button) findViewById(R.id.btn_clock_in_replacement_switch2);
        replacementSwitch.setOnClickListener(this);
        // The switch starts on before the rule is known; initView turns it off when the rule
        // disallows replacement clock-in.
        replacementSwitch.setSelected(true);

        replacementTimesLayout = (LinearLayout) findViewById(R.id.ll_clock_in_set_replacement_times);
        replacementTimesLayout.setOnClickListener(this);
        replacementTimesRow = (LinearLayout) findViewById(R.id.ll_clock_in_replacement_times_row);
        replacementTimesText = (TextView) findViewById(R.id.tv_clock_in_set_replacement_times);

        assistManageLayout = (LinearLayout) findViewById(R.id.ll_clock_in_assist_manage);
        assistManageLayout.setOnClickListener(this);
        assistManageText = (TextView) findViewById(R.id.tv_clock_in_assist_manage);
    }

    @Override
    public void initView() {
        // Both beans come from extras under the same keys that this screen passes on to every
        // sub-screen it opens.
        clockInRule = getIntent().getParcelableExtra("clock_in_rule_bean");
        settingBean = getIntent().getParcelableExtra("clock_in_setting_bean");
        if (settingBean != null) {
            replacementTimesList = settingBean.getAllowReplacementCheckInTimes();
        }
        // With no rule, no row is filled and the rows keep their layout text. The helpers called
        // below read clockInRule without checking it, so this return also protects them.
        if (clockInRule == null) {
            return;
        }
        // Fills the report-receiver row from the rule's semicolon-separated user codes.
        adjustDialogWidth();
        refreshCheckInWhitelist();

        // 打卡备注事项
        int attentionForCheckInId = clockInRule.getAttentionForCheckInId();
        // The summary joins the memo of the matching check-in entry and the memo of the matching
        // check-out entry; only the first match in each list is used. Example: memos "A" and "B"
        // give "A、B".
        int attentionForCheckOutId = clockInRule.getAttentionForCheckOutId();
        String attentionMemo = "";
        if (settingBean != null) {
            ArrayList<ClockInSettingBean.AttentionForCheckInBean> attentionForCheckIn = settingBean.getT180224();
            if (attentionForCheckIn != null) {
                for (ClockInSettingBean.AttentionForCheckInBean attention : attentionForCheckIn) {
                    if (attention == null) {
                        continue;
                    }
                    if (attentionForCheckInId == attention.getAttentionForCheckInId()) {
                        String memo = attention.getMemo();
                        if (!TextUtils.isEmpty(memo)) {
                            attentionMemo = memo + "、";
                        }
                        break;
                    }
                }
            }
            ArrayList<ClockInSettingBean.AttentionForCheckOutBean> attentionForCheckOut = settingBean.getT180226();
            if (attentionForCheckOut != null) {
                for (ClockInSettingBean.AttentionForCheckOutBean attention : attentionForCheckOut) {
                    if (attention == null) {
                        continue;
                    }
                    if (attentionForCheckOutId == attention.getAttentionForCheckOutId()) {
                        String memo = attention.getMemo();
                        if (!TextUtils.isEmpty(memo)) {
                            attentionMemo = attentionMemo + memo;
                        }
                        break;
                    }
                }
            }
        }
        // "未设置" is shown when there is no setting bean, no id matches, or both memos are empty.
        if (TextUtils.isEmpty(attentionMemo)) {
            attentionMemo = "未设置";
        }
        remindText.setText(attentionMemo);

        // 是否拍照或人脸识别打卡
        int isCheckInOfPhoto = clockInRule.getIsCheckInOfPhoto();
        // Only one label is shown, with face recognition first, then required photo, then
        // note-photo-only. Example: face 1 and photo 1 shows "人脸识别".
        int isCheckInOfFace = clockInRule.getIsCheckInOfFace();
        int isNotePhotoForCheckIn = clockInRule.getIsNotePhotoForCheckIn();
        // Reset first so a rule with all three flags off shows "未设置".
        takePhotoText.setText("未设置");
        if (isCheckInOfFace == 1) {
            takePhotoText.setText("人脸识别");
        } else if (isCheckInOfPhoto == 1) {
            takePhotoText.setText("打卡时必须拍照");
        } else if (isNotePhotoForCheckIn == 1) {
            takePhotoText.setText("备注图片只能拍照");
        }

        // 范围外打卡
        int outOfRangeForCheckIn = clockInRule.getOutOfRangeForCheckIn();
        // The rule stores an int, while the dictionary entries store it as text in interValue, so
        // each entry is parsed before comparing. If no entry matches, outRuleText keeps the text
        // it already had.
        if (settingBean != null) {
            ArrayList<ClockInSettingBean.OutOfRangeCheckInBean> out = settingBean.getOutOfRangeForCheckIn();
            if (out != null) {
                for (ClockInSettingBean.OutOfRangeCheckInBean earlyAndLate : out) {
                    if (earlyAndLate == null) {
                        continue;
                    }
                    // Stays 0 when interValue is empty or not a number, so such entries never
                    // match even when the rule's value is 0.
                    int parseSuccess = 0;
                    int interValue = 0;
                    if (!TextUtils.isEmpty(earlyAndLate.getInterValue())) {
                        try {
                            interValue = Integer.valueOf(earlyAndLate.getInterValue());
                            parseSuccess = 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The loop does not break, so if several entries parse to the same value, the
                    // last one's text is shown.
                    if (parseSuccess != 0 && outOfRangeForCheckIn == interValue) {
                        String outDictValue = earlyAndLate.getDictvalue();
                        if (TextUtils.isEmpty(outDictValue)) {
                            outDictValue = "未设置";
                        }
                        outRuleText.setText(outDictValue);
                    }
                }
            }
        }

        // 是否允许补打卡
        if (clockInRule.getIsAllowReplacementCheckIn() == 1) {
            // 可补打卡
            replacementSwitch.setSelected(true);
            // The times row is clickable and fully opaque only in this branch.
            replacementTimesLayout.setEnabled(true);
            replacementTimesRow.setAlpha(1);
            // 补打卡次数
            int allowReplacementCheckInTimes = clockInRule.getAllowReplacementCheckInTimes();
            if (replacementTimesList != null && replacementTimesList.size() > 0) {
                for (ClockInSettingBean.AllowReplacementCheckInTimesBean replacementTimes : replacementTimesList) {
                    if (replacementTimes == null) {
                        continue;
                    }
                    // Unlike the out-of-range lookup, an unparsable or empty interValue here
                    // leaves 0, so that entry matches a rule whose times value is 0.
                    int interValue = 0;
                    if (!TextUtils.isEmpty(replacementTimes.getInterValue())) {
                        try {
                            interValue = Integer.valueOf(replacementTimes.getInterValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // There is no break, so the last matching entry's dictvalue is shown. With no
                    // match, the text stays as the layout set it.
                    if (interValue == allowReplacementCheckInTimes) {
                        String replacementTimesDictValue = replacementTimes.getDictvalue();
                        if (TextUtils.isEmpty(replacementTimesDictValue)) {
                            replacementTimesDictValue = "";
                        }
                        replacementTimesText.setText(replacementTimesDictValue);
                    }
                }
            }
        } else {
            // 不可补打卡
            replacementSwitch.setSelected(false);
            replacementTimesLayout.setEnabled(false);
            // Dimmed and disabled, matching the switch-off branch in onClick.
            replacementTimesRow.setAlpha((float) 0.6);
        }

        // Fills the assist-manage row from the rule's administrators.
        initTipPopup();
    }

    /**
     * Sets the result before the default back handling finishes the activity, so the caller
     * receives the edited rule.
     */
    @Override
    public void onBackPressed() {
        // 返回
        initStatusBar();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; the switch below then handles this screen's ids.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_clock_in_setting_back:
                // 返回
                initStatusBar();
                finish();
                break;
            // Opens the person selector with type 3 and is_limit_mode false, titled 白名单. The
            // selected codes come back with request code 112.
            case R.id.ll_clock_in_set_white_list2:
                // 白名单
                try {
                    Intent intent = new Intent();
                    intent.setClass(ClockInRuleMoreActivity.this, ClockInPersonSelectActivity.class);
                    if (clockInRule != null) {
                        intent.putExtra("clock_in_rule_bean", clockInRule);
                    }
                    if (settingBean != null) {
                        intent.putExtra("clock_in_setting_bean", settingBean);
                    }
                    intent.putExtra("is_limit_mode", false);
                    intent.putExtra("type", 3);
                    intent.putExtra("title", "白名单");
                    startActivityForResult(intent, 112);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The result returns with request code 111 and carries the new receiver codes string.
            case R.id.ll_clock_in_set_report_and_view2:
                // 上报和查看
                Intent reportPersonIntent = new Intent();
                reportPersonIntent.setClass(ClockInRuleMoreActivity.this, ClockInReportPersonListActivity.class);
                if (clockInRule != null) {
                    reportPersonIntent.putExtra("clock_in_rule_bean", clockInRule);
                }
                if (settingBean != null) {
                    reportPersonIntent.putExtra("clock_in_setting_bean", settingBean);
                }
                startActivityForResult(reportPersonIntent, 111);
                break;
            // The result returns with request code 113 and carries the chosen check-in and
            // check-out attention ids.
            case R.id.ll_clock_in_set_remind2:
                // 提醒设置
                Intent remindIntent = new Intent();
                remindIntent.setClass(ClockInRuleMoreActivity.this, ClockInRemindActivity.class);
                if (clockInRule != null) {
                    remindIntent.putExtra("clock_in_rule_bean", clockInRule);
                }
                if (settingBean != null) {
                    remindIntent.putExtra("clock_in_setting_bean", settingBean);
                }
                startActivityForResult(remindIntent, 113);
                break;
            // The result returns with request code 114 and carries the holiday flag and the
            // special-date list.
            case R.id.ll_clock_in_set_holiday2:
                // 节假日法定节日
                Intent holidayIntent = new Intent();
                holidayIntent.setClass(ClockInRuleMoreActivity.this, HolidayOrSpecialDayActivity.class);
                if (clockInRule != null) {
                    holidayIntent.putExtra("clock_in_rule_bean", clockInRule);
                }
                if (settingBean != null) {
                    holidayIntent.putExtra("clock_in_setting_bean", settingBean);
                }
                startActivityForResult(holidayIntent, 114);
                break;
            // The result returns with request code 115 and carries the photo, face and note-photo
            // flags.
            case R.id.ll_clock_in_set_take_photo2:
                // 打卡拍照
                Intent takePhotoIntent = new Intent();
                takePhotoIntent.setClass(ClockInRuleMoreActivity.this, TakePhotoAndFaceRecognitionActivity.class);
                if (clockInRule != null) {
                    takePhotoIntent.putExtra("clock_in_rule_bean", clockInRule);
                }
                if (settingBean != null) {
                    takePhotoIntent.putExtra("clock_in_setting_bean", settingBean);
                }
                startActivityForResult(takePhotoIntent, 115);
                break;
            // The result returns with request code 116 and carries the chosen out-of-range value.
            case R.id.ll_clock_in_set_out_rule2:
                // 范围外打卡类型
                Intent outRuleIntent = new Intent();
                outRuleIntent.setClass(ClockInRuleMoreActivity.this, ClockInOutRuleActivity.class);
                if (clockInRule != null) {
                    outRuleIntent.putExtra("clock_in_rule_bean", clockInRule);
                }
                if (settingBean != null) {
                    outRuleIntent.putExtra("clock_in_setting_bean", settingBean);
                }
                startActivityForResult(outRuleIntent, 116);
                break;
            case R.id.btn_clock_in_replacement_switch2:
                // 补打开关
                boolean replacementSwitchState = !replacementSwitch.isSelected();
                if (replacementSwitchState) {
                    replacementTimesLayout.setEnabled(true);
                    replacementTimesRow.setAlpha(1);
                    if (clockInRule != null) {
                        clockInRule.setIsAllowReplacementCheckIn(1);
                    }
                } else {
                    replacementTimesLayout.setEnabled(false);
                    replacementTimesRow.setAlpha((float) 0.6);
                    if (clockInRule != null) {
                        clockInRule.setIsAllowReplacementCheckIn(0);
                    }
                }
                // Applied last, because the branch above decides using the value computed from the
                // old state.
                replacementSwitch.setSelected(replacementSwitchState);
                break;
            case R.id.ll_clock_in_set_replacement_times:
                // 补打次数
                showReplacementTimesPicker();
                break;
            // The result returns with request code 117 and carries a whole rule bean whose
            // administrator and permission fields are copied back.
            case R.id.ll_clock_in_assist_manage:
                // 打卡助手
                try {
                    Intent intent = new Intent();
                    intent.setClass(ClockInRuleMoreActivity.this, ClockInAssistManageActivity.class);
                    if (clockInRule != null) {
                        intent.putExtra("clock_in_rule_bean", clockInRule);
                    }
                    if (settingBean != null) {
                        intent.putExtra("clock_in_setting_bean", settingBean);
                    }
                    startActivityForResult(intent, 117);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }// end of switch
    }

    /**
     * Despite its name, this method only prepares the activity result. It attaches the current
     * rule with RESULT_OK; if the rule is null, no result is set.
     */
    private void initStatusBar() {
        if (clockInRule != null) {
            Intent intent = new Intent();
            intent.putExtra("result_clock_in_rule_bean", clockInRule);
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * Fills the report-receiver row. The rule keeps user codes joined by ";". The row shows the
     * first code's user name, plus a total when there is more than one code.
     */
    private void adjustDialogWidth() {
        // This is the fallback text kept when the rule's string is empty, there is no setting
        // bean, or the first code matches no person.
        reportReceiverText.setText("未设置");
        String reportRecipient = clockInRule.getReportReceiver();
        if (TextUtils.isEmpty(reportRecipient)) {
            return;
        }
        String target = reportRecipient;
        // The total is one more than the count of ";" found by StringUtils.countOccurrences.
        // Example: "u1;u2;u3" gives target "u1", and if that count is 2, the text reads name +
        // "等3人".
        int count = 1;
        if (reportRecipient.contains(";")) {
            target = reportRecipient.substring(0, reportRecipient.indexOf(";"));
            count = StringUtils.countOccurrences(reportRecipient, ";");
            count = count + 1;
        }
        // This check comes after the count is worked out; without the lookup list no name can be
        // shown, so the row stays "未设置".
        if (settingBean == null) {
            return;
        }
        ArrayList<ClockInSettingBean.CheckInPersonBean> t180231 = settingBean.getReportReceiver();
        if (t180231 != null && t180231.size() > 0) {
            for (ClockInSettingBean.CheckInPersonBean person : t180231) {
                if (person == null) {
                    continue;
                }
                String userCode = person.getUsercode();
                // Only the first code is looked up, and the loop stops at the first person whose
                // code equals it. A matching person with no name shows "" or "等N人".
                if (!TextUtils.isEmpty(userCode) && target.equals(userCode)) {
                    String userName = person.getUsername();
                    if (TextUtils.isEmpty(userName)) {
                        userName = "";
                    }
                    if (count == 1) {
                        reportReceiverText.setText(userName);
                    } else {
                        reportReceiverText.setText(userName + "等" + count + "人");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Fills the assist-manage row the same way as the report-receiver row, but from the rule's
     * administrators and the setting bean's administrator list. Example: "a;b" with a matching
     * name shows name + "等2人".
     */
    private void initTipPopup() {
        assistManageText.setText("未设置");
        String assistManage = clockInRule.getAdministrators();
        if (TextUtils.isEmpty(assistManage)) {
            return;
        }
        String target = assistManage;
        int count = 1;
        if (assistManage.contains(";")) {
            target = assistManage.substring(0, assistManage.indexOf(";"));
            count = StringUtils.countOccurrences(assistManage, ";");
            count = count + 1;
        }
        if (settingBean == null) {
            return;
        }
        ArrayList<ClockInSettingBean.CheckInPersonBean> t180221 = settingBean.getAdministrators();
        if (t180221 != null && t180221.size() > 0) {
            for (ClockInSettingBean.CheckInPersonBean person : t180221) {
                if (person == null) {
                    continue;
                }
                String userCode = person.getUsercode();
                if (!TextUtils.isEmpty(userCode) && target.equals(userCode)) {
                    String userName = person.getUsername();
                    if (TextUtils.isEmpty(userName)) {
                        userName = "";
                    }
                    if (count == 1) {
                        assistManageText.setText(userName);
                    } else {
                        assistManageText.setText(userName + "等" + count + "人");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Each branch handles one sub-screen's result and runs only when that screen returned
     * RESULT_OK. It writes the returned values into clockInRule and refreshes the matching row;
     * other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 113 && resultCode == RESULT_OK) {
            // 提醒设置页面返回
            if (data == null) {
                return;
            }
            // If an extra is missing, the current rule value is used as the default, so an absent
            // key leaves the choice unchanged.
            int attentionForCheckInId = data.getIntExtra("attention_for_check_in_id", clockInRule != null ? clockInRule.getAttentionForCheckInId() : 0);
            int attentionForCheckOutId = data.getIntExtra("attention_for_check_out_id", clockInRule != null ? clockInRule.getAttentionForCheckOutId() : 0);
            String remarkMatters = "";
            if (settingBean != null) {
                // 上班打卡
                ArrayList<ClockInSettingBean.AttentionForCheckInBean> attentionForCheckIn = settingBean.getT180224();
                if (attentionForCheckIn != null) {
                    for (ClockInSettingBean.AttentionForCheckInBean earlyAndLate : attentionForCheckIn) {
                        if (earlyAndLate == null) {
                            continue;
                        }
                        if (attentionForCheckInId == earlyAndLate.getAttentionForCheckInId()) {
                            String matters = earlyAndLate.getMemo();
                            if (!TextUtils.isEmpty(matters)) {
                                remarkMatters = matters + "、";
                            }
                            // The rule's id is updated only when it matches an entry in the
                            // setting bean. An id that matches nothing changes the text to "未设置"
                            // but leaves the rule unchanged.
                            if (clockInRule != null) {
                                clockInRule.setAttentionForCheckInId(attentionForCheckInId);
                            }
                            break;
                        }
                    }
                }
                // 下班打卡
                ArrayList<ClockInSettingBean.AttentionForCheckOutBean> attentionForCheckOut = settingBean.getT180226();
                if (attentionForCheckOut != null) {
                    for (ClockInSettingBean.AttentionForCheckOutBean earlyAndLate : attentionForCheckOut) {
                        if (earlyAndLate == null) {
                            continue;
                        }
                        if (attentionForCheckOutId == earlyAndLate.getAttentionForCheckOutId()) {
                            String matters = earlyAndLate.getMemo();
                            if (!TextUtils.isEmpty(matters)) {
                                // Appended after the check-in memo and its "、", in the same way as
                                // initView builds this row.
                                remarkMatters = remarkMatters + matters;
                            }
                            if (clockInRule != null) {
                                clockInRule.setAttentionForCheckOutId(attentionForCheckOutId);
                            }
                            break;
                        }
                    }
                }
            }
            // Same fallback rule as in initView.
            if (TextUtils.isEmpty(remarkMatters)) {
                remarkMatters = "未设置";
            }
            remindText.setText(remarkMatters);
        } else if (requestCode == 116 && resultCode == RESULT_OK) {
            // 范围外打卡页面返回
            if (data == null) {
                return;
            }
            // The default is the rule's current value, so a result with no "clock_in_out_record"
            // keeps the current choice.
            int outOfRangeForCheckIn = data.getIntExtra("clock_in_out_record", clockInRule != null ? clockInRule.getOutOfRangeForCheckIn() : 0);
            String outOfRangeForCheckInDictValue = "";
            // Nothing is written unless both beans exist, and the rule is updated only when the
            // returned value parses to a listed entry.
            if (clockInRule != null && settingBean != null) {
                ArrayList<ClockInSettingBean.OutOfRangeCheckInBean> out = settingBean.getOutOfRangeForCheckIn();
                if (out != null) {
                    for (ClockInSettingBean.OutOfRangeCheckInBean earlyAndLate : out) {
                        if (earlyAndLate == null) {
                            continue;
                        }
                        int parseSuccess = 0;
                        int interValue = 0;
                        if (!TextUtils.isEmpty(earlyAndLate.getInterValue())) {
                            try {
                                interValue = Integer.valueOf(earlyAndLate.getInterValue());
                                parseSuccess = 1;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (parseSuccess != 0 && outOfRangeForCheckIn == interValue) {
                            outOfRangeForCheckInDictValue = earlyAndLate.getDictvalue();
                            if (TextUtils.isEmpty(outOfRangeForCheckInDictValue)) {
                                outOfRangeForCheckInDictValue = "未设置";
                            }
                            outRuleText.setText(outOfRangeForCheckInDictValue);
                            // There is no break, so if several entries match, the rule and the
                            // text end up with the last matching entry.
                            clockInRule.setOutOfRangeForCheckIn(outOfRangeForCheckIn);
                        }
                    }
                }
            }
        } else if (requestCode == 115 && resultCode == RESULT_OK) {
            // 是否拍照或人脸识别打卡页面返回
            if (data == null) {
                return;
            }
            // All three flags default to the rule's current values when their extras are missing.
            int isCheckInOfPhoto = data.getIntExtra("is_check_in_of_photo", clockInRule != null ? clockInRule.getIsCheckInOfPhoto() : 0);
            int isCheckInOfFace = data.getIntExtra("is_check_in_of_face", clockInRule != null ? clockInRule.getIsCheckInOfFace() : 0);
            int isNotePhotoForCheckIn = data.getIntExtra("is_note_photo_for_check_in", clockInRule != null ? clockInRule.getIsNotePhotoForCheckIn() : 0);
            if (clockInRule == null) {
                return;
            }
            // Unlike the id-based branches, these flags are stored without checking any lookup
            // list.
            clockInRule.setIsCheckInOfPhoto(isCheckInOfPhoto);
            clockInRule.setIsCheckInOfFace(isCheckInOfFace);
            clockInRule.setIsNotePhotoForCheckIn(isNotePhotoForCheckIn);
            takePhotoText.setText("未设置");
            // Same priority as in initView: face, then photo, then note photo.
            if (isCheckInOfFace == 1) {
                takePhotoText.setText("人脸识别");
            } else if (isCheckInOfPhoto == 1) {
                takePhotoText.setText("打卡时必须拍照");
            } else if (isNotePhotoForCheckIn == 1) {
                takePhotoText.setText("备注图片只能拍照");
            }
        } else if (requestCode == 111 && resultCode == RESULT_OK) {
            // 上报和查看人页面返回
            String person = data.getStringExtra("check_in_report_person_list");
            // An empty or missing extra becomes "", which clears the receivers, and the refresh
            // then shows "未设置".
            if (TextUtils.isEmpty(person)) {
                person = "";
            }
            if (clockInRule != null) {
                clockInRule.setReportReceiver(person);
                // Redraws the report-receiver row from the receiver string just stored.
                adjustDialogWidth();
            }
        } else if (requestCode == 112 && resultCode == RESULT_OK) {
            // 白名单页面返回
            String person = data.getStringExtra("clock_in_person_select");
            if (TextUtils.isEmpty(person)) {
                person = "";
            }
            if (clockInRule != null) {
                // Stored as one string; refreshCheckInWhitelist then shows the first code's name
                // and the total count.
                clockInRule.setCheckInWhitelist(person);
                refreshCheckInWhitelist();
            }
        } else if (requestCode == 114 && resultCode == RESULT_OK) {
            // 节假日/法定节日页面返回
            if (clockInRule == null) {
                return;
            }
            // A missing extra stores 0, not the rule's previous value.
            int jsSynchronousChineseHolidays = data.getIntExtra("jsSynchronousChineseHolidays", 0);
            clockInRule.setJsSynchronousChineseHolidays(jsSynchronousChineseHolidays);
            // The rule's special-date list is replaced only when the extra is present; otherwise
            // the previous list is kept.
            ArrayList t180215List = data.getParcelableArrayListExtra("result_clock_in_special_date_bean_list");
            if (t180215List != null) {
                clockInRule.setT180215List(t180215List);
            }
        } else if (requestCode == 117 && resultCode == RESULT_OK) {
            // 打卡助手页面返回
            if (clockInRule == null) {
                return;
            }
            // Only the administrator, member and modification-permission fields are copied from
            // the returned bean; the rest of clockInRule stays as edited on this screen.
            ClockInRuleBean assistManageResult = data.getParcelableExtra("result_clock_in_rule_bean");
            if (clockInRule == null || assistManageResult == null) {
                return;
            }
            clockInRule.setAdministrators(assistManageResult.getAdministrators());
            clockInRule.setMembers(assistManageResult.getMembers());
            clockInRule.setIsModificationRulesTypeAndTime(assistManageResult.getIsModificationRulesTypeAndTime());
            clockInRule.setIsModificationCheckInWhitelist(assistManageResult.getIsModificationCheckInWhitelist());
            clockInRule.setIsModificationCheckInLocation(assistManageResult.getIsModificationCheckInLocation());
            clockInRule.setIsModificationOvertimeType(assistManageResult.getIsModificationOvertimeType());
            clockInRule.setIsModificationReportReceiver(assistManageResult.getIsModificationReportReceiver());
            clockInRule.setIsModificationOthers(assistManageResult.getIsModificationOthers());
            // Redraws the assist-manage row with the new administrators.
            initTipPopup();
        }
    }

    /**
     * Fills the whitelist row the same way as the report-receiver row, from the rule's whitelist
     * codes and the setting bean's whitelist list. With no rule string, no setting bean or no
     * match, the row shows "未设置".
     */
    private void refreshCheckInWhitelist() {
        checkInWhitelistText.setText("未设置");
        String checkInWhitelist = clockInRule.getCheckInWhitelist();
        if (TextUtils.isEmpty(checkInWhitelist)) {
            return;
        }
        String target = checkInWhitelist;
        int count = 1;
        if (checkInWhitelist.contains(";")) {
            target = checkInWhitelist.substring(0, checkInWhitelist.indexOf(";"));
            count = StringUtils.countOccurrences(checkInWhitelist, ";");
            count = count + 1;
        }
        if (settingBean == null) {
            return;
        }
        ArrayList<ClockInSettingBean.CheckInPersonBean> t180227 = settingBean.getCheckInWhitelist();
        if (t180227 != null && t180227.size() > 0) {
            for (ClockInSettingBean.CheckInPersonBean person : t180227) {
                if (person == null) {
                    continue;
                }
                String userCode = person.getUsercode();
                if (!TextUtils.isEmpty(userCode) && target.equals(userCode)) {
                    String userName = person.getUsername();
                    if (TextUtils.isEmpty(userName)) {
                        userName = "";
                    }
                    if (count == 1) {
                        checkInWhitelistText.setText(userName);
                    } else {
                        checkInWhitelistText.setText(userName + "等" + count + "人");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Builds the picker labels from each entry's dictvalue in list order, with null entries left
     * out. It preselects the position of the entry whose interValue equals the rule's current
     * times; if none matches, position 0 is preselected.
     */
    private void showReplacementTimesPicker() {
        ArrayList<String> dateList = new ArrayList<>();
        int optionIndex = 0;
        if (replacementTimesList != null && replacementTimesList.size() > 0) {
            for (int i = 0; i < replacementTimesList.size(); i++) {
                ClockInSettingBean.AllowReplacementCheckInTimesBean replacementTimes = replacementTimesList.get(i);
                if (replacementTimes == null) {
                    continue;
                }
                int interValue = 0;
                if (!TextUtils.isEmpty(replacementTimes.getInterValue())) {
                    // An empty interValue is treated as 0 when comparing with the rule's current
                    // times.
                    interValue = Integer.valueOf(replacementTimes.getInterValue());
                }
                String replacementTimesDictValue = replacementTimes.getDictvalue();
                if (TextUtils.isEmpty(replacementTimesDictValue)) {
                    replacementTimesDictValue = "";
                }
                dateList.add(replacementTimesDictValue);
                // When several entries match, the last one decides the preselected position.
                if (clockInRule != null && interValue == clockInRule.getAllowReplacementCheckInTimes()) {
                    optionIndex = i;
                }
            }
        }
        // The listener gets this activity and the same label list that is shown in the picker.
        com.bigkoo.pickerview.builder.OptionsPickerBuilder build = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(ClockInRuleMoreActivity.this, new ReplacementTimesPickerListener(this, dateList));
        build.setOutSideCancelable(true);
        build.setSubmitText("确定");
        build.setCancelText("取消");
        // Options away from the center are gray and the centered option is black; tapping outside
        // the picker closes it.
        build.setTextColorOut(Color.GRAY);
        build.setTextColorCenter(Color.BLACK);
        build.setContentTextSize(21);
        build.isCenterLabel(false);
        com.bigkoo.pickerview.view.OptionsPickerView<String> pvCustomOptions = build.build();
        pvCustomOptions.setPicker(dateList);
        // Preselection is applied after setPicker so it refers to the list just loaded.
        pvCustomOptions.setSelectOptions(optionIndex);
        pvCustomOptions.show();
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean withSim) {
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {
    }
}// end of class
