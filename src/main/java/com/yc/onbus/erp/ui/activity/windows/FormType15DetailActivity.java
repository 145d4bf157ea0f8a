/*
 * Shows and edits one document of a master-detail form. The header row lives in masterData and is
 * drawn by subAdapter; the detail rows live in rowData and are drawn by rowAdapter. loadData looks
 * up the views and has to run before initView, which uses them, wires the adapters and starts
 * loading through loadFormDataAt, loadLocalFormConfig (cached form settings) and requestFormPage.
 * When a page arrives, applyLoadedData appends the header, derives docCode, docStatus and
 * authorityList, and then refreshButtonStates picks the confirm, cancel, revoke, add-row, edit and
 * delete controls. User actions and function links build JSON payloads from the header or rows and
 * post them to the server, with answers handled by separate callback classes; returning screens
 * and flag-62 events trigger a pull-to-refresh.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.TextView;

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
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.EventMessageBean;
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
import com.yc.onbus.erp.ui.adapter.FormType15RowAdapter;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.adapter.PopupWindowSummaryAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Many fields have package access, and the callback and listener classes are constructed with this
 * activity, which lets them reach that state.
 */
public class FormType15DetailActivity extends BaseActivity {

    /**
     * Anchor for the chat popup: onClick passes it to showChatPopup on first use and shows the
     * popup at its left edge on every click.
     */
    LinearLayout popupAnchor;

    // Select mode of the detail rows (checkboxes shown), the floating-button state, and the title
    // view of the header.
    boolean multiSelectMode;
    // Set while the head may not be changed; header links are not offered then.
    boolean headerLocked;
    boolean floatFlag;
    TextView headerTitle;

    /**
     * Detail list, bound to rowAdapter in initView, where nested scrolling and focus are turned
     * off.
     */
    private RecyclerView mainRecyclerView;

    /**
     * Header list, bound to subAdapter, which is built over masterData.
     */
    private RecyclerView subRecyclerView;

    /**
     * Adapter for the detail rows, created in initView with rowData. Select mode, selected
     * positions, delete permission, select lists and form settings are pushed into it from this
     * class.
     */
    FormType15RowAdapter rowAdapter;

    /**
     * Adapter for the header row, created with masterData; it gets the same form settings, select
     * lists and config object as rowAdapter.
     */
    FormType15RowAdapter subAdapter;

    /**
     * Shows docStatusName. refreshButtonStates makes it visible, and while it is visible its
     * measured height is added when the process-track toggle works out the dialog height.
     */
    private TextView stateText;

    private TextView titleText;

    /**
     * Views of the more-menu popup, looked up from dialog_tip_layout each time initTipPopup builds
     * it; the top and end items start hidden and the delete item follows FLAG_BIT_4.
     */
    private TextView moreMenuCountText;

    private LinearLayout moreMenuTopItem;

    private TextView moreMenuFirstText;

    private LinearLayout moreMenuSecondItem;

    private TextView moreMenuLastText;

    private LinearLayout moreMenuThirdItem;

    private LinearLayout moreMenuFourthItem;

    /**
     * Empty-list hint; updateEmptyViewVisibility shows it when rowData is null or has no rows.
     */
    private TextView emptyHint;

    /**
     * Pull-to-refresh container. autoRefresh is started by flag-62 events and by returns from
     * request codes 168 and 61, which runs refreshListener.
     */
    SmartRefreshLayout refreshLayout;

    /**
     * Bar holding the select-all, select-mode and batch-view buttons; each exit from multi-select
     * shows it and hides normalActionBar.
     */
    LinearLayout selectionBar;

    LinearLayout normalActionBar;

    private LinearLayout selectAllButton;

    private LinearLayout selectModeButton;

    private LinearLayout batchViewButton;

    TextView oaButtonHint;

    /**
     * Process-track views; bindFormInfo hides all three when the form's isshowprocesstracking
     * setting is not 1.
     */
    LinearLayout processTrackLayout;

    View processTrackDivider;

    LinearLayout processTrackEmptyLayout;

    private ImageView actionIcon;

    TextView actionText;

    private LinearLayout processTrackToggle;

    /**
     * The action_layout view, used in two roles: applyButtonMode turns it into a confirm or a
     * cancel button by swapping icon and click listener, and refreshButtonStates hides it when
     * neither applies.
     */
    LinearLayout cancelButton;

    /**
     * Revoke button; hidden in draft status, and applyButtonMode("revoke") shows it and attaches
     * the revoke listener.
     */
    LinearLayout revokeButton;

    private LinearLayout editRowButton;

    private LinearLayout onlineMsgButton;

    private ImageView onlineMsgIcon;

    /**
     * OA info view; updateOAButton hides it while the document is at its pre-status or when the
     * form has no OA button object.
     */
    TextView infoView;

    /**
     * The button_more view, used as the add-row button: a click opens the row editor, and
     * refreshButtonStates shows it when the user may add rows.
     */
    LinearLayout bottomBar;

    LinearLayout summaryLayout;

    private FrameLayout bottomFrame;

    /**
     * Both listeners are created with this activity when it is constructed and attached to
     * refreshLayout in initView.
     */
    private OnRefreshListener refreshListener = new ResetRefreshListener(this);

    private OnLoadMoreListener loadMoreListener = new DetailLoadMoreListener(this);

    /**
     * Form name from the form settings; bindFormInfo shows it in titleText, and handleFunLink
     * hands it to the serial-number scan screen.
     */
    private String formName;

    /**
     * Status label. applyLoadedData stores the server's docstatusname; refreshButtonStates then
     * replaces it with a dictionary match or with a draft, confirmed or unconfirmed fallback
     * before showing it.
     */
    private String docStatusName;

    private TextView emptyMessage;

    /**
     * Primary-key field names of the header and detail tables, read from the form's other-info
     * settings. slavePrimaryKey is the key passed to the payload builders in the save, confirm,
     * cancel, revoke and delete methods here.
     */
    private String masterPrimaryKey;

    String slavePrimaryKey;

    /**
     * Starts as an empty string; sent as the FieldsName extra to the row editor and as the fields
     * argument of row saves.
     */
    String fieldsName = "";

    /**
     * Header rows. applyLoadedData appends each loaded page, and element 0 is treated as the
     * document header by the payloads, links and summaries built here. The masking cleanup in the
     * save paths removes keys from that element itself, not from a copy.
     */
    JsonArray masterData;

    /**
     * Detail rows shown by rowAdapter; selectedIndexes, selectedPosition and the dataPosition
     * given to the row editor are positions in this array.
     */
    JsonArray rowData;

    /**
     * Summary-field text from buildSumFields, set in bindFormInfo and passed into row saves by
     * saveRowsAt.
     */
    private String formConfigText;

    /**
     * Page position sent as pos in requestFormPage; loadLocalFormConfig sets it to 0 before the
     * first request.
     */
    int pageIndex = 0;

    /**
     * Whether the document may be edited, decided by refreshButtonStates from the status and
     * FLAG_BIT_3. The row editor receives it as editFlag, and the add-row check falls back to it
     * when authorityList is null.
     */
    boolean canEditDoc;

    /**
     * Read from the changeFlag extra. When it is 63, leaving by back posts a flag-62 event, and
     * leaving by the title image posts it sticky.
     */
    private int changeFlag;

    /**
     * Version of the cached form settings, sent in requestFormPage; empty when no cached file was
     * usable or its version was not positive.
     */
    String formVersion;

    /**
     * More-menu popup, with its size measured in initTipPopup before it is shown.
     */
    PopupWindow moreMenuPopup;

    int moreMenuHeight;

    int moreMenuWidth;

    /**
     * Popup of scope-11 function links, built by adjustDialogWidth.
     */
    PopupWindow funLinksPopup;

    /**
     * Permission bits for the current document status from loadAuthorityTypes, refreshed by
     * applyLoadedData. Checks use containsOption against AppConfig.FLAG_BIT_* values.
     */
    ArrayList<Integer> authorityList;

    /**
     * Summary popup, created on first use by getSummaryPopup.
     */
    PopupWindow summaryPopup;

    private PopupWindowSummaryAdapter summaryAdapter;

    /**
     * Set by refreshButtonStates once docStatus has reached the confirmed status. It hides the
     * add-row bar and the edit button, and it is passed to the serial dialog.
     */
    boolean confirmedReadOnly;

    /**
     * Sent as docCode in requestFormPage when docCode is empty; initView turns a missing extra
     * into an empty string.
     */
    private String queryText;

    /**
     * loadData resets it to false. While it is false, showActionMenu stops with a toast when there
     * are no scope-2 links and FLAG_BIT_4 is missing.
     */
    boolean menuDisabled;

    /**
     * Set true by applyButtonMode("confirm"); the non-draft branches and a draft without
     * FLAG_BIT_12 reset it to false.
     */
    boolean confirmPending;

    /**
     * Document code from the docCode extra, or from the first loaded header row when the extra was
     * empty; it goes into the doccode where clauses through toSqlLiteral.
     */
    String docCode;

    /**
     * Status of the loaded document from the header's docstatus; it is compared with the form's
     * pre-status and confirmed status to pick the button set.
     */
    int docStatus;

    /**
     * Form id from the intent extra; when it is empty, loadFormDataAt and loadProcessTracking do
     * nothing.
     */
    String formId;

    /**
     * Row used by showActionMenu when multi-select is off; ignored when it is past the end of
     * rowData.
     */
    int selectedPosition;

    /**
     * Passed to showSerialDialog by the process-track toggle.
     */
    ItemClickListener rowClickListener = new FormType15FunLinkClickListener(this);

