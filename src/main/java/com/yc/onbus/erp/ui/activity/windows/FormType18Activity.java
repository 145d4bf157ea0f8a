/*
 * Shows a paged list of records for a server-configured form, with a right-hand drawer of filter
 * controls and an optional multi-select mode. loadData fetches the form setting; from that setting
 * the filter controls are built into controlContainer and the list fields are assembled by
 * submitQuery into a grid query, whose rows land in dataArray and are shown by
 * FormType18ListAdapter. Filter values from controls, EventBus events, launch extras and returned
 * screens all go into recordSearchMap, after which refreshItemViews pushes the map back into every
 * control. initView uses views that the no-argument loadData looks up, so that lookup has to run
 * first. selectedIndexes, dataArray and extraInfo are shared by the menu, link and report paths,
 * which act on the selected rows or on extraInfo merged with the first row.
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
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.EventMessageBean;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 表单类型18的列表界面
 */
public class FormType18Activity extends BaseActivity {
    /**
     * Filter conditions keyed by field id, created empty in initView and filled by
     * setupFilterFields, buildControls, getEvent and the 1001 result. buildWhereCondition turns
     * them into a where clause, and the detail screen receives them as an extra. Leaving the
     * screen by back key or back button empties the map.
     */
    public Map<String, String> recordSearchMap;
    /**
     * normalBar and selectionBar are switched so that leaving multi-select shows the normal bar
     * and hides the selection bar; the same four steps repeat in the cancel button, the back key
     * and adjustDialogWidth.
     */
    LinearLayout normalBar;
    LinearLayout selectionBar;
    private LinearLayout selectAllButton;
    private LinearLayout cancelSelectButton;
    private LinearLayout viewSelectedButton;
    /**
     * Holds one filter control per header field, added by buildControls; refreshItemViews walks
     * its children to show the current map values.
     */
    LinearLayout controlContainer;
    LinearLayout toolbarLayout;
    LinearLayout detailButton;
    LinearLayout filterButton;
    LinearLayout searchButton;
    private LinearLayout resetButton;
    /**
     * 页码 第一页从0开始
     */
    int pageNo = 0;
    /**
     * Comma-separated, lowercased list of loadable field ids, rebuilt from empty on each
     * submitQuery call and handed to the detail screen as "FieldsName".
     */
    String fieldNames = "";
    //列表适配器
    FormType18ListAdapter adapter;
    /** Multi-select mode: rows are toggled into selectedIndexes instead of opened. */
    boolean isMultiSelect;
    /**
     * 绑定数据
     */
    JsonArray dataArray;
    /**
     * 附加字段信息
     */
    JsonObject extraInfo;
    /**
     * Counter for date default values that still have to be queried; applyDateRange adds one for
     * each date part it detects and takes one back for each part that the launch extras already
     * supply. initView sets it to zero.
     */
    int pendingCount;

    /**
     * Read from the launch intent in initView and set to true when the keyword search screen is
     * opened.
     */
    boolean isSearch;
    TextView titleView;
    SmartRefreshLayout refreshLayout;
    PopupWindow popupWindow;
    private RecyclerView recyclerView;
    private DrawerLayout drawerLayout;
    private LinearLayout selectBar;
    private TextView newDocText;
    private TextView emptyHint;
    int pageNumber;
    String primaryKey;
    private View popupView;
    private TextView popupTextOne;
    private TextView popupTextTwo;
    private TextView popupTextThree;
    private LinearLayout popupItemOne;
    private LinearLayout popupItemTwo;
    private LinearLayout popupItemThree;
    private LinearLayout popupItemFour;
    /**
     * Index of the single row that showMoreMenu acts on when multi-select is off.
     */
    int selectedPosition;
    //弹窗高度
    int popupHeight;
    //弹窗宽度
    int popupWidth;
    /**
     * Reset to zero in initView and by requestQuery whenever a query is not a single-page one.
     */
    int retryCount;
    /**
     * 是否有初始化数据绑定
     */
    boolean initialized;
    /**
     * 判断是否转跳弹窗选中数据
     */
    boolean isSelect;
    /**
     * returnOneRecord and getOnlyOne are read from the intent only when the screen is opened for
     * selection; otherwise both stay false.
     */
    boolean returnOneRecord;
    boolean getOnlyOne;
    /**
     * 主表表名
     */
    String tableName;
    /**
     * 表单ID
     */
    String formId;
    /**
     * 表单名称
     */
    String formName;
    /**
     * 可见字段集合
     */
    private List<FunctionSettingBean.MasterSlaveBean> visibleFields;
    /**
     * 是否初始化加载显示字段到适配器中
     */
    private boolean adapterReady;
    String formDesc;
    String menuName;
    /**
     * 最大行号
     */
    private int maxRowNo;
    /**
     * 列表筛选字段
     */
    private List<FunctionSettingBean.MasterSlaveBean> listFields = new ArrayList<>();
    //权限集合
    ArrayList<Integer> dialog;
    /**
     * Listener objects are built at field initialisation with this activity and are attached to
     * refreshLayout in initView.
     */
    private OnRefreshListener refreshListener = new FormType18RefreshListener(this);
    private OnLoadMoreListener loadMoreListener = new PageLoadMoreListener(this);
    ItemClickListener adapterListener = new Form18FunLinkItemCallback(this);

    /**
     * 接收选择控件回传的数据并写入查询条件
     *
     * @param params 返回内容
     */
    @Subscribe
    public void getEvent(Map<String, Object> params) {
        // Expects "info" as a JsonObject, "id" as the id of the control that chose the data, and
        // optionally "resultArray" as a JSON array string for a multi-row choice. A missing info
        // or id ends the handler with no change.
        if (params == null) return;
        JsonObject info = (JsonObject) params.get("info");
        if (info == null) return;
        //获取控件id
        String id = (String) params.get("id");
        if (TextUtils.isEmpty(id)) return;
        String[] split = null;
        String[] winSplit = null;
        List<FunctionSettingBean.MasterSlaveBean> items = new ArrayList<>();
        // With no functionSetting the list stays empty, so the whole body below is skipped and
        // nothing is written.
        if (functionSetting != null) items = functionSetting.getMasterSlaveList();
        if (items != null && items.size() != 0) {
            for (FunctionSettingBean.MasterSlaveBean datum : items) {
                if (datum == null) continue;
                String fieldid = datum.getFieldid();
                // The match with the control id is case-sensitive; the first matching field
                // supplies the ";"-separated source columns (fk) and target keys (seekgroupid).
                if (TextUtils.isEmpty(fieldid) || !fieldid.equals(id)) continue;
                String fk = datum.getFk();
                String seekgroupid = datum.getSeekgroupid();
                // A matching field without fk or seekgroupid leaves both arrays null, so neither
                // parsing branch below runs.
                if (TextUtils.isEmpty(fk) || TextUtils.isEmpty(seekgroupid)) break;
                //根据分号分割
                split = fk.split(";");
                winSplit = seekgroupid.split(";");
                break;
            }
            //返回参数中是否包含resultArray标识 若存在且不为空 则按照resultArray解析 选择了多行数据
            String resultArray = "";
            if (params.get("resultArray") != null) {
                resultArray = (String) params.get("resultArray");
            }
            JsonArray array = null;
            // resultArray is only used when it parses to a JSON array; any other text leaves array
            // null and falls through to the single-row branch.
            if (!TextUtils.isEmpty(resultArray)) {
                JsonElement jsonElement = JsonUtils.parseJson(resultArray);
                if (jsonElement != null && jsonElement.isJsonArray()) //判断是否满足JsonArray类型
                    array = jsonElement.getAsJsonArray();
            }
            //数据解析
            if (array != null && array.size() > 0 && winSplit != null && winSplit.length > 0) {
                for (int i = 0; i < winSplit.length; i++) {
                    String seekGroupId = winSplit[i];
                    if (TextUtils.isEmpty(seekGroupId)) continue;
                    String value = "";
                    for (JsonElement element : array) {
                        if (element == null || !element.isJsonObject()) continue;
                        JsonObject elementObject = element.getAsJsonObject();
                        if (elementObject == null) continue;
                        String s = getStringIgnoreCase(seekGroupId, elementObject);
                        // A comma is added only after a non-empty prefix, so an empty value from
                        // the first row adds no leading comma.
                        if (!TextUtils.isEmpty(value)) value += ",";
                        value = value + s;
                    }
                    putMapValue(recordSearchMap, seekGroupId, value, false);
                }
                // Controls are refreshed from the map and the method returns, so a multi-row
                // result never also goes through the single-row branch.
                refreshItemViews();
                return;
            }
            // Single-row choice runs only when fk and seekgroupid have the same number of parts;
            // each target key is read from info case-insensitively, with a missing value stored as
            // "".
            if (split != null && winSplit != null && split.length == winSplit.length) {
                //数据解析
                for (int i = 0; i < split.length; i++) {
                    String seekGroupId = winSplit[i];
                    if (TextUtils.isEmpty(seekGroupId)) continue;
                    String s = getStringIgnoreCase(seekGroupId, info);
                    if (TextUtils.isEmpty(s)) s = "";
                    putMapValue(recordSearchMap, seekGroupId, s, false);
                }
                refreshItemViews();
            }
        }
    }

