/*
 * Shows a configurable ERP list. initView starts loadList, which fetches the form setting for the
 * Intent's formId; callbacks then build header filter widgets through buildItemViews and page rows
 * into the RecyclerView through queryList and requestListPage. Header values live in the static
 * formValues map. The widgets, getEvent and picker results write into it, and refreshItemData
 * pushes it back to the widgets. conditionValues holds the subset that buildWhereClause turns into
 * key=value conditions. A multi-select mode swaps the bottom bar and collects row indexes for
 * batch links, and a popup built by initTipPopup offers row actions gated by authority flags.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.yc.onbus.erp.base.BaseItemLayout;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.PreferenceHelper;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.search.SearchActivity;
import com.yc.onbus.erp.ui.adapter.FormType18ListAdapter;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.item.DatePickerItem;
import com.yc.onbus.erp.ui.item.EditListItem;
import com.yc.onbus.erp.ui.item.EditTextItem;
import com.yc.onbus.erp.ui.item.MultiSelectListItem;
import com.yc.onbus.erp.ui.item.PopChooseBoxItem;
import com.yc.onbus.erp.ui.item.PopEditTextItem;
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

/**
 * Listeners, network callbacks and the reload task are separate classes that receive this activity
 * in their constructors, and most fields are package-private. loadData must run before initView,
 * because initView uses addButton, addButtonText, recyclerView and refreshLayout, which loadData
 * looks up. formValues is static, so it is shared with any other instance of this screen; initView
 * replaces it with a fresh map.
 */
public class FormType10Activity extends BaseActivity {
    /**
     * 打开右侧条件抽屉
     */
    LinearLayout addButton;
    /**
     * 弹出查询
     */
    LinearLayout searchButton;
    /**
     * Its click lands in onClick under ll_select_params, which sizes and opens the selection
     * dialog through showSerialDialog.
     */
    private LinearLayout selectButton;
    /**
     * 新建行
     */
    LinearLayout detailButton;

    /**
     * 页面标题
     */
    TextView titleText;

    /**
     * 新增
     */
    private TextView addButtonText;

    /**
     * 空视图
     */
    TextView emptyView;

    /**
     * 下拉刷新控件
     */
    SmartRefreshLayout refreshLayout;

    /**
     * Right-edge drawer opened by layoutLeft and closed by cancelTitleBtn, and also by
     * toggleSearch before a delayed reload.
     */
    private DrawerLayout drawerLayout;

    /**
     * Configured in initView with a vertical LinearLayoutManager and listAdapter, with nested
     * scrolling and focus turned off.
     */
    private RecyclerView recyclerView;

    /**
     * 表头数据容器
     */
    LinearLayout itemContainer;

    /**
     * 列表数据
     */
    JsonArray listData;

    /**
     * Handed to listAdapter through setHeadData. When no rows are selected, handleFunLink merges
     * its non-null entries into the link row.
     */
    JsonObject headerData;

    /**
     * 列表适配器
     */
    FormType18ListAdapter listAdapter;
    /** Multi-select (batch) mode: rows are toggled into selectedIndexes instead of opened. */
    boolean multiSelectMode;

    /**
     * Set true in initView before the first loadList call.
     */
    boolean dataReady;

    /**
     * Set true only after the adapter, layout manager and refresh listeners are wired, just before
     * the first loadList.
     */
    boolean viewReady;

    /**
     * 页面上的主键
     */
    String primeKey;

    /**
     * 字段权限列表
     */
    ArrayList<Integer> authorityList;

    /**
     * 加载分页码
     */
    int pageNo = 0;

    /**
     * 全局弹出的查询参数
     */
    public static Map<String, String> formValues;

    /**
     * Taken from the formId Intent extra and sent with the print-link, date-default and
     * form-setting requests.
     */
    String formId;

    /**
     * 已加载的字段集合
     */
    String fieldsName = "";

    /**
     * Reset to zero in initView.
     */
    int loadCount;

    /**
     * Normal bottom bar. Leaving multi-select mode, through ll_exit or Back, shows it again and
     * hides batchBar. Its measured height is added to the root height when the selection dialog is
     * sized.
     */
    LinearLayout defaultBar;
    LinearLayout batchBar;

    private LinearLayout selectAllButton;
    private LinearLayout exitEditButton;
    private LinearLayout batchDetailButton;

    private TextView popupFirstText;
    private TextView popupSecondText;
    private TextView popupThirdText;

    private LinearLayout popupFirstItem;
    private LinearLayout popupSecondItem;
    private LinearLayout popupThirdItem;
    private LinearLayout popupFourthItem;

    /**
     * 单选方式下列表选中的位置
     */
    int selectedPosition;

    /**
     * Built by initTipPopup. showMoreMenu dismisses it on every path, so it must exist before
     * showMoreMenu runs.
     */
    PopupWindow popupWindow;

    /**
     * popup的高度
     */
    int popupHeight;

    /**
     * popup的宽度
     */
    int popupWidth;

    /**
     * Passed to FormTypeDetailActivity as menuName when a new row is opened.
     */
    String menuName;

    String filterText;

    String extraText;

    /**
     * Set true when SearchActivity is launched from llLeft.
     */
    boolean searchStarted = false;

    /**
     * 查询框查询参数
     */
    private Map<String, String> conditionValues;

