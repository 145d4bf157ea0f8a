package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.google.gson.reflect.TypeToken;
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
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.SummaryBean;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.FileUtils;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.DocActivity;
import com.yc.onbus.erp.ui.activity.LogisticsInfoActivity;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.pay.PayHomeActivity;
import com.yc.onbus.erp.ui.activity.scanWarehousing.ScanExWarehousingHomeActivity;
import com.yc.onbus.erp.ui.adapter.FormRowAdapter;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.adapter.PopupWindowSummaryAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Most fields and helpers are package-private because the listener and callback classes created
 * here are named without imports, so they sit in this same package and can read and change this
 * state directly.
 */
public class FormType05Activity extends BaseActivity {
    /**
     * Page offset sent as "pos" with a fixed pageSize of 20 in requestFormList; loadCachedForm
     * resets it to 0 before each fresh load, while requestFormListDefault sends whatever value it
     * holds at the time.
     */
    int pageIndex = 0;
    /**
     * Adapter for masterRows shown in the rv_form_list recycler; its swipe is switched on by
     * FLAG_BIT_4 in updateConfirmButtons and its selection mode follows multiSelectMode.
     */
    FormRowAdapter masterAdapter;
    /**
     * Adapter for slaveRows shown in the rv_form recycler, built with the true flag; taps go to
     * ItemEditClickListener and long presses to FormType05ItemClickListener.
     */
    FormRowAdapter slaveAdapter;
    private TextView searchText;
    private TextView emptyHintView;
    private TextView emptyHintText;
    /**
     * Status label shown in statusView; handleQueryResult takes it from docstatusname, and
     * updateConfirmButtons may overwrite it from the dictionary list or from the pre/post status
     * comparison.
     */
    private String statusText;
    LinearLayout normalBar;
    LinearLayout selectionBar;
    private LinearLayout selectAllLayout;
    private LinearLayout cancelSelectLayout;
    private LinearLayout viewSelectedLayout;
    LinearLayout confirmButtonLayout;
    LinearLayout cancelButtonLayout;
    LinearLayout moreButtonLayout;
    /**
     * True only after setupActionButton("confirm") has turned the centre button into the confirm
     * action; updateConfirmButtons clears it whenever the document is not at its draft status or
     * the user lacks FLAG_BIT_12.
     */
    boolean confirmMode;
    private ImageView confirmIcon;
    TextView confirmText;
    private PopupWindowSummaryAdapter summaryAdapter;

    /**
     * Empty when the screen is opened without a code; handleQueryResult then fills it from the
     * header's doccode, and every save, delete and status query builds its doccode condition from
     * it.
     */
    String docCode;      /*单据编号*/
    /**
     * Needed for any loading: refreshDocument and requestFormList send nothing while it is empty.
     */
    String formId;      /*界面编号*/
    String formName;    /*单据名称*/
    /**
     * Version of the cached configuration sent with the data request; it is empty whenever no
     * usable cache with a positive version was found.
     */
    String formVersion;     /*界面版本号*/
    /**
     * Passed unchanged as the FieldsName extra to the line editor and as the field list of
     * saveRows; nothing here assigns it beyond the empty default.
     */
    String fieldsName = "";     /*字段列表*/
    /**
     * Filled by readPrimaryKeys from the slave entry of the form's other-info block and sent as
     * the primary key in every save, delete, confirm and revoke payload.
     */
    String slavePrimaryKey;   /*从表主键*/
    private String masterPrimaryKey; /*主表主键字段*/
    /**
     * Header data of the document; handleQueryResult appends each non-empty response to it, and
     * element 0 is read throughout as the document record carrying doccode, docstatus and the
     * fields sent back to the server.
     */
    JsonArray slaveRows;
    /**
     * Line rows displayed by masterAdapter; selectedPosition and the entries of selectedIndexes
     * are indexes into this array, and onActivityResult matches scan results against it by rowid.
     */
    JsonArray masterRows;
    /**
     * Built lazily by getSummaryPopup and reused afterwards; its content is refreshed only when
     * getSummaryPopup is asked to reload.
     */
    PopupWindow summaryPopup;
    PopupWindow linkMenuPopup;
    PopupWindow moreMenuPopup;
    /**
     * Natural size of the "more" popup content, measured in initTipPopup with unspecified
     * constraints, because a PopupWindow's content has no size of its own until it has been shown.
     */
    int moreMenuWidth;
    int moreMenuHeight;
    private boolean isCopy;
    /**
     * Sum-field template from buildSumFields, set in applyFunctionSetting and passed into the
     * confirm, button-action and row-save payloads; initView starts it empty, so those payloads
     * carry "" until a configuration has been applied.
     */
    private String printTemplate;
    /**
     * Fallback docCode parameter for requestFormList when the screen has no document code;
     * initView makes it non-null.
     */
    private String queryText;
    /**
     * Numeric status from the header's docstatus field; it selects the authority list, the status
     * text, which bottom buttons appear and whether the serial-scan links may edit. It is 0 until
     * a header has been parsed.
     */
    int docStatus;
    SmartRefreshLayout refreshLayout;
    private TextView titleView;
    TextView statusView;
    TextView oaButton;
    LinearLayout contentLayout;     /*单据内容模块*/
    LinearLayout actionLayout;
    private LinearLayout onlineMsgLayout;
    private ImageView onlineMsgIcon;
    LinearLayout approveButtonLayout;
    LinearLayout editButtonLayout;
    LinearLayout trackLayoutA;
    LinearLayout trackLayoutB;
    View trackDivider;
    private TextView item1Text;
    private TextView item2Text;
    private TextView item3Text;
    private LinearLayout item1Layout;
    private LinearLayout item2Layout;
    private LinearLayout item3Layout;
    private LinearLayout item4Layout;
    private TextView editText;
    /**
     * Sent as editFlag when a line is opened in openDetail; updateConfirmButtons sets it true at
     * the draft status, or at an intermediate status when the user has FLAG_BIT_3.
     */
    boolean canEditDoc;  /*单据是否可编辑*/
    /**
     * Set only for statuses at or above the post-confirm status; it hides the edit and approve
     * buttons.
     */
    boolean docFinished;    /*单据是否已确认*/
    /**
     * Row index used by showOperateDialog when multi-select is off; a value beyond the end of
     * masterRows is skipped there rather than read.
     */
    int selectedPosition;    /*选中行*/
    /**
     * Permission bits for the current form and docStatus, reloaded in handleQueryResult; the popup
     * items, bottom buttons and list swipe all test it, so they must be built after it has been
     * loaded.
     */
    ArrayList<Integer> authorityList;   /*权限列表*/
    private RecyclerView slaveRecycler;
    private RecyclerView masterRecycler;
    private TextView saveText;
    private FrameLayout contentFrame;
    /**
     * When true, showOperateDialog opens the operation list even with no scope-2 links and no
     * FLAG_BIT_4; loadData starts it false.
     */
    boolean noMoreMenu;
    // Rows of the list show check boxes and taps toggle the selection.
    boolean multiSelectMode;
    private boolean loadedFlag;


    @Override
    public int getLayoutId() {
        return R.layout.activity_trans_window_05;
    }

