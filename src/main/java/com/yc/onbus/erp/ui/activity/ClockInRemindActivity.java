/*
 * Shows the check-in and check-out reminder chosen for a clock-in rule and lets the user pick
 * another from a wheel picker. The rule and setting arrive as Parcelable intent extras in
 * initView. The setting supplies both reminder lists. refreshSelectedMemos shows the memo whose id
 * matches the rule, or falls back to the first entry and writes that entry's id into the rule.
 * Tapping either row opens showAttentionPicker with 231 for check-in or 232 for check-out. Both
 * ways out (back key and top-bar arrow) return RESULT_OK, adding the rule's two reminder ids when
 * a rule is present.
 */
package com.yc.onbus.erp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description :打开考勤提醒界面页面
 */

public class ClockInRemindActivity extends BaseActivity {

    // 上班提醒layout
    private LinearLayout checkInLayout;
    // 下班提醒layout
    private LinearLayout checkOutLayout;

    // 上班提醒内容文字
    TextView checkInMemoText;
    // 下班提醒内容文字
    TextView checkOutMemoText;

    // 考勤规则
    ClockInRuleBean rule;
    // 上下班提醒
    private ClockInSettingBean setting;

    // 上班提醒列表
    ArrayList<ClockInSettingBean.AttentionForCheckInBean> checkInAttentions;
    // 下班提醒列表
    ArrayList<ClockInSettingBean.AttentionForCheckOutBean> checkOutAttentions;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clockin_remind;
    }

    @Override
    public void loadData() {
        // Cleared so the back paths put no ids into the result until initView reads a rule from
        // the intent.
        rule = null;
        // 初始化data
        checkInAttentions = new ArrayList<>();
        // Empty lists are in place before initView runs; if no setting extra arrives they stay
        // empty, so refreshSelectedMemos and the picker have nothing to show.
        checkOutAttentions = new ArrayList<>();
        // 初始化布局
        ((ImageView)findViewById(R.id.top_bar_back)).setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.top_bar_back)).setOnClickListener(this);
        ((TextView)findViewById(R.id.top_bar_title)).setText("提醒");
        ((TextView)findViewById(R.id.top_edit_right_btn)).setVisibility(View.GONE);

        // 初始化上班提醒
        checkInLayout = (LinearLayout) findViewById(R.id.layout_check_in_remind);
        // Both rows share this activity as their click listener, and onClick tells them apart by
        // view id.
        checkInLayout.setOnClickListener(this);
        checkInMemoText = (TextView) findViewById(R.id.text_check_in_memo);
        // 初始化下班提醒
        checkOutLayout = (LinearLayout) findViewById(R.id.layout_check_out_remind);
        checkOutLayout.setOnClickListener(this);
        checkOutMemoText = (TextView) findViewById(R.id.text_check_out_memo);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void fillFormData(JsonObject jo) {
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> data, boolean isSuccess) {
    }

    @Override
    public void onBackPressed() {
        // The result carries the rule's current ids, which may include one set by the fallback in
        // refreshSelectedMemos. Without a rule the intent goes back with no extras but still as
        // RESULT_OK.
        Intent intent = new Intent();
        if(rule != null) {
            intent.putExtra("attention_for_check_in_id", rule.getAttentionForCheckInId());
            intent.putExtra("attention_for_check_out_id", rule.getAttentionForCheckOutId());
        }
        setResult(Activity.RESULT_OK, intent);
        // setResult is called first so the result is in place when the normal back handling closes
        // the page.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 231 and 232 only choose the list used by showAttentionPicker: 231 means check-in, and
        // any other value means check-out.
        switch (v.getId()){
            case R.id.layout_check_in_remind:
                // 上班提醒列表
                showAttentionPicker(231);
                break;
            case R.id.layout_check_out_remind:
                // 下班提醒列表
                showAttentionPicker(232);
                break;
            case R.id.top_bar_back:
                // Builds the same result as onBackPressed, then finishes directly instead of going
                // through the back handling.
                Intent intent = new Intent();
                if(rule != null) {
                    intent.putExtra("attention_for_check_in_id", rule.getAttentionForCheckInId());
                    intent.putExtra("attention_for_check_out_id", rule.getAttentionForCheckOutId());
                }
                setResult(Activity.RESULT_OK, intent);
                this.finish();
                break;
        }
    }

    @Override
    public void initView() {
        // Either extra may be absent, and each later use checks for null.
        rule = getIntent().getParcelableExtra("clock_in_rule_bean");
        setting = getIntent().getParcelableExtra("clock_in_setting_bean");
        // Without a setting the two lists keep their current contents. A null list returned by the
        // getters is tolerated because both refreshSelectedMemos and showAttentionPicker check for
        // null.
        if(setting != null) {
            // 上班提醒
            checkInAttentions = setting.getT180224();
            // 下班提醒
            checkOutAttentions = setting.getT180226();
        }
        // 刷新选中的上下班提醒
        refreshSelectedMemos();
    }

    /**
     * 刷新选中的上下班提醒列表
     */
    private void refreshSelectedMemos(){

        // Nothing is shown unless both rule and setting exist, so the memo texts keep their layout
        // defaults. For each list, a first pass looks for the entry whose id equals the rule's id.
        // A match with an empty memo still ends that pass but counts as not selected.
        if(rule != null && setting != null) {

            // 上班提醒
            if(checkInAttentions != null && checkInAttentions.size()>0) {
                int idCheckIn = rule.getAttentionForCheckInId();
                boolean hasSelectedCheckIn = false;
                for(ClockInSettingBean.AttentionForCheckInBean bean : checkInAttentions) {
                    if(bean == null) {
                        continue;
                    }
                    int tempId = bean.getAttentionForCheckInId();
                    String memo = bean.getMemo();
                    if(idCheckIn == tempId) {
                        if(!TextUtils.isEmpty(memo)) {
                            checkInMemoText.setText(memo);
                            hasSelectedCheckIn = true;
                        }
                        break;
                    }
                }

                // 未匹配到有内容的提醒时使用第一项
                if(!hasSelectedCheckIn) {
                    // Fallback: the first non-null entry wins even if its memo is empty, and its
                    // id is written into the rule, so the returned result changes without any user
                    // action. Example: rule check-in id 7 and list ids 3 and 5 give no match, so
                    // the memo of id 3 is shown and the rule's id becomes 3.
                    for(ClockInSettingBean.AttentionForCheckInBean bean : checkInAttentions) {
                        if(bean == null) {
                            continue;
                        }
                        String memo = bean.getMemo();
                        if(!TextUtils.isEmpty(memo)) {
                            checkInMemoText.setText(memo);
                        }
                        // After this write the picker finds the rule's id in the list when it
                        // looks for its starting row, and the back result reports this id.
                        rule.setAttentionForCheckInId(bean.getAttentionForCheckInId());
                        break;
                    }
                }
            }

            // 下班提醒
            if(checkOutAttentions != null && checkOutAttentions.size()>0) {
                // Same two-pass rule as check-in, using the check-out ids and the check-out memo
                // text.
                int idCheckOut = rule.getAttentionForCheckOutId();
                boolean hasSelectedCheckOut = false;
                for(ClockInSettingBean.AttentionForCheckOutBean bean : checkOutAttentions) {
                    if(bean == null) {
                        continue;
                    }
                    int tempId = bean.getAttentionForCheckOutId();
                    String memo = bean.getMemo();
                    if(idCheckOut == tempId) {
                        if(!TextUtils.isEmpty(memo)) {
                            checkOutMemoText.setText(memo);
                            hasSelectedCheckOut = true;
                        }
                        break;
                    }
                }
                if(!hasSelectedCheckOut) {
                    for(ClockInSettingBean.AttentionForCheckOutBean bean : checkOutAttentions) {
                        if(bean == null) {
                            continue;
                        }
                        String memo = bean.getMemo();
                        if(!TextUtils.isEmpty(memo)) {
                            checkOutMemoText.setText(memo);
                        }
                        rule.setAttentionForCheckOutId(bean.getAttentionForCheckOutId());
                        break;
                    }
                }
            }
        }

    }
    /**
     * 提醒选择
     */
    private void showAttentionPicker(final int type) {
        // Builds the display strings for the wheel. Null entries are skipped and empty memos
        // become empty strings, so every non-null reminder gets a row.
        ArrayList<String> attentionList = new ArrayList<>();
        if(type == 231) {
            /** 上班 */
            if(checkInAttentions != null && checkInAttentions.size() > 0) {
                for(ClockInSettingBean.AttentionForCheckInBean bean : checkInAttentions) {
                    if(bean == null) {
                        continue;
                    }
                    String memo = bean.getMemo();
                    if(TextUtils.isEmpty(memo)){
                        memo = "";
                    }
                    attentionList.add(memo);
                }
            }
        }else{
            /** 下班 */
            if(checkOutAttentions != null && checkOutAttentions.size() > 0) {
                for(ClockInSettingBean.AttentionForCheckOutBean bean : checkOutAttentions) {
                    if(bean == null) {
                        continue;
                    }
                    String memo = bean.getMemo();
                    if(TextUtils.isEmpty(memo)){
                        memo = "";
                    }
                    attentionList.add(memo);
                }
            }

        }
        // The listener receives this activity, the displayed strings and the type. The options
        // themselves are set on the built view further down.
        com.bigkoo.pickerview.builder.OptionsPickerBuilder pickerViewBuilder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this,
                new AttentionOptionSelectListener(this, attentionList, type));
        pickerViewBuilder.setOutSideCancelable(true);
        pickerViewBuilder.setSubmitText("确定");
        pickerViewBuilder.setCancelText("取消");
        // ARGB colours for the rows off centre and for the centred row. Tapping outside the wheel
        // dismisses it.
        pickerViewBuilder.setTextColorOut(0xFF888888);
        pickerViewBuilder.setTextColorCenter(0xFF000000);
        pickerViewBuilder.setContentTextSize(21);
        pickerViewBuilder.isCenterLabel(false);
        com.bigkoo.pickerview.view.OptionsPickerView<String> pickerViewBase = pickerViewBuilder.build();
        // Starting row of the wheel: the index of the rule's current reminder id in the list, or 0
        // when there is no rule or no entry has that id. Example: check-in ids 3, 5 and 9 with
        // rule id 9 give index 2.
        int indexIn = 0;
        if(rule != null) {
            if(type == 231) {
                int tempId =  rule.getAttentionForCheckInId();
                boolean hasIndex = false;
                if(checkInAttentions != null && checkInAttentions.size() > 0) {
                    for(int i = 0; i < checkInAttentions.size(); i++) {
                        ClockInSettingBean.AttentionForCheckInBean attention = checkInAttentions.get(i);
                        if(attention == null) {
                            continue;
                        }
                        if(tempId == attention.getAttentionForCheckInId()) {
                            /** 寻到匹配项 */
                            hasIndex = true;
                            indexIn = i;
                            break;
                        }
                    }
                }
                if(!hasIndex) {
                    indexIn = 0;
                }
            }else{
                int tempId =  rule.getAttentionForCheckOutId();
                boolean hasIndex = false;
                if(checkOutAttentions != null && checkOutAttentions.size() > 0) {
                    for(int i = 0; i < checkOutAttentions.size(); i++) {
                        ClockInSettingBean.AttentionForCheckOutBean attention = checkOutAttentions.get(i);
                        if(attention == null) {
                            continue;
                        }
                        if(tempId == attention.getAttentionForCheckOutId()) {
                            /** 寻到匹配项 */
                            hasIndex = true;
                            indexIn = i;
                            break;
                        }
                    }
                }
                if(!hasIndex) {
                    indexIn = 0;
                }

            }
        }
        pickerViewBase.setPicker(attentionList);
        // The options are loaded first, so the start index refers to them.
        pickerViewBase.setSelectOptions(indexIn);
        pickerViewBase.show();
    }
}
