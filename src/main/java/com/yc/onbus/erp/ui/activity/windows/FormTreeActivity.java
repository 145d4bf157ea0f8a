/*
 * Shows a server-backed form as an expandable tree and lets the user collapse, expand, load child
 * nodes of and delete rows. The tree lives in rootRow as nested maps: each node keeps its children
 * in a "tree" list and its path from the root in "indexes". flattenTree turns the opened part of
 * the tree into dataList, whose order matches the adapter's positions. initView reads the launch
 * extras and starts loadForm. Every request is retried through AutoReconnector, and its reply goes
 * to a callback object built with this activity. In select mode, leaving the screen asks for
 * confirmation first.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.PreferenceHelper;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.activity.search.SearchActivity;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;
import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;
import com.yc.onbus.erp.ui.adapter.PopupWindowMoreAdapter;
import com.yc.onbus.erp.ui.adapter.TreeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormTreeActivity extends BaseActivity {
    //表单Id
    String formId;
    //工具条
    private LinearLayout toolbarLayout;
    //模块标题
    TextView titleView;
    //主键
    String primeKey;
    String menuName;
    String formName;
    /** Title suffix of the form setting (getTitleSuffix). */
    String titleSuffix;
    /** Sort column and direction of the tree form, from forminfo.do. */
    String sortCols = "";
    String sortTypes = "";
    //关联子孙表操作字段名
    String fieldsName = "";
    //刷新
    SmartRefreshLayout refreshLayout;
    //功能菜单
    FunctionSettingBean settingBean;
    //关联菜单
    FunctionSettingBean.TreeBean treeSetting;
    //树表数据
    private RecyclerView recyclerView;
    private TreeAdapter treeAdapter;
    JsonArray itemsArray;
    /**
     * Sent as treeformid in node requests. loadNode and loadChildNode fall back to the form info's
     * hdtable only when this is null, not when it is an empty string.
     */
    String treeFormId = "";
    /**
     * Root of the in-memory tree. Each node stores its children under "tree" and its path under
     * "indexes", where the first segment stands for the root, e.g. "0|2|1" is the second child of
     * the root's third child.
     */
    private Map<String, Object> rootRow = new HashMap<>();
    /**
     * Visible rows in adapter order, rebuilt by refreshTree. The entries are the tree's own node
     * maps, so a change made through dataList also changes the node stored under rootRow.
     */
    List<Map<String, Object>> dataList;
    //待删除的行
    private List<Map<String, Object>> deletedRows = new ArrayList<>();
    ArrayList<Integer> positionList;
    String showfieldvaluename;

    /**
     * When both rowKey and rowValue are non-empty, node requests send them as fieldvalue in the
     * form key@P@value, e.g. "id@P@42".
     */
    String rowKey;
    String rowValue;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_formtree;
    }

    @Override
    protected void fillFormData(JsonObject resultObject) {

    }

    /**
     * Builds and measures the node menu for one list row but does not show it. The edit, delete
     * and add actions each receive the same position, which indexes dataList.
     */
    public void showNodeMenu(int rootPosition) {

        View popupView = LayoutInflater.from(FormTreeActivity.this).inflate(R.layout.popupwindow_treemenu, null);
        tipPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipPopup.setContentView(popupView);
        tipPopup.setFocusable(true);
        tipPopup.setOutsideTouchable(true);
        // The popup gets a non-null background so that touches outside it can dismiss it on older
        // Android versions.
        tipPopup.setBackgroundDrawable(new BitmapDrawable());
        tipPopup.update();

        TextView info_edit = popupView.findViewById(R.id.info_edit);
        TextView info_del = popupView.findViewById(R.id.info_del);
        TextView info_add = popupView.findViewById(R.id.info_add);

        info_edit.setOnClickListener(new OpenDetailRowClickListener(this, rootPosition));

        info_del.setOnClickListener(new DeleteRecordClickListener(this, rootPosition));

        info_add.setOnClickListener(new FormTreeItemClickListener(this, rootPosition));


        // Measuring with UNSPECIFIED specs gives the content's natural size, which is kept in
        // popupWidth and popupHeight.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupHeight = popupView.getMeasuredHeight();
        popupWidth = popupView.getMeasuredWidth();
    }

    //树表列表点击
    private EmptyItemClickListener emptyClickListener = new FormTreeItemAdapter(this);
    /**
     * Both listeners are created with this activity when it is constructed. initView hands them to
     * the adapter for taps and long presses.
     */
    private NoOpItemClickListener noOpClickListener = new TreeItemClickHandler(this);
    /**
     * Seeds the root with depth 0, path "0" and an opened state, then asks the server for its
     * children. With no "nodeData" key, loadNode looks for an "id" on the root; the root has none,
     * so the request goes out with an empty rid. treeSetting must already be set, because loadNode
     * reads it.
     */
    final void initRootRow() {
        Map<String, Object> rootNode = new HashMap<>();
        rootNode.put("row", rootRow);
        rootRow.put("depth", "0");
        rootRow.put("indexes", "0");
        rootRow.put("state", "opened");
        rootRow.put("verticalLine", "");
        loadNode(rootNode);
    }

    /**
     * Rebuilds the visible list from the opened nodes, starting at the root, which counts as a
     * last child.
     */
    private void refreshTree() {
        dataList.clear();
        dataList.addAll(flattenTree(rootRow,true));
        // The gson round trip gives the adapter a JsonArray copy, so the adapter never holds the
        // tree's maps. Positions in that copy still line up with dataList.
        JsonArray items = JsonUtils.parse(JsonUtils.gson.toJson(dataList)).getAsJsonArray();

        treeAdapter.replaceItems(items);
        treeAdapter.notifyDataSetChanged();
    }

    /**
     * Binds the views and click targets. initView dereferences toolbarLayout, refreshLayout and
     * recyclerView, so this binding has to run first.
     */
    @Override
    public void loadData() {
        findViewById(R.id.iv_formClose).setOnClickListener(this);
        titleView = findViewById(R.id.mTvTitle);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rv_TreeView);
        toolbarLayout = findViewById(R.id.mLlSearch);
        moreLayout = findViewById(R.id.layoutMore);
        moreLayout.setVisibility(View.GONE);
        moreLayout.setOnClickListener(this);
        findViewById(R.id.layout_finder).setOnClickListener(this);
    }

    @Override
    public void initView() {
        // Resets per-form state. While settingBean is null, getMorePopup returns null and the more
        // button does nothing.
        colns = "";
        settingBean = null;
        dataList = new ArrayList<>();
        formId = getIntent().getStringExtra("formId");
        menuName = getIntent().getStringExtra("menuName");

        formType = getIntent().getIntExtra("formType", 0);
        isSelectMode = getIntent().getBooleanExtra("isSelect", false);

        // Select mode hides the search toolbar and keeps the field and parent form type that the
        // chosen data belongs to.
        if (isSelectMode) {
            selectFieldId = getIntent().getStringExtra("selectFieldId");
            mainFormType = getIntent().getIntExtra("mainFormType", 0);
            toolbarLayout.setVisibility(View.GONE);
        } else {
            toolbarLayout.setVisibility(View.VISIBLE);
        }

        itemsArray = new JsonArray();
        funLinkList = new ArrayList<>();
        treeAdapter = new TreeAdapter(this, itemsArray);
        treeAdapter.setListClick(emptyClickListener);
        treeAdapter.setListLongClick(noOpClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(treeAdapter);
        recyclerView.setNestedScrollingEnabled(false);// 不可滚动
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(refreshListener);

        // Starts the form setting request with an empty form type and isonLeft set to false.
        loadForm(formId, "", false);
    }

    /**
     * Sent in saveChanges only when non-empty.
     */
    String colns;
    private OnRefreshListener refreshListener = new ListRefreshListener(this);


    /****
     * 自动拉取下级表节点信息
     *
     * @param rootData
     */
    void loadNode(Map<String, Object> rootData) {
        Integer index = null;
        if ((Integer) rootData.get("index") != null) {
            index = (Integer) rootData.get("index");
        }
        // A "nodeData" key switches the request to node-info mode. rid then comes from the row's
        // "nodevalue" instead of "id", and info carries the fixed marker text instead of an empty
        // string.
        boolean load = false;
        if (rootData.get("nodeData") != null) {
            load = true;
        }
        boolean isdelete = false;
        if (rootData.get("delete") != null) {
            isdelete = true;
        }
        Map item = (Map) rootData.get("row");
        // Rows without a depth are requested as depth "0". A missing id or nodevalue becomes an
        // empty rid.
        String depth = (String) item.get("depth");
        if (depth == null)
            depth = "0";
        String rid = "";
        if (load) {
            rid = (String) item.get("nodevalue");
        } else {
            rid = (String) item.get("id");
        }
        if (rid == null)
            rid = "";
        treeSetting.getFormtype();
        Map<String, String> postData = new HashMap<>();
        postData.put("rid", rid);
        if (load) {
            postData.put("info", "i need node info");
        } else {
            postData.put("info", "");
        }

        postData.put("query", "self.query");


        postData.put("depth", depth);


        // A null treeFormId is replaced with the hdtable of the form info; an empty one is sent as
        // it is.
        postData.put("treeformid", treeFormId);
        if (postData.get("treeformid") == null) {
            String hdtable = functionSetting.getFormInfo().getHdtable();
            postData.put("treeformid", hdtable);
        }
        postData.put("nodeid", treeSetting.getNodeid());
        postData.put("displayfield", treeSetting.getDisplayfield());

        postData.put("filter", "");
        postData.put("formid", String.valueOf(treeSetting.getFormid()));

        String fieldvalue = "";
        if (!TextUtils.isEmpty(rowKey) && !TextUtils.isEmpty(rowValue)) {
            fieldvalue = rowKey + "@P@" + rowValue;
        }

        String filter = "";
        // The filter comes from the first treeBean only. Ampersand substitutions are applied
        // before the @ substitutions.
        if (settingBean != null) {
            List<FunctionSettingBean.TreeBean> item3 = settingBean.getTreeList();
            if (item3 != null && item3.size() > 0) {
                FunctionSettingBean.TreeBean bean = item3.get(0);
                if (bean != null) {
                    Object treefilterstr = bean.getTreefilterstr();
                    if (treefilterstr != null) {
                        filter = String.valueOf(treefilterstr);
                        if (!TextUtils.isEmpty(filter)) {
                            filter = replaceAtVars(replaceAmpersandVars(filter));
                        }
                    }
                }
            }
        }

        // The reply goes to TreeDataCallback together with the load flag, the row map it belongs
        // to and the parameters that were used.
        ApiClient.getApi().getTreeList(filter, postData.get("nodeid"), postData.get("depth"), postData.get("formid"),
                fieldvalue, postData.get("rid"), postData.get("treeformid"), postData.get("displayfield"),
                postData.get("info"), "")
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TreeDataCallback(this, load, item, postData));
    }

    /****
     * 拉取节点信息
     */
    void loadChildNode(Map<String, Object> rootData, int position) {
        Integer index = null;
        if ((Integer) rootData.get("index") != null) {
            index = (Integer) rootData.get("index");
        }
        boolean load = false;
        if (rootData.get("nodeData") != null) {
            load = true;
        }
        boolean isdelete = false;
        if (rootData.get("delete") != null) {
            isdelete = true;
        }
        Map item = (Map) rootData.get("row");
        String depth = (String) item.get("depth");
        if (depth == null)
            depth = "0";
        String rid = "";
        if (load) {
            rid = (String) item.get("nodevalue");
        } else {
            rid = (String) item.get("id");
        }
        if (rid == null)
            rid = "";
        treeSetting.getFormtype();
        Map<String, String> postData = new HashMap<>();
        postData.put("rid", rid);
        if (load) {
            postData.put("info", "i need node info");
        } else {
            postData.put("info", "");
        }

        postData.put("query", "self.query");

        postData.put("depth", depth);

        postData.put("treeformid", treeFormId);
        if (postData.get("treeformid") == null) {
            String hdtable = functionSetting.getFormInfo().getHdtable();
            postData.put("treeformid", hdtable);
        }
        postData.put("nodeid", treeSetting.getNodeid());
        postData.put("displayfield", treeSetting.getDisplayfield());

        postData.put("filter", "");
        postData.put("formid", String.valueOf(treeSetting.getFormid()));

        String fieldvalue = "";
        if (!TextUtils.isEmpty(rowKey) && !TextUtils.isEmpty(rowValue)) {
            fieldvalue = rowKey + "@P@" + rowValue;
        }

        // Same parameters as loadNode, except that the filter is always empty and getTreeNodes is
        // called. The reply goes to TreeRefreshCallback with the delete flag and the list
        // position.
        ApiClient.getApi().getTreeNodes("", postData.get("nodeid"), postData.get("depth"), postData.get("formid"),
                fieldvalue, postData.get("rid"), postData.get("treeformid"), postData.get("displayfield"),
                postData.get("info"))
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TreeRefreshCallback(this, load, item, isdelete, position));
    }

    /**
     * Numbers the fetched children under their parent. For a parent at "0|2" with depth "1", the
     * children get "0|2|0", "0|2|1" and so on, each with depth "2". It then stores them as the
     * parent's "tree" and returns the parent map itself. The depth must parse as an integer.
     */
    private Map<String, Object> attachChildren(Map<String, Object> target) {
        Map rData = (Map) target.get("openRow");
        List tree = (List) target.get("tree");
        List rTree = new ArrayList();
        for (int i = 0; i < tree.size(); i++) {
            Map itemMap = (Map) tree.get(i);
            ((Map) itemMap).put("indexes", target.get("indexes") + "|" + i);
            ((Map) itemMap).put("depth", "" + (Integer.parseInt((String) target.get("depth")) + 1));
            rTree.add(itemMap);
        }
        rData.put("tree", rTree);
        return rData;
    }


    /**
     * Any state other than "closed", including "opened", collapses the node. Both the state change
     * and the in-memory check go through findRow, so they act on the stored node, not on the list
     * entry.
     */
    void toggleNode(int position) {
        Map itemMap = dataList.get(position);
        String state = (String) itemMap.get("state");
        if (!state.equals("closed")) {
            Map storeRow = findRow(itemMap);
            storeRow.put("state", "closed");
            refreshTree();
        } else {
            Map<String, Object> targetObj = new HashMap<>();
            targetObj.put("row", itemMap);
            // Children already in memory are shown again without a request. Otherwise loadNode
            // fetches them by the row's "id", since targetObj carries no "nodeData".
            if (hasChildren(itemMap)) {//内存中已有数据，直接渲染
                Map storeRow = findRow(itemMap);
                storeRow.put("state", "opened");
                refreshTree();
            } else {//内存中暂无数据，需要从服务器端加载
                loadNode(targetObj);
            }
        }
    }

    /**
     * Looks the row up in the stored tree and needs that node to hold a "tree" list.
     */
    private boolean hasChildren(Map<String, Object> rowItem) {
        return ((List) findRow(rowItem).get("tree")).size() > 0;
    }

    /**
     * Marks the row for deletion and saves it right away with window type 0. Because dataList
     * holds the tree's own maps, the removed keys also disappear from the stored node.
     */
    void deleteRow(int position) {
        Map dataMap = dataList.get(position);
        //有下级数据
        if (dataMap.get("tree") != null && dataMap.get("tree") instanceof ArrayList) {
            dataMap.put("isDeletes", "1");
        }
        dataMap.put("Deleted", "1");
        dataMap.remove("indexes");
        dataMap.remove("verticalLine");
        dataMap.remove("tree");
        dataMap.remove("state");
        dataMap.remove("last");
        // Only the latest deleted row is sent; earlier entries are dropped first.
        deletedRows.clear();
        deletedRows.add(dataMap);
        saveChanges(0);
    }

    /**
     * Packs the pending rows into the grid-save JSON built by PanelJsonBuilder, sends it as one
     * _gt_json string and hands the reply to FormTreeCancelSaveCallback.
     */
    private void saveChanges(int wintype) {
        Map _gtjson = PanelJsonBuilder.loadGtJsonMap(this);
        _gtjson.put("fields", "");

        _gtjson.put("Changes", normalizeRows(deletedRows));
        _gtjson.put("primeKey", primeKey);
        _gtjson.put("panelAction", "update");
        // panelTable joins the form id and the function setting's form type with a semicolon, e.g.
        // "1001;3".
        _gtjson.put("panelTable", formId + ";" + functionSetting.getFormType());
        _gtjson.put("gType", String.valueOf(2));

        if (!TextUtils.isEmpty(colns)) {
            _gtjson.put("colns", colns);
        }

        Map<String, String> gtjson = new HashMap<>();
        gtjson.put("_gt_json", JsonUtils.gson.toJson(_gtjson));

        Map<String, String> params = new HashMap<>();
        params.put("formID", formId);
        // wintype 0 produces "2@p@0".
        params.put("winType", "2@p@" + wintype);
        params.put("cancelisSave", "0");
        params.put("m", "save");
        ApiClient.getApi().postGridCancelSave(String.valueOf(params.get("m")), String.valueOf(params.get("formID")),
                String.valueOf(params.get("winType")),
                "",
                String.valueOf(params.get("cancelisSave")),
                "",
                "",
                String.valueOf(gtjson.get("_gt_json")))
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormTreeCancelSaveCallback(this));


    }

    //空值统一为空字符串
    private List<Map<String, Object>> normalizeRows(List<Map<String, Object>> rows) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            // Values are rewritten inside the given maps, so the caller's rows change too. Only
            // values whose String.valueOf form is empty are replaced.
            for (String key : row.keySet()) {
                if (TextUtils.isEmpty(String.valueOf(row.get(key)))) {
                    row.put(key, "");
                }
            }
            result.add(row);
        }
        return result;
    }

    /**
     * Asks for the node info of the row at this list position. "nodeData" makes loadChildNode use
     * the row's "nodevalue", and the position travels on to the callback.
     */
    void expandNode(int position) {

        Map itemMap = dataList.get(position);
        Map<String, Object> targetObj = new HashMap<>();
        targetObj.put("row", itemMap);

        targetObj.put("nodeData", "1");
        targetObj.put("index", position);
        loadChildNode(targetObj, position);

    }

    //展开节点
    void expandRows(List<Map<String, Object>> items, Map<String, Object> rowItem, String depth) {

        // Rows without a path are treated as the root, "0".
        String indexes = "";
        if (null == rowItem.get("indexes")) {
            indexes = "0";
        } else {
            indexes = (String) rowItem.get("indexes");
        }
        Map<String, Object> target = new HashMap<>();
        target.put("openRow", rowItem);
        target.put("tree", items);
        target.put("depth", depth);
        target.put("indexes", indexes);

        // attachChildren numbers the children from this row's path and returns the row map itself,
        // so the node is updated in place before it is placed back into the tree.
        Map rData = attachChildren(target);
        rData.put("state", "opened");
        String indexesArry = (String) rData.get("indexes");
        String[] dataRows = indexesArry.split("\\|");
        if (dataRows.length <= 0) {
            dataRows[0] = indexesArry;
        }

        Map<String, Object> parentRow = null;
        // A single-segment path means the opened row is the root, so it becomes rootRow.
        if (dataRows.length == 1) {
            rootRow = rData;
        } else {
            // Walks down to the parent of the opened row. For "0|2|1", step 0 takes rootRow, step
            // 1 takes rootRow's tree[2], and the loop stops before the last segment. Then tree[1]
            // of that parent is replaced with the opened row.
            for (int i = 0; i < dataRows.length; i++) {
                int indexNum = Integer.parseInt(dataRows[i]);
                if (i >= dataRows.length - 1)
                    break;
                List tib = new ArrayList<>();
                if (parentRow != null)
                    tib = (List<Map<String, Object>>) parentRow.get("tree");
                if (tib.size() < indexNum)
                    break;
                if (i == 0)
                    parentRow = rootRow;
                else
                    parentRow = (Map<String, Object>) tib.get(indexNum);
            }
            List tib = (List) parentRow.get("tree");
            tib.set(Integer.parseInt(dataRows[dataRows.length - 1]), rData);
            parentRow.put("tree", tib);
        }


        // Re-flattens so the new children appear under the opened row.
        refreshTree();

    }

    /**
     * Resolves a row's "indexes" path to the stored node. It drops the leading root segment, then
     * descends one "tree" list per remaining segment: "0|2|1" gives rootRow.tree[2].tree[1]. A
     * one-segment path is not stripped, so "0" resolves to the root's first child. The root never
     * appears in dataList, because flattenTree adds only children.
     */
    Map findRow(Map<String, Object> rowItem) {
        Map parentRow = null;
        parentRow = rootRow;
        String indexesArry = (String) rowItem.get("indexes");
        String[] dataRows = indexesArry.split("\\|");
        List<String> indexes = new ArrayList<>();
        for (String row : dataRows) {
            indexes.add(row);
        }
        if (indexes.size() <= 0) {
            indexes.add(indexesArry);
        }
        if (indexes.size() >= 2) {
            //移除根节点
            indexes.remove(0);
        }

        for (String index : indexes) {
            int indexNum = Integer.parseInt(index);
            parentRow = (Map<String, Object>) ((List<Map<String, Object>>) parentRow.get("tree")).get(indexNum);
        }
        return parentRow;
    }

    PopupWindow morePopup;
    private LinearLayout moreLayout;
    private PopupWindowMoreAdapter moreAdapter;
    /**
     * Returns null while settingBean is null. Otherwise it builds the more-menu popup once and
     * reuses it. Passing true reloads its items from funLinkList.
     */
    PopupWindow getMorePopup(boolean update) {
        if (settingBean == null) {
            return null;
        }
        if (morePopup == null) {
            View layout = LayoutInflater.from(FormTreeActivity.this).inflate(R.layout.popupwindow_more, null);
            morePopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            morePopup.setContentView(layout);
            morePopup.setBackgroundDrawable(new ColorDrawable());

            RecyclerView _listView = (RecyclerView) layout.findViewById(R.id.recyclerView);
            _listView.setLayoutManager(new LinearLayoutManager(this));
            moreAdapter = new PopupWindowMoreAdapter(this);
            moreAdapter.setListClick(new FormTreeLinkCallback(this));
            _listView.setAdapter(moreAdapter);
            View cancelView = layout.findViewById(R.id.textView_cancel);
            cancelView.setOnClickListener(new MoreItemClickListener(this));
        }
        if (update) {
            moreAdapter.setItems(funLinkList);
        }
        return morePopup;
    }

    boolean isSelectMode;
    String selectFieldId;
    int mainFormType;
    /**
     * Used by both the back key and the close button whenever select mode is on. Leaving then
     * happens through ExitDialogListener.
     */
    private void confirmExit() {
        showMessageWithButtons("你还没有完成数据选择操作，是否返回？\n（选择节点->选择数据->完成操作）",false,"继续选择",null,true,"返回",new ExitDialogListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 with result 62 reloads the list through the refresh header.
        if (requestCode == 10 && resultCode == 62) {
            //重新加载数据 防止数据错误
            refreshLayout.autoRefresh();
        } else if (resultCode == 101) {//打开子表，点击确认选择之后需要关闭主表
            if (isSelectMode) {
                finish();
            }
        } else if (requestCode == 1 && resultCode == 2) {
            if (data != null) {
                String searchKey = data.getStringExtra("searchKey");
                Intent intent = new Intent();
                intent.putExtra("menuName", getIntent().getStringExtra("menuName"));
                // The function setting is passed on through a static field of PermissionUtil, not
                // through the intent.
                PermissionUtil.functionSetting = functionSetting;
                intent.putExtra("jsonArray", "{}");
                intent.putExtra("dataPosition", 0);
                intent.putExtra("formType", getIntent().getIntExtra("formType", 0));
                intent.putExtra("primeKey", primeKey);
                intent.putExtra("FieldsName", fieldsName);
                intent.putExtra("formId", formId);
                intent.putExtra("isChange", true);
                // Only forms of type 3 are opened with the search key. For other types the
                // prepared intent is never started.
                if (formType == 3) {
                    intent.setClass(this, FormListActivity.class);
                    intent.putExtra("treeItemInfo", "");
                    intent.putExtra("isSelect", isSelectMode);
                    intent.putExtra("selectFieldId", selectFieldId);
                    intent.putExtra("mainFormType", mainFormType);
                    String seekGroupId = getIntent().getStringExtra("seekGroupId");
                    if (!TextUtils.isEmpty(seekGroupId)) {
                        intent.putExtra("seekGroupId", seekGroupId);
                    }
                    intent.putExtra("searchKey", searchKey);
                    startActivityForResult(intent, 101);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isSelectMode) {
            confirmExit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layoutMore:
                // Before settingBean is set, getMorePopup returns null and the tap is ignored.
                // When the popup is open, the tap closes it.
                if (getMorePopup(false) != null) {
                    if (getMorePopup(false).isShowing()) {
                        getMorePopup(false).dismiss();
                    } else {
                        if (moreAdapter != null && moreAdapter.getItemCount() == 0) {
                            ToastUtils.showToast("没有更多菜单");
                        } else {
                            // Passing true refreshes the items from funLinkList right before the
                            // popup is shown.
                            showPopupCompat(getMorePopup(true), moreLayout, 0, 0);
                        }
                    }
                }
                break;
            case R.id.iv_formClose:
                if (isSelectMode) {
                    confirmExit();
                } else {
                    finish();
                }
                break;
            case R.id.layout_finder:
                // Request code 1 is matched in onActivityResult, where result 2 carries the search
                // key.
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("formId", formId);
                intent.putExtra("formType", formType);
                startActivityForResult(intent, 1);
                break;


        }

    }


    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> result, boolean IsExec) {

    }

    /**
     * Built and measured by showNodeMenu.
     */
    PopupWindow tipPopup;
    int popupHeight;
    int popupWidth;

    /**
     * Depth-first listing of the opened part of the tree: each child is added, then its own
     * children if it is opened. Children without a state are listed but not descended into.
     * rowItem itself is never added and must have a state.
     */
    private List<Map<String, Object>> flattenTree(Map<String, Object> rowItem, boolean last) {
        List result = new ArrayList<>();
        String state = (String) rowItem.get("state");

        if (state.equals("opened")) {
            List rows = (List) rowItem.get("tree");
            String verticalLine = "";
            verticalLine = (String) rowItem.get("verticalLine");
            // Children inherit the parent's verticalLine. Only a parent with an empty value
            // derives one from its own last flag, so the root passed with last=true gives its
            // children "1".
            if (verticalLine.equals("")) {
                if (last)
                    verticalLine = "1";
                else
                    verticalLine = "0";
            }
            for (int i = 0; i < rows.size(); i++) {
                Map data = (Map) rows.get(i);

                data.put("verticalLine", verticalLine);

                // "last" marks the final child of each parent, e.g. with three children, index 2
                // gets "1".
                if (i == rows.size() - 1) {
                    data.put("last", "1");
                } else {
                    data.put("last", "0");
                }

                result.add(data);

                String state2 = (String) data.get("state");
                if (state2 != null && state2.equals("opened")) {
                    result.addAll(flattenTree(data, i == rows.size() - 1));
                }
            }
        }
        return result;
    }

    /**
     * Requests the form info for one window type and hands the reply to FormTreeInfoCallback with
     * the given items. The request body is also stored in preferences under "getFormInfo".
     */
    void loadFormInfo(String formID, List<String> itemResult, String GETID, String wintype) {
        JsonObject postData = new JsonObject();
        postData.addProperty("formid", formID);
        // A wintype of "3" is sent as "3@p@0".
        postData.addProperty("wintype", wintype + "@p@0");

        if (!TextUtils.isEmpty(wintype) && wintype.equals("3")) {
        }

        // commit writes synchronously, so the stored request is on disk before the call goes out.
        PreferenceHelper.getEditor(this).putString("getFormInfo", postData.toString()).commit();

        ApiClient.getApi().getFormInfo(postData)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormTreeInfoCallback(this, itemResult, wintype));
    }

    /**
     * Fetches the linked functions of one document. The reply goes to LinksTreeCallback.
     */
    void loadDocInfo(String formID, int formType, String docCode) {
        JsonObject postData = new JsonObject();
        postData.addProperty("formid", formID);
        postData.addProperty("formtype", Integer.valueOf(formType));
        postData.addProperty("doccode", docCode);

        ApiClient.getApi().getFunLinks(postData)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LinksTreeCallback(this));
    }

    /***
     * 加载 模块信息
     *
     * @param formID formType
     */
    void loadForm(String formID, String formType, boolean isonLeft) {

        showMessageNoDismiss("加载中...");
        ApiClient.getApi().getFormSetting(formID)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormTreeLoadCallback(this, isonLeft, formID, formType));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
