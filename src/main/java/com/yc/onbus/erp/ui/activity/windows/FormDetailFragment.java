/*
 * Lists the rows of one document form in a RecyclerView, lets the user select, edit, delete and
 * serial-scan them, and turns those edits into a change set with audit records. newInstance puts a
 * parameter map into the arguments, onCreate copies it into params, and initViews (run once, from
 * onCreateView) resets every field, reads the parameters and starts loading. loadCachedSetting and
 * loadData get the form settings and rows, refreshForm and bindAdapter show them, and loadDocument
 * fetches the links that filterLinks narrows for the menus. rows and originRows are index-aligned,
 * mainRows holds the head row, and selectedIds holds the permission flags checked by
 * hasPermission. Edits come back through onActivityResult, deleteRow and deleteRows;
 * collectChanges gathers them for saving.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.maltaisn.calcdialog.CalcDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseFragment;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.SummaryBean;
import com.yc.onbus.erp.tools.FileUtils;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.scanWarehousing.ScanExWarehousingHomeActivity;
import com.yc.onbus.erp.ui.adapter.FormType496FormListAdapter;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.adapter.PopupWindowSummaryAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The fragment's state is set in two steps: onCreate copies the arguments, and initViews resets
 * every field before reading them. Anything set on the fragment before its view is created, such
 * as confirm mode, is therefore overwritten when the view is first built.
 */
