/*
 * Shows and edits one document of a master/detail form, with tabs for its main data and its detail
 * tables. loadFormSetting fetches the form setting, and initTabs turns the setting's form groups
 * into two rows of tabs. For each tab, showFormContent shows either a field editor (FormAdapter
 * over rows.get(currentRow)) or a list of detail rows (FormType18ListAdapter). Field edits land in
 * fieldValues and in the current row. buildMainRow and buildDetailRow merge those edits into JSON
 * rows, which PanelJsonBuilder wraps for the save, confirm, cancel, revoke and delete requests.
 * Every request is retried through AutoReconnector(3, 3000), runs on the io scheduler and ends in
 * a callback class that calls back into the package-visible methods here. docStatus, compared with
 * the setting's pre- and post-status, decides the status label, whether the document can be edited
 * and which buttons are shown.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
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
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.SummaryBean;
import com.yc.onbus.erp.tools.CryptoUtils;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.PreferenceHelper;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivity;
import com.yc.onbus.erp.ui.adapter.FormAdapter;
import com.yc.onbus.erp.ui.adapter.FormType18ListAdapter;
import com.yc.onbus.erp.ui.adapter.PopupWindowMoreAdapter;
import com.yc.onbus.erp.ui.adapter.PopupWindowSummaryAdapter;
import com.yc.onbus.erp.ui.dialog.SelectDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import top.zibin.luban.Luban;

public class FormType497DetailActivity extends BaseActivity implements Animation.AnimationListener {
    /**
     * Becomes true when an upward swipe starts the hide animation, and false again when a downward
     * swipe starts the show animation. It is flipped right after startAnimation, so the animation
     * listener callbacks, which run later, already see the new value.
     */
    private boolean panelExpanded = false;
    /**
     * Set when a swipe animation starts and cleared in onAnimationEnd; while it is set,
     * dispatchTouchEvent ignores further moves, so two animations never overlap.
     */
    private boolean animating = false;
    /**
     * Position of the previous DOWN or MOVE event; each MOVE is measured against it and then
     * overwrites it.
     */
    private float lastTouchX = 0.0F;
    private float lastTouchY = 0.0F;

    String title;
    /**
     * Holds the same "formType" extra as the inherited formType, but it is only read by
     * confirmDocument for buildTranJson, so the transaction type does not depend on changes to
     * formType.
     */
    private int intentFormType;
    /**
     * Option bits checked with containsOption against AppConfig.FLAG_BIT_3 (edit), FLAG_BIT_4
     * (delete) and FLAG_BIT_12 (confirm); showFormContent reloads it from loadAuthorityTypes for
     * the current docStatus.
     */
    ArrayList<Integer> permissions;
    /**
     * Form id of the setting last requested by loadFormSetting; isMainForm compares it with formId
     * to tell the main tab from a detail tab.
     */
    String sourceId;

    private RelativeLayout animatedPanel;
    private LinearLayout popupFirstItem;
    private LinearLayout popupSecondItem;
    private LinearLayout popupThirdItem;
    private LinearLayout popupFourthItem;
    private ImageView actionIcon;
    TextView actionText;
    PopupWindow infoPopup;
    int extraFlag;
    /**
     * When true, buildMainRow treats the document as existing whatever the "isChange" extra says;
     * loadData resets it to false.
     */
    boolean forceEditMode;
    /**
     * Field id to string value for the row being edited; the same map object is passed to the
     * FormAdapter constructor. Most writers lower-case the key, but onFieldValueChanged stores the
     * id exactly as it is given.
     */
    public Map<String, String> fieldValues;
    /**
     * Looked up by calculateFormula under the field id as given and then under its lower-case
     * form.
     */
    private Map<String, String> formulaMap;
    /**
     * Page index sent with every load request in requestFormData.
     */
    int pageNo;
    /**
     * Index into rows of the row that the field editor, scans and lookups write to.
     */
    int currentRow;
    /**
     * Rows of the tab on screen: the field editor works on rows.get(currentRow), while the list
     * tab receives the whole array.
     */
    JsonArray rows;
    /**
     * Its first element is the loaded main document row; buildMainRow edits that element in place.
     */
    JsonArray summaryRows;
    /**
     * Results of the initial-value queries, keyed by field id; loadInitValues empties it, and
     * applyInitValues and getEvent read it for fields whose initvalue contains "!".
     */
    JsonObject defaultValues;
    private FormType18ListAdapter listAdapter;

    FormAdapter fieldAdapter;
    /**
     * Setting of the tab currently shown; the main form's setting is the inherited
     * functionSetting.
     */
    FunctionSettingBean tabFormSetting;
    /**
     * True from initView until initTabs has built the tabs.
     */
    boolean needsLoad;

    private Handler uiHandler = new Handler();
    private Runnable delayedTask = new DetailRefreshTask(this);
    private OnRefreshListener refreshListener = new FormType497RefreshListener(this);
    private OnLoadMoreListener loadMoreListener = new FormType497LoadMoreListener(this);

    String primeKey;
    String docCode;
    String remark;
    String formId;
    /**
     * False for a new document (the "isChange" extra set to false) and true for an existing one;
     * it selects "add" or "update" when saving and which branch buildMainRow and getEvent take.
     */
    boolean detailMode;
    /**
     * When true, buildDetailRow edits the loaded row in place instead of building a blank one from
     * the tab's fields.
     */
    boolean detailLoaded;
    /**
     * For form types 9 and 15, chooses between body fields (true) and grid header fields (false)
     * in loadDropdownFields.
     */
    private boolean bodyFieldMode;
    private boolean gridMode;
    /**
     * Holds the compressed image files; onActivityResult clears it before every new photo
     * selection.
     */
    List<File> photoFiles;
    private String whereClause;
    /**
     * Group id to (form id to sub tab), built by initTabs and read by showSubTabs to fill the
     * second tab row.
     */
    private Map<Integer, Map<Integer, TabLayout.Tab>> tabsByGroup;

    LinearLayout bottomBar;
    private TextView saveText;
    LinearLayout leftBar;
    LinearLayout rightBar;
    private ImageView newIcon;
    private ImageView confirmIcon;
    private ImageView moreIcon;
    private TextView newText;
    TextView confirmText;
    private TextView moreText;
    TextView statusHint;
    private RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    LinearLayout actionButton;
    private LinearLayout newButton;
    LinearLayout confirmButton;
    LinearLayout revokeButton;
    List<FunctionSettingBean.ButtonBean> buttonSettings;
    // The reply of the "oa" button query, keyed by button id.
    JsonObject pendingJson;
    // Set when the cancel or revoke button is offered for the document.
    boolean actionAvailable;
    private TabLayout tabLayout8;
    private TabLayout subTabLayout;
    private FrameLayout tabContainer;
    private LinearLayout footerLayout;
    private LinearLayout bottomPanel;
    private LinearLayout moreButton;
    private TextView statusText;
    private String statusLabel;
    /**
     * Numeric status of the document, parsed from the first row's docstatus; drives the status
     * label, editability and status-dependent queries.
     */
    int docStatus;
    private TabLayout.OnTabSelectedListener tabListener;
    private TabLayout.OnTabSelectedListener subTabListener;
    /**
     * Final edit right computed by updateDocStatus; it is pushed to both adapters.
     */
    boolean canEditDoc;
    /**
     * True once docStatus has reached the post-confirm status; it blocks editing and deleting.
     */
    boolean confirmedState;
    /**
     * Measured content size of the row popup, computed before the popup is first shown.
     */
    int popupWidth;
    int popupHeight;
    PopupWindow moreMenu;
    PopupWindow summaryPopup;
    TextView titleText;

    /**
     * Number of initial-value queries sent by the current loadInitValues; when it is zero,
     * applyInitValues runs at once.
     */
    int pendingRequests;
    int completedRequests;

    /**
     * allLinks holds every link of the document, and matchedLinks holds the subset whose origin
     * matches the current tab; filterLinks rebuilds it.
     */
    List<FunLinksBean> allLinks;
    List<FunLinksBean> matchedLinks;

    private PopupWindowSummaryAdapter summaryAdapter;
    private PopupWindowMoreAdapter moreMenuAdapter;
    /**
     * Static, so one value is shared by every instance; loadData sets it to 1. It is sent with
     * uploads, and the value 3 makes uploadImages keep an existing image value whole.
     */
    public static int selectMode;

    boolean confirmPressed;
    int photoCount;
    /**
     * Field whose scan or lookup is in progress; onActivityResult and applyScanResult read it, so
     * it must be set before the scanner is started.
     */
    FunctionSettingBean.MasterSlaveBean currentField;
    /**
     * Form type of the detail tab; 1 skips the unsaved-change prompt and the detail row in
     * confirmDocument.
     */
    int subType;
    String fieldNames;
    String detailFieldNames;
    String tableName;
    /**
     * Field name filled by the next QR scan; an empty name makes onActivityResult ignore the scan
     * result.
     */
    String scanFieldName;
    /**
     * Chooses searchByScan (true) or loadScanForm (false) for a scan result.
     */
    boolean scanMultiMode;
    String selectedValue;
    private AlertDialog infoDialog;

    /**
     * Returns the main-table row to send to the server, built in one of three ways. For a new
     * document: a blank entry for each non-header linked field, overlaid with every fieldValues
     * entry and docstatus forced to "0". For an existing document: the loaded summaryRows row with
     * changed values merged in, and cleaned of row-number and expression keys. Example for a new
     * document: a field A (headflag 0, datalink 1) and fieldValues {b:"x", c:""} give
     * {"a":"","b":"x","c":"","docstatus":"0"}.
     */
    JsonObject buildMainRow(boolean mergeChanges) {
        // Without a setting the caller gets an empty object; later branches may return null when
        // summaryRows is empty.
        if (functionSetting == null) {
            return new JsonObject();
        }

        // detailMode is reassigned from the intent on every call, so any value set on it elsewhere
        // is overwritten here.
        if (forceEditMode) {
            detailMode = true;
        } else {
            detailMode = getIntent().getBooleanExtra("isChange", true);
        }

        // A single iterator is created, and only one of the loops below consumes it.
        Iterator<String> it = fieldValues.keySet().iterator();
        JsonObject defaultRow;

        if (!detailMode) {
            defaultRow = new JsonObject();
            if (functionSetting.getMasterSlaveList() != null) {
                for (int n = 0; n < functionSetting.getMasterSlaveList().size(); n++) {
                    FunctionSettingBean.MasterSlaveBean fieldInfo = functionSetting.getMasterSlaveList().get(n);
                    // Only fields that are not header fields (headflag 1) and that are linked
                    // (datalink not 0) get a blank entry.
                    if (fieldInfo != null && fieldInfo.getHeadflag() != 1 && fieldInfo.getDatalink() != 0) {
                        String fieldId = fieldInfo.getFieldid();
                        if (!TextUtils.isEmpty(fieldId)) {
                            defaultRow.addProperty(fieldId.toLowerCase(), "");
                        }
                    }
                }
            }
            // A null or empty value is written as "", so every key in fieldValues appears in the
            // row.
            while (it.hasNext()) {
                String key = it.next();
                if (!TextUtils.isEmpty(fieldValues.get(key))) {
                    defaultRow.addProperty(key, fieldValues.get(key));
                } else {
                    defaultRow.addProperty(key, "");
                }
            }
            // A new document is always sent with status "0", whatever docstatus the user entered.
            if (defaultRow.has("docstatus")) {
                defaultRow.remove("docstatus");
            }
            defaultRow.addProperty("docstatus", "0");

        } else {
            // summaryRows.get(0) returns the stored object itself, so the merges and removals
            // below also change summaryRows.
            boolean b = isMainForm();
            defaultRow = null;
            if (b) {
                if (summaryRows != null && summaryRows.size() > 0) {
                    defaultRow = summaryRows.get(0).getAsJsonObject();
                }
                // On the main tab, only keys whose stored string differs from fieldValues are
                // replaced. Example: a row with qty "2" and fieldValues qty "3" ends with qty "3";
                // keys missing from the row are added when their value is non-empty.
                if (defaultRow != null && defaultRow.size() > 0) {
                    while (it.hasNext()) {
                        String key = it.next();
                        String strValue = JsonUtils.getString(defaultRow.get(key), "");
                        if (!strValue.equals(fieldValues.get(key))) {
                            defaultRow.remove(key);
                            if (!TextUtils.isEmpty(fieldValues.get(key))) {
                                defaultRow.addProperty(key, fieldValues.get(key));
                            } else {
                                defaultRow.addProperty(key, "");
                            }
                        }
                    }
                }
            } else {
                if (summaryRows != null && summaryRows.size() > 0) {
                    defaultRow = summaryRows.get(0).getAsJsonObject();
                }
                // On a detail tab the main row is merged only when mergeChanges is set; otherwise
                // it is sent exactly as loaded.
                if (mergeChanges && defaultRow != null && defaultRow.size() > 0) {
                    while (it.hasNext()) {
                        String key = it.next();
                        String strValue = JsonUtils.getString(defaultRow.get(key), "");
                        if (!strValue.equals(fieldValues.get(key))) {
                            defaultRow.remove(key);
                            if (!TextUtils.isEmpty(fieldValues.get(key))) {
                                defaultRow.addProperty(key, fieldValues.get(key));
                            } else {
                                defaultRow.addProperty(key, "");
                            }
                        }
                    }
                }
            }

            // Strips bookkeeping columns: keys containing "_rowno", and keys ending in
            // "_tipsexpr", "_cssexpr" or "_expr". The key is lower-cased first, so mixed-case
            // names are matched too.
            if (defaultRow != null) {
                Iterator<Map.Entry<String, JsonElement>> iterator = defaultRow.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, JsonElement> ele = iterator.next();
                    if (ele != null) {
                        String key = ele.getKey();
                        if (!TextUtils.isEmpty(key)) {
                            key = key.toLowerCase();
                            if (key.contains("_RowNo")) {
                                iterator.remove();
                            } else if (key.contains("_rowno")) {
                                iterator.remove();
                            } else if (key.endsWith("_tipsexpr")) {
                                iterator.remove();
                            } else if (key.endsWith("_cssexpr")) {
                                iterator.remove();
                            } else if (key.endsWith("_expr")) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
        // Null when an existing document has no loaded summary row.
        return defaultRow;
    }

    @Override
    public void initView() {
        remark = "";
        scanFieldName = "";
        currentField = null;
        scanMultiMode = false;

        needsLoad = true;
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        allLinks = new ArrayList<>();
        matchedLinks = new ArrayList<>();
        fieldValues = new HashMap<>();
        pageNo = 0;
        currentRow = 0;
        rows = new JsonArray();
        summaryRows = new JsonArray();

        if (!TextUtils.isEmpty(formId)) {
            // The first load passes sourceId = formId, type 0, keepData false, no type suffix and
            // firstLoad true.
            loadFormSetting(formId, 0, false, false, true);
        }

        // The adapter starts with no fields; showFormContent supplies the items once a tab's
        // setting has arrived.
        initFieldAdapter(formType, new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(fieldAdapter);

        // The list is laid out inside a scrolling parent, so it neither scrolls nor takes focus by
        // itself.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
    }

    /**
     * Sends the button descriptor text built by loadOaButtons to the "oa" refer endpoint;
     * ButtonFieldMapCallback handles the reply on the main thread.
     */
    private void requestOaInfo(String buttonsText) {
        new ArrayList<>();
        ApiClient.getApi().postRefer("oa", buttonsText)
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new ButtonFieldMapCallback(this));
    }

    /**
     * Starts resolving initial values for a blank tab. Every field whose initvalue contains "!"
     * becomes a "dy" query whose reply goes to FormType497InitDataCallback together with the field
     * and the bean. If no such field exists, applyInitValues runs at once; otherwise it is not
     * called here, and each callback receives the bean instead.
     */
    private void loadInitValues(FunctionSettingBean bean) {
        pendingRequests = 0;
        completedRequests = 0;
        if (defaultValues == null) {
            defaultValues = new JsonObject();
        } else {
            // Emptied in place rather than replaced, so every holder of this JsonObject sees it
            // empty.
            Iterator<String> iterator = defaultValues.keySet().iterator();
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }

        if (bean == null) {
            return;
        }
        List<FunctionSettingBean.MasterSlaveBean> fields = bean.getMasterSlaveList();
        if (fields == null) {
            return;
        }
        for (FunctionSettingBean.MasterSlaveBean field : fields) {
            if (field == null) {
                continue;
            }
            String formulaName_initValue = "";
            if (field.getInitvalue() != null) {
                formulaName_initValue = field.getInitvalue().toString();
            }

            // initial values starting with "!" are resolved by a server query
            if (!TextUtils.isEmpty(formulaName_initValue) && formulaName_initValue.contains("!")) {
                // @ variables are replaced before the query text is built.
                if (formulaName_initValue.contains("@")) {
                    formulaName_initValue = replaceAtVars(formulaName_initValue);
                }

                // replace drops every "!" in the text, not only the leading one. For example,
                // "!select 1" becomes the query "select 1".
                String json = buildParamJson("" + formType, getIntent().getStringExtra("formId"),
                        formulaName_initValue.replace("!", ""), "");

                // A field whose parameter JSON comes back empty is skipped without being counted.
                if (TextUtils.isEmpty(json)) {
                    continue;
                }
                String initValue = StringUtils.encodeQuery(json);
                // The counter is raised before subscribing, so the count is already complete when
                // the loop ends.
                pendingRequests++;

                ApiClient.getApi().postRefer("dy", initValue).retryWhen(new AutoReconnector(3, 3000))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FormType497InitDataCallback(this, field, bean));
            }
        }
        if (pendingRequests == 0) {
            applyInitValues(bean);
        }
    }

    /**
     * Builds one row of initial values from the setting and appends it to rows. Values starting
     * with "!" take the query result from defaultValues. Values with "@" take the substituted
     * text. Empty docdate and beginday values get today's date, and an empty endday gets the date
     * seven days earlier. Each non-empty result is stored in fieldValues as well.
     */
    void applyInitValues(FunctionSettingBean bean) {
        if (bean == null) {
            return;
        }

        JsonObject row = new JsonObject();
        for (FunctionSettingBean.MasterSlaveBean _9802Bean : bean.getMasterSlaveList()) {
            if (_9802Bean == null) {
                continue;
            }
            String fieldId = _9802Bean.getFieldid();
            String strValue = "";
            if (_9802Bean.getInitvalue() != null) {
                strValue = _9802Bean.getInitvalue().toString();
            }

            if (!TextUtils.isEmpty(fieldId)) {
                fieldId = fieldId.toLowerCase();
                if (!TextUtils.isEmpty(strValue)) {
                    // The query result is looked up case-insensitively; when there is none, the
                    // raw initvalue text is kept.
                    if (strValue.startsWith("!")) {
                        if (defaultValues != null) {
                            String result = getStringIgnoreCase(fieldId, defaultValues);
                            if (TextUtils.isEmpty(result)) {
                                result = strValue;
                            }
                            strValue = result;
                        }
                    } else if (strValue.contains("@")) {
                        String result = replaceAtVars(strValue);
                        if (!TextUtils.isEmpty(result) && !strValue.equals(result)) {
                            strValue = result;
                        } else {
                            strValue = "";
                        }
                    }
                }

                if (TextUtils.isEmpty(strValue)) {
                    // Dates use the field's displayformat, or yyyy-MM-dd when none is set; a
                    // format of yyyy-MM, for example, gives only year and month.
                    if (fieldId.equals("docdate") || fieldId.equals("beginday")) {
                        String format = _9802Bean.getDisplayformat();
                        if (TextUtils.isEmpty(format)) {
                            format = "yyyy-MM-dd";
                        }
                        SimpleDateFormat sdf = new SimpleDateFormat(format);
                        String sCurrentTime = "";
                        try {
                            sCurrentTime = sdf.format(new Date(System.currentTimeMillis()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(sCurrentTime)) {
                            strValue = sCurrentTime;
                        }

                    } else if (fieldId.equals("endday")) {
                        String format = _9802Bean.getDisplayformat();
                        if (TextUtils.isEmpty(format)) {
                            format = "yyyy-MM-dd";
                        }
                        SimpleDateFormat sdf = new SimpleDateFormat(format);
                        String sCurrentTime = "";
                        try {
                            // 7L * 24 * 60 * 60 * 1000 is 604,800,000 ms, exactly seven days
                            // before now.
                            sCurrentTime = sdf.format(new Date(System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(sCurrentTime)) {
                            strValue = sCurrentTime;
                        }
                    } else if (fieldId.equals(strValue) && !isMainForm()) {
                        if (summaryRows != null && summaryRows.size() > 0) {
                            JsonObject rowInfo = summaryRows.get(0).getAsJsonObject();
                            if (rowInfo.has(fieldId)) {
                                JsonElement ele = rowInfo.get(fieldId);
                                if (ele != null && !ele.isJsonNull()) {
                                    strValue = ele.getAsString();
                                }
                            }
                        }
                    }
                }
                // Only non-empty values enter fieldValues and the row, so fields without an
                // initial value stay absent.
                if (!TextUtils.isEmpty(strValue)) {
                    fieldValues.put(fieldId, strValue);
                    row.addProperty(fieldId, strValue);
                }
            }
        }
        // The row is appended rather than replacing rows; showFormContent calls loadInitValues
        // only when rows is empty, so on that path the row becomes row 0.
        if (row.size() > 0) {
            rows.add(row);
            fieldAdapter.setJsonData(rows, true);
            fieldAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadData() {
        formType = getIntent().getIntExtra("formType", 0);
        formId = getIntent().getStringExtra("formId");
        intentFormType = getIntent().getIntExtra("formType", 0);
        docCode = getIntent().getStringExtra("docCode");
        detailMode = getIntent().getBooleanExtra("isChange", true);
        whereClause = getIntent().getStringExtra("where");

        // Resets the static upload mode for this instance.
        selectMode = 1;
        forceEditMode = false;

        bottomBar = (LinearLayout) findViewById(R.id.bottom_inc);
        ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_text);
        statusText = (TextView) findViewById(R.id.status_text);
        tabContainer = (FrameLayout) findViewById(R.id.tab_container);

        ((LinearLayout) findViewById(R.id.ll_right)).setVisibility(View.VISIBLE);

        newButton = (LinearLayout) findViewById(R.id.right_btnfirst);
        newButton.setOnClickListener(this);
        confirmButton = (LinearLayout) findViewById(R.id.right_btnsecond);
        moreButton = (LinearLayout) findViewById(R.id.right_btnthird);
        moreButton.setOnClickListener(this);
        revokeButton = (LinearLayout) findViewById(R.id.right_btnfourth);

        newText = (TextView) findViewById(R.id.right_tv_first_btn);
        confirmText = (TextView) findViewById(R.id.right_tv_second_btn);
        moreText = (TextView) findViewById(R.id.right_tv_third_btn);

        newIcon = (ImageView) findViewById(R.id.right_ivfirst);
        confirmIcon = (ImageView) findViewById(R.id.right_ivsecond);
        moreIcon = (ImageView) findViewById(R.id.right_ivthird);

        saveText = (TextView) findViewById(R.id.txt);
        saveText.setVisibility(View.VISIBLE);
        // The save text in the header; a click on it goes to saveForm through onClick.
        saveText.setText("保存");
        saveText.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.list);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);

        // Must follow the findViewById calls above, because it writes to the three header buttons,
        // their texts and their icons.
        initRightButtons();

        tabLayout8 = (TabLayout) findViewById(R.id.tab_layout8);
        subTabLayout = (TabLayout) findViewById(R.id.child_tab_layout);

        // The listeners are created here but attached to the tab layouts only in initTabs.
        tabListener = new TabSelectedListener(this);
        subTabListener = new SubTabSelectedListener(this);
        leftBar = (LinearLayout) findViewById(R.id.ll_bottom_left);
        rightBar = (LinearLayout) findViewById(R.id.ll_bottom_right);
        bottomPanel = (LinearLayout) findViewById(R.id.ll_bottom);
        footerLayout = (LinearLayout) findViewById(R.id.ll_footer);
        actionButton = (LinearLayout) findViewById(R.id.right_btnfourth1);
        actionButton.setOnClickListener(this);
        actionIcon = (ImageView) findViewById(R.id.actionbar_icon);
        actionText = (TextView) findViewById(R.id.actionbar_text);
        statusHint = (TextView) findViewById(R.id.tips_status);
        animatedPanel = (RelativeLayout) findViewById(R.id.rl_bottom);
    }

    /**
     * Builds the popup shown for a list row: item one edits the row, item three deletes it and is
     * shown only with FLAG_BIT_4, and items two and four stay hidden. The content is measured with
     * unspecified size specs, so popupWidth and popupHeight are known before the popup is first
     * shown.
     */
    public void initTipPopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_popup_form_detail, null);
        infoPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoPopup.setContentView(popupView);
        infoPopup.setFocusable(true);
        infoPopup.setOutsideTouchable(true);
        // With a background drawable set, the outside-touch setting takes effect and a tap outside
        // dismisses the popup.
        infoPopup.setBackgroundDrawable(new BitmapDrawable());
        infoPopup.update();
        View container = popupView.findViewById(R.id.ly_inc);
        popupFirstItem = (LinearLayout) popupView.findViewById(R.id.ll_first);
        popupFirstItem.setOnClickListener(new EditRowClickListener(this));
        popupSecondItem = (LinearLayout) popupView.findViewById(R.id.ll_second);
        popupSecondItem.setVisibility(View.GONE);
        popupThirdItem = (LinearLayout) popupView.findViewById(R.id.ll_third);
        if (containsOption(permissions, AppConfig.FLAG_BIT_4)) {
            popupThirdItem.setVisibility(View.VISIBLE);
        } else {
            popupThirdItem.setVisibility(View.GONE);
        }
        popupThirdItem.setOnClickListener(new FormType497DeleteClickListener(this));
        popupFourthItem = (LinearLayout) popupView.findViewById(R.id.ll_fourth);
        popupFourthItem.setVisibility(View.GONE);
        popupFourthItem.setOnClickListener(new MenuShowClickListener(this));
        container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupHeight = container.getMeasuredHeight();
        popupWidth = container.getMeasuredWidth();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.right_btnfourth1:
                // showChatPopup is called only while chatPopupWindow is null; after that, the
                // existing popup is shown again at the left of the bottom bar.
                if (chatPopupWindow == null) {
                    showChatPopup(docCode, formId, bottomBar);
                }
                chatPopupWindow.showAtLocation(bottomBar, Gravity.LEFT, 0, 0);

                // Calls the base-class overload that takes the document code and form id, not the
                // no-argument loadData of this class.
                loadData(docCode, formId);
                loadChatHistory(docCode, formId);
                break;
            case R.id.right_btnfirst: {
                // Opens a fresh copy of this screen in new-document mode with request code 61;
                // onActivityResult reloads the list when that screen answers 62.
                Intent addReferIntent = new Intent(this, FormType497DetailActivity.class);
                addReferIntent.putExtra("menuName", getIntent().getStringExtra("menuName"));
                addReferIntent.putExtra("mFunctionSettingBean", functionSetting);
                addReferIntent.putExtra("formType", getIntent().getIntExtra("formType", 0));
                addReferIntent.putExtra("primeKey", primeKey);
                addReferIntent.putExtra("FieldsName", fieldNames);
                addReferIntent.putExtra("formId", formId);
                addReferIntent.putExtra("isChange", false);

                startActivityForResult(addReferIntent, 61);
                break;
            }
            case R.id.txt:
                // Plain save: required fields are checked, changes are not merged into the main
                // row, and no extra JSON is sent.
                saveForm(null, false, false, false, false, false);
                break;
            case R.id.btn_back:
                // The screen closes only when no save prompt was shown; otherwise the prompt's
                // buttons decide.
                if (!checkUnsavedChanges()) {
                    fieldValues.clear();
                    finish();
                }
                break;
            case R.id.right_btnthird:
                // getMoreMenu(false) builds the popup when needed without reloading it; a second
                // tap on the button closes an open menu, and an empty menu only shows a toast.
                if (getMoreMenu(false) != null) {
                    if (getMoreMenu(false).isShowing()) {
                        getMoreMenu(false).dismiss();
                        break;
                    }
                    if (moreMenuAdapter != null && moreMenuAdapter.getItemCount() == 0) {
                        ToastUtils.show("没有更多菜单");
                        break;
                    }
                    // The menu is reloaded with matchedLinks and shown 11 dp below the button.
                    showPopupCompat(getMoreMenu(true), moreButton, 0, DensityUtils.dp2px(11.0F));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when it has shown the "content changed, save?" dialog, so the caller must not
     * finish. A change means a fieldValues entry differs from the same key in rows[0] (looked up
     * case-insensitively), or a new document has more than one value. Example: fieldValues
     * {qty:"3"} against rows[0] {"QTY":"2"} counts as a change. The dialog needs FLAG_BIT_3;
     * without it the method returns false.
     */
    private boolean checkUnsavedChanges() {
        if (subType == 1) {
            return false;
        }

        if (formType == 22) {
            return false;
        }

        boolean b = false;
        if (fieldValues != null && fieldValues.size() > 0) {
            Iterator<Map.Entry<String, String>> it = fieldValues.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<String, String> item = it.next();
                if (item == null) {
                    continue;
                }
                String key = item.getKey();
                String value = item.getValue();
                if (value == null) {
                    value = "";
                }
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // When rows has no object row, the comparison finds no change, and only the
                // new-document rule below can still report one.
                if (rows == null || rows.size() <= 0 || rows.get(0) == null || !rows.get(0).isJsonObject()) {
                    continue;
                }
                JsonObject row = rows.get(0).getAsJsonObject();
                if (row != null && !value.equals(getStringIgnoreCase(key, row))) {
                    b = true;
                    break;
                }
            }

            // A new document with more than one value counts as changed even if every value equals
            // the loaded row.
            if (fieldValues.size() > 1 && !detailMode) {
                b = true;
            }

            boolean c = containsOption(permissions, AppConfig.FLAG_BIT_3);
            if (b && c) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("内容已改动，是否保存");
                builder.setPositiveButton("保存", new Form497SaveChangesListener(this));
                builder.setNegativeButton("放弃", new ClearAndFinishListener(this));
                AlertDialog dialog = builder.create();
                // The user must pick save or discard; a touch outside the dialog does nothing.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (fieldAdapter != null) {
            fieldAdapter.clearPictureBitmaps();
        }
    }

    /**
     * Created once and reused; it cannot be cancelled, so the user must tap the button to close
     * it.
     */
    final AlertDialog getSaveMainFirstDialog() {
        if (infoDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("请先保存主表数据");
            builder.setPositiveButton("确定", null);
            builder.setCancelable(false);
            infoDialog = builder.create();
        }
        return infoDialog;
    }

    /**
     * Empties the existing array in place rather than replacing it, so every holder of this same
     * JsonArray sees it empty; a new array is created only when none exists.
     */
    final void clearRows() {
        if (rows == null) {
            rows = new JsonArray();
        } else {
            Iterator<JsonElement> it = rows.iterator();
            while (it.hasNext()) {
                it.next();
                it.remove();
            }
        }
    }

    /**
     * Same in-place emptying as clearRows, applied to summaryRows.
     */
    final void clearSummaryRows() {
        if (summaryRows == null) {
            summaryRows = new JsonArray();
        } else {
            Iterator<JsonElement> it = summaryRows.iterator();
            while (it.hasNext()) {
                it.next();
                it.remove();
            }
        }
    }

    /**
     * True only when both ids are non-empty and equal, that is when the loaded setting is the one
     * of the form opened from the intent.
     */
    private boolean isMainForm() {
        if (!TextUtils.isEmpty(sourceId) && !TextUtils.isEmpty(formId)) {
            if (sourceId.equals(formId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * operation must not be null. "confirm" turns the second header button into the confirm
     * button; "cancel" puts the cancel icon and handler on that same button but leaves its text
     * unchanged; "revoke" shows the fourth button. Any other text changes nothing.
     */
    final void showOperationButton(String operation) {
        if (operation.equals("confirm")) {
            confirmPressed = true;
            confirmText.setText("确认");
            confirmIcon.setImageDrawable(getResources().getDrawable(R.mipmap.right_btn_second_confirm));
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setOnClickListener(new ConfirmBillClickListener(this));
        } else if (operation.equals("cancel")) {
            confirmIcon.setImageDrawable(getResources().getDrawable(R.mipmap.right_btn_second_cancel));
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setOnClickListener(new FormType497CancelClick(this));
        } else if (operation.equals("revoke")) {
            revokeButton.setVisibility(View.VISIBLE);
            revokeButton.setOnClickListener(new RevokeClickListener(this));
        }
    }

    /**
     * Sends the cancel request. The unmerged main row is wrapped once as the main panel and then
     * again as the detail list. The target is the first form group of form type 1, or formId with
     * type 497 when none exists. Example: formId "120" with a group {formtype 1, formid 121} sends
     * form 121 and "1@p@0"; without such a group it sends 120 and "497@p@0".
     * FormType497CancelCallback handles the reply.
     */
    final void cancelDocument() {
        List<JsonObject> rows = new ArrayList<>();
        JsonObject mainRow = buildMainRow(false);
        List<JsonObject> mainRows = new ArrayList<>();
        mainRows.add(mainRow);

        String mainJson = PanelJsonBuilder.buildPanelListJson(this, formId, sourceId, formType, primeKey, mainRows,
                "update", docCode, true, false, false, null, null, "", null, null, "", null);

        JsonObject params = new JsonObject();
        if (!TextUtils.isEmpty(mainJson)) {
            JsonElement parsed = JsonUtils.parse(mainJson);
            if (parsed != null && parsed.isJsonObject()) {
                rows.add(parsed.getAsJsonObject());
            }
        }

        String detail = PanelJsonBuilder.buildPanelListJson(this, formId, sourceId, formType, primeKey, rows, "update",
                docCode, false, true, false, null, null, "", null, null, "", null);
        int subFormType = 497;
        int subFormId = 0;
        try {
            // A non-numeric formId leaves the target id at 0.
            subFormId = Integer.valueOf(formId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        List<FunctionSettingBean.FormGroupBean> tabsLists = functionSetting.getFormGroupList();
        if (tabsLists != null && tabsLists.size() > 0) {
            for (FunctionSettingBean.FormGroupBean item : tabsLists) {
                if (item != null) {
                    int groupFormType = item.getFormtype();
                    if (groupFormType == 1) {
                        subFormId = item.getFormid();
                        subFormType = groupFormType;
                        break;
                    }
                }
            }
        }

        // The document code is placed between single quotes and the whole condition is encoded
        // with StringUtils.encode.
        String docCodeWhere = StringUtils.encode("doccode='" + docCode + "'");
        // The cancel procedure name comes from the setting through getCancelProcName.
        String modelString = getCancelProcName(functionSetting);
        showMessageNoDismiss("取消中...");

        ApiClient.getApi().postGridSave("save", "" + subFormId, subFormType + "@p@0", docCodeWhere, modelString, "1", detail)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType497CancelCallback(this));
    }

    /**
     * Same request as cancelDocument, but it uses the revoke procedure name, postGridRevoke and
     * RevokeCallback.
     */
    final void revokeDocument() {
        List<JsonObject> rows = new ArrayList<>();
        JsonObject mainRow = buildMainRow(false);
        List<JsonObject> mainRows = new ArrayList<>();
        mainRows.add(mainRow);

        String mainJson = PanelJsonBuilder.buildPanelListJson(this, formId, sourceId, formType, primeKey, mainRows,
                "update", docCode, true, false, false, null, null, "", null, null, "", null);

        JsonObject params = new JsonObject();
        if (!TextUtils.isEmpty(mainJson)) {
            JsonElement parsed = JsonUtils.parse(mainJson);
            if (parsed != null && parsed.isJsonObject()) {
                rows.add(parsed.getAsJsonObject());
            }
        }

        String detail = PanelJsonBuilder.buildPanelListJson(this, formId, sourceId, formType, primeKey, rows, "update",
                docCode, false, true, false, null, null, "", null, null, "", null);
        int subFormType = 497;
        int subFormId = 0;
        try {
            subFormId = Integer.valueOf(formId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        List<FunctionSettingBean.FormGroupBean> tabsLists = functionSetting.getFormGroupList();
        if (tabsLists != null && tabsLists.size() > 0) {
            for (FunctionSettingBean.FormGroupBean item : tabsLists) {
                if (item != null) {
                    int groupFormType = item.getFormtype();
                    if (groupFormType == 1) {
                        subFormId = item.getFormid();
                        subFormType = groupFormType;
                        break;
                    }
                }
            }
        }

        String docCodeWhere = StringUtils.encode("doccode='" + docCode + "'");
        String modelString = getRevokeBtnProcName(functionSetting);
        showMessageNoDismiss("撤回中...");

        ApiClient.getApi().postGridRevoke("save", "" + subFormId, subFormType + "@p@0", docCodeWhere, modelString, "1", detail)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RevokeCallback(this));
    }

    /**
     * Default labels and icons for the new, confirm and more buttons; updateDocStatus and
     * showOperationButton later change which ones are shown.
     */
    private void initRightButtons() {
        newButton.setVisibility(View.VISIBLE);
        newText.setText("新单");
        newIcon.setImageDrawable(getResources().getDrawable(R.mipmap.right_btn_first_add));
        confirmButton.setVisibility(View.VISIBLE);
        confirmText.setText("确认");
        confirmIcon.setImageDrawable(getResources().getDrawable(R.mipmap.right_btn_second_confirm));
        moreButton.setVisibility(View.VISIBLE);
        moreText.setText("更多");
        moreIcon.setImageDrawable(getResources().getDrawable(R.mipmap.right_btn_third_more));
    }

    /**
     * Rebuilds matchedLinks from allLinks. A link matches when its origin form id equals sourceId
     * and its origin form type equals subType; on the main form, types 16 and 497 are first mapped
     * to 496. Example: sourceId "120" and subType 497 on the main form keep links with origformid
     * 120 and origformtype 496. An empty or non-numeric sourceId gives 0 and returns with the list
     * empty.
     */
    final void filterLinks() {
        if (allLinks == null) {
            return;
        }
        if (matchedLinks == null) {
            matchedLinks = new ArrayList<>();
        }
        matchedLinks.clear();

        int formType2 = subType;

        int formId2;
        if (!TextUtils.isEmpty(sourceId)) {
            try {
                formId2 = Integer.valueOf(sourceId);
            } catch (Exception e) {
                e.printStackTrace();
                formId2 = 0;
            }
        } else {
            formId2 = 0;
        }

        if (isMainForm() && (formType2 == 16 || formType2 == 497)) {
            formType2 = 496;
        }
        if (formId2 == 0) {
            return;
        }

        for (FunLinksBean link : allLinks) {
            if (link != null) {
                int formId3 = link.getOrigformid();
                int formType3 = link.getOrigformtype();
                if (formId3 == formId2 && formType3 == formType2) {
                    matchedLinks.add(link);
                }
            }
        }

        if (isMainForm()) {
            // Link buttons are added only for the main form.
            addLinkButtons(matchedLinks, permissions, true);
        }

        // getMoreMenu(false) builds the popup when it is missing, so this check always passes and
        // the menu is reloaded with the new matches.
        if (getMoreMenu(false) != null) {
            getMoreMenu(true);
        }
    }

    /**
     * For a new document only, attaches TouchPopupListener to every top tab except the first; if
     * the reflective lookup fails, that tab is skipped.
     */
    private void setupTabTouch() {
        if (!detailMode) {
            for (int n = 0; n < tabLayout8.getTabCount(); n++) {
                if (n != 0) {
                    TabLayout.Tab tab = tabLayout8.getTabAt(n);
                    if (tab != null) {
                        // the tab view is only reachable through reflection
                        Field f7;
                        try {
                            f7 = tab.getClass().getDeclaredField("view");
                        } catch (Exception e) {
                            e.printStackTrace();
                            f7 = null;
                        }
                        if (f7 != null) {
                            f7.setAccessible(true);
                            View tabView;
                            try {
                                tabView = (View) f7.get(tab);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                                tabView = null;
                            }
                            if (tabView != null) {
                                tabView.setOnTouchListener(new TouchPopupListener(this));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the two tab rows from the form groups. Each top tab shows the group's tabName
     * (default "主数据") and is tagged with its group id; a tabID such as "2.0" gives 2, and an
     * unreadable tabID gives 0. Sub tabs are tagged with their group bean and collected per group
     * in tabsByGroup. Example: two groups with tabName "Items", tabID 2 and form ids 11 and 12
     * give one top tab, {2:{11,12}}, and showSubTabs(2).
     */
    final void initTabs() {
        needsLoad = false;
        if (functionSetting == null) {
            return;
        }

        tabsByGroup = new HashMap<>();
        List<FunctionSettingBean.FormGroupBean> navigation = functionSetting.getFormGroupList();
        if (navigation == null) {
            // Without form groups the screen stops here; no tab listener is attached.
            showMessage("导航栏信息不足，请联系工作人员！");
            dismissProgress();
            return;
        }
        if (tabLayout8 != null) {
            tabLayout8.removeAllTabs();
        }
        if (subTabLayout != null) {
            subTabLayout.removeAllTabs();
        }

        boolean single = false;
        int gID = 0;
        for (FunctionSettingBean.FormGroupBean menu : navigation) {
            if (menu == null) {
                continue;
            }

            TabLayout.Tab newTab = tabLayout8.newTab();
            TabLayout.Tab subTab = subTabLayout.newTab();

            menu.getGroupName();
            menu.getGroupID();
            String menuName = menu.getFormname();
            int menuId = menu.getFormid();
            String subName = menu.getLabelName();
            String groupTabName = menu.getTabName();

            if (TextUtils.isEmpty(groupTabName)) {
                groupTabName = "主数据";
            }

            Object obj = menu.getTabID();
            int groupID;
            if (obj != null) {
                try {
                    String g2 = String.valueOf(obj);
                    if (!TextUtils.isEmpty(g2) && g2.contains(".")) {
                        g2 = g2.substring(0, g2.indexOf("."));
                    }
                    groupID = !TextUtils.isEmpty(g2) ? Integer.valueOf(g2) : 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    groupID = 0;
                }
            } else {
                groupID = 0;
            }

            if (TextUtils.isEmpty(subName)) {
                subName = "主数据";
            }

            try {
                menu.getSortBy();
            } catch (Exception e) {
                e.printStackTrace();
            }

            subTab.setTag(menu);
            if (!TextUtils.isEmpty(groupTabName) && !TextUtils.isEmpty(menuName)) {
                newTab.setText(groupTabName);
                subTab.setText(subName);

                // A group whose tab name equals its form name is put first and its group map holds
                // only this sub tab; single then makes the screen open group 0.
                if (groupTabName.trim().equals(menuName.trim())) {
                    newTab.setTag(groupID);
                    tabLayout8.addTab(newTab, 0);

                    Map<Integer, TabLayout.Tab> maps = new HashMap<>();
                    maps.put(menuId, subTab);
                    tabsByGroup.put(groupID, maps);

                    single = true;
                    continue;
                }
                newTab.setTag(groupID);

                Map<Integer, TabLayout.Tab> maps = new HashMap<>();
                boolean has = false;
                // A group id already seen reuses its map, so several forms of one group share one
                // top tab.
                if (tabsByGroup.size() > 0) {
                    for (Map.Entry<Integer, Map<Integer, TabLayout.Tab>> entry : tabsByGroup.entrySet()) {
                        if (entry != null && groupID == entry.getKey().intValue()) {
                            maps = entry.getValue();
                            has = true;
                        }
                    }
                }
                if (!has) {
                    tabLayout8.addTab(newTab);
                    // gID remembers the group of the first top tab added through this path; it is
                    // the group opened when no single tab exists.
                    if (tabLayout8.getTabCount() == 1) {
                        gID = groupID;
                    }
                }

                maps.put(menuId, subTab);
                tabsByGroup.put(groupID, maps);
            }
        }

        // Listeners are attached only after all tabs are added, so building the tabs fires no
        // selection handler.
        tabLayout8.addOnTabSelectedListener(tabListener);
        subTabLayout.addOnTabSelectedListener(subTabListener);
        setupTabTouch();

        if (single) {
            showSubTabs(0);
        } else {
            showSubTabs(gID);
        }
    }

    /**
     * Copies rows[0] into fieldValues with lower-cased keys, turning JSON null into "".
     * getAsString throws for a nested array or object; the catch then ends the copy, and the
     * remaining entries are left out.
     */
    private void syncFieldValues() {
        try {
            if (fieldValues == null) {
                return;
            }
            if (rows != null && rows.size() > 0) {
                JsonObject firstRow = rows.get(0).getAsJsonObject();
                if (firstRow != null) {
                    for (Map.Entry<String, JsonElement> item : firstRow.entrySet()) {
                        if (item != null) {
                            String key = item.getKey();
                            if (!TextUtils.isEmpty(key)) {
                                String strValue = "";
                                JsonElement value = item.getValue();
                                if (value != null && !value.isJsonNull()) {
                                    strValue = value.getAsString();
                                }
                                fieldValues.put(key.toLowerCase(), strValue);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches FormType497Callback as the field adapter's verify-click handler, when an adapter
     * exists.
     */
    private void setupVerifyListener() {
        if (fieldAdapter != null) {
            fieldAdapter.setOnVerifyClickListener(new FormType497Callback(this));
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        try {
            animatedPanel.setVisibility(View.VISIBLE);

            if (!panelExpanded) {
                if (statusText.getVisibility() == View.VISIBLE) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusText.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    statusText.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabContainer.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    tabContainer.setLayoutParams(params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            if (panelExpanded) {
                animatedPanel.setVisibility(View.GONE);

                float dimen = 0.0F;
                try {
                    dimen = getResources().getDimension(R.dimen.dimen_45);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int topMargin = DensityUtils.dimenToPx(dimen, 30);
                if (statusText.getVisibility() == View.VISIBLE) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusText.getLayoutParams();
                    params.setMargins(0, topMargin, 0, 0);
                    statusText.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabContainer.getLayoutParams();
                    params.setMargins(0, topMargin, 0, 0);
                    tabContainer.setLayoutParams(params);
                }
            }
            animating = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Orders sub tabs by their group bean's sortBy, ascending. A tab without a bean compares
     * equal. Collections.sort is stable, so equal tabs keep the HashMap's iteration order.
     */
    private class TabSortComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            TabLayout.Tab tab1 = null, tab2 = null;

            if (o1 != null && o1 instanceof TabLayout.Tab) {
                tab1 = (TabLayout.Tab) o1;
            }
            if (o2 != null && o2 instanceof TabLayout.Tab) {
                tab2 = (TabLayout.Tab) o2;
            }

            if (tab1 != null && tab2 != null) {
                FunctionSettingBean.FormGroupBean bean1 = null, bean2 = null;

                Object obj = tab1.getTag();
                if (obj != null && obj instanceof FunctionSettingBean.FormGroupBean) {
                    bean1 = (FunctionSettingBean.FormGroupBean) obj;
                }
                obj = tab2.getTag();
                if (obj != null && obj instanceof FunctionSettingBean.FormGroupBean) {
                    bean2 = (FunctionSettingBean.FormGroupBean) obj;
                }

                if (bean1 != null && bean2 != null) {
                    int s1 = bean1.getSortBy();
                    int s2 = bean2.getSortBy();
                    if (s1 > s2) {
                        return 1;
                    }
                    if (s1 < s2) {
                        return -1;
                    }
                }
            }
            return 0;
        }
    }

    /**
     * Sets the status label, the edit right, the title, the save text and the header buttons from
     * docStatus. The label comes from the dictionary entry whose interValue equals docStatus.
     * Otherwise it is draft when docStatus equals predocstatus, confirmed when docStatus is at
     * least postdocstatus, and unconfirmed in between. Example: pre 0, post 2: status 0 is draft
     * with the confirm button (FLAG_BIT_12), 1 is unconfirmed with the cancel and revoke checks,
     * and 2 is confirmed and read-only.
     */
    private void updateDocStatus(boolean showEditTitle) {
        confirmedState = false;
        boolean newShow = true;
        boolean enable;
        int status;
        int end;
        if (functionSetting != null) {
            enable = false;
            List<FunctionSettingBean.DictBean> statusFields = functionSetting.getDictList();
            if (statusFields != null && statusFields.size() > 0) {
                for (FunctionSettingBean.DictBean item : statusFields) {
                    if (item != null) {
                        String key = item.getDictvalue();
                        String value = item.getInterValue();
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && value.equals("" + docStatus)) {
                            statusLabel = key;
                            enable = true;
                            break;
                        }
                    }
                }
            }

            FunctionSettingBean.FormInfoBean current = functionSetting.getFormInfo();
            if (current != null) {
                status = current.getPredocstatus();
                Object postStatus = current.getPostdocstatus();
                if (postStatus != null) {
                    String strValue = String.valueOf(postStatus);
                    if (!TextUtils.isEmpty(strValue)) {
                        try {
                            // postdocstatus may arrive as "2.0", which is cut to 2; an empty or
                            // unparsable value gives -1, which means no post-status is configured.
                            end = Integer.valueOf(strValue.contains(".")
                                    ? strValue.substring(0, strValue.indexOf(".")) : strValue);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            end = -1;
                        }
                    } else {
                        end = -1;
                    }
                } else {
                    end = -1;
                }
            } else {
                end = -1;
                status = 0;
            }
        } else {
            end = -1;
            enable = false;
            status = 0;
        }

        statusText.setVisibility(View.VISIBLE);
        if (!enable) {
            // With no dictionary match and no post-status, only the error dialog is shown, and
            // editability and buttons are left as they were.
            if (end == -1) {
                statusText.setText("");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("当前单据确认状态值没有设置，请联系工作人员");
                builder.setPositiveButton("确定", null);
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return;
            }
            if (docStatus == status) {
                statusLabel = "起草";
            } else if (docStatus >= end) {
                statusLabel = "已确认";
            } else if (docStatus < end) {
                statusLabel = "未确认";
            }
        }
        statusText.setText(statusLabel);

        // When a dictionary entry matched but no post-status is set, this block is skipped, and
        // the code below clears canEditDoc and shows the same dialog.
        if (end != -1) {
            boolean showconfirm;
            if (docStatus == status) {
                canEditDoc = true;
                if (containsOption(permissions, AppConfig.FLAG_BIT_12)) {
                    showOperationButton("confirm");
                } else {
                    confirmPressed = false;
                    confirmButton.setVisibility(View.GONE);
                }
                showconfirm = false;
            } else {
                if (docStatus >= end) {
                    confirmedState = true;
                    canEditDoc = false;
                } else {
                    canEditDoc = false;
                    if (permissions != null && permissions.contains(AppConfig.FLAG_BIT_3)) {
                        canEditDoc = true;
                    }
                }
                showconfirm = true;
            }
            // Cancel and revoke are only checked for a document past the draft status; the server
            // decides whether they appear.
            if (showconfirm) {
                checkButtonVisible("cancel");
                checkButtonVisible("revoke");
            }

            // This overrides the assignments above: editing needs the document to be not yet
            // confirmed and FLAG_BIT_3.
            if (confirmedState) {
                canEditDoc = false;
            } else {
                canEditDoc = containsOption(permissions, AppConfig.FLAG_BIT_3);
            }
            if (canEditDoc) {
                editable = true;
                if (showEditTitle) {
                    // showEditTitle is false for list tabs, which hides the save text even when
                    // the document can be edited.
                    titleText.setText("编辑-" + title);
                    saveText.setVisibility(View.VISIBLE);
                } else {
                    saveText.setVisibility(View.GONE);
                }
            } else {
                titleText.setText(title);
                saveText.setVisibility(View.GONE);
            }

            if (fieldAdapter != null) {
                fieldAdapter.setEnabled(canEditDoc);
                fieldAdapter.setPageIndex(docStatus);
            }
            if (listAdapter != null) {
                listAdapter.setEditable(canEditDoc);
            }

            if (functionSetting != null) {
                FunctionSettingBean.FormInfoBean current = functionSetting.getFormInfo();
                if (current != null && current.getIsshownewdocbutton() != 1) {
                    newShow = false;
                }
            }

            int preDocStatus = 0;
            if (functionSetting != null) {
                FunctionSettingBean.FormInfoBean current = functionSetting.getFormInfo();
                if (current != null) {
                    preDocStatus = current.getPredocstatus();
                }
            }
            // The new button is hidden without FLAG_BIT_13 for the pre-status, and shown only when
            // isshownewdocbutton is also 1; otherwise its visibility is left unchanged.
            boolean canCreate = containsOption(loadAuthorityTypes(formId, "" + preDocStatus, 496), AppConfig.FLAG_BIT_13);
            if (!canCreate) {
                newButton.setVisibility(View.GONE);
            } else if (newShow && canCreate) {
                newButton.setVisibility(View.VISIBLE);
            }
            return;
        }
        canEditDoc = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("当前单据确认状态值没有设置，请联系工作人员");
        builder.setPositiveButton("确定", null);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
                if (data != null) {
                    List<String> path = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (path != null && path.size() > 0) {
                        if (photoFiles == null) {
                            photoFiles = new ArrayList<>();
                        }
                        // Each selection starts a new batch; ImageCompressListener receives each
                        // image's index and the total count.
                        photoFiles.clear();
                        photoCount = 0;

                        for (int n = 0; n < path.size(); n++) {
                            compressImage(path.get(n), n, path.size());
                        }
                    }
                }
            } else if (resultCode == 1002 && requestCode == 1001) {
                if (data != null) {
                    // The lookup returns parallel lists: seekGroupId names the target fields and
                    // searchValue the values, both split on ";". Example: "CustId;CustName" with
                    // "C01;Acme" sets custid=C01 and custname=Acme; with only "C01" sent, custname
                    // becomes "".
                    JsonObject row = new JsonObject();
                    JsonArray selectedArray = new JsonArray();
                    // selectedArray holds the same elements as rows; the set below replaces the
                    // element only in this copy, so rows keeps its old row object and only the
                    // adapter receives the new one.
                    selectedArray.addAll(rows);
                    String[] seekIdLists = data.getStringExtra("searchValue").split(";");

                    String seekgroupid = data.getStringExtra("seekGroupId");
                    if (TextUtils.isEmpty(seekgroupid)) {
                        return;
                    }
                    String[] seekGroupIdLists = seekgroupid.split(";");

                    // The edited row is rebuilt as strings from the current row, so non-string
                    // values become text.
                    JsonObject source = rows.get(currentRow).getAsJsonObject();
                    for (String key : source.keySet()) {
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        row.addProperty(key, JsonUtils.getString(source.get(key), ""));
                    }
                    for (int n = 0; n < seekGroupIdLists.length; n++) {
                        if (!TextUtils.isEmpty(seekGroupIdLists[n])) {
                            String groupName = seekGroupIdLists[n];
                            boolean ref;
                            if (!TextUtils.isEmpty(groupName)) {
                                groupName = groupName.toLowerCase();
                                List<FunctionSettingBean.MasterSlaveBean> setLists = tabFormSetting.getMasterSlaveList();
                                if (setLists != null && setLists.size() > 0) {
                                    for (FunctionSettingBean.MasterSlaveBean item : setLists) {
                                        if (item == null) {
                                            continue;
                                        }
                                        String fieldId = item.getFieldid();
                                        if (TextUtils.isEmpty(fieldId) || !fieldId.toLowerCase().equals(groupName)) {
                                            continue;
                                        }
                                        if (seekIdLists.length > n) {
                                            fieldValues.put(seekGroupIdLists[n].toLowerCase(), seekIdLists[n]);
                                            row.addProperty(seekGroupIdLists[n].toLowerCase(), seekIdLists[n]);
                                        } else {
                                            fieldValues.put(seekGroupIdLists[n].toLowerCase(), "");
                                            row.addProperty(seekGroupIdLists[n].toLowerCase(), "");
                                        }
                                        break;
                                    }
                                    ref = true;
                                } else {
                                    ref = false;
                                }
                            } else {
                                ref = false;
                            }
                            if (!ref) {
                                if (seekIdLists.length > n) {
                                    fieldValues.put(seekGroupIdLists[n].toLowerCase(), seekIdLists[n]);
                                    row.addProperty(seekGroupIdLists[n].toLowerCase(), seekIdLists[n]);
                                } else {
                                    fieldValues.put(seekGroupIdLists[n].toLowerCase(), "");
                                    row.addProperty(seekGroupIdLists[n].toLowerCase(), "");
                                }
                            }
                        }
                    }
                    selectedArray.set(currentRow, row);

                    fieldAdapter.setJsonData(selectedArray, true);
                    fieldAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 61 && resultCode == 62) {
                // The list is reloaded only while the list adapter is on screen.
                if (recyclerView != null && recyclerView.getAdapter() != null
                        && recyclerView.getAdapter() instanceof FormType18ListAdapter && refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
            } else if (requestCode == 11002 && resultCode == RESULT_OK) {
                String result = data.getExtras().getString("qr_scan_result");
                if (TextUtils.isEmpty(scanFieldName) || TextUtils.isEmpty(result)) {
                    return;
                }
                // scanMultiMode searches matching records with type 3; otherwise the scanned
                // form's setting is loaded first.
                if (scanMultiMode) {
                    searchByScan(3, currentField, currentField.getFt(), scanFieldName, result);
                } else {
                    loadScanForm(currentField.getFt(), currentField, scanFieldName, result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the formula of a field, if there is one. The function name, the parameter list and the
     * lower-cased result fields are read from the formula text. Each &name& parameter is replaced
     * by "name=value", with the value taken from fieldValues, else from rows[0], else "". Example:
     * "!getPrice(&itemid&,1)|price,amount" with itemid "A1" sends function getPrice, fields
     * "price,amount" and parameters "itemid='A1',1".
     */
    final void calculateFormula(String npFieldName) {
        if (TextUtils.isEmpty(npFieldName)) {
            return;
        }
        if (formulaMap == null) {
            return;
        }
        if (!formulaMap.containsKey(npFieldName) && !formulaMap.containsKey(npFieldName.toLowerCase())) {
            return;
        }
        String whereWord = "";
        String keyFormula;
        if (formulaMap.containsKey(npFieldName)) {
            keyFormula = formulaMap.get(npFieldName);
        } else if (formulaMap.containsKey(npFieldName.toLowerCase())) {
            keyFormula = formulaMap.get(npFieldName.toLowerCase());
        } else {
            keyFormula = "";
        }
        // formula format: !function(param,&field&,...)|resultFields
        if (!TextUtils.isEmpty(keyFormula) && keyFormula.contains("|")) {
            // The parameters run up to the first ")", so a ")" inside a parameter ends the list
            // early.
            String functionName = keyFormula.substring(keyFormula.indexOf("!") + 1, keyFormula.indexOf("("));
            String sParams = keyFormula.substring(keyFormula.indexOf("(") + 1, keyFormula.indexOf(")"));
            String pNames = keyFormula.substring(keyFormula.indexOf("|") + 1);
            if (!TextUtils.isEmpty(pNames)) {
                pNames = pNames.toLowerCase();
            }
            String[] params = sParams.split(",");
            if (params != null && params.length > 0) {
                whereWord = "";
                for (int i = 0; i < params.length; i++) {
                    String param = params[i];
                    if (TextUtils.isEmpty(param)) {
                        continue;
                    }
                    if (param.contains("&")) {
                        try {
                            String finalName = param.substring(param.indexOf("&") + 1, param.lastIndexOf("&"));
                            String fieldName;
                            if (!TextUtils.isEmpty(finalName)) {
                                if (fieldValues != null && fieldValues.containsKey(finalName.toLowerCase())) {
                                    fieldName = fieldValues.get(finalName.toLowerCase());
                                } else if (rows != null && rows.size() > 0) {
                                    JsonElement row = rows.get(0);
                                    if (row != null && row.isJsonObject()) {
                                        JsonObject rowObject = row.getAsJsonObject();
                                        if (rowObject != null && (rowObject.has(finalName) || rowObject.has(finalName.toLowerCase()))) {
                                            fieldName = getStringIgnoreCase(finalName, rowObject);
                                        } else {
                                            fieldName = "";
                                        }
                                    } else {
                                        fieldName = "";
                                    }
                                } else {
                                    fieldName = "";
                                }
                            } else {
                                fieldName = "";
                            }

                            // A &formid& parameter always takes sourceId, not a field value.
                            if (finalName.toLowerCase().equals("formid")) {
                                whereWord = whereWord + "formid=" + sourceId;
                            } else if (!TextUtils.isEmpty(fieldName)) {
                                // Numbers are sent unquoted. A value such as "5.00" that
                                // StringUtils.isNumeric rejects, but whose part before ".00" it
                                // accepts, is sent as 5; every other value is quoted, and an empty
                                // one becomes ''.
                                if (StringUtils.isNumeric(fieldName)) {
                                    whereWord = whereWord + finalName.toLowerCase() + "=" + fieldName;
                                } else {
                                    boolean addWord = false;
                                    String integerPart;
                                    if (fieldName.contains(".00")
                                            && !TextUtils.isEmpty(integerPart = fieldName.substring(0, fieldName.indexOf(".00")))
                                            && StringUtils.isNumeric(integerPart)) {
                                        whereWord = whereWord + finalName.toLowerCase() + "=" + integerPart;
                                        addWord = true;
                                    }
                                    if (!addWord) {
                                        whereWord = whereWord + finalName.toLowerCase() + "='" + fieldName + "'";
                                    }
                                }
                            } else {
                                whereWord = whereWord + finalName.toLowerCase() + "=''";
                            }
                            if (i != params.length - 1) {
                                whereWord = whereWord + ",";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Parameters without "&" are copied unchanged.
                        whereWord = whereWord + param;
                        if (i != params.length - 1) {
                            whereWord = whereWord + ",";
                        }
                    }
                }
            }
            requestFormula(functionName, pNames, whereWord);
        }
    }

    /**
     * Posts the function, the result fields and the parameter text to the "formula" endpoint;
     * FormType497DetailCallback handles the reply.
     */
    private void requestFormula(String funName, String key, String where) {
        JsonObject params = new JsonObject();
        params.addProperty("funName", funName);
        params.addProperty("fields", key);
        params.addProperty("parm", where);

        ApiClient.getApi().postRefer("formula", params.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new FormType497DetailCallback(this));
    }

    /**
     * Fills the second tab row with the sub tabs of the top tab whose Integer tag equals groupID,
     * sorted by sortBy. New tabs are created, and each carries a map tag {formId, formType}; the
     * stored tabs only supply text and the bean. The loop stops at the first match, and nothing
     * changes when no top tab matches.
     */
    void showSubTabs(int groupID) {
        if (tabsByGroup == null || tabLayout8 == null) {
            return;
        }

        for (int n = 0; n < tabLayout8.getTabCount(); n++) {
            TabLayout.Tab tab = tabLayout8.getTabAt(n);
            if (tab == null) {
                continue;
            }
            // Every top tab is tagged with an Integer in initTabs; a tab without a tag would fail
            // when the tag is unboxed.
            int gId = (Integer) tab.getTag();
            if (gId == groupID) {
                Map<Integer, TabLayout.Tab> tabMaps = tabsByGroup.get(gId);
                if (tabMaps != null) {
                    subTabLayout.removeAllTabs();

                    List<TabLayout.Tab> tabLists = new ArrayList<>();
                    for (Map.Entry<Integer, TabLayout.Tab> entry : tabMaps.entrySet()) {
                        tabLists.add(entry.getValue());
                    }
                    Collections.sort(tabLists, new TabSortComparator());

                    for (TabLayout.Tab rTab : tabLists) {
                        if (rTab == null) {
                            continue;
                        }
                        FunctionSettingBean.FormGroupBean bean = null;
                        Object obj = rTab.getTag();
                        if (obj != null && obj instanceof FunctionSettingBean.FormGroupBean) {
                            bean = (FunctionSettingBean.FormGroupBean) obj;
                        }
                        if (bean != null) {
                            int tabFormId = bean.getFormid();
                            int tabFormType = bean.getFormtype();

                            TabLayout.Tab newTab = subTabLayout.newTab();
                            newTab.setText(rTab.getText());

                            Map<String, Integer> sTag = new HashMap<>();
                            sTag.put("formId", tabFormId);
                            sTag.put("formType", tabFormType);
                            newTab.setTag(sTag);

                            subTabLayout.addTab(newTab);
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * For a document past its pre-status, loads the approval buttons for the first row and
     * installs the state and click listeners; for a draft, hides the status hint.
     */
    private void showApprovalInfo(JsonObject firstRow) {
        if (functionSetting == null) {
            return;
        }
        FunctionSettingBean.FormInfoBean mainInfo = functionSetting.getFormInfo();
        if (mainInfo == null) {
            return;
        }

        int preDocStatus = mainInfo.getPredocstatus();
        if (docStatus != preDocStatus) {
            loadButtons(docCode, firstRow, docStatus);

            setOnGetOAListListener(new FormType497StateListener(this));

            setOnOAButtonClickListener(new FormType497SaveCallback(this));
        } else {
            statusHint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void fillFormData(JsonObject row) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            if (adapter instanceof FormType18ListAdapter) {
                if (listAdapter != null) {
                    listAdapter.updateRow(row);
                }
            } else if (adapter instanceof FormAdapter) {
                fieldAdapter.setExtraJson(row);
            }
        }
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectDatas, boolean isMap) {
        if (listAdapter != null) {
            listAdapter.setSelectData(selectDatas);
        }
    }

    /**
     * Sends the confirm transaction. The main row, unmerged and without _RowNo and expression
     * keys, is always included. On a detail tab other than type 1, a merged detail row carrying
     * remark is added. dcFlag adds {"dcFlag":"1"}. buildTranJson wraps the panel list with
     * intentFormType and docCode, and SubmitObserver handles the reply.
     */
    void confirmDocument(boolean dcFlag) {
        List<JsonObject> rows = new ArrayList<>();
        JsonObject mainRow = buildMainRow(false);
        List<JsonObject> mainRows = new ArrayList<>();
        mainRows.add(mainRow);

        String mainJson = PanelJsonBuilder.buildPanelListJson(this, formId, sourceId, formType, primeKey, mainRows,
                "update", docCode, true, false, false, null, null, "", null, null, "", null);
        JsonObject params = new JsonObject();
        if (!TextUtils.isEmpty(mainJson)) {
            JsonElement parsed = JsonUtils.parse(mainJson);
            if (parsed != null && parsed.isJsonObject()) {
                JsonObject mainObject = parsed.getAsJsonObject();
                if (mainObject != null) {
                    if (mainObject.has("_RowNo")) {
                        mainObject.remove("_RowNo");
                    }
                    // copyWithoutExpr returns a new object, which replaces the parsed one in the
                    // list.
                    mainObject = copyWithoutExpr(mainObject);
                }
                rows.add(mainObject);
            }
        }

        if (!isMainForm() && subType != 1) {
            List<JsonObject> detailRows = new ArrayList<>();
            detailRows.add(buildDetailRow(false));
            String detailJson = PanelJsonBuilder.buildPanelListJson(this, formId, sourceId, formType, primeKey,
                    detailRows, "update", docCode, false, false, false, null, null, remark, null, null, "", null);
            JsonObject detailParams = new JsonObject();
            if (!TextUtils.isEmpty(detailJson)) {
                JsonElement parsed = JsonUtils.parse(detailJson);
                if (parsed != null && parsed.isJsonObject()) {
                    rows.add(parsed.getAsJsonObject());
                }
            }
        }

        JsonObject other = new JsonObject();
        if (dcFlag) {
            other.addProperty("dcFlag", "1");
        }

        String tranJson = PanelJsonBuilder.buildTranJson(PanelJsonBuilder.buildPanelListJson(this, formId, sourceId,
                formType, primeKey, rows, "update", docCode, false, true, false, null, other, "", null, null, "",
                null), intentFormType, docCode);

        String docCodeWhere = StringUtils.encode("doccode='" + docCode + "'");
        // The target form follows the same rule as cancelDocument: the first type-1 group, or
        // formId with 497.
        int subFormType = 497;
        int subFormId;
        try {
            subFormId = Integer.valueOf(formId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            subFormId = 0;
        }

        List<FunctionSettingBean.FormGroupBean> groupTabs = functionSetting.getFormGroupList();
        if (groupTabs != null && groupTabs.size() > 0) {
            for (FunctionSettingBean.FormGroupBean item : groupTabs) {
                if (item != null) {
                    int groupFormType = item.getFormtype();
                    if (groupFormType == 1) {
                        subFormId = item.getFormid();
                        subFormType = groupFormType;
                        break;
                    }
                }
            }
        }

        FunctionSettingBean.FormInfoBean s;
        String transGroupCode;
        if (functionSetting != null && (s = functionSetting.getFormInfo()) != null) {
            transGroupCode = s.getTransgroupcode();
        } else {
            transGroupCode = "";
        }
        // The transaction group is the setting's transgroupcode, or formId when it is empty.
        String transGroup = TextUtils.isEmpty(transGroupCode) ? formId : transGroupCode;
        showMessageNoDismiss("确认中...");
        ApiClient.getApi().postGridHasGrid("tran", "" + subFormId, subFormType + "@p@0", "many", docCodeWhere, transGroup,
                tranJson)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubmitObserver(this));
    }

    /**
     * Asks the server whether the cancel or revoke button should be shown, using a case-when
     * query. Cancel needs an edit-status list and revoke an expression; without one, the button is
     * hidden at once. Example: cancel with no expression, statuses "1;2", table t_doc and document
     * D1 builds "select case when docstatus in (1,2) then 1 else 0 end from t_doc where
     * doccode='D1'". FormType497ButtonCallback receives the result.
     */
    private void checkButtonVisible(String operation) {
        if (functionSetting == null) {
            return;
        }
        FunctionSettingBean.FormInfoBean mActionSettingBean = functionSetting.getFormInfo();
        if (mActionSettingBean == null) {
            return;
        }

        String expression = "";
        Object objExp = null;
        if (operation.equals("cancel")) {
            objExp = mActionSettingBean.getCancelbtnexpression();
        } else if (operation.equals("revoke")) {
            objExp = mActionSettingBean.getRevokebtnexpression();
        }
        if (objExp != null) {
            // Both setting values are cast to String, so they must be a String or null.
            expression = (String) objExp;
        }

        String dsSet = "";
        Object editStatus = null;
        if (operation.equals("cancel")) {
            editStatus = mActionSettingBean.getCancelbtneditstatus();
        } else if (operation.equals("revoke")) {
            editStatus = mActionSettingBean.getRevokebtneditstatus();
        }
        if (editStatus != null) {
            dsSet = (String) editStatus;
        }

        if (operation.equals("cancel")) {
            if (TextUtils.isEmpty(dsSet)) {
                confirmButton.setVisibility(View.GONE);
                return;
            }
        } else if (operation.equals("revoke") && TextUtils.isEmpty(expression)) {
            revokeButton.setVisibility(View.GONE);
            return;
        }

        if (!TextUtils.isEmpty(expression)) {
            // replace acts on every occurrence, so any text containing "formid" or "doccode" is
            // rewritten too.
            if (expression.contains("formid")) {
                expression = expression.replace("formid", formId);
            }
            if (expression.contains("doccode")) {
                expression = expression.replace("doccode", "'" + docCode + "'");
            }
        }
        // Records whether an expression existed before placeholder replacement; only then is " and
        // " put before the status list.
        boolean condition = !TextUtils.isEmpty(expression);

        if (!TextUtils.isEmpty(expression) && expression.contains("@")) {
            if (expression.contains("&")) {
                // &field& placeholders are resolved before @ variables.
                expression = replaceFieldPlaceholders(replaceAmpersandVars(expression));
            }
            if (!TextUtils.isEmpty(expression) && expression.contains("@")) {
                expression = replaceAtVars(expression);
            }
        }
        // Statuses are configured with ";" but used inside SQL "in (...)", which needs ",".
        if (!TextUtils.isEmpty(dsSet) && dsSet.contains(";")) {
            dsSet = dsSet.replace(";", ",");
        }
        // the server answers 1 when the button should be shown
        String sql = "";
        sql += "select ";
        sql += "case when ";

        if (!TextUtils.isEmpty(expression)) {
            sql += "(" + expression + ")";
        }
        if (!TextUtils.isEmpty(dsSet)) {
            if (condition) {
                sql += " and ";
            }
            sql += "docstatus" + " in " + "(" + dsSet + ")";
        } else if (TextUtils.isEmpty(expression)) {
            sql += "1=1";
        }
        sql += " then 1 else 0 end from " + mActionSettingBean.getHdtable() + " where " + "doccode=" + "'" + docCode + "'";

        JsonObject params = new JsonObject();
        params.addProperty("type", Integer.valueOf(formType));
        params.addProperty("formID", formId);
        params.addProperty("parm", operation);
        params.addProperty("value", sql);
        ApiClient.getApi().postRefer("dy", params.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new FormType497ButtonCallback(this, operation, mActionSettingBean));
    }

    /**
     * Sends the approval process data for the document only when both it and docCode are
     * non-empty; FormType497DetailProcessListCallback handles the reply.
     */
    final void submitProcess(String processData) {
        if (!TextUtils.isEmpty(processData) && !TextUtils.isEmpty(docCode)) {
            ApiClient.getApi().getProcessList("process", docCode, processData)
                    .retryWhen(new AutoReconnector(3, 3000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FormType497DetailProcessListCallback(this));
        }
    }

    /**
     * Requests the links of a document by form id, form type and document code;
     * DetailLinksCallback receives them.
     */
    void queryDocInfo(String queryFormId, int queryFormType, String queryDocCode) {
        JsonObject params = new JsonObject();
        params.addProperty("formid", queryFormId);
        params.addProperty("formtype", Integer.valueOf(queryFormType));
        params.addProperty("doccode", queryDocCode);

        ApiClient.getApi().getFunLinks(params)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DetailLinksCallback(this));
    }

    /**
     * Shows a progress message, then sends the delete request; Form497DocDeleteCallback handles
     * the reply and the message.
     */
    void deleteDocument(String api, String deleteFormId, String where) {
        showMessageNoDismiss("删除中...");
        ApiClient.getApi().panDelete(api, deleteFormId, where)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Form497DocDeleteCallback(this));
    }

    void loadScanFormInfo(FunctionSettingBean.MasterSlaveBean field, String scanFormId, int winType,
            List<String> list, String expression, String value) {
        JsonObject params = new JsonObject();
        params.addProperty("formid", scanFormId);
        params.addProperty("wintype", winType + "@p@0");

        ApiClient.getApi().getFormInfo(params).retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType497SortCallback(this, list, field, scanFormId, value, expression));
    }

    /**
     * Returns true when every required field (keyinput 1) has a value, or when the current status
     * does not require it. isSub selects the main setting and skips its header fields; otherwise
     * the tab setting is used. Example: docStatus 0 and an empty required field with editstatus
     * "0;1" is rejected with a toast; with editstatus "2" it passes. An empty or fully skipped
     * field list returns false.
     */
    boolean checkRequiredFields(boolean isSub, JsonObject rows, boolean hasHeader, boolean showIntercept) {
        FunctionSettingBean setting;
        int defaultPredocState;
        boolean result;
        try {
            setting = isSub ? functionSetting : tabFormSetting;
            if (setting == null || setting.getMasterSlaveList() == null) {
                return false;
            }
            FunctionSettingBean.FormInfoBean mActionSettingBean = setting.getFormInfo();
            defaultPredocState = mActionSettingBean != null ? mActionSettingBean.getPredocstatus() : 0;
            result = false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        for (int n = 0; ; n++) {
            FunctionSettingBean.MasterSlaveBean field;
            try {
                if (n >= setting.getMasterSlaveList().size()) {
                    return result;
                }
                field = setting.getMasterSlaveList().get(n);
                if (field == null || isSub && field.getHeadflag() == 1) {
                    continue;
                }
                String key = field.getFieldid().toLowerCase();
                // A field that is not required, or that has a value, marks the check as passed so
                // far.
                if (field.getKeyinput() != 1 || !JsonUtils.getString(rows.get(key), "").equals("")) {
                    result = true;
                    continue;
                }
                // Without hasHeader, any empty required field fails at once, whatever the status.
                if (!hasHeader) {
                    if (showIntercept) {
                        ToastUtils.show("【" + field.getFieldname() + "】尚未填写");
                    }
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception while reading a field ends the check with the result collected so
                // far.
                return result;
            }
            // an empty required field is rejected when the current status is editable
            try {
                Object editStatus = field.getEditstatus();
                if (editStatus == null) {
                    // A field without its own edit status uses the form's predocstatus.
                    editStatus = "" + defaultPredocState;
                }
                String hdTable = String.valueOf(editStatus);
                // The status list may be separated by "," or ";"; a single value is compared
                // whole.
                if (hdTable.contains(",")) {
                    for (String s : hdTable.split(",")) {
                        if (!TextUtils.isEmpty(s) && s.equals("" + docStatus)) {
                            if (showIntercept) {
                                ToastUtils.show("【" + field.getFieldname() + "】尚未填写");
                            }
                            return false;
                        }
                    }
                } else if (hdTable.contains(";")) {
                    for (String s : hdTable.split(";")) {
                        if (!TextUtils.isEmpty(s) && s.equals("" + docStatus)) {
                            if (showIntercept) {
                                ToastUtils.show("【" + field.getFieldname() + "】尚未填写");
                            }
                            return false;
                        }
                    }
                } else if (hdTable.equals("" + docStatus)) {
                    if (showIntercept) {
                        ToastUtils.show("【" + field.getFieldname() + "】尚未填写");
                    }
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            result = true;
        }
    }

    void deleteRow(int position, JsonObject rows) {
        int detailFormType = subType == 1 ? 16 : subType;
        List<JsonObject> detailRows = new ArrayList<>();
        detailRows.add(rows);
        JsonObject mainRow = buildMainRow(false);
        List<JsonObject> mainRows = new ArrayList<>();
        mainRows.add(mainRow);
        String mainJson = PanelJsonBuilder.buildPanelListJson(this, formId, sourceId, formType, primeKey, mainRows,
                "update", docCode, true, false, false, null, null, "", null, null, "", null);

        JsonObject mainObject = new JsonObject();
        if (!TextUtils.isEmpty(mainJson)) {
            JsonElement parsed = JsonUtils.parse(mainJson);
            if (parsed != null && parsed.isJsonObject()) {
                mainObject = parsed.getAsJsonObject();
            }
        }
        String detailJson = PanelJsonBuilder.buildPanelListJson(this, formId, sourceId, detailFormType, primeKey,
                detailRows, "update", docCode, false, true, true, mainObject, null, "", null, null, "", null);

        showMessageNoDismiss("删除中...");

        // Without a document code the where text is empty.
        String whereString = !TextUtils.isEmpty(docCode) ? StringUtils.encode("doccode='" + docCode + "'") : "";

        ApiClient.getApi().postGridCancelSave("save", sourceId, subType + "@p@0", "", "0", "", whereString, detailJson)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteResultListener(this));
    }

    /**
     * Requests matching records for a scan, using the field's fk as the column list and its
     * ftformtype as the type; ScanResultCallback receives them.
     */
    private void requestSuggest(FunctionSettingBean.MasterSlaveBean field, String formID, String value, String where) {
        if (field == null) {
            return;
        }
        int type = field.getFtformtype();
        String fields = field.getFk() != null ? String.valueOf(field.getFk()) : "";

        JsonObject params = new JsonObject();
        params.addProperty("formID", formID);
        params.addProperty("where", where);
        params.addProperty("parm", fields);
        params.addProperty("exp", "");
        params.addProperty("type", "" + type);

        ApiClient.getApi().postRefer("suggest", params.toString())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ScanResultCallback(this));
    }

    // the number of users online on the document's chat, shown on the chat button
    void loadFieldInfo(String docCode, String formID) {
        // The reply goes to OnlineCountCallback on the main thread.
        ApiClient.getApi().getOnlineMessages(docCode, formID).observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new OnlineCountCallback(this));
    }

    /**
     * Compresses one picked image into the app's files directory; ImageCompressListener gets its
     * index and the batch size.
     */
    private void compressImage(String name, int position, int size) {
        Luban.with(this)
                .load(name)
                .setTargetDir(getFilesDir().getPath())
                .setCompressListener(new ImageCompressListener(this, position, size))
                .launch();
    }

    /**
     * Loads the setting of the scanned field's source form; FunctionSettingCallback receives it
     * together with the field, the form id, the value and the expression.
     */
    private void loadScanForm(String scanFormId, FunctionSettingBean.MasterSlaveBean field, String expression,
            String value) {
        ApiClient.getApi().getFormSetting(scanFormId).retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FunctionSettingCallback(this, field, scanFormId, value, expression));
    }

    /**
     * Returns the detail row to send. After a detail row has been loaded, this is rows[currentRow]
     * itself, edited in place: changed fieldValues are merged in unless keepRow is set, and
     * bookkeeping keys are removed. Otherwise it is a fresh row with "" for every linked field of
     * the tab setting, overlaid with all fieldValues. Example: a loaded row {price:"1"} and
     * fieldValues {price:"2"} give {price:"2"}.
     */
    private JsonObject buildDetailRow(boolean keepRow) {
        Iterator<String> keyIterator = fieldValues.keySet().iterator();

        JsonObject newChange;
        if (detailLoaded) {
            // This is the stored object, so the removals below also change rows.
            newChange = rows.get(currentRow).getAsJsonObject();
            if (!keepRow) {
                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    String oldV = JsonUtils.getString(newChange.get(key), "");
                    if (!oldV.equals(fieldValues.get(key))) {
                        newChange.remove(key);

                        if (!TextUtils.isEmpty(fieldValues.get(key))) {
                            newChange.addProperty(key, fieldValues.get(key));
                        } else {
                            newChange.addProperty(key, "");
                        }
                    }
                }
            }
            if (newChange != null) {
                Iterator<Map.Entry<String, JsonElement>> iterator = newChange.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, JsonElement> ele = iterator.next();
                    if (ele != null) {
                        String key = ele.getKey();
                        if (!TextUtils.isEmpty(key)) {
                            key = key.toLowerCase();
                            if (key.contains("_RowNo")) {
                                iterator.remove();
                            } else if (key.endsWith("_rowno")) {
                                iterator.remove();
                            } else if (key.endsWith("_tipsexpr")) {
                                iterator.remove();
                            } else if (key.endsWith("_cssexpr")) {
                                iterator.remove();
                            } else if (key.endsWith("_expr")) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        } else {
            newChange = new JsonObject();
            // The fresh row needs tabFormSetting to be loaded.
            for (int n = 0; n < tabFormSetting.getMasterSlaveList().size(); n++) {
                FunctionSettingBean.MasterSlaveBean field = tabFormSetting.getMasterSlaveList().get(n);
                if (field != null && field.getDatalink() != 0) {
                    String key = tabFormSetting.getMasterSlaveList().get(n).getFieldid().toLowerCase();
                    newChange.addProperty(key, "");
                }
            }
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                if (!TextUtils.isEmpty(fieldValues.get(key))) {
                    newChange.addProperty(key, fieldValues.get(key));
                } else {
                    newChange.addProperty(key, "");
                }
            }
        }
        return newChange;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getSummaryPopup(false).isShowing()) {
            getSummaryPopup(false).dismiss();
            return true;
        }
        if (getMoreMenu(false).isShowing()) {
            getMoreMenu(false).dismiss();
            return true;
        }
        PopupWindow popup = targetPopup;
        if (popup != null && popup.isShowing()) {
            targetPopup.dismiss();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key clears fieldValues without the unsaved-change prompt used by the header
            // back button.
            fieldValues.clear();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the QR scanner with request 11002 once the camera permission is granted; otherwise it
     * requests the permission with code 11003, and onRequestPermissionsResult calls this method
     * again.
     */
    final void requestCameraPermission() {
        try {
            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
                    Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
                }
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 11003);
                return;
            }
            startActivityForResult(new Intent(this, CaptureActivity.class), 11002);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // a vertical swipe hides or shows the bottom panel
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event always reaches the children first, and this method always returns false. A
        // move counts as a swipe when x changes by less than 8 px and y by more than 8 px between
        // consecutive events. Example: y going from 500 to 480 with x moving 3 px starts the hide
        // animation while the panel is shown; a downward move starts the show animation while it
        // is hidden.
        try {
            super.dispatchTouchEvent(event);
            if (animating) {
                return false;
            }
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            if (action == MotionEvent.ACTION_DOWN) {
                lastTouchY = y;
                lastTouchX = x;
                return false;
            }
            if (action != MotionEvent.ACTION_MOVE) {
                return false;
            }
            float distanceY = Math.abs(y - lastTouchY);
            float distanceX = Math.abs(x - lastTouchX);
            boolean movingDown = y > lastTouchY;
            lastTouchY = y;
            lastTouchX = x;
            if (distanceX < 8.0F && distanceY > 8.0F && !panelExpanded && !movingDown) {
                Animation animation = AnimationUtils.loadAnimation(this, 2130772017);
                animation.setAnimationListener(this);
                animatedPanel.startAnimation(animation);
            } else {
                // Any other move, or a swipe in the direction the panel already has, leaves the
                // state alone.
                if (!(distanceX < 8.0F) || !(distanceY > 8.0F) || !panelExpanded || !movingDown) {
                    return false;
                }
                Animation animation = AnimationUtils.loadAnimation(this, 2130772018);
                animation.setAnimationListener(this);
                animatedPanel.startAnimation(animation);
            }
            panelExpanded = !panelExpanded;
            animating = true;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Subscribe
    public void getEvent(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        JsonObject info = (JsonObject) map.get("info");
        if (info == null) {
            return;
        }
        if (fieldAdapter == null) {
            return;
        }
        String id = (String) map.get("id");
        if (TextUtils.isEmpty(id)) {
            return;
        }
        List<FunctionSettingBean.MasterSlaveBean> fields = new ArrayList<>();
        if (tabFormSetting != null) {
            fields = tabFormSetting.getMasterSlaveList();
        }
        if (fields == null || fields.size() == 0) {
            return;
        }
        // fk lists the source fields, seekgroupid the target fields of the selected field
        String[] fkFields = null;
        String[] seekFields = null;
        for (FunctionSettingBean.MasterSlaveBean field : fields) {
            if (field == null) {
                continue;
            }
            String fieldId = field.getFieldid();
            if (TextUtils.isEmpty(fieldId) || !fieldId.equals(id)) {
                continue;
            }
            String fk = field.getFk();
            String seekgroupid = field.getSeekgroupid();
            if (!TextUtils.isEmpty(fk) && !TextUtils.isEmpty(seekgroupid)) {
                fkFields = fk.split(";");
                seekFields = seekgroupid.split(";");
            }
            break;
        }
        // For a loaded existing row, only keys the row already has are updated; a copy is iterated
        // so the row itself can be changed during the loop.
        if (detailMode && detailLoaded) {
            if (rows != null && rows.size() >= currentRow && rows.size() > 0) {
                JsonElement element = rows.get(currentRow);
                if (element == null) {
                    return;
                }
                JsonObject row = element.getAsJsonObject();
                JsonObject rowCopy = new JsonObject();
                for (Map.Entry<String, JsonElement> entry : row.entrySet()) {
                    if (entry != null) {
                        String key = entry.getKey();
                        if (!TextUtils.isEmpty(key)) {
                            rowCopy.add(key, entry.getValue());
                        }
                    }
                }
                if (row == null) {
                    return;
                }
                for (Map.Entry<String, JsonElement> entry : rowCopy.entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    String key = entry.getKey();
                    if (TextUtils.isEmpty(key) || fkFields == null || seekFields == null
                            || fkFields.length != seekFields.length) {
                        continue;
                    }
                    for (int n = 0; n < seekFields.length; n++) {
                        String seekField = seekFields[n];
                        if (!TextUtils.isEmpty(seekField) && key.toLowerCase().equals(seekField.toLowerCase())) {
                            String fkField = fkFields[n];
                            if (!TextUtils.isEmpty(fkField)) {
                                JsonElement value = info.get(fkField);
                                if (value == null) {
                                    value = info.get(fkField.toLowerCase());
                                }
                                if (value != null) {
                                    row.remove(key);
                                    row.add(key, value);
                                    // The value is stored in fieldValues under the row's own key;
                                    // JSON null becomes "".
                                    fieldValues.put(key, value.isJsonNull() ? "" : value.getAsString());
                                }
                            }
                        }
                    }
                }
                rows.set(currentRow, row);
                fieldAdapter.notifyDataSetChanged();
                calculateFormula(id);
            }
            return;
        }
        // For a new row, the row is rebuilt from fieldValues, and each mapped field of the tab
        // setting gets, in order of preference, the record's value, the "treeItemInfo" extra's
        // value, its initial value, or "". Fields outside the mapping keep their fieldValues
        // entry.
        JsonObject newRow = new JsonObject();
        if (fieldValues != null && fieldValues.size() > 0) {
            for (Map.Entry<String, String> entry : fieldValues.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key)) {
                    if (!TextUtils.isEmpty(value)) {
                        newRow.addProperty(key, value);
                        continue;
                    }
                    newRow.addProperty(key, "");
                }
            }
        }
        for (FunctionSettingBean.MasterSlaveBean field : fields) {
            if (field == null) {
                continue;
            }
            String fieldId = field.getFieldid();
            if (TextUtils.isEmpty(fieldId)) {
                continue;
            }
            String fieldKey = fieldId.toLowerCase();
            String sourceField = "";
            if (fkFields != null && seekFields != null && fkFields.length == seekFields.length) {
                for (int n = 0; n < seekFields.length; n++) {
                    String seekField = seekFields[n];
                    if (!TextUtils.isEmpty(seekField) && fieldKey.equals(seekField.toLowerCase())) {
                        sourceField = fkFields[n];
                    }
                }
            }
            if (TextUtils.isEmpty(sourceField)) {
                continue;
            }
            JsonElement element = info.get(sourceField);
            if (element == null) {
                element = info.get(sourceField.toLowerCase());
            }
            if (element != null && !element.isJsonNull()) {
                String asString = element.getAsString();
                newRow.addProperty(fieldKey, asString);
                fieldValues.put(fieldKey, asString);
                continue;
            }
            String initValue;
            if (field.getInitvalue() != null) {
                initValue = field.getInitvalue().toString();
            } else {
                initValue = "";
            }
            if (!TextUtils.isEmpty(initValue)) {
                String treeItemInfo = getIntent().getStringExtra("treeItemInfo");
                JsonObject treeItem;
                if (JsonUtils.parse(treeItemInfo) != null) {
                    treeItem = JsonUtils.parse(treeItemInfo).getAsJsonObject();
                } else {
                    treeItem = null;
                }
                JsonElement treeValue;
                if (treeItem != null) {
                    treeValue = treeItem.get(fieldKey);
                } else {
                    treeValue = null;
                }
                if (treeValue != null) {
                    newRow.add(fieldKey, treeValue);
                    fieldValues.put(fieldKey, treeValue.getAsString());
                    continue;
                }
                // A numeric initvalue is stored as a JSON number; a value too large for int, such
                // as "99999999999", throws and is stored as text instead.
                if (!StringUtils.isNumeric(initValue)) {
                    if (!TextUtils.isEmpty(initValue)) {
                        // An initvalue with "!" takes the query result from defaultValues, or ""
                        // when there is none.
                        if (initValue.contains("!")) {
                            if (defaultValues != null) {
                                JsonElement defaultValue = defaultValues.get(fieldKey);
                                if (defaultValue != null) {
                                    String asString = defaultValue.getAsString();
                                    newRow.addProperty(fieldKey, asString);
                                    fieldValues.put(fieldKey, asString);
                                    continue;
                                }
                                newRow.addProperty(fieldKey, "");
                                fieldValues.put(fieldKey, "");
                                continue;
                            }
                            newRow.addProperty(fieldKey, "");
                            fieldValues.put(fieldKey, "");
                            continue;
                        }
                        if (initValue.contains("@")) {
                            String replaced = replaceAtVars(initValue);
                            if (!TextUtils.isEmpty(replaced)) {
                                newRow.addProperty(fieldKey, replaced);
                                fieldValues.put(fieldKey, replaced);
                                continue;
                            }
                            newRow.addProperty(fieldKey, initValue);
                            fieldValues.put(fieldKey, initValue);
                            continue;
                        }
                        newRow.addProperty(fieldKey, initValue);
                        fieldValues.put(fieldKey, initValue);
                        continue;
                    }
                    newRow.addProperty(fieldKey, initValue);
                    fieldValues.put(fieldKey, String.valueOf(initValue));
                    continue;
                }
                try {
                    newRow.addProperty(fieldKey, Integer.valueOf(initValue));
                } catch (Exception e) {
                    e.printStackTrace();
                    newRow.addProperty(fieldKey, initValue);
                }
                fieldValues.put(fieldKey, String.valueOf(initValue));
                continue;
            }
            newRow.addProperty(fieldKey, "");
            fieldValues.put(fieldKey, "");
        }
        // rows is replaced by a new single-row array, so the earlier array object is no longer the
        // one on screen.
        rows = new JsonArray();
        rows.add(newRow);
        fieldAdapter.setJsonData(rows, true);
        fieldAdapter.notifyDataSetChanged();
        calculateFormula(id);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionsArray, int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissionsArray, grantResults);
            if (requestCode == 11003) {
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    requestCameraPermission();
                } else {
                    Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the descriptor text of the configured buttons and sends it with requestOaInfo;
     * buttonSettings keeps the list for later use. A "null" text value is treated as empty, and @
     * variables in expressions are replaced first. Example: buttons B1 and B2 with document D1
     * give "B1;pb#…;pb#D1;fen#B2;pb#…;pb#D1;fen#". Without a document code each entry ends in
     * "null" and has no "fen#" separator. Nothing is sent when no buttons are configured.
     */
    private void loadOaButtons() {
        FunctionSettingBean setting = functionSetting;
        if (setting != null) {
            buttonSettings = setting.getButtonList();
            FunctionSettingBean.FormInfoBean mainInfo = functionSetting.getFormInfo();
            String buttonsText = "";
            String hdTable = mainInfo != null ? mainInfo.getHdtable() : "";
            if (buttonSettings != null && buttonSettings.size() > 0) {
                buttonsText = "";
                // each button: id;pb#expression;pb#user;pb#editstatus;pb#table;pb#doccode;fen#
                for (FunctionSettingBean.ButtonBean button : buttonSettings) {
                    if (button != null) {
                        String text = buttonsText + button.getButtonID() + ";pb#";
                        String showItemExpression = button.getShowItemExpression();
                        if (TextUtils.isEmpty(showItemExpression)
                                || !TextUtils.isEmpty(showItemExpression) && showItemExpression.equals("null")) {
                            showItemExpression = "";
                        }
                        if (showItemExpression.contains("@")) {
                            showItemExpression = replaceAtVars(showItemExpression);
                        }
                        text = text + showItemExpression + ";pb#";
                        text = text + UserUtils.getUserCode(this) + ";pb#";
                        String editStatus = button.getEditStatus();
                        if (TextUtils.isEmpty(editStatus) || !TextUtils.isEmpty(editStatus) && editStatus.equals("null")) {
                            editStatus = "";
                        }
                        text = text + editStatus + ";pb#";
                        text = text + hdTable + ";pb#";
                        if (!TextUtils.isEmpty(docCode)) {
                            buttonsText = text + docCode + ";fen#";
                            continue;
                        }
                        buttonsText = text + "null";
                    }
                }
            }
            if (!TextUtils.isEmpty(buttonsText)) {
                requestOaInfo(buttonsText);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return 2131492981;
    }

    /**
     * The summary popup is built once; refresh recomputes its entries from summaryRows through
     * fillSummary.
     */
    PopupWindow getSummaryPopup(boolean refresh) {
        if (summaryPopup == null) {
            View view = LayoutInflater.from(this).inflate(2131493391, null);
            summaryPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            summaryPopup.setContentView(view);
            summaryPopup.setBackgroundDrawable(new ColorDrawable());
            RecyclerView summaryList = (RecyclerView) view.findViewById(2131298081);
            summaryList.setLayoutManager(new LinearLayoutManager(this));
            summaryAdapter = new PopupWindowSummaryAdapter(this);
            summaryList.setAdapter(summaryAdapter);
            view.findViewById(2131298082).setOnClickListener(new Form497SummaryCloseClickListener(this));
        }
        if (refresh) {
            ArrayList<SummaryBean> list = new ArrayList<>();
            fillSummary(list, formId, docCode, summaryRows);
            summaryAdapter.setData(list);
        }
        return summaryPopup;
    }

    /**
     * Applies the first record of a scan search. For a new document, the record is forwarded to
     * getEvent under the scanned field's id, so the same mapping rules apply. For an existing
     * document, the record is mapped into rows[currentRow] through the fk and seekgroupid pairs of
     * currentField, as found in the main setting. Missing values become "", and fieldValues
     * changes only for keys it already holds.
     */
    void applyScanResult(JsonArray result) {
        if (!detailMode) {
            if (result != null && result.size() > 0) {
                JsonElement element = result.get(0);
                if (element != null) {
                    JsonObject info = element.getAsJsonObject();
                    if (info != null) {
                        Map<String, Object> map = new HashMap<>();
                        // currentField must be set by the scan that produced this result.
                        map.put("id", currentField.getFieldid());
                        map.put("info", info);
                        getEvent(map);
                    }
                }
            }
            return;
        }
        JsonElement element = rows.get(currentRow);
        if (element == null) {
            return;
        }
        JsonObject row = element.getAsJsonObject();
        JsonObject rowCopy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : row.entrySet()) {
            if (entry != null) {
                String key = entry.getKey();
                if (!TextUtils.isEmpty(key)) {
                    rowCopy.add(key, entry.getValue());
                }
            }
        }
        if (row == null) {
            return;
        }
        String[] seekFields = null;
        String[] fkFields = null;
        for (FunctionSettingBean.MasterSlaveBean field : functionSetting.getMasterSlaveList()) {
            if (field == null) {
                continue;
            }
            String fieldId = field.getFieldid();
            if (TextUtils.isEmpty(fieldId) || !fieldId.equals(currentField.getFieldid())) {
                continue;
            }
            String fk = field.getFk();
            String seekgroupid = field.getSeekgroupid();
            if (!TextUtils.isEmpty(fk) && !TextUtils.isEmpty(seekgroupid)) {
                fkFields = fk.split(";");
                seekFields = seekgroupid.split(";");
            }
            break;
        }
        if (result != null && result.size() > 0) {
            JsonElement resultElement = result.get(0);
            if (resultElement == null) {
                return;
            }
            JsonObject resultRow = resultElement.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : rowCopy.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                if (TextUtils.isEmpty(key) || fkFields == null || seekFields == null
                        || fkFields.length != seekFields.length) {
                    continue;
                }
                for (int n = 0; n < seekFields.length; n++) {
                    String seekField = seekFields[n];
                    if (!TextUtils.isEmpty(seekField) && key.equalsIgnoreCase(seekField)) {
                        String fkField = fkFields[n];
                        if (!TextUtils.isEmpty(fkField)) {
                            String value = getStringIgnoreCase(fkField, resultRow);
                            if (TextUtils.isEmpty(value)) {
                                value = "";
                            }
                            row.remove(key);
                            row.addProperty(key, value);
                            if (fieldValues != null && fieldValues.containsKey(key)) {
                                fieldValues.put(key, value);
                            }
                        }
                    }
                }
            }
            rows.set(currentRow, row);
            if (fieldAdapter != null) {
                fieldAdapter.refresh();
            }
        }
    }

    /**
     * Returns the more-menu popup, building it on first use. Deleting is offered only on the main
     * form of an existing, unconfirmed document, and with FLAG_BIT_4; the flag is pushed to the
     * adapter on every call. refresh reloads the menu with matchedLinks.
     */
    PopupWindow getMoreMenu(boolean refresh) {
        boolean mainForm = isMainForm();
        boolean deletable = false;
        if (mainForm && !confirmedState && detailMode) {
            deletable = containsOption(permissions, AppConfig.FLAG_BIT_4);
        }
        if (moreMenuAdapter != null) {
            moreMenuAdapter.setDeletable(deletable);
        }
        if (moreMenu == null) {
            View view = LayoutInflater.from(this).inflate(2131493385, null);
            moreMenu = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            moreMenu.setContentView(view);
            moreMenu.setBackgroundDrawable(new ColorDrawable());
            RecyclerView menuList = (RecyclerView) view.findViewById(2131298068);
            menuList.setLayoutManager(new LinearLayoutManager(this));
            moreMenuAdapter = new PopupWindowMoreAdapter(this);
            moreMenuAdapter.setDeletable(deletable);
            moreMenuAdapter.setListDeleteClick(new DeleteItemHandler(this));
            moreMenuAdapter.setListClick(new LinkMenuHandler(this));
            menuList.setAdapter(moreMenuAdapter);
            view.findViewById(2131298067).setOnClickListener(new DismissDialogListener(this));
        }
        if (refresh) {
            moreMenuAdapter.setData(matchedLinks);
        }
        return moreMenu;
    }

    /**
     * Flags the stored row itself with "Deleted":"1" and returns it for deleteRow; the position
     * must be within rows.
     */
    JsonObject markRowDeleted(int position) {
        JsonObject row = rows.get(position).getAsJsonObject();
        row.addProperty("Deleted", "1");
        return row;
    }

    /**
     * Loads option lists for the fields that need them. Form types 1, 3, 7, 10 and 18 always use
     * the grid control type. Types 9 and 15 filter body or header fields by bodyFieldMode and
     * gridMode. Only control types 2, 30, 31, 32, 35 and 43 get a query. Example: type 9 with
     * bodyFieldMode false and a header field shown on the grid with grid control type 31 loads as
     * type 31.
     */
    void loadDropdownFields(List<FunctionSettingBean.MasterSlaveBean> fields) {
        if (fields != null && fields.size() > 0) {
            for (FunctionSettingBean.MasterSlaveBean field : fields) {
                if (field == null) {
                    continue;
                }
                field.getFieldid();
                if (field.getFieldname() != null) {
                    StringUtils.encode(field.getFieldname());
                }
                field.getShowongrid();
                int controltype = field.getControltype();
                int gridcontroltype = field.getGridcontroltype();
                int type = formType;
                if (type != 1 && type != 3 && type != 18 && type != 7 && type != 10) {
                    if (type == 9 || type == 15) {
                        if (type == 15) {
                            // For type 15 body mode, header fields and hidden fields are skipped;
                            // hidden means showongrid 0 in grid mode and visible 0 otherwise. In
                            // header mode, non-header fields and fields not shown on the grid are
                            // skipped.
                            if (bodyFieldMode ? field.getHeadflag() == 1
                                    || (gridMode ? field.getShowongrid() == 0 : field.getVisible() == 0)
                                    : field.getHeadflag() == 0 || field.getShowongrid() == 0) {
                                continue;
                            }
                            if (gridMode) {
                                controltype = gridcontroltype;
                            }
                        } else if (type == 9) {
                            if (bodyFieldMode) {
                                if (field.getHeadflag() == 1 || field.getVisible() == 0) {
                                    continue;
                                }
                            } else {
                                if (field.getHeadflag() == 0 || field.getShowongrid() == 0) {
                                    continue;
                                }
                                controltype = gridcontroltype;
                            }
                        }
                    }
                } else {
                    controltype = gridcontroltype;
                }
                if (controltype != 2 && controltype != 31 && controltype != 32 && controltype != 35
                        && controltype != 30 && controltype != 43) {
                    continue;
                }
                loadDropdownData(field, controltype);
            }
        }
    }

    /**
     * Returns a deep copy in which every JSON null value inside an object row becomes "". Elements
     * that are not objects are copied as they are; the source must not be null. Example:
     * [{"a":null,"b":1},5] gives [{"a":"","b":1},5].
     */
    JsonArray copyWithoutNulls(JsonArray source) {
        JsonArray result = new JsonArray();
        JsonArray copy = source.deepCopy();
        if (copy != null) {
            for (JsonElement element : copy) {
                boolean added = false;
                if (element != null && element.isJsonObject()) {
                    JsonObject row = new JsonObject();
                    JsonObject sourceRow = element.getAsJsonObject();
                    if (sourceRow != null) {
                        for (Map.Entry<String, JsonElement> entry : sourceRow.entrySet()) {
                            String key = entry.getKey();
                            JsonElement value = entry.getValue();
                            if (value != null && !value.isJsonNull()) {
                                row.add(key, value);
                                continue;
                            }
                            row.addProperty(key, "");
                        }
                        result.add(row);
                        added = true;
                    }
                }
                if (!added) {
                    result.add(element);
                }
            }
        }
        return result;
    }

    /**
     * Creates the field adapter with the shared fieldValues map and wires its data-change, scan,
     * focus and dialog listeners, plus the keyboard-hide callback. currentRow and detailMode are
     * passed by value, so later changes to them do not reach the adapter through this call.
     */
    private void initFieldAdapter(int adapterFormType, List<FunctionSettingBean.MasterSlaveBean> fields) {
        fieldAdapter = new FormAdapter(this, fields, adapterFormType, currentRow, fieldValues, detailMode);
        fieldAdapter.setDataChangedListener(new FormType497Listener(this));
        fieldAdapter.setOnScanClickListener(new SettingSelectedListener(this));
        fieldAdapter.setOnFocusChangeListener(new ClearOnFocusListener(this));
        fieldAdapter.setOnDialogItemClickListener(new FormDialogCallback(this));
        setOnKeyboardHideListener(new Form497KeyboardHideFormulaCallback(this));
    }

    /**
     * Runs a formula that onFieldValueChanged has put off, marked by isLoading and currentText.
     * The formula of the changed field itself runs first if it has one. Otherwise every formula
     * whose text contains the field id, compared case-insensitively as a substring, runs; "qty"
     * also matches a formula that names "qtyunit". The marker is cleared in finally, even after an
     * error.
     */
    void runPendingFormula(SelectDialog dialog) {
        try {
            if (isLoading && !TextUtils.isEmpty(currentText) && functionSetting != null) {
                List<FunctionSettingBean.MasterSlaveBean> fields = functionSetting.getMasterSlaveList();
                boolean found = false;
                for (FunctionSettingBean.MasterSlaveBean field : fields) {
                    if (field == null) {
                        continue;
                    }
                    String fieldId = field.getFieldid();
                    Object formula = field.getFormula();
                    if (formula == null || TextUtils.isEmpty((String) formula)
                            || !fieldId.toLowerCase().equals(currentText.toLowerCase())) {
                        continue;
                    }
                    calculateFormula(fieldId);
                    found = true;
                    break;
                }
                // otherwise recalculate every formula that refers to the changed field
                if (!found) {
                    for (FunctionSettingBean.MasterSlaveBean field : fields) {
                        if (field != null) {
                            String fieldId = field.getFieldid();
                            Object formula = field.getFormula();
                            if (formula != null) {
                                String formulaText = (String) formula;
                                if (!TextUtils.isEmpty(formulaText)
                                        && formulaText.toLowerCase().contains(currentText.toLowerCase())) {
                                    calculateFormula(fieldId);
                                    found = true;
                                }
                            }
                        }
                    }
                }
                // The selection dialog is closed only when a formula ran.
                if (found && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (isLoading && !TextUtils.isEmpty(currentText)) {
                isLoading = false;
                currentText = "";
            }
        }
    }

    private void applySelectedData(JsonObject selected) {
        if (selected == null) {
            return;
        }
        if (fieldAdapter == null) {
            return;
        }
        List<FunctionSettingBean.MasterSlaveBean> fields = new ArrayList<>();
        if (tabFormSetting != null) {
            fields = tabFormSetting.getMasterSlaveList();
        }
        if (fields == null || fields.size() == 0) {
            return;
        }
        if (detailMode && detailLoaded) {
            if (rows == null || rows.size() < currentRow || rows.size() <= 0) {
                return;
            }
            JsonElement element = rows.get(currentRow);
            if (element == null) {
                return;
            }
            JsonObject row = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : row.deepCopy().entrySet()) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String lowerKey = key.toLowerCase();
                for (Map.Entry<String, JsonElement> selectedEntry : selected.entrySet()) {
                    if (selectedEntry != null) {
                        String selectedKey = selectedEntry.getKey();
                        JsonElement value = selectedEntry.getValue();
                        if (!TextUtils.isEmpty(selectedKey) && selectedKey.toLowerCase().equals(lowerKey)) {
                            if (value != null && !value.isJsonNull()) {
                                row.add(lowerKey, value);
                                fieldValues.put(lowerKey, value.getAsString());
                            } else {
                                row.addProperty(lowerKey, "");
                                fieldValues.put(lowerKey, "");
                            }
                            rows.set(currentRow, row);
                            fieldAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        } else {
            JsonObject newRow = new JsonObject();
            if (fieldValues != null && fieldValues.size() > 0) {
                for (Map.Entry<String, String> entry : fieldValues.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key)) {
                        if (!TextUtils.isEmpty(value)) {
                            newRow.addProperty(key, value);
                            continue;
                        }
                        newRow.addProperty(key, "");
                    }
                }
            }
            for (FunctionSettingBean.MasterSlaveBean field : fields) {
                if (field != null) {
                    String fieldId = field.getFieldid();
                    if (!TextUtils.isEmpty(fieldId)) {
                        String fieldKey = fieldId.toLowerCase();
                        for (Map.Entry<String, JsonElement> entry : selected.entrySet()) {
                            if (entry != null) {
                                String key = entry.getKey();
                                JsonElement value = entry.getValue();
                                if (!TextUtils.isEmpty(key) && key.toLowerCase().equals(fieldKey)) {
                                    if (value != null && !value.isJsonNull()) {
                                        newRow.add(fieldKey, value);
                                        fieldValues.put(fieldKey, value.getAsString());
                                    } else {
                                        newRow.addProperty(fieldKey, "");
                                        fieldValues.put(fieldKey, "");
                                    }
                                    rows = new JsonArray();
                                    rows.add(newRow);
                                    fieldAdapter.setJsonData(rows, true);
                                    fieldAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the option query of one field and hands the reply to FormType497DetailLoadCallback
     * under the field's key. Without a sqlscript, the query reads the system dictionary for the
     * field's ft in sequence order. Otherwise the script's @ variables are replaced; &docstatus&
     * is resolved from docStatus; and when at least two "&" remain, the rest are resolved from
     * rows[0] and then from the user JSON.
     */
    private void loadDropdownData(FunctionSettingBean.MasterSlaveBean field, int controlType) {
        String fieldKey = field.getFieldid().toLowerCase();
        String typeText = "" + formType;
        String fieldFormId = "" + field.getFormid();
        String sql;
        if (field.getSqlscript() != null) {
            sql = field.getSqlscript().toString();
        } else {
            sql = "";
        }
        Object sqlwhere = field.getSqlwhere();
        if (sqlwhere != null) {
            String sqlWhereText = (String) sqlwhere;
        }
        String query;
        if (TextUtils.isEmpty(sql)) {
            query = buildParamJson(typeText, fieldFormId,
                    "select interValue,dictvalue from _sysdict where dictid=" + field.getFt() + " order by sequence asc",
                    fieldKey);
        } else {
            if (sql.contains("@")) {
                sql = replaceAtVars(sql);
            }
            if (!TextUtils.isEmpty(sql) && sql.contains("&docstatus&")) {
                JsonObject statusObject = new JsonObject();
                statusObject.addProperty("docstatus", "" + docStatus);
                sql = resolveTemplate(sql, statusObject, false);
            }
            if (StringUtils.countOccurrences(sql, "&") >= 2) {
                if (rows != null && rows.size() > 0) {
                    JsonElement element = rows.get(0);
                    if (element != null && element.isJsonObject()) {
                        sql = resolveTemplate(sql, element.getAsJsonObject(), false);
                    }
                }
                sql = resolveTemplate(sql, UserUtils.getUserJson(), true);
            }
            query = StringUtils.encodeQuery(buildParamJson(typeText, fieldFormId, sql, fieldKey));
        }
        ApiClient.getApi().postRefer("dy", query).retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType497DetailLoadCallback(this, fieldKey));
    }

    /**
     * Records an edited value. fieldValues takes the id as given. The current row is replaced by a
     * copy in which any case variant of the key is removed and the new key added, so references to
     * the old row object keep the old values. Example: row {"Qty":"2"}, id "qty", value "3" gives
     * {"qty":"3"}. Cascading lists (control type 31) reload their options.
     */
    void onFieldValueChanged(String fieldId, String value, int controlType, boolean refresh,
            boolean calculateNow, String formulaFieldId) {
        try {
            if (fieldValues != null && !TextUtils.isEmpty(fieldId)) {
                try {
                    fieldValues.put(fieldId, value);
                    if (rows != null && rows.size() > currentRow) {
                        JsonObject row = rows.get(currentRow).getAsJsonObject().deepCopy();
                        if (row != null) {
                            Iterator<Map.Entry<String, JsonElement>> iterator = row.entrySet().iterator();
                            if (iterator != null) {
                                while (iterator.hasNext()) {
                                    Map.Entry<String, JsonElement> entry = iterator.next();
                                    if (entry != null) {
                                        String key = entry.getKey();
                                        if (!TextUtils.isEmpty(key) && key.toLowerCase().equals(fieldId.toLowerCase())) {
                                            iterator.remove();
                                            break;
                                        }
                                    }
                                }
                            }
                            row.addProperty(fieldId, value);
                            rows.set(currentRow, row);
                            if (fieldAdapter != null) {
                                fieldAdapter.setJsonData(rows, refresh);
                            }
                        }
                    }
                    if (controlType == 31 && functionSetting != null) {
                        for (FunctionSettingBean.MasterSlaveBean field : functionSetting.getMasterSlaveList()) {
                            if (field != null) {
                                String id = field.getFieldid();
                                if (TextUtils.isEmpty(id) || !id.toLowerCase().equals(fieldId.toLowerCase())) {
                                    continue;
                                }
                                loadDropdownData(field, controlType);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When calculateNow is false, the formula is put off until runPendingFormula;
                // otherwise it runs at once, but only when refresh is set.
                if (!calculateNow) {
                    isLoading = true;
                    currentText = fieldId;
                } else if (refresh) {
                    calculateFormula(formulaFieldId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the content of the selected tab. Form type 1 is a list of detail rows with
     * pull-to-refresh. Types 497, 16 and 17 are the field editor, where row 0 sets docStatus, the
     * permissions and the approval info. Any other type only updates the status. Dynamic fields
     * are requested afterwards for every type. An exception logs and skips the remaining steps.
     */
    void showFormContent(String contentFormId, int contentFormType, boolean keepData, boolean mainLoaded) {
        try {
            leftBar.setVisibility(View.GONE);
            rightBar.setVisibility(View.GONE);
            if (contentFormType != 497 && contentFormType != 16 && contentFormType != 17) {
                if (contentFormType == 1) {
                    // On list tabs, the status is updated without the edit title, and the bottom
                    // "add row" panel is shown only when the document can be edited.
                    updateDocStatus(false);
                    if (canEditDoc) {
                        bottomPanel.setVisibility(View.VISIBLE);
                    } else {
                        bottomPanel.setVisibility(View.GONE);
                    }
                    bottomPanel.setOnClickListener(new DetailOpenClickListener(this, contentFormId));
                    if (recyclerView != null) {
                        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof FormType18ListAdapter) {
                            FormType18ListAdapter adapter = (FormType18ListAdapter) recyclerView.getAdapter();
                            adapter.setListClick(new DetailIntentStarter(this, contentFormId));
                            adapter.setListLongClick(new PopupItemListener(this));
                            if (selectDataMap != null) {
                                listAdapter.setSelectData(selectDataMap);
                            }
                        } else {
                            if (listAdapter == null) {
                                listAdapter = new FormType18ListAdapter(this);
                                listAdapter.setDetailMode(true);
                                listAdapter.setListClick(new FormType497DetailOpenListener(this, contentFormId));
                                listAdapter.setListLongClick(new PopupItemListener(this));
                                if (selectDataMap != null) {
                                    listAdapter.setSelectData(selectDataMap);
                                }
                            }
                            recyclerView.setAdapter(listAdapter);
                        }
                    }
                    if (refreshLayout != null) {
                        refreshLayout.setEnableRefresh(true);
                        refreshLayout.setEnableLoadMore(true);
                    }
                    if (!keepData) {
                        listAdapter.setFunctionSetting(tabFormSetting);
                    }
                    FunctionSettingBean.FormInfoBean bean;
                    int predocstatus;
                    if (tabFormSetting != null && (bean = tabFormSetting.getFormInfo()) != null) {
                        predocstatus = bean.getPredocstatus();
                    } else {
                        predocstatus = 0;
                    }
                    // Options are resolved against the main row when one is loaded, otherwise
                    // against the tab's rows.
                    if (summaryRows != null && summaryRows.size() >= 1) {
                        loadSelectData(tabFormSetting, true, subType, predocstatus, summaryRows);
                    } else {
                        loadSelectData(tabFormSetting, true, subType, predocstatus, rows);
                    }
                    footerLayout.setVisibility(View.VISIBLE);
                    fillSummaryRows(footerLayout, rows, keepData, tabFormSetting, null, true);
                    listAdapter.setFormType(496);
                    listAdapter.setData(rows);
                } else {
                    updateDocStatus(true);
                }
            } else {
                // fieldValues is refreshed from the loaded row before the dropdown queries read
                // it.
                syncFieldValues();
                loadDropdownFields(tabFormSetting.getMasterSlaveList());
                bottomPanel.setVisibility(View.GONE);
                footerLayout.setVisibility(View.GONE);
                if (recyclerView != null) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter == null || !(adapter instanceof FormAdapter)) {
                        recyclerView.setAdapter(fieldAdapter);
                    }
                    if (!keepData) {
                        List<FunctionSettingBean.MasterSlaveBean> fields = filterVisibleFields(tabFormSetting.getMasterSlaveList(), contentFormType);
                        fieldAdapter.setItems(fields);
                        fieldAdapter.setJsonData(rows, true);
                        // A tab with no loaded row gets its initial values.
                        if (rows != null && rows.size() == 0) {
                            loadInitValues(tabFormSetting);
                        }
                    }
                }
                if (refreshLayout != null) {
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableLoadMore(false);
                }
                if (contentFormType == 497 || mainLoaded) {
                    if (rows != null && rows.size() > 0) {
                        JsonObject firstRow = rows.get(0).getAsJsonObject();
                        if (firstRow != null) {
                            String status = getStringIgnoreCase("docstatus", firstRow);
                            if (!TextUtils.isEmpty(status)) {
                                try {
                                    docStatus = Integer.valueOf(status);
                                    // Approval buttons and the verify listener are set up only for
                                    // an existing document past its pre-status.
                                    if (detailMode && functionSetting.getFormInfo() != null
                                            && docStatus != functionSetting.getFormInfo().getPredocstatus()) {
                                        loadOaButtons();
                                        setupVerifyListener();
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    docStatus = 0;
                                }
                            }
                            String statusName = getStringIgnoreCase("DocStatusName", firstRow);
                            if (!TextUtils.isEmpty(statusName)) {
                                statusLabel = statusName;
                            }
                            // Permissions are reloaded for this document status before
                            // updateDocStatus runs below, so the buttons follow the current
                            // status.
                            permissions = loadAuthorityTypes(contentFormId, "" + docStatus, 496);
                            showApprovalInfo(firstRow);
                        }
                    }
                    leftBar.setVisibility(View.VISIBLE);
                    rightBar.setVisibility(View.VISIBLE);
                }
                updateDocStatus(true);
            }
            requestDynamicFields(tabFormSetting, docCode, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the save request for the intent's form id with type "497@p@0";
     * FormType497DetailSaveCallback receives both flags.
     */
    private void saveDocument(String where, String saveJson, boolean saveFlag, boolean notifyFlag) {
        String saveFormId = getIntent().getStringExtra("formId");
        showMessageNoDismiss("保存中...");
        ApiClient.getApi().postGridCancelSave("save", saveFormId, "497@p@0", "", "0", "", where, saveJson)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType497DetailSaveCallback(this, notifyFlag, saveFlag));
    }

    /**
     * Validates, then saves. The row checked is the main row on the main form, or when useMainRow
     * is set, and the detail row otherwise; skipCheck bypasses the check. A new document is sent
     * as "add" and an existing one as "update". The detail row is added only for an existing
     * document on a detail tab without mergeChanges. Example: a new document on the main tab sends
     * one main row with operation "add" and an empty where.
     */
    void saveForm(JsonObject other, boolean saveFlag, boolean skipCheck, boolean useMainRow,
            boolean notifyFlag, boolean mergeChanges) {
        new JsonObject();
        // Building the rows for the check already edits summaryRows and rows in place.
        JsonObject checkRow = useMainRow ? buildMainRow(false) : isMainForm() ? buildMainRow(false) : buildDetailRow(false);
        if (skipCheck || checkRequiredFields(isMainForm(), checkRow, true, true)) {
            String primeKeyName = getIntent().getStringExtra("primeKey");
            String operateType = !detailMode ? "add" : "update";
            String saveFormId = getIntent().getStringExtra("formId");

            List<JsonObject> rows = new ArrayList<>();
            JsonObject mainRow = buildMainRow(mergeChanges);
            List<JsonObject> mainRows = new ArrayList<>();
            mainRows.add(mainRow);

            String mainJson = PanelJsonBuilder.buildPanelListJson(this, saveFormId, sourceId, formType, primeKeyName,
                    mainRows, operateType, docCode, true, false, false, null, null, "", null, null, "", null);
            new JsonObject();
            if (!TextUtils.isEmpty(mainJson)) {
                JsonElement parsed = JsonUtils.parse(mainJson);
                if (parsed != null && parsed.isJsonObject()) {
                    rows.add(parsed.getAsJsonObject());
                }
            }

            if (detailMode && (!isMainForm() && !mergeChanges)) {
                List<JsonObject> detailRows = new ArrayList<>();
                detailRows.add(buildDetailRow(mergeChanges));

                String detailJson = PanelJsonBuilder.buildPanelListJson(this, saveFormId, sourceId, formType,
                        primeKeyName, detailRows, operateType, docCode, false, false, false, null, null, remark,
                        null, null, "", null);
                new JsonObject();
                if (!TextUtils.isEmpty(detailJson)) {
                    JsonElement parsed = JsonUtils.parse(detailJson);
                    if (parsed != null && parsed.isJsonObject()) {
                        rows.add(parsed.getAsJsonObject());
                    }
                }
            }

            String resultRows2_3 = PanelJsonBuilder.buildPanelListJson(this, saveFormId, sourceId, formType, primeKeyName,
                    rows, operateType, docCode, false, true, false, null, other, "", null, null, "", null);
            saveDocument(!TextUtils.isEmpty(docCode) ? StringUtils.encode("doccode='" + docCode + "'") : "",
                    resultRows2_3, saveFlag, notifyFlag);
        }
    }

    /**
     * Requests tree matches for a scan. fk's ";" becomes "," and the text is lower-cased, and an
     * ftformtype of 0 is sent as 3. Example: fk "Code;Name", field "CustId" and value "C0" send
     * parm "code,name" and value "custid;C0". FormType497DetailScanCallback handles the reply.
     */
    private void requestTreeSuggest(FunctionSettingBean.MasterSlaveBean field, String formID, String value, String where) {
        String fk = field.getFk();
        String fields = !TextUtils.isEmpty(fk) ? fk.replace(";", ",").toLowerCase() : "";
        int ftformtype = field.getFtformtype();
        int type = ftformtype == 0 ? 3 : ftformtype;
        JsonObject params = new JsonObject();
        params.addProperty("formID", formID);
        params.addProperty("where", where);
        params.addProperty("parm", fields);
        params.addProperty("exp", "");
        params.addProperty("type", "" + type);
        params.addProperty("value", field.getFieldid().toLowerCase() + ";" + value);
        ApiClient.getApi().postRefer("suggest", params.toString())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType497DetailScanCallback(this));
    }

    /**
     * sourceId is recorded before the request, so isMainForm already reflects the requested form
     * while the reply is pending. withType sends "id;type", for example "120;16".
     * Form497DetailSettingCallback receives the type, id and flags.
     */
    void loadFormSetting(String sourceId, int settingFormType, boolean keepData, boolean withType,
            boolean firstLoad) {
        this.sourceId = sourceId;
        confirmPressed = false;
        showLoading("加载中...", true);
        ApiClient.getApi().getFormSetting(withType ? sourceId + ";" + settingFormType : sourceId)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Form497DetailSettingCallback(this, settingFormType, sourceId, keepData, firstLoad));
    }

    /**
     * Requests form info for a tab; type 16 is asked for as window type "17@p@0". The request JSON
     * is also stored in preferences under "getFormInfo" with a synchronous commit before it is
     * sent.
     */
    void loadFormInfo(String infoFormId, List<String> list, int infoFormType, boolean keepData,
            boolean mainLoaded) {
        JsonObject params = new JsonObject();
        params.addProperty("formid", infoFormId);
        if (infoFormType == 16) {
            params.addProperty("wintype", "17@p@0");
        } else {
            params.addProperty("wintype", infoFormType + "@p@0");
        }
        params.addProperty("b497", "false");
        params.addProperty("b499", "false");
        PreferenceHelper.getEditor(this).putString("getFormInfo", params.toString()).commit();
        ApiClient.getApi().getFormInfo(params).retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType497FormInfoCallback(this, list, infoFormId, infoFormType, keepData, mainLoaded));
    }

    /**
     * Loads the data of a tab. Non-497 tabs use the tab setting unless mainLoaded is set; the main
     * form also asks for audit fields. Form type 16 is loaded as 17. The where clause is the
     * encoded "where" extra, or a document-code filter; on a tab load, the loaded main row's
     * doccode takes precedence. tableName must already be set.
     */
    void loadFormData(String dataFormId, int dataFormType, boolean keepData, boolean mainLoaded) {
        String sortFields = "";
        fieldNames = "";
        FunctionSettingBean setting;
        if (dataFormType != 497 && !mainLoaded) {
            setting = tabFormSetting;
            fieldNames = buildFieldList(setting, 0);
        } else {
            setting = functionSetting;
            fieldNames = buildFieldList(setting, 2);
            fieldNames = appendAuditFields(fieldNames, setting);
        }
        if (setting == null) {
            return;
        }
        if (dataFormType != 497 && !mainLoaded) {
            if (dataFormType == 16 || dataFormType == 1) {
                // Sum fields are requested only for tab types 16 and 1.
                sortFields = buildSumFields(tabFormSetting, true);
            }
        } else {
            sortFields = buildSumFields((FunctionSettingBean) null, true);
        }
        if (dataFormType == 16) {
            dataFormType = 17;
        }
        String where;
        if (!TextUtils.isEmpty(whereClause)) {
            where = StringUtils.encode(whereClause);
            if (dataFormType != 497 && !mainLoaded) {
                if (summaryRows != null && summaryRows.size() > 0) {
                    JsonElement element = summaryRows.get(0);
                    if (element != null && element.isJsonObject()) {
                        JsonObject summaryRow = element.getAsJsonObject();
                        if (summaryRow != null) {
                            String summaryDocCode = getStringIgnoreCase("doccode", summaryRow);
                            if (!TextUtils.isEmpty(summaryDocCode)) {
                                where = docCodeFilter(summaryDocCode);
                            }
                        }
                    }
                }
            }
        } else {
            where = docCodeFilter(docCode);
        }
        requestFormData(dataFormId, tableName.toLowerCase(), tableName.toLowerCase(), fieldNames, detailFieldNames,
                where, dataFormType, keepData, sortFields, mainLoaded);
    }

    /**
     * Packs the tables, fields, page, tips expressions, styles and visibility values for docStatus
     * into the load JSON and posts it; FormType497DetailDataCallback receives the context flags.
     */
    private void requestFormData(String dataFormId, String mainTable, String keyTable, String fields,
            String detailFields, String where, int dataFormType, boolean keepData, String sortFields,
            boolean mainLoaded) {
        String loadJson = PanelJsonBuilder.buildTgDataJson(this, mainTable, keyTable, fields, detailFields,
                String.valueOf(pageNo), getTipsExpression(3), buildFieldStyles("" + docStatus, 3),
                buildShowValues("" + docStatus, 3), "", "");
        ApiClient.getApi().postGridData("load", dataFormId, dataFormType + "@p@0", "", "0", "", "3", "1", where,
                sortFields, "0", loadJson)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType497DetailDataCallback(this, dataFormType, mainLoaded, keepData, dataFormId));
    }

    /**
     * Uploads the first file of a copy of the list, for the field the adapter last edited. The
     * callback receives the copy, uploadNext and whether the field already had a value. The
     * existing value is sent whole when selectMode is 3; otherwise only its first ";" part is
     * sent, so "a.jpg;b.jpg" becomes "a.jpg". An empty list does nothing, and a missing file shows
     * a toast.
     */
    void uploadImages(List<File> files, boolean uploadNext) {
        try {
            List<File> pending = new ArrayList<>();
            pending.addAll(files);
            if (pending.size() <= 0) {
                return;
            }
            boolean hasValue = false;
            File file = pending.get(0);
            if (file.exists()) {
                showMessageNoDismiss("上传中...");
                RequestBody body = RequestBody.create(MultipartBody.FORM, file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("img", file.getName(), body);
                List<FunctionSettingBean.MasterSlaveBean> fields = functionSetting.getMasterSlaveList();
                String fieldKey = "";
                String imageValue = "";
                String imageFormId = "";
                if (fields != null) {
                    for (FunctionSettingBean.MasterSlaveBean field : fields) {
                        if (field != null) {
                            String fieldId = field.getFieldid();
                            String currentFieldId = fieldAdapter.getLastInput();
                            if (!TextUtils.isEmpty(fieldId) && !TextUtils.isEmpty(currentFieldId)
                                    && fieldId.toLowerCase().equals(currentFieldId.toLowerCase())) {
                                imageFormId = "" + field.getFormid();
                                fieldKey = fieldId.toLowerCase();
                                field.getFieldid();
                                if (rows != null && rows.size() > 0) {
                                    JsonElement element = rows.get(currentRow);
                                    JsonObject row;
                                    String existing;
                                    if (element != null && element.isJsonObject()
                                            && (row = element.getAsJsonObject()) != null
                                            && !TextUtils.isEmpty(existing = getStringIgnoreCase(fieldKey, row))) {
                                        imageValue = selectMode == 3 ? existing : existing.split(";")[0];
                                        hasValue = true;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
                // User code, user id and company id are each encrypted with the embedded public
                // key and Base64-encoded without line breaks; a value that is missing or fails to
                // encrypt is sent as "".
                String userCode = UserUtils.getUserCode(this);
                String userId = UserUtils.getUserId(this);
                String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");
                byte[] encrypted;
                String encryptedUserCode;
                if (!TextUtils.isEmpty(userCode) && (encrypted = CryptoUtils.encryptByPublicKey(userCode.getBytes(),
                        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB"))
                        != null) {
                    encryptedUserCode = Base64.encodeToString(encrypted, Base64.NO_WRAP);
                } else {
                    encryptedUserCode = "";
                }
                byte[] encrypted1;
                String encryptedUserId;
                if (!TextUtils.isEmpty(userId) && (encrypted1 = CryptoUtils.encryptByPublicKey(userId.getBytes(),
                        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB"))
                        != null) {
                    encryptedUserId = Base64.encodeToString(encrypted1, Base64.NO_WRAP);
                } else {
                    encryptedUserId = "";
                }
                byte[] encrypted2;
                String encryptedCompanyId;
                if (!TextUtils.isEmpty(companyId) && (encrypted2 = CryptoUtils.encryptByPublicKey(companyId.getBytes(),
                        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB"))
                        != null) {
                    encryptedCompanyId = Base64.encodeToString(encrypted2, Base64.NO_WRAP);
                } else {
                    encryptedCompanyId = "";
                }
                ApiClient.getApi()
                        .uploadAttachment(imageFormId, "", fieldKey, "" + System.currentTimeMillis(), imageValue,
                                "" + selectMode, part, encryptedCompanyId, encryptedUserCode, encryptedUserId,
                                "", "", "", "")
                        .retryWhen(new AutoReconnector(3, 3000))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ImageUploadCallback(this, pending, uploadNext, hasValue, fieldKey, imageFormId));
            } else {
                ToastUtils.show("图片不存在，请重新选择");
                dismissProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-file upload for a form id, field key and value supplied by the caller; no progress
     * message is shown, a missing file is skipped silently, and SingleImageUploadCallback handles
     * the reply.
     */
    void uploadImage(File file, String imageFormId, String fieldKey, String imageValue) {
        try {
            if (file.exists()) {
                RequestBody body = RequestBody.create(MultipartBody.FORM, file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("img", file.getName(), body);
                String userCode = UserUtils.getUserCode(this);
                String userId = UserUtils.getUserId(this);
                String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");
                byte[] encrypted;
                String encryptedUserCode;
                if (!TextUtils.isEmpty(userCode) && (encrypted = CryptoUtils.encryptByPublicKey(userCode.getBytes(),
                        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB"))
                        != null) {
                    encryptedUserCode = Base64.encodeToString(encrypted, Base64.NO_WRAP);
                } else {
                    encryptedUserCode = "";
                }
                byte[] encrypted1;
                String encryptedUserId;
                if (!TextUtils.isEmpty(userId) && (encrypted1 = CryptoUtils.encryptByPublicKey(userId.getBytes(),
                        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB"))
                        != null) {
                    encryptedUserId = Base64.encodeToString(encrypted1, Base64.NO_WRAP);
                } else {
                    encryptedUserId = "";
                }
                byte[] encrypted2;
                String encryptedCompanyId;
                if (!TextUtils.isEmpty(companyId) && (encrypted2 = CryptoUtils.encryptByPublicKey(companyId.getBytes(),
                        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB"))
                        != null) {
                    encryptedCompanyId = Base64.encodeToString(encrypted2, Base64.NO_WRAP);
                } else {
                    encryptedCompanyId = "";
                }
                ApiClient.getApi()
                        .uploadAttachment(imageFormId, "", fieldKey, "" + System.currentTimeMillis(), imageValue,
                                "" + selectMode, part, encryptedCompanyId, encryptedUserCode, encryptedUserId,
                                "", "", "", "")
                        .retryWhen(new AutoReconnector(3, 3000))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleImageUploadCallback(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void searchByScan(int searchType, FunctionSettingBean.MasterSlaveBean field, String scanFormId,
            String fieldName, String value) {
        if (TextUtils.isEmpty(fieldName)) {
            return;
        }
        String likeValue = escapeSqlLiteral(value);
        JsonObject row = null;
        if (rows != null) {
            int size = rows.size();
            int index = currentRow;
            if (size > index) {
                JsonElement element = rows.get(index);
                if (element != null && element.isJsonObject()) {
                    row = element.getAsJsonObject();
                }
            }
        }
        String where = "";
        if (searchType == 42) {
            Object spremissfield = field.getSpremissfield();
            String premissFields;
            if (spremissfield != null) {
                premissFields = (String) spremissfield;
            } else {
                premissFields = "";
            }
            String dpremissfield = field.getDpremissfield();
            String premissWhere;
            // Target and source lists pair by index, and their lengths must match; each source
            // value comes from the current row, else the user JSON, and empty values are skipped.
            if (row != null && !TextUtils.isEmpty(dpremissfield) && !TextUtils.isEmpty(premissFields)) {
                if (dpremissfield.contains(";")) {
                    String[] targets = dpremissfield.split(";");
                    String[] sources = premissFields.split(";");
                    if (targets != null && sources != null && targets.length == sources.length) {
                        premissWhere = "";
                        for (int n = 0; n < sources.length; n++) {
                            String source = sources[n];
                            String target = targets[n];
                            String sourceValue;
                            if (hasJsonKeyIgnoreCase(row, source)) {
                                sourceValue = getStringIgnoreCase(source, row);
                            } else if (hasJsonKeyIgnoreCase(UserUtils.getUserJson(), source)) {
                                sourceValue = getStringIgnoreCase(source, UserUtils.getUserJson());
                            } else {
                                sourceValue = "";
                            }
                            if (!TextUtils.isEmpty(sourceValue) && !TextUtils.isEmpty(target)) {
                                if (!TextUtils.isEmpty(premissWhere)) {
                                    premissWhere = premissWhere + " and ";
                                }
                                premissWhere = premissWhere + "(" + target + " like '%" + escapeSqlLiteral(sourceValue) + "%')";
                            }
                        }
                    } else {
                        premissWhere = "";
                    }
                } else {
                    String sourceValue;
                    if (hasJsonKeyIgnoreCase(row, premissFields)) {
                        sourceValue = getStringIgnoreCase(premissFields, row);
                    } else if (hasJsonKeyIgnoreCase(UserUtils.getUserJson(), premissFields)) {
                        sourceValue = getStringIgnoreCase(premissFields, UserUtils.getUserJson());
                    } else {
                        sourceValue = "";
                    }
                    if (!TextUtils.isEmpty(sourceValue)) {
                        premissWhere = "(" + dpremissfield + " like '%" + escapeSqlLiteral(sourceValue) + "%')";
                    } else {
                        premissWhere = "";
                    }
                }
            } else {
                premissWhere = "";
            }
            String relationfield = field.getRelationfield();
            if (TextUtils.isEmpty(relationfield)) {
                relationfield = field.getFieldid();
            }
            if (!TextUtils.isEmpty(relationfield)) {
                String[] relations = relationfield.split(";");
                if (relations.length <= 0) {
                    relations[0] = relationfield;
                }
                for (String relation : relations) {
                    if (!TextUtils.isEmpty(relation)) {
                        if (where.length() > 0) {
                            where = where + " or ";
                        }
                        where = where + "(" + relation + " like '%" + likeValue + "%')";
                    }
                }
                if (!TextUtils.isEmpty(where)) {
                    if (!TextUtils.isEmpty(premissWhere)) {
                        where = "(" + premissWhere + ") and (" + where + ")";
                    }
                } else {
                    where = premissWhere;
                }
            } else {
                where = premissWhere;
            }
        } else {
            Object spremissfield = field.getSpremissfield();
            if (spremissfield != null) {
                String premissFields = (String) spremissfield;
                if (!TextUtils.isEmpty(premissFields)) {
                    String[] searchFields;
                    if (premissFields.contains(";")) {
                        searchFields = premissFields.split(";");
                    } else {
                        searchFields = new String[1];
                        searchFields[0] = premissFields;
                    }
                    if (searchFields != null && searchFields.length > 0) {
                        for (String searchField : searchFields) {
                            if (!TextUtils.isEmpty(searchField)) {
                                if (!TextUtils.isEmpty(where)) {
                                    where = where + " or ";
                                }
                                where = where + "(" + searchField + " like '%" + likeValue + "%')";
                            }
                        }
                    }
                }
            }
        }
        // With no filter built, the scanned value is matched against fieldName alone.
        if (TextUtils.isEmpty(where)) {
            where = fieldName + " like '%" + likeValue + "%'";
        }
        if (!TextUtils.isEmpty(where)) {
            where = "@G@  ( " + where + " )";
        }
        if (searchType == 42) {
            requestTreeSuggest(field, scanFormId, value, where);
        } else {
            requestSuggest(field, scanFormId, value, where);
        }
    }

    /**
     * Doubles single quotes so the text fits inside a quoted SQL literal: "O'K" becomes "O''K";
     * null stays null.
     */
    private static String escapeSqlLiteral(String text) {
        return text == null ? null : text.replace("'", "''");
    }
}
