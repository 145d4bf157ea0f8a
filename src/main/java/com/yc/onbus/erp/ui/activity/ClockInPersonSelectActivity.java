/*
 * Lets the user pick people from a candidate list chosen by the "type" extra, and returns their
 * user codes joined with ";" under "clock_in_person_select". initView resolves the stored code
 * string for that type into two lists: preselectedPersons, fixed entries handed to the adapter as
 * disabled, and selectedPersons, the current choice. In limit mode the stored codes, or the
 * "static_data" codes when given, become fixed; otherwise the stored codes start out selected. The
 * select-all and confirm buttons both work on selectedPersons, and confirm finishes with the
 * result. loadData must run before initView, because it reads limitMode, type and staticData and
 * creates the adapter that initView fills.
 */
package com.yc.onbus.erp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInPersonalSettingBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.ui.adapter.ClockInPersonAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 打卡人员选择Activity
 *
 * <p>此Activity用于选择打卡人员，允许用户从候选人员列表中选择或取消选择打卡人员，并支持全选、搜索和确认操作。</p>
 * <p>继承自{@link BaseActivity}，支持不同类型的人员选择（如打卡人员、汇报接收人员等），提供动态的人员列表管理。</p>
 *
 */
public class ClockInPersonSelectActivity extends BaseActivity {

    /**
     * 当前打卡规则
     */
    private ClockInRuleBean rule;

    /**
     * 打卡设置
     */
    private ClockInSettingBean setting;

    /**
     * 个人设置信息
     */
    private ClockInPersonalSettingBean personalSetting;

    /**
     * 候选人员列表
     */
    ArrayList<ClockInSettingBean.CheckInPersonBean> candidates;

    /**
     * 待处理人员列表
     */
    ArrayList<ClockInSettingBean.CheckInPersonBean> pendingPersons;

    /**
     * 全选按钮的选中状态
     */
    boolean allSelected;

    /**
     * 已固定的人员列表，不参与全选
     */
    ArrayList<ClockInSettingBean.CheckInPersonBean> preselectedPersons;

    /**
     * 已选中的人员列表
     */
    ArrayList<ClockInSettingBean.CheckInPersonBean> selectedPersons;

    /**
     * 人员列表
     */
    private RecyclerView recyclerView;

    /**
     * 人员列表适配器
     */
    ClockInPersonAdapter adapter;

    /**
     * 标题「全选」文字控件
     */
    TextView selectAllButton;

    /**
     * 「确定」按钮
     */
    TextView confirmButton;

    /**
     * 搜索布局容器
     */
    private FrameLayout searchContainer;

    /**
     * 搜索输入框
     */
    EditText searchInput;

    /**
     * 清空搜索框内容按钮
     */
    ImageView clearSearchButton;

    /**
     * Intent参数「是否作用于选择人员」
     */
    private boolean limitMode;

    /**
     * Intent参数「操作目标类型」：1: 打卡人员  2: 汇报接收人员  3: 打卡白名单人员  4: 管理员  5: 成员
     * 6: 个人上班汇报接收人员  7: 个人外出汇报接收人员
     */
    private int type;

