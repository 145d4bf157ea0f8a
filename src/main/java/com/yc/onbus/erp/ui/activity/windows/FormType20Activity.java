/*
 * Shows a form's records as an expandable tree list, with a side drawer of filter inputs and a
 * popup menu for each node. Tree nodes are plain maps hanging off rootNode, each holding "depth",
 * a pipe-separated "indexes" path such as "0|2|1", a "state" of "opened" or "closed", a
 * "verticalLine" marker and a "tree" child list. requestNodeData and requestNodeRefresh send a
 * node's id with the settings in treeConfig, insertChildren grafts a fetched child list at the
 * node's path, and refreshRows flattens the opened nodes into rows and the adapter. Adapter
 * positions therefore index rows. Deleting marks a row and posts it through saveChanges.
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
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.base.BaseItemLayout;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.PreferenceHelper;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;
import com.yc.onbus.erp.ui.adapter.TreeAdapter;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;
import com.yc.onbus.erp.ui.activity.search.SearchActivity;
import com.yc.onbus.erp.ui.item.DatePickerItem;
import com.yc.onbus.erp.ui.item.EditListItem;
import com.yc.onbus.erp.ui.item.EditTextItem;
import com.yc.onbus.erp.ui.item.MultiSelectListItem;
import com.yc.onbus.erp.ui.item.PopChooseBoxItem;
import com.yc.onbus.erp.ui.item.SingleSelectPopListItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The listener and callback objects created in the constructor and in the request methods each
 * receive this activity as their first argument.
 */
public class FormType20Activity extends BaseActivity
{
    TextView titleView;
    private DrawerLayout drawerLayout;
    private LinearLayout itemContainer;
    private LinearLayout footerLayout;
    private LinearLayout toggleLayout;
    /**
     * Built by createContentLayout for one adapter position; each call replaces it.
     */
    PopupWindow popupWindow;
    /**
     * Sent as "colns" in saveChanges only when not empty; initView resets it to an empty string.
     */
    String columns;
    /**
     * primaryKey is sent as "primeKey" in the save payload.
     */
    String primaryKey, filterText="", sortText="";
    /**
     * Set when the search screen returns a key; requestNodeData sends searchKey as the query once
     * and then clears this flag.
     */
    private boolean isSearching = false;
    private String searchKey;
    /**
     * Option bits checked with containsOption to show the add-child and delete entries of the node
     * popup, and passed to the function dialog.
     */
    ArrayList<Integer> permissions;
    private Map<String, Object> rootNode; // 存放根节点的对象
    private List<Map<String, Object>> deletedRows=new ArrayList<>();      // 存放删除的节点对象。
    private RecyclerView recyclerView;
    /**
     * Shows a JSON copy of rows made by refreshRows, so its positions are indexes into rows.
     */
    private TreeAdapter listAdapter;
    /** Table name of the form (forminfo.do) and the field list the tree rows are queried with. */
    String tableName;
    String whereSql;
    JsonArray jsonData;
    /**
     * Flattened visible nodes; the maps are the same objects stored in the tree, so a change made
     * through a row also changes its tree node.
     */
    List<Map<String,Object>> rows;
    List<FunLinksBean> fetchedLinks;
    private OnRefreshListener refreshListener;
    SmartRefreshLayout refreshLayout;
    private EmptyItemClickListener listClickListener;
    private NoOpItemClickListener listLongClickListener;
    ItemClickListener selectListener;
    /**
     * Keys are field ids whose initial value is "mastercode", registered by buildItemViews;
     * initStatusBar turns them into the query filter.
     */
    private Map<String,String> searchFilters;
    /**
     * Passed to loadFormInfo when a search result reloads the form.
     */
    List<String> fieldNames;
    String formId, sessionKey, accountId, formTitle;
    /**
     * Natural size of the node popup content, measured by createContentLayout.
     */
    int popupHeight, popupWidth;
    /**
     * Tree settings read by both node request methods without a null check, so it must be set
     * before the first node request.
     */
    FunctionSettingBean.TreeBean treeConfig;

