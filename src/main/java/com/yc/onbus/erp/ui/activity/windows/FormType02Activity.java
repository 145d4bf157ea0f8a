/*
 * Shows a tree of records, loaded one level at a time, as a flat list with pull-to-refresh,
 * search, a per-row popup menu and a linked-function menu. initView sets up the list and requests
 * the form setting, and initTipPopup seeds rootNode and requests its first level. Fetched levels
 * are merged by updateTree, and refreshTreeList flattens them into rows, which the adapter
 * receives as JSON. Each node carries an "indexes" path such as "0|2|1" that findNode and
 * updateTree follow down from rootNode, and its "state" of opened or closed decides what
 * flattenTree lists. rows holds the same map objects as the tree, so a change made through a row
 * also changes the tree.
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
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.PreferenceHelper;
import com.yc.onbus.erp.ui.activity.search.SearchActivity;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;
import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.adapter.TreeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormType02Activity extends BaseActivity {
    private RecyclerView recyclerView;
    private TreeAdapter adapter;
    private LinearLayout headerLayout;
    private LinearLayout menuButton;
    TextView titleView;

    /**
     * Visible rows in display order, rebuilt by refreshTreeList; each entry is the live node map
     * from rootNode, so list positions map straight to tree nodes.
     */
    List<Map<String, Object>> rows;                                 // 展开后的树形行数据
    boolean isSelect;                                               // 是否选择窗口
    String selectFieldId;                                                 // 选择窗口的关键字字段
    String formId;                                                        // 模板id
    /**
     * -1 means no row is selected; handleLink only passes a row when this index falls inside rows.
     */
    int selectedIndex;                                            // 选中的行
    String formTypeSuffix;
    String titleText;
    String menuName;
    String emptyText = "";
    String treeFormId = "";
    String formType5;
    /**
     * Root of the tree: its indexes is "0", and each descendant's indexes extends its parent's
     * with "|" plus its position in the parent's tree list, which is the path findNode and
     * updateTree follow.
     */
    private Map<String, Object> rootNode = new HashMap<>();    // 无限级分类数据
    SmartRefreshLayout refreshLayout;                             //  下拉刷新控件
    JsonArray jsonRows;
    ArrayList<Integer> rights;                               // 模板权限控制集合
    PopupWindow popupWindow;                         // 浮动框
    private String searchKey;                                             // 查询关键字
    FunctionSettingBean.TreeBean formInfo;                            //  树模板 数据解析对象
    String primeKey;                                                      //  一条数据的唯一标识字符串
    /**
     * deleteRow clears this and adds exactly one row, which saveChanges then sends as the Changes
     * list.
     */
    private List<Map<String, Object>> deletedRows = new ArrayList<>();    // 保存删除一行数据
    /**
     * Set when a search result arrives and cleared by the next requestTree, so the search key
     * filters exactly one tree request.
     */
    private boolean searchActive;

    /**
     * Sent with a save only when non-empty; initView resets it to an empty string.
     */
    String colns;
    List<String> fieldNames;

    private OnRefreshListener refreshListener;
    private EmptyItemClickListener rowClickListener;
    private NoOpItemClickListener rowLongClickListener;

    {
        // The listeners are created during construction, before onCreate, and each keeps a
        // reference to this activity; initView later attaches them to the adapter and the refresh
        // layout.
        refreshListener = new FormType02RefreshListener(this);
        rowClickListener = new FormType02ClickListener(this);
        rowLongClickListener = new ItemPopupAdapter(this);
    }

    /**
     * Filled by createContentLayout from the unconstrained measure of the popup content.
     */
    int popupHeight;                                     // 浮动框的高度
    int popupWidth;                                      // 浮动框的宽度

    @Override
    public int getLayoutId() {
        return R.layout.windows_custom_form_02;
    }

    /**
     * 为展开的行设置子项的 indexes 和 depth，并把子项挂到该行上
     */
    private Map<String, Object> mergeTree(Map<String, Object> layoutRow) {
        // depth must be a numeric string, because each child's depth is computed with
        // Integer.parseInt.
        Map<String, Object> editRow = (Map<String, Object>) layoutRow.get("openRow");  // 需要展开的行
        String indexes = (String) layoutRow.get("indexes");     // 子项

        List tree = (List) layoutRow.get("tree");                                   // 需要展开的树
        String parentDepth = (String) layoutRow.get("depth");                       // 父级的层次
        List children = new ArrayList();                                            // 链表
        // Example: with indexes "0|2" and depth "1", the fourth child gets indexes "0|2|3" and
        // depth "2". The open row is changed in place and returned, so the caller gets back the
        // same map it passed in.
        for (int i = 0; i < tree.size(); ++i) {
            Map singleRow = (Map) tree.get(i);
            String childIndexes = indexes + "|" + i;
            singleRow.put("indexes", childIndexes);
            String childDepth = Integer.parseInt(parentDepth) + 1 + "";
            singleRow.put("depth", childDepth);
            children.add(singleRow);
        }
        editRow.put("tree", children);
        return editRow;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 with result 20 reloads through the refresh listener; code 1 with result 2 is the
        // reply from the SearchActivity started in onClick.
        if (requestCode == 10 && resultCode == 20) {        // 数据更新了，刷新一下界面
            refreshLayout.autoRefresh();
        } else if (requestCode == 1 && resultCode == 2 && data != null) {
            // The flag stays set until the next requestTree reads it, and that request alone sends
            // searchKey as its query.
            searchActive = true;            // 是否搜索数据
            searchKey = data.getStringExtra("searchKey");
            // The list is emptied before the form info is reloaded, so old rows do not stay
            // visible during the search.
            adapter.replaceItems(new JsonArray());
            loadFormInfo(formId, fieldNames);
        }
    }

    //  展开或收起树形节点
    void toggleNode(int position) {
        Map<String, Object> row = rows.get(position);
        Object state = row.get("state");                       // 当前项状态
        // Every visible row must carry a state, because a null state throws here.
        if (state.equals("closed")) {                                     //  如果未展开当前数据项
            Map<String, Object> single = new HashMap<>();
            single.put("row", row);
            // A node whose children are already cached is shown just by changing its state; only a
            // node with an empty tree list causes a server request for its children.
            if (hasChildren(row)) {                                         // 判断有无子项
                Map<String, Object> node = findNode(row);                   // 取出树中对应的节点
                node.put("state", "opened");                                // 展开的状态

                refreshTreeList();
            } else {                                                         // 没有子项
                requestTree(single);
            }
        } else {
            // Closing keeps the children in the tree, so opening the node again needs no new
            // request.
            Map<String, Object> node = findNode(row);
            node.put("state", "closed");
            refreshTreeList();
        }
    }

    //  删除树形节点的异步请求
    void deleteRow(int position) {
        Map<String, Object> selectedRow = rows.get(position);
        // A row that holds an ArrayList of children is flagged isDeletes as well as Deleted.
        if (selectedRow.get("tree") != null && selectedRow.get("tree") instanceof ArrayList) {
            selectedRow.put("isDeletes", "1");
        }
        selectedRow.put("Deleted", "1");
        // Strips the keys added for the tree view so that only record fields go into the change
        // set; this changes the same map that rows and the tree still hold.
        selectedRow.remove("indexes");                                         //  indexes
        selectedRow.remove("verticalLine");                                     // verticalLine
        selectedRow.remove("tree");                                             // tree
        selectedRow.remove("state");                                            // state
        selectedRow.remove("last");                                             // last
        // Only one row is sent per delete, and 0 is passed on as the position rather than the
        // row's own position.
        deletedRows.clear();
        deletedRows.add(selectedRow);
        saveChanges(0);
    }

    private void saveChanges(int position) {
        // Starts from the shared grid JSON map and marks it as an update of this form's panel with
        // gType 2, carrying the normalised deleted rows as Changes.
        Map jsons = PanelJsonBuilder.loadGtJsonMap(this);
        jsons.put("fields", "");
        jsons.put("Changes", normalizeRows(deletedRows));
        jsons.put("primeKey", primeKey);
        jsons.put("panelAction", "update");
        jsons.put("panelTable", formId + ";" + functionSetting.getFormType());
        jsons.put("gType", String.valueOf(2));
        if (!TextUtils.isEmpty(colns))
            jsons.put("colns", colns);

        Map aJson = new HashMap();
        // The whole map is serialised into one string and sent as the _gt_json argument.
        aJson.put("_gt_json", JsonUtils.gson.toJson(jsons));

        Map bJson = new HashMap();
        bJson.put("formID", formId);
        // winType uses the "2@p@<position>" pattern, which loadFormInfo also uses with position 0.
        bJson.put("winType", "2@p@" + position);
        bJson.put("cancelisSave", "0");
        bJson.put("m", "save");
        ApiClient.getApi().postGridCancelSave(String.valueOf(bJson.get("m")),
                String.valueOf(bJson.get("formID")),
                String.valueOf(bJson.get("winType")),
                "",
                String.valueOf(bJson.get("cancelisSave")), "", "",
                String.valueOf(aJson.get("_gt_json")))
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType02RefreshCallback(this));
    }

    /**
     * The nodeData marker makes loadNodeData use the row's nodevalue as rid instead of its id and
     * ask for node info.
     */
    void loadNodeChildren(int position) {
        Map<String, Object> row = rows.get(position);

        Map<String, Object> single = new HashMap<>();
        single.put("row", row);
        single.put("nodeData", "1");
        single.put("index", position);
        loadNodeData(single, position);
    }

    public void createContentLayout(int position) {
        // A new popup is built on every call, with the detail, new-child and delete handlers bound
        // to this position.
        View ivContentView = LayoutInflater.from(this).inflate(R.layout.window_ma_rpt_popmenu, null);
        popupWindow = new PopupWindow(DensityUtils.dp2px(300.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(ivContentView);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();

        TextView tvDetail = (TextView) ivContentView.findViewById(R.id.tvDetail);
        tvDetail.setOnClickListener(new FormType02DetailClickListener(this, position));
        LinearLayout llDetail = (LinearLayout) ivContentView.findViewById(R.id.llDetail);

        TextView tvNewSon = (TextView) ivContentView.findViewById(R.id.tvNewSon);
        tvNewSon.setOnClickListener(new FormType02ItemClickListener(this, position));

        LinearLayout llEdit = (LinearLayout) ivContentView.findViewById(R.id.llEdit);
        TextView tvDel = ivContentView.findViewById(R.id.tvDel);
        tvDel.setOnClickListener(new DeleteConfirmClickListener(this, position));

        // Rights bit FLAG_BIT_6 shows or hides the detail entry, and FLAG_BIT_4 the edit group.
        if (containsOption(rights, AppConfig.FLAG_BIT_6)) {       // 明细
            tvDetail.setVisibility(View.VISIBLE);
            llDetail.setVisibility(View.VISIBLE);
        } else {                                                        //  无明细权限
            tvDetail.setVisibility(View.GONE);
            llDetail.setVisibility(View.GONE);
        }

        if (containsOption(rights, AppConfig.FLAG_BIT_4)) {       // 可编辑
            llEdit.setVisibility(View.VISIBLE);
        } else {
            llEdit.setVisibility(View.GONE);
        }

        // 生成 显示关联功能模块
        LinearLayout llSerialFunc = ivContentView.findViewById(R.id.llSerialFunc);

        // Adds one tappable item for each scope-1 link, skipping null beans and beans with an
        // empty description; each item is a 1dp white bar followed by white text with 10dp
        // padding.
        List<FunLinksBean> funcList = filterLinksByScope(1);

        if (funcList != null && funcList.size() > 0) {
            for (FunLinksBean bean : funcList) {
                if (bean == null) continue;
                String linkdescribe = bean.getLinkdescribe();
                if (TextUtils.isEmpty(linkdescribe)) continue;

                LinearLayout.LayoutParams llparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout llItem = new LinearLayout(this);
                llItem.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams leftViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                View leftView = new View(this);
                leftView.setBackgroundColor(getResources().getColor(R.color.white));
                leftViewParam.width = DensityUtils.dp2px(1.0F);
                leftView.setLayoutParams(leftViewParam);
                LinearLayout.LayoutParams nameParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView tvName = new TextView(this);
                tvName.setTextColor(getResources().getColor(R.color.white));
                int padding = DensityUtils.dp2px(10.0F);
                tvName.setPadding(padding, padding, padding, padding);
                tvName.setLayoutParams(nameParam);
                tvName.setText(linkdescribe);

                llItem.addView(leftView);
                llItem.addView(tvName);

                llItem.setOnClickListener(new FunLinkClickListener(this, bean));
                llSerialFunc.addView(llItem);
            }
        }

        // Measuring with UNSPECIFIED specs gives the content's natural size, which popupHeight and
        // popupWidth keep for placing the popup.
        ivContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupHeight = ivContentView.getMeasuredHeight();
        popupWidth = ivContentView.getMeasuredWidth();
    }

    /**
     * Example: "0|2|1" drops its leading 0, which names the root, and returns
     * root.tree[2].tree[1]. A path with a single part is not trimmed, so "0" returns root.tree[0].
     * Each node along the path must hold a tree list long enough for its index, otherwise a cast
     * or index exception is thrown.
     */
    Map findNode(Map<String, Object> row) {
        Map<String, Object> node = rootNode;
        String indexes = (String) row.get("indexes");                                        // 数据的路径
        String[] paths = indexes.split("\\|");
        List<String> idxlst = new ArrayList<>();
        for (String p : paths) {
            idxlst.add(p);
        }

        if (idxlst.size() <= 0)
            idxlst.add(indexes);

        if (idxlst.size() >= 2)
            idxlst.remove(0);        // 去掉模板本身

        for (String p : idxlst) {
            int idx = Integer.parseInt(p);
            List tree = (List) node.get("tree");
            node = (Map<String, Object>) tree.get(idx);
        }
        return node;
    }

    /**
     * Requests one level of children for the row in single. rid is the row's id, or its nodevalue
     * when single carries nodeData; a missing depth is sent as "0" and a missing rid as empty.
     */
    void requestTree(Map<String, Object> single) {
        int index = 0;
        if (single.get("index") != null)
            index = (Integer) single.get("index");
        boolean isNodeData = false;
        if (single.get("nodeData") != null)
            isNodeData = true;

        boolean isDelete = false;
        if (single.get("delete") != null)
            isDelete = true;            // 删除

        Map<String, Object> row = (Map<String, Object>) single.get("row");
        String depth = (String) row.get("depth");
        if (depth == null) {
            depth = "0";
        }
        String rid;
        if (isNodeData)
            rid = (String) row.get("nodevalue");
        else
            rid = (String) row.get("id");

        if (rid == null) {
            rid = "";
        }

        formInfo.getFormtype();
        Map store = new HashMap();
        store.put("rid", rid);
        if (isNodeData)
            store.put("info", "i need node info");
        else
            store.put("info", "");
        if (searchActive) {
            store.put("query", searchKey);
            searchActive = false;
        } else {
            store.put("query", "");
        }
        store.put("depth", depth);

        // treeFormId starts as an empty string, so the hdtable fallback applies only if it has
        // been set to null.
        store.put("treeformid", treeFormId);
        if (store.get("treeformid") == null) {
            store.put("treeformid", functionSetting.getFormInfo().getHdtable());
        }

        store.put("nodeid", formInfo.getNodeid());
        store.put("displayfield", formInfo.getDisplayfield());
        store.put("filter", "");
        store.put("formid", String.valueOf(formInfo.getFormid()));
        // sql joins formType5 and formTypeSuffix with "@P@", using whatever values they hold when
        // the request is made.
        String sql = formType5 + "@P@" + formTypeSuffix;

        ApiClient.getApi().getTreeList("",
                (String) store.get("nodeid"),
                (String) store.get("depth"), (String) store.get("formid"),
                sql, (String) store.get("rid"),
                (String) store.get("treeformid"),
                (String) store.get("displayfield"),
                (String) store.get("info"), (String) store.get("query"))
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Form02LoadCallback(this, isNodeData, row, store));
    }

    /**
     * Returns the descendants of an opened node in display order, depth first and never including
     * the node itself; a closed node yields an empty list. Children get the parent's verticalLine,
     * or, when that is empty, "1" if the parent is a last branch and "0" otherwise, and "last"
     * marks the final child. Example: the root starts with "" and lastOne true, so its children
     * get "1"; each child then carries "1", and so all their opened descendants get "1" too.
     */
    private List<Map<String, Object>> flattenTree(Map<String, Object> node, boolean lastOne) {
        List<Map<String, Object>> result = new ArrayList<>();
        if (((String) node.get("state")).equals("opened")) {
            List children = (List) node.get("tree");
            String verticalLine = (String) node.get("verticalLine");
            if (verticalLine.equals("")) {
                if (lastOne)
                    verticalLine = "1";
                else
                    verticalLine = "0";
            }
            for (int j = 0; j < children.size(); j++) {
                Map<String, Object> child = (Map<String, Object>) children.get(j);
                child.put("verticalLine", verticalLine);
                if (j == children.size() - 1)
                    child.put("last", "1");
                else
                    child.put("last", "0");
                result.add(child);
                String childState = (String) child.get("state");
                // Children without a state are listed but never expanded.
                if (childState != null) {
                    if (childState.equals("opened")) {
                        boolean ll = false;
                        if (j == children.size() - 1)
                            ll = true;
                        result.addAll(flattenTree(child, ll));
                    }
                }
            }
        }
        return result;
    }

    void postForm(String id, int type, String docCode) {
        JsonObject jo = new JsonObject();
        jo.addProperty("formid", id);
        jo.addProperty("formtype", type);
        jo.addProperty("doccode", docCode);

        ApiClient.getApi().getFunLinks(jo)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LinksHost(this));
    }

    /**
     * Checks the cached node in rootNode rather than the row; a node without a tree list throws
     * here.
     */
    private boolean hasChildren(Map<String, Object> row) {
        Map<String, Object> node = findNode(row);
        List tree = (List) node.get("tree");
        return tree.size() > 0;
    }

    /**
     * Puts "" wherever a value's string form is empty; because String.valueOf(null) is "null",
     * null values are left as they are. The same row maps are changed in place and returned in a
     * new list, and only existing keys are overwritten, so the key set does not change during the
     * loop.
     */
    private List<Map<String, Object>> normalizeRows(List<Map<String, Object>> rows) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            for (String key : row.keySet()) {
                String value = String.valueOf(row.get(key));
                if (TextUtils.isEmpty(value))
                    row.put(key, "");
            }
            result.add(row);
        }
        return result;
    }

    @Override
    protected void fillFormData(JsonObject fdo) {
    }

    @Override
    protected void fillSelectData(final Map<String, List<SelectDataBean>> sellist, final boolean isTable) {

    }

    /**
     * The calculator link only shows calcDialog when the dialog exists and is not already visible.
     * Any other link with a form id opens that form, passing fields built from the selected row,
     * or an add action for a "新建" link when no fields come back. Any exception is printed and the
     * link is dropped.
     */
    void handleLink(FunLinksBean funLinksBean) {
        if (funLinksBean == null) return;
        try {
            String linkdescribe = funLinksBean.getLinkdescribe();
            if (TextUtils.isEmpty(linkdescribe)) return;
            if (linkdescribe.equals("计算器")) {
                if (calcDialog == null) return;
                boolean flg = calcDialog.isVisible();
                if (flg) return;
                calcDialog.show(getSupportFragmentManager(), "");
                return;
            }

            String linkformid = funLinksBean.getLinkformid();
            int linkformtype = funLinksBean.getLinkformtype();
            if (!TextUtils.isEmpty(linkformid)) {
                Map<String, String> arg = new HashMap<>();
                JsonArray selectedRows = new JsonArray();
                if (rows != null) {
                    if (rows.size() > 0) {
                        // rows is serialised and parsed back, so the selected row is passed as a
                        // JSON element separate from the tree maps.
                        JsonArray rowsCopy = JsonUtils.parse(JsonUtils.gson.toJson(rows)).getAsJsonArray();
                        if (rowsCopy != null) {
                            if (selectedIndex > -1 && rowsCopy.size() > selectedIndex) {
                                JsonElement selRow = rowsCopy.get(selectedIndex);
                                if (selRow != null)
                                    selectedRows.add(selRow);
                            }
                        }
                    }
                }
                arg = buildLinkFieldMap(selectedRows, funLinksBean);
                if (linkdescribe.contains("新建") && arg == null) {  // 新建数据项
                    arg = new HashMap<>();
                    arg.put("action", "add");
                }

                openForm(linkformid, linkformtype, "", arg, false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the same request JSON in preferences under getFormInfo with a synchronous commit
     * before the call is made; the fields list goes to FormType02InfoCallback.
     */
    void loadFormInfo(String id, List<String> fields) {
        JsonObject jo = new JsonObject();
        jo.addProperty("formid", id);
        jo.addProperty("wintype", "2@p@0");
        jo.addProperty("b497", "false");
        jo.addProperty("b499", "false");
        PreferenceHelper.getEditor(this).putString("getFormInfo", jo.toString()).commit();

        ApiClient.getApi().getFormInfo(jo)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType02InfoCallback(this, fields));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ivBack) {          // 返回按钮
            finish();
        } else if (id == R.id.llSearch) {  // 查询按钮
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("formId", formId);
            intent.putExtra("formType", formType);
            // Request code 1 matches the search branch of onActivityResult.
            startActivityForResult(intent, 1);
        } else if (id == R.id.llSerialMenu) {
            try {
                // Measured heights are 0 before layout, so the sum is used only when both are
                // non-zero; it goes to funcDialog when that exists and otherwise into levelIndex.
                int rootHeight = rootLayout.getMeasuredHeight();
                int headerHeight = headerLayout.getMeasuredHeight();
                if (rootHeight != 0 && headerHeight != 0) {
                    int realHeight = rootHeight + headerHeight;
                    if (funcDialog != null){
                        funcDialog.setButtonHeight(realHeight);
                    }else {
                        levelIndex = realHeight;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            showSerialDialog(rights, false, true, false, false, popupItemListener, 1);
        }
    }

    /**
     * Loads the form setting for the intent's formId. The loading message is not dismissed here;
     * FunctionSettingLoader receives the result.
     */
    final void adjustDialogWidth() {
        // This local shadows the field but holds the same intent extra that initView has just
        // stored.
        String formId = getIntent().getStringExtra("formId");

        showMessageNoDismiss("加载中...");

        ApiClient.getApi().getFormSetting(formId)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FunctionSettingLoader(this, formId));
    }

    /**
     * Rebuilds rows from rootNode after any change to a node's state or children; the adapter gets
     * a JSON copy, while rows keeps the live maps that list positions refer to.
     */
    private void refreshTreeList() {
        rows.clear();
        List<Map<String, Object>> treeRows = flattenTree(rootNode, true);
        rows.addAll(treeRows);
        String json = JsonUtils.gson.toJson(rows);
        adapter.replaceItems(JsonUtils.parse(json).getAsJsonArray());
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Resets the root's depth, indexes, state and verticalLine, then requests its first level of
     * children; the empty verticalLine lets flattenTree work out the value for the top level.
     */
    final void initTipPopup() {
        Map<String, Object> node = new HashMap<>();
        rootNode.put("depth", "0");
        rootNode.put("indexes", "0");
        rootNode.put("state", "opened");
        rootNode.put("verticalLine", "");

        node.put("row", rootNode);
        requestTree(node);
    }

    @Override
    public void loadData() {
        ImageView back = (ImageView) this.findViewById(R.id.ivBack);
        back.setOnClickListener(this);

        LinearLayout llSearch = (LinearLayout) this.findViewById(R.id.llSearch);
        llSearch.setOnClickListener(this);

        titleView = (TextView) this.findViewById(R.id.tvTitle);

        rootLayout = (RelativeLayout) this.findViewById(R.id.rlRoot);
        headerLayout = this.findViewById(R.id.llHead);
        menuButton = this.findViewById(R.id.llSerialMenu);
        menuButton.setOnClickListener(this);

        refreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refresh);
        recyclerView = this.findViewById(R.id.recyclerView);
    }

    @Override
    public void initView() {
        // recyclerView and refreshLayout are assigned in loadData, so loadData must have run
        // before this method.
        colns = "";
        searchActive = false;
        selectedIndex = -1;
        funLinkList = new ArrayList<>();

        rows = new ArrayList<>();
        formId = getIntent().getStringExtra("formId");
        menuName = getIntent().getStringExtra("menuName");
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        if (isSelect) {
            selectFieldId = getIntent().getStringExtra("selectFieldId");
        }

        jsonRows = new JsonArray();
        adapter = new TreeAdapter(this, jsonRows);
        adapter.setListClick(rowClickListener);
        adapter.setListLongClick(rowLongClickListener);

        LinearLayoutManager layoutManger = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManger);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        ClassicsHeader header = new ClassicsHeader(this);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setOnRefreshListener(refreshListener);
        adjustDialogWidth();
    }

    /**
     * Attaches the fetched children momo to row, then puts the opened row back at its indexes
     * position. Example: for "0|2|1" the walk reaches root.tree[2] and sets element 1 of its tree;
     * a path with a single part, such as "0", makes the row the new rootNode.
     */
    void updateTree(List momo, Map<String, Object> row, String depth) {
        String indexes = (String) row.get("indexes");
        if (indexes == null)
            indexes = "0";

        Map<String, Object> deal = new HashMap<>();
        deal.put("openRow", row);
        deal.put("tree", momo);
        deal.put("depth", depth);
        deal.put("indexes", indexes);

        Map<String, Object> newrow = mergeTree(deal);
        newrow.put("state", "opened");                                // 展开的状态
        String newIndex = (String) newrow.get("indexes");

        String[] indexsa = newIndex.split("\\|");
        if (indexsa.length <= 0)
            indexsa[0] = newIndex;

        Map node = null;
        if (indexsa.length == 1) {
            rootNode = newrow;
        } else {
            // Only the parent path is walked; the last index is the row's own slot in its parent's
            // tree list.
            for (int j = 0; j < indexsa.length; j++) {
                int idx = Integer.parseInt(indexsa[j]);
                if (j < indexsa.length - 1) {                                   // 去掉最后一个值
                    List tree = new ArrayList();
                    if (node != null) {
                        tree = (List) node.get("tree");                                        // 取出当前的树
                    }
                    if (tree.size() < idx)                                          // 越界判断
                        break;

                    if (j == 0) {
                        node = rootNode;
                    } else {
                        node = (Map<String, Object>) tree.get(idx);                             // 取出树上的数据项
                    }
                }
            }

            List tree = (List) node.get("tree");                                       // 取出当前的树
            int lstidx = Integer.parseInt(indexsa[indexsa.length - 1]);
            tree.set(lstidx, newrow);                                                    // 用展开后的行替换树上的原数据项
            node.put("tree", tree);
        }
        refreshTreeList();
    }

    /**
     * Works like requestTree but calls getTreeNodes, always sends the literal query "self.query"
     * and leaves searchActive unchanged; the result goes to FormType02SaveCallback along with the
     * delete flag and the position.
     */
    void loadNodeData(Map<String, Object> single, int position) {
        int index = 0;
        if (single.get("index") != null)
            index = (Integer) single.get("index");
        boolean isNodeData = false;
        if (single.get("nodeData") != null)
            isNodeData = true;

        boolean isDelete = false;
        if (single.get("delete") != null)
            isDelete = true;            // 删除

        Map<String, Object> row = (Map<String, Object>) single.get("row");
        String depth = (String) row.get("depth");
        if (depth == null) {
            depth = "0";
        }
        String rid;
        if (isNodeData)
            rid = (String) row.get("nodevalue");
        else
            rid = (String) row.get("id");

        if (rid == null) {
            rid = "";
        }

        formInfo.getFormtype();
        Map store = new HashMap();
        store.put("rid", rid);
        if (isNodeData)
            store.put("info", "i need node info");
        else
            store.put("info", "");

        store.put("query", "self.query");
        store.put("depth", depth);

        store.put("treeformid", treeFormId);
        if (store.get("treeformid") == null) {
            store.put("treeformid", functionSetting.getFormInfo().getHdtable());
        }

        store.put("nodeid", formInfo.getNodeid());
        store.put("displayfield", formInfo.getDisplayfield());
        store.put("filter", "");
        store.put("formid", String.valueOf(formInfo.getFormid()));
        String sql = formType5 + "@P@" + formTypeSuffix;

        ApiClient.getApi()
                .getTreeNodes("",
                        (String) store.get("nodeid"),
                        (String) store.get("depth"), (String) store.get("formid"),
                        sql, (String) store.get("rid"),
                        (String) store.get("treeformid"),
                        (String) store.get("displayfield"),
                        (String) store.get("info"))
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType02SaveCallback(this, isNodeData, row, isDelete, position));
    }

    /**
     * Receives the items picked in the serial dialog that the menu button opens in onClick.
     */
    ItemClickListener popupItemListener = new FunLinkItemCallback(this);
}