    /**
     * 界面回调加载数据
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        回调数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            //重新加载跳回界面数据
            if (requestCode == 61 && resultCode == 62) {
                // Code 61 is the request code used to open the detail screen; a 62 result leaves
                // multi-select before autoRefresh reloads the list.
                adjustDialogWidth();
                //刷新列表
                refreshLayout.autoRefresh();
            }

            if (requestCode == 1 && resultCode == 2) {
                // Code 1 is the keyword search screen. The page goes back to the first one and the
                // existing rows are removed from the same JsonArray instance, rather than by
                // replacing it, before the form setting is fetched again with the returned
                // searchKey.
                pageNo = 0;
                //清空数据
                while (dataArray.size() > 0) {
                    dataArray.remove(0);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                loadData(data.getStringExtra("searchKey"), false, false);
            }
            //返回数据
            if (requestCode == 1001 && resultCode == 1002 && data != null) {
                // Code 1001 with result 1002 carries a multi-row choice: "resultArray" holds the
                // rows and "seekGroupId" holds the ";"-separated target keys, joined exactly as in
                // getEvent.
                JsonElement jsonElement;
                JsonArray array = null;
                String resultArray = data.getStringExtra("resultArray");
                if (!TextUtils.isEmpty(resultArray)) {
                    jsonElement = JsonUtils.parseJson(resultArray);
                    if (jsonElement != null && jsonElement.isJsonArray()) //判断是否满足JsonArray类型
                        array = jsonElement.getAsJsonArray();
                }
                if (array != null && array.size() > 0) {
                    //获取返回的seekgroupid字段
                    String seekGroupId = data.getStringExtra("seekGroupId");
                    if (TextUtils.isEmpty(seekGroupId)) return;
                    // Example: seekGroupId "code;name" with two rows gives code="c1,c2" and
                    // name="n1,n2" in recordSearchMap; empty key parts are skipped.
                    String[] arr = seekGroupId.split(";");
                    //数据解析
                    for (int i = 0; i < arr.length; i++) {
                        String groupId = arr[i];
                        if (TextUtils.isEmpty(groupId)) continue;
                        String value = "";
                        for (JsonElement element : array) {
                            if (element == null || !element.isJsonObject()) continue;
                            JsonObject elementObject = element.getAsJsonObject();
                            if (elementObject == null) continue;
                            String s = getStringIgnoreCase(groupId, elementObject);
                            if (!TextUtils.isEmpty(value)) value += ",";
                            value = value + s;
                        }
                        putMapValue(recordSearchMap, groupId, value, false);
                    }
                    refreshItemViews();
                } else {
                    ToastUtils.show("所选结果集数据为空！");
                }
            }
        } catch (Exception e) {
            // Any exception in the three branches is only printed, so a failing branch leaves the
            // screen in whatever state it reached.
            e.printStackTrace();
        }
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {
        // Form data is only forwarded to the adapter; without an adapter it is dropped.
        if (adapter != null) adapter.setFormData(jsonObject);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.see_detail: { //详情
                //查看数据详情界面
                Intent intent = new Intent(this, FormTypeDetailActivity.class);
                intent.putExtra("menuName", menuName);
                // The detail screen receives the setting through this static field instead of the
                // intent, so it has to be assigned before the activity starts.
                PermissionUtil.functionSetting = functionSetting;
                intent.putExtra("formType", getIntent().getIntExtra("formType", 0));
                intent.putExtra("primeKey", primaryKey);
                intent.putExtra("FieldsName", fieldNames);
                intent.putExtra("formId", formId);
                intent.putExtra("isChange", false);
                intent.putExtra("treeItemInfo", getIntent().getStringExtra("treeItemInfo"));
                if (recordSearchMap != null) intent.putExtra("recordSearchMap", (Serializable) recordSearchMap);
                // Request code 61 pairs with the 61/62 branch of onActivityResult, which refreshes
                // the list when the detail screen reports a change.
                startActivityForResult(intent, 61);
                break;
            }
            case R.id.select_cancel_button:
                // Leaving multi-select also clears the selected indexes, so entering it again
                // starts with no rows chosen.
                if (isMultiSelect) {
                    isMultiSelect = !isMultiSelect;
                    if (adapter != null) adapter.setMultiSelect(isMultiSelect);
                    if (selectedIndexes != null) selectedIndexes.clear();
                    //切换顶部工具条和底部功能条的显示
                    normalBar.setVisibility(View.VISIBLE);
                    selectionBar.setVisibility(View.GONE);
                }
                break;
            case R.id.select_more_button:
                //多选更多按钮动作
                if (isMultiSelect) {
                    // The menu opens only with at least one selected row; an empty selection shows
                    // a toast instead, and outside multi-select the button does nothing.
                    if (selectedIndexes != null && selectedIndexes.size() > 0) {
                        showMoreMenu();
                        break;
                    }
                    ToastUtils.show("请先选择查看项！");
                }
                break;
            case R.id.select_all_button:
                if (selectedIndexes != null) {
                    // Select-all toggles: when every row is already selected the selection is
                    // cleared, otherwise it becomes every index. Example: 3 rows with 3 selected
                    // gives none; with 2 selected it gives [0,1,2]. With zero rows the first test
                    // fails and the list stays empty.
                    if (dataArray != null && selectedIndexes.size() == dataArray.size() && selectedIndexes.size() > 0) {
                        selectedIndexes.clear();
                        if (adapter != null) adapter.setSelectedPositions(selectedIndexes, -1);
                        break;
                    }
                    selectedIndexes.clear();
                } else {
                    selectedIndexes = new ArrayList<>();
                }
                if (dataArray != null) {
                    for (int i = 0; i < dataArray.size(); i++) {
                        selectedIndexes.add(i);
                    }
                    if (adapter != null) adapter.setSelectedPositions(selectedIndexes, -1);
                }
                break;
            case R.id.back_btn:
                //返回列表界面
                recordSearchMap.clear();//清空查询结果
                finish();
                break;
            case R.id.filter: //列表筛选
                // Opens the filter drawer that holds the controls built by buildControls.
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.select_back_button: //取消
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawers();
                }
                break;
            case R.id.select_confirm_button:
                //确定
                if (drawerLayout != null) drawerLayout.closeDrawers();
                showMessageNoDismiss("加载中...");
                // After the drawer closes and the loading message shows, the refresh task runs 500
                // ms later on the UI thread through the drawer's handler.
                drawerLayout.postDelayed(new FormType18RefreshTask(this), 500L);
                break;
            case R.id.search_button: {
                //关键字搜索
                isSearch = true;
                // Request code 1 pairs with the 1/2 branch of onActivityResult, which reloads the
                // list with the returned keyword.
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("formId", formId);
                intent.putExtra("formType", formType);
                startActivityForResult(intent, 1);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the EventBus handlers stop receiving events
        // once the activity is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 按键监听动作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //用户点击返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //判断是否多选状态
            if (isMultiSelect) {
                // In multi-select the back key only leaves that mode and returns true, so the
                // activity stays open; outside it the filter map is cleared and the key passes on.
                isMultiSelect = !isMultiSelect;
                if (adapter != null) adapter.setMultiSelect(isMultiSelect);
                if (selectedIndexes != null) selectedIndexes.clear();
                //切换顶部工具条和底部功能条的显示
                normalBar.setVisibility(View.VISIBLE);
                selectionBar.setVisibility(View.GONE);
                return true;
            } else {
                if (recordSearchMap != null) recordSearchMap.clear();//清空查询条件缓存
            }
        }
        // Keys other than back, and back outside multi-select, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //接收到刷新列表消息通知
    @Subscribe
    public void refreshEvent(EventMessageBean messageBean) {
        // Flag 62 matches the result code the detail screen returns and triggers the same
        // automatic refresh.
        if (messageBean != null && messageBean.getFlag() == 62) {
            if (refreshLayout != null) refreshLayout.autoRefresh();
        }
    }

    /**
     * 退出多选状态
     */
    void adjustDialogWidth() {
        try {
            // Does nothing outside multi-select; any exception while switching the bars is only
            // printed.
            if (isMultiSelect) {
                isMultiSelect = !isMultiSelect;
                if (adapter != null) adapter.setMultiSelect(isMultiSelect);
                if (selectedIndexes != null) selectedIndexes.clear();
                //切换顶部工具条和底部功能条的显示
                normalBar.setVisibility(View.VISIBLE);
                selectionBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置空白页显示
     */
    final void initStatusBar() {
        // A null or empty dataArray shows the empty hint text set in the no-argument loadData.
        if (dataArray != null && dataArray.size() != 0) {
            emptyHint.setVisibility(View.GONE);
        } else {
            emptyHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化搜索条件字段 将条件放入map中并保存 之后筛选时使用
     **/
    final void setupFilterFields() {
        // Without a form setting neither the launch conditions nor the filter field list are read.
        if (functionSetting == null) return;
        List<FunctionSettingBean.MasterSlaveBean> fields = functionSetting.getMasterSlaveList();
        Intent intent = getIntent();
        if (intent != null) {
            String searchKey = getIntent().getStringExtra("searchKey");
            Serializable otherInfo = getIntent().getSerializableExtra("otherInfo");
            // Launch conditions from another screen arrive as a serialized Map in "otherInfo";
            // each entry becomes a filter condition, with null or empty values stored as "".
            if (otherInfo != null && otherInfo instanceof Map) {
                Map<String, String> map = (Map<String, String>) otherInfo;
                if (map != null) {
                    Iterator<Map.Entry<String, String>> entries = map.entrySet().iterator();
                    //遍历map中所有值
                    while (entries.hasNext()) {
                        Map.Entry<String, String> entry = entries.next();
                        if (entry == null) continue;
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if (TextUtils.isEmpty(value)) value = "";
                        if (TextUtils.isEmpty(key)) continue;
                        if (fields != null) {
                            for (FunctionSettingBean.MasterSlaveBean bean : fields) {
                                if (bean == null) continue;
                                String fieldid = bean.getFieldid();
                                // Only the field id is lowercased before comparing, so a lowercase
                                // key takes the configured casing; for example "docno" becomes
                                // "DocNo". A key with any uppercase letter matches nothing and is
                                // stored as given.
                                if (!TextUtils.isEmpty(fieldid) && fieldid.toLowerCase().equals(key)) {
                                    key = fieldid;
                                    break;
                                }
                            }
                        }
                        putMapValue(recordSearchMap, key, value, false);
                    }
                }
            }
            //关键字搜索
            if (!TextUtils.isEmpty(searchKey))
                putMapValue(recordSearchMap, "searchKey", searchKey, false);
        }
        //获取筛选字段
        List<FunctionSettingBean.MasterSlaveBean> beans = new ArrayList<>();
        // Fields whose control type or grid control type is 34, 36, 38, 41 or 45 are excluded, and
        // so are fields with datalink 0.
        for (int i = 0; i < functionSetting.getMasterSlaveList().size(); i++) {
            FunctionSettingBean.MasterSlaveBean bean = functionSetting.getMasterSlaveList().get(i);
            int controlType = bean.getControltype();
            int gridControlType = bean.getGridcontroltype();
            if ((controlType == 34 || controlType == 38 || controlType == 41 || controlType == 45 || controlType == 36))
                continue;
            if ((gridControlType == 34 || gridControlType == 38 || gridControlType == 41 || gridControlType == 45 || gridControlType == 36))
                continue;
            if (bean.getDatalink() == 0) continue;//跳过无数据连接的字段
            // Only fields with statisflag 1 are kept. Each call appends to listFields, so a second
            // call adds the same fields again.
            int statisflag = bean.getStatisflag();
            String s = String.valueOf(statisflag);
            if (s.length() > 0 && statisflag == 1) beans.add(bean);
        }
        //保存查询条件
        listFields.addAll(beans);
    }

    /**
     * 请求打印链接
     */
    final void requestPrintLinks() {
        // With subscribeOn(io) the request runs on an IO thread wherever that call appears in the
        // chain, and observeOn delivers the result to FormType18ReportLinksCallback on the main
        // thread.
        ApiClient.getApi().printReport("printlink", formId, "" + formType, "", "")
                .retryWhen(new AutoReconnector(3, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new FormType18ReportLinksCallback(this));
    }

    /**
     * 刷新控件值
     */
    final void refreshItemViews() {
        // Every BaseItemLayout child receives the whole map and picks its own value; other child
        // views are skipped.
        if (controlContainer != null) {
            for (int i = 0; i < controlContainer.getChildCount(); i++) {
                View child = controlContainer.getChildAt(i);
                if (child != null && child instanceof BaseItemLayout) {
                    ((BaseItemLayout) child).setData(recordSearchMap);
                }
            }
        }
    }

    /**
     * 判断是否展示部分字段
     */
    final void showVisibleFields() {
        //已经初始化均显示字段到适配器中
        if (adapterReady) return;
        // Runs only until the adapter has received its fields once; adapterReady blocks later
        // calls.
        if (functionSetting == null) return;
        List<FunctionSettingBean.MasterSlaveBean> fields = functionSetting.getMasterSlaveList();
        if (fields == null) return;
        // maxRowNo has to be positive, meaning at least one field has a full
        // row/column/length/height layout, or no field list is built.
        computeMaxRowNo();
        if (maxRowNo <= 0) return;
        for (FunctionSettingBean.MasterSlaveBean bean : fields) {
            if (bean == null) continue;
            //appvisible=0不显示在app上
            String appvisible = bean.getAppvisible();
            // A field shows in the app only when appvisible is set and is not "0".
            if (TextUtils.isEmpty(appvisible) || (!TextUtils.isEmpty(appvisible) && appvisible.equals("0")))
                continue;
            //行号
            String approwno = bean.getApprowno();
            //列号
            String appcolno = bean.getAppcolno();
            //字段长度
            String applength = bean.getApplength();
            bean.getAppheight();
            // A field also needs row, column and length, none empty or the text "null"; height is
            // not checked here, though computeMaxRowNo requires it.
            if (TextUtils.isEmpty(appcolno) || appcolno.equals("null") || TextUtils.isEmpty(applength) || applength.equals("null") || TextUtils.isEmpty(approwno) || approwno.equals("null"))
                continue;
            visibleFields.add(bean);
        }
        //设置显示用的字段集合
        if (adapter != null) {
            // adapterReady is set only after the adapter gets the list, so with no adapter a later
            // call builds the list again.
            adapter.setVisibleFields(visibleFields, maxRowNo);
            adapterReady = true;
        }
    }

    private void computeMaxRowNo() {
        // The largest app row number is taken over fields that have row, column, length and height
        // all set and not "null". Example: rows "1", "3", "2" give 3; with no such field maxRowNo
        // keeps its old value.
        if (functionSetting == null) return;
        List<Integer> rowNos = new ArrayList<>();
        for (int i = 0; i < functionSetting.getMasterSlaveList().size(); i++) {
            //行号
            String approwno = functionSetting.getMasterSlaveList().get(i).getApprowno();
            //列号
            String appcolno = functionSetting.getMasterSlaveList().get(i).getAppcolno();
            //字段长度
            String applength = functionSetting.getMasterSlaveList().get(i).getApplength();
            //字段高度
            String appheight = functionSetting.getMasterSlaveList().get(i).getAppheight();
            if (TextUtils.isEmpty(appcolno) || appcolno.equals("null") || TextUtils.isEmpty(appheight) || appheight.equals("null") || TextUtils.isEmpty(applength) || applength.equals("null") || TextUtils.isEmpty(approwno) || approwno.equals("null"))
                continue;
            // approwno has to be an integer; any other text makes parseInt throw
            // NumberFormatException.
            int rowNo = Integer.parseInt(approwno);
            rowNos.add(rowNo);
        }
        //获取最大行号
        if (rowNos.size() > 0) maxRowNo = Collections.max(rowNos);
    }

    /**
     * 显示更多操作
     */
    final void showMoreMenu() {
        try {
            // In multi-select the rows come from selectedIndexes, and indexes past the end of
            // dataArray are skipped; otherwise the single row at selectedPosition is used.
            JsonArray array = new JsonArray();
            if (isMultiSelect) {
                if (selectedIndexes != null) {
                    for (Integer selectedIndex : selectedIndexes) {
                        if (dataArray.size() > selectedIndex) {
                            JsonElement jsonElement = dataArray.get(selectedIndex);
                            if (jsonElement != null) array.add(jsonElement);
                        }
                    }
                }
            } else {
                if (dataArray != null && dataArray.size() > selectedPosition) {
                    JsonElement jsonElement = dataArray.get(selectedPosition);
                    if (jsonElement != null) array.add(jsonElement);
                }
            }
            // When there are no scope-2 links and no protected links, a toast shows and the list
            // dialog does not open.
            if ((filterLinksByScope(2) == null || filterLinksByScope(2).size() == 0) && (protectedFunLinks == null || protectedFunLinks.size() <= 0)) {
                ToastUtils.show("没有更多菜单");
                return;
            }
            // The gathered rows feed setupListView before the dialog shows; the popup menu is
            // dismissed afterwards, so the menu does not stay open behind the dialog.
            setupListView(array);
            if (listView != null && !listView.isVisible())
                listView.show(getSupportFragmentManager(), "");
            popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadData() {
        ((ImageView) findViewById(R.id.back_btn)).setOnClickListener(this);
        // Looks up the views and wires the click listeners; initView relies on these lookups
        // having run, because it uses selectBar, filterButton, newDocText, recyclerView and
        // refreshLayout.
        filterButton = (LinearLayout) findViewById(R.id.filter);
        filterButton.setOnClickListener(this);
        searchButton = (LinearLayout) findViewById(R.id.search_button);
        searchButton.setOnClickListener(this);
        resetButton = (LinearLayout) findViewById(R.id.reset_all_button);
        // The reset button and the selection confirm bar use their own listener objects, not this
        // activity's onClick.
        resetButton.setOnClickListener(new MeasureHeightCallback(this));
        detailButton = (LinearLayout) findViewById(R.id.see_detail);
        detailButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.select_back_button)).setOnClickListener(this);
        ((TextView) findViewById(R.id.select_confirm_button)).setOnClickListener(this);
        selectBar = (LinearLayout) findViewById(R.id.select_choose_bar);
        selectBar.setOnClickListener(new FormType18ConfirmClick(this));
        newDocText = (TextView) findViewById(R.id.text_new_doc);
        emptyHint = (TextView) findViewById(R.id.pull_to_load_hint);
        emptyHint.setText("没有满足条件的数据\n请点击上方【打开】按钮\n编辑条件后再查询");
        drawerLayout = (DrawerLayout) findViewById(R.id.item_layout_drawer_layout);
        titleView = (TextView) findViewById(R.id.document_title);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.top_list_view);
        controlContainer = (LinearLayout) findViewById(R.id.controls_layout);
        toolbarLayout = (LinearLayout) findViewById(R.id.commit_liner_layout);
        rootLayout = (RelativeLayout) findViewById(R.id.list_root_layout);
        normalBar = (LinearLayout) findViewById(R.id.normal_button_bar);
        selectionBar = (LinearLayout) findViewById(R.id.select_button_bar);
        selectAllButton = (LinearLayout) findViewById(R.id.select_all_button);
        cancelSelectButton = (LinearLayout) findViewById(R.id.select_cancel_button);
        viewSelectedButton = (LinearLayout) findViewById(R.id.select_more_button);
        selectAllButton.setOnClickListener(this);
        cancelSelectButton.setOnClickListener(this);
        viewSelectedButton.setOnClickListener(this);
    }

    public void initPopupWindow() {
        // Builds the long-press popup menu; focusable plus outside touchable lets a tap outside
        // close it.
        popupView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_extra_info, null);
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());   //必须要设置该属性 否则点击外部不会被 PopupWindow消失
        popupWindow.update();

        popupTextOne = (TextView) popupView.findViewById(R.id.tv_share_image);
        popupItemOne = (LinearLayout) popupView.findViewById(R.id.shareImage);
        // The first and third items show only when containsOption finds FLAG_BIT_3 or FLAG_BIT_4
        // in the dialog permission list; the second and fourth always show.
        if (containsOption(dialog, AppConfig.FLAG_BIT_3)) {
            popupItemOne.setVisibility(View.VISIBLE);
        } else {
            popupItemOne.setVisibility(View.GONE);
        }
        popupItemOne.setOnClickListener(new PopupItemOneClickListener(this));
        popupTextTwo = (TextView) popupView.findViewById(R.id.listItemMenuRight);
        popupItemTwo = (LinearLayout) popupView.findViewById(R.id.editListItemContainer);
        popupItemTwo.setOnClickListener(new ChartEditModeClickListener(this));

        popupItemFour = (LinearLayout) popupView.findViewById(R.id.listItemMenuThree);
        popupItemFour.setOnClickListener(new ReloadClickListener(this));

        popupTextThree = (TextView) popupView.findViewById(R.id.listItemMenuLeft);
        popupItemThree = (LinearLayout) popupView.findViewById(R.id.editListItem);
        if (containsOption(dialog, AppConfig.FLAG_BIT_4)) {
            popupItemThree.setVisibility(View.VISIBLE);
        } else {
            popupItemThree.setVisibility(View.GONE);
        }
        popupItemThree.setOnClickListener(new FormType18DeleteClickListener(this));

        // Measuring with UNSPECIFIED specs gives the content's natural size, so popupHeight and
        // popupWidth are known before the popup is first shown.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popupView.measure(width, height);
        popupHeight = popupView.getMeasuredHeight();
        popupWidth = popupView.getMeasuredWidth();
    }

    @Override
    public void initView() {
        // Registering here lets getEvent and refreshEvent receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        visibleFields = new ArrayList<>();
        adapterReady = false;
        //是否允许查询
        isSearch = getIntent().getBooleanExtra("isSearch", false);
        //是否选择跳转
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        isMultiSelect = false;
        selectedIndexes = new ArrayList<>();
        // In selection mode the confirm bar is shown and the adapter starts in multi-select, so
        // rows are ticked instead of opened.
        if (isSelect) {
            selectBar.setVisibility(View.VISIBLE);
            //是否返回一条数据
            returnOneRecord = getIntent().getBooleanExtra("returnOneRecord", false);
            getOnlyOne = getIntent().getBooleanExtra("getOnlyOne", false);
        } else {
            selectBar.setVisibility(View.GONE);
        }
        pendingCount = 0;
        pageNumber = 0;
        recordSearchMap = new HashMap<>();
        funLinkList = new ArrayList<>();
        //获取表单类型
        formType = getIntent().getIntExtra("formType", 0);
        filterButton.setVisibility(View.VISIBLE);
        newDocText.setText("新建单据");
        //获取表单ID
        formId = getIntent().getStringExtra("formId");
        dataArray = new JsonArray();
        extraInfo = new JsonObject();
        adapter = new FormType18ListAdapter(this);
        // The adapter holds the extraInfo object created just above, so later changes to extraInfo
        // are seen by the adapter.
        if (isSelect) adapter.setMultiSelect(true);
        adapter.setExtraInfo(extraInfo);
        adapter.setListClick(new FormType18ItemClickHandler(this));
        adapter.setListLongClick(new FormType18PopupItemListener(this));
        adapter.setOnExecuteListener(new RefreshCallbackImpl(this));
        adapter.setOnProgressListener(new ProcessingCallbackImpl(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off so the RecyclerView does not handle nested scroll
        // gestures inside the refresh layout.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        retryCount = 0;
        recyclerView.addOnChildAttachStateChangeListener(new ChildAttachStateListener(this));
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        // initialized is set before the first settings request; that request passes firstLoad as
        // true and an empty keyword.
        initialized = true;
        //加载数据
        loadData("", false, true);
        setOnExecute22Listener(new RefreshCallback(this));
    }

    /**
     * 标记指定索引数据为删除
     *
     * @param tag 索引标记
     */
    JsonObject markDeleted(int tag) {
        // Marks the row in place with Deleted="1" and returns the same object; tag has to be a
        // valid index holding a JSON object, or get or getAsJsonObject throws.
        JsonObject asJsonObject = dataArray.get(tag).getAsJsonObject();
        asJsonObject.addProperty("Deleted", "1");
        return asJsonObject;
    }

    /**
     * 查询公式对应的值
     *
     * @param fieldId 字段ID
     * @param formula 公式
     */
    private void requestDyValue(final String fieldId, String formula) {
        // Only text containing "!" counts as a formula; "@" variables are replaced first through
        // replaceAtVars.
        if (TextUtils.isEmpty(formula) || !formula.contains("!")) return;
        if (formula.contains("@")) formula = replaceAtVars(formula);
        // Every "!" is removed before the request, so "!select 1" is sent as "select 1"; the
        // result goes to Form18FormulaCallback together with fieldId.
        String paramJson = buildParamJson(formType + "", getIntent().getStringExtra("formId")
                , formula.replace("!", ""), "");
        if (TextUtils.isEmpty(paramJson)) return;
        String value = StringUtils.encodeParam(paramJson);
        ApiClient.getApi().postRefer("dy", value)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Form18FormulaCallback(this, fieldId));
    }

    /**
     * 拼接查询字段并请求列表数据
     *
     * @param searchKey  查询关键字
     * @param searchFlag 是否加载更多
     */
    void submitQuery(String searchKey, final boolean searchFlag) {
        // Builds fieldNames from scratch from the master-slave list and then requests one page of
        // grid data with them.
        fieldNames = "";
        for (int i = 0; i < functionSetting.getMasterSlaveList().size(); i++) {
            FunctionSettingBean.MasterSlaveBean bean = functionSetting.getMasterSlaveList().get(i);
            if (bean == null || TextUtils.isEmpty(bean.getFieldid()))
                continue;
            int controlType = bean.getControltype();
            int gridControlType = bean.getGridcontroltype();
            // Excluded are fields with control type or grid control type 34, 36, 38, 41 or 45,
            // header (filter) fields with headflag 1, and fields whose isload is not 1.
            if (controlType == 34 || controlType == 38 || controlType == 41 || controlType == 45 || controlType == 36 || gridControlType == 34 || gridControlType == 38 || gridControlType == 41 || gridControlType == 45 || gridControlType == 36 || bean.getHeadflag() == 1 || bean.getIsload() != 1)
                continue;
            String fieldid = functionSetting.getMasterSlaveList().get(i).getFieldid().toLowerCase();
            // A field is added only if ",<list>" does not already contain ",<id>,", which drops
            // repeats found earlier in the list.
            if (TextUtils.isEmpty(fieldNames) || !("," + fieldNames.toLowerCase()).contains("," + fieldid.toLowerCase() + ",")) {
                // Every field except the one at the last index of the whole list gets a trailing
                // comma. Example: a, b, c all loadable gives "a,b,c"; if c is skipped the result
                // is "a,b,".
                if (i < functionSetting.getMasterSlaveList().size() - 1) {
                    fieldNames += fieldid + ",";
                } else {
                    fieldNames += fieldid;
                }
                Object hyperlinkft = bean.getHyperlinkft();
                String s = "";
                if (hyperlinkft != null) s = String.valueOf(hyperlinkft);
                // A hyperlink field value that is a field name and not yet listed is added as
                // well; at the last index it is prefixed, so "a,b" plus hyperlink "lnk" gives
                // "a,b,lnk".
                if (!TextUtils.isEmpty(s) && StringUtils.isFieldName(s)
                        && (TextUtils.isEmpty(fieldNames) || !("," + fieldNames).contains("," + s.toLowerCase() + ",")))
                    if (i < functionSetting.getMasterSlaveList().size() - 1) {
                        fieldNames += s.toLowerCase() + ",";
                    } else {
                        fieldNames += "," + s.toLowerCase();
                    }
            }
        }
        // The sum fields come from the activity's cached setting, since null is passed instead of
        // a setting.
        final String sumCaches = buildSumFields((FunctionSettingBean) null, true);
        // The lowercased table name is passed as both function code and table, formName as the
        // task name, and the search keyword goes in the primary-key slot.
        requestQuery(tableName.toLowerCase(), tableName.toLowerCase(), fieldNames, formName, searchKey, formType, searchFlag, sumCaches);
    }

    /**
     * 根据表头字段创建筛选控件
     */
    void buildControls(boolean createControls) {
        // Controls are created only when asked and only with a container and a setting present;
        // one listener instance is shared by all controls except the list editor.
        if (!createControls) return;
        if (controlContainer == null) return;
        ItemValueChangeListener listener = new ItemValueChangeListener(this);
        if (functionSetting == null) return;
        List<FunctionSettingBean.MasterSlaveBean> items = functionSetting.getMasterSlaveList();
        if (items != null) {
            for (FunctionSettingBean.MasterSlaveBean datum : items) {
                if (datum == null) continue;
                // Only header fields (headflag 1) get a filter control, and each of them first
                // gets an entry in recordSearchMap.
                if (datum.getHeadflag() == 1) {
                    String initValue = datum.getInitvalue() != null ? datum.getInitvalue().toString() : "";
                    // A value starting with "!" is sent to requestDyValue and its raw text stays
                    // as the initial value. A value containing "@" is looked up case-insensitively
                    // in the user info after every "@" is removed, for example "@name" reads the
                    // name entry.
                    if (!TextUtils.isEmpty(initValue)) {
                        //若为公式 则请求公式对应的值
                        if (initValue.startsWith("!")) {
                            requestDyValue(datum.getFieldid(), initValue);
                        } else if (initValue.contains("@")) {
                            //判断是否包含@ 若存在则查找对应的key值 进而给map赋值
                            JsonObject userInfo = UserUtils.getUserInfo();
                            // When there is no user info the raw "@" text stays as it is, and the
                            // check below then blanks it.
                            if (userInfo != null) {
                                String key = initValue.replace("@", "");
                                if (!TextUtils.isEmpty(key)) {
                                    initValue = getStringIgnoreCase(key, userInfo);
                                    if (TextUtils.isEmpty(initValue)) initValue = "";
                                }
                            }
                        }
                        // A value still equal to the configured text and still containing "@"
                        // means no substitution happened, so "" is stored instead of the
                        // placeholder text.
                        try {
                            String value = datum.getInitvalue() != null ? datum.getInitvalue().toString() : "";
                            if (!TextUtils.isEmpty(initValue) && initValue.equals(value) && initValue.contains("@"))
                                initValue = "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Fields without an initial value still get an entry, stored as "" with
                        // the flag set to true.
                        putMapValue(recordSearchMap, datum.getFieldid(), initValue, false);
                    } else {
                        putMapValue(recordSearchMap, datum.getFieldid(), "", true);
                    }
                    // Control types map to widgets: 1 text box, 2 and 31 single-select popup, 3
                    // popup choice box, 5 date picker, 42 list editor, 43 multi-select list; other
                    // types get a map entry but no control.
                    int controltype = datum.getControltype();
                    switch (controltype) {
                        case 1:
                            EditTextItem editTextItem = new EditTextItem(this, datum, listener, recordSearchMap);
                            controlContainer.addView(editTextItem);
                            break;
                        case 2:
                        case 31:
                            SingleSelectPopListItem singleSelectItem = new SingleSelectPopListItem(this, datum, listener, recordSearchMap, formType);
                            controlContainer.addView(singleSelectItem);
                            break;
                        case 3:
                            // The choice box also gets the full field list and a 0 argument,
                            // unlike the other controls.
                            PopChooseBoxItem popChooseBoxItem = new PopChooseBoxItem(this, items, datum, listener, 0, recordSearchMap, formType);
                            controlContainer.addView(popChooseBoxItem);
                            break;
                        case 5:
                            LinearLayout datePickerItem = new DatePickerItem(this, datum, listener, recordSearchMap);
                            if (!TextUtils.isEmpty(datum.getFieldid())) {
                                // Date pickers are tagged with the lowercase field id, so they can
                                // be found later by tag.
                                datePickerItem.setTag(datum.getFieldid().toLowerCase());
                            }
                            controlContainer.addView(datePickerItem);
                            break;
                        case 42:
                            // The list editor gets its own new listener and no map, so
                            // refreshItemViews only reaches it if it is a BaseItemLayout.
                            EditListItem editListItem = new EditListItem(this, datum, new ItemValueChangeListener(this));
                            controlContainer.addView(editListItem);
                            break;
                        case 43:
                            MultiSelectListItem multiSelectItem = new MultiSelectListItem(this, datum, listener, recordSearchMap);
                            controlContainer.addView(multiSelectItem);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * 请求加载页面初始化参数设置
     *
     * @param searchKey 查询关键字
     */
    final void loadData(String searchKey, final boolean useEvent, final boolean firstLoad) {
        // Shows a loading message and fetches the form setting; the keyword and both flags are
        // handed unchanged to FormType18LoadCallback.
        showMessageNoDismiss("加载中...");
        ApiClient.getApi().getFormSetting(formId)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType18LoadCallback(this, firstLoad, useEvent, searchKey));
    }

    /**
     * 填充日期数据
     *
     * @param setting 字段配置信息
     */
    void applyDateRange(FunctionSettingBean setting) {
        // Fills in default dates from the first date-range filter, then either loads the list or
        // waits for default-value queries. With no filters it goes straight to loadData.
        if (setting == null) return;
        List<FunctionSettingBean.DateRangeFilterBean> days = setting.getDateRangeFilter();
        if (days == null || days.size() < 1) {
            loadData("", false, false);
            return;
        }
        //只有一组数据
        FunctionSettingBean.DateRangeFilterBean field = days.get(0);
        // Only the first date-range entry is read; any further entries are ignored.
        if (field == null) return;
        Object datefield = field.getDatefield();
        Object beginDay = field.getBegindatestr();
        Object endDay = field.getEnddatestr();
        if (datefield == null) return;
        String dateField = String.valueOf(datefield);
        if (TextUtils.isEmpty(dateField)) return;
        String realBeginField = "", realEndField = "";
        // A ";"-separated date field is split into begin and end field names by a case-insensitive
        // substring match. Example: "BeginDay;EndDay" gives realBeginField "BeginDay" and
        // realEndField "EndDay".
        if (dateField.contains(";")) {
            String[] arr = dateField.split(";");
            if (arr != null && arr.length > 0) {
                for (String s : arr) {
                    if (TextUtils.isEmpty(s)) continue;
                    if (s.toLowerCase().contains("beginday") || s.toLowerCase().contains("begindate")) {
                        realBeginField = s;
                    } else if (s.toLowerCase().contains("endday") || s.toLowerCase().contains("enddate")) {
                        realEndField = s;
                    }
                }
            }
        }
        String tempBegin = beginDay != null ? String.valueOf(beginDay) : "";
        String timeFormat = "";
        boolean isBeginDay = false;
        boolean isBeginDate = false;
        // A begin part needs a begin word in dateField and a non-empty begin expression;
        // isBeginDate is true only when "begindate" matches and "beginday" does not.
        if ((dateField.toLowerCase().contains("beginday") || dateField.toLowerCase().contains("begindate")) && !TextUtils.isEmpty(tempBegin)) {
            List<FunctionSettingBean.MasterSlaveBean> items = setting.getMasterSlaveList();
            if (items != null) {
                for (FunctionSettingBean.MasterSlaveBean item : items) {
                    if (field == null) continue;
                    String fieldid = item.getFieldid();
                    if (!TextUtils.isEmpty(fieldid) && fieldid.equalsIgnoreCase(realBeginField)) {
                        timeFormat = item.getDisplayformat();
                        break;
                    }
                }
            }
            // The display format comes from the field whose id equals realBeginField, compared
            // case-insensitively.
            isBeginDay = dateField.toLowerCase().contains("beginday");
            isBeginDate = !isBeginDay;
            pendingCount++;
        }
        String tempEnd = endDay != null ? String.valueOf(endDay) : "";
        boolean isEndDay = false;
        boolean isEndDate = false;
        // The end part follows the same rules. timeFormat is shared, so when the end field is
        // found its format replaces the begin field's, and both queries below use it.
        if ((dateField.toLowerCase().contains("endday") || dateField.toLowerCase().contains("enddate")) && !TextUtils.isEmpty(tempEnd)) {
            List<FunctionSettingBean.MasterSlaveBean> items = setting.getMasterSlaveList();
            if (items != null) {
                for (FunctionSettingBean.MasterSlaveBean item : items) {
                    if (field == null) continue;
                    String fieldid = item.getFieldid();
                    if (!TextUtils.isEmpty(fieldid) && fieldid.equalsIgnoreCase(realEndField)) {
                        timeFormat = item.getDisplayformat();
                        break;
                    }
                }
            }
            isEndDay = dateField.toLowerCase().contains("endday");
            isEndDate = !isEndDay;
            pendingCount++;
        }
        //单个字段处理
        boolean singleField = false;
        // A single plain date field (no ";" and no begin or end word) with a begin expression is
        // handled as one value; its format comes from the field with the same id.
        if (!isBeginDay && !isBeginDate && !isEndDay && !isEndDate && !dateField.contains(";") && !TextUtils.isEmpty(tempBegin)) {
            List<FunctionSettingBean.MasterSlaveBean> items = setting.getMasterSlaveList();
            if (items != null) {
                for (FunctionSettingBean.MasterSlaveBean item : items) {
                    if (field == null) continue;
                    String fieldid = item.getFieldid();
                    if (!TextUtils.isEmpty(fieldid) && fieldid.toLowerCase().equals(dateField.toLowerCase())) {
                        timeFormat = item.getDisplayformat();
                        break;
                    }
                }
            }
            pendingCount++;
            singleField = true;
        }
        //已传入的条件值无须再查询默认值
        boolean hasBeginValue = false;
        boolean hasEndValue = false;
        boolean hasSingleValue = false;
        // Values already passed in otherInfo are not queried again, and each one found takes one
        // off pendingCount.
        Serializable otherInfo = getIntent().getSerializableExtra("otherInfo");
        if (otherInfo != null && otherInfo instanceof Map) {
            Map<String, String> map = (Map<String, String>) otherInfo;
            if (map != null) {
                // The begin value is checked only when isBeginDay is true, so a begindate-only
                // setup always queries. The "beginday" key is found case-insensitively but read
                // with the exact lowercase key; when that key is absent, "begindate" is read
                // instead.
                if (isBeginDay) {
                    boolean hasBeginDay = hasMapKeyIgnoreCase(map, "beginday");
                    hasMapKeyIgnoreCase(map, "begindate");
                    if (hasBeginDay) {
                        if (!TextUtils.isEmpty(map.get("beginday"))) {
                            pendingCount--;
                            hasBeginValue = true;
                        }
                    } else if (!TextUtils.isEmpty(map.get("begindate"))) {
                        pendingCount--;
                        hasBeginValue = true;
                    }
                }
                if (isEndDay) {
                    boolean hasEndDay = hasMapKeyIgnoreCase(map, "endday");
                    hasMapKeyIgnoreCase(map, "enddate");
                    if (hasEndDay) {
                        if (!TextUtils.isEmpty(map.get("endday"))) {
                            pendingCount--;
                            hasEndValue = true;
                        }
                    } else if (!TextUtils.isEmpty(map.get("enddate"))) {
                        pendingCount--;
                        hasEndValue = true;
                    }
                }
                // The single field is looked up under its lowercased id, for example "DocDate" is
                // read as "docdate".
                if (singleField && hasMapKeyIgnoreCase(map, dateField) && !TextUtils.isEmpty(map.get(dateField.toLowerCase()))) {
                    hasSingleValue = true;
                    pendingCount--;
                }
            }
        }
        // For a single field the method ends here: either its default is queried, or the list
        // loads at once because the value was supplied.
        if (singleField) {
            if (!hasSingleValue) {
                queryDefaultValue(dateField.toLowerCase(), tempBegin, timeFormat);
            } else {
                loadData("", false, false);
            }
            return;
        }
        // The default is queried under the real field name when the split found one, else under
        // the generic "beginday" or "begindate"; the end part below does the same with "endday" or
        // "enddate".
        if ((isBeginDay || isBeginDate) && !hasBeginValue) {
            if (isBeginDay) {
                if (!TextUtils.isEmpty(realBeginField)) {
                    queryDefaultValue(realBeginField, tempBegin, timeFormat);
                } else {
                    queryDefaultValue("beginday", tempBegin, timeFormat);
                }
            } else if (!TextUtils.isEmpty(realBeginField)) {
                queryDefaultValue(realBeginField, tempBegin, timeFormat);
            } else {
                queryDefaultValue("begindate", tempBegin, timeFormat);
            }
        }
        if ((isEndDay || isEndDate) && !hasEndValue) {
            if (isEndDay) {
                if (!TextUtils.isEmpty(realEndField)) {
                    queryDefaultValue(realEndField, tempEnd, timeFormat);
                } else {
                    queryDefaultValue("endday", tempEnd, timeFormat);
                }
            } else if (!TextUtils.isEmpty(realEndField)) {
                queryDefaultValue(realEndField, tempEnd, timeFormat);
            } else {
                queryDefaultValue("enddate", tempEnd, timeFormat);
            }
        }
        // The list loads now only if at least one part was supplied and every detected part was
        // supplied; otherwise the progress is dismissed. Example: begin supplied but end missing
        // queries the end and dismisses. A split field like "a;b" with no begin or end words
        // detects nothing and only dismisses.
        if ((hasBeginValue || hasEndValue) && (hasBeginValue || (!isBeginDay && !isBeginDate)) && (hasEndValue || (!isEndDay && !isEndDate))) {
            loadData("", false, false);
        } else {
            dismissProgress();
        }
    }

    /**
     * 按单据编号查询单据信息
     *
     * @param formId   表单ID
     * @param formType 表单类型
     * @param docCode  单据编号
     */
    void requestDocInfo(String formId, int formType, String docCode) {
        // Sends form id, form type and document code as one JSON body; FormType18FunLinksCallback
        // handles the links that come back.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("formid", formId);
        jsonObject.addProperty("formtype", Integer.valueOf(formType));
        jsonObject.addProperty("doccode", docCode);
        ApiClient.getApi().getFunLinks(jsonObject)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType18FunLinksCallback(this));
    }

    /**
     * 获取表单信息 请求参数同时缓存
     */
    void requestFormInfo(String formId, List<String> list, String value, int winType, boolean flag) {
        // Both branches send "<winType>@p@0"; only a window type other than 3 adds b497 and b499
        // as "false".
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("formid", formId);
        if (winType == 3) {
            jsonObject.addProperty("wintype", winType + "@p@0");
        } else {
            jsonObject.addProperty("wintype", winType + "@p@0");
            jsonObject.addProperty("b497", "false");
            jsonObject.addProperty("b499", "false");
        }
        // The request body is stored under "getFormInfo" with a synchronous commit before the
        // request starts; list, value and flag go only to the callback.
        PreferenceHelper.getEditor(this).putString("getFormInfo", jsonObject.toString()).commit();
        ApiClient.getApi().getFormInfo(jsonObject)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType18SaveCallback(this, list, value, flag));
    }

    /**
     * 请求列表数据
     */
    private void requestQuery(String funCode, String tableName, String fieldNames, String sqlTaskName, String primaryKey, int currentFormType, boolean singleQuery, String sumCaches) {
        // A non-single query resets the retry counter; the page parameter is the current pageNo as
        // text.
        if (!singleQuery) retryCount = 0;
        String page = String.valueOf(pageNo);
        final String formId = getIntent().getStringExtra("formId");
        // The payload combines the tips expression for index 0 with the field styles and show
        // values built for type 3; formId here comes from the intent, not the field.
        String paramJson = PanelJsonBuilder.buildTgDataJson(this, funCode, tableName, fieldNames, sqlTaskName, page, getTipsExpression(0), buildFieldStyles("", 3), buildShowValues("", 3), "", "");
        // The result goes to QueryResultCallback, which is told whether this was a single-page
        // request.
        ApiClient.getApi().postGridData("func", formId, currentFormType + "@p@0", "", "20", "", "3", "0", primaryKey, sumCaches, "0", paramJson)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QueryResultCallback(this, singleQuery));
    }

    /**
     * 根据查询条件拼接where语句
     */
    String buildWhereCondition(String primaryKey, boolean containField) {
        // Joins every map entry as lowercase "field='value'" with " and ". HashMap order is
        // unspecified, so clause order can change. Example: {Status:"1", Name:"a'b"} gives
        // "status='1' and name='a''b'" in some order.
        final StringBuilder builder = new StringBuilder();
        if (recordSearchMap != null) {
            for (Map.Entry<String, String> recordSearch : recordSearchMap.entrySet()) {
                if (recordSearch == null) continue;
                String fieldId = recordSearch.getKey();
                String value = quoteSqlValue(recordSearch.getValue());
                if (!TextUtils.isEmpty(fieldId)) {
                    if (builder.length() == 0)
                        builder.append(fieldId.toLowerCase()).append("=").append(value);
                    else
                        builder.append(" and ").append(fieldId.toLowerCase()).append("=").append(value);
                }
            }
        }
        // The document code is appended without quotes, and only when asked for and not empty.
        if (containField && !TextUtils.isEmpty(primaryKey)) {
            if (builder.length() == 0) builder.append("doccode=").append(primaryKey);
            else builder.append(" and doccode=").append(primaryKey);
        }
        // The finished clause is encoded by StringUtils.encodeCondition before it is returned.
        return StringUtils.encodeCondition(builder.toString());
    }

    /**
     * 将条件值转为单引号包围的SQL字符串常量
     */
    private static String quoteSqlValue(String value) {
        // Null or empty becomes ''. One surrounding pair of quotes is removed before inner quotes
        // are doubled: "abc" and "'abc'" both give 'abc', "O'Neil" gives 'O''Neil', and a lone "'"
        // gives ''''.
        if (TextUtils.isEmpty(value)) return "''";
        if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
            value = value.substring(1, value.length() - 1);
        }
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * 保存指定索引处的记录数据
     *
     * @param tableName  表名
     * @param primaryKey 主键
     * @param position   当前索引
     * @param jsonObject 记录数据
     */
    void saveRecord(String tableName, String primaryKey, final int position, JsonObject jsonObject) {
        // Builds an "update" payload for one record and posts it as "save"; SaveRecordCallback
        // receives the row position so it can act on that row.
        String formId = getIntent().getStringExtra("formId");
        String paramJson = PanelJsonBuilder.buildGtJson(this, formId, formType, tableName, primaryKey, jsonObject, "update", "", null
                , "", false, null);
        ApiClient.getApi().postGridCancelSave("save", formId, formType + "@p@0"
                , "", "0", "", "", paramJson)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveRecordCallback(this, position));
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, final boolean useNormal) {
        // Select data is only forwarded to the adapter; useNormal is not read here.
        if (adapter != null) adapter.setSelectData(map);
    }

    /**
     * 查询日期默认值
     *
     * @param key     字段ID
     * @param value   查询语句
     * @param timeFmt 时间格式
     */
    private void queryDefaultValue(final String key, String value, final String timeFmt) {
        // The default expression is run as "select <value>" with key as the target field;
        // DatePickerLoadListener receives the key and format for the result.
        String paramJson = buildParamJson(formType + "", formId, "select " + value, key);
        String encodedParams = StringUtils.encodeParam(paramJson);
        ApiClient.getApi().postRefer("dy", encodedParams)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DatePickerLoadListener(this, key, timeFmt));
    }

    /**
     * 选择跳转处理菜单事件
     *
     * @param link 当前功能
     */
    void handleLink(FunLinksBean link) {
        // Dispatches a function link: the calculator link opens the calculator dialog, report
        // links open a report, and other links with a target form id open that form; a link with
        // no description or no form id does nothing.
        if (link == null) return;
        try {
            String describe = link.getLinkdescribe();
            if (TextUtils.isEmpty(describe)) return;
            // The calculator opens only if the dialog exists and is not already showing.
            if (describe.equals("计算器")) {
                if (calcDialog == null) return;
                if (calcDialog.isVisible()) return;
                calcDialog.show(getSupportFragmentManager(), "");
                return;
            }
            // Report links with a warning first show a confirmation handled by
            // Form18ConfirmListener; otherwise the report opens at once with all loaded rows.
            if (link.isReport()) {
                if (!TextUtils.isEmpty(link.getWarnmessage())) {
                    showMessage(link.getWarnmessage(), false, new Form18ConfirmListener(this, link), true);
                } else {
                    openReport(link, dataArray);
                }
                return;
            }
            String formId = link.getLinkformid();
            int formType = link.getLinkformtype();
            if (!TextUtils.isEmpty(formId)) {
                // groups is always passed on empty from here.
                final Map<String, String> groups = new HashMap<>();
                JsonArray array = new JsonArray();
                if (isMultiSelect && selectedIndexes != null) {
                    for (Integer integer : selectedIndexes) {
                        if (dataArray.size() > integer) {
                            JsonElement jsonElement = dataArray.get(integer);
                            if (jsonElement != null) array.add(jsonElement);
                        }
                    }
                }
                // Outside multi-select, or with nothing selected, one object is built from
                // extraInfo and then the first loaded row; on equal keys the row wins. Example:
                // extraInfo {a:1} and row {a:2,b:3} give {a:2,b:3}. JSON nulls are skipped.
                if (array.size() == 0) {
                    JsonObject jsonObject = new JsonObject();
                    if (extraInfo != null && extraInfo.size() > 0) {
                        for (Map.Entry<String, JsonElement> entry : extraInfo.entrySet()) {
                            if (entry == null) continue;
                            String key = entry.getKey();
                            if (TextUtils.isEmpty(key)) continue;
                            JsonElement value = entry.getValue();
                            if (value == null || value.isJsonNull()) continue;
                            jsonObject.add(key, value);
                        }
                    }
                    if (dataArray != null && dataArray.size() > 0) {
                        JsonElement jsonElement = dataArray.get(0);
                        if (jsonElement != null && jsonElement.isJsonObject()) {
                            for (Map.Entry<String, JsonElement> entry : jsonElement.getAsJsonObject().entrySet()) {
                                if (entry == null) continue;
                                String key = entry.getKey();
                                if (TextUtils.isEmpty(key)) continue;
                                JsonElement value = entry.getValue();
                                if (value == null || value.isJsonNull()) continue;
                                jsonObject.add(key, value);
                            }
                        }
                    }
                    array.add(jsonObject);
                }
                // A warning is filled in from the first row's values through resolveTemplate;
                // FormType18DialogCallback then continues to open the form.
                String warnMessage = link.getWarnmessage();
                if (!TextUtils.isEmpty(warnMessage)) {
                    JsonObject dataJson = null;
                    if (array.size() > 0) {
                        JsonElement jsonElement = array.get(0);
                        if (jsonElement != null && jsonElement.isJsonObject()) {
                            dataJson = jsonElement.getAsJsonObject();
                        }
                    }
                    showMessage(dataJson != null ? resolveTemplate(warnMessage, dataJson, false) : warnMessage, false,
                            new FormType18DialogCallback(this, link, formId, formType, groups, array, describe)
                            , true);
                    return;
                }
                //打开功能界面
                openLinkedForm(link, formId, formType, groups, array, describe);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开已存在的功能点
     *
     * @param link     当前功能
     * @param formId   功能表单ID
     * @param formType 功能表单类型
     * @param groups   初始化界面参数集合
     * @param array    列表多选或子表结果集
     */
    void openLinkedForm(FunLinksBean link, String formId, int formType, Map<String, String> groups, JsonArray array, String describe) {
        try {
            // Type 22 links in mode 1 run an action with values built from the rows; other type 22
            // links and all other types open the target form with a field map.
            if (link.getLinkformtype() == 22) {
                if (link.getLinkmode() == 1) {
                    runAction(formId, groups, buildLinkValues(array, link));
                } else {
                    openForm(formId, formType, "", buildLinkFieldMap(array, link), false, false);
                }
            } else {
                Map<String, String> linkFieldMap = buildLinkFieldMap(array, link);
                // For a "新建" link with no field map, the form is opened with action "add" instead.
                if (describe.contains("新建") && linkFieldMap == null) {
                    linkFieldMap = new HashMap<>();
                    linkFieldMap.put("action", "add");
                }
                openForm(formId, formType, "", linkFieldMap, false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开报表
     *
     * @param link  当前功能
     * @param array 列表数据
     */
    void openReport(FunLinksBean link, JsonArray array) {
        try {
            // DocActivity is opened in report mode with sharing enabled and the link's report
            // details as extras.
            final Intent intent = new Intent();
            intent.setClass(this, DocActivity.class);
            intent.putExtra("can_share", true);
            JsonObject jsonObject = null;
            if (isMultiSelect) {
                // In multi-select exactly one row has to be selected, else a toast shows and
                // nothing opens; an out-of-range index leaves the row extra unset.
                if (selectedIndexes != null && selectedIndexes.size() == 1) {
                    Integer tag = selectedIndexes.get(0);
                    if (dataArray.size() > tag) {
                        JsonElement jsonElement = dataArray.get(tag);
                        if (jsonElement != null && jsonElement.isJsonObject()) {
                            jsonObject = jsonElement.getAsJsonObject();
                        }
                    }
                } else {
                    ToastUtils.show("只能选择一条数据打印！");
                    return;
                }
            } else {
                // Outside multi-select the row is extraInfo merged with the first element of
                // array, the row's values replacing equal keys.
                jsonObject = new JsonObject();
                if (extraInfo != null && extraInfo.size() > 0) {
                    for (Map.Entry<String, JsonElement> entry : extraInfo.entrySet()) {
                        if (entry == null) continue;
                        String key = entry.getKey();
                        if (TextUtils.isEmpty(key)) continue;
                        JsonElement value = entry.getValue();
                        if (value == null || value.isJsonNull()) continue;
                        jsonObject.add(key, value);
                    }
                }
                if (array != null && array.size() > 0) {
                    JsonElement jsonElement = array.get(0);
                    if (jsonElement != null && jsonElement.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> entry : jsonElement.getAsJsonObject().entrySet()) {
                            if (entry == null) continue;
                            String key = entry.getKey();
                            if (TextUtils.isEmpty(key)) continue;
                            JsonElement value = entry.getValue();
                            if (value == null || value.isJsonNull()) continue;
                            jsonObject.add(key, value);
                        }
                    }
                }
            }
            if (jsonObject != null) intent.putExtra("jsonObject", jsonObject.toString());
            intent.putExtra("docCode", "");
            intent.putExtra("report_name", link.getLinkdescribe());
            intent.putExtra("report_formId", "" + link.getOrigformid());
            intent.putExtra("report_formType", "" + link.getOrigformtype());
            intent.putExtra("report_type", link.getLinklabel());
            intent.putExtra("report_id", link.getLinkformid());
            intent.putExtra("report_params", link.getLinkfields());
            // The password refresh flag is added only when isshowpwdedit is 1.
            if (link.getIsshowpwdedit() == 1) {
                intent.putExtra("report_refresh_pwd", true);
            }
            intent.putExtra("is_report", true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前类使用的布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_type_18;
    }
}