    /**
     * Creates the refresh, click, long-click and link-selection listeners once per instance;
     * initView attaches the first three and onClick passes selectListener to the function dialog.
     */
    public FormType20Activity()
    {
        // Starts as an empty map; initTipPopup fills in the root keys before the first node
        // request, and insertChildren may later replace the whole object.
        rootNode = new HashMap<>();
        refreshListener = new FormType20RefreshListener(this);
        listClickListener = new FormType20EmptyClickListener(this);
        listLongClickListener = new FormType20NoOpClickListener(this);
        selectListener = new FunLinksSelectHandler(this);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_type20;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 10 && resultCode == 20){
            refreshLayout.autoRefresh();
        }else if(requestCode == 1 && resultCode == 2 && data != null){
            isSearching = true;
            searchKey = data.getStringExtra("searchKey");
            // Empties the adapter right away, before the filtered data is loaded.
            listAdapter.replaceItems(new JsonArray());
            loadFormInfo(formId, fieldNames, false);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.linear_btn_search:
                // The search screen's answer comes back in onActivityResult under request code 1.
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("formId", formId);
                intent.putExtra("formType", formType);
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_btn_click_ii://更多条件
                // Opens the filter drawer that buildItemViews fills.
                this.drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            //drawerlayout:开始查询
            case R.id.tv_start_search:
                if(this.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    this.drawerLayout.closeDrawers();
                }
                break;
            //drawerlayout:取消查询
            case R.id.tv_draw_cel:
                if (drawerLayout != null) {
                    this.drawerLayout.closeDrawers();
                }
                break;
            case R.id.ll_iv_show:
                try
                {
                    // Measured heights are zero until layout has run, so the sum is used only when
                    // both are non-zero; for example 1200 and 150 give 1350, passed to funcDialog
                    // or stored in levelIndex when funcDialog is null.
                    int rootHeight = rootLayout.getMeasuredHeight();
                    int footerHeight = footerLayout.getMeasuredHeight();
                    if (rootHeight != 0 && footerHeight != 0)
                    {
                        int totalHeight = rootHeight +footerHeight;
                        if (funcDialog != null)
                        {
                            funcDialog.setButtonHeight(totalHeight);
                        }
                        else
                            levelIndex = totalHeight;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Runs even when measuring failed; selectListener is passed in as the dialog's
                // item listener.
                showSerialDialog(permissions, false, true, false, false, selectListener, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void loadData() {
         //返回按钮
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        //查询按钮
        LinearLayout search_circle = findViewById(R.id.linear_btn_search);
        search_circle.setOnClickListener(this);
        //表单标题
        titleView = findViewById(R.id.tv_title);   //标题
        // rootLayout and footerLayout are measured in onClick to size the function dialog.
        rootLayout = findViewById(R.id.rl_content_li);
        footerLayout = findViewById(R.id.ll_show_child);
        //更多操作
        toggleLayout = findViewById(R.id.ll_iv_show);
        toggleLayout.setOnClickListener(this);
        //刷新内容
        refreshLayout = findViewById(R.id.refresh_view);
        //recycleview展示xml
        recyclerView = findViewById(R.id.rv_list);
        drawerLayout = (DrawerLayout) findViewById(R.id.draw_layout_g);
        //drawerlayout中的筛选条件
        itemContainer = findViewById(R.id.linear_top_h);
        //更多筛选条件
        LinearLayout ll_btn_click_ii = findViewById(R.id.ll_btn_click_ii);
        ll_btn_click_ii.setOnClickListener(this);
        //开始查询
        TextView tv_start_search = findViewById(R.id.tv_start_search);
        tv_start_search.setOnClickListener(this);
        //取消查询
        TextView tv_draw_cel = findViewById(R.id.tv_draw_cel);
        tv_draw_cel.setOnClickListener(this);
    }

    @Override
    public void initView() {
        searchFilters = new HashMap<>();
        columns = "";
        isSearching = false;
        fetchedLinks = new ArrayList<FunLinksBean>();
        rows = new ArrayList<Map<String,Object>>();
        formId = getIntent().getStringExtra("formId");
        jsonData = new JsonArray();
        // jsonData is only the first backing array; refreshRows later hands the adapter a new one
        // through replaceItems.
        listAdapter = new TreeAdapter(this, jsonData);
        listAdapter.setListClick(listClickListener);
        listAdapter.setListLongClick(listLongClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));//列表
        recyclerView.setAdapter(listAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // With a fixed size, adapter changes do not make the RecyclerView measure itself again.
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(refreshListener);
        loadData(getIntent().getStringExtra("formId"), true);
    }

    @Override
    protected void fillFormData(JsonObject result)
    {

    }

    final void initTipPopup()
    {
        Map<String, Object> params = new HashMap<>();
        rootNode.put("depth", "0");      // 深度
        rootNode.put("indexes", "0");    // 坐标
        rootNode.put("state", "opened"); // 是否打开
        // Left empty so flattenTree picks the marker from its flag argument, which refreshRows
        // passes as true.
        rootNode.put("verticalLine", ""); // 0:不显示垃线 1:显示垃线
        params.put("row", rootNode);
        requestNodeData(params);
    }

    @Override
    protected void fillSelectData(Map<String,List<SelectDataBean>> data, boolean isOk)
    {

    }

    final void adjustDialogWidth()
    {
        if (functionSetting == null)
        {
            return;
        }
        List<FunctionSettingBean.MasterSlaveBean> fieldBeans = functionSetting.getMasterSlaveList();
        paramMap.put("keyValue", "all");
        paramMap.put("accurate", "0");
        paramMap.put("keyword", "");
        Intent intent = getIntent();
        if (intent != null)
        {
            Serializable serializable = getIntent().getSerializableExtra("otherInfo");
            if (serializable != null && serializable instanceof Map)
            {
                Map map = (Map) serializable;
                if (map != null)
                {
                    // Entries must have String keys and values, or the casts below throw; empty
                    // values are stored as empty strings.
                    Set<Map.Entry> entrySet = map.entrySet();
                    for (Map.Entry entry : entrySet)
                    {
                        if (entry == null)
                        {
                            continue;
                        }
                        String key = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        if (TextUtils.isEmpty(value))
                        {
                            value = "";
                        }
                        if (!TextUtils.isEmpty(key))
                        {
                            //key更新值
                            if (fieldBeans != null)
                            {
                                // Renames the key to the field id's own casing. Only the field id
                                // is lowercased, so only an already-lowercase key can match:
                                // "deptcode" becomes "DeptCode" for a field DeptCode, while
                                // "DEPTCODE" is stored as given.
                                for (FunctionSettingBean.MasterSlaveBean fd : fieldBeans)
                                {
                                    if (fd == null)
                                    {
                                        continue;
                                    }
                                    String fieldid = fd.getFieldid();
                                    if (!TextUtils.isEmpty(fieldid))
                                    {
                                        if (fieldid.toLowerCase().equals(key))
                                        {
                                            key = fieldid;
                                            break;
                                        }
                                    }
                                }
                            }
                            putMapValue(paramMap, key, value, false);
                        }
                    }
                }
            }
        }
        // Each call appends to fieldList without clearing it, so a second call adds the same
        // fields again.
        List<FunctionSettingBean.MasterSlaveBean> tempList = new ArrayList<>();
        for (int i = 0; i < functionSetting.getMasterSlaveList().size(); i++)
        {
            FunctionSettingBean.MasterSlaveBean field = functionSetting.getMasterSlaveList().get(i);
            int ct = field.getControltype();
            int gct = field.getGridcontroltype();
            if (ct != 34 && ct != 38
                    && ct != 41
                    && ct != 45
                    && ct != 36
                    && gct != 34 && gct != 38
                    && gct != 41
                    && gct != 45
                    && gct != 36
                    && field.getDatalink() != 0)
            {
                int statisflag = field.getStatisflag();
                String str = String.valueOf(statisflag);
                if (str.length() > 0)
                {
                    if (statisflag == 1)
                    {
                        tempList.add(field);
                    }
                }
            }
        }
        fieldList.addAll(tempList);
    }

    private String initStatusBar()
    {
        //把一些属性拼接到filter
        String filter = "";
        // With no searchFilters the empty filter still goes through formatQuery.
        if (searchFilters != null)
        {
            Map<String, String> filterMap = new HashMap<>();
            if (functionSetting != null && paramMap != null)
            {
                List<FunctionSettingBean.MasterSlaveBean> tempList = functionSetting.getMasterSlaveList();
                if (tempList != null)
                {
                    Set<Map.Entry<String, String>> entrySet = searchFilters.entrySet();
                    for (Map.Entry<String, String> entry : entrySet)
                    {
                        if (entry == null)
                        {
                            continue;
                        }
                        String key = entry.getKey();
                        if (TextUtils.isEmpty(key))
                        {
                            continue;
                        }
                        for (FunctionSettingBean.MasterSlaveBean fd : tempList)
                        {
                            if (fd == null)
                            {
                                continue;
                            }
                            if (fd.getHeadflag() == 1)
                            {
                                continue;
                            }
                            String fieldid = fd.getFieldid();
                            if (TextUtils.isEmpty(fieldid))
                            {
                                continue;
                            }
                            String initvalue = "";
                            if (fd.getInitvalue() != null)
                            {
                                initvalue = fd.getInitvalue().toString();
                            }
                            if (!TextUtils.isEmpty(initvalue) && initvalue.toLowerCase().equals("mastercode"))
                            {
                                if (key.toLowerCase().equals(fieldid.toLowerCase()))
                                {
                                    String value = "";
                                    value = getMapValueIgnoreCase(key, paramMap);
                                    if (TextUtils.isEmpty(value))
                                    {
                                        value = "";
                                    }
                                    filterMap.put(key, value);
                                }
                            }
                            else if (fd.getStatisflag() != 0 && fd.getDatalink() != 0)
                            {
                                if (key.toLowerCase().equals(fieldid.toLowerCase()))
                                {
                                    filterMap.put(key, "");
                                }
                            }
                        }
                    }
                }
            }
            // filterMap is a HashMap, so with several conditions their order in the string is not
            // fixed.
            Set<Map.Entry<String, String>> entrySet = filterMap.entrySet();
            for (Map.Entry<String, String> entry : entrySet)
            {
                if (entry == null)
                {
                    continue;
                }
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(value))
                {
                    continue;
                }
                // A value already wrapped in single quotes is kept; otherwise quotes are added, so
                // A1 becomes 'A1' and 'A1' stays as is.
                if (!value.startsWith("'") || !value.endsWith("'"))
                {
                    value = "'" + value + "'";
                }
                if (!TextUtils.isEmpty(key))
                {
                    if (filter.length() == 0)
                    {
                        filter += key.toLowerCase() + "=" + value;
                    }
                    else
                    {
                        filter += " and " + key.toLowerCase() + "=" + value;
                    }
                }
            }
        }
        return StringUtils.formatQuery(filter);
    }

    final void buildItemViews()
    {
        if (itemContainer == null){
            return;
        }
        // Changes made in these views are reported to this listener; the EditListItem case uses a
        // different one.
        BaseItemLayout.ItemValueListener itemListener = new Form20PropertyListenerWithRefresh(this);
        if (functionSetting == null)
        {
            return;
        }
        List<FunctionSettingBean.MasterSlaveBean> tmpList = functionSetting.getMasterSlaveList();
        if (tmpList != null)
        {
            for (FunctionSettingBean.MasterSlaveBean field : tmpList)
            {
                if (field == null)
                {
                    continue;
                }
                //顶部
                if (field.getHeadflag() != 0)
                {
                    continue;
                }
                if (field.getVisible() == 0)
                {
                    continue;
                }
                String fieldValue = "";
                if (field.getInitvalue() != null)
                {
                    fieldValue = field.getInitvalue().toString();
                }
                if (!TextUtils.isEmpty(fieldValue))
                {
                    // A value starting with "!" is handed to runAction, which posts it with
                    // postRefer; the raw text is still stored in paramMap below unless it also
                    // contains "@".
                    if (fieldValue.startsWith("!"))
                    {
                        runAction(field.getFieldid(), fieldValue);
                    }
                    else if (fieldValue.contains("@"))
                    {
                        JsonObject load = UserUtils.getLoginInfo();
                        if (load != null)
                        {
                            // All "@" signs are removed, so "@usercode" looks up usercode in the
                            // login info, ignoring case.
                            String varName = fieldValue.replace("@", "");
                            if (!TextUtils.isEmpty(varName))
                            {
                                fieldValue = getStringIgnoreCase(varName, load);
                                if (TextUtils.isEmpty(fieldValue))
                                {
                                    fieldValue = "";
                                }
                            }
                        }
                    }
                    else if (!fieldValue.contains("@") && fieldValue.toLowerCase().equals("mastercode"))
                    {
                        // Registers the field for initStatusBar, then takes the value from the
                        // head field with the same id: a head value containing "@" is resolved
                        // from the login info, and any other head value is used as is.
                        searchFilters.put(field.getFieldid(), "");
                        for (FunctionSettingBean.MasterSlaveBean tmp : tmpList)
                        {
                            if (tmp == null)
                            {
                                continue;
                            }
                            if (tmp.getHeadflag() == 0)
                            {
                                continue;
                            }
                            String fieldid = tmp.getFieldid();
                            if (TextUtils.isEmpty(fieldid))
                            {
                                continue;
                            }
                            if (fieldid.equalsIgnoreCase(field.getFieldid()))
                            {
                                String initValue = "";
                                if (tmp.getInitvalue() != null)
                                {
                                    initValue = tmp.getInitvalue().toString();
                                }
                                if (TextUtils.isEmpty(initValue))
                                {
                                    continue;
                                }
                                else if (initValue.contains("@"))
                                {
                                    JsonObject load = UserUtils.getLoginInfo();
                                    if (load != null)
                                    {
                                        String varName = initValue.replace("@", "");
                                        if (!TextUtils.isEmpty(varName))
                                        {
                                            fieldValue = getStringIgnoreCase(varName, load);
                                            if (TextUtils.isEmpty(fieldValue))
                                            {
                                                fieldValue = "";
                                            }
                                            break;
                                        }
                                    }
                                }
                                // Reached when the head value has no "@", or when it could not be
                                // resolved because there is no login info or the name is empty;
                                // the raw head value is then used.
                                fieldValue = initValue;
                                break;
                            }
                        }
                        // A head value of "mastercode", or no matching head field at all, leaves
                        // this literal, which is turned into an empty value.
                        if (fieldValue.equalsIgnoreCase("mastercode"))
                        {
                            fieldValue = "";
                        }
                    }
                    try
                    {
                        // Compares against the field's own raw initial value; for example
                        // "@deptcode" left unchanged because no login info exists stays equal to
                        // it and is cleared.
                        String initvalue = "";
                        if (field.getInitvalue() != null)
                        {
                            initvalue = field.getInitvalue().toString();
                        }
                        // 未能替换的@变量不作为初始值
                        if (!TextUtils.isEmpty(fieldValue) && fieldValue.equals(initvalue) && fieldValue.contains("@"))
                        {
                            fieldValue = "";
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    putMapValue(paramMap, field.getFieldid(), fieldValue, false);
                }
                else
                {
                    // Fields without an initial value still get an entry, an empty one, with the
                    // last argument true instead of false.
                    putMapValue(paramMap, field.getFieldid(), "", true);
                }
                int controltype = field.getControltype();
                View itemView = null;
                // Only control types 1, 2, 3, 5, 31, 42 and 43 get a view; fields of other types
                // are still seeded in paramMap but show nothing.
                switch (controltype)
                {
                    case 1:
                        itemView = new EditTextItem(this, field, itemListener, paramMap);
                        itemContainer.addView(itemView);
                        break;
                    case 3:
                        itemView = new PopChooseBoxItem(this, tmpList, field, itemListener, 0, paramMap, this.formType);
                        itemContainer.addView(itemView);
                        break;
                    case 5:
                        itemView = new DatePickerItem(this, field, itemListener, paramMap);
                        // Date items are tagged with the lowercase field id; no other item type
                        // gets a tag here.
                        if (!TextUtils.isEmpty(field.getFieldid()))
                        {
                            itemView.setTag(field.getFieldid().toLowerCase());
                        }
                        itemContainer.addView(itemView);
                        break;
                    case 2:
                    case 31:
                        itemView = new SingleSelectPopListItem(this, field, itemListener, paramMap, this.formType);
                        itemContainer.addView(itemView);
                        break;
                    case 42:
                        // Built without paramMap and with the listener that does not refresh.
                        itemView = new EditListItem(this, field, new Form20PropertyListener(this));
                        itemContainer.addView(itemView);
                        break;
                    case 43:
                        itemView = new MultiSelectListItem(this, field, itemListener, paramMap);
                        itemContainer.addView(itemView);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    final void refreshItemViews()
    {
        if (itemContainer != null)
        {
            for (int i = 0; i < itemContainer.getChildCount(); i++)
            {
                View itemView = itemContainer.getChildAt(i);
                if (itemView != null && itemView instanceof BaseItemLayout)
                {
                    BaseItemLayout view = (BaseItemLayout) itemView;
                    view.setData(paramMap);
                }
            }
        }
    }


    private void refreshRows()
    {
        rows.clear();
        List<Map<String, Object>> tmpList = flattenTree(rootNode, true);
        rows.addAll(tmpList);
        JsonArray jsonArray = JsonUtils.parseJson(JsonUtils.gson.toJson(rows)).getAsJsonArray();
        listAdapter.replaceItems(jsonArray);
        listAdapter.notifyDataSetChanged();
    }


    void requestNodeData(Map<String, Object> params)
    {
        Object paramValue = params.get("index");
        int index = -1;
        if (paramValue != null)
        {
            index = (int) paramValue;
        }
        boolean isNodeData = false; // false:不是 true:是
        paramValue = params.get("nodeData");
        if (paramValue != null)
        {
            isNodeData = true;
        }
        boolean isDelete = false; // false:不是 true:是
        paramValue = params.get("delete");
        if (paramValue != null)
        {
            isDelete = true;
        }
        // params must contain a "row" map, or the depth lookup throws.
        Map<String, Object> row = (Map<String, Object>) params.get("row");
        String depth = (String) row.get("depth");
        if (depth == null)
        {
            depth = "0";
        }
        String rid = "";
        if (isNodeData)
        {
            rid = (String) row.get("nodevalue");
        }
        else
        {
            rid = (String) row.get("id");
        }
        if (rid == null)
        {
            rid = "";
        }
        treeConfig.getFormtype();
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("rid", rid);
        if (isNodeData)
        {
            requestParams.put("info", "i need node info");
        }
        else
        {
            requestParams.put("info", "");
        }
        // A search key is used for exactly one request; later requests fall back to the drawer
        // filter from initStatusBar.
        if (isSearching)
        {
            requestParams.put("query", searchKey);
            isSearching = false;
        }
        else
        {
            requestParams.put("query", initStatusBar());
        }
        requestParams.put("depth", depth);
        int treeformid = treeConfig.getTreeformid();
        if (treeformid == 0)
        {
            requestParams.put("treeformid", "");
        }
        else
        {
            requestParams.put("treeformid", "t" + treeformid);
        }
        requestParams.put("nodeid", treeConfig.getNodeid());
        requestParams.put("displayfield", treeConfig.getDisplayfield());
        requestParams.put("filter", "");
        requestParams.put("formid", String.valueOf(treeConfig.getFormid()));
        String accountSession = accountId + "@P@" + sessionKey;
        String treeFilter = "";
        if (treeConfig.getTreefilterstr() != null)
        {
            treeFilter = String.valueOf(treeConfig.getTreefilterstr());
        }
        // The call is made on the io scheduler and the result is delivered on the main thread,
        // where the callback can touch the list.
        ApiClient.getApi().getTreeList(treeFilter, (String) requestParams.get("nodeid"), (String) requestParams.get("depth"), (String) requestParams.get("formid"), accountSession, (String) requestParams.get("rid"), (String) requestParams.get("treeformid"), (String) requestParams.get("displayfield"), (String) requestParams.get("info"), (String) requestParams.get("query"))
                .retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FormType20DataCallback(this, isNodeData, row, requestParams));
    }
    /**
     * Does nothing unless the value contains a "!". "@" variables are replaced first, then every
     * "!" is removed, not just the leading one, so "!abc" becomes "abc". Nothing is sent if the
     * built payload is empty. FormType20FormulaCallback handles the result for fieldId.
     */
    private void runAction(String fieldId, String fieldValue)
    {
        if (TextUtils.isEmpty(fieldValue))
        {
            return;
        }
        if (!fieldValue.contains("!"))
        {
            return;
        }
        if (fieldValue.contains("@"))
        {
            fieldValue = replaceAtVars(fieldValue);
        }
        // formType is turned into a string, and the form id comes from the launching intent rather
        // than the formId field.
        String dyData = buildParamJson(formType + "", getIntent().getStringExtra("formId"), fieldValue.replace("!", ""), "");
        if (TextUtils.isEmpty(dyData))
        {
            return;
        }
        String value = StringUtils.encodeData(dyData);
        ApiClient.getApi().postRefer("dy", value).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FormType20FormulaCallback(this, fieldId));
    }
    void toggleNode(int position)
    {
        Map<String, Object> row = rows.get(position);
        if (!row.get("state").equals("closed"))
        {
            // findNode walks the row's "indexes" path, so the state is written on the node reached
            // from rootNode.
            Map<String, Object> node = findNode(row);
            node.put("state", "closed");
            refreshRows();
        }
        else
        {
            Map<String, Object> params = new HashMap<>();
            params.put("row", row);
            if (hasChildren(row))
            {
                Map<String, Object> node = findNode(row);
                node.put("state", "opened");
                refreshRows();
            }
            else
            {
                requestNodeData(params);
            }
        }
    }


    void markRowDeleted(int position)
    {
        Map<String, Object> row = rows.get(position);
        if (row.get("tree") != null)
        {
            if (row.get("tree") instanceof ArrayList)
            {
                //有子节点
                row.put("isDeletes", "1");
            }
        }
        row.put("Deleted", "1");
        //清除垃圾字段
        row.remove("indexes");
        row.remove("verticalLine");
        row.remove("tree");
        row.remove("state");
        row.remove("last");
        deletedRows.clear();
        deletedRows.add(row);
        saveChanges(0);
    }
    void saveChanges(int winType)
    {
        Map<String, Object> gtJsonMap = PanelJsonBuilder.loadGtJsonMap(this);
        gtJsonMap.put("fields", "");
        // clearEmptyValues rewrites values inside the row maps themselves before they are
        // serialized.
        gtJsonMap.put("Changes", clearEmptyValues(deletedRows));
        gtJsonMap.put("primeKey", primaryKey);
        gtJsonMap.put("panelAction", "update");
        gtJsonMap.put("panelTable", formId + ";" + functionSetting.getFormType());
        gtJsonMap.put("gType", String.valueOf(2));
        if (!TextUtils.isEmpty(columns))
        {
            gtJsonMap.put("colns", columns);
        }
        Map<String, Object> gtJsonParamMap = new HashMap<>();
        gtJsonParamMap.put("_gt_json", JsonUtils.gson.toJson(gtJsonMap));
        Map<String, Object> saveParam = new HashMap<>();
        saveParam.put("formID", formId);
        saveParam.put("winType", "2@p@" + winType);
        saveParam.put("cancelisSave", "0");
        saveParam.put("m", "save");
        ApiClient.getApi().postGridCancelSave(String.valueOf(saveParam.get("m")), String.valueOf(saveParam.get("formID")), String.valueOf(saveParam.get("winType")), "", String.valueOf(saveParam.get("cancelisSave")), "", "", String.valueOf(gtJsonParamMap.get("_gt_json"))).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AutoRefreshCallback(this));
    }


    void showNodeMenu(int position)
    {

        Map<String, Object> row = rows.get(position);
        Map<String, Object> params = new HashMap<>();
        params.put("row", row);
        params.put("nodeData", "1"); // 1:请求节点信息
        params.put("index", position);
        requestNodeRefresh(params, position);
    }


    public void createContentLayout(int position)
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.popup_window_content, null);
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        // 允许点击其他区域，并且关闭弹出窗口
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置背景等样式
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        // 初始化弹出窗口中的控件并设置点击事件
        TextView addChild = contentView.findViewById(R.id.add_child_node);
        addChild.setOnClickListener(new RowIdChildClickListener(this, position));
        LinearLayout addChildLayout = contentView.findViewById(R.id.add_child_node_line);
        TextView editNode = contentView.findViewById(R.id.edit_child_node);
        editNode.setOnClickListener(new IndexedParentRowClickListener(this, position));
        LinearLayout deleteNodeLineLayout = contentView.findViewById(R.id.delete_child_node_line);
        TextView deleteNode = contentView.findViewById(R.id.delete_child_node);
        deleteNode.setOnClickListener(new FormType20DeleteClickHolder(this, position));
        // 根据权限，显示或隐藏控件
        if (containsOption(permissions, AppConfig.FLAG_BIT_6))
        {
            addChild.setVisibility(View.VISIBLE);
            addChildLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            addChild.setVisibility(View.GONE);
            addChildLayout.setVisibility(View.GONE);
        }
        if (containsOption(permissions, AppConfig.FLAG_BIT_4))
        {
            deleteNodeLineLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            deleteNodeLineLayout.setVisibility(View.GONE);
        }
        // Measuring with UNSPECIFIED gives the content's natural size while it is not attached to
        // any window.
        contentView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupHeight = contentView.getMeasuredHeight();
        popupWidth = contentView.getMeasuredWidth();
    }


    void loadData(String formId, boolean isFirst)
    {
        showMessageNoDismiss("加载中...");
        ApiClient.getApi().getFormSetting(formId).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FunctionSettingLoadListener(this, isFirst, formId));
    }

    void fillFieldsFromJson(JsonObject listObj)
    {
        if (functionSetting == null)
        {
            return;
        }
        List<FunctionSettingBean.MasterSlaveBean> fields = functionSetting.getMasterSlaveList();
        if (fields != null)
        {
            Set<Map.Entry<String, JsonElement>> entrySet = listObj.entrySet();
            for (Map.Entry<String, JsonElement> entry : entrySet)
            {
                if (entry == null)
                {
                    continue;
                }
                String key = entry.getKey();
                if (TextUtils.isEmpty(key))
                {
                    continue;
                }
                String value = "";
                JsonElement jsonElement = entry.getValue();
                if (jsonElement != null && !jsonElement.isJsonNull())
                {
                    // getAsString throws for a nested object or array, so the values must be
                    // primitives.
                    value = jsonElement.getAsString();
                }
                for (FunctionSettingBean.MasterSlaveBean field : fields)
                {
                    if (field == null)
                    {
                        continue;
                    }
                    if (field.getHeadflag() != 0)
                    {
                        continue;
                    }
                    if (field.getVisible() == 0)
                    {
                        continue;
                    }
                    String fieldid = field.getFieldid();
                    if (TextUtils.isEmpty(fieldid))
                    {
                        continue;
                    }
                    if (!key.equalsIgnoreCase(fieldid))
                    {
                        continue;
                    }
                    if (paramMap != null)
                    {
                        paramMap.put(fieldid, value);
                    }
                }
            }
            refreshItemViews();
        }
    }

    private List<Map<String, Object>> flattenTree(Map<String, Object> node, boolean flag)
    {
        List<Map<String, Object>> tmp = new ArrayList<>();
        if (((String) node.get("state")).equals("opened"))
        {
            List<Map<String, Object>> originTmp = (List<Map<String, Object>>) node.get("tree");
            String verticalLine = (String) node.get("verticalLine");
            // Each child's verticalLine is written before recursing, so the flag decides the value
            // only where a node's own marker is still empty, as with the seeded root; that value
            // then passes down to all descendants.
            if (verticalLine.equals(""))
            {
                if (flag)
                {
                    verticalLine = "1";
                }
                else
                {
                    verticalLine = "0";
                }
            }
            for (int i = 0; i < originTmp.size(); i++)
            {
                Map<String, Object> item = originTmp.get(i);
                item.put("verticalLine", verticalLine);
                if (i == originTmp.size() - 1)
                {
                    item.put("last", "1");
                }
                else
                {
                    item.put("last", "0");
                }
                tmp.add(item);
                String state = (String) item.get("state");
                if (state != null && state.equals("opened"))
                {
                    boolean vertical = false; // true:显示垃线 false:不显示
                    if (i == originTmp.size() - 1)
                    {
                        vertical = true;
                    }
                    List<Map<String, Object>> result = flattenTree(item, vertical);
                    tmp.addAll(result);
                }
            }
        }
        return tmp;
    }
    private Map<String, Object> attachChildren(Map<String, Object> params)
    {
        Map<String, Object> row = (Map<String, Object>) params.get("openRow");
        List<Map<String, Object>> tree = (List<Map<String, Object>>) params.get("tree");
        List<Map<String, Object>> children = new ArrayList<>();
        for (int i = 0; i < tree.size(); i++)
        {
            Map<String, Object> child = tree.get(i);
            child.put("indexes", params.get("indexes") + "|" + i);
            child.put("depth", (Integer.parseInt((String) params.get("depth")) + 1) + "");
            children.add(child);
        }
        row.put("tree", children);
        return row;
    }

    /**
     * targetFormId is sent as "formid", and the formId parameter is sent as "doccode".
     */
    void sendFormAction(String targetFormId, int mode, String formId)
    {
        JsonObject gtdataObj = new JsonObject();
        gtdataObj.addProperty("formid", targetFormId);
        gtdataObj.addProperty("formtype", mode);
        gtdataObj.addProperty("doccode", formId);
        // LinksDataCallback handles the returned links.
        ApiClient.getApi().getFunLinks(gtdataObj).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LinksDataCallback(this));
    }

    Map findNode(Map<String, Object> row)
    {
        Map node = this.rootNode, child = null;
        String indexes = (String) row.get("indexes");
        String[] s = indexes.split("\\|");
        List<String> tmp = new ArrayList<>();
        for (String segment : s)
        {
            tmp.add(segment);
        }
        if (tmp.size() > 0)
        {
        }
        else
        {
            tmp.add(indexes);
        }
        if (tmp.size() >= 2)
        {
            tmp.remove(0);
        }
        List<Map<String, Object>> tree = (List<Map<String, Object>>) node.get("tree");
        for (String i : tmp)
        {
            child = (Map) tree.get(Integer.parseInt(i));
            node = child;
            tree = ((List<Map<String, Object>>) node.get("tree"));
        }
        return node;
    }

    private boolean hasChildren(Map<String, Object> row)
    {
        List<Map<String, Object>> tree = (List<Map<String, Object>>) findNode(row).get("tree");
        return tree.size() > 0;
    }

    private List<Map<String, Object>> clearEmptyValues(List<Map<String, Object>> tmpList)
    {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> item : tmpList)
        {
            Set<String> keys = item.keySet();
            for (String key : keys)
            {
                String value = String.valueOf(item.get(key));
                if (TextUtils.isEmpty(value))
                {
                    item.put(key, "");
                }
            }
            result.add(item);
        }
        return result;
    }

    void loadFormInfo(String formId, List<String> fieldNames, boolean isFirst)
    {
        JsonObject gtdataObj = new JsonObject();
        gtdataObj.addProperty("formid", formId);
        gtdataObj.addProperty("wintype", "20@p@0");
        gtdataObj.addProperty("b497", "false");
        gtdataObj.addProperty("b499", "false");
        // commit writes synchronously on the calling thread, so the stored request is in place
        // before the call starts.
        PreferenceHelper.getEditor(this).putString("getFormInfo", gtdataObj.toString()).commit();
        ApiClient.getApi().getFormInfo(gtdataObj).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FormType20InitCallback(this, fieldNames, isFirst));
    }
    void loadFormData(String left, String p1, String panelKind, String line3, String stringFilter, String keyword)
    {
        String tGdata = PanelJsonBuilder.buildTgDataJson(this, left, p1, panelKind, line3, stringFilter, getTipsExpression(3), buildFieldStyles("", 3), buildShowValues("", 3), "", "");
        ApiClient.getApi().postGridData("load", formId, "1@p@0", "", "0", "", "3", "1", keyword, "", "0", tGdata)
                .retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FormType20ResponseCallback(this));
    }
    /**
     * Builds the request like requestNodeData, but sends it to getTreeNodes. It leaves a pending
     * search untouched and also passes the delete flag and position v to the observer.
     */
    void requestNodeRefresh(Map<String, Object> params, int v)
    {
        Object paramValue = params.get("index");
        int index = -1;
        if (paramValue != null)
        {
            index = (int) paramValue;
        }
        boolean isNodeData = false; // false:不是 true:是
        paramValue = params.get("nodeData");
        if (paramValue != null)
        {
            isNodeData = true;
        }
        boolean isDelete = false; // false:不是 true:是
        paramValue = params.get("delete");
        if (paramValue != null)
        {
            isDelete = true;
        }
        Map<String, Object> row = (Map<String, Object>) params.get("row");
        String depth = (String) row.get("depth");
        if (depth == null)
        {
            depth = "0";
        }
        String rid = "";
        if (isNodeData)
        {
            rid = (String) row.get("nodevalue");
        }
        else
        {
            rid = (String) row.get("id");
        }
        if (rid == null)
        {
            rid = "";
        }
        treeConfig.getFormtype();
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("rid", rid);
        if (isNodeData)
        {
            requestParam.put("info", "i need node info");
        }
        else
        {
            requestParam.put("info", "");
        }
        requestParam.put("query", "self.query");
        requestParam.put("depth", depth);
        int treeformid = treeConfig.getTreeformid();
        if (treeformid == 0)
        {
            requestParam.put("treeformid", "");
        }
        else
        {
            requestParam.put("treeformid", "t" + treeformid);
        }
        requestParam.put("nodeid", treeConfig.getNodeid());
        requestParam.put("displayfield", treeConfig.getDisplayfield());
        requestParam.put("filter", "");
        requestParam.put("formid", String.valueOf(treeConfig.getFormid()));
        String accountSession = accountId + "@P@" + sessionKey;
        String treeFilter = "";
        if (treeConfig.getTreefilterstr() != null)
        {
            treeFilter = String.valueOf(treeConfig.getTreefilterstr());
        }
        ApiClient.getApi().getTreeNodes(treeFilter, (String) requestParam.get("nodeid"), (String) requestParam.get("depth"), (String) requestParam.get("formid"), accountSession, (String) requestParam.get("rid"), (String) requestParam.get("treeformid"), (String) requestParam.get("displayfield"), (String) requestParam.get("info")).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FormSaveCallback(this, isNodeData, row, isDelete, v));
    }


    void insertChildren(List<Map<String, Object>> v, Map<String, Object> rowData, String depth)
    {
        String indexes = (String) rowData.get("indexes");
        if (indexes == null)
        {
            indexes = "0";
        }
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("openRow", rowData);
        paramMap.put("tree", v);
        paramMap.put("depth", depth);
        paramMap.put("indexes", indexes); // indexes: 0|0|0
        Map<String, Object> row = attachChildren(paramMap);
        row.put("state", "opened");
        String value = (String) row.get("indexes");
        String[] s = value.split("\\|");
        if (s.length > 0)
        {
        }
        else
        {
            s[0] = value;
        }
        if (s.length == 1)
        {
            // For path "0" the returned row becomes rootNode.
            rootNode = row;
        }
        else
        {
            Map<String, Object> parentNode = null;
            for (int i = 0; i < s.length; i++)
            {
                // Only segments before the last move the parent: the first selects rootNode and
                // each later one selects that index in the current parent's list.
                int temp = Integer.parseInt(s[i]);
                if (i < (s.length - 1))
                {
                    List<Map<String, Object>> tree = new ArrayList<>();
                    if (parentNode != null)
                    {
                        tree = (List<Map<String, Object>>) parentNode.get("tree");
                    }
                    if (tree.size() < temp)
                    {
                        break;
                    }
                    if (i == 0)
                    {
                        parentNode = rootNode;
                    }
                    else
                    {
                        parentNode = tree.get(temp);
                    }
                }
                else
                {
                    break;
                }
            }
            List<Map<String, Object>> tree = (List<Map<String, Object>>) parentNode.get("tree");
            int lastIndex = Integer.parseInt(s[s.length - 1]);
            // set replaces an existing entry, so the index must already exist in the parent's
            // list.
            tree.set(lastIndex, row);
            parentNode.put("tree", tree);
        }
        refreshRows();
    }

    void openLink(FunLinksBean funLinksBean)
    {
        if (funLinksBean == null)
        {
            return;
        }
        try
        {
            String linkdescribe = funLinksBean.getLinkdescribe();
            if (TextUtils.isEmpty(linkdescribe))
            {
                return;
            }
            if (linkdescribe.equals("计算器"))
            {
                if (calcDialog == null)
                {
                    return;
                }
                if (calcDialog.isVisible())
                {
                    return;
                }
                calcDialog.show(getSupportFragmentManager(), "");
            }
            else
            {
                String linkformid = funLinksBean.getLinkformid();
                int linkformtype = funLinksBean.getLinkformtype();
                if (!TextUtils.isEmpty(linkformid))
                {
                    Map<String, String> preFillData = new HashMap<>();
                    Map<String, String> otherFillData = null;
                    JsonArray detailJsonArray = new JsonArray();
                    if(rows!=null)
                    {
                        if(rows.size() > 0)
                        {
                            // rows is converted to JSON so its first row can be passed as a
                            // one-element array; an empty rows list passes an empty array.
                            JsonArray rowsJsonArray = JsonUtils.parseJson(JsonUtils.gson.toJson(rows)).getAsJsonArray();
                            if(rowsJsonArray != null)
                            {
                                if(rowsJsonArray.size() > 0)
                                {
                                    JsonElement jsonElement = rowsJsonArray.get(0);
                                    if(jsonElement != null)
                                        detailJsonArray.add(jsonElement);
                                }
                            }
                        }
                    }
                    otherFillData = buildLinkFieldMap(detailJsonArray,funLinksBean);
                    if (linkdescribe.contains("新建"))
                    {
                        if (otherFillData == null)
                        {
                            otherFillData = new HashMap<>();
                            otherFillData.put("action", "add");
                        }
                    }
                    openForm(linkformid, linkformtype, "", otherFillData, false, false);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
