/*
 * Drives a record screen for one form. It fetches the form's field settings and pages of rows from
 * the server and shows them in a RecyclerView list or a SmartTable. From there the user can
 * filter, search, multi-select, open linked forms, run reports and save or mark rows. initView
 * creates the shared state (searchMap, dataArray, queryJson and the adapter) and calls
 * loadFormData, whose settings callback carries the load on; searchWithConditions then builds the
 * field list, and queryFunctionData asks for the page given by pageNo. searchMap is the single
 * store of filter values: controls, EventBus messages, launch extras and activity results write
 * into it, refreshItemLayouts pushes it back into the controls, and buildWhereClause turns it into
 * a condition string. initView touches views bound in loadData, so loadData has to run first, and
 * the EventBus registration made in initView is released in onDestroy.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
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

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.column.ArrayColumn;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.core.SmartTable;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.base.BaseItemLayout;
import com.yc.onbus.erp.bean.EventMessageBean;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.PreferenceHelper;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.DocActivity;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.search.SearchActivity;
import com.yc.onbus.erp.ui.adapter.FormType18ListAdapter;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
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
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * functionSetting, formType, selectedIndexes, funLinkList, listView, calcDialog, rootLayout and
 * helpers such as putMapValue and getStringIgnoreCase are not declared here and come in through
 * BaseActivity.
 */
public class FormType18ChartActivity extends BaseActivity {

    /**
     * Created in initView; receives queryJson, select mode, the app field layout, form data and
     * select data from this activity.
     */
    FormType18ListAdapter listAdapter;

    TextView titleView;

    RecyclerView recyclerView;

    SmartRefreshLayout refreshLayout;

    /**
     * Holds the filter controls added by buildFilterItems; refreshItemLayouts walks its children
     * to push searchMap values back into them.
     */
    LinearLayout itemContainer;
    LinearLayout toolbarLayout;

    LinearLayout filterButton;
    LinearLayout searchButton;
    private LinearLayout queryButton;
    LinearLayout detailButton;
    private LinearLayout selectConfirmButton;

    /**
     * These two bars swap when multi-select ends: the list bar becomes visible and the select bar
     * is hidden.
     */
    LinearLayout listModeLayout;
    LinearLayout selectModeLayout;
    private LinearLayout selectAllButton;
    private LinearLayout selectModeButton;
    private LinearLayout printSelectedButton;

    private DrawerLayout drawerLayout;

    private View popupView;
    /**
     * Built in initTipPopup and dismissed at the end of showMoreOperations.
     */
    PopupWindow moreMenuPopup;
    private TextView popupTopText;
    private TextView popupMiddleText;
    private TextView popupBottomText;
    private LinearLayout popupFirstItem;
    private LinearLayout popupSecondItem;
    private LinearLayout popupThirdItem;
    private LinearLayout popupLastItem;

    /**
     * Read from the "isSearch" extra in initView and set to true whenever the search button opens
     * SearchActivity.
     */
    boolean fromSearch;
    String extraText;
    String menuName;
    String formId;
    String primeKey;
    String tableName;
    String sortText;

    /**
     * Comma-separated, lowercase field ids that searchWithConditions rebuilds before each query;
     * it is also passed to the detail screen as "FieldsName".
     */
    String fieldNames = "";
    SmartTable smartTable;
    /**
     * Filter values keyed by field id, created as a HashMap in initView. onKeyDown and the back
     * image clear it, and buildWhereClause reads it in HashMap iteration order.
     */
    public Map<String, String> searchMap;
    /**
     * Natural size of the popup content, measured once in initTipPopup.
     */
    int popupWidth, popupHeight;
    /**
     * Row index used by showMoreOperations when multi-select is off; it is only used after a
     * bounds check against dataArray.
     */
    int currentPosition;
    /**
     * selectMode comes from the "isSelect" extra; returnOneRecord and getOnlyOne are read only
     * when selectMode is true and keep false otherwise.
     */
    boolean selectMode, initialized, returnOneRecord, getOnlyOne;
    /** 多选模式 */
    boolean isMultiSelect;
    /** 表格形态（isShowGridStyleForApp为1）：数据显示在smartTable而不是列表中 */
    boolean pendingRefresh;
    /**
     * Flag for a load in progress; it is not changed anywhere in this class.
     */
    boolean isLoading;
    /**
     * The same object is handed to the adapter in initView. handleLink and openReport copy its
     * non-null members into the data they send to other screens.
     */
    JsonObject queryJson;
    /**
     * Rows loaded from the server. A new search empties it in place rather than swapping in a new
     * array, so the object stays the same one that was created in initView.
     */
    JsonArray dataArray;
    /**
     * Bit flags checked with containsOption in initTipPopup to show or hide the first and last
     * popup items.
     */
    ArrayList<Integer> permissions;
    /** 每行未格式化的原始值，与表格行一一对应 */
    List<JsonElement> rawRows;

    /**
     * Fields that have an app row, column and length; filled once by layoutAppItems and passed to
     * the adapter.
     */
    private List<FunctionSettingBean.MasterSlaveBean> appVisibleFields;
    /**
     * Fields with statisflag 1 that are not of the excluded control types and have a data link;
     * initSearchConditions appends them here.
     */
    private List<FunctionSettingBean.MasterSlaveBean> statisticFields = new ArrayList<>();

    private TextView newDocTitle;
    private TextView emptyHintText;

    /**
     * Listener objects are built at field initialisation with this activity, and initView attaches
     * them to refreshLayout.
     */
    private OnRefreshListener refreshListener=new ChartRefreshListener(this);
    private OnLoadMoreListener loadMoreListener=new FormType18ChartLoadMoreHandler(this);
    ItemClickListener adapterCallback = new FunLinksCallback(this);

    /**
     * Highest app row number found by computeMaxRowNo. It stays 0 when no field has a full
     * row/column/length/height set, and then layoutAppItems does nothing.
     */
    private int maxRowNo;

    /**
     * Becomes true only after the adapter has received the app fields, so layoutAppItems can retry
     * while the adapter is still null.
     */
    private boolean appLayoutDone;

    /**
     * Counts date conditions that still need a default value. setupDateRangeFields adds one per
     * condition it finds and takes one back when the launch extras already supply that value;
     * initView resets it to 0.
     */
    int pendingConditionCount;
    /**
     * Zero-based page index sent by queryFunctionData; it is reset to 0 when a search result
     * restarts the list.
     */
    int pageNo = 0;
    int pageCount;

    /**
     * Fills filter values from a picker result posted on EventBus. It finds the field whose
     * fieldid equals map "id" and splits its fk and seekgroupid on ";". With a non-empty
     * "resultArray", every seek field gets the comma-joined values of all rows, for example seek
     * "a;b" and rows {a:1,b:x},{a:2,b:y} give a="1,2" and b="x,y". Otherwise each seek field is
     * copied from the "info" object. Both paths end with refreshItemLayouts so the controls show
     * the new values.
     */
    @Subscribe
    public void getEvent(Map<String,Object> map) {
        if (map==null) {
            return;
        }
        // A message without an "info" object or an "id" is ignored, even when it carries a
        // resultArray.
        JsonObject jsonObject = (JsonObject) map.get("info");
        if (jsonObject==null) {
            return;
        }
        String key = (String) map.get("id");
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Without field settings the list stays empty and the method returns two checks later.
        List<FunctionSettingBean.MasterSlaveBean> beanList = new ArrayList<>();
        if (this.functionSetting!=null) {
            beanList = this.functionSetting.getMasterSlaveList();
        }
        if (beanList==null) {
            return;
        }
        if (beanList.size()==0) {
            return;
        }
        String[] fkArray = null;
        String[] seekArray = null;
        for (FunctionSettingBean.MasterSlaveBean bean:beanList) {
            if (bean==null) {
                continue;
            }
            String fieldId = bean.getFieldid();
            if (TextUtils.isEmpty(fieldId)) {
                continue;
            }
            if (!fieldId.equals(key)) {
                continue;
            }
            String fk = bean.getFk();
            String seek = bean.getSeekgroupid();
            // A matching field without fk or seek group leaves both arrays null; the list branch
            // needs seekArray and the copy branch needs both, so nothing is written.
            if (TextUtils.isEmpty(fk)) {
                break;
            }
            if (TextUtils.isEmpty(seek)) {
                break;
            }

            fkArray = fk.split(";");
            seekArray = seek.split(";");
            // Only the first field whose id matches the key is used.
            break;
        }

        String resultArray = "";
        if (map.get("resultArray")!=null) {
            resultArray = (String) map.get("resultArray");
        }
        JsonArray jsonArray = null;
        if (!TextUtils.isEmpty(resultArray)) {
            JsonElement element = JsonUtils.parse(resultArray);
            if (element!=null&&element.isJsonArray()) {
                jsonArray = element.getAsJsonArray();
            }
        }
        //判断是否需要取列表数据
        if (jsonArray!=null&&jsonArray.size()>0&&seekArray!=null&&seekArray.length>0) {
            for (int i = 0; i < seekArray.length; i++) {
                String item = seekArray[i];
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                String value = "";
                for (JsonElement element:jsonArray) {
                    if (element==null) continue;
                    if (!element.isJsonObject()) continue;
                    JsonObject row = element.getAsJsonObject();
                    if (row==null) continue;
                    //获取字段下的值
                    String text = getStringIgnoreCase(item,row);
                    // The separator depends on the text collected so far, so an empty text from
                    // the first row adds no comma: texts "" and "2" give "2".
                    if (!TextUtils.isEmpty(value)) {
                        value += ",";
                    }
                    value += text;
                }
                putMapValue(searchMap, item, value,false);
            }
            //刷新控件内容
            refreshItemLayouts();
            return;
        }

        if (fkArray==null) {
            return;
        }
        if (seekArray==null) {
            return;
        }
        // The loop runs over fkArray but reads seekArray[i], so equal lengths keep the index in
        // range; a count mismatch discards the whole message.
        if (fkArray.length!=seekArray.length) {
            return;
        }

        //对字段进行赋值
        for (int i = 0; i < fkArray.length; i++) {
            String item = seekArray[i];
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            // Seek fields missing from the info object are stored as "" so the old value is
            // overwritten.
            String value = getStringIgnoreCase(item,jsonObject);
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            //保存参数
            putMapValue(searchMap, item, value,false);
        }

        //刷新控件内容
        refreshItemLayouts();
    }

