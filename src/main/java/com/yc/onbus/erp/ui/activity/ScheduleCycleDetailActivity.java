/*
 * Lets the user create or edit one schedule cycle: a cycle name plus an ordered list of day rows,
 * each of which gets a crew picked from the crews passed in. loadData reads the intent extras and
 * wires the views and the adapter. initView then fills the list: with one new row for type 1, or
 * for type 2 with the passed rows, after moving rows marked "delete" aside and sorting by day
 * number. Each row's action string ("add", "update", "delete") tracks its change state, and the
 * delete button and the crew picker both read and set it. The name is edited in
 * SimpleInputActivity under request code 2, and confirming returns the name bean and the rows,
 * deleted ones included, as the activity result.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeBean;
import com.yc.onbus.erp.bean.clockInBean.CycleNameBean;
import com.yc.onbus.erp.bean.clockInBean.ScheduleCycleBean;
import com.yc.onbus.erp.ui.adapter.ScheduleCycleDetailAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ScheduleCycleDetailActivity extends BaseActivity {

    /**
     * Read from the "type" extra. Any value other than 1 or 2 (the default is -1) leaves the title
     * unset, and initView adds no rows.
     */
    private int type;//1新建，2编辑
    /**
     * Toggled by the tv_edit button and pushed to the adapter; while it is false, tapping a row's
     * crew does not open the picker.
     */
    private boolean editing;

    /**
     * Crews offered in the picker, read from the "select_bean_list" extra; it is never null once
     * loadData has run.
     */
    ArrayList<ClockInTimeBean> selectBeanList;
    /**
     * Returned as "result_cycle_name_bean". When editing it comes from the intent; for a new cycle
     * initView creates it with action "add".
     */
    private CycleNameBean cycleNameBean;
    /**
     * Rows currently shown. For type 2, initView replaces this list with the intent's rows minus
     * those marked "delete".
     */
    ArrayList<ScheduleCycleBean> scheduleCycleList;
    /**
     * Rows that arrived already marked "delete". They are hidden from the list but appended back
     * when the result is built, so the caller keeps them.
     */
    ArrayList<ScheduleCycleBean> deletedScheduleCycles;

    private TextView confirmButton;

    private LinearLayout cycleNameLayout;
    private TextView cycleNameView;

    private TextView editButton;

    private RecyclerView recyclerView;
    ScheduleCycleDetailAdapter adapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule_cycle_detail_layout;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * 按列表顺序重新设置第1天到第N天
     */
    final void initTipPopup() {
        // Numbering follows list position, not the old labels: after the second of three rows is
        // removed, the former "第3天" becomes "第2天". Null rows are skipped but still take up their
        // index.
        if (this.scheduleCycleList != null && this.scheduleCycleList.size() > 0) {
            for (int i = 0; i < this.scheduleCycleList.size(); i++) {
                ScheduleCycleBean bean = this.scheduleCycleList.get(i);
                if (bean == null) {
                    continue;
                }
                bean.setCycleDay("第" + (i + 1) + "天");
            }
        }
    }

    /**
     * Puts the cycle name bean and the row list into the result intent and sets RESULT_OK. The
     * deleted rows are appended to scheduleCycleList itself, so the submit branch calls this only
     * once, immediately before finish.
     */
    private void adjustDialogWidth() {
        Intent intent = new Intent();
        if (cycleNameBean != null) {
            intent.putExtra("result_cycle_name_bean", cycleNameBean);
        }
        if (scheduleCycleList != null && scheduleCycleList != null) {
            if (deletedScheduleCycles != null && deletedScheduleCycles.size() > 0) {
                scheduleCycleList.addAll(deletedScheduleCycles);
            }
            intent.putExtra("result_schedule_cycle_bean_list", scheduleCycleList);
        }
        setResult(RESULT_OK, intent);
    }

    /**
     * Handles a row's delete button according to the row's action. Rows with no action or with
     * "update" stay in the list, marked "delete" through adapter.updateList. Rows with "add" or
     * any other action are removed through adapter.deleteItem. The position indexes the adapter's
     * current list; a position past the end or a null row does nothing.
     */
    class ScheduleCycleDeleteListener implements ScheduleCycleDetailAdapter.DeleteScheduleCycleListener {

        @Override
        public void onDelClick(int position) {
            if (adapter == null) {
                return;
            }
            try {
                ArrayList<ScheduleCycleBean> temp = adapter.getCurrentList();
                if (temp != null && temp.size() > position) {
                    ScheduleCycleBean bean = temp.get(position);
                    if (bean == null) {
                        return;
                    }
                    String action = bean.getAction();
                    if (TextUtils.isEmpty(action)) {
                        bean.setAction("delete");
                        adapter.updateList(position, bean);
                    } else if (action.equals("update")) {
                        bean.setAction("delete");
                        adapter.updateList(position, bean);
                    } else if (action.equals("add")) {
                        adapter.deleteItem(position);
                    } else {
                        adapter.deleteItem(position);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击选择天数对应的工时
     */
    private void showCrewPicker(int position) {
        // Options hold only the non-empty crew names from selectBeanList, in order, and index is
        // where the row's current crew falls among them. For names [A, "", B] and a row holding B,
        // the options are [A, B] and index 1 is preselected. If the row's crew is not among them,
        // the first option is preselected. Nothing opens for a position past the end of the list.
        ArrayList<String> options1Items = new ArrayList<>();

        if (scheduleCycleList != null && scheduleCycleList.size() > position) {
            String name = scheduleCycleList.get(position).getCrewName();
            int index = 0;

            if (selectBeanList != null && selectBeanList.size() > 0) {
                for (int i = 0; i < selectBeanList.size(); i++) {
                    ClockInTimeBean bean = selectBeanList.get(i);
                    if (bean == null) {
                        continue;
                    }
                    String crewName = bean.getCrewName();
                    if (TextUtils.isEmpty(crewName)) {
                        continue;
                    }
                    if (TextUtils.isEmpty(crewName)) {
                        crewName = "";
                    }
                    options1Items.add(crewName);
                    if (!TextUtils.isEmpty(name)) {
                        if (name.equals(crewName)) {
                            index = options1Items.size() - 1;
                        }
                    }
                }
            }

            // On confirm, the chosen name is written into the row of scheduleCycleList. Rows not
            // marked "add" are first passed to adapter.resetItem, and then the row is pushed back
            // with updateList.
            OptionsPickerBuilder builder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String pickedCrewName = options1Items.get(options1);
                    if (position > -1) {
                        if (scheduleCycleList != null && scheduleCycleList.size() > position) {
                            ScheduleCycleBean row = scheduleCycleList.get(position);
                            if (row != null) {
                                String action = row.getAction();
                                if (!TextUtils.isEmpty(action)) {
                                    if (action.equals("add")) {
                                        //新增的条目保持不变
                                    } else if (action.equals("delete")) {
                                        adapter.resetItem(position);
                                    } else if (action.equals("update")) {
                                        adapter.resetItem(position);
                                    }
                                } else {
                                    adapter.resetItem(position);
                                }
                                row.setCrewName(pickedCrewName);
                                adapter.updateList(position, row);
                            }
                        }
                    }
                }
            });
            builder.setOutSideCancelable(true);
            builder.setSubmitText("确定");
            builder.setCancelText("取消");
            builder.setTextColorOut(Color.GRAY);
            builder.setTextColorCenter(Color.BLACK);
            builder.setContentTextSize(21);
            builder.isCenterLabel(false);
            OptionsPickerView<String> pvNoLinkOptions = builder.build();
            pvNoLinkOptions.setPicker(options1Items);
            pvNoLinkOptions.setSelectOptions(index);
            pvNoLinkOptions.show();
        }
    }


    /**
     * Row taps reach the crew picker only in edit mode and only once the adapter exists.
     */
    class ScheduleCycleItemClickListener implements ScheduleCycleDetailAdapter.ScheduleCycleListClick {
        @Override
        public void onChooseCrewClick(int position) {
            if (!editing) {
                return;
            }
            if (adapter == null) {
                return;
            }
            showCrewPicker(position);
        }
    }


    /**
     * Resets every list, reads "type", "cycle_name_bean" and "select_bean_list" from the intent,
     * and builds the views and the adapter. initView uses the lists, the type and the adapter set
     * up here, so it must run afterwards.
     */
    @Override
    public void loadData() {
        //从之前界面传递回来的对象
        cycleNameBean = null;
        scheduleCycleList = new ArrayList<>();
        deletedScheduleCycles = new ArrayList<>();
        selectBeanList = new ArrayList<>();

        Intent inte = getIntent();
        type = inte.getIntExtra("type", -1);//分新建还是编辑
        cycleNameBean = inte.getParcelableExtra("cycle_name_bean");
        //可供周期选择的工时
        selectBeanList = inte.getParcelableArrayListExtra("select_bean_list");
        if (selectBeanList == null) {
            selectBeanList = new ArrayList<>();
        }

        // Rows start out read-only; the edit button switches this.
        this.editing = false;
        //返回按钮
        findViewById(R.id.btnReturn).setVisibility(View.VISIBLE);
        findViewById(R.id.btnReturn).setOnClickListener(this);
        if (type == 1) {
            ((TextView) findViewById(R.id.title_text)).setText("新建周期");
        } else if (type == 2) {
            ((TextView) findViewById(R.id.title_text)).setText("编辑周期");
        }

        confirmButton = findViewById(R.id.submit);
        confirmButton.setText("确定");
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(this);


        editButton = findViewById(R.id.tv_edit);
        editButton.setOnClickListener(this);

        //周期名称
        cycleNameLayout = findViewById(R.id.ll_cycle_name);
        cycleNameLayout.setOnClickListener(this);
        cycleNameView = findViewById(R.id.tv_cycle_name);

        //添加周期
        (findViewById(R.id.ll_bottom_add)).setOnClickListener(this);

        //周期列表
        recyclerView = findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts with no data; initView hands it the rows.
        adapter = new ScheduleCycleDetailAdapter(this);
        adapter.setListClick(new ScheduleCycleItemClickListener());
        adapter.setDeleteClick(new ScheduleCycleDeleteListener());
        adapter.setEditing(this.editing);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Request code 2 is the cycle name edit started from ll_cycle_name. A non-empty returned name
     * updates the name bean, the label and the cycle name on every row, so rows and bean carry the
     * same name. An empty name leaves everything as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            String newCycleName = data.getStringExtra("result_cycle_name");
            if (!TextUtils.isEmpty(newCycleName)) {
                if (cycleNameBean != null) {
                    cycleNameBean.setCycleName(newCycleName);
                }
                cycleNameView.setText(newCycleName);
                //日期条目有周期名称信息，也一起更改下
                if (scheduleCycleList != null && scheduleCycleList.size() > 0) {
                    for (ScheduleCycleBean row : scheduleCycleList) {
                        if (row == null) {
                            continue;
                        }
                        row.setCycleName(newCycleName);
                    }
                }
            }
        }
    }

    /**
     * Dispatches on the view id. Return finishes without calling adjustDialogWidth; tv_edit
     * toggles edit mode; ll_cycle_name opens the name input; ll_bottom_add appends a row; submit
     * validates and returns the result.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btnReturn:
                finish();
                break;
            case R.id.tv_edit:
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
            case R.id.ll_cycle_name:
                //修改周期名称
                Intent inte = new Intent();
                // The current label is passed only when it is non-empty, so for a new cycle the
                // input screen starts blank.
                if (!TextUtils.isEmpty(cycleNameView.getText().toString())) {
                    inte.putExtra("cycle_name", cycleNameView.getText().toString());
                }
                inte.putExtra("type", 2);//2编辑
                inte.setClass(ScheduleCycleDetailActivity.this, SimpleInputActivity.class);
                startActivityForResult(inte, 2);
                break;
            case R.id.ll_bottom_add:
                try {
                    //添加一天
                    if (scheduleCycleList == null) {
                        scheduleCycleList = new ArrayList<>();
                    }
                    // A new row gets action "add" and the next day number, for example "第4天" when
                    // three rows are shown; deleted rows held aside are not counted. It takes the
                    // cycle name from the label if one is set.
                    ScheduleCycleBean bean = new ScheduleCycleBean();
                    bean.setAction("add");
                    bean.setCycleDay("第" + (scheduleCycleList.size() + 1) + "天");
                    if (cycleNameView != null) {
                        String tx = cycleNameView.getText().toString().trim();
                        if (!TextUtils.isEmpty(tx)) {
                            bean.setCycleName(tx);
                        }
                    }
                    scheduleCycleList.add(bean);
                    if (adapter != null) {
                        // The whole list is handed to the adapter again after each add.
                        adapter.setData(scheduleCycleList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.submit:
                // flag stays true only if every non-null row has a crew name. An empty cycle name
                // aborts with a message before the rows are checked, and an empty row list passes.
                boolean flag = true;
                //保存时检查周期名称
                if (cycleNameView != null) {
                    String tx = cycleNameView.getText().toString().trim();
                    if (TextUtils.isEmpty(tx)) {
                        showMessage("周期名称不能为空！");
                        break;
                    }
                }

                //还要检查天数条目的集合列表
                if (scheduleCycleList != null && scheduleCycleList.size() > 0) {
                    for (ScheduleCycleBean b : scheduleCycleList) {
                        if (b == null) {
                            continue;
                        }
                        String crewName = b.getCrewName();
                        if (TextUtils.isEmpty(crewName)) {
                            flag = false;
                            showMessage("周期天数信息不能为空");
                            // This break leaves only the for loop, so a single message is shown
                            // and the flag check still runs.
                            break;
                        }
                    }
                }
                if (flag) {
                    // The result has to be set before finish for the caller's onActivityResult to
                    // receive RESULT_OK.
                    adjustDialogWidth();
                    finish();
                }
                break;
        }
    }

    /**
     * Expects loadData to have run. Type 1 seeds one "add" row "第1天" and a new name bean with
     * action "add"; the bean takes its docCode from the first offered crew that has one. Type 2
     * restores the passed rows. Both paths end by giving the list to the adapter.
     */
    @Override
    public void initView() {
        if (type == 1) {
            //默认新建时，默认新加第一天
            ScheduleCycleBean bean = new ScheduleCycleBean();
            bean.setAction("add");
            bean.setCycleDay("第1天");
            scheduleCycleList.add(bean);

            //新建时，周期名称带过来
            cycleNameBean = new CycleNameBean();
            cycleNameBean.setAction("add");
            //哪里来的单据编码
            if (selectBeanList != null && selectBeanList.size() > 0) {
                for (ClockInTimeBean b : selectBeanList) {
                    if (b == null) {
                        continue;
                    }
                    String docCode = b.getDocCode();
                    if (!TextUtils.isEmpty(docCode)) {
                        cycleNameBean.setDocCode(docCode);
                        break;
                    }
                }
            }
        } else if (type == 2) {
            //编辑时，原始周期名称信息
            if (cycleNameBean != null) {
                // cycleNameOrig is filled from the current name only when it is empty; a value
                // that is already set is kept.
                String cycleNameOrig = cycleNameBean.getCycleNameOrig();
                String cycleName = cycleNameBean.getCycleName();
                if (TextUtils.isEmpty(cycleNameOrig)) {
                    cycleNameBean.setCycleNameOrig(cycleName);
                }
            }

            //编辑时，设置列表
            scheduleCycleList = getIntent().getParcelableArrayListExtra("schedule_cycle_bean_list");
            if (scheduleCycleList == null) {
                scheduleCycleList = new ArrayList<>();
            }
            //去掉删除状态会集合，也要加入到已删除的集合
            if (scheduleCycleList != null && scheduleCycleList.size() > 0) {
                if (deletedScheduleCycles == null) {
                    deletedScheduleCycles = new ArrayList<>();
                }
                deletedScheduleCycles.clear();
                for (ScheduleCycleBean b : scheduleCycleList) {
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
                        if (scheduleCycleList.contains(b)) {
                            scheduleCycleList.remove(b);
                        }
                    }
                }
            }

            //由第一天条目，做出周期名称
            if (scheduleCycleList != null && scheduleCycleList.size() > 0) {
                for (ScheduleCycleBean b : scheduleCycleList) {
                    if (b == null) {
                        continue;
                    }
                    String cycleName = b.getCycleName();
                    if (!TextUtils.isEmpty(cycleName)) {
                        cycleNameView.setText(cycleName);
                        break;
                    }
                }
                //按照天数的大小去排
                Collections.sort(scheduleCycleList, new CycleDayComparator(ScheduleCycleDetailActivity.this));
            }
        }

        adapter.setData(scheduleCycleList);
    }


    /**
     * Orders rows by the number inside their day label; for example, "第12天" gives 12. If either
     * label fails to parse, both numbers become 0 and the pair compares as 1. A null activity
     * makes every pair compare as 0.
     */
    class CycleDayComparator implements java.util.Comparator<ScheduleCycleBean> {
        private ScheduleCycleDetailActivity activity;


        public CycleDayComparator(ScheduleCycleDetailActivity activity) {
            this.activity = activity;
        }


        public int compare(ScheduleCycleBean o1, ScheduleCycleBean o2) {
            if (activity != null) {
                String day1 = o1.getCycleDay();
                String day2 = o2.getCycleDay();
                day1 = day1.replace("第", "");
                day1 = day1.replace("天", "");
                day2 = day2.replace("第", "");
                day2 = day2.replace("天", "");

                int num1 = 0, num2 = 0;

                try {
                    num1 = Integer.parseInt(day1);
                    num2 = Integer.parseInt(day2);
                } catch (Exception e) {
                    e.printStackTrace();
                    num1 = 0;
                    num2 = 0;
                }
                return num1 >= num2 ? 1 : -1;
            }
            return 0;
        }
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
