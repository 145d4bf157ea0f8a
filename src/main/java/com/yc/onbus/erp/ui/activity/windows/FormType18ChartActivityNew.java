/*
 * Shows a configurable report. Header fields become condition controls in a drawer, and rows for
 * formId appear either as a card list (FormType18ListAdapter) or as a weighted grid
 * (FormTableAdapter) with a header row and a totals row. loadList fetches the form setting for
 * FormType18ChartSettingCallback, and fetchRecords pages rows by pageNo. Conditions live in
 * conditionMap, which is fed by the intent's "otherInfo", the controls, EventBus maps and activity
 * results. Rows live in dataArray and checked rows in selectedIndexes. buildHeaderCells must set
 * columnCount before the grid and header builders run, and buildGridTable fills the columnWeights
 * that buildSummaryRow reads.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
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
import com.yc.onbus.erp.bean.SingleDataBean;
import com.yc.onbus.erp.bean.TableBean;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.PreferenceHelper;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.DocActivity;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.search.SearchActivity;
import com.yc.onbus.erp.ui.adapter.FormTableAdapter;
import com.yc.onbus.erp.ui.adapter.FormType18ListAdapter;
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
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

//报表加载 - 当前自定义报表类型
public class FormType18ChartActivityNew extends BaseActivity {

    /**
     * Zero-based page that requestRecords sends as the page parameter; a search result resets it
     * to 0 so the new query starts from the first page.
     */
    int pageNo = 0;
    int pageIndex;
    /**
     * tableName is lowercased and sent as both table and alias by fetchRecords, so it has to be
     * set before that runs; sortOrder is sent as the order, and menuName is forwarded to the
     * detail screen.
     */
    String tableName, tableCode, sortOrder, pageTitle, menuName;
    /**
     * Filled by initDisplayFields with query-capable fields (statisflag 1) that pass the
     * control-type and datalink filters; it is appended with addAll, so each call adds to the list
     * rather than replacing it.
     */
    private List<FunctionSettingBean.MasterSlaveBean> displayFields = new ArrayList<>();
    /**
     * Maps field id to condition value and is created empty in initView. Entries come from the
     * intent's "otherInfo" and "searchKey", header initial values, control callbacks, EventBus
     * result maps and multi-select results. buildConditionString and the condition views read it,
     * and closing the screen or pressing back outside multi-select clears it.
     */
    public Map<String, String> conditionMap;
    /**
     * Starts from the "isSearch" extra and becomes true once the search button opens
     * SearchActivity.
     */
    boolean isSearch;    /* 是否从高级查询页面转过来 */
    /**
     * From the "isSelect" extra. When it is true, initView shows the select bar and starts the
     * list adapter in select mode, and only then are getOnlyOne and returnOneRecord read from the
     * intent.
     */
    boolean isSelect;
    boolean getOnlyOne;
    boolean returnOneRecord;
    /**
     * Net number of date defaults that applyDateCondition asks the server for. It goes up once for
     * each matched begin, end or single-date field that has an expression, and down once when
     * "otherInfo" already supplies that date. Example: a "beginday;endday" filter with both
     * expressions and an incoming beginday ends at 1. initView resets it to 0.
     */
    int dateConditionCount;
    /**
     * Last header object passed to fillFormData; for any column whose field id the object
     * contains, buildHeaderRow shows that value instead of the caption.
     */
    private JsonObject searchData;
    private TextView titleText;
    LinearLayout filterButton, searchButton, detailButton;
    HorizontalScrollView headerScrollView;
    LinearLayout conditionContainer, headerContainer;
    LinearLayout headerRow;  //表头所在行（只有一行）
    LinearLayout summaryRow;  //汇总所在行（只有一行）
    RecyclerView gridView;
    SmartRefreshLayout gridRefreshLayout;
    RecyclerView listView6;
    SmartRefreshLayout listRefreshLayout;
    DrawerLayout drawerLayout;  //抽屉
    private LinearLayout drawerButton;
    TextView titleView;
    private LinearLayout selectBar;
    private TextView emptyTipView;

    boolean initialized;  //是否初始化完毕
    boolean multiSelectMode;  //多选（勾选）模式
    boolean gridMode;  //true:网格模式 false:列表模式

    LinearLayout normalToolbar;
    LinearLayout selectToolbar;
    private LinearLayout selectAllButton, cancelSelectButton, viewDetailButton;
    String formId;  //模板编号
    List<Integer> pendingRows;
    /**
     * Permission values checked by initTipPopup: FLAG_BIT_3 decides whether the edit item is shown
     * and FLAG_BIT_4 whether the delete item is shown.
     */
    ArrayList<Integer> popupPermissions;
    /**
     * The same refresh listener instance and load-more listener instance are attached to both the
     * list and the grid refresh layouts, so both modes share one pair of handlers.
     */
    private OnRefreshListener refreshListener = new FormType18ChartNewPullRefreshListener(this);
    private OnLoadMoreListener loadMoreListener = new FormType18LoadMoreListener(this);
    /**
     * One object created in initView and shared. The list adapter gets it directly, each grid cell
     * gets a deep copy as its drawer object, and handleFunLink and openReport use it as the base
     * of the payload when no rows are checked.
     */
    JsonObject extraData;  /* 附加表头数据 */
    private List<FunctionSettingBean.MasterSlaveBean> appFields;  //其它数据显示
    /**
     * Guards buildAppLayout so the app fields are collected and handed to the list adapter a
     * single time once the adapter exists.
     */
    private boolean appLayoutBuilt;

    /**
     * Number of displayed grid columns, set by buildHeaderCells. While it is above 0,
     * buildHeaderCells returns at once; the grid builders use it for array sizes, the span count
     * and the row-major column math.
     */
    private int columnCount;  //表格有多少列
    private List<TableBean> headerCells;  //表头
    private List<TableBean> cellBeans;  //网格模式用表格单元格bean类
    /**
     * Filled while scanning rows, with one entry per column. A later row can raise an entry from 1
     * to 2 but never lowers it, and buildHeaderRow and buildSummaryRow use the integer part as
     * each view's layout weight.
     */
    private List<Float> columnWeights;  //每一列的weight权重 - 正常值都是1，较长内容得2
    /**
     * Percent widths handed to GridLayoutHelper, computed as weight times 100 divided by the
     * weight total; weights 1, 2 and 1 give 25, 50 and 25. The array is allocated with columnCount
     * entries the first time a grid builder runs.
     */
    private float[] columnWidths;  //每一列的宽度占比
    /**
     * Maps column index to content type. The first type seen for a column sticks, except that an
     * HTML value in a type 1 or 7 column forces 111; after each build every cell's type is
     * overwritten from this map.
     */
    private Map<Integer, Integer> columnTypes;  //每列对应的类型

    //应用模式列表样式
    FormType18ListAdapter listAdapter;
    FormTableAdapter gridAdapter;   //支持表格模式适配器
    ItemClickListener itemListener = new Form18ChartNewFunLinkItemCallback(this);

    private LinearLayout popupFirstItem, popupSecondItem, popupThirdItem, popupMoreItem;
    View popupView;
    private TextView popupFirstText, popupSecondText, popupThirdText, popupMoreText;

    /**
     * Row index that openSelectedRecords uses when multi-select is off; it is ignored unless it is
     * below dataArray's size.
     */
    int selectedIndex;  /* 当前被点击的行 */

    String primaryKey;//主键值
    /**
     * Comma list of lowercase field ids, rebuilt by fetchRecords before each record request and
     * forwarded to the detail screen as "FieldsName".
     */
    String fieldNames = "";//查询记录属性名
    PopupWindow popupWindow;
    /**
     * Rows of the current result. The search path empties this same instance in place instead of
     * replacing it, so the reference that buildGridTable hands to FormTableAdapter stays the same
     * object.
     */
    JsonArray dataArray; /* 查询集json数据 */
    /**
     * Natural size of the popup content, measured in initTipPopup after item visibility has been
     * set, so hidden items are not counted.
     */
    int popupHeight, popupWidth;

    /**
     * EventBus handler for a selection result: "id" names the field, "info" holds the chosen
     * record, and an optional "resultArray" JSON string holds several chosen records. The field's
     * fk and seekgroupid are split on ";". With several records, each seekgroupid key gets the
     * comma-joined values of that key across the records; otherwise each key is read from "info".
     * Example: seekgroupid "a;b" with records {a:1,b:x} and {a:2,b:y} gives a="1,2" and b="x,y".
     */
    @Subscribe
    public void getEvent(final Map<String, Object> stringObjectMap) {

        if (stringObjectMap == null) {
            return;
        }

        JsonObject jsonObject = (JsonObject) stringObjectMap.get("info");
        if (jsonObject == null) {
            return;
        }

        String fieldId = (String) stringObjectMap.get("id");
        if (TextUtils.isEmpty(fieldId)) {
            return;
        }

        List<FunctionSettingBean.MasterSlaveBean> fields = new ArrayList<>();
        if (functionSetting != null) {
            fields = functionSetting.getMasterSlaveList();
        }

        // Without field settings there is no fk or seekgroupid to map, so the event is dropped.
        if (fields == null || fields.size() == 0) {
            return;
        }

        String[] keys = null, values = null;  /* keys:fk数组 values:字段id数组 */
        String strValues;
        for (FunctionSettingBean.MasterSlaveBean f : fields) {
            if (f == null) {
                continue;
            }

            String fid = f.getFieldid();
            if (TextUtils.isEmpty(fid) || !fid.equals(fieldId)) {
                continue;
            }

            String fk = f.getFk();
            strValues = f.getSeekgroupid();
            // When either list is empty, the loop stops with keys and values still null, so
            // neither update path below runs.
            if (TextUtils.isEmpty(fk) || TextUtils.isEmpty(strValues)) {
                break;
            }

            keys = fk.split(";");
            values = strValues.split(";");
            break;
        }

        String resultArray = "";
        if (stringObjectMap.get("resultArray") != null) {
            resultArray = (String) stringObjectMap.get("resultArray");
        }

        JsonArray array = null;
        if (!TextUtils.isEmpty(resultArray)) {
            JsonElement je = JsonUtils.parse(resultArray);
            if (je != null && je.isJsonArray()) {
                array = je.getAsJsonArray();
            }
        }

        //多选结果集
        if (array != null && array.size() > 0 && values != null && values.length > 0) {

            for (int i = 0, len = values.length; i < len; i++) {
                String fk = values[i];
                if (TextUtils.isEmpty(fk)) {
                    continue;
                }

                String fkv = "";
                for (JsonElement je : array) {
                    if (je == null || !je.isJsonObject()) {
                        continue;
                    }
                    JsonObject jo = je.getAsJsonObject();
                    if (jo == null) {
                        continue;
                    }
                    String v = getStringIgnoreCase(fk, jo);

                    // A comma is added only after a non-empty accumulation, so empty values ahead
                    // of the first non-empty one disappear: the values "", "2" and "3" join to
                    // "2,3".
                    if (!TextUtils.isEmpty(fkv)) {
                        fkv += ",";
                    }
                    fkv += v;
                }

                putMapValue(conditionMap, fk, fkv, false);
            }

            refreshItemViews();
            return;
        }

        //更新参数搜索值
        if (keys != null && values != null && keys.length == values.length) {

            for (int j = 0, l = keys.length; j < l; j++) {
                String fk = values[j];
                if (TextUtils.isEmpty(fk)) {
                    continue;
                }

                String fkv = getStringIgnoreCase(fk, jsonObject);
                // A missing value is stored as "", so the condition is cleared instead of keeping
                // its old text.
                if (TextUtils.isEmpty(fkv)) {
                    fkv = "";
                }

                putMapValue(conditionMap, fk, fkv, false);
            }

            refreshItemViews();
        }
    }

    //刷新子项内容
    final void refreshItemViews() {

        // Pushes conditionMap into every BaseItemLayout child of the condition container, so the
        // controls show values changed by events or results; other children are skipped, and
        // nothing happens before the container exists.
        if (conditionContainer == null) {
            return;
        }

        for (int i = 0; i < conditionContainer.getChildCount(); i++) {
            View view = conditionContainer.getChildAt(i);
            if (view == null || !(view instanceof BaseItemLayout)) {
                continue;
            }
            BaseItemLayout l = (BaseItemLayout) view;
            l.setData(conditionMap);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An exception thrown in any branch below is printed and not rethrown.
        try {
            super.onActivityResult(requestCode, resultCode, data);

            //打开
            if (requestCode == 61 && resultCode == 62) {

                //还原选择模式
                adjustDialogWidth();
                // Result 62 for request 61, which is the detail screen opened from onClick.
                // Multi-select has just been left and its selection cleared; after that, the
                // layout of the current mode auto-refreshes.
                if (gridMode) {
                    gridRefreshLayout.autoRefresh();
                } else {
                    listRefreshLayout.autoRefresh();
                }
            }

            //条件查询
            if (requestCode == 1 && resultCode == 2) {
                // Result 2 for request 1 (SearchActivity). The page and rows are reset and the
                // list adapter is notified before loadList reruns with the returned "searchKey" as
                // a non-first, non-append load.
                pageNo = 0;
                // Elements are removed one by one from this same array, so anything holding the
                // reference sees it empty.
                while (dataArray.size() > 0) {
                    dataArray.remove(0);
                }
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();  //通知刷新
                }

                String key = data.getStringExtra("searchKey");
                loadList(key, false, false);
            }

            //多选列表
            if (requestCode == 1001 && resultCode == 1002 && data != null) {

                // Result 1002 for request 1001. Each ";"-separated key in "seekGroupId" receives
                // that key's values from all returned records, joined by commas with the same
                // empty-value rule as getEvent; an empty record array only shows a toast.
                String result = data.getStringExtra("resultArray");
                JsonArray array = null;
                if (!TextUtils.isEmpty(result)) {
                    JsonElement je = JsonUtils.parse(result);
                    if (je != null && je.isJsonArray()) {
                        array = je.getAsJsonArray();
                    }
                }

                if (array == null || array.size() <= 0) {
                    ToastUtils.showShort("所选结果集数据为空！");
                    return;
                }

                String seek = data.getStringExtra("seekGroupId");
                if (TextUtils.isEmpty(seek)) {
                    return;
                }

                String ss[] = seek.split(";");
                for (int i = 0, len = ss.length; i < len; i++) {
                    String s = ss[i];
                    if (TextUtils.isEmpty(s)) {
                        continue;
                    }

                    String value = "";
                    for (JsonElement je : array) {
                        if (je == null || !je.isJsonObject()) {
                            continue;
                        }
                        JsonObject jo = je.getAsJsonObject();
                        if (jo == null) {
                            continue;
                        }
                        String fk = getStringIgnoreCase(s, jo);

                        if (!TextUtils.isEmpty(value)) {
                            value += ",";
                        }
                        value += fk;
                    }

                    putMapValue(conditionMap, s, value, false);
                }

                refreshItemViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //菜单点击事件
    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Handles the header, drawer, search, detail and selection-toolbar buttons; any other id
        // falls to default after the superclass has handled the click.
        int id = v.getId();
        switch (id) {
            case R.id.header_left_btn:
                // The condition map is cleared before the screen finishes, as on a back press
                // outside multi-select.
                conditionMap.clear();
                finish();
                break;
            case R.id.tv_close:
                if (drawerLayout.isDrawerOpen(5)) {
                    drawerLayout.closeDrawers();
                }
                break;

            //搜索
            case R.id.l_search:
                // Opens SearchActivity with request code 1; its result code 2 reruns loadList in
                // onActivityResult.
                isSearch = true;
                Intent it = new Intent(this, SearchActivity.class);
                it.putExtra("mFunctionSettingBean", functionSetting);
                startActivityForResult(it, 1);
                break;

            //详情
            case R.id.l_detail:
                // Opens the detail screen with request code 61; its result code 62 leaves
                // multi-select and refreshes the rows. The condition map goes along as
                // "recordSearchMap" only when it exists.
                Intent intent = new Intent(this, FormTypeDetailActivity.class);
                intent.putExtra("menuName", menuName);
                intent.putExtra("mFunctionSettingBean", functionSetting);
                intent.putExtra("formType", getIntent().getIntExtra("formType", 0));
                intent.putExtra("primeKey", primaryKey);
                intent.putExtra("FieldsName", fieldNames);
                intent.putExtra("formId", formId);
                intent.putExtra("isChange", false);
                intent.putExtra("treeItemInfo", getIntent().getStringExtra("treeItemInfo"));

                if (conditionMap != null) {
                    intent.putExtra("recordSearchMap", (Serializable) conditionMap);
                }

                startActivityForResult(intent, 61);
                break;
            case R.id.tv_refresh:
                if (drawerLayout != null) {
                    drawerLayout.closeDrawers();
                }
                showMessageNoDismiss("加载中...");
                // The drawer is closed and a progress message shown first; RefreshRunnable is then
                // posted to the drawer layout with a 500 ms delay.
                drawerLayout.postDelayed(new RefreshRunnable(this), 500);
                break;

            //取消选择
            case R.id.l_cancel_select:
                // Leaving multi-select: the flag flips to false before the adapters are told, the
                // selection is cleared, and in grid mode the first header cell loses the left
                // padding that buildHeaderRow gives it while selecting. The normal toolbar then
                // returns.
                if (multiSelectMode) {
                    multiSelectMode = !multiSelectMode;

                    if (selectedIndexes != null) {
                        selectedIndexes.clear();
                    }

                    if (gridMode) {
                        if (gridAdapter != null) {
                            gridAdapter.setEditMode(false, true);
                            if (headerRow != null && headerRow.getChildCount() > 0) {
                                headerRow.getChildAt(0).setPadding(0, 0, 0, 0);
                            }
                        }
                    } else {
                        if (listAdapter != null) {
                            listAdapter.setSelectMode(multiSelectMode);
                        }
                    }

                    normalToolbar.setVisibility(View.VISIBLE);
                    selectToolbar.setVisibility(View.GONE);
                }
                break;

            //查看详情
            case R.id.l_view_detail:
                // Acts only in multi-select, and at least one checked row is required before
                // openSelectedRecords runs.
                if (multiSelectMode) {
                    if (selectedIndexes == null || selectedIndexes.size() <= 0) {
                        ToastUtils.showShort("请先选择查看项！");
                        return;
                    }
                    openSelectedRecords();
                }
                break;

            //全选
            case R.id.l_select_all:

                try {

                    //是否已经选中全部？是则全部取消选中操作
                    if (selectedIndexes != null) {
                        // Select-all toggles. When every row is already checked, the selection is
                        // emptied; otherwise indexes 0 to size-1 are checked. Example: with 5 rows
                        // and 5 checked, all are cleared; with 3 checked, all 5 become checked.
                        // The size > 0 test sends an empty result to the select branch, which then
                        // adds nothing.
                        if (dataArray != null && selectedIndexes.size() == dataArray.size() && selectedIndexes.size() > 0) {
                            selectedIndexes.clear();

                            if (gridMode) {
                                if (gridAdapter != null) {
                                    gridAdapter.setSelectedPositions(selectedIndexes, -1);
                                }

                            } else {
                                if (listAdapter != null) {
                                    listAdapter.setSelectedPositions(selectedIndexes, -1);
                                }
                            }

                            return;
                        } else {  //勾选全部
                            selectedIndexes.clear();
                        }
                    } else {
                        selectedIndexes = new ArrayList<>();
                    }

                    if (dataArray != null) {
                        for (int i = 0; i < dataArray.size(); i++) {
                            selectedIndexes.add(i);
                        }

                        if (gridMode) {
                            if (gridAdapter != null) {
                                gridAdapter.setSelectedPositions(selectedIndexes, -1);
                            }
                        } else {
                            if (listAdapter != null) {
                                listAdapter.setSelectedPositions(selectedIndexes, -1);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    //生命周期
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters from EventBus, balancing the register call at the start of initView.
        EventBus.getDefault().unregister(this);
    }

    //返回键先退出选择模式
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back first leaves multi-select, with the same steps as the cancel button, and consumes
        // the key. Only a back press outside multi-select clears the conditions and lets the
        // activity handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (multiSelectMode) {
                multiSelectMode = !multiSelectMode;
                if (gridMode) {
                    if (gridAdapter != null) {
                        gridAdapter.setEditMode(false, true);
                        if (headerRow != null && headerRow.getChildCount() > 0) {
                            headerRow.getChildAt(0).setPadding(0, 0, 0, 0);
                        }
                    }
                } else {
                    if (listAdapter != null) {
                        listAdapter.setSelectMode(multiSelectMode);
                    }
                }

                if (selectedIndexes != null) {
                    selectedIndexes.clear();
                }

                normalToolbar.setVisibility(View.VISIBLE);
                selectToolbar.setVisibility(View.GONE);
                return true;
            }

            if (conditionMap != null) {
                conditionMap.clear();
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Flag 62, the same value the detail screen returns as its result code, refreshes whichever
     * layout matches the current mode; other flags are ignored.
     */
    @Subscribe
    public void refreshEvent(final EventMessageBean bean) {
        if (bean == null) {
            return;
        }

        if (bean.getFlag() == 62) {

            if (gridMode) {
                if (gridRefreshLayout != null) {
                    gridRefreshLayout.autoRefresh();
                }
            } else {
                if (listRefreshLayout != null) {
                    listRefreshLayout.autoRefresh();
                }
            }
        }
    }

    //退出选择模式并还原界面
    private void adjustDialogWidth() {
        // Leaves multi-select and restores the toolbars with the same steps as the cancel button,
        // and does nothing when multi-select is already off; onActivityResult calls it before
        // refreshing.
        try {
            //处理选择框还原
            if (multiSelectMode) {
                multiSelectMode = !multiSelectMode;
                if (gridMode) {
                    if (gridAdapter != null) {
                        gridAdapter.setEditMode(false, true);
                        if (headerRow != null && headerRow.getChildCount() > 0) {
                            headerRow.getChildAt(0).setPadding(0, 0, 0, 0);
                        }
                    }
                } else {
                    if (listAdapter != null) {
                        listAdapter.setSelectMode(multiSelectMode);
                    }
                }

                if (selectedIndexes != null) {
                    selectedIndexes.clear();
                }

                normalToolbar.setVisibility(View.VISIBLE);
                selectToolbar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //无数据时显示空提示
    final void initStatusBar() {

        // The empty tip shows when there are no rows, including before dataArray has been created.
        if (dataArray == null || dataArray.size() == 0) {
            emptyTipView.setVisibility(View.VISIBLE);
            return;
        }
        emptyTipView.setVisibility(View.GONE);
    }

    //初始化显示字段
    final void initDisplayFields() {

        // Does two jobs: it copies the intent's "otherInfo" map and "searchKey" into conditionMap,
        // and it adds query-capable fields to displayFields. An "otherInfo" key takes a field id's
        // spelling only when it equals that id lowercased: "custid" becomes "CustId", while
        // "CustID" is stored as given. Empty keys are skipped, and empty values become "".
        if (functionSetting == null) {
            return;
        }

        List<FunctionSettingBean.MasterSlaveBean> fields = functionSetting.getMasterSlaveList();
        String fn;

        //选择模式处理特定传参和过滤值
        Intent intent = getIntent();
        if (intent != null) {
            //搜索词
            fn = getIntent().getStringExtra("searchKey");

            Serializable serializable = getIntent().getSerializableExtra("otherInfo");
            if (serializable != null && serializable instanceof Map) {
                Map<String, String> map = (Map<String, String>) serializable;
                if (map != null) {
                    Set set = map.entrySet();
                    for (Object s : set) {
                        if (s == null) {
                            continue;
                        }

                        Map.Entry<String, String> m = (Map.Entry<String, String>) s;
                        String key = m.getKey();
                        String v = m.getValue();
                        if (TextUtils.isEmpty(v)) {
                            v = "";
                        }
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }

                        if (fields != null) {
                            for (FunctionSettingBean.MasterSlaveBean f : fields) {
                                if (f == null) {
                                    continue;
                                }
                                String id = f.getFieldid();
                                if (TextUtils.isEmpty(id)) {
                                    continue;
                                }

                                if (id.toLowerCase().equals(key)) {
                                    key = id;
                                    break;
                                }
                            }
                        }

                        putMapValue(conditionMap, key, v, false);
                    }
                }
            }

            if (!TextUtils.isEmpty(fn)) {
                putMapValue(conditionMap, "searchKey", fn, false);
            }
        }

        List<FunctionSettingBean.MasterSlaveBean> list = new ArrayList<>();
        for (int i = 0; i < functionSetting.getMasterSlaveList().size(); i++) {
            FunctionSettingBean.MasterSlaveBean item = functionSetting.getMasterSlaveList().get(i);
            int controlType = item.getControltype();
            int contentType = item.getGridcontroltype();
            // Fields whose control type or grid control type is 34, 38, 41, 45 or 36 are left out,
            // the same set fetchRecords excludes.
            if (controlType == 34 || controlType == 38 || controlType == 41 || controlType == 45 || controlType == 36) {
                continue;
            }
            if (contentType == 34 || contentType == 38 || contentType == 41 || contentType == 45 || contentType == 36) {
                continue;
            }
            // A datalink of 0 also excludes the field, and of the rest only statisflag 1 is kept.
            if (item.getDatalink() == 0) {
                continue;
            }
            int statisFlag = item.getStatisflag();  //是否可以作为查询条件
            String tmp = String.valueOf(statisFlag);
            if (tmp.length() <= 0) {
                continue;
            }
            if (statisFlag == 1) {
                list.add(item);
            }
        }

        displayFields.addAll(list);
    }

    /**
     * Looks up the views and wires the click listeners. initView uses many of these fields
     * (selectBar, filterButton, titleText, listView6 and both refresh layouts), so this lookup
     * must have happened before initView runs.
     */
    @Override
    public void loadData() {

        // 关闭页面
        ((ImageView) findViewById(R.id.header_left_btn)).setOnClickListener(this);

        //筛选
        filterButton = (LinearLayout) findViewById(R.id.l_filter);
        filterButton.setOnClickListener(new ChartEmptyClickListener(this));

        //搜索
        searchButton = (LinearLayout) findViewById(R.id.l_search);
        searchButton.setOnClickListener(this);

        //抽屉
        drawerButton = (LinearLayout) findViewById(R.id.l_drawer);
        drawerButton.setOnClickListener(new LayoutReadyListener(this));

        //详情
        detailButton = (LinearLayout) findViewById(R.id.l_detail);
        detailButton.setOnClickListener(this);

        //关闭菜单
        TextView tvDrawerClose = (TextView) findViewById(R.id.tv_close);
        tvDrawerClose.setOnClickListener(this);
        TextView tvDrawerRefresh = (TextView) findViewById(R.id.tv_refresh);
        tvDrawerRefresh.setOnClickListener(this);

        //选择模式
        selectBar = (LinearLayout) findViewById(R.id.l_select_bar);
        // The select bar's clicks go to ConfirmResultClick; initView decides whether the bar is
        // visible.
        selectBar.setOnClickListener(new ConfirmResultClick(this));
        titleText = (TextView) findViewById(R.id.tv_title);
        emptyTipView = (TextView) findViewById(R.id.tv_empty_tips);
        emptyTipView.setText("没有满足条件的数据\n请点击上方【打开】按钮\n编辑条件后再查询");

        //边栏显示
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        titleView = (TextView) findViewById(R.id.header_title_tv);
        listRefreshLayout = (SmartRefreshLayout) findViewById(R.id.r_list_refresh);
        listView6 = (RecyclerView) findViewById(R.id.lv_list_6);
        conditionContainer = (LinearLayout) findViewById(R.id.l_condition_container);
        headerScrollView = (HorizontalScrollView) findViewById(R.id.scl_header_scroll);
        headerContainer = (LinearLayout) findViewById(R.id.l_header_container);

        rootLayout = (RelativeLayout) findViewById(R.id.l_root_layout);
        normalToolbar = (LinearLayout) findViewById(R.id.l_normal_toolbar);
        selectToolbar = (LinearLayout) findViewById(R.id.l_select_toolbar);

        selectAllButton = (LinearLayout) findViewById(R.id.l_select_all);
        cancelSelectButton = (LinearLayout) findViewById(R.id.l_cancel_select);
        viewDetailButton = (LinearLayout) findViewById(R.id.l_view_detail);

        selectAllButton.setOnClickListener(this);
        cancelSelectButton.setOnClickListener(this);
        viewDetailButton.setOnClickListener(this);

        gridRefreshLayout = (SmartRefreshLayout) findViewById(R.id.r_grid_refresh);
        headerRow = (LinearLayout) findViewById(R.id.lv_grid_header_row);
        summaryRow = (LinearLayout) findViewById(R.id.lv_grid_summary_row);
        gridView = (RecyclerView) findViewById(R.id.lv_grid);
        // Nested scrolling is off for the grid, and setHasFixedSize tells RecyclerView that
        // adapter content changes do not change its own size.
        gridView.setNestedScrollingEnabled(false);
        gridView.setHasFixedSize(true);//设置固定大小

        //不重绘，数据缓存到bitmap里面
        gridView.setDrawingCacheEnabled(true);
        //缓存质量
        gridView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        new Form18ChartProgressCallback(this);
    }

    /**
     * Builds the row action popup. The edit and delete items are shown only when popupPermissions
     * holds FLAG_BIT_3 and FLAG_BIT_4 respectively. The third item's label is chosen from gridMode
     * at build time, so a later mode change keeps the old label.
     */
    public void initTipPopup() {
        //出现增删改提示框
        popupView = LayoutInflater.from(this).inflate(R.layout.order_chuli, null);
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        // 取得焦点
        popupWindow.setFocusable(true);
        //点击其他地方消失
        popupWindow.setOutsideTouchable(true);
        // On older Android versions a PopupWindow dismisses on outside touch only when it has a
        // background, hence the empty BitmapDrawable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 刷新状态
        popupWindow.update();
        popupFirstText = (TextView) popupView.findViewById(R.id.tv_edit);
        popupFirstItem = (LinearLayout) popupView.findViewById(R.id.l_edit);
        if (containsOption(popupPermissions, AppConfig.FLAG_BIT_3)) {
            popupFirstItem.setVisibility(View.VISIBLE);
        } else {
            popupFirstItem.setVisibility(View.GONE);
        }
        popupFirstItem.setOnClickListener(new FormType18OpenDetailClickListener(this));
        popupSecondText = (TextView) popupView.findViewById(R.id.tv_push);
        popupSecondItem = (LinearLayout) popupView.findViewById(R.id.l_push);
        popupSecondItem.setOnClickListener(new ChartSelectClickListener(this));
        popupMoreItem = (LinearLayout) popupView.findViewById(R.id.l_copy);
        popupMoreText = (TextView) popupView.findViewById(R.id.tv_copy);
        if (gridMode) {
            popupMoreText.setText("复制");
        } else {
            popupMoreText.setText("更多");
        }
        popupMoreItem.setOnClickListener(new CopyClickListener(this));
        popupThirdText = (TextView) popupView.findViewById(R.id.tv_del);
        popupThirdItem = (LinearLayout) popupView.findViewById(R.id.l_delete);
        if (containsOption(popupPermissions, AppConfig.FLAG_BIT_4)) {
            popupThirdItem.setVisibility(View.VISIBLE);
        } else {
            popupThirdItem.setVisibility(View.GONE);
        }
        popupThirdItem.setOnClickListener(new Form18ChartNewDeleteClickListener(this));

        // UNSPECIFIED specs measure the content at its natural size before it is shown. GONE items
        // take no space, so the permission checks above affect popupHeight and popupWidth.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        popupView.measure(w, h);
        popupHeight = popupView.getMeasuredHeight();
        popupWidth = popupView.getMeasuredWidth();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_form18_layout;
    }

    /**
     * Sets up state in order: EventBus registration, intent flags, the empty selection,
     * conditionMap, dataArray and extraData, then the list adapter and both refresh layouts. Only
     * after that is initialized set and the first loadList issued with isFirst true.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        appFields = new ArrayList<>();
        appLayoutBuilt = false;

        isSearch = getIntent().getBooleanExtra("isSearch", false);
        isSelect = getIntent().getBooleanExtra("isSelect", false);

        //选中标志，默认点击，进入管理
        multiSelectMode = false;
        //选中的数据
        selectedIndexes = new ArrayList<Integer>();

        if (isSelect) {
            selectBar.setVisibility(View.VISIBLE);

            returnOneRecord = getIntent().getBooleanExtra("returnOneRecord", false);

            getOnlyOne = getIntent().getBooleanExtra("getOnlyOne", false);
        } else {
            selectBar.setVisibility(View.GONE);

        }

        dateConditionCount = 0;
        pageIndex = 0;

        //处理初始格式的附加查询条件
        conditionMap = new HashMap<>();

        funLinkList = new ArrayList<>();

        formType = getIntent().getIntExtra("formType", 0);
        filterButton.setVisibility(View.VISIBLE);
        titleText.setText("新建单据");
        formId = getIntent().getStringExtra("formId");

        dataArray = new JsonArray();
        extraData = new JsonObject();

        listAdapter = new FormType18ListAdapter(this);

        // In select mode the list adapter starts in select mode, while multiSelectMode itself
        // stays false.
        if (isSelect) {
            listAdapter.setSelectMode(true);
        }

        //附加表头数据
        listAdapter.setExtraData(extraData);
        listAdapter.setListClick(new ChartItemClickHandler(this));
        listAdapter.setListLongClick(new FormType18ChartItemPressHandler(this));
        listAdapter.setOnExecuteListener(new AutoRefreshListener(this));
        listAdapter.setOnProgressListener(new FormType18NewDataListener(this));

        listView6.setLayoutManager(new LinearLayoutManager(this));
        listView6.setAdapter(listAdapter);
        listView6.setNestedScrollingEnabled(false);
        listView6.setFocusable(false);//设置不占焦点

        //refreshLayout
        listRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        listRefreshLayout.setOnRefreshListener(refreshListener);
        listRefreshLayout.setOnLoadMoreListener(loadMoreListener);

        gridRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        gridRefreshLayout.setOnRefreshListener(refreshListener);
        gridRefreshLayout.setOnLoadMoreListener(loadMoreListener);
        // The grid layout can only load more; pull-to-refresh is disabled for it.
        gridRefreshLayout.setEnableRefresh(false);

        initialized = true;

        loadList("", false, true);
        setOnExecute22Listener(new FormType18ChartRefreshListener(this));
    }

    //标记指定行为删除
    JsonObject markRowDeleted(int position) {
        // Marks the row in place with "Deleted" = "1" and returns that same object, so the row
        // held in dataArray changes too; position must be within dataArray.
        JsonObject jsonObject = dataArray.get(position).getAsJsonObject();
        jsonObject.addProperty("Deleted", "1");
        return jsonObject;
    }

    //以"!"开头的初始值需向服务器查询
    private void requestInitValue(final String fieldId, final String initValue) {
        // Only initial values containing "!" are sent. "@" variables are first replaced by
        // replaceAtVars, every "!" is stripped, and the text is posted as a "dy" refer query whose
        // answer FormType18FormulaCallback receives along with fieldId. Example: "!abc" is sent as
        // "abc". An empty built query sends nothing.
        if (TextUtils.isEmpty(initValue) || !initValue.contains("!")) {
            return;
        }

        String expression = initValue.contains("@") ? replaceAtVars(initValue) : initValue;
        String query = buildParamJson("" + formType, getIntent().getStringExtra("formId"), expression.replace("!", ""), "");
        if (TextUtils.isEmpty(query)) {
            return;
        }

        String encoded = StringUtils.encodeParam(query);
        ApiClient.getApi()
                .postRefer("dy", encoded)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType18FormulaCallback(this, fieldId));
    }

    //拼接载入字段并请求记录
    void fetchRecords(final String searchKey, final boolean isMore) {
        // Builds fieldNames from the body fields to load, then requests rows with buildSumFields'
        // result as the condition. Skipped fields: null beans, empty ids, the excluded control
        // types, header fields (headflag 1, which initConditionViews turns into drawer controls)
        // and fields whose isload is not 1.
        fieldNames = "";
        for (int i = 0; i < functionSetting.getMasterSlaveList().size(); i++) {
            FunctionSettingBean.MasterSlaveBean bean = functionSetting.getMasterSlaveList().get(i);
            if (bean == null || TextUtils.isEmpty(bean.getFieldid())) {
                continue;
            }

            int controlType = bean.getControltype();
            int contentType = bean.getGridcontroltype();

            if (controlType == 34 || controlType == 38 || controlType == 41 || controlType == 45 || controlType == 36) {
                continue;
            }

            if (contentType == 34 || contentType == 38 || contentType == 41 || contentType == 45 || contentType == 36) {
                continue;
            }

            if (bean.getHeadflag() == 1) {
                continue;
            }

            //如果不载入，则不返回
            if (bean.getIsload() != 1) {
                continue;
            }

            //是否含有此字段
            String field = functionSetting.getMasterSlaveList().get(i).getFieldid().toLowerCase();
            // The duplicate test matches whole tokens: with fieldNames "a,bc," the field "c" is
            // checked as ",a,bc," containing ",c,", which fails, so "c" is still added.
            if (!TextUtils.isEmpty(fieldNames) && ("," + fieldNames.toLowerCase()).contains("," + field.toLowerCase() + ",")) {
                continue;
            }

            // Whether a comma follows an id depends on the bean's position in the full setting
            // list, not among the kept fields: the comma is omitted only for the last setting
            // entry.
            if (i < (functionSetting.getMasterSlaveList().size() - 1)) {
                fieldNames += field + ",";
            } else {
                fieldNames += field;
            }

            Object hyperlinkft = bean.getHyperlinkft();
            String link = "";
            if (hyperlinkft != null) {
                link = String.valueOf(hyperlinkft);
            }

            // A hyperlinkft that names a field adds that field too, unless it is already a token,
            // with a separating comma inserted first when needed.
            if (!TextUtils.isEmpty(link) && StringUtils.isFieldName(link)
                    && (TextUtils.isEmpty(fieldNames) || !("," + fieldNames).contains("," + link.toLowerCase() + ","))) {
                String linkField = link.toLowerCase();
                if (!fieldNames.endsWith(",")) {
                    fieldNames += ",";
                }
                if (i < (functionSetting.getMasterSlaveList().size() - 1)) {
                    fieldNames += linkField + ",";
                } else {
                    fieldNames += linkField;
                }
            }
        }

        String condition = buildSumFields((FunctionSettingBean) null, true);
        requestRecords(tableName.toLowerCase(), tableName.toLowerCase(), fieldNames, sortOrder, searchKey, formType, isMore, condition);
    }

    //初始化表头查询条件视图
    void initConditionViews(final boolean isFirstLoad) {
        // Builds one condition control per header field (headflag 1), on the first load only,
        // because addView appends and later calls would add duplicate controls. Each field's value
        // is settled in conditionMap before its control is created, since the controls receive
        // that map.
        if (!isFirstLoad) {
            return;
        }

        if (conditionContainer == null) {
            return;
        }

        BaseItemLayout.ItemValueListener callback = new ChartNewPropertyListener(this);
        if (functionSetting == null) {
            return;
        }

        List<FunctionSettingBean.MasterSlaveBean> fields = functionSetting.getMasterSlaveList();
        if (fields == null) {
            return;
        }

        for (FunctionSettingBean.MasterSlaveBean bean : fields) {
            if (bean == null || bean.getHeadflag() != 1) {
                continue;
            }

            //优先使用传入的条件值
            boolean hasInfo = false;
            // An "otherInfo" entry, matched without regard to case, wins over the configured
            // initial value.
            Serializable serializable = getIntent().getSerializableExtra("otherInfo");
            if (serializable != null && serializable instanceof Map) {
                Map map = (Map) serializable;
                if (map != null && hasMapKeyIgnoreCase(map, bean.getFieldid())) {
                    putMapValue(conditionMap, bean.getFieldid(), getMapValueIgnoreCase(bean.getFieldid(), map), false);
                    hasInfo = true;
                }
            }

            if (!hasInfo) {
                // Initial value rules. A value starting with "!" starts a server request, and the
                // raw text still goes into conditionMap below. A value with "@" is looked up in
                // the user info with every "@" removed, so "@usercode" reads "usercode".
                String value = StringUtils.toText(bean.getInitvalue());
                if (!TextUtils.isEmpty(value)) {
                    if (value.startsWith("!")) {
                        requestInitValue(bean.getFieldid(), value);
                    } else if (value.contains("@")) {
                        JsonObject userInfo = UserUtils.getUserInfo();
                        if (userInfo != null) {
                            String key = value.replace("@", "");
                            if (!TextUtils.isEmpty(key)) {
                                value = getStringIgnoreCase(key, userInfo);
                                if (TextUtils.isEmpty(value)) {
                                    value = "";
                                }
                            }
                        }
                    }

                    try {
                        String initValue = StringUtils.toText(bean.getInitvalue());
                        // A value still equal to its "@" initial value means no lookup replaced it
                        // (no user info or an empty key), so the placeholder is cleared to ""
                        // instead of being kept as a condition.
                        if (!TextUtils.isEmpty(value) && value.equals(initValue) && value.contains("@")) {
                            value = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    putMapValue(conditionMap, bean.getFieldid(), value, false);
                } else {
                    // Fields without an initial value still get an entry, stored with the last
                    // argument true.
                    putMapValue(conditionMap, bean.getFieldid(), "", true);
                }
            }

            // Control types 1, 2, 31, 3, 5, 42 and 43 get a control; any other type keeps its
            // conditionMap entry with no visible control. Date controls are tagged with the
            // lowercased field id, and type 42 uses ChartValueChangeListener without the condition
            // map.
            switch (bean.getControltype()) {
                case 1: {
                    EditTextItem editTextItem = new EditTextItem(this, bean, callback, conditionMap);
                    conditionContainer.addView(editTextItem);
                    break;
                }
                case 2:
                case 31: {
                    SingleSelectPopListItem singleSelectItem = new SingleSelectPopListItem(this, bean, callback, conditionMap, formType);
                    conditionContainer.addView(singleSelectItem);
                    break;
                }
                case 3: {
                    PopChooseBoxItem popChooseBoxItem = new PopChooseBoxItem(this, fields, bean, callback, 0, conditionMap, formType);
                    conditionContainer.addView(popChooseBoxItem);
                    break;
                }
                case 5: {
                    LinearLayout datePickerItem = new DatePickerItem(this, bean, callback, conditionMap);
                    if (!TextUtils.isEmpty(bean.getFieldid())) {
                        datePickerItem.setTag(bean.getFieldid().toLowerCase());
                    }
                    conditionContainer.addView(datePickerItem);
                    break;
                }
                case 42: {
                    EditListItem editListItem = new EditListItem(this, bean, new ChartValueChangeListener(this));
                    conditionContainer.addView(editListItem);
                    break;
                }
                case 43: {
                    MultiSelectListItem multiSelectItem = new MultiSelectListItem(this, bean, callback, conditionMap);
                    conditionContainer.addView(multiSelectItem);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Every load, first or not, starts by refetching the form setting for formId behind a progress
     * message; FormType18ChartSettingCallback receives isFirst, isMore and searchKey.
     */
    final void loadList(final String searchKey, final boolean isMore, boolean isFirst) {

        showMessageNoDismiss("加载中...");
        ApiClient.getApi()
                .getFormSetting(formId)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType18ChartSettingCallback(this, isFirst, isMore, searchKey));
    }

    /**
     * Keeps the header result for later header rebuilds. In grid mode, each tagged header TextView
     * whose field id exists in the object shows that value (an empty value becomes ""), while
     * other columns keep their caption. In list mode the object goes to the list adapter instead.
     */
    @Override
    protected void fillFormData(final JsonObject jsonObject) {
        this.searchData = jsonObject;

        //处理表头查询结果
        if (gridMode && this.searchData != null && headerRow != null && headerRow.getChildCount() > 0) {

            View view = null;
            for (int i = 0; i < headerRow.getChildCount(); i++) {
                view = headerRow.getChildAt(i);
                if (view == null || view.getTag() == null) {
                    continue;
                }

                if (view instanceof TextView) {
                    TextView tv = (TextView) view;

                    String fieldId = (String) view.getTag();
                    if (TextUtils.isEmpty(fieldId)) {
                        continue;
                    }

                    if (hasJsonKeyIgnoreCase(jsonObject, fieldId)) {
                        String v = getStringIgnoreCase(fieldId, jsonObject);
                        if (TextUtils.isEmpty(v)) {
                            v = "";
                        }

                        tv.setText(v);
                    }
                }
            }
        }

        if (!gridMode) {
            if (listAdapter != null) {
                listAdapter.setHeaderData(jsonObject);
            }
        }
    }

    /**
     * Turns the setting's first date-range filter into default date conditions. datefield may list
     * several names separated by ";". A side whose expression is set and which "otherInfo" does
     * not already fill is evaluated with requestSelectData. Example: "beginday;endday" with both
     * expressions and no incoming dates sends two requests and dismisses the progress. With no
     * filter at all, loadList runs at once.
     */
    void applyDateCondition(final FunctionSettingBean bean) {
        if (bean == null) {
            return;
        }

        List<FunctionSettingBean.DateRangeFilterBean> list = bean.getDateRangeFilter();
        if (list == null || list.size() < 1) {
            loadList("", false, false);
            return;
        }

        FunctionSettingBean.DateRangeFilterBean item = list.get(0);
        if (item == null) {
            return;
        }

        Object datefield = item.getDatefield();
        Object begindatestr = item.getBegindatestr();
        Object enddatestr = item.getEnddatestr();

        if (datefield == null) {
            return;
        }

        String field = String.valueOf(datefield);
        if (TextUtils.isEmpty(field)) {
            return;
        }

        String beginday = "", endday = "";

        // Example: "x_BeginDay;x_EndDay" sets beginday to "x_BeginDay" and endday to "x_EndDay".
        // Without ";" both stay empty, and fixed names are used for the requests below.
        if (field.contains(";")) {
            String dates[] = field.split(";");
            if (dates != null && dates.length > 0) {
                for (int i = 0, len = dates.length; i < len; i++) {
                    String date = dates[i];
                    if (TextUtils.isEmpty(date)) {
                        continue;
                    }

                    if (date.toLowerCase().contains("beginday") || date.toLowerCase().contains("begindate")) {
                        beginday = date;
                    } else if (date.toLowerCase().contains("endday") || date.toLowerCase().contains("enddate")) {
                        endday = date;
                    }
                }
            }
        }

        String begin = "";
        if (begindatestr != null) {
            begin = String.valueOf(begindatestr);
        }

        boolean fromNow = false;
        boolean getBegin = false;
        String displayFormat = "";
        // "beginday" anywhere in datefield sets getBegin, while "begindate" alone sets fromNow
        // instead. Either needs a non-empty begin expression, and the matching field's display
        // format is captured.
        if (field.toLowerCase().contains("beginday") || field.toLowerCase().contains("begindate")) {

            if (!TextUtils.isEmpty(begin)) {
                if (bean.getMasterSlaveList() != null) {
                    for (FunctionSettingBean.MasterSlaveBean ff : bean.getMasterSlaveList()) {
                        if (item == null) {
                            continue;
                        }

                        String f = ff.getFieldid();
                        if (TextUtils.isEmpty(f)) {
                            continue;
                        }

                        if (!f.equalsIgnoreCase(beginday)) {
                            continue;
                        }

                        displayFormat = ff.getDisplayformat();
                        break;
                    }
                }

                getBegin = field.toLowerCase().contains("beginday");
                fromNow = !getBegin;
                dateConditionCount++;
            }
        }

        String end = "";
        if (enddatestr != null) {
            end = String.valueOf(enddatestr);
        }

        boolean getEnd = false;
        boolean toNow = false;
        // The same rules apply to the end side. This runs before any request is sent, so a format
        // found here replaces the begin side's format for both requests.
        if (field.toLowerCase().contains("endday") || field.toLowerCase().contains("enddate")) {

            if (!TextUtils.isEmpty(end)) {
                if (bean.getMasterSlaveList() != null) {
                    for (FunctionSettingBean.MasterSlaveBean ff : bean.getMasterSlaveList()) {
                        if (item == null) {
                            continue;
                        }

                        String f = ff.getFieldid();
                        if (TextUtils.isEmpty(f)) {
                            continue;
                        }

                        if (!f.equalsIgnoreCase(endday)) {
                            continue;
                        }

                        displayFormat = ff.getDisplayformat();
                        break;
                    }
                }

                getEnd = field.toLowerCase().contains("endday");
                toNow = !getEnd;
                dateConditionCount++;
            }
        }

        // Only when neither side matched and datefield is a single name without ";" is it treated
        // as one date field, evaluated with the begin expression.
        boolean getFull = false;  //只有单个日期字段
        if (!getBegin && !fromNow && !getEnd && !toNow && !field.contains(";")) {
            if (!TextUtils.isEmpty(begin)) {
                if (bean.getMasterSlaveList() != null) {
                    for (FunctionSettingBean.MasterSlaveBean ff : bean.getMasterSlaveList()) {
                        if (item == null) {
                            continue;
                        }
                        String f = ff.getFieldid();
                        if (TextUtils.isEmpty(f)) {
                            continue;
                        }

                        if (!f.toLowerCase().equals(field.toLowerCase())) {
                            continue;
                        }

                        displayFormat = ff.getDisplayformat();
                        break;
                    }
                }

                getFull = true;
                dateConditionCount++;
            }
        }

        boolean clearBeforeDay = false;
        boolean clearAfterDay = false;
        boolean clearAllDay = false;
        Serializable serializable = getIntent().getSerializableExtra("otherInfo");
        Map<String, String> map;
        if (serializable != null && serializable instanceof Map) {
            map = (Map<String, String>) serializable;
            if (map != null) {
                // Key presence is tested without regard to case, but the value is read with the
                // exact lowercase key; when no "beginday" key exists, "begindate" is read instead.
                // A supplied value skips that request and takes back the count.
                if (getBegin) {
                    if (hasMapKeyIgnoreCase(map, "beginday")) {
                        if (!TextUtils.isEmpty(map.get("beginday"))) {
                            clearBeforeDay = true;
                            dateConditionCount--;
                        }
                    } else {
                        if (!TextUtils.isEmpty(map.get("begindate"))) {
                            clearBeforeDay = true;
                            dateConditionCount--;
                        }
                    }
                }

                if (getEnd) {
                    if (hasMapKeyIgnoreCase(map, "endday")) {
                        if (!TextUtils.isEmpty(map.get("endday"))) {
                            clearAfterDay = true;
                            dateConditionCount--;
                        }
                    } else {
                        if (!TextUtils.isEmpty(map.get("enddate"))) {
                            clearAfterDay = true;
                            dateConditionCount--;
                        }
                    }
                }

                if (getFull) {
                    if (hasMapKeyIgnoreCase(map, field)) {
                        if (!TextUtils.isEmpty(map.get(field.toLowerCase()))) {
                            clearAllDay = true;
                            dateConditionCount--;
                        }
                    }
                }
            }
        }

        // A single date field ends the method here: it is requested unless "otherInfo" supplied
        // it, in which case rows load at once.
        if (getFull) {
            if (!clearAllDay) {
                requestSelectData(field.toLowerCase(), begin, displayFormat);
            } else {  //直接请求记录
                loadList("", false, false);
            }
            return;
        }

        // The request's field name is the parsed beginday part if there is one, otherwise the
        // fixed "beginday" or "begindate" matching the flag; the end side mirrors this.
        if ((getBegin || fromNow) && !clearBeforeDay) {
            if (getBegin) {
                if (!TextUtils.isEmpty(beginday)) {
                    requestSelectData(beginday, begin, displayFormat);
                } else {
                    requestSelectData("beginday", begin, displayFormat);
                }
            } else {
                if (!TextUtils.isEmpty(beginday)) {
                    requestSelectData(beginday, begin, displayFormat);
                } else {
                    requestSelectData("begindate", begin, displayFormat);
                }
            }
        }

        if ((getEnd || toNow) && !clearAfterDay) {
            if (getEnd) {
                if (!TextUtils.isEmpty(endday)) {
                    requestSelectData(endday, end, displayFormat);
                } else {
                    requestSelectData("endday", end, displayFormat);
                }
            } else {
                if (!TextUtils.isEmpty(endday)) {
                    requestSelectData(endday, end, displayFormat);
                } else {
                    requestSelectData("enddate", end, displayFormat);
                }
            }
        }

        // Rows load directly only when both begin and end were supplied; in every other case this
        // method only dismisses the progress.
        if (clearBeforeDay && clearAfterDay) {
            loadList("", false, false);
        } else {
            dismissProgress();
        }

    }

    //查询单据信息
    void requestDocInfo(final String id, final int type, final String docCode) {
        // Asks for the function links of a document, sending formid, formtype as a number and
        // doccode; ChartLinksCallback handles the answer.
        JsonObject json = new JsonObject();
        json.addProperty("formid", id);
        json.addProperty("formtype", Integer.valueOf(type));
        json.addProperty("doccode", docCode);
        ApiClient.getApi()
                .getFunLinks(json)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChartLinksCallback(this));
    }

    //请求表单格式信息
    void requestFormInfo(final String id, final List<String> list, final String docCode, final int type, final boolean isMore) {
        // Requests a form's layout info. Both branches send the same wintype "<type>@p@0", and
        // types other than 3 also send b497 and b499 as "false". list, docCode and isMore pass
        // through to FormInfoCallback.
        JsonObject json = new JsonObject();
        json.addProperty("formid", id);
        if (type == 3) {
            json.addProperty("wintype", type + "@p@0");
        } else {
            json.addProperty("wintype", type + "@p@0");
            json.addProperty("b497", "false");
            json.addProperty("b499", "false");
        }
        // commit writes synchronously, so the stored request JSON is saved under "getFormInfo"
        // before the network call starts.
        PreferenceHelper.getEditor(this).putString("getFormInfo", json.toString()).commit();
        ApiClient.getApi()
                .getFormInfo(json)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormInfoCallback(this, list, docCode, isMore));
    }

    //分页请求记录
    private void requestRecords(final String table, final String tableAlias, final String fields, final String order,
                                final String searchKey, final int type, final boolean isMore, final String condition) {
        // Posts one page of rows. pageNo becomes the page string inside the PanelJsonBuilder
        // payload, and the form id comes from the intent extra rather than the formId field.
        // ChartListCallback receives isMore.
        String page = String.valueOf(pageNo);
        String id = getIntent().getStringExtra("formId");
        String params = PanelJsonBuilder.buildTgDataJson(this, table, tableAlias, fields, order, page,
                getTipsExpression(0), buildFieldStyles("", 3), buildShowValues("", 3), "", "");
        // Besides the payload, the request carries the form id, "<type>@p@0", the search key and
        // the sum condition; the remaining fixed values are sent as written.
        ApiClient.getApi()
                .postGridData("func", id, type + "@p@0", "", "20", "", "3", "0", searchKey, condition, "0", params)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChartListCallback(this, isMore));
    }

    //把查询条件拼成 key='value' and ... 的形式
    String buildConditionString(final String docCode, final boolean withDocCode) {
        // Joins conditionMap into "key=value" pairs with " and ", lowercasing keys and quoting
        // values. Example: {CustId:"C1", Memo:""} gives "custid='C1' and memo=''", in HashMap
        // iteration order. A doccode, when requested, is appended without quotes.
        String condition = "";
        if (conditionMap != null) {
            for (Map.Entry<String, String> entry : conditionMap.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(value)) {
                    value = "''";
                } else {
                    value = quoteConditionValue(value);
                }
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if (condition.length() == 0) {
                    condition = condition + key.toLowerCase() + "=" + value;
                    continue;
                }
                condition = condition + " and " + key.toLowerCase() + "=" + value;
            }
        }

        if (withDocCode && !TextUtils.isEmpty(docCode)) {
            if (TextUtils.isEmpty(condition)) {
                condition = "doccode=" + docCode;
            } else {
                condition = condition + " and doccode=" + docCode;
            }
        }
        return StringUtils.toText(condition);
    }

    //条件值加引号，内部单引号双写
    private static String quoteConditionValue(final String value) {
        // Strips one outer pair of quotes and doubles any inner ones before re-quoting, so an
        // already quoted value is not quoted twice. Examples: O'Neil becomes 'O''Neil', 'abc'
        // stays 'abc', and a lone ' becomes ''''.
        String inner = value;
        if (inner.length() >= 2 && inner.startsWith("'") && inner.endsWith("'")) {
            inner = inner.substring(1, inner.length() - 1);
        }
        return "'" + inner.replace("'", "''") + "'";
    }

    //追加数据时构造表格单元格
    List<TableBean> buildCellBeans(final JsonArray data, final int rowOffset) {
        // Builds cells for an appended page the same way buildGridTable does, but returns them
        // instead of storing them; rowOffset shifts row numbers past the rows already shown, so
        // with offset 20 the new first row is 20. Column weights and widths are recomputed
        // including the new values. Returns null for null or empty data or missing settings, and
        // whatever has been built if an exception occurs.
        if (data == null) {
            return null;
        }

        List<TableBean> cells = null;
        try {
            if (data.size() <= 0) {
                return null;
            }

            if (functionSetting == null) {
                return null;
            }

            List<FunctionSettingBean.MasterSlaveBean> allFields = functionSetting.getMasterSlaveList();
            if (allFields == null || allFields.size() <= 0) {
                return null;
            }

            List<FunctionSettingBean.MasterSlaveBean> fileds = filterDisplayFields(allFields, formType, true, false);
            cells = new ArrayList<>();

            JsonObject jo;
            for (int i = 0; i < data.size(); i++) {
                JsonElement je = data.get(i);
                if (je == null || !je.isJsonObject()) {
                    continue;
                }

                jo = je.getAsJsonObject();
                if (jo == null) {
                    continue;
                }

                for (int j = 0; j < fileds.size(); j++) {

                    FunctionSettingBean.MasterSlaveBean bean = fileds.get(j);
                    String fieldId = bean.getFieldid();

                    if (TextUtils.isEmpty(fieldId)) {
                        continue;
                    }

                    fieldId = fieldId.toLowerCase();

                    boolean isFindField = false;
                    float weight = 1;

                    int contentType = bean.getGridcontroltype();  //获取内容类型

                    TableBean tableBean;
                    for (Map.Entry<String, JsonElement> stringJsonElementEntry : jo.entrySet()) {

                        if (stringJsonElementEntry == null) {
                            continue;
                        }

                        String text = stringJsonElementEntry.getKey();
                        if (TextUtils.isEmpty(text) || !text.equalsIgnoreCase(fieldId)) {
                            continue;
                        }

                        String rawValue = StringUtils.toText(stringJsonElementEntry.getValue());
                        boolean hasHtmlTag = false;

                        // A non-empty value in a type 1 or 7 column that isHtmlContent accepts
                        // becomes type 111, for this cell and its whole column, overriding the
                        // first-seen type.
                        if (!TextUtils.isEmpty(rawValue) && (contentType == 1 || contentType == 7)) {
                            //是否html文档
                            if (isHtmlContent(rawValue)) {
                                contentType = 111;
                                hasHtmlTag = true;
                                columnTypes.put(j, contentType);
                            }
                        }

                        if (!hasHtmlTag) {
                            if (!columnTypes.containsKey(j)) {
                                columnTypes.put(j, contentType);
                            }
                        }

                        isFindField = true;
                        // Values longer than 15 characters, except those ending in "00:00:00",
                        // double the column weight here; buildGridTable uses a 10-character limit.
                        if (!TextUtils.isEmpty(rawValue) && rawValue.length() > 15 && !rawValue.endsWith("00:00:00")) {
                            weight = 2;
                        } else {
                            weight = 1;
                        }

                        tableBean = new TableBean();
                        tableBean.setCol(j);
                        tableBean.setRow(i + rowOffset);
                        tableBean.setType(contentType);
                        tableBean.setFieldId(text);
                        tableBean.setBean(bean);
                        if (extraData != null) {
                            tableBean.setDrawerObject(extraData.deepCopy());
                        }
                        tableBean.setJsonObject(jo);
                        tableBean.setValue(rawValue);
                        cells.add(tableBean);
                        break;
                    }

                    // A row without the field still gets an empty cell, keeping the row-major
                    // layout that col = i % columnCount relies on.
                    if (!isFindField) {
                        if (!columnTypes.containsKey(j)) {
                            columnTypes.put(j, contentType);
                        }

                        tableBean = new TableBean();
                        tableBean.setCol(j);
                        tableBean.setRow(i + rowOffset);
                        tableBean.setType(contentType);
                        tableBean.setFieldId(fieldId);
                        tableBean.setBean(bean);
                        if (extraData != null) {
                            tableBean.setDrawerObject(extraData.deepCopy());
                        }
                        tableBean.setJsonObject(jo);
                        tableBean.setValue("");
                        cells.add(tableBean);
                    }

                    // The first row appends one weight per field, and later rows can only raise an
                    // entry. Example: weights [1,1] and a long value in column 1 give [1,2].
                    if (columnWeights.size() < fileds.size()) {
                        columnWeights.add(weight);
                    } else if (columnWeights.get(j).floatValue() < weight) {
                        columnWeights.set(j, weight);
                    }
                }
            }

            if (columnWidths == null) {
                columnWidths = new float[columnCount];
            }

            float ww = 0f;  //权重大小
            for (int i = 0; i < columnWeights.size(); i++) {
                try {
                    ww += columnWeights.get(i).floatValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Width math, e.g. for weights [1,2,1]: ww is 4 and cellWidth is 25, giving widths 25,
            // 50 and 25. Widths are written only when the weight count equals columnCount.
            BigDecimal b = new BigDecimal(100f / ww);
            b.setScale(2, BigDecimal.ROUND_HALF_UP);
            float cellWidth = b.floatValue();

            if (columnWeights.size() == columnCount) {
                for (int i = 0; i < columnWeights.size(); i++) {
                    try {
                        float w = columnWeights.get(i).floatValue();
                        columnWidths[i] = w * cellWidth;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Column types are re-applied by column index to the cells already held in cellBeans,
            // not to the returned cells.
            if (cells.size() > 0 && columnTypes != null && columnTypes.size() > 0) {
                for (int i = 0; i < cellBeans.size(); i++) {
                    int col = i % columnCount;
                    TableBean cell = cellBeans.get(i);
                    int type = cell.getType();
                    if (columnTypes.size() > col) {
                        type = columnTypes.get(col).intValue();
                        cell.setType(type);
                    }
                }
            }
            return cells;
        } catch (Exception e) {
            e.printStackTrace();
            return cells;
        }
    }

    //保存修改后的记录
    void saveRecord(final String primeKey, final String docCode, final int position, final JsonObject data) {
        // Sends the row as an "update". FormType18DeleteCallback receives the row position.
        String id = getIntent().getStringExtra("formId");
        String params = PanelJsonBuilder.buildGtJson(this, id, formType, primeKey, docCode, data, "update", "", null, "", false,
                null);
        ApiClient.getApi()
                .postGridCancelSave("save", id, formType + "@p@0", "", "0", "", "", params)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType18DeleteCallback(this, position));
    }

    /**
     * Select-list options go only to the adapter of the current mode.
     */
    @Override
    protected void fillSelectData(final Map<String, List<SelectDataBean>> listMap, final boolean isMore) {

        if (gridMode) {
            if (gridAdapter != null) {
                gridAdapter.putSelectData(listMap);
            }
        } else {
            if (listAdapter != null) {
                listAdapter.putSelectData(listMap);
            }
        }
    }

    //查询日期条件的默认值
    private void requestSelectData(final String fieldId, final String expression, final String displayFormat) {
        // The expression is sent as "select <expression>". Form18ChartNewDateDefaultCallback gets the field id
        // and display format.
        String query = StringUtils.encodeParam(buildParamJson("" + formType, formId, "select " + expression, fieldId));
        ApiClient.getApi()
                .postRefer("dy", query)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Form18ChartNewDateDefaultCallback(this, fieldId, displayFormat));
    }

    //处理功能链接点击
    void handleFunLink(final FunLinksBean bean) {
        // Runs a function link. A link described as "计算器" shows calcDialog when it is not already
        // visible. A report link shows its warning message first when it has one, otherwise opens
        // directly. Any other link needs a linkformid and gets rows: the checked ones in
        // multi-select (indexes past the end are skipped), or else one object merged from
        // extraData and the first row.
        if (bean == null) {
            return;
        }

        try {
            String linkdescribe = bean.getLinkdescribe();
            if (TextUtils.isEmpty(linkdescribe)) {
                return;
            }

            if (linkdescribe.equals("计算器")) {
                if (calcDialog == null) {
                    return;
                }
                if (calcDialog.isVisible()) {
                    return;
                }
                calcDialog.show(getSupportFragmentManager(), "");
                return;
            }

            if (bean.isReport()) {
                if (!TextUtils.isEmpty(bean.getWarnmessage())) {
                    showMessage(bean.getWarnmessage(), false, new Form18ChartNewReportWarningCallback(this, bean), true);
                } else {
                    openReport(bean, dataArray);
                }
                return;
            }

            String linkformid = bean.getLinkformid();
            int linkformtype = bean.getLinkformtype();
            if (TextUtils.isEmpty(linkformid)) {
                return;
            }

            HashMap<String, String> map = new HashMap<>();
            JsonArray jsonArray = new JsonArray();
            if (multiSelectMode && selectedIndexes != null) {
                for (Integer index : selectedIndexes) {
                    if (dataArray.size() <= index) {
                        continue;
                    }

                    JsonElement jsonElement = dataArray.get(index);
                    if (jsonElement != null) {
                        jsonArray.add(jsonElement);
                    }
                }
            }

            //未勾选时合并附加表头数据和第一行数据
            if (jsonArray.size() == 0) {
                // Merge order matters: extraData goes in first and the first row's values
                // overwrite equal keys, while nulls are skipped so they never erase a value.
                // Example: {a:1,b:2} and the row {b:3,c:null} give {a:1,b:3}.
                JsonObject jsonObject = new JsonObject();
                if (extraData != null && extraData.size() > 0) {
                    for (Map.Entry<String, JsonElement> entry : extraData.entrySet()) {
                        if (entry == null) {
                            continue;
                        }
                        String key = entry.getKey();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        JsonElement value = entry.getValue();
                        if (value != null && !value.isJsonNull()) {
                            jsonObject.add(key, value);
                        }
                    }
                }

                if (dataArray != null && dataArray.size() > 0) {
                    JsonElement jsonElement = dataArray.get(0);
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
                            if (value != null && !value.isJsonNull()) {
                                jsonObject.add(key, value);
                            }
                        }
                    }
                }
                jsonArray.add(jsonObject);
            }

            // Type 22 with linkmode 1 goes through runAction with an empty map.
            if (bean.getLinkformtype() == 22) {
                if (bean.getLinkmode() == 1) {
                    // runAction gets the link id, the still-empty map and values built from the
                    // rows; other type 22 links open the form with a field map instead.
                    runAction(linkformid, map, buildLinkValues(jsonArray, bean));
                } else {
                    openForm(linkformid, linkformtype, "", buildLinkFieldMap(jsonArray, bean), false, false);
                }
            } else {
                Map<String, String> params = buildLinkFieldMap(jsonArray, bean);
                // A "新建" link with no field mapping still opens, with action=add.
                if (linkdescribe.contains("新建") && params == null) {
                    params = new HashMap<>();
                    params.put("action", "add");
                }
                openForm(linkformid, linkformtype, "", params, false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //打开报表
    void openReport(final FunLinksBean bean, final JsonArray array) {
        // Opens DocActivity for a report link. In multi-select exactly one checked row is required
        // and becomes the payload; otherwise extraData merged with the array's first row is used,
        // as in handleFunLink. A checked index past dataArray's end leaves no "jsonObject" extra.
        // The link's description, origin form, label, id and fields are passed along, plus a
        // refresh flag when isshowpwdedit is 1.
        try {
            Intent intent = new Intent();
            intent.setClass(this, DocActivity.class);
            intent.putExtra("can_share", true);

            JsonObject jsonObject = null;
            if (multiSelectMode) {
                if (selectedIndexes != null && selectedIndexes.size() == 1) {
                    Integer index = selectedIndexes.get(0);
                    if (dataArray.size() > index) {
                        JsonElement jsonElement = dataArray.get(index);
                        if (jsonElement != null && jsonElement.isJsonObject()) {
                            jsonObject = jsonElement.getAsJsonObject();
                        }
                    }
                } else {
                    ToastUtils.showShort("只能选择一条数据打印！");
                    return;
                }
            } else {
                jsonObject = new JsonObject();
                if (extraData != null && extraData.size() > 0) {
                    for (Map.Entry<String, JsonElement> entry : extraData.entrySet()) {
                        if (entry == null) {
                            continue;
                        }
                        String key = entry.getKey();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        JsonElement value = entry.getValue();
                        if (value != null && !value.isJsonNull()) {
                            jsonObject.add(key, value);
                        }
                    }
                }

                if (array != null && array.size() > 0) {
                    JsonElement jsonElement = array.get(0);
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
                            if (value != null && !value.isJsonNull()) {
                                jsonObject.add(key, value);
                            }
                        }
                    }
                }
            }

            if (jsonObject != null) {
                intent.putExtra("jsonObject", jsonObject.toString());
            }
            intent.putExtra("docCode", "");
            intent.putExtra("report_name", bean.getLinkdescribe());
            intent.putExtra("report_formId", "" + bean.getOrigformid());
            intent.putExtra("report_formType", "" + bean.getOrigformtype());
            intent.putExtra("report_type", bean.getLinklabel());
            intent.putExtra("report_id", bean.getLinkformid());
            intent.putExtra("report_params", bean.getLinkfields());
            if (bean.getIsshowpwdedit() == 1) {
                intent.putExtra("report_refresh_pwd", true);
            }
            intent.putExtra("is_report", true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //计算表格每一列宽度等数据
    final void buildGridTable() {

        // Rebuilds the whole grid from dataArray. It clears cellBeans, columnWeights and
        // columnTypes, creates one cell per row and displayed field, derives weights, percent
        // widths and types, sizes the RecyclerView and builds a new FormTableAdapter inside a
        // DelegateAdapter. columnCount must already be set by buildHeaderCells. With no rows or
        // settings it stops after the clearing.
        if (cellBeans == null) {
            cellBeans = new ArrayList<>();
        } else {
            cellBeans.clear();
        }

        if (columnWeights == null) {
            columnWeights = new ArrayList<>();
        } else {
            columnWeights.clear();
        }

        if (columnTypes == null) {
            columnTypes = new HashMap<>();
        } else {
            columnTypes.clear();
        }

        if (columnWidths == null) {
            columnWidths = new float[columnCount];
        }

        try {
            if (dataArray == null || dataArray.size() <= 0) {
                return;
            }

            if (functionSetting == null) {
                return;
            }

            List<FunctionSettingBean.MasterSlaveBean> fileds = functionSetting.getMasterSlaveList();
            if (fileds == null || fileds.size() <= 0) {
                return;
            }

            fileds = filterDisplayFields(fileds, formType, true, false);

            JsonObject jo;
            for (int i = 0, len = dataArray.size(); i < len; i++) {
                JsonElement je = dataArray.get(i);
                if (je == null || !je.isJsonObject()) {
                    continue;
                }

                jo = je.getAsJsonObject();
                if (jo == null) {
                    continue;
                }

                for (int j = 0; j < fileds.size(); j++) {

                    FunctionSettingBean.MasterSlaveBean bean = fileds.get(j);
                    String fieldId = bean.getFieldid();
                    String fieldText = StringUtils.toText(bean.getFieldname());  //标题头

                    if (TextUtils.isEmpty(fieldId)) {
                        continue;
                    }

                    fieldId = fieldId.toLowerCase();

                    if (TextUtils.isEmpty(fieldText)) {
                        fieldText = "";
                    }

                    boolean isFindField = false;
                    float weight = 1;

                    int contentType = bean.getGridcontroltype();  //获取内容类型

                    TableBean tableBean;
                    for (Map.Entry<String, JsonElement> stringJsonElementEntry : jo.entrySet()) {

                        if (stringJsonElementEntry == null) {
                            continue;
                        }

                        String text = stringJsonElementEntry.getKey();
                        if (TextUtils.isEmpty(text) || !text.equalsIgnoreCase(fieldId)) {
                            continue;
                        }

                        /**
                         * 网格模式处理HTML文本类型
                         * 如果是 html文档 则设置成web类型
                         */
                        String rawValue = StringUtils.toText(stringJsonElementEntry.getValue());
                        boolean hasHtmlTag = false;

                        if (!TextUtils.isEmpty(rawValue) && (contentType == 1 || contentType == 7)) {
                            //是否html文档
                            if (isHtmlContent(rawValue)) {
                                contentType = 111;
                                hasHtmlTag = true;
                                columnTypes.put(j, contentType);
                            }
                        }

                        if (!hasHtmlTag) {
                            if (!columnTypes.containsKey(j)) {
                                columnTypes.put(j, contentType);
                            }
                        }

                        isFindField = true;
                        if (!TextUtils.isEmpty(rawValue) && rawValue.length() > 10 && !rawValue.endsWith("00:00:00")) {  //较长内容权重调整为双倍
                            weight = 2;
                        } else {
                            weight = 1;
                        }

                        tableBean = new TableBean();
                        tableBean.setRow(i);
                        tableBean.setCol(j);
                        tableBean.setType(contentType);
                        tableBean.setFieldId(text);
                        tableBean.setBean(bean);
                        tableBean.setJsonObject(jo);
                        if (extraData != null) {
                            tableBean.setDrawerObject(extraData.deepCopy());
                        }

                        tableBean.setValue(rawValue);
                        cellBeans.add(tableBean);
                        break;
                    }

                    if (!isFindField) {
                        if (!columnTypes.containsKey(j)) {
                            columnTypes.put(j, contentType);
                        }

                        tableBean = new TableBean();
                        tableBean.setRow(i);
                        tableBean.setCol(j);
                        tableBean.setType(contentType);
                        tableBean.setFieldId(fieldId);
                        tableBean.setBean(bean);
                        if (extraData != null) {
                            tableBean.setDrawerObject(extraData.deepCopy());
                        }
                        tableBean.setJsonObject(jo);
                        tableBean.setValue("");
                        cellBeans.add(tableBean);
                    }

                    /**
                     * 计算每一列显示宽度
                     */
                    if (columnWeights.size() < fileds.size()) {
                        columnWeights.add(weight);
                    } else {
                        float tmp = columnWeights.get(j).floatValue();
                        if (tmp < weight) {
                            columnWeights.set(j, weight);
                        }
                    }
                }

            }

            float ww = 0f;  //权重大小
            for (int i = 0; i < columnWeights.size(); i++) {
                try {
                    float w = columnWeights.get(i).floatValue();
                    ww += w;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Percent share per weight unit: weights [1,1,2,1] sum to 5, so cellWidth is 20 and
            // the widths are 20, 20, 40 and 20.
            float cellWidth = 100f / ww;
            BigDecimal b = new BigDecimal(cellWidth);
            b.setScale(2, BigDecimal.ROUND_HALF_UP);
            cellWidth = b.floatValue();

            if (columnWeights.size() == columnCount) {
                for (int i = 0; i < columnWeights.size(); i++) {
                    try {
                        float w = columnWeights.get(i).floatValue();
                        columnWidths[i] = w * cellWidth;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            //每一列数据类型
            if (cellBeans != null && cellBeans.size() > 0 && columnTypes != null && columnTypes.size() > 0) {
                // cellBeans is row-major with columnCount cells per row, so i % columnCount is the
                // column; with 4 columns, cell 9 is in column 1.
                int type, col;
                for (int i = 0; i < cellBeans.size(); i++) {
                    col = i % columnCount;

                    TableBean cell = cellBeans.get(i);
                    type = cell.getType();
                    if (columnTypes.size() > col) {
                        type = columnTypes.get(col);
                        cell.setType(type);
                    }
                }
            }

            // The grid is 120 dp wide per weight-1 column and 240 dp per weight-2 column,
            // converted with the screen density. Example: density 2 and weights [1,2,1] give 240 +
            // 480 + 240 = 960 px, with height 0 and weight 1.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int itemMinWidth = (int) (dm.density * 120);
            int totalWidth = 0;
            for (int i = 0; i < columnWeights.size(); i++) {
                float w = columnWeights.get(i);
                if (w == 2) {
                    totalWidth += itemMinWidth * 2;
                } else {
                    totalWidth += itemMinWidth;
                }
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(totalWidth, 0);
            layoutParams.weight = 1;

            gridView.setLayoutParams(layoutParams);

            VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
            gridView.setLayoutManager(layoutManager);

            //创建一个回收池
            RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
            //设置缓存的itemView池中对应type的itemView数量
            viewPool.setMaxRecycledViews(1, columnCount * 2);
            // View types 1 and 111 each keep columnCount * 2 recycled views, two rows' worth, and
            // the item cache has the same size; 6 columns keep 12 of each.
            viewPool.setMaxRecycledViews(111, columnCount * 2);
            gridView.setRecycledViewPool(viewPool);
            gridView.setItemViewCacheSize(columnCount * 2);

            // One span per column, with the percentages from columnWidths as the span weights.
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(columnCount);
            //每一列所占百分比 由 列权重计算而来
            gridLayoutHelper.setWeights(columnWidths);

            // A new adapter is built on each call from the full settings list, dataArray and
            // cellBeans, then wrapped in a DelegateAdapter; setTableData follows once the adapter
            // is attached.
            gridAdapter = new FormTableAdapter(this,
                    functionSetting.getMasterSlaveList(), 18,
                    dataArray, columnCount, null, cellBeans,
                    gridLayoutHelper);

            gridAdapter.setOnSelectTagListener(new SelectionListener(this));

            /* 表格长按回调 */
            gridAdapter.setListLongClick(new FormType18ChartItemPressHandler(this));

            gridAdapter.setOnSelectListener(new LogoutObserver(this));
            gridAdapter.setOnExecuteListener(new FormType18ChartNewExpandListener(this));
            gridAdapter.setOnProgressListener(new FormType18ProgressListener(this));

            //合并到一起
            final DelegateAdapter adapter = new DelegateAdapter(layoutManager, true);
            adapter.addAdapter(gridAdapter);
            gridView.setAdapter(adapter);

            gridAdapter.setTableData(cellBeans);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //请求打印链接
    final void requestPrintLink() {

        // Requests a print link for this form and type, and ReportHost gets the answer. Placing
        // subscribeOn after observeOn does not matter, since subscribeOn applies to the whole
        // chain.
        ApiClient.getApi().printReport("printlink", formId, "" + formType, "", "")
                .retryWhen(new AutoReconnector(3, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ReportHost(this));
    }

    /**
     * Fills the totals row under the grid. When the first row carries "_RowNo", its "_"-separated
     * parts are server totals handed out in field order; otherwise each sum field is added up over
     * data. filterAll true skips header fields, and false skips body fields. Totals are placed
     * under the header cells whose caption matches, as one weighted TextView per column, blank
     * where nothing matches.
     */
    protected void buildSummaryRow(final JsonArray data, final boolean isMore, final FunctionSettingBean bean, final Map<String, String> keyValuesMap, final boolean filterAll) {

        if (data == null || data.size() == 0) {

            if (!isMore) {
                // With isMore, an empty appended page keeps the previous totals; a first load with
                // no rows clears them.
                summaryRow.removeAllViews();
            }
            return;
        }

        summaryRow.removeAllViews();

        //处理每行结尾栏目
        JsonObject jsonObject = data.get(0).getAsJsonObject();
        if (jsonObject == null) {
            return;
        }

        // "#p#" and "#M#" become "_" before splitting. Example: a "_RowNo" of "10#p#20.5" becomes
        // ["10", "20.5"], so the first sum field gets 10 and the second 20.5.
        String rowNo = getStringIgnoreCase("_RowNo", jsonObject);
        boolean containsRowNo = false;
        if (!TextUtils.isEmpty(rowNo)) {
            containsRowNo = true;
        }

        if (rowNo.contains("#p#")) {
            rowNo = rowNo.replace("#p#", "_");
        }
        if (rowNo.contains("#M#")) {
            rowNo = rowNo.replace("#M#", "_");
        }
        String[] rowNoArr = rowNo.split("_");
        if (containsRowNo && rowNoArr == null) {
            return;
        }

        new FunctionSettingBean();
        FunctionSettingBean item = bean;
        if (item == null) {
            item = functionSetting;
        }

        if (item == null) {
            return;
        }

        List<FunctionSettingBean.MasterSlaveBean> fields = item.getMasterSlaveList();
        if (fields == null) {
            return;
        }

        /**
         * 获取表格底部需要显示合计的字段
         */
        Map<String, String> map = new HashMap<>();
        List<SingleDataBean> singleDataBeans = new ArrayList<>();
        int index = 0;
        for (FunctionSettingBean.MasterSlaveBean field : fields) {
            if (field == null) {
                continue;
            }

            int headflag = field.getHeadflag();
            if (filterAll ? headflag == 1 : headflag == 0) {
                continue;
            }

            int showFlag = field.getShowongrid();
            int isSum = field.getSumfield();  //底部是否显示合计结果
            String s;

            if (isSum <= 0) {
                continue;
            }

            // The slot index advances before the showongrid check, so a hidden sum field still
            // uses up its part; fields beyond the available parts are skipped.
            if (containsRowNo) {
                if (index >= rowNo.length() || index >= rowNoArr.length) {
                    continue;
                }

                s = rowNoArr[index];
                index++;
            } else {
                s = "";
            }

            if (showFlag != 1) {
                continue;
            }

            String fieldText = "";
            if (field.getFieldname() != null) {
                fieldText = StringUtils.toText(field.getFieldname());
            }
            if (TextUtils.isEmpty(fieldText) && field.getGridcaption() != null) {
                fieldText = StringUtils.toText(field.getGridcaption());
            }

            if (containsRowNo) {

                String format = field.getDisplayformat();
                if (!TextUtils.isEmpty(format)) {
                    // Formats containing "0." drop their commas before DecimalFormat: "#,##0.00"
                    // becomes "#0.00", and "1234.5" shows as "1234.50". A format of exactly ",0"
                    // groups the digits instead, so "1234567" shows as "1,234,567". Unparsable
                    // values stay as they came.
                    if (format
                            .contains("0.")) {
                        format = format.replace(",",
                                "");
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                double dd = Double.valueOf(s)
                                        .doubleValue();
                                DecimalFormat decimalFormat = new DecimalFormat(
                                        format);
                                s = decimalFormat.format(dd);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (format
                            .equals(",0")) {
                        try {
                            if (!TextUtils.isEmpty(s)) {
                                double dd = Double.valueOf(s)
                                        .doubleValue();
                                DecimalFormat decimalFormat2 = new DecimalFormat(
                                        ",###");
                                s = decimalFormat2.format(dd);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                Object posted = field
                        .getShowfieldvalueexpression();
                // When a value expression is set and the row's "<fieldid>_expr" parses to 0, the
                // total shows "0".
                if (posted != null && !TextUtils.isEmpty(String.valueOf(posted))) {
                    String fieldId = field.getFieldid();
                    if (!TextUtils.isEmpty(fieldId)) {
                        String expr = getStringIgnoreCase(
                                fieldId + "_expr",
                                jsonObject);
                        if (!TextUtils.isEmpty(expr)) {
                            try {
                                int ss = Integer.valueOf(expr)
                                        .intValue();
                                if (ss == 0) {
                                    s = "0";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                SingleDataBean singleDataBean = new SingleDataBean();
                singleDataBean.setName(fieldText);
                singleDataBean.setValue(s);
                singleDataBeans.add(singleDataBean);
            } else {
                String fieldId = field.getFieldid();
                if (TextUtils.isEmpty(fieldId) || data == null) {
                    continue;
                }

                // Client-side sum: each step goes through BigDecimal built from decimal strings
                // and truncates to two places. Example: 1.239 becomes 1.23, then adding 2.005
                // gives 3.235, cut to 3.23 and stored as "3.23". A field with no values stores
                // "0.0".
                Double count = 0.0d;
                for (int i = 0; i < data.size(); i++) {
                    JsonObject obj = data.get(i).getAsJsonObject();
                    if (obj == null) {
                        continue;
                    }

                    for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
                        String tmp = entry.getKey();
                        if (TextUtils.isEmpty(tmp) || !tmp.toLowerCase().equals(fieldId.toLowerCase())) {
                            continue;
                        }

                        JsonElement je = entry.getValue();
                        if (je == null || je.isJsonNull()) {
                            continue;
                        }

                        try {
                            Double dd = Double.valueOf(je.getAsString()).doubleValue();
                            // BigDecimal 累加保证精度，保留两位小数并舍去多余位
                            BigDecimal j1 = new BigDecimal(Double.toString(count));
                            BigDecimal j2 = new BigDecimal(Double.toString(dd));
                            count = j1.add(j2).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Totals are keyed by caption text (fieldname, else gridcaption), not by field id.
                // They are later matched against header cell values, which hold fieldname.
                map.put(fieldText, count + "");
            }
        }

        //更新显示

        if (containsRowNo) {
            if (singleDataBeans.size() > 0) {
                // Needs headerCells to have at least as many entries as columnWeights; each
                // header's caption (its value) is compared to the total names without regard to
                // case.
                for (int j = 0; j < columnWeights.size(); j++) {

                    int weight = columnWeights.get(j).intValue();
                    // A zero weight would give the view no width, so it falls back to 1.
                    if (weight == 0) {
                        weight = 1;
                    }

                    TableBean headerView = headerCells.get(j);
                    if (headerView == null) {
                        continue;
                    }

                    String fieldId = headerView.getValue();
                    if (TextUtils.isEmpty(fieldId)) {
                        continue;
                    }

                    boolean isFound = false;
                    for (SingleDataBean singleDataBean : singleDataBeans) {
                        if (singleDataBean == null) {
                            continue;
                        }
                        String tmp = singleDataBean.getName();
                        String tmp2 = singleDataBean.getValue();

                        if (TextUtils.isEmpty(tmp) || !fieldId.equalsIgnoreCase(tmp)) {
                            continue;
                        }

                        isFound = true;

                        if (TextUtils.isEmpty(tmp2)) {
                            tmp2 = "";
                        }
                        boolean startsWith = tmp.startsWith("!");

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                        float height = 0;
                        try {
                            height = getResources().getDimension(R.dimen.h50dp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        height = DensityUtils.scaleSize(height, 20);
                        params.weight = weight;

                        TextView textView = new TextView(this);
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextColor(getResources().getColor(R.color.black_182b31));
                        textView.setBackground(getResources().getDrawable(R.drawable.header_item_bg_shape));
                        if (multiSelectMode && j == 0) {
                            textView.setPadding((int) getResources().getDimension(R.dimen.w24dp), 0, 0, 0);
                        }
                        float textSize = 0;
                        try {
                            textSize = getResources().getDimension(R.dimen.tip_text_size);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        textSize = DensityUtils.scaleSize(textSize, 14);
                        textView.setTextSize(textSize);
                        textView.setText(tmp2);
                        textView.setLayoutParams(params);

                        summaryRow.addView(textView);
                        break;
                    }

                    if (!isFound) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                        float height = 0;
                        try {
                            height = getResources().getDimension(R.dimen.h50dp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        height = DensityUtils.scaleSize(height, 20);
                        params.weight = weight;

                        TextView textView = new TextView(this);
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextColor(getResources().getColor(R.color.black_182b31));
                        textView.setBackground(getResources().getDrawable(R.drawable.header_item_bg_shape));
                        if (multiSelectMode && j == 0) {
                            textView.setPadding((int) getResources().getDimension(R.dimen.w24dp), 0, 0, 0);
                        }
                        float textSize = 0;
                        try {
                            textSize = getResources().getDimension(R.dimen.tip_text_size);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        textSize = DensityUtils.scaleSize(textSize, 14);
                        textView.setTextSize(textSize);
                        textView.setText("");
                        textView.setLayoutParams(params);

                        summaryRow.addView(textView);
                    }
                }
            }
        } else {
            if (map.size() > 0) {
                // Caption-keyed totals are matched the same way; a column without a total still
                // gets a blank cell, so the later totals stay under their headers.
                for (int j = 0; j < columnWeights.size(); j++) {

                    int weight = columnWeights.get(j).intValue();
                    if (weight == 0) {
                        weight = 1;
                    }

                    TableBean headerView = headerCells.get(j);
                    if (headerView == null) {
                        continue;
                    }

                    String fieldId = headerView.getValue();
                    if (TextUtils.isEmpty(fieldId)) {
                        continue;
                    }

                    boolean isFound = false;
                    Iterator<Map.Entry<String, String>> coinsIterator = map.entrySet().iterator();
                    while (coinsIterator.hasNext()) {
                        Map.Entry<String, String> m = coinsIterator.next();
                        if (m == null) {
                            continue;
                        }

                        try {
                            String tmp = m.getKey();
                            String tmp2 = m.getValue();

                            if (TextUtils.isEmpty(tmp)) {
                                continue;
                            }

                            if (TextUtils.isEmpty(tmp2)) {
                                tmp2 = "";
                            }

                            if (!fieldId.equalsIgnoreCase(tmp)) {
                                continue;
                            }

                            boolean startsWith = tmp.startsWith("!");

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                            float height = 0;
                            try {
                                height = getResources().getDimension(R.dimen.h50dp);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            height = DensityUtils.scaleSize(height, 20);
                            params.weight = weight;

                            TextView textView = new TextView(this);
                            textView.setGravity(Gravity.CENTER);
                            textView.setTextColor(getResources().getColor(R.color.black_182b31));
                            textView.setBackground(getResources().getDrawable(R.drawable.header_item_bg_shape));
                            if (multiSelectMode && j == 0) {
                                textView.setPadding((int) getResources().getDimension(R.dimen.w24dp), 0, 0, 0);
                            }
                            float textSize = 0;
                            try {
                                textSize = getResources().getDimension(R.dimen.tip_text_size);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            textSize = DensityUtils.scaleSize(textSize, 14);
                            textView.setTextSize(textSize);
                            textView.setText(tmp2);
                            textView.setLayoutParams(params);

                            summaryRow.addView(textView);
                            isFound = true;
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!isFound) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                        float height = 0;
                        try {
                            height = getResources().getDimension(R.dimen.h50dp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        height = DensityUtils.scaleSize(height, 20);
                        params.weight = weight;

                        TextView textView = new TextView(this);
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextColor(getResources().getColor(R.color.black_182b31));
                        textView.setBackground(getResources().getDrawable(R.drawable.header_item_bg_shape));
                        if (multiSelectMode && j == 0) {
                            textView.setPadding((int) getResources().getDimension(R.dimen.w24dp), 0, 0, 0);
                        }
                        float textSize = 0;
                        try {
                            textSize = getResources().getDimension(R.dimen.tip_text_size);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        textSize = DensityUtils.scaleSize(textSize, 14);
                        textView.setTextSize(textSize);
                        textView.setText("");
                        textView.setLayoutParams(params);

                        summaryRow.addView(textView);
                    }
                }
            }
        }

        // The row is hidden when no cells were added, for example when no field qualifies as a sum
        // field.
        if (summaryRow != null) {
            if (summaryRow.getChildCount() > 0) {
                summaryRow.setVisibility(View.VISIBLE);
            } else {
                summaryRow.setVisibility(View.GONE);
            }
        }
    }

    //构造表头
    final void buildHeaderCells() {
        // Returns at once while columnCount is above 0, so the headers are built a single time and
        // later setting loads keep them. Each displayed field with an id becomes a cell with row
        // -1 and type 1, holding the lowercased id and the caption, and columnCount counts these
        // cells.
        if (columnCount > 0) {
            return;
        }

        if (headerCells == null) {
            headerCells = new ArrayList<>();
        }
        headerCells.clear();

        if (functionSetting == null) {
            return;
        }

        List<FunctionSettingBean.MasterSlaveBean> fileds = functionSetting.getMasterSlaveList();
        if (fileds == null || fileds.size() <= 0) {
            return;
        }

        List<FunctionSettingBean.MasterSlaveBean> fields = filterDisplayFields(fileds, formType, true, false);

        TableBean headerView;
        columnCount = 0;
        for (int i = 0; i < fields.size(); i++) {

            FunctionSettingBean.MasterSlaveBean bean = fields.get(i);
            String fieldId = bean.getFieldid();
            String fieldText = StringUtils.toText(bean.getFieldname());  //标题头

            if (TextUtils.isEmpty(fieldId)) {
                continue;
            }

            fieldId = fieldId.toLowerCase();

            if (TextUtils.isEmpty(fieldText)) {
                fieldText = "";
            }

            headerView = new TableBean();
            headerView.setRow(-1);
            headerView.setType(1);
            headerView.setFieldId(fieldId);
            headerView.setValue(fieldText);
            headerCells.add(headerView);

            columnCount++;
        }
    }

    //表头构造渲染
    final void buildHeaderRow() {

        // Renders headerCells into headerRow. Before buildGridTable has a weight for every column,
        // each header gets weight 1; afterwards the column weights are used. Text comes from
        // searchData when it has the field, otherwise from the caption. Each view is tagged with
        // the lowercased field id that fillFormData looks up.
        if (headerCells == null) {
            return;
        }

        if (columnCount <= 0) {
            return;
        }
        headerRow.removeAllViews();

        if (columnWeights == null || columnWeights.size() < columnCount) {
            for (int j = 0; j < headerCells.size(); j++) {

                int weight = 1;
                TableBean headerView = headerCells.get(j);
                if (headerView == null) {
                    continue;
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                float height = 0;
                try {
                    height = getResources().getDimension(R.dimen.h50dp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                height = DensityUtils.scaleSize(height, 20);
                params.weight = weight;

                TextView textView = new TextView(this);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(getResources().getColor(R.color.black_182b31));
                textView.setBackground(getResources().getDrawable(R.drawable.header_item_bg_shape));
                // The first cell gets left padding in multi-select; leaving multi-select resets
                // that padding to 0.
                if (multiSelectMode && j == 0) {
                    textView.setPadding((int) getResources().getDimension(R.dimen.w24dp), 0, 0, 0);
                }
                float textSize = 0;
                try {
                    textSize = getResources().getDimension(R.dimen.tip_text_size);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                textSize = DensityUtils.scaleSize(textSize, 14);
                textView.setTextSize(textSize);

                boolean isBool = false;
                if (searchData != null && hasJsonKeyIgnoreCase(searchData, headerView.getFieldId())) {
                    isBool = true;

                    String value = getStringIgnoreCase(headerView.getFieldId(), searchData);
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    textView.setText(value);
                }

                if (!isBool) {
                    textView.setText(headerView.getValue());
                }

                textView.setLayoutParams(params);
                textView.setTag(headerView.getFieldId());

                headerRow.addView(textView);
            }

            return;
        }

        for (int j = 0; j < columnWeights.size(); j++) {
            int weight = columnWeights.get(j).intValue();
            if (weight == 0) {
                weight = 1;
            }

            TableBean headerView = headerCells.get(j);
            if (headerView == null) {
                continue;
            }

            {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                float height = 0;
                try {
                    height = getResources().getDimension(R.dimen.h50dp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                height = DensityUtils.scaleSize(height, 20);
                params.weight = weight;

                TextView textView = new TextView(this);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(getResources().getColor(R.color.black_182b31));
                textView.setBackground(getResources().getDrawable(R.drawable.header_item_bg_shape));
                if (multiSelectMode && j == 0) {
                    textView.setPadding((int) getResources().getDimension(R.dimen.w24dp), 0, 0, 0);
                }
                float textSize = 0;
                try {
                    textSize = getResources().getDimension(R.dimen.tip_text_size);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                textSize = DensityUtils.scaleSize(textSize, 14);
                textView.setTextSize(textSize);

                boolean isBool = false;
                if (searchData != null && hasJsonKeyIgnoreCase(searchData, headerView.getFieldId())) {
                    isBool = true;

                    String value = getStringIgnoreCase(headerView.getFieldId(), searchData);
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    textView.setText(value);
                }

                if (!isBool) {
                    textView.setText(headerView.getValue());
                }

                textView.setLayoutParams(params);
                textView.setTag(headerView.getFieldId());

                headerRow.addView(textView);
            }
        }

    }

    //配置自定义显示格式
    final void buildAppLayout() {

        // Collects fields for the list's app layout. appvisible must be set and not "0", and row,
        // column and length must be present and not the text "null". The built flag is set only
        // when listAdapter exists, so a call made before the adapter exists can run again. Nothing
        // is collected when maxRowNo stays at 0 or below.
        if (appLayoutBuilt) {
            return;
        }

        if (functionSetting == null) {
            return;
        }

        List<FunctionSettingBean.MasterSlaveBean> fields = functionSetting.getMasterSlaveList();
        if (fields == null) {
            return;
        }

        // 计算最大行号
        computeMaxRowNo();

        if (maxRowNo <= 0) {
            return;
        }

        // 过滤所有需要在app显示的字段
        FunctionSettingBean.MasterSlaveBean item;
        for (int i = 0, len = fields.size(); i < len; i++) {
            item = fields.get(i);
            if (item == null) {
                continue;
            }

            String isShow = item.getAppvisible();  //APP是否显示 0不显示
            if (TextUtils.isEmpty(isShow)) {
                continue;
            }

            if (!TextUtils.isEmpty(isShow)) {
                if (isShow.equals("0")) {
                    continue;
                }
            }

            String appRow = item.getApprowno();
            String appCol = item.getAppcolno();
            String appLen = item.getApplength();
            String appHeight = item.getAppheight();

            if (TextUtils.isEmpty(appCol) || appCol.equals("null")) {
                continue;
            }

            if (TextUtils.isEmpty(appLen) || appLen.equals("null")) {
                continue;
            }

            if (TextUtils.isEmpty(appRow) || appRow.equals("null")) {
                continue;
            }

            appFields.add(item);
        }

        if (listAdapter != null) {

            listAdapter.setAppFields(appFields, maxRowNo);
            appLayoutBuilt = true;
        }

    }

    /**
     * Highest approwno among the qualifying fields; it stays 0 until computeMaxRowNo finds one and
     * keeps its previous value when none qualify.
     */
    private int maxRowNo;

    //计算最大行号
    private void computeMaxRowNo() {

        // Unlike buildAppLayout, this also requires appheight. approwno is parsed with
        // Integer.parseInt, so a non-numeric entry throws out of this method. Example: rows "1",
        // "3" and "2" give 3.
        if (functionSetting == null) {
            return;
        }

        String appRow;
        String appCol, appLen, appHeight;
        List<Integer> list = new ArrayList<>();

        for (int i = 0; i < functionSetting.getMasterSlaveList().size(); i++) {
            appRow = functionSetting.getMasterSlaveList().get(i).getApprowno();
            appCol = functionSetting.getMasterSlaveList().get(i).getAppcolno();
            appLen = functionSetting.getMasterSlaveList().get(i).getApplength();
            appHeight = functionSetting.getMasterSlaveList().get(i).getAppheight();

            if (TextUtils.isEmpty(appCol) || appCol.equals("null")) {
                continue;
            }

            if (TextUtils.isEmpty(appHeight) || appHeight.equals("null")) {
                continue;
            }

            if (TextUtils.isEmpty(appLen) || appLen.equals("null")) {
                continue;
            }

            if (TextUtils.isEmpty(appRow) || appRow.equals("null")) {
                continue;
            }

            list.add(Integer.parseInt(appRow));
        }

        if (list.size() > 0) {
            maxRowNo = Collections.max(list);
        }
    }

    //打开所选记录的更多菜单
    final void openSelectedRecords() {
        // Opens the more-actions list for the checked rows in multi-select, or for the row at
        // selectedIndex otherwise. It stops with a toast when filterLinksByScope(2) yields no
        // links and protectedFunLinks is empty. Otherwise setupListView gets the rows, the list
        // dialog is shown if hidden, and the row popup is dismissed; exceptions are printed and
        // swallowed.
        try {

            JsonArray jsonArray = new JsonArray();
            if (multiSelectMode) {  //如果勾选模式，获取勾选项
                if (selectedIndexes != null) {
                    for (Integer index : selectedIndexes) {
                        if (dataArray.size() <= index) {
                            continue;
                        }

                        JsonElement jsonElement = dataArray.get(index);
                        if (jsonElement != null) {
                            jsonArray.add(jsonElement);
                        }
                    }
                }
            } else if (dataArray != null && dataArray.size() > selectedIndex) {  //未勾选，点击项单据
                JsonElement jsonElement = dataArray.get(selectedIndex);
                if (jsonElement != null) {
                    jsonArray.add(jsonElement);
                }
            }

            if ((filterLinksByScope(2) == null
                    || filterLinksByScope(2).size() == 0)
                    && (protectedFunLinks == null
                    || protectedFunLinks.size() <= 0)) {

                ToastUtils.showShort("没有更多菜单");
                return;
            }

            setupListView(jsonArray);

            if (listView != null && !listView.isVisible()) {
                listView.show(getSupportFragmentManager(), "");
            }

            popupWindow.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
