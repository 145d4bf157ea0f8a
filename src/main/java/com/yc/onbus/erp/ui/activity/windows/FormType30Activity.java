/*
 * Shows a form's records as a tree that loads level by level into a RecyclerView. A right-hand
 * drawer holds query fields built from the form's field settings, and in select mode the screen
 * acts as a picker that asks before leaving. initView registers with EventBus, wires the adapter
 * and refresh header, and requests the form setting; replies come back through callback classes
 * that are handed this activity. Tree levels fetched by requestTreeNode or loadTreeNode are merged
 * by insertTreeRows into rootRow, a nested map cache whose nodes carry a depth, an index path such
 * as 0|2|1, an opened or closed state and a child list. refreshTreeAdapter flattens the opened
 * part into rowList, so toggleTreeRow, expandRowNode and markRowDeleted take a position in the
 * displayed list and reach the cached node through its path. Query values live in the inherited
 * paramMap: lookups returned through onActivityResult or getEvent are written there, and
 * refreshItemViews pushes them to the drawer's item views.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.base.BaseItemLayout;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.PreferenceHelper;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.search.SearchActivity;
import com.yc.onbus.erp.ui.adapter.TreeAdapter;
import com.yc.onbus.erp.ui.item.DatePickerItem;
import com.yc.onbus.erp.ui.item.EditListItem;
import com.yc.onbus.erp.ui.item.EditTextItem;
import com.yc.onbus.erp.ui.item.MultiSelectListItem;
import com.yc.onbus.erp.ui.item.PopChooseBoxItem;
import com.yc.onbus.erp.ui.item.SingleSelectPopListItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormType30Activity extends BaseActivity {
    private RecyclerView treeListView;
    private TreeAdapter listAdapter;
    private DrawerLayout drawerLayout;
    private LinearLayout itemContainer;
    private LinearLayout bottomBar;
    private LinearLayout actionButtonLayout;
    /**
     * Read by saveChanges for the form type, and handed to FormListActivity through PermissionUtil
     * after a search.
     */
    FunctionSettingBean formSetting;
    /**
     * 树形结构设置信息
     */
    FunctionSettingBean.TreeBean treeSetting;
    /**
     * 表单id
     */
    String formId;
    SmartRefreshLayout refreshLayout;
    TextView titleView;
    /**
     * 字段设置
     */
    FunctionSettingBean mainFormSetting;
    String searchFilter = "";
    /**
     * Starts as the empty array given to the TreeAdapter in initView; refreshTreeAdapter later
     * gives the adapter a freshly parsed array built from rowList instead of filling this one.
     */
    JsonArray dataArray;
    private OnRefreshListener refreshListener = new FormType30RefreshListener(this);
    /**
     * Sent as primeKey with every saveChanges post and forwarded to FormListActivity after a
     * search.
     */
    String primeKey;
    String parentPrimeKey;
    /**
     * 是否为选择模式
     */
    boolean selectMode = false;
    String pendingKey;
    String selectFieldId;
    /**
     * 主表表单类型
     */
    int mainFormType = 0;
    /**
     * Passed as the selection to showSerialDialog when the menu button is tapped.
     */
    ArrayList<Integer> selectedPositions;
    /**
     * Root of the cached tree. Every node is a map with string keys such as depth, indexes (a
     * |-separated path of child positions), state (opened or closed), verticalLine, last and tree,
     * the list of child nodes. insertTreeRows may replace this reference with a new node.
     */
    private Map<String, Object> rootRow = new HashMap();
    /**
     * Holds the single row that markRowDeleted sends; it is cleared before each use, so a save
     * never carries earlier deletions.
     */
    private List<Map<String, Object>> deletedRows = new ArrayList();
    PopupWindow popupMenu;
    /**
     * Natural size of the popup content, measured in createContentLayout before the popup is
     * shown.
     */
    int popupHeight;
    int popupWidth;
    /**
     * 表单字段
     */
    String fieldsName = "";

    /**
     * Ids of detail fields whose initial value is mastercode, registered with an empty value by
     * createFormItems; initStatusBar walks these keys to build its filter.
     */
    Map<String,String> formValues;
    /**
     * Sent as colns by saveChanges only when non-empty; initView resets it to an empty string.
     */
    String colNames;
    /**
     * Flattened, currently visible tree rows in display order. Each entry is the same map object
     * held inside rootRow, and after refreshTreeAdapter position n here is element n of the array
     * given to the adapter.
     */
    List<Map<String,Object>> rowList;
    private com.yc.onbus.erp.ui.adapter.NoOpItemClickListener rowClickListener = new RowClickListener(this);

    private com.yc.onbus.erp.ui.adapter.EmptyItemClickListener itemClickListener = new ItemMoveListener(this);
    String groupKey;


    @Override
    public int getLayoutId() {
        return R.layout.activity_form_type_30;
    }

    //订阅
    @Subscribe
    public void getEvent(Map<String, Object> event) {
        // Handles a lookup result posted on the EventBus while this activity is registered, from
        // initView until onDestroy. The map must carry info (a JsonObject), id (the field that
        // triggered the lookup) and optionally resultArray, a JSON array string of the chosen
        // rows; if any required part is missing the handler returns silently.
        if(event == null) return ;
        JsonObject info = (JsonObject) event.get("info");
        if(info == null) return ;
        String id = (String) event.get("id");
        if(TextUtils.isEmpty(id)) return ;
        List<FunctionSettingBean.MasterSlaveBean> fieldBeans = new ArrayList<>();
        if(this.mainFormSetting != null){
            fieldBeans = this.mainFormSetting.getMasterSlaveList();
        }
        if(fieldBeans == null || fieldBeans.size() == 0) return ;
        String fk = null;
        String seekgroupid = null;
        // The triggering field's fk and seekgroupid are semicolon-separated lists; only the first
        // field whose id matches exactly, case included, is used.
        for(FunctionSettingBean.MasterSlaveBean fieldBean : fieldBeans){
            if(fieldBean == null) continue;
            String fileId = fieldBean.getFieldid();
            if(TextUtils.isEmpty(fileId) || !fileId.equals(id)) continue;
            fk = fieldBean.getFk();
            seekgroupid = fieldBean.getSeekgroupid();
            break ;
        }
        String fkArray[] = null;
        String seekgroupidArray[] = null;
        // Both lists must be present for either branch below to do anything: with only one of
        // them, seekgroupidArray stays null, so the multi-row branch is skipped and the single-row
        // branch returns.
        if(!TextUtils.isEmpty(fk) && !TextUtils.isEmpty(seekgroupid)){
            fkArray = fk.split(";");
            seekgroupidArray = seekgroupid.split(";");
        }
        String strJsonResult = "";
        if(event.get("resultArray") != null){
            strJsonResult = (String) event.get("resultArray");
        }
        JsonArray resultArray = null;
        if(!TextUtils.isEmpty(strJsonResult)){
            JsonElement jsonElement = JsonUtils.parse(strJsonResult);
            if(jsonElement != null && jsonElement.isJsonArray()){
                resultArray = jsonElement.getAsJsonArray();
            }
        }
        // Multi-row result: each seekgroup field gets the values of all rows joined with commas.
        // For seekgroupid code;name and rows {code:A1,name:X} and {code:B2,name:Y}, paramMap gets
        // code=A1,B2 and name=X,Y.
        if(resultArray != null && resultArray.size()>0 && seekgroupidArray != null && seekgroupidArray.length > 0){
            for(int i = 0;i < seekgroupidArray.length; i++){
                String oldFiledId = seekgroupidArray[i];
                if(TextUtils.isEmpty(oldFiledId)) continue;
                String oldValue = "";
                for(JsonElement element : resultArray){
                    if(element == null || !element.isJsonObject()) continue;
                    JsonObject row =  element.getAsJsonObject();
                    if(row == null) continue;
                    String nvalue = getStringIgnoreCase(oldFiledId, row);
                    // The comma goes in only once something has been collected, so an empty value
                    // on an earlier row leaves no separator: values "" then B2 give B2.
                    if(!TextUtils.isEmpty(oldValue)){
                        oldValue = oldValue + ",";
                    }
                    oldValue = oldValue + nvalue;
                }
                putMapValue(paramMap,oldFiledId,oldValue,false);
            }
            refreshItemViews();
        }else{
            // Single-row case copies each seekgroup field from info. fk serves only to check that
            // both lists have the same length, and a mismatch drops the event.
            if(fkArray == null || seekgroupidArray == null || fkArray.length != seekgroupidArray.length) return ;
            for(int i = 0;i < fkArray.length; i++){
                String oldFiledId = seekgroupidArray[i];
                if(TextUtils.isEmpty(oldFiledId)) continue;
                String oldValue = getStringIgnoreCase(oldFiledId,info);
                if (TextUtils.isEmpty(oldValue)) oldValue = "";
                putMapValue(paramMap,oldFiledId,oldValue,false);
            }
            refreshItemViews();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 returning 62 reloads the list through the refresh header.
        if (requestCode == 10 && resultCode == 62) {
            refreshLayout.autoRefresh();
        } else if (resultCode == 101) {
            if (selectMode) {
                finish();
            }
        } else if (requestCode == 1 && resultCode == 2) {
            if (data != null) {
                String searchKey = data.getStringExtra("searchKey");
                Intent listIntent = new Intent();
                listIntent.putExtra("menuName", getIntent().getStringExtra("menuName"));
                // The setting travels through the static PermissionUtil.functionSetting, so it must be assigned
                // before the activity starts.
                PermissionUtil.functionSetting = formSetting;
                listIntent.putExtra("jsonArray", "{}");
                listIntent.putExtra("dataPosition", 0);
                listIntent.putExtra("formType", getIntent().getIntExtra("formType", 0));
                listIntent.putExtra("primeKey", primeKey);
                listIntent.putExtra("FieldsName", fieldsName);
                listIntent.putExtra("formId", formId);
                listIntent.putExtra("isChange", true);
                listIntent.setClass(this, FormListActivity.class);
                listIntent.putExtra("treeItemInfo", "");
                listIntent.putExtra("isSelect", selectMode);
                listIntent.putExtra("selectFieldId", selectFieldId);
                listIntent.putExtra("mainFormType", mainFormType);
                String seekGroupId = getIntent().getStringExtra("seekGroupId");
                if (!TextUtils.isEmpty(seekGroupId)) {
                    listIntent.putExtra("seekGroupId", seekGroupId);
                }
                listIntent.putExtra("searchKey", searchKey);
                startActivityForResult(listIntent, 101);
            }
        } else if (requestCode == 1001 && resultCode == 1002 && data != null) {
            JsonArray resultArray = null;
            String strJsonResult = data.getStringExtra("resultArray");
            if (!TextUtils.isEmpty(strJsonResult)) {
                JsonElement jsonElement = JsonUtils.parse(strJsonResult);
                if (jsonElement != null && jsonElement.isJsonArray()) {
                    resultArray = jsonElement.getAsJsonArray();
                }
            }
            if (resultArray != null && resultArray.size() > 0) {
                String seekGroupId = data.getStringExtra("seekGroupId");
                // Without a seekGroupId there is nothing to fill, so the result is dropped without
                // a toast.
                if (TextUtils.isEmpty(seekGroupId)) return;
                String seekgroupidArray[] = seekGroupId.split(";");
                for (int i = 0; i < seekgroupidArray.length; i++) {
                    String oldFiledId = seekgroupidArray[i];
                    if (TextUtils.isEmpty(oldFiledId)) continue;
                    String oldValue = "";
                    for (JsonElement element : resultArray) {
                        if (element == null || !element.isJsonObject()) continue;
                        JsonObject row = element.getAsJsonObject();
                        if (row == null) continue;
                        String nvalue = getStringIgnoreCase(oldFiledId, row);
                        if (!TextUtils.isEmpty(oldValue)) {
                            oldValue = oldValue + ",";
                        }
                        oldValue = oldValue + nvalue;
                    }
                    putMapValue(paramMap, oldFiledId, oldValue, false);
                }
                refreshItemViews();
            } else {
                ToastUtils.show("所选结果集数据为空！");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void loadData() {
        // Binds the views and click targets that onClick handles. initView uses bottomBar,
        // treeListView and refreshLayout assigned here, so this has to run before initView.
        ImageView btnBack = (ImageView)findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.title_text);
        rootLayout = (RelativeLayout)findViewById(R.id.root_layout);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        treeListView = (RecyclerView)findViewById(R.id.lv_content);
        bottomBar = (LinearLayout)findViewById(R.id.bottom_bar);
        actionButtonLayout = (LinearLayout)findViewById(R.id.btn_menu);
        actionButtonLayout.setOnClickListener(this);
        LinearLayout btnSearch = (LinearLayout)findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(this);
        drawerLayout = (DrawerLayout)findViewById(R.id.right_drawer);
        itemContainer = (LinearLayout)findViewById(R.id.item_container);
        LinearLayout btnQuery = (LinearLayout)findViewById(R.id.btn_query);
        btnQuery.setOnClickListener(this);
        TextView tvCancel = (TextView)findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        TextView tvSave = (TextView)findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // getEvent only receives events between this call and the unregister in onDestroy.
        EventBus.getDefault().register(this);
        formValues = new HashMap<String,String>();
        colNames = "";
        rowList = new ArrayList<>();
        // formType is used later by SearchActivity, SingleSelectPopListItem and runCalcExpression.
        formType = getIntent().getIntExtra("formType",0);
        formId = getIntent().getStringExtra("formId");
        selectMode = getIntent().getBooleanExtra("isSelect",false);
        // Select mode hides the bottom bar and keeps the id of the field to fill, plus the
        // caller's form type, for FormListActivity and PopChooseBoxItem.
        if(selectMode){
            selectFieldId = getIntent().getStringExtra("selectFieldId");
            mainFormType = getIntent().getIntExtra("mainFormType",0);
            bottomBar.setVisibility(View.GONE);
        }else{
            bottomBar.setVisibility(View.VISIBLE);
        }
        dataArray = new JsonArray();
        funLinkList = new ArrayList<>();
        // The adapter starts on the empty dataArray; rows appear only after refreshTreeAdapter
        // replaces its items.
        listAdapter = new TreeAdapter(this,dataArray);
        listAdapter.setListClick(itemClickListener);
        listAdapter.setListLongClick(rowClickListener);
        treeListView.setLayoutManager(new LinearLayoutManager(this));
        treeListView.setAdapter(listAdapter);
        treeListView.setNestedScrollingEnabled(false);
        treeListView.setHasFixedSize(true);
        treeListView.setFocusable(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(refreshListener);
        // Requests the form setting with an empty keyword; FormType30LoadCallback receives the
        // reply along with the form code.
        loadFormData(formId,"",false);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent;
        switch (view.getId()){
            case R.id.btn_back:{
                // In select mode, leaving goes through the same confirmation dialog as the system
                // back key.
                if(selectMode){
                    showExitConfirm();
                }
                else finish();
                break ;
            }
            case R.id.btn_query:{
                drawerLayout.openDrawer(Gravity.RIGHT);
                break ;
            }
            case R.id.tv_cancel:{
                if(drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                    drawerLayout.closeDrawers();
                }
                break ;
            }
            // Save, like cancel, only closes the drawer in this handler.
            case R.id.tv_save:{
                if( drawerLayout != null){
                    drawerLayout.closeDrawers();
                }
                break ;
            }
            case R.id.btn_search: {
                // Request code 1 is matched in onActivityResult with result 2 to open the list for
                // the returned search key.
                intent = new Intent(this, SearchActivity.class);
                intent.putExtra("formId", formId);
                intent.putExtra("formType",formType);
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.btn_menu:{
                // The dialog height is the root layout height plus the bottom bar height, for
                // example 1800 + 120 = 1920. Both are zero before the first layout pass, and then
                // nothing is stored. If the function dialog does not exist yet, the value is kept
                // in levelIndex instead.
                try {
                    int rootHeight = rootLayout.getMeasuredHeight();
                    int bottomHeight = bottomBar.getMeasuredHeight();
                    if(rootHeight != 0 && bottomHeight != 0){
                        int tempHeight = rootHeight + bottomHeight;
                        if(funcDialog != null){
                            funcDialog.setButtonHeight(tempHeight);
                        }else{
                            levelIndex = tempHeight;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Opens the function menu for the current selectedPositions; a chosen entry
                // reaches editListener.
                showSerialDialog(selectedPositions,false,true,false,false,editListener,1);
                break;
            }
        }
    }

    /**
     * 表单弹出菜单项点击响应接口
     */
    com.yc.onbus.erp.ui.adapter.ItemClickListener editListener = new FormType30LinksSelectCallback(this);

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> newDataMap, boolean isReset) {

    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {

    }

    @Override
    public void onBackPressed() {
        if(selectMode){
            showExitConfirm();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * 创建树节点的弹出菜单
     */
    public void createContentLayout(int section) {
        // Builds a new popup for one tree row on each call. The section index is bound into the
        // open, detail and close listeners, so each acts on that row.
        View itemView = LayoutInflater.from(this).inflate(R.layout.layout_popup_menu,null);
        popupMenu = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupMenu.setContentView(itemView);
        popupMenu.setFocusable(true);
        popupMenu.setOutsideTouchable(true);
        // A non-null background lets outside touches dismiss the focusable popup.
        popupMenu.setBackgroundDrawable(new BitmapDrawable());
        popupMenu.update();
        TextView test = itemView.findViewById(R.id.btn_open);
        test.setOnClickListener(new ChildRowClickListener(this,section));
        TextView detail = itemView.findViewById(R.id.btn_detail);
        detail.setOnClickListener(new ShowDetailClickListener(this,section));
        TextView close = itemView.findViewById(R.id.btn_close);
        close.setOnClickListener(new PopupActionClickListener(this,section));

        // Measured with UNSPECIFIED specs because the content is not attached yet; this gives the
        // popup's natural width and height before it is shown.
        itemView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        popupHeight = itemView.getMeasuredHeight();
        popupWidth = itemView.getMeasuredWidth();
    }

    /**
     * 加载树的根节点
     */
    final void initTipPopup() {
        // rootRow has no id, so requestTreeNode sends an empty rid, which asks for the top level.
        // Its indexes value 0 has a single part, so when a reply is merged through insertTreeRows
        // with this row, the merged node replaces rootRow.
        Map<String, Object> param = new HashMap<>();
        rootRow.put("depth", "0");
        rootRow.put("indexes", "0");
        rootRow.put("state", "opened");
        rootRow.put("verticalLine", "");
        param.put("row",rootRow);
        requestTreeNode(param);
    }

    /**
     * 构造查询参数并收集统计字段
     */
    final void adjustDialogWidth() {
        // Needs the field settings; without them neither the default query parameters nor the
        // statistic fields are set up.
        if(this.mainFormSetting == null) return;
        List<FunctionSettingBean.MasterSlaveBean> fieldBeanList = this.mainFormSetting.getMasterSlaveList();
        //构造“查询”参数
        paramMap.put("keyValue", "all");
        paramMap.put("accurate", "0");
        paramMap.put("keyword", "");
        Intent intent = getIntent();
        if(intent != null){
            // An optional otherInfo map from the caller seeds paramMap. A key takes a configured
            // field id's spelling only when it equals that id in lower case: with field CustCode,
            // key custcode is stored as CustCode, while key CUSTCODE stays as it is.
            Serializable otherInfo = getIntent().getSerializableExtra("otherInfo");
            if(otherInfo != null && otherInfo instanceof Map){
                Map<String, String> jsonObject = (Map<String, String>)otherInfo;
                if(jsonObject != null){
                    Set<Map.Entry<String, String>> entryset = jsonObject.entrySet();
                    for (Map.Entry<String, String> entry : entryset) {
                        if (entry == null) continue;
                        String fId = entry.getKey();
                        String value = entry.getValue();
                        // Null or empty values are stored as empty strings; entries without a key
                        // are skipped.
                        if (TextUtils.isEmpty(value)) value = "";
                        if (TextUtils.isEmpty(fId)) continue;
                        if(fieldBeanList != null){
                            for (FunctionSettingBean.MasterSlaveBean fieldBean : fieldBeanList) {
                                if (fieldBean == null) continue;
                                String fieldId = fieldBean.getFieldid();
                                if (TextUtils.isEmpty(fieldId)) continue;
                                if (fieldId.toLowerCase().equals(fId)) {
                                    fId = fieldId;
                                    break;
                                }
                            }
                        }
                        putMapValue(paramMap,fId,value,false);
                    }
                }
            }
        }
        // Collects the statistic fields: datalink non-zero, statisflag exactly 1, and neither the
        // control type nor the grid control type among 34, 36, 38, 41 and 45. They are appended to
        // the inherited fieldList, so each call adds them again.
        List<FunctionSettingBean.MasterSlaveBean> fieldBeans = new ArrayList<>();
        for(int i = 0; i < this.mainFormSetting.getMasterSlaveList().size(); i++) {
            FunctionSettingBean.MasterSlaveBean fieldBean = this.mainFormSetting.getMasterSlaveList().get(i);
            int controltype = fieldBean.getControltype();
            int gridcontroltype = fieldBean.getGridcontroltype();
            if(controltype == 34 || controltype == 38 || controltype == 41 || controltype == 45 || controltype == 36) continue;
            if(gridcontroltype == 34 || gridcontroltype == 38 || gridcontroltype == 41 || gridcontroltype == 45 || gridcontroltype == 36) continue;
            if(fieldBean.getDatalink() == 0) continue;
            int count = fieldBean.getStatisflag();
            if(String.valueOf(count).length() <= 0 || count != 1) continue;
            fieldBeans.add(fieldBean);
        }
        fieldList.addAll(fieldBeans);
    }


    /**
     * 拼接主表编码的过滤条件
     */
    final String initStatusBar() {
        // Builds a where-style filter from the mastercode fields. For each key in formValues it
        // checks every field with headflag other than 1 and the same id, case ignored. A
        // mastercode field takes its value from paramMap, while a linked statistic field gets an
        // empty value, which the join below drops.
        String fields = "";
        if (formValues != null) {
            Map<String, String> fieldsMap = new HashMap<>();
            List<FunctionSettingBean.MasterSlaveBean> fieldBeanList = null;
            if (this.mainFormSetting != null) {
                fieldBeanList = this.mainFormSetting.getMasterSlaveList();
            }
            if (fieldBeanList != null) {
                for(Map.Entry<String,String> stringEntry : this.formValues.entrySet()){
                    if(stringEntry == null) continue;
                    String filedId = stringEntry.getKey();
                    if(TextUtils.isEmpty(filedId)) continue;
                    for (FunctionSettingBean.MasterSlaveBean fieldBean : fieldBeanList) {
                        if (fieldBean == null || fieldBean.getHeadflag() == 1 ) continue;
                        String fieldId = fieldBean.getFieldid();
                        if(TextUtils.isEmpty(fieldId)) continue;
                        String initEx = "";
                        if (fieldBean.getInitvalue() != null) {
                            initEx = fieldBean.getInitvalue().toString();
                        }
                        if (TextUtils.isEmpty(initEx)) initEx = "";
                        if (!TextUtils.isEmpty(initEx) && initEx.toLowerCase().equals("mastercode") &&
                                filedId.toLowerCase().equals(fieldId.toLowerCase())) {
                            String objValue = getMapValueIgnoreCase(filedId,paramMap);
                            if (TextUtils.isEmpty(objValue)) objValue = "";
                            fieldsMap.put(filedId, objValue);
                        } else if (fieldBean.getStatisflag() != 0 && fieldBean.getDatalink() != 0 && filedId.toLowerCase().equals(fieldId.toLowerCase())) {
                            fieldsMap.put(filedId, "");
                        }
                    }
                }
            }
            // Non-empty values are wrapped in single quotes unless already quoted and are joined
            // with " and " under lower-cased keys: BillCode=SO01 and Dept='D1' give
            // billcode='SO01' and dept='D1', in HashMap order.
            for (Map.Entry<String, String> entry : fieldsMap.entrySet()) {
                if (entry == null) continue;
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(value)) continue;
                if(!(value.startsWith("'") && value.endsWith("'"))){
                    value = "'" + value + "'";
                }
                if (!TextUtils.isEmpty(key)) {
                    if (fields.length() == 0){
                        fields = fields+ key.toLowerCase() + "=" + value;
                    }
                    else {
                        fields = fields + " and " + key.toLowerCase() + "=" + value;
                    }
                }
            }
        }
        // The whole clause, not each value, goes through StringUtils.escapeSql; a null or empty
        // formValues yields an empty string.
        fields = StringUtils.escapeSql(fields);
        return fields;
    }

    /**
     * 初始化表单元素
     */
    final void createFormItems() {
        // Adds one item view to the drawer for each visible detail field (headflag 0, visible
        // non-zero), after first writing that field's initial value into paramMap.
        if (itemContainer == null) return;
        FormType30PropertyListener eventProperty =  new FormType30PropertyListener(this);
        if(this.mainFormSetting == null) return ;
        List<FunctionSettingBean.MasterSlaveBean> fieldBeanList = this.mainFormSetting.getMasterSlaveList();
        if(fieldBeanList == null) return ;
        for(FunctionSettingBean.MasterSlaveBean fieldBean : fieldBeanList){
            if (fieldBean == null || fieldBean.getHeadflag() != 0 || fieldBean.getVisible() == 0) continue;
            String initEx = "";
            if (fieldBean.getInitvalue() != null) {
                initEx = fieldBean.getInitvalue().toString();
            }
            if(!TextUtils.isEmpty(initEx)){
                // An initvalue starting with ! is a calculation: runCalcExpression requests the
                // value asynchronously, while below the expression text itself is written to
                // paramMap, or an empty value if it contains @.
                if (initEx.startsWith("!")) {
                    runCalcExpression(fieldBean.getFieldid(),initEx);
                }
                else if (!initEx.contains("@")) {
                    // mastercode registers the field in formValues for initStatusBar, then takes
                    // the initvalue of the header field (headflag non-zero) with the same id. A
                    // header value such as @usercode is looked up in the logged-in user's info; if
                    // the user info or the attribute name is missing, the header value itself is
                    // used. A result still equal to mastercode becomes empty.
                    if (initEx.toLowerCase().equals("mastercode")) {
                        formValues.put(fieldBean.getFieldid(),"");
                        for (FunctionSettingBean.MasterSlaveBean sourceBean : fieldBeanList) {
                            if (sourceBean == null || sourceBean.getHeadflag() == 0) continue;
                            String kField = sourceBean.getFieldid();
                            if (TextUtils.isEmpty(kField) || !kField.equalsIgnoreCase(fieldBean.getFieldid())) continue;
                            String vField = "";
                            if (sourceBean.getInitvalue() != null) {
                                vField = sourceBean.getInitvalue().toString();
                            }
                            if(TextUtils.isEmpty(vField)) continue;
                            if (vField.contains("@")) {
                                JsonObject userInfo = UserUtils.getUserInfo();
                                if (userInfo != null) {
                                    String attrName = vField.replace("@", "");
                                    if (!TextUtils.isEmpty(attrName)) {
                                        initEx = getStringIgnoreCase(attrName,userInfo);
                                        if (TextUtils.isEmpty(initEx)) initEx = "";
                                        break ;
                                    }
                                }
                            }
                            initEx = vField;
                            break ;
                        }
                        if (initEx.equalsIgnoreCase("mastercode")) initEx = "";
                    }
                }
                else {
                    // Otherwise every @ is removed and the rest names a user-info attribute:
                    // @deptcode reads deptcode, and a missing attribute gives an empty string.
                    JsonObject userInfo = UserUtils.getUserInfo();
                    if (userInfo != null) {
                        String attrName = initEx.replace("@", "");
                        if (!TextUtils.isEmpty(attrName)) {
                            initEx = this.getStringIgnoreCase(attrName,userInfo);
                            if (TextUtils.isEmpty(initEx)) initEx = "";
                        }
                    }
                }
                try {
                    String fieldValue = "";
                    if (fieldBean.getInitvalue() != null) {
                        fieldValue = fieldBean.getInitvalue().toString();
                    }
                    // If nothing replaced an @ expression, the field starts empty instead of
                    // holding the placeholder text: initvalue @deptcode with no user info gives an
                    // empty value.
                    if (!TextUtils.isEmpty(initEx) && initEx.equals(fieldValue) && initEx.contains("@")) {
                        initEx = "";
                    }
                }
                catch (Exception ee){
                    ee.printStackTrace();
                }
                putMapValue(paramMap, fieldBean.getFieldid(),initEx,false);
            }
            else{
                // Fields with no initvalue are still put into paramMap, with an empty value and
                // the last flag set to true, unlike the other calls.
                putMapValue(paramMap, fieldBean.getFieldid(),"",true);
            }

            // Control types without a case here, such as 34, get an initial value but no view.
            // Types 2 and 31 share the single-select popup, 3 also receives the whole field list,
            // and 42 reports changes through its own listener instead of receiving paramMap.
            int controlType = fieldBean.getControltype();
            switch (controlType){
                case 1: {
                    //文本输入框
                    EditTextItem titleLayout = new EditTextItem(this,fieldBean,eventProperty,paramMap);
                    itemContainer.addView(titleLayout);
                    break ;
                }
                case 2:
                case 31: {
                    SingleSelectPopListItem itemLayout = new SingleSelectPopListItem(this, fieldBean, eventProperty, paramMap,this.formType);
                    itemContainer.addView(itemLayout);
                    break ;
                }
                case 3: {
                    //选择列表
                    PopChooseBoxItem pChooseBoxItem = new PopChooseBoxItem(this,fieldBeanList, fieldBean, eventProperty, 0, paramMap,this.mainFormType);
                    itemContainer.addView(pChooseBoxItem);
                    break ;
                }
                case 5: {
                    //选择日期
                    DatePickerItem yearTimePicker = new DatePickerItem(this,fieldBean,eventProperty,paramMap);
                    if (!TextUtils.isEmpty(fieldBean.getFieldid())) {
                        yearTimePicker.setTag(fieldBean.getFieldid().toLowerCase());
                    }
                    itemContainer.addView(yearTimePicker);
                    break ;
                }
                case 43:{
                    //多选列表
                    MultiSelectListItem multiItem = new MultiSelectListItem(this,fieldBean,eventProperty,paramMap);
                    itemContainer.addView(multiItem);
                    break;
                }
                case 42:{
                    //可编辑列表
                    EditListItem editListItem = new EditListItem(this,fieldBean,new FormType30ItemChangeListener(this));
                    itemContainer.addView(editListItem);
                    break;
                }
            }
        }
    }


    /**
     * Pushes the current paramMap into every BaseItemLayout in the drawer and skips other child
     * views. Call it after changing paramMap directly, as getEvent, onActivityResult and
     * applyFieldValues do.
     */
    final void refreshItemViews() {
        if(itemContainer != null){
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                View view = itemContainer.getChildAt(i);
                if (view == null || !(view instanceof BaseItemLayout)) continue;
                ((BaseItemLayout)view).setData(paramMap);
            }
        }
    }

    /**
     * 刷新tree
     */
    private void refreshTreeAdapter(){
        // rowList is rebuilt from rootRow on every refresh, so its positions match the list just
        // handed to the adapter. The rows go through Gson into a JsonArray for the adapter, and
        // nothing shows unless rootRow is opened and holds a tree list.
        rowList.clear();
        rowList.addAll(flattenOpenedTree(rootRow,true));
        String jsonStr = JsonUtils.gson.toJson(rowList);
        JsonElement element = JsonUtils.parse(jsonStr);
        listAdapter.replaceItems(element.getAsJsonArray());
        listAdapter.notifyDataSetChanged();
    }

    /**
     * 显示退出确认弹窗
     */
    private void showExitConfirm(){
        String message = "你还没有完成数据选择操作，是否返回？\n（选择节点->选择数据->完成操作）";
        // Only the second button carries a listener, FormType30DialogListener.
        showMessageWithButtons(message,false,"继续选择",null,true,"返回",new FormType30DialogListener(this));
    }

    /**
     * 请求树节点数据
     */
    void requestTreeNode(Map<String, Object> param) {
        // param carries row, the node map, and optionally nodeData. With nodeData the node's
        // nodevalue is sent as rid and the info field asks for node details; otherwise its id is
        // sent. A node without a depth counts as depth 0.
        if (param.get("index") != null) {
            ((Integer) param.get("index")).intValue();
        }
        boolean isNodeData = param.get("nodeData") != null;
        param.get("delete");
        Map<String, Object> node = (Map<String, Object>) param.get("row");
        String depth = (String) node.get("depth");
        if (depth == null) depth = "0";
        String rid;
        if (isNodeData) {
            rid = (String) node.get("nodevalue");
        } else {
            rid = (String) node.get("id");
        }
        if (rid == null) {
            rid = "";
        }
        treeSetting.getFormtype();
        Map<String, Object> jsonHash = new HashMap<>();
        jsonHash.put("rid", rid);
        if (isNodeData) {
            jsonHash.put("info", "i need node info");
        } else {
            jsonHash.put("info", "");
        }
        jsonHash.put("query", "self.query");
        jsonHash.put("depth", depth);
        int formLabelId = treeSetting.getTreeformid();
        // treeformid is sent as t plus the number, so 12 becomes t12, while 0 sends an empty
        // string.
        jsonHash.put("treeformid", formLabelId != 0 ? "t" + formLabelId : "");
        jsonHash.put("nodeid", treeSetting.getNodeid());
        jsonHash.put("displayfield", treeSetting.getDisplayfield());
        jsonHash.put("filter", treeSetting.getTreefilterstr() != null ? String.valueOf(treeSetting.getTreefilterstr()) : "");
        jsonHash.put("formid", String.valueOf(treeSetting.getFormid()));
        String primeKey = "";
        // With parentPrimeKey ABC the prime key sent is ABC@P@0; without one it is empty.
        if (!TextUtils.isEmpty(parentPrimeKey)) {
            primeKey = parentPrimeKey + "@P@0";
        }
        // The request runs on the io scheduler and the reply is delivered on the main thread;
        // Form30TreeNodeCallback receives the node and the whole request map, including query,
        // which is not sent.
        ApiClient.getApi().getTreeList((String) jsonHash.get("filter"),
                        (String) jsonHash.get("nodeid"),
                        (String) jsonHash.get("depth"),
                        (String) jsonHash.get("formid"),
                        primeKey,
                        (String) jsonHash.get("rid"),
                        (String) jsonHash.get("treeformid"),
                        (String) jsonHash.get("displayfield"),
                        (String) jsonHash.get("info"), "")
                .retryWhen(new AutoReconnector(3, 3 * 1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Form30TreeNodeCallback(this, isNodeData, node, jsonHash));
    }

    /**
     * 将数据写入可见的表头字段并刷新界面
     */
    void applyFieldValues(JsonObject jsonObject) {
        // Copies values from jsonObject into paramMap for visible detail fields, storing each
        // under the configured spelling of the field id: key custname with field CustName sets
        // CustName. JSON null becomes an empty string, and keys with no matching field are
        // ignored.
        if (this.mainFormSetting == null) return;
        List<FunctionSettingBean.MasterSlaveBean> fieldBeanList = this.mainFormSetting.getMasterSlaveList();
        if (fieldBeanList == null) return;
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            if (entry == null) continue;
            String key = entry.getKey();
            if (TextUtils.isEmpty(key)) continue;
            JsonElement element = entry.getValue();
            String value = element != null && !element.isJsonNull() ? element.getAsString() : "";
            for (FunctionSettingBean.MasterSlaveBean fieldBean : fieldBeanList) {
                if (fieldBean == null || fieldBean.getHeadflag() != 0 || fieldBean.getVisible() == 0) continue;
                String fieldId = fieldBean.getFieldid();
                if (TextUtils.isEmpty(fieldId) || !key.equalsIgnoreCase(fieldId)) continue;
                if (paramMap != null) {
                    paramMap.put(fieldId, value);
                }
            }
        }
        refreshItemViews();
    }

    /**
     * 将已展开的节点展平为列表
     */
    private List<Map<String, Object>> flattenOpenedTree(Map<String, Object> row, boolean isLast) {
        // Depth-first walk of the opened part of the tree, returning nodes in display order: a
        // node is listed, then its own opened children. A closed row contributes nothing, and a
        // closed child is listed but not entered.
        List<Map<String, Object>> result = new ArrayList<>();
        if (((String) row.get("state")).equals("opened")) {
            List<Map<String, Object>> tree = (List<Map<String, Object>>) row.get("tree");
            String verticalLine = (String) row.get("verticalLine");
            // An empty verticalLine on the row becomes 1 when isLast is set and 0 otherwise; a
            // non-empty one is passed down unchanged to every child.
            if (verticalLine.equals("")) {
                if (isLast) {
                    verticalLine = "1";
                } else {
                    verticalLine = "0";
                }
            }
            for (int i = 0; i < tree.size(); i++) {
                Map<String, Object> child = tree.get(i);
                child.put("verticalLine", verticalLine);
                // Each child is marked last 1 or 0 by its place among its siblings. childIsLast is
                // false only for an opened child that has later siblings, and it is passed into
                // the recursive call.
                boolean childIsLast = true;
                if (i == tree.size() - 1) {
                    child.put("last", "1");
                } else {
                    child.put("last", "0");
                }
                result.add(child);
                String state = (String) child.get("state");
                if (state != null && state.equals("opened")) {
                    if (i != tree.size() - 1) {
                        childIsLast = false;
                    }
                    result.addAll(flattenOpenedTree(child, childIsLast));
                }
            }
        }
        return result;
    }

    /**
     * 为子节点设置索引与深度并挂到展开的节点上
     */
    private Map<String, Object> mergeTreeChildren(Map<String, Object> param) {
        // Stamps each child with its path and depth: with parent indexes 0|2 and depth 1, the
        // third child becomes indexes 0|2|2 and depth 2. depth must be a numeric string, and the
        // children replace whatever list openRow held under tree.
        Map<String, Object> openRow = (Map<String, Object>) param.get("openRow");
        List<Map<String, Object>> tree = (List<Map<String, Object>>) param.get("tree");
        List<Map<String, Object>> children = new ArrayList<>();
        for (int i = 0; i < tree.size(); i++) {
            Map<String, Object> child = tree.get(i);
            child.put("indexes", param.get("indexes") + "|" + i);
            child.put("depth", "" + (Integer.parseInt((String) param.get("depth")) + 1));
            children.add(child);
        }
        openRow.put("tree", children);
        return openRow;
    }

    /**
     * 按索引路径在树中查找节点
     */
    Map<String, Object> findRowByIndexes(Map<String, Object> row) {
        // Walks rootRow along the node's indexes path. With two or more parts the first stands for
        // the root and is dropped: 0|2|1 leads to rootRow.tree[2].tree[1]. A single part is kept,
        // so 0 leads to rootRow's first child.
        Map<String, Object> target = rootRow;
        String indexes = (String) row.get("indexes");
        String indexParts[] = indexes.split("\\|");
        List<String> indexList = new ArrayList<>();
        for (String part : indexParts) {
            indexList.add(part);
        }
        if (indexList.size() <= 0) {
            indexList.add(indexes);
        }
        if (indexList.size() >= 2) {
            indexList.remove(0);
        }
        for (String part : indexList) {
            int k = Integer.parseInt(part);
            target = (Map<String, Object>) ((List) target.get("tree")).get(k);
        }
        return target;
    }

    /**
     * True when the node found by its path already holds a non-empty child list; that node must
     * carry a tree list.
     */
    private boolean hasChildNodes(Map<String, Object> row) {
        return ((List) findRowByIndexes(row).get("tree")).size() > 0;
    }

    /**
     * 请求表单详情数据
     */
    void loadFormData(String entityCode,String keyword,boolean isReplace){
        // Shows a loading message before requesting the form setting; FormType30LoadCallback
        // receives isReplace, the form code and the keyword.
        showMessageNoDismiss("加载中...");
        ApiClient.getApi().getFormSetting(entityCode)
                .retryWhen(new AutoReconnector(3,3*1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType30LoadCallback(this, isReplace, entityCode, keyword));
    }

    /**
     * 将空值替换为空字符串
     */
    private List<Map<String, Object>> stringifyRowValues(List<Map<String, Object>> newArray) {
        // Changes the row maps in place; the returned list is a new list that holds the same map
        // objects.
        List<Map<String, Object>> objArray = new ArrayList<>();
        for (Map<String, Object> dic : newArray) {
            for (String key : dic.keySet()) {
                String temp = String.valueOf(dic.get(key));
                if (TextUtils.isEmpty(temp)) {
                    dic.put(key, "");
                }
            }
            objArray.add(dic);
        }
        return objArray;
    }

    /**
     * 请求表单信息
     *
     * @param formId    表单编码
     */
    void fetchFormInfo(String formId, List<String> fields, String colNs, String filterStr, boolean bMaster) {
        // The request parameters are also saved in preferences under getFormInfo before the call;
        // fields, filterStr and bMaster go to FormType30FormInfoCallback.
        final JsonObject param = new JsonObject();
        param.addProperty("formid", formId);
        param.addProperty("wintype","1@p@0");
        PreferenceHelper.getEditor(this).putString("getFormInfo",param.toString()).commit();
        ApiClient.getApi().getFormInfo(param)
                .retryWhen(new AutoReconnector(3,3*1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType30FormInfoCallback(this, bMaster, filterStr, fields));
    }

    /**
     * 加载表单数据
     */
    void loadTreeData(String info, String fkeys, String keyValues, String typeIds, String condition, String isMainForm) {
        // Builds the grid JSON for grid 3 with its tip expression, field styles and show values,
        // then posts a load for this form with window type 30@p@0.
        String tgJson = PanelJsonBuilder.buildTgDataJson(this, info, fkeys, keyValues, typeIds, condition, getTipsExpression(3), buildFieldStyles("", 3), buildShowValues("", 3), "", "");
        ApiClient.getApi().postGridData("load", formId, "30@p@0", "", "0", "", "3", "1", isMainForm, "", "0", tgJson)
                .retryWhen(new AutoReconnector(3,3*1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Form30TreeDataCallback(this));
    }

    private void loadTreeNode(Map<String, Object> paramMap, int treeViewIndex) {
        int section = 0;
        // index must hold an Integer when present. The node's nodevalue or id becomes rid, as in
        // requestTreeNode, but this request sends an empty filter.
        if (paramMap.get("index") != null) {
            section = (int) paramMap.get("index");
        }
        boolean isNodeData = paramMap.get("nodeData") != null;
        boolean isDelete = paramMap.get("delete") != null;
        Map<String, Object> node = (Map<String, Object>) paramMap.get("row");
        String rid = "";
        String depth = (String) node.get("depth");
        if (depth == null) depth = "0";
        if (isNodeData) {
            rid = (String) node.get("nodevalue");
        } else {
            rid = (String) node.get("id");
        }
        Map<String, Object> jsonHash = new HashMap<>();
        if (TextUtils.isEmpty(rid)) {
            rid = "";
        }
        treeSetting.getFormtype();
        if (isNodeData) {
            jsonHash.put("rid", rid);
            jsonHash.put("info", "i need node info");
            jsonHash.put("query", "self.query");
            jsonHash.put("depth", depth);
            int formLabelId = treeSetting.getTreeformid();
            String tempFormLabelId = formLabelId != 0 ? "t" + formLabelId : "";
            jsonHash.put("treeformid", tempFormLabelId);
            jsonHash.put("nodeid", treeSetting.getNodeid());
            jsonHash.put("displayfield", treeSetting.getDisplayfield());
            String treeFilterStr = treeSetting.getTreefilterstr() != null ? String.valueOf(treeSetting.getTreefilterstr()) : "";
            jsonHash.put("filter", treeFilterStr);
            int formId = treeSetting.getFormid();
            jsonHash.put("formid", String.valueOf(formId));
        } else {
            jsonHash.put("rid", rid);
            jsonHash.put("info", "");
            jsonHash.put("query", "self.query");
            jsonHash.put("depth", depth);
            int formLabelId = treeSetting.getTreeformid();
            String tempFormLabelId = formLabelId != 0 ? "t" + formLabelId : "";
            jsonHash.put("treeformid", tempFormLabelId);
            jsonHash.put("nodeid", treeSetting.getNodeid());
            jsonHash.put("displayfield", treeSetting.getDisplayfield());
            String treeFilterStr = treeSetting.getTreefilterstr() != null ? String.valueOf(treeSetting.getTreefilterstr()) : "";
            jsonHash.put("filter", treeFilterStr);
            int formId = treeSetting.getFormid();
            jsonHash.put("formid", String.valueOf(formId));
        }
        String primeKey = "";
        if (!TextUtils.isEmpty(parentPrimeKey)) {
            primeKey = parentPrimeKey + "@P@0";
        }
        // Form30TreeNodeLoadCallback is told whether param carried delete, along with the list
        // position treeViewIndex.
        ApiClient.getApi().getTreeNodes("",
                        (String) jsonHash.get("nodeid"),
                        (String) jsonHash.get("depth"),
                        (String) jsonHash.get("formid"),
                        primeKey,
                        (String) jsonHash.get("rid"),
                        (String) jsonHash.get("treeformid"),
                        (String) jsonHash.get("displayfield"),
                        (String) jsonHash.get("info"))
                .retryWhen(new AutoReconnector(3, 3 * 1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Form30TreeNodeLoadCallback(this,isNodeData,node,isDelete,treeViewIndex));
    }

    /**
     * 运行计算公式
     */
    private void runCalcExpression(final String fieldId, String tipEx) {
        // Only expressions containing ! are evaluated. @ variables are substituted first, then
        // every ! is removed, so !getdate() is sent as getdate().
        if (TextUtils.isEmpty(tipEx) || !tipEx.contains("!")) return;
        //解析表达式
        if (tipEx.contains("@")) {
            tipEx = replaceAtVars(tipEx);
        }
        // The form id comes from the launching intent. An empty parameter JSON stops before any
        // request; otherwise the JSON is encoded with StringUtils.encode, posted as dy, and the
        // reply goes to Form30CalcExpressionCallback for fieldId.
        String jsonStr = buildParamJson(formType+"",getIntent().getStringExtra("formId"),tipEx.replace("!",""),"");
        if(TextUtils.isEmpty(jsonStr)) return ;
        String encodeStr = StringUtils.encode(jsonStr);
        ApiClient.getApi().postRefer("dy",encodeStr)
                .retryWhen(new AutoReconnector(3,3*1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Form30CalcExpressionCallback(this,fieldId));
    }

    /**
     * 加载或关闭树节点(点击事件)
     *
     */
    void toggleTreeRow(int index){
        // index is a position in rowList. An opened node is closed by changing state on the tree
        // node found by its path; its children stay cached under tree, so reopening needs no
        // request. The node's state must not be null.
        Map<String, Object> node = rowList.get(index);
        String state = (String) node.get("state");
        if (!state.equals("closed")) {
            //合并关闭子节点
            Map<String, Object> row = findRowByIndexes(node);
            row.put("state", "closed");
            refreshTreeAdapter();
        }else {
            //加载子节点
            Map<String, Object> param = new HashMap<>();
            param.put("row", node);
            // A closed node with cached children is reopened locally; one with none is fetched
            // with requestTreeNode.
            boolean hasNode = hasChildNodes(node);
            if (hasNode) {
                //用本地的节点数据刷新树
                Map<String, Object> row = findRowByIndexes(node);
                row.put("state", "opened");
                refreshTreeAdapter();
            } else {
                //请求子节点数据（服务器）
                requestTreeNode(param);
            }
        }
    }

    /**
     * 本地标记删除
     *
     */
    void markRowDeleted(int index){
        // Marks the row at position index for deletion and saves at once. A row holding an
        // ArrayList of children also gets isDeletes 1. The display-only keys are removed from the
        // map, which is the same object as the tree node, and deletedRows is reset to hold just
        // this row.
        Map<String, Object> node = rowList.get(index);
        if(node.get("tree") != null && node.get("tree") instanceof ArrayList){
            node.put("isDeletes","1");
        }
        node.put("Deleted","1");
        node.remove("indexes");
        node.remove("verticalLine");
        node.remove("tree");
        node.remove("state");
        node.remove("last");
        deletedRows.clear();
        deletedRows.add(node);
        saveChanges(0);
    }

    /**
     * 树子项删除
     *
     */
    void saveChanges(int section){
        // Posts deletedRows as the Changes of an update on this form's panel. panelTable is
        // formId;formType, so form 1001 of type 30 gives 1001;30, and winType is 2@p@ plus
        // section, for example 2@p@0. formSetting must already be loaded, and
        // ActivityRefreshCallback handles the reply.
        Map<String, Object> postMap = PanelJsonBuilder.loadGtJsonMap(this);
        postMap.put("fields","");
        postMap.put("Changes",stringifyRowValues(deletedRows));
        postMap.put("primeKey",primeKey);
        postMap.put("panelAction","update");
        postMap.put("panelTable",formId+";"+formSetting.getFormType());
        postMap.put("gType",String.valueOf(2));
        if(!TextUtils.isEmpty(colNames)){
            postMap.put("colns",colNames);
        }
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("_gt_json",JsonUtils.gson.toJson(postMap));
        Map<String, Object> drawMap = new HashMap<>();
        drawMap.put("formID",formId);
        drawMap.put("winType","2@p@"+section);
        drawMap.put("cancelisSave","0");
        drawMap.put("m","save");
        ApiClient.getApi()
                .postGridCancelSave(String.valueOf(drawMap.get("m")),
                        String.valueOf(drawMap.get("formID")),
                        String.valueOf(drawMap.get("winType")),
                        "",
                        String.valueOf(drawMap.get("cancelisSave")),
                        "","",
                        String.valueOf(requestMap.get("_gt_json")))
                .retryWhen(new AutoReconnector(3,3*1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivityRefreshCallback(this));
    }

    /**
     * 展开树子节点并刷新树
     */
    void expandRowNode(int index) {
        //加载子节点
        Map<String, Object> row = rowList.get(index);
        // Requests node details for the row: nodeData makes loadTreeNode send the row's nodevalue,
        // and the position travels as both index and treeViewIndex.
        Map<String, Object> param = new HashMap<>();
        param.put("row",row);
        param.put("nodeData","1");
        param.put("index",index);
        loadTreeNode(param,index);
    }

    /**
     * 将子节点合并到树中并刷新
     */
    void insertTreeRows(List<Map<String,Object>> tree, Map<String,Object> openRow, String depth) {
        // Merges fetched children under openRow: mergeTreeChildren stamps their paths and depths
        // and the node is marked opened. A single-part path such as 0 makes it the new rootRow.
        // Otherwise the path is walked from rootRow and the node replaces its old copy: for 0|2|1
        // the parent becomes rootRow.tree[2] and its child 1 is replaced. depth must be numeric,
        // and the list is rebuilt afterwards.
        String indexes = (String)openRow.get("indexes");
        if(indexes == null) indexes = "0";
        Map<String,Object> temp = new HashMap<>();
        temp.put("openRow",openRow);
        temp.put("tree",tree);
        temp.put("depth",depth);
        temp.put("indexes",indexes);
        Map<String,Object> openNode = mergeTreeChildren(temp);
        openNode.put("state","opened");
        String idx = (String) openNode.get("indexes");
        String indexParts[] = idx.split("\\|");
        if(indexParts.length <= 0){
            indexParts[0] = idx;
        }
        if(indexParts.length == 1){
            rootRow = openNode;
        }else{
            Map<String,Object> parent = null;
            for(int i = 0;i < indexParts.length;i++){
                int k = Integer.parseInt(indexParts[i]);
                if(i < indexParts.length - 1) {
                    List<Map<String, Object>> children = new ArrayList<>();
                    if (parent != null) {
                        children = (List<Map<String, Object>>) parent.get("tree");
                    }
                    if (children.size() < k) break;
                    if(i == 0){
                        parent = rootRow;
                    }else{
                        parent = children.get(k);
                    }
                }else{
                    break;
                }
            }
            List<Map<String, Object>> siblings = (List<Map<String, Object>>) parent.get("tree");
            int lastIndex = Integer.parseInt(indexParts[indexParts.length - 1]);
            siblings.set(lastIndex,openNode);
            parent.put("tree",siblings);
        }
        refreshTreeAdapter();
    }

    /**
     * 检索单据
     */
    void queryDocument(String mBillExpress, int formId, String formType) {
        // The arguments are sent under other names: the first string as formid, the int as
        // formtype and the last string as doccode. FormType30LinksCallback handles the reply.
        JsonObject p = new JsonObject();
        p.addProperty("formid", mBillExpress);
        p.addProperty("formtype", formId);
        p.addProperty("doccode", formType);
        ApiClient.getApi().getFunLinks(p)
                .retryWhen(new AutoReconnector(3, 3 * 1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType30LinksCallback(this));
    }

    /**
     * 执行扩展功能事件
     *
     * @param funLinksBean
     */
    void openLink(FunLinksBean funLinksBean) {
        // The 计算器 link only shows the calculator dialog when one exists and is not already
        // showing.
        if (funLinksBean == null) return;
        try {
            String linkdescribe = funLinksBean.getLinkdescribe();
            if (TextUtils.isEmpty(linkdescribe)) return;
            if (linkdescribe.equals("计算器")) {
                if(this.calcDialog == null) return ;
                if(calcDialog.isVisible()) return ;
                calcDialog.show(getSupportFragmentManager(),"");
                return;
            }
            String formid = funLinksBean.getLinkformid();
            int linkformtype = funLinksBean.getLinkformtype();
            if (!TextUtils.isEmpty(formid)) {
                Map<String, String> params = new HashMap<>();
                JsonArray jsonArray = new JsonArray();
                // Links are filled from the first row of rowList, which is the first row of the
                // displayed tree, not a selected one; with no rows an empty array is passed.
                if (rowList != null && rowList.size() > 0) {
                    String tempStr = JsonUtils.gson.toJson(rowList);
                    JsonArray dataArray = JsonUtils.parse(tempStr).getAsJsonArray();
                    if (dataArray != null && dataArray.size() > 0) {
                        JsonElement dataElement = dataArray.get(0);
                        if (dataElement != null) {
                            jsonArray.add(dataElement);
                        }
                    }
                }
                params = buildLinkFieldMap(jsonArray, funLinksBean);
                // A 新建 link with no field map opens the target in add mode. Any exception is
                // printed and the link does nothing further.
                if (linkdescribe.contains("新建") && params == null) {
                    params = new HashMap<>();
                    params.put("action", "add");
                }
                openForm(formid, linkformtype, "", params, false, false);
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

}
