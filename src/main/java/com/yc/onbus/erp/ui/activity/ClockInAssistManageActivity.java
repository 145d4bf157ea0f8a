/*
 * Edits the assist-management part of a clock-in rule: which assistant administrators there are,
 * which members they manage, and which rule areas they may modify. initView takes a rule bean and
 * a setting bean from the launch intent. The rule's semicolon-separated administrators and members
 * strings are then matched against the setting bean's person lists to fill the grid adapter and
 * the scope label. Sub-screens started with request codes 4, 5 and 6 return values that
 * onActivityResult merges into ruleBean. Tapping the confirm menu returns ruleBean as
 * result_clock_in_rule_bean, while the back arrow finishes without setting a result.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.ui.adapter.AssistManageAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 协助管理设置页面
 **/
public class ClockInAssistManageActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private LinearLayout scopeLayout;  //管理范围
    private TextView scopeText;
    private LinearLayout authorityLayout;  //管理权限
    private TextView authorityText;
    /**
     * Working copy of the rule received from the caller; every sub-screen result is written into
     * it, and it is the object handed back on confirm.
     */
    ClockInRuleBean ruleBean;
    ClockInSettingBean settingBean;
    /**
     * Candidate administrators taken from settingBean; only entries whose usercode matches a code
     * in ruleBean's administrators string become selected.
     */
    private ArrayList<ClockInSettingBean.CheckInPersonBean> checkInPersons;
    ArrayList<ClockInSettingBean.CheckInPersonBean> selectedAdmins;  //被选中的管理人员
    AssistManageAdapter adapter;  //协助管理配置适配器
    boolean isLimitMode;

    @Override
    public void loadData() {
        ruleBean = null;
        settingBean = null;
        checkInPersons = new ArrayList<>();
        selectedAdmins = new ArrayList<>();
        isLimitMode = false;
        ((ImageView) findViewById(R.id.iv_back)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.text_title)).setText("协助管理设置");
        ((TextView) findViewById(R.id.text_menu)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.text_menu)).setText("确定");
        ((TextView) findViewById(R.id.text_menu)).setOnClickListener(this);
        scopeLayout = (LinearLayout) findViewById(R.id.management_scopeLayout);  //管理范围
        scopeLayout.setOnClickListener(this);
        scopeText = (TextView) findViewById(R.id.management_scopeText);
        authorityLayout = (LinearLayout) findViewById(R.id.management_authorityLayout); //管理权限
        authorityLayout.setOnClickListener(this);
        authorityText = (TextView) findViewById(R.id.management_authorityText);
        recyclerView = (RecyclerView) findViewById(R.id.clock_in_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5)); //5列网格
        adapter = new AssistManageAdapter(this); //协助管理配置适配器
        recyclerView.setAdapter(adapter);
        ClockInAssistAdapterListener listener = new ClockInAssistAdapterListener(this);
        adapter.setListClick(listener);
    }

    /**
     * @功能描述 适配器数据刷新
     */
    private void initTipPopup() {
        // Both ruleBean and checkInPersons must be present. An empty administrators string returns
        // early, leaving selectedAdmins and the adapter as they were.
        if (ruleBean != null && checkInPersons != null) {
            String administrators = ruleBean.getAdministrators(); //获取管理人员编码字符串
            if (TextUtils.isEmpty(administrators)) {
                return;
            }
            List<String> cs = new ArrayList<>();  //管理人员编码列表
            // Without a semicolon the whole string is treated as one code; with one, blank pieces
            // are dropped, so "A;;B" gives the codes A and B.
            if (administrators.contains(";")) {
                String[] dms = administrators.split(";");
                if (dms != null && dms.length > 0) {
                    for (String d : dms) {
                        if (!TextUtils.isEmpty(d)) {
                            cs.add(d);
                        }
                    }
                }
            } else {
                cs.add(administrators);
            }
            if (cs.size() > 0) {
                if (selectedAdmins == null) {
                    selectedAdmins = new ArrayList<>();
                }
                // selectedAdmins is rebuilt from scratch in the order of the codes in the string.
                // Example: codes A;C against candidates A, B, C yield [A, C]. A code listed twice,
                // or a candidate usercode appearing twice, adds duplicate entries.
                selectedAdmins.clear();
                for (String d : cs) {
                    if (TextUtils.isEmpty(d)) {  //跳过空编码
                        continue;
                    }
                    for (ClockInSettingBean.CheckInPersonBean cp : checkInPersons) {  //遍历可选管理人员
                        if (cp == null) {
                            continue;
                        }
                        String userCode = cp.getUsercode();
                        if (TextUtils.isEmpty(userCode)) {
                            continue;
                        }
                        if (d.equals(userCode)) {
                            selectedAdmins.add(cp);
                        }
                    }
                }
                if (adapter != null) {
                    adapter.setCheckInPersons(selectedAdmins);
                }
            }
        }
    }

    /**
     * @功能描述 设置【管理范围】文本内容
     */
    private void adjustDialogWidth() {
        // The label is reset first, so it reads 未设置 whenever ruleBean is null, members is empty,
        // or no setting member matches the first code.
        scopeText.setText("未设置");  //设置【管理范围】文本内容
        ClockInRuleBean bean = ruleBean;
        if (bean == null) {
            return;
        }
        String members = bean.getMembers();  //获取打卡成员
        if (TextUtils.isEmpty(members)) {
            return;
        }
        // Only the first code is looked up for a name; the rest are just counted. Example: "A;B;C"
        // gives defaultCode A and size 3, so the label becomes A's user name followed by 等3人.
        String defaultCode = members;  //第一个成员的编码
        int size = 1;  //成员人数
        if (defaultCode.contains(";")) {
            defaultCode = defaultCode.substring(0, defaultCode.indexOf(";"));
            size = StringUtils.countOccurrences(members, ";");  //分号数量，人数为分号数加一
            size = size + 1;
        }
        if (settingBean != null) {
            ArrayList<ClockInSettingBean.CheckInPersonBean> setMembers = settingBean.getMembers();
            if (setMembers != null && setMembers.size() > 0) {
                for (ClockInSettingBean.CheckInPersonBean cp : setMembers) {
                    if (cp == null) {
                        continue;
                    }
                    String userCode = cp.getUsercode();
                    if (TextUtils.isEmpty(userCode)) {
                        continue;
                    }
                    if (defaultCode.equals(userCode)) {
                        String userName = cp.getUsername();
                        if (TextUtils.isEmpty(userName)) {   //用户名为空时使用空串
                            userName = "";
                        }
                        if (size == 1) {
                            scopeText.setText(userName);
                            break;
                        } else {
                            scopeText.setText(userName + "等" + size + "人");
                            break;
                        }
                    }
                }
            }
        } else {
            // Without a setting bean there are no names to look up, so the raw members string is
            // shown.
            scopeText.setText(members);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 5 comes from the scope click below. The returned selection replaces the members
        // string entirely, an empty result clears it, and the label is recomputed.
        if (requestCode == 5 && resultCode == RESULT_OK) {  //选择人员页面返回
            if (data == null) {
                return;
            }
            String people = data.getStringExtra("clock_in_person_select");
            if (TextUtils.isEmpty(people)) {
                people = "";
            }
            if (ruleBean != null) {
                ruleBean.setMembers(people);  //设置打卡成员
            }
            adjustDialogWidth();  //设置【管理范围】文本内容
        } else if (requestCode == 4 && resultCode == RESULT_OK) {  //添加协助管理人员
            if (data == null) {
                return;
            }
            String personCode = data.getStringExtra("clock_in_person_select");  //选择人员的结果
            if (!TextUtils.isEmpty(personCode)) {
                if (ruleBean != null) {
                    String s = ruleBean.getAdministrators();  //获取管理人员信息
                    if (!TextUtils.isEmpty(s)) {
                        s = s + ";" + personCode;
                    } else {
                        s = personCode;
                    }
                    ruleBean.setAdministrators(s);
                    initTipPopup();  //适配器数据刷新
                }
            }
        } else if (requestCode == 6 && resultCode == RESULT_OK) {  //权限配置
            if (data == null) {
                return;
            }
            ClockInRuleBean bean = (ClockInRuleBean) data.getParcelableExtra("result_clock_in_rule_bean");  //获取规则数据
            if (ruleBean != null && bean != null) {
                //设置权限的修改类别
                ruleBean.setIsModificationRulesTypeAndTime(bean.getIsModificationRulesTypeAndTime());
                ruleBean.setIsModificationCheckInWhitelist(bean.getIsModificationCheckInWhitelist());
                ruleBean.setIsModificationCheckInLocation(bean.getIsModificationCheckInLocation());
                ruleBean.setIsModificationOvertimeType(bean.getIsModificationOvertimeType());
                ruleBean.setIsModificationReportReceiver(bean.getIsModificationReportReceiver());
                ruleBean.setIsModificationOthers(bean.getIsModificationOthers());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only defers to the default behaviour, so a system back closes the screen without setting
        // a result, just like the back arrow.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:  //返回
                finish();
                break;
            case R.id.text_menu:  //点击确定
                // The result is set before finish, so the caller receives ruleBean with all
                // changes merged in.
                initStatusBar();  //设置返回结果
                finish();
                break;
            case R.id.management_scopeLayout: //点击设置【管理范围】
                try {
                    Intent intent = new Intent();
                    intent.setClass(ClockInAssistManageActivity.this, ClockInPersonSelectActivity.class);  //人员选择页面
                    if (ruleBean != null) {
                        intent.putExtra("clock_in_rule_bean", ruleBean);
                    }
                    if (settingBean != null) {
                        intent.putExtra("clock_in_setting_bean", settingBean);
                    }
                    // Request code 5 used here must match the branch in onActivityResult that
                    // updates members; the type extra carries the same number.
                    intent.putExtra("is_limit_mode", false);
                    intent.putExtra("type", 5);
                    intent.putExtra("title", "管理范围");
                    startActivityForResult(intent, 5);
                } catch (Exception e) {
                    // Any exception while building or launching the intent is printed and the tap
                    // is ignored.
                    e.printStackTrace();
                }
                break;
            case R.id.management_authorityLayout:  //点击设置管理权限
                try {
                    Intent intent = new Intent();
                    intent.setClass(ClockInAssistManageActivity.this, ManageAuthorityActivity.class);
                    if (ruleBean != null) {
                        intent.putExtra("clock_in_rule_bean", ruleBean);
                    }
                    // Passes the current rule so the permission screen can start from its flags;
                    // request code 6 routes the answer to the flag-copying branch.
                    startActivityForResult(intent, 6);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_in_assist_manage;
    }

    @Override
    public void initView() {
        ruleBean = (ClockInRuleBean) getIntent().getParcelableExtra("clock_in_rule_bean");  //获取规则类型数据
        settingBean = (ClockInSettingBean) getIntent().getParcelableExtra("clock_in_setting_bean");  //获取配置数据
        // checkInPersons is replaced by the setting bean's administrators list and may become null
        // here, in which case initTipPopup skips matching.
        if (settingBean != null) {
            checkInPersons = settingBean.getAdministrators();   //设置可选管理人员清单
        }
        // Both refreshes must run after the beans are read, because each one reads ruleBean and
        // settingBean.
        initTipPopup();  //适配器数据刷新
        adjustDialogWidth();  //设置【管理范围】文本内容
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectFields, boolean isUpdate) {
    }

    @Override
    protected void fillFormData(JsonObject data) {
    }

    /**
     * @功能描述 将规则数据作为结果返回
     */
    private void initStatusBar() {
        // With no rule bean the result is still RESULT_OK but carries no rule extra.
        Intent intent = new Intent();
        if (ruleBean != null) {
            intent.putExtra("result_clock_in_rule_bean", ruleBean);  //存储ruleBean
        }
        setResult(RESULT_OK, intent);  //传递收集到的结果
    }
}
