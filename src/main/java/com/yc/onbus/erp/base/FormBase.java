/*
 * Runs an ERP form screen: the intent gives the form type, id and menu name, then initView wires
 * the list, popup and refresh views and starts the form-setting request through loadFormSetting.
 * Records are fetched by requestRecords and saved or deleted by saveChanges. Each request is
 * wrapped in an AutoReconnector(3, 3000) retry, runs on an I/O thread and hands its result to a
 * callback object on the main thread. The integer form type drives nearly every branch: it remaps
 * some types to other window types and picks the master or detail field list for panel 0 or 1.
 * Most methods read masterFields, detailFields, masterRecord and saveOptions without null checks,
 * so these must be set before the methods run.
 */
package com.yc.onbus.erp.base;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.FormLayoutHelper;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.PreferenceHelper;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.TipsExprBuilder;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;
import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;
import com.yc.onbus.erp.ui.adapter.RecordAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 表单处理基类，负责表单布局、数据请求和列表展示。
 */
@SuppressLint("Registered")
public class FormBase extends BaseActivity {

    /**
     * Form type read from the intent. Types 5, 8, 16 and 496 are sent to the server as window
     * types 9, 15, 17 and 497.
     */
    protected int formType2;
    SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    protected String menuName;
    protected Map<String, Object> formParams;
    protected List appFields;
    protected List masterFields;
    protected List detailFields;
    /**
     * Rows shown by recordAdapter. removeRecord removes the same index from this array and from
     * selectedItems and selectedKeys, so the three must stay index-aligned.
     */
    JsonArray recordArray;
    protected List tableFields;
    private TextView titleView;

    protected Map<String, Object> headerCache;
    protected Map<String, Object> rowCache;
    protected Map<String, Object> formCache;

    PopupWindow popupWindow;
    private TextView popupEditView;
    private TextView popupExtraView;
    private TextView popupDeleteView;
    private LinearLayout submitButton;
    private LinearLayout addButton;
    FunctionSettingBean functionSetting2;
    /** The list of the form-setting key that saveOptions names as "hdtable". */
    List<Object> selectedRows;
    /** The two list settings of a tree form (form info of its tree form id). */
    Map<String, Object> firstResult;
    Map<String, Object> secondResult;

    protected List selectedItems;
    protected List selectedKeys;

    RecordAdapter recordAdapter;

    /**
     * Sent as Pos in the grid body of requestRecords.
     */
    protected int pageIndex;
    protected String docCode;
    /**
     * Holds the Base64 form of the where condition: initWhereClause sets it, and requestRecords
     * replaces it whenever a where is passed in.
     */
    protected String whereClause;
    protected boolean readOnly;
    protected boolean whereEnabled;

    protected String formId;
    protected Map<String, Object> submitParams;
    protected Map<String, Object> treeParams;
    protected Map<String, Object> auditParams;
    protected Map<String, Object> saveOptions;

    protected List initialFields;
    protected List visibleFields;
    protected Map<String, Object> summaryValues;

    int popupWidth;
    int popupHeight;
    protected List rowData;
    /**
     * Rows sent as Changes by saveChanges and scanned by findEmptyKeyField for empty key fields.
     */
    protected List changedRows;
    protected List originalRows;
    protected List pendingRows;
    protected boolean dataChanged;
    protected boolean submitPending;
    protected Map<String, Object> masterRecord;
    protected Map<String, Object> detailRecord;
    protected FormLayoutHelper formHelper;
    protected EmptyItemClickListener itemClickListener;
    protected NoOpItemClickListener itemLongClickListener;
    private View.OnClickListener actionClickListener;

    /**
     * The containers and the click listeners are created here, so they already exist when initView
     * hands the listeners to the adapter.
     */
    public FormBase() {
        initialFields = new ArrayList();
        visibleFields = new ArrayList();
        selectedItems = new ArrayList();
        selectedKeys = new ArrayList();
        summaryValues = new HashMap();
        rowData = new ArrayList();
        changedRows = new ArrayList();
        pageIndex = 0;
        whereClause = "";
        menuName = "";
        itemClickListener = new FormTypeDetailOpener(this);
        itemLongClickListener = new PopupShowListener(this);
        actionClickListener = new MoreMenuClickListener(this);
    }