    /**
     * Refreshes the list for any flag-62 event; a null event or any other flag is ignored.
     * initView registers this subscriber and onDestroy unregisters it.
     */
    @Subscribe
    public void getEvent(EventMessageBean event) {
        if (event != null && event.getFlag() == 62) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Handles results by request code. 238 with RESULT_OK (-1) brings serial-number rows back from
     * the scan screen. 168 with RESULT_OK, from PayHomeActivity, refreshes. 61 with result 62,
     * from the row editor, refreshes and passes 62 on through setResult. Any other pair does
     * nothing, and every exception is printed and swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            // Every pair except (238, -1) is handled inside this block and returns, so only the
            // scan result reaches the serial-number merge below.
            if (238 != requestCode || -1 != resultCode) {
                if (168 == requestCode && RESULT_OK == resultCode) {
                    if (refreshLayout != null) {
                        refreshLayout.autoRefresh();
                    }
                    return;
                }
                if (61 == requestCode && 62 == resultCode) {
                    if (refreshLayout != null) {
                        refreshLayout.autoRefresh();
                    }
                    setResult(62);
                }
                return;
            }
            // Rows coming back from the serial number scan screen; rows whose serial numbers changed are saved
            if (TextUtils.isEmpty(PermissionUtil.formId)) {
                return;
            }
            // The scan screen hands its rows back as JSON text in the static
            // PermissionUtil.formId. A parse result that is null or empty, or a null rowData, ends
            // the merge with nothing saved.
            JsonArray jsonArray = JsonUtils.toArray(JsonUtils.parse(PermissionUtil.formId), new JsonArray());
            if (jsonArray == null || jsonArray.size() <= 0 || this.rowData == null) {
                return;
            }
            // Rows are matched by rowid, not by position, but the counts must still agree: with 5
            // rows here and 4 returned, the whole merge is skipped.
            if (this.rowData.size() != jsonArray.size()) {
                return;
            }
            // The comparison walks a deep copy, while dataIndex still points at the same position
            // in rowData, so buildRowParams reads the live row.
            JsonArray jsonArrayDeepCopy = this.rowData.deepCopy();
            JsonArray rowChanges = new JsonArray();
            for (int dataIndex = 0; dataIndex < jsonArrayDeepCopy.size(); dataIndex++) {
                JsonElement jsonElement = jsonArrayDeepCopy.get(dataIndex);
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    JsonObject origFormJsonObject = jsonElement.getAsJsonObject();
                    if (origFormJsonObject != null) {
                        String origRowId = getStringIgnoreCase("rowid", origFormJsonObject);
                        if (!TextUtils.isEmpty(origRowId)) {
                            // Each original row with a non-empty rowid looks for a returned row
                            // with the same rowid, compared ignoring case; rows whose rowid is
                            // empty are never matched.
                            Iterator<JsonElement> it = jsonArray.iterator();
                            while (it.hasNext()) {
                                JsonElement next = it.next();
                                if (next == null) {
                                    continue;
                                }
                                try {
                                    if (next.isJsonObject()) {
                                        JsonObject newFormJsonObject = next.getAsJsonObject();
                                        if (newFormJsonObject != null) {
                                            String newRowId = getStringIgnoreCase("rowid", newFormJsonObject);
                                            if (!TextUtils.isEmpty(newRowId) && origRowId.equalsIgnoreCase(newRowId)) {
                                                String newSerial = getStringIgnoreCase("serialnumbers", newFormJsonObject);
                                                String origSerial = getStringIgnoreCase("serialnumbers", origFormJsonObject);
                                                boolean changed = false;
                                                // A change is one list empty and the other not, a
                                                // different count of ';'-separated parts, or an
                                                // original part missing from the new list ignoring
                                                // case. Example: "A;B" against "b;a" is unchanged;
                                                // "A;B" against "A;C" is changed because B is
                                                // missing; "A;B" against "A" is changed by count.
                                                // Two empty lists are unchanged.
                                                if (!TextUtils.isEmpty(newSerial) && TextUtils.isEmpty(origSerial)) {
                                                    changed = true;
                                                } else if (TextUtils.isEmpty(newSerial) && !TextUtils.isEmpty(origSerial)) {
                                                    changed = true;
                                                } else if (!TextUtils.isEmpty(newSerial) && !TextUtils.isEmpty(origSerial)) {
                                                    String[] newSerials = newSerial.split(";");
                                                    String[] origSerials = origSerial.split(";");
                                                    if (newSerials.length > origSerials.length) {
                                                        changed = true;
                                                    } else if (newSerials.length < origSerials.length) {
                                                        changed = true;
                                                    } else {
                                                        for (String origItem : origSerials) {
                                                            if (!TextUtils.isEmpty(origItem)) {
                                                                boolean found = false;
                                                                for (String newItem : newSerials) {
                                                                    if (!TextUtils.isEmpty(newItem) && origItem.equalsIgnoreCase(newItem)) {
                                                                        found = true;
                                                                    }
                                                                }
                                                                if (!found) {
                                                                    changed = true;
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // A changed row is sent as its linked fields from
                                                // buildRowParams plus Changed=1. The new list goes
                                                // under the serialnumbers key and the old list under
                                                // serialnumbersOrig.
                                                if (changed) {
                                                    JsonObject changedJsonObject = buildRowParams(dataIndex);
                                                    setPropertyIgnoreCase("serialnumbers", newSerial, changedJsonObject);
                                                    changedJsonObject.addProperty("serialnumbersOrig", origSerial);
                                                    rowChanges.add(changedJsonObject);
                                                }
                                                setPropertyIgnoreCase("serialnumbers", newSerial, origFormJsonObject.deepCopy());
                                                // Stops scanning the returned rows after the first
                                                // one with a matching rowid.
                                                break;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
            // All changed rows go out in one saveRows call with the detail key and this document's
            // code; nothing is sent when no row changed.
            if (rowChanges.size() > 0) {
                saveRows(slavePrimaryKey, fieldsName, rowChanges, docCode, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back first closes an open summary popup and stays on the screen; getSummaryPopup(false)
     * creates the popup if needed without filling it. Otherwise, when changeFlag is 63, a
     * non-sticky flag-62 event is posted before the normal back handling.
     */
    @Override
    public void onBackPressed() {
        if (getSummaryPopup(false).isShowing()) {
            getSummaryPopup(false).dismiss();
        } else {
            if (changeFlag == 63) {
                EventMessageBean event = new EventMessageBean();
                event.setFlag(62);
                EventBus.getDefault().post(event);
            }
            super.onBackPressed();
        }
    }

    /**
     * Dispatches clicks after the base handling; ids not listed fall through to default and do
     * nothing here.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.button_new: {
                // Permission for a new document is read at the form's pre-status (0 when there are
                // no settings), not at the current document's status, and the editor receives that
                // same status as docStatus.
                FunctionSettingBean.FormInfoBean baseInfoBean = this.functionSetting != null ? this.functionSetting.getFormInfo() : null;
                int state = baseInfoBean != null ? baseInfoBean.getPredocstatus() : 0;
                ArrayList<Integer> authorityList = loadAuthorityTypes(formId, "" + state, 8);
                // Without FLAG_BIT_13 the user sees "current user has no permission to add
                // documents" and nothing opens.
                if (!containsOption(authorityList, AppConfig.FLAG_BIT_13)) {
                    showMessage("当前用户没有新增单据权限");
                    break;
                }
                Intent intent = new Intent(this, FormTypeDetailActivity.class);
                intent.putExtra("menuName", getIntent().getStringExtra("menuName"));
                // Form settings reach the editor through the static
                // PermissionUtil.functionSetting, not through the intent.
                PermissionUtil.functionSetting = functionSetting;
                intent.putExtra("showNavigationBar", false);
                intent.putExtra("editFlag", true);
                intent.putExtra("dataPosition", 0);
                intent.putExtra("formType", formType);
                intent.putExtra("primeKey", slavePrimaryKey);
                intent.putExtra("FieldsName", fieldsName);
                intent.putExtra("formId", formId);
                intent.putExtra("isChange", false);
                intent.putExtra("isMain", true);
                intent.putExtra("isForm", false);
                intent.putExtra("formType15Local", 1);
                intent.putIntegerArrayListExtra("authorityList", authorityList);
                intent.putExtra("docStatus", state);
                startActivity(intent);
                // This screen finishes right after starting the new-document editor, so no result
                // returns here.
                finish();
                break;
            }
            case R.id.button_more: {
                // Add-row needs FLAG_BIT_6 when authorityList exists and falls back to canEditDoc
                // when it is null; otherwise the user sees "current user has no permission to add
                // rows".
                if (authorityList != null ? !containsOption(authorityList, AppConfig.FLAG_BIT_6) : !canEditDoc) {
                    showMessage("当前用户没有增行权限！");
                    break;
                }
                Intent intent = new Intent(this, FormTypeDetailActivity.class);
                intent.putExtra("menuName", getIntent().getStringExtra("menuName"));
                PermissionUtil.functionSetting = functionSetting;
                // Rows are handed over through the static PermissionUtil.formCode: here an empty
                // array "[]", while openDetailEditor hands the full rowData. docItemCount carries
                // the current row count.
                PermissionUtil.formCode = new JsonArray().toString();
                intent.putExtra("docItemCount", this.rowData.size());
                intent.putExtra("showNavigationBar", false);
                intent.putExtra("editFlag", true);
                intent.putExtra("formType", formType);
                intent.putExtra("primeKey", slavePrimaryKey);
                intent.putExtra("FieldsName", fieldsName);
                intent.putExtra("formId", formId);
                intent.putExtra("isChange", true);
                intent.putExtra("isMain", false);
                intent.putExtra("isForm", true);
                intent.putExtra("isAdd", true);
                intent.putExtra("formType15Local", 2);
                intent.putExtra("dataPosition", 0);
                JsonArray jsonArray = this.masterData;
                // The header row goes along as JSON text when present, and masterKeys comes from
                // the first detail setting when it is non-empty.
                if (jsonArray != null && jsonArray.size() > 0 && this.masterData.get(0) != null) {
                    intent.putExtra("jsonObjectMain", this.masterData.get(0).toString());
                }
                if (this.functionSetting != null && this.functionSetting.getDetailList() != null && this.functionSetting.getDetailList().size() > 0) {
                    FunctionSettingBean.DetailBean detailConfig = this.functionSetting.getDetailList().get(0);
                    if (detailConfig != null) {
                        String masterKeys = detailConfig.getMasterkeys();
                        if (!TextUtils.isEmpty(masterKeys)) {
                            intent.putExtra("masterKeys", masterKeys);
                        }
                    }
                }
                intent.putIntegerArrayListExtra("authorityList", this.authorityList);
                intent.putExtra("docStatus", this.docStatus);
                // Request code 61: a result of 62 refreshes this screen and is passed on in
                // onActivityResult.
                startActivityForResult(intent, 61);
                break;
            }
            // The chat popup is built once through showChatPopup, then shown at the left of
            // popupAnchor and reloaded with data and history on every click.
            case R.id.online_msg_button:
                if (chatPopupWindow == null) {
                    showChatPopup(docCode, formId, popupAnchor);
                }
                chatPopupWindow.showAtLocation(popupAnchor, Gravity.LEFT, 0, 0);
                loadData(docCode, formId);
                loadChatHistory(docCode, formId);
                break;
            // Works out a height for the serial dialog as root + selection bar + state text, the
            // last only while it is visible. Example: 1600 + 120 + 60 = 1780. The sum goes to
            // funcDialog.setButtonHeight when the dialog exists, else into levelIndex; with a zero
            // root or bar height nothing is stored.
            case R.id.process_track_toggle:
                try {
                    int rootHeight = this.rootLayout.getMeasuredHeight();
                    int barHeight = this.selectionBar.getMeasuredHeight();
                    int stateHeight = 0;
                    if (this.stateText != null && this.stateText.getVisibility() == View.VISIBLE) {
                        stateHeight = this.stateText.getMeasuredHeight();
                    }
                    if (rootHeight != 0 && barHeight != 0) {
                        int totalHeight = rootHeight + barHeight + stateHeight;
                        if (funcDialog != null) {
                            funcDialog.setButtonHeight(totalHeight);
                        } else {
                            levelIndex = totalHeight;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Shows the dialog with the current permissions, the read-only state and
                // rowClickListener for the chosen links.
                showSerialDialog(this.authorityList, false, true, confirmedReadOnly, true, rowClickListener, 1);
                break;
            // Acts only in multi-select: it leaves that mode, clears the selection and shows
            // selectionBar, the same steps as exitSelectionMode and the back-key handler. Outside
            // multi-select the click does nothing.
            case R.id.select_mode_button:
                if (this.multiSelectMode) {
                    this.multiSelectMode = !multiSelectMode;
                    if (this.rowAdapter != null) {
                        this.rowAdapter.setSelectMode(this.multiSelectMode);
                    }
                    if (this.selectedIndexes != null) {
                        this.selectedIndexes.clear();
                    }
                    this.selectionBar.setVisibility(View.VISIBLE);
                    this.normalActionBar.setVisibility(View.GONE);
                }
                break;
            // In multi-select, opens the action menu when at least one row is selected, and
            // otherwise shows "please select items to view first"; outside multi-select it does
            // nothing.
            case R.id.select_more_button:
                if (this.multiSelectMode) {
                    if (selectedIndexes != null && selectedIndexes.size() > 0) {
                        showActionMenu();
                        break;
                    }
                    ToastUtils.show("请先选择查看项！");
                }
                break;
            // Toggles select-all. When every row is already selected, the selection is cleared;
            // otherwise it becomes every index. Example with 3 rows: [0,1,2] becomes [], [1]
            // becomes [0,1,2]. An empty rowData never counts as all selected, because the size
            // must be above 0.
            case R.id.select_all_button: {
                if (this.selectedIndexes != null) {
                    if (this.rowData != null && this.selectedIndexes.size() == this.rowData.size() && this.selectedIndexes.size() > 0) {
                        this.selectedIndexes.clear();
                        if (this.rowAdapter != null) {
                            this.rowAdapter.setSelectedPositions(this.selectedIndexes, -1);
                        }
                        break;
                    }
                    this.selectedIndexes.clear();
                } else {
                    // A null selection list is replaced by a new one before it is filled.
                    this.selectedIndexes = new ArrayList<>();
                }
                if (this.rowData != null) {
                    for (int index = 0; index < this.rowData.size(); index++) {
                        this.selectedIndexes.add(index);
                    }
                    if (this.rowAdapter != null) {
                        this.rowAdapter.setSelectedPositions(this.selectedIndexes, -1);
                    }
                }
                break;
            }
            // Leaves without the summary-popup check of onBackPressed. When changeFlag is 63, the
            // flag-62 event is posted sticky, so subscribers that register later also receive it.
            case R.id.title_image:
                if (this.changeFlag == 63) {
                    EventMessageBean evt = new EventMessageBean();
                    evt.setFlag(62);
                    EventBus.getDefault().postSticky(evt);
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Pairs with the register call in initView, so the finished screen receives no more events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Back in multi-select is consumed to leave that mode, with the same steps as
     * exitSelectionMode, instead of closing the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && multiSelectMode) {
            multiSelectMode = !multiSelectMode;
            if (rowAdapter != null) {
                rowAdapter.setSelectMode(multiSelectMode);
            }
            if (selectedIndexes != null) {
                selectedIndexes.clear();
            }
            selectionBar.setVisibility(View.VISIBLE);
            normalActionBar.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends a cancel request for the whole document. It cleans the header row, builds an update
     * payload with the value 3, and posts it with the procedure name from getCancelProcName while
     * "cancelling..." is shown; Form15DetailCancelCallback handles the answer.
     */
    final void initStatusBar() {
        JsonObject jsonObjectMaster = new JsonObject();
        if (this.masterData != null && this.masterData.size() > 0) {
            JsonElement jsonElement = this.masterData.get(0);
            if (jsonElement != null && jsonElement.isJsonObject()) {
                jsonObjectMaster = jsonElement.getAsJsonObject();
                if (jsonObjectMaster != null) {
                    // Iterates a deep copy so keys can be removed from the header object itself
                    // without breaking the iteration; that object is element 0 of masterData, so
                    // the removals also change the cached header.
                    JsonObject jsonObjectMasterCopy = jsonObjectMaster.deepCopy();
                    // Drop masked values ("*") of fields whose _expr flag hides them
                    for (Map.Entry<String, JsonElement> entry : jsonObjectMasterCopy.entrySet()) {
                        if (entry == null) {
                            continue;
                        }
                        String key = entry.getKey();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        boolean flag = false;
                        boolean visible = true;
                        if (!TextUtils.isEmpty(key)) {
                            // A key is dropped when its key_expr value parses to 0 and its own
                            // value contains '*'. Example: price_expr "0" with price "***" removes
                            // price; price_expr "1", or a text that fails to parse, keeps it.
                            String valueDzzType = getStringIgnoreCase(key + "_expr", jsonObjectMaster);
                            if (!TextUtils.isEmpty(valueDzzType)) {
                                try {
                                    int intValue = Integer.valueOf(valueDzzType).intValue();
                                    if (intValue == 0) {
                                        visible = false;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        JsonElement value = jsonObjectMaster.get(key);
                        if (value != null && !value.isJsonNull()) {
                            try {
                                String valueStr = StringUtils.toText(value);
                                if (!TextUtils.isEmpty(valueStr)) {
                                    if (valueStr.contains("*") && visible == false) {
                                        flag = true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (flag == true) {
                            jsonObjectMaster.remove(key);
                        }
                    }
                    // _RowNo is taken out before copyWithoutExpr, whose result is what the payload
                    // uses.
                    if (jsonObjectMaster.has("_RowNo")) {
                        jsonObjectMaster.remove("_RowNo");
                    }
                    jsonObjectMaster = copyWithoutExpr(jsonObjectMaster);
                }
            }
        }
        // Update payload for this document's header with the detail key, an empty relevant-params
        // object and the value 3, the same value the revoke path uses.
        String parJson = PanelJsonBuilder.buildSaveGtJson(this, formId, formType, slavePrimaryKey, "", jsonObjectMaster, "update", 1, new JsonObject(), docCode, 3, "", null, null);
        // The doccode filter is quoted by toSqlLiteral, e.g. D'1 becomes doccode='D''1'.
        String whereParam = StringUtils.toWhere("doccode=" + toSqlLiteral(docCode));
        String procNameParam = getCancelProcName(functionSetting);
        String groupCodeParam = "1";
        showMessageNoDismiss("取消中...");
        // The request runs on the io scheduler, the callback on the main thread, and retries go
        // through AutoReconnector(3, 3000); most other requests here use the same chain.
        ApiClient.getApi().postGridSave("save", formId, "15@p@1", whereParam, procNameParam, groupCodeParam, parJson).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Form15DetailCancelCallback(this));
    }

    /**
     * Leaves multi-select and clears the selection like the back-key handler. It does nothing
     * outside multi-select, and any exception is printed and swallowed.
     */
    final void exitSelectionMode() {
        try {
            if (multiSelectMode) {
                multiSelectMode = !multiSelectMode;
                if (rowAdapter != null) {
                    rowAdapter.setSelectMode(multiSelectMode);
                }
                if (selectedIndexes != null) {
                    selectedIndexes.clear();
                }
                selectionBar.setVisibility(View.VISIBLE);
                normalActionBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty rowData shows emptyHint; any row hides it.
     */
    final void updateEmptyViewVisibility() {
        if (rowData == null || rowData.size() == 0) {
            emptyHint.setVisibility(View.VISIBLE);
        } else {
            emptyHint.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a newTran request for this form and document code while "confirming..." is shown;
     * Form15DetailNewTranCallback handles the answer.
     */
    final void confirmNewTransaction() {
        showMessageNoDismiss("确认中...");
        ApiClient.getApi().getFormDocCode("newTran", formId, docCode).retryWhen(new AutoReconnector(2, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Form15DetailNewTranCallback(this));
    }

    /**
     * Asks for the process list of this document; skipped when either the form id or the document
     * code is empty.
     */
    private void loadProcessTracking() {
        if (TextUtils.isEmpty(formId) || TextUtils.isEmpty(docCode)) {
            return;
        }
        ApiClient.getApi().getProcessList("process", docCode, formId).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProcessTrackingCallback(this));
    }

    /**
     * Requests print links. Form type 15 is sent as type "8", and any other type as its own
     * number, e.g. 9 gives "9".
     */
    private void loadPrintLinks() {
        new JsonObject();
        String printType = this.formType == 15 ? "8" : "" + this.formType;
        ApiClient.getApi().printReport("printlink", formId, printType, docCode, "").retryWhen(new AutoReconnector(3, 3000)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new FormType15DataCallback(this));
    }

    /**
     * Revoke counterpart of initStatusBar: the same header cleanup and payload with the value 3,
     * but posted through postGridRevoke with the procedure from getRevokeBtnProcName and answered
     * by RevokeResultCallback.
     */
    final void cancelDocumentWithDetail() {
        JsonObject jsonObjectMaster = new JsonObject();
        if (this.masterData != null && this.masterData.size() > 0) {
            JsonElement jsonElement = this.masterData.get(0);
            if (jsonElement != null && jsonElement.isJsonObject()) {
                jsonObjectMaster = jsonElement.getAsJsonObject();
                if (jsonObjectMaster != null) {
                    JsonObject jsonObjectMasterCopy = jsonObjectMaster.deepCopy();
                    for (Map.Entry<String, JsonElement> entry : jsonObjectMasterCopy.entrySet()) {
                        if (entry == null) {
                            continue;
                        }
                        String key = entry.getKey();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        boolean flag = false;
                        boolean visible = true;
                        if (!TextUtils.isEmpty(key)) {
                            String valueDzzType = getStringIgnoreCase(key + "_expr", jsonObjectMaster);
                            if (!TextUtils.isEmpty(valueDzzType)) {
                                try {
                                    int intValue = Integer.valueOf(valueDzzType).intValue();
                                    if (intValue == 0) {
                                        visible = false;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        JsonElement value = jsonObjectMaster.get(key);
                        if (value != null && !value.isJsonNull()) {
                            try {
                                String valueStr = StringUtils.toText(value);
                                if (!TextUtils.isEmpty(valueStr)) {
                                    if (valueStr.contains("*") && visible == false) {
                                        flag = true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (flag == true) {
                            jsonObjectMaster.remove(key);
                        }
                    }
                    if (jsonObjectMaster.has("_RowNo")) {
                        jsonObjectMaster.remove("_RowNo");
                    }
                    jsonObjectMaster = copyWithoutExpr(jsonObjectMaster);
                }
            }
        }
        String parJson = PanelJsonBuilder.buildSaveGtJson(this, formId, formType, slavePrimaryKey, "", jsonObjectMaster, "update", 1, new JsonObject(), docCode, 3, "", null, null);
        String whereParam = StringUtils.toWhere("doccode=" + toSqlLiteral(docCode));
        String procNameParam = getRevokeBtnProcName(functionSetting);
        String groupCodeParam = "1";
        showMessageNoDismiss("取消中...");
        ApiClient.getApi().postGridRevoke("save", formId, "15@p@1", whereParam, procNameParam, groupCodeParam, parJson).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RevokeResultCallback(this));
    }

    /**
     * Decides the status label and which controls show, from docStatus, the form's pre-status
     * (draft), its post-status (confirmed) and authorityList. confirmedReadOnly is reset first, so
     * each call starts from a writable state.
     */
    void refreshButtonStates() {
        confirmedReadOnly = false;
        boolean showButton = true;
        boolean isOk = false;
        int currentStatus = 0;
        int confirmedStatus = -1;
        // The first dictionary entry whose interValue equals docStatus as text supplies the label.
        // Example: docStatus 20 matches interValue "20" and uses its dictvalue.
        if (this.functionSetting != null) {
            List<FunctionSettingBean.DictBean> dicts = this.functionSetting.getDictList();
            if (dicts != null && dicts.size() > 0) {
                for (FunctionSettingBean.DictBean dictBean : dicts) {
                    if (dictBean != null) {
                        String dictvalue = dictBean.getDictvalue();
                        String interValue = dictBean.getInterValue();
                        if (!TextUtils.isEmpty(dictvalue) && !TextUtils.isEmpty(interValue)) {
                            if (interValue.equals("" + docStatus)) {
                                docStatusName = dictvalue;
                                isOk = true;
                                break;
                            }
                        }
                    }
                }
            }
            FunctionSettingBean.FormInfoBean baseInfoBean = this.functionSetting.getFormInfo();
            if (baseInfoBean != null) {
                currentStatus = baseInfoBean.getPredocstatus();
                // The post-status may arrive as number text such as "30.0", so only the part
                // before '.' is parsed, giving 30. A text that is not a number gives -1.
                Object currObj = baseInfoBean.getPostdocstatus();
                if (currObj != null) {
                    String currStr = String.valueOf(currObj);
                    if (!TextUtils.isEmpty(currStr)) {
                        try {
                            String yijadz = currStr;
                            if (currStr.contains(".")) {
                                int index = currStr.indexOf(".");
                                yijadz = currStr.substring(0, index);
                            }
                            confirmedStatus = Integer.valueOf(yijadz).intValue();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            confirmedStatus = -1;
                        }
                    }
                }
            }
        }
        stateText.setVisibility(View.VISIBLE);
        // Without a dictionary match the label falls back on the numbers. Example with pre-status
        // 0 and confirmed status 30: 0 gives "起草" (draft), 40 gives "已确认" (confirmed), 10 gives
        // "未确认" (unconfirmed). With no confirmed status the label is blanked, a dialog asks the
        // user to contact staff, and nothing below runs.
        if (!isOk) {
            if (confirmedStatus == -1) {
                stateText.setText("");
                showConfirmDialog("当前单据确认状态值没有设置，请联系工作人员", false, null);
                return;
            }
            if (docStatus == currentStatus) {
                docStatusName = "起草";
            } else if (docStatus >= confirmedStatus) {
                docStatusName = "已确认";
            } else if (docStatus < confirmedStatus) {
                docStatusName = "未确认";
            }
        }
        stateText.setText(docStatusName);
        // With a dictionary label but no confirmed status, editing is turned off, the same dialog
        // shows, and none of the button updates below run.
        if (confirmedStatus == -1) {
            canEditDoc = false;
            showConfirmDialog("当前单据确认状态值没有设置，请联系工作人员", false, null);
        } else {
            // Draft: editable. The confirm button appears only with FLAG_BIT_12; revoke is hidden,
            // and the server visibility queries are skipped.
            if (docStatus == currentStatus) {
                canEditDoc = true;
                boolean hasPermission = containsOption(authorityList, AppConfig.FLAG_BIT_12);
                if (hasPermission) {
                    applyButtonMode("confirm");
                } else {
                    confirmPending = false;
                    cancelButton.setVisibility(View.GONE);
                }
                revokeButton.setVisibility(View.GONE);
                showButton = false;
            } else if (docStatus >= confirmedStatus) {
                // Confirmed or beyond: read-only, and the confirm/cancel button is hidden before
                // the server visibility queries run.
                canEditDoc = false;
                confirmedReadOnly = true;
                confirmPending = false;
                cancelButton.setVisibility(View.GONE);
            } else {
                // Between draft and confirmed: editable only with FLAG_BIT_3.
                canEditDoc = false;
                confirmPending = false;
                cancelButton.setVisibility(View.GONE);
                if (authorityList != null && authorityList.contains(AppConfig.FLAG_BIT_3)) {
                    canEditDoc = true;
                }
            }
            if (showButton) {
                queryButtonVisibility("cancel");
                queryButtonVisibility("revoke");
            }
            // Add-row bar: hidden when read-only; otherwise shown with FLAG_BIT_6, or by
            // canEditDoc when authorityList is null.
            boolean onbuttonshowdelete = canEditDoc;
            if (confirmedReadOnly) {
                onbuttonshowdelete = false;
            } else {
                if (authorityList != null) {
                    onbuttonshowdelete = containsOption(authorityList, AppConfig.FLAG_BIT_6);
                }
            }
            if (onbuttonshowdelete) {
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                bottomBar.setVisibility(View.GONE);
            }
            // The row edit button needs FLAG_BIT_11 and a document that is not read-only; row
            // deletion in the adapter follows FLAG_BIT_4 whatever the status.
            boolean onbuttonshow = false;
            if (confirmedReadOnly) {
                onbuttonshow = false;
            } else {
                onbuttonshow = containsOption(authorityList, AppConfig.FLAG_BIT_11);
            }
            if (onbuttonshow) {
                editRowButton.setVisibility(View.VISIBLE);
            } else {
                editRowButton.setVisibility(View.GONE);
            }
            boolean oninsertshow = containsOption(authorityList, AppConfig.FLAG_BIT_4);
            if (rowAdapter != null) {
                rowAdapter.setDeleteEnabled(oninsertshow);
            }
        }
    }

    /**
     * Reads both primary-key names. An empty header key returns early and leaves slavePrimaryKey
     * as it was, while a missing header entry skips straight to the detail key.
     */
    private void readPrimaryKeys() {
        if (this.functionSetting == null) {
            return;
        }
        FunctionSettingBean.OtherInfoBean otherInfoBean = this.functionSetting.getOtherInfoBean();
        if (otherInfoBean == null) {
            return;
        }
        FunctionSettingBean.OtherInfoItemBean masterBean = otherInfoBean.getMaster();
        if (masterBean != null) {
            String masterPrimaryKeyTmp = masterBean.getPrimaryKey();
            if (TextUtils.isEmpty(masterPrimaryKeyTmp)) {
                return;
            }
            this.masterPrimaryKey = masterPrimaryKeyTmp;
        }
        FunctionSettingBean.OtherInfoItemBean slaveBean = otherInfoBean.getSlave();
        if (slaveBean != null) {
            String slavePrimaryKeyTmp = slaveBean.getPrimaryKey();
            if (TextUtils.isEmpty(slavePrimaryKeyTmp)) {
                return;
            }
            this.slavePrimaryKey = slavePrimaryKeyTmp;
        }
    }

    /**
     * Builds select lists from the select2 setting. It is serialized to JSON, only the object
     * under key "0" is used, and each field whose value is an array becomes a SelectDataBean list
     * under that field name. Non-array values are skipped. Both adapters get the map once the "0"
     * object exists, even if the map stays empty.
     */
    private void loadSelectData() {
        try {
            if (this.functionSetting == null) {
                return;
            }
            Object selectSetting = this.functionSetting.getSelect2();
            if (selectSetting == null) {
                return;
            }
            Map<String, List<SelectDataBean>> datasMap = new HashMap<>();
            boolean success = false;
            JsonElement jsonElement = JsonUtils.parse(JsonUtils.gson.toJson(selectSetting));
            if (jsonElement != null && jsonElement.isJsonObject()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject != null) {
                    JsonElement firstSelectElement = jsonObject.get("0");
                    if (firstSelectElement != null && firstSelectElement.isJsonObject()) {
                        JsonObject jsonObjectCur = firstSelectElement.getAsJsonObject();
                        if (jsonObjectCur != null) {
                            success = true;
                            for (Map.Entry<String, JsonElement> entry : jsonObjectCur.entrySet()) {
                                if (entry == null) {
                                    continue;
                                }
                                String key = entry.getKey();
                                JsonElement valueElement = entry.getValue();
                                List<SelectDataBean> selectDataBeans = null;
                                if (valueElement != null && valueElement.isJsonArray()) {
                                    selectDataBeans = JsonUtils.gson.fromJson(valueElement, new FormType15DetailSelectDataTypeToken(this).getType());
                                }
                                if (selectDataBeans == null) {
                                    continue;
                                }
                                datasMap.put(key, selectDataBeans);
                            }
                        }
                    }
                }
            }
            if (success) {
                if (subAdapter != null) {
                    subAdapter.setSelectData(datasMap);
                }
                if (rowAdapter != null) {
                    rowAdapter.setSelectData(datasMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies freshly read form settings: primary keys first, then summary fields, adapter
     * settings, title, formType and the new-document, process-track and online-message controls,
     * each shown only for a setting of 1. The adapters must already exist from initView; any
     * exception stops the rest and is printed.
     */
    final void bindFormInfo() {
        try {
            if (functionSetting == null) return;
            readPrimaryKeys();
            formConfigText = buildSumFields(functionSetting, true);
            rowAdapter.setFunctionSetting(functionSetting);
            subAdapter.setFunctionSetting(functionSetting);
            if (functionSetting.getFormInfo() != null) {
                formName = functionSetting.getFormInfo().getFormname();
                titleText.setText(formName);
            }
            // The formType read from the extras is replaced by the type in the settings.
            formType = functionSetting.getFormType();
            FunctionSettingBean.FormInfoBean baseInfoBeanNew = functionSetting.getFormInfo();
            if (baseInfoBeanNew != null) {
                boolean isopenmodify = baseInfoBeanNew.getIsshownewdocbutton() == 1;
                if (isopenmodify) {
                    LinearLayout linearLayoutNew = findViewById(R.id.button_new);
                    linearLayoutNew.setVisibility(View.VISIBLE);
                } else {
                    LinearLayout linearLayoutNew = findViewById(R.id.button_new);
                    linearLayoutNew.setVisibility(View.GONE);
                }
                boolean isshowprocesstracking = baseInfoBeanNew.getIsshowprocesstracking() == 1;
                if (isshowprocesstracking) {
                    loadProcessTracking();
                } else {
                    processTrackLayout.setVisibility(View.GONE);
                    processTrackEmptyLayout.setVisibility(View.GONE);
                    processTrackDivider.setVisibility(View.GONE);
                }
                boolean isshowonlinemsg = baseInfoBeanNew.getIsshowonlinemsg() == 1;
                if (isshowonlinemsg) {
                    onlineMsgButton.setVisibility(View.VISIBLE);
                    // The online message count is requested only when the chat button is shown.
                    loadOnlineMessageCount(docCode, formId);
                } else {
                    onlineMsgButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the rows the menu acts on: in multi-select, each selected index inside rowData, in
     * selection order; otherwise the row at selectedPosition. Indexes past the end are skipped.
     */
    final void showActionMenu() {
        try {
            JsonArray linkValues = new JsonArray();
            if (this.multiSelectMode) {
                if (this.selectedIndexes != null) {
                    for (Integer index : this.selectedIndexes) {
                        if (rowData.size() > index) {
                            JsonElement jsonElement = rowData.get(index);
                            if (jsonElement != null) {
                                linkValues.add(jsonElement);
                            }
                        }
                    }
                }
            } else {
                if (rowData != null && rowData.size() > this.selectedPosition) {
                    JsonElement jsonElement = rowData.get(selectedPosition);
                    if (jsonElement != null) {
                        linkValues.add(jsonElement);
                    }
                }
            }
            // With no scope-2 links, the menu not disabled and no FLAG_BIT_4, the user gets "no
            // more menus" and nothing opens.
            if ((filterLinksByScope(2) == null || filterLinksByScope(2).size() == 0) && !menuDisabled
                    && !containsOption(authorityList, AppConfig.FLAG_BIT_4)) {
                ToastUtils.show("没有更多菜单");
                return;
            }
            // The list dialog is shown only when it is not already visible, and the more-menu
            // popup is dismissed afterwards.
            setupListView(linkValues);
            if (listView != null) {
                if (!listView.isVisible()) {
                    listView.show(getSupportFragmentManager(), "");
                }
            }
            moreMenuPopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the views and attaches click listeners; it makes no request. initView and
     * bindFormInfo use these views, so this has to run first. cancelButton gets its listener
     * later, from applyButtonMode.
     */
    @Override
    public void loadData() {
        menuDisabled = false;
        findViewById(R.id.title_image).setOnClickListener(this);
        findViewById(R.id.button_new).setOnClickListener(this);
        revokeButton = findViewById(R.id.revoke_button);
        revokeButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.action_layout);
        actionIcon = findViewById(R.id.action_icon);
        actionText = findViewById(R.id.action_text);
        processTrackToggle = findViewById(R.id.process_track_toggle);
        processTrackToggle.setOnClickListener(this);
        editRowButton = findViewById(R.id.edit_button);
        editRowButton.setOnClickListener(new FormType15EditRowClickListener(this));
        emptyHint = findViewById(R.id.empty_text);
        emptyMessage = findViewById(R.id.DynamicFormPlus_no_data);
        // The message reads: no data matches the conditions; tap the 【打开】 (Open) button above,
        // edit the conditions and query again.
        emptyMessage.setText("没有满足条件的数据\n请点击上方【打开】按钮\n编辑条件后再查询");
        popupAnchor = findViewById(R.id.content_layout);
        titleText = findViewById(R.id.title_text);
        oaButtonHint = findViewById(R.id.button_hint);
        bottomBar = findViewById(R.id.button_more);
        bottomBar.setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        mainRecyclerView = findViewById(R.id.detail_recyclerview);
        subRecyclerView = findViewById(R.id.head_recyclerview);
        stateText = findViewById(R.id.state_text);
        processTrackLayout = findViewById(R.id.process_track_layout);
        processTrackEmptyLayout = findViewById(R.id.process_track_empty_layout);
        processTrackDivider = findViewById(R.id.process_track_divider);
        summaryLayout = findViewById(R.id.button_add);
        onlineMsgButton = findViewById(R.id.online_msg_button);
        onlineMsgButton.setOnClickListener(this);
        onlineMsgIcon = findViewById(R.id.online_msg_icon);
        headerTitle = findViewById(R.id.tv_title);
        infoView = findViewById(R.id.info_text);
        rootLayout = findViewById(R.id.DynamicFormPlus_main_linearLayout);
        selectionBar = findViewById(R.id.selected_layout);
        normalActionBar = findViewById(R.id.menu_layout);
        selectAllButton = findViewById(R.id.select_all_button);
        selectModeButton = findViewById(R.id.select_mode_button);
        batchViewButton = findViewById(R.id.select_more_button);
        selectAllButton.setOnClickListener(this);
        selectModeButton.setOnClickListener(this);
        batchViewButton.setOnClickListener(this);
        bottomFrame = findViewById(R.id.controller);
    }

    /**
     * Builds the more-menu popup anew. Focus, outside touch and a background drawable let a touch
     * outside close it. applyLoadedData calls this after loadAuthorityTypes, so the delete item's
     * FLAG_BIT_4 check sees the permissions for the current status.
     */
    public void initTipPopup() {
        View tipView = LayoutInflater.from(this).inflate(R.layout.dialog_tip_layout, null);
        moreMenuPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moreMenuPopup.setContentView(tipView);
        moreMenuPopup.setFocusable(true);
        moreMenuPopup.setOutsideTouchable(true);
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        moreMenuPopup.update();
        moreMenuCountText = tipView.findViewById(R.id.count_text);
        moreMenuTopItem = tipView.findViewById(R.id.item_top);
        moreMenuTopItem.setVisibility(View.GONE);
        moreMenuTopItem.setOnClickListener(new MoreMenuTopClickListener(this));
        moreMenuFirstText = tipView.findViewById(R.id.begin_title);
        moreMenuSecondItem = tipView.findViewById(R.id.item_begin);
        moreMenuSecondItem.setOnClickListener(new EditModeClickListener(this));
        moreMenuFourthItem = tipView.findViewById(R.id.item_end);
        moreMenuFourthItem.setVisibility(View.GONE);
        moreMenuFourthItem.setOnClickListener(new ActionClickListener(this));
        moreMenuLastText = tipView.findViewById(R.id.end_title);
        moreMenuThirdItem = tipView.findViewById(R.id.item_pevious);
        boolean deleteBtnEnabled = containsOption(authorityList, AppConfig.FLAG_BIT_4);
        if (deleteBtnEnabled) {
            moreMenuThirdItem.setVisibility(View.VISIBLE);
        } else {
            moreMenuThirdItem.setVisibility(View.GONE);
        }
        moreMenuThirdItem.setOnClickListener(new FormType15DeleteClickListener(this));
        // Measures with UNSPECIFIED specs, so the popup's natural size is known before it is ever
        // shown.
        tipView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        moreMenuHeight = tipView.getMeasuredHeight();
        moreMenuWidth = tipView.getMeasuredWidth();
    }

    /**
     * Builds funLinksPopup only when scope-11 links exist. Each link with a description becomes a
     * row of a 1 dp black line and a text with 10 dp padding, whose click goes to
     * FormType15DetailConfirmClickHandler with that link. Links without a description are left
     * out, and each call creates a new popup.
     */
    public void adjustDialogWidth() {
        List<FunLinksBean> funLinksHouseviewDataBeanListView = filterLinksByScope(11);
        if (funLinksHouseviewDataBeanListView != null && funLinksHouseviewDataBeanListView.size() > 0) {
            View view = LayoutInflater.from(this).inflate(R.layout.common_popup_menu_view_layout, null);
            funLinksPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            funLinksPopup.setContentView(view);
            funLinksPopup.setFocusable(true);
            funLinksPopup.setOutsideTouchable(true);
            funLinksPopup.setBackgroundDrawable(new BitmapDrawable());
            funLinksPopup.update();
            LinearLayout linearLayout = view.findViewById(R.id.tip_content_layout);
            for (FunLinksBean funLinksBean : funLinksHouseviewDataBeanListView) {
                if (funLinksBean == null) {
                    continue;
                }
                String linkdescribe = funLinksBean.getLinkdescribe();
                if (TextUtils.isEmpty(linkdescribe)) {
                    continue;
                }
                LinearLayout.LayoutParams linearlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout bodyLayout = new LinearLayout(this);
                bodyLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams verticaLineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                View verticalLine = new View(this);
                verticalLine.setBackgroundColor(getResources().getColor(R.color.font_black));
                verticaLineParams.width = DensityUtils.dpToPx(1.0f);
                verticalLine.setLayoutParams(verticaLineParams);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView textView = new TextView(this);
                textView.setTextColor(getResources().getColor(R.color.font_black));
                textView.setPadding(DensityUtils.dpToPx(10.0f), DensityUtils.dpToPx(10.0f), DensityUtils.dpToPx(10.0f), DensityUtils.dpToPx(10.0f));
                textView.setLayoutParams(textParams);
                textView.setText(linkdescribe);
                bodyLayout.addView(verticalLine);
                bodyLayout.addView(textView);
                bodyLayout.setOnClickListener(new FormType15DetailConfirmClickHandler(this, funLinksBean));
                linearLayout.addView(bodyLayout);
            }
        }
    }

    /**
     * Resets state, registers for events, and reads formId, formType, docCode, changeFlag and
     * queryText from the intent. It then builds both adapters over fresh arrays, which must exist
     * before the adapters are built from them, and starts loading.
     */
    @Override
    public void initView() {
        multiSelectMode = false;
        selectedIndexes = new ArrayList<>();
        formVersion = "";
        formConfigText = "";
        EventBus.getDefault().register(this);
        funLinkList = new ArrayList<>();
        formId = getIntent().getStringExtra("formId");
        formType = getIntent().getIntExtra("formType", 0);
        docCode = getIntent().getStringExtra("docCode");
        changeFlag = getIntent().getIntExtra("changeFlag", 0);
        queryText = getIntent().getStringExtra("queryText");
        if (TextUtils.isEmpty(queryText)) {
            queryText = "";
        }
        floatFlag = false;
        editable = false;
        confirmedReadOnly = false;
        confirmPending = false;
        rowData = new JsonArray();
        masterData = new JsonArray();
        // Row clicks go to DetailPresenter; sub-item clicks and long clicks go to their own
        // listeners.
        rowAdapter = new FormType15RowAdapter(this, rowData, false, false, true);
        rowAdapter.setListClick(new DetailPresenter(this));
        rowAdapter.setSubsidiaryListener(new FormType15ItemClickListener(this));
        rowAdapter.setListLongClick(new FormType15RowLongClickListener(this));
        mainRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mainRecyclerView.setAdapter(rowAdapter);
        mainRecyclerView.setNestedScrollingEnabled(false);
        mainRecyclerView.setFocusable(false);
        // Header adapter over masterData, with its own click and long-click listeners.
        subAdapter = new FormType15RowAdapter(this, masterData, true, false);
        subAdapter.setListClick(new FormType15MasterRowClickListener(this));
        subAdapter.setListLongClick(new FormType15HeaderItemClickListener(this));
        subRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        subRecyclerView.setAdapter(subAdapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        // Starts loading with no row position; the cached-settings path then requests the first
        // page.
        loadFormDataAt(-1, "");
    }

    /**
     * Takes a loaded page. Rows are appended to masterData rather than replacing it, and the first
     * row supplies docCode, the status label and docStatus. Order matters below: permissions come
     * before the popup and the button states that read them, and funLinkList is cleared before
     * checkDocumentDeletable asks for links again. A null or empty page changes nothing; any
     * exception, such as a first row that is not an object, is printed.
     */
    void applyLoadedData(JsonArray rows) {
        try {
            if (rows != null && rows.size() > 0) {
                if (this.masterData == null) {
                    this.masterData = new JsonArray();
                }
                this.masterData.addAll(rows);
                JsonObject firstObject = (JsonObject) rows.get(0);
                if (firstObject != null) {
                    // Opened without a code (from the menu), the screen takes that of the document shown.
                    if (TextUtils.isEmpty(docCode)) {
                        docCode = getStringIgnoreCase("doccode", firstObject);
                    }
                    JsonElement docstatusname = firstObject.get("docstatusname");
                    if (docstatusname != null && !docstatusname.isJsonNull()) {
                        String dstatus = docstatusname.getAsString();
                        if (!TextUtils.isEmpty(dstatus)) {
                            docStatusName = dstatus;
                        }
                    }
                    JsonElement docstatus = firstObject.get("docstatus");
                    // A docstatus that is not an int keeps the previous docStatus.
                    if (docstatus != null && !docstatus.isJsonNull()) {
                        try {
                            docStatus = docstatus.getAsInt();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Permissions are loaded for the loaded status, with 8 as the last argument.
                authorityList = loadAuthorityTypes(formId, "" + docStatus, 8);
                loadSelectData();
                // loadSelectData runs twice: once reading select2 here, once with the settings,
                // form type, status and header rows.
                loadSelectData(this.functionSetting, true, formType, this.docStatus, this.masterData);
                fillParameters(this.functionSetting, firstObject);
                initTipPopup();
                refreshButtonStates();
                if (this.funLinkList != null) {
                    this.funLinkList.clear();
                }
                checkDocumentDeletable(formId, 8, docCode);
                loadPrintLinks();
                updateOAButton(firstObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server whether the cancel or revoke button applies to this document by building a
     * SQL case query from the form's button expression and allowed statuses; QueryButtonCallback
     * receives the answer with the button type. Cancel is hidden at once when there is no status
     * list, revoke when there is no expression.
     */
    private void queryButtonVisibility(String buttonType) {
        String expression = "";
        FunctionSettingBean.FormInfoBean baseInfoBean = this.functionSetting != null ? this.functionSetting.getFormInfo() : null;
        if (baseInfoBean != null) {
            Object tmpExpressionObject = null;
            if (buttonType.equals("cancel")) {
                tmpExpressionObject = baseInfoBean.getCancelbtnexpression();
            } else if (buttonType.equals("revoke")) {
                tmpExpressionObject = baseInfoBean.getRevokebtnexpression();
            }
            if (tmpExpressionObject != null) {
                expression = StringUtils.toText(tmpExpressionObject);
            }
            Object objectStatus = null;
            if (buttonType.equals("cancel")) {
                objectStatus = baseInfoBean.getCancelbtneditstatus();
            } else if (buttonType.equals("revoke")) {
                objectStatus = baseInfoBean.getRevokebtneditstatus();
            }
            String status = "";
            if (objectStatus != null) {
                status = (String) objectStatus;
            }
            if (buttonType.equals("cancel")) {
                if (TextUtils.isEmpty(status)) {
                    cancelButton.setVisibility(View.GONE);
                    return;
                }
            } else if (buttonType.equals("revoke")) {
                if (TextUtils.isEmpty(expression)) {
                    revokeButton.setVisibility(View.GONE);
                    return;
                }
            }
            // Plain substring replacement: every "formid" becomes the form id and every "doccode"
            // becomes the quoted document code, including occurrences inside longer words.
            if (!TextUtils.isEmpty(expression)) {
                if (expression.contains("formid")) {
                    expression = expression.replace("formid", formId);
                }
                if (expression.contains("doccode")) {
                    expression = expression.replace("doccode", toSqlLiteral(docCode));
                }
            }
            boolean expressionIsNotEmpty = !TextUtils.isEmpty(expression);
            if (!TextUtils.isEmpty(expression)) {
                // '&' forms run through replaceFieldPlaceholders and replaceAmpersandVars only
                // when '@' is also present; remaining '@' forms then go through replaceAtVars.
                if (expression.contains("@")) {
                    if (expression.contains("&")) {
                        expression = replaceFieldPlaceholders(expression);
                        expression = replaceAmpersandVars(expression);
                    }
                    if (!TextUtils.isEmpty(expression)) {
                        if (expression.contains("@")) {
                            expression = replaceAtVars(expression);
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(status)) {
                // A status list "10;20" becomes "10,20" for the in clause.
                if (status.contains(";")) {
                    status = status.replace(";", ",");
                }
            }
            // Server-side query deciding whether the button is shown for this document
            String value = "";
            // Example: expression amount>0, status 10;20, header table T and code D1 give: select
            // case when (amount>0) and docstatus in (10,20) then 1 else 0 end from T where
            // doccode='D1'. " and " is added only when the expression was non-empty before
            // placeholder replacement.
            value = value + "select case when ";
            if (!TextUtils.isEmpty(expression)) {
                value += "(" + expression + ")";
            }
            if (!TextUtils.isEmpty(status)) {
                if (expressionIsNotEmpty) {
                    value = value + " and ";
                }
                value = value + "docstatus in (" + status + ")";
            } else {
                if (TextUtils.isEmpty(expression)) {
                    value = value + "1=1";
                }
            }
            value = value + " then 1 else 0 end from " + baseInfoBean.getHdtable() + " where doccode=" + toSqlLiteral(docCode);
            JsonObject jsonObjectParam = new JsonObject();
            jsonObjectParam.addProperty("type", formType);
            jsonObjectParam.addProperty("formID", formId);
            jsonObjectParam.addProperty("parm", buttonType);
            jsonObjectParam.addProperty("value", value);
            // Sent as a "dy" refer request with type, formID, parm (the button type) and the query
            // text.
            ApiClient.getApi().postRefer("dy", jsonObjectParam.toString()).observeOn(AndroidSchedulers.mainThread()).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).subscribe(new QueryButtonCallback(this, buttonType, baseInfoBean));
        }
    }

    /**
     * Quotes a value for SQL: single quotes are doubled and the result is wrapped in quotes, e.g.
     * O'Neil gives 'O''Neil'; null gives 'null' through String.valueOf.
     */
    private static String toSqlLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * "confirm" turns cancelButton into a confirm button (text "确认", done icon,
     * FormType15PayClickListener). "cancel" swaps the icon and sets DetailCancelClickListener,
     * leaving the text as it was. "revoke" shows revokeButton with its listener. Any other value
     * does nothing; callers must pass a non-null string.
     */
    final void applyButtonMode(final String oper) {
        if (oper.equals("confirm")) {
            confirmPending = true;
            actionText.setText("确认");
            actionIcon.setImageDrawable(getResources().getDrawable(R.mipmap.done_white));
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new FormType15PayClickListener(this));
        } else if (oper.equals("cancel")) {
            actionIcon.setImageDrawable(getResources().getDrawable(R.mipmap.cancel_white));
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new DetailCancelClickListener(this));
        } else if (oper.equals("revoke")) {
            revokeButton.setVisibility(View.VISIBLE);
            revokeButton.setOnClickListener(new FormType15RevokeClickListener(this));
        }
    }

    /**
     * Fetches the online message count; Form15DetailChatCountCallback handles it.
     */
    private void loadOnlineMessageCount(String docCode, String formId) {
        ApiClient.getApi().getOnlineMessages(docCode, formId).observeOn(AndroidSchedulers.mainThread()).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).subscribe(new Form15DetailChatCountCallback(this));
    }

    /**
     * Builds the save parameters for one detail row. Only keys that match, ignoring case, a
     * master-slave field with a non-zero datalink are kept, lowercased, and null values are sent
     * as "". Example: row {RowId:5, Qty:null, Memo:"x"} with rowid and qty linked and memo at
     * datalink 0 gives {rowid:5, qty:"", Changed:"1"}. An index past the end gives just
     * {Changed:"1"}.
     */
    private JsonObject buildRowParams(int rowIndex) {
        JsonObject fillParam = new JsonObject();
        try {
            JsonObject jsonObjectRow = null;
            if (rowData != null && rowData.size() > rowIndex) {
                JsonElement jsonElement = rowData.get(rowIndex);
                jsonObjectRow = jsonElement.getAsJsonObject();
            }
            if (jsonObjectRow != null) {
                for (String key : jsonObjectRow.keySet()) {
                    if (key == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    if (functionSetting == null) {
                        continue;
                    }
                    List<FunctionSettingBean.MasterSlaveBean> fieldBeans = functionSetting.getMasterSlaveList();
                    if (fieldBeans == null) {
                        continue;
                    }
                    boolean found = false;
                    for (FunctionSettingBean.MasterSlaveBean fieldBean : fieldBeans) {
                        if (fieldBean == null) {
                            continue;
                        }
                        String fieldId = fieldBean.getFieldid();
                        if (TextUtils.isEmpty(fieldId)) {
                            continue;
                        }
                        if (fieldBean.getDatalink() == 0) {
                            continue;
                        }
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        if (key.equalsIgnoreCase(fieldId)) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        if (jsonObjectRow.get(key) != null && !jsonObjectRow.get(key).isJsonNull()) {
                            fillParam.add(key.toLowerCase(), jsonObjectRow.get(key));
                        } else {
                            fillParam.addProperty(key.toLowerCase(), "");
                        }
                    }
                }
            }
            fillParam.addProperty("Changed", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fillParam;
    }

    /**
     * Deletes several detail rows in one request. Each row becomes a delete object through
     * buildDeleteObject; rows that are not objects or give null are skipped, and nothing is sent
     * when none remain.
     */
    void deleteRows(JsonArray deleteRows) {
        if (deleteRows != null) {
            if (deleteRows.size() > 0) {
                JsonObject jsonObjectMaster = null;
                if (this.masterData != null && this.masterData.size() > 0 && this.masterData.get(0) != null && this.masterData.get(0).isJsonObject()) {
                    jsonObjectMaster = this.masterData.get(0).getAsJsonObject();
                }
                JsonArray changejs = new JsonArray();
                JsonArray addendums = new JsonArray();
                for (JsonElement jsonElement : deleteRows) {
                    if (jsonElement == null) {
                        continue;
                    }
                    if (!jsonElement.isJsonObject()) {
                        continue;
                    }
                    JsonObject jsonObjectRow = jsonElement.getAsJsonObject();
                    if (jsonObjectRow == null) {
                        continue;
                    }
                    JsonArray jsonArrayEdit = buildAuditChanges(false, jsonObjectMaster, jsonObjectRow, this.functionSetting, this.formId, this.docCode);
                    if (jsonArrayEdit != null) {
                        // Audit entries are kept from the first row whose buildAuditChanges result
                        // is non-empty; later rows add none.
                        if (addendums.size() < 1) {
                            addendums.addAll(jsonArrayEdit);
                        }
                    }
                    JsonObject editObject = buildDeleteObject(jsonObjectRow, this.functionSetting, 2);
                    if (editObject == null) {
                        continue;
                    }
                    changejs.add(editObject);
                }
                if (changejs.size() > 0) {
                    String primaryKey = this.slavePrimaryKey;
                    String tempFormId = this.formId;
                    String groupCodeParam = buildDealAfterDocSave(this.functionSetting);
                    String where = StringUtils.toWhere("doccode=" + toSqlLiteral(docCode));
                    JsonObject relevantParams = new JsonObject();
                    // otherFormid comes from the first detail setting. otherKey joins the master
                    // and detail keys, e.g. doccode and doccode give "doccode,doccode", and is
                    // left out unless both are non-empty.
                    if (this.functionSetting != null && this.functionSetting.getDetailList() != null && this.functionSetting.getDetailList().size() > 0) {
                        FunctionSettingBean.DetailBean detailConfig = this.functionSetting.getDetailList().get(0);
                        if (detailConfig != null) {
                            relevantParams.addProperty("otherFormid", "" + detailConfig.getDetailformid());
                        }
                    }
                    if (this.functionSetting != null && this.functionSetting.getDetailList() != null && this.functionSetting.getDetailList().size() > 0) {
                        FunctionSettingBean.DetailBean detailConfig = this.functionSetting.getDetailList().get(0);
                        if (detailConfig != null) {
                            String masterkeys = detailConfig.getMasterkeys();
                            String detailkeys = detailConfig.getDetailkeys();
                            if (!TextUtils.isEmpty(masterkeys)) {
                                if (!TextUtils.isEmpty(detailkeys)) {
                                    relevantParams.addProperty("otherKey", masterkeys + "," + detailkeys);
                                }
                            }
                        }
                    }
                    relevantParams.addProperty("otherColns", "");
                    relevantParams.addProperty("otherTable", "15|2");
                    relevantParams.addProperty("otherPrimeKey", "");
                    // Array payload with the value 4 used by both delete paths. The type becomes
                    // formType plus "@p@1", e.g. "15@p@1".
                    String parJson = PanelJsonBuilder.buildArrayChangeGtJson(this, tempFormId, formType, primaryKey, "", changejs, "update", 2, relevantParams, docCode, 4, "", null, addendums);
                    showMessageNoDismiss("删除中...");
                    String typeParam = formType + "@p@1";
                    ApiClient.getApi().postGridDealSave("save", tempFormId, typeParam, "", "0", groupCodeParam, "", where, parJson).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FormType15DeleteCallback(this));
                }
            }
        }
    }

    /**
     * Sets up the OA buttons only when the document has left its pre-status and the settings hold
     * an OA button object; otherwise infoView is hidden. Both callbacks are registered before
     * bindButtonStates runs.
     */
    private void updateOAButton(JsonObject firstObject) {
        if (functionSetting == null) {
            return;
        }
        FunctionSettingBean.FormInfoBean baseInfoBean = functionSetting.getFormInfo();
        if (baseInfoBean == null) {
            return;
        }
        buttonBeans = functionSetting.getButtonList();
        int preDocStatus = baseInfoBean.getPredocstatus();
        if (docStatus != preDocStatus) {
            if (functionSetting.getOABtnInfo() == null || !functionSetting.getOABtnInfo().isJsonObject()) {
                infoView.setVisibility(View.GONE);
                return;
            }
            setOnGetOAListListener(new FormType15StateCallback(this));
            setOnOAButtonClickListener(new FormType15FieldUpdateCallback(this));
            bindButtonStates(functionSetting.getOABtnInfo().getAsJsonObject(), firstObject, docStatus, docCode);
        } else {
            infoView.setVisibility(View.GONE);
        }
    }

    /**
     * Confirms the document. It cleans the header like the other save paths, stops when
     * checkRequiredFields fails, and then posts a "tran" request whose payload is the save JSON
     * (value 2) wrapped by buildTranJson. aFlag 3 is set on every call, and dcFlag "1" only when
     * forceIsShow.
     */
    void confirmDocument(boolean forceIsShow) {
        JsonObject jsonObjectMaster = new JsonObject();
        if (this.masterData != null && this.masterData.size() > 0) {
            JsonElement jsonElement = this.masterData.get(0);
            if (jsonElement != null && jsonElement.isJsonObject()) {
                jsonObjectMaster = jsonElement.getAsJsonObject();
                JsonObject jsonObjectMasterCopy = jsonObjectMaster.deepCopy();
                for (Map.Entry<String, JsonElement> entry : jsonObjectMasterCopy.entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    String key = entry.getKey();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    boolean flag = false;
                    boolean visible = true;
                    if (!TextUtils.isEmpty(key)) {
                        String valueDzzType = getStringIgnoreCase(key + "_expr", jsonObjectMaster);
                        if (!TextUtils.isEmpty(valueDzzType)) {
                            try {
                                int intValue = Integer.valueOf(valueDzzType).intValue();
                                if (intValue == 0) {
                                    visible = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    JsonElement valueElement = jsonObjectMaster.get(key);
                    if (valueElement != null && !valueElement.isJsonNull()) {
                        try {
                            String jsonValue = StringUtils.toText(valueElement);
                            if (!TextUtils.isEmpty(jsonValue)) {
                                if ((jsonValue.contains("*") && visible == false)) {
                                    flag = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (flag == true) {
                        jsonObjectMaster.remove(key);
                    }
                }
                if (jsonObjectMaster != null) {
                    if (jsonObjectMaster.has("_RowNo")) {
                        jsonObjectMaster.remove("_RowNo");
                    }
                    jsonObjectMaster = copyWithoutExpr(jsonObjectMaster);
                }
            }
        }
        boolean result = checkRequiredFields(jsonObjectMaster, true, docStatus);
        if (!result) {
            return;
        }
        JsonObject relevantParams = new JsonObject();
        if (this.functionSetting != null && this.functionSetting.getDetailList() != null && this.functionSetting.getDetailList().size() > 0) {
            FunctionSettingBean.DetailBean detailConfig = this.functionSetting.getDetailList().get(0);
            if (detailConfig != null) {
                relevantParams.addProperty("otherFormid", "" + detailConfig.getDetailformid());
            }
        }
        if (this.functionSetting != null && this.functionSetting.getDetailList() != null && this.functionSetting.getDetailList().size() > 0) {
            FunctionSettingBean.DetailBean detailConfig = this.functionSetting.getDetailList().get(0);
            if (detailConfig != null) {
                String masterkeys = detailConfig.getMasterkeys();
                String detailkeys = detailConfig.getDetailkeys();
                if (!TextUtils.isEmpty(masterkeys)) {
                    if (!TextUtils.isEmpty(detailkeys)) {
                        relevantParams.addProperty("otherKey", masterkeys + "," + detailkeys);
                    }
                }
            }
        }
        relevantParams.addProperty("otherColns", "");
        relevantParams.addProperty("otherTable", "15|2");
        relevantParams.addProperty("otherPrimeKey", "");
        relevantParams.addProperty("aFlag", 3);
        if (forceIsShow) {
            relevantParams.addProperty("dcFlag", "1");
        }
        String saveParParam = PanelJsonBuilder.buildSaveGtJson(this, formId, formType, slavePrimaryKey, "", jsonObjectMaster, "update", 1, relevantParams, docCode, 2, "", null, null);
        String parJson = PanelJsonBuilder.buildTranJson(saveParParam, formType, docCode);
        String wherePar = StringUtils.toWhere("doccode=" + toSqlLiteral(docCode));
        String procNamePar = "";
        if (this.functionSetting != null) {
            FunctionSettingBean.FormInfoBean baseInfoBean = this.functionSetting.getFormInfo();
            if (baseInfoBean != null) {
                // The procedure comes from transgroupcode, or from formId when that is empty.
                procNamePar = baseInfoBean.getTransgroupcode();
            }
        }
        if (TextUtils.isEmpty(procNamePar)) {
            procNamePar = formId;
        }
        showMessageNoDismiss("确认中...");
        String type = formType + "@p@1";
        ApiClient.getApi().postGridHasGrid("tran", formId, type, "", wherePar, procNamePar, parJson).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new VerifyResultCallback(this));
    }

    /**
     * Loads cached form settings from a per-user text file named
     * userid[_companyid][_formId]_8.txt; e.g. user u1, company c2 and form F9 give u1_c2_F9_8.txt,
     * and an empty company or form id drops that part. A parsed file replaces functionSetting,
     * sets formVersion when its version is positive, and is bound before the first page is
     * requested.
     */
    private void loadLocalFormConfig(String latestFormId, int type, String onlinePay) {
        String companyid;
        boolean flagTmp = false;
        try {
            String fileName;
            String userid = UserUtils.getUserId(this);
            companyid = UserUtils.getCompanyId(this);
            fileName = userid + "";
            if (!TextUtils.isEmpty(companyid)) {
                fileName = fileName + "_" + companyid;
            }
            if (!TextUtils.isEmpty(latestFormId)) {
                fileName = fileName + "_" + latestFormId;
            }
            String fileDir = fileName + "_8.txt";
            String jsonResult = FileUtils.readText(fileDir);
            if (!TextUtils.isEmpty(jsonResult)) {
                LogUtils.log("-----local json----", "----local json----:" + jsonResult);
                FunctionSettingBean functionSettingBeanTmp = JsonUtils.gson.fromJson(jsonResult, FunctionSettingBean.class);
                if (functionSettingBeanTmp != null) {
                    functionSetting = functionSettingBeanTmp;
                    FunctionSettingBean.FormInfoBean baseInfoBean = functionSettingBeanTmp.getFormInfo();
                    if (baseInfoBean != null) {
                        int version = baseInfoBean.getVersion();
                        if (version > 0) {
                            formVersion = version + "";
                        }
                    }
                    bindFormInfo();
                    // flagTmp is set before the request, so the finally block does not request the
                    // page a second time.
                    flagTmp = true;
                    pageIndex = 0;
                    requestFormPage(latestFormId, true, false, type, onlinePay);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // No usable cached configuration: load the form without a version
            if (!flagTmp) {
                formVersion = "";
                pageIndex = 0;
                requestFormPage(latestFormId, true, false, type, onlinePay);
            }
        }
    }

    /**
     * Creates the summary popup once. With createData true, the summaries are rebuilt from
     * fillSummary for this document on each call; with false the popup is returned as it is,
     * possibly never filled.
     */
    private PopupWindow getSummaryPopup(boolean createData) {
        try {
            if (summaryPopup == null) {
                View summaryView = LayoutInflater.from(this).inflate(R.layout.dialog_summary_layout, null);
                summaryPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                summaryPopup.setContentView(summaryView);
                summaryPopup.setBackgroundDrawable(new ColorDrawable());
                RecyclerView summaryRecyclerView = summaryView.findViewById(R.id.summary_recyclerview);
                summaryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                summaryAdapter = new PopupWindowSummaryAdapter(this);
                summaryRecyclerView.setAdapter(summaryAdapter);
                summaryView.findViewById(R.id.close_button).setOnClickListener(new CloseDialogClickListener(this));
            }
            if (createData) {
                ArrayList<SummaryBean> summaryBeans = new ArrayList<>();
                fillSummary(summaryBeans, formId, docCode, masterData);
                summaryAdapter.setData(summaryBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return summaryPopup;
    }

    /**
     * Each load goes through the cached settings first; an empty formId loads nothing.
     */
    void loadFormDataAt(int dataPosition, String onlinePay) {
        if (TextUtils.isEmpty(formId)) {
            return;
        }
        loadLocalFormConfig(formId, dataPosition, onlinePay);
    }

    /**
     * Requests a page of 20 rows for form type "8" at pageIndex. The where text is the intent's
     * where extra, lowercased and passed through toWhere; else docCodeFilter of the current code;
     * else empty. docCode is sent when set, else queryText. Example: no where extra and code D1
     * give where docCodeFilter("D1") and docCode D1. DataLoadCallback receives the load flags,
     * dataPosition and onlinePay.
     */
    private void requestFormPage(String latestFormId, boolean isFirstLoad, boolean scrollToLast, int dataPosition, String onlinePay) {
        if (TextUtils.isEmpty(latestFormId)) {
            return;
        }
        String storeCode = "";
        if (!TextUtils.isEmpty(this.docCode)) {
            storeCode = docCode;
        }
        String whereFilter = getIntent().getStringExtra("where");

        if (!TextUtils.isEmpty(whereFilter)) {
            storeCode = StringUtils.toWhere(whereFilter.toLowerCase());
        } else if (!TextUtils.isEmpty(storeCode)) {
            storeCode = docCodeFilter(this.docCode);
        } else {
            storeCode = "";
        }

        int size = 20;
        String formtype = "8";
        JsonObject filterObject = new JsonObject();
        filterObject.addProperty("formId", latestFormId);
        filterObject.addProperty("formType", formtype);
        filterObject.addProperty("pos", pageIndex + "");
        filterObject.addProperty("pageSize", size + "");
        filterObject.addProperty("version", formVersion);
        if (!TextUtils.isEmpty(this.docCode)) {
            filterObject.addProperty("docCode", this.docCode);
        } else if (!TextUtils.isEmpty(queryText)) {
            filterObject.addProperty("docCode", queryText);
        } else {
            filterObject.addProperty("docCode", "");
        }
        filterObject.addProperty("where", storeCode);
        showMessageNoDismiss("正在加载，请稍后...");
        ApiClient.getApi().getFormData(filterObject).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new DataLoadCallback(this, latestFormId, isFirstLoad, scrollToLast, dataPosition, onlinePay));
    }

    /**
     * Opens the row editor at dataPosition. The whole rowData goes through the static
     * PermissionUtil.formCode, editing follows canEditDoc, and request code 61 lets a result of 62
     * refresh this screen.
     */
    void openDetailEditor(int dataPosition) {
        Intent intent = new Intent(this, FormTypeDetailActivity.class);
        intent.putExtra("menuName", getIntent().getStringExtra("menuName"));
        intent.putIntegerArrayListExtra("authorityList", authorityList);
        intent.putExtra("docStatus", docStatus);
        PermissionUtil.formCode = rowData.toString();
        intent.putExtra("dataPosition", dataPosition);
        intent.putExtra("showNavigationBar", false);
        intent.putExtra("editFlag", canEditDoc);
        intent.putExtra("formType", formType);
        intent.putExtra("primeKey", slavePrimaryKey);
        intent.putExtra("FieldsName", fieldsName);
        intent.putExtra("formId", formId);
        intent.putExtra("isChange", true);
        intent.putExtra("isMain", false);
        intent.putExtra("isForm", true);
        intent.putExtra("isAdd", false);
        intent.putExtra("formType15Local", 2);
        intent.putExtra("docCode", docCode);
        JsonArray jsonArray = this.masterData;
        if (jsonArray != null && jsonArray.size() > 0 && this.masterData.get(0) != null) {
            intent.putExtra("jsonObjectMain", this.masterData.get(0).toString());
        }
        startActivityForResult(intent, 61);
    }

    /**
     * Reload with no row position and no payment flag.
     */
    void reloadForm(String latestFormId, boolean isFirstLoad, boolean scrollToLast) {
        requestFormPage(latestFormId, isFirstLoad, scrollToLast, -1, "");
    }

    /**
     * The same row object configures both adapters.
     */
    @Override
    protected void fillFormData(JsonObject jsonObjectRow) {
        if (subAdapter != null) {
            subAdapter.setConfigObject(jsonObjectRow);
        }
        if (rowAdapter != null) {
            rowAdapter.setConfigObject(jsonObjectRow);
        }
    }

    /**
     * Starts online payment only for detailTag 2016 when the row's onlinePaymentBtn_Visible is
     * "1", using request code 168, so a RESULT_OK refreshes the list. Returns whether the payment
     * screen was started.
     */
    boolean handleOnlinePayment(int detailTag, JsonObject jsonRowValue) {
        boolean isOk = false;
        if (detailTag == 2016) {
            try {
                String onlinePaymentBtn = getStringIgnoreCase("onlinePaymentBtn_Visible", jsonRowValue);
                if (!TextUtils.isEmpty(onlinePaymentBtn)) {
                    if (onlinePaymentBtn.equals("1")) {
                        isOk = true;
                        Intent intent = new Intent();
                        intent.setClass(this, PayHomeActivity.class);
                        intent.putExtra("orderNo", docCode);
                        intent.putExtra("payment_type", detailTag);
                        startActivityForResult(intent, 168);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isOk;
    }

    /**
     * Saves the header with the same masking cleanup; unless unCancel is set, checkRequiredFields
     * must pass. The payload (value 1) carries configJsonParam as relevant params and goes out
     * with the group code from buildDealAfterDocSave; SaveDocumentCallback receives forceIsShow.
     * With no header row nothing is sent.
     */
    void saveDocument(JsonObject configJsonParam, boolean unCancel, boolean forceIsShow) {
        JsonObject jsonObjectMaster = new JsonObject();
        if (this.masterData != null && this.masterData.size() > 0) {
            JsonElement jsonElement = this.masterData.get(0);
            if (jsonElement != null && jsonElement.isJsonObject()) {
                jsonObjectMaster = jsonElement.getAsJsonObject();
                if (jsonObjectMaster != null) {
                    JsonObject jsonObjectMasterCopy = jsonObjectMaster.deepCopy();
                    for (Map.Entry<String, JsonElement> entry : jsonObjectMasterCopy.entrySet()) {
                        if (entry == null) {
                            continue;
                        }
                        String key = entry.getKey();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        boolean flag = false;
                        boolean visible = true;
                        if (!TextUtils.isEmpty(key)) {
                            String valueDzzType = getStringIgnoreCase(key + "_expr", jsonObjectMaster);
                            if (!TextUtils.isEmpty(valueDzzType)) {
                                try {
                                    int intValue = Integer.valueOf(valueDzzType).intValue();
                                    if (intValue == 0) {
                                        visible = false;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        JsonElement valueElement = jsonObjectMaster.get(key);
                        if (valueElement != null && !valueElement.isJsonNull()) {
                            try {
                                String jsonValue = StringUtils.toText(valueElement);
                                if (!TextUtils.isEmpty(jsonValue)) {
                                    if ((jsonValue.contains("*") && visible == false)) {
                                        flag = true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (flag == true) {
                            jsonObjectMaster.remove(key);
                        }
                    }
                    if (jsonObjectMaster.has("_RowNo")) {
                        jsonObjectMaster.remove("_RowNo");
                    }
                    jsonObjectMaster = copyWithoutExpr(jsonObjectMaster);
                }
            }
            if (!unCancel) {
                boolean result = checkRequiredFields(jsonObjectMaster, true, docStatus);
                if (!result) {
                    return;
                }
            }
            showMessageNoDismiss("执行中，请稍后...");
            String groupCodeParam = buildDealAfterDocSave(functionSetting);
            String parJson = PanelJsonBuilder.buildSaveGtJson(this, formId, formType, slavePrimaryKey, "", jsonObjectMaster, "update", 1, configJsonParam, docCode, 1, "", null, null);
            String where = StringUtils.toWhere("doccode=" + toSqlLiteral(docCode));
            ApiClient.getApi().postGridDealSave("save", formId, "15@p@1", "", "0", groupCodeParam, "", where, parJson).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SaveDocumentCallback(this, forceIsShow));
        }
    }

    /**
     * Single-row form of deleteRows: one delete object, the same relevant params and that row's
     * audit entries, sent as a save with the value 4. A null row or a null delete object sends
     * nothing.
     */
    void deleteDocRow(JsonObject jsonObjectRow) {
        if (jsonObjectRow == null) {
            return;
        }
        JsonObject editObject = buildDeleteObject(jsonObjectRow, this.functionSetting, 2);
        if (editObject == null) {
            return;
        }
        String primaryKey = this.slavePrimaryKey;
        String tempFormId = this.formId;
        String groupCodeParam = buildDealAfterDocSave(this.functionSetting);
        String where = StringUtils.toWhere("doccode=" + toSqlLiteral(docCode));
        JsonObject relevantParams = new JsonObject();
        if (this.functionSetting != null && this.functionSetting.getDetailList() != null && this.functionSetting.getDetailList().size() > 0) {
            FunctionSettingBean.DetailBean detailConfig = this.functionSetting.getDetailList().get(0);
            if (detailConfig != null) {
                relevantParams.addProperty("otherFormid", "" + detailConfig.getDetailformid());
            }
        }
        if (this.functionSetting != null && this.functionSetting.getDetailList() != null && this.functionSetting.getDetailList().size() > 0) {
            FunctionSettingBean.DetailBean detailConfig = this.functionSetting.getDetailList().get(0);
            if (detailConfig != null) {
                String masterkeys = detailConfig.getMasterkeys();
                String detailkeys = detailConfig.getDetailkeys();
                if (!TextUtils.isEmpty(masterkeys)) {
                    if (!TextUtils.isEmpty(detailkeys)) {
                        relevantParams.addProperty("otherKey", masterkeys + "," + detailkeys);
                    }
                }
            }
        }
        relevantParams.addProperty("otherColns", "");
        relevantParams.addProperty("otherTable", "15|2");
        relevantParams.addProperty("otherPrimeKey", "");
        JsonObject jsonObjectMaster = null;
        if (this.masterData != null && this.masterData.size() > 0 && this.masterData.get(0) != null && this.masterData.get(0).isJsonObject()) {
            jsonObjectMaster = this.masterData.get(0).getAsJsonObject();
        }
        JsonArray jsonArrayEdit = buildAuditChanges(false, jsonObjectMaster, jsonObjectRow, this.functionSetting, this.formId, this.docCode);
        String parJson = PanelJsonBuilder.buildSaveGtJson(this, tempFormId, formType, primaryKey, "", editObject, "update", 2, relevantParams, docCode, 4, "", null, jsonArrayEdit);
        showMessageNoDismiss("删除中...");
        String typePar = formType + "@p@1";
        ApiClient.getApi().postGridDealSave("save", tempFormId, typePar, "", "0", groupCodeParam, "", where, parJson).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FormType15DeleteCallback(this));
    }

    /**
     * Both adapters receive the same map; is02 is not used here.
     */
    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectDataMap, boolean is02) {
        if (subAdapter != null) {
            subAdapter.setSelectData(selectDataMap);
        }
        if (rowAdapter != null) {
            rowAdapter.setSelectData(selectDataMap);
        }
    }

    /**
     * Row save with no row position (-1).
     */
    private void saveRows(String primarykey, String fieldsName, JsonArray newChanges, String docCodeParam, String dataCallbackFromId) {
        saveRowsAt(primarykey, fieldsName, newChanges, docCodeParam, dataCallbackFromId, -1);
    }

    /**
     * Reads the form id from the formId extra, builds the array payload with the value 102,
     * formConfigText and an empty audit array, and submits it. docCodeParam becomes submitSave's
     * where parameter and dataCallbackFromId its group code; the serial-number merge passes
     * docCode and "".
     */
    void saveRowsAt(String primarykey, String fieldsName, JsonArray newChanges, String docCodeParam, String dataCallbackFromId, int dataPosition) {
        String latestFormId = getIntent().getStringExtra("formId");
        String tempId = formType + "";
        String typePar = tempId + "@p@1";
        String saveParam = PanelJsonBuilder.buildArrayChangeGtJsonWithPay(this, latestFormId, formType, primarykey, fieldsName, newChanges, "update", 2, null, this.docCode, 102, formConfigText, null, new JsonArray(), dataPosition);
        submitSave(typePar, dataCallbackFromId, docCodeParam, saveParam, false, newChanges, dataPosition);
    }

    /**
     * Posts the save while "saving..." is shown; SaveResultCallback receives every request part
     * plus unCancel, newChanges and dataPosition.
     */
    void submitSave(String typePar, String groupCodePar, String wherePar, String saveParam, boolean unCancel, JsonArray newChanges, int dataPosition) {
        showMessageNoDismiss("保存中...");
        ApiClient.getApi().postGridDealSave("save", formId, typePar, "", "0", groupCodePar, "", wherePar, saveParam).retryWhen(new AutoReconnector(2, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SaveResultCallback(this, dataPosition, typePar, groupCodePar, wherePar, saveParam, unCancel, newChanges));
    }

    /**
     * Runs a function link chosen by its description text. A null link only closes the dialog, and
     * only when useScan is set. The finally block closes the dialog for useScan on every path,
     * early returns included, except a hidden navigation link.
     */
    void handleFunLink(FunLinksBean funLinksBean, boolean useScan) {
        if (funLinksBean == null) {
            if (useScan) {
                if (funcDialog != null) {
                    funcDialog.dismiss();
                }
            }
            return;
        }
        // A hidden navigation link leaves the dialog open
        boolean keepDialog = false;
        try {
            String linklabel = funLinksBean.getLinkdescribe();
            // The link's form type is kept as surplusCount and passed on to openForm and
            // openLinkForm.
            int surplusCount = funLinksBean.getLinkformtype();
            if (TextUtils.isEmpty(linklabel)) {
                return;
            }
            if (linklabel.equals("序列号扫码入库")) {
                // "序列号扫码入库" (serial-number scan stock-in) opens the scan screen with type 238.
                // Rows go through PermissionUtil.formCode, and request code 238 brings the result
                // back to the serial merge in onActivityResult.
                Intent intent = new Intent();
                intent.setClass(this, ScanExWarehousingHomeActivity.class);
                intent.putExtra("formId", formId);
                intent.putExtra("docCode", docCode);
                intent.putExtra("formType", formType);
                intent.putExtra("formName", formName);
                intent.putExtra("type", 238);
                if (rowData != null) {
                    String rowDataJson = rowData.toString();
                    if (!TextUtils.isEmpty(rowDataJson)) {
                        PermissionUtil.formCode = rowDataJson;
                    }
                }
                boolean canEdit = true;
                if (functionSetting != null) {
                    FunctionSettingBean.FormInfoBean baseInfoBean = functionSetting.getFormInfo();
                    if (baseInfoBean != null) {
                        // Editing is allowed when the in-serial status list is empty, or when it
                        // names docStatus, e.g. "10;20" with docStatus 20. No settings or no form
                        // info means read-only.
                        String inserialbtneditstatus = baseInfoBean.getInserialbtneditstatus();
                        if (!TextUtils.isEmpty(inserialbtneditstatus)) {
                            canEdit = false;
                            String[] documentStatus = inserialbtneditstatus.split(";");
                            if (documentStatus != null) {
                                for (String docstatus : documentStatus) {
                                    if (TextUtils.isEmpty(docstatus)) {
                                        continue;
                                    }
                                    if (docstatus.equalsIgnoreCase(String.valueOf(docStatus))) {
                                        canEdit = true;
                                        break;
                                    }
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
            } else if (linklabel.equals("序列号扫码出库")) {
                // "序列号扫码出库" (serial-number scan stock-out) works the same way, with type 5238 and
                // the out-serial status list, and it also uses request code 238.
                Intent intent = new Intent();
                intent.setClass(this, ScanExWarehousingHomeActivity.class);
                intent.putExtra("formId", formId);
                intent.putExtra("docCode", docCode);
                intent.putExtra("formType", formType);
                intent.putExtra("formName", formName);
                intent.putExtra("type", 5238);
                if (rowData != null) {
                    String rowDataJson = rowData.toString();
                    if (!TextUtils.isEmpty(rowDataJson)) {
                        PermissionUtil.formCode = rowDataJson;
                    }
                }
                boolean canEdit = true;
                if (functionSetting != null) {
                    FunctionSettingBean.FormInfoBean baseInfoBean = functionSetting.getFormInfo();
                    if (baseInfoBean != null) {
                        String outserialbtneditstatus = baseInfoBean.getOutserialbtneditstatus();
                        if (!TextUtils.isEmpty(outserialbtneditstatus)) {
                            canEdit = false;
                            String[] documentStatus = outserialbtneditstatus.split(";");
                            if (documentStatus != null) {
                                for (String docstatus : documentStatus) {
                                    if (TextUtils.isEmpty(docstatus)) {
                                        continue;
                                    }
                                    if (docstatus.equalsIgnoreCase(String.valueOf(docStatus))) {
                                        canEdit = true;
                                        break;
                                    }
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
            } else if (linklabel.equals("概况")) {
                // "概况" (overview) fills the summary popup and shows it below the title.
                getSummaryPopup(true).showAsDropDown(titleText);
            } else if (linklabel.equals("二维码")) {
                // "二维码" (QR code): with no current code, the header's qrcode is loaded through
                // loadPageData, and a missing or empty one shows "no QR code information"; with a
                // current code the image dialog opens.
                if (TextUtils.isEmpty(currentCode)) {
                    if (masterData != null && masterData.size() > 0) {
                        JsonElement jsonElement = masterData.get(0);
                        if (jsonElement != null && jsonElement.isJsonObject()) {
                            JsonObject jsonObjectMaster = jsonElement.getAsJsonObject();
                            if (jsonObjectMaster == null) {
                                return;
                            }
                            JsonElement qrcodeElement = jsonObjectMaster.get("qrcode");
                            if (qrcodeElement != null) {
                                if (!qrcodeElement.isJsonNull()) {
                                    String qrCode = qrcodeElement.getAsString();
                                    if (TextUtils.isEmpty(qrCode)) {
                                        ToastUtils.show("暂无二维码信息！");
                                        return;
                                    }
                                    loadPageData(qrCode);
                                    return;
                                }
                            }
                            ToastUtils.show("暂无二维码信息！");
                        }
                    }
                } else {
                    showImageDialog().show();
                }
            } else if (linklabel.equals("物流信息")) {
                // "物流信息" (logistics info) opens only when shippercode and logisticscode are
                // non-empty and shippername is present; the phone is optional, and a missing
                // required field opens nothing.
                Intent intent = new Intent();
                intent.setClass(this, LogisticsInfoActivity.class);
                if (masterData != null && masterData.size() > 0) {
                    JsonElement jsonElement = masterData.get(0);
                    if (jsonElement != null && jsonElement.isJsonObject()) {
                        JsonObject jsonObjectMaster = jsonElement.getAsJsonObject();
                        if (jsonObjectMaster == null) {
                            return;
                        }
                        String shipperCode = "";
                        String shipperName = "";
                        String logisticsCode = "";
                        String phone = "";
                        JsonElement shipperCodeElement = jsonObjectMaster.get("shippercode");
                        if (shipperCodeElement != null) {
                            if (!shipperCodeElement.isJsonNull()) {
                                shipperCode = shipperCodeElement.getAsString();
                                if (TextUtils.isEmpty(shipperCode)) {
                                    return;
                                }
                                JsonElement shipperNameElement = jsonObjectMaster.get("shippername");
                                if (shipperNameElement != null) {
                                    if (!shipperNameElement.isJsonNull()) {
                                        shipperName = shipperNameElement.getAsString();
                                        JsonElement logisticsCodeElement = jsonObjectMaster.get("logisticscode");
                                        if (logisticsCodeElement != null) {
                                            if (!logisticsCodeElement.isJsonNull()) {
                                                logisticsCode = logisticsCodeElement.getAsString();
                                                if (TextUtils.isEmpty(logisticsCode)) {
                                                    return;
                                                }
                                                JsonElement receiptertelephoneElement = jsonObjectMaster.get("receiptertelephone");
                                                if (receiptertelephoneElement != null) {
                                                    if (!receiptertelephoneElement.isJsonNull()) {
                                                        phone = receiptertelephoneElement.getAsString();
                                                    }
                                                }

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
                        }
                    }
                }
            } else if (linklabel.equals("单据列表")) {
                // "单据列表" (document list) opens the form with the link's form type.
                openForm(formId, surplusCount, "", null, true, false);
            } else {
                // "复单" (copy document) does nothing here; "计算器" (calculator) shows calcDialog when
                // it exists and is not already visible.
                if (linklabel.equals("复单")) {
                    return;
                } else if (linklabel.equals("计算器")) {
                    if (calcDialog == null) {
                        return;
                    }
                    if (calcDialog.isVisible()) {
                        return;
                    }
                    calcDialog.show(getSupportFragmentManager(), "");
                } else if (linklabel.equals("删单")) {
                    // "删单" (delete document) asks "really delete this document?" before
                    // Form15ConfirmListener acts.
                    showMessage("是否真的删除此单据？", false, new Form15ConfirmListener(this), true);
                } else if (linklabel.equals("首单") ||
                        linklabel.equals("上一单") ||
                        linklabel.equals("下一单") ||
                        linklabel.equals("末单")) {
                    // First, previous, next and last document links: a link with showbutton 0
                    // returns and keeps the dialog open; otherwise form type 8 is opened with the
                    // warn message, but only when that message is non-empty.
                    String errorMessage = funLinksBean.getWarnmessage();
                    if (funLinksBean.getShowbutton() == 0) {
                        keepDialog = true;
                        return;
                    }
                    if (!TextUtils.isEmpty(errorMessage)) {
                        openForm(formId, 8, errorMessage, null, false, true);
                    }
                } else {
                    // Report links ask first when they carry a warn message, and otherwise open
                    // the report.
                    if (funLinksBean.isReport()) {
                        if (!TextUtils.isEmpty(funLinksBean.getWarnmessage())) {
                            showMessage(funLinksBean.getWarnmessage(), false, new FormType15LinkDialogCallback(this, funLinksBean), true);
                        } else {
                            openReport(funLinksBean);
                        }
                    } else {
                        // Other links need a target form id. A warn message is filled from the
                        // header through resolveTemplate and confirmed before the link opens;
                        // without one, openLinkForm runs at once.
                        String tempFormId = funLinksBean.getLinkformid();
                        if (TextUtils.isEmpty(tempFormId)) {
                            return;
                        }
                        String errorMessage = funLinksBean.getWarnmessage();
                        if (!TextUtils.isEmpty(errorMessage)) {
                            JsonObject jsonObjectMain = null;
                            if (masterData != null && masterData.size() > 0) {
                                JsonElement jsonElement = masterData.get(0);
                                if (jsonElement != null && jsonElement.isJsonObject()) {
                                    jsonObjectMain = jsonElement.getAsJsonObject();
                                }
                            }
                            if (jsonObjectMain != null) {
                                errorMessage = resolveTemplate(errorMessage, jsonObjectMain, false);
                            }
                            showMessage(errorMessage, false, new FormType15ConfirmDialogListener(this, funLinksBean, tempFormId, surplusCount, linklabel), true);
                        } else {
                            openLinkForm(funLinksBean, tempFormId, surplusCount, linklabel);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (useScan && !keepDialog) {
                if (funcDialog != null) {
                    funcDialog.dismiss();
                }
            }
        }
    }

    /**
     * Link form type 22 uses the header row: link mode 1 runs the action with values from
     * buildLinkValues, and other modes open the form with the field map. Other types open the form
     * with the field map, and a label containing "新建" (new) with no map gets {action: add}.
     */
    void openLinkForm(FunLinksBean funLinksBean, String tempFormId, int surplusCount, String linklabel) {
        try {
            HashMap<String, String> syncMap = new HashMap<>();
            if (funLinksBean.getLinkformtype() == 22) {
                JsonArray linkValues = new JsonArray();
                if (masterData != null && masterData.size() > 0) {
                    JsonElement jsonElement = masterData.get(0);
                    if (jsonElement != null) {
                        linkValues.add(jsonElement);
                    }
                }
                if (funLinksBean.getLinkmode() == 1) {
                    runAction(tempFormId, syncMap, buildLinkValues(linkValues, funLinksBean));
                } else {
                    openForm(tempFormId, surplusCount, "", buildLinkFieldMap(masterData, funLinksBean), false, false);
                }
            } else {
                Map<String, String> linkOptions = buildLinkFieldMap(masterData, funLinksBean);
                if (linklabel.contains("新建")) {
                    if (linkOptions == null) {
                        linkOptions = new HashMap<>();
                        linkOptions.put("action", "add");
                    }
                }
                openForm(tempFormId, surplusCount, "", linkOptions, false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens DocActivity for a report with the header JSON, the document code and the link's report
     * fields; isshowpwdedit 1 adds report_refresh_pwd.
     */
    void openReport(FunLinksBean funLinksBean) {
        try {
            Intent reportIntent = new Intent();
            reportIntent.setClass(this, DocActivity.class);
            reportIntent.putExtra("can_share", true);
            if (masterData != null && masterData.size() > 0) {
                JsonElement jsonElement = masterData.get(0);
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    reportIntent.putExtra("jsonObject", jsonElement.toString());
                }
            }
            reportIntent.putExtra("docCode", docCode);
            reportIntent.putExtra("report_name", funLinksBean.getLinkdescribe());
            reportIntent.putExtra("report_formId", funLinksBean.getOrigformid() + "");
            reportIntent.putExtra("report_formType", funLinksBean.getOrigformtype() + "");
            reportIntent.putExtra("report_type", funLinksBean.getLinklabel());
            reportIntent.putExtra("report_id", funLinksBean.getLinkformid());
            reportIntent.putExtra("report_params", funLinksBean.getLinkfields());
            if (funLinksBean.getIsshowpwdedit() == 1) {
                reportIntent.putExtra("report_refresh_pwd", true);
            }
            reportIntent.putExtra("is_report", true);
            startActivity(reportIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the function links for this form, form type and document; DocNavCallback handles
     * them.
     */
    private void checkDocumentDeletable(String subFormId, int TempformType, String doccode) {
        JsonObject jsonObjectParam = new JsonObject();
        jsonObjectParam.addProperty("formid", subFormId);
        jsonObjectParam.addProperty("formtype", TempformType);
        jsonObjectParam.addProperty("doccode", doccode);
        ApiClient.getApi().getFunLinks(jsonObjectParam).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DocNavCallback(this));
    }

    /**
     * Deletes the document through panDelete while "deleting..." is shown; DeleteResultCallback
     * handles the answer.
     */
    void deleteDocument(String deleteFormId, String deleteDocCode, String tdccode) {
        showMessageNoDismiss("删除中...");
        ApiClient.getApi().panDelete(deleteFormId, deleteDocCode, tdccode).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DeleteResultCallback(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_form_type_15_detail;
    }
}