    /**
     * Handles three result pairs. 61/62 comes back from the detail screen opened in onClick: it
     * leaves multi-select and starts a refresh. 1/2 comes back from SearchActivity: it resets
     * paging, empties the rows and reloads with the returned "searchKey". 1001/1002 merges the
     * "resultArray" rows into searchMap by "seekGroupId", the same way getEvent does. The whole
     * body sits in one try block, so any failure is only printed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 61 && resultCode == 62) {
                adjustDialogWidth();
                refreshLayout.autoRefresh();
            }
            if (requestCode==1&&resultCode==2) {
                pageNo = 0;
                JsonArray jsonArray = dataArray;
                // Removing from the front until the array is empty keeps the same JsonArray object
                // instead of creating a new one.
                while (jsonArray.size()>0) {
                    jsonArray.remove(0);
                }
                if (listAdapter!=null) {
                    listAdapter.notifyDataSetChanged();
                }
                //获取返回值
                String value = data.getStringExtra("searchKey");
                //重新加载数据
                loadFormData(value,false,false);
            }
            if (requestCode==1001&&resultCode==1002) {
                if (data==null) return;
                //获取resultArray
                String resultArray = data.getStringExtra("resultArray");
                JsonArray jsonArray = null;
                if (!TextUtils.isEmpty(resultArray)) {
                    JsonElement element = JsonUtils.parse(resultArray);
                    if (element!=null&&element.isJsonArray()) {
                        jsonArray = element.getAsJsonArray();
                    }
                }
                // An empty or unparsable result set only shows a toast and leaves searchMap
                // unchanged.
                if (jsonArray==null||jsonArray.size()<=0) {
                    ToastUtils.show("所选结果集数据为空！");
                    return;
                }
                String seekGroupId = data.getStringExtra("seekGroupId");
                if (TextUtils.isEmpty(seekGroupId)) return;
                String[] seekArray = seekGroupId.split(";");
                // Each seek field gets the comma-joined values of that field across all returned
                // rows.
                for (int i = 0; i < seekArray.length; i++) {
                    String item = seekArray[i];
                    if (TextUtils.isEmpty(item)) {
                        continue;
                    }
                    String value = "";
                    for (JsonElement element:jsonArray) {
                        if (element==null) continue;
                        if (!element.isJsonObject()) continue;
                        JsonObject jsonObject = element.getAsJsonObject();
                        if (jsonObject==null) continue;
                        //获取字段下的值
                        String text = getStringIgnoreCase(item,jsonObject);
                        if (!TextUtils.isEmpty(value)) {
                            value += ",";
                        }
                        value += text;
                    }
                    putMapValue(searchMap, item, value,false);
                }
                //刷新控件内容
                refreshItemLayouts();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With multi-select on, back ends multi-select, clears the selection and consumes the key.
     * Otherwise back clears the filter values and then falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isMultiSelect) {
                isMultiSelect = !isMultiSelect;
                if (listAdapter!=null) {
                    listAdapter.setSelectMode(isMultiSelect);
                }
                if (selectedIndexes!=null) {
                    selectedIndexes.clear();
                }
                listModeLayout.setVisibility(View.VISIBLE);
                selectModeLayout.setVisibility(View.GONE);
                return true;
            }
            if (searchMap!=null) {
                searchMap.clear();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //接收事件返回通知
    @Subscribe
    public void refreshEvent(EventMessageBean event){
        if (event!=null&&event.getFlag()==62) {
            if (refreshLayout!=null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    //退出多选模式
    private void adjustDialogWidth() {
        // This does the same as the back key in multi-select, without consuming anything; when
        // multi-select is already off it does nothing.
        try {
            if (isMultiSelect) {
                isMultiSelect = !isMultiSelect;
                if (listAdapter!=null) {
                    listAdapter.setSelectMode(isMultiSelect);
                }
                if (selectedIndexes!=null) {
                    selectedIndexes.clear();
                }
                listModeLayout.setVisibility(View.VISIBLE);
                selectModeLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //无数据时显示提示
    final void initStatusBar() {
        // A null array counts as empty, so the hint shows before any data has arrived.
        if (dataArray==null||dataArray.size()==0) {
            emptyHintText.setVisibility(View.VISIBLE);
        } else {
            emptyHintText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_form18_chart;
    }

    /**
     * Seeds searchMap from the launch extras and then collects the statistic fields. For each
     * entry in the "otherInfo" map, the key is swapped for the configured fieldid whose lowercase
     * form equals it exactly, so "custcode" becomes "CustCode" while a mixed-case key is kept as
     * given. A non-empty "searchKey" extra is stored under "searchKey". Null values are stored as
     * "".
     */
    final void initSearchConditions() {
        if (functionSetting==null) {
            return;
        }
        List<FunctionSettingBean.MasterSlaveBean> fieldList = functionSetting.getMasterSlaveList();
        Intent intent = getIntent();
        if (intent != null) {
            String searchKey = getIntent().getStringExtra("searchKey");
            Serializable otherInfo = getIntent().getSerializableExtra("otherInfo");
            if (otherInfo != null && otherInfo instanceof Map) {
                Map<String, String> map = (Map<String, String>) otherInfo;
                if (map != null) {
                    Set<Map.Entry<String, String>> entrySet = map.entrySet();
                    for (Map.Entry<String, String> entry : entrySet) {
                        if (entry == null) {
                            continue;
                        }
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if (TextUtils.isEmpty(value)) {
                            value = "";
                        }
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        if (fieldList != null) {
                            for (FunctionSettingBean.MasterSlaveBean bean : fieldList) {
                                if (bean == null) {
                                    continue;
                                }
                                String fieldId = bean.getFieldid();
                                if (TextUtils.isEmpty(fieldId)) {
                                    continue;
                                }
                                if (fieldId.toLowerCase().equals(key)) {
                                    key = fieldId;
                                    break;
                                }
                            }
                        }
                        putMapValue(searchMap, key, value,false);
                    }
                }
            }
            if (!TextUtils.isEmpty(searchKey)) {
                putMapValue(searchMap, "searchKey", searchKey,false);
            }
        }

        //添加统计项
        List<FunctionSettingBean.MasterSlaveBean> tempList = new ArrayList<>();
        // Certain control types in either controltype or gridcontroltype are skipped, as are
        // fields with datalink 0, so only fields with statisflag 1 remain.
        for (int i = 0; i < functionSetting.getMasterSlaveList().size(); i++) {
            FunctionSettingBean.MasterSlaveBean bean = functionSetting.getMasterSlaveList().get(i);
            int controlType = bean.getControltype();
            int gridControlType = bean.getGridcontroltype();
            if (controlType == 34 || controlType == 38 || controlType == 41 || controlType == 45 || controlType == 36
                    || gridControlType == 34 || gridControlType == 38 || gridControlType == 41 || gridControlType == 45 || gridControlType == 36) {
                continue;
            }
            if (bean.getDatalink() == 0) {
                continue;
            }
            int statisflag = bean.getStatisflag();
            String value = String.valueOf(statisflag);
            if (value.length() > 0) {
                if (statisflag == 1) {
                    tempList.add(bean);
                }
            }
        }
        statisticFields.addAll(tempList);
    }

