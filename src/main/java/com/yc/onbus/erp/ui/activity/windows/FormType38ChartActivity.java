/*
 * Shows a paged statistics grid in a SmartTable, with a right-hand drawer of filter controls built
 * from the form's field settings. loadData resets state and wires the views; initView reads the
 * intent extras, requests the first page when a Type38StatisticBean was passed, seeds paramMap
 * from the passed search map, and builds the filter items from the cached function setting or else
 * requests that setting from the server. paramMap is the shared filter state: each filter item is
 * given it, EventBus row events and picker results write into it, refreshFilterItems pushes it
 * back into the views, and the confirm button turns it into the where clause for a fresh
 * first-page request. showData renames columns, appends the summary row and rebuilds the table
 * from every page gathered in dataList, while handleLink sends function links to the summary
 * popup, a form list, the calculator or a report screen.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.MapTableData;
import com.bin.david.form.core.SmartTable;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import com.yc.onbus.erp.bean.SummaryBean;
import com.yc.onbus.erp.bean.Type38StatisticBean;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.DocActivity;
import com.yc.onbus.erp.ui.activity.LogisticsInfoActivity;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.adapter.PopupWindowSummaryAdapter;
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

/**
 * functionSetting, paramMap, formType, funcDialog and calcDialog are used throughout but not
 * declared here, so they are inherited from BaseActivity or one of its ancestors.
 */
public class FormType38ChartActivity extends BaseActivity {
    /**
     * Comes from the "statistic_id" extra; loadPrintLinks sends it as the main form id and
     * requests nothing when it is empty.
     */
    private String statisticId;
    private String headTitle;
    /**
     * Starts from the "where" extra and is replaced by buildWhereClause when the filter is
     * confirmed; loadTableData passes it to the server unchanged.
     */
    private String whereClause;
    /**
     * Used both as the header text and as the MapTableData title, so it is forced to a non-null
     * string.
     */
    String filterTitle;
    /**
     * Supplies the form id, statistic id and statistic name for every grid request; loadTableData
     * dereferences it, so it is only called once this is non-null.
     */
    private Type38StatisticBean statisticBean;
    SmartTable table;
    /**
     * Holds the rows of every page loaded so far; the confirm button clears it so a new filter
     * starts from page one.
     */
    List<Object> dataList;
    private MapTableData tableData;
    private String formId;
    /**
     * Built lazily and only once by getSummaryPopup; later calls reuse it.
     */
    PopupWindow summaryPopup;
    ArrayList<Integer> authorityList;
    /**
     * Gets the fields chosen by initStatisticFields appended to it; it is never cleared, so each
     * call adds its matches again.
     */
    private List<FunctionSettingBean.MasterSlaveBean> fieldSettings;
    private DrawerLayout drawerLayout;
    private LinearLayout filterContainer;
    Map<String, Boolean> flagMap;
    LinearLayout summaryButton;
    private TextView titleView;
    private LinearLayout loadMoreLayout;
    /**
     * One-based page number sent with each grid request; showData steps it back when a later page
     * comes back empty.
     */
    int pageIndex;
    private PopupWindowSummaryAdapter summaryAdapter;
    JsonObject extraInfo;
    /**
     * Collects summary column values from each response; it persists across pages, so a later
     * response overwrites matching keys and adds new ones.
     */
    private JsonObject summaryObject;
    /**
     * Once a summary row has been appended it stays true until loadData runs again; it decides
     * whether the previous last row is dropped before the next page is added and whether a cell
     * background format is set.
     */
    boolean hasSummary;
    /**
     * Line count of the table after the most recent successful showData.
     */
    int rowCount;
    ItemClickListener itemClickListener = new FormType38ItemClick(this);

    @Override
    public int getLayoutId() {
        return R.layout.w_38_chart_layout;
    }

    /**
     * Resets every per-screen value to a default and wires the static views; whereClause and
     * formId are emptied here and reassigned from the intent in initView.
     */
    @Override
    public void loadData() {
        rowCount = 0;
        formId = "";
        whereClause = "";
        statisticBean = null;
        // Clearing these lets initView decide afresh whether to fetch the setting, and guarantees
        // paramMap is rebuilt from this screen's intent.
        functionSetting = null;
        paramMap = null;
        fieldSettings = new ArrayList<>();
        extraInfo = new JsonObject();
        hasSummary=false;
        pageIndex = 1;
        summaryObject = new JsonObject();

        // getIntegerArrayListExtra returns null when the extra is absent, so this list can be
        // null.
        authorityList = getIntent().getIntegerArrayListExtra("authorityList");

        statisticId = getIntent().getStringExtra("statistic_id");
        headTitle = getIntent().getStringExtra("head_title");
        // The default name only applies to headTitle; the header text view shown below is given
        // filterTitle instead.
        if (TextUtils.isEmpty(headTitle)) {
            headTitle = "汇总报表";
        }

        filterTitle = getIntent().getStringExtra("filter_title");
        if (TextUtils.isEmpty(filterTitle)) {
            filterTitle = "";
        }

        ImageView backImg = findViewById(R.id.back_icon);
        backImg.setOnClickListener(this);
        TextView headTitleTv = findViewById(R.id.head_title);
        headTitleTv.setText(filterTitle);

        table = findViewById(R.id.smart_table);
        // Enables pinch zoom with an upper factor of 1.5 and a lower factor of 0.5.
        table.setZoom(true, 1.5f, 0.5f);

        // Sizes are given in sp and converted to pixels so text scales with the user's font
        // setting; titles and content use 14sp, the table title 16sp.
        table.getConfig().setColumnTitleStyle(new FontStyle(DensityUtils.spToPx(14f), getResources().getColor(R.color.ep_table_column_main_color)));
        table.getConfig().setColumnTitleVerticalPadding(20);

        table.getConfig().setContentStyle(new FontStyle(DensityUtils.spToPx(14f), getResources().getColor(R.color.ep_table_content_color)));
        table.getConfig().setVerticalPadding(20);

        table.getConfig().setTableTitleStyle(new FontStyle(DensityUtils.spToPx(16f), getResources().getColor(R.color.ep_table_content_color)));

        // Turns off the row and column sequence headers and the table title, so only the data
        // columns and their titles are drawn.
        table.getConfig().setShowXSequence(false);
        table.getConfig().setShowYSequence(false);
        table.getConfig().setShowTableTitle(false);

        LinearLayout filterButton = findViewById(R.id.filter_btn);
        filterButton.setOnClickListener(this);

        drawerLayout = findViewById(R.id.drawer_layout);

        filterContainer = findViewById(R.id.filter_container);

        TextView resetButton = findViewById(R.id.reset_btn);
        resetButton.setOnClickListener(this);
        TextView confirmButton = findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);
        // Same view as headTitleTv; it is kept as the anchor below which the summary popup drops
        // down.
        titleView = findViewById(R.id.head_title);