    /**
     * True as soon as any app field has a row, column, length or height entry. String.valueOf
     * turns a missing entry into the text "null", which is not empty, so a missing entry also
     * counts.
     */
    private boolean hasAppLayout() {
        boolean hasAppLayout = false;
        for (int i = 0; i < appFields.size(); i++) {
            Map rowMap = (Map) appFields.get(i);
            if (!TextUtils.isEmpty(String.valueOf(rowMap.get("approwno")))
                    || !TextUtils.isEmpty(String.valueOf(rowMap.get("appcolno")))
                    || !TextUtils.isEmpty(String.valueOf(rowMap.get("applength")))
                    || !TextUtils.isEmpty(String.valueOf(rowMap.get("appheight")))) {
                hasAppLayout = true;
                break;
            }
        }
        return hasAppLayout;
    }

    /**
     * Matches only the text "1.0", which is how a Double of one prints. An Integer 1 or the string
     * "1" would not count as visible.
     */
    private boolean hasVisibleAppField() {
        for (int i = 0; i < appFields.size(); i++) {
            if (String.valueOf(((Map) appFields.get(i)).get("appvisible")).equals("1.0")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds visibleFields from initialFields for form type 18 only; for other types the list
     * stays empty. Each row's visible entry must be a Number, because it is cast before the
     * comparison.
     */
    final void filterVisibleFields() {
        visibleFields.clear();
        if (formType2 == 18) {
            for (int i = 0; i < initialFields.size(); i++) {
                Map rowMap = (Map) initialFields.get(i);
                if (((Number) rowMap.get("visible")).intValue() == 1) {
                    visibleFields.add(rowMap);
                }
            }
        }
    }

    void queryFormData() {
        boolean hasDocCode = !TextUtils.isEmpty(docCode);
        String where = "";
        // Single quotes are doubled, so a code O'N becomes doccode='O''N' inside the quoted
        // literal. An empty code is set to "", which lets later length checks on docCode avoid a
        // null.
        if (hasDocCode) {
            where = "doccode='" + docCode.replace("'", "''") + "'";
        } else {
            docCode = "";
        }
        // For type 8 a rowid narrows the query. The " and " joiner is added only after a doc code
        // clause, e.g. doccode='A1' and rowid='7'.
        if (formType2 == 8) {
            String rowid = StringUtils.toText(formParams.get("rowid"));
            if (!TextUtils.isEmpty(rowid)) {
                where = where + (hasDocCode ? " and " : "") + "rowid='" + rowid.replace("'", "''") + "'";
            }
        }
        // Flags 11 combine URL_SAFE, NO_WRAP and NO_PADDING, the same encoding this class uses for
        // the where clause and the sum field list.
        String encodedWhere = Base64.encodeToString(where.getBytes(), 11);
        // requestRecords and saveChanges repeat this type-to-window mapping, so a new mapping has
        // to be added in all three places for the requests to agree.
        int winType = formType2;
        if (formType2 == 5) {
            winType = 9;
        }
        if (formType2 == 8) {
            winType = 15;
        }
        if (formType2 == 16) {
            winType = 17;
        }
        if (formType2 == 496) {
            winType = 497;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("formid", formId);
        // The window type is sent as type@p@panel. Type 10 asks for panel 1 instead of 0, e.g.
        // 10@p@1.
        params.put("wintype", winType + "@p@" + 0);
        if (formType2 == 10) {
            params.put("wintype", winType + "@p@" + 1);
        }
        // Sorts descending by the first master field when one exists.
        if (masterFields.size() > 0) {
            params.put("filed", ((Map) masterFields.get(0)).get("fieldid") + " desc");
        }
        // The encoded where goes to FormExtraCallback and is not sent with this request.
        Map<String, Object> extra = new HashMap<>();
        extra.put("where", encodedWhere);
        ApiClient.getApi().getFormInfoMap(JsonUtils.parse(JsonUtils.gson.toJson(params)).getAsJsonObject())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormExtraCallback(this, extra));
    }

    /**
     * Builds the Cfg sort block from masterRecord for panel 0 and from detailRecord otherwise;
     * Sort and SortCols both carry sortCols. Type 10 swaps the panels, so 1 reads masterRecord and
     * 0 reads detailRecord.
     */
    private Map<String, Object> buildSortParams(int i) {
        if (formType2 == 10) {
            i = (i == 1) ? 0 : 1;
        }
        Map<String, Object> param = new HashMap<>();
        Map<String, Object> record = (i == 0) ? masterRecord : detailRecord;
        param.put("Sort", record.get("sortCols"));
        param.put("SortCols", record.get("sortCols"));
        param.put("SortTypes", record.get("sortTypes"));
        return param;
    }

    /**
     * Returns the lowercase ids of fields flagged secretfld or datalink, joined by commas. Panel 0
     * uses the master fields and any other value the detail fields. The flags are parsed as
     * doubles, so "1" and 1.0 both match: fields A (secretfld 1), B (0) and C (datalink 1.0) give
     * "a,c". A missing flag counts as 0.
     */
    final String getSecretFieldNames(int masterpanel) {
        List fieldList = masterpanel == 0 ? masterFields : detailFields;
        String fieldids = "";
        for (int i = 0; i < fieldList.size(); i++) {
            Map fieldMap = (Map) fieldList.get(i);
            String fieldid = String.valueOf(((Map) fieldList.get(i)).get("fieldid"));
            double secretfld = fieldMap.get("secretfld") == null ? 0.0 : Double.parseDouble(String.valueOf(fieldMap.get("secretfld")));
            double datalink = fieldMap.get("datalink") == null ? 0.0 : Double.parseDouble(String.valueOf(fieldMap.get("datalink")));
            if (secretfld == 1.0 || datalink == 1.0) {
                // A comma goes in only between two non-empty ids, so the result has no leading or
                // doubled commas.
                if (!"".equals(fieldid) && !"".equals(fieldids)) {
                    fieldids += ",";
                }
                if (!"".equals(fieldid)) {
                    fieldids += fieldid.toLowerCase();
                }
            }
        }
        return fieldids;
    }

    /**
     * Lists each field whose sumfield parses above zero as fieldid#sumfield:funclinkname, joined
     * by commas, then Base64-encodes the list and passes it through PreferenceHelper.encode.
     * Example: qty with sumfield 1.0 and an empty link, plus amt with 2.0 and link x, give
     * qty#1.0:,amt#2.0:x. Each field needs a numeric sumfield, or parseDouble throws.
     */
    private String buildSumFieldsParam(int i) {
        List fieldList = (i == 1) ? detailFields : masterFields;
        String sumStr = "";
        for (int j = 0; j < fieldList.size(); j++) {
            Map map = (Map) fieldList.get(j);
            if (Double.parseDouble(String.valueOf(((Map) fieldList.get(j)).get("sumfield"))) > 0.0d) {
                String sumval = String.valueOf(map.get("sumfield"));
                String refname = String.valueOf(map.get("funclinkname"));
                if (TextUtils.isEmpty(sumval)) {
                    sumval = "";
                }
                if (TextUtils.isEmpty(refname)) {
                    refname = "";
                }
                sumStr = sumStr + map.get("fieldid") + "#" + sumval + ":" + refname + ",";
            }
        }
        // Drops the trailing comma the loop leaves; an empty list stays empty.
        if (sumStr.length() > 0) {
            sumStr = sumStr.substring(0, sumStr.length() - 1);
        }
        return PreferenceHelper.encode(Base64.encodeToString(sumStr.getBytes(), 11));
    }

    @Override
    public int getLayoutId() {
        return 2131492964;
    }

    /**
     * Finds the views, binds recordArray to a new RecordAdapter with the listeners built in the
     * constructor, then starts loading. Form type 22 skips initForm, so for it the title, refresh
     * listeners and formHelper are not set here.
     */
    @Override
    public void initView() {
        ((ImageView) findViewById(2131297916)).setOnClickListener(this);
        ((LinearLayout) findViewById(2131298274)).setOnClickListener(this);
        titleView = (TextView) findViewById(2131297333);
        submitButton = (LinearLayout) findViewById(2131297877);
        refreshLayout = (SmartRefreshLayout) findViewById(2131298163);
        recyclerView = (RecyclerView) findViewById(2131298213);
        addButton = (LinearLayout) findViewById(2131296739);
        addButton.setOnClickListener(this);
        recordArray = new JsonArray();
        recordAdapter = new RecordAdapter(this, recordArray, false);
        recordAdapter.setListClick(itemClickListener);
        recordAdapter.setListLongClick(itemLongClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(recordAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        if (formType2 != 22) {
            initForm();
        }
        // Runs for every form type, after initForm when that runs, so the title and refresh
        // listeners are already in place.
        loadFormData();
    }

    /**
     * App layout is used only when some app field has layout entries and at least one field is
     * marked visible. appFields must be set before this is called.
     */
    protected boolean isAppLayoutEnabled() {
        if (!hasAppLayout()) {
            return false;
        }
        if (!hasVisibleAppField()) {
            return false;
        }
        return true;
    }

    /**
     * Marks every row of rowData deleted in place: each map gets Deleted = "1" and loses _RowNo,
     * and the rows keep their order. changedRows is not cleared first, so the rows are appended to
     * whatever it already holds. Both dirty flags are then set.
     */
    protected void markAllRowsDeleted() {
        List tempRows = new ArrayList();
        tempRows.addAll(rowData);
        rowData.clear();
        for (int i = 0; i < tempRows.size(); i++) {
            Map tempRow = (Map) tempRows.get(i);
            for (String key : (Set<String>) ((Map) tempRows.get(i)).keySet()) {
                String val = String.valueOf(((Map) tempRows.get(i)).get(key));
                if (TextUtils.isEmpty(val)) {
                    tempRow.put(key, "");
                }
            }
            tempRow.put("Deleted", "1");
            tempRow.remove("_RowNo");
            rowData.add(tempRow);
        }
        submitPending = true;
        dataChanged = true;
        for (int i = 0; i < rowData.size(); i++) {
            changedRows.add((Map) rowData.get(i));
        }
    }

    /**
     * Reads titleView and refreshLayout, so it must run after initView has found them.
     */
    protected void initForm() {
        initWhereClause();
        formHelper = FormLayoutHelper.forForm(formId);
        titleView.setText(menuName);
        refreshLayout.setOnRefreshListener(new FormRefreshListener(this));
        refreshLayout.setOnLoadMoreListener(new FormLoadMoreListener(this));
    }

    /**
     * Until this runs, the submit button gets no click handler from this class.
     */
    protected void bindSubmitListener() {
        submitButton.setOnClickListener(actionClickListener);
    }

    /**
     * Acts only when whereEnabled is set, and then needs formParams. An empty where leaves
     * whereClause at its initial empty value.
     */
    protected void initWhereClause() {
        if (whereEnabled) {
            String where = String.valueOf(formParams.get("where"));
            if (!where.isEmpty()) {
                whereClause = Base64.encodeToString(where.getBytes(), 11);
            }
        }
    }

    protected void resolveInitValues() {
        if (formType2 == 18) {
            initialFields.clear();
            initialFields.addAll(detailFields);
            for (int i = 0; i < detailFields.size(); i++) {
                Map rowMap = (Map) detailFields.get(i);
                String initValue = String.valueOf(rowMap.get("initvalue"));
                if (initValue.contains("@")) {
                    initValue = initValue.replace("@", "");
                    String value = JsonUtils.parse(UserUtils.getUserInfo(this)).getAsJsonObject().get(initValue.toLowerCase()).getAsString();
                    if (!TextUtils.isEmpty(value)) {
                        rowMap.put("initvalue", value);
                        if (initialFields.size() >= 0) {
                            initialFields.set(i, rowMap);
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty extra map has no request_other_tree flag, so this loads the setting for the form's
     * own id.
     */
    protected void loadFormData() {
        loadFormSetting(new HashMap());
    }

    /**
     * Reads the extras only: BaseActivity calls this before initView, and the views that
     * initForm fills do not exist yet. initView starts the form once they do.
     */
    @Override
    public void loadData() {
        // A missing formType extra gives 0. A missing formId stays null, and loadFormSetting then
        // sends no request.
        formType2 = getIntent().getIntExtra("formType", 0);
        formId = getIntent().getStringExtra("formId");
        menuName = getIntent().getStringExtra("menuName");
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> recordsMap, boolean isClear) {
    }

    /**
     * Loads one page of records for the panel given by requesttype (0 when absent) and hands the
     * response to ListLoadCallback with that panel. Type 16 sends nothing while docCode is empty,
     * and docCode must not be null here.
     */
    void requestRecords(Map<String, Object> params) {
        if (formType2 == 16 && docCode.length() <= 0) {
            return;
        }
        int masterpanel = 0;
        if (params.get("requesttype") != null) {
            masterpanel = Integer.parseInt(String.valueOf(params.get("requesttype")));
        }
        String secretFieldNames = getSecretFieldNames(masterpanel);
        Map<String, Object> requestParams = new HashMap<>();
        int wintype = formType2;
        if (wintype == 5) {
            wintype = 9;
        }
        if (wintype == 8) {
            wintype = 15;
        }
        if (wintype == 16) {
            wintype = 17;
        }
        if (wintype == 496) {
            wintype = 497;
        }
        // Sent as mapped type@p@panel, e.g. type 5 on panel 1 becomes 9@p@1.
        requestParams.put("winType", wintype + "@p@" + masterpanel);
        requestParams.put("formID", formId);
        requestParams.put("where", "");
        requestParams.put("m", "load");
        requestParams.put("tbCols", buildSumFieldsParam(masterpanel));
        // TGData is the JSON of Body [{Pos: pageIndex}], the Cfg sort block, the secret field
        // names and the tips expression built from the chosen panel's fields.
        Map<String, Object> grid = new HashMap<>();
        List gridList = new ArrayList();
        Map page = new HashMap();
        page.put("Pos", pageIndex);
        gridList.add(page);
        grid.put("Body", gridList);
        grid.put("Cfg", buildSortParams(masterpanel));
        Map fields = new HashMap();
        fields.put("FieldsName", secretFieldNames);
        grid.put("Fields", fields);
        Map tips = new HashMap();
        if (masterpanel == 1) {
            tips.put("tipsexpr", TipsExprBuilder.buildTipsExpr(detailFields));
        } else {
            tips.put("tipsexpr", TipsExprBuilder.buildTipsExpr(masterFields));
        }
        grid.put("TipsExprs", tips);
        Map<String, Object> tgParams = new HashMap<>();
        tgParams.put("TGData", JsonUtils.gson.toJson(grid));
        if (formType2 == 1) {
            requestParams.put("m", "load");
        } else if (formType2 == 18) {
            requestParams.put("m", "func");
            requestParams.put("autopaging", "3");
            requestParams.put("where", "");
        }
        // A missing where prints as "null" here, but the null test rejects it. A non-empty where
        // is encoded and kept in whereClause.
        if (String.valueOf(params.get("where")).length() > 0 && params.get("where") != null) {
            requestParams.put("where", PreferenceHelper.encode(String.valueOf(params.get("where"))));
            whereClause = String.valueOf(requestParams.get("where"));
        }
        // Set after the type branch, so autopaging is "3" for every type.
        requestParams.put("autopaging", "3");
        requestParams.put("picFild", "");
        requestParams.put("pageSize", "0");
        requestParams.put("formdatafilters", "");
        if (requestParams.get("cp") == null) {
            requestParams.put("cp", "0");
        }
        if (requestParams.get("flag") == null) {
            requestParams.put("flag", "1");
        }
        ApiClient.getApi().postGridList(requestParams, tgParams)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ListLoadCallback(this, masterpanel));
    }

    /**
     * Types 5, 8 and 10 keep their rows. Other types remove index i from the three aligned lists
     * and refresh the adapter. An index out of range throws at the first remove.
     */
    protected void removeRecord(int i) {
        if (formType2 == 5 || formType2 == 8 || formType2 == 10) {
            return;
        }
        selectedItems.remove(i);
        selectedKeys.remove(i);
        recordArray.remove(i);
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the long-press popup for row i. Edit goes to EditClickListener, the extra item is
     * hidden, and delete goes to ItemActionClickListener with the row index.
     */
    public void initPopupWindow(int i) {

        View popupView = LayoutInflater.from(this).inflate(2131493380, null);
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.setFocusable(true);
        // Focusable and outside-touchable let a tap outside the popup close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();


        popupEditView = (TextView) popupView.findViewById(2131298013);
        popupEditView.setOnClickListener(new EditClickListener(this));

        popupExtraView = (TextView) popupView.findViewById(2131298005);
        popupExtraView.setVisibility(View.GONE);

        popupDeleteView = (TextView) popupView.findViewById(2131298009);
        popupDeleteView.setOnClickListener(new ItemActionClickListener(this, i));

        // Measuring with UNSPECIFIED specs stores the content's natural size in popupWidth and
        // popupHeight before the popup is shown.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupHeight = popupView.getMeasuredHeight();
        popupWidth = popupView.getMeasuredWidth();
    }

    /**
     * Returns the display name of the first key-input field left empty in any changed row,
     * scanning rows in order and then fields in order. It returns null when every key field is
     * filled or there are no changed rows. Panel 1 checks the detail fields and any other value
     * the master fields. keyinput is parsed as a double, so "1" and 1.0 both mark a key field, and
     * a missing keyinput fails to parse.
     */
    protected String findEmptyKeyField(int i) {
        for (int j = 0; j < changedRows.size(); j++) {
            Map changeRow = (Map) changedRows.get(j);
            List fields = i == 1 ? detailFields : masterFields;
            for (int k = 0; k < fields.size(); k++) {
                Map fieldMap = (Map) fields.get(k);
                int keyinput = Double.valueOf(String.valueOf(fieldMap.get("keyinput"))).intValue();
                String field = String.valueOf(fieldMap.get("fieldid"));
                // An absent entry and an empty string both count as empty.
                if (keyinput == 1 && (changeRow.get(field) == null || TextUtils.isEmpty(String.valueOf(changeRow.get(field))))) {
                    return String.valueOf(fieldMap.get("fieldname"));
                }
            }
        }
        return null;
    }

    /**
     * Asks for confirmation before deleting. The dialog warns that confirming saves at once, and
     * AddItemClickListener receives the row index.
     */
    protected void confirmDelete(int i) {
        ToastUtils.showConfirmDialog(this, new AddItemClickListener(this, i), "是否真的删除当前记录？", "确定删除会直接保存，请谨慎操作");
    }

    /**
     * Posts the changed rows for panel i and returns null once the request is queued, or returns
     * the name of an empty key field without sending anything. A flag in map counts only when its
     * text is "true", ignoring case, and a null map sets none. DeleteCallback handles the result
     * on the main thread.
     */
    protected String saveChanges(int i, Map<String, Object> map) {
        boolean tran = map == null ? false : Boolean.parseBoolean(String.valueOf(map.get("tran")));
        boolean revoke = map == null ? false : Boolean.parseBoolean(String.valueOf(map.get("revoke")));
        boolean cancel = map == null ? false : Boolean.parseBoolean(String.valueOf(map.get("cancel")));
        // A transfer save skips the key-field check.
        if (!tran) {
            String errorMsg = findEmptyKeyField(i);
            if (!TextUtils.isEmpty(errorMsg)) {
                return errorMsg;
            }
        }
        int winType = formType2;
        if (formType2 == 5) {
            winType = 9;
        }
        if (formType2 == 8) {
            winType = 15;
        }
        if (formType2 == 16) {
            winType = 17;
        }
        if (formType2 == 496) {
            winType = 497;
        }
        boolean requestdata = tran;
        Map<String, Object> payloadParams = PanelJsonBuilder.loadGtJsonMap(this);
        payloadParams.put("fields", "");
        if (formType2 == 10) {
            payloadParams.put("fields", getSecretFieldNames(1));
        }
        payloadParams.put("Changes", TipsExprBuilder.buildChanges(changedRows));
        // primeKey comes from masterRecord, which must be loaded before a save.
        payloadParams.put("primeKey", masterRecord.get("primeKey"));
        payloadParams.put("panelAction", "update");
        payloadParams.put("panelTable", formId + ";" + formType2);
        payloadParams.put("gType", winType);
        int masterpanel = formType2;
        // A transfer adds a save block with empty changes and audit records, plus a tran block.
        // The tran block's gType is the unmapped form type, while the save block uses the mapped
        // window type.
        if (requestdata) {
            Map<String, Object> save = new HashMap<>();
            save.put("auditRecords", "[]");
            save.put("panelAction", "update");
            save.put("panelTable", formId + ";" + formType2);
            save.put("doccode", docCode);
            save.put("masterCode", "");
            save.put("isGantt", "0");
            save.put("primeKey", String.valueOf(masterRecord.get("primeKey")));
            save.put("gType", String.valueOf(winType));
            save.put("oa", "");
            save.put("funlink", "");
            save.put("cp", "false");
            save.put("aFlag", "3");
            save.put("fields", getSecretFieldNames(1));
            save.put("cudoc", "");
            save.put("IO", new HashMap<>());
            save.put("Changes", new ArrayList<>());
            payloadParams.put("save", save);
            Map<String, Object> tran3 = new HashMap<>();
            tran3.put("action", "tran");
            tran3.put("panelAction", "update");
            tran3.put("doccode", docCode);
            tran3.put("fl", "");
            tran3.put("gType", String.valueOf(formType2));
            tran3.put("fields", getSecretFieldNames(1));
            tran3.put("panelTable", formId + ";" + formType2);
            payloadParams.put("tran", tran3);
        }
        Map<String, Object> FormData = new HashMap<>();
        FormData.put("_gt_json", JsonUtils.gson.toJson(payloadParams));
        Map<String, Object> params = new HashMap<>();
        params.put("formID", formId);
        params.put("winType", winType + "@p@" + i);
        // Type 10 always saves on panel 0, whatever i is.
        if (formType2 == 10) {
            params.put("winType", winType + "@p@" + 0);
        }
        params.put("cancelisSave", "0");
        params.put("m", "save");
        // dealafterdocsave is Base64-encoded and then passed through PreferenceHelper.encode, like
        // the sum field list.
        params.put("dealafterdocsave", PreferenceHelper.encode(Base64.encodeToString(String.valueOf(saveOptions.get("dealafterdocsave")).getBytes(), 11)));
        ApiClient.getApi().postGridForm(params, FormData)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteCallback(this));
        return null;
    }

    /**
     * Fetches the form setting for this form, or for the formID in extra when extra holds
     * request_other_tree as the text "true". The flag is passed on to FormDataLoader. An empty id
     * sends nothing.
     */
    protected void loadFormSetting(final Map<String, Object> extra) {
        String targetFormId = formId;
        Boolean requestOtherTree = Boolean.valueOf(String.valueOf(extra.get("request_other_tree")));
        if (requestOtherTree.booleanValue()) {
            targetFormId = String.valueOf(extra.get("formID"));
        }
        if (TextUtils.isEmpty(targetFormId)) {
            return;
        }
        ApiClient.getApi().getFormSettingMap(targetFormId).retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormDataLoader(this, requestOtherTree));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Finishes only for the image view whose listener initView sets first. Other clicks are
        // left to the base class.
        if (v.getId() == 2131297916) {
            finish();
        }
    }

}
