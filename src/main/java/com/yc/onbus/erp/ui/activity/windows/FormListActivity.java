/*
 * Shows a paged, pull-to-refresh list of records for the form id given in the Intent, with a
 * side-drawer search, a tab group for form types 3 and 30, single- and multi-select row actions,
 * and links that open other forms or reports. initView reads the Intent extras, builds
 * FormListAdapter over the shared dataArray and starts loadFormSetting. The callback and listener
 * classes (FormSettingCallback, FormListFormInfoCallback, FormListPageCallback and others) are
 * each built with this activity, so they work through its package-visible fields such as
 * dataArray, pageNo, authorityList and refreshLayout. initView uses views that loadData looks up,
 * so loadData must run first.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.PreferenceHelper;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.activity.DocActivity;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.search.SearchActivity;
import com.yc.onbus.erp.ui.adapter.FormListAdapter;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.adapter.SearchDetailAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormListActivity extends BaseActivity {
    /**
     * Passed to FormTypeDetailActivity as the "FieldsName" extra when a new record is created. It
     * starts as an empty string rather than null.
     */
    String fieldsName = "";
    /**
     * Read from the "formId" extra in initView and sent with the setting, info, print-link and
     * new-record requests. loadListPage and saveRecord read the extra again instead of using this
     * field.
     */
    String formId;
    /**
     * Turned on when a non-empty search key arrives, either from the launching Intent or from
     * SearchActivity. initView turns it off again.
     */
    boolean searchMode;
    String searchKey;
    String menuName;
    private LinearLayout serialButton;
    private LinearLayout newFormLayout;
    private LinearLayout drawerButton;
    private LinearLayout selectLayout;
    LinearLayout selectActionBar;//底部操作栏，选择模式下
    LinearLayout actionBar;//底部操作栏，默认模式
    private LinearLayout openLayout;
    private TextView addText;
    private TextView emptyView;
    private LinearLayout selectAllLayout;
    private LinearLayout cancelSelectLayout;
    private LinearLayout viewSelectedLayout;
    private LinearLayout popupSelectAll;
    private LinearLayout popupDelete;
    private LinearLayout popupClick;

    LinearLayout headerLayout;
    private LinearLayout toggleLayout;
    private TextView toggleText;

    private HorizontalScrollView statScroll;
    private HorizontalScrollView filterScroll;
    private DrawerLayout drawerLayout;
    TextView titleView;
    private RecyclerView listView3;
    SmartRefreshLayout refreshLayout;

    private RadioGroup tabGroup;
    private RadioButton defaultRadio;

    /**
     * Forwarded as the "primeKey" extra when a new record is opened.
     */
    String primeKey;
    /**
     * Comes from the "isSelect" extra. When true, initView shows selectLayout and switches the
     * adapter to multi-select.
     */
    boolean isSelectMode;
    /** Multi-select mode (manage): rows are toggled instead of opened. */
    boolean multiSelectMode;
    /** True until the first form setting has been applied (authorities, popup, links). */
    boolean firstLoad = true;
    /** Sort column and direction of the list, from forminfo.do or the form setting. */
    String sortCols = "";
    String sortTypes = "";

    String extraValue;

    private RecyclerView searchRecycler;
    private SearchDetailAdapter searchAdapter;
    /**
     * Row index used by printSelected when multiSelectMode is off.
     */
    int selectedPosition;
    FormListAdapter listAdapter;
    /**
     * Created only in initTipPopup. printSelected dismisses it when links are present, so
     * initTipPopup must have run before that point.
     */
    PopupWindow filterPopup;

    /**
     * Rows of the current list. initView gives this same instance to FormListAdapter, and the
     * indexes in selectedIndexes and selectedPosition refer to its positions.
     */
    JsonArray dataArray;

    private boolean showFieldsLayout;
    /**
     * Natural size of the popup content, measured once in initTipPopup.
     */
    int popupWidth, popupHeight;

    private int mainFormType;
    String selectFieldId;
    /**
     * Both flags come from Intent extras, and only in select mode. Otherwise initView leaves them
     * false.
     */
    boolean getOnlyOne;
    boolean returnOneRecord;

    /**
     * Set to 1 for form types 3 and 30. buildQueryParams writes it as the second segment when tree
     * item info is present.
     */
    int tabIndex;
    /**
     * Set in initView for types 3 and 30. It is cleared when the new-record screen returns result
     * 62.
     */
    boolean pendingRefresh;

    /**
     * Tells switchTab which strip is showing. loadData starts it as true.
     */
    boolean showStats;
    /**
     * Passed to the serial dialog and to the new-record screen. refreshAuthority and initTipPopup
     * test it with containsOption to show or hide icons.
     */
    ArrayList<Integer> authorityList;
    private boolean hasSumFields;
    String docCode;
    /**
     * Forwarded as the "where" extra to the new-record screen, for form types 3 and 30 only.
     */
    String whereClause;

    /**
     * Page number that loadListPage sends as a string. A new search from SearchActivity resets it
     * to 0.
     */
    int pageNo = 0;
    /**
     * Each listener holds this activity so it can reach the refresh state and paging fields.
     */
    private OnRefreshListener refreshListener = new FormListRefreshListener(this);
    private OnLoadMoreListener loadMoreListener = new FormListLoadMoreListener(this);
    ItemClickListener itemClickListener = new SerialDialogItemListener(this);


    @Override
    protected void fillFormData(JsonObject formData) {

    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectData, boolean editMode) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_form_list3;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 61 && resultCode == 62) {
                pendingRefresh = false;
                refreshLayout.autoRefresh();
            }
            if (requestCode == 1 && resultCode == 2) {//搜索返回
                searchKey = data.getStringExtra("searchKey");
                if (!TextUtils.isEmpty(searchKey)) {
                    searchMode = true;
                    pageNo = 0;
                    // Empties dataArray in place, so the instance handed to FormListAdapter in
                    // initView stays the one that is filled again.
                    while (dataArray.size() > 0) {
                        dataArray.remove(0);
                    }
                    loadFormSetting(searchKey, false);
                } else {
                    refreshLayout.autoRefresh();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.serial_setting://序列设置
                try {
                    // Both heights are zero until layout has measured the views, so the value is
                    // used only after a real measure. For example, a root of 1800 and an action
                    // bar of 120 give 1920. It goes to funcDialog if that dialog exists; otherwise
                    // it is kept in levelIndex for later.
                    int rootHeight = rootLayout.getMeasuredHeight();
                    int actionBarHeight = actionBar.getMeasuredHeight();
                    if (rootHeight != 0 && actionBarHeight != 0) {
                        int levelIndex = rootHeight + actionBarHeight;
                        if (funcDialog != null) {
                            funcDialog.setButtonHeight(levelIndex);
                        } else {
                            this.levelIndex = levelIndex;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                showSerialDialog(authorityList, false, true, false, false, itemClickListener, 0);
                break;
            case R.id.back_button:
                // paramMap is cleared before leaving so its filter values do not carry over.
                paramMap.clear();
                finish();
                break;
            case R.id.add_layout://新建
                Intent addIntent = new Intent(this, FormTypeDetailActivity.class);
                addIntent.putExtra("menuName", menuName);
                // The form setting goes through the static PermissionUtil.functionSetting rather
                // than through the Intent.
                PermissionUtil.functionSetting = functionSetting;
                // formType is taken from the Intent extra again here, not from the field, with 0
                // as the default.
                addIntent.putExtra("formType", getIntent().getIntExtra("formType", 0));
                addIntent.putExtra("primeKey", primeKey);
                addIntent.putExtra("FieldsName", fieldsName);
                addIntent.putExtra("formId", formId);
                addIntent.putExtra("isChange", false);
                addIntent.putExtra("treeItemInfo", getIntent().getStringExtra("treeItemInfo"));
                if (formType == 3 || formType == 30) {
                    addIntent.putExtra("where", whereClause);
                }
                addIntent.putIntegerArrayListExtra("authorityList", authorityList);
                // Request code 61 is the one onActivityResult checks for a refresh after saving.
                startActivityForResult(addIntent, 61);
                break;
            case R.id.drawer_button://侧边栏
                // The drawer is opened with gravity value 5, and the same value is used to check
                // and close it below.
                drawerLayout.openDrawer(5);
                break;
            case R.id.drawer_close_button://关闭侧边栏
                if (drawerLayout.isDrawerOpen(5)) {
                    drawerLayout.closeDrawers();
                }
                break;
            case R.id.layout_submit_search://搜索
                // The list is always emptied. The reload starts only when the drawer is open, so
                // tapping this with the drawer closed leaves an empty list and no reload.
                while (dataArray.size() > 0) {
                    dataArray.remove(0);
                }
                if (drawerLayout.isDrawerOpen(5)) {
                    drawerLayout.closeDrawers();
                    loadFormInfo(formId, getSortParams(functionSetting), buildSearchFilter(), formType, false);
                }
                break;
            case R.id.search_button://跳转搜索页面
                Intent searchIntent = new Intent(this, SearchActivity.class);
                searchIntent.putExtra("formId", formId);
                searchIntent.putExtra("formType", formType);
                PermissionUtil.functionSetting = functionSetting;
                startActivityForResult(searchIntent, 1);
                break;
            case R.id.layout_toggle:
                // Passes the current strip state so switchTab shows the other strip.
                switchTab(showStats);
                break;
            case R.id.manage_button://管理
                // Only leaves multi-select; when multiSelectMode is already false this button does nothing.
                boolean wasMultiSelect = this.multiSelectMode;
                if (wasMultiSelect) {
                    this.multiSelectMode = !wasMultiSelect;
                    if (listAdapter != null) {
                        listAdapter.setMultiSelect(this.multiSelectMode);
                    }
                    if (selectedIndexes != null) {
                        selectedIndexes.clear();
                    }
                    actionBar.setVisibility(View.VISIBLE);
                    selectActionBar.setVisibility(View.GONE);
                }
                break;
            case R.id.all_select_button://全选、取消全选
                if (selectedIndexes != null) {
                    // Acts as a toggle. If the count of selected indexes equals the row count and
                    // is not zero, everything is cleared. Otherwise the selection is rebuilt as
                    // 0..n-1. For example, with 5 rows, 5 selected becomes none, and 3 selected
                    // becomes all 5.
                    if (dataArray != null && selectedIndexes.size() == dataArray.size() && selectedIndexes.size() > 0) {
                        selectedIndexes.clear();
                        if (listAdapter != null) {
                            listAdapter.setSelectedIndexes(selectedIndexes,-1);
                        }
                        break;
                    } else {
                        selectedIndexes.clear();
                    }
                } else {
                    selectedIndexes = new ArrayList<>();
                }
                if (dataArray != null) {
                    for (int i = 0; i < dataArray.size(); i++) {
                        selectedIndexes.add(i);
                    }
                    if (listAdapter != null) {
                        listAdapter.setSelectedIndexes(selectedIndexes,-1);
                    }
                }
                break;
            case R.id.view_results://查看选中的选中项,保留已选中的信息
                // Does nothing outside multi-select mode.
                if (this.multiSelectMode) {
                    if (selectedIndexes != null && selectedIndexes.size() > 0) {//多选模式下的查看功能
                        printSelected();
                    } else {
                        ToastUtils.show("请先选择查看项！");
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In multi-select mode, Back leaves that mode and returns true, so the activity stays
        // open. Otherwise paramMap is emptied and the key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean wasMultiSelect = this.multiSelectMode;
            if (wasMultiSelect) {
                this.multiSelectMode = !wasMultiSelect;
                if (listAdapter != null) {
                    listAdapter.setMultiSelect(this.multiSelectMode);
                }
                if (selectedIndexes != null) {
                    selectedIndexes.clear();
                }
                actionBar.setVisibility(View.VISIBLE);
                selectActionBar.setVisibility(View.GONE);
                return true;
            } else {//需要清空map
                if (paramMap != null) {
                    paramMap.clear();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //没有数据时显示空视图
    final void adjustDialogWidth() {
        // A null dataArray is treated the same as an empty one.
        if (dataArray == null || dataArray.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    final void initStatusBar() {
        // Seeds the shared paramMap with default query values before the statistics fields are
        // gathered.
        paramMap.put("keyValue", "all");
        paramMap.put("accurate", "0");
        paramMap.put("keyword", "");
        List<FunctionSettingBean.MasterSlaveBean> tmpList = new ArrayList<>();
        // Keeps master-slave fields whose statisflag is 1 and whose datalink is non-zero. They are
        // appended to fieldList, so calling this twice adds them twice. functionSetting must
        // already be loaded.
        for (int i = 0; i < functionSetting.getMasterSlaveList().size(); i++) {
            FunctionSettingBean.MasterSlaveBean fieldBean = functionSetting.getMasterSlaveList().get(i);
            int statisflag = fieldBean.getStatisflag();
            if (String.valueOf(statisflag).length() > 0 && fieldBean.getDatalink() != 0) {
                if (statisflag == 1) {
                    tmpList.add(fieldBean);
                }
            }
        }
        fieldList.addAll(tmpList);
    }

    final void loadPrintLinks() {
        // Asks the "printlink" report endpoint for this form. The reply is delivered on the main
        // thread to FormListDataCallback.
        ApiClient.getApi().printReport("printlink", formId, formType + "", "", "").
                retryWhen(new AutoReconnector(3, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new FormListDataCallback(this));
    }

    //刷新参数
    final String buildQueryParams() {
        // Builds a semicolon-separated parameter string. For tree info {nodeid:"DeptId",
        // nodevalue:"A01"} with no treecon, tabIndex 0, tree form id 100, formType 2, an empty
        // tree filter and no matching init value, the result is "deptid;0;A01;;100;2;1=1;deptid".
        // Segments are skipped when their source is missing, so the number of fields varies.
        StringBuilder getSingleParam = new StringBuilder();
        List<FunctionSettingBean.MasterSlaveBean> fields = functionSetting.getMasterSlaveList();
        List<FunctionSettingBean.TreeBean> list = functionSetting.getTreeList();
        FunctionSettingBean.TreeBean treeData = null;
        if (list != null && list.size() > 0) {
            treeData = list.get(0);
        }
        JsonObject treeItemInfo = JsonUtils.parse(getIntent().getStringExtra("treeItemInfo")).getAsJsonObject();
        String targetField = "";
        // The nodeid, tabIndex, nodevalue and treecon segments are written only when tree item
        // info exists. The lowered nodeid also becomes targetField for the final segment.
        if (treeItemInfo != null) {
            JsonElement nodeElement = treeItemInfo.get("nodeid");
            if (nodeElement != null) {
                targetField = nodeElement.getAsString();
                if (!TextUtils.isEmpty(targetField)) {
                    targetField = targetField.toLowerCase();
                    getSingleParam.append(targetField);
                    getSingleParam.append(";");
                }
            }
            getSingleParam.append(tabIndex + "");
            getSingleParam.append(";");
            JsonElement nodeValue = treeItemInfo.get("nodevalue");
            if (nodeValue != null) {
                String nodeString = nodeValue.getAsString();
                if (!TextUtils.isEmpty(nodeString)) {
                    getSingleParam.append(nodeString);
                    getSingleParam.append(";");
                }
            }
            JsonElement treeCon = treeItemInfo.get("treecon");
            // A missing treecon still writes an empty segment. A present but empty treecon writes
            // nothing, which shifts the later fields.
            if (treeCon != null) {
                String treeConString = treeCon.getAsString();
                if (!TextUtils.isEmpty(treeConString)) {
                    getSingleParam.append(treeConString);
                    getSingleParam.append(";");
                }
            } else {
                getSingleParam.append(";");
            }
        }
        if (treeData != null) {
            getSingleParam.append(treeData.getTreeformid() + "");
            getSingleParam.append(";");
        }
        // Types 2 and 20 are written as they are, 30 is written as "20", and every other type is
        // written as "2".
        if (formType == 2 || formType == 20) {
            getSingleParam.append(formType + "");
        } else if (formType == 30) {
            getSingleParam.append("20");
        } else {
            getSingleParam.append("2");
        }
        getSingleParam.append(";");
        // For type 30 the filter is built from the "otherInfo" map as key='value' pairs joined by
        // commas. For example, {a:"1", b:null} becomes a='1',b=''. Entries with empty keys are
        // skipped, an empty result falls back to 1=1, and the order follows the map's iteration.
        if (formType == 30) {
            //用上级传入的参数构造过滤表达式
            Serializable tmpObj = getIntent().getSerializableExtra("otherInfo");
            String grids = "";
            if (tmpObj != null && tmpObj instanceof Map) {
                Map<String, String> itemInfo = (Map<String, String>) tmpObj;
                Set<Map.Entry<String, String>> entrySet = itemInfo.entrySet();
                for (Map.Entry<String, String> item : entrySet) {
                    String value = "";
                    if (item == null) {
                        continue;
                    }
                    String key = item.getKey();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    value = item.getValue();
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    if (!TextUtils.isEmpty(grids)) {
                        grids = grids + ",";
                    }
                    grids = grids + key + "='" + value + "'";
                }
            }
            if (!TextUtils.isEmpty(grids)) {
                getSingleParam.append(grids);
                getSingleParam.append(";");
            } else {
                getSingleParam.append("1=1");
                getSingleParam.append(";");
            }
        } else {
            // The tree filter string is used only when it contains "&"; otherwise it becomes 1=1.
            // When there is no tree data, no filter segment is written at all.
            if (treeData != null) {
                String treeFormStr = (String) treeData.getTreefilterstr();
                if (!TextUtils.isEmpty(treeFormStr) && treeFormStr.contains("&")) {
                    getSingleParam.append(treeFormStr);
                    getSingleParam.append(";");
                } else {
                    getSingleParam.append("1=1");
                    getSingleParam.append(";");
                }
            }
        }
        String targetInitValue = "";
        // The first loop keeps fields that have a non-empty init value. The second loop picks the
        // field whose id matches targetField without regard to case and whose lowered init value
        // contains "@". That value goes through replaceAtVars, and the last match wins.
        if (fields != null) {
            List<FunctionSettingBean.MasterSlaveBean> tmpList = new ArrayList<>();
            for (int index = 0; index < fields.size(); index++) {
                FunctionSettingBean.MasterSlaveBean item = fields.get(index);
                if (item == null) {
                    continue;
                }
                String initValueString = "";
                if (item.getInitvalue() != null) {
                    initValueString = item.getInitvalue().toString();
                }
                if (TextUtils.isEmpty(initValueString)) {
                    continue;
                }
                tmpList.add(item);
            }
            for (int index = 0; index < tmpList.size(); index++) {
                FunctionSettingBean.MasterSlaveBean item = tmpList.get(index);
                String fieldStr = item.getFieldid();
                if (TextUtils.isEmpty(targetField) || TextUtils.isEmpty(fieldStr) || !targetField.equals(fieldStr.toLowerCase())) {
                    continue;
                }
                String initValueString = "";
                if (item.getInitvalue() != null) {
                    initValueString = item.getInitvalue().toString();
                }
                if (TextUtils.isEmpty(initValueString)) {
                    continue;
                }
                initValueString = initValueString.toLowerCase();
                if (TextUtils.isEmpty(initValueString) || !initValueString.contains("@")) {
                    continue;
                }
                initValueString = replaceAtVars(initValueString);
                targetInitValue = initValueString;
            }
        }
        // Without a resolved init value, the last segment repeats the lowered nodeid, or is empty
        // if there was none.
        getSingleParam.append(TextUtils.isEmpty(targetInitValue) ? targetField : targetInitValue);
        return getSingleParam.toString();
    }

    final void refreshAuthority() {
        //根据权限显示图标
        showFieldsLayout = containsOption(authorityList, AppConfig.FLAG_BIT_3);
        if (containsOption(authorityList, AppConfig.FLAG_BIT_6)) {
            newFormLayout.setVisibility(View.VISIBLE);
        } else {
            newFormLayout.setVisibility(View.GONE);
        }
    }

    final void checkSumFields() {
        // Reset first, so a setting with no sum fields clears any earlier result.
        hasSumFields = false;
        if (functionSetting != null) {//检测是否有统计字段
            List<FunctionSettingBean.MasterSlaveBean> fields = functionSetting.getMasterSlaveList();
            if (fields != null) {
                for (FunctionSettingBean.MasterSlaveBean item : fields) {
                    if (item == null) {
                        continue;
                    }
                    // Only a field that is both shown on the grid and marked as a sum field
                    // counts.
                    if (item.getShowongrid() == 1 &&
                            item.getSumfield() == 1) {
                        hasSumFields = true;
                        break;
                    }
                }
            }
        }
        //统计区域隐藏控制
        if (!hasSumFields) {
            statScroll.setVisibility(View.GONE);
            filterScroll.setVisibility(View.VISIBLE);
            toggleLayout.setVisibility(View.GONE);
        }
    }

    //把选中的数据交给更多菜单并显示
    final void printSelected() {
        JsonArray array = new JsonArray();
        // Multi-select takes the rows at the selected indexes; otherwise only the row at
        // selectedPosition is taken. Indexes past the end of dataArray are skipped.
        if (multiSelectMode) {
            if (selectedIndexes != null) {
                for (Integer item : selectedIndexes) {
                    if (dataArray.size() > item) {
                        JsonElement element = dataArray.get(item);
                        if (element != null) {
                            array.add(element);
                        }
                    }
                }
            }
        } else {
            if (dataArray != null) {
                if (dataArray.size() > selectedPosition) {
                    JsonElement element = dataArray.get(selectedPosition);
                    if (element != null) {
                        array.add(element);
                    }
                }
            }
        }
        // When scope-2 links exist, the collected rows go to setupListView, the link list is shown
        // if it is not already visible, and the popup is dismissed. With no such links, only a
        // toast is shown.
        if (filterLinksByScope(2) != null && filterLinksByScope(2).size() != 0) {
            setupListView(array);
            if (listView != null && !listView.isVisible()) {
                listView.show(getSupportFragmentManager(), "");
            }
            filterPopup.dismiss();
            return;
        }
        ToastUtils.show("没有更多菜单");
    }

    @Override
    public void loadData() {
        ((ImageView) findViewById(R.id.back_button)).setOnClickListener(this);//返回
        drawerButton = findViewById(R.id.drawer_button);
        drawerButton.setOnClickListener(this);//侧边栏
        findViewById(R.id.search_button).setOnClickListener(this);//跳转搜索页面
        serialButton = findViewById(R.id.serial_setting);
        serialButton.setOnClickListener(this);//序列设置
        newFormLayout = findViewById(R.id.add_layout);
        newFormLayout.setOnClickListener(this);
        findViewById(R.id.drawer_close_button).setOnClickListener(this);//关闭侧边栏
        findViewById(R.id.layout_submit_search).setOnClickListener(this);//侧边栏搜索
        selectLayout = findViewById(R.id.layout_select_cancel);
        selectLayout.setOnClickListener(new FormListSelectClickListener(this));

        addText = findViewById(R.id.add_text);
        emptyView = findViewById(R.id.tv_no_data);
        headerLayout = findViewById(R.id.header_layout);

        toggleLayout = findViewById(R.id.layout_toggle);
        toggleLayout.setOnClickListener(this);
        toggleText = findViewById(R.id.text_toggle);
        showStats = true;
        statScroll = findViewById(R.id.card_layout_stat);
        statScroll.setVisibility(View.GONE);
        filterScroll = findViewById(R.id.card_layout_filter);
        filterScroll.setVisibility(View.VISIBLE);
        drawerLayout = findViewById(R.id.drawer_layout);
        titleView = findViewById(R.id.form_title);
        searchRecycler = findViewById(R.id.search_recycler);
        refreshLayout = findViewById(R.id.refresh_layout_form_list);
        listView3 = findViewById(R.id.form_list_view3);

        tabGroup = findViewById(R.id.rg_tab_form);
        //默认选中
        defaultRadio = findViewById(R.id.rb_tab_form);
        tabGroup.setOnCheckedChangeListener(new FilterCheckedListener(this));

        rootLayout = findViewById(R.id.root_layout);//用来测量高度
        actionBar = findViewById(R.id.bottom_action);
        selectActionBar = findViewById(R.id.select_action_bar);
        selectAllLayout = findViewById(R.id.all_select_button);
        cancelSelectLayout = findViewById(R.id.manage_button);
        viewSelectedLayout = findViewById(R.id.view_results);

        selectAllLayout.setOnClickListener(this);
        cancelSelectLayout.setOnClickListener(this);
        viewSelectedLayout.setOnClickListener(this);

    }

    public void initTipPopup() {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_screen_popup2, null);
        // WRAP_CONTENT sizing plus focusable and outside-touchable, with a background drawable
        // set, lets touches outside the window and the Back key dismiss it.
        filterPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow的View
        filterPopup.setContentView(contentView);
        filterPopup.setFocusable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        filterPopup.update();
        openLayout = contentView.findViewById(R.id.popup_open);
        openLayout.setOnClickListener(new FormListOpenListener(this));
        // Uses showFieldsLayout as it stands now; a later change from refreshAuthority does not
        // update this popup.
        if (showFieldsLayout) {
            openLayout.setVisibility(View.VISIBLE);
        } else {
            openLayout.setVisibility(View.GONE);
        }
        popupSelectAll = contentView.findViewById(R.id.popup_select_all);
        popupSelectAll.setOnClickListener(new FormListSelectAllListener(this));

        popupDelete = contentView.findViewById(R.id.popup_delete);
        popupDelete.setOnClickListener(new FormListDeleteClickListener(this));
        // The delete row appears only when authorityList allows it.
        if (containsOption(authorityList, AppConfig.FLAG_BIT_4)) {
            popupDelete.setVisibility(View.VISIBLE);
        } else {
            popupDelete.setVisibility(View.GONE);
        }
        popupClick = contentView.findViewById(R.id.popup_click);
        popupClick.setOnClickListener(new FormListClickListener(this));

        // Measuring with UNSPECIFIED specs before the popup is shown gives the content's natural
        // size, because a WRAP_CONTENT window has no size of its own yet.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        popupHeight = contentView.getMeasuredHeight();
        popupWidth = contentView.getMeasuredWidth();
    }

    @Override
    public void initView() {
        // Resets the mode flags and selection lists before reading the Intent, so stale state is
        // not kept.
        showFieldsLayout = false;
        searchMode = false;
        returnOneRecord = false;
        getOnlyOne = false;
        multiSelectMode = false;
        selectedIndexes = new ArrayList<>();
        funLinkList = new ArrayList<>();
        formType = getIntent().getIntExtra("formType", 0);
        isSelectMode = getIntent().getBooleanExtra("isSelect", false);
        if (isSelectMode) {
            selectLayout.setVisibility(View.VISIBLE);//返回
            returnOneRecord = getIntent().getBooleanExtra("returnOneRecord", false);
            getOnlyOne = getIntent().getBooleanExtra("getOnlyOne", false);
        } else {
            selectLayout.setVisibility(View.GONE);
        }
        selectFieldId = getIntent().getStringExtra("selectFieldId");
        mainFormType = getIntent().getIntExtra("mainFormType", 0);
        // Types 3 and 30 use the tab group with tab 1 preselected and no drawer. All other types
        // hide the tabs and show the drawer button.
        if (formType != 3 && formType != 30) {
            tabGroup.setVisibility(View.GONE);
            drawerButton.setVisibility(View.VISIBLE);
            addText.setText("新建单据");
        } else {
            tabIndex = 1;
            pendingRefresh = true;
            defaultRadio.setChecked(true);
            tabGroup.setVisibility(View.VISIBLE);
            drawerButton.setVisibility(View.GONE);
            addText.setText("新增行");
        }
        formId = getIntent().getStringExtra("formId");

        dataArray = new JsonArray();
        // dataArray is created before the adapter so both share one instance. Later clears empty
        // it in place and never replace it.
        listAdapter = new FormListAdapter(FormListActivity.this, dataArray);
        // Select mode turns on multi-select in the adapter only; multiSelectMode stays false, so the manage,
        // back and link logic still treat the list as single-select.
        if (isSelectMode) {
            listAdapter.setMultiSelect(true);
        }
        listAdapter.setListClick(new FormListRowClickListener(this));
        listAdapter.setListLongClick(new FormListRowLongClickListener(this));
        listView3.setLayoutManager(new LinearLayoutManager(FormListActivity.this));
        listView3.setAdapter(listAdapter);
        listView3.setNestedScrollingEnabled(false);//禁用滚动
        listView3.setFocusable(false);


        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);

        // A search key passed in the launch Intent starts the activity already in search mode.
        // Either way, loading begins with the form setting.
        searchKey = getIntent().getStringExtra("searchKey");
        if (!TextUtils.isEmpty(searchKey)) {
            searchMode = true;
            loadFormSetting(searchKey, false);
        } else {
            loadFormSetting("", false);
        }
    }

    JsonObject markDeleted(int position) {
        // Changes the row object stored in dataArray, so the list sees the flag too. It throws if
        // position is out of range or the row is not a JSON object.
        JsonObject item = dataArray.get(position).getAsJsonObject();
        item.addProperty("Deleted", 1);
        return item;
    }

    //切换统计栏与筛选栏
    private void switchTab(boolean statsShown) {
        // Does nothing without sum fields. Otherwise it shows the strip opposite to statsShown and
        // records the new state in showStats.
        if (hasSumFields) {
            if (statsShown) {
                filterScroll.setVisibility(View.VISIBLE);
                statScroll.setVisibility(View.GONE);
                toggleText.setText("筛选树");
                showStats = false;
            } else {
                filterScroll.setVisibility(View.GONE);
                statScroll.setVisibility(View.VISIBLE);
                toggleText.setText("统计数据");
                showStats = true;
            }
        }
    }

    void setupSearchList(List<FunctionSettingBean.FieldBean> searchItems) {
        // A new adapter is built on every call, using the given search items and the current
        // fieldList.
        searchAdapter = new SearchDetailAdapter(this, searchItems, fieldList);
        searchRecycler.setLayoutManager(new LinearLayoutManager(this));
        searchRecycler.setAdapter(searchAdapter);
        searchRecycler.setHasFixedSize(true);
        searchRecycler.setFocusable(false);
    }

    void loadFormSetting(String searchContent, boolean flag) {
        // The loading message is shown before the request. FormSettingCallback receives the search
        // text and flag along with the setting.
        showMessageNoDismiss("加载中...");
        ApiClient.getApi().getFormSetting(formId)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormSettingCallback(this, searchContent, flag));
    }

    void handleLink(FunLinksBean link) {
        // Calculator links only show calcDialog if it exists and is not already showing. Report
        // links show their warning first when one is set, or otherwise go straight to openReport.
        // Other links open the linked form. Exceptions are caught and printed.
        if (link == null) {
            return;
        }
        try {
            String linkName = link.getLinkdescribe();
            if (TextUtils.isEmpty(linkName)) {
                return;
            }
            if (linkName.equals("计算器")) {
                if (calcDialog == null) {
                    return;
                }
                if (calcDialog.isVisible()) {
                    return;
                }
                calcDialog.show(getSupportFragmentManager(), "");
                return;
            }
            if (link.isReport()) {//预览
                if (!TextUtils.isEmpty(link.getWarnmessage())) {
                    showMessage(link.getWarnmessage(), false, new FormListDialogCallback(this, link), true);
                } else {
                    openReport(link);
                }
            } else {
                // These locals hide the formId and formType fields; the rest of this branch uses
                // the link's target.
                String formId = link.getLinkformid();
                int formType = link.getLinkformtype();
                if (!TextUtils.isEmpty(formId)) {
                    Map<String, String> fieldData1 = new HashMap<>();
                    JsonArray array = new JsonArray();
                    // Selected rows are collected only in multi-select mode. In single-select mode
                    // the array is still empty here, so the first row of the list is passed, not
                    // the row at selectedPosition.
                    if (multiSelectMode) {//可以选择多个输入参数
                        if (selectedIndexes != null) {
                            for (Integer item : selectedIndexes) {
                                if (dataArray.size() > item) {
                                    JsonElement element = dataArray.get(item);
                                    if (element != null) {
                                        array.add(element);
                                    }
                                }
                            }
                        }
                    }
                    if (array.size() == 0) {//没有选择任何数据,则尝试传入第一条有效数据
                        if (dataArray != null && dataArray.size() > 0) {
                            JsonElement firstElement = dataArray.get(0);
                            if (firstElement != null) {
                                array.add(firstElement);
                            }
                        }
                    }
                    fieldData1 = buildLinkFieldMap(array, link);
                    //如果是新建，参数传入没有值，add
                    if (linkName.contains("新建") && fieldData1 == null) {
                        fieldData1 = new HashMap<>();
                        fieldData1.put("action", "add");
                    }

                    String warnText = link.getWarnmessage();
                    // Placeholders in the warning are filled from the first passed row. The form
                    // opens only after the user confirms through ReloadConfirmCallback.
                    if (!TextUtils.isEmpty(warnText)) {
                        JsonObject firstRow = null;
                        if (array.size() > 0) {
                            JsonElement firstElement = array.get(0);
                            if (firstElement != null && firstElement.isJsonObject()) {
                                firstRow = firstElement.getAsJsonObject();
                            }
                        }
                        if (firstRow != null) {
                            warnText = resolveTemplate(warnText, firstRow, false);
                        }
                        showMessage(warnText, false, new ReloadConfirmCallback(this, formId, formType, fieldData1), true);
                    } else {
                        openForm(formId, formType, "", fieldData1, false, false);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void submitDocAction(String formId, int linkFormType, String linkId) {
        // Sends the form id, form type and document code to the function-links endpoint.
        // FormListLinksCallback handles the reply.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("formid", formId);
        jsonObject.addProperty("formtype", linkFormType);
        jsonObject.addProperty("doccode", linkId);
        ApiClient.getApi().getFunLinks(jsonObject)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormListLinksCallback(this));
    }

    void loadFormInfo(String formId, List<String> auth, String where, int formType, boolean isSearch) {
        JsonObject param = new JsonObject();
        param.addProperty("formid", formId);
        // The window type is "<formType>@p@0"; for example, type 2 gives "2@p@0". Non-tree types
        // also send b497 and b499 as "false". auth, where and isSearch are only handed to the
        // callback.
        if (formType != 3 && formType != 30) {
            param.addProperty("wintype", formType + "@p@0");
            param.addProperty("b497", "false");
            param.addProperty("b499", "false");
        } else {
            param.addProperty("wintype", formType + "@p@0");
        }
        // The exact request JSON is saved to preferences with commit, which writes synchronously,
        // before the call is made.
        PreferenceHelper.getPreferences(this).putString("getFormInfo", param.toString()).commit();
        ApiClient.getApi().getFormInfo(param)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormListFormInfoCallback(this, auth, formType, where, isSearch));
    }

    void loadListPage(String kw, String key, String fuzzy, String parent, String order, int formType, boolean isTree) {
        // The page number comes from pageNo, and the form id is read from the Intent instead of
        // the field.
        String currentPage = String.valueOf(pageNo);
        String id = getIntent().getStringExtra("formId");
        String gData = PanelJsonBuilder.buildTgDataJson(this, kw, key, fuzzy, parent, currentPage, getTipsExpression(3),
                buildFieldStyles("", 3), buildShowValues("", 3), "", "");
        String winType = formType + "@p@0";
        // Type 30 loads with "@p@1" (for example "30@p@1"); all other types use "@p@0".
        String loadWinType = formType == 30 ? formType + "@p@1" : winType;
        ApiClient.getApi().postGridData("load", id, loadWinType, "", "20", "", "3", "1", order
                , "", "0",
                gData)

                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormListPageCallback(this, isTree));
    }

    void saveRecord(String keyField, String keyValue, int position, JsonObject rowData) {
        String formId = getIntent().getStringExtra("formId");
        // The payload is always built as an update of the row identified by keyField and keyValue.
        // The reply goes to FormListDeleteCallback together with the row position.
        String compareState = "update";
        String param = PanelJsonBuilder.buildGtJson(this, formId, formType, keyField, keyValue, rowData,
                compareState, "", null, "", false, null);
        ApiClient.getApi().postGridCancelSave("save", formId, formType + "@p@0", "", "0", "", "", param)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormListDeleteCallback(this, position));
    }


    void openReport(FunLinksBean link) {
        try {
            Intent intent = new Intent();
            intent.setClass(this, DocActivity.class);
            intent.putExtra("can_share", true);

            JsonObject fields = null;
            // In multi-select mode the single selected row becomes the report input.
            if (multiSelectMode) {//打印选中的单据
                // With zero or several rows selected, a toast is shown and no report opens.
                if (selectedIndexes == null || selectedIndexes.size() != 1) {//只支持一张单据打印
                    ToastUtils.show("只能选择一条数据打印！");
                    return;
                } else {
                    Integer item = selectedIndexes.get(0);
                    if (dataArray.size() > item) {
                        JsonElement element = dataArray.get(item);
                        if (element != null && element.isJsonObject()) {
                            fields = element.getAsJsonObject();
                        }
                    }
                }
            } else {
                // In single-select mode, non-empty paramMap entries come first, then the non-null
                // fields of the first list row. A row field with the same key replaces the
                // paramMap value. For example, keyValue "all" from paramMap is overwritten if the
                // row has keyValue, and keyword "" is skipped.
                fields = new JsonObject();
                if (paramMap != null && paramMap.size() > 0) {
                    Set<Map.Entry<String, String>> entryList = paramMap.entrySet();
                    for (Map.Entry<String, String> item : entryList) {
                        String key;
                        String value;
                        if (item == null) {
                            continue;
                        }
                        key = item.getKey();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        value = item.getValue();
                        if (TextUtils.isEmpty(value)) {
                            continue;
                        }
                        fields.addProperty(key, value);
                    }
                }

                if (dataArray != null && dataArray.size() > 0) {
                    JsonElement data = dataArray.get(0);
                    if (data != null && data.isJsonObject()) {
                        JsonObject fromArray = data.getAsJsonObject();
                        if (fromArray != null) {
                            Set<Map.Entry<String, JsonElement>> entrySet = fromArray.entrySet();
                            for (Map.Entry<String, JsonElement> item : entrySet) {
                                if (item == null) {
                                    continue;
                                }
                                String key = item.getKey();
                                if (TextUtils.isEmpty(key)) {
                                    continue;
                                }
                                JsonElement value = item.getValue();
                                if (value == null || value.isJsonNull()) {
                                    continue;
                                }
                                fields.add(key, value);
                            }
                        }
                    }
                }
            }

            // fields stays null only when the one selected index is past the end of the list or
            // points to a row that is not an object; then no jsonObject extra is sent.
            if (fields != null) {
                intent.putExtra("jsonObject", fields.toString());
            }
            intent.putExtra("docCode", "");
            intent.putExtra("report_name", link.getLinkdescribe());
            intent.putExtra("report_formId", link.getOrigformid() + "");
            intent.putExtra("report_formType", link.getOrigformtype() + "");
            intent.putExtra("report_type", link.getLinklabel());
            intent.putExtra("report_id", link.getLinkformid());
            intent.putExtra("report_params", link.getLinkfields());

            // The password-refresh flag is added only when isshowpwdedit is exactly 1.
            if (link.getIsshowpwdedit() == 1) {
                intent.putExtra("report_refresh_pwd", true);
            }
            intent.putExtra("is_report", true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