    /**
     * Binds every view and click listener. initView uses masterRecycler, slaveRecycler and
     * refreshLayout found here, so this must run first; the left and add buttons report to
     * onClick, while the centre button gets its listener only later from setupActionButton.
     */
    @Override
    public void loadData() {
        noMoreMenu = false;
        ((ImageView)findViewById(R.id.ll_btn_left)).setOnClickListener(this);
        ((LinearLayout)findViewById(R.id.ll_add_doc)).setOnClickListener(new FormType05AddClickHandler(FormType05Activity.this));
        cancelButtonLayout = (LinearLayout) findViewById(R.id.ll_bottom_left);
        cancelButtonLayout.setOnClickListener(this);
        confirmButtonLayout = (LinearLayout) findViewById(R.id.ll_bottom_center);
        confirmIcon = (ImageView) findViewById(R.id.iv_bottom_center);
        confirmText = (TextView) findViewById(R.id.tv_bottom_center);
        moreButtonLayout = (LinearLayout) findViewById(R.id.ll_bottom_center_more);
        moreButtonLayout.setOnClickListener(new HeightMeasureCallback(FormType05Activity.this));
        editText = (TextView) findViewById(R.id.tv_bottom_add);
        editButtonLayout = (LinearLayout) findViewById(R.id.ll_bottom_add);
        editButtonLayout.setOnClickListener(this);
        approveButtonLayout = (LinearLayout) findViewById(R.id.ll_bottom_right);
        approveButtonLayout.setOnClickListener(new FormType05OperateClickListener(FormType05Activity.this));
        emptyHintView = (TextView) findViewById(R.id.tv_list_empty);
        emptyHintText = (TextView) findViewById(R.id.tv_list_empty_text);
        emptyHintText.setText("没有满足条件的数据\n请点击上方【打开】按钮\n编辑条件后再查询");
        searchText = (TextView) findViewById(R.id.tv_search_1);
        searchText.setOnClickListener(new FormType05LoadMoreClickListener(FormType05Activity.this));
        saveText=(TextView)findViewById(R.id.tv_save);
        saveText.setText("保存");
        contentLayout = (LinearLayout) findViewById(R.id.ll_form);
        titleView = (TextView) findViewById(R.id.tv_title);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // With automatic loading at the bottom switched off, the load-more listener fires only on
        // an explicit pull up.
        refreshLayout.setEnableAutoLoadMore(false);
        masterRecycler = (RecyclerView) findViewById(R.id.rv_form_list);
        slaveRecycler = (RecyclerView) findViewById(R.id.rv_form);
        statusView = (TextView) findViewById(R.id.tv_form_status);
        trackLayoutA = (LinearLayout) findViewById(R.id.ll_track_a);
        trackLayoutB = (LinearLayout) findViewById(R.id.ll_track_b);
        trackDivider = (View) findViewById(R.id.view_track_ctrl);
        actionLayout = (LinearLayout) findViewById(R.id.ll_action);
        onlineMsgLayout = (LinearLayout) findViewById(R.id.ll_chat_online);
        onlineMsgLayout.setOnClickListener(this);
        onlineMsgIcon = (ImageView) findViewById(R.id.iv_chat_online);
        infoView = (TextView) findViewById(R.id.tv_count_unread);
        oaButton = (TextView) findViewById(R.id.tv_OA);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_content);
        selectionBar = (LinearLayout) findViewById(R.id.bar_selection_1);
        normalBar = (LinearLayout) findViewById(R.id.ll_selection);
        selectAllLayout = (LinearLayout) findViewById(R.id.ll_choose_all_2);
        cancelSelectLayout = (LinearLayout) findViewById(R.id.ll_cancel_all);
        viewSelectedLayout = (LinearLayout) findViewById(R.id.ll_view_selected);
        selectAllLayout.setOnClickListener(this);
        cancelSelectLayout.setOnClickListener(this);
        viewSelectedLayout.setOnClickListener(this);
        contentFrame = (FrameLayout) findViewById(R.id.fl_frame_base);
    }


    /**
     * Created while the activity is constructed, before any view exists; initView attaches it and
     * loadMoreListener to refreshLayout.
     */
    private OnRefreshListener refreshListener = new FormType05RefreshListener(FormType05Activity.this);

    private OnLoadMoreListener loadMoreListener = new FormType05LoadMoreListener(FormType05Activity.this);

    /**
     * 列表点击事件
     */
    ItemClickListener masterItemListener = new FormType05ItemClickHandler(FormType05Activity.this);

    /**
     * Rebuilds the "more" popup from scratch on each call, so it follows the authorityList loaded
     * just before it in handleQueryResult: item 4 shows only with FLAG_BIT_4, items 1 and 3 start
     * hidden, and item 2 keeps its layout visibility with the delete-row listener.
     */
    public void initTipPopup() {
        View mPopView = LayoutInflater.from(this).inflate(R.layout.item_popup_window_05, null);
        moreMenuPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moreMenuPopup.setContentView(mPopView);
        moreMenuPopup.setFocusable(true);
        moreMenuPopup.setOutsideTouchable(true);
        // A non-null background is what lets the popup close on an outside touch on older Android
        // releases, where setOutsideTouchable alone has no effect.
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        moreMenuPopup.update();
        item1Text = (TextView) mPopView.findViewById(R.id.tv_point_action_1);
        item1Layout = (LinearLayout) mPopView.findViewById(R.id.ll_point_action_1);
        item1Layout.setVisibility(View.GONE);
        item1Layout.setOnClickListener(new FormType05ClickListener(FormType05Activity.this));
        item2Text = (TextView) mPopView.findViewById(R.id.tv_point_action_2);
        item2Layout = (LinearLayout) mPopView.findViewById(R.id.ll_point_action_2);
        item2Layout.setOnClickListener(new Form05DeleteRowClickListener(FormType05Activity.this));
        item3Layout = (LinearLayout) mPopView.findViewById(R.id.ll_point_action_3);
        item3Layout.setVisibility(View.GONE);
        item3Layout.setOnClickListener(new FormType05SelectAllListener(FormType05Activity.this));
        item3Text = (TextView) mPopView.findViewById(R.id.tv_point_action_3);
        item4Layout = (LinearLayout) mPopView.findViewById(R.id.ll_point_action_4);
        if (containsOption(authorityList, AppConfig.FLAG_BIT_4)) {
            item4Layout.setVisibility(View.VISIBLE);
        } else {
            item4Layout.setVisibility(View.GONE);
        }
        item4Layout.setOnClickListener(new FormType05OperateClickListener(FormType05Activity.this));
        // UNSPECIFIED on both axes lets the content report the size it wants; the result is kept
        // in moreMenuWidth and moreMenuHeight.
        mPopView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        moreMenuHeight = mPopView.getMeasuredHeight();
        moreMenuWidth = mPopView.getMeasuredWidth();
    }

    /**
     * Builds linkMenuPopup with one tappable row per function link of scope 11, skipping null
     * links and links with no description; each row is a divider in the text colour followed by
     * the padded description, and its click handler keeps the link bean. With no such links no
     * popup is created and linkMenuPopup keeps its earlier value.
     */
    public void adjustDialogWidth() {
        List<FunLinksBean> linkBeans = filterLinksByScope(11);
        if (linkBeans != null && linkBeans.size() > 0) {
            View mPopView = LayoutInflater.from(this).inflate(R.layout.item_popup_window_link_mutiple, null);
            linkMenuPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linkMenuPopup.setContentView(mPopView);
            linkMenuPopup.setFocusable(true);
            linkMenuPopup.setOutsideTouchable(true);
            linkMenuPopup.setBackgroundDrawable(new BitmapDrawable());
            linkMenuPopup.update();
            LinearLayout linkLayout = (LinearLayout) mPopView.findViewById(R.id.ll_menu_list);
            for (FunLinksBean linkBean : linkBeans) {
                if (linkBean == null) {
                    continue;
                }
                String describe = linkBean.getLinkdescribe();
                if (TextUtils.isEmpty(describe)) {
                    continue;
                }
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout itemLayout = new LinearLayout(FormType05Activity.this);
                itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                View mView = new View(FormType05Activity.this);
                mView.setBackgroundColor(getResources().getColor(R.color.text));
                // dp2px turns 1 dp into pixels, so the divider keeps the same physical width on
                // screens of any density.
                dividerParams.width = DensityUtils.dp2px(1);
                mView.setLayoutParams(dividerParams);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView describeView = new TextView(FormType05Activity.this);
                describeView.setTextColor(getResources().getColor(R.color.text));
                describeView.setPadding(DensityUtils.dp2px(10), DensityUtils.dp2px(10), DensityUtils.dp2px(10), DensityUtils.dp2px(10));
                describeView.setLayoutParams(textParams);
                describeView.setText(describe);
                itemLayout.addView(mView);
                itemLayout.addView(describeView);
                itemLayout.setOnClickListener(new Form05LinkMenuItemClickListener(FormType05Activity.this, linkBean));
                linkLayout.addView(itemLayout);
            }
        }
    }

    /**
     * Resets per-document state from the intent extras, creates both adapters with their click,
     * long-click, execute and progress handlers, and then starts loading with refreshDocument. The
     * adapters must exist before that call, because applyFunctionSetting uses them without a null
     * check.
     */
    @Override
    public void initView() {
        printTemplate = "";
        formId = getIntent().getStringExtra("formId");
        // Provisional value; applyFunctionSetting replaces it with the configured form type and
        // turns 5 into 9.
        formType = getIntent().getIntExtra("formType", 0);
        docCode = getIntent().getStringExtra("docCode");
        isCopy = getIntent().getBooleanExtra("isCopy", false);
        queryText = getIntent().getStringExtra("queryText");
        // Keeps queryText non-null so requestFormList can test it and send it as the docCode
        // parameter.
        if (TextUtils.isEmpty(queryText)) {
            queryText = "";
        }
        formVersion = "";
        loadedFlag = false;
        editable = false;
        multiSelectMode = false;
        // selectedIndexes and funLinkList are inherited fields; they start empty here for this
        // document.
        selectedIndexes = new ArrayList<>();
        confirmMode = false;
        funLinkList = new ArrayList<>();
        masterRows = new JsonArray();
        slaveRows = new JsonArray();
        masterAdapter = new FormRowAdapter(FormType05Activity.this, masterRows, false);
        masterAdapter.setListClick(new ListItemClickHandler(FormType05Activity.this));
        masterAdapter.setListLongClick(new PopupItemClickHandler(FormType05Activity.this));
        masterAdapter.setOnExecuteListener(new RefreshRequestListener(FormType05Activity.this));
        masterAdapter.setOnProgressListener(new ProcessingStateListener(FormType05Activity.this));
        //默认布局
        masterRecycler.setLayoutManager(new LinearLayoutManager(this));
        masterRecycler.setAdapter(masterAdapter);
        // Hands scrolling to the enclosing scrolling parent, so the list moves with the rest of
        // the form instead of scrolling inside its own box.
        masterRecycler.setNestedScrollingEnabled(false);
        masterRecycler.setFocusable(false);
        slaveAdapter = new FormRowAdapter(FormType05Activity.this, slaveRows, true);
        slaveAdapter.setListClick(new ItemEditClickListener(FormType05Activity.this));
        slaveAdapter.setListLongClick(new FormType05ItemClickListener(FormType05Activity.this));
        slaveAdapter.setOnExecuteListener(new RefreshRequestListener(FormType05Activity.this));
        slaveAdapter.setOnProgressListener(new ProcessingStateListener(FormType05Activity.this));
        slaveRecycler.setLayoutManager(new LinearLayoutManager(FormType05Activity.this));
        slaveRecycler.setAdapter(slaveAdapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(FormType05Activity.this));
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        // With an empty formId nothing is requested and the screen stays empty.
        refreshDocument();
    }

    /**
     * Pushes the given record to both adapters, so the header view and the row list work from the
     * same current data.
     */
    @Override
    protected void fillFormData(JsonObject mainInfo) {
        if (slaveAdapter != null) {
            slaveAdapter.setCurrentData(mainInfo);
        }
        if (masterAdapter != null) {
            masterAdapter.setCurrentData(mainInfo);
        }
    }

    /**
     * Runs on the header data returned for the document. A null or empty array changes nothing;
     * otherwise the rows are appended to slaveRows, the first returned object sets docCode, status
     * text and docStatus, and then permissions, select data, popup, buttons, links and the OA
     * button are rebuilt in that order. Any exception is printed and the remaining steps are
     * skipped.
     */
    void handleQueryResult(JsonArray jArray) {
        try {
            if (jArray != null && jArray.size() > 0) {
                if (slaveRows == null) {
                    slaveRows = new JsonArray();
                }
                // Appends rather than replaces, so a second call adds its rows after the existing
                // ones, while element 0 of slaveRows stays the first header received.
                slaveRows.addAll(jArray);
                // The cast fails for an element that is not an object, which jumps to the outer
                // catch and leaves every later step undone.
                JsonObject jsonObject = (JsonObject) jArray.get(0);
                if (jsonObject != null) {
                    // Opened without a code (from the menu), the screen takes that of the document shown.
                    if (TextUtils.isEmpty(docCode)) {
                        docCode = getStringIgnoreCase("doccode", jsonObject);
                    }
                    JsonElement statusNameNode = jsonObject.get("docstatusname");
                    if (statusNameNode != null && !statusNameNode.isJsonNull()) {
                        String docStatusNameVal = statusNameNode.getAsString();
                        // A null or empty name leaves statusText as it was; updateConfirmButtons
                        // may still replace it from the dictionary list.
                        if (!TextUtils.isEmpty(docStatusNameVal)) {
                            statusText = docStatusNameVal;
                        }
                    }
                    JsonElement statusCodeNode = jsonObject.get("docstatus");
                    if (statusCodeNode != null && !statusCodeNode.isJsonNull()) {
                        // A non-numeric docstatus keeps the previous docStatus, which is 0 on the
                        // first load.
                        try {
                            docStatus = statusCodeNode.getAsInt();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Authority depends on the status just read, so it must be reloaded here before
                // initTipPopup and updateConfirmButtons test it; the status goes as text, e.g.
                // docStatus 20 becomes "20".
                authorityList = loadAuthorityTypes(formId, "" + docStatus, 5);
                // The first call reads the configuration's select2 block; the second, inherited
                // overload also receives the form type, the status and the header rows.
                loadSelectData();
                loadSelectData(functionSetting, true, formType, docStatus, slaveRows);
                fillParameters(functionSetting, jsonObject);
                initTipPopup();
                updateConfirmButtons();
                // Emptied so the list starts clean when loadFunLinks asks the server for the links
                // again.
                if (funLinkList != null) {
                    funLinkList.clear();
                }
                loadFunLinks(formId, 5, docCode);
                loadPrintLinks();
                checkOaButton(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询取消/撤回按钮是否可用
     *
     * @param expr cancel 或 revoke
     */
    private void updateButtonExpression(String expr) {
        // Asks the server whether the cancel or revoke button applies to this document. It builds
        // "select case when <expression> and docstatus in (<statuses>) then 1 else 0 end from
        // <hdtable> where doccode='<code>'" and posts it; LinkCheckCallback handles the answer
        // with expr and the form info. Example: expression x>0, statuses "1;2", docCode A1 and
        // table T give select case when (x>0) and docstatus in (1,2) then 1 else 0 end from T
        // where doccode='A1'.
        FunctionSettingBean functionSetting = this.functionSetting;
        if (functionSetting == null) {
            return;
        }
        FunctionSettingBean.FormInfoBean mainInfo = functionSetting.getFormInfo();
        if (mainInfo == null) {
            return;
        }
        Object expressionText = null;
        // Only "cancel" and "revoke" pick settings; any other value leaves both strings empty.
        if (expr.equals("cancel")) {
            expressionText = mainInfo.getCancelbtnexpression();
        } else if (expr.equals("revoke")) {
            expressionText = mainInfo.getRevokebtnexpression();
        }
        String btnExpressionVal = null;
        if (expressionText != null) {
            btnExpressionVal = (String) expressionText;
        }
        if (TextUtils.isEmpty(btnExpressionVal)) {
            btnExpressionVal = "";
        }
        Object statusObj = null;
        if (expr.equals("cancel")) {
            statusObj = mainInfo.getCancelbtneditstatus();
        } else if (expr.equals("revoke")) {
            statusObj = mainInfo.getRevokebtneditstatus();
        }
        String editStatusVal = null;
        if (statusObj != null) {
            editStatusVal = (String) statusObj;
        }
        if (TextUtils.isEmpty(editStatusVal)) {
            editStatusVal = "";
        }
        // The two buttons need different settings: cancel, shown in confirmButtonLayout, is hidden
        // without an edit-status list, while revoke, shown in cancelButtonLayout, is hidden
        // without an expression; in both cases no request is sent.
        if (expr.equals("cancel")) {
            if (TextUtils.isEmpty(editStatusVal)) {
                confirmButtonLayout.setVisibility(View.GONE);
                return;
            }
        } else if (expr.equals("revoke")) {
            if (TextUtils.isEmpty(btnExpressionVal)) {
                cancelButtonLayout.setVisibility(View.GONE);
                return;
            }
        }
        // The literal words formid and doccode are replaced as plain text: formid by the raw form
        // id, doccode by a quoted literal, so with code A1 doccode becomes 'A1'.
        if (!TextUtils.isEmpty(btnExpressionVal)) {
            if (btnExpressionVal.contains("formid")) {
                btnExpressionVal = btnExpressionVal.replace("formid", formId);
            }
            if (btnExpressionVal.contains("doccode")) {
                btnExpressionVal = btnExpressionVal.replace("doccode", sqlLiteral(docCode));
            }
        }
        boolean hasExpression = false;
        if (!TextUtils.isEmpty(btnExpressionVal)) {
            hasExpression = true;
        }
        // Variables are resolved only when the text contains @: if it also contains &, the
        // &-variables and then the field placeholders are replaced first, and any @ still left
        // goes through replaceAtVars.
        if (!TextUtils.isEmpty(btnExpressionVal)) {
            if (btnExpressionVal.contains("@")) {
                if (btnExpressionVal.contains("&")) {
                    btnExpressionVal = replaceFieldPlaceholders(replaceAmpersandVars(btnExpressionVal));
                }
                if (!TextUtils.isEmpty(btnExpressionVal)) {
                    if (btnExpressionVal.contains("@")) {
                        btnExpressionVal = replaceAtVars(btnExpressionVal);
                    }
                }
            }
        }
        // Semicolon-separated statuses become a comma list for the SQL IN clause, e.g. "1;2;5"
        // becomes "1,2,5".
        if (!TextUtils.isEmpty(editStatusVal)) {
            if (editStatusVal.contains(";")) {
                editStatusVal = editStatusVal.replace(";", ",");
            }
        }
        // 1=1 is reached only when both parts are empty, which the early returns above allow only
        // for an expr other than cancel or revoke; that query then yields 1 for a matching
        // document.
        String sql = "select case when ";
        if (!TextUtils.isEmpty(btnExpressionVal)) {
            sql = sql + "(" + btnExpressionVal + ")";
        }
        if (!TextUtils.isEmpty(editStatusVal)) {
            if (hasExpression) {
                sql = sql + " and ";
            }
            sql = sql + "docstatus in (" + editStatusVal + ")";
        } else {
            if (TextUtils.isEmpty(btnExpressionVal)) {
                sql = sql + "1=1";
            }
        }
        sql += " then 1 else 0 end from " + mainInfo.getHdtable() + " where doccode=" + sqlLiteral(docCode);
        String finalSql = sql;
        // The query travels as value, with parm set to expr so the callback can tell which button
        // it concerns. subscribeOn takes effect wherever it sits in the chain, so the request runs
        // on the io scheduler even though observeOn is written first, and retryWhen hands failures
        // to AutoReconnector(3, 3000).
        JsonObject param = new JsonObject();
        param.addProperty("type", formType);
        param.addProperty("formID", formId);
        param.addProperty("parm", expr);
        param.addProperty("value", finalSql);
        //检查是否能执行事务
        ApiClient.getApi().postRefer("dy", param.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new LinkCheckCallback(FormType05Activity.this,expr,mainInfo));
    }

    /**
     * 生成SQL字符串常量（单引号转义）
     */
    private static String sqlLiteral(String value) {
        // Wraps the value in single quotes and doubles any quote inside, so O'Neil becomes
        // 'O''Neil'; String.valueOf turns a null code into the letters null inside quotes.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * 加载表单
     *
     * @param menuId 表单编号
     */
    private void loadDocument(String menuId /*表单编号*/) {
        // Starts a full load with no row to refill (-1) and no update text.
        loadCachedForm(menuId, -1, "");
    }

    /**
     * 设置底边按钮
     *
     * @param action 是确认还是取消
     */
    final void setupActionButton(String action /*底层按钮功能*/) {
        // Turns one bottom button into the requested action: "confirm" and "cancel" both reuse the
        // centre button with their own icon and listener, while "revoke" uses the left button.
        // Each is made visible and hidden again when the user lacks its bit (FLAG_BIT_12 for
        // confirm, FLAG_BIT_9 for the other two); the listener is set either way. Any other action
        // does nothing, and a null action throws.
        if (action.equals("confirm")) {
            confirmMode = true;
            confirmText.setText("确认");
            Drawable checkIcon = getResources().getDrawable(R.drawable.checked_button);
            confirmIcon.setImageDrawable(checkIcon);
            confirmButtonLayout.setVisibility(View.VISIBLE);
            if (!containsOption(authorityList, AppConfig.FLAG_BIT_12)) {
                confirmButtonLayout.setVisibility(View.GONE);
            }
            // The confirm tap goes to FormType05PaymentClickListener, even when the button has
            // just been hidden.
            confirmButtonLayout.setOnClickListener(new FormType05PaymentClickListener(FormType05Activity.this));
        } else if (action.equals("cancel")) {
            // Unlike the confirm branch, this changes only the icon and leaves confirmText and
            // confirmMode as they are.
            confirmIcon.setImageDrawable(getResources().getDrawable(R.drawable.cancel_button));
            confirmButtonLayout.setVisibility(View.VISIBLE);
            if (!containsOption(authorityList, AppConfig.FLAG_BIT_9)) {
                confirmButtonLayout.setVisibility(View.GONE);
            }
            confirmButtonLayout.setOnClickListener(new Form05CancelClickListener(FormType05Activity.this));
        } else if (action.equals("revoke")) {
            cancelButtonLayout.setVisibility(View.VISIBLE);
            if (!containsOption(authorityList, AppConfig.FLAG_BIT_9)) {
                cancelButtonLayout.setVisibility(View.GONE);
            }
            cancelButtonLayout.setOnClickListener(new FormType05RevokeClickListener(FormType05Activity.this));
        }
    }

    /**
     * 加载聊天消息
     */
    private void loadOnlineMessages(String docCode /*单据编号*/, String formId /*表单编号*/) {
        // Requests the message list for the document and form and lets ChatOnlineBadgeCallback
        // handle it on the main thread; it sends whatever docCode holds at call time.
        ApiClient.getApi().getOnlineMessages(docCode, formId)
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new ChatOnlineBadgeCallback(FormType05Activity.this));
    }

    /**
     * 提取指定行的字段
     *
     * @param position 指定行
     * @return 字段集合
     */
    private JsonObject extractRowFields(int position /*指定行*/) {
        // Copies the list row at position, keeping only keys that match, case-insensitively, a
        // field of the master-slave list with a non-zero datalink; keys are lower-cased and JSON
        // nulls become "". "Changed":"1" is added after the copy. Example: row
        // {"RowId":5,"Qty":null,"Memo":"x"} with datalink fields rowid and qty gives
        // {"rowid":5,"qty":"","Changed":"1"}. A position past the end gives just {"Changed":"1"}.
        JsonObject result = new JsonObject();
        JsonObject rowObj = null;
        try {
            if (masterRows != null) {
                if (masterRows.size() > position) {
                    rowObj = masterRows.get(position).getAsJsonObject();
                }
            }
            if (rowObj != null) {
                Set<String> keySet = rowObj.keySet();
                for (String key : keySet) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    if (functionSetting == null) {
                        continue;
                    }
                    boolean isField = false;
                    List<FunctionSettingBean.MasterSlaveBean> fieldInfoBeanList = functionSetting.getMasterSlaveList();
                    if (fieldInfoBeanList == null) {
                        continue;
                    }
                    // Each key scans the whole field list, so the work grows with keys times
                    // fields; a field with datalink 0 does not count as a match.
                    for (FunctionSettingBean.MasterSlaveBean fieldInfoBean : fieldInfoBeanList) {
                        if (fieldInfoBean == null) {
                            continue;
                        }
                        String fieldName = fieldInfoBean.getFieldid();
                        int datalinknum = fieldInfoBean.getDatalink();
                        if (datalinknum == 0) {
                            continue;
                        }
                        if (TextUtils.isEmpty(fieldName)) {
                            continue;
                        }
                        if (key.equalsIgnoreCase(fieldName)) {
                            isField = true;
                            break;
                        }
                    }
                    if (isField) {
                        if (rowObj.get(key) != null && !rowObj.get(key).isJsonNull()) {
                            result.add(key.toLowerCase(), rowObj.get(key));
                        } else {
                            result.addProperty(key.toLowerCase(), "");
                        }
                    }
                }
            }
            result.addProperty("Changed", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除数据
     */
    void deleteRows(JsonArray array /*数据*/) {
        // Deletes several rows in one request. Each non-null object row becomes a delete entry
        // from buildDeleteObject; rows it rejects are skipped, and if none remain nothing is sent.
        // The request carries the doccode condition, the after-save setting and mode 4, and
        // FormType05DeleteCallback handles the reply.
        if (array == null) {
            return;
        }
        if (array != null) {
            if (array.size() <= 0) {
                return;
            }
            JsonArray jsonArray = new JsonArray();
            JsonArray jsonArrayAttachment = new JsonArray();
            for (JsonElement element : array) {
                if (element == null) {
                    continue;
                }
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject jsonObject = element.getAsJsonObject();
                if (jsonObject == null) {
                    continue;
                }
                // buildAuditChanges gets no header here, unlike in deleteRow.
                boolean nullCheck = false;
                JsonArray rowAttachments = buildAuditChanges(nullCheck, null, jsonObject, functionSetting, formId, docCode);
                if (rowAttachments != null) {         /*附件*/
                    // Attachment entries are taken only while the collected array is still empty,
                    // so only the first non-empty set among the rows is sent.
                    if (jsonArrayAttachment.size() < 1) {
                        jsonArrayAttachment.addAll(rowAttachments);
                    }
                }
                JsonObject dataElement = buildDeleteObject(jsonObject, functionSetting, 0);
                if (dataElement == null) {
                    continue;
                }
                jsonArray.add(dataElement);
            }
            if (jsonArray.size() <= 0) {
                return;
            }
            String primaryKeySlave /*从表主健*/ = slavePrimaryKey;
            String formIdImpl /*界面编号*/ = formId;
            String saveTypeDeletePerson = buildDealAfterDocSave(functionSetting);
            // The condition is built as doccode='<code>' and passed through StringUtils.encode
            // before it is sent.
            String checkSql /*判断条件*/ = StringUtils.encode("doccode=" + sqlLiteral(docCode));
            JsonObject secondDetailJsonObj;
            if (slaveRows != null) {
                if (slaveRows.size() > 0) {
                    if (slaveRows.get(0) != null && slaveRows.get(0).isJsonObject()) {
                        secondDetailJsonObj = slaveRows.get(0).getAsJsonObject();
                    }
                }
            }
            String jsonData = PanelJsonBuilder.buildArrayPanelGtJson(FormType05Activity.this, formIdImpl,formType, primaryKeySlave,
                    "", jsonArray, new JsonObject(), "update", docCode,false,
                    true, 4, null,
                     "",jsonArrayAttachment, null, -1);
            showMessageNoDismiss("删除中...");
            // Save flag made of the form type and the suffix @p@1, so form type 9 gives "9@p@1";
            // the other saves here build it the same way.
            String saveTypeUpdateFLag = formType + "@p@1";
            ApiClient.getApi().postGridDealSave("save", formIdImpl, saveTypeUpdateFLag, "", "0",
                    saveTypeDeletePerson, "", checkSql, jsonData)
                    .retryWhen(new AutoReconnector(3, 3000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FormType05DeleteCallback(FormType05Activity.this));
        }
    }

    /**
     * 触发与检查菜单按钮
     */
    private void checkOaButton(JsonObject itemObj/*行数据*/) {
        // Decides the OA button for the given row. Without configuration or form info nothing
        // changes; at the draft status (predocstatus), or when the configuration holds no OA
        // button object, the button is hidden; otherwise listeners for the OA list and OA clicks
        // are registered and bindButtonStates works from the row, docStatus and docCode.
        FunctionSettingBean functionSettingBean = functionSetting;
        if (functionSettingBean == null) {
            return;
        }
        FunctionSettingBean.FormInfoBean mainInfoBean = functionSettingBean.getFormInfo();
        if (mainInfoBean != null) {
            // buttonBeans is inherited and is refreshed from the configuration's button list
            // before the status checks below.
            buttonBeans = functionSetting.getButtonList();
        } else {
            return;
        }
        final int finalStatusCode = mainInfoBean.getPredocstatus();
        if (docStatus != finalStatusCode) {
            JsonElement oaBtnInfoJsonElem = functionSetting.getOABtnInfo();
            boolean btnStatus = oaBtnInfoJsonElem != null && oaBtnInfoJsonElem.isJsonObject();
            if (!btnStatus) {
                oaButton.setVisibility(View.GONE);
                return;
            }
            setOnGetOAListListener(new ButtonVisibilityListener(FormType05Activity.this));
            setOnOAButtonClickListener(new JsonRowUpdateCallback(FormType05Activity.this));
            JsonObject jsonObject = functionSetting.getOABtnInfo().getAsJsonObject();
            bindButtonStates(jsonObject, itemObj, docStatus, docCode);
        } else {
            oaButton.setVisibility(View.GONE);
        }
    }

    /**
     * 单据确认
     */
    void confirmDocument(boolean splitFlag) {
        // Sends the confirm transaction. The header is cleaned, required fields are checked
        // against docStatus (a failed check sends nothing), and the payload is built in mode 2
        // with the header as both data objects, then wrapped by buildTranJson. It is posted as
        // "tran" with the transgroupcode as transfer form, falling back to formId, and
        // ConfirmResponseCallback gets the reply. splitFlag adds dcFlag=1 to the extra object.
        JsonObject slaveRowJsonObject = new JsonObject();
        if (slaveRows != null) {
            if (slaveRows.size() > 0) {
                JsonElement element = slaveRows.get(0);
                if (element != null && element.isJsonObject()) {
                    slaveRowJsonObject = element.getAsJsonObject();
                    if (slaveRowJsonObject != null) {
                        // 去掉表达式为0且值含*的字段
                        JsonObject cloneJSON = slaveRowJsonObject.deepCopy();
                        // The loop walks a deep copy because removing keys from the object being
                        // iterated would throw ConcurrentModificationException; the removals act
                        // on the header stored in slaveRows itself.
                        Set<Map.Entry<String, JsonElement>> entrySet = cloneJSON.entrySet();
                        for (Map.Entry<String, JsonElement> entry : entrySet) {
                            if (entry == null) {
                                continue;
                            }
                            String autoNoKey = entry.getKey();
                            if (TextUtils.isEmpty(autoNoKey)) {
                                continue;
                            }
                            boolean visibleFlag = false;
                            String expr = "";
                            if (!TextUtils.isEmpty(autoNoKey)) {
                                // A field is dropped when its companion <key>_expr parses to 0 and
                                // its text contains *. Example: {"billno":"*","billno_expr":"0"}
                                // loses billno; with billno_expr "1", or a non-numeric expr whose
                                // parse fails, billno stays.
                                expr = getStringIgnoreCase(autoNoKey + "_expr", slaveRowJsonObject);
                                if (!TextUtils.isEmpty(expr)) {
                                    try {
                                        int exprInt = Integer.valueOf(expr);
                                        if (exprInt == 0) {
                                            visibleFlag = true;
                                        } else {
                                            visibleFlag = false;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            boolean removeFlag = false;
                            JsonElement jsonElement = slaveRowJsonObject.get(autoNoKey);
                            if (jsonElement != null && !jsonElement.isJsonNull()) {
                                try {
                                    String autoNoVal = StringUtils.toText(jsonElement);
                                    if (!TextUtils.isEmpty(autoNoVal)) {
                                        if (autoNoVal.contains("*") && visibleFlag) {
                                            removeFlag = true;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (removeFlag) {
                                slaveRowJsonObject.remove(autoNoKey);
                            }
                        }
                        // The _RowNo key is removed from the header before sending.
                        if (slaveRowJsonObject.has("_RowNo")) {
                            slaveRowJsonObject.remove("_RowNo");
                        }
                        // The object returned here, not the trimmed header, is what goes into the
                        // payload.
                        slaveRowJsonObject = copyWithoutExpr(slaveRowJsonObject);
                    }
                }
            }
        }
        final JsonObject slave_A_Timely = slaveRowJsonObject;
        boolean checkResult = checkRequiredFields(slave_A_Timely, true, docStatus);
        if (!checkResult) {
            return;
        }
        JsonObject otherObject = new JsonObject();
        if (splitFlag) {
            // dcFlag is set only for a split confirm; otherwise the extra object goes empty.
            otherObject.addProperty("dcFlag", "1");
        }
        String jsonData = PanelJsonBuilder.buildPanelGtJson(FormType05Activity.this, formId, formType,
                slavePrimaryKey, "", slave_A_Timely,
                slave_A_Timely, "update", docCode,
                true, true, 2,
                otherObject, printTemplate, null,
                null);
        jsonData = PanelJsonBuilder.buildTranJson(jsonData, formType, docCode);//放入系统字段

        String saveSql /*判断条件*/ = StringUtils.encode("doccode=" + sqlLiteral(docCode));
        String transformFormId = "";
        FunctionSettingBean settingFdh = functionSetting;
        if (settingFdh != null) {
            FunctionSettingBean.FormInfoBean mainInfoBean = settingFdh.getFormInfo();
            if (mainInfoBean != null) {
                transformFormId = mainInfoBean.getTransgroupcode();
            }
        }
        // An empty transgroupcode, or missing form info, makes the transaction target the current
        // form.
        if (TextUtils.isEmpty(transformFormId)) {
            transformFormId = formId;
        }
        String dataMsg = "确认中...";/*数据消息*/
        showMessageNoDismiss(dataMsg);
        String funcVersion = formType + "@p@1";
        ApiClient.getApi().postGridHasGrid("tran", formId, funcVersion, "",
                saveSql, transformFormId, jsonData)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConfirmResponseCallback(FormType05Activity.this));
    }

    /**
     * 加载缓存的表单数据
     *
     * @param menuId         表单编号
     * @param fillDataPos    填充数据下标
     * @param updateDataInfo 更新的数据
     */
    void loadCachedForm(String menuId, int fillDataPos, String updateDataInfo) {
        // Loads the form configuration cached on disk for this user and form, then requests the
        // data. The file is <userId>_<userName>_<menuId>_5.txt with empty name or menu parts left
        // out, e.g. user 12, name li and menu F01 read 12_li_F01_5.txt. A parsed configuration
        // becomes functionSetting, its positive version is sent as formVersion, and it is applied
        // before the request; pageIndex is reset to 0 on both paths.
        boolean isLoadLocalJson = false;
        try {
            String userId = UserUtils.getUserId(FormType05Activity.this);
            String userName = UserUtils.getUserName(FormType05Activity.this);
            String fileName = "" + userId;
            if (!TextUtils.isEmpty(userName)) {
                fileName += "_" + userName;
            }
            if (!TextUtils.isEmpty(menuId)) {//表单编号
                fileName += "_" + menuId;
            }
            fileName += "_5.txt";
            String localJson = FileUtils.readFile(fileName);
            if (!TextUtils.isEmpty(localJson)) {
                LogUtils.d("-----local json----", "----local json----:" + localJson);
                FunctionSettingBean settingBean = JsonUtils.gson.fromJson(localJson, FunctionSettingBean.class);
                if (settingBean != null) {
                    functionSetting = settingBean;
                    FunctionSettingBean.FormInfoBean mainInfoBean = settingBean.getFormInfo();
                    if (mainInfoBean != null) {
                        int version = mainInfoBean.getVersion();
                        if (version > 0) {
                            formVersion = "" + version;
                        }
                    }
                    applyFunctionSetting();
                    isLoadLocalJson = true;
                    pageIndex = 0;
                    requestFormList(menuId, true, false, fillDataPos, updateDataInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!isLoadLocalJson) {
                formVersion = "";
                pageIndex = 0;
                requestFormList(menuId, true, false, fillDataPos, updateDataInfo);
            }
        }
    }

    /**
     * Returns the summary popup, building it on first use with full width, a summary list and a
     * close button. With reloadData true the summary is rebuilt from formId, docCode and
     * slaveRows; with false the previous content stays, so onBackPressed can test isShowing
     * without reloading.
     */
    private PopupWindow getSummaryPopup(boolean reloadData /*重新加载数据*/) {
        if (summaryPopup == null) {
            View mPopView = LayoutInflater.from(this).inflate(R.layout.item_summary_1, null);
            summaryPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            summaryPopup.setContentView(mPopView);
            summaryPopup.setBackgroundDrawable(new ColorDrawable());
            RecyclerView rv_summary = (RecyclerView) mPopView.findViewById(R.id.rv_summary);
            rv_summary.setLayoutManager(new LinearLayoutManager(FormType05Activity.this));
            summaryAdapter = new PopupWindowSummaryAdapter(FormType05Activity.this);
            rv_summary.setAdapter(summaryAdapter);
            mPopView.findViewById(R.id.iv_close_summary).setOnClickListener(new Form05SummaryCloseListener(FormType05Activity.this));
        }
        if (reloadData) {
            ArrayList<SummaryBean> summaryList = new ArrayList<>();
            fillSummary(summaryList, formId, docCode, slaveRows);
            summaryAdapter.setData(summaryList);
        }
        return summaryPopup;
    }

    /* 打开详情面板*/
    void openDetail(int pos /*编辑行号*/) {
        // Opens the line editor for row pos with request code 61; a result of 62 from it triggers
        // a refresh in onActivityResult. The list rows go through the static
        // PermissionUtil.formCode instead of an extra, the header rows travel as jsonArrayResume,
        // and editing follows canEditDoc.
        Intent mIntent = new Intent(FormType05Activity.this, FormTypeDetailActivity.class);
        mIntent.putExtra("menuName", formName);
        //传递一份全局静态引用
        PermissionUtil.formCode = masterRows.toString();
        mIntent.putIntegerArrayListExtra("authorityList", authorityList);
        mIntent.putExtra("jsonArrayResume", slaveRows.toString());
        mIntent.putExtra("docStatus", docStatus);
        mIntent.putExtra("showNavigationBar", false);
        mIntent.putExtra("dataPosition", pos);
        mIntent.putExtra("formType", formType);
        mIntent.putExtra("primeKey", slavePrimaryKey);
        mIntent.putExtra("FieldsName", fieldsName);
        mIntent.putExtra("formId", formId);
        mIntent.putExtra("editFlag", canEditDoc);
        mIntent.putExtra("isChange", true);
        mIntent.putExtra("isMain", false);
        mIntent.putExtra("docCode", docCode);
        startActivityForResult(mIntent, 61);
    }

    /**
     * 批量操作对话框
     */
    final void showOperateDialog() {
        // Collects the rows the operation list acts on: each in-range entry of selectedIndexes in
        // multi-select, otherwise the row at selectedPosition. It stops with a toast when there
        // are no scope-2 links and neither noMoreMenu nor FLAG_BIT_4 allows the list; otherwise
        // setupListView gets the rows, the list dialog is shown if not already visible and the
        // "more" popup is closed. Exceptions are printed and swallowed.
        try {
            JsonArray dArray = new JsonArray();
            JsonElement tempElement;
            if (multiSelectMode) {
                if (selectedIndexes != null) {
                    for (Integer index : selectedIndexes) {
                        // Out-of-range indexes, e.g. 5 when only 3 rows remain after a reload, are
                        // skipped instead of failing the whole dialog.
                        if (masterRows.size() > index) {
                            tempElement = masterRows.get(index);
                            if (tempElement != null) {
                                dArray.add(tempElement);
                            }
                        }
                    }
                }
            } else {
                if (masterRows != null) {
                    if (masterRows.size() > selectedPosition) {
                        tempElement = masterRows.get(selectedPosition);
                        if (tempElement != null) {
                            dArray.add(tempElement);
                        }
                    }
                }
            }
            if (filterLinksByScope(2) == null || filterLinksByScope(2).size() == 0) {
                boolean editFlag = containsOption(authorityList
                        , AppConfig.FLAG_BIT_4);
                if (!noMoreMenu && !editFlag) {
                    ToastUtils.show("没有更多菜单");
                    return;
                }
            }
            setupListView(dArray);
            if (listView != null && !listView.isVisible()) {
                listView.show(getSupportFragmentManager(), "");
            }
            moreMenuPopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认界面
     */
   final void confirmTransaction() {

        // Asks the server for a new transaction ("newTran") on this form and document, using
        // AutoReconnector(2, 3000); ConfirmResultListener receives the reply after the progress
        // message is shown.
        String strdesc /*描述*/ = "确认中...";
        showMessageNoDismiss(strdesc);
        ApiClient.getApi().getFormDocCode("newTran", formId, docCode)
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConfirmResultListener(FormType05Activity.this));
    }

    /**
     * 加载流程跟踪表
     */
    private void loadProcessTracking() {
        // Requests the process-tracking list; nothing is sent unless both formId and docCode are
        // set.
        if (TextUtils.isEmpty(formId)) {
            return;
        }
        if (TextUtils.isEmpty(docCode)) {
            return;
        }
        ApiClient.getApi().getProcessList("process", docCode, formId)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessListCallback(FormType05Activity.this));
    }

    /**
     * 加载打印链接
     */
    private void loadPrintLinks() {
        // Requests the print links for the form and document, with FormType05Callback handling the
        // reply.
        new JsonObject();
        // applyFunctionSetting turns form type 5 into 9, and this maps 9 back to "5" for the print
        // request; other types go as their own number, e.g. 7 as "7".
        String printFormId = formType == 9 ? "5" : "" + formType;//9需要转换成5
        String printDocCode = docCode;
        String strdesc /*描述*/ = "";
        ApiClient.getApi().printReport("printlink", formId, printFormId, printDocCode, strdesc)
                .retryWhen(new AutoReconnector(3, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new FormType05Callback(FormType05Activity.this));
    }

    /**
     * 刷新单据数据
     */
    final void refreshDocument() {
        // Hides both bottom action buttons before reloading, so they return only once the new
        // status has been evaluated; an empty formId leaves the screen as it is.
        confirmButtonLayout.setVisibility(View.GONE);
        cancelButtonLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(formId)) {
            loadDocument(formId);
        }
    }

    /**
     * 撤回业务
     */
    final void revokeDocument() {
        // Sends the revoke: the header is cleaned with the same rule as in confirmDocument, then
        // sent in mode 3 with an empty first object and no required-field check, together with the
        // revoke procedure from the configuration. RevokeResultCallback handles the reply.
        JsonObject slaveRowJsonObject = new JsonObject();
        if (slaveRows != null) {
            if (slaveRows.size() > 0) {
                JsonElement element = slaveRows.get(0);
                if (element != null && element.isJsonObject()) {
                    slaveRowJsonObject = element.getAsJsonObject();
                    if (slaveRowJsonObject != null) {
                        // 去掉表达式为0且值含*的字段
                        JsonObject cloneJSON = slaveRowJsonObject.deepCopy();
                        // As in confirmDocument, keys are removed from the header held in
                        // slaveRows while the deep copy is iterated.
                        Set<Map.Entry<String, JsonElement>> entrySet = cloneJSON.entrySet();
                        for (Map.Entry<String, JsonElement> entry : entrySet) {
                            if (entry == null) {
                                continue;
                            }
                            String autoNoKey = entry.getKey();
                            if (TextUtils.isEmpty(autoNoKey)) {
                                continue;
                            }
                            boolean visibleFlag = false;
                            String expr = "";
                            if (!TextUtils.isEmpty(autoNoKey)) {
                                expr = getStringIgnoreCase(autoNoKey + "_expr", slaveRowJsonObject);
                                if (!TextUtils.isEmpty(expr)) {
                                    try {
                                        int exprInt = Integer.valueOf(expr);
                                        if (exprInt == 0) {
                                            visibleFlag = true;
                                        } else {
                                            visibleFlag = false;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            boolean removeFlag = false;
                            JsonElement jsonElement = slaveRowJsonObject.get(autoNoKey);
                            if (jsonElement != null && !jsonElement.isJsonNull()) {
                                try {
                                    String autoNoVal = StringUtils.toText(jsonElement);
                                    if (!TextUtils.isEmpty(autoNoVal)) {
                                        if (autoNoVal.contains("*") && visibleFlag) {
                                            removeFlag = true;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (removeFlag) {
                                slaveRowJsonObject.remove(autoNoKey);
                            }
                        }
                        if (slaveRowJsonObject.has("_RowNo")) {
                            slaveRowJsonObject.remove("_RowNo");
                        }
                        slaveRowJsonObject = copyWithoutExpr(slaveRowJsonObject);
                    }
                }
            }
        }
        final JsonObject slave_A_Timely = slaveRowJsonObject;
        String jsonData =PanelJsonBuilder.buildPanelGtJson(FormType05Activity.this, formId, formType,
                slavePrimaryKey, "", new JsonObject(),
                slave_A_Timely, "update", docCode,
                true, true, 3,
                null, "", null,
                null);
        String funcVersion /*版本*/ = formType + "@p@1";
        String checkSql /*判断条件*/ = StringUtils.encode("doccode=" + sqlLiteral(docCode));
        // The procedure name comes from functionSetting through getRevokeBtnProcName and is sent
        // with the doccode condition.
        String transformSql = getRevokeBtnProcName(functionSetting);
        String strdesc /*描述*/ = "撤回中...";
        showMessageNoDismiss(strdesc);
        ApiClient.getApi().postGridRevoke("save", formId, funcVersion,
                checkSql, transformSql, "1", jsonData)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RevokeResultCallback(FormType05Activity.this));
    }

    /**
     * Back closes the summary popup first, then the button popup, and only then leaves the screen.
     * getSummaryPopup(false) builds the summary popup on the first back press if it does not exist
     * yet, but does not reload its content.
     */
    @Override
    public void onBackPressed() {
        if (getSummaryPopup(false).isShowing()) {
            getSummaryPopup(false).dismiss();
        } else {
            PopupWindow window = buttonPopup;
            if (window != null && window.isShowing()) {
                buttonPopup.dismiss();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Handles the add button, chat, the left header button and the multi-select bar; super.onClick
     * runs first for any shared handling.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_bottom_add: {
                // Opens the line editor for a new row: editing is forced on, isChange is false,
                // dataPosition is 0 and docItemCount is the current row count, e.g. 4 when four
                // rows are listed; result 62 on request 61 refreshes the list.
                Intent mIntent = new Intent(FormType05Activity.this, FormTypeDetailActivity.class);
                mIntent.putExtra("menuName", formName);
                // A new line has no rows: the editor reads them from formCode when the intent has none.
                PermissionUtil.formCode = new JsonArray().toString();
                mIntent.putExtra("jsonArray", new JsonArray().toString());
                mIntent.putExtra("docItemCount", masterRows.size());
                mIntent.putExtra("jsonArrayResume", slaveRows.toString());
                mIntent.putIntegerArrayListExtra("authorityList", authorityList);
                mIntent.putExtra("showNavigationBar", false);
                mIntent.putExtra("editFlag", true);
                mIntent.putExtra("dataPosition", 0);
                mIntent.putExtra("formType", formType);
                mIntent.putExtra("primeKey", slavePrimaryKey);
                mIntent.putExtra("FieldsName", fieldsName);
                mIntent.putExtra("formId", formId);
                mIntent.putExtra("isChange", false);
                mIntent.putExtra("isMain", false);
                mIntent.putExtra("docCode", docCode);
                startActivityForResult(mIntent, 61);
                break;
            }
            case R.id.ll_chat_online:
                // The chat popup is created once and reused; each tap shows it at the left of
                // contentLayout and reloads the data and chat history for the document.
                if (chatPopupWindow == null) {
                    showChatPopup(docCode, formId, contentLayout);
                }
                chatPopupWindow.showAtLocation(contentLayout, Gravity.LEFT, 0, 0);
                loadData(docCode, formId);
                loadChatHistory(docCode, formId);
                break;
            case R.id.ll_btn_left:
                // In multi-select the left button leaves that mode, clears the selection and
                // switches bars instead of closing the screen.
                if (multiSelectMode) {
                    multiSelectMode = !multiSelectMode;
                    if(masterAdapter!=null){
                        masterAdapter.setSelectMode(multiSelectMode);
                    }
                    if(selectedIndexes!=null){
                        selectedIndexes.clear();
                    }
                    selectionBar.setVisibility(View.VISIBLE);
                    normalBar.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.ll_choose_all_2:
                if (selectedIndexes != null) {
                    // Acts as a toggle: when every row is already selected and there is at least
                    // one, the selection is cleared; otherwise each index from 0 to size-1 is
                    // selected. With 3 rows and {0,2} selected a tap gives {0,1,2} and the next
                    // tap gives {}; -1 goes as the second argument of setSelectedRows each time.
                    if (masterRows != null && selectedIndexes.size() == masterRows.size() && selectedIndexes.size() > 0) {
                        selectedIndexes.clear();
                        if (masterAdapter != null) {
                            int indexOfSelected = -1;
                            masterAdapter.setSelectedRows(selectedIndexes, indexOfSelected);
                        }
                    } else {
                        selectedIndexes.clear();
                        if (masterRows != null) {
                            for (int i = 0; i < masterRows.size(); i++) {
                                selectedIndexes.add(i);
                            }
                            if (masterAdapter != null) {
                                int indexOfSelected = -1;
                                masterAdapter.setSelectedRows(selectedIndexes, indexOfSelected);
                            }
                        }
                    }
                } else {
                    // A null list is replaced and filled with every index, as if nothing had been
                    // selected before.
                    selectedIndexes = new ArrayList<>();
                    if (masterRows != null) {
                        for (int i = 0; i < masterRows.size(); i++) {
                            selectedIndexes.add(i);
                        }
                        if (masterAdapter != null) {
                            int indexOfSelected = -1;
                            masterAdapter.setSelectedRows(selectedIndexes, indexOfSelected);
                        }
                    }
                }
                break;
            case R.id.ll_cancel_all:
                // Same exit from multi-select as the left button, but outside multi-select it does
                // nothing rather than closing the screen.
                if (multiSelectMode) {
                    multiSelectMode = !multiSelectMode;
                    if(masterAdapter!=null){
                        masterAdapter.setSelectMode(multiSelectMode);
                    }
                    if(selectedIndexes!=null){
                        selectedIndexes.clear();
                    }
                    selectionBar.setVisibility(View.VISIBLE);
                    normalBar.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_view_selected:
                // The selected rows open only in multi-select with at least one row chosen;
                // otherwise a toast asks for a selection first.
                if (multiSelectMode) {
                    if (selectedIndexes != null && selectedIndexes.size() > 0) {
                        showOperateDialog();
                    } else {
                        ToastUtils.show("请先选择查看项！");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * In multi-select the back key leaves that mode and returns true, which consumes the key so
     * the default back handling does not run. Otherwise paramMap is cleared and the key goes to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (multiSelectMode) {
                multiSelectMode = !multiSelectMode;
                if(masterAdapter!=null){
                    masterAdapter.setSelectMode(multiSelectMode);
                }
                if(selectedIndexes!=null){
                    selectedIndexes.clear();
                }
                selectionBar.setVisibility(View.VISIBLE);
                normalBar.setVisibility(View.GONE);
                return true;
            }else{
                if(paramMap!=null){
                    paramMap.clear();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
         super.onDestroy();
    }

    /**
     * Sends the cancel for the document: the header is cleaned in place as in confirmDocument,
     * sent in mode 3 with an empty first object and no required-field check, and posted through
     * postGridSave with the procedure from getCancelProcName. FormType05CancelCallback receives
     * the reply.
     */
    final void initStatusBar(){
        JsonObject dataJSON = new JsonObject();
        if(slaveRows!=null){
            if(slaveRows.size()>0){
                JsonElement jsonElement = slaveRows.get(0);
                if(jsonElement!=null&&jsonElement.isJsonObject()){
                    dataJSON = jsonElement.getAsJsonObject();
                    if(dataJSON!=null){
                        // 去掉表达式为0且值含*的字段
                        JsonObject tempJSON = dataJSON.deepCopy();
                        // The same in-place trimming of the header in slaveRows, driven by a deep
                        // copy so the removals do not disturb the iteration.
                        Set<Map.Entry<String, JsonElement>> entrySet = tempJSON.entrySet();
                        for(Map.Entry<String, JsonElement> entry : entrySet){
                            if(entry==null){
                                continue;
                            }
                            String autoNoKey = entry.getKey();
                            if(TextUtils.isEmpty(autoNoKey)){
                                continue;
                            }
                            boolean visibleFlag = false;
                            String expr = "";
                            if(!TextUtils.isEmpty(autoNoKey)){
                                expr = getStringIgnoreCase(autoNoKey+"_expr",dataJSON);
                                if(!TextUtils.isEmpty(expr)){
                                    try {
                                        int exprInt = Integer.valueOf(expr);
                                        if(exprInt==0){
                                            visibleFlag = true;
                                        }else{
                                            visibleFlag = false;
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                            boolean removeFlag = false;
                            JsonElement autoNoElement = dataJSON.get(autoNoKey);
                            if(autoNoElement!=null&&!autoNoElement.isJsonNull()){
                                try {
                                    String autoNoVal = StringUtils.toText(autoNoElement);
                                    if(!TextUtils.isEmpty(autoNoVal)){
                                        if (autoNoVal.contains("*")) {
                                            if(visibleFlag) {
                                                removeFlag = true;
                                            }
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            if(removeFlag){
                                dataJSON.remove(autoNoKey);
                            }
                        }
                        if(dataJSON.has("_RowNo")){
                            dataJSON.remove("_RowNo");
                        }
                        dataJSON = copyWithoutExpr(dataJSON);
                    }
                }
            }
        }
        String jsonData /*上传的数据*/ = PanelJsonBuilder.buildPanelGtJson(FormType05Activity.this,
                formId, formType, slavePrimaryKey, "", new JsonObject(),
                dataJSON, "update", docCode, true,
                true, 3, null, "",
                null, null);
        String sqlField /*字段*/ = StringUtils.encode("doccode=" + sqlLiteral(docCode));
        String transformSql = getCancelProcName(functionSetting);
        String strdesc /*描述*/ = "取消中...";
        showMessageNoDismiss(strdesc);
        String saveFlag /*保存*/ = "save";
        // formId is what goes in the second argument, ahead of the form-type save flag.
        String funcVersion = formId;
        String saveTypeUpdateFLag = formType + "@p@1";
        String isCreateTable = "1";
        ApiClient.getApi().postGridSave(saveFlag, funcVersion, saveTypeUpdateFLag, sqlField,
                transformSql, isCreateTable, jsonData)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType05CancelCallback(FormType05Activity.this));
    }

    /**
     * 取消编辑状态
     */
    final void cancelEditMode() {
        // Leaves multi-select the same way the back key does; outside multi-select it changes
        // nothing, and exceptions are printed rather than thrown.
        try{
            if(multiSelectMode){
                multiSelectMode = !multiSelectMode;
                if(masterAdapter!=null){
                    masterAdapter.setSelectMode(multiSelectMode);
                }
                if(selectedIndexes!=null){
                    selectedIndexes.clear();
                }
                selectionBar.setVisibility(View.VISIBLE);
                normalBar.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 刷新空状态界面
     */
    final void refreshEmptyView() {
        // Shows the empty hint when masterRows is null or has no rows, and hides it otherwise.
        if (masterRows == null) {
            emptyHintView.setVisibility(View.VISIBLE);
        } else {
            if (masterRows.size() == 0) {
                emptyHintView.setVisibility(View.VISIBLE);
            } else {
                emptyHintView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the drop-down data map from the configuration's select2 block. Only the object under
     * key "0" is read; each array value there becomes a list of SelectDataBean under its field
     * key, and other values are skipped. Example: {"0":{"unit":[…],"note":"x"}} yields a map
     * holding only unit. Both adapters get the map when the "0" object exists, even if it ends up
     * empty; exceptions are printed.
     */
    private void loadSelectData() {
        try {
            if (functionSetting == null) {
                return;
            }
            Object selectObject = functionSetting.getSelect2();
            if (selectObject == null) {
                return;
            }
            Map<String, List<SelectDataBean>> selectMap = new HashMap<>();
            boolean hasSelect = false;
            // getSelect2 returns a plain Object, so it is serialized and parsed again to walk it
            // as a JsonElement whatever its runtime type.
            String tempJson = JsonUtils.gson.toJson(selectObject);
            JsonElement selectElement = JsonUtils.parse(tempJson);
            JsonObject selectJsonObject;
            if (selectElement != null) {
                if (selectElement.isJsonObject()) {
                    selectJsonObject = selectElement.getAsJsonObject();
                    if (selectJsonObject != null) {
                        JsonElement jsonElement = selectJsonObject.get("0");
                        if (jsonElement != null && jsonElement.isJsonObject()) {
                            JsonObject selectJSON = jsonElement.getAsJsonObject();
                            if (selectJSON != null) {
                                Set<Map.Entry<String, JsonElement>> entrySet = selectJSON.entrySet();
                                for (Map.Entry<String, JsonElement> entry : entrySet) {
                                    if (entry == null) {
                                        continue;
                                    }
                                    String key = entry.getKey();
                                    JsonElement tempObj = entry.getValue();
                                    List<SelectDataBean> selectDataBeanList = null;
                                    if (tempObj != null && tempObj.isJsonArray()) {
                                        selectDataBeanList = JsonUtils.gson.fromJson(tempObj, new TypeToken<List<SelectDataBean>>() {
                                        }.getType());
                                    }
                                    if (selectDataBeanList != null) {
                                        selectMap.put(key, selectDataBeanList);
                                    }
                                }
                                hasSelect = true;
                            }
                        }
                    }
                }
            }
            if (hasSelect) {
                if (slaveAdapter != null) {
                    slaveAdapter.setSelectData(selectMap);
                }
                if (masterAdapter != null) {
                    masterAdapter.setSelectData(selectMap);
                }
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 启用界面配置
     */
    final void applyFunctionSetting() {
        // Applies functionSetting to the screen: primary keys, the sum-field template, both
        // adapters, the title, the form type, process tracking, online messages and the
        // new-document button, in that order. It needs initView to have created the adapters and
        // does nothing when there is no configuration.
        if (functionSetting == null) {
            return;
        }
        readPrimaryKeys();
        printTemplate = buildSumFields(functionSetting, true);
        masterAdapter.setFunctionSetting(functionSetting);
        slaveAdapter.setFunctionSetting(functionSetting);
        if (functionSetting.getFormInfo() != null) {
            formName = functionSetting.getFormInfo().getFormname();
        }
        titleView.setText(formName);
        formType = functionSetting.getFormType();
        // Form type 5 is stored as 9; loadPrintLinks converts 9 back to "5", while the save flags
        // use 9, e.g. "9@p@1".
        if (formType == 5) {
            formType = 9;
        }
        FunctionSettingBean.FormInfoBean mainInfo = functionSetting.getFormInfo();
        if (mainInfo != null) {
            int istrackshow = 0;
            istrackshow = mainInfo.getIsshowprocesstracking();
            // Tracking is loaded only for the value 1; any other value hides both tracking blocks
            // and their divider.
            if (istrackshow == 1) {
                loadProcessTracking();
            } else {
                trackLayoutA.setVisibility(View.GONE);
                trackLayoutB.setVisibility(View.GONE);
                trackDivider.setVisibility(View.GONE);
            }
            int showOnline=0;
            showOnline = mainInfo.getIsshowonlinemsg();
            // The chat entry is shown and its messages loaded only when isshowonlinemsg is 1.
            if (showOnline == 1) {
                onlineMsgLayout.setVisibility(View.VISIBLE);
                loadOnlineMessages(docCode, formId);
            } else {
                onlineMsgLayout.setVisibility(View.GONE);
            }

            boolean hasNewDocBtn = true;
            if(functionSetting!=null){
                // Only the value 1 shows the new-document button; 0 or any other value hides it.
                int newDocBtnStatus = mainInfo.getIsshownewdocbutton();
                if(newDocBtnStatus!=1){
                    hasNewDocBtn = false;
                }
            }
            if(hasNewDocBtn){
                ((LinearLayout)findViewById(R.id.ll_add_doc)).setVisibility(View.VISIBLE);
            }else{
                ((LinearLayout)findViewById(R.id.ll_add_doc)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives a select-data map and hands the same map to both adapters.
     */
    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectMap, boolean reloadData) {
        if (slaveAdapter != null) {
            slaveAdapter.setSelectData(selectMap);
        }
        if (masterAdapter != null) {
            masterAdapter.setSelectData(selectMap);
        }
    }

    /**
     * Copies the master and slave primary-key names from the other-info block. An empty master key
     * returns before the slave key is read, leaving slavePrimaryKey at its previous value, while a
     * missing master entry still lets the slave key be read.
     */
    private void readPrimaryKeys() {
        if (functionSetting == null) {
            return;
        }
        FunctionSettingBean.OtherInfoBean otherInfo = functionSetting.getOtherInfoBean();
        if (otherInfo == null) {
            return;
        }
        FunctionSettingBean.OtherInfoItemBean other1Bean = otherInfo.getMaster();
        if (other1Bean != null) {
            String masterKeyId = other1Bean.getPrimaryKey();
            if (!TextUtils.isEmpty(masterKeyId)) {
                masterPrimaryKey = masterKeyId;
            } else {
                return;
            }
        }
        FunctionSettingBean.OtherInfoItemBean detailInfo = otherInfo.getSlave();
        if (detailInfo != null) {
            String slaveKeyId = detailInfo.getPrimaryKey();
            if (!TextUtils.isEmpty(slaveKeyId)) {
                slavePrimaryKey = slaveKeyId;
            } else {
                return;
            }
        }
    }

    /**
     * 根据单据状态显示状态文字和底部按钮
     */
    void updateConfirmButtons() {
        // Sets the status text and bottom buttons from docStatus. The text comes from the
        // dictionary entry whose interValue equals docStatus, otherwise from comparing docStatus
        // with the pre and post statuses. With a post status: at the pre status the document is
        // editable and offered confirm; at or above post it is finished; in between it is editable
        // only with FLAG_BIT_3, and the server is asked about cancel and revoke. Edit, approve and
        // swipe then follow their bits.
        docFinished = false;
        FunctionSettingBean functionSetting = this.functionSetting;
        boolean checkButtons = true;
        boolean hasStatusName = false;
        int predocstatus = 0;
        int postDocStatus = -1;
        if (functionSetting != null) {
            List<FunctionSettingBean.DictBean> dictList = functionSetting.getDictList();
            if (dictList != null && dictList.size() > 0) {
                for (FunctionSettingBean.DictBean dictBean : dictList) {
                    if (dictBean != null) {
                        String dictvalue = dictBean.getDictvalue();
                        String interValue = dictBean.getInterValue();
                        if (!TextUtils.isEmpty(dictvalue) && !TextUtils.isEmpty(interValue)
                                && interValue.equals("" + docStatus)) {
                            statusText = dictvalue;
                            hasStatusName = true;
                            break;
                        }
                    }
                }
            }
            FunctionSettingBean.FormInfoBean mainInfo = functionSetting.getFormInfo();
            if (mainInfo != null) {
                predocstatus = mainInfo.getPredocstatus();
                Object postdocstatus = mainInfo.getPostdocstatus();
                if (postdocstatus != null) {
                    String postValue = String.valueOf(postdocstatus);
                    if (!TextUtils.isEmpty(postValue)) {
                        try {
                            // The post status can arrive as text such as "20.0", so everything
                            // from the first dot is cut before parsing, giving 20; unparsable text
                            // leaves -1.
                            postDocStatus = Integer.valueOf(postValue.contains(".")
                                    ? postValue.substring(0, postValue.indexOf(".")) : postValue);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            postDocStatus = -1;
                        }
                    }
                }
            }
        }
        statusView.setVisibility(View.VISIBLE);
        if (!hasStatusName) {
            // With no dictionary match and no post status the text is cleared, a dialog reports
            // the missing setting and no button is changed.
            if (postDocStatus == -1) {
                statusView.setText("");
                showConfirmDialog("当前单据确认状态值没有设置，请联系工作人员", false, null);
                return;
            }
            // Example with pre 0 and post 20: status 0 reads as 起草, 10 as 未确认, and 20 or 30 as
            // 已确认. The first test wins, so if pre equalled post the document would read as 已确认.
            if (docStatus >= postDocStatus) {
                statusText = "已确认";
            } else if (docStatus == predocstatus) {
                statusText = "起草";
            } else if (docStatus < postDocStatus) {
                statusText = "未确认";
            }
        }
        statusView.setText(statusText);
        if (postDocStatus != -1) {
            // Draft status: editing is allowed and confirm is offered with FLAG_BIT_12; cancel and
            // revoke are not queried because checkButtons is cleared.
            if (docStatus == predocstatus) {
                canEditDoc = true;
                if (containsOption(authorityList, AppConfig.FLAG_BIT_12)) {
                    setupActionButton("confirm");
                } else {
                    confirmMode = false;
                    confirmButtonLayout.setVisibility(View.GONE);
                }
                checkButtons = false;
            } else if (docStatus >= postDocStatus) {
                docFinished = true;
                canEditDoc = false;
                confirmMode = false;
                confirmButtonLayout.setVisibility(View.GONE);
            } else {
                canEditDoc = false;
                confirmMode = false;
                confirmButtonLayout.setVisibility(View.GONE);
                if (authorityList != null && authorityList.contains(AppConfig.FLAG_BIT_3)) {
                    canEditDoc = true;
                }
            }
            if (checkButtons) {
                updateButtonExpression("cancel");
                updateButtonExpression("revoke");
            }
            // Edit visibility: hidden when finished; otherwise, with an authority list, FLAG_BIT_6
            // alone decides, and only a null list falls back to canEditDoc.
            boolean showEdit = canEditDoc;
            if (docFinished) {
                showEdit = false;
            } else if (authorityList != null) {
                showEdit = containsOption(authorityList, AppConfig.FLAG_BIT_6);
            }
            if (showEdit) {
                editButtonLayout.setVisibility(View.VISIBLE);
            } else {
                editButtonLayout.setVisibility(View.GONE);
            }
            // Approve needs an unfinished document and FLAG_BIT_11.
            if (!docFinished && containsOption(authorityList, AppConfig.FLAG_BIT_11)) {
                approveButtonLayout.setVisibility(View.VISIBLE);
            } else {
                approveButtonLayout.setVisibility(View.GONE);
            }
            if (masterAdapter != null) {
                boolean operateEnabled = containsOption(authorityList, AppConfig.FLAG_BIT_4);
                masterAdapter.setSwipeEnabled(operateEnabled);
            }
            return;
        }
        // Reached only when the post status is missing but a dictionary name was found: the status
        // text stays, editing is switched off and a message reports the missing setting.
        canEditDoc = false;
        showMessage("当前单据确认状态值没有设置，请联系工作人员", false, null, false);
    }

    /**
     * Handles three results. Request 238 with RESULT_OK merges serial-number scans; request 168
     * with any result refreshes; request 61 with result 62 refreshes and passes 62 on to this
     * screen's caller. Exceptions are printed and swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 238 && resultCode == RESULT_OK) {
                // The scan screen hands its rows back through the static PermissionUtil.formId
                // rather than the result intent; an empty value ends the handling.
                String resultValue = PermissionUtil.formId;
                if (TextUtils.isEmpty(resultValue)) {
                    return;
                }
                JsonElement resultElement = JsonUtils.parse(resultValue);
                JsonArray jsonArray = JsonUtils.toJsonArray(resultElement, new JsonArray());
                if (jsonArray != null) {
                    if (jsonArray.size() > 0) {
                        if (masterRows == null) {//无数据集合
                            return;
                        }
                        // Iterates a deep copy, but index i still matches masterRows, which
                        // extractRowFields reads.
                        JsonArray masterArray = masterRows.deepCopy();
                        JsonArray changedJSONArray = new JsonArray();
                        for (int i = 0; i < masterArray.size(); i++) {
                            JsonElement tempElement = masterArray.get(i);
                            if (tempElement == null) {
                                continue;
                            }
                            if (!tempElement.isJsonObject()) {
                                continue;
                            }
                            JsonObject tempDataJSON = tempElement.getAsJsonObject();
                            if (tempDataJSON == null) {
                                continue;
                            }
                            String fieldKey = "rowid";
                            // Rows without a rowid cannot be matched to a scan result and are
                            // skipped.
                            String rowId = getStringIgnoreCase(fieldKey, tempDataJSON);
                            if (TextUtils.isEmpty(rowId)) {
                                continue;
                            }
                            for (JsonElement jsonElement : jsonArray) {
                                if (jsonElement == null) {
                                    continue;
                                }
                                try {
                                    if (jsonElement.isJsonObject()) {
                                        JsonObject scanJSON = jsonElement.getAsJsonObject();
                                        if (scanJSON == null) {
                                            continue;
                                        }
                                        fieldKey = "rowid";
                                        String scanRowId = getStringIgnoreCase(fieldKey, scanJSON);
                                        if (TextUtils.isEmpty(scanRowId)) {
                                            continue;
                                        }
                                        if (rowId.equalsIgnoreCase(scanRowId)) {
                                            // From here fieldKey holds "serialnumbers", and the
                                            // writes below use that name.
                                            fieldKey = "serialnumbers";
                                            String scanSerials = getStringIgnoreCase(fieldKey, scanJSON);
                                            String slaveSerials = getStringIgnoreCase(fieldKey, tempDataJSON);
                                            // A row counts as changed when exactly one side is
                                            // empty, when the counts of ";"-separated numbers
                                            // differ, or, at equal counts, when some number of the
                                            // row is missing from the scan (case-insensitive).
                                            // Example: row A;B and scan A;C have equal counts but
                                            // B is missing, so the row is changed. Both sides
                                            // empty counts as unchanged.
                                            boolean flag = TextUtils.isEmpty(scanSerials) || TextUtils.isEmpty(slaveSerials);
                                            boolean changedFlag = false;
                                            if (!flag) {
                                                if (scanSerials.split(";").length > slaveSerials.split(";").length) {
                                                    changedFlag = true;
                                                }
                                            }
                                            if (TextUtils.isEmpty(scanSerials) && !TextUtils.isEmpty(slaveSerials))
                                                changedFlag = true;
                                            if (!TextUtils.isEmpty(scanSerials) && TextUtils.isEmpty(slaveSerials))
                                                changedFlag = true;
                                            if (!changedFlag) {//可能数量没变动，扫码改动了内容
                                                if (!TextUtils.isEmpty(scanSerials) && !TextUtils.isEmpty(slaveSerials)) {
                                                    String[] scanItems = scanSerials.split(";");
                                                    String[] slaveItems = slaveSerials.split(";");
                                                    if (scanItems.length > slaveItems.length) {
                                                        changedFlag = true;
                                                    } else {
                                                        if (scanItems.length < slaveItems.length) {
                                                            changedFlag = true;
                                                        } else {
                                                            boolean existFlag = false;
                                                            for (String slaveItem : slaveItems) {
                                                                if (TextUtils.isEmpty(slaveItem)) {
                                                                    continue;
                                                                }
                                                                existFlag = false;
                                                                for (String scanItem : scanItems) {
                                                                    if (TextUtils.isEmpty(scanItem)) {
                                                                        continue;
                                                                    }
                                                                    if (slaveItem.equalsIgnoreCase(scanItem)) {
                                                                        existFlag = true;
                                                                    }
                                                                }
                                                                if (!existFlag) {
                                                                    changedFlag = true;
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }

                                                }
                                            }
                                            if (changedFlag) {
                                                // A changed row is sent as its datalink fields with
                                                // the scanned numbers as serialnumbers and the
                                                // previous ones as serialnumbersOrig, e.g.
                                                // serialnumbers A;C and serialnumbersOrig A;B.
                                                JsonObject changedRowJSON = extractRowFields(i);
                                                setPropertyIgnoreCase(fieldKey, scanSerials, changedRowJSON);
                                                changedRowJSON.addProperty(fieldKey + "Orig", slaveSerials);//原值
                                                changedJSONArray.add(changedRowJSON);
                                            }
                                            JsonObject clone = tempDataJSON.deepCopy();
                                            setPropertyIgnoreCase(fieldKey, scanSerials, clone);
                                            // Only the first scan result with the same rowid is
                                            // considered for each row.
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // All changed rows go in a single save; with none changed nothing is sent.
                        if (changedJSONArray.size() > 0) {
                            saveRows(slavePrimaryKey, fieldsName, changedJSONArray, docCode, "");
                        }
                    }
                }
            } else if (requestCode == 168) {
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
            } else if (requestCode == 61 && resultCode == 62) {
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
                setResult(62);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one page of document data for menuId, with form type "5", offset pageIndex and 20
     * rows per page. A where extra from the intent, lower-cased and encoded, takes priority;
     * otherwise a non-empty docCode becomes a filter through docCodeFilter. The docCode parameter
     * falls back to queryText and then "". The flags, position and update text go unchanged to
     * LoadFormCallback; an empty menuId sends nothing, and no retry handler is attached.
     */
    private void requestFormList(String menuId
            , boolean longClickFlag
            , boolean isDetailTab
            , int position
            , String dataInfo) {
        if (TextUtils.isEmpty(menuId)) {
            return;
        }
        String docCodeValue = "";
        // This if/else only copies docCode, turning null into "".
        if (TextUtils.isEmpty(docCode)) {
            docCodeValue = "";
        } else {
            docCodeValue = docCode;
        }
        String whereValue = getIntent().getStringExtra("where");
        String selectValue = "";
        if (!TextUtils.isEmpty(whereValue)) {
            selectValue = StringUtils.encode(whereValue.toLowerCase());
        } else {
            selectValue = "";
            if (!TextUtils.isEmpty(docCodeValue)) {
                selectValue = docCodeFilter(docCodeValue);
            }
        }
        JsonObject jObject = new JsonObject();
        jObject.addProperty("formId", menuId);
        jObject.addProperty("formType", "5");
        jObject.addProperty("pos", pageIndex + "");
        jObject.addProperty("pageSize", "20");
        jObject.addProperty("version", formVersion);
        if (!TextUtils.isEmpty(docCode)) {
            jObject.addProperty("docCode", docCode);
        } else {
            if (!TextUtils.isEmpty(queryText)) {
                jObject.addProperty("docCode", queryText);
            } else {
                jObject.addProperty("docCode", "");
            }
        }
        jObject.addProperty("where", selectValue);
        String loadingMsg = "正在加载，请稍后...";
        showMessageNoDismiss(loadingMsg);
        ApiClient.getApi().getFormData(jObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new LoadFormCallback(FormType05Activity.this, menuId, longClickFlag, isDetailTab, position, dataInfo));
    }

    /**
     * Passes reloadAll into the isDetailTab slot with no row to refill; pageIndex is sent as it
     * stands, so a caller paging forward must set it first.
     */
    void requestFormListDefault(String menuId, boolean isLongClick, boolean reloadAll) {
        requestFormList(menuId, isLongClick, reloadAll, -1, "");
    }

    /**
     * 删除单行数据
     */
    void deleteRow(JsonObject rowObj) {
        // Deletes one row: the row becomes a delete entry (nothing is sent if buildDeleteObject
        // rejects it) and goes in mode 4 with an empty second object. Unlike deleteRows, the audit
        // changes are built with the header, the first element of slaveRows or null when there is
        // none; FormType05RowDeleteCallback handles the reply.
        if (rowObj == null) {
            return;
        }
        JsonObject dataElement = buildDeleteObject(rowObj, functionSetting, 0);
        if (dataElement == null) {
            return;
        }
        String primaryKeySlave = slavePrimaryKey;
        String formIdImpl = formId;
        String saveParam = buildDealAfterDocSave(functionSetting);
        String checkSql = StringUtils.encode("doccode=" + sqlLiteral(docCode));
        JsonObject headerObj = slaveRows != null && slaveRows.size() > 0 && slaveRows.get(0) != null
                && slaveRows.get(0).isJsonObject() ? slaveRows.get(0).getAsJsonObject() : null;
        int currentFormType = formType;
        JsonObject emptyObj = new JsonObject();
        String currentDocCode = docCode;
        String jsonData = PanelJsonBuilder.buildPanelGtJson(FormType05Activity.this, formIdImpl, currentFormType,
                primaryKeySlave, "", dataElement, emptyObj, "update", currentDocCode, false, true, 4,
                null, "", buildAuditChanges(false, headerObj, rowObj, functionSetting, formId, currentDocCode), null);
        showMessageNoDismiss("删除中...");
        String saveTypeUpdateFLag = formType + "@p@1";
        ApiClient.getApi().postGridDealSave("save", formIdImpl, saveTypeUpdateFLag, "", "0", saveParam, "", checkSql, jsonData)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType05RowDeleteCallback(FormType05Activity.this));
    }

    /**
     * 打开在线支付
     */
    boolean openPayment(int paymentType, JsonObject rowObj) {
        // Only payment type 2016 is handled, and only when the row's onlinePaymentBtn_Visible is
        // exactly "1"; the payment screen then gets docCode as orderNo and request code 168, whose
        // return triggers a refresh. The result is true once the launch has been attempted, false
        // otherwise.
        boolean handled = false;
        if (paymentType == 2016) {
            try {
                String visible = getStringIgnoreCase("onlinePaymentBtn_Visible", rowObj);
                if (TextUtils.isEmpty(visible) || !visible.equals("1")) {
                    return false;
                }
                handled = true;
                Intent intent = new Intent();
                intent.setClass(FormType05Activity.this, PayHomeActivity.class);
                intent.putExtra("orderNo", docCode);
                intent.putExtra("payment_type", paymentType);
                startActivityForResult(intent, 168);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return handled;
    }

    /**
     * 执行按钮操作并保存
     */
    void executeAction(JsonObject otherObject, boolean skipCheck, boolean refreshAfter) {
        // Saves the header for a button action; nothing happens unless slaveRows has an element.
        // The header is cleaned as in confirmDocument, and unless skipCheck is set a failed
        // required-field check stops here. The payload uses mode 1 with otherObject and
        // printTemplate, and SubmitResultCallback gets refreshAfter.
        JsonObject dataJSON = new JsonObject();
        if (slaveRows != null && slaveRows.size() > 0) {
            JsonElement jsonElement = slaveRows.get(0);
            if (jsonElement != null && jsonElement.isJsonObject()) {
                dataJSON = jsonElement.getAsJsonObject();
                if (dataJSON != null) {
                    // 去掉表达式为0且值含*的字段
                    JsonObject tempJSON = dataJSON.deepCopy();
                    // The header in slaveRows is trimmed in place, with the deep copy only
                    // steering the loop.
                    Set<Map.Entry<String, JsonElement>> entrySet = tempJSON.entrySet();
                    for (Map.Entry<String, JsonElement> entry : entrySet) {
                        if (entry == null) {
                            continue;
                        }
                        String autoNoKey = entry.getKey();
                        if (TextUtils.isEmpty(autoNoKey)) {
                            continue;
                        }
                        boolean visibleFlag = false;
                        String expr = "";
                        if (!TextUtils.isEmpty(autoNoKey)) {
                            expr = getStringIgnoreCase(autoNoKey + "_expr", dataJSON);
                            if (!TextUtils.isEmpty(expr)) {
                                try {
                                    int exprInt = Integer.valueOf(expr);
                                    if (exprInt == 0) {
                                        visibleFlag = true;
                                    } else {
                                        visibleFlag = false;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        boolean removeFlag = false;
                        JsonElement autoNoElement = dataJSON.get(autoNoKey);
                        if (autoNoElement != null && !autoNoElement.isJsonNull()) {
                            try {
                                String autoNoVal = StringUtils.toText(autoNoElement);
                                if (!TextUtils.isEmpty(autoNoVal)) {
                                    if (autoNoVal.contains("*") && visibleFlag) {
                                        removeFlag = true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (removeFlag) {
                            dataJSON.remove(autoNoKey);
                        }
                    }
                    if (dataJSON.has("_RowNo")) {
                        dataJSON.remove("_RowNo");
                    }
                    dataJSON = copyWithoutExpr(dataJSON);
                }
            }
            // If element 0 is not an object, dataJSON stays an empty object and is still checked
            // and sent.
            if (!skipCheck && !checkRequiredFields(dataJSON, true, docStatus)) {
                return;
            }
            showMessageNoDismiss("执行中，请稍后...");
            String saveParam = buildDealAfterDocSave(functionSetting);
            String jsonData = PanelJsonBuilder.buildPanelGtJson(FormType05Activity.this, formId, formType, slavePrimaryKey,
                    "", new JsonObject(), dataJSON, "update", docCode, true,
                    true, 1, otherObject, printTemplate, null, null);
            String checkSql = StringUtils.encode("doccode=" + sqlLiteral(docCode));
            ApiClient.getApi().postGridDealSave("save", formId, formType + "@p@1", "", "0", saveParam, "", checkSql, jsonData)
                    .retryWhen(new AutoReconnector(3, 3000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubmitResultCallback(FormType05Activity.this, refreshAfter));
        }
    }

    /**
     * Saves the given rows without a target position (-1).
     */
    private void saveRows(String primaryKey, String fields, JsonArray rows, String docCodeValue, String saveParam) {
        saveRowsAt(primaryKey, fields, rows, docCodeValue, saveParam, -1);
    }

    /**
     * 保存指定行数据
     */
    void saveRowsAt(String primaryKey, String fields, JsonArray rows, String docCodeValue, String saveParam, int position) {
        // Saves rows in mode 102 together with the cleaned header, or a null header when slaveRows
        // has no object at element 0. The form id comes from the intent extra, docCodeValue goes
        // on as submitSave's checkSql argument, and position is carried through to the callback.
        String intentFormId = getIntent().getStringExtra("formId");
        String funcVersion = formType + "@p@1";
        String currentDocCode = docCode;
        JsonElement element;
        JsonObject dataJSON;
        if (slaveRows != null && slaveRows.size() > 0 && (element = slaveRows.get(0)) != null && element.isJsonObject()) {
            dataJSON = element.getAsJsonObject();
            if (dataJSON != null) {
                // 去掉表达式为0且值含*的字段
                JsonObject tempJSON = dataJSON.deepCopy();
                // Same trimming of the header held in slaveRows before copyWithoutExpr produces
                // the object that is sent.
                Set<Map.Entry<String, JsonElement>> entrySet = tempJSON.entrySet();
                for (Map.Entry<String, JsonElement> entry : entrySet) {
                    if (entry == null) {
                        continue;
                    }
                    String autoNoKey = entry.getKey();
                    if (TextUtils.isEmpty(autoNoKey)) {
                        continue;
                    }
                    boolean visibleFlag = false;
                    String expr = "";
                    if (!TextUtils.isEmpty(autoNoKey)) {
                        expr = getStringIgnoreCase(autoNoKey + "_expr", dataJSON);
                        if (!TextUtils.isEmpty(expr)) {
                            try {
                                int exprInt = Integer.valueOf(expr);
                                if (exprInt == 0) {
                                    visibleFlag = true;
                                } else {
                                    visibleFlag = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    boolean removeFlag = false;
                    JsonElement autoNoElement = dataJSON.get(autoNoKey);
                    if (autoNoElement != null && !autoNoElement.isJsonNull()) {
                        try {
                            String autoNoVal = StringUtils.toText(autoNoElement);
                            if (!TextUtils.isEmpty(autoNoVal)) {
                                if (autoNoVal.contains("*") && visibleFlag) {
                                    removeFlag = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (removeFlag) {
                        dataJSON.remove(autoNoKey);
                    }
                }
                if (dataJSON.has("_RowNo")) {
                    dataJSON.remove("_RowNo");
                }
                dataJSON = copyWithoutExpr(dataJSON);
            }
        } else {
            dataJSON = null;
        }
        submitSave(funcVersion, saveParam, docCodeValue,
                PanelJsonBuilder.buildArrayPanelGtJson(FormType05Activity.this, intentFormId, formType, primaryKey, fields,
                        rows, dataJSON, "update", currentDocCode, false,
                        true, 102, null, printTemplate, new JsonArray(), new JsonArray(), position), position);
    }

    /**
     * Posts a save with the given flag, setting, condition and payload using AutoReconnector(2,
     * 3000); FormType05SaveCallback receives all of them together with position.
     */
    void submitSave(String funcVersion, String saveParam, String checkSql, String jsonData, int position) {
        showMessageNoDismiss("保存中...");
        ApiClient.getApi().postGridDealSave("save", formId, funcVersion, "", "0", saveParam, "", checkSql, jsonData)
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType05SaveCallback(FormType05Activity.this, position, funcVersion, saveParam, checkSql, jsonData));
    }

    /**
     * 处理功能链接点击
     */
    void handleFunLink(FunLinksBean bean, boolean dismissDialog) {
        // Runs a function link chosen by its description text. Fixed descriptions open serial
        // scanning, the summary popup, the QR code, logistics, the document list, copying, the
        // calculator, delete and record navigation; report links go to openReport; anything else
        // goes to openLink, after a confirmation when the link has a warning. The finally block
        // closes funcDialog when dismissDialog is set, except for navigation links hidden by
        // showbutton 0.
        boolean keepDialog = false;
        try {
            String linkdescribe = bean.getLinkdescribe();
            int linkformtype = bean.getLinkformtype();
            if (TextUtils.isEmpty(linkdescribe)) {
                return;
            }
            // Scan-in opens the scan screen with type 238 and the list rows in
            // PermissionUtil.formCode. Editing there is allowed when inserialbtneditstatus is
            // empty, or when docStatus is in its ";" list, e.g. "1;3" allows status 3 but not 2;
            // without a configuration or form info it is refused.
            if (linkdescribe.equals("序列号扫码入库")) {
                Intent intent = new Intent();
                intent.setClass(FormType05Activity.this, ScanExWarehousingHomeActivity.class);
                intent.putExtra("formId", formId);
                intent.putExtra("docCode", docCode);
                intent.putExtra("formType", formType);
                intent.putExtra("formName", formName);
                intent.putExtra("type", 238);
                if (masterRows != null) {
                    String rowsJson = masterRows.toString();
                    if (!TextUtils.isEmpty(rowsJson)) {
                        PermissionUtil.formCode = rowsJson;
                    }
                }
                boolean canEdit = true;
                if (functionSetting != null) {
                    FunctionSettingBean.FormInfoBean mainInfo = functionSetting.getFormInfo();
                    if (mainInfo != null) {
                        String editStatus = mainInfo.getInserialbtneditstatus();
                        if (!TextUtils.isEmpty(editStatus)) {
                            canEdit = false;
                            for (String status : editStatus.split(";")) {
                                if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase(String.valueOf(docStatus))) {
                                    canEdit = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        canEdit = false;
                    }
                } else {
                    canEdit = false;
                }
                intent.putExtra("canEdit", canEdit);
                startActivityForResult(intent, 238);
                return;
            }
            // Scan-out uses type 5238 and outserialbtneditstatus but the same request code 238, so
            // its result is merged by the same code in onActivityResult.
            if (linkdescribe.equals("序列号扫码出库")) {
                Intent intent = new Intent();
                intent.setClass(FormType05Activity.this, ScanExWarehousingHomeActivity.class);
                intent.putExtra("formId", formId);
                intent.putExtra("docCode", docCode);
                intent.putExtra("formType", formType);
                intent.putExtra("formName", formName);
                intent.putExtra("type", 5238);
                if (masterRows != null) {
                    String rowsJson = masterRows.toString();
                    if (!TextUtils.isEmpty(rowsJson)) {
                        PermissionUtil.formCode = rowsJson;
                    }
                }
                boolean canEdit = true;
                if (functionSetting != null) {
                    FunctionSettingBean.FormInfoBean mainInfo = functionSetting.getFormInfo();
                    if (mainInfo != null) {
                        String editStatus = mainInfo.getOutserialbtneditstatus();
                        if (!TextUtils.isEmpty(editStatus)) {
                            canEdit = false;
                            for (String status : editStatus.split(";")) {
                                if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase(String.valueOf(docStatus))) {
                                    canEdit = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        canEdit = false;
                    }
                } else {
                    canEdit = false;
                }
                intent.putExtra("canEdit", canEdit);
                startActivityForResult(intent, 238);
                return;
            }
            if (linkdescribe.equals("概况")) {
                getSummaryPopup(true).showAsDropDown(titleView);
                return;
            }
            if (linkdescribe.equals("二维码")) {
                // Without a current code the QR value is read from the header's qrcode field and
                // loaded with loadPageData; a missing or empty value shows a toast. With a current
                // code the image dialog is shown directly.
                if (TextUtils.isEmpty(currentCode)) {
                    if (slaveRows != null && slaveRows.size() > 0) {
                        JsonElement element = slaveRows.get(0);
                        if (element != null && element.isJsonObject()) {
                            JsonObject rowObj = element.getAsJsonObject();
                            if (rowObj == null) {
                                return;
                            }
                            JsonElement qrElement = rowObj.get("qrcode");
                            if (qrElement != null && !qrElement.isJsonNull()) {
                                String qrCode = qrElement.getAsString();
                                if (TextUtils.isEmpty(qrCode)) {
                                    ToastUtils.show("暂无二维码信息！");
                                    return;
                                }
                                loadPageData(qrCode);
                                return;
                            }
                            ToastUtils.show("暂无二维码信息！");
                        }
                    }
                    return;
                }
                showImageDialog().show();
                return;
            }
            // Logistics opens only when the header has a shipper code, a shipper name and a
            // non-empty logistics code; the receiver phone is optional and becomes "". Any missing
            // piece returns without a message.
            if (linkdescribe.equals("物流信息")) {
                Intent intent = new Intent();
                intent.setClass(FormType05Activity.this, LogisticsInfoActivity.class);
                if (slaveRows != null && slaveRows.size() > 0) {
                    JsonElement element = slaveRows.get(0);
                    if (element != null && element.isJsonObject()) {
                        JsonObject rowObj = element.getAsJsonObject();
                        if (rowObj == null) {
                            return;
                        }
                        JsonElement shipperCodeElement = rowObj.get("shippercode");
                        if (shipperCodeElement != null && !shipperCodeElement.isJsonNull()) {
                            String shipperCode = shipperCodeElement.getAsString();
                            if (TextUtils.isEmpty(shipperCode)) {
                                return;
                            }
                            JsonElement shipperNameElement = rowObj.get("shippername");
                            if (shipperNameElement != null && !shipperNameElement.isJsonNull()) {
                                String shipperName = shipperNameElement.getAsString();
                                JsonElement logisticsCodeElement = rowObj.get("logisticscode");
                                if (logisticsCodeElement != null && !logisticsCodeElement.isJsonNull()) {
                                    String logisticsCode = logisticsCodeElement.getAsString();
                                    if (TextUtils.isEmpty(logisticsCode)) {
                                        return;
                                    }
                                    JsonElement phoneElement = rowObj.get("receiptertelephone");
                                    String phone = phoneElement != null && !phoneElement.isJsonNull()
                                            ? phoneElement.getAsString() : "";
                                    intent.putExtra("shipper_code", shipperCode);
                                    intent.putExtra("shipper_name", shipperName);
                                    intent.putExtra("logistics_code", logisticsCode);
                                    intent.putExtra("form_id", formId);
                                    intent.putExtra("doc_code", docCode);
                                    intent.putExtra("phone", phone);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
                return;
            }
            if (linkdescribe.equals("单据列表")) {
                openForm(formId, linkformtype, "", new HashMap<>(), true, false);
                return;
            }
            // Copying needs FLAG_BIT_13 in the authority loaded for the draft status
            // (predocstatus, or 0 without form info), not for the current status. The editor opens
            // as a new main record with status 0, the header rows as both jsonArray and
            // jsonArrayResume plus a copy in PermissionUtil.formName, and the list rows in
            // formCode.
            if (linkdescribe.equals("复单")) {
                try {
                    FunctionSettingBean.FormInfoBean mainInfo;
                    int predocstatus;
                    if (functionSetting != null && (mainInfo = functionSetting.getFormInfo()) != null) {
                        predocstatus = mainInfo.getPredocstatus();
                    } else {
                        predocstatus = 0;
                    }
                    ArrayList<Integer> copyAuthority = loadAuthorityTypes(formId, "" + predocstatus, 5);
                    if (containsOption(copyAuthority, AppConfig.FLAG_BIT_13)) {
                        Intent intent = new Intent(FormType05Activity.this, FormTypeDetailActivity.class);
                        intent.putExtra("menuName", formName);
                        intent.putExtra("mFunctionSettingBean", functionSetting);
                        intent.putIntegerArrayListExtra("authorityList", copyAuthority);
                        intent.putExtra("docStatus", 0);
                        intent.putExtra("formType", formType);
                        intent.putExtra("primeKey", slavePrimaryKey);
                        intent.putExtra("FieldsName", fieldsName);
                        intent.putExtra("formId", formId);
                        intent.putExtra("isChange", false);
                        intent.putExtra("isMain", true);
                        intent.putExtra("isCopy", true);
                        intent.putExtra("editFlag", true);
                        intent.putExtra("jsonArray", slaveRows.toString());
                        if (slaveRows != null) {
                            slaveRows.size();
                        }
                        intent.putExtra("jsonArrayResume", slaveRows.toString());
                        PermissionUtil.formName = slaveRows.toString();
                        PermissionUtil.formCode = masterRows.toString();
                        startActivityForResult(intent, 61);
                        return;
                    }
                    showMessage("当前用户没有复单权限");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            if (linkdescribe.equals("计算器")) {
                // The calculator opens only if calcDialog exists and is not already visible.
                if (calcDialog != null && !calcDialog.isVisible()) {
                    calcDialog.show(getSupportFragmentManager(), "");
                }
                return;
            }
            if (linkdescribe.equals("删单")) {
                showMessage("是否确定删除此单据？", false, new Type05ConfirmListener(FormType05Activity.this), true);
                return;
            }
            // This description does nothing here, though the dialog is still closed in finally.
            if (linkdescribe.equals("删除")) {
                return;
            }
            if (linkdescribe.equals("首单") || linkdescribe.equals("上一单")
                    || linkdescribe.equals("下一单") || linkdescribe.equals("末单")) {
                String warnmessage = bean.getWarnmessage();
                // showbutton 0 leaves the dialog open and does nothing; otherwise a non-empty
                // warnmessage is passed to openForm for the same form, and an empty one does
                // nothing.
                if (bean.getShowbutton() == 0) {
                    keepDialog = true;
                    return;
                }
                if (!TextUtils.isEmpty(warnmessage)) {
                    openForm(formId, formType, warnmessage, null, false, true);
                }
                return;
            }
            // Report links with a warning ask first and open through FunLinkConfirmCallback;
            // without one the report opens at once.
            if (bean.isReport()) {
                if (!TextUtils.isEmpty(bean.getWarnmessage())) {
                    showMessage(bean.getWarnmessage(), false, new FunLinkConfirmCallback(FormType05Activity.this, bean), true);
                    return;
                }
                openReport(bean);
                return;
            }
            String linkformid = bean.getLinkformid();
            Map<String, String> map = new HashMap<>();
            String warnmessage = bean.getWarnmessage();
            // The warning text is filled from the header with resolveTemplate when a header
            // exists; the confirm listener carries the bean, target form, link type and an empty
            // parameter map.
            if (!TextUtils.isEmpty(warnmessage)) {
                JsonObject rowObj = null;
                if (slaveRows != null && slaveRows.size() > 0) {
                    JsonElement element = slaveRows.get(0);
                    if (element != null && element.isJsonObject()) {
                        rowObj = element.getAsJsonObject();
                    }
                }
                showMessage(rowObj != null ? resolveTemplate(warnmessage, rowObj, false) : warnmessage, false,
                        new Form05LinkWarningConfirmListener(FormType05Activity.this, bean, linkformid, linkformtype, map, linkdescribe), true);
                return;
            }
            openLink(bean, linkformid, linkformtype, map, linkdescribe);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dismissDialog && !keepDialog && funcDialog != null) {
                funcDialog.dismiss();
            }
        }
    }

    /**
     * 打开关联界面
     */
    void openLink(FunLinksBean bean, String linkFormId, int linkFormType, Map<String, String> map, String linkDescribe) {
        // Opens a linked form. For link form type 22 the header is wrapped in an array: link mode
        // 1 runs an action with values from buildLinkValues, other modes open the form with the
        // field map. Other types open the form with the field map, and a link whose description
        // contains 新建 gets {"action":"add"} when the map is null. Exceptions are printed.
        try {
            if (bean.getLinkformtype() == 22) {
                JsonArray array = new JsonArray();
                if (slaveRows != null && slaveRows.size() > 0) {
                    JsonElement element = slaveRows.get(0);
                    if (element != null) {
                        array.add(element);
                    }
                }
                if (bean.getLinkmode() == 1) {
                    runAction(linkFormId, map, buildLinkValues(array, bean));
                } else {
                    openForm(linkFormId, linkFormType, "", buildLinkFieldMap(slaveRows, bean), false, false);
                }
            } else {
                Map<String, String> params = buildLinkFieldMap(slaveRows, bean);
                if (linkDescribe.contains("新建") && params == null) {
                    params = new HashMap<>();
                    params.put("action", "add");
                }
                openForm(linkFormId, linkFormType, "", params, false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开报表
     */
    void openReport(FunLinksBean bean) {
        // Opens the report screen with sharing allowed, the header as JSON when there is one, and
        // the report's name, origin form, origin type, link label, id and parameters from the
        // link; a password-refresh flag is added only when isshowpwdedit is 1.
        try {
            Intent intent = new Intent();
            intent.setClass(FormType05Activity.this, DocActivity.class);
            intent.putExtra("can_share", true);
            if (slaveRows != null && slaveRows.size() > 0) {
                JsonElement element = slaveRows.get(0);
                if (element != null && element.isJsonObject()) {
                    intent.putExtra("jsonObject", element.toString());
                }
            }
            intent.putExtra("docCode", docCode);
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

    /**
     * 加载功能链接
     */
    private void loadFunLinks(String linkFormId, int linkFormType, String linkDocCode) {
        // Requests the function links for the form, type and document; Form05FunLinksCallback
        // handles the reply, and handleQueryResult calls this with type 5.
        JsonObject param = new JsonObject();
        param.addProperty("formid", linkFormId);
        param.addProperty("formtype", linkFormType);
        param.addProperty("doccode", linkDocCode);
        ApiClient.getApi().getFunLinks(param)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Form05FunLinksCallback(FormType05Activity.this));
    }

    /**
     * 删除单据
     */
    void deleteDocument(String first, String second, String third) {
        // Passes the three values straight to panDelete after showing a progress message;
        // FormType05DocDeleteCallback handles the reply.
        showMessageNoDismiss("删除中...");
        ApiClient.getApi().panDelete(first, second, third)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType05DocDeleteCallback(FormType05Activity.this));
    }
}