    /**
     * 静态人员数据
     */
    private String staticData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_in_person_select;
    }

    @Override
    public void loadData() {
        rule = null;
        setting = null;
        personalSetting = null;
        candidates = new ArrayList<>();
        pendingPersons = new ArrayList<>();
        allSelected = false;
        preselectedPersons = new ArrayList<>();
        selectedPersons = new ArrayList<>();
        // The extra read below may be null when absent. Every later use goes through
        // TextUtils.isEmpty, which treats null like "".
        staticData = "";

        // Passed to the adapter and used by initView and confirm to decide whether stored codes
        // are fixed and whether static codes are put in front of the result.
        limitMode = getIntent().getBooleanExtra("is_limit_mode", false);
        String title = getIntent().getStringExtra("title");
        // A missing type falls to the switch default. candidates stays the empty list from
        // loadData, and nothing is selected.
        type = getIntent().getIntExtra("type", 0);
        staticData = getIntent().getStringExtra("static_data");

        ((ImageView)findViewById(R.id.iv_back)).setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.iv_back)).setOnClickListener(this);
        if (!TextUtils.isEmpty(title)) {
            ((TextView)findViewById(R.id.tv_title)).setText(title);
        } else {
            ((TextView)findViewById(R.id.tv_title)).setText("");
        }

        selectAllButton = (TextView)findViewById(R.id.tv_right);
        selectAllButton.setVisibility(View.VISIBLE);
        selectAllButton.setText("全选");
        selectAllButton.setOnClickListener(this);

        confirmButton = (TextView)findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);

        searchContainer = findViewById(R.id.layout_search);
        searchInput = findViewById(R.id.et_input);
        searchInput.addTextChangedListener(new PersonSearchTextWatcher(this));

        clearSearchButton = findViewById(R.id.iv_clear);
        clearSearchButton.setOnClickListener(new PersonClearSearchClickListener(this));

        recyclerView = findViewById(R.id.recyler_view);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layout);
        // The adapter gets limitMode at construction, so the mode cannot change later.
        adapter = new ClockInPersonAdapter(this, limitMode);
        // staticData is used as the adapter's search text only outside limit mode. In limit mode
        // it instead drives the fixed entries and the result prefix.
        if (!limitMode) {
            if (!TextUtils.isEmpty(staticData)) {
                adapter.setSearchText(staticData);
            }
        }
        recyclerView.setAdapter(adapter);
        // Row clicks go to a listener that is given this activity.
        adapter.setListClick(new PersonItemClickListener(this));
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
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();
        if (id == R.id.iv_back) {
            // Finishes without setResult, so the caller gets RESULT_CANCELED and no data, which
            // ClockInPersonListActivity ignores.
            finish();
        } else if (id == R.id.tv_right) {
            // 点击全选按钮
            if (candidates == null) {
                return;
            }
            if (selectedPersons == null) {
                selectedPersons = new ArrayList<>();
            }
            ArrayList<ClockInSettingBean.CheckInPersonBean> todoList = new ArrayList<>();
            if (preselectedPersons != null && preselectedPersons.size() > 0) {
                for (ClockInSettingBean.CheckInPersonBean bean : candidates) {
                    if (bean == null) {
                        continue;
                    }
                    if (!preselectedPersons.contains(bean)) {
                        todoList.add(bean);
                    }
                }
            } else {
                for (ClockInSettingBean.CheckInPersonBean bean : candidates) {
                    if (bean == null) {
                        continue;
                    }
                    todoList.add(bean);
                }
            }
            // With nothing selectable, labels and selection stay as they are.
            if (todoList.size() == 0) {
                return;
            }
            if (selectedPersons.size() == todoList.size()) {
                // 取消全选操作
                selectAllButton.setText("全选");
                selectedPersons.clear();
            } else if (selectedPersons.size() >= 0){
                // 全选操作
                selectAllButton.setText("取消全选");
                for (ClockInSettingBean.CheckInPersonBean person : todoList) {
                    if (person == null) {
                        continue;
                    }
                    if (!selectedPersons.contains(person)) {
                        selectedPersons.add(person);
                    }
                }
            }
            if (adapter != null) {
                adapter.setSelectedPersons(selectedPersons);
            }
            // The confirm label shows the count, for example "确定(3)", and drops it when nothing is
            // chosen.
            if (selectedPersons.size() > 0) {
                confirmButton.setText("确定(" + selectedPersons.size() + ")");
            } else {
                confirmButton.setText("确定");
            }
        } else if (id == R.id.tv_confirm) {
            Intent intent = new Intent();
            StringBuilder builder = new StringBuilder();
            // Null persons and empty codes are skipped, and the separator goes in only after a
            // first code, so there is never a leading or doubled ";".
            if (selectedPersons != null) {
                for (ClockInSettingBean.CheckInPersonBean person : selectedPersons) {
                    if (person == null) {
                        continue;
                    }
                    String userCode = person.getUsercode();
                    if (TextUtils.isEmpty(userCode)) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(builder.toString())) {
                        builder.append(";");
                    }
                    builder.append(userCode);
                }
            }
            String people = "";
            if (!TextUtils.isEmpty(builder.toString())) {
                people = builder.toString();
            }
            // In limit mode the static codes go first. staticData "A01" with chosen B02 gives
            // "A01;B02", and with nothing chosen the result is just "A01". Outside limit mode
            // staticData never reaches the result.
            if (limitMode && !TextUtils.isEmpty(staticData)) {
                // 将静态人员数据拼接在已选人员之前
                if (!TextUtils.isEmpty(people)) {
                    people = staticData + ";" + people;
                } else {
                    people = staticData;
                }
            }
            // The result is "" rather than null when nothing was chosen.
            intent.putExtra("clock_in_person_select", people);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void initView() {
        rule = getIntent().getParcelableExtra("clock_in_rule_bean");
        setting = getIntent().getParcelableExtra("clock_in_setting_bean");
        personalSetting = getIntent().getParcelableExtra("clock_in_personal_setting_bean");
        // Runs only with both setting and rule, or with personalSetting. Otherwise the adapter is
        // not filled and neither button label is updated.
        if ((setting != null && rule != null) || personalSetting != null) {
            String updatePersons = "";
            // Picks the candidate list and the stored code string by type. Types 1 to 5 read from
            // setting and rule; 6 and 7 read from personalSetting and share one candidate list,
            // differing only in the stored string.
            switch (type) {
                case 1:
                    // 打卡人员
                    candidates = setting.getCheckInStaffList();
                    updatePersons = rule.getCheckInStaffList();
                    break;
                case 2:
                    // 汇报接收人员
                    candidates = setting.getReportReceiver();
                    updatePersons = rule.getReportReceiver();
                    break;
                case 3:
                    // 打卡白名单人员
                    candidates = setting.getCheckInWhitelist();
                    updatePersons = rule.getCheckInWhitelist();
                    break;
                case 4:
                    // 管理员
                    candidates = setting.getAdministrators();
                    updatePersons = rule.getAdministrators();
                    break;
                case 5:
                    // 成员
                    candidates = setting.getMembers();
                    updatePersons = rule.getMembers();
                    break;
                case 6:
                    // 个人上班
                    // 汇报接收人员
                    if (personalSetting != null) {
                        candidates = personalSetting.getReportReceiver();
                        updatePersons = personalSetting.getReportReceiverForOnDuty();
                    }
                    break;
                case 7:
                    // 个人外出
                    // 汇报接收人员
                    if (personalSetting != null) {
                        candidates = personalSetting.getReportReceiver();
                        updatePersons = personalSetting.getReportReceiverForGoOut();
                    }
                    break;
                default:
                    break;
            }
            // An empty stored string leaves both lists empty, so every candidate starts
            // unselected.
            if (!TextUtils.isEmpty(updatePersons)) {
                // Three paths follow: limit mode with staticData (static codes fixed, remaining
                // stored codes selected), limit mode without it (all stored codes fixed), and
                // normal mode (all stored codes selected).
                if (limitMode) {
                    // 静态人员数据不为空时，其中的人员作为固定人员
                    if (!TextUtils.isEmpty(staticData)) {
                        // A single static code is compared whole. Several are split and each is
                        // matched to the first candidate with that code, and codes not among the
                        // candidates fix nobody.
                        if (!staticData.contains(";")) {
                            // 单个人员信息
                            for (ClockInSettingBean.CheckInPersonBean bean : candidates) {
                                String userCode = bean.getUsercode();
                                if (TextUtils.isEmpty(userCode)) {
                                    continue;
                                }
                                if (userCode.equals(staticData)) {
                                    preselectedPersons.add(bean);
                                    break;
                                }
                            }
                        } else {
                            // 多个人员信息
                            String[] people = staticData.split(";");
                            if (people != null) {
                                for (String item : people) {
                                    if (TextUtils.isEmpty(item)) {
                                        continue;
                                    }
                                    for (ClockInSettingBean.CheckInPersonBean bean : candidates) {
                                        String userCode = bean.getUsercode();
                                        if (TextUtils.isEmpty(userCode)) {
                                            continue;
                                        }
                                        if (userCode.equals(item)) {
                                            preselectedPersons.add(bean);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // 从已有人员中去除静态人员数据，其余人员作为已选人员
                        if (staticData.contains(";")) {
                            // Runs only when staticData holds a ";". With a single static code, no
                            // stored code is moved into selectedPersons.
                            String[] people = staticData.split(";");
                            if (people != null) {
                                for (String item : people) {
                                    if (TextUtils.isEmpty(item)) {
                                        continue;
                                    }
                                    if (updatePersons.contains(item)) {
                                        // Removes each static code from the stored string as plain
                                        // text and collapses ";;". For example, "A01;B02;C03" with
                                        // static "B02;X09" becomes "A01;;C03" and then "A01;C03",
                                        // while X09 changes nothing.
                                        updatePersons = updatePersons.replace(item, "");
                                        if (!TextUtils.isEmpty(updatePersons) && updatePersons.contains(";;")) {
                                            updatePersons = updatePersons.replace(";;", ";");
                                        }
                                    }
                                }
                                // With static "A01;C03", the same stored string becomes ";B02;".
                                // Splitting it yields "" and "B02", the empty piece is skipped,
                                // and only B02 is selected.
                                if (!TextUtils.isEmpty(updatePersons)) {
                                    if (!updatePersons.contains(";")) {
                                        // 单个人员信息
                                        for (ClockInSettingBean.CheckInPersonBean bean : candidates) {
                                            String userCode = bean.getUsercode();
                                            if (TextUtils.isEmpty(userCode)) {
                                                continue;
                                            }
                                            if (userCode.equals(updatePersons)) {
                                                selectedPersons.add(bean);
                                                break;
                                            }
                                        }
                                    } else {
                                        // 多个人员信息
                                        String[] persons = updatePersons.split(";");
                                        if (persons != null) {
                                            for (String item : persons) {
                                                if (TextUtils.isEmpty(item)) {
                                                    continue;
                                                }
                                                for (ClockInSettingBean.CheckInPersonBean bean : candidates) {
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
                            }
                        }
                    } else {
                        // Without static data every stored code becomes fixed, so the page only
                        // gathers people not yet stored. This is the mode
                        // ClockInPersonListActivity opens it in.
                        if (!updatePersons.contains(";")) {
                            // 单个人员信息
                            for (ClockInSettingBean.CheckInPersonBean bean : candidates) {
                                String userCode = bean.getUsercode();
                                if (TextUtils.isEmpty(userCode)) {
                                    continue;
                                }
                                if (userCode.equals(updatePersons)) {
                                    preselectedPersons.add(bean);
                                    break;
                                }
                            }
                        } else {
                            // 多个人员信息
                            String[] people = updatePersons.split(";");
                            if (people != null) {
                                for (String item : people) {
                                    if (TextUtils.isEmpty(item)) {
                                        continue;
                                    }
                                    for (ClockInSettingBean.CheckInPersonBean bean : candidates) {
                                        String userCode = bean.getUsercode();
                                        if (TextUtils.isEmpty(userCode)) {
                                            continue;
                                        }
                                        if (userCode.equals(item)) {
                                            preselectedPersons.add(bean);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // 已经选中人员片段
                    if (!updatePersons.contains(";")) {
                        // 单个人员信息
                        for (ClockInSettingBean.CheckInPersonBean bean : candidates) {
                            // Outside limit mode the stored codes become the current selection,
                            // which select-all can later clear.
                            String userCode = bean.getUsercode();
                            if (TextUtils.isEmpty(userCode)) {
                                continue;
                            }
                            if (userCode.equals(updatePersons)) {
                                selectedPersons.add(bean);
                                break;
                            }
                        }
                    } else {
                        // 多个人员信息
                        String[] people = updatePersons.split(";");
                        if (people != null) {
                            for (String item : people) {
                                if (TextUtils.isEmpty(item)) {
                                    continue;
                                }
                                for (ClockInSettingBean.CheckInPersonBean bean : candidates) {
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
            }
            // The adapter receives the candidate list plus both derived lists, which are the same
            // list objects the select-all button later changes.
            adapter.setPersons(candidates);
            adapter.setDisabledPersons(preselectedPersons);
            adapter.setSelectedPersons(selectedPersons);

            // 初始化全选按钮状态
            if (selectedPersons != null && preselectedPersons != null && candidates != null && selectAllButton != null) {
                // When fixed and selected together cover every candidate, the select-all button is
                // hidden. For example, 4 candidates with 1 fixed and 3 selected hide it, and so
                // does an empty candidate list with nothing chosen (0 + 0 == 0).
                if (selectedPersons.size() + preselectedPersons.size() == candidates.size()) {
                    selectAllButton.setText("取消全选");
                    // 全部被选中，隐藏全选按钮
                    selectAllButton.setVisibility(View.GONE);
                } else {
                    selectAllButton.setText("全选");
                    selectAllButton.setVisibility(View.VISIBLE);
                }
            }

            // 初始化「确定」按钮显示状态
            if (selectedPersons != null && selectedPersons.size() > 0) {
                // Uses the same count label as the select-all handler, so the initial label
                // matches later updates.
                confirmButton.setText("确定(" + selectedPersons.size() + ")");
            } else {
                confirmButton.setText("确定");
            }
        }
    }
}
