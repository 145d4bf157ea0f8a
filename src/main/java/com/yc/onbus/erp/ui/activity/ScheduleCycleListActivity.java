/*
 * Shows the schedule cycles of a clock-in rule as cycle names plus their day rows grouped by name,
 * and returns the edited data when the screen is left. loadData reads the rule and the flat row
 * list from the intent and wires the adapter. initView then moves entries marked "delete" aside
 * and builds one group per distinct cycle name. Adding a cycle opens ScheduleCycleDetailActivity
 * as type 1 with request code 1. Tapping a name in edit mode records editingIndex and opens it as
 * type 2 with request code 2, and onActivityResult merges each confirmed result back. Names and
 * groups are matched by cycle name, not by index. Leaving through back or the return button calls
 * initTipPopup first to set the result.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeBean;
import com.yc.onbus.erp.bean.clockInBean.CycleNameBean;
import com.yc.onbus.erp.bean.clockInBean.ScheduleCycleBean;
import com.yc.onbus.erp.ui.adapter.ScheduleCycleListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScheduleCycleListActivity extends BaseActivity {

    /**
     * Toggled by the submit button, which this screen uses as its edit switch; tapping a name
     * opens the detail screen only while this is true.
     */
    private boolean editing;

    /**
     * The "clock_in_rule_bean" extra, which supplies the cycle names and the crews.
     */
    private ClockInRuleBean clockInRule;
    /**
     * Crews from the rule that have a non-empty name. New cycles get the whole list; edited cycles
     * get a filtered copy.
     */
    ArrayList<ClockInTimeBean> crewList;
    /**
     * Shown cycle names, excluding those that arrived marked "delete". An entry's group is found
     * by matching its name.
     */
    ArrayList<CycleNameBean> cycleNames;
    /**
     * Names that arrived marked "delete"; they are appended back to the result.
     */
    ArrayList<CycleNameBean> deletedCycleNames;
    /**
     * Flat rows from "schedule_cycle_list_data"; initView reads them only to build the groups.
     */
    private ArrayList<ScheduleCycleBean> scheduleCycles;
    //分组
    ArrayList<ArrayList<ScheduleCycleBean>> groupedScheduleCycles;
    /**
     * Rows that arrived marked "delete"; they are kept out of the groups and appended to the
     * result.
     */
    ArrayList<ScheduleCycleBean> deletedScheduleCycles;


    private TextView editButton;
    private RecyclerView recyclerView;
    ScheduleCycleListAdapter adapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule_cycle_list_layout;
    }


    /**
     * 把周期天数详情和周期名称集合作为结果返回
     */
    private void initTipPopup() {
        Intent inte = new Intent();

        // Flattens the groups in order, dropping rows without a cycle name, then appends the
        // deleted rows. Groups [[A1, A2], [B1]] with deleted [X] give [A1, A2, B1, X]. If
        // groupedScheduleCycles is null, the list stays empty even when rows were deleted.
        ArrayList<ScheduleCycleBean> datas = new ArrayList<>();
        if (groupedScheduleCycles != null) {
            //去掉空的名称周期条目
            if (groupedScheduleCycles != null && groupedScheduleCycles.size() > 0) {
                for (ArrayList<ScheduleCycleBean> g : groupedScheduleCycles) {
                    if (g == null) {
                        continue;
                    }
                    if (g.size() > 0) {
                        for (ScheduleCycleBean b : g) {
                            if (b == null) {
                                continue;
                            }
                            String tx = b.getCycleName();
                            if (TextUtils.isEmpty(tx)) {
                                continue;
                            }
                            datas.add(b);
                        }
                    }
                }
            }

            //加上已删除的条目集合
            if (deletedScheduleCycles != null && deletedScheduleCycles.size() > 0) {
                datas.addAll(deletedScheduleCycles);
            }

        }

        inte.putExtra("result_schedule_cycle_list_data", datas);

        //还有周期名称集合
        ArrayList<CycleNameBean> names = new ArrayList<>();
        if (cycleNames != null && cycleNames.size() > 0) {
            names.addAll(cycleNames);
        }
        //加上已删除的条目集合
        if (deletedCycleNames != null && deletedCycleNames.size() > 0) {
            names.addAll(deletedCycleNames);
        }

        inte.putExtra("result_cycle_name_list_data", names);


        // Sets RESULT_OK on every call, so the caller gets the lists back even when nothing
        // changed.
        setResult(RESULT_OK, inte);
    }


    /**
     * Index into cycleNames of the cycle sent to the detail screen under request code 2. It is -1
     * until a matching group is found and is not reset after the result arrives.
     */
    int editingIndex;

    /**
     * Handles a group's delete button. The position indexes the adapter's grouped list, which is
     * copied back into groupedScheduleCycles first. The group's first row gives the cycle name,
     * and the name entry with that name is what changes. Only the name entry is updated here; the
     * group's rows stay as they are.
     */
    class ScheduleCycleItemListener implements ScheduleCycleListAdapter.DeleteScheduleCycleListener {

        @Override
        public void onDelClick(int position) {
            if (adapter == null || groupedScheduleCycles == null) {
                return;
            }
            try {
                groupedScheduleCycles = adapter.getGroupedCycles();
                if (groupedScheduleCycles != null && groupedScheduleCycles.size() > position) {
                    ArrayList<ScheduleCycleBean> temp = groupedScheduleCycles.get(position);
                    if (temp == null) {
                        return;
                    }
                    if (position > -1 && position < groupedScheduleCycles.size()) {
                        //更改名称集合
                        String cycleChoice = "";
                        if (temp.size() > 0) {
                            ScheduleCycleBean sb = temp.get(0);
                            if (sb != null) {
                                String tx = sb.getCycleName();
                                if (!TextUtils.isEmpty(tx)) {
                                    cycleChoice = tx;
                                }
                            }
                        }

                        int i = 0;
                        int choseIndex = -1;
                        if (!TextUtils.isEmpty(cycleChoice)) {
                            //找到要删除的是哪一条目
                            for (i = 0; i < cycleNames.size(); i++) {
                                CycleNameBean nameBean = cycleNames.get(i);
                                if (nameBean == null) {
                                    continue;
                                }
                                String tx = nameBean.getCycleName();
                                if (TextUtils.isEmpty(tx)) {
                                    continue;
                                }
                                if (tx.equals(cycleChoice)) {
                                    choseIndex = i;
                                    break;
                                }
                            }
                        }


                        // Acts on the name's action. "update" entries stay and are marked "delete"
                        // through adapter.updateCycle. Entries with no action, "add" or anything
                        // else are removed from cycleNames and from the adapter. With no match
                        // (choseIndex -1) nothing changes.
                        if (choseIndex > -1) {
                            //更改标识
                            CycleNameBean b = cycleNames.get(choseIndex);
                            if (b == null) {
                                return;
                            }
                            String action = b.getAction();
                            if (TextUtils.isEmpty(action)) {
                                cycleNames.remove(b);
                                adapter.removeCycleNames(b);
                            } else if (action.equals("update")) {
                                b.setAction("delete");
                                adapter.updateCycle(choseIndex, b);
                            } else if (action.equals("add")) {
                                cycleNames.remove(b);
                                adapter.removeCycleNames(b);
                            } else {
                                cycleNames.remove(b);
                                adapter.removeCycleNames(b);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Opens the detail screen for the tapped name, in edit mode only. The position indexes
     * cycleNames; the group whose first row carries the same name is sent along with the name
     * bean, and editingIndex records the position. If no group matches, the screen still opens
     * without rows or name bean, and editingIndex keeps its old value.
     */
    class CycleEditClickListener implements ScheduleCycleListAdapter.ScheduleCycleListClick {
        @Override
        public void onChooseCycleItemClick(int position) {
            if (!editing) {
                return;
            }
            if (adapter == null) {
                return;
            }
            try {
                if (cycleNames != null && position > -1 && cycleNames.size() > position) {
                    Intent intent = new Intent();
                    CycleNameBean bean = cycleNames.get(position);
                    if (bean != null) {
                        //周期的名称
                        String cycleName = bean.getCycleName();
                        //周期名称对应的条目
                        for (int i = 0; i < groupedScheduleCycles.size(); i++) {
                            ArrayList<ScheduleCycleBean> mm = groupedScheduleCycles.get(i);
                            if (mm == null || mm.size() <= 0) {
                                continue;
                            }
                            ScheduleCycleBean one = mm.get(0);
                            if (one == null) {
                                continue;
                            }
                            String tx = one.getCycleName();
                            if (TextUtils.isEmpty(tx)) {
                                continue;
                            }
                            if (tx.equals(cycleName)) {
                                //存在
                                intent.putExtra("schedule_cycle_bean_list", mm);
                                intent.putExtra("cycle_name_bean", bean);

                                editingIndex = position;
                                break;
                            }
                        }

                        //是否可用工时的集合去掉当前周期名称已有的天数详情
                        ArrayList<ClockInTimeBean> another = new ArrayList<>();

                        if (crewList != null && crewList.size() > 0) {
                            //天数详情带有周期名称信息的工时，不可以再选
                            for (ClockInTimeBean b : crewList) {
                                if (b == null) {
                                    continue;
                                }
                                boolean can = true;
                                for (ArrayList<ScheduleCycleBean> mm : groupedScheduleCycles) {
                                    if (mm == null || mm.size() <= 0) {
                                        continue;
                                    }
                                    for (ScheduleCycleBean one : mm) {
                                        if (one == null) {
                                            continue;
                                        }
                                        String crewName1 = one.getCrewName();
                                        if (TextUtils.isEmpty(crewName1)) {
                                            continue;
                                        }
                                        String crewName2 = b.getCrewName();
                                        if (TextUtils.isEmpty(crewName2)) {
                                            continue;
                                        }
                                        if (crewName1.equals(crewName2)) {
                                            can = false;
                                            break;
                                        }
                                    }
                                    if (can == false) {
                                        break;
                                    }
                                }
                                if (can) {
                                    b.setCycleName(cycleName);
                                    another.add(b);
                                }
                            }
                        }

                        intent.putExtra("select_bean_list", another);
                        // Type 2 makes the detail screen load the passed rows, and request code 2
                        // routes its result to the rename-and-replace branch.
                        intent.putExtra("type", 2);
                        intent.setClass(ScheduleCycleListActivity.this, ScheduleCycleDetailActivity.class);
                        startActivityForResult(intent, 2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Starts every list empty, reads the rule and the flat row list, resets editingIndex and edit
     * mode, and wires the views and adapter. initView relies on all of these, in particular on
     * crewList and groupedScheduleCycles being non-null.
     */
    @Override
    public void loadData() {

        clockInRule = null;
        crewList = new ArrayList<>();
        cycleNames = new ArrayList<>();
        deletedCycleNames = new ArrayList<>();

        //周期名称→周期天数详情
        scheduleCycles = new ArrayList<>();

        groupedScheduleCycles = new ArrayList<>();
        deletedScheduleCycles = new ArrayList<>();

        Intent inte = getIntent();
        clockInRule = inte.getParcelableExtra("clock_in_rule_bean");

        // May be null if the extra is absent; initView replaces null with an empty list.
        scheduleCycles = inte.getParcelableArrayListExtra("schedule_cycle_list_data");

        editingIndex = -1;
        this.editing = false;
        //返回按钮
        findViewById(R.id.btnReturn).setVisibility(View.VISIBLE);
        findViewById(R.id.btnReturn).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_text)).setText("周期");

        editButton = findViewById(R.id.submit);
        editButton.setText("编辑");
        editButton.setVisibility(View.VISIBLE);
        editButton.setOnClickListener(this);

        //添加周期
        (findViewById(R.id.ll_bottom_add_cycle)).setOnClickListener(this);

        //周期列表
        recyclerView = findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ScheduleCycleListAdapter(this);
        adapter.setListClick(new CycleEditClickListener());
        adapter.setDeleteClick(new ScheduleCycleItemListener());
        adapter.setEditing(this.editing);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Request 2 returns from editing an existing cycle and request 1 from creating one. Both need
     * RESULT_OK and a non-null name bean; request 2 also needs the rows and a non-empty name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            /**
             * 明细的两个对象
             */
            if (data == null) {
                return;
            }
            ArrayList<ScheduleCycleBean> mm = data.getParcelableArrayListExtra("result_schedule_cycle_bean_list");
            CycleNameBean n = data.getParcelableExtra("result_cycle_name_bean");
            if (n == null) {
                return;
            }

            if (mm == null) {
                return;
            }

            //周期名称
            String cycleName = n.getCycleName();
            if (TextUtils.isEmpty(cycleName)) {
                return;
            }

            //更新周期名称
            String oldCycleName = "";
            // oldCycleName is the name before the edit, used to find the group to replace. Renaming
            // "A" to "B" puts the returned bean at editingIndex, then replaces the group whose
            // first row is "A" with the returned rows, now named "B".
            if (cycleNames != null && editingIndex != -1) {
                //选择的天数编辑项的标志条目
                if (cycleNames.size() > editingIndex) {
                    CycleNameBean b = cycleNames.get(editingIndex);
                    if (b != null) {
                        oldCycleName = b.getCycleName();
                        //天数编辑项的名称，字符串名称相同就不用再更新了
                        if (TextUtils.isEmpty(oldCycleName) || !oldCycleName.equals(cycleName)) {
                            // Only a changed name replaces the bean. An unchanged name keeps the
                            // old bean in cycleNames, though its group's rows are still replaced
                            // below.
                            cycleNames.set(editingIndex, n);
                            if (adapter != null) {
                                adapter.setCycleNames(cycleNames);
                            }
                        }
                    }
                }
            }

            //还比较不了了
            if (TextUtils.isEmpty(oldCycleName)) {
                // With no old name, because editingIndex is -1 or out of range, there is no group
                // to match and the returned rows are dropped.
                return;
            }

            // Finds the first group whose first row carries the old name; after the break, i
            // points at that group.
            boolean findSucceed = false;

            //更改名称集合
            int i = 0;
            for (i = 0; i < groupedScheduleCycles.size(); i++) {
                ArrayList<ScheduleCycleBean> b = groupedScheduleCycles.get(i);
                if (b == null || b.size() <= 0) {
                    continue;
                }
                ScheduleCycleBean bean = b.get(0);
                if (bean == null) {
                    continue;
                }
                String name = bean.getCycleName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (name.equals(oldCycleName)) {
                    findSucceed = true;
                    break;
                }
            }

            if (findSucceed && i > -1) {
                // The group is replaced wholesale by the returned rows, which include the rows the
                // detail screen carried as deleted.
                groupedScheduleCycles.set(i, mm);//更改天数列表集合
                if (adapter != null) {
                    adapter.setGroupedCycles(groupedScheduleCycles);
                }
            }

        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            ArrayList<ScheduleCycleBean> bb = data.getParcelableArrayListExtra("result_schedule_cycle_bean_list");
            CycleNameBean n = data.getParcelableExtra("result_cycle_name_bean");

            if (n == null) {
                return;
            }

            //更改名称集合
            if (cycleNames != null) {
                // The new name is appended and its rows become a new last group. If the rows are
                // null, the name is added without a group, and initTipPopup still returns it.
                cycleNames.add(n);
                if (adapter != null) {
                    adapter.setCycleNames(cycleNames);
                }
            }

            //更改天数列表集合
            if (bb != null) {
                if (groupedScheduleCycles != null) {
                    groupedScheduleCycles.add(bb);

                    if (adapter != null) {
                        adapter.setGroupedCycles(groupedScheduleCycles);
                    }
                }
            }
        }
    }

    /**
     * The result is set before super finishes the activity, so back returns the same data as the
     * return button.
     */
    @Override
    public void onBackPressed() {
        initTipPopup();
        super.onBackPressed();
    }

    /**
     * Return sets the result and then finishes; submit toggles edit mode; ll_bottom_add_cycle
     * starts a new cycle.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btnReturn:
                initTipPopup();
                finish();
                break;
            case R.id.submit:
                this.editing = !this.editing;
                if (adapter != null) {
                    adapter.setEditing(this.editing);
                }
                if (editing) {
                    editButton.setText("确定");
                } else {
                    editButton.setText("编辑");
                }
                break;
            case R.id.ll_bottom_add_cycle:
                try {
                    //添加一组周期
                    Intent inte = new Intent();
                    inte.setClass(ScheduleCycleListActivity.this, ScheduleCycleDetailActivity.class);
                    if (crewList != null) {
                        // New cycles receive the full crewList, without the removal of used crews
                        // that edits get.
                        inte.putExtra("select_bean_list", crewList);
                    }
                    inte.putExtra("type", 1);
                    startActivityForResult(inte, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Expects loadData to have run. Takes names and crews from the rule, moves entries marked
     * "delete" aside for both names and rows, groups the remaining rows by cycle name and hands
     * names and groups to the adapter.
     */
    @Override
    public void initView() {
        //从打卡规则传递过来的值
        if (clockInRule != null) {
            //周期名称集合
            cycleNames = clockInRule.getT180232List();
            //生效工时
            ArrayList<ClockInTimeBean> temp = clockInRule.getT180211List();
            // Crews without a name are left out, so the detail picker never offers them.
            if (temp != null && temp.size() > 0) {
                for (ClockInTimeBean b : temp) {
                    if (b == null) {
                        continue;
                    }
                    String name = b.getCrewName();
                    if (!TextUtils.isEmpty(name)) {
                        crewList.add(b);
                    }
                }
            }
        }

        if (cycleNames == null) {
            cycleNames = new ArrayList<>();
        }
        //去掉删除状态会集合，也要加入到已删除的集合
        if (cycleNames != null && cycleNames.size() > 0) {
            if (deletedCycleNames == null) {
                deletedCycleNames = new ArrayList<>();
            }
            deletedCycleNames.clear();
            for (CycleNameBean b : cycleNames) {
                if (b == null) {
                    continue;
                }
                String action = b.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (action.equals("delete")) {
                        deletedCycleNames.add(b);
                    }
                }
            }

            if (deletedCycleNames.size() > 0) {
                for (CycleNameBean b : deletedCycleNames) {
                    if (b == null) {
                        continue;
                    }
                    if (cycleNames.contains(b)) {
                        cycleNames.remove(b);
                    }
                }
            }
        }


        //周期天数详情，全放在一个集合内
        if (scheduleCycles == null) {
            scheduleCycles = new ArrayList<>();
        }
        if (scheduleCycles != null && scheduleCycles.size() > 0) {
            if (deletedScheduleCycles == null) {
                deletedScheduleCycles = new ArrayList<>();
            }
            deletedScheduleCycles.clear();
            //删除状态的条目移到已删除的集合
            for (ScheduleCycleBean b : scheduleCycles) {
                if (b == null) {
                    continue;
                }
                String action = b.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (action.equals("delete")) {
                        deletedScheduleCycles.add(b);
                    }
                }
            }

            if (deletedScheduleCycles.size() > 0) {
                for (ScheduleCycleBean b : deletedScheduleCycles) {
                    if (b == null) {
                        continue;
                    }
                    if (scheduleCycles.contains(b)) {
                        scheduleCycles.remove(b);
                    }
                }
            }


            //分组
            List<String> names = new ArrayList<>();
            for (ScheduleCycleBean b : scheduleCycles) {
                if (b == null) {
                    continue;
                }
                String name = b.getCycleName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (names.contains(name)) {
                    continue;
                }
                names.add(name);
            }

            if (names.size() > 0) {
                for (String n : names) {
                    if (TextUtils.isEmpty(n)) {
                        continue;
                    }
                    ArrayList<ScheduleCycleBean> temp = new ArrayList<>();
                    for (ScheduleCycleBean b : scheduleCycles) {
                        if (b == null) {
                            continue;
                        }
                        String name = b.getCycleName();
                        if (TextUtils.isEmpty(name)) {
                            continue;
                        }
                        if (name.equals(n)) {
                            temp.add(b);
                        }
                    }

                    if (temp.size() > 0) {
                        groupedScheduleCycles.add(temp);
                    }
                }
            }
        }

        //没有分组时清空周期名称集合
        if (!(groupedScheduleCycles != null && groupedScheduleCycles.size() > 0)) {
            cycleNames.clear();
        }


        //默认的数据
        adapter.setCycleNames(cycleNames);
        adapter.setGroupedCycles(groupedScheduleCycles);
    }

    /**
     * Both form callbacks are left empty; this screen takes its data from the intent only.
     */
    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean fromCache) {

    }

    @Override
    protected void fillFormData(JsonObject data) {

    }
}
