/*
 * Lets the user review and trim the clock-in staff of one rule, and add more through
 * ClockInPersonSelectActivity. initTipPopup resolves the rule's semicolon-separated user codes
 * against the setting's staff list into selectedPersons, which the adapter shows. Codes returned
 * by the select page are appended to the rule's string, and the list is rebuilt from that string.
 * On leaving, adjustDialogWidth joins the codes of selectedPersons back into one string and sets
 * it as the result under "check_in_staff_list". The title button toggles the adapter's delete
 * mode.
 */
package com.yc.onbus.erp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.ui.adapter.ClockInPersonListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 打卡人员列表管理Activity
 *
 * <p>此Activity用于管理打卡人员列表，允许用户查看、添加或删除打卡人员，并对人员列表进行编辑或选择操作。</p>
 * <p>继承自{@link BaseActivity}，提供打卡人员列表展示、编辑、跳转选择页面等功能。</p>
 *
 */
public class ClockInPersonListActivity extends BaseActivity {

    /**
     * 当前打卡规则
     */
    ClockInRuleBean rule;

    /**
     * 打卡设置
     */
    private ClockInSettingBean setting;

    /**
     * 人员列表
     */
    private ArrayList<ClockInSettingBean.CheckInPersonBean> checkInPersons;

    /**
     * 已选择的人员列表
     */
    ArrayList<ClockInSettingBean.CheckInPersonBean> selectedPersons;

    /**
     * 打卡人显示列表
     */
    private RecyclerView recyclerView;

    /**
     * 打卡人显示列表适配器
     */
    ClockInPersonListAdapter adapter;

    /**
     * 是否为编辑状态
     */
    private boolean editMode;

    /**
     * 标题「编辑」文字控件
     */
    private TextView editButton;

