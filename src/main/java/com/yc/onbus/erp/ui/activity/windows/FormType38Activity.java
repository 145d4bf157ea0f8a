/*
 * Runs a list screen for form type 38: a drawer of filter views built from the form's field
 * settings, a paged list of rows, and actions on the rows the user selects. The filter values live
 * in queryParams. The filter item views read and write that map, getEvent and onActivityResult
 * fill it from picked result rows, and buildQueryString turns it into a "field='value' and ..."
 * condition. loadData must run before initView, because initView uses the views that loadData
 * finds; initView then registers with EventBus and starts loadFormData. Every server request here
 * retries through AutoReconnector(3, 3000), runs on the io scheduler and is delivered to its
 * callback on the main thread. handleLink and openLinkedForm take the selected rows to linked
 * forms, to actions or to the calculator dialog.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.base.BaseItemLayout;
import com.yc.onbus.erp.bean.EventMessageBean;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.Type38StatisticBean;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.PreferenceHelper;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.search.SearchActivity;
import com.yc.onbus.erp.ui.adapter.FormType38ListAdapter;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.item.DatePickerItem;
import com.yc.onbus.erp.ui.item.EditListItem;
import com.yc.onbus.erp.ui.item.EditTextItem;
import com.yc.onbus.erp.ui.item.MultiSelectListItem;
import com.yc.onbus.erp.ui.item.PopChooseBoxItem;
import com.yc.onbus.erp.ui.item.SingleSelectPopListItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormType38Activity extends BaseActivity {
    private LinearLayout btnBottomSecond;
    PopupWindow filterPopup;
    private LinearLayout popupOptionDelete;
    /**
     * Current filter values keyed by field id. initStatusBar and buildFilterItems seed it,
     * getEvent and onActivityResult overwrite entries from picked rows, the filter item views
     * receive it, and tv_clear empties it. It is created as a HashMap in initView, which is why
     * onClick can pass it to an Intent as Serializable.
     */
    public Map<String, String> queryParams;
    private TextView titleText;
    LinearLayout btnBottomFirst;
    LinearLayout btnDetail;
    LinearLayout btnSearch;
    /**
     * Index into dataArray of the single selected row; showActionMenu uses it only when
     * multiSelectMode is off, and ignores it when it is not below dataArray.size().
     */
    int selectedPosition;
    boolean initialized;
    TextView titleView;
    private LinearLayout bottomBar;
    private LinearLayout popupOptionEdit;
    private RecyclerView recyclerView;
    private LinearLayout btnBottomThird;
    String formId;
    int pageCount;
    String menuName;
    /**
     * Passed unchanged to showSerialDialog, and checked with containsOption in initTipPopup to
     * decide whether the popup's search and sort options are shown.
     */
    ArrayList<Integer> selectedRows;
    private String pendingKey;
    /**
     * Sent as the page number text by queryFunctionList; it starts at 0.
     */
    int pageIndex = 0;
    List<Type38StatisticBean> statisticList;
    FormType38ListAdapter listAdapter;
    /** Multi-select mode: rows are toggled into selectedIndexes instead of opened. */
    boolean multiSelectMode;
    /**
     * Number of date-range defaults that applyDateRange still has to request: raised once for each
     * begin, end or single date field it detects, and lowered again for each one already preset in
     * the "otherInfo" extra.
     */
    int dateFieldCount;
    DrawerLayout drawerLayout;
    private TextView emptyView;
    String primeKey;
    boolean isSearchMode;
    LinearLayout btnFilterReset;
    String fieldLabels;
    private int popupHeight;
    private boolean isSelectMode;
    private TextView popupTitleView;
    private TextView popupSearchLabel;
    /**
     * Comma-joined lowercase field ids built by requestStatistics; sent as the field list of the
     * grid request and handed to the detail screen as "FieldsName".
     */
    String selectedFieldNames = "";
    /**
     * Fields kept by initStatusBar: those with a nonzero data link, statisflag 1 and no excluded
     * control type.
     */
    private List<FunctionSettingBean.MasterSlaveBean> filterBeanList = new ArrayList<>();
    private TextView popupSortLabel;
    private LinearLayout popupOptionSearch;
    private LinearLayout btnBottomFourth;
    private View popupView;
    LinearLayout filterContainer;
    String tableName;
    private LinearLayout btnCompute;
    private LinearLayout popupOptionSort;
    private OnRefreshListener refreshListener = new FormType38RefreshListener(this);
    private OnLoadMoreListener loadMoreListener = new Form38LoadMoreListener(this);
    /**
     * Rows shown in the list; selectedPosition, selectedIndexes and markRowDeleted all index into
     * this array.
     */
    JsonArray dataArray;
    private int popupWidth;
    LinearLayout btnOpenDrawer;
    SmartRefreshLayout refreshLayout;
    JsonObject dataObject;
    ItemClickListener listClickListener = new FormType38LinkSelectListener(this);

    @Override
    public int getLayoutId() {
        return R.layout.market_x_layout;
    }

    @Subscribe
    public void getEvent(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        JsonObject object = (JsonObject)map.get("info");
        if (object == null) {
            return;
        }
        String id = (String)map.get("id");
        if (TextUtils.isEmpty(id)) {
            return;
        }
        List<FunctionSettingBean.MasterSlaveBean> fieldList = new ArrayList<>();
        if (this.functionSetting != null) {
            fieldList = this.functionSetting.getMasterSlaveList();
        }
        if (fieldList != null && fieldList.size() != 0) {
            String[] fkParts = null;
            String[] groupFields = null;
            Iterator<FunctionSettingBean.MasterSlaveBean> iterator = fieldList.iterator();
            while (iterator.hasNext()) {
                FunctionSettingBean.MasterSlaveBean next = iterator.next();
                if (next != null) {
                    String fieldid = next.getFieldid();
                    // Only the first matching field is used. If its fk or seekgroupid is empty,
                    // both arrays stay null and neither branch below changes queryParams.
                    if (!TextUtils.isEmpty(fieldid) && fieldid.equals(id)) {
                        String fk = next.getFk();
                        String seekgroupid = next.getSeekgroupid();
                        if (TextUtils.isEmpty(fk) || TextUtils.isEmpty(seekgroupid)) {
                            break;
                        }
                        fkParts = fk.split(";");
                        groupFields = seekgroupid.split(";");
                        break;
                    }
                }
            }
            JsonArray asJsonArray = null;
            String resultJson = "";
            if (map.get("resultArray") != null) {
                resultJson = (String) map.get("resultArray");
            }
            if (!TextUtils.isEmpty(resultJson)) {
                JsonElement parse = JsonUtils.parse(resultJson);
                if (parse != null && parse.isJsonArray()) {
                    asJsonArray = parse.getAsJsonArray();
                }
            }
            // Each group field becomes the comma-joined column across all picked rows. For
            // seekgroupid "code;name" and rows {code:A,name:x} and {code:B,name:y}, queryParams
            // gets code="A,B" and name="x,y".
            if (asJsonArray != null && asJsonArray.size() > 0 && groupFields != null && groupFields.length > 0) {
                for (int i = 0; i < groupFields.length; i++) {
                    String groupField = groupFields[i];
                    if (!TextUtils.isEmpty(groupField)) {
                        String loadListItem = "";
                        for (JsonElement jsonElement : asJsonArray) {
                            if (jsonElement != null && jsonElement.isJsonObject()) {
                                JsonObject row = jsonElement.getAsJsonObject();
                                if (row == null) {
                                    continue;
                                }
                                String columnValue = this.getStringIgnoreCase(groupField, row);
                                // The separator depends on the text built so far, so an empty
                                // value at the start leaves no comma: values "" and "B" give "B".
                                if (!TextUtils.isEmpty(loadListItem)) {
                                    loadListItem = loadListItem + ",";
                                }
                                loadListItem = loadListItem + columnValue;
                            }
                        }
                        this.putMapValue(this.queryParams, groupField, loadListItem, false);
                    }
                }
                this.refreshFilterItems();
                // Returning here means the info object is consulted only when no picked rows
                // arrived.
                return;
            }
            // Only the number of fk parts is compared, not their content. "a;b" against
            // "code;name" passes, and each group field is then copied from info.
            if (fkParts != null && groupFields != null && fkParts.length == groupFields.length) {
                for (int j = 0; j < fkParts.length; j++) {
                    String groupField = groupFields[j];
                    if (!TextUtils.isEmpty(groupField)) {
                        String infoValue = this.getStringIgnoreCase(groupField, object);
                        // A missing value is stored as an empty string, so that filter is cleared
                        // rather than left at its old value.
                        if (TextUtils.isEmpty(infoValue)) {
                            infoValue = "";
                        }
                        this.putMapValue(this.queryParams, groupField, infoValue, false);
                    }
                }
                this.refreshFilterItems();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            JsonArray asJsonArray = null;
            String resultArray;
            if (requestCode == 1001 && resultCode == 1002 && data != null) {
                resultArray = data.getStringExtra("resultArray");
                if (!TextUtils.isEmpty(resultArray)) {
                    JsonElement parse = JsonUtils.parse(resultArray);
                    if (parse != null && parse.isJsonArray()) {
                        asJsonArray = parse.getAsJsonArray();
                    }
                }
                // An empty or unparsable array shows a toast that the selected result set is
                // empty, and returns before seekGroupId is read.
                if (asJsonArray == null || asJsonArray.size() <= 0) {
                    ToastUtils.show("所选结果集数据为空！");
                    return;
                }
                final String seekGroupId = data.getStringExtra("seekGroupId");
                if (TextUtils.isEmpty(seekGroupId)) {
                    // Without seekGroupId there is no column to read, so queryParams is left
                    // unchanged and no toast is shown.
                    return;
                }
                final String[] groupFields = seekGroupId.split(";");
                for (int i = 0; i < groupFields.length; ++i) {
                    final String groupField = groupFields[i];
                    if (!TextUtils.isEmpty(groupField)) {
                        String loadListItem = "";
                        for (final JsonElement jsonElement : asJsonArray) {
                            if (jsonElement != null && jsonElement.isJsonObject()) {
                                final JsonObject row = jsonElement.getAsJsonObject();
                                if (row == null) {
                                    continue;
                                }
                                final String columnValue = this.getStringIgnoreCase(groupField, row);
                                if (!TextUtils.isEmpty(loadListItem)) {
                                    loadListItem += ",";
                                }
                                loadListItem += columnValue;
                            }
                        }
                        this.putMapValue(this.queryParams, groupField, loadListItem, false);
                    }
                }
                this.refreshFilterItems();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Dispatches clicks from the views wired in loadData; ids not listed fall to default and
        // do nothing here beyond what super.onClick does.
        switch (view.getId()) {
            case R.id.tv_clear:
                // The filters are cleared before the screen closes.
                queryParams.clear();
                finish();
                break;
            case R.id.tv_detail:
                //跳转
                Intent intent = new Intent(this, FormTypeDetailActivity.class);
                intent.putExtra("menuName", menuName);
                // formType is read again from the launching intent rather than taken from the
                // field; the detail screen opens read-only ("isChange" false) with the current
                // filter map.
                intent.putExtra("formType", getIntent().getIntExtra("formType", 0));
                intent.putExtra("primeKey", this.primeKey);
                intent.putExtra("FieldsName", selectedFieldNames);
                intent.putExtra("formId", formId);
                intent.putExtra("isChange", false);
                intent.putExtra("treeItemInfo", getIntent().getStringExtra("treeItemInfo"));
                if (this.queryParams != null){
                    intent.putExtra("recordSearchMap", (Serializable) queryParams);
                }
                startActivityForResult(intent, 61);
                break;
            case R.id.tv_compute:
                try {
                    // Both heights are 0 until layout has run, so the sum is applied only after
                    // both views have been measured. It goes to funcDialog when that exists, and
                    // is otherwise kept in levelIndex.
                    final int measuredHeight1 = this.rootLayout.getMeasuredHeight();
                    final int measuredHeight2 = this.bottomBar.getMeasuredHeight();
                    if (measuredHeight1 != 0 && measuredHeight2 != 0) {
                        final int n = measuredHeight1 + measuredHeight2;
                        if (this.funcDialog != null) {
                            this.funcDialog.setButtonHeight(n);
                        }
                        else {
                            this.levelIndex = n;
                        }
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                this.showSerialDialog(this.selectedRows, false, true, false, false, this.listClickListener, 1);
                break;
            case R.id.tv_menu:
                //更多
                this.showActionMenu();
                break;
            case R.id.tv_open:
                // Opens the drawer that holds the filter views built by buildFilterItems.
                this.drawerLayout.openDrawer(5);
                break;
            case R.id.tv_reset:
                // Closes the drawers only when that drawer is open; otherwise the click does
                // nothing.
                if (this.drawerLayout.isDrawerOpen(5)) {
                    this.drawerLayout.closeDrawers();
                    break;
                }
                break;
            case 2131298266:
                if (this.drawerLayout != null) {
                    this.drawerLayout.closeDrawers();
                }
                break;
            case R.id.tv_search:
                // Marks search mode before SearchActivity starts with request code 1.
                this.isSearchMode = true;
                Intent searchIntent = new Intent(this, SearchActivity.class);
                searchIntent.putExtra("formId", formId);
                searchIntent.putExtra("formType", formType);
                startActivityForResult(searchIntent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the bus stops delivering getEvent and
        // refreshEvent to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(final int n, final KeyEvent keyEvent) {
        return super.onKeyDown(n, keyEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe
    public void refreshEvent(final EventMessageBean eventMessageBean) {
        // Only an EventMessageBean with flag 62 triggers a refresh, and only once refreshLayout
        // has been found.
        if (eventMessageBean != null && eventMessageBean.getFlag() == 62 && this.refreshLayout != null) {
            this.refreshLayout.autoRefresh();
        }
    }

    /**
     * Shows emptyView when dataArray is null or empty, and hides it otherwise.
     */
    final void adjustDialogWidth() {
        if (this.dataArray != null && this.dataArray.size() != 0) {
            this.emptyView.setVisibility(View.GONE);
        }
        else {
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Seeds queryParams and fills filterBeanList from the field settings, and returns at once when
     * functionSetting is null. The three control keys it puts first are removed again by
     * buildQueryString, so they never reach the query text.
     */
    final void initStatusBar() {
        if (this.functionSetting == null) {
            return;
        }
        final List<FunctionSettingBean.MasterSlaveBean> fieldBeans = this.functionSetting.getMasterSlaveList();
        this.queryParams.put("keyValue", "all");
        this.queryParams.put("accurate", "0");
        this.queryParams.put("keyword", "");
        if (this.getIntent() != null) {
            final Serializable serializableExtra = this.getIntent().getSerializableExtra("otherInfo");
            if (serializableExtra != null && serializableExtra instanceof Map) {
                final Map map = (Map) serializableExtra;
                if (map != null) {
                    // Each "otherInfo" entry is copied into queryParams. When a configured
                    // fieldid, lowercased, equals the key, that fieldid's own spelling is used:
                    // key "custcode" with field "CustCode" is stored as "CustCode". A key that is
                    // not already lowercase never matches and is stored as given.
                    for (final Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        if (entry == null) {
                            continue;
                        }
                        String ignoreCase = (String)entry.getKey();
                        String s = (String)entry.getValue();
                        // A null or empty value becomes "", and entries with an empty key are
                        // skipped.
                        if (TextUtils.isEmpty((CharSequence)s)) {
                            s = "";
                        }
                        if (TextUtils.isEmpty((CharSequence)ignoreCase)) {
                            continue;
                        }
                        if (fieldBeans != null) {
                            final Iterator<FunctionSettingBean.MasterSlaveBean> iterator3 = fieldBeans.iterator();
                            while (iterator3.hasNext()) {
                                final FunctionSettingBean.MasterSlaveBean next = iterator3.next();
                                if (next == null) {
                                    continue;
                                }
                                final String fieldid = next.getFieldid();
                                if (TextUtils.isEmpty((CharSequence)fieldid) || !fieldid.toLowerCase().equals(ignoreCase)) {
                                    continue;
                                }
                                ignoreCase = fieldid;
                                break;
                            }
                        }
                        this.putMapValue(this.queryParams, ignoreCase, s, false);
                    }
                }
            }
        }
        final ArrayList filterBeanList = new ArrayList();
        for (int i = 0; i < this.functionSetting.getMasterSlaveList().size(); ++i) {
            final FunctionSettingBean.MasterSlaveBean fieldBean = this.functionSetting.getMasterSlaveList().get(i);
            final int controltype = fieldBean.getControltype();
            final int gridcontroltype = fieldBean.getGridcontroltype();
            // A field is skipped when its control type or its grid control type is 34, 38, 41, 45
            // or 36, or when it has no data link.
            if (controltype != 34 && controltype != 38 && controltype != 41 && controltype != 45 && controltype != 36 && gridcontroltype != 34 && gridcontroltype != 38 && gridcontroltype != 41 && gridcontroltype != 45 && gridcontroltype != 36 && fieldBean.getDatalink() != 0) {
                final int statisflag = fieldBean.getStatisflag();
                // Only statisflag equal to 1 keeps the field.
                if (String.valueOf(statisflag).length() <= 0 || statisflag != 1) {
                    continue;
                }
                filterBeanList.add(fieldBean);
            }
        }
        this.filterBeanList.addAll(filterBeanList);
    }

    /**
     * Builds the filter condition from queryParams. It first removes keyValue, accurate and
     * keyword from the map itself, so the removal persists after the call. Keys that
     * StringUtils.isFieldName rejects are skipped, and keys are lowercased. An empty value becomes
     * ''; other values pass through quoteLiteral. {CustCode:"C1", Name:""} gives "custcode='C1'
     * and name=''", in HashMap iteration order, and the result then goes through
     * StringUtils.escape.
     */
    final String buildQueryString() {
        String s = "";
        if (this.queryParams != null) {
            this.queryParams.remove("keyValue");
            this.queryParams.remove("accurate");
            this.queryParams.remove("keyword");
            for (final Map.Entry<String, String> entry : this.queryParams.entrySet()) {
                if (entry != null) {
                    final String key = entry.getKey();
                    String value = entry.getValue();
                    if (TextUtils.isEmpty(value)) {
                        value = "''";
                    }
                    else {
                        value = quoteLiteral(value);
                    }
                    if (TextUtils.isEmpty(key) || !StringUtils.isFieldName(key)) {
                        continue;
                    }
                    // The first pair has no joiner, and each later pair is prefixed with " and ".
                    if (s.length() == 0) {
                        s = s + key.toLowerCase() + "=" + value;
                    }
                    else {
                        s = s + " and " + key.toLowerCase() + "=" + value;
                    }
                }
            }
        }
        return StringUtils.escape(s);
    }

    /**
     * Removes one pair of surrounding single quotes, doubles any quote that remains, and wraps the
     * result in quotes. "O'Neil" gives 'O''Neil', and "'abc'" gives 'abc'. A single "'" is too
     * short to strip and gives ''''.
     */
    private static String quoteLiteral(String value) {
        if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
            value = value.substring(1, value.length() - 1);
        }
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * Pushes the whole queryParams map to every BaseItemLayout in the filter drawer, so values
     * changed outside those views show up in them; other children are skipped.
     */
    final void refreshFilterItems() {
        if (this.filterContainer != null) {
            for (int i = 0; i < this.filterContainer.getChildCount(); ++i) {
                final View child = this.filterContainer.getChildAt(i);
                if (child != null && child instanceof BaseItemLayout) {
                    ((BaseItemLayout)child).setData(this.queryParams);
                }
            }
        }
    }

    /**
     * Gathers the rows the menu acts on. In multi-select mode these are the rows at each index in
     * selectedIndexes; otherwise the row at selectedPosition. Indexes not below dataArray.size()
     * are skipped. When filterLinksByScope(2) has no links, a toast says there is no further menu
     * and nothing opens. Otherwise setupListView receives the rows, listView is shown if hidden,
     * and the filter popup is dismissed. Exceptions are caught and printed.
     */
    final void showActionMenu() {
        try {
            JsonArray selectedPosition = new JsonArray();
            if (this.multiSelectMode) {
                if (this.selectedIndexes != null) {
                    final Iterator<Integer> iterator = this.selectedIndexes.iterator();
                    while (iterator.hasNext()) {
                        final int intValue = iterator.next();
                        if (this.dataArray.size() > intValue) {
                            final JsonElement element = this.dataArray.get(intValue);

                            if (element != null) {
                                selectedPosition.add(element);
                            }
                        }
                    }
                }
            }
            else if (this.dataArray != null && this.dataArray.size() > this.selectedPosition) {
                final JsonElement selectedRow = this.dataArray.get(this.selectedPosition);
                if (selectedRow != null) {
                    selectedPosition.add(selectedRow);
                }
            }
            // filterLinksByScope(2) is called twice; the menu opens only when it returns a
            // non-empty list.
            if (this.filterLinksByScope(2) == null || this.filterLinksByScope(2).size() == 0) {
                ToastUtils.show("没有更多菜单");
                return;
            }
            this.setupListView(selectedPosition);
            if (this.listView != null && !this.listView.isVisible()) {
                this.listView.show(getSupportFragmentManager(), "");
            }
            this.filterPopup.dismiss();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void loadData() {
        this.pendingKey = "";
        ((ImageView)this.findViewById(R.id.tv_clear)).setOnClickListener(this);
        this.btnOpenDrawer = (LinearLayout)this.findViewById(R.id.tv_open);
        this.btnOpenDrawer.setOnClickListener(this);
        this.btnSearch = (LinearLayout)this.findViewById(R.id.tv_search);
        this.btnSearch.setOnClickListener(this);
        this.btnCompute = (LinearLayout)this.findViewById(R.id.tv_compute);
        this.btnCompute.setOnClickListener(this);
        this.btnDetail = (LinearLayout)this.findViewById(R.id.tv_detail);
        this.btnDetail.setOnClickListener(this);
        ((TextView)this.findViewById(R.id.tv_reset)).setOnClickListener(this);
        ((TextView)this.findViewById(2131298266)).setOnClickListener(this);
        this.rootLayout = (RelativeLayout)this.findViewById(2131298417);
        this.bottomBar = (LinearLayout)this.findViewById(2131297841);
        this.titleText = (TextView)this.findViewById(2131296740);
        this.emptyView = (TextView)this.findViewById(2131297924);
        // The empty-list text tells the user to press the open button above and edit the
        // conditions before querying again.
        this.emptyView.setText("没有满足条件的数据\n请点击上方【打开】按钮\n编辑条件后再查询");
        this.drawerLayout = (DrawerLayout)this.findViewById(2131297145);
        this.titleView = (TextView)this.findViewById(2131297333);
        this.refreshLayout = (SmartRefreshLayout)this.findViewById(2131298163);
        this.recyclerView = (RecyclerView)this.findViewById(2131298161);
        this.filterContainer = (LinearLayout)this.findViewById(2131298275);
        this.btnFilterReset = (LinearLayout)this.findViewById(2131296836);
        this.btnBottomFirst = (LinearLayout)this.findViewById(2131297906);
        this.btnBottomSecond = (LinearLayout)this.findViewById(2131297907);
        this.btnBottomThird = (LinearLayout)this.findViewById(2131297904);
        this.btnBottomFourth = (LinearLayout)this.findViewById(R.id.tv_menu);
        // btnBottomFirst is found but given no click listener here; only the second, third and
        // fourth bottom buttons are.
        this.btnBottomSecond.setOnClickListener(this);
        this.btnBottomThird.setOnClickListener(this);
        this.btnBottomFourth.setOnClickListener(this);
    }

    /**
     * Builds the options popup from its layout. Each option gets its own listener, and search and
     * sort are visible only when the matching flag bit is present.
     */
    public void initTipPopup() {
        this.popupView = LayoutInflater.from(this).inflate(R.layout.item_table_select_layout, null);
        (this.filterPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)).setContentView(this.popupView);
        this.filterPopup.setFocusable(true);
        this.filterPopup.setOutsideTouchable(true);
        // A background drawable is set, because PopupWindow on older Android versions needs one
        // for outside touches to dismiss it.
        this.filterPopup.setBackgroundDrawable(new BitmapDrawable());
        this.filterPopup.update();
        this.popupTitleView = (TextView)this.popupView.findViewById(R.id.popup_title);
        this.popupOptionSearch = (LinearLayout)this.popupView.findViewById(R.id.popup_option_search);
        // The search and sort options are shown only when selectedRows holds the matching
        // AppConfig flag bit (containsOption).
        if (this.containsOption(this.selectedRows, AppConfig.FLAG_BIT_3)) {
            this.popupOptionSearch.setVisibility(View.VISIBLE);
        }
        else {
            this.popupOptionSearch.setVisibility(View.GONE);
        }
        this.popupOptionSearch.setOnClickListener(new FormType38DetailClickListener(this));
        this.popupSearchLabel = (TextView)this.popupView.findViewById(R.id.popup_search_label);
        this.popupOptionEdit = (LinearLayout)this.popupView.findViewById(R.id.popup_option_edit);
        this.popupOptionEdit.setOnClickListener(new FormType38ClearClickListener(this));
        this.popupOptionDelete = (LinearLayout)this.popupView.findViewById(R.id.popup_option_delete);
        this.popupOptionDelete.setOnClickListener(new FormType38ClickListener(this));
        this.popupSortLabel = (TextView)this.popupView.findViewById(R.id.popup_sort_label);
        this.popupOptionSort = (LinearLayout)this.popupView.findViewById(R.id.popup_option_sort);
        if (this.containsOption(this.selectedRows, AppConfig.FLAG_BIT_4)) {
            this.popupOptionSort.setVisibility(View.VISIBLE);
        }
        else {
            this.popupOptionSort.setVisibility(View.GONE);
        }
        this.popupOptionSort.setOnClickListener(new FormType38DeleteClickListener(this));
        // Measuring with size 0 and mode 0 (MeasureSpec.UNSPECIFIED) lets the content take its
        // natural size, which is recorded in popupWidth and popupHeight.
        final int spec = View.MeasureSpec.makeMeasureSpec(0, 0);
        final int spec2 = View.MeasureSpec.makeMeasureSpec(0, 0);
        this.popupView.measure(spec, spec2);
        this.popupHeight = this.popupView.getMeasuredHeight();
        this.popupWidth = this.popupView.getMeasuredWidth();
    }

    @Override
    public void initView() {
        this.statisticList = new ArrayList<>();
        // Registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        this.isSearchMode = this.getIntent().getBooleanExtra("isSearch", false);
        this.isSelectMode = this.getIntent().getBooleanExtra("isSelect", false);
        // Single selection is the starting mode; selectedIndexes starts empty and the page counter
        // starts at 0.
        this.multiSelectMode = false;
        this.selectedIndexes = new ArrayList<>();
        this.dateFieldCount = 0;
        this.pageCount = 0;
        this.queryParams = new HashMap<>();
        this.funLinkList = new ArrayList<>();
        this.formType = this.getIntent().getIntExtra("formType", 0);

        this.btnOpenDrawer.setVisibility(View.VISIBLE);
        this.titleText.setText("新建单据");

        this.formId = this.getIntent().getStringExtra("formId");
        this.dataArray = new JsonArray();
        this.dataObject = new JsonObject();
        this.listAdapter = new FormType38ListAdapter(this);
        this.listAdapter.setListClick(new FormType38ListClickListener(this));

        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.listAdapter);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setFocusable(false);
        // The layout listener receives this activity; the list's global layout changes are
        // reported to it.
        this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new FormType38LayoutListener(this));

        this.refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // Pull-to-refresh and load-more are both off after setup.
        this.refreshLayout.setEnableRefresh(false);
        this.refreshLayout.setEnableLoadMore(false);
        this.initialized = true;

        // The empty key and append=false request a fresh load; refresh=true is forwarded to the
        // callback.
        loadFormData("", false, true);
    }

    /**
     * Runs only for values containing "!". "@" variables are substituted first, every "!" is
     * removed, and the remaining expression is sent as a dynamic query. The result goes to
     * FormType38FormulaCallback together with fieldId. An empty parameter JSON stops the
     * request.
     */
    private void loadSelectData(final String fieldId, final String expression) {
        if (TextUtils.isEmpty((CharSequence)expression) || !expression.contains("!")) {
            return;
        }
        String query = expression;
        // "@" variables are replaced only when present, so an expression without "@" is sent as
        // written, minus its "!" marks.
        if (expression.contains("@")) {
            query = this.replaceAtVars(expression);
        }
        final String paramJson = this.buildParamJson("" + this.formType, this.getIntent().getStringExtra("formId"), query.replace("!", ""), "");
        if (TextUtils.isEmpty((CharSequence)paramJson)) {
            return;
        }
        final String encodePanelParams = StringUtils.encode(paramJson);
        ApiClient.getApi().postRefer("dy", encodePanelParams).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FormType38FormulaCallback(this, fieldId));
    }

    /**
     * Sets "Deleted" to "1" on the row inside dataArray and returns that same object, so the
     * change is visible in the list data. The index must be in range.
     */
    JsonObject markRowDeleted(final int n) {
        final JsonObject asJsonObject = this.dataArray.get(n).getAsJsonObject();
        asJsonObject.addProperty("Deleted", "1");
        return asJsonObject;
    }

    /**
     * Adds a filter view to the drawer for each header field (headflag 1) and seeds its starting
     * value in queryParams. Nothing happens when b is false, or when the container or
     * functionSetting is missing. A field that already has a value in queryParams, matched
     * ignoring case, keeps it.
     */
    void buildFilterItems(final boolean b) {
        if (!b) {
            return;
        }
        if (this.filterContainer == null) {
            return;
        }
        final PropertyChangeListener propertyChangeListener = new PropertyChangeListener(this);
        if (this.functionSetting == null) {
            return;
        }
        final List<FunctionSettingBean.MasterSlaveBean> fieldBeans = this.functionSetting.getMasterSlaveList();
        if (fieldBeans != null) {
            for (final FunctionSettingBean.MasterSlaveBean next : fieldBeans) {
                if (next == null) {
                    continue;
                }
                if (next.getHeadflag() != 1) {
                    continue;
                }
                final String fieldid = next.getFieldid();
                if (TextUtils.isEmpty((CharSequence)fieldid)) {
                    continue;
                }
                if (TextUtils.isEmpty((CharSequence)this.getMapValueIgnoreCase(fieldid, this.queryParams))) {
                    String initval = "";
                    if (next.getInitvalue() != null) {
                        initval = String.valueOf(next.getInitvalue());
                        // One pair of surrounding double quotes is stripped: the initvalue
                        // "\"abc\"" gives abc.
                        if (!TextUtils.isEmpty((CharSequence)initval) && initval.startsWith("\"") && initval.endsWith("\"")) {
                            initval = initval.substring(1, initval.lastIndexOf("\""));
                        }
                    }
                    if (!TextUtils.isEmpty((CharSequence)initval)) {
                        // A "!" value also starts an asynchronous query through loadSelectData.
                        // Meanwhile the expression text is stored as the value, unless it contains
                        // "@", in which case the check further down stores "" instead.
                        if (initval.startsWith("!")) {
                            this.loadSelectData(next.getFieldid(), initval);
                        }
                        else if (initval.contains("@")) {
                            final JsonObject userInfo = UserUtils.getUserInfo();
                            if (userInfo != null) {
                                final String replace = initval.replace("@", "");
                                if (!TextUtils.isEmpty((CharSequence)replace)) {
                                    initval = this.getStringIgnoreCase(replace, userInfo);
                                    if (TextUtils.isEmpty((CharSequence)initval)) {
                                        initval = "";
                                    }
                                }
                            }
                        }
                        try {
                            String oldInitVal = "";
                            if (next.getInitvalue() != null) {
                                oldInitVal = String.valueOf(next.getInitvalue());
                                if (!TextUtils.isEmpty((CharSequence)oldInitVal) && oldInitVal.startsWith("\"") && oldInitVal.endsWith("\"")) {
                                    oldInitVal = oldInitVal.substring(1, oldInitVal.lastIndexOf("\""));
                                }
                            }
                            // A value still equal to the raw initvalue and still containing "@"
                            // was never resolved, for example because there was no user info, so
                            // "" is stored instead of the placeholder.
                            if (!TextUtils.isEmpty((CharSequence)initval) && initval.equals(oldInitVal) && initval.contains("@")) {
                                initval = "";
                            }
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        this.putMapValue(this.queryParams, fieldid, initval, false);
                    }
                    else {
                        // Fields with no initial value are stored as "" with the flag set to true;
                        // the resolved values above use false.
                        this.putMapValue(this.queryParams, fieldid, "", true);
                    }
                }
                // The value above is seeded before the control type is checked, so fields whose
                // type gets no view still have a queryParams entry.
                final int controltype = next.getControltype();
                if (controltype == 1) {
                    final EditTextItem editTextItem = new EditTextItem(this, next, propertyChangeListener, queryParams);
                    this.filterContainer.addView((View)editTextItem);
                }
                else if (controltype == 2 || controltype == 31) {
                    final SingleSelectPopListItem singleSelectPopListItem = new SingleSelectPopListItem(this, next, propertyChangeListener, queryParams, this.formType);
                    this.filterContainer.addView((View)singleSelectPopListItem);
                }
                else if (controltype == 3) {
                    final PopChooseBoxItem popChooseBoxItem = new PopChooseBoxItem(this, fieldBeans, next, propertyChangeListener, 0, this.queryParams, formType);
                    this.filterContainer.addView((View)popChooseBoxItem);
                }
                else if (controltype == 5) {
                    final DatePickerItem datePickerItem = new DatePickerItem(this, next, propertyChangeListener, queryParams);
                    if (!TextUtils.isEmpty((CharSequence)fieldid)) {
                        // Only date items are tagged, and the tag is the lowercase field id.
                        datePickerItem.setTag((Object)next.getFieldid().toLowerCase());
                    }
                    this.filterContainer.addView((View)datePickerItem);
                }
                else if (controltype == 42) {
                    // The list item gets a FieldChangeListener and, unlike the others, no
                    // queryParams map.
                    final EditListItem editListItem = new EditListItem(this, next, new FieldChangeListener(this));
                    this.filterContainer.addView((View)editListItem);
                }
                else {
                    if (controltype != 43) {
                        continue;
                    }
                    final MultiSelectListItem multiSelectListItem = new MultiSelectListItem(this, next, propertyChangeListener, queryParams);
                    this.filterContainer.addView((View)multiSelectListItem);
                }
            }
        }
    }

    /**
     * Shows a loading message that stays until dismissed, then requests the settings of this form
     * under the key formId + ";38". The callback receives refresh, append and queryKey in that
     * order, which differs from this method's parameter order.
     */
    void loadFormData(final String queryKey, final boolean append, final boolean refresh) {
        this.showMessageNoDismiss("加载中...");
        ApiClient.getApi().getFormSetting(this.formId + ";38").retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FormType38DetailCallback(this, refresh, append, queryKey));
    }

    @Override
    protected void fillFormData(final JsonObject jsonObject) {
        final FormType38ListAdapter listAdapter = this.listAdapter;
    }

    // Requests the default values of the date-range fields; without a date range the form data is reloaded.
    boolean applyDateRange(final FunctionSettingBean functionSettingBean) {
        if (functionSettingBean == null) {
            return false;
        }
        // Only the first date-range entry is used.
        final List<FunctionSettingBean.DateRangeFilterBean> dateRanges = functionSettingBean.getDateRangeFilter();
        String endValue = "";
        if (dateRanges != null && dateRanges.size() >= 1) {
            final FunctionSettingBean.DateRangeFilterBean dateRangeBean = dateRanges.get(0);
            if (dateRangeBean != null) {
                Object datefield = dateRangeBean.getDatefield();
                Object begindatestr = dateRangeBean.getBegindatestr();
                Object enddatestr = dateRangeBean.getEnddatestr();
                if (datefield != null) {
                    String fieldName = String.valueOf(datefield);
                    if (!TextUtils.isEmpty(fieldName)) {
                        String beginDayField = "";
                        String endDayField = "";
                        // A combined field such as "BeginDay;EndDay" is split, and each part is
                        // sorted by a case-insensitive substring match. Here beginDayField becomes
                        // "BeginDay" and endDayField "EndDay".
                        if (fieldName.contains(";")) {
                            String[] split = fieldName.split(";");
                            if (split != null && split.length > 0) {
                                for (int i = 0; i < split.length; i++) {
                                    String part = split[i];
                                    if (!TextUtils.isEmpty(part)) {
                                        if (part.toLowerCase().contains("beginday") || part.toLowerCase().contains("begindate")) {
                                            beginDayField = part;
                                        } else if (part.toLowerCase().contains("endday") || part.toLowerCase().contains("enddate")) {
                                            endDayField = part;
                                        }
                                    }
                                }
                            }
                        }
                        String beginValue = "";
                        if (begindatestr != null) {
                            beginValue = String.valueOf(begindatestr);
                        }
                        String displayFormat = "";
                        boolean isBeginDay = false;
                        boolean isBeginDate = false;
                        // A begin field counts only when begindatestr is not empty. Its display
                        // format comes from the field whose id is exactly beginday or begindate.
                        // isBeginDay is true when the name contains beginday; otherwise the name
                        // must contain begindate.
                        if ((fieldName.toLowerCase().contains("beginday") || fieldName.toLowerCase().contains("begindate"))
                                && !TextUtils.isEmpty((CharSequence)beginValue)) {
                            final List<FunctionSettingBean.MasterSlaveBean> fieldBeans = functionSettingBean.getMasterSlaveList();
                            if (fieldBeans != null) {
                                for (final FunctionSettingBean.MasterSlaveBean next : fieldBeans) {
                                    if (dateRangeBean == null) {
                                        continue;
                                    }
                                    final String fieldid = next.getFieldid();
                                    if (TextUtils.isEmpty((CharSequence)fieldid)) {
                                        continue;
                                    }
                                    if (!fieldid.toLowerCase().equals("beginday") && !fieldid.toLowerCase().equals("begindate")) {
                                        continue;
                                    }
                                    displayFormat = next.getDisplayformat();
                                    break;
                                }
                            }
                            isBeginDay = fieldName.toLowerCase().contains("beginday");
                            isBeginDate = !isBeginDay;
                            ++this.dateFieldCount;
                        }
                        if (enddatestr != null) {
                            endValue = String.valueOf(enddatestr);
                        }
                        boolean isEndDay = false;
                        boolean isEndDate = false;
                        // The end side mirrors the begin side, with enddatestr and a field id of
                        // exactly endday or enddate. When that field is found, its format replaces
                        // the format set above.
                        if ((fieldName.toLowerCase().contains("endday") || fieldName.toLowerCase().contains("enddate"))
                                && !TextUtils.isEmpty((CharSequence)endValue)) {
                            final List<FunctionSettingBean.MasterSlaveBean> fieldBeans2 = functionSettingBean.getMasterSlaveList();
                            if (fieldBeans2 != null) {
                                for (final FunctionSettingBean.MasterSlaveBean next2 : fieldBeans2) {
                                    if (dateRangeBean == null) {
                                        continue;
                                    }
                                    final String fieldid2 = next2.getFieldid();
                                    if (TextUtils.isEmpty((CharSequence)fieldid2)) {
                                        continue;
                                    }
                                    if (!fieldid2.toLowerCase().equals("endday") && !fieldid2.toLowerCase().equals("enddate")) {
                                        continue;
                                    }
                                    displayFormat = next2.getDisplayformat();
                                    break;
                                }
                            }
                            isEndDay = fieldName.toLowerCase().contains("endday");
                            isEndDate = !isEndDay;
                            ++this.dateFieldCount;
                        }
                        boolean singleField = false;
                        // A single date field, with no begin/end name and no ";", uses beginValue
                        // as its expression and the display format of the field whose id equals
                        // the name, ignoring case.
                        if (!isBeginDay && !isBeginDate && !isEndDay && !isEndDate && !fieldName.contains(";")
                                && !TextUtils.isEmpty((CharSequence)beginValue)) {
                            final List<FunctionSettingBean.MasterSlaveBean> fieldBeans3 = functionSettingBean.getMasterSlaveList();
                            if (fieldBeans3 != null) {
                                for (final FunctionSettingBean.MasterSlaveBean next3 : fieldBeans3) {
                                    if (dateRangeBean == null) {
                                        continue;
                                    }
                                    final String fieldid3 = next3.getFieldid();
                                    if (TextUtils.isEmpty((CharSequence)fieldid3)) {
                                        continue;
                                    }
                                    if (!fieldid3.toLowerCase().equals(fieldName.toLowerCase())) {
                                        continue;
                                    }
                                    displayFormat = next3.getDisplayformat();
                                    break;
                                }
                            }
                            ++this.dateFieldCount;
                            singleField = true;
                        }
                        final Serializable serializableExtra = this.getIntent().getSerializableExtra("otherInfo");
                        boolean singlePreset = false;
                        boolean beginPreset = false;
                        boolean endPreset = false;
                        if (serializableExtra != null && serializableExtra instanceof Map) {
                            final Map map = (Map) serializableExtra;
                            if (map != null) {
                                if (isBeginDay || isBeginDate) {
                                    // When a "beginday" key exists in any case, only the exact
                                    // lowercase "beginday" entry is read; otherwise the exact
                                    // "begindate" entry is. The result of the begindate key check
                                    // is not used.
                                    final boolean hasBeginDay = this.hasMapKeyIgnoreCase(map, "beginday");
                                    this.hasMapKeyIgnoreCase(map, "begindate");
                                    if (hasBeginDay) {
                                        if (!TextUtils.isEmpty((CharSequence)map.get("beginday"))) {
                                            --this.dateFieldCount;
                                            beginPreset = true;
                                        }
                                    }
                                    else if (!TextUtils.isEmpty((CharSequence)map.get("begindate"))) {
                                        --this.dateFieldCount;
                                        beginPreset = true;
                                    }
                                }
                                if (isEndDay || isEndDate) {
                                    final boolean hasEndDay = this.hasMapKeyIgnoreCase(map, "endday");
                                    this.hasMapKeyIgnoreCase(map, "enddate");
                                    if (hasEndDay) {
                                        if (!TextUtils.isEmpty((CharSequence)map.get("endday"))) {
                                            --this.dateFieldCount;
                                            endPreset = true;
                                        }
                                    }
                                    else if (!TextUtils.isEmpty((CharSequence)map.get("enddate"))) {
                                        --this.dateFieldCount;
                                        endPreset = true;
                                    }
                                }
                                // The single field counts as preset only when its key exists in
                                // any case and the lowercase key holds a non-empty value.
                                if (singleField && this.hasMapKeyIgnoreCase(map, fieldName)
                                        && !TextUtils.isEmpty((CharSequence)map.get(fieldName.toLowerCase()))) {
                                    --this.dateFieldCount;
                                    singlePreset = true;
                                }
                            }
                        }
                        // A single field returns true whether or not its default was requested.
                        if (singleField) {
                            if (!singlePreset) {
                                this.loadSelectOptions(fieldName.toLowerCase(), beginValue, displayFormat);
                            }
                            return true;
                        }
                        // beginDayField from the split is used when present; otherwise the literal
                        // "beginday" or "begindate". A plain "BeginDay" name leaves beginDayField
                        // empty and requests "beginday" with beginValue.
                        if ((isBeginDay || isBeginDate) && !beginPreset) {
                            if (isBeginDay) {
                                if (!TextUtils.isEmpty(beginDayField)) {
                                    this.loadSelectOptions(beginDayField, beginValue, displayFormat);
                                } else {
                                    this.loadSelectOptions("beginday", beginValue, displayFormat);
                                }
                            } else if (!TextUtils.isEmpty(beginDayField)) {
                                this.loadSelectOptions(beginDayField, beginValue, displayFormat);
                            } else {
                                this.loadSelectOptions("begindate", beginValue, displayFormat);
                            }
                        }
                        // The same choice for the end, with endValue: endDayField if the split
                        // found one, otherwise "endday" or "enddate".
                        if ((isEndDay || isEndDate) && !endPreset) {
                            if (isEndDay) {
                                if (!TextUtils.isEmpty(endDayField)) {
                                    this.loadSelectOptions(endDayField, endValue, displayFormat);
                                } else {
                                    this.loadSelectOptions("endday", endValue, displayFormat);
                                }
                            } else if (!TextUtils.isEmpty(endDayField)) {
                                this.loadSelectOptions(endDayField, endValue, displayFormat);
                            } else {
                                this.loadSelectOptions("enddate", endValue, displayFormat);
                            }
                        }
                        // The loading message is dismissed unless both the begin and the end value
                        // were preset.
                        if (!beginPreset || !endPreset) {
                            this.dismissProgress();
                        }
                    }
                }
            }
            // Any configured date range ends here with false, unless the single-field case
            // returned true above.
            return false;
        }
        // Without a date range the form data is loaded again with refresh false, and the method
        // returns true.
        this.loadFormData("", false, false);
        return true;
    }

    /**
     * Sends formid, formtype and doccode as one JSON object to fetch the function links of a
     * document; LinksLoadListener receives the result.
     */
    void queryDocument(final String targetFormId, final int targetFormType, final String targetDocCode) {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("formid", targetFormId);
        jsonObject.addProperty("formtype", Integer.valueOf(targetFormType));
        jsonObject.addProperty("doccode", targetDocCode);
        ApiClient.getApi().getFunLinks(jsonObject).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LinksLoadListener(this));
    }

    void requestFormInfo(final String targetFormId, final List<String> sortParams, final String query, final int winType, final boolean append) {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("formid", targetFormId);
        if (winType == 3) {
            jsonObject.addProperty("wintype", winType + "@p@0");
        }
        else {
            jsonObject.addProperty("wintype", winType + "@p@0");
            jsonObject.addProperty("b497", "false");
            jsonObject.addProperty("b499", "false");
        }
        PreferenceHelper.edit(this).putString("getFormInfo", jsonObject.toString()).commit();
        ApiClient.getApi().getFormInfo(jsonObject).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FormType38SortInfoCallback(this, (List)sortParams, query, append));
    }

    /**
     * Posts a grid-data request for the page in pageIndex. The panel JSON combines the sort
     * arguments, the field list, the page, and the tips expression, field styles and show values
     * for type 3. The form id is read from the launching intent, and Form38LoadCallback receives
     * append to decide how the rows are used.
     */
    private void queryFunctionList(final String sort, final String sortCols, final String fieldNames, final String sortTypes, final String query, final int winType, final boolean append, final String sumFields) {
        final String page = String.valueOf(this.pageIndex);
        final String intentFormId = this.getIntent().getStringExtra("formId");
        final String panelJsonNew = PanelJsonBuilder.buildTgDataJson(this, sort, sortCols, fieldNames, sortTypes, page, this.getTipsExpression(3), this.buildFieldStyles("", 3), this.buildShowValues("", 3), "","");
        ApiClient.getApi().postGridData("func", intentFormId, winType + "@p@0", "", "20", "", "3", "1", query, sumFields, "0", panelJsonNew).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Form38LoadCallback(this, append));
    }

    /**
     * Builds an "update" payload for one row through PanelJsonBuilder.buildGtJson and posts it as
     * a "save". position is passed on to Form38DeleteCallback.
     */
    void saveRecord(final String primeKeyName, final String fieldNames, final int position, final JsonObject jsonObject) {
        final String intentFormId = this.getIntent().getStringExtra("formId");
        final String encodePanelParamsWithExtras = PanelJsonBuilder.buildGtJson(this, intentFormId, this.formType, primeKeyName, fieldNames, jsonObject, "update", "", null, "", false, null);
        ApiClient.getApi().postGridCancelSave("save", intentFormId, this.formType + "@p@0", "", "0", "", "", encodePanelParamsWithExtras).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Form38DeleteCallback(this, position));
    }

    /**
     * Rebuilds selectedFieldNames, then requests the grid data with the table name as both sort
     * arguments, fieldLabels as the sort types, and the sum fields from buildSumFields. tableName
     * must already be set.
     */
    void requestStatistics(final String query, final boolean append) {
        this.selectedFieldNames = "";
        for (int i = 0; i < this.functionSetting.getMasterSlaveList().size(); ++i) {
            final FunctionSettingBean.MasterSlaveBean fieldBean = this.functionSetting.getMasterSlaveList().get(i);
            if (fieldBean == null || TextUtils.isEmpty((CharSequence)fieldBean.getFieldid())) {
                continue;
            }
            final int controltype = fieldBean.getControltype();
            final int gridcontroltype = fieldBean.getGridcontroltype();
            // A field is skipped when its control type or grid control type is 34, 38, 41, 45 or
            // 36, when it is a header filter field, or when it is not loaded.
            if (controltype == 34 || controltype == 38 || controltype == 41 || controltype == 45 || controltype == 36 || gridcontroltype == 34 || gridcontroltype == 38 || gridcontroltype == 41 || gridcontroltype == 45 || gridcontroltype == 36) {
                continue;
            }
            if (fieldBean.getHeadflag() == 1) {
                continue;
            }
            if (fieldBean.getIsload() != 1) {
                continue;
            }
            final int secretfld = fieldBean.getSecretfld();
            final int datalink = fieldBean.getDatalink();
            // A field is kept only if it is secret or data-linked, that is, when at least one of
            // the two flags is 1.
            if (secretfld != 1 && datalink != 1) {
                continue;
            }
            final String lowerFieldId = ((FunctionSettingBean.MasterSlaveBean) this.functionSetting.getMasterSlaveList().get(i)).getFieldid().toLowerCase();
            // The duplicate check looks for ",id," inside "," + the list, so it finds only ids
            // that already have a comma after them.
            if (!TextUtils.isEmpty((CharSequence)this.selectedFieldNames) && ("," + this.selectedFieldNames.toLowerCase()).contains("," + lowerFieldId.toLowerCase() + ",")) {
                continue;
            }
            // Whether a comma follows depends on the list index, not on whether later fields are
            // kept. With fields a, b and c where only a qualifies, the result is "a,"; if only c
            // qualifies, it is "c".
            if (i < this.functionSetting.getMasterSlaveList().size() - 1) {
                this.selectedFieldNames += lowerFieldId + ",";
            }
            else {
                this.selectedFieldNames += lowerFieldId;
            }
            final Object hyperlinkft = fieldBean.getHyperlinkft();
            String instead = "";
            if (hyperlinkft != null) {
                instead = String.valueOf(hyperlinkft);
            }
            if (TextUtils.isEmpty((CharSequence)instead) || !StringUtils.isFieldName(instead)) {
                continue;
            }
            // A hyperlinkft naming a valid field is added as well, once. With b linking to c and
            // neither being the last field, the list grows "a," then "a,b," then "a,b,c,".
            if (TextUtils.isEmpty((CharSequence)this.selectedFieldNames) || !("," + this.selectedFieldNames).contains("," + instead.toLowerCase() + ",")) {
                final String linkFieldName = instead.toLowerCase();
                if (i < this.functionSetting.getMasterSlaveList().size() - 1) {
                    final StringBuilder sb = new StringBuilder();
                    this.selectedFieldNames = sb.append(this.selectedFieldNames).append(linkFieldName).append(",").toString();
                }
                else {
                    final StringBuilder sb = new StringBuilder();
                    // At the last index the linked name goes after a new comma: "a,b" becomes
                    // "a,b,c".
                    this.selectedFieldNames = sb.append(this.selectedFieldNames).append(",").append(linkFieldName).toString();
                }
            }
        }
        String buildUserJson = buildSumFields((FunctionSettingBean) null, true);
        this.queryFunctionList(this.tableName.toLowerCase(), this.tableName.toLowerCase(), this.selectedFieldNames, this.fieldLabels, query, this.formType, append, buildUserJson);
    }

    @Override
    protected void fillSelectData(final Map<String, List<SelectDataBean>> map, final boolean b) {
        final FormType38ListAdapter listAdapter = this.listAdapter;
    }

    /**
     * Sends "select " + expression as a dynamic query for field fieldName. DateFieldCallback receives that field
     * name and the display format dateFormat.
     */
    private void loadSelectOptions(final String fieldName, final String expression, final String dateFormat) {
        final String encodePanelParams = StringUtils.encode(this.buildParamJson("" + this.formType, this.formId, "select " + expression, fieldName));
        ApiClient.getApi().postRefer("dy", encodePanelParams).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DateFieldCallback(this, fieldName, dateFormat));
    }

    void handleLink(final FunLinksBean funLinksBean) {
        // Runs a function link. The link describing the calculator shows calcDialog if it exists
        // and is hidden. Other links need a linkformid. They collect the rows in selectedIndexes
        // when multi-select is on, and fall back to the first row of dataArray (not
        // selectedPosition) when none were collected. Any exception is caught and printed.
        if (funLinksBean == null) {
            return;
        }
        try {
            final String linkdescribe = funLinksBean.getLinkdescribe();
            if (TextUtils.isEmpty((CharSequence)linkdescribe)) {
                return;
            }
            if (linkdescribe.equals("计算器")) {
                if (this.calcDialog == null) {
                    return;
                }
                if (this.calcDialog.isVisible()) {
                    return;
                }
                this.calcDialog.show(this.getSupportFragmentManager(), "");
                return;
            }
            final String linkformid = funLinksBean.getLinkformid();
            final int linkformtype = funLinksBean.getLinkformtype();
            if (!TextUtils.isEmpty((CharSequence)linkformid)) {
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                final JsonArray selectedPosition = new JsonArray();
                if (this.multiSelectMode && this.selectedIndexes != null) {
                    for (final int intValue : this.selectedIndexes) {
                        if (this.dataArray.size() > intValue) {
                            final JsonElement element = this.dataArray.get(intValue);
                            if (element == null) {
                                continue;
                            }
                            selectedPosition.add(element);
                        }
                    }
                }
                if (selectedPosition.size() == 0 && this.dataArray != null && this.dataArray.size() > 0) {
                    final JsonElement firstRow = this.dataArray.get(0);
                    if (firstRow != null) {
                        selectedPosition.add(firstRow);
                    }
                }
                // When the link has a warning, its template is filled from the first target row,
                // and the link runs only after the user confirms through
                // FormType38LinkConfirmListener. That listener receives the same arguments
                // openLinkedForm would get.
                final String warnmessage = funLinksBean.getWarnmessage();
                if (!TextUtils.isEmpty((CharSequence)warnmessage)) {
                    JsonObject asJsonObject = null;
                    if (selectedPosition.size() > 0) {
                        final JsonElement firstTarget = selectedPosition.get(0);
                        if (firstTarget != null && firstTarget.isJsonObject()) {
                            asJsonObject = firstTarget.getAsJsonObject();
                        }
                    }
                    String resolveTemplate = warnmessage;
                    if (asJsonObject != null) {
                        resolveTemplate = this.resolveTemplate(warnmessage, asJsonObject, false);
                    }
                    this.showMessage(resolveTemplate, false, new FormType38LinkConfirmListener(this, funLinksBean, linkformid, linkformtype, (Map)hashMap, selectedPosition, linkdescribe), true);
                    return;
                }
                // hashMap is always empty at this point; it is passed on as the groups map.
                this.openLinkedForm(funLinksBean, linkformid, linkformtype, (Map<String, String>)hashMap, selectedPosition, linkdescribe);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Link form type 22 either runs an action with values from buildLinkValues (link mode 1) or
     * opens the form with a field map from the selected rows. The type is read from funLinksBean,
     * not from linkFormType. Other types open the form with that field map, and a "new" link whose
     * map is null opens it with action "add". Exceptions are caught and printed.
     */
    void openLinkedForm(final FunLinksBean funLinksBean, final String linkFormId, final int linkFormType, final Map<String, String> groups, final JsonArray jsonArray, final String linkDescribe) {
        try {
            if (funLinksBean.getLinkformtype() == 22) {
                if (funLinksBean.getLinkmode() == 1) {
                    this.runAction(linkFormId, groups, this.buildLinkValues(jsonArray, funLinksBean));
                }
                else {
                    this.openForm(linkFormId, linkFormType, "", this.buildLinkFieldMap(jsonArray, funLinksBean), false, false);
                }
            }
            else {
                final Map<String, String> buildLinkFieldMap = this.buildLinkFieldMap(jsonArray, funLinksBean);
                Map<String, String> fieldMap = buildLinkFieldMap;
                if (linkDescribe.contains("新建") && buildLinkFieldMap == null) {
                    fieldMap = new HashMap<>();
                    fieldMap.put("action", "add");
                }
                this.openForm(linkFormId, linkFormType, "", fieldMap, false, false);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