        summaryButton = findViewById(R.id.summary_btn);
        summaryButton.setOnClickListener(new FormType38ChartDialogAction(this));
        loadMoreLayout = findViewById(R.id.load_more_layout);
        loadMoreLayout.setOnClickListener(new CounterClickListener(this));
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy; while registered, getEvent receives posted
        // maps.
        EventBus.getDefault().register(this);

        whereClause = getIntent().getStringExtra("where");
        formId = getIntent().getStringExtra("formId");
        // instanceof is false for null, so only a real Type38StatisticBean is accepted; without it
        // no grid request is made from here.
        Serializable tdata = getIntent().getSerializableExtra("type_38_statistic_bean");
        if (tdata != null && tdata instanceof Type38StatisticBean) {
            statisticBean = (Type38StatisticBean) tdata;
        }

        if (statisticBean != null) {
            loadTableData(true);
        }

        // The passed search map becomes the filter state itself; the cast is unchecked, so a map
        // with non-String values would only fail where an entry is read as String.
        Serializable searchData = getIntent().getSerializableExtra("record_search_map");
        if (searchData != null) {
            if (searchData instanceof Map)
                paramMap = (Map<String, String>) searchData;
        }

        // From here on paramMap is never null, which initStatisticFields, initFilterItems and
        // buildWhereClause rely on.
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }

        // Uses the statically cached setting when present; the filter items are only built in the
        // else branch, so when the setting is missing it is requested and no filter views are
        // created here.
        functionSetting = PermissionUtil.functionSetting;
        if (functionSetting == null) {
            loadFunctionSetting();
        } else {
            formType = functionSetting.getFormType();

            initFilterItems();
            refreshFilterItems();
        }

        // Independent of the grid request; it returns early when statisticId is empty.
        loadPrintLinks();
    }

    /**
     * Builds one grid request for pageIndex from statisticBean and whereClause; isFirst is handed
     * to the callback so a first page can be told apart from a load-more.
     */
    void loadTableData(final boolean isFirst) {
        try {
            // Prefixing with "" turns the form id into a String whatever its declared type.
            String mainFId = "" + statisticBean.getFormID();
            String statisId = statisticBean.getStatisID();
            String statisId2 = statisticBean.getStatisID();
            String statisName = statisticBean.getStatisName();
            String where = whereClause;

            if (!TextUtils.isEmpty(mainFId)) {
                mainFId = StringUtils.convert(mainFId);
            }

            // The id sent to the server is statisId2, converted with StringUtils.convert; statisId
            // keeps the raw value for the name fallback below.
            if (!TextUtils.isEmpty(statisId2)) {
                statisId2 = StringUtils.convert(statisId2);
            }

            // The name falls back to the statistic id: with an empty name and an id of "S1",
            // statisName becomes convert("S1"); with both empty it is "".
            if (!TextUtils.isEmpty(statisName)) {
                statisName = StringUtils.convert(statisName);
            } else if (!TextUtils.isEmpty(statisId)) {
                statisName = StringUtils.convert(statisId);
            } else {
                statisName = "";
            }

            showMessageNoDismiss("正在加载，请稍后...");

            // Arguments are the action "get", statistic id, name, form id, where clause and page
            // number as text; work runs on the io scheduler and results come back on the main
            // thread so the callback can touch views.
            ApiClient.getApi().getGt38Grid("get", statisId2, statisName, mainFId, where, "" + pageIndex)
                    .retryWhen(new AutoReconnector(3, 1000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FormType38DataCallback(this, isFirst));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the print links for this statistic; nothing is requested without a statisticId.
     */
    private void loadPrintLinks() {
        JsonObject ob = new JsonObject();

        String mainFormId = statisticId;
        if (TextUtils.isEmpty(mainFormId)) {
            return;
        }
        // Sends form id, form type "38", an empty field and the statistic id; subscribeOn applies
        // to the whole chain wherever it is placed, and observeOn delivers results on the main
        // thread.
        ApiClient.getApi().printReport("printlink", formId, "38", "", mainFormId)
                .retryWhen(new AutoReconnector(3, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new FormType38ChartCallback(this));
    }

    /**
     * Seeds the default search keys, merges the "otherInfo" extra into paramMap, then appends the
     * statistic fields to fieldSettings; nothing happens without a function setting.
     */
    final void initStatisticFields() {
        if (functionSetting == null) {
            return;
        }
        List<FunctionSettingBean.MasterSlaveBean> gridBeanList = functionSetting.getMasterSlaveList();

        // Default search state: all key values, non-accurate matching and an empty keyword.
        paramMap.put("keyValue", "all");
        paramMap.put("accurate", "0");
        paramMap.put("keyword", "");

        if (getIntent() != null) {
            Object object = getIntent().getSerializableExtra("otherInfo");
            if (object != null) {
                if (object instanceof Map) {
                    Map<String, String> extraMap = (Map<String, String>) object;
                    if (extraMap != null) {
                        Set<Map.Entry<String, String>> entrySet = extraMap.entrySet();
                        for (Map.Entry<String, String> entry : entrySet) {
                            if (entry == null) {
                                continue;
                            }
                            String key = entry.getKey();
                            String value = entry.getValue();

                            // Empty or null values are stored as "" so every merged key has a
                            // value; entries with an empty key are dropped.
                            if (TextUtils.isEmpty(value)) {
                                value = "";
                            }

                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }

                            if (gridBeanList != null) {
                                for (FunctionSettingBean.MasterSlaveBean gridBean : gridBeanList) {
                                    if (gridBean == null) {
                                        continue;
                                    }
                                    String fieldId = gridBean.getFieldid();
                                    if (TextUtils.isEmpty(fieldId)) {
                                        continue;
                                    }
                                    // Restores the field id's own spelling only when the key
                                    // equals its lowercase form: key "custid" with field "CustID"
                                    // becomes "CustID", while key "CUSTID" matches nothing and is
                                    // stored as is.
                                    if (fieldId.toLowerCase().equals(key)) {
                                        key = fieldId;
                                        break;
                                    }
                                }
                            }

                            putMapValue(paramMap, key, value, false);
                        }
                    }
                }
            }
        }

        List<FunctionSettingBean.MasterSlaveBean> filterList = new ArrayList<>();

        // A field is chosen when neither controltype nor gridcontroltype is 34, 38, 41, 45 or 36,
        // its datalink is not 0, and its statisflag is 1.
        for (int i = 0; i < functionSetting.getMasterSlaveList().size(); i++) {
            FunctionSettingBean.MasterSlaveBean gridBean = functionSetting.getMasterSlaveList().get(i);

            int controlType = gridBean.getControltype();

            int gridControlType = gridBean.getGridcontroltype();

            if (controlType == 34 ||
                    controlType == 38 ||
                    controlType == 41 ||
                    controlType == 45 ||
                    controlType == 36) {

            } else if (gridControlType == 34 ||
                    gridControlType == 38 ||
                    gridControlType == 41 ||
                    gridControlType == 45 ||
                    gridControlType == 36) {

            } else {
                int dataLink = gridBean.getDatalink();
                if (dataLink == 0) {

                } else {
                    int statisFlag = gridBean.getStatisflag();

                    String statisFlagString = String.valueOf(statisFlag);

                    if (statisFlagString.length() > 0) {

                        if (statisFlag == 1) {
                            filterList.add(gridBean);
                        }
                    }
                }
            }
        }

        // Appended without clearing, so calling this twice lists the same fields twice.
        fieldSettings.addAll(filterList);
    }

    /**
     * Fetches the form setting; the request key is the form id and form type joined by a
     * semicolon, e.g. "F100" gives "F100;38".
     */
    private void loadFunctionSetting() {
        showMessageNoDismiss("加载中...");

        String mainFormId = formId;

        ApiClient.getApi().getFormSetting(mainFormId + ";" + 38)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType38SettingCallback(this));
    }

    /**
     * Joins every paramMap entry with a non-empty key into "key=value" terms separated by " and ",
     * with keys lowercased and values quoted; empty values become '' so every field is still
     * constrained.
     */
    private String buildWhereClause() {
        String whereClause = "";
        if (paramMap != null) {
            Set<Map.Entry<String, String>> entrySet = paramMap.entrySet();
            // Terms follow paramMap's iteration order, which is unspecified for a HashMap, so the
            // clause order can vary between runs.
            for (Map.Entry<String, String> entry : entrySet) {
                if (entry == null) {
                    continue;
                }
                String keyName = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(value)) {
                    value = "''";
                } else {
                    value = quoteLiteral(value);
                }
                if (TextUtils.isEmpty(keyName)) {
                    continue;
                } else {
                    // Example: {CustID: "A'B", Date: ""} yields "custid='A''B' and date=''" before
                    // conversion.
                    if (whereClause.length() == 0) {
                        whereClause += keyName.toLowerCase() + "=" + value;
                    } else {
                        whereClause += " and " + keyName.toLowerCase() + "=" + value;
                    }
                }
            }
        }
        // The finished clause is passed through StringUtils.convert before it is stored and sent
        // with the grid request.
        whereClause = StringUtils.convert(whereClause);
        return whereClause;
    }

    /**
     * Strips at most one pair of surrounding single quotes, doubles any quote left inside, then
     * wraps the result in quotes.
     */
    private static String quoteLiteral(String value) {
        String inner = value;
        // Examples: "'x'" becomes 'x', "it's" becomes 'it''s', and a lone "'" is too short to
        // strip and becomes ''''.
        if (inner.length() >= 2 && inner.startsWith("'") && inner.endsWith("'")) {
            inner = inner.substring(1, inner.length() - 1);
        }
        return "'" + inner.replace("'", "''") + "'";
    }

    /**
     * Adds one filter view per head field (headflag 1) with a non-empty field id, first giving
     * paramMap an initial value for fields it doesn't yet hold.
     */
    final void initFilterItems() {
        if (filterContainer == null) {
            return;
        }

        FormType38ItemChangeListener itemChangeListener = new FormType38ItemChangeListener(this);

        if (functionSetting == null) {
            return;
        }
        List<FunctionSettingBean.MasterSlaveBean> gridBeanList = functionSetting.getMasterSlaveList();

        if (gridBeanList != null) {
            for (FunctionSettingBean.MasterSlaveBean gridBean : gridBeanList) {
                if (gridBean == null) {
                    continue;
                }
                int headFlag = gridBean.getHeadflag();
                if (headFlag == 1) {
                    String fieldId = gridBean.getFieldid();

                    if (TextUtils.isEmpty(fieldId)) {
                        continue;
                    }

                    // A value already present in paramMap, found through getMapValueIgnoreCase,
                    // takes precedence over the field's configured initvalue.
                    String initValue = getMapValueIgnoreCase(fieldId, paramMap);
                    if (TextUtils.isEmpty(initValue)) {
                        String temp = StringUtils.convert(gridBean.getInitvalue());
                        if (!TextUtils.isEmpty(temp)) {
                            // An initvalue starting with "!" is an expression evaluated on the
                            // server by executeInitValue; the expression text itself is also
                            // written to paramMap below.
                            if (temp.startsWith("!")) {
                                executeInitValue(gridBean.getFieldid(), temp);
                            } else if (temp.contains("@")) {
                                // An initvalue containing "@" names a user-info field: "@userid"
                                // reads "userid" from the user info, and a missing entry gives "".
                                JsonObject userObject = UserUtils.getUserInfo();
                                if (userObject != null) {
                                    String fieldId2 = temp.replace("@", "");
                                    if (!TextUtils.isEmpty(fieldId2)) {
                                        String value = getStringIgnoreCase(fieldId2, userObject);
                                        if (TextUtils.isEmpty(value)) {
                                            value = "";
                                        }
                                        temp = value;
                                    }
                                }
                            }
                            try {
                                // When the user info was unavailable, temp still equals the raw
                                // initvalue; if that contains "@" it is cleared here, so an
                                // unresolved "@userid" is stored as "" instead of the placeholder.
                                String kValue = StringUtils.convert(gridBean.getInitvalue());
                                if (!TextUtils.isEmpty(temp)) {
                                    if (temp.equals(kValue)) {
                                        if (temp.contains("@")) {
                                            temp = "";
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            putMapValue(paramMap, gridBean.getFieldid(), temp, false);
                        } else {
                            // Fields without any initvalue are still put in paramMap, with an
                            // empty value and the final flag set to true.
                            putMapValue(paramMap, gridBean.getFieldid(), "", true);
                        }
                    }

                    // Picks the filter view class by control type: 2 or 31, 42, 43, 1, 5 and 3
                    // each map to one item class, and any other type gets no view.
                    int controlType = gridBean.getControltype();
                    if (controlType == 2 || controlType == 31) {
                        SingleSelectPopListItem selectPopListItem = new SingleSelectPopListItem(this,
                                gridBean,
                                itemChangeListener,
                                paramMap,
                                formType);
                        filterContainer.addView(selectPopListItem);
                    } else if (controlType == 42) {
                        // This item takes a FormType38PropertyListener instead of the shared
                        // change listener and is not given paramMap.
                        EditListItem editListItem = new EditListItem(this,
                                gridBean,
                                new FormType38PropertyListener(this));
                        filterContainer.addView(editListItem);
                    } else if (controlType == 43) {
                        MultiSelectListItem selectListItem = new MultiSelectListItem(this,
                                gridBean,
                                itemChangeListener,
                                paramMap);
                        filterContainer.addView(selectListItem);
                    } else if (controlType == 1) {
                        EditTextItem textItem = new EditTextItem(this,
                                gridBean,
                                itemChangeListener,
                                paramMap);
                        filterContainer.addView(textItem);
                    } else if (controlType == 5) {
                        DatePickerItem pickerItem = new DatePickerItem(this,
                                gridBean,
                                itemChangeListener,
                                paramMap);
                        if (!TextUtils.isEmpty(fieldId)) {
                            // The date picker is tagged with its lowercase field id.
                            pickerItem.setTag(gridBean.getFieldid().toLowerCase());
                        }
                        filterContainer.addView(pickerItem);
                    } else if (controlType == 3) {
                        // This item receives the whole field list, not just its own field, plus
                        // the value 0.
                        PopChooseBoxItem chooseBoxItem = new PopChooseBoxItem(this,
                                gridBeanList,
                                gridBean,
                                itemChangeListener,
                                0,
                                paramMap,
                                formType);
                        filterContainer.addView(chooseBoxItem);
                    }
                }
            }
        }
    }

    /**
     * Pushes the current paramMap into every BaseItemLayout in the drawer, so values written by
     * events or picker results show up; other child views are skipped.
     */
    final void refreshFilterItems() {
        if (filterContainer != null) {
            for (int i = 0; i < filterContainer.getChildCount(); i++) {
                View view = filterContainer.getChildAt(i);
                if (view != null) {
                    if (view instanceof BaseItemLayout) {
                        ((BaseItemLayout) view).setData(paramMap);
                    }
                }
            }

        }
    }

    /**
     * Receives a map with a JsonObject row under "info" and a field id under "id"; other value
     * types make the casts throw.
     */
    @Subscribe
    public void getEvent(Map<String, Object> eventMap) {
        if (eventMap == null) {
            return;
        }
        JsonObject rowData = (JsonObject) eventMap.get("info");
        if (rowData == null) {
            return;
        }
        String eventCode = (String) eventMap.get("id");
        if (TextUtils.isEmpty(eventCode)) {
            return;
        }

        List<FunctionSettingBean.MasterSlaveBean> settingList = new ArrayList<>();
        if (functionSetting != null) {
            settingList = functionSetting.getMasterSlaveList();
        }

        if (settingList == null || settingList.size() == 0) {
            return;
        }

        String[] fks = null;
        String[] seekGroupIds = null;
        for (FunctionSettingBean.MasterSlaveBean settingBean : settingList) {
            if (settingBean == null) {
                continue;
            }
            String fieldId = settingBean.getFieldid();
            if (TextUtils.isEmpty(fieldId)) {
                continue;
            }

            // Matching is exact and case-sensitive; the first setting with this field id ends the
            // search, and if its fk or seekgroupid is empty nothing is copied.
            if (fieldId.equals(eventCode)) {
                String fk = settingBean.getFk();
                String seekGroupId = settingBean.getSeekgroupid();

                if (TextUtils.isEmpty(fk)) {
                    break;
                }

                if (TextUtils.isEmpty(seekGroupId)) {
                    break;
                }

                fks = fk.split(";");
                seekGroupIds = seekGroupId.split(";");

                break;
            }
        }

        if (fks == null || seekGroupIds == null) {
            return;
        }

        // fk and seekgroupid are paired by position, so lists of different lengths are ignored
        // entirely.
        if (fks.length != seekGroupIds.length) {
            return;
        }

        // Example: fk "CustID;CustName" and seekgroupid "cust;name" with row {custid:"7",
        // custname:"North"} store cust=7 and name=North, since each fk is tried as written and
        // then lowercased.
        for (int i = 0; i < fks.length; i++) {
            String fk = fks[i];

            if (TextUtils.isEmpty(fk)) {
                continue;
            }

            JsonElement ele = rowData.get(fk);
            if (ele == null) {
                ele = rowData.get(fk.toLowerCase());
            }
            if (ele == null) {
                continue;
            }

            String seekGroupId = seekGroupIds[i];
            if (TextUtils.isEmpty(seekGroupId)) {
                continue;
            }

            // getAsString is used, so the row value must be a primitive or a one-element array for
            // this to succeed.
            putMapValue(paramMap, seekGroupId, ele.getAsString(), false);
        }

        refreshFilterItems();
    }

    /**
     * Handles the result of a picker started with request code 1001 that finishes with 1002,
     * copying the selected rows into paramMap; any exception is only printed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            if (requestCode == 1001 && resultCode == 1002) {
                if (data != null) {
                    JsonArray resultArray = null;
                    // The result arrives as a JSON array of row objects in "resultArray" and a
                    // semicolon-separated list of field ids in "seekGroupId".
                    String jsonData = data.getStringExtra("resultArray");
                    if (!TextUtils.isEmpty(jsonData)) {
                        JsonElement jsonElement = JsonUtils.parse(jsonData);
                        if (jsonElement != null) {
                            if (jsonElement.isJsonArray()) {
                                resultArray = jsonElement.getAsJsonArray();
                            }
                        }
                    }
                    if (resultArray == null || resultArray.size() <= 0) {
                        ToastUtils.show("所选结果集数据为空！");
                        return;
                    }

                    String seekGroupPathId = data.getStringExtra("seekGroupId");

                    if (TextUtils.isEmpty(seekGroupPathId)) {
                        return;
                    }

                    String[] seekGroupPathIdArray = seekGroupPathId.split(";");

                    // Each field id collects that field from every selected row, joined with
                    // commas: rows {code:"A"} and {code:"B"} give "A,B".
                    for (int i = 0; i < seekGroupPathIdArray.length; i++) {
                        String groupPathId = seekGroupPathIdArray[i];

                        if (TextUtils.isEmpty(groupPathId)) {
                            continue;
                        }

                        String value = "";

                        for (JsonElement ele : resultArray) {
                            if (ele == null) {
                                continue;
                            }
                            if (!ele.isJsonObject()) {
                                continue;
                            }
                            JsonObject valueObj = ele.getAsJsonObject();
                            if (valueObj == null) {
                                continue;
                            }
                            String str = getStringIgnoreCase(groupPathId, valueObj);
                            // A comma is added only when the text so far is non-empty, so a
                            // leading empty value vanishes: values "" then "B" give "B", while "A"
                            // then "" give "A,".
                            if (!TextUtils.isEmpty(value)) {
                                value += ",";
                            }
                            value += str;
                        }

                        putMapValue(paramMap, groupPathId, value, false);
                    }

                    refreshFilterItems();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes the header, drawer and filter-button clicks; super.onClick runs first so BaseActivity
     * still sees every click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_icon:
                finish();
                break;
            case R.id.filter_btn:
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            // Confirming rebuilds the where clause from paramMap, returns to page one and empties
            // dataList, so the reload replaces the table rather than appending to it.
            case R.id.confirm_btn:
                if (drawerLayout != null) {
                    drawerLayout.closeDrawers();
                }
                whereClause = buildWhereClause();
                pageIndex = 1;
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
                dataList.clear();
                loadTableData(true);
                break;
            // Reset only closes the drawer when it is open; paramMap and the filter views keep
            // their values.
            case R.id.reset_btn:
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawers();
                }
                break;
            case R.id.drawer_layout:
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
        }
    }

    /**
     * Turns one page response into table rows: "cols" renames columns, "align" supplies display
     * formats and "summary" adds a summary row, after which the table is rebuilt from all pages in
     * dataList.
     */
    void showData(JsonObject rowData, boolean isFirst) {
        JsonArray rows = new JsonArray();
        boolean valid = false;
        if (rowData.has("data")) {
            JsonElement dataElement = rowData.get("data");
            if (dataElement != null) {
                if (dataElement.isJsonArray()) {
                    JsonArray jsonArray = dataElement.getAsJsonArray();
                    if (jsonArray != null) {
                        if (jsonArray.size() > 0) {
                            try {
                                JsonObject dataTitle = new JsonObject();

                                if (rowData.has("cols")) {
                                    JsonElement titleElement = rowData.get("cols");
                                    if (titleElement != null) {
                                        if (!titleElement.isJsonNull()) {
                                            // "cols" is a string like "name=Title;qty=Qty", giving
                                            // {name:"Title", qty:"Qty"}; a part with no "=" or
                                            // more than one is skipped, and "a=" is skipped too
                                            // because split drops the trailing empty piece.
                                            String colsStr = titleElement.getAsString();
                                            if (!TextUtils.isEmpty(colsStr)) {
                                                String[] globArray = null;
                                                if (colsStr.contains(";")) {
                                                    globArray = colsStr.split(";");
                                                } else {
                                                    globArray = new String[]{colsStr};
                                                }

                                                if (globArray != null && globArray.length > 0) {
                                                    for (String globStr : globArray) {
                                                        if (TextUtils.isEmpty(globStr)) {
                                                            continue;
                                                        }
                                                        if (globStr.contains("=")) {
                                                            String[] globStrArray = globStr.split("=");
                                                            if (globStrArray != null && globStrArray.length == 2) {
                                                                String columnName = globStrArray[0];
                                                                String columnTitle = globStrArray[1];

                                                                if (TextUtils.isEmpty(columnName)) {
                                                                    continue;
                                                                }

                                                                if (TextUtils.isEmpty(columnTitle)) {
                                                                    columnTitle = "";
                                                                }
                                                                dataTitle.addProperty(columnName, columnTitle);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                JsonObject aligObject = new JsonObject();
                                if (rowData.has("align")) {
                                    JsonElement aligObj = rowData.get("align");
                                    if (aligObj != null) {
                                        if (!aligObj.isJsonNull()) {
                                            // "align" must be a JSON object keyed by raw column
                                            // name; any other type throws into the catch below,
                                            // leaving rows empty while the page still counts as
                                            // valid.
                                            aligObject = aligObj.getAsJsonObject();
                                        }
                                    }
                                }

                                if (rowData.has("summary")) {
                                    JsonElement summaryElement = rowData.get("summary");
                                    if (summaryElement != null) {
                                        if (!summaryElement.isJsonNull()) {
                                            String summaryColStr = summaryElement.getAsString();
                                            if (!TextUtils.isEmpty(summaryColStr)) {
                                                String[] globArray = null;
                                                if (summaryColStr.contains(";")) {
                                                    globArray = summaryColStr.split(";");
                                                } else {
                                                    globArray = new String[]{summaryColStr};
                                                }

                                                if (globArray != null && globArray.length > 0) {
                                                    for (String globStr : globArray) {
                                                        if (TextUtils.isEmpty(globStr)) {
                                                            continue;
                                                        }
                                                        if (globStr.contains("=")) {
                                                            String[] globStrArray = globStr.split("=");
                                                            if (globStrArray != null && globStrArray.length == 2) {
                                                                String columnName = globStrArray[0];
                                                                String columnTitle = globStrArray[1];

                                                                if (TextUtils.isEmpty(columnName)) {
                                                                    continue;
                                                                }

                                                                if (TextUtils.isEmpty(columnTitle)) {
                                                                    columnTitle = "";
                                                                }
                                                                summaryObject.addProperty(columnName, columnTitle);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // The summary row is appended to this response's own array, so it
                                // is renamed like the data and counts toward the size test below.
                                if (summaryObject.size() > 0) {
                                    jsonArray.add(summaryObject);
                                    hasSummary=true;
                                }

                                JsonArray jArray = buildRows(jsonArray, dataTitle, aligObject);
                                if (jArray.size() > 0) {
                                    rows.addAll(jArray);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            valid = true;

                            // The test runs after the summary row is appended: 49 data rows plus a
                            // summary row count as 50 and keep load-more visible, while fewer hide
                            // it and report that all data is loaded.
                            if (jsonArray.size() >= 50) {
                                loadMoreLayout.setVisibility(View.VISIBLE);
                            } else {
                                loadMoreLayout.setVisibility(View.GONE);
                                ToastUtils.show("已加载所有数据");
                            }
                        } else {
                            loadMoreLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        // A missing or empty "data" array leaves the table as it was; on a later page the index
        // steps back, so the next load-more asks for the same page again.
        if (!valid) {
            if (pageIndex > 1) {
                pageIndex--;
                ToastUtils.show("没有更多数据了");
            }
            return;
        }

        if (rows.size() > 0) {
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            // Gson maps each row object to a map when the target type is Object, which is what
            // MapTableData is built from.
            List<Object> jsonList = JsonUtils.gson.fromJson(rows.toString(), new com.google.gson.reflect.TypeToken<List<Object>>() {
            }.getType());
            if (!isFirst) {
                // 加载下一页前移除上一页末尾的汇总行
                if (hasSummary && dataList.size() > 0) {
                    dataList.remove(dataList.size() - 1);
                }
            }
            // The table is rebuilt from the whole accumulated list each time, not only from the
            // new page.
            dataList.addAll(jsonList);
            tableData = MapTableData.create(filterTitle, dataList);
            if (tableData == null) {
                return;
            }
            bindTable(tableData);
            table.setOnColumnClickListener(new ColumnSortListener(FormType38ChartActivity.this));
            table.setTableData(tableData);
            // Records the line count of the table just built.
            rowCount = tableData.getLineSize();
        }
    }

    // 将列名替换为标题，并按显示格式补全数值
    private JsonArray buildRows(JsonArray old, JsonObject cols, JsonObject aligObject) {
        JsonArray newArray = new JsonArray();

        for (JsonElement rowEle : old) {
            if (rowEle == null) {
                continue;
            }
            if (!rowEle.isJsonObject()) {
                continue;
            }

            JsonObject rowObject = rowEle.getAsJsonObject();
            if (rowObject == null) {
                continue;
            }

            JsonObject newRowObject = new JsonObject();

            Set<Map.Entry<String, JsonElement>> entrySet = rowObject.entrySet();
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                if (entry == null) {
                    continue;
                }

                String keyName = entry.getKey();
                String colKeyName = entry.getKey();
                if (TextUtils.isEmpty(keyName)) {
                    continue;
                }

                if (cols.size() > 0) {
                    Set<Map.Entry<String, JsonElement>> entrySet2 = cols.entrySet();
                    for (Map.Entry<String, JsonElement> entry2 : entrySet2) {
                        if (entry2 == null) {
                            continue;
                        }

                        String columnKey = entry2.getKey();
                        if (TextUtils.isEmpty(columnKey)) {
                            continue;
                        }
                        if (keyName.equalsIgnoreCase(columnKey)) {
                            JsonElement columnElement = entry2.getValue();
                            if (columnElement != null && !columnElement.isJsonNull()) {
                                String title = columnElement.getAsString();
                                keyName = title;
                            } else {
                                keyName = "";
                            }
                            break;
                        }
                    }
                }

                // JSON null values become ""; a nested object or array value makes getAsString
                // throw, which the caller catches.
                JsonElement vElement = entry.getValue();
                String value = "";
                if (vElement != null) {
                    if (!vElement.isJsonNull()) {
                        value = vElement.getAsString();
                    }
                }
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }

                // The format is looked up by the original column name, case-sensitively: with cols
                // {qty:"Qty"}, row {qty:".5"} and align {qty:{displayformat:"#,0.00"}}, the result
                // is {"Qty":"0.5"}.
                if (aligObject != null && aligObject.has(colKeyName)) {
                    JsonElement colEle = aligObject.get(colKeyName);
                    if (colEle != null && colEle.isJsonObject()) {
                        JsonObject colObj = colEle.getAsJsonObject();
                        if (colObj != null) {
                            if (colObj.has("displayformat")) {
                                JsonElement disEle = colObj.get("displayformat");
                                if (disEle != null) {
                                    if (!disEle.isJsonNull()) {
                                        String disform = disEle.getAsString();
                                        if (!TextUtils.isEmpty(disform)) {
                                            if (disform.contains(",0.0")) {
                                                if (value.startsWith(".")) {
                                                    value = "0" + value;
                                                }
                                            } else if (disform.contains("yyyy")) {
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // If two columns map to the same title, the later one overwrites the earlier in
                // the new row.
                newRowObject.addProperty(keyName, value);
            }

            newArray.add(newRowObject);
        }

        return newArray;
    }

    /**
     * Called before every setTableData so each rebuilt MapTableData gets the item click listener
     * and the current background format.
     */
    void bindTable(MapTableData t) {
        t.setOnItemClickListener(new ColumnEmptyListener(FormType38ChartActivity.this));
        // With a summary row appended to the data, that last row is drawn in its own colour.
        table.getConfig().setContentCellBackgroundFormat(hasSummary ? new TableHost(this) : null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates the summary popup and its adapter on first use; with refresh set, fillSummary
     * rebuilds the list for formId and the adapter gets the new entries.
     */
    private PopupWindow getSummaryPopup(boolean refresh) {
        if (summaryPopup == null) {
            View popContentView = LayoutInflater.from(this).inflate(R.layout.pop_summary_window_layout, null);
            summaryPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            summaryPopup.setContentView(popContentView);
            // A background drawable is set, which older Android versions need before a PopupWindow
            // closes on an outside touch or the back key.
            summaryPopup.setBackgroundDrawable(new ColorDrawable());
            RecyclerView recyclerView = popContentView.findViewById(R.id.pop_window_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            summaryAdapter = new PopupWindowSummaryAdapter(this);
            recyclerView.setAdapter(summaryAdapter);
            View dismiss = popContentView.findViewById(R.id.pop_window_dismiss_btn);
            dismiss.setOnClickListener(new FormType38DismissClickListener(this));
        }
        if (refresh) {
            ArrayList<SummaryBean> summaryBeans = new ArrayList<>();
            fillSummary(summaryBeans, formId, "", null);
            summaryAdapter.setData(summaryBeans);
        }
        return summaryPopup;
    }

    /**
     * Overrides the BaseActivity hook with no action, since this screen has no form fields to
     * fill.
     */
    @Override
    protected void fillFormData(JsonObject kjsonObject) {

    }

    /**
     * Overrides the BaseActivity hook with no action; select data is not used on this screen.
     */
    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> allSelectData, boolean isFirst) {

    }

    //执行设置的初始值（包含!号的表达式）
    private void executeInitValue(final String fieldId, String initValue) {
        if (TextUtils.isEmpty(initValue)) {
            return;
        }

        if (!initValue.contains("!")) {
            return;
        }

        // "@" variables are substituted by replaceAtVars before the expression is sent.
        if (initValue.contains("@")) {
            initValue = replaceAtVars(initValue);
        }

        // Every "!" is removed, so "!expr" is sent as "expr", together with the form type and the
        // form id taken from the intent.
        String paramJson = buildParamJson(formType + "",
                getIntent().getStringExtra("formId"),
                initValue.replace("!", ""),
                "");

        // An empty parameter string means nothing to evaluate, so no request is made.
        if (TextUtils.isEmpty(paramJson)) {
            return;
        }

        // The parameter JSON is encoded with StringUtils.encode and posted with the action "dy".
        String encoded = StringUtils.encode(paramJson);

        ApiClient.getApi().postRefer("dy", encoded)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormulaDataCallback(FormType38ChartActivity.this, fieldId));
    }

    /**
     * Acts on a tapped function link chosen by its description; with reMove set, the function
     * dialog is dismissed whatever the outcome.
     */
    void handleLink(FunLinksBean links, boolean reMove) {
        // This return comes before the try, so the dialog has to be dismissed here; the returns
        // inside the try rely on the finally block.
        if (links == null) {
            if (reMove) {
                if (funcDialog != null) {
                    funcDialog.dismiss();
                }
            }
            return;
        }

        try {
            String linkDescribe = links.getLinkdescribe();

            int linkFormType = links.getLinkformtype();

            if (TextUtils.isEmpty(linkDescribe)) {
                return;
            }

            if (linkDescribe.equals("序列号扫码入库")) {

            } else if (linkDescribe.equals("序列号扫码出库")) {

            } else if (linkDescribe.equals("概况")) {
                // "概况" shows the summary popup below the title view, rebuilding its entries first.
                getSummaryPopup(true).showAsDropDown(titleView);
            } else if (linkDescribe.equals("二维码")) {

            } else if (linkDescribe.equals("物流信息")) {
                Intent logisIntent = new Intent();
                logisIntent.setClass(FormType38ChartActivity.this, LogisticsInfoActivity.class);

            } else if (linkDescribe.equals("单据列表")) {
                // "单据列表" opens the form list for this form id with the link's form type.
                openForm(formId, linkFormType, "",
                        null, true, false);
            } else if (linkDescribe.equals("复单")) {

            } else if (linkDescribe.equals("计算器")) {
                // "计算器" shows the calculator only if it exists and is not already visible.
                if (calcDialog != null) {
                    if (!calcDialog.isVisible()) {
                        calcDialog.show(getSupportFragmentManager(), "");
                    }
                } else {
                    return;
                }
            } else if (linkDescribe.equals("首单")) {

            } else if (linkDescribe.equals("上一单")) {

            } else if (linkDescribe.equals("下一单")) {

            } else if (linkDescribe.equals("末单")) {

            } else {
                // Any other description opens a report, but only for report links; a warn message
                // is shown first, and ChartConfirmListener receives the link for the confirm step.
                if (links.isReport()) {
                    String warnMessage = links.getWarnmessage();
                    if (!TextUtils.isEmpty(warnMessage)) {
                        showMessage(warnMessage,
                                false,
                                new ChartConfirmListener(FormType38ChartActivity.this, links),
                                true);
                    } else {
                        openReport(links);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path through the try, including the early returns, so the dialog never
            // stays open after a handled link when reMove is set.
            if (reMove) {
                if (funcDialog != null) {
                    funcDialog.dismiss();
                }
            }
        }
    }

    /**
     * Starts DocActivity for the link's report, passing the original form id and type, report
     * label, linked form id and linked fields; failures are only printed.
     */
    void openReport(FunLinksBean links) {
        try {
            Intent intent = new Intent();
            intent.setClass(FormType38ChartActivity.this, DocActivity.class);
            intent.putExtra("can_share", true);
            intent.putExtra("docCode", "");
            intent.putExtra("report_name", links.getLinkdescribe());
            intent.putExtra("report_formId", "" + links.getOrigformid());
            intent.putExtra("report_formType", "" + links.getOrigformtype());
            intent.putExtra("report_type", links.getLinklabel());
            intent.putExtra("report_id", links.getLinkformid());
            intent.putExtra("report_params", links.getLinkfields());

            // The password-refresh extra is added only when isshowpwdedit is 1, so DocActivity
            // sees it absent in every other case.
            if (links.getIsshowpwdedit() == 1) {
                intent.putExtra("report_refresh_pwd", true);
            }

            intent.putExtra("is_report", true);

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