    /**
     * Builds one SmartTable column per field kept by filterDisplayFields. A column's key is the
     * lowercase field id, which matches the lowercase keys buildRowMaps gives each row map. Grid
     * control type 1 gets a FormCellRenderer; every other type gets a FieldValueListener. Missing
     * settings or an exception give the columns collected so far, which may be an empty list.
     */
    final List<Column> buildTableColumns() {
        JsonObject col = new JsonObject();
        List<Column> columns = new ArrayList<>();
        try {
            if (functionSetting == null) {
                return columns;
            }
            List<FunctionSettingBean.MasterSlaveBean> itemList = functionSetting.getMasterSlaveList();
            if (itemList == null || itemList.size() <= 0) {
                return columns;
            }
            List<FunctionSettingBean.MasterSlaveBean> filtered = filterDisplayFields(itemList, formType, true, false);
            for (FunctionSettingBean.MasterSlaveBean bean : filtered) {
                String fieldId = bean.getFieldid();
                String fieldName = StringUtils.toText(bean.getFieldname());
                if (TextUtils.isEmpty(fieldId)) {
                    continue;
                }
                if (TextUtils.isEmpty(fieldName)) {
                    fieldName = "";
                }
                col.addProperty(fieldId, fieldName);
                ArrayColumn c = null;
                int gControlType = bean.getGridcontroltype();
                if (gControlType == 1) {
                    c = new ArrayColumn<>(fieldName, fieldId.toLowerCase(), false, new FormCellRenderer(this, fieldId,bean));
                }
                if (c == null) {
                    c = new ArrayColumn<>(fieldName, fieldId.toLowerCase(), false, new FieldValueListener(this,bean));
                }
                columns.add(c);
            }
            return columns;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return columns;
    }

    /**
     * Maps each displayed field id, in its original case, to its display name, using the same
     * filterDisplayFields call as buildTableColumns so headers and columns list the same fields. A
     * null or empty setting gives an empty object.
     */
    final JsonObject buildHeaderJson() {
        JsonObject col = new JsonObject();
        try {
            if (functionSetting == null) {
                return col;
            }
            List<FunctionSettingBean.MasterSlaveBean> itemList = functionSetting.getMasterSlaveList();
            if (itemList == null || itemList.size() <= 0) {
                return col;
            }
            List<FunctionSettingBean.MasterSlaveBean> filtered = filterDisplayFields(itemList, formType, true, false);
            for (FunctionSettingBean.MasterSlaveBean bean : filtered) {
                String fieldId = bean.getFieldid();
                String fieldName = StringUtils.toText(bean.getFieldname());
                if (TextUtils.isEmpty(fieldId)) {
                    continue;
                }
                if (TextUtils.isEmpty(fieldName)) {
                    fieldName = "";
                }
                col.addProperty(fieldId, fieldName);
            }
            return col;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return col;
    }

    /**
     * Changes the row inside dataArray itself and returns that same object. The position has to be
     * in range and point at a JSON object, otherwise Gson throws.
     */
    JsonObject markRowDeleted(int position){
        JsonObject json=dataArray.get(position).getAsJsonObject();
        json.addProperty("Deleted","1");
        return json;
    }

    /**
     * Turns dataArray into row maps for the table. For each row object, every member whose key
     * matches a displayed field (ignoring case) goes under the lowercase key: rawRows gets the
     * untouched element, and the returned map gets the text from formatDisplayValue, or the
     * element itself when its text is empty. The map is made by serialising with Gson and parsing
     * back through JsonUtils. A row is added to both lists only when the map parses, and a failing
     * row is skipped in both, so rawRows index i always matches returned row i.
     */
    final List<Object> buildRowMaps() {
        List<Object> columns = new ArrayList<>();
        if (rawRows == null) {
            rawRows = new ArrayList<>();
        }
        rawRows.clear();
        try {
            if (functionSetting == null) {
                return columns;
            }
            List<FunctionSettingBean.MasterSlaveBean> itemList = functionSetting.getMasterSlaveList();
            if (itemList == null || itemList.size() <= 0) {
                return columns;
            }
            List<FunctionSettingBean.MasterSlaveBean> filtered = filterDisplayFields(itemList, formType, true, false);
            // The loop reads from a deep copy of dataArray.
            JsonArray headerArray = dataArray.deepCopy();
            for (JsonElement element : headerArray) {
                try {
                    if (element == null) {
                        continue;
                    }
                    if (!element.isJsonObject()) {
                        continue;
                    }
                    JsonObject headerJson = element.getAsJsonObject();
                    JsonObject destJson = new JsonObject();
                    JsonObject rawJson = new JsonObject();
                    Set<Map.Entry<String, JsonElement>> entrySet = headerJson.entrySet();
                    for (Map.Entry<String, JsonElement> entry : entrySet) {
                        if (entry == null) {
                            continue;
                        }
                        String key = entry.getKey();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        JsonElement itemElement = entry.getValue();
                        String value = StringUtils.toText(itemElement);
                        for (FunctionSettingBean.MasterSlaveBean bean : filtered) {
                            //获取列名
                            String id = bean.getFieldid();
                            if (TextUtils.isEmpty(id)) {
                                continue;
                            }
                            if (key.equalsIgnoreCase(id)) {
                                //保存原始值
                                rawJson.add(key.toLowerCase(), itemElement);
                                if (!TextUtils.isEmpty(value)) {
                                    String displayValue = formatDisplayValue(value, bean);
                                    destJson.addProperty(key.toLowerCase(), displayValue);
                                } else {
                                    destJson.add(key.toLowerCase(), itemElement);
                                }
                                break;
                            }
                        }
                    }
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(destJson);
                    //转换为Map
                    Map<String, Object> valueMap = (Map<String, Object>) JsonUtils.fromJson(jsonStr, new MapObjectTypeToken(this).getType());

                    if (valueMap != null) {
                        columns.add(valueMap);
                        rawRows.add(rawJson);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return columns;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return columns;
    }

    /**
     * Asks the server for "printlink" data for this form. The call runs on the io scheduler, the
     * reply is observed on the main thread, and ChartDataCallback handles it.
     */
    final void requestPrintLink() {
        ApiClient.getApi().printReport("printlink", formId, "" + formType, "", "").retryWhen(new AutoReconnector(3, 3000))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ChartDataCallback(this));
    }

    /**
     * Only children that are BaseItemLayout receive the map; other views in the container are left
     * alone.
     */
    final void refreshItemLayouts() {
        if (itemContainer!=null) {
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                View view = itemContainer.getChildAt(i);
                if (view != null && view instanceof BaseItemLayout) {
                    ((BaseItemLayout) view).setData(searchMap);
                }
            }
        }
    }

    /**
     * Picks the fields that have an app layout and hands them to the adapter once. A field counts
     * when appvisible is set and not "0" and its column, length and row number are each non-empty
     * and not the text "null". For example appvisible "1", row "2", column "1", length "3" is
     * added. The height is not checked here, but computeMaxRowNo requires it.
     */
    final void layoutAppItems() {
        if (appLayoutDone) {
            return;
        }
        if (functionSetting==null) {
            return;
        }
        List<FunctionSettingBean.MasterSlaveBean> fieldList = functionSetting.getMasterSlaveList();
        if (fieldList==null) {
            return;
        }
        //获取最大行号
        computeMaxRowNo();
        // With no usable row number nothing is collected, and appLayoutDone stays false.
        if (maxRowNo<=0) {
            return;
        }
        for (FunctionSettingBean.MasterSlaveBean bean:fieldList) {
            if (bean==null) {
                continue;
            }
            String appvisible = bean.getAppvisible();
            if (TextUtils.isEmpty(appvisible)) {
                continue;
            }
            if (TextUtils.isEmpty(appvisible)||!appvisible.equals("0")) {
                String rowNo = bean.getApprowno();
                String colNo = bean.getAppcolno();
                String length = bean.getApplength();
                String height = bean.getAppheight();
                if (!TextUtils.isEmpty(colNo)) {
                    if (!colNo.equals("null")) {
                        if (!TextUtils.isEmpty(length)) {
                            if (!length.equals("null")) {
                                if (!TextUtils.isEmpty(rowNo)) {
                                    if (!rowNo.equals("null")) {
                                        appVisibleFields.add(bean);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        //传给列表适配器
        if (listAdapter!=null) {
            listAdapter.setAppFields(appVisibleFields ,maxRowNo);
            appLayoutDone = true;
        }
    }

    /**
     * Takes the largest app row number among fields whose column, height, length and row are all
     * non-empty and not "null"; rows 1, 3 and 2 give 3. Integer.parseInt throws
     * NumberFormatException for a non-numeric row, and nothing here catches it. When no field
     * qualifies, maxRowNo keeps its previous value.
     */
    private void computeMaxRowNo() {
        if (functionSetting==null) {
            return;
        }
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < functionSetting.getMasterSlaveList().size(); i++) {
            String rowno = functionSetting.getMasterSlaveList().get(i).getApprowno();
            String colno = functionSetting.getMasterSlaveList().get(i).getAppcolno();
            String length = functionSetting.getMasterSlaveList().get(i).getApplength();
            String height = functionSetting.getMasterSlaveList().get(i).getAppheight();
            if (!TextUtils.isEmpty(colno)) {
                if (!colno.equals("null")) {
                    if (!TextUtils.isEmpty(height)) {
                        if (!height.equals("null")) {
                            if (!TextUtils.isEmpty(length)) {
                                if (!length.equals("null")) {
                                    if (!TextUtils.isEmpty(rowno)) {
                                        if (!rowno.equals("null")) {
                                            rows.add(Integer.parseInt(rowno));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (rows.size()>0) {
            maxRowNo = Collections.max(rows);
        }
    }

    /**
     * Gathers the rows to act on and opens the link list for them. In multi-select mode those are
     * the selected rows, skipping indexes at or past the end of dataArray; otherwise it is the row
     * at currentPosition. When both the scope-2 links and protectedFunLinks are empty, a toast is
     * shown instead. The popup is dismissed afterwards, and any exception is only printed.
     */
    final void showMoreOperations() {
        try {
            JsonArray docArray = new JsonArray();
            if (isMultiSelect) {
                if (selectedIndexes != null) {
                    for (Integer index:selectedIndexes) {
                        if (dataArray.size()>index) {
                            JsonElement element = dataArray.get(index);
                            if (element!=null) {
                                docArray.add(element);
                            }
                        }
                    }
                }
            } else {
                if (dataArray!=null&&dataArray.size()>currentPosition) {
                    JsonElement element = dataArray.get(currentPosition);
                    if (element!=null) {
                        docArray.add(element);
                    }
                }
            }
            if (filterLinksByScope(2) == null || filterLinksByScope(2).size() == 0) {
                if (protectedFunLinks == null || protectedFunLinks.size() <= 0) {
                    ToastUtils.show("没有更多菜单");
                    return;
                }
            }
            setupListView(docArray);
            if (listView!=null&&!listView.isVisible()) {
                listView.show(getSupportFragmentManager(),"");
            }
            moreMenuPopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, attaches click listeners and sets up the SmartTable styles. initView reads
     * selectConfirmButton, filterButton, newDocTitle, recyclerView and refreshLayout, which are
     * assigned here, so this has to run before initView.
     */
    @Override
    public void loadData() {
        ImageView backImage = findViewById(R.id.imageView2);
        backImage.setOnClickListener(this);
        filterButton = findViewById(R.id.linearLayout8);
        filterButton.setOnClickListener(this);
        searchButton = findViewById(R.id.linearLayout19);
        searchButton.setOnClickListener(this);
        queryButton = findViewById(R.id.btn_query);
        // The query button and the confirm button use their own listener objects; the other
        // buttons go through onClick in this class.
        queryButton.setOnClickListener(new ChartLayoutCallback(this));
        detailButton = findViewById(R.id.btn_detail);
        detailButton.setOnClickListener(this);
        // This local variable hides the searchButton field, which keeps the linearLayout19 view.
        TextView searchButton = findViewById(R.id.textView38);
        searchButton.setOnClickListener(this);
        TextView openButton = findViewById(R.id.textView39);
        openButton.setOnClickListener(this);
        selectConfirmButton = findViewById(R.id.linearLayout24);
        selectConfirmButton.setOnClickListener(new FormType18ChartSelectListener(this));
        newDocTitle = findViewById(R.id.textView27);
        emptyHintText = findViewById(R.id.textView37);
        emptyHintText.setText("没有满足条件的数据\n请点击上方【打开】按钮\n编辑条件后再查询");
        drawerLayout = findViewById(R.id.drawer_layout);
        titleView = findViewById(R.id.textView15);

        refreshLayout = findViewById(R.id.layout_refresh);
        recyclerView = findViewById(R.id.recycler_list);
        itemContainer = findViewById(R.id.linearLayout20);
        toolbarLayout = findViewById(R.id.bottomToolbarLayout);
        rootLayout = findViewById(R.id.rootLayout);

        listModeLayout = findViewById(R.id.listModeLayout);
        selectModeLayout = findViewById(R.id.selectModeLayout);
        selectAllButton = findViewById(R.id.selectAllButton);
        selectModeButton = findViewById(R.id.selectModeButton);
        printSelectedButton = findViewById(R.id.printSelectedButton);
        selectAllButton.setOnClickListener(this);
        selectModeButton.setOnClickListener(this);
        printSelectedButton.setOnClickListener(this);

        // Font sizes are given in dp and converted with DensityUtils.toPx; the sequence rows and
        // table title are turned off, so only column titles and cells are drawn.
        smartTable=findViewById(R.id.chart_table);

        smartTable.setZoom(true, 1.5F, 0.5F);
        smartTable.getConfig().setColumnTitleStyle(
                new FontStyle(
                        DensityUtils.toPx(14.0F),
                        getResources().getColor(R.color.divider_color)));
        smartTable.getConfig().setColumnTitleVerticalPadding(20);
        smartTable.getConfig().setContentStyle(
                new FontStyle(
                        DensityUtils.toPx(14.0F),
                        getResources().getColor(R.color.app_theme_dark_color)));
        smartTable.getConfig().setVerticalPadding(20);
        smartTable.getConfig().setTableTitleStyle(
                new FontStyle(
                        DensityUtils.toPx(16.0F),
                        getResources().getColor(R.color.app_theme_dark_color)));
        smartTable.getConfig().setShowXSequence(false);
        smartTable.getConfig().setShowYSequence(false);
        smartTable.getConfig().setShowTableTitle(false);
    }

    /**
     * Inflates the "more" popup and connects its four items. The first item is visible only with
     * FLAG_BIT_3 in permissions and the last only with FLAG_BIT_4. The content is then measured
     * with UNSPECIFIED specs to store its natural size in popupWidth and popupHeight. Since
     * permissions is read here, it must be set before this method runs, otherwise both items are
     * hidden.
     */
    public void initTipPopup() {
        popupView = LayoutInflater.from(this).inflate(R.layout.layout_more_popup_window,null);
        //构建一个popupWindow的实例
        moreMenuPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow显示的内容
        moreMenuPopup.setContentView(popupView);

        moreMenuPopup.setFocusable(true);
        moreMenuPopup.setOutsideTouchable(true);
        // Focusable, outside-touchable and a background drawable are set together so that a tap
        // outside closes the popup.
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        //刷新状态
        moreMenuPopup.update();

        popupTopText=popupView.findViewById(R.id.textView85);
        popupFirstItem=popupView.findViewById(R.id.linearLayout31);
        if (containsOption(permissions, AppConfig.FLAG_BIT_3)) {
            popupFirstItem.setVisibility(View.VISIBLE);
        }else {
            popupFirstItem.setVisibility(View.GONE);
        }
        popupFirstItem.setOnClickListener(new Form18ChartDetailClick(this));
        popupMiddleText=popupView.findViewById(R.id.textView86);
        popupSecondItem=popupView.findViewById(R.id.linearLayout30);
        popupSecondItem.setOnClickListener(new Form18ChartSelectAllClick(this));
        popupThirdItem=popupView.findViewById(R.id.linearLayout38);
        popupThirdItem.setOnClickListener(new FormType18ChartClickListener(this));
        popupBottomText=popupView.findViewById(R.id.textView84);
        popupLastItem=popupView.findViewById(R.id.linearLayout29);
        if (containsOption(permissions, AppConfig.FLAG_BIT_4)) {
            popupLastItem.setVisibility(View.VISIBLE);
        }else {
            popupLastItem.setVisibility(View.GONE);
        }
        popupLastItem.setOnClickListener(new FormType18ChartDeleteClickListener(this));

        int dw = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int dh = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        popupView.measure(dw, dh);
        popupHeight = popupView.getMeasuredHeight();
        popupWidth = popupView.getMeasuredWidth();
    }

    /**
     * Sets up per-screen state and starts the first load. It registers for EventBus (released in
     * onDestroy) and reads the launch extras. It also creates searchMap, dataArray, queryJson and
     * the adapter, gives the adapter the same queryJson object, and attaches the refresh and
     * load-more listeners. initialized is set before loadFormData is called with first=true.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);//注册事件
        appVisibleFields = new ArrayList<>();
        appLayoutDone = false;
        fromSearch = getIntent().getBooleanExtra("isSearch",false);
        //判断是否选择模式
        selectMode = getIntent().getBooleanExtra("isSelect",false);
        isMultiSelect = false;
        selectedIndexes = new ArrayList<>();
        // In select mode the confirm button is shown and the two single-record flags are read;
        // outside it they keep their defaults.
        if (selectMode) {
            selectConfirmButton.setVisibility(View.VISIBLE);
            //是否只返回一条数据
            returnOneRecord = getIntent().getBooleanExtra("returnOneRecord", false);
            getOnlyOne = getIntent().getBooleanExtra("getOnlyOne", false);
        } else {
            selectConfirmButton.setVisibility(View.GONE);
        }

        pendingConditionCount = 0;
        pageCount = 0;
        searchMap = new HashMap<>();
        funLinkList = new ArrayList<>();
        formType = getIntent().getIntExtra("formType", 0);
        filterButton.setVisibility(View.VISIBLE);
        newDocTitle.setText("新建单据");
        formId = getIntent().getStringExtra("formId");
        dataArray = new JsonArray();
        queryJson = new JsonObject();
        listAdapter = new FormType18ListAdapter(this);
        if (selectMode) {
            listAdapter.setSelectMode(true);
        }
        listAdapter.setQueryJson(queryJson);
        listAdapter.setListClick(new ChartItemClickListener(this));
        listAdapter.setListLongClick(new GuardedPopupItemListener(this));
        listAdapter.setOnExecuteListener(new FormType18ChartRefreshCallback(this));
        listAdapter.setOnProgressListener(new FormType18ChartProcessCallback(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));

        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);

        initialized = true;
        // Execute22Handler is registered after the load has been started; the load itself is
        // asynchronous.
        loadFormData("",false,true);
        setOnExecute22Listener(new Execute22Handler(this));
    }

    //以"!"开头的初始值需向服务器查询
    private void loadDynamicValue(String itemKey, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (!text.contains("!")) {
            return;
        }
        if (text.contains("@")) {
            text = replaceAtVars(text);
        }
        String xn = "" + formType;
        String formId = getIntent().getStringExtra("formId");
        String json = buildParamJson(xn, formId, text.replace("!", ""), "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        String encode = StringUtils.encode(json);
        ApiClient.getApi().postRefer("dy", encode)
                .retryWhen(new AutoReconnector(3,3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DynamicValueObserver(this, itemKey));
    }

    /**
     * Builds the column list for the row query and sends it. Fields are skipped when they lack an
     * id, use an excluded control type, are header fields (headflag 1) or are not marked isload 1.
     * Each remaining id is added in lowercase, followed by its hyperlinkft field when
     * StringUtils.isValidField accepts it. For example ids A and B, with B linking to "c", give
     * "a,b,c". tableName has to be set before this call, since it is lowercased without a null
     * check.
     */
    void searchWithConditions(String searchKey,boolean success){
        fieldNames = "";
        for (int i = 0; i < functionSetting.getMasterSlaveList().size(); i++) {
            FunctionSettingBean.MasterSlaveBean bean = functionSetting.getMasterSlaveList().get(i);
            if (bean == null) {
                continue;
            }
            if (TextUtils.isEmpty(bean.getFieldid())) {
                continue;
            }
            int controlType = bean.getControltype();
            int gridControlType = bean.getGridcontroltype();
            if (controlType == 34 || controlType == 38 || controlType == 41 || controlType == 45 || controlType == 36 ||
                    gridControlType == 34 || gridControlType == 38 || gridControlType == 41 || gridControlType == 45 || gridControlType == 36) {
                continue;
            }
            //表头字段不参与查询
            if (bean.getHeadflag() == 1) {
                continue;
            }
            //判断是否需要加载
            if (bean.getIsload() != 1) {
                continue;
            }
            String fieldId = functionSetting.getMasterSlaveList().get(i).getFieldid().toLowerCase();
            // Every append ends with ",", so searching ",id," inside "," + fieldNames matches
            // whole ids only: "b" is found in "ab,b," but not in "ab,".
            if (TextUtils.isEmpty(fieldNames) || !("," + fieldNames.toLowerCase()).contains("," + fieldId.toLowerCase() + ",")) {
                if (i < functionSetting.getMasterSlaveList().size() - 1) {
                    fieldNames = fieldNames + fieldId + ",";
                } else {
                    fieldNames = fieldNames + fieldId + ",";
                }
                Object hyFtObject = bean.getHyperlinkft();
                String hyFt = "";
                if (hyFtObject != null) {
                    hyFt = String.valueOf(hyFtObject);
                }
                if (!TextUtils.isEmpty(hyFt)) {
                    if (StringUtils.isValidField(hyFt)) {
                        if (TextUtils.isEmpty(fieldNames) || !("," + fieldNames).contains("," + hyFt.toLowerCase() + ",")) {
                            hyFt = hyFt.toLowerCase();
                            if (i < functionSetting.getMasterSlaveList().size() - 1) {
                                fieldNames = fieldNames + hyFt + ",";
                            } else {
                                fieldNames = fieldNames + hyFt + ",";
                            }
                        }
                    }
                }
            }
        }
        // Only the final trailing comma is removed before the list is sent.
        if (fieldNames.endsWith(",")) {
            fieldNames = fieldNames.substring(0, fieldNames.length() - 1);
        }
        //查询条件
        String where = buildSumFields((FunctionSettingBean) null,true);
        queryFunctionData(tableName.toLowerCase(), tableName.toLowerCase(), fieldNames, sortText, searchKey, formType, success,where);
    }

    //构建筛选条件
    void buildFilterItems(boolean b) {
        if (!b) {
            return;
        }
        if (itemContainer==null) {
            return;
        }
        //创建监听器
        BaseItemLayout.ItemValueListener listener=new ChartItemValueListener(this);
        if (functionSetting==null) {
            return;
        }
        //遍历
        List<FunctionSettingBean.MasterSlaveBean> fieldList = functionSetting.getMasterSlaveList();
        if (fieldList!=null) {
            for (FunctionSettingBean.MasterSlaveBean bean:fieldList) {
                if (bean==null) {
                    continue;
                }
                int isHeadParam=bean.getHeadflag();
                if (isHeadParam!=1) {
                    continue;
                }
                String initValue=StringUtils.toText(bean.getInitvalue());
                if (TextUtils.isEmpty(initValue)) {
                    // An empty initial value is still stored, with the last putMapValue argument
                    // set to true, unlike the other branches.
                    putMapValue(searchMap, bean.getFieldid(), "",true);
                }else {
                    //动态参数
                    if (initValue.startsWith("!")) {
                        // The request runs in the background; for now the raw "!" text is what
                        // gets stored in searchMap below, and DynamicValueObserver receives the
                        // server reply.
                        loadDynamicValue(bean.getFieldid(),initValue);
                    }
                    //判断是否存在@变量
                    else if (initValue.contains("@")) {
                        JsonObject jsonObject= UserUtils.getUserInfo();
                        if (jsonObject!=null) {
                            // All "@" characters are removed and the rest is looked up in the user
                            // info, ignoring case, so "@usercode" reads the "usercode" member.
                            String fieldId=initValue.replace("@","");
                            if (!TextUtils.isEmpty(fieldId)) {
                                String fieldValue=getStringIgnoreCase(fieldId,jsonObject);
                                if (TextUtils.isEmpty(fieldValue)) {
                                    fieldValue="";
                                }
                                initValue = fieldValue;
                            }
                        }
                    }
                    try {
                        String beanInitValue=StringUtils.toText(bean.getInitvalue());
                        // When no user info was available, the text is unchanged and still has
                        // "@", so it is stored as "" rather than as the raw variable.
                        if (!TextUtils.isEmpty(initValue)&&initValue.equals(beanInitValue)&&initValue.contains("@")) {
                            initValue = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //保存参数到map
                    putMapValue(searchMap, bean.getFieldid(), initValue,false);
                }

                //添加筛选控件
                int controlType=bean.getControltype();
                if (controlType==1) {
                    //添加编辑框
                    EditTextItem item=new EditTextItem(this,bean,listener,searchMap);
                    itemContainer.addView(item);
                }
                else if (controlType==2) {
                    SingleSelectPopListItem item = new SingleSelectPopListItem(this, bean, listener, searchMap, formType);
                    itemContainer.addView(item);
                }
                else if (controlType==3) {
                    PopChooseBoxItem item=new PopChooseBoxItem(this,fieldList,bean,listener,0,searchMap,formType);
                    itemContainer.addView(item);
                }
                else if (controlType==5) {
                    DatePickerItem item=new DatePickerItem(this,bean,listener,searchMap);
                    if (!TextUtils.isEmpty(bean.getFieldid())) {
                        // The lowercase field id is set as the view tag of date pickers only.
                        item.setTag(bean.getFieldid().toLowerCase());
                    }
                    itemContainer.addView(item);
                }
                else if (controlType==31) {
                    //添加单选列表
                    SingleSelectPopListItem item=new SingleSelectPopListItem(this,bean,listener,searchMap,formType);
                    itemContainer.addView(item);
                }
                else if (controlType==42) {
                    //添加单字段列表编辑控件
                    EditListItem item = new EditListItem(this, bean, new ChartPropertyListener(this));
                    itemContainer.addView(item);
                }else if (controlType==43) {
                    //添加多选列表
                    MultiSelectListItem item=new MultiSelectListItem(this,bean,listener,searchMap);
                    itemContainer.addView(item);
                }
            }
        }
    }

    /**
     * Shows a loading message that stays up and fetches the form settings for formId.
     * FormType18SettingCallback receives first, success and searchKey and carries the load on; the
     * message is not dismissed here.
     */
    final void loadFormData(String searchKey, boolean success, boolean first) {
        showMessageNoDismiss("加载中...");
        ApiClient.getApi()
                .getFormSetting(formId)
                .retryWhen(new AutoReconnector(3,3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType18SettingCallback(this,first,success,searchKey));
    }

    @Override
    protected void fillFormData(JsonObject data) {
        if (listAdapter!=null) {
            listAdapter.setFormData(data);
        }
    }

    //按日期字段设置默认的起止日期条件
    void setupDateRangeFields(FunctionSettingBean object) {
        if (object==null) {
            return;
        }

        //获取timeList
        List<FunctionSettingBean.DateRangeFilterBean> dateRangeList = object.getDateRangeFilter();
        // With no date range configured, the form loads at once without date defaults.
        if (dateRangeList==null||dateRangeList.size()<1) {
            loadFormData("",false,false);
            return;
        }

        //判断日期字段
        FunctionSettingBean.DateRangeFilterBean dateRange=dateRangeList.get(0);
        if (dateRange==null) {
            return;
        }
        Object dateFieldValue=dateRange.getDatefield();
        Object beginObj=dateRange.getBegindatestr();
        Object endObj=dateRange.getEnddatestr();
        if (dateFieldValue==null) {
            return;
        }
        String datefield=String.valueOf(dateFieldValue);
        if (TextUtils.isEmpty(datefield)) {
            return;
        }
        String begindatestr="";
        String enddatestr="";
        if (datefield.contains(";")) {
            String[] datefieldArr = datefield.split(";");
            if (datefieldArr!=null&&datefieldArr.length>0) {
                for (String item:datefieldArr) {
                    if (TextUtils.isEmpty(item)) {
                        continue;
                    }
                    if (item.toLowerCase().contains("beginday")||item.toLowerCase().contains("begindate")) {
                        begindatestr=item;
                    }else if (item.toLowerCase().contains("endday")||item.toLowerCase().contains("enddate")) {
                        enddatestr=item;
                    }
                }
            }
        }
        String beginDay="";
        if (beginObj!=null) {
            beginDay=String.valueOf(beginObj);
        }
        String displayFormat="";
        boolean loadBeginDay=false;
        boolean loadBeginDate=false;
        if ((datefield.toLowerCase().contains("beginday")
                ||datefield.toLowerCase().contains("begindate"))
                &&!TextUtils.isEmpty(beginDay)) {
            List<FunctionSettingBean.MasterSlaveBean> fieldList=object.getMasterSlaveList();
            if (fieldList!=null){
                for (FunctionSettingBean.MasterSlaveBean item:fieldList) {
                    if (dateRange==null) {
                        continue;
                    }
                    String fieldId = item.getFieldid();
                    if (!TextUtils.isEmpty(fieldId)&&fieldId.equalsIgnoreCase(begindatestr)) {
                        // displayFormat is one shared variable, so when both the begin and the end
                        // field are found, the end field's format is the one passed to both
                        // requests.
                        displayFormat = item.getDisplayformat();
                        break;
                    }
                }
            }
            // The "beginday" spelling wins when both appear; otherwise the begindate form is used.
            loadBeginDay=datefield.toLowerCase().contains("beginday");
            loadBeginDate=!loadBeginDay;
            pendingConditionCount++;
        }
        String endDay="";
        if (endObj!=null) {
            endDay=String.valueOf(endObj);
        }
        boolean loadEndDay=false;
        boolean loadEndDate=false;
        if ((datefield.toLowerCase().contains("endday")
                ||datefield.toLowerCase().contains("enddate"))
                &&!TextUtils.isEmpty(endDay)) {
            List<FunctionSettingBean.MasterSlaveBean> fieldList=object.getMasterSlaveList();
            if (fieldList!=null){
                for (FunctionSettingBean.MasterSlaveBean item:fieldList) {
                    if (dateRange==null) {
                        continue;
                    }
                    String fieldId = item.getFieldid();
                    if (!TextUtils.isEmpty(fieldId)&&fieldId.equalsIgnoreCase(enddatestr)) {
                        displayFormat = item.getDisplayformat();
                        break;
                    }
                }
            }
            loadEndDay=datefield.toLowerCase().contains("endday");
            loadEndDate=!loadEndDay;
            pendingConditionCount++;
        }

        //单个日期字段
        boolean singleField=false;
        // Reached only when neither the begin nor the end branch applied, datefield has no ";",
        // and there is a begin string.
        if (!loadBeginDay&&!loadBeginDate&&!loadEndDay&&!loadEndDate
                &&!datefield.contains(";")&&!TextUtils.isEmpty(beginDay)) {
            List<FunctionSettingBean.MasterSlaveBean> fieldList=object.getMasterSlaveList();
            if (fieldList!=null){
                for (FunctionSettingBean.MasterSlaveBean item:fieldList) {
                    if (dateRange==null) {
                        continue;
                    }
                    String fieldId = item.getFieldid();
                    if (!TextUtils.isEmpty(fieldId)&&fieldId.toLowerCase().equals(datefield.toLowerCase())) {
                        displayFormat = item.getDisplayformat();
                        break;
                    }
                }
            }
            pendingConditionCount++;
            singleField=true;
        }

        boolean beginExists=false;
        boolean endExists=false;
        boolean singleExists=false;

        Serializable otherInfo = getIntent().getSerializableExtra("otherInfo");
        if (otherInfo != null && otherInfo instanceof Map) {
            Map<String, String> map = (Map<String, String>) otherInfo;
            if (map != null) {
                if (loadBeginDay||loadBeginDate) {
                    // Presence is tested ignoring case, but the value is read with the exact
                    // lowercase key, so a value stored under "BeginDay" does not count as
                    // supplied.
                    boolean hasBeginDay = hasMapKeyIgnoreCase(map,"beginday");
                    hasMapKeyIgnoreCase(map,"begindate");
                    if (hasBeginDay) {
                        if (!TextUtils.isEmpty(map.get("beginday"))) {
                            pendingConditionCount--;
                            beginExists=true;
                        }
                    }else if (!TextUtils.isEmpty(map.get("begindate"))) {
                        pendingConditionCount--;
                        beginExists=true;
                    }
                }
                if (loadEndDay||loadEndDate) {
                    boolean hasEndDay = hasMapKeyIgnoreCase(map,"endday");
                    hasMapKeyIgnoreCase(map,"enddate");
                    if (hasEndDay) {
                        if (!TextUtils.isEmpty(map.get("endday"))) {
                            pendingConditionCount--;
                            endExists=true;
                        }
                    }else if (!TextUtils.isEmpty(map.get("enddate"))) {
                        pendingConditionCount--;
                        endExists=true;
                    }
                }
                if (singleField&&hasMapKeyIgnoreCase(map, datefield)
                        &&!TextUtils.isEmpty(map.get(datefield.toLowerCase()))) {
                    pendingConditionCount--;
                    singleExists=true;
                }
            }
        }
        // A single field either requests its default or loads directly when the extras already
        // supply it, and skips the begin/end handling below.
        if (singleField) {
            //判断是否已经赋值
            if (!singleExists) {
                loadSelectOptions(datefield.toLowerCase(), beginDay, displayFormat);
            }else {
                loadFormData("",false,false);
            }
            return;
        }
        if ((loadBeginDay||loadBeginDate)&&!beginExists) {
            if (loadBeginDay) {
                // The configured part name is preferred; the literal key is used only when
                // datefield gave no matching part.
                if (!TextUtils.isEmpty(begindatestr)) {
                    loadSelectOptions(begindatestr, beginDay, displayFormat);
                } else {
                    loadSelectOptions("beginday", beginDay, displayFormat);
                }
            }else {
                if (!TextUtils.isEmpty(begindatestr)) {
                    loadSelectOptions(begindatestr, beginDay, displayFormat);
                }else {
                    loadSelectOptions("begindate", beginDay, displayFormat);
                }
            }
        }
        if ((loadEndDay||loadEndDate)&&!endExists) {
            if (loadEndDay) {
                if (!TextUtils.isEmpty(enddatestr)) {
                    loadSelectOptions(enddatestr, endDay, displayFormat);
                } else {
                    loadSelectOptions("endday", endDay, displayFormat);
                }
            }else {
                if (!TextUtils.isEmpty(enddatestr)) {
                    loadSelectOptions(enddatestr, endDay, displayFormat);
                }else {
                    loadSelectOptions("enddate", endDay, displayFormat);
                }
            }
        }

        // The form loads here only when every needed default was already supplied. Example: begin
        // and end both needed and only begindate present gives one end request and then
        // dismissProgress.
        if ((beginExists||!(loadBeginDay||loadBeginDate))&&(endExists||!(loadEndDay||loadEndDate))) {
            loadFormData("",false,false);
        }else {
            dismissProgress();
        }
    }

    private void queryFunctionData(String tableName, String tableAlias, String fields, String command, String qrcode, int winType, boolean success, String extraCondition) {
        // This local String hides the pageNo field and holds its current value as text.
        String pageNo = String.valueOf(this.pageNo);
        String formid = getIntent().getStringExtra("formId");
        String value = PanelJsonBuilder.buildTgDataJson(this,tableName,tableAlias,fields,command,pageNo
                ,getTipsExpression(0),buildFieldStyles("", 3),buildShowValues("", 3),"","");

        ApiClient.getApi()
                .postGridData("func", formid, winType + "@p@" + 0, "", "20",
                        "", "3", "0", qrcode, extraCondition, "0", value)
                .retryWhen(new AutoReconnector(3,3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType18LoadPageCallback(this,success));
    }

    /**
     * Turns one raw cell text into the text shown in the table. Hyperlinks found by parseLinkHtml
     * are shown as their text, and several links are joined with spaces. Without links, the
     * field's display format is applied as a number or date format, then whole numbers lose their
     * zero decimals. A field with passwordchar "1" shows "******" for any non-empty value. Any
     * exception returns the input unchanged.
     */
    private String formatDisplayValue(String value, FunctionSettingBean.MasterSlaveBean bean) {
        try {
            //过滤超链接
            List<Spanned> htmlList = parseLinkHtml(value);
            Spanned sp = null;
            boolean multi = false;
            boolean hyper = false;
            if (htmlList != null && htmlList.size() > 0) {
                hyper = true;
                if (htmlList.size() > 1) {
                    multi = true;
                } else {
                    sp = htmlList.get(0);
                }
            }
            String showValue;
            if (multi) {
                //多个超链接以空格拼接
                String joinedValue = "";
                for (int i = 0; i < htmlList.size(); i++) {
                    Spanned spx = htmlList.get(i);
                    if (spx == null) {
                        continue;
                    }
                    if (htmlSegments != null && (htmlSegments.size() == htmlList.size())) {
                        String segment = htmlSegments.get(i);
                    }
                    if (!TextUtils.isEmpty(joinedValue)) {
                        joinedValue = joinedValue + " ";
                    }
                    joinedValue = joinedValue + spx;
                }
                showValue = TextUtils.isEmpty(joinedValue) ? value : joinedValue;
            } else if (!hyper) {
                String displayFormat = bean.getDisplayformat();
                boolean applyFormat = false;
                showValue = value;
                if (!TextUtils.isEmpty(displayFormat)) {
                    //判断是否带数字格式
                    if (displayFormat.contains("0.")) {
                        DecimalFormat df = new DecimalFormat(displayFormat.replace(",",""));
                        if (!TextUtils.isEmpty(value)) {
                            try {
                                showValue = df.format(Double.valueOf(value));
                                applyFormat = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    //判断是否带日期格式
                    else if ((
                            displayFormat.toLowerCase().contains("y")
                                    || displayFormat.toLowerCase().contains("m")
                                    || displayFormat.toLowerCase().contains("d")
                                    || displayFormat.toLowerCase().contains("h")
                    ) && !TextUtils.isEmpty(value)) {
                        try {
                            // The parse pattern follows the input length: 19 or more characters
                            // keep the first 19 and parse seconds, 16 to 18 keep minutes, and 10
                            // to 15 keep the date only. Shorter text is parsed whole as a date,
                            // and if parsing fails the text stays as it is.
                            int len = value.length();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            if (len >= 19) {
                                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                showValue = value.substring(0, 19);
                            } else if (len >= 16) {
                                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                showValue = value.substring(0, 16);
                            } else if (len >= 10) {
                                sdf = new SimpleDateFormat("yyyy-MM-dd");
                                showValue = value.substring(0, 10);
                            }
                            Date dateValue = sdf.parse(showValue);
                            if (dateValue != null) {
                                showValue = new SimpleDateFormat(displayFormat).format(dateValue);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                //整数值去掉多余的小数部分
                if (!applyFormat && !TextUtils.isEmpty(showValue)
                        && StringUtils.countOf(showValue, ".") < 2
                        && (!showValue.contains(".") || showValue.endsWith(".0")
                        || showValue.endsWith(".000") || showValue.endsWith(".0000"))) {
                    String vTest = showValue.replace(".", "");
                    if (!TextUtils.isEmpty(vTest) && vTest.startsWith("-")) {
                        vTest = vTest.substring(1);
                    }
                    if (StringUtils.isNumeric(vTest) && !TextUtils.isEmpty(vTest) && showValue.contains(".")) {
                        showValue = showValue.substring(0, showValue.indexOf("."));
                    }
                }
                // When formatting produced an empty string, the two are swapped, so the input text
                // is what gets shown.
                if (!TextUtils.isEmpty(showValue)) {
                    value = showValue;
                } else {
                    String temp = showValue;
                    showValue = value;
                    value = temp;
                }
            } else {
                showValue = value;
            }
            if (hyper && sp != null) {
                showValue = sp.toString();
            }

            Object passwordcharObj = bean.getPasswordchar();
            String passwordchar = "";
            boolean xReplace = false;
            if (passwordcharObj != null) {
                passwordchar = String.valueOf(passwordcharObj);
            }
            if (!TextUtils.isEmpty(passwordchar) && passwordchar.equals("1")) {
                xReplace = true;
            }
            if (!TextUtils.isEmpty(passwordchar) && passwordchar.equals("2")) {
            }
            if (!TextUtils.isEmpty(passwordchar) && passwordchar.equals("3")) {
            }
            if (!TextUtils.isEmpty(passwordchar) && passwordchar.equals("4")) {
            }
            // Masking looks at value, not showValue, so an empty cell stays empty instead of
            // showing asterisks.
            if (xReplace && !TextUtils.isEmpty(value) && value.length() > 0) {
                return "******";
            }
            return showValue;
        }catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    //创建查询条件
    String buildWhereClause(String showValues,boolean b) {
        String extra = "";
        String ft="";
        String ftValue="";
        if (this.searchMap != null) {
            Set<Map.Entry<String, String>> entrySet = this.searchMap.entrySet();
            for (Map.Entry<String, String> item:entrySet) {
                if (item==null) {
                    continue;
                }
                ft=item.getKey();
                ftValue=item.getValue();
                // An empty value becomes the quoted empty string ''.
                if (TextUtils.isEmpty(ftValue)) {
                    ftValue="''";
                }else {
                    //已加引号时去掉引号，内部单引号双写后补上引号
                    if (ftValue.length()>=2&&ftValue.startsWith("'")&&ftValue.endsWith("'")) {
                        ftValue = ftValue.substring(1, ftValue.length()-1);
                    }
                    ftValue = "'" + ftValue.replace("'", "''") + "'";
                }
                if (TextUtils.isEmpty(ft)) {
                    continue;
                }
                if (extra.length() == 0) {
                    extra = extra + ft.toLowerCase() + "=" + ftValue;
                } else {
                    extra = extra + " and " + ft.toLowerCase() + "=" + ftValue;
                }
            }
        }
        if (b&&(!TextUtils.isEmpty(showValues))) {
            if (TextUtils.isEmpty(extra)) {
                extra = "doccode=" + showValues;
            } else {
                extra = extra + " and doccode=" + showValues;
            }
        }
        extra = StringUtils.toText(extra);
        return extra;
    }

    /**
     * Collects the values of each header key across the rows, giving result[header][row] in header
     * iteration order. Keys are compared ignoring case and the first match in a row is used. A row
     * without the key adds nothing, so the arrays can differ in length: header {a, b} with rows
     * {A:1, B:2} and {a:3} gives [["1","3"],["2"]]. JSON null becomes "", "&nbsp;" becomes a
     * space, and when getStringIgnoreCase throws, the element's JSON text is used.
     */
    String[][] collectColumnValues(JsonArray array, JsonObject headerJson) {
        List<String[]> columnValues = new ArrayList<>();
        Set<Map.Entry<String, JsonElement>> headerEntrySet = headerJson.entrySet();
        for (Map.Entry<String, JsonElement> headerItem:headerEntrySet) {
            if (headerItem==null) {
                continue;
            }
            String headerItemKey=headerItem.getKey();
            if (TextUtils.isEmpty(headerItemKey)) {
                continue;
            }

            List<String> columnValueList=new ArrayList<>();
            //遍历表格
            for (JsonElement element:array) {
                if (element==null) continue;
                if (!element.isJsonObject()) continue;
                JsonObject rowJson=element.getAsJsonObject();
                if (rowJson==null) continue;
                Set<Map.Entry<String, JsonElement>> entrySet = rowJson.entrySet();
                for (Map.Entry<String, JsonElement> entry:entrySet) {
                    if (entry==null) {
                        continue;
                    }
                    String key=entry.getKey();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    if (headerItemKey.equalsIgnoreCase(key)) {
                        JsonElement valueElement=entry.getValue();
                        String value="";
                        if (valueElement!=null&&(!valueElement.isJsonNull())) {
                            //将 value 转换为文本
                            try {
                                value = getStringIgnoreCase(key, rowJson);
                                if (!TextUtils.isEmpty(value)) {
                                    if (value.contains("&nbsp;")) {
                                        value = value.replace("&nbsp;"," ");
                                    }
                                }
                            } catch (Exception e) {
                                value = valueElement.toString();
                            }
                        }
                        columnValueList.add(value);
                        break;
                    }
                }
            }
            columnValues.add(columnValueList.toArray(new String[0]));
        }
        return columnValues.toArray(new String[0][]);
    }

    /**
     * Asks the server for the links of one document, keyed by form id, form type and doc code;
     * FormType18LinksCallback handles the reply.
     */
    void requestDocInfo(String formId, int formType, String docCode){
        JsonObject json=new JsonObject();
        json.addProperty("formid", formId);
        json.addProperty("formtype", formType);
        json.addProperty("doccode", docCode);
        ApiClient.getApi()
                .getFunLinks(json)
                .retryWhen(new AutoReconnector(3,3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType18LinksCallback(this));
    }

    void requestFormInfo(String formId, List<String> columnArr, String headerStr, int wintype,boolean success) {
        JsonObject json = new JsonObject();
        json.addProperty("formid", formId);
        if (wintype == 3) {
            json.addProperty("wintype", wintype + "@p@" + 0);
        } else {
            json.addProperty("wintype", wintype + "@p@" + 0);
            json.addProperty("b497", "false");
            json.addProperty("b499", "false");
        }
        PreferenceHelper.edit(this).putString("getFormInfo", json.toString()).commit();
        ApiClient.getApi()
                .getFormInfo(json)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType18ChartInfoCallback(this, columnArr, headerStr,success));
    }

    /**
     * Copies every member with a non-empty key as text. JSON null becomes "", and when
     * StringUtils.toText throws, the element's JSON text is used. A null object gives an empty
     * map.
     */
    protected Map<String, String> jsonToStringMap(JsonObject headerJson) {
        Map<String, String> map = new HashMap<>();
        if (headerJson != null) {
            Set<Map.Entry<String, JsonElement>> entrySet = headerJson.entrySet();
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                JsonElement element = entry.getValue();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if (element == null || element.isJsonNull()) {
                    map.put(key, "");
                } else {
                    try {
                        String value = StringUtils.toText(element);
                        map.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        String value = element.toString();
                        map.put(key, value);
                    }
                }
            }
        }
        return map;
    }

    void saveDocument(String showValues, String headerJsonStr, int position, JsonObject headerJson) {
        String formid = getIntent().getStringExtra("formId");
        String mode = "update";
        String result = PanelJsonBuilder.buildGtJson(this, formid, formType, showValues, headerJsonStr, headerJson, mode, "", null, "", false, null);

        ApiClient.getApi()
                .postGridCancelSave("save", formid, formType + "@p@" + 0, "", "0",
                        "", "", result)
                .retryWhen(new AutoReconnector(3,3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveObserver(this,position));
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch handles the ids of this screen.
        super.onClick(v);
        switch (v.getId()) {
            //打开新建界面
            case R.id.btn_detail: {
                Intent detailIntent = new Intent(this, FormTypeDetailActivity.class);
                detailIntent.putExtra("menuName", menuName);
                detailIntent.putExtra("mFunctionSettingBean", functionSetting);
                detailIntent.putExtra("formType", getIntent().getIntExtra("formType", 0));
                detailIntent.putExtra("primeKey", primeKey);
                detailIntent.putExtra("FieldsName", fieldNames);
                detailIntent.putExtra("formId", formId);
                detailIntent.putExtra("isChange", false);
                detailIntent.putExtra("treeItemInfo", getIntent().getStringExtra("treeItemInfo"));
                if (searchMap != null) {
                    detailIntent.putExtra("recordSearchMap", (Serializable) searchMap);
                }
                startActivityForResult(detailIntent, 61);
                break;
            }
            case R.id.imageView2:
                searchMap.clear();
                finish();
                break;
            case R.id.linearLayout8:
                drawerLayout.openDrawer(5);
                break;
            case R.id.linearLayout19: {
                fromSearch=true;
                //跳转到搜索界面
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("mFunctionSettingBean", functionSetting);
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.textView38:
                if (drawerLayout.isDrawerOpen(5)) {
                    drawerLayout.closeDrawers();
                }
                break;
            case R.id.textView39:
                if (drawerLayout!=null) {
                    drawerLayout.closeDrawers();
                }
                showMessageNoDismiss("加载中...");
                //延迟后重新查询
                drawerLayout.postDelayed(new FormType18ChartRefreshTask(this),500L);
                break;
            // Works as a toggle: when every row is already selected and there is at least one row,
            // the selection is cleared and the method returns. Otherwise every index is selected,
            // so 2 of 3 selected becomes [0, 1, 2].
            case R.id.selectAllButton://全选或取消
                if (selectedIndexes!=null) {
                    if (dataArray!=null) {
                        if (selectedIndexes.size() == dataArray.size()) {
                            if (selectedIndexes.size()>0) {
                                selectedIndexes.clear();
                                if (listAdapter!=null) {
                                    listAdapter.setSelectedIndexes(selectedIndexes,-1);
                                }
                                return;
                            }
                        }
                    }
                    selectedIndexes.clear();
                }else {
                    selectedIndexes=new ArrayList<>();
                }
                if (dataArray!=null) {
                    for (int i = 0; i < dataArray.size(); i++) {
                        selectedIndexes.add(i);
                    }
                    if (listAdapter!=null) {
                        listAdapter.setSelectedIndexes(selectedIndexes,-1);
                    }
                }
                break;
            case R.id.selectModeButton:
                if (isMultiSelect) {
                    isMultiSelect = !isMultiSelect;
                    if (listAdapter!=null) {
                        listAdapter.setSelectMode(isMultiSelect);
                    }
                    if (selectedIndexes!=null) {
                        selectedIndexes.clear();
                    }
                    listModeLayout.setVisibility(View.VISIBLE);
                    selectModeLayout.setVisibility(View.GONE);
                }
                break;
            // Needs multi-select and at least one selected row; outside multi-select the button
            // does nothing.
            case R.id.printSelectedButton:
                if (isMultiSelect) {
                    if (selectedIndexes==null||selectedIndexes.size()<=0) {
                        ToastUtils.show("请先选择查看项！");
                        return;
                    }
                    showMoreOperations();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initView so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void fillSelectData(Map<String,List<SelectDataBean>> data, boolean success) {
        if (listAdapter!=null) {
            listAdapter.setSelectData(data);
        }
    }

    //查询日期字段的默认值
    private void loadSelectOptions(String dateField, String beginDay, String detailDateFormat) {
        String xn = "" + formType;
        String valueJson = "select " + beginDay;
        String formId = this.formId;
        String json = buildParamJson(xn, formId, valueJson, dateField);
        String encodeStr = StringUtils.encode(json);
        ApiClient.getApi()
                .postRefer("dy", encodeStr)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType18ChartDataCallback(this,dateField,detailDateFormat));
    }

    /**
     * Runs one function link. The "计算器" link opens the calculator dialog if it is not already
     * showing. A report link first shows its warning message when there is one, then opens the
     * report. Other links open the linked form with field values taken from the chosen rows.
     * Exceptions are printed and the link is dropped.
     */
    void handleLink(FunLinksBean item) {
        if (item==null) {
            return;
        }
        try {
            String linkdescribe=item.getLinkdescribe();
            if (TextUtils.isEmpty(linkdescribe)) {
                return;
            }
            if (linkdescribe.equals("计算器")) {
                if (calcDialog==null) {
                    return;
                }
                if (calcDialog.isVisible()) {
                    return;
                }
                //显示计算器
                calcDialog.show(getSupportFragmentManager(),"");
                return;
            }
            //判断是否是报表
            if (item.isReport()){
                String value = item.getWarnmessage();
                if (!TextUtils.isEmpty(value)) {
                    showMessage(value, false, new WarnConfirmListener(this, item), true);
                }else {
                    openReport(item,dataArray);
                }
                return;
            }
            String linkFormId = item.getLinkformid();
            int linkFormType = item.getLinkformtype();
            if (!TextUtils.isEmpty(linkFormId)) {
                HashMap<String, String> filedValues = new HashMap<>();
                JsonArray array = new JsonArray();
                // Only multi-select contributes rows here; indexes at or past the end of dataArray
                // are skipped.
                if (isMultiSelect) {
                    if (selectedIndexes!=null) {
                        for (Integer index:selectedIndexes) {
                            if (dataArray.size()>index) {
                                JsonElement element = dataArray.get(index);
                                if (element!=null) {
                                    array.add(element);
                                }
                            }
                        }
                    }
                }
                // With no selected rows, one object is built from queryJson and then the first
                // loaded row. JsonObject.add replaces members with the same key, so row values win
                // over query values.
                if (array.size()==0) {
                    JsonObject basicInfo = new JsonObject();
                    if (queryJson!=null&&queryJson.size()>0) {
                        Set<Map.Entry<String, JsonElement>> entrySet = queryJson.entrySet();
                        for (Map.Entry<String, JsonElement> entry:entrySet) {
                            if (entry==null) {
                                continue;
                            }
                            String key=entry.getKey();
                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }
                            JsonElement element=entry.getValue();
                            if (element==null) {
                                continue;
                            }
                            if (element.isJsonNull()) {
                                continue;
                            }
                            basicInfo.add(key, element);
                        }
                    }
                    if (dataArray!=null&&dataArray.size()>0) {
                        JsonElement firstElement=dataArray.get(0);
                        if (firstElement!=null&&firstElement.isJsonObject()) {
                            JsonObject json=firstElement.getAsJsonObject();
                            Set<Map.Entry<String, JsonElement>> entrySet = json.entrySet();
                            for (Map.Entry<String, JsonElement> entry:entrySet) {
                                if (entry==null) {
                                    continue;
                                }
                                String key=entry.getKey();
                                if (TextUtils.isEmpty(key)) {
                                    continue;
                                }
                                JsonElement element=entry.getValue();
                                if (element==null) {
                                    continue;
                                }
                                if (element.isJsonNull()) {
                                    continue;
                                }
                                basicInfo.add(key, element);
                            }
                        }
                    }
                    array.add(basicInfo);
                }
                // Type 22 targets run as an action when linkmode is 1, passing an empty field map
                // and the values from buildLinkValues; otherwise the form is opened.
                if (item.getLinkformtype() ==22 ) {
                    if (item.getLinkmode() == 1) {
                        runAction(linkFormId, filedValues, buildLinkValues(array,item));
                        return;
                    }
                    openForm(linkFormId, linkFormType, "", buildLinkFieldMap(array,item),false,false);
                    return;
                }
                Map<String, String> valuesMap=buildLinkFieldMap(array,item);
                // For links containing "新建", an "action"="add" map is created only when
                // buildLinkFieldMap returned null; a non-null map is passed on unchanged.
                if (linkdescribe.contains("新建")) {
                    if (valuesMap==null) {
                        valuesMap=new HashMap<>();
                        valuesMap.put("action", "add");
                    }
                }
                openForm(linkFormId, linkFormType, "", valuesMap,false,false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens DocActivity for a report link. In multi-select exactly one row must be selected,
     * otherwise a toast ends the call. Without multi-select the data is queryJson merged with the
     * first row of jsonArray, and row values replace query values on the same key. The link's
     * names, ids, label and parameters go along as extras, and "report_refresh_pwd" is added when
     * isshowpwdedit is 1.
     */
    void openReport(FunLinksBean item,JsonArray jsonArray){
        try {
            Intent intent=new Intent();
            intent.setClass(this, DocActivity.class);
            intent.putExtra("can_share",true);
            JsonObject basicInfo=null;
            if (isMultiSelect) {
                //多选模式下只允许选择一条
                if ((selectedIndexes!=null)&&(selectedIndexes.size()==1)) {
                    Integer index=selectedIndexes.get(0);
                    // When the single selected index is past the end of dataArray, basicInfo stays
                    // null and the report opens without the "jsonObject" extra.
                    if (dataArray.size()>index) {
                        JsonElement element = dataArray.get(index);
                        if (element!=null) {
                            if (element.isJsonObject()) {
                                basicInfo=element.getAsJsonObject();
                            }
                        }
                    }
                }else {
                    ToastUtils.show("只能选择一条数据打印！");
                    return;
                }
            }else {
                basicInfo=new JsonObject();
                if (queryJson!=null&&queryJson.size()>0) {
                    Set<Map.Entry<String, JsonElement>> entries = queryJson.entrySet();
                    for (Map.Entry<String, JsonElement> entry:entries) {
                        if (entry==null) {
                            continue;
                        }
                        String key=entry.getKey();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        JsonElement element=entry.getValue();
                        if (element==null) {
                            continue;
                        }
                        if (element.isJsonNull()) {
                            continue;
                        }
                        basicInfo.add(key,element);
                    }
                }
                if (jsonArray!=null&&jsonArray.size()>0) {
                    JsonElement firstElement = jsonArray.get(0);
                    if (firstElement!=null&&firstElement.isJsonObject()) {
                        JsonObject firstRow=firstElement.getAsJsonObject();
                        Set<Map.Entry<String, JsonElement>> entries = firstRow.entrySet();
                        for (Map.Entry<String, JsonElement> entry:entries) {
                            if (entry==null) {
                                continue;
                            }
                            String key=entry.getKey();
                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }
                            JsonElement element=entry.getValue();
                            if (element==null) {
                                continue;
                            }
                            if (element.isJsonNull()) {
                                continue;
                            }
                            basicInfo.add(key,element);
                        }
                    }
                }
            }

            if (basicInfo!=null) {
                intent.putExtra("jsonObject", basicInfo.toString());
            }
            intent.putExtra("docCode", "");
            intent.putExtra("report_name", item.getLinkdescribe());
            intent.putExtra("report_formId", ""+item.getOrigformid());
            intent.putExtra("report_formType", ""+item.getOrigformtype());
            intent.putExtra("report_type", item.getLinklabel());
            intent.putExtra("report_id", item.getLinkformid());
            intent.putExtra("report_params", item.getLinkfields());
            if (item.getIsshowpwdedit()==1) {
                intent.putExtra("report_refresh_pwd", true);
            }
            intent.putExtra("is_report", true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