public class FormDetailFragment
        extends BaseFragment
        implements View.OnClickListener {

    private final String TAG = FormDetailFragment.class.getSimpleName();

    /**
     * Id of the parent form, read from the "mainFormId" parameter. loadDocument, the summary popup
     * and the "查看清单" link use it, while formId drives the row data and settings.
     */
    private String mainFormId;
    /**
     * Set only through setConfirmMode. When it is true, bindAdapter always shows the check bar and
     * submitSelected skips its permission check.
     */
    private boolean confirmMode;
    /**
     * Cached root view, so inflation and initViews happen only once per fragment instance, even
     * when onCreateView is called again.
     */
    private View mView;
    /**
     * Records whether the check bar should be visible, so that exitSelectMode can show it again
     * after the select bar is hidden.
     */
    boolean hasCheckBar;

    /**
     * The map must be Serializable. If it is not, the cast throws, the exception is caught, and
     * the fragment is returned without arguments; onCreate then leaves params empty.
     */
    public static final FormDetailFragment newInstance(Map<String, Object> params) {
        FormDetailFragment fragment = new FormDetailFragment();
        if (params != null) {
            try {
                Bundle bundle = new Bundle();
                bundle.putSerializable("params", (Serializable) params);
                fragment.setArguments(bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fragment;
    }

    /**
     * Private copy of the argument map. Only initViews reads it.
     */
    private Map<String, Object> params;
    /**
     * Becomes true only when onCreate copies the arguments without an exception.
     */
    private boolean initialized;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            params = new HashMap<>();
            // getArguments() is null when newInstance got a null map. The call then throws and the
            // catch below runs, leaving params as an empty map and initialized false.
            Object paramsArgument = getArguments().get("params");
            if (paramsArgument != null && (paramsArgument instanceof Map)) {
                Map<String, Object> maps = (Map<String, Object>) paramsArgument;
                params.clear();
                params.putAll(maps);
            }
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the same view and skip initViews, so the parameters are parsed only
        // once.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_form_detail_layout, container, false);
            initViews(mView);
        }
        return mView;
    }

    //region 初始化Views

    public interface SaveListener {
        /**
         * onActivityResult calls this with true once for each scanned entry that has a row id,
         * whether it updated an existing row or was queued as a new one.
         */
        void onSaveChanged(boolean changed);
    }

    /**
     * exitSelectMode reports false through this listener when select mode ends.
     */
    public interface SelectModeListener {
        void onSelectModeChanged(boolean selectMode);
    }

    SelectModeListener selectModeListener;
    private SaveListener saveListener;

    public void setOnSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    public void setOnSelectListener(SelectModeListener listener) {
        this.selectModeListener = listener;
    }

    LinearLayout rootLayout;
    private RecyclerView recyclerView;
    FormType496FormListAdapter listAdapter;
    LinearLayout checkBarLayout;
    LinearLayout bottomLayout;
    protected CalcDialog calcDialog;
    private SmartRefreshLayout refreshLayout;

    // 记录查询关键
    private String queryKey;
    /**
     * When docCode is empty, loadData sends this text as the "docCode" of the row request.
     */
    private String queryText;

    // 是否需要在打开时再次执行加载数据
    private boolean needsLoad;

    // 扫码返回的新增行
    private JsonArray scannedRows;
    // The original copies of rows (index-aligned with rows) and the main-table rows.
    JsonArray originRows;
    /**
     * The head-table rows. The first row seeds buildDefaultRow and the summary popup, and in
     * change mode it is the data bindAdapter prepares select lists for.
     */
    JsonArray mainRows;
    /**
     * Set when a scan returns a row whose row id matches no existing row. collectChanges adds
     * scannedRows only when this flag and its includeScanned argument are both true.
     */
    private boolean hasScannedRows;

    /**
     * Every field is reset first, even when rootView is null, so a reused fragment never keeps
     * values from an earlier document. Parameters are read with strict type checks: strings only
     * as String, formType and docStatus only as Integer (a Long or a String is ignored), and flags
     * only as Boolean.
     */
    private void initViews(View rootView) {

        calcDialog = new CalcDialog();
        needsLoad = false;
        mainFormId = "";

        formId = "";
        formType = 0;
        isChange = false;
        isConfirm = false;
        editFlag = false;
        queryKey = "";
        queryText = "";
        docCode = "";
        docStatus = 0;
        defaultValues = new HashMap<>();
        lastSearch = "";
        selectedField = null;
        unusedFlag = false;
        whereClause = "";
        // rows is the list the adapter shows. The delete methods and clearRows empty and refill
        // this instance in place rather than replacing it.
        rows = new JsonArray();
        originRows = new JsonArray();
        mainRows = new JsonArray();
        selectedIds = new ArrayList<>();
        deletedRows = new JsonArray();
        hasCheckBar = false;

        commonLinks = new ArrayList<>();
        allLinks = new ArrayList<>();
        selectMode = false;
        selectedPositions = new ArrayList<>();

        // The return comes after the reset, so with no view every field still holds its default
        // but no widget is bound.
        if (rootView == null) {
            return;
        }

        // 获取根布局
        rootLayout = (LinearLayout) rootView.findViewById(R.id.rootLinearLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // 获取单据类型为496的列表头
        checkBarLayout = (LinearLayout) rootView.findViewById(R.id.checkbox_layout);

        // 获取单据类型为496的底部布局
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout);

        refreshLayout = (SmartRefreshLayout)rootView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh and load-more are both off; each load fetches the full list in one
        // request.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        selectBar = (LinearLayout) rootView.findViewById(R.id.select_bar_layout);
        selectAllLayout = (LinearLayout) rootView.findViewById(R.id.select_bar_all);
        cancelLayout = (LinearLayout) rootView.findViewById(R.id.select_bar_cancel);
        viewLayout = (LinearLayout) rootView.findViewById(R.id.select_bar_view);
        // The three select-bar buttons are handled by onClick through their view ids.
        selectAllLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        viewLayout.setOnClickListener(this);

        // This reset is why a setConfirmMode call made before the view exists has no lasting
        // effect.
        confirmMode = false;

        // 解析参数
        if (params != null) {

            // 主表数据
            if (params.containsKey("jsonArrayMain")) {
                Object jsonArray = params.get("jsonArrayMain");
                // The main data must arrive as a JSON array string. mainRows is emptied through
                // its iterator and refilled, so the instance created above is kept.
                if (jsonArray != null && jsonArray instanceof String) {
                    String jsAr = String.valueOf(jsonArray);
                    if (!TextUtils.isEmpty(jsAr)) {
                        JsonElement jsonElement = JsonUtils.parse(jsAr);
                        if (jsonElement != null && jsonElement.isJsonArray()) {
                            if (mainRows == null) {
                                mainRows = new JsonArray();
                            }
                            Iterator<JsonElement> itemIt = mainRows.iterator();
                            if (itemIt != null) {
                                while (itemIt.hasNext()) {
                                    itemIt.next();
                                    itemIt.remove();
                                }
                            }
                            JsonArray items = jsonElement.getAsJsonArray();
                            if (items != null && items.size() > 0) {
                                mainRows.addAll(items);
                            }
                        }
                    }
                }
            }

            if (params.containsKey("docCode")) {
                Object value = params.get("docCode");
                if (value != null && value instanceof String) {
                    String text = String.valueOf(value);
                    if (!TextUtils.isEmpty(text)) {
                        docCode = text;
                    }
                }
            }

            if (params.containsKey("queryKey")) {
                Object value = params.get("queryKey");
                if (value != null) {
                    // Unlike docCode, queryKey and queryText accept any object type, turned to
                    // text by StringUtils.toText.
                    String text = StringUtils.toText(value);
                    if (!TextUtils.isEmpty(text)) {
                        queryKey = text;
                    }
                }
            }

            if (params.containsKey("queryText")) {
                Object value = params.get("queryText");
                if (value != null) {
                    String text = StringUtils.toText(value);
                    if (!TextUtils.isEmpty(text)) {
                        queryText = text;
                    }
                }
            }

            // 获取主表formId
            if (params.containsKey("mainFormId")) {
                Object value = params.get("mainFormId");
                if (value != null && value instanceof String) {
                    String text = String.valueOf(value);
                    if (!TextUtils.isEmpty(text)) {
                        mainFormId = text;
                    }
                }
            }

            // 表单编号
            if (params.containsKey("formId")) {
                Object value = params.get("formId");
                if (value != null && value instanceof String) {
                    String text = String.valueOf(value);
                    if (!TextUtils.isEmpty(text)) {
                        formId = text;
                    }
                }
            }

            // 单据类型
            if (params.containsKey("formType")) {
                Object value = params.get("formType");
                if (value != null && value instanceof Integer) {
                    // Only an Integer is accepted. The round trip through String yields the same
                    // int.
                    formType = Integer.valueOf(String.valueOf(value));
                }
            }

            // 单据状态
            if (params.containsKey("docStatus")) {
                Object value = params.get("docStatus");
                if (value != null && value instanceof Integer) {
                    docStatus = Integer.valueOf(String.valueOf(value));
                }
            }

            // 是否加载明细查询并修改的数据
            if (params.containsKey("isChange")) {
                Object value = params.get("isChange");
                if (value != null && value instanceof Boolean) {
                    isChange = (Boolean) value;
                }
            }

            // 是否审核..
            if (params.containsKey("isConfirm")) {
                Object value = params.get("isConfirm");
                if (value != null && value instanceof Boolean) {
                    isConfirm = (Boolean) value;
                }
            }

            // 是否编辑
            if (params.containsKey("editFlag")) {
                Object value = params.get("editFlag");
                if (value != null && value instanceof Boolean) {
                    editFlag = (Boolean) value;
                }
            }

            // 权限: the rights the document screen holds, handed on to the line editor
            if (params.containsKey("authorityList")) {
                Object value = params.get("authorityList");
                // Entries that are not Integer are skipped. The flags join selectedIds;
                // loadCachedSetting later appends cached permissions and setConfirmMode may add
                // more, so duplicates are possible.
                if (value instanceof List) {
                    for (Object right : (List<?>) value) {
                        if (right instanceof Integer) {
                            selectedIds.add((Integer) right);
                        }
                    }
                }
            }

            // 加载数据的Where条件
            if (params.containsKey("where")) {
                Object value = params.get("where");
                if (value != null && value instanceof String) {
                    String text = String.valueOf(value);
                    if (!TextUtils.isEmpty(text)) {
                        whereClause = text;
                    }
                }
            }
        }

        // needsLoad is set only when a formId is present. It gates the one-time popup menu and
        // link request in refreshForm, so with no formId nothing is loaded at all.
        if (!TextUtils.isEmpty(formId)) {
            needsLoad = true;

            // 加载自定义的配置..
            loadCachedSetting(formId);
        }
    }

    /**
     * Reads the cached settings from a file named after the user, account and form. For example,
     * user id "7", account "ab" and form "9002" give "7_ab_9002_1.txt". An empty account or form
     * id drops its "_" part.
     */
    private void loadCachedSetting(String formId) {
        boolean isLoaded = false;
        try {
            String userId = UserUtils.getUserId(getContext());
            String account = UserUtils.getAccount(getContext());
            String fileName = "" + userId;
            if (!TextUtils.isEmpty(account)) {
                fileName += "_";
                fileName += account;
            }
            if (!TextUtils.isEmpty(formId)) {
                fileName += "_";
                fileName += formId;
            }
            fileName += "_1.txt";
            String jsonText = FileUtils.readFile(fileName);
            if (!TextUtils.isEmpty(jsonText)) {
                FunctionSettingBean bean = JsonUtils.gson.fromJson(jsonText, FunctionSettingBean.class);
                if (bean != null) {
                    this.setting = bean;

                    String version = "";
                    FunctionSettingBean.FormInfoBean baseInfo = bean.getFormInfo();
                    if (baseInfo != null) {
                        // A version of 0 or less leaves version empty, so loadData later treats
                        // the cache as stale and requests everything.
                        if (baseInfo.getVersion() > 0) {
                            version = "" + baseInfo.getVersion();
                        }
                    }

                    // The primary key and cached permissions are taken before loadData, so they
                    // are in place when the rows are bound.
                    loadPrimaryKey();

                    // This local list shadows the field. Its flags are appended to the field
                    // rather than replacing it, so the flags from authorityList are kept.
                    ArrayList<Integer> selectedIds = getPermissions(formId, "" + docStatus,
                            this.setting.getFormType(), this.setting);
                    if (selectedIds != null && selectedIds.size() > 0) {
                        this.selectedIds.addAll(selectedIds);
                    }

                    // isLoaded is set before loadData, so an exception thrown by loadData itself
                    // does not cause a second request from the finally block.
                    isLoaded = true;

                    loadData(formId, version);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Covers a missing or empty file, a null bean and any exception while reading or
            // parsing. In each of these cases the request is sent with an empty version.
            if (!isLoaded) {
                loadData(formId, "");
            }
        }
    }

    // endregion

    // region 加载数据

    final void refreshForm(String formId) {
        // Does nothing until setting is loaded. In both modes the adapter is bound; only outside
        // change mode are initial values requested with no row, because in change mode bindAdapter
        // picks its own data source.
        try {
            if (this.setting == null) return;

            sortFields(setting, false);

            if (isChange) {

                // 绑定适配器
                bindAdapter(formId, formType, false);

            } else {

                // 绑定适配器
                bindAdapter(formId, formType, false);

                // 加载字段初始值..
                loadInitValues((JsonObject) null);
            }

            // One-shot step. The popup menu and the link request run on the first refresh only,
            // and later refreshes just rebind the list.
            if (needsLoad) {
                needsLoad = false;

                // 初始化操作菜单
                initPopupMenu();

                if (TextUtils.isEmpty(docCode)) {
                    // mainFormId and form type 496 are always sent; the document code is empty
                    // when there is none.
                    loadDocument(mainFormId, 496, "");
                } else {
                    loadDocument(mainFormId, 496, docCode);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData(final String formId, String version) {
        // The row request has three outcomes. In change mode with no docCode nothing is sent. In
        // change mode the filter is the configured where clause (lowercased) if there is one,
        // otherwise buildDocCodeFilter(docCode). Outside change mode a cached version skips the
        // network entirely.
        if (TextUtils.isEmpty(formId)) return;

        // 是否加载明细查询后修改的数据
        String where = "";
        if (isChange) {
            // In change mode, a missing document code ends the load with no request and no
            // refresh.
            if (TextUtils.isEmpty(docCode)) return;
            // 优先级为动态配置的
            if (!TextUtils.isEmpty(whereClause)) {
                where = StringUtils.toText(whereClause.toLowerCase());
            } else if (!TextUtils.isEmpty(docCode)) {
                where = buildDocCodeFilter(docCode);
            }
        } else {
            // A non-empty version means the cached settings were loaded, so the form is built from
            // them with no request. For example, version "3" goes straight to refreshForm, while
            // version "" sends a request whose filter is buildDocCodeFilter("").
            if (!TextUtils.isEmpty(version)) {
                refreshForm(formId);
                return;
            } else {
                where = buildDocCodeFilter("");
            }
        }

        // This local params shadows the argument-map field of the same name.
        JsonObject params = new JsonObject();
        params.addProperty("formId", formId);
        params.addProperty("formType", "1");
        params.addProperty("is496", "1");
        params.addProperty("version", version);
        // The document code sent is docCode, then queryText, then an empty string, in that order
        // of preference.
        if (!TextUtils.isEmpty(docCode)) {
            params.addProperty("docCode", docCode);
        } else if (!TextUtils.isEmpty(queryText)) {
            params.addProperty("docCode", queryText);
        } else {
            params.addProperty("docCode", "");
        }
        params.addProperty("where", where);
        if (!TextUtils.isEmpty(mainFormId)) {
            params.addProperty("mainFormId", mainFormId);
        }
        // The position of subscribeOn in the chain does not matter in RxJava: the request runs on
        // the io scheduler and ConfigLoadCallback receives the result on the main thread.
        ApiClient.getApi().getFormData(params)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ConfigLoadCallback(this, formId));
    }

    /**
     * A null or empty array leaves the current head rows untouched. Otherwise mainRows is emptied
     * in place and filled with a deep copy, so later changes to the caller's array do not reach
     * this fragment.
     */
    public void setMainRows(JsonArray array) {
        try {
            if (array != null && array.size() > 0) {
                if (mainRows == null) {
                    mainRows = new JsonArray();
                }
                Iterator<JsonElement> itemIt = mainRows.iterator();
                if (itemIt != null) {
                    while (itemIt.hasNext()) {
                        itemIt.next();
                        itemIt.remove();
                    }
                }
                JsonArray items = array.deepCopy();
                if (items != null && items.size() > 0) {
                    mainRows.addAll(items);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The link request uses lowercase keys and sets "isMutType" to "1". Its only caller,
     * refreshForm, always passes form type 496. The call is retried through AutoReconnector(3,
     * 3000), and LinksCallback receives the result.
     */
    private void loadDocument(String mainFormId, int formType, String docCode) {
        JsonObject params = new JsonObject();
        params.addProperty("formid", mainFormId);
        params.addProperty("formtype", Integer.valueOf(formType));
        params.addProperty("doccode", docCode);
        params.addProperty("isMutType", "1");
        ApiClient.getApi().getFunLinks(params)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LinksCallback(this));
    }

    private void bindAdapter(String formId, int formType, boolean isMutType) {
        try {
            // The check bar is always shown in confirm mode. In edit mode it is shown only with
            // FLAG_BIT_6; without that flag its visibility is left as it was. Outside edit mode it
            // is hidden.
            if (confirmMode) {
                checkBarLayout.setVisibility(View.VISIBLE);
                hasCheckBar = true;
            } else {
                if (editFlag) {
                    if (hasPermission(selectedIds, AppConfig.FLAG_BIT_6)) {
                        checkBarLayout.setVisibility(View.VISIBLE);
                        hasCheckBar = true;
                    }
                } else {
                    checkBarLayout.setVisibility(View.GONE);
                    hasCheckBar = false;
                }
            }
            // A new listener is attached on every bind, with the current formId.
            checkBarLayout.setOnClickListener(new FormTypeDetailOpenListener(this, formId));

            // 初始化适配器..
            if (listAdapter == null) {
                listAdapter = new FormType496FormListAdapter(getContext());
                listAdapter.setListClick(new ListItemClickListener(this, formId));
                listAdapter.setListLongClick(new FragmentPopupItemClickHandler(this));

                if (selectData != null) {
                    listAdapter.setSelectData(selectData);
                }
            }

            // FLAG_BIT_4 decides whether rows can be selected. The same flag decides whether the
            // summary menu item and the extra menu entries appear.
            boolean isQueryPdFiles = hasPermission(selectedIds, AppConfig.FLAG_BIT_4);

            listAdapter.setSelectable(isQueryPdFiles);
            recyclerView.setAdapter(listAdapter);

            // Both calls in this class pass false, so applySetting always runs.
            if (!isMutType) {
                listAdapter.applySetting(setting);
            }

            // 解析下拉数据
            loadSelectOptions();

            int predocstatus = 0;
            if (setting != null) {
                FunctionSettingBean.FormInfoBean baseSetting = setting.getFormInfo();
                if (baseSetting != null) {
                    predocstatus = baseSetting.getPredocstatus();
                }
            }

            // In change mode the select lists are prepared from the head rows first. If there are
            // none, an empty rows list triggers an initial-value request instead, and otherwise
            // the detail rows are used.
            if (isChange) {

                // 如果有主表数据
                if (mainRows != null && mainRows.size() >= 1) {

                    prepareGridFields(setting, true, formType, predocstatus, mainRows);

                } else if (rows == null || rows.size() == 0) {
                    loadInitValues((JsonObject) null);
                } else {

                    prepareGridFields(setting, true, formType,
                            predocstatus, rows);
                }
            }

            // 加载表单布局数据..
            bottomLayout.setVisibility(View.VISIBLE);
            renderSummaryRows(this.formId, formType, bottomLayout,
                    rows, isMutType, setting, null);

            // Mode 496 is set before the data, so the adapter renders the rows in that mode.
            listAdapter.setMode(496);
            listAdapter.setData(rows);

            // Field-name parameters are filled from the first row. An empty list or a first row
            // that is not an object sends them with no row data.
            if (rows != null && rows.size() > 0) {
                JsonElement jsonElement = rows.get(0);
                if (jsonElement != null) {
                    if (jsonElement.isJsonObject()) {
                        loadFieldValues(jsonElement.getAsJsonObject());
                    } else {
                        loadFieldValues((JsonObject) null);
                    }
                } else {
                    loadFieldValues((JsonObject) null);
                }
            } else {
                loadFieldValues((JsonObject) null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Select options per field key. prepareGridFields resets this map; loadSelectOptions gives its
     * result straight to the adapter instead.
     */
    protected Map<String, List<SelectDataBean>> selectData;

    /**
     * Reads the setting's select data, which is expected to be an object whose "0" entry maps
     * field keys to option arrays. For example, {"0":{"status":[...]}} gives a map from "status"
     * to a list of SelectDataBean. Entries that are not arrays are skipped.
     */
    private void loadSelectOptions() {
        try {
            if (this.setting == null) return;
            Object json = this.setting.getSelect2();
            if (json == null) return;
            Map<String, List<SelectDataBean>> selectData = new HashMap<>();
            boolean success = false;
            // Serialising with Gson and parsing again turns whatever model getSelect2 returns into
            // a JsonElement tree that can be walked.
            String selectJson = JsonUtils.gson.toJson(json);
            JsonElement jsonElement = JsonUtils.parse(selectJson);
            if (jsonElement != null && jsonElement.isJsonObject()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject != null) {
                    JsonElement tempElement = jsonObject.get("0");
                    if (tempElement != null && tempElement.isJsonObject()) {
                        JsonObject items = tempElement.getAsJsonObject();
                        if (items != null) {
                            success = true;
                            for (Map.Entry<String, JsonElement> entry : items.entrySet()) {
                                if (entry == null) continue;
                                String key = entry.getKey();
                                JsonElement element = entry.getValue();
                                List<SelectDataBean> temps = null;
                                if (element != null && element.isJsonArray()) {
                                    temps = new Gson().fromJson(element,
                                            new TypeToken<List<SelectDataBean>>() {
                                            }.getType());
                                }
                                if (temps == null) continue;
                                selectData.put(key, temps);
                            }
                        }
                    }
                }
            }
            // success is true as soon as the "0" object exists, even if it is empty; the adapter
            // then gets a possibly empty map. This local map shadows the field, which stays
            // unchanged.
            if (success) {
                if (listAdapter != null) {
                    listAdapter.setSelectData(selectData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // endregion

    // region 事件处理

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 168 with RESULT_OK runs voidCallback and stops. Any other result for 168 falls
        // through to the checks below, none of which matches 168.
        if (requestCode == 168) {
            if (resultCode == Activity.RESULT_OK) {
                if (voidCallback != null) {
                    voidCallback.onCallback();
                }
                return;
            }
        }

        // 序列号扫码返回的数据..
        if (requestCode == 238 && resultCode == Activity.RESULT_OK) {
            // The scan screen's rows arrive through the static PermissionUtil.formId, not through
            // the Intent. handleLink sends the current rows out through PermissionUtil.formCode.
            String scannedJson = PermissionUtil.formId;
            if (TextUtils.isEmpty(scannedJson)) return;
            JsonElement scannedElement = JsonUtils.parse(scannedJson);
            JsonArray jsonArray = JsonUtils.toArray(scannedElement, new JsonArray());
            if (jsonArray == null || jsonArray.size() <= 0) return;

            if (rows == null) {
                rows = new JsonArray();
            }

            // Matching runs against a deep copy, while updates are written into rows at the same
            // index. Rows are only replaced here, never added, so the indexes stay aligned.
            JsonArray myRows = rows.deepCopy();
            if (scannedRows == null) {
                scannedRows = new JsonArray();
            }
            for (JsonElement jsonElement : jsonArray) {
                if (jsonElement == null) continue;
                try {
                    if (!jsonElement.isJsonObject()) continue;
                    JsonObject newThree = jsonElement.getAsJsonObject();
                    if (newThree == null) continue;
                    // A scanned entry without a row id is dropped completely and does not call the
                    // save listener.
                    String newRowId = getStringIgnoreCase("rowid", newThree);
                    if (TextUtils.isEmpty(newRowId)) continue;

                    boolean hasFound = false;
                    for (int i = 0; i < myRows.size(); i++) {
                        JsonElement tempElement = myRows.get(i);
                        if (tempElement == null || !tempElement.isJsonObject()) continue;
                        JsonObject oldOne = tempElement.getAsJsonObject();
                        if (oldOne == null) continue;

                        String oldRowId = getStringIgnoreCase("rowid", oldOne);
                        String oldSerial = getStringIgnoreCase("serialnumbers", oldOne);
                        if (TextUtils.isEmpty(oldRowId)) continue;
                        if (!oldRowId.equalsIgnoreCase(newRowId)) continue;

                        String newSerial = getStringIgnoreCase("serialnumbers", newThree);

                        // A copy of the matched row is updated. For example, an old serialnumbers
                        // "A1" and a scanned "A1,A2" give serialnumbers "A1,A2", serialnumbersOrig
                        // "A1" and Changed "1". collectChanges then emits the row and, if
                        // serialnumbers is an audit field, an update entry from "A1" to "A1,A2".
                        oldOne = oldOne.deepCopy();
                        oldOne.addProperty("Changed", "1");
                        setPropertyIgnoreCase("serialnumbers", newSerial, oldOne);
                        setPropertyIgnoreCase("serialnumbersOrig", oldSerial, oldOne);
                        rows.set(i, oldOne);

                        hasFound = true;
                        // Only the first row with a matching row id, compared ignoring case, is
                        // updated.
                        break;
                    }

                    // An unmatched entry goes to scannedRows, not rows, so it does not appear in
                    // the list. It is only sent when collectChanges is called with includeScanned
                    // true.
                    if (!hasFound) {
                        newThree.addProperty("Changed", "1");
                        scannedRows.add(newThree);
                        hasScannedRows = true;
                    }
                    if (saveListener != null) {
                        saveListener.onSaveChanged(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 打开明细编辑窗口返回的数据..
        if (requestCode == 61 && resultCode == 64) {
            if (data == null) return;
            String changeObj = data.getStringExtra("changeObj");
            // This local isChange shadows the field. False means a new row, which is appended;
            // true replaces the row at position, and a position of -1 or one past the end is
            // ignored.
            boolean isChange = data.getBooleanExtra("isChange", false);
            int position = data.getIntExtra("position", -1);
            if (TextUtils.isEmpty(changeObj)) return;
            JsonElement jsonElement = JsonUtils.parse(changeObj);
            if (jsonElement == null || !jsonElement.isJsonObject()) return;
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (jsonObject == null) return;

            if (rows == null) {
                rows = new JsonArray();
            }
            if (!isChange) {
                rows.add(jsonObject);
            } else {
                if (position != -1) {
                    if (rows.size() > position) {
                        rows.set(position, jsonObject);
                    }
                }
            }

            // Extra rows from "addArray" are appended after the main change is applied.
            String addedText = data.getStringExtra("addArray");
            if (!TextUtils.isEmpty(addedText)) {
                JsonElement addedElement = JsonUtils.parse(addedText);
                if (addedElement != null && addedElement.isJsonArray()) {
                    JsonArray addedRows = addedElement.getAsJsonArray();
                    if (addedRows != null && addedRows.size() > 0) {
                        rows.addAll(addedRows);
                    }
                }
            }
            // The list is refreshed. originRows is not touched, so appended rows have no origin
            // entry when collectChanges runs.
            listAdapter.setData(rows);
        }
    }

    /**
     * Empties rows in place, keeping the same JsonArray instance, or creates one if it is null.
     */
    final void clearRows() {
        if (rows == null) {
            rows = new JsonArray();
        } else {
            Iterator<JsonElement> itemIt = rows.iterator();
            while (itemIt.hasNext()) {
                itemIt.next();
                itemIt.remove();
            }
        }
    }

    /**
     * Starts from a deep copy of the first head row, or of the first detail row if there is no
     * head row. Keys matching defaultValues, ignoring case, are then replaced. For example,
     * {"DocDate":"x"} with defaults {"docdate":"y"} becomes {"docdate":"y"} instead of holding
     * both keys.
     */
    private JsonObject buildDefaultRow() {
        JsonObject resultObj = new JsonObject();
        try {
            if (mainRows != null && mainRows.size() >= 1) {
                JsonElement element = mainRows.get(0);
                if (element != null && element.isJsonObject()) {
                    resultObj = element.getAsJsonObject().deepCopy();
                }
            } else if (rows != null && rows.size() > 0) {
                JsonElement element = rows.get(0);
                if (element != null && element.isJsonObject()) {
                    resultObj = element.getAsJsonObject().deepCopy();
                }
            }
            if (defaultValues != null) {
                Iterator<Map.Entry<String, JsonElement>> entrySetIt =
                        resultObj.entrySet().iterator();
                if (entrySetIt != null) {
                    while (entrySetIt.hasNext()) {
                        Map.Entry<String, JsonElement> entry = entrySetIt.next();
                        if (entry == null) continue;
                        String key = entry.getKey();
                        if (TextUtils.isEmpty(key)) continue;
                        for (Map.Entry<String, String> tempEntry : defaultValues.entrySet()) {
                            if (tempEntry == null) continue;
                            String tempKey = tempEntry.getKey();
                            if (TextUtils.isEmpty(tempKey)) continue;
                            if (key.equalsIgnoreCase(tempKey)) {
                                // The entry is removed through the iterator, which avoids a
                                // ConcurrentModificationException on the JsonObject's entry set.
                                entrySetIt.remove();
                                break;
                            }
                        }
                    }
                }
                for (Map.Entry<String, String> entry : defaultValues.entrySet()) {
                    if (entry == null) continue;
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // A null or empty default is stored as an empty string; only the key has to be
                    // non-empty.
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    if (!TextUtils.isEmpty(key)) {
                        resultObj.addProperty(key, value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultObj;
    }

    // region 加载所有的联查报表..

    PopupWindow actionPopup;
    /**
     * The popup content's natural size, measured once in initPopupMenu.
     */
    int popupWidth;
    int popupHeight;
    // All links of the document are in BaseFragment.commonLinks; the links of this form, which
    // the menus offer (filterLinksByScope), are in BaseFragment.allLinks.
    private ItemClickListener rowListener = new LinksResultCallback(this);

    /**
     * A formId that is missing or not numeric gives 0, and the method returns with allLinks
     * left empty. Only links whose origin form id and form type both match this form are kept.
     */
    final void filterLinks() {
        if (commonLinks == null) return;
        if (allLinks == null) {
            allLinks = new ArrayList<>();
        }
        allLinks.clear();
        int currentFormType = formType;
        int currentFormId = 0;
        if (!TextUtils.isEmpty(formId)) {
            try {
                currentFormId = Integer.valueOf(formId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (currentFormId == 0) return;
        for (FunLinksBean linksBean : commonLinks) {
            if (linksBean == null) continue;
            // These locals shadow the fields. Links are compared as ints against the numeric
            // formId and the current formType.
            int formId = linksBean.getOrigformid();
            int formType = linksBean.getOrigformtype();
            if (formId == currentFormId && formType == currentFormType) {
                allLinks.add(linksBean);
            }
        }
        // After filtering, both link dialogs are rebuilt with the current permissions, and the
        // row-delete callback is set again each time.
        showFunLinksDialog(selectedIds, true, false, isConfirm, false,
                true, rowListener);
        showTabLinksDialog(selectedIds, true, false,
                hasPermission(selectedIds, AppConfig.FLAG_BIT_4));
        setOnRowDeleteClickListener(new FormDetailRowDeleteCallback(this));
    }

    /**
     * Accumulates the rows removed by deleteRow and deleteRows that were not marked Added.
     * initViews resets it; collectChanges reads it without clearing it, so repeated calls include
     * the same deletions each time.
     */
    private JsonArray deletedRows;
    /**
     * Only the master part of the other-info settings is read. A missing or empty key leaves the
     * previous primaryKey as it was.
     */
    final void loadPrimaryKey() {
        if (setting == null) return;
        FunctionSettingBean.OtherInfoBean otherInfoBean = setting.getOtherInfoBean();
        if (otherInfoBean == null) return;
        FunctionSettingBean.OtherInfoItemBean otherInfoItemBean =
                otherInfoBean.getMaster();
        if (otherInfoItemBean == null) return;
        String primaryKey = otherInfoItemBean.getPrimaryKey();
        if (TextUtils.isEmpty(primaryKey)) return;
        this.primaryKey = primaryKey;
    }

    private LinearLayout viewMenuItem;
    private LinearLayout editMenuItem;
    private LinearLayout summaryMenuItem;
    private LinearLayout printMenuItem;

    /**
     * The row submitSelected uses when select mode is off.
     */
    int selectedPosition;

    final void submitSelected() {
        try {
            JsonArray jsonArray = new JsonArray();
            // In select mode, positions past the end of rows are skipped and the rest keep their
            // selection order. Otherwise only the row at selectedPosition is taken.
            if (selectMode) {
                if (selectedPositions != null) {
                    for (Integer position : selectedPositions) {
                        if (rows.size() > position) {
                            JsonElement jsonElement = rows.get(position);
                            if (jsonElement != null) {
                                jsonArray.add(jsonElement);
                            }
                        }
                    }
                }
            } else {
                if (rows != null && rows.size() > selectedPosition) {
                    JsonElement jsonElement = rows.get(selectedPosition);
                    if (jsonElement != null) {
                        jsonArray.add(jsonElement);
                    }
                }
            }

            // With no scope-2 links, no confirm mode and no FLAG_BIT_4, the user is told there are
            // no more menus and nothing is opened. Confirm mode always goes on.
            if (filterLinksByScope(2) == null
                    || filterLinksByScope(2).size() == 0) {
                if (!confirmMode) {
                    if (!hasPermission(selectedIds, AppConfig.FLAG_BIT_4)) {
                        ToastUtils.show("没有更多菜单");
                        return;
                    }
                }
            }

            // The selected rows are handed to the link dialog before it is shown. It is shown only
            // when not already visible, and the action popup is dismissed afterwards.
            setLinkActionCallback(jsonArray, setting);
            if (tabLinksDialog != null) {
                if (!tabLinksDialog.isVisible()) {
                    tabLinksDialog.show(getChildFragmentManager(), "");
                }
            }
            actionPopup.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Links are dispatched by exact comparison of their description with fixed strings. Any other
     * description is treated as a linked form that needs a linkformid.
     */
    void handleLink(FunLinksBean linksBean) {
        if (linksBean == null) return;
        try {
            String linkDescribe = linksBean.getLinkdescribe();
            int linkFormType = linksBean.getLinkformtype();
            if (TextUtils.isEmpty(linkDescribe)) return;
            // Both serial-scan links open ScanExWarehousingHomeActivity with request code 238.
            // This one passes type 238 and the "is_from_496_list" flag, and the other passes type
            // 5238, so both results return to the same branch of onActivityResult.
            if (linkDescribe.equals("序列号扫码入库")) {
                Intent intent = new Intent();
                intent.setClass(getContext(),
                        ScanExWarehousingHomeActivity.class);
                intent.putExtra("formId", formId);
                intent.putExtra("docCode", docCode);
                intent.putExtra("formType", formType);
                intent.putExtra("is_from_496_list", true);
                intent.putExtra("type", 238);

                if (rows != null) {
                    String rowsJson = rows.toString();
                    if (!TextUtils.isEmpty(rowsJson)) {
                        PermissionUtil.formCode = rowsJson;
                    }
                }

                // Editing is allowed when the status list is empty, or when one of its
                // ";"-separated entries equals docStatus as text, ignoring case. For example,
                // "0;1" with docStatus 1 gives true, and with docStatus 2 gives false.
                boolean canEdit = false;

                // 按单据状态判断是否可编辑
                if (setting != null) {
                    FunctionSettingBean.FormInfoBean baseInfoBean = setting.getFormInfo();
                    if (baseInfoBean != null) {
                        String editStatus = baseInfoBean.getInserialbtneditstatus();
                        if (TextUtils.isEmpty(editStatus)) {
                            canEdit = true;
                        } else {
                            String[] temps = editStatus.split(";");
                            if (temps != null) {
                                for (String temp : temps) {
                                    if (!TextUtils.isEmpty(temp)) {
                                        if (temp.equalsIgnoreCase(
                                                String.valueOf(docStatus))
                                        ) {
                                            canEdit = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        intent.putExtra("formName",
                                baseInfoBean.getFormname());
                    }
                }
                intent.putExtra("canEdit", canEdit);
                startActivityForResult(intent, 238);
            } else if (linkDescribe.equals("序列号扫码出库")) {
                Intent intent = new Intent();
                intent.setClass(getContext(),
                        ScanExWarehousingHomeActivity.class);
                intent.putExtra("formId", formId);
                intent.putExtra("docCode", docCode);
                // The out-scan link takes its edit status list from getOutserialbtneditstatus, and
                // otherwise follows the same rules as the in-scan link.
                intent.putExtra("formType", formType); // 扫码出库..
                intent.putExtra("type", 5238);
                if (rows != null) {
                    String rowsJson = rows.toString();
                    if (!TextUtils.isEmpty(rowsJson)) {
                        PermissionUtil.formCode = rowsJson;
                    }
                }

                boolean canEdit = false;

                // 按单据状态判断是否可编辑
                if (setting != null) {
                    FunctionSettingBean.FormInfoBean baseInfoBean = setting.getFormInfo();
                    if (baseInfoBean != null) {
                        String editStatus = baseInfoBean.getOutserialbtneditstatus();
                        if (TextUtils.isEmpty(editStatus)) {
                            canEdit = true;
                        } else {
                            String[] temps = editStatus.split(";");
                            if (temps != null) {
                                for (String temp : temps) {
                                    if (!TextUtils.isEmpty(temp)) {
                                        if (temp.equalsIgnoreCase(
                                                String.valueOf(docStatus))
                                        ) {
                                            canEdit = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        intent.putExtra("formName",
                                baseInfoBean.getFormname());
                    }
                }
                intent.putExtra("canEdit", canEdit);
                startActivityForResult(intent, 238);
            } else if (linkDescribe.equals("单据概要")) {
                // The summary is rebuilt from the head rows each time the popup is shown.
                PopupWindow summaryPopup = buildSummaryPopup(true);
                summaryPopup.showAtLocation(rootLayout, Gravity.LEFT, 0, 0);
            } else if (linkDescribe.equals("查看清单")) {
                // Opens mainFormId with the link's form type and no parameters.
                openForm(mainFormId, linkFormType, "",
                        null, true, false);
            } else if (linkDescribe.equals("复制单据")) {
            } else if (linkDescribe.equals("计算器")) {
                // The calculator opens only when it exists and is not already visible.
                if (calcDialog == null) return;
                if (calcDialog.isVisible()) return;
                calcDialog.show(getChildFragmentManager(), "");
            } else {

                /*
                 * 处理联查报表
                 */
                String linkFormId = linksBean.getLinkformid();
                if (TextUtils.isEmpty(linkFormId)) {
                    return;
                }

                // 需要先确认的提示信息..
                String warnMessage = linksBean.getWarnmessage();
                // A warning message needs a confirmation before the link opens. Otherwise the link
                // opens at once.
                if (!TextUtils.isEmpty(warnMessage)) {

                    JsonObject jsonObject = null;
                    if (rows != null && rows.size() > 0) {
                        JsonElement firstRow = rows.get(0);
                        if (firstRow != null && firstRow.isJsonObject()) {
                            jsonObject = firstRow.getAsJsonObject();
                        }
                    }
                    if (jsonObject != null) {
                        // Placeholders are filled from the first row. With no rows, the message is
                        // shown unchanged.
                        warnMessage = replaceAmpersandVars(warnMessage, jsonObject, false);
                    }

                    String finalLinkFormId = linkFormId;
                    showConfirmDialog(warnMessage, false,
                            new LinkConfirmListener(this,
                            linksBean, finalLinkFormId, linkFormType),
                            true);
                } else {
                    openLinkForm(linksBean, linkFormId, linkFormType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void openLinkForm(FunLinksBean linksBean,
                              String linkFormId, int linkFormType) {
        try {
            // The link's own form type is checked here, not the linkFormType argument; handleLink
            // passes the same value. Type 22 with link mode 1 runs executeAction with
            // buildLinkValues. Every other case opens the linked form with the map from
            // buildLinkMap, provided the id is non-empty.
            if (linksBean.getLinkformtype() == 22) {
                if (linksBean.getLinkmode() == 1) {
                    executeAction(linkFormId,
                            null, buildLinkValues(rows, linksBean), setting);
                } else {
                    Map<String, String> tempParams =
                            buildLinkMap(rows, linksBean);
                    if (!TextUtils.isEmpty(linkFormId)) {
                        openForm(linkFormId, linkFormType, "",
                                tempParams, false, false);
                    }
                }
            } else {
                Map<String, String> tempParams =
                        buildLinkMap(rows, linksBean);
                if (!TextUtils.isEmpty(linkFormId)) {
                    openForm(linkFormId, linkFormType, "",
                            tempParams, false, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean selectMode;
    List<Integer> selectedPositions;
    LinearLayout selectBar;
    private LinearLayout selectAllLayout;
    private LinearLayout viewLayout;
    private LinearLayout cancelLayout;

    /**
     * Does nothing unless select mode is on. Ending it clears the selection, shows the check bar
     * again only if hasCheckBar is set, hides the select bar and reports false to the listener.
     */
    final void exitSelectMode() {
        try {
            if (selectMode) {
                selectMode = !selectMode;
                if (listAdapter != null) {
                    listAdapter.setSelectMode(selectMode);
                }
                if (selectedPositions != null) {
                    selectedPositions.clear();
                }
                if (checkBarLayout != null) {
                    if (hasCheckBar) {
                        checkBarLayout.setVisibility(View.VISIBLE);
                    }
                }
                selectBar.setVisibility(View.GONE);
                if (selectModeListener != null) {
                    selectModeListener.onSelectModeChanged(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; only the three select-bar ids are handled
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.select_bar_cancel:
                if (selectMode) {
                    exitSelectMode();
                }
                break;
            case R.id.select_bar_view:
                if (selectMode) {
                    if (selectedPositions != null
                            && selectedPositions.size() > 0) {
                        submitSelected();
                    } else {
                        ToastUtils.show("请先选择查看项！");
                    }
                }
                break;
            case R.id.select_bar_all:
                // Select-all toggles. When every row is already selected, the selection is
                // cleared. Otherwise it becomes every index; with three rows and [0,2] selected,
                // one press gives [0,1,2] and the next press gives [].
                if (selectedPositions != null) {
                    if (rows != null
                            && selectedPositions.size() == rows.size()
                            && selectedPositions.size() > 0) {
                        selectedPositions.clear();
                        if (listAdapter != null) {
                            listAdapter.setSelectedPositions(selectedPositions, -1);
                        }
                        break;
                    } else {
                        selectedPositions.clear();
                    }
                } else {
                    selectedPositions = new ArrayList<>();
                }
                if (rows != null) {
                    for (int i = 0; i < rows.size(); i++) {
                        selectedPositions.add(i);
                    }
                    if (listAdapter != null) {
                        listAdapter.setSelectedPositions(selectedPositions, -1);
                    }
                }
                break;
        }
    }

    private PopupWindowSummaryAdapter summaryAdapter;
    PopupWindow summaryPopup;

    /**
     * The popup is created once and reused. With load false it keeps its previous summary list.
     */
    private PopupWindow buildSummaryPopup(boolean load) {
        if (summaryPopup == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_39nd_summary_layout, null);
            summaryPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            summaryPopup.setContentView(view);
            summaryPopup.setBackgroundDrawable(new ColorDrawable());

            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.summary_container);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            summaryAdapter = new PopupWindowSummaryAdapter(getContext());
            recyclerView.setAdapter(summaryAdapter);

            view.findViewById(R.id.summary_close_btn).setOnClickListener(new FormDetailSummaryCloseClickListener(this));
        }
        if (load) {
            ArrayList<SummaryBean> list = new ArrayList<>();
            // The summary is built from mainFormId, the form type, docCode and the head rows, not
            // from the detail rows.
            buildSummary(list, mainFormId, formType, docCode, mainRows);
            summaryAdapter.setData(list);
        }
        return summaryPopup;
    }

    /**
     * Field defaults with lowercase keys, filled by buildDefaultRowFor. buildDefaultRow lays them
     * over the copied first row.
     */
    public Map<String, String> defaultValues;

    /**
     * Change mode: the rows come from a detail query for docCode, so loading needs a document
     * code.
     */
    private boolean isChange;
    boolean isConfirm;
    boolean editFlag;
    String formId;
    int formType;
    String docCode;
    int docStatus;
    /**
     * Permission flags checked through hasPermission against AppConfig.FLAG_BIT_* values. They
     * come from "authorityList", the cached settings and setConfirmMode.
     */
    ArrayList<Integer> selectedIds;
    private int fieldCount;
    private int gridFieldCount;

    private String lastSearch;
    String listTitle;
    JsonObject defaultRow;
    private FunctionSettingBean.MasterSlaveBean selectedField;
    private boolean unusedFlag;
    /**
     * loadData lowercases this filter before sending it, and it takes precedence over the docCode
     * filter.
     */
    private String whereClause;
    /**
     * Rebuilt on each collectChanges call from the fields whose audit value is non-zero and that
     * have a field id.
     */
    private List<FunctionSettingBean.MasterSlaveBean> auditFields;

    public String getFormId() {
        return formId;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public String getListTitle() {
        return listTitle;
    }

    /**
     * A null adapter or null values are ignored.
     */
    void updateAdapterValues(JsonObject values) {
        FormType496FormListAdapter adapter = listAdapter;
        if (adapter != null && values != null) {
            adapter.setExtraData(values);
        }
    }

    /**
     * Call this after the view is created: initViews resets confirmMode, editFlag and selectedIds,
     * so an earlier call is lost. Turning the mode on forces edit mode, shows the check bar, adds
     * flags 6, 4 and 3 when missing, and puts the link dialog into delete mode.
     */
    public void setConfirmMode(boolean confirmMode) {
        try {
            this.confirmMode = confirmMode;
            if (this.confirmMode) {
                editFlag = true;
                if (checkBarLayout != null) {
                    checkBarLayout.setVisibility(View.VISIBLE);
                }
                hasCheckBar = true;
                if (selectedIds == null) {
                    selectedIds = new ArrayList<>();
                }
                if (!hasPermission(selectedIds, AppConfig.FLAG_BIT_6)) {
                    selectedIds.add(AppConfig.FLAG_BIT_6);
                }
                if (!selectedIds.contains(AppConfig.FLAG_BIT_4)) {
                    selectedIds.add(AppConfig.FLAG_BIT_4);
                }
                if (!hasPermission(selectedIds, AppConfig.FLAG_BIT_3)) {
                    selectedIds.add(AppConfig.FLAG_BIT_3);
                }
                if (tabLinksDialog != null) {
                    tabLinksDialog.setDeleteMode(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the fields whose initial value is a parameter object (type 1) and sends them only
     * when there is at least one.
     */
    private void loadInitValues(JsonObject rowData) {
        JsonArray parametersArray = collectFieldValues(rowData, 1);
        if (parametersArray != null && parametersArray.size() > 0) {
            submitFieldValues(parametersArray, 1);
        }
    }

    /**
     * Same as loadInitValues, but uses the field-name objects (type 2) filled from the given row.
     */
    private void loadFieldValues(JsonObject rowDdata) {
        JsonArray parametersArray = collectFieldValues(rowDdata, 2);
        if (parametersArray.size() > 0) {
            submitFieldValues(parametersArray, 2);
        }
    }

    /**
     * 收集字段初始值(1)或字段名(2)中带 parameters 的配置，并代入行数据
     */
    private JsonArray collectFieldValues(JsonObject rowData, int collectType) {
        // Only values whose text starts with "{" and ends with "}" and that parse as a JSON object
        // are used. An object without "parameters", or with a JSON null there, is still added
        // unchanged.
        JsonArray parametersArray = new JsonArray();
        try {
            if (this.setting == null) {
                return parametersArray;
            }
            List<FunctionSettingBean.MasterSlaveBean> fields = this.setting.getMasterSlaveList();
            if (fields == null || fields.size() == 0) {
                return parametersArray;
            }
            for (FunctionSettingBean.MasterSlaveBean field : fields) {
                if (field == null) continue;
                try {
                    Object value = null;
                    if (collectType == 1) {
                        value = field.getInitvalue();
                    } else if (collectType == 2) {
                        value = field.getFieldname();
                    }
                    if (value == null) continue;
                    String text = StringUtils.toText(value);
                    if (text.startsWith("{") && text.endsWith("}")) {
                        JsonElement jsonElement = JsonUtils.parse(JsonUtils.gson.toJson(value));
                        if (jsonElement != null && jsonElement.isJsonObject()) {
                            JsonObject jsonObject = jsonElement.getAsJsonObject();
                            if (jsonObject == null) continue;
                            JsonElement parametersElement = jsonObject.get("parameters");
                            if (parametersElement != null && !parametersElement.isJsonNull()) {
                                String parameters = StringUtils.toText(parametersElement);
                                String result = "";
                                if (!TextUtils.isEmpty(parameters)) {
                                    // A comma list takes precedence over a semicolon list, and the
                                    // separator found is kept in the output. Entries containing
                                    // "@" are resolved by replaceUserVars instead of the row. A
                                    // separator is added only once the result is non-empty, so for
                                    // "a,b" with a empty and b "X" the result is "X".
                                    if (parameters.contains(",")) {
                                        String[] temps = parameters.split(",");
                                        if (temps != null && temps.length > 0) {
                                            for (String temp : temps) {
                                                if (TextUtils.isEmpty(temp)) continue;
                                                String tempValue = rowData != null ? getStringIgnoreCase(temp, rowData) : "";
                                                if (temp.contains("@")) {
                                                    tempValue = replaceUserVars(temp);
                                                }
                                                if (!TextUtils.isEmpty(result)) {
                                                    result = result + ",";
                                                }
                                                result = result + tempValue;
                                            }
                                        }
                                    } else if (parameters.contains(";")) {
                                        // Example of the semicolon form: "a;b" with a = "1" and b
                                        // = "2" in the row gives "1;2".
                                        String[] temps = parameters.split(";");
                                        if (temps != null && temps.length > 0) {
                                            for (String temp : temps) {
                                                if (TextUtils.isEmpty(temp)) continue;
                                                String tempValue = rowData != null ? getStringIgnoreCase(temp, rowData) : "";
                                                if (temp.contains("@")) {
                                                    tempValue = replaceUserVars(temp);
                                                }
                                                if (!TextUtils.isEmpty(result)) {
                                                    result = result + ";";
                                                }
                                                result = result + tempValue;
                                            }
                                        }
                                    } else {
                                        // A single name without a separator is only looked up in
                                        // rowData; the "@" substitution applies just in the split
                                        // branches.
                                        result = getStringIgnoreCase(parameters, rowData);
                                    }
                                }
                                // The text is overwritten in the object that is sent, and an empty
                                // parameters text becomes "".
                                jsonObject.addProperty("parameters", result);
                            }
                            parametersArray.add(jsonObject);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parametersArray;
    }

    /**
     * The request is retried through AutoReconnector(2, 3000), and the collect type is passed to
     * SaveResponseCallback with the response.
     */
    private void submitFieldValues(JsonArray parameters, int collectType) {
        ApiClient.getApi().getFormInitValues(parameters)
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveResponseCallback(this, collectType));
    }

    /**
     * For each field with an id, an initial value is worked out under the field's lowercase name.
     * Non-empty results go into defaultValues and into one row, which is then used to prepare the
     * select lists.
     */
    void buildDefaultRowFor(FunctionSettingBean settingBean) {
        if (settingBean == null) return;
        JsonObject rowObj = new JsonObject();
        List<FunctionSettingBean.MasterSlaveBean> fields =
                settingBean.getMasterSlaveList();
        for (FunctionSettingBean.MasterSlaveBean field : fields) {
            if (field != null) {
                String fieldName = field.getFieldid();
                String initValue = "";
                if (field.getInitvalue() != null) {
                    initValue = field.getInitvalue().toString();
                }
                if (!TextUtils.isEmpty(fieldName)) {
                    fieldName = fieldName.toLowerCase();
                    if (!TextUtils.isEmpty(initValue)) {
                        // In change mode a field that already has a value in the first row keeps
                        // it, and no default is made for it.
                        if (isChange) {
                            JsonObject rowSource = null;
                            if (rows != null
                                    && rows.size() > 0) {
                                try {
                                    rowSource = rows.get(0).getAsJsonObject();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (rowSource != null) {
                                String existValue = getStringIgnoreCase(fieldName, rowSource);
                                if (!TextUtils.isEmpty(existValue)) {
                                    continue;
                                }
                            }
                        }
                        String tempValue = "";
                        // A braces value is taken from defaultRow. With no defaultRow it becomes
                        // empty; if defaultRow lacks the field, the braces text itself is kept.
                        if (initValue.startsWith("{")
                                && initValue.endsWith("}")) {
                            if (defaultRow == null) {
                                initValue = "";
                            } else {
                                tempValue = getStringIgnoreCase(fieldName, defaultRow);
                                if (!TextUtils.isEmpty(tempValue)) {
                                    initValue = tempValue;
                                }
                            }
                        } else if (!initValue.contains("@")) {
                            // The literal value "formid" is replaced with this form's id when it
                            // is set.
                            if (initValue.equalsIgnoreCase("formid")) {
                                if (!TextUtils.isEmpty(formId)) {
                                    initValue = formId;
                                }
                            }
                        } else {
                            // An "@" value is kept only when replaceUserVars returns something
                            // non-empty and different from the input; otherwise the default is
                            // left empty.
                            tempValue = replaceUserVars(initValue);
                            boolean isSuccess = false;
                            if (!TextUtils.isEmpty(tempValue)) {
                                if (!initValue.equals(tempValue)) {
                                    isSuccess = true;
                                }
                            }
                            if (!isSuccess) {
                                tempValue = initValue;
                            }
                            if (!isSuccess) {
                                tempValue = "";
                            }
                            initValue = tempValue;
                        }
                    }
                    // Empty date fields fall back to the field's display format, or "yyyy-MM-dd"
                    // if it has none: docdate and beginday get the current date, and endday gets
                    // the date seven days earlier.
                    if (TextUtils.isEmpty(initValue)) {
                        if (fieldName.equals("docdate")
                                || fieldName.equals("beginday")) {
                            String displayFormat = field.getDisplayformat();
                            if (TextUtils.isEmpty(displayFormat)) {
                                displayFormat = "yyyy-MM-dd";
                            }
                            SimpleDateFormat temp = new SimpleDateFormat(displayFormat);
                            String tempValue = "";
                            try {
                                tempValue = temp.format(new Date(System.currentTimeMillis()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(tempValue)) {
                                initValue = tempValue;
                            }
                        } else if (fieldName.equals("endday")) {
                            String displayFormat = field.getDisplayformat();
                            if (TextUtils.isEmpty(displayFormat)) {
                                displayFormat = "yyyy-MM-dd";
                            }
                            SimpleDateFormat temp = new SimpleDateFormat(displayFormat);
                            String tempValue = "";
                            try {
                                // 7 * 24 * 3600000 is 604,800,000 ms, one week, which still fits
                                // in an int.
                                tempValue = temp.format(new Date(System.currentTimeMillis() - 7 * 24 * 3600000));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(tempValue)) {
                                initValue = tempValue;
                            }
                        } else if (fieldName.equals(initValue)) {
                            if (mainRows != null && mainRows.size() > 0) {
                                JsonObject jsonObject = mainRows.get(0).getAsJsonObject();
                                if (jsonObject.has(fieldName)) {
                                    JsonElement temp = jsonObject.get(fieldName);
                                    if (temp != null && !temp.isJsonNull()) {
                                        initValue = temp.getAsString();
                                    }
                                }
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(initValue)) {
                        defaultValues.put(fieldName, initValue);
                        rowObj.addProperty(fieldName, initValue);
                    }
                }
            }
        }
        // Nothing is prepared when no field got a default.
        if (rowObj.size() > 0) {
            JsonArray array = new JsonArray();
            array.add(rowObj);
            prepareGridFields(setting, true, formType, 0, array);
        }
    }

    protected void prepareGridFields(FunctionSettingBean settingBean, boolean change,
                                     int formType, int predocstatus, JsonArray dataRows) {
        Map<String, List<SelectDataBean>> selectData = this.selectData;
        // Resets the shared option map and the field counters before the fields are walked.
        if (selectData == null) {
            this.selectData = new HashMap<>();
        } else {
            selectData.clear();
        }
        fieldCount = 0;
        gridFieldCount = 0;
        if (settingBean == null) {
            return;
        }
        List<FunctionSettingBean.MasterSlaveBean> fields = settingBean.getMasterSlaveList();
        if (fields != null && fields.size() > 0) {
            for (FunctionSettingBean.MasterSlaveBean field : fields) {
                if (field == null) continue;
                field.getFieldid();
                if (field.getFieldname() != null) {
                    StringUtils.toText(field.getFieldname());
                }
                field.getShowongrid();
                int controlType = field.getControltype();
                int gridControlType = field.getGridcontroltype();
                // The form type decides which control type counts. For 1, 3, 30, 18, 7 and 10 the
                // grid control type is always used. For 8 and 15 it is used only for fields whose
                // headflag is non-zero. For 5 and 9, head fields must be visible and other fields
                // must be shown on the grid. For example, form type 8 with headflag 1, control 1
                // and grid control 2 uses 2 and loads options.
                if (formType == 1 || formType == 3 || formType == 30
                        || formType == 18 || formType == 7 || formType == 10) {
                    controlType = gridControlType;
                } else if (formType == 8 || formType == 15) {
                    if (field.getHeadflag() != 0) {
                        controlType = gridControlType;
                    }
                } else if (formType == 5 || formType == 9) {
                    if (field.getHeadflag() == 0) {
                        if (field.getVisible() == 0) continue;
                    } else {
                        if (field.getShowongrid() == 0) continue;
                        controlType = gridControlType;
                    }
                }
                // 只有下拉类控件需要加载数据
                if (controlType != 2 && controlType != 31 && controlType != 32
                        && controlType != 35 && controlType != 30 && controlType != 43) {
                    continue;
                }
                loadSelectItems(field, controlType);
            }
        }
    }

    private void loadSelectItems(FunctionSettingBean.MasterSlaveBean field, int controlType) {
        // Uses the field's own script if it has one. The script must serialise to a JSON object,
        // or nothing is sent.
        if (field == null) return;
        Object sqlScript = field.getSqlscript();
        // Without a script of its own the field takes the dictionary query, sent as a script object.
        JsonObject dictScript = new JsonObject();
        dictScript.addProperty("value", "select interValue,dictvalue from _sysdict where dictid='" + field.getFt() + "' order by sequence asc");
        Object script = sqlScript == null ? dictScript : sqlScript;
        String scriptText = JsonUtils.gson.toJson(script);
        if (TextUtils.isEmpty(scriptText)) return;
        if (!scriptText.startsWith("{") || !scriptText.endsWith("}")) return;
        JsonElement jsonElement = JsonUtils.parse(scriptText);
        if (jsonElement == null || !jsonElement.isJsonObject()) return;
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        if (jsonObject == null) return;
        // Parameter names are filled from the head row with defaults applied, not from a selected
        // row.
        JsonObject rowData = buildDefaultRow();

        JsonElement parametersElement = jsonObject.get("parameters");
        String whereParameters = "";
        if (parametersElement != null && !parametersElement.isJsonNull()) {
            String parameters = StringUtils.toText(parametersElement);
            String result;
            if (!TextUtils.isEmpty(parameters)) {
                boolean semicolon;
                // Semicolons are turned into commas for splitting, and the original separator is
                // used again when joining. For example, "x;y" with x = "1" and y = "2" becomes
                // "1;2", and "x;" gives just "1".
                if (parameters.contains(";")) {
                    parameters = parameters.replace(";", ",");
                    semicolon = true;
                } else {
                    semicolon = false;
                }
                if (!parameters.contains(",")) {
                    result = getStringIgnoreCase(parameters, rowData);
                } else {
                    String[] temps = parameters.split(",");
                    result = "";
                    if (temps != null && temps.length > 0) {
                        for (String temp : temps) {
                            if (TextUtils.isEmpty(temp)) continue;
                            String tempValue = rowData != null ? getStringIgnoreCase(temp, rowData) : "";
                            if (temp.contains("@")) {
                                tempValue = replaceUserVars(temp);
                            }
                            if (!TextUtils.isEmpty(result)) {
                                result = semicolon ? result + ";" : result + ",";
                            }
                            result = result + tempValue;
                        }
                    }
                }
            } else {
                result = "";
            }
            jsonObject.addProperty("parameters", result);
        }

        // The where parameters follow the same rules. When the text is empty, an empty string is
        // sent.
        JsonElement whereElement = jsonObject.get("sQlWhereParameters");
        if (whereElement != null && !whereElement.isJsonNull()) {
            String parameters = StringUtils.toText(whereElement);
            if (!TextUtils.isEmpty(parameters)) {
                boolean semicolon;
                if (parameters.contains(";")) {
                    parameters = parameters.replace(";", ",");
                    semicolon = true;
                } else {
                    semicolon = false;
                }
                if (parameters.contains(",")) {
                    String[] temps = parameters.split(",");
                    if (temps != null && temps.length > 0) {
                        whereParameters = "";
                        for (String temp : temps) {
                            if (TextUtils.isEmpty(temp)) continue;
                            String tempValue = rowData != null ? getStringIgnoreCase(temp, rowData) : "";
                            if (temp.contains("@")) {
                                tempValue = replaceUserVars(temp);
                            }
                            if (!TextUtils.isEmpty(whereParameters)) {
                                whereParameters = semicolon ? whereParameters + ";" : whereParameters + ",";
                            }
                            whereParameters = whereParameters + tempValue;
                        }
                    }
                } else {
                    whereParameters = getStringIgnoreCase(parameters, rowData);
                }
            }
            jsonObject.addProperty("sQlWhereParameters", whereParameters);
        }

        // Control type 31 also carries a read-only flag: "0" in edit mode, "1" otherwise.
        if (controlType == 31) {
            if (editFlag) {
                jsonObject.addProperty("readOnlyBy31", "0");
            } else {
                jsonObject.addProperty("readOnlyBy31", "1");
            }
        }
        // The result is handled by FieldListResponseCallback for this field, with retries through
        // AutoReconnector(2, 3000).
        ApiClient.getApi().runDysql31(jsonObject)
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FieldListResponseCallback(this, field));
    }

    /**
     * 收集修改、新增、删除的行以及需要审计的字段变更
     */
    public JsonArray collectChanges(boolean includeScanned) {
        // The audit field list is rebuilt from the settings on every call.
        auditFields = new ArrayList<>();
        if (this.setting != null) {
            List<FunctionSettingBean.MasterSlaveBean> fields = this.setting.getMasterSlaveList();
            if (fields != null && fields.size() > 0) {
                for (FunctionSettingBean.MasterSlaveBean field : fields) {
                    if (field == null || field.getAudit() == 0 || TextUtils.isEmpty(field.getFieldid())) {
                        continue;
                    }
                    auditFields.add(field);
                }
            }
        }
        JsonArray result = new JsonArray();
        // Work is done on a deep copy, so removing masked values and "_RowNo" does not change the
        // rows on screen. Deleted rows, further down, are changed in place.
        JsonArray changedRows = rows.deepCopy();
        if (hasScannedRows && includeScanned) {
            if (scannedRows != null && scannedRows.size() > 0) {
                changedRows.addAll(scannedRows);
            }
        }
        if (changedRows != null && changedRows.size() > 0) {
            for (int i = 0; i < changedRows.size(); i++) {
                JsonElement element = changedRows.get(i);
                if (element == null || !element.isJsonObject()) continue;
                JsonObject rowObj = element.getAsJsonObject();
                if (rowObj == null) continue;

                // 去掉被隐藏(_expr 为 0)且值为 * 掩码的字段
                for (Map.Entry<String, JsonElement> entry : rowObj.deepCopy().entrySet()) {
                    if (entry == null) continue;
                    String key = entry.getKey();
                    if (TextUtils.isEmpty(key)) continue;
                    boolean isHidden = false;
                    String expr = getStringIgnoreCase(key + "_expr", rowObj);
                    if (!TextUtils.isEmpty(expr)) {
                        try {
                            isHidden = Integer.valueOf(expr).intValue() == 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                            isHidden = false;
                        }
                    }
                    boolean isMasked = false;
                    JsonElement valueElement = rowObj.get(key);
                    if (valueElement != null && !valueElement.isJsonNull()) {
                        try {
                            String value = StringUtils.toText(valueElement);
                            isMasked = !TextUtils.isEmpty(value) && value.contains("*") && isHidden;
                        } catch (Exception e) {
                            e.printStackTrace();
                            isMasked = false;
                        }
                    }
                    if (isMasked) {
                        rowObj.remove(key);
                    }
                }

                // The origin row is found by index. Scanned rows appended past the end of rows can
                // have no origin entry.
                JsonObject originRow = null;
                if (originRows != null && originRows.size() > i && originRows.get(i) != null
                        && originRows.get(i).isJsonObject()) {
                    originRow = originRows.get(i).getAsJsonObject();
                }
                Map<String, String> auditValues = new HashMap<>();
                for (FunctionSettingBean.MasterSlaveBean field : auditFields) {
                    if (field == null) continue;
                    String fieldId = field.getFieldid();
                    if (TextUtils.isEmpty(fieldId)) continue;
                    fieldId = fieldId.toLowerCase();
                    auditValues.put(fieldId, getStringIgnoreCase(fieldId, rowObj));
                }

                // A changed row is sent without its expression keys. An update audit entry is
                // added for each audit field that has a "<field>Orig" value, with the old and new
                // values taken from the row.
                if (rowObj.has("Changed")) {
                    if (rowObj.has("_RowNo")) {
                        rowObj.remove("_RowNo");
                    }
                    rowObj = copyWithoutExpr(rowObj);
                    result.add(rowObj);
                    if (auditFields.size() > 0) {
                        String auditIndex = buildAuditFields(this.setting, true, originRow, originRow, auditValues);
                        for (FunctionSettingBean.MasterSlaveBean field : auditFields) {
                            if (field == null) continue;
                            String fieldId = field.getFieldid();
                            if (TextUtils.isEmpty(fieldId)) continue;
                            fieldId = fieldId.toLowerCase();
                            if (hasKeyIgnoreCase(rowObj, fieldId + "Orig")) {
                                String newValue = getStringIgnoreCase(fieldId, rowObj);
                                String oldValue = getStringIgnoreCase(fieldId + "Orig", rowObj);
                                if (TextUtils.isEmpty(newValue)) {
                                    newValue = "";
                                }
                                if (TextUtils.isEmpty(oldValue)) {
                                    oldValue = "";
                                }
                                JsonObject auditObj = new JsonObject();
                                auditObj.addProperty("oldvalue", oldValue);
                                auditObj.addProperty("newvalue", newValue);
                                auditObj.addProperty("fieldname", fieldId);
                                String fieldDescr;
                                if (field.getFieldname() != null) {
                                    fieldDescr = StringUtils.toText(field.getFieldname());
                                } else {
                                    fieldDescr = "";
                                }
                                // Concatenating an int never gives an empty string, so the
                                // fallback to this form's id happens only when the field's form id
                                // is 0.
                                String auditFormId = "" + field.getFormid();
                                if (TextUtils.isEmpty(fieldDescr)) {
                                    fieldDescr = "";
                                }
                                auditObj.addProperty("Fielddescr", fieldDescr);
                                if (TextUtils.isEmpty(auditFormId) || auditFormId.equals("0")) {
                                    auditFormId = formId;
                                }
                                auditObj.addProperty("formid", auditFormId);
                                if (!TextUtils.isEmpty(docCode)) {
                                    auditObj.addProperty("doccode", docCode);
                                } else {
                                    auditObj.addProperty("doccode", "");
                                }
                                if (!TextUtils.isEmpty(auditIndex)) {
                                    auditObj.addProperty("auditIndex", auditIndex);
                                }
                                auditObj.addProperty("auditType", "update");
                                auditObj.addProperty("_YCAUDIT_", Integer.valueOf(1));
                                result.add(auditObj);
                            }
                        }
                    }
                }

                // An added row's audit entries have an empty old value, and fields whose new value
                // is empty are skipped.
                if (rowObj.has("Added")) {
                    if (rowObj.has("_RowNo")) {
                        rowObj.remove("_RowNo");
                    }
                    JsonObject addedRow = copyWithoutExpr(rowObj);
                    result.add(addedRow);
                    String auditIndex = buildAuditFields(this.setting, true, originRow, originRow, auditValues);
                    for (FunctionSettingBean.MasterSlaveBean field : auditFields) {
                        if (field == null) continue;
                        String fieldId = field.getFieldid();
                        if (TextUtils.isEmpty(fieldId)) continue;
                        fieldId = fieldId.toLowerCase();
                        if (hasKeyIgnoreCase(addedRow, fieldId)) {
                            String newValue = getStringIgnoreCase(fieldId, addedRow);
                            String oldValue = "";
                            if (TextUtils.isEmpty(newValue)) {
                                newValue = "";
                            }
                            if (TextUtils.isEmpty(newValue) && TextUtils.isEmpty(oldValue)) {
                                continue;
                            }
                            JsonObject auditObj = new JsonObject();
                            auditObj.addProperty("oldvalue", oldValue);
                            auditObj.addProperty("newvalue", newValue);
                            auditObj.addProperty("fieldname", fieldId);
                            String fieldDescr;
                            if (field.getFieldname() != null) {
                                fieldDescr = StringUtils.toText(field.getFieldname());
                            } else {
                                fieldDescr = "";
                            }
                            String auditFormId = "" + field.getFormid();
                            if (TextUtils.isEmpty(fieldDescr)) {
                                fieldDescr = "";
                            }
                            auditObj.addProperty("Fielddescr", fieldDescr);
                            if (TextUtils.isEmpty(auditFormId) || auditFormId.equals("0")) {
                                auditFormId = formId;
                            }
                            auditObj.addProperty("formid", auditFormId);
                            if (!TextUtils.isEmpty(docCode)) {
                                auditObj.addProperty("doccode", docCode);
                            } else {
                                auditObj.addProperty("doccode", "");
                            }
                            if (!TextUtils.isEmpty(auditIndex)) {
                                auditObj.addProperty("auditIndex", auditIndex);
                            }
                            auditObj.addProperty("auditType", "add");
                            auditObj.addProperty("_YCAUDIT_", Integer.valueOf(1));
                            result.add(auditObj);
                        }
                    }
                }
            }
        }

        if (deletedRows != null && deletedRows.size() > 0) {
            for (JsonElement element : deletedRows) {
                if (element == null || !element.isJsonObject()) continue;
                JsonObject deletedObj = element.getAsJsonObject();
                if (deletedObj == null) continue;
                if (deletedObj.has("_RowNo")) {
                    deletedObj.remove("_RowNo");
                }
                JsonObject cleaned = copyWithoutExpr(deletedObj);
                result.add(cleaned);

                // 用 xxxOrig 的原值还原字段
                JsonObject originRow = cleaned.deepCopy();
                // Fields are restored from their "Orig" copies before auditing. For example,
                // "qtyOrig":"5" sets "qty" to "5", so the delete entry records the value before
                // editing.
                for (Map.Entry<String, JsonElement> entry : cleaned.entrySet()) {
                    if (entry == null) continue;
                    String key = entry.getKey();
                    if (TextUtils.isEmpty(key)) continue;
                    if (key.endsWith("Orig")) {
                        String name = key.substring(0, key.lastIndexOf("Orig"));
                        if (!TextUtils.isEmpty(name) && entry.getValue() != null) {
                            originRow.add(name, entry.getValue());
                        }
                    }
                }
                String auditIndex = buildAuditFields(this.setting, true, originRow, originRow, null);
                for (FunctionSettingBean.MasterSlaveBean field : auditFields) {
                    if (field == null) continue;
                    String fieldId = field.getFieldid();
                    if (TextUtils.isEmpty(fieldId)) continue;
                    fieldId = fieldId.toLowerCase();
                    if (hasKeyIgnoreCase(originRow, fieldId)) {
                        String oldValue = getStringIgnoreCase(fieldId, originRow);
                        JsonObject auditObj = new JsonObject();
                        auditObj.addProperty("oldvalue", oldValue);
                        // A deletion is recorded as the old value with an empty new value.
                        auditObj.addProperty("newvalue", "");
                        auditObj.addProperty("fieldname", fieldId);
                        String fieldDescr;
                        if (field.getFieldname() != null) {
                            fieldDescr = StringUtils.toText(field.getFieldname());
                        } else {
                            fieldDescr = "";
                        }
                        String auditFormId = "" + field.getFormid();
                        if (TextUtils.isEmpty(fieldDescr)) {
                            fieldDescr = "";
                        }
                        auditObj.addProperty("Fielddescr", fieldDescr);
                        if (TextUtils.isEmpty(auditFormId) || auditFormId.equals("0")) {
                            auditFormId = formId;
                        }
                        auditObj.addProperty("formid", auditFormId);
                        if (!TextUtils.isEmpty(docCode)) {
                            auditObj.addProperty("doccode", docCode);
                        } else {
                            auditObj.addProperty("doccode", "");
                        }
                        if (!TextUtils.isEmpty(auditIndex)) {
                            auditObj.addProperty("auditIndex", auditIndex);
                        }
                        auditObj.addProperty("auditType", "delete");
                        auditObj.addProperty("_YCAUDIT_", Integer.valueOf(1));
                        result.add(auditObj);
                    }
                }
            }
        }
        return result;
    }

    String primaryKey;
    /**
     * Fixed table parameters for this form. primeKey is whatever loadPrimaryKey stored, and is
     * null if no key was found.
     */
    public JsonObject buildTableParams() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("tableType", "1|0");
        jsonObject.addProperty("formid",
                formId);
        jsonObject.addProperty("colns",
                "");
        jsonObject.addProperty("primeKey",
                primaryKey);
        return jsonObject;
    }

    /**
     * Builds the action popup. The view and print items start hidden, and the summary item is
     * shown only with FLAG_BIT_4.
     */
    public void initPopupMenu() {
        View contentView =
                LayoutInflater.from(getContext())
                        .inflate(R.layout.item_pop_list_option_layout, null);

        actionPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        actionPopup.setContentView(contentView);
        actionPopup.setFocusable(true);
        actionPopup.setOutsideTouchable(true);
        actionPopup.setBackgroundDrawable(new BitmapDrawable());
        actionPopup.update();

        View actionView = contentView.findViewById(R.id.action_item_layout);
        viewMenuItem = (LinearLayout) contentView.findViewById(R.id.action_item_view_layout);
        viewMenuItem.setVisibility(View.GONE);
        viewMenuItem.setOnClickListener(new OpenDetailClickListener(this));
        editMenuItem = (LinearLayout) contentView.findViewById(R.id.action_item_edit_layout);
        editMenuItem.setOnClickListener(new SelectConfirmClickListener(this));
        summaryMenuItem = (LinearLayout) contentView.findViewById(R.id.action_item_summary_layout);
        if (hasPermission(selectedIds, AppConfig.FLAG_BIT_4)) {
            summaryMenuItem.setVisibility(View.VISIBLE);
        } else {
            summaryMenuItem.setVisibility(View.GONE);
        }
        summaryMenuItem.setOnClickListener(new FormDetailDeleteRowClickListener(this));

        printMenuItem = (LinearLayout) contentView.findViewById(R.id.action_item_print_layout);
        printMenuItem.setVisibility(View.GONE);
        printMenuItem.setOnClickListener(new OwnerActionClick(this));

        // Measuring with UNSPECIFIED specs gives the content's natural size before the popup is
        // ever shown, so it can be positioned.
        actionView.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));

        popupHeight = actionView.getMeasuredHeight();
        popupWidth = actionView.getMeasuredWidth();
    }

    // endregion


    // region 表单上的数据

    void deleteRows(JsonArray selectedRows) {
        // Rows marked Added are not recorded, so only rows without that flag reach deletedRows,
        // copied with Changed removed and Deleted set to "1".
        if (deletedRows == null) {
            deletedRows = new JsonArray();
        }
        for (JsonElement element : selectedRows.deepCopy()) {
            if (element == null ||
                    !element.isJsonObject())
                continue;
            JsonObject jsonObject = element.getAsJsonObject();
            if (jsonObject == null) continue;
            JsonObject selectedObject = new JsonObject();
            if (!jsonObject.has("Added")) {
                selectedObject = jsonObject.deepCopy();
                selectedObject.remove("Changed");
                selectedObject.addProperty("Deleted",
                        "1");
                deletedRows.add(selectedObject);
            }
        }
        if (rows == null) return;
        Iterator<JsonElement> itemIt = rows.iterator();
        if (itemIt == null) return;
        while (itemIt.hasNext()) {
            JsonElement itemElement = itemIt.next();
            if (itemElement == null
                    || !itemElement.isJsonObject())
                continue;
            JsonObject itemObj = itemElement.getAsJsonObject();
            if (itemObj == null) continue;
            String docItem = getStringIgnoreCase(
                    "docitem", itemObj);
            if (TextUtils.isEmpty(docItem)) continue;
            // Rows are matched by docitem. Rows without a docitem are never removed.
            for (JsonElement element : selectedRows) {
                if (element == null || !element.isJsonObject())
                    continue;
                JsonObject jsonObject = element.getAsJsonObject();
                if (jsonObject == null) continue;
                String temp = getStringIgnoreCase(
                        "docitem", jsonObject);
                if (TextUtils.isEmpty(temp)) continue;
                if (docItem.equals(temp)) {
                    itemIt.remove();
                    break;
                }
            }
        }

        // The remaining rows are renumbered in steps of ten. For example, docitems 10, 20 and 30
        // with 20 deleted leave two rows numbered 10 and 20.
        JsonArray newCache = new JsonArray();
        for (int j = 0; j < rows.size(); j++) {
            JsonElement element = rows.get(j);
            if (element == null || !element.isJsonObject()) continue;
            JsonObject jsonObject = element.getAsJsonObject();
            if (jsonObject == null) continue;
            jsonObject = jsonObject.deepCopy();
            int temp = 10 * (j + 1);
            jsonObject.addProperty("docitem",
                    temp + "");
            newCache.add(jsonObject);
        }

        // rows is emptied and refilled in place with the renumbered copies.
        Iterator<JsonElement> valuesIt =
                rows.iterator();

        if (valuesIt != null) {
            while (valuesIt.hasNext()) {
                valuesIt.next();
                valuesIt.remove();
            }
        }

        rows.addAll(newCache);
        listAdapter.setData(rows);

        // originRows still holds the old docitems, so matching them against the selected rows
        // removes the right origin entries.
        if (originRows == null) return;

        itemIt = originRows.iterator();
        if (itemIt == null) return;
        while (itemIt.hasNext()) {
            JsonElement itemElement = itemIt.next();
            if (itemElement == null
                    || !itemElement.isJsonObject())
                continue;
            JsonObject itemObj = itemElement.getAsJsonObject();
            if (itemObj == null) continue;
            String docItem = getStringIgnoreCase(
                    "docitem", itemObj);
            if (TextUtils.isEmpty(docItem)) continue;
            for (JsonElement element : selectedRows) {
                if (element == null
                        || !element.isJsonObject())
                    continue;
                JsonObject jsonObject = element.getAsJsonObject();
                if (jsonObject == null) continue;
                String temp = getStringIgnoreCase(
                        "docitem", jsonObject);
                if (TextUtils.isEmpty(temp)) continue;
                if (docItem.equals(temp)) {
                    itemIt.remove();
                    break;
                }
            }
        }
    }

    void deleteRow(int position) {
        // Positions past the end do nothing. A row without Added is recorded in deletedRows with
        // Changed removed and Deleted set to "1".
        if (deletedRows == null) {
            deletedRows = new JsonArray();
        }
        JsonObject deletedObject;
        if (rows != null
                && rows.size() > position) {
            deletedObject = new JsonObject();
            JsonElement element = rows.get(position);
            if (element != null && element.isJsonObject()) {
                JsonObject jsonObject = element.getAsJsonObject();
                if (jsonObject != null) {
                    if (!jsonObject.has("Added")) {
                        deletedObject = jsonObject.deepCopy();
                        deletedObject.remove("Changed");
                        deletedObject.addProperty("Deleted",
                                "1");
                        // Only the first of these keys present on the row is removed, checked in
                        // this order.
                        if (jsonObject.has("_RowNo")) {
                            deletedObject.remove("_RowNo");
                        } else if (jsonObject.has("_rowno")) {
                            deletedObject.remove("_rowno");
                        } else if (jsonObject.has("_tipsexpr")) {
                            deletedObject.remove("_tipsexpr");
                        } else if (jsonObject.has("_cssexpr")) {
                            deletedObject.remove("_cssexpr");
                        } else if (jsonObject.has("_expr")) {
                            deletedObject.remove("_expr");
                        }
                        deletedRows.add(deletedObject);
                    }
                }
            }
            // The row at position is removed even when it is not an object.
            rows.remove(position);
            JsonArray array = new JsonArray();
            for (int j = 0; j < rows.size(); j++) {
                JsonElement rowElement = rows.get(j);
                if (rowElement == null || !rowElement.isJsonObject()) continue;
                JsonObject rowCopy = rowElement.getAsJsonObject();
                if (rowCopy == null) continue;
                rowCopy = rowCopy.deepCopy();
                // Renumbering works as in deleteRows: the first row gets 10, the next 20, and so
                // on.
                int docItemNumber = 10 * (j + 1);
                rowCopy.addProperty("docitem",
                        docItemNumber + "");
                array.add(rowCopy);
            }
            Iterator<JsonElement> valuesIt =
                    rows.iterator();

            if (valuesIt != null) {
                while (valuesIt.hasNext()) {
                    valuesIt.next();
                    valuesIt.remove();
                }
            }
            rows.addAll(array);
            listAdapter.setData(rows);
            if (originRows == null) return;
            // originRows is removed at the same index, which keeps it aligned with rows.
            if (originRows.size() > position) {
                originRows.remove(position);
            }
        }
    }
    // endregion

    /**
     * 显示可选菜单
     * @param layout
     * @param type
     */
    public void showOptions(LinearLayout layout, int type) {
        // A non-zero type sets the button height on the link dialog when it exists, and is
        // otherwise kept in menuType. The dialog is then shown with a different set of flags from
        // the ones filterLinks uses.
        if (type != 0) {
            if (funLinksDialog != null) {
                funLinksDialog.setButtonHeight(type);
            } else {
                menuType = type;
            }
        }
        showFunLinksDialog(selectedIds, false, true, isConfirm, false, true, rowListener);
    }
}
