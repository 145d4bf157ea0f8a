/*
 * Shows and edits the report receivers of a clock-in rule. The rule stores receivers as a
 * ';'-joined string of user codes. loadSelectedPersons resolves each code against the setting's
 * receiver list into selectedPersons, which the adapter displays. Adding opens
 * ClockInPersonSelectActivity with request code 2, appends the returned code to the rule string
 * and resolves again. Deleting in delete mode removes entries by user name and rewrites the string
 * from what remains. On leaving, saveResult returns the codes in selectedPersons joined by ';'.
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
 * @Description :打卡汇报对象选择页面
 */
public class ClockInReportPersonListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    ClockInPersonListAdapter adapter;
    private TextView editButton;

    private ClockInRuleBean rule;
    private ClockInSettingBean setting;
    /**
     * Every receiver the setting offers. Codes in the rule that match none of these are dropped
     * when resolving.
     */
    private ArrayList<ClockInSettingBean.CheckInPersonBean> receivers;
    /**
     * Resolved receivers in the order of the code string. Both the displayed list and the returned
     * codes come from this list.
     */
    ArrayList<ClockInSettingBean.CheckInPersonBean> selectedPersons; // 已选人员
    /**
     * When true the adapter is told to show its delete state. The top-right button toggles it.
     */
    private boolean deleteMode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clockin_report_person;
    }

    @Override
    public void loadData() {
        rule = null;
        setting = null;
        // 初始化数据
        receivers = new ArrayList<>();
        selectedPersons = new ArrayList<>();
        deleteMode = false;
        // 初始化布局
        ((ImageView)findViewById(R.id.top_bar_back)).setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.top_bar_back)).setOnClickListener(this);
        ((TextView)findViewById(R.id.top_bar_title)).setText("汇报对象");
        editButton = (TextView) findViewById(R.id.top_edit_right_btn);
        editButton.setText("编辑");
        editButton.setVisibility(View.VISIBLE);
        editButton.setOnClickListener(this);

        ((LinearLayout)findViewById(R.id.layout_new_btn)).setOnClickListener(this);
        ((LinearLayout)findViewById(R.id.layout_new_btn)).setOnClickListener(this);
        recyclerView = (RecyclerView)findViewById(R.id.clockin_report_person_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClockInPersonListAdapter(this);
        // A removal rebuilds the rule's code string from selectedPersons, so a later add in
        // onActivityResult appends to the current list rather than the old one. Example: remaining
        // codes A01 and B02 give "A01;B02", and entries without a code are left out.
        adapter.setDeleteClick(new ClockInPersonListAdapter.DeletePersonClick() {
            @Override
            public void delete(ClockInSettingBean.CheckInPersonBean bean) {
                /** 移除一个人员 */
                if(bean == null) {
                    return;
                }
                // 移除选中
                deletePerson(bean);
                // 同步规则中的已选编号
                if(rule != null) {
                    String codes = "";
                    for(ClockInSettingBean.CheckInPersonBean p : selectedPersons) {
                        if(p == null || TextUtils.isEmpty(p.getUsercode())) {
                            continue;
                        }
                        codes = TextUtils.isEmpty(codes) ? p.getUsercode() : codes + ";" + p.getUsercode();
                    }
                    rule.setReportReceiver(codes);
                }
                // 刷新界面
                if(adapter != null) {
                    // The list is passed again after the removal so the adapter shows it without
                    // the deleted entry.
                    adapter.setPersons(selectedPersons);
                }
            }
        });
        adapter.setDeleteMode(deleteMode);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载选取的人员
     */
    private void loadSelectedPersons(){
        // Without a setting there is nothing to resolve against, so the list stays as it is and is
        // not redrawn.
        if(setting == null) {
            return;
        }
        // 本地人员
        receivers = setting.getReportReceiver();

        // A null list from the setting also stops here, before selectedPersons is cleared.
        if(rule == null || receivers == null) {
            return;
        }
        if(selectedPersons == null) {
            selectedPersons = new ArrayList<>();
        }
        // The list is cleared before resolving, so calling this again after the rule string
        // changes rebuilds the whole list instead of appending to it.
        selectedPersons.clear();

        // 远端已选
        String reportReceiver = rule.getReportReceiver();
        if(!TextUtils.isEmpty(reportReceiver)) {
            // A string without ';' is a single code, matched against the first receiver with that
            // code.
            if (!reportReceiver.contains(";")) {
                for(ClockInSettingBean.CheckInPersonBean bean:receivers) {
                    String code = bean.getUsercode();
                    if(TextUtils.isEmpty(code)) {
                        continue;
                    }
                    if(code.equals(reportReceiver)) {
                        selectedPersons.add(bean);
                        break;
                    }
                }
            } else {
                // 有分割
                final String regex = ";";
                // Example: "A01;;B02" splits into A01, an empty piece that is skipped, and B02.
                // Each code takes the first receiver with that code, so the selection follows the
                // string's order, and a code listed twice adds its receiver twice.
                String []  reportPersonArray = reportReceiver.split(regex);
                if(reportPersonArray != null && reportPersonArray.length>0) {
                    // 解析
                    for(String personCode:reportPersonArray) {
                        if(TextUtils.isEmpty(personCode)) {
                            continue;
                        }
                        for(ClockInSettingBean.CheckInPersonBean bean:receivers) {
                            String code = bean.getUsercode();
                            if(TextUtils.isEmpty(code)) {
                                continue;
                            }
                            if(code.equals(personCode)) {
                                selectedPersons.add(bean);
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Also reached when the rule string is empty, so the adapter then shows an empty list.
        adapter.setPersons(selectedPersons);

    }
    /**
     * 移除一个人员
     * @param   bean 人员实体
     */
    private void deletePerson(ClockInSettingBean.CheckInPersonBean bean) {

        if(bean == null || selectedPersons == null || selectedPersons.size() <= 0) {
            return;
        }

        // Entries are matched by user name, not by code, so every selected receiver with this name
        // is removed. An entry without a name cannot be removed here.
        String tempName = bean.getUsername();
        if(TextUtils.isEmpty(tempName)) {
            return;
        }

        int n = selectedPersons.size();
        ArrayList<Integer> removeIndexList = new ArrayList<>();
        for (int i = 0; i< selectedPersons.size(); i++) {

            ClockInSettingBean.CheckInPersonBean temp = selectedPersons.get(i);

            if(temp == null) {
                continue;
            }
            String tempName1 = temp.getUsername();
            if(TextUtils.isEmpty(tempName1)) {
                continue;
            }
            if(tempName1.equals(tempName)) {
                removeIndexList.add(i);
            }
        }

        // Indices are removed from the highest down, so each removal leaves the lower indices
        // still to be removed unchanged. Example: names Li, Wang, Li with Li deleted collect 0 and
        // 2; removing 2 and then 0 leaves Wang.
        for(int i = n-1; i >= 0; i--) {
            if(removeIndexList.contains(i)){
                selectedPersons.remove(i);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data == null) {
            return;
        }
        // Request code 2 is the one used when onClick opens ClockInPersonSelectActivity.
        if(requestCode == 2 && resultCode == Activity.RESULT_OK) {
            /** 人员*/
            String resultId = data.getStringExtra("clock_in_person_select");
            if(TextUtils.isEmpty(resultId)) {
                return;
            }
            // With no rule the pick is discarded, because the selection is rebuilt only from the
            // rule string.
            if(rule != null) {
                // The returned code is appended without a duplicate check, and loadSelectedPersons
                // then adds the receiver once for each occurrence.
                String reportReceiver = rule.getReportReceiver();
                if(!TextUtils.isEmpty(reportReceiver)){
                    // 追加一个人员信息
                    reportReceiver = reportReceiver + ";" + resultId;
                }else{
                    // 首次加入
                    reportReceiver = resultId;
                }
                // 设置
                rule.setReportReceiver(reportReceiver);
                // 刷新已选人员
                loadSelectedPersons();
            }
        }

    }
    @Override
    public void onBackPressed() {
        // The result is stored before the normal back handling closes the page.
        saveResult();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.top_bar_back:
                /** 退出 */
                saveResult();
                this.finish();

                break;
            case R.id.layout_new_btn:
                /** 添加汇报人 */
                try {
                    Intent intent = new Intent();
                    intent.setClass(this, ClockInPersonSelectActivity.class);
                    if(rule != null) {
                        intent.putExtra("clock_in_rule_bean", rule);
                    }
                    if(setting != null) {
                        intent.putExtra("clock_in_setting_bean", setting);
                    }
                    intent.putExtra("is_limit_mode", true);
                    intent.putExtra("type", 2);
                    intent.putExtra("title", "汇报对象");
                    // Request code 2 routes the answer to onActivityResult.
                    startActivityForResult(intent, 2);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.top_edit_right_btn:
                /** 编辑-删除 */
                if(adapter != null) {
                    // The mode flips only when the adapter exists, but the button text below
                    // follows the flag either way.
                    deleteMode = !deleteMode;
                    adapter.setDeleteMode(deleteMode);
                }
                // 修改文字
                if(deleteMode) {
                    editButton.setText("确定");
                }else{
                    editButton.setText("编辑");
                }

                break;
        }
    }

    @Override
    public void initView() {
        // If either extra is absent, loadSelectedPersons returns early and the list from loadData
        // stays empty. That call uses the adapter created in loadData.
        rule = getIntent().getParcelableExtra("clock_in_rule_bean");
        setting = getIntent().getParcelableExtra("clock_in_setting_bean");
        /** 加载选取的人员 */
        loadSelectedPersons();

    }

    @Override
    protected void fillFormData(JsonObject jo) {
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> data, boolean isSuccess) {
    }

    /**
     * 保存返回结果
     */
    private void saveResult(){

        // selectedPersons is null only before loadData assigns it, and in that case no result is
        // set.
        if(selectedPersons == null) {
            return;
        }
        /** 解析已选人员编号 */
        String selectedCodes = "";
        // Codes come from selectedPersons and not from the rule string, so codes that matched no
        // receiver are not returned. Example: A01 followed by B02 gives "A01;B02".
        for(ClockInSettingBean.CheckInPersonBean bean : selectedPersons) {

            if(bean == null) {
                continue;
            }
            String code = bean.getUsercode();
            if(TextUtils.isEmpty(code)) {
                continue;
            }
            if(!TextUtils.isEmpty(selectedCodes)) {
                selectedCodes = selectedCodes+";";
            }
            selectedCodes = selectedCodes+code;
        }

        // 返回
        Intent retIntent = new Intent();
        if(TextUtils.isEmpty(selectedCodes)) {
            // 已清空
            selectedCodes = "";
        }
        // An empty string is returned when every receiver has been removed.
        retIntent.putExtra("check_in_report_person_list", selectedCodes);
        setResult(Activity.RESULT_OK, retIntent);

    }
}