    /**
     * 记录日期字段个数
     */
    int dateFieldCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_formtype_general_list;
    }

    /**
     * Resets the per-screen state, replaces the static formValues with a new map and wires the
     * adapter and the refresh listeners. It then fires the first loadList with an empty
     * formIdSelect, showLoading false and queryAll true.
     */
    @Override
    public void initView() {
        // This registration pairs with the unregister in onDestroy. While registered, getEvent
        // receives Map events.
        EventBus.getDefault().register(this);
        dataReady = true;
        multiSelectMode = false;
        selectedIndexes = new ArrayList<>();
        dateFieldCount = 0;
        loadCount = 0;
        funLinkList = new ArrayList<>();
        // A new map drops any header values left in the static field by an earlier instance of
        // this screen.
        formValues = new HashMap<>();
        conditionValues = new HashMap<>();
        // Defaults to 0 when the Intent has no formType extra.
        formType = getIntent().getIntExtra("formType", 0);
        addButton.setVisibility(View.VISIBLE);
        addButtonText.setText("新增行");
        formId = getIntent().getStringExtra("formId");
        listData = new JsonArray();
        headerData = new JsonObject();
        listAdapter = new FormType18ListAdapter(this);
        listAdapter.setHeadData(headerData);
        // Short clicks and long clicks on rows go to separate handler classes that receive this
        // activity.
        listAdapter.setListClick(new FormType10ItemClickListener(this));
        listAdapter.setListLongClick(new ItemLongClickListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        viewReady = true;
        // The first load passes queryAll true. buildWhereClause produces no conditions when it is
        // given true.
        loadList("", false, true);

        // Registers EditModeToggleListener through the base class's setOnExecute22Listener.
        setOnExecute22Listener(new EditModeToggleListener(this));
    }

    @Override
    public void loadData() {
        // Looks up the views and routes their clicks to onClick. It must run before initView,
        // which reads several of the views assigned here.
        findViewById(R.id.ivCancel).setOnClickListener(this);
        addButton = findViewById(R.id.layoutLeft);
        addButton.setOnClickListener(this);
        searchButton = findViewById(R.id.llLeft);
        searchButton.setOnClickListener(this);
        selectButton = findViewById(R.id.ll_select_params);
        selectButton.setOnClickListener(this);
        detailButton = findViewById(R.id.ll_new_row);
        detailButton.setOnClickListener(this);
        findViewById(R.id.cancelTitleBtn).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        addButtonText = findViewById(R.id.btnTitle);
        emptyView = findViewById(R.id.tv_empty_view);
        emptyView.setText("没有满足条件的数据\n请点击上方【打开】按钮\n编辑条件后再查询");
        drawerLayout = findViewById(R.id.dl_right);
        titleText = findViewById(R.id.tvTitle);
        refreshLayout = findViewById(R.id.myRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        itemContainer = findViewById(R.id.layoutItemContainer);
        // rootLayout is an inherited field. Its measured height is read in onClick for
        // ll_select_params.
        rootLayout = findViewById(R.id.windowsRoot);
        defaultBar = findViewById(R.id.ll_default_bar);
        batchBar = findViewById(R.id.ll_batch_edit);
        selectAllButton = findViewById(R.id.ll_select_all);
        exitEditButton = findViewById(R.id.ll_exit);
        batchDetailButton = findViewById(R.id.ll_batch_detail);
        selectAllButton.setOnClickListener(this);
        exitEditButton.setOnClickListener(this);
        batchDetailButton.setOnClickListener(this);
    }

    /**
     * 初始化更多操作弹窗
     */
    public void initTipPopup() {
        // Inflates the more-actions popup, attaches one handler class per item and measures the
        // content. authorityList must already be set, because it decides which items are visible.
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_list_more_action, null);
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable combined with outside-touchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //刷新状态
        popupWindow.update();
        popupFirstText = popupView.findViewById(R.id.tv_popup_text_first);
        popupFirstItem = popupView.findViewById(R.id.ll_popup_first);
        // The first item is shown only when authorityList contains FLAG_BIT_3. The second and
        // third items are always shown.
        if (containsOption(authorityList, AppConfig.FLAG_BIT_3)) {
            popupFirstItem.setVisibility(View.VISIBLE);
        } else {
            popupFirstItem.setVisibility(View.GONE);
        }
        popupFirstItem.setOnClickListener(new DetailLaunchClickListener(this));
        popupSecondText = popupView.findViewById(R.id.tv_popup_text_second);
        popupSecondItem = popupView.findViewById(R.id.ll_popup_second);
        popupSecondItem.setOnClickListener(new FilterApplyClickListener(this));
        popupThirdItem = popupView.findViewById(R.id.ll_popup_third);
        popupThirdItem.setOnClickListener(new Form10MoreMenuClickListener(this));
        popupThirdText = popupView.findViewById(R.id.tv_popup_text_third);
        popupFourthItem = popupView.findViewById(R.id.ll_popup_fourth);
        // The fourth item, wired to Form10DeleteClickListener, is shown only when authorityList
        // contains FLAG_BIT_4.
        if (containsOption(authorityList, AppConfig.FLAG_BIT_4)) {
            popupFourthItem.setVisibility(View.VISIBLE);
        } else {
            popupFourthItem.setVisibility(View.GONE);
        }
        popupFourthItem.setOnClickListener(new Form10DeleteClickListener(this));
        if (containsOption(authorityList, AppConfig.FLAG_BIT_4)) {
            popupFourthItem.setVisibility(View.VISIBLE);
        } else {
            popupFourthItem.setVisibility(View.GONE);
        }
        // Measuring with UNSPECIFIED specs gives the content's natural size before the popup is
        // ever shown. The result is kept in popupHeight and popupWidth.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupHeight = popupView.getMeasuredHeight();
        popupWidth = popupView.getMeasuredWidth();
    }

    /**
     * 根据列表数据显示或隐藏空视图
     */
    final void adjustDialogWidth() {
        // Shows the empty view when listData is null or has no rows, and hides it otherwise.
        if (listData == null || listData.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载打印链接
     */
    final void initStatusBar() {
        // Requests the printlink report for this form id and form type, with the last two
        // arguments empty. PrintLinkCallback receives the reply.
        ApiClient.getApi().printReport("printlink", formId, formType + "", "", "")
                .retryWhen(new AutoReconnector(3, 3000))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new PrintLinkCallback(this));
    }

    /**
     * 刷新所有表头数据项的值
     */
    final void refreshItemData() {
        // Pushes the current formValues into every BaseItemLayout child of itemContainer so the
        // header widgets reflect changes to the map; other children are skipped. Call it after
        // writing to formValues.
        if (itemContainer != null) {
            int count = itemContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = itemContainer.getChildAt(i);
                if (view != null && view instanceof BaseItemLayout) {
                    ((BaseItemLayout) view).setData(formValues);
                }
            }
        }
    }

    /**
     * 显示所选行的更多菜单并关闭popupwindow
     */
    final void showMoreMenu() {
        // Gathers the rows the menu acts on and shows listView with them. In multi-select mode the
        // rows come from selectedIndexes in the order of that list, and indexes past the end are
        // skipped: with five rows and selections [1, 7, 3], the array holds rows 1 and 3.
        // Otherwise only the row at selectedPosition is used.
        try {
            JsonArray objectValue = new JsonArray();
            if (multiSelectMode) {
                if (selectedIndexes != null) {
                    for (Integer index : selectedIndexes) {
                        if (listData.size() > index) {
                            JsonElement object = listData.get(index);
                            if (object != null)
                                objectValue.add(object);
                        }
                    }
                }
            } else {
                if (listData != null && listData.size() > selectedPosition) {
                    JsonElement object = listData.get(selectedPosition);
                    if (object != null)
                        objectValue.add(object);
                }
            }
            // When there are no links of scope 2, a toast is shown and the method returns. The
            // finally block still dismisses the popup.
            if (filterLinksByScope(2) == null || filterLinksByScope(2).size() == 0) {
                ToastUtils.show("没有更多菜单");
                return;
            }
            // setupListView prepares listView from the collected rows. listView is shown only when
            // it is not already visible.
            setupListView(objectValue);
            if (listView != null && !listView.isVisible()) {
                listView.show(getSupportFragmentManager(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            popupWindow.dismiss();
        }
    }

    /**
     * 下拉刷新
     */
    private OnRefreshListener refreshListener = new FormType10RefreshListener(this);

    /**
     * 上拉加载
     */
    private OnLoadMoreListener loadMoreListener = new FormType10LoadMoreListener(this);

    /**
     * Passed to showSerialDialog when ll_select_params is clicked.
     */
    ItemClickListener itemListener = new FormType10LinkCallback(this);

    @Override
    public void onClick(View view) {
        // Base handling runs first. After that each known view id gets its own action, and
        // unlisted ids get nothing more.
        super.onClick(view);
        switch (view.getId()) {
            // formValues is static, so it is cleared and nulled before finishing, together with
            // conditionValues. The next initView creates a new map.
            case R.id.ivCancel:
                //重置查询参数
                if (formValues != null) {
                    formValues.clear();
                    formValues = null;
                }
                if (conditionValues != null) {
                    conditionValues.clear();
                    conditionValues = null;
                }
                finish();
                break;
            case R.id.layoutLeft:
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.llLeft:
                // Uses request code 1. When SearchActivity answers with result code 2,
                // onActivityResult reloads the list with the returned searchKey.
                searchStarted = true;
                Intent intent1 = new Intent(this, SearchActivity.class);
                intent1.putExtra("formId", formId);
                intent1.putExtra("formType", formType);
                startActivityForResult(intent1, 1);
                break;
            case R.id.cancelTitleBtn:
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawers();
                }
                break;
            case R.id.tv_search:
                toggleSearch(false);
                break;
            case R.id.ll_select_params:
                // The root and default-bar heights are summed only when both have been measured as
                // non-zero. For example, 1800 + 120 gives 1920, which is sent to funcDialog if it
                // exists and is otherwise stored in levelIndex.
                int popupParentHeight = rootLayout.getMeasuredHeight();
                int barHeight = defaultBar.getMeasuredHeight();
                if (popupParentHeight != 0 && barHeight != 0) {
                    popupParentHeight = popupParentHeight + barHeight;
                    if (funcDialog != null) {
                        funcDialog.setButtonHeight(popupParentHeight);
                    } else {
                        levelIndex = popupParentHeight;
                    }
                }
                showSerialDialog(authorityList, false, true, false, false, itemListener, 1);
                break;
            case R.id.ll_new_row:
                // Builds a one-row seed for the detail screen from formValues. Keys are
                // lowercased, and null or empty values become empty strings: {Code=A1, Name=null}
                // becomes {"code":"A1","name":""}. If formValues is null, the array stays empty.
                JsonArray array = new JsonArray();
                JsonObject row = new JsonObject();
                if (formValues != null) {
                    for (Map.Entry<String, String> entry : formValues.entrySet()) {
                        if (entry != null) {
                            String key = entry.getKey();
                            if (!TextUtils.isEmpty(key)) {
                                String value = entry.getValue();
                                if (!TextUtils.isEmpty(value)) {
                                    row.addProperty(key.toLowerCase(), value);
                                } else {
                                    row.addProperty(key.toLowerCase(), "");
                                }
                            }
                        }
                    }
                    array.add(row);
                }
                Intent intent = new Intent(this, FormTypeDetailActivity.class);
                intent.putExtra("menuName", menuName);
                intent.putExtra("formType", getIntent().getIntExtra("formType", 0));
                intent.putExtra("jsonArrayResume", array.toString());
                intent.putExtra("primeKey", primeKey);
                intent.putExtra("editFlag", true);
                intent.putExtra("FieldsName", fieldsName);
                intent.putExtra("formId", formId);
                intent.putExtra("isChange", false);
                intent.putExtra("isMain", false);
                if (formValues != null) {
                    intent.putExtra("recordSearchMap", (Serializable) formValues);
                }
                intent.putIntegerArrayListExtra("authorityList", authorityList);
                // Uses request code 61. A result code of 62 makes onActivityResult reset pageNo
                // and auto-refresh the list.
                startActivityForResult(intent, 61);
                break;
            case R.id.ll_select_all:
                // Toggles select-all. If the selection count equals the row count and is above
                // zero, the selection is cleared; otherwise it becomes every index from 0 to
                // size-1. With three rows and [0, 2] selected, one tap gives [0, 1, 2] and a
                // second tap gives [].
                if (selectedIndexes != null) {
                    if (listData != null && selectedIndexes.size() == listData.size() && selectedIndexes.size() > 0) {
                        selectedIndexes.clear();
                        //执行批量选择操作
                        if (listAdapter != null) {
                            listAdapter.setSelectedItems(selectedIndexes, -1);
                        }
                        return;
                    }
                    selectedIndexes.clear();
                } else {
                    selectedIndexes = new ArrayList<>();
                }
                if (listData != null) {
                    for (int i = 0; i < listData.size(); i++) {
                        selectedIndexes.add(i);
                    }
                    //执行批量选择操作
                    if (listAdapter != null) {
                        listAdapter.setSelectedItems(selectedIndexes, -1);
                    }
                }
                break;
            case R.id.ll_exit:
                // Acts only in multi-select mode. It turns the mode off, tells the adapter, drops
                // the selection and swaps the bottom bars back, the same steps Back takes in
                // onKeyDown.
                if (multiSelectMode) {
                    multiSelectMode = !multiSelectMode;
                    if (listAdapter != null) {
                        listAdapter.setBatchMode(multiSelectMode);
                    }
                    if (selectedIndexes != null) {
                        selectedIndexes.clear();
                    }
                    defaultBar.setVisibility(View.VISIBLE);
                    batchBar.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_batch_detail:
                // Requires multi-select mode and at least one selected row before showMoreMenu
                // runs. Otherwise a toast asks for a selection first.
                if (multiSelectMode) {
                    if (selectedIndexes != null && selectedIndexes.size() > 0) {
                        showMoreMenu();
                    } else {
                        ToastUtils.show("请先选择查看项！");
                    }
                }
                break;
        }
    }

    void loadDocumentInfo(String formId, int formType, String docCode) {
        // Requests the function links for one document, keyed by formid, formtype and doccode.
        // FormType10LinksCallback receives the reply.
        JsonObject params = new JsonObject();
        params.addProperty("formid", formId);
        params.addProperty("formtype", formType);
        params.addProperty("doccode", docCode);
        ApiClient.getApi().getFunLinks(params)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType10LinksCallback(this));
    }

    void loadFormInfo(String formId, List<String> formTableList, String formTableName, int formType, boolean editMode, boolean isPage) {
        // The request's wintype is formType plus "@p@1" when isPage is true and "@p@0" otherwise,
        // so a paged form type 10 sends "10@p@1". The request JSON is stored in preferences under
        // getFormInfo before the call. The table list, table name and editMode go only to
        // FormType10ConfigCallback.
        JsonObject params = new JsonObject();
        params.addProperty("formid", formId);
        if (isPage) {
            params.addProperty("wintype", formType + "@p@1");
        } else {
            params.addProperty("wintype", formType + "@p@0");
        }
        PreferenceHelper.getEditor(this).putString("getFormInfo", params.toString()).commit();
        ApiClient.getApi().getFormInfo(params)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType10ConfigCallback(this, isPage, formTableList, formTableName, editMode));
    }

    /**
     * 查询数据列表
     *
     * @param fieldSetId 栏位名称集合
     */
    void queryList(final String searchKey, final String fieldSetId, final String condition,
                           final String wherein, final boolean loadMore, final boolean isEmpty,
                           final String tableName, final String tableName2) {
        // Works out which fields to request. groupFields collects every loadable field id,
        // realfieldsets narrows fieldSetId down to those fields, and requestListPage then sends
        // the query. fieldsName ends up equal to groupFields and is later passed to the detail
        // screen. functionSetting and its master-slave list must be non-null.
        String groupFields;
        String realfieldsets = fieldSetId;
        fieldsName = "";
        groupFields = "";
        for (int i = 0; i < functionSetting.getMasterSlaveList().size(); i++) {
            FunctionSettingBean.MasterSlaveBean bean = functionSetting.getMasterSlaveList().get(i);
            if (bean == null)
                continue;
            if (TextUtils.isEmpty(bean.getFieldid())) {
                continue;
            }
            String fieldName = bean.getFieldid().toLowerCase();
            int controlType = bean.getControltype();
            int gridConrolType = bean.getGridcontroltype();
            // A field is loadable only when neither controltype nor gridcontroltype is 34, 36, 38,
            // 41 or 45, isload is 1, and headflag fits the mode. With isEmpty, any headflag except
            // 1 qualifies; otherwise any headflag except 0.
            if (controlType != 34
                    && controlType != 38
                    && controlType != 41
                    && controlType != 45
                    && controlType != 36
                    && gridConrolType != 34
                    && gridConrolType != 38
                    && gridConrolType != 41
                    && gridConrolType != 45
                    && gridConrolType != 36
                    && (isEmpty ? bean.getHeadflag() != 1 : bean.getHeadflag() != 0)
                    && bean.getIsload() == 1) {
                // The duplicate check wraps both sides in commas, so "code" does not match inside
                // "doccode". It relies on the comma that follows each entry.
                if (TextUtils.isEmpty(groupFields) || !(("," + groupFields.toLowerCase()).contains("," + fieldName.toLowerCase() + ","))) {

                    // A comma follows each added id, except an id taken at the last list index. If
                    // later entries are filtered out, groupFields therefore ends with a comma, for
                    // example "code,name,".
                    if (i < functionSetting.getMasterSlaveList().size() - 1) {
                        groupFields = groupFields + fieldName + ",";
                    } else {
                        groupFields = groupFields + fieldName;
                    }
                    Object hyperLinkFieldsId = bean.getHyperlinkft();
                    String hyperlinkft = "";
                    if (hyperLinkFieldsId != null) {
                        hyperlinkft = String.valueOf(hyperLinkFieldsId);
                    }

                    // A valid hyperlinkft target is added right after its field, unless
                    // groupFields already lists it. The same comma rule applies.
                    if (!TextUtils.isEmpty(hyperlinkft) && StringUtils.isValidField(hyperlinkft)) {
                        boolean alreadyGrouped = false;
                        if (!TextUtils.isEmpty(groupFields)) {
                            if (("," + groupFields).contains("," + hyperlinkft.toLowerCase() + ",")) {
                                alreadyGrouped = true;
                            }
                        }
                        if (!alreadyGrouped) {
                            hyperlinkft = hyperlinkft.toLowerCase();
                            if (i < functionSetting.getMasterSlaveList().size() - 1) {
                                groupFields = groupFields + hyperlinkft + ",";
                            } else {
                                groupFields = groupFields + hyperlinkft;
                            }
                        }
                    }
                }
            }
        }

        // The sum fields come from buildSumFields, called with no explicit setting and the flag
        // true.
        String sumfieldStr = buildSumFields((FunctionSettingBean) null, true);

        fieldsName = groupFields;
        // realfieldsets is empty when fieldSetId or groupFields is empty. For a comma list, it
        // keeps the items found in groupFields in their given order; a single id is kept when
        // found. When nothing matches, the first groupFields entry is used instead. With
        // groupFields "code,name,qty", "qty,price" gives "qty" and "price" gives "code". Matching
        // is case-sensitive against the lowercased groupFields.
        if (TextUtils.isEmpty(fieldSetId) || TextUtils.isEmpty(groupFields)) {
            realfieldsets = "";
        } else {
            String temp = "," + groupFields + ",";
            if (fieldSetId.contains(",")) {
                String[] fields = fieldSetId.split(",");
                String tempReal = "";
                for (int i = 0; i < fields.length; i++) {
                    String fieldItem = fields[i];
                    if (!TextUtils.isEmpty(fieldItem)) {
                        if (temp.contains("," + fieldItem + ",")) {
                            if (!TextUtils.isEmpty(tempReal)) {
                                tempReal = tempReal + ",";
                            }
                            tempReal = tempReal + fieldItem;
                        }
                    }
                }
                if (TextUtils.isEmpty(tempReal)) {
                    if (groupFields.contains(",")) {
                        realfieldsets = groupFields.substring(0, groupFields.indexOf(","));
                    } else {
                        realfieldsets = groupFields;
                    }
                } else {
                    realfieldsets = tempReal;
                }
            } else if (!temp.contains("," + fieldSetId + ",")) {
                if (groupFields.contains(",")) {
                    realfieldsets = groupFields.substring(0, groupFields.indexOf(","));
                } else {
                    realfieldsets = groupFields;
                }
            }
        }

        // groupFields is sent as the full loadable set alongside the narrowed realfieldsets.
        requestListPage(searchKey, realfieldsets, groupFields, condition, wherein,
                formType, loadMore, sumfieldStr, isEmpty, tableName, tableName2);
    }

    /**
     * 查询列表
     *
     * @param fieldSets   实际查询的栏位
     * @param allFields   可加载的全部栏位
     * @param sumfieldStr 汇总字段
     */
    private void requestListPage(final String searchKey, final String fieldSets, final String allFields,
                                 final String condition, final String wherein, final int formType,
                                 final boolean showMore, final String sumfieldStr, final boolean isEmpty,
                                 final String tableName, final String tableName2) {
        // Posts one page of grid data for pageNo. isEmpty selects the "@p@1" wintype and leaves
        // both table names blank; otherwise the wintype is "@p@0" and tableName and tableName2 are
        // sent. Tip expressions, field styles and show values are all built for index 3.
        // ListDataCallback receives isEmpty and showMore with the reply.
        String pageNum = String.valueOf(pageNo);
        // formId is read again from the Intent here, shadowing the field.
        String formId = getIntent().getStringExtra("formId");
        String params;
        String formTypeName;
        if (isEmpty) {
            formTypeName = formType + "@p@1";
            params = PanelJsonBuilder.buildTgDataJson(this, "", fieldSets, allFields, condition,
                    pageNum, getTipsExpression(3),
                    buildFieldStyles("", 3),
                    buildShowValues("", 3),
                    "", "");
        } else {
            formTypeName = formType + "@p@0";
            params = PanelJsonBuilder.buildTgDataJson(this, "", fieldSets, allFields, condition,
                    pageNum, getTipsExpression(3),
                    buildFieldStyles("", 3),
                    buildShowValues("", 3),
                    tableName, tableName2);
        }
        ApiClient.getApi().postGridData("load", formId, formTypeName, "", "20", "", "3",
                        "1", wherein, sumfieldStr, "0", params)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ListDataCallback(this, isEmpty, showMore));
    }

    //同步查询值到表单和查询条件
    void fillFormValues(JsonArray dataArray, Map<String, String> dataMap) {
        // Changes formValues only when it already holds entries. With a dataMap, every non-empty
        // key is written, with null or empty values stored as empty strings. Without a dataMap,
        // only keys already in formValues are refreshed from the first element of dataArray, which
        // must then hold at least one element.
        if (formValues != null && formValues.size() > 0) {
            if (dataMap != null) {
                for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                    if (entry == null)
                        continue;
                    String key = entry.getKey();
                    String v = entry.getValue();
                    if (TextUtils.isEmpty(v)) {
                        v = "";
                    }
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    putMapValue(formValues, key, v, false);
                }
                //刷新表单头视图
                refreshItemData();
            } else {
                // Each key is looked up exactly first and then lowercased: key "DocCode" reads row
                // "DocCode" or, failing that, "doccode". Missing or JSON-null values leave the old
                // value in place.
                JsonElement object = dataArray.get(0);
                if (object != null && (object.isJsonObject())) {
                    JsonObject row = (JsonObject) object;
                    if (row != null) {
                        // Iterating a copy lets putMapValue write into formValues without
                        // disturbing the loop.
                        Map<String, String> map = new HashMap<>();
                        map.putAll(formValues);
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            if (entry == null)
                                continue;
                            String key = entry.getKey();
                            if (TextUtils.isEmpty(key))
                                continue;
                            JsonElement element = row.get(key);
                            if (element == null || element.isJsonNull()) {
                                element = row.get(key.toLowerCase());
                            }
                            if (element == null || element.isJsonNull())
                                continue;
                            String v = element.getAsString();
                            putMapValue(formValues, key, v, false);
                        }
                    }
                    //刷新表单头视图
                    refreshItemData();
                }
            }
        }
        // conditionValues is then updated from the same source through fillSearchValues with
        // isSearch true, after the dataMap is converted to a JsonObject.
        if (conditionValues != null) {
            if (dataMap != null) {
                JsonObject object = new JsonObject();
                for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                    if (entry == null)
                        continue;
                    String key = entry.getKey();
                    String v = entry.getValue();
                    if (TextUtils.isEmpty(v)) {
                        v = "";
                    }
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    object.addProperty(key, v);
                }
                fillSearchValues(object, true);
            } else {
                JsonElement object = dataArray.get(0);
                if (object != null && (object.isJsonObject())) {
                    fillSearchValues(object.getAsJsonObject(), true);
                }
            }
        }
    }

    /**
     * 同步查询值到查询条件
     */
    void fillSearchValues(JsonObject object, boolean isSearch) {
        // Updates conditionValues in two passes. First, with isSearch and a non-null formValues,
        // each formValues entry whose key matches, ignoring case, a visible field with headflag
        // other than 1 is copied under its lowercased key. Second, every key in conditionValues
        // takes the object's value when present, trying the exact key and then the lowercase key.
        // Keys absent from the object keep their previous value.
        if (object == null)
            return;
        if (conditionValues == null) {
            conditionValues = new HashMap<>();
        }
        if (isSearch && formValues != null) {
            // Without functionSetting the method returns here, which also skips the second pass.
            if (functionSetting == null)
                return;
            List<FunctionSettingBean.MasterSlaveBean> headFields = functionSetting.getMasterSlaveList();
            if (headFields != null && formValues.size() > 0) {
                for (Map.Entry<String, String> entry : formValues.entrySet()) {
                    if (entry == null)
                        continue;
                    String key = entry.getKey();
                    if (TextUtils.isEmpty(key))
                        continue;
                    boolean isVisibleField = false;
                    for (FunctionSettingBean.MasterSlaveBean fieldBean : headFields) {
                        if (fieldBean == null)
                            continue;
                        if (fieldBean.getHeadflag() == 1)
                            continue;
                        int doFlag = fieldBean.getVisible();
                        if (doFlag == 0)
                            continue;
                        String fieldId = fieldBean.getFieldid();
                        if (TextUtils.isEmpty(fieldId)) {
                            continue;
                        }
                        if (key.toLowerCase().equals(fieldId.toLowerCase())) {
                            isVisibleField = true;
                            break;
                        }
                    }
                    if (!isVisibleField)
                        continue;
                    String v = entry.getValue();
                    if (TextUtils.isEmpty(v)) {
                        v = "";
                    }
                    conditionValues.put(key.toLowerCase(), v);
                }
            }
        }
        for (Map.Entry<String, String> entry : conditionValues.entrySet()) {
            if (entry == null)
                continue;
            String key = entry.getKey();
            if (TextUtils.isEmpty(key))
                continue;
            JsonElement element = object.get(key);
            if (element == null || element.isJsonNull()) {
                element = object.get(key.toLowerCase());
            }
            if (element == null || element.isJsonNull())
                continue;
            String v = element.getAsString();
            conditionValues.put(key.toLowerCase(), v);
        }
    }

    /**
     * 保存单据数据
     */
    void saveRecord(String form, String action, int id, JsonObject formValue) {
        // Saves one record with action "update" and wintype formType plus "@p@0". mainFormId stays
        // empty. FormType10DeleteCallback receives the reply together with id.
        String appCode = getIntent().getStringExtra("formId");
        String mainFormId = "";
        JsonObject objectInfo = new JsonObject();
        if (functionSetting != null) {
            List<FunctionSettingBean.MasterSlaveBean> detailFields = functionSetting.getMasterSlaveList();
            String mainCode = "";
            // masterCode pairs each field with headflag other than 1 whose initvalue is mastercode
            // with the first field with headflag other than 0 whose initvalue names it. For
            // example, field "DocCode" with head field "MainNo" whose initvalue is "docCode" adds
            // "doccode,mainno;". Pairs accumulate, each ending in a semicolon.
            for (FunctionSettingBean.MasterSlaveBean detailField : detailFields) {
                if (detailField == null)
                    continue;
                if (detailField.getHeadflag() == 1)
                    continue;
                String detailFieldId = detailField.getFieldid();
                String initValue = "";
                if (detailField.getInitvalue() != null) {
                    initValue = detailField.getInitvalue().toString();
                }
                if (TextUtils.isEmpty(initValue) || !initValue.toLowerCase().equals("mastercode")) {
                    continue;
                }
                boolean flag = false;
                for (FunctionSettingBean.MasterSlaveBean headField : functionSetting.getMasterSlaveList()) {
                    if (headField == null || headField.getHeadflag() == 0) {
                        continue;
                    }
                    String headFieldId = headField.getFieldid();
                    if (TextUtils.isEmpty(headFieldId)) {
                        continue;
                    }
                    String headInitValue = "";
                    if (headField.getInitvalue() != null) {
                        headInitValue = headField.getInitvalue().toString();
                    }
                    if (TextUtils.isEmpty(headInitValue) || TextUtils.isEmpty(detailFieldId)) {
                        continue;
                    }
                    if (headInitValue.toLowerCase().equals(detailFieldId.toLowerCase())) {
                        mainCode = mainCode + detailFieldId.toLowerCase() + "," + headFieldId.toLowerCase() + ";";
                        flag = true;
                    }
                    if (flag) {
                        break;
                    }
                }
            }
            // masterCode is sent only when at least one pair was found.
            if (!TextUtils.isEmpty(mainCode)) {
                objectInfo.addProperty("masterCode", mainCode);
            }
        }

        String params = PanelJsonBuilder.buildGtJson(this, appCode, formType, form, action, formValue,
                "update", mainFormId, objectInfo, "",
                false, null);
        ApiClient.getApi().postGridCancelSave("save", appCode, formType + "@p@0", "", "0", "", "",
                        params)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType10DeleteCallback(this, id));
    }

    /**
     * 将指定行标记为删除
     */
    JsonObject markDeleted(int position) {
        // Marks the row in place by adding "Deleted":"1" and returns that same object. position
        // must be in range and the element must be a JSON object, or Gson throws.
        JsonObject row = listData.get(position).getAsJsonObject();
        row.addProperty("Deleted", "1");
        return row;
    }

    /**
     * 关闭抽屉后延时重新查询
     */
    private void toggleSearch(final boolean showLoading) {
        // Closes the drawer and shows a loading message. It then posts FormType10ReloadTask on
        // drawerLayout to run 500 ms later on the main thread, passing showLoading through.
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
        showMessageNoDismiss("加载中...");
        drawerLayout.postDelayed(new FormType10ReloadTask(this, showLoading), 500L);
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {
        // Forwards the form data to the adapter when one exists.
        if (listAdapter != null) {
            listAdapter.updateFormData(jsonObject);
        }
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectListMap, boolean isReload) {
        // Only the select map is forwarded; isReload is not used here.
        if (listAdapter != null) {
            listAdapter.setSelectData(selectListMap);
        }
    }

    private void loadDynamicValue(String id, String formula) {
        // Only formulas containing "!" are evaluated. replaceAtVars first replaces any "@"
        // variables, then every "!" is removed, so "!abc" becomes "abc". The result is wrapped by
        // buildParamJson, encoded and posted as a "dy" reference request, and FormulaCallback
        // receives the field id. An empty built parameter stops the request.
        if (TextUtils.isEmpty(formula) || !formula.contains("!"))
            return;
        String expression = formula;
        if (formula.contains("@")) {
            expression = replaceAtVars(formula);
        }
        String select = expression.replace("!", "");
        String sql = buildParamJson(formType + "", getIntent().getStringExtra("formId"), select, "");
        if (TextUtils.isEmpty(sql))
            return;
        String sqlParam = StringUtils.encode(sql);
        ApiClient.getApi().postRefer("dy", sqlParam)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormulaCallback(this, id));
    }

    /**
     * 根据日期配置设置起止日期的默认值
     */
    boolean applyDefaultDates(FunctionSettingBean setting) {
        // Uses only the first date-range filter. It returns false when no default is queued, and
        // true once at least one queryDateValue request has been sent. dateFieldCount goes up once
        // for each recognised begin, end or single date field.
        if (setting == null)
            return false;
        List<FunctionSettingBean.DateRangeFilterBean> dateSettings = setting.getDateRangeFilter();
        if (dateSettings == null || dateSettings.size() < 1)
            return false;
        FunctionSettingBean.DateRangeFilterBean dateSetting = dateSettings.get(0);
        if (dateSetting == null)
            return false;
        Object dateFieldObj = dateSetting.getDatefield();
        Object beginObj = dateSetting.getBegindatestr();
        Object endObj = dateSetting.getEnddatestr();
        if (dateFieldObj == null)
            return false;
        String dateField = String.valueOf(dateFieldObj);
        if (TextUtils.isEmpty(dateField))
            return false;
        String lowerField = dateField.toLowerCase();
        String endDate = "";
        String beginDate = "";
        if (beginObj != null) {
            beginDate = String.valueOf(beginObj);
        }
        String displayFormat = "";
        boolean isBeginDay = false;
        boolean isBeginDate = false;
        // The begin half applies when the filter's datefield mentions beginday or begindate and a
        // begin expression exists. Its display format comes from the first field whose id contains
        // beginday or equals begindate.
        if ((lowerField.contains("beginday") || lowerField.contains("begindate")) && !TextUtils.isEmpty(beginDate)) {
            List<FunctionSettingBean.MasterSlaveBean> fields = setting.getMasterSlaveList();
            if (fields != null) {
                for (FunctionSettingBean.MasterSlaveBean field : fields) {
                    if (field == null)
                        continue;
                    String fieldId = field.getFieldid();
                    if (!TextUtils.isEmpty(fieldId) && (fieldId.toLowerCase().contains("beginday")
                            || fieldId.toLowerCase().equals("begindate"))) {
                        displayFormat = field.getDisplayformat();
                        break;
                    }
                }
            }
            isBeginDay = lowerField.contains("beginday");
            // isBeginDate is set only when the datefield mentions begindate but not beginday.
            isBeginDate = !isBeginDay;
            dateFieldCount++;
        }
        if (endObj != null) {
            endDate = String.valueOf(endObj);
        }
        boolean isEndDay = false;
        boolean isEndDate = false;
        // The end half mirrors the begin half. Both halves share displayFormat, so when both find
        // a field, the end field's format is used for both requests.
        if ((lowerField.contains("endday") || lowerField.contains("enddate")) && !TextUtils.isEmpty(endDate)) {
            List<FunctionSettingBean.MasterSlaveBean> fields = setting.getMasterSlaveList();
            if (fields != null) {
                for (FunctionSettingBean.MasterSlaveBean field : fields) {
                    if (field == null)
                        continue;
                    String fieldId = field.getFieldid();
                    if (!TextUtils.isEmpty(fieldId) && (fieldId.toLowerCase().contains("endday")
                            || fieldId.toLowerCase().equals("enddate"))) {
                        displayFormat = field.getDisplayformat();
                        break;
                    }
                }
            }
            isEndDay = lowerField.contains("endday");
            isEndDate = !isEndDay;
            dateFieldCount++;
        }
        //单一日期字段
        if (!isBeginDay && !isBeginDate && !isEndDay && !isEndDate && !dateField.contains(";")
                && !TextUtils.isEmpty(beginDate)) {
            // This is the single-field case: no begin or end marker, no semicolon in the
            // datefield, and a begin expression present. For example, datefield "DocDate" queries
            // "docdate" with the begin expression and that field's own display format, then
            // returns true.
            List<FunctionSettingBean.MasterSlaveBean> fields = setting.getMasterSlaveList();
            if (fields != null) {
                for (FunctionSettingBean.MasterSlaveBean field : fields) {
                    if (field == null)
                        continue;
                    String fieldId = field.getFieldid();
                    if (!TextUtils.isEmpty(fieldId) && fieldId.toLowerCase().equals(lowerField)) {
                        displayFormat = field.getDisplayformat();
                        break;
                    }
                }
            }
            dateFieldCount++;
            queryDateValue(lowerField, beginDate, displayFormat);
            return true;
        }
        // For "BeginDay;EndDay" with both expressions set, beginday and endday are each queried
        // and true is returned.
        boolean applied = false;
        if (isBeginDay || isBeginDate) {
            if (isBeginDay) {
                queryDateValue("beginday", beginDate, displayFormat);
            } else {
                queryDateValue("begindate", beginDate, displayFormat);
            }
            applied = true;
        }
        if (!isEndDay && !isEndDate) {
            return applied;
        }
        if (isEndDay) {
            queryDateValue("endday", endDate, displayFormat);
        } else {
            queryDateValue("enddate", endDate, displayFormat);
        }
        return true;
    }

    private void queryDateValue(String fieldId, String formula, String displayFormat) {
        // Prefixes "select " to the expression and sends it as a "dy" reference request for
        // fieldId. Form10DateDefaultCallback receives the reply along with the display format.
        String sqlParam = StringUtils.encode(buildParamJson("" + formType, formId, "select " + formula, fieldId));
        ApiClient.getApi().postRefer("dy", sqlParam)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Form10DateDefaultCallback(this, fieldId, displayFormat));
    }

    /**
     * 处理功能链接的点击
     */
    void handleFunLink(FunLinksBean bean) {
        // Runs a function link. A link described as 计算器 only shows calcDialog, and only when
        // calcDialog exists and is not already visible. Other links need a link form id. The rows
        // sent are the selected rows in multi-select mode, and otherwise one merged row.
        if (bean == null)
            return;
        try {
            String linkDescribe = bean.getLinkdescribe();
            if (TextUtils.isEmpty(linkDescribe))
                return;
            if (linkDescribe.equals("计算器")) {
                if (calcDialog == null)
                    return;
                if (calcDialog.isVisible())
                    return;
                calcDialog.show(getSupportFragmentManager(), "");
                return;
            }
            String linkFormId = bean.getLinkformid();
            int linkFormType = bean.getLinkformtype();
            if (TextUtils.isEmpty(linkFormId))
                return;
            // params is created empty and is not filled in this method.
            Map<String, String> params = new HashMap<>();
            JsonArray rows = new JsonArray();
            // Outside multi-select mode, or with nothing selected, rows stays empty and the merged
            // row below is used.
            if (multiSelectMode && selectedIndexes != null) {
                for (Integer index : selectedIndexes) {
                    if (listData.size() > index) {
                        JsonElement element = listData.get(index);
                        if (element != null)
                            rows.add(element);
                    }
                }
            }
            if (rows.size() == 0) {
                //未选行时合并表头数据和首行数据
                JsonObject row = new JsonObject();
                // Header values go in first and first-row values after, so a shared key takes the
                // row's value: header {a:1} with row {a:2, b:3} gives {a:2, b:3}. JSON-null values
                // are skipped.
                if (headerData != null && headerData.size() > 0) {
                    for (Map.Entry<String, JsonElement> entry : headerData.entrySet()) {
                        if (entry == null)
                            continue;
                        String key = entry.getKey();
                        if (TextUtils.isEmpty(key))
                            continue;
                        JsonElement value = entry.getValue();
                        if (value != null && !value.isJsonNull()) {
                            row.add(key, value);
                        }
                    }
                }
                if (listData != null && listData.size() > 0) {
                    JsonElement element = listData.get(0);
                    if (element != null && element.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                            if (entry == null)
                                continue;
                            String key = entry.getKey();
                            if (TextUtils.isEmpty(key))
                                continue;
                            JsonElement value = entry.getValue();
                            if (value != null && !value.isJsonNull()) {
                                row.add(key, value);
                            }
                        }
                    }
                }
                rows.add(row);
            }
            // A warning message defers the link. The message, resolved against the first row, is
            // shown, and SubmitDialogCallback receives the same arguments openFunLink would get.
            String warnMessage = bean.getWarnmessage();
            if (!TextUtils.isEmpty(warnMessage)) {
                JsonObject firstRow = null;
                if (rows.size() > 0) {
                    JsonElement element = rows.get(0);
                    if (element != null && element.isJsonObject()) {
                        firstRow = element.getAsJsonObject();
                    }
                }
                showMessage(firstRow != null ? resolveTemplate(warnMessage, firstRow, false) : warnMessage, false,
                        new SubmitDialogCallback(this, bean, linkFormId, linkFormType, params, rows, linkDescribe), true);
                return;
            }
            openFunLink(bean, linkFormId, linkFormType, params, rows, linkDescribe);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void openFunLink(FunLinksBean bean, String linkFormId, int linkFormType, Map<String, String> params,
                             JsonArray rows, String linkDescribe) {
        try {
            // Link type 22 with linkmode 1 calls runAction with values built from the rows; type
            // 22 in any other mode opens the form with a field map. The type is read from bean
            // rather than from linkFormType, and handleFunLink passes the same value.
            if (bean.getLinkformtype() == 22) {
                if (bean.getLinkmode() == 1) {
                    runAction(linkFormId, params, buildLinkValues(rows, bean));
                } else {
                    openForm(linkFormId, linkFormType, "", buildLinkFieldMap(rows, bean), false, false);
                }
            } else {
                Map<String, String> linkParams = buildLinkFieldMap(rows, bean);
                // For other link types, a description containing 新建 combined with a null field map
                // gets {action=add} before the form opens.
                if (linkDescribe.contains("新建") && linkParams == null) {
                    linkParams = new HashMap<>();
                    linkParams.put("action", "add");
                }
                openForm(linkFormId, linkFormType, "", linkParams, false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造查询过滤条件group
     *
     * @return
     */
    String buildWhereClause(boolean queryAll) {
        // Turns conditionValues into and-joined key=value conditions with lowercased keys, such as
        // code='A1' and name='x'. When queryAll is true, functionSetting is null or the field list
        // is null, params stays empty and no conditions are produced. Clause order follows HashMap
        // iteration.
        String whereClause = "";
        if (conditionValues != null) {
            Map<String, String> params = new HashMap<>();
            if (functionSetting != null && !queryAll) {
                boolean flag = false;
                List<FunctionSettingBean.MasterSlaveBean> headFields = functionSetting.getMasterSlaveList();
                if (headFields != null) {
                    for (Map.Entry<String, String> entry : conditionValues.entrySet()) {
                        if (entry == null)
                            continue;
                        String key = entry.getKey();
                        if (TextUtils.isEmpty(key))
                            continue;
                        for (FunctionSettingBean.MasterSlaveBean fieldBean : headFields) {
                            if (fieldBean == null)
                                continue;
                            String fieldId = fieldBean.getFieldid();
                            if (TextUtils.isEmpty(fieldId))
                                continue;
                            if (!key.equalsIgnoreCase(fieldId))
                                continue;
                            String initText = StringUtils.valueOf(fieldBean.getInitvalue());
                            if (TextUtils.isEmpty(initText))
                                continue;
                            // A condition key on a field whose initvalue is mastercode is renamed
                            // to the field with headflag other than 0 whose initvalue equals that
                            // key. Once any such key is seen, only the renamed entries are used;
                            // otherwise all of conditionValues is copied.
                            if (initText.equalsIgnoreCase("mastercode")) {
                                flag = true;
                                for (FunctionSettingBean.MasterSlaveBean bindBean : headFields) {
                                    if (bindBean == null || bindBean.getHeadflag() == 0)
                                        continue;
                                    String bindId = bindBean.getFieldid();
                                    if (TextUtils.isEmpty(bindId))
                                        continue;
                                    String bindInit = StringUtils.valueOf(bindBean.getInitvalue());
                                    if (TextUtils.isEmpty(bindInit))
                                        continue;
                                    if (!key.equalsIgnoreCase((bindInit))) continue;
                                    params.put(bindId, entry.getValue());
                                    break;
                                }
                            }
                        }
                    }
                    if (!flag) {
                        params.putAll(conditionValues);
                    }
                }
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry == null)
                    continue;
                String key = entry.getKey();
                String value = entry.getValue();
                // Empty values add no condition.
                if (TextUtils.isEmpty(value))
                    continue;
                // An unwrapped value has its inner quotes doubled and is then wrapped, so it's
                // becomes 'it''s'. A wrapped value is kept unless, after doubled quotes are
                // removed, a lone quote remains inside: 'a'b' becomes 'a''b'. A value shorter than
                // two characters always counts as unwrapped.
                if (value.length() < 2 || !value.startsWith("'") || !value.endsWith("'")) {
                    value = "'" + value.replace("'", "''") + "'";
                } else if (value.substring(1, value.length() - 1).replace("''", "").contains("'")) {
                    value = "'" + value.substring(1, value.length() - 1).replace("'", "''") + "'";
                }
                if (!TextUtils.isEmpty(key)) {
                    if (whereClause.length() == 0) {
                        whereClause = whereClause + key.toLowerCase() + "=" + value;
                    } else {
                        whereClause = whereClause + " and " + key.toLowerCase() + "=" + value;
                    }
                }
            }
        }
        return StringUtils.valueOf(whereClause);
    }

    void buildItemViews(boolean ior) {
        // Rebuilds the header widgets when ior is true. For each field with headflag 0, it seeds
        // formValues from the initvalue, then adds a widget chosen by controltype if the field is
        // visible. Invisible fields still get a formValues entry.
        if (!ior)
            return;
        if (formValues == null)
            formValues = new HashMap<>();
        if (itemContainer == null)
            return;
        // Views are removed before the functionSetting check, so a missing setting leaves the
        // container empty.
        itemContainer.removeAllViews();
        FormFieldCallback formItemCallback = new FormFieldCallback(this);
        if (functionSetting == null)
            return;
        List<FunctionSettingBean.MasterSlaveBean> headFields = functionSetting.getMasterSlaveList();
        if (headFields != null) {
            for (FunctionSettingBean.MasterSlaveBean fieldBean : headFields) {
                if (fieldBean == null) {
                    continue;
                }
                if (fieldBean.getHeadflag() != 0) {
                    continue;
                }
                String id = "";
                if (fieldBean.getInitvalue() != null) {
                    id = fieldBean.getInitvalue().toString();
                }
                String value = id;
                if (!TextUtils.isEmpty(id)) {
                    // A "!" initvalue starts an asynchronous query through loadDynamicValue, while
                    // the formula text itself is stored in formValues for now.
                    if (id.startsWith("!")) {
                        loadDynamicValue(fieldBean.getFieldid(), id);
                    } else if (id.contains("@")) {
                        JsonObject userObj = UserUtils.getUserInfo();
                        if (userObj != null) {
                            String key = id.replace("@", "");
                            if (!TextUtils.isEmpty(key)) {
                                value = getStringIgnoreCase(key, userObj);
                                if (TextUtils.isEmpty(value)) {
                                    value = "";
                                }
                            }
                        }
                    } else if (id.toLowerCase().equals("mastercode")) {
                        conditionValues.put(fieldBean.getFieldid().toLowerCase(), "");
                        value = "";
                    }
                    try {
                        String initValue = fieldBean.getInitvalue() != null ? fieldBean.getInitvalue().toString() : "";
                        if (value.equals(initValue) && value.contains("@")) {
                            value = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    putMapValue(formValues, fieldBean.getFieldid(), value, false);
                } else {
                    // A field with no initvalue is stored as empty with the final flag true,
                    // unlike the false used for seeded values.
                    putMapValue(formValues, fieldBean.getFieldid(), "", true);
                }
                int doFlag = fieldBean.getVisible();
                if (doFlag == 0)
                    continue;
                // Control types 1, 43, 3, 2, 31, 5, 42 and 7 get widgets, and any other type adds
                // none. Date pickers are tagged with the lowercased field id.
                switch (fieldBean.getControltype()) {
                    case 1:
                        EditTextItem editTextItem = new EditTextItem(this, fieldBean, formItemCallback, formValues);
                        itemContainer.addView(editTextItem);
                        break;
                    case 43:
                        MultiSelectListItem listItem = new MultiSelectListItem(this, fieldBean, formItemCallback, formValues);
                        itemContainer.addView(listItem);
                        break;
                    case 3:
                        PopChooseBoxItem chooseBoxItem = new PopChooseBoxItem(this, headFields, fieldBean, formItemCallback, 0, formValues, formType);
                        itemContainer.addView(chooseBoxItem);
                        break;
                    case 31:
                    case 2:
                        SingleSelectPopListItem stringItem = new SingleSelectPopListItem(this, fieldBean, formItemCallback, formValues, formType);
                        itemContainer.addView(stringItem);
                        break;
                    case 5:
                        DatePickerItem pickerItem = new DatePickerItem(this, fieldBean, formItemCallback, formValues);
                        if (!TextUtils.isEmpty(fieldBean.getFieldid())) {
                            pickerItem.setTag(fieldBean.getFieldid().toLowerCase());
                        }
                        itemContainer.addView(pickerItem);
                        break;
                    case 42:
                        // Unlike the other widgets, EditListItem takes no formValues map and
                        // reports through EditListCallback.
                        EditListItem editListItem = new EditListItem(this, fieldBean, new EditListCallback(this));
                        itemContainer.addView(editListItem);
                        break;
                    case 7:
                        PopEditTextItem popEditTextItem = new PopEditTextItem(this, fieldBean, formItemCallback, formValues);
                        itemContainer.addView(popEditTextItem);
                        break;
                }
            }
        }
    }

    final void loadList(String formIdSelect, boolean showLoading, boolean queryAll) {
        // Shows a loading message and fetches the form setting for formId.
        // FormType10SettingCallback receives queryAll, showLoading and formIdSelect.
        showMessageNoDismiss("加载中...");
        ApiClient.getApi().getFormSetting(formId)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType10SettingCallback(this, queryAll, showLoading, formIdSelect));
    }

    @Subscribe
    public void getEvent(Map<String, Object> event) {
        // EventBus handler for a Map event carrying "info" as a JsonObject, "id" as the field id
        // String, and optionally "resultArray" as JSON text; other value types fail the casts. The
        // id is matched exactly, including case, against the setting's field ids. The matching
        // field's fk and seekgroupid are then split on semicolons.
        if (event == null)
            return;
        JsonObject info = (JsonObject) event.get("info");
        if (info == null)
            return;
        String field = (String) event.get("id");
        if (TextUtils.isEmpty(field))
            return;
        String fk = "";
        String seekGroupId = "";
        List<FunctionSettingBean.MasterSlaveBean> headFields = new ArrayList<>();
        if (functionSetting != null)
            headFields = functionSetting.getMasterSlaveList();
        if (headFields == null || headFields.size() == 0)
            return;
        String[] fks = null;
        String[] seekGroups = null;
        for (FunctionSettingBean.MasterSlaveBean fieldBean : headFields) {
            if (fieldBean == null)
                continue;
            String fieldId = fieldBean.getFieldid();
            if (TextUtils.isEmpty(fieldId)) {
                continue;
            }
            if (!fieldId.equals(field))
                continue;
            fk = fieldBean.getFk();
            seekGroupId = fieldBean.getSeekgroupid();
            // When fk or seekgroupid is empty, both arrays stay null and the method ends at the
            // checks below without changing anything.
            if (TextUtils.isEmpty(fk)
                    || TextUtils.isEmpty(seekGroupId))
                break;
            fks = fk.split(";");
            seekGroups = seekGroupId.split(";");
            break;
        }
        String result = "";
        if (event.get("resultArray") != null)
            result = (String) event.get("resultArray");
        JsonArray resultArray = null;
        if (!TextUtils.isEmpty(result)) {
            JsonElement array = JsonUtils.parse(result);
            if (array != null && array.isJsonArray()) {
                resultArray = array.getAsJsonArray();
            }
        }
        // A non-empty result array takes priority. For each seek-group column, that column's
        // values across all rows are joined with commas, so rows {code:A} and {code:B} give "A,B"
        // for code.
        if (resultArray != null && resultArray.size() > 0 && seekGroups != null && seekGroups.length > 0) {
            for (int i = 0; i < seekGroups.length; i++) {
                String groupFk = seekGroups[i];
                if (TextUtils.isEmpty(groupFk))
                    continue;
                String temp = "";
                for (JsonElement bean : resultArray) {
                    if (bean == null || !bean.isJsonObject())
                        continue;
                    JsonObject row = bean.getAsJsonObject();
                    if (row == null)
                        continue;
                    String value = getStringIgnoreCase(groupFk, row);
                    if (!TextUtils.isEmpty(temp)) {
                        temp = temp + ",";
                    }
                    temp = temp + value;
                }
                putMapValue(formValues, groupFk, temp, false);
            }
            //刷新表单头视图
            refreshItemData();
            return;
        }
        // Without a result array, fk and seekgroupid must list the same number of entries. Each
        // seek-group value is then read from info into formValues and into a row that is passed to
        // fillSearchValues with isSearch false.
        if (fks == null || seekGroups == null || fks.length != seekGroups.length)
            return;
        JsonObject row = new JsonObject();
        for (int i = 0; i < fks.length; i++) {
            String groupFk = seekGroups[i];
            if (TextUtils.isEmpty(groupFk))
                continue;
            String value = getStringIgnoreCase(groupFk, info);
            putMapValue(formValues, groupFk, value, false);
            row.addProperty(groupFk, value);
        }

        if (row.size() > 0) {
            fillSearchValues(row, false);
        }
        //刷新表单头视图
        refreshItemData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch runs inside one try, so an exception is printed and the rest of the
        // handling is skipped.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // On result 62 from the detail screen, the page resets to the first and the refresh
            // layout reloads the list.
            if (requestCode == 61 && resultCode == 62) {
                pageNo = 0;
                //下拉刷新
                refreshLayout.autoRefresh();
            }
            // On result 2 from the search screen, listData is emptied in place so the same
            // JsonArray object remains. loadList then runs with the returned searchKey and
            // queryAll false.
            if (requestCode == 1 && resultCode == 2) {
                pageNo = 0;
                //清空集合数据
                while (listData.size() > 0) {
                    listData.remove(0);
                }
                //更新适配器
                if (listAdapter != null)
                    listAdapter.notifyDataSetChanged();
                String key = data.getStringExtra("searchKey");
                loadList(key, false, false);
            }
            // On picker result 1002, the chosen rows' values are joined per seek-group column, as
            // in getEvent, and written to formValues. An empty or unparsable result shows a toast
            // instead.
            if (requestCode == 1001 && resultCode == 1002) {
                if (data == null)
                    return;
                JsonArray array = null;
                String result = data.getStringExtra("resultArray");
                if (!TextUtils.isEmpty(result)) {
                    JsonElement parsed = JsonUtils.parse(result);
                    if (parsed != null && parsed.isJsonArray()) {
                        array = parsed.getAsJsonArray();
                    }
                }
                if (array == null || array.size() <= 0) {
                    ToastUtils.show("所选结果集数据为空！");
                    return;
                }
                String seekGroupIds = data.getStringExtra("seekGroupId");
                if (TextUtils.isEmpty(seekGroupIds)) return;
                String[] fkList = seekGroupIds.split(";");
                for (int i = 0; i < fkList.length; i++) {
                    String groupFk = fkList[i];
                    if (TextUtils.isEmpty(groupFk))
                        continue;
                    String temp = "";
                    for (JsonElement bean : array) {
                        if (bean == null || !bean.isJsonObject())
                            continue;
                        JsonObject row = bean.getAsJsonObject();
                        if (row == null)
                            continue;
                        String value = getStringIgnoreCase(groupFk, row);
                        if (!TextUtils.isEmpty(temp)) {
                            temp = temp + ",";
                        }
                        temp = temp + value;
                    }
                    putMapValue(formValues, groupFk, temp, false);
                }
                //刷新表单头视图
                refreshItemData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, matching the register in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In multi-select mode, Back only leaves that mode and is consumed. Otherwise the static
        // formValues and conditionValues are cleared and nulled before the default Back handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //批量编辑时先退出编辑状态
            if (multiSelectMode) {
                multiSelectMode = !multiSelectMode;
                if (listAdapter != null) {
                    listAdapter.setBatchMode(multiSelectMode);
                }
                if (selectedIndexes != null) {
                    selectedIndexes.clear();
                }
                defaultBar.setVisibility(View.VISIBLE);
                batchBar.setVisibility(View.GONE);
                return true;
            }
            //重置查询参数
            if (formValues != null) {
                formValues.clear();
                formValues = null;
            }
            if (conditionValues != null) {
                conditionValues.clear();
                conditionValues = null;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
