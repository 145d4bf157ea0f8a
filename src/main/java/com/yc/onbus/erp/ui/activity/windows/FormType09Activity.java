/*
 * Shows a paged list of form-type 9 records with a filter drawer, a search screen, a multi-select
 * bar and menus of linked actions. The no-argument loadData binds every view and resets state, and
 * initView relies on those views, so it must run first. initView builds the adapter over
 * dataArray, then loadLocalSetting reads the cached FunctionSettingBean, applies it through
 * applyFunctionSetting and requests the first page. The server is asked again without it when no
 * cache exists. Each reload clears dataArray in place, because the adapter keeps that same
 * instance.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.yc.onbus.erp.bean.EventMessageBean;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.FileUtils;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.DocActivity;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.search.SearchActivity;
import com.yc.onbus.erp.ui.adapter.FormDataListAdapter;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.adapter.SearchDetailAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List screen for form type 9. Most fields are package-visible so the listener and callback
 * classes in this package can read and change them.
 */
public class FormType09Activity extends BaseActivity {

    //标题
    private TextView titleView;
    /**
     * Shown instead of searchButton when the type-9 authorities contain FLAG_BIT_8;
     * applyFunctionSetting toggles the two so only one is visible.
     */
    private LinearLayout drawerOpenButton;
    private LinearLayout searchButton;
    /**
     * Visible only with authority FLAG_BIT_13 for type 5 (see initStatusBar); loadLocalSetting
     * also clicks it programmatically for an add action.
     */
    LinearLayout newDocButton;
    //筛选按钮
    private LinearLayout filterButton;
    //抽屉
    private DrawerLayout drawerLayout;
    //筛选面板列表
    private RecyclerView detailRecyclerView;
    //下拉刷新/上拉加载
    SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    //绑定的数据
    JsonArray dataArray;
    //页号
    int pageNo;
    //页面标题
    String pageTitle;
    //actionbar
    LinearLayout batchBar;
    LinearLayout normalBar;
    private LinearLayout selectAllButton;
    private LinearLayout cancelSelectButton;
    private LinearLayout viewButton;
    LinearLayout bottomButton;
    //单据类型编号
    String formId;
    String fieldsName;
    /**
     * Sent as the FieldsName extra when the new-document screen is opened.
     */
    String fieldsNameValue = "";
    //版本号
    String version;
    //查询的字符
    private String searchKey;
    //单据类型名称
    String formName;
    //适配器
    FormDataListAdapter listAdapter;
    /** Multi-select mode: rows are toggled into selectedIndexes instead of opened. */
    boolean multiSelectMode;
    //筛选面板的适配器，在initSearchAdapter中初始化
    private SearchDetailAdapter searchDetailAdapter;
    //权限列表
    ArrayList<Integer> authorities;
    //是否进入过搜索
    private boolean searchStarted = false;
    //首次加载标识
    private boolean firstLoad;
    //分页起始位置
    int pageOffset = 0;
    /**
     * Filled by loadPrimaryKey from the slave info of functionSetting; stays unchanged when any
     * level of that chain is missing. Passed on as the primeKey extra.
     */
    String primaryKey;
    //当前操作的数据位置
    int selectedPosition;
    //更多菜单弹出窗
    PopupWindow moreMenuPopup;
    //actionbar的弹出窗
    private LinearLayout popupAddItem;
    private LinearLayout popupEditItem;
    private LinearLayout popupPrintItem;
    private LinearLayout popupDeleteItem;
    //弹出窗显示的文字
    private TextView popupTitleView;
    private TextView popupCountView;
    private TextView popupSortView;
    //弹出窗大小
    int popupWidth;
    int popupHeight;

    /**
     * Registered on refreshLayout in initView; pull-to-refresh and autoRefresh both go through it.
     */
    private OnRefreshListener refreshListener = new Form09RefreshListener(this);

    private OnLoadMoreListener loadMoreListener = new FormType09LoadMoreListener(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_form_type09;
    }