    /**
     * 根据规则中的人员编码整理已选打卡人员，并刷新列表
     */
    private void initTipPopup() {
        // Needs both extras. Without setting or rule, or when the setting has no staff list, the
        // adapter is left untouched.
        if (setting == null) {
            return;
        }
        checkInPersons = setting.getCheckInStaffList();
        if (rule == null || checkInPersons == null) {
            return;
        }
        if (selectedPersons == null) {
            selectedPersons = new ArrayList<>();
        }
        // The list is rebuilt from scratch on each call, so calling this again after
        // onActivityResult does not duplicate entries.
        selectedPersons.clear();
        String value = rule.getCheckInStaffList();
        if (!TextUtils.isEmpty(value)) {
            // A value with no ";" is compared whole against each user code. Staff entries with
            // empty codes are skipped, and a code absent from the staff list adds nobody.
            if (!value.contains(";")) {
                // 单个人员信息
                for (ClockInSettingBean.CheckInPersonBean bean : checkInPersons) {
                    String userCode = bean.getUsercode();
                    if (TextUtils.isEmpty(userCode)) {
                        continue;
                    }
                    if (userCode.equals(value)) {
                        selectedPersons.add(bean);
                        break;
                    }
                }
            } else {
                // 多个人员信息
                String[] people = value.split(";");
                if (people != null) {
                    for (String item : people) {
                        // Empty pieces come from a leading ";" or from ";;", and are skipped.
                        if (TextUtils.isEmpty(item)) {
                            continue;
                        }
                        for (ClockInSettingBean.CheckInPersonBean bean : checkInPersons) {
                            String userCode = bean.getUsercode();
                            if (TextUtils.isEmpty(userCode)) {
                                continue;
                            }
                            if (userCode.equals(item)) {
                                selectedPersons.add(bean);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // The adapter receives the same list object that adjustDialogWidth later reads.
        adapter.setPersons(selectedPersons);
    }

    /**
     * 关闭Activity之前调一下，返回已选人员编码
     */
    private void adjustDialogWidth() {
        // When selectedPersons is null no result is set here.
        if (selectedPersons != null) {
            Intent intent = new Intent();
            StringBuilder builder = new StringBuilder();
            for (ClockInSettingBean.CheckInPersonBean person : selectedPersons) {
                if (person == null) {
                    continue;
                }
                String userCode = person.getUsercode();
                if (TextUtils.isEmpty(userCode)) {
                    continue;
                }
                // The separator is added only after a first code. Persons A01 and B02 give
                // "A01;B02", and skipped null persons or empty codes leave no stray ";".
                if (!TextUtils.isEmpty(builder.toString())) {
                    builder.append(";");
                }
                builder.append(userCode);
            }
            // An empty selection returns "" rather than null.
            String people = "";
            if (!TextUtils.isEmpty(builder.toString())) {
                people = builder.toString();
            }
            intent.putExtra("check_in_staff_list", people);
            setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_in_person_list;
    }

    @Override
    public void loadData() {
        rule = null;
        setting = null;
        checkInPersons = new ArrayList<>();
        // Starts non-null, so leaving before any rule is resolved still returns "".
        selectedPersons = new ArrayList<>();
        editMode = false;

        ((ImageView)findViewById(R.id.iv_back)).setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.iv_back)).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("打卡人员");

        editButton = (TextView)findViewById(R.id.tv_right);
        editButton.setText("编辑");
        editButton.setVisibility(View.VISIBLE);
        editButton.setOnClickListener(this);

        LinearLayout addPerson = findViewById(R.id.layout_add_clock_in_person);
        addPerson.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyler_view);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layout);
        adapter = new ClockInPersonListAdapter(this);
        adapter.setDeleteClick(new PersonDeleteClickListener(this));
        // Rows start with delete mode off, matching the "编辑" label set above.
        adapter.setDeleteMode(editMode);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void fillFormData(JsonObject formJsonObject) {

    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectMap, boolean refresh) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled select page sends no data, so nothing changes.
        if (data == null) {
            return;
        }
        // Request code 1 matches the one used when opening the select page. An empty returned
        // string leaves the rule unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String valueStaff = data.getStringExtra("clock_in_person_select");
            if (TextUtils.isEmpty(valueStaff)) {
                return;
            }
            // Without a rule the returned codes are discarded.
            if (rule != null) {
                String values = rule.getCheckInStaffList();
                if (TextUtils.isEmpty(values)) {
                    values = "";
                }
                // Appends the returned codes: "A01" plus "B02;C03" gives "A01;B02;C03". With no
                // prior codes the result starts with ";", and that empty first piece is skipped
                // when the list is rebuilt.
                values = values + ";" + valueStaff;
                rule.setCheckInStaffList(values);
                // 重新布局人员列表
                initTipPopup();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the result before super, so it is in place when the activity finishes.
        adjustDialogWidth();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        Intent intent;
        if (id == R.id.iv_back) {
            adjustDialogWidth();
            finish();
        } else if (id == R.id.layout_add_clock_in_person) {
            try {
                // 跳转至选择人员列表界面
                intent = new Intent();
                intent.setClass(this, ClockInPersonSelectActivity.class);
                // Opens the select page in limit mode with type 1 and no "static_data". The rule's
                // current staff therefore start there as fixed entries, and the string it returns
                // is built from the other selections, which are appended here.
                if (rule != null) {
                    intent.putExtra("clock_in_rule_bean", rule);
                }
                if (setting != null) {
                    intent.putExtra("clock_in_setting_bean", setting);
                }
                intent.putExtra("is_limit_mode", true);
                intent.putExtra("type", 1);
                intent.putExtra("title", "打卡人员");
                startActivityForResult(intent, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.tv_right) {
            // Each tap flips delete mode. While delete mode is on, the button reads "确定";
            // otherwise it reads "编辑".
            editMode = !editMode;
            if (adapter != null) {
                adapter.setDeleteMode(editMode);
            }
            if (editMode) {
                editButton.setText("确定");
            } else {
                editButton.setText("编辑");
            }
        }
    }

    @Override
    public void initView() {
        rule = getIntent().getParcelableExtra("clock_in_rule_bean");
        setting = getIntent().getParcelableExtra("clock_in_setting_bean");
        // 初始化打卡人员信息
        initTipPopup();
    }
}