    /**
     * 绑定控件、初始化
     */
    @Override
    public void initView() {
        // Paired with the unregister in onDestroy; getEvent receives refresh requests while the
        // screen exists.
        EventBus.getDefault().register(this);
        authorities = new ArrayList<>();
        funLinkList = new ArrayList<>();
        // Without a formId nothing is loaded (see the check at the end of this method and in
        // loadData).
        formId = getIntent().getStringExtra("formId");
        formType = getIntent().getIntExtra("formType", 0);
        dataArray = new JsonArray();
        // The adapter is handed this exact JsonArray, so later code empties it with remove rather
        // than assigning a new array.
        listAdapter = new FormDataListAdapter(this, dataArray);
        listAdapter.setListClick(new FormType09ItemClickHandler(this));
        listAdapter.setListLongClick(new ItemLongClickCallback(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);
        //禁用滑动
        recyclerView.setNestedScrollingEnabled(false);
        //是否获取焦点
        recyclerView.setFocusable(false);
        // Notified as rows are attached to and detached from the list.
        RecyclerView.OnChildAttachStateChangeListener listener = new ChildAttachListener(this);
        recyclerView.addOnChildAttachStateChangeListener(listener);
        //Header
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        //刷新
        refreshLayout.setOnRefreshListener(refreshListener);
        //加载
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        // Starts either the cached-setting path or the server fallback; both end in a first page
        // request.
        if (!TextUtils.isEmpty(formId)) {
            loadLocalSetting(formId);
        }
    }

    /**
     * 数据点击回调
     */
    ItemClickListener selectListener = new LinksSelectCallback(this);

    /**
     * 读取本地缓存的配置，读取失败时从服务器加载
     */
    private void loadLocalSetting(String formId) {
        // Decides in the finally block whether the server fallback load runs; it becomes true only
        // after a cached bean was parsed.
        boolean loaded = false;
        try {
            // Cache file name joins user id, database id and form id with "_", skipping empty
            // parts. For example, user 12, db "a" and form "100" give "12_a_100_9.txt".
            String fileName = "" + UserUtils.getUserId(this);
            String dbId = UserUtils.getDbId(this);
            if (!TextUtils.isEmpty(dbId)) {
                fileName = fileName + "_" + dbId;
            }
            if (!TextUtils.isEmpty(formId)) {
                fileName = fileName + "_" + formId;
            }
            String localJson = FileUtils.readFile(fileName + "_9.txt");
            if (!TextUtils.isEmpty(localJson)) {
                LogUtils.debug("-----local json----", "----local json----:" + localJson);
                FunctionSettingBean bean = JsonUtils.gson.fromJson(localJson, FunctionSettingBean.class);
                if (bean != null) {
                    loaded = true;
                    functionSetting = bean;
                    // Add action: opens the new-document screen and closes this list. loaded is
                    // already true, so the finally block does not start a load.
                    if (isAddAction()) {
                        dismissProgress();
                        newDocButton.performClick();
                        finish();
                        return;
                    }
                    FunctionSettingBean.FormInfoBean mainInfoBean = bean.getFormInfo();
                    // The version is taken only when positive; otherwise the "" set in the
                    // no-argument loadData stays.
                    if (mainInfoBean != null && mainInfoBean.getVersion() > 0) {
                        version = "" + mainInfoBean.getVersion();
                    }
                    applyFunctionSetting();
                    pageOffset = 0;
                    // firstLoad true makes loadData attach the formFilter built from paramMap and
                    // the field list.
                    loadData(formId, true, false);
                }
            }
        } catch (Exception e) {
            // An exception before loaded is set, such as bad cached JSON, falls through to the
            // fallback load below.
            e.printStackTrace();
        } finally {
            if (!loaded) {
                version = "";
                pageOffset = 0;
                // Fallback with an empty version and firstLoad false, so no formFilter is sent.
                loadData(formId, false, false);
            }
        }
    }

    /**
     * Walks functionSetting, then other info, then slave, then primary key, returning at the first
     * null or empty value.
     */
    private void loadPrimaryKey(String formId) {
        if (functionSetting == null) {
            return;
        }
        FunctionSettingBean.OtherInfoBean bean = functionSetting.getOtherInfoBean();
        if (bean == null) {
            return;
        }
        FunctionSettingBean.OtherInfoItemBean itemBean = bean.getSlave();
        if (itemBean == null) {
            return;
        }
        String key = itemBean.getPrimaryKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        primaryKey = key;
    }

    /**
     * Flags the row inside dataArray itself, so the adapter sees the change. The row must exist
     * and be a JSON object.
     */
    JsonObject markDeleted(int position) {
        JsonObject deleteData = dataArray.get(position).getAsJsonObject();
        deleteData.addProperty("Deleted", "1");
        return deleteData;
    }

    /**
     * Posts an "update" save of one row built by PanelJsonBuilder; Form09RowDeleteCallback
     * receives the result together with the row position. The form id is read again from the
     * launching intent.
     */
    void saveDocument(String primaryKey, String fieldsName, int position, JsonObject data) {
        String formId = getIntent().getStringExtra("formId");
        String gtStr = PanelJsonBuilder.buildGtJson(FormType09Activity.this, formId, formType, primaryKey, fieldsName, data,
                "update", "", null, "", false, null);
        String appHead = "1@p@0";
        String status = "0";
        String docCode = "";
        String addFormId = "";
        String fMenuLevelCode = "";
        ApiClient.getApi().postGridCancelSave("save", formId, appHead, addFormId, status, fMenuLevelCode,
                docCode, gtStr)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Form09RowDeleteCallback(this, position));
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean showAll) {
        if (listAdapter != null) {
            listAdapter.setSelectDataMap(map);
        }
    }

    /**
     * 加载下拉框数据
     */
    private void loadSelectData() {
        // Reads the select2 setting by serializing it back to JSON and taking the object under key
        // "0". Each entry whose value is an array becomes a list in the map. For example
        // {"0":{"status":[…],"x":"y"}} yields a map holding only "status".
        try {
            if (functionSetting == null) {
                return;
            }
            Object obj = functionSetting.getSelect2();
            if (obj == null) {
                return;
            }
            Map<String, List<SelectDataBean>> selectData = new HashMap<>();
            boolean processed = false;
            String jsonStr = JsonUtils.gson.toJson(obj);
            JsonElement jsonElement = JsonUtils.parse(jsonStr);
            if (jsonElement != null && jsonElement.isJsonObject()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject != null) {
                    JsonElement eleSpinnerData = jsonObject.get("0");
                    if (eleSpinnerData != null && eleSpinnerData.isJsonObject()) {
                        JsonObject objSpinnerData = eleSpinnerData.getAsJsonObject();
                        if (objSpinnerData != null) {
                            processed = true;
                            //表示当前就是下拉框
                            for (Map.Entry<String, JsonElement> entry : objSpinnerData.entrySet()) {
                                if (entry == null) {
                                    continue;
                                }
                                String key = entry.getKey();
                                JsonElement value = entry.getValue();
                                List<SelectDataBean> dataList = null;
                                if (value != null && value.isJsonArray()) {
                                    // The anonymous TypeToken subclass supplies the generic
                                    // List<SelectDataBean> type to Gson.
                                    dataList = JsonUtils.gson.fromJson(value,
                                            new FormType09SelectDataTypeToken(this).getType());
                                }
                                if (dataList == null) {
                                    continue;
                                }
                                selectData.put(key, dataList);
                            }
                        }
                    }
                }
            }
            // The adapter keeps its old map when "0" is absent or not an object. If "0" exists but
            // no entry is an array, an empty map is set.
            if (!processed) {
                return;
            }
            if (listAdapter != null) {
                listAdapter.setSelectDataMap(selectData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载初始界面配置
     */
    final void applyFunctionSetting() {
        // Applies the setting in order: adapter setting, type-9 authorities and button visibility,
        // new-document button, title, filter panel, more-menu popup, default date range, primary
        // key, drop-down data, parameters, then the request for linked actions. Any exception
        // stops the remaining steps.
        try {
            if (functionSetting == null) {
                return;
            }
            if (listAdapter != null) {
                listAdapter.setFunctionSetting(functionSetting);
            }
            int docStatus = 0;
            FunctionSettingBean.FormInfoBean mainInfoBean = functionSetting.getFormInfo();
            if (functionSetting != null) {
                if (mainInfoBean != null) {
                    docStatus = mainInfoBean.getPredocstatus();
                }
            }
            // addAll adds to the existing list rather than replacing it, so a second call leaves
            // duplicate entries.
            ArrayList<Integer> authorities1 = loadAuthorityTypes(formId, docStatus + "", 9);
            if (authorities1 != null) {
                authorities.addAll(authorities1);
            }
            if (this.containsOption(authorities, AppConfig.FLAG_BIT_8)) {
                drawerOpenButton.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.GONE);
            } else {
                drawerOpenButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
            }
            initStatusBar();
            mainInfoBean = functionSetting.getFormInfo();
            // A null form info throws here, and the outer catch then skips every later step.
            formName = mainInfoBean.getFormname();
            titleView.setText(formName);
            // On the first call searchDetailAdapter is still null here; initSearchAdapter creates
            // it on the next line.
            super.initSearchParams(formType, searchDetailAdapter);
            initSearchAdapter(functionSetting.getFieldList());
            initTipPopup();
            List<FunctionSettingBean.DateRangeFilterBean> dateRangeList = functionSetting.getDateRangeFilter();
            // Only the first range is used, and only when both begin and end are non-empty. They
            // are written to the panel and to paramMap, where loadData's formFilter reads them.
            if (dateRangeList != null && dateRangeList.size() >= 1) {
                FunctionSettingBean.DateRangeFilterBean dateRangeBean = dateRangeList.get(0);
                if (dateRangeBean != null) {
                    Object beginDate = dateRangeBean.getBegindatestr();
                    Object endDate = dateRangeBean.getEnddatestr();
                    String begin = beginDate != null ? String.valueOf(beginDate) : "";
                    String end = endDate != null ? String.valueOf(endDate) : "";
                    if (!(TextUtils.isEmpty(begin) || TextUtils.isEmpty(end))) {
                        searchDetailAdapter.setBeginDate(begin);
                        searchDetailAdapter.setEndDate(end);
                        paramMap.put("begindate", begin);
                        paramMap.put("enddate", end);
                    }
                }
            }
            loadPrimaryKey("");
            loadSelectData();
            fillParameters(functionSetting, (JsonObject) null);
            if (funLinkList != null) {
                // The link list is emptied before new links are requested below.
                funLinkList.clear();
            }
            requestDocument(formId, formType, "");
            setOnReportClickListener(new LinksSelectedCallback(FormType09Activity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses authority type 5 for the form's pre-document status (0 when form info is missing) to
     * show or hide the new-document button.
     */
    private void initStatusBar() {
        int docStatus = 0;
        FunctionSettingBean.FormInfoBean mainInfoBean = null;
        if (functionSetting != null) {
            mainInfoBean = functionSetting.getFormInfo();
            if (mainInfoBean != null) {
                docStatus = mainInfoBean.getPredocstatus();
            }
        }
        ArrayList<Integer> typeList = loadAuthorityTypes(formId, "" + docStatus, 5);
        if (!containsOption(typeList, AppConfig.FLAG_BIT_13)) {
            newDocButton.setVisibility(View.GONE);
        } else {
            newDocButton.setVisibility(View.VISIBLE);
        }
    }

    //初始化筛选面板的适配器
    private void initSearchAdapter(List<FunctionSettingBean.FieldBean> list) {
        // The adapter is created once; later calls only attach it again to the panel list.
        if (searchDetailAdapter == null) {
            searchDetailAdapter = new SearchDetailAdapter(this,
                    list, fieldList);
            searchDetailAdapter.setOnDataChangedListener(new DataChangedCallback(FormType09Activity.this));
        }
        if (detailRecyclerView != null) {
            detailRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            //设置适配器
            detailRecyclerView.setAdapter(searchDetailAdapter);
            //固定大小
            detailRecyclerView.setHasFixedSize(true);
            //是否获取焦点
            detailRecyclerView.setFocusable(false);
        }
    }


    //初始化actionbar的弹出加数据
    public void initTipPopup() {
        // Builds the more-menu popup. Add needs FLAG_BIT_3 and print needs FLAG_BIT_4; edit and
        // delete are always shown.
        View popContent = LayoutInflater.from(this).inflate(R.layout.include_more_menu2, null);
        moreMenuPopup = new PopupWindow(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        moreMenuPopup.setContentView(popContent);
        moreMenuPopup.setFocusable(true);
        moreMenuPopup.setOutsideTouchable(true);
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        moreMenuPopup.update();

        popupTitleView = popContent.findViewById(R.id.tv_popup_doc_title);
        popupAddItem = popContent.findViewById(R.id.ll_add);
        if (containsOption(authorities, AppConfig.FLAG_BIT_3)) {
            popupAddItem.setVisibility(View.VISIBLE);
        } else {
            popupAddItem.setVisibility(View.GONE);
        }
        popupAddItem.setOnClickListener(new DocOpenClickListener(this));

        popupCountView = popContent.findViewById(R.id.tv_popup_doc_count);
        popupEditItem = popContent.findViewById(R.id.ll_edit);
        popupEditItem.setOnClickListener(new EditDocClick(this));

        popupDeleteItem = popContent.findViewById(R.id.ll_delete);
        popupDeleteItem.setOnClickListener(new DeleteDocClick(this));
        popupSortView = popContent.findViewById(R.id.tv_sort);
        popupPrintItem = popContent.findViewById(R.id.ll_print);
        if (containsOption(authorities, AppConfig.FLAG_BIT_4)) {
            popupPrintItem.setVisibility(View.VISIBLE);
        } else {
            popupPrintItem.setVisibility(View.GONE);
        }
        popupPrintItem.setOnClickListener(new Form09DeleteClickListener(this));
        // Measured with UNSPECIFIED specs to get the content's natural size before the popup is
        // ever shown.
        popContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupHeight= popContent.getMeasuredHeight();
        popupWidth= popContent.getMeasuredWidth();
    }

    //处理联查方案
    void handleFunLink(FunLinksBean funLinksBean) {
        if (funLinksBean == null) {
            return;
        }
        try {
            String menuName = funLinksBean.getLinkdescribe();
            if (TextUtils.isEmpty(menuName)) {
                return;
            }
            if (menuName.equals("计算器")) {
                if (calcDialog == null) {
                    return;
                }
                if (calcDialog.isVisible()) {
                    return;
                }
                calcDialog.show(getSupportFragmentManager(), "");
                return;
            }
            if (funLinksBean.isReport()) {
                if (!TextUtils.isEmpty(funLinksBean.getWarnmessage())) {
                    showMessage(funLinksBean.getWarnmessage(), false,
                            new FormType09ConfirmListener(FormType09Activity.this, funLinksBean), true);
                } else {
                    openReport(funLinksBean, dataArray);
                }
                return;
            }
            String linkFormId = funLinksBean.getLinkformid();
            int linkFormType = funLinksBean.getLinkformtype();
            if (!TextUtils.isEmpty(linkFormId)) {
                //联查、新建
                Map<String, String> paramMap = new HashMap<>();
                JsonArray docArray = new JsonArray();
                // In multi-select the selected rows are collected, skipping indexes past the end
                // of dataArray. For example, selection [2, 5] over 4 rows yields only row 2.
                if (multiSelectMode) {
                    if (selectedIndexes != null) {
                        for (Integer index : selectedIndexes) {
                            if (dataArray.size() > index) {
                                JsonElement jsonElement = dataArray.get(index);
                                if (jsonElement != null) {
                                    docArray.add(jsonElement);
                                }
                            }
                        }
                    }
                }
                // With no usable selection, the first listed row is used, even outside
                // multi-select.
                if (docArray.size() == 0) {
                    if (dataArray != null && dataArray.size() > 0) {
                        JsonElement jsonElement = dataArray.get(0);
                        if (jsonElement != null) {
                            docArray.add(jsonElement);
                        }
                    }
                }
                String confirmTip = funLinksBean.getWarnmessage();
                // The warning text is filled from the first document's fields, and openLinkForm
                // runs only after the user confirms.
                if (!TextUtils.isEmpty(confirmTip)) {
                    JsonObject currUpdate = null;
                    if (docArray.size() > 0) {
                        JsonElement jsonElement = docArray.get(0);
                        if (jsonElement != null && jsonElement.isJsonObject()) {
                            currUpdate = jsonElement.getAsJsonObject();
                        }
                    }
                    if (currUpdate != null) {
                        confirmTip = resolveTemplate(confirmTip, currUpdate, false);
                    }
                    showMessage(confirmTip, false, new FormType09ConfirmAction(FormType09Activity.this, funLinksBean, linkFormId, linkFormType, paramMap, docArray, menuName),
                            true);
                    return;
                }
                openLinkForm(funLinksBean, linkFormId, linkFormType, paramMap, docArray, menuName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Link type 22 with mode 1 runs a server action with the linked values as a string; other
     * type-22 modes and all other types open the target form with a field map. For other types, a
     * null map is replaced by {action: add} when the menu name contains "新建".
     */
    void openLinkForm(FunLinksBean funLinksBean, String linkFormId, int linkFormType, Map<String, String> paramMap, JsonArray docArray, String menuName) {
        try {
            if (funLinksBean.getLinkformtype() == 22) {
                if (funLinksBean.getLinkmode() == 1) {
                    String relDoc = buildLinkValues(docArray, funLinksBean);
                    runAction(linkFormId, paramMap, relDoc);
                } else {
                    Map<String, String> relDoc = buildLinkFieldMap(docArray, funLinksBean);
                    openForm(linkFormId, linkFormType, "", relDoc, false, false);
                }
            } else {
                Map<String, String> relDoc = buildLinkFieldMap(docArray, funLinksBean);
                if (menuName.contains("新建") && relDoc == null) {
                    relDoc = new HashMap<>();
                    relDoc.put("action", "add");
                }
                openForm(linkFormId, linkFormType, "", relDoc, false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void fillFormData(JsonObject bySelf) {
        if (listAdapter != null) {
            listAdapter.setFormData(bySelf);
        }
    }


    /**
     * 报表打印
     *
     * @param fb
     * @param allData
     */
    void openReport(FunLinksBean fb, JsonArray allData) {
        try {
            Intent intent = new Intent();
            intent.setClass(this, DocActivity.class);
            intent.putExtra("can_share", true);

            JsonObject selectedObj = null;
            if (multiSelectMode) {
                if (selectedIndexes != null && selectedIndexes.size() == 1) {
                    Integer index = selectedIndexes.get(0);
                    if (dataArray.size() > index) {
                        JsonElement jsonElement = dataArray.get(index);
                        if (jsonElement != null && jsonElement.isJsonObject()) {
                            selectedObj = jsonElement.getAsJsonObject();
                        }
                    }
                } else {
                    ToastUtils.show("只能选择一条数据打印！");
                    return;
                }
            } else {
                selectedObj = new JsonObject();
                if (paramMap != null && paramMap.size() > 0) {
                    for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                        if (entry == null) {
                            continue;
                        }
                        String key = entry.getKey();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        String value = entry.getValue();
                        if (TextUtils.isEmpty(value)) {
                            continue;
                        }
                        selectedObj.addProperty(key, value);
                    }
                }
                if (allData != null && allData.size() > 0) {
                    JsonElement jsonElement = allData.get(0);
                    if (jsonElement != null && jsonElement.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> entry : jsonElement.getAsJsonObject().entrySet()) {
                            if (entry == null) {
                                continue;
                            }
                            String key = entry.getKey();
                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }
                            JsonElement value = entry.getValue();
                            if (value == null || value.isJsonNull()) {
                                continue;
                            }
                            selectedObj.add(key, value);
                        }
                    }
                }
            }
            // selectedObj stays null when the single selected index is past the end or is not an
            // object; the jsonObject extra is then omitted.
            if (selectedObj != null) {
                intent.putExtra("jsonObject", selectedObj.toString());
            }
            intent.putExtra("docCode", "");
            intent.putExtra("report_name", fb.getLinkdescribe());
            intent.putExtra("report_formId", fb.getOrigformid() + "");
            intent.putExtra("report_formType", fb.getOrigformtype() + "");
            intent.putExtra("report_type", fb.getLinklabel());
            intent.putExtra("report_id", fb.getLinkformid());
            intent.putExtra("report_params", fb.getLinkfields());
            // Only a value of 1 adds the password-refresh flag.
            if (fb.getIsshowpwdedit() == 1) {
                intent.putExtra("report_refresh_pwd", true);
            }
            intent.putExtra("is_report", true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //根据是否有数据显示空提示
    final void adjustDialogWidth() {
        if (dataArray == null || dataArray.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载数据
     *
     * @param formId
     * @param firstLoad
     * @param nextPage
     */
    final void loadData(String formId, boolean firstLoad, boolean nextPage) {
        if (TextUtils.isEmpty(formId)) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("formId", formId);
        jsonObject.addProperty("formType", "9");
        jsonObject.addProperty("version", version);
        jsonObject.addProperty("pos", pageOffset + "");
        jsonObject.addProperty("pageSize", "20");
        if (!TextUtils.isEmpty(searchKey)) {
            jsonObject.addProperty("where", searchKey);
        }
        if (firstLoad) {
            JsonObject formFilter = new JsonObject();
            //筛选面板的缓存数据这里设置字段的key
            if (functionSetting != null) {
                List<FunctionSettingBean.FieldBean> fields = functionSetting.getFieldList();
                if (fields != null) {
                    // Only the first field with control type 5 counts; the loop stops there even
                    // when its id is empty, and then "field" is not set.
                    for (FunctionSettingBean.FieldBean field : fields) {
                        if (field == null) {
                            continue;
                        }
                        if (field.getControltype() == 5) {
                            String fieldsId = field.getFieldid();
                            if (!TextUtils.isEmpty(fieldsId)) {
                                formFilter.addProperty("field", fieldsId.toLowerCase());
                            }
                            break;
                        }
                    }
                }
            }

            if (paramMap != null) {
                String isLike = paramMap.get("accurate");
                // isLike is "1" when "accurate" is present and not "0", otherwise "0".
                formFilter.addProperty("isLike", "0");
                if (!TextUtils.isEmpty(isLike) && !isLike.equals("0")) {
                    formFilter.addProperty("isLike", "1");
                }
                String searchStr = paramMap.get("keyword");
                if (TextUtils.isEmpty(searchStr)) {
                    searchStr = "";
                }
                formFilter.addProperty("searchTxt", searchStr);

                String queryKeys = paramMap.get("keyValue");
                searchStr = "";
                // keyValue "all" joins every field id, lower-cased and separated by ";". For
                // example DocCode and Name give "doccode;name". Any other value is sent as it is.
                if (!TextUtils.isEmpty(queryKeys) && (queryKeys.equals("all") || queryKeys.length() <= 0)) {
                    for (int i = 0; i < fieldList.size(); i++) {
                        FunctionSettingBean.MasterSlaveBean fb = fieldList.get(i);
                        String fieldId = fb.getFieldid();
                        if (!TextUtils.isEmpty(fieldId)) {
                            fieldId = fieldId.toLowerCase();
                        }
                        if (!TextUtils.isEmpty(searchStr)) {
                            searchStr = searchStr + ";";
                        }
                        searchStr = searchStr + fieldId;
                    }
                } else {
                    searchStr = queryKeys;
                }

                formFilter.addProperty("queryFields", searchStr);

                Calendar cal = Calendar.getInstance();
                Date nowTime = cal.getTime();
                // Default range is the last seven days up to today. Calendar is lenient by
                // default, so days before the start of the year move into the previous year.
                cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - 7);
                Date dateBefore = cal.getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String beginDate = sdf.format(dateBefore);
                String endDate = sdf.format(nowTime);

                // Dates from paramMap, such as the setting's default range or panel choices, win
                // over the seven-day default.
                beginDate = TextUtils.isEmpty(paramMap.get("begindate")) ? beginDate : paramMap.get("begindate");
                endDate = TextUtils.isEmpty(paramMap.get("enddate")) ? endDate : paramMap.get("enddate");
                formFilter.addProperty("beginDay", beginDate);
                formFilter.addProperty("endDay", endDate);
            }
            // formFilter is attached on every first load, even when paramMap is null.
            jsonObject.add("formFilter", formFilter);
        }
        String msgStr = "正在加载，请稍后...";
        showMessageNoDismiss(msgStr);
        ApiClient.getApi().getFormData(jsonObject).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new FormType09DataCallback(FormType09Activity.this, formId, firstLoad, nextPage));
    }


    /**
     * 获取附加配置信息
     */
    private void requestDocument(String formId, int formType, String docCode) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("formid", formId);
        jsonObject.addProperty("formtype", formType);
        jsonObject.addProperty("doccode", docCode);
        ApiClient.getApi().getFunLinks(jsonObject)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LinkListCallback(FormType09Activity.this));
    }

    @Override
    public void loadData() {
        multiSelectMode = false;
        selectedIndexes = new ArrayList<>();
        firstLoad = true;
        pageNo = 0;
        version = "";
        searchKey = "";
        ImageView menuImage = findViewById(R.id.titlebar_back);
        menuImage.setOnClickListener(this);
        drawerOpenButton = findViewById(R.id.ll_more);
        drawerOpenButton.setOnClickListener(this);
        searchButton = findViewById(R.id.ll_search);
        searchButton.setOnClickListener(this);
        filterButton = findViewById(R.id.vg_function_separate);
        filterButton.setOnClickListener(this);
        newDocButton = findViewById(R.id.vg_function_separate_right);
        newDocButton.setOnClickListener(this);
        //关闭drawer按钮
        TextView closeDrawerButton = findViewById(R.id.tv_close);
        closeDrawerButton.setOnClickListener(this);
        //确定
        TextView confirmButton = findViewById(R.id.tv_complete);
        confirmButton.setOnClickListener(this);
        drawerLayout = findViewById(R.id.drawer_layout);
        titleView = findViewById(R.id.titlebar_title);
        detailRecyclerView = findViewById(R.id.detail_list_recycler_view);//筛选界面
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.doc_list_recycler_view);
        emptyView = findViewById(R.id.tv_message_empty);
        emptyView.setText(getResources().getString(R.string.data_failed));
        rootLayout = findViewById(R.id.ll_doc_list);
        //多选部分
        batchBar = findViewById(R.id.ll_multi_select_module);
        normalBar = findViewById(R.id.ll_common_module);
        selectAllButton = findViewById(R.id.ll_all_select_action);
        cancelSelectButton = findViewById(R.id.ll_cancel_action);
        viewButton = findViewById(R.id.ll_view_action);
        selectAllButton.setOnClickListener(this);
        cancelSelectButton.setOnClickListener(this);
        viewButton.setOnClickListener(this);
        bottomButton = findViewById(R.id.ll_bottom_action);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.vg_function_separate:
                try {
                    // Passes the combined height of the list root and the batch bar to the
                    // function dialog, or stores it in levelIndex when no dialog exists yet. Both
                    // heights are 0 before layout, and then nothing is passed.
                    int mainH = rootLayout.getMeasuredHeight();
                    int actionH = batchBar.getMeasuredHeight();
                    if (mainH != 0 && actionH != 0) {
                        int dialogH = mainH + actionH;
                        if (funcDialog!=null) {
                            funcDialog.setButtonHeight(dialogH);
                        } else {
                            this.levelIndex = dialogH;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showSerialDialog(authorities, false, true, false, false,
                        selectListener, 1);
                break;
            case R.id.ll_more:
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.vg_function_separate_right:
                // The authority check is skipped for an add action. The setting is handed over
                // through the static PermissionUtil field, and result code 62 for request 61
                // triggers a refresh in onActivityResult.
                int docStatus = 0;
                FunctionSettingBean.FormInfoBean mainInfoBean = null;
                if (functionSetting != null) {
                    mainInfoBean = functionSetting.getFormInfo();
                    if (mainInfoBean != null) {
                        docStatus = mainInfoBean.getPredocstatus();
                        formName = mainInfoBean.getFormname();
                    }
                }
                ArrayList<Integer> authorityList = loadAuthorityTypes(formId, "" + docStatus, 5);
                if (!isAddAction() && !containsOption(authorityList, AppConfig.FLAG_BIT_13)) {
                    showMessage("当前用户没有新增单据权限");
                    return;
                }
                Intent intent = new Intent(FormType09Activity.this, FormTypeDetailActivity.class);
                intent.putExtra("menuName", formName);
                PermissionUtil.functionSetting = functionSetting;
                intent.putIntegerArrayListExtra("authorityList", authorityList);
                intent.putExtra("docStatus", docStatus);
                intent.putExtra("formType", getIntent().getIntExtra("formType", 0));
                intent.putExtra("primeKey", primaryKey);
                intent.putExtra("FieldsName", fieldsNameValue);
                intent.putExtra("formId", formId);
                intent.putExtra("isChange", false);
                intent.putExtra("isMain", true);
                intent.putExtra("editFlag", true);
                startActivityForResult(intent, 61);
                break;
            case R.id.ll_search:
                // Request 1 expects result code 2 carrying a searchKey extra (see
                // onActivityResult).
                searchStarted = true;
                Intent searchIntent = new Intent(FormType09Activity.this, SearchActivity.class);
                searchIntent.putExtra("formId", formId);
                searchIntent.putExtra("formType", formType);
                startActivityForResult(searchIntent, 1);
                break;
            case R.id.tv_close:
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawers();
                }
                break;
            case R.id.tv_complete:
                // Rows are removed in place, so dataArray stays the same instance given to
                // FormDataListAdapter in initView. The reload runs only if the drawer is still open,
                // otherwise the list is left empty.
                pageOffset = 0;
                while (dataArray.size() > 0) {
                    dataArray.remove(0);
                }
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawers();
                    loadData(formId, true, false);
                }
                break;
            case R.id.titlebar_back:
                // Clears the filter parameters so they do not carry over.
                paramMap.clear();
                this.finish();
                break;
            case R.id.ll_cancel_action:
                // Leaves multi-select mode, drops the selection and swaps the batch bar back to
                // the normal bar.
                if (multiSelectMode) {
                    multiSelectMode = !multiSelectMode;
                    if (listAdapter != null) {
                        listAdapter.setMultiSelectMode(multiSelectMode);
                    }
                    if (selectedIndexes != null) {
                        selectedIndexes.clear();
                    }
                    batchBar.setVisibility(View.GONE);
                    normalBar.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_all_select_action:
                // Toggles select-all. If every row is already selected (and there is at least
                // one), the selection is cleared; otherwise every index is selected. For example,
                // with 3 rows, 3 selected become none and 1 selected becomes [0, 1, 2].
                int size = 0;
                if (selectedIndexes != null) {
                    if (dataArray != null && selectedIndexes.size() == dataArray.size() && selectedIndexes.size() > 0) {
                        selectedIndexes.clear();
                        if (listAdapter != null) {
                            listAdapter.setSelectedPositions(selectedIndexes, -1);
                        }
                        return;
                    } else {
                        selectedIndexes.clear();
                    }
                } else {
                    selectedIndexes = new ArrayList<>();
                }
                if (dataArray != null) {
                    while (size < dataArray.size()) {
                        selectedIndexes.add(size);
                        size++;
                    }
                    if (listAdapter != null) {
                        listAdapter.setSelectedPositions(selectedIndexes, -1);
                    }
                }
                break;
            case R.id.ll_view_action:
                // Requires at least one selected row in multi-select; outside multi-select the
                // click does nothing.
                if (multiSelectMode) {
                    if (selectedIndexes == null || selectedIndexes.size() <= 0) {
                        ToastUtils.show("请先选择查看项！");
                        return;
                    }
                    showMenuDialog();
                }
                break;
        }
    }

    //显示更多菜单
    final void showMenuDialog() {
        try {
            JsonArray preview=new JsonArray();
            if (multiSelectMode) {
                if(selectedIndexes!=null) {
                    for (Integer index : selectedIndexes) {
                        if (dataArray.size() > index) {
                            JsonElement jsonElement = dataArray.get(index);
                            if (jsonElement != null) {
                                preview.add(jsonElement);
                            }
                        }
                    }
                }
            } else {
                if (dataArray != null && dataArray.size() > selectedPosition) {
                    JsonElement jsonElement = dataArray.get(selectedPosition);
                    if (jsonElement != null) {
                        preview.add(jsonElement);
                    }
                }
            }
            if (filterLinksByScope(2) == null || filterLinksByScope(2).size() == 0) {
                ToastUtils.show("没有更多菜单");
                return;
            }
            setupListView(preview);
            if (listView != null && !listView.isVisible()) {
                listView.show(getSupportFragmentManager(), "");
            }
            moreMenuPopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭当前页面会调用
     */
    @Override
    protected void onDestroy() {
        // Stops EventBus delivery to this finished screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (multiSelectMode) {
                multiSelectMode = !multiSelectMode;
                if (listAdapter != null) {
                    listAdapter.setMultiSelectMode(multiSelectMode);
                }
                if (selectedIndexes != null) {
                    selectedIndexes.clear();
                }
                batchBar.setVisibility(View.GONE);
                normalBar.setVisibility(View.VISIBLE);
                return true;
            } else if (paramMap != null) {
                paramMap.clear();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * EventBus接受消息
     *
     * @param event
     */
    @Subscribe
    public void getEvent(EventMessageBean event) {
        if (event == null) {
            return;
        }
        if (event.getFlag() == 62) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A search result always empties the list first, but a reload runs only when the returned
        // searchKey is non-empty, so an empty key leaves the list empty.
        if (requestCode == 1 && resultCode == 2) {
            pageOffset = 0;
            while (dataArray.size() > 0) {
                dataArray.remove(0);
            }
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
            String searchCondition = data.getStringExtra("searchKey");
            if (!TextUtils.isEmpty(searchCondition)) {
                searchKey = searchCondition;
                loadData(formId, true, false);
            }
        } else if (requestCode == 61 && resultCode == 62) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }
}
