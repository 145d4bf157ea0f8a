/*
 * Shows one ERP document as a set of tabbed fragments and lets the user edit, save, confirm,
 * cancel, revoke or copy it against the server. Loading starts from the intent: loadData reads the
 * extras and binds views, and initView resets state and calls loadFormInfo, which reads a cached
 * form setting before asking the server; FormDetailLoadCallback and the other callback classes
 * receive each answer. applyFormSetting turns a setting into a status, an authority list and
 * buttons through refreshButtons, then builds one fragment per form group in setupFragments. The
 * master row sits in mainRows and the edited row in detailRows at currentRow, and fieldValues
 * mirrors that row under lowercase field ids; lookups, scans, formulas and field edits write into
 * all of these. Saves gather data from the fragments through collectFormData, collectFragmentRows
 * and collectFragmentChanges, build JSON with PanelJsonBuilder, and post through ApiClient on the
 * io scheduler with results observed on the main thread.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.base.BaseFragment;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.SummaryBean;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.FileUtils;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.PreferenceHelper;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivity;
import com.yc.onbus.erp.ui.activity.pay.PayHomeActivity;
import com.yc.onbus.erp.ui.adapter.FormAdapter;
import com.yc.onbus.erp.ui.adapter.FormType18ListAdapter;
import com.yc.onbus.erp.ui.adapter.PopupWindowSummaryAdapter;
import com.yc.onbus.erp.ui.adapter.RadarPagerAdapter;
import com.yc.onbus.erp.ui.dialog.SelectDialog;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements AnimationListener for the sliding bottom bar. It implements SelectModeListener so a
 * detail fragment can hide the OA button in multi-select mode, and VoidCallback so any fragment
 * can request a full reload through onCallback.
 */
public class FormType497DetailActivityNew extends BaseActivity implements Animation.AnimationListener,
        FormDetailFragment.SelectModeListener, BaseFragment.VoidCallback {
    /**
     * Static, so one value is shared by every instance of this screen; loadData sets it to 1 each
     * time a screen opens.
     */
    public static int pageMode;
    /**
     * Current form values keyed by lowercase field id, kept in step with the edited row in
     * detailRows. The same map is handed to FormAdapter in setupAdapter. It is cleared when the
     * screen is closed with back or with the close view.
     */
    public Map<String, String> fieldValues;
    /**
     * Set by adjustDialogWidth before a full reload. While it is true, collectFormData treats the
     * document as existing and does not reread the isChange extra.
     */
    boolean initialLoad;
    /**
     * Refilled by every collectFormData call from the main BillFormFragment's field values; it is
     * the overlay applied onto the master row before a submit.
     */
    public Map<String, String> changedValues;
    boolean rowEditable;
    /**
     * Index into detailRows of the row that lookups, scans and field edits write to; most code
     * that uses it expects it to be within range.
     */
    int currentRow;
    /**
     * This field, detailPrimaryKey and detailFormId are overwritten by collectFragmentRows from
     * the first FormDetailFragment, and the save paths read them right afterwards. A non-empty
     * detailFormId makes submitSave target that form with window type 1@p@0.
     */
    private String detailExtraData;
    /**
     * True for an existing document and false for a new one. It is read from the isChange extra
     * with true as the default, and is forced to true by a reload through adjustDialogWidth. It
     * picks add versus update in every save and chooses the branch taken by getEvent and
     * applyRowValues.
     */
    boolean isChange;
    private String detailPrimaryKey;
    /**
     * isHeadMode and isGridMode only steer which fields bindSelectFields skips and whether it uses
     * the grid control type.
     */
    private boolean isHeadMode;
    private String detailFormId;
    private boolean isGridMode;
    PopupWindow summaryPopup;
    /**
     * Defaults fetched for fields whose initial value contains an exclamation mark.
     * initDefaultValues empties it before issuing the queries, and getEvent and fillDefaultRow
     * read it by field id.
     */
    JsonObject initValues;
    private PopupWindowSummaryAdapter summaryAdapter;
    /**
     * Document code used in every doccode='...' where clause. loadData turns a missing extra into
     * an empty string, and applyFormSetting replaces it with the doccode column of the first
     * detail row when that column is present.
     */
    String docCode;
    String fieldDefinitions;
    private String queryText;
    /**
     * Index of the fragment that onActivityResult forwards results to; reloads reset it to 0.
     */
    int currentPage;
    boolean needReload;
    boolean isOaVerify;
    private LinearLayout btnCopy;
    /**
     * Primary key column of the master table, taken from the setting by loadPrimaryKey and passed
     * to every PanelJsonBuilder call. It keeps its old value when the setting does not provide
     * one.
     */
    String primaryKey;
    LinearLayout btnConfirm;
    /**
     * Lowercased and used as both the key field and the sort field by buildLoadRequest, so it must
     * be set before that method runs.
     */
    String keyFieldName;
    LinearLayout btnMore;
    String extraFields;
    LinearLayout btnRevoke;
    /**
     * Column list to load, rebuilt by buildLoadRequest and passed to a copied screen as the
     * FieldsName extra.
     */
    String fieldsName;
    private LinearLayout btnOa;
    /**
     * Page number sent with each grid load; initView starts it at 0.
     */
    int pageNo;
    private TextView titleText;
    /**
     * Numeric status of the document. It is compared with the form's predocstatus (draft) and
     * postdocstatus (confirmed threshold) to pick the status label, the buttons and the authority
     * list.
     */
    int docStatus;
    TextView btnConfirmText;
    private String docStatusName;
    private TextView btnMoreText;
    PopupWindow morePopup;
    private ImageView ivNew;
    /**
     * Natural size of the more-popup's action view, measured once in initTipPopup.
     */
    private int popupHeight;
    private ImageView ivConfirm;
    private int popupWidth;
    private ImageView ivMore;
    private LinearLayout btnPopupEdit;
    private TabLayout tabLayout;
    private LinearLayout btnPopupDelete;
    /**
     * The setting most recently passed to applyFormSetting, even when that setting is null. Field
     * lists for lookups and sub-form loads come from here, while functionSetting keeps the last
     * non-null setting.
     */
    FunctionSettingBean currentSetting;
    private LinearLayout btnPopupRevoke;
    private LinearLayout layoutBottom;
    private LinearLayout btnPopupCancel;
    String formId;
    int selectIndex;
    /**
     * Second copy of the formType extra; saveWithFragments passes this copy to buildTranJson.
     */
    private int intentFormType;
    private boolean canEdit;
    /**
     * Form id that the loaded data belongs to. loadFormFromServer sets it to formId and
     * openFormData sets it to the form being opened; isSelfReference compares it with formId.
     */
    String headId;
    boolean isConfirmed;
    /**
     * loadFormFromServer sets it to 497 for a brand-new document. applyFormSetting passes it as
     * the type to loadFormData, hasUnsavedChanges never prompts when it is 1, and filterLinkBeans
     * and deleteRow derive window types from it.
     */
    int bizType;
    boolean confirmShown;
    /**
     * Permission flags for the current form and status, from loadAuthorityTypes and tested against
     * AppConfig.FLAG_BIT_ constants. FLAG_BIT_3 gates editing and the save prompt, FLAG_BIT_4 the
     * revoke option, FLAG_BIT_9 the OA button and FLAG_BIT_10 the confirm button.
     */
    ArrayList<Integer> authorityList;
    /**
     * Maps a field id, exact or lowercase, to a formula template that fillLinkedFields expands
     * into a server formula request.
     */
    private Map<String, String> linkedFieldMap;
    /**
     * All links of the form; filterLinkBeans copies only the links that match the head form and
     * bizType.
     */
    List<FunLinksBean> linkBeans;
    // The links of the open form go into BaseActivity.funLinkList, which the link menus read.
    LinearLayout layoutOnlineMsg;
    JsonObject extraJson;
    private ImageView ivOnline;
    private LinearLayout layoutGrid;
    LinearLayout layoutRoot;
    TextView tvOaButton;
    private LinearLayout layoutTitle;
    /**
     * Raw where extra from the intent. buildLoadRequest uses it for loads, and setupFragments
     * passes it to fragments whose group has no key mapping.
     */
    private String whereClause;
    /**
     * scanField, currentField and isSingleMode describe the field a barcode scan was started for;
     * onActivityResult reads them when the scanner returns with request 11002.
     */
    String scanField;
    FunctionSettingBean.MasterSlaveBean currentField;
    boolean isSingleMode;
    // Whether the cancel or revoke button is offered for the document.
    boolean buttonVisible;
    private ViewPager viewPager;
    private RadarPagerAdapter pagerAdapter;
    private TextView btnSave;
    List<Fragment> fragments;
    TextView tvTitle;
    String formName;
    private TextView tvStatus;
    private FrameLayout frameBottom;
    /**
     * Master rows of the document. When the document is being edited, collectFormData edits
     * mainRows[0] in place. setupFragments passes the array to each fragment as jsonArrayMain.
     */
    JsonArray mainRows;
    /**
     * Rows shown in listAdapter. Row 0 is the single document row for the head view and the source
     * of docstatus, doccode and fieldValues.
     */
    JsonArray detailRows;
    String scanResult;
    FormAdapter listAdapter;
    private FormType18ListAdapter formListAdapter;
    /**
     * Number of initial-value queries issued by initDefaultValues; when it stays 0, fillDefaultRow
     * runs at once.
     */
    int requestCount;
    SmartRefreshLayout refreshLayout;
    int responseCount;
    /**
     * Whether the bottom bar is hidden. It is flipped when a swipe starts its animation, so
     * onAnimationEnd already sees the target state.
     */
    private boolean toolbarHidden = false;
    /**
     * True while a show or hide animation runs; dispatchTouchEvent ignores gestures until
     * onAnimationEnd clears it.
     */
    private boolean animating = false;
    /**
     * Position of the previous touch event. Each move is compared with it and then replaces it, so
     * the 8 px thresholds apply between consecutive events rather than across the whole gesture.
     */
    private float lastX = 0.0F;
    private float lastY = 0.0F;
    private Handler handler = new Handler();
    private Runnable delayRunnable = new FormType497RefreshTask(this);
    private OnRefreshListener refreshListener = new DetailRefreshListener(this);
    private OnLoadMoreListener loadMoreListener = new FormType497DetailNewLoadMoreListener(this);

    /**
     * Super dispatches every event first, so the views below still receive it; this override only
     * watches the motion to slide the bottom bar. A move counts as vertical when it shifts under 8
     * px sideways and over 8 px up or down since the previous event. Going from (100, 500) to
     * (103, 480) gives dx 3 and dy 20, an upward swipe that hides a visible bar.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            super.dispatchTouchEvent(event);
            if (animating) {
                return false;
            }
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            if (action == MotionEvent.ACTION_DOWN) {
                lastY = y;
                lastX = x;
                return false;
            }
            // Up and cancel events carry no direction, so only moves are measured.
            if (action != MotionEvent.ACTION_MOVE) {
                return false;
            }
            float dy = Math.abs(y - lastY);
            float dx = Math.abs(x - lastX);
            // Screen y grows downward, so a larger y means the finger moved down.
            boolean movingDown = y > lastY;
            lastY = y;
            lastX = x;
            if (dx < 8.0F && dy > 8.0F && !toolbarHidden && !movingDown) {
                // vertical swipe up: hide the bottom bar
                Animation animation = AnimationUtils.loadAnimation(this, 2130772017);
                animation.setAnimationListener(this);
                rootLayout.startAnimation(animation);
            } else {
                // Any event other than a vertical downward move while the bar is hidden leaves the
                // state untouched.
                if (!(dx < 8.0F) || !(dy > 8.0F) || !toolbarHidden || !movingDown) {
                    return false;
                }
                // vertical swipe down: show the bottom bar again
                Animation animation = AnimationUtils.loadAnimation(this, 2130772018);
                animation.setAnimationListener(this);
                rootLayout.startAnimation(animation);
            }
            // Reached only after an animation has started. A missing animation resource throws
            // NotFoundException before this point and leaves both flags unchanged.
            toolbarHidden = !toolbarHidden;
            animating = true;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Receives a lookup choice posted on the event bus as a map: id is the field the lookup was
     * opened for, and info is the chosen record. applyRowChange also calls this method directly
     * for new documents. The field's fk and seekgroupid lists pair source columns of info with
     * target columns of the row by position, so fk code;name with seekgroupid custcode;custname
     * copies info.code into custcode and info.name into custname. An existing, editable row is
     * patched in place; otherwise one fresh row is rebuilt from fieldValues.
     */
    @Subscribe
    public void getEvent(Map<String, Object> data) {
        if (data == null) {
            return;
        }
        JsonObject info = (JsonObject) data.get("info");
        if (info == null) {
            return;
        }
        if (listAdapter == null) {
            return;
        }
        String selectedFieldId = (String) data.get("id");
        if (TextUtils.isEmpty(selectedFieldId)) {
            return;
        }
        // The list is empty unless a current setting exists, and a null or empty list means the
        // event is ignored.
        List<FunctionSettingBean.MasterSlaveBean> list = new ArrayList<>();
        FunctionSettingBean setting = currentSetting;
        if (setting != null) {
            list = setting.getMasterSlaveList();
        }
        if (list != null && list.size() != 0) {
            String[] sources = null;
            String[] targets = null;
            // Only the first field whose id equals the event id is used. The loop stops there even
            // if that field has no mapping, which leaves sources and targets null.
            for (FunctionSettingBean.MasterSlaveBean field : list) {
                if (field == null) {
                    continue;
                }
                String fieldId = field.getFieldid();
                if (TextUtils.isEmpty(fieldId) || !fieldId.equals(selectedFieldId)) {
                    continue;
                }
                String fk = field.getFk();
                String seek = field.getSeekgroupid();
                if (!TextUtils.isEmpty(fk) && !TextUtils.isEmpty(seek)) {
                    sources = fk.split(";");
                    targets = seek.split(";");
                }
                break;
            }
            // Edit path: target columns of the row at currentRow are overwritten, and fieldValues
            // is kept in step.
            if (isChange && rowEditable) {
                JsonArray rows = this.detailRows;
                if (rows != null && rows.size() >= currentRow && this.detailRows.size() > 0) {
                    JsonElement element = this.detailRows.get(currentRow);
                    if (element == null) {
                        return;
                    }
                    JsonObject row = element.getAsJsonObject();
                    // Keys are iterated from a copy because the loop below removes and re-adds
                    // entries on the live row.
                    JsonObject origRow = new JsonObject();
                    for (Map.Entry<String, JsonElement> entry : row.entrySet()) {
                        if (entry != null) {
                            String key = entry.getKey();
                            if (!TextUtils.isEmpty(key)) {
                                origRow.add(key, entry.getValue());
                            }
                        }
                    }
                    if (row == null) {
                        return;
                    }
                    for (Map.Entry<String, JsonElement> entry : origRow.entrySet()) {
                        if (entry == null) {
                            continue;
                        }
                        String rowKey = entry.getKey();
                        if (TextUtils.isEmpty(rowKey) || sources == null || targets == null
                                || sources.length != targets.length) {
                            continue;
                        }
                        for (int i = 0; i < targets.length; i++) {
                            String seek = targets[i];
                            // Column names are compared case-insensitively. The value is looked up
                            // in info under the source name as written, then lowercased; a value
                            // that is missing in both forms leaves the column unchanged.
                            if (!TextUtils.isEmpty(seek) && rowKey.toLowerCase().equals(seek.toLowerCase())) {
                                String fk = sources[i];
                                if (!TextUtils.isEmpty(fk)) {
                                    JsonElement value = info.get(fk);
                                    if (value == null) {
                                        value = info.get(fk.toLowerCase());
                                    }
                                    if (value != null) {
                                        row.remove(rowKey);
                                        row.add(rowKey, value);
                                        fieldValues.put(rowKey, value.getAsString());
                                    }
                                }
                            }
                        }
                    }
                    // After the row is written back, fillLinkedFields reruns any formula keyed on
                    // the lookup field so that dependent columns follow the new values.
                    this.detailRows.set(currentRow, row);
                    listAdapter.notifyDataSetChanged();
                    fillLinkedFields(selectedFieldId);
                }
                return;
            }
            // New-document path: it starts from every current value, and null or empty values are
            // written as empty strings.
            JsonObject values = new JsonObject();
            Map<String, String> currentValues = fieldValues;
            if (currentValues != null && currentValues.size() > 0) {
                for (Map.Entry<String, String> entry : fieldValues.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key)) {
                        if (!TextUtils.isEmpty(value)) {
                            values.addProperty(key, value);
                            continue;
                        }
                        values.addProperty(key, "");
                    }
                }
            }
            // Each field whose lowercase id is a target of the selected field gets the mapped
            // column of info; when several targets match the same id, the last pair wins.
            for (FunctionSettingBean.MasterSlaveBean field : list) {
                if (field != null) {
                    String fieldId = field.getFieldid();
                    if (!TextUtils.isEmpty(fieldId)) {
                        String rowKey = fieldId.toLowerCase();
                        String moduleField;
                        if (sources != null && targets != null && sources.length == targets.length) {
                            moduleField = "";
                            for (int i = 0; i < targets.length; i++) {
                                String seek = targets[i];
                                if (!TextUtils.isEmpty(seek) && rowKey.equals(seek.toLowerCase())) {
                                    moduleField = sources[i];
                                }
                            }
                        } else {
                            moduleField = "";
                        }
                        // Fields that are not targets of this lookup keep the values fieldValues
                        // already held for them.
                        if (!TextUtils.isEmpty(moduleField)) {
                            JsonElement colEle = info.get(moduleField);
                            if (colEle == null) {
                                colEle = info.get(moduleField.toLowerCase());
                            }
                            if (colEle != null && !colEle.isJsonNull()) {
                                String value = colEle.getAsString();
                                values.addProperty(rowKey, value);
                                fieldValues.put(rowKey, value);
                                continue;
                            }
                            // The record lacks the mapped column, so the field's configured
                            // initial value is used instead. The sources are tried in this order:
                            // the treeItemInfo extra, a queried default for values with an
                            // exclamation mark, @ variables, a number, and finally the literal
                            // text.
                            String initValue;
                            if (field.getInitvalue() != null) {
                                initValue = field.getInitvalue().toString();
                            } else {
                                initValue = "";
                            }
                            if (!TextUtils.isEmpty(initValue)) {
                                // treeItemInfo is an optional JSON extra; a column in it named
                                // with this field's lowercase id wins over every other initial
                                // value.
                                String treeItemInfo = getIntent().getStringExtra("treeItemInfo");
                                JsonObject treeItem;
                                if (JsonUtils.parse(treeItemInfo) != null) {
                                    treeItem = JsonUtils.parse(treeItemInfo).getAsJsonObject();
                                } else {
                                    treeItem = null;
                                }
                                JsonElement fromTreeItem;
                                if (treeItem != null) {
                                    fromTreeItem = treeItem.get(rowKey);
                                } else {
                                    fromTreeItem = null;
                                }
                                if (fromTreeItem != null) {
                                    values.add(rowKey, fromTreeItem);
                                    fieldValues.put(rowKey, fromTreeItem.getAsString());
                                    continue;
                                }
                                if (!StringUtils.isNumeric(initValue)) {
                                    if (!TextUtils.isEmpty(initValue)) {
                                        // Values containing an exclamation mark were queried by
                                        // initDefaultValues. A missing answer, or missing
                                        // initValues, clears the field.
                                        if (initValue.contains("!")) {
                                            JsonObject defaults = initValues;
                                            if (defaults != null) {
                                                JsonElement initEle = defaults.get(rowKey);
                                                if (initEle != null) {
                                                    String value = initEle.getAsString();
                                                    values.addProperty(rowKey, value);
                                                    fieldValues.put(rowKey, value);
                                                    continue;
                                                }
                                                values.addProperty(rowKey, "");
                                                fieldValues.put(rowKey, "");
                                                continue;
                                            }
                                            values.addProperty(rowKey, "");
                                            fieldValues.put(rowKey, "");
                                            continue;
                                        }
                                        // @ variables go through replaceAtVars, and an empty
                                        // result keeps the raw template text.
                                        if (initValue.contains("@")) {
                                            String resolved = replaceAtVars(initValue);
                                            if (!TextUtils.isEmpty(resolved)) {
                                                values.addProperty(rowKey, resolved);
                                                fieldValues.put(rowKey, resolved);
                                                continue;
                                            }
                                            values.addProperty(rowKey, initValue);
                                            fieldValues.put(rowKey, initValue);
                                            continue;
                                        }
                                        values.addProperty(rowKey, initValue);
                                        fieldValues.put(rowKey, initValue);
                                        continue;
                                    }
                                    values.addProperty(rowKey, initValue);
                                    fieldValues.put(rowKey, String.valueOf(initValue));
                                    continue;
                                }
                                // Numeric text is stored as a JSON number, while fieldValues keeps
                                // the text. If Integer.valueOf rejects the text, for example
                                // 3000000000, which exceeds the int range, the catch stores it as
                                // text.
                                try {
                                    values.addProperty(rowKey, Integer.valueOf(initValue));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    values.addProperty(rowKey, initValue);
                                }
                                fieldValues.put(rowKey, String.valueOf(initValue));
                                continue;
                            }
                            // A target field with neither a lookup value nor an initial value is
                            // cleared.
                            values.addProperty(rowKey, "");
                            fieldValues.put(rowKey, "");
                        }
                    }
                }
            }
            // detailRows is replaced by a new one-row array, so any earlier reference to the old
            // array no longer matches what the screen shows.
            this.detailRows = new JsonArray();
            this.detailRows.add(values);
            listAdapter.setJsonData(this.detailRows, true);
            listAdapter.notifyDataSetChanged();
            fillLinkedFields(selectedFieldId);
        }
    }

    /**
     * Three result pairs skip straight to the fragment forwarding below: RESULT_OK for request 233
     * or 666, result 1002 for request 1001, and result 62 for request 61. Otherwise a scan result
     * (request 11002) starts a lookup search and then also falls through to forwarding, while a
     * successful payment (request 168) reloads the form and returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if ((resultCode != RESULT_OK || requestCode != 233 && requestCode != 666)
                    && (resultCode != 1002 || requestCode != 1001) && (requestCode != 61 || resultCode != 62)) {
                if (requestCode == 11002 && resultCode == RESULT_OK) {
                    // The scanner puts its text under qr_scan_result; an empty value, or no scan
                    // field, ends handling here.
                    String scanText = data.getExtras().getString("qr_scan_result");
                    if (TextUtils.isEmpty(scanField) || TextUtils.isEmpty(scanText)) {
                        return;
                    }
                    // Single mode searches the lookup form directly with type 3; otherwise
                    // loadScanFormDetail first fetches the lookup form's settings.
                    if (isSingleMode) {
                        buildSearchCondition(3, currentField, currentField.getFt(), scanField, scanText);
                    } else {
                        loadScanFormDetail(currentField.getFt(), currentField, scanField, scanText);
                    }
                } else if ((requestCode != 61 || resultCode != 64) && requestCode == 168 && resultCode == RESULT_OK) {
                    currentPage = 0;
                    needReload = true;
                    if (listAdapter != null) {
                        listAdapter.setIntegerValues(new HashMap<>());
                    }
                    loadFormInfo(formId);
                    return;
                }
            }
            // Only the fragment at currentPage receives the result, and only if it is a
            // FormDetailFragment or a BillFormFragment; a null intent skips forwarding.
            if (data != null && fragments != null && fragments.size() > 0) {
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment != null && currentPage == i) {
                        if (fragment instanceof FormDetailFragment) {
                            FormDetailFragment formFragment = (FormDetailFragment) fragment;
                            if (formFragment != null) {
                                formFragment.onActivityResult(requestCode, resultCode, data);
                                return;
                            }
                        } else {
                            if (!(fragment instanceof BillFormFragment)) {
                                return;
                            }
                            BillFormFragment billFragment = (BillFormFragment) fragment;
                            if (billFragment != null) {
                                billFragment.onActivityResult(requestCode, resultCode, data);
                                return;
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
     * After a hide animation the bar is removed from the layout. The status text, or frameBottom
     * when the status is hidden, then gets a top margin from a dimension resource converted by
     * DensityUtils.dpToPx; a failed lookup leaves the offset at 0 before conversion. Clearing
     * animating re-enables swipe handling.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            if (toolbarHidden) {
                rootLayout.setVisibility(View.GONE);
                float offset = 0.0F;
                try {
                    offset = getResources().getDimension(2131165368);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int topMargin = DensityUtils.dpToPx(offset, 30);
                if (tvStatus.getVisibility() == View.VISIBLE) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvStatus.getLayoutParams();
                    layoutParams.setMargins(0, topMargin, 0, 0);
                    tvStatus.setLayoutParams(layoutParams);
                } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameBottom.getLayoutParams();
                    layoutParams.setMargins(0, topMargin, 0, 0);
                    frameBottom.setLayoutParams(layoutParams);
                }
            }
            animating = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bar is made visible at the start of either animation so that the show animation can be
     * seen. When showing, toolbarHidden is already false, and the top margin added on hide is
     * removed again.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        try {
            rootLayout.setVisibility(View.VISIBLE);
            if (!toolbarHidden) {
                if (tvStatus.getVisibility() == View.VISIBLE) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvStatus.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    tvStatus.setLayoutParams(layoutParams);
                } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameBottom.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    frameBottom.setLayoutParams(layoutParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the views that loadData registers with this listener; each case id matches one of
     * those findViewById calls.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        int offsetHeight = 0;
        switch (id) {
            // Bound to layoutOnlineMsg. The chat popup is built on first use through
            // showChatPopup, then shown on every tap with fresh data and chat history for this
            // document.
            case 2131296901:
                if (chatPopupWindow == null) {
                    showChatPopup(docCode, formId, layoutRoot);
                }
                chatPopupWindow.showAtLocation(layoutRoot, Gravity.LEFT, 0, 0);
                loadData(docCode, formId);
                loadChatHistory(docCode, formId);
                break;
            // Bound to btnCopy. Opens another instance of this screen for the same form with
            // isChange false, so the new screen starts as a new document; its result comes back
            // under request 61.
            case 2131297198: {
                Intent intent = new Intent(this, FormType497DetailActivityNew.class);
                intent.putExtra("menuName", getIntent().getStringExtra("menuName"));
                intent.putExtra("formType", getIntent().getIntExtra("formType", 0));
                intent.putExtra("primeKey", primaryKey);
                intent.putExtra("FieldsName", fieldsName);
                intent.putExtra("formId", formId);
                intent.putExtra("isChange", false);
                startActivityForResult(intent, 61);
                break;
            }
            // The close view. When hasUnsavedChanges shows its save dialog the screen stays open
            // and the dialog's listeners decide what happens; otherwise the values are cleared and
            // the screen closes.
            case 2131297916:
                if (!hasUnsavedChanges()) {
                    fieldValues.clear();
                    finish();
                }
                break;
            // Bound to btnMore. The current pager fragment shows its own option menu, offset by
            // the heights of the bottom bar, the title and the status text when visible; 120 + 96
            // + 40 px gives 256. If the bar or the title has not been measured yet, the offset
            // stays 0.
            case 2131298400:
                if (viewPager != null) {
                    List<Fragment> fragments = this.fragments;
                    if (fragments != null && fragments.size() > viewPager.getCurrentItem()) {
                        Fragment fragment = null;
                        try {
                            fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (fragment != null) {
                            try {
                                int bottomHeight = rootLayout.getMeasuredHeight();
                                int titleHeight = layoutTitle.getMeasuredHeight();
                                int statusHeight = tvStatus != null && tvStatus.getVisibility() == View.VISIBLE
                                        ? tvStatus.getMeasuredHeight() : 0;
                                if (bottomHeight != 0 && titleHeight != 0) {
                                    offsetHeight = bottomHeight + titleHeight + statusHeight;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (fragment instanceof BillFormFragment) {
                                ((BillFormFragment) fragment).setPageIndex(btnMore, offsetHeight);
                                break;
                            }
                            if (fragment instanceof FormDetailFragment) {
                                ((FormDetailFragment) fragment).showOptions(btnMore, offsetHeight);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Releases the image bitmaps that the form adapter holds.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FormAdapter adapter = this.listAdapter;
        if (adapter != null) {
            adapter.clearPictureBitmaps();
        }
    }

    /**
     * Any key first closes an open summary or target popup and is consumed. getSummaryPopup(false)
     * builds the summary popup on its first call without loading data. Back clears fieldValues
     * before the default handling closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getSummaryPopup(false).isShowing()) {
            getSummaryPopup(false).dismiss();
            return true;
        }
        PopupWindow popup = this.targetPopup;
        if (popup != null && popup.isShowing()) {
            this.targetPopup.dismiss();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fieldValues.clear();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Request 11003 is the camera request made by startScanner. When the permission is granted
     * startScanner runs again and now passes its check; otherwise a toast asks the user to enable
     * camera access in the permission center.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode == 11003) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startScanner();
                } else {
                    Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the document on the server. It takes the master row from collectFormData and drops
     * masked values, _RowNo and expression helper columns. It then wraps the row twice with
     * PanelJsonBuilder, first as the single-row master panel and then as the update list, and
     * posts a save with the cancel procedure from getCancelProcName; CancelCallback handles the
     * reply. revokeRecord repeats the same steps with the revoke procedure, so a change to one
     * usually belongs in both.
     */
    final void initStatusBar() {
        List<JsonObject> form = new ArrayList<>();
        JsonObject master = collectFormData(false);
        if (master != null) {
            // Iterates over a deep copy so that keys can be removed from master during the loop. A
            // value is removed when it contains an asterisk and its key_expr column parses to 0:
            // phone 138****0000 with phone_expr 0 is dropped, so a masked display value is not
            // written back.
            for (Map.Entry<String, JsonElement> entry : master.deepCopy().entrySet()) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // A key_expr that is missing or is not a number never hides the value.
                boolean hidden;
                if (!TextUtils.isEmpty(key)) {
                    String exprValue = getStringIgnoreCase(key + "_expr", master);
                    if (!TextUtils.isEmpty(exprValue)) {
                        try {
                            hidden = Integer.valueOf(exprValue).intValue() == 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                            hidden = false;
                        }
                    } else {
                        hidden = false;
                    }
                } else {
                    hidden = false;
                }
                JsonElement valueEle = master.get(key);
                boolean remove;
                if (valueEle != null && !valueEle.isJsonNull()) {
                    try {
                        String textValue = StringUtils.toText(valueEle);
                        remove = !TextUtils.isEmpty(textValue) && (textValue.contains("*") && hidden);
                    } catch (Exception e) {
                        e.printStackTrace();
                        remove = false;
                    }
                } else {
                    remove = false;
                }
                if (remove) {
                    master.remove(key);
                }
            }
            if (master.has("_RowNo")) {
                master.remove("_RowNo");
            }
            master = copyWithoutExpr(master);
        }
        List<JsonObject> masterList = new ArrayList<>();
        masterList.add(master);
        String formId = this.formId;
        String headId = this.headId;
        int formType = this.formType;
        String primaryKey = this.primaryKey;
        String docCode = this.docCode;
        int mainFormId = 0;
        String masterJson = PanelJsonBuilder.buildPanelListJson(this, formId, headId, formType, primaryKey, masterList,
                "update", docCode, true, false, false, null, null, "", null, null, "", null);
        new JsonObject();
        if (!TextUtils.isEmpty(masterJson)) {
            JsonElement element = JsonUtils.parse(masterJson);
            if (element != null && element.isJsonObject()) {
                form.add(element.getAsJsonObject());
            }
        }
        String json = PanelJsonBuilder.buildPanelListJson(this, this.formId, this.headId, this.formType,
                this.primaryKey, form, "update", this.docCode, false, true, false, null, null, "", null, null, "",
                null);
        // Defaults to this form with type 497, and the first form group of type 1 overrides both.
        // With groups of types 16 and 1, where the type-1 group has form id 812, the request posts
        // to 812 with window type 1@p@0. A non-numeric formId leaves mainFormId at 0 unless a
        // group overrides it.
        int mainFormType = 497;
        try {
            mainFormId = Integer.valueOf(this.formId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        List<FunctionSettingBean.FormGroupBean> groups = functionSetting.getFormGroupList();
        if (groups != null && groups.size() > 0) {
            for (FunctionSettingBean.FormGroupBean group : groups) {
                if (group == null) {
                    continue;
                }
                int groupFormType = group.getFormtype();
                if (groupFormType == 1) {
                    mainFormId = group.getFormid();
                    mainFormType = groupFormType;
                    break;
                }
            }
        }
        // The server addresses the document through its doccode.
        String where = StringUtils.toWhere("doccode='" + this.docCode + "'");
        String cancelParam = getCancelProcName(functionSetting);
        showMessageNoDismiss("取消中...");
        ApiClient.getApi().postGridSave("save", "" + mainFormId, mainFormType + "@p@0", where, cancelParam, "1", json)
                .retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CancelCallback(this));
    }

    /**
     * Returns true only when it has shown the save-or-discard dialog, which then takes over
     * closing the screen. bizType 1 and formType 22 never prompt. Each fieldValues entry is
     * compared, case-insensitively by key, with the first detail row; fieldValues qty 5 against
     * row Qty 4 counts as modified. A new document holding more than one value also counts as
     * modified. The dialog appears only when the authority list has FLAG_BIT_3.
     */
    private boolean hasUnsavedChanges() {
        int bizType = this.bizType;
        boolean changed = false;
        if (bizType == 1) {
            return false;
        }
        if (formType == 22) {
            return false;
        }
        Map<String, String> values = fieldValues;
        if (values != null && values.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = fieldValues.entrySet().iterator();
            boolean modified = false;
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                String value = entry.getValue();
                if (value == null) {
                    value = "";
                }
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // Without a usable first row nothing can differ, so every entry is skipped.
                JsonArray rows = this.detailRows;
                if (rows == null || rows.size() <= 0 || this.detailRows.get(0) == null
                        || !this.detailRows.get(0).isJsonObject()) {
                    continue;
                }
                JsonObject row = this.detailRows.get(0).getAsJsonObject();
                if (row != null && !value.equals(getStringIgnoreCase(key, row))) {
                    modified = true;
                    break;
                }
            }
            if (fieldValues.size() > 1 && !isChange) {
                modified = true;
            }
            boolean canSave = containsOption(authorityList, AppConfig.FLAG_BIT_3);
            if (modified && canSave) {
                showTitledMessage("提示", "内容已改动，是否保存？", false,
                        new Form497RefreshConfirm(this), "保存", true, "放弃",
                        new FormType497DiscardChangesClickListener(this));
                changed = modified;
            }
            return changed;
        }
        return changed;
    }

    /**
     * Empties the existing array in place instead of replacing it, so every holder of the same
     * JsonArray reference sees it empty; a null field gets a new array.
     */
    final void clearDetailRows() {
        JsonArray rows = this.detailRows;
        if (rows == null) {
            this.detailRows = new JsonArray();
        } else {
            Iterator<JsonElement> iterator = rows.iterator();
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }
    }

    /**
     * Clears mainRows in place the same way.
     */
    final void clearMainRows() {
        JsonArray rows = this.mainRows;
        if (rows == null) {
            this.mainRows = new JsonArray();
        } else {
            Iterator<JsonElement> iterator = rows.iterator();
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }
    }

    /**
     * Asks the server for a new transaction on this document, and Form497NewTranCallback handles
     * the reply. applyFormSetting calls this method when the start flag is 2016 and its value
     * starts with 0.
     */
    final void runNewTransaction() {
        showMessageNoDismiss("正在处理，请稍后...");
        ApiClient.getApi().getFormDocCode("newTran", formId, docCode).retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Form497NewTranCallback(this));
    }

    /**
     * True when the loaded data belongs to formId itself, as after loadFormFromServer sets headId
     * to formId; opening another form through openFormData makes it false.
     */
    private boolean isSelfReference() {
        return !TextUtils.isEmpty(headId) && !TextUtils.isEmpty(formId) && headId.equals(formId);
    }

    /**
     * Revokes the document with the same row preparation as initStatusBar, but uses the procedure
     * from getRevokeBtnProcName, postGridRevoke and WithdrawCallback.
     */
    final void revokeRecord() {
        List<JsonObject> form = new ArrayList<>();
        JsonObject master = collectFormData(false);
        if (master != null) {
            for (Map.Entry<String, JsonElement> entry : master.deepCopy().entrySet()) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                boolean hidden;
                if (!TextUtils.isEmpty(key)) {
                    String exprValue = getStringIgnoreCase(key + "_expr", master);
                    if (!TextUtils.isEmpty(exprValue)) {
                        try {
                            hidden = Integer.valueOf(exprValue).intValue() == 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                            hidden = false;
                        }
                    } else {
                        hidden = false;
                    }
                } else {
                    hidden = false;
                }
                JsonElement valueEle = master.get(key);
                boolean remove;
                if (valueEle != null && !valueEle.isJsonNull()) {
                    try {
                        String textValue = StringUtils.toText(valueEle);
                        remove = !TextUtils.isEmpty(textValue) && (textValue.contains("*") && hidden);
                    } catch (Exception e) {
                        e.printStackTrace();
                        remove = false;
                    }
                } else {
                    remove = false;
                }
                if (remove) {
                    master.remove(key);
                }
            }
            if (master.has("_RowNo")) {
                master.remove("_RowNo");
            }
            master = copyWithoutExpr(master);
        }
        List<JsonObject> masterList = new ArrayList<>();
        masterList.add(master);
        String formId = this.formId;
        String headId = this.headId;
        int formType = this.formType;
        String primaryKey = this.primaryKey;
        String docCode = this.docCode;
        int mainFormId = 0;
        String masterJson = PanelJsonBuilder.buildPanelListJson(this, formId, headId, formType, primaryKey, masterList,
                "update", docCode, true, false, false, null, null, "", null, null, "", null);
        new JsonObject();
        if (!TextUtils.isEmpty(masterJson)) {
            JsonElement element = JsonUtils.parse(masterJson);
            if (element != null && element.isJsonObject()) {
                form.add(element.getAsJsonObject());
            }
        }
        String json = PanelJsonBuilder.buildPanelListJson(this, this.formId, this.headId, this.formType,
                this.primaryKey, form, "update", this.docCode, false, true, false, null, null, "", null, null, "",
                null);
        int mainFormType = 497;
        try {
            mainFormId = Integer.valueOf(this.formId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        List<FunctionSettingBean.FormGroupBean> groups = functionSetting.getFormGroupList();
        if (groups != null && groups.size() > 0) {
            for (FunctionSettingBean.FormGroupBean group : groups) {
                if (group == null) {
                    continue;
                }
                int groupFormType = group.getFormtype();
                if (groupFormType == 1) {
                    mainFormId = group.getFormid();
                    mainFormType = groupFormType;
                    break;
                }
            }
        }
        // The server addresses the document through its doccode, as in the cancel request.
        String where = StringUtils.toWhere("doccode='" + this.docCode + "'");
        String revokeParam = getRevokeBtnProcName(functionSetting);
        showMessageNoDismiss("撤回中...");
        ApiClient.getApi().postGridRevoke("save", "" + mainFormId, mainFormType + "@p@0", where, revokeParam, "1", json)
                .retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new WithdrawCallback(this));
    }

    /**
     * Sets the labels and icons of the new, confirm and more buttons to their initial state;
     * refreshButtons later hides or relabels them according to the document status.
     */
    private void applyNewDocLayout() {
        titleText.setText("新单");
        ivNew.setImageDrawable(getResources().getDrawable(2131231068));
        btnConfirmText.setText("确认");
        ivConfirm.setImageDrawable(getResources().getDrawable(2131231012));
        btnMore.setVisibility(View.VISIBLE);
        btnMoreText.setText("更多");
        ivMore.setImageDrawable(getResources().getDrawable(2131231060));
    }

    /**
     * Rebuilds funLinkList from linkBeans, keeping links whose origin form id equals the numeric
     * headId and whose origin type equals bizType. For a self-referencing form, bizType 16 or 497
     * is matched as 496, so headId 812 with bizType 497 keeps links from form 812 of type 496. An
     * empty or non-numeric headId yields 0 and leaves the list empty; a null linkBeans leaves
     * funLinkList untouched.
     */
    final void filterLinkBeans() {
        if (linkBeans != null) {
            if (funLinkList == null) {
                funLinkList = new ArrayList<>();
            }
            funLinkList.clear();
            int headFormId = 0;
            int bizType = this.bizType;
            if (!TextUtils.isEmpty(headId)) {
                try {
                    headFormId = Integer.valueOf(headId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (isSelfReference() && (bizType == 16 || bizType == 497)) {
                bizType = 496;
            }
            if (headFormId == 0) {
                return;
            }
            for (FunLinksBean linkBean : linkBeans) {
                if (linkBean != null) {
                    int origFormId = linkBean.getOrigformid();
                    int origFormType = linkBean.getOrigformtype();
                    if (origFormId == headFormId && origFormType == bizType) {
                        funLinkList.add(linkBean);
                    }
                }
            }
            isSelfReference();
        }
    }

    /**
     * Copies every column of the first detail row into fieldValues under lowercase keys, writing
     * JSON null as an empty string. A nested value makes getAsString throw, and the catch stops
     * the copy at that column.
     */
    private void copyRowToFieldValues() {
        try {
            if (fieldValues == null) {
                return;
            }
            if (detailRows != null && detailRows.size() > 0) {
                JsonObject row = detailRows.get(0).getAsJsonObject();
                if (row != null) {
                    for (Map.Entry<String, JsonElement> entry : row.entrySet()) {
                        if (entry != null) {
                            String key = entry.getKey();
                            if (!TextUtils.isEmpty(key)) {
                                String value = "";
                                JsonElement valueEle = entry.getValue();
                                if (valueEle != null && !valueEle.isJsonNull()) {
                                    value = valueEle.getAsString();
                                }
                                fieldValues.put(key.toLowerCase(), value);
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
     * Reads the master primary key from the setting; a missing level, or an empty key, keeps the
     * previous primaryKey.
     */
    final void loadPrimaryKey() {
        FunctionSettingBean setting = this.functionSetting;
        if (setting == null) {
            return;
        }
        FunctionSettingBean.OtherInfoBean otherInfoBean = setting.getOtherInfoBean();
        if (otherInfoBean == null) {
            return;
        }
        FunctionSettingBean.OtherInfoItemBean master = otherInfoBean.getMaster();
        if (master == null) {
            return;
        }
        String key = master.getPrimaryKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        primaryKey = key;
    }

    /**
     * Routes the form adapter's verify clicks to DetailNewCallback; it does nothing before
     * setupAdapter has run.
     */
    private void setVerifyListener() {
        FormAdapter adapter = this.listAdapter;
        if (adapter != null) {
            adapter.setOnVerifyClickListener(new DetailNewCallback(this));
        }
    }

    /**
     * Serialises all configured buttons into one string and sends it to the oa endpoint through
     * submitOa. Literal null text in the expression or the edit status becomes empty, and @
     * variables in the expression are resolved first. The table name falls back to empty when form
     * info is missing. Without a docCode an entry ends with the text null and no fen# separator,
     * so the next button follows directly. Nothing is sent if no button produced text.
     */
    private void buildButtonInfo() {
        FunctionSettingBean setting = this.functionSetting;
        if (setting != null) {
            buttonBeans = setting.getButtonList();
            FunctionSettingBean.FormInfoBean formBean = this.functionSetting.getFormInfo();
            String buttonParam = "";
            String hdTable = formBean != null ? formBean.getHdtable() : "";
            List<FunctionSettingBean.ButtonBean> buttons = buttonBeans;
            if (buttons != null && buttons.size() > 0) {
                buttonParam = "";
                // each button: id;pb#expression;pb#company;pb#editstatus;pb#table;pb#doccode;fen#
                for (FunctionSettingBean.ButtonBean button : buttonBeans) {
                    if (button != null) {
                        String param = buttonParam + button.getButtonID() + ";pb#";
                        String showItemExpression = button.getShowItemExpression();
                        if (TextUtils.isEmpty(showItemExpression)
                                || !TextUtils.isEmpty(showItemExpression) && showItemExpression.equals("null")) {
                            showItemExpression = "";
                        }
                        if (showItemExpression.contains("@")) {
                            showItemExpression = replaceAtVars(showItemExpression);
                        }
                        param = param + showItemExpression + ";pb#";
                        param = param + UserUtils.getCompanyId(this) + ";pb#";
                        String editStatus = button.getEditStatus();
                        if (TextUtils.isEmpty(editStatus) || !TextUtils.isEmpty(editStatus) && editStatus.equals("null")) {
                            editStatus = "";
                        }
                        param = param + editStatus + ";pb#";
                        param = param + hdTable + ";pb#";
                        if (!TextUtils.isEmpty(docCode)) {
                            buttonParam = param + docCode + ";fen#";
                            continue;
                        }
                        buttonParam = param + "null";
                    }
                }
            }
            if (!TextUtils.isEmpty(buttonParam)) {
                submitOa(buttonParam);
            }
        }
    }

    /**
     * Opens the QR scanner under request 11002 once the camera permission is granted; otherwise it
     * requests the permission under 11003, and onRequestPermissionsResult calls back here. The
     * toast appears only when Android suggests a rationale, which follows an earlier denial.
     */
    final void startScanner() {
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
                }
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 11003);
                return;
            }
            startActivityForResult(new Intent(this, CaptureActivity.class), 11002);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets per-document state from the intent extras and binds the views; later steps such as
     * refreshButtons and applyFormSetting use these views without null checks. A missing docCode
     * or queryText becomes an empty string, so the where clauses and emptiness checks never see
     * null.
     */
    @Override
    public void loadData() {
        detailExtraData = "";
        detailPrimaryKey = "";
        detailFormId = "";
        fragments = new ArrayList<>();
        formType = getIntent().getIntExtra("formType", 0);
        formId = getIntent().getStringExtra("formId");
        intentFormType = getIntent().getIntExtra("formType", 0);
        functionSetting = null;
        secondarySetting = null;
        initialLoad = false;
        editable = false;
        docCode = getIntent().getStringExtra("docCode");
        if (TextUtils.isEmpty(docCode)) {
            docCode = "";
        }
        queryText = getIntent().getStringExtra("queryText");
        if (TextUtils.isEmpty(queryText)) {
            queryText = "";
        }
        // Only an explicit false opens a new document, as btnCopy's intent sends; a missing extra
        // means edit.
        isChange = getIntent().getBooleanExtra("isChange", true);
        whereClause = getIntent().getStringExtra("where");
        currentPage = 0;
        isOaVerify = false;
        pageMode = 1;
        initialLoad = false;
        layoutRoot = (LinearLayout) findViewById(2131297973);
        viewPager = (ViewPager) findViewById(2131296537);
        ((ImageView) findViewById(2131297916)).setOnClickListener(this);
        tvTitle = (TextView) findViewById(2131297333);
        tvStatus = (TextView) findViewById(2131298340);
        frameBottom = (FrameLayout) findViewById(2131296998);
        layoutTitle = (LinearLayout) findViewById(2131297917);
        layoutTitle.setVisibility(View.VISIBLE);
        btnCopy = (LinearLayout) findViewById(2131297198);
        btnCopy.setOnClickListener(this);
        btnConfirm = (LinearLayout) findViewById(2131298287);
        btnMore = (LinearLayout) findViewById(2131298400);
        btnMore.setOnClickListener(this);
        btnRevoke = (LinearLayout) findViewById(2131298188);
        titleText = (TextView) findViewById(2131297200);
        btnConfirmText = (TextView) findViewById(2131298289);
        btnMoreText = (TextView) findViewById(2131298402);
        ivNew = (ImageView) findViewById(2131297199);
        ivConfirm = (ImageView) findViewById(2131298288);
        ivMore = (ImageView) findViewById(2131298401);
        btnSave = (TextView) findViewById(2131297330);
        btnSave.setVisibility(View.VISIBLE);
        btnSave.setText("保存");
        btnSave.setOnClickListener(new FormType497SaveClickListener(this));
        btnOa = (LinearLayout) findViewById(2131297022);
        btnOa.setOnClickListener(new FormType497OaClickListener(this));
        // Runs after the title, icon and more-button views above are bound, because it writes to
        // all of them.
        applyNewDocLayout();
        tabLayout = (TabLayout) findViewById(2131297918);
        layoutBottom = (LinearLayout) findViewById(2131296739);
        layoutGrid = (LinearLayout) findViewById(2131296836);
        layoutOnlineMsg = (LinearLayout) findViewById(2131296901);
        layoutOnlineMsg.setOnClickListener(this);
        ivOnline = (ImageView) findViewById(2131296899);
        infoView = (TextView) findViewById(2131296900);
        tvOaButton = (TextView) findViewById(2131298515);
        rootLayout = (RelativeLayout) findViewById(2131298417);
    }

    /**
     * Builds the more-options popup with edit and revoke entries; the delete and cancel entries
     * are created hidden. Revoke shows only with FLAG_BIT_4, so authorityList must already be
     * loaded. Measuring the action view with unspecified specs gives its natural size for
     * positioning before the popup is ever shown.
     */
    public void initTipPopup() {
        View popupView = LayoutInflater.from(this).inflate(2131493380, null);
        morePopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopup.setContentView(popupView);
        morePopup.setFocusable(true);
        morePopup.setOutsideTouchable(true);
        morePopup.setBackgroundDrawable(new BitmapDrawable());
        morePopup.update();
        View actionView = popupView.findViewById(2131298088);
        btnPopupEdit = (LinearLayout) popupView.findViewById(2131298014);
        btnPopupEdit.setOnClickListener(new EditDetailClickListener(this));
        btnPopupDelete = (LinearLayout) popupView.findViewById(2131298006);
        btnPopupDelete.setVisibility(View.GONE);
        btnPopupRevoke = (LinearLayout) popupView.findViewById(2131298012);
        if (containsOption(authorityList, AppConfig.FLAG_BIT_4)) {
            btnPopupRevoke.setVisibility(View.VISIBLE);
        } else {
            btnPopupRevoke.setVisibility(View.GONE);
        }
        btnPopupRevoke.setOnClickListener(new Form497DeleteClickListener(this));
        btnPopupCancel = (LinearLayout) popupView.findViewById(2131298023);
        btnPopupCancel.setVisibility(View.GONE);
        btnPopupCancel.setOnClickListener(new FormType497PopupCancelClickListener(this));
        actionView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupHeight = actionView.getMeasuredHeight();
        popupWidth = actionView.getMeasuredWidth();
    }

    /**
     * Reloads the whole document: the page goes to 0, isChange and initialLoad are forced true,
     * and openFormData refetches the setting for formId with forceMain set. The adapter's integer
     * values are also reset. onCallback runs this method when a fragment asks for a reload.
     */
    public void adjustDialogWidth() {
        try {
            currentPage = 0;
            initialLoad = true;
            isChange = true;
            needReload = true;
            openFormData(formId, 0, false, false, true);
            if (listAdapter != null) {
                listAdapter.setIntegerValues(new HashMap<>());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates empty state that later callbacks fill. The setting load starts only when the intent
     * carried a formId, and the adapter starts with no fields.
     */
    @Override
    public void initView() {
        fieldDefinitions = "";
        scanField = "";
        currentField = null;
        isSingleMode = false;
        needReload = true;
        linkBeans = new ArrayList<>();
        funLinkList = new ArrayList<>();
        fieldValues = new HashMap<>();
        changedValues = new HashMap<>();
        pageNo = 0;
        currentRow = 0;
        detailRows = new JsonArray();
        mainRows = new JsonArray();
        if (!TextUtils.isEmpty(formId)) {
            loadFormInfo(formId);
        }
        setupAdapter(formType, new ArrayList<>());
    }

    /**
     * Returns a deep copy in which every JSON null column becomes an empty string, so [{a: null,
     * b: 1}] yields [{a: "", b: 1}]. Non-object elements are copied unchanged, and source must not
     * be null.
     */
    JsonArray deepCopyRows(JsonArray source) {
        JsonArray target = new JsonArray();
        JsonArray copy = source.deepCopy();
        if (copy != null) {
            for (JsonElement element : copy) {
                boolean added = false;
                if (element != null && element.isJsonObject()) {
                    JsonObject origin = new JsonObject();
                    JsonObject row = element.getAsJsonObject();
                    if (row != null) {
                        for (Map.Entry<String, JsonElement> entry : row.entrySet()) {
                            String key = entry.getKey();
                            JsonElement value = entry.getValue();
                            if (value != null && !value.isJsonNull()) {
                                origin.add(key, value);
                                continue;
                            }
                            origin.addProperty(key, "");
                        }
                        target.add(origin);
                        added = true;
                    }
                }
                if (!added) {
                    target.add(element);
                }
            }
        }
        return target;
    }

    /**
     * Applies the first row of a lookup result to the form. For a new document it hands the row to
     * getEvent, keyed by currentField, as if the row came from the event bus. For an existing
     * document it writes the mapped columns into the row at currentRow. Unlike getEvent, a missing
     * source value is written as empty, fieldValues is updated only for keys it already holds, and
     * the adapter is refreshed through refresh(). currentField must be set, and currentRow must be
     * in range.
     */
    void applyRowChange(JsonArray rows) {
        if (!isChange) {
            if (rows != null && rows.size() > 0) {
                JsonElement element = rows.get(0);
                if (element != null) {
                    JsonObject row = element.getAsJsonObject();
                    if (row != null) {
                        Map<String, Object> eventData = new HashMap<>();
                        eventData.put("id", currentField.getFieldid());
                        eventData.put("info", row);
                        getEvent(eventData);
                    }
                }
            }
            return;
        }
        JsonElement element = detailRows.get(currentRow);
        if (element == null) {
            return;
        }
        JsonObject row = element.getAsJsonObject();
        JsonObject origRow = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : row.entrySet()) {
            if (entry != null) {
                String key = entry.getKey();
                if (!TextUtils.isEmpty(key)) {
                    origRow.add(key, entry.getValue());
                }
            }
        }
        if (row == null) {
            return;
        }
        String[] seekParts = null;
        String[] fkParts = null;
        // The fk and seekgroupid lists of the field matching currentField pair source and target
        // columns by position; a field lacking either list leaves both arrays null, and nothing is
        // written.
        for (FunctionSettingBean.MasterSlaveBean field : functionSetting.getMasterSlaveList()) {
            if (field == null) {
                continue;
            }
            String fieldId = field.getFieldid();
            if (TextUtils.isEmpty(fieldId) || !fieldId.equals(currentField.getFieldid())) {
                continue;
            }
            String fk = field.getFk();
            String seek = field.getSeekgroupid();
            if (!TextUtils.isEmpty(fk) && !TextUtils.isEmpty(seek)) {
                fkParts = fk.split(";");
                seekParts = seek.split(";");
            }
            break;
        }
        if (rows != null && rows.size() > 0) {
            JsonElement sourceEle = rows.get(0);
            if (sourceEle == null) {
                return;
            }
            JsonObject sourceRow = sourceEle.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : origRow.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String rowKey = entry.getKey();
                if (TextUtils.isEmpty(rowKey) || fkParts == null || seekParts == null || fkParts.length != seekParts.length) {
                    continue;
                }
                for (int i = 0; i < seekParts.length; i++) {
                    String seek = seekParts[i];
                    if (!TextUtils.isEmpty(seek) && rowKey.equalsIgnoreCase(seek)) {
                        String fk = fkParts[i];
                        if (!TextUtils.isEmpty(fk)) {
                            String value = getStringIgnoreCase(fk, sourceRow);
                            if (TextUtils.isEmpty(value)) {
                                value = "";
                            }
                            row.remove(rowKey);
                            row.addProperty(rowKey, value);
                            Map<String, String> values = fieldValues;
                            if (values != null && values.containsKey(rowKey)) {
                                fieldValues.put(rowKey, value);
                            }
                        }
                    }
                }
            }
            detailRows.set(currentRow, row);
            FormAdapter adapter = this.listAdapter;
            if (adapter != null) {
                adapter.refresh();
            }
        }
    }

    /**
     * Expands the formula template stored for a field and sends it to the formula endpoint through
     * requestFormula. Each parameter between ampersands is replaced by the column's current value.
     * With fieldValues custcode C01 and qty 5, the template
     * !fn_price(1,&custcode&,&qty&)|price;amount sends fn_price with fields price;amount and parm
     * 1,custcode='C01',qty=5. Values come from fieldValues first, then from the first detail row.
     * A template without a vertical bar does nothing.
     */
    final void fillLinkedFields(String fieldId) {
        if (TextUtils.isEmpty(fieldId)) {
            return;
        }
        Map<String, String> linkedFields = this.linkedFieldMap;
        if (linkedFields == null) {
            return;
        }
        // The map is tried with the id as given, then with the id lowercased.
        if (!linkedFields.containsKey(fieldId) && !this.linkedFieldMap.containsKey(fieldId.toLowerCase())) {
            return;
        }
        boolean containsKey = this.linkedFieldMap.containsKey(fieldId);
        String resolved = "";
        String linkTemplate;
        if (containsKey) {
            linkTemplate = this.linkedFieldMap.get(fieldId);
        } else if (this.linkedFieldMap.containsKey(fieldId.toLowerCase())) {
            linkTemplate = this.linkedFieldMap.get(fieldId.toLowerCase());
        } else {
            linkTemplate = "";
        }
        // template form: !funName(param,&field&,...)|fields
        if (!TextUtils.isEmpty(linkTemplate) && linkTemplate.contains("|")) {
            // The name runs from after the first exclamation mark to the first opening
            // parenthesis, and the parameters from there to the first closing parenthesis, so a
            // parameter cannot itself contain parentheses; the field list after the bar is
            // lowercased.
            String funName = linkTemplate.substring(linkTemplate.indexOf("!") + 1, linkTemplate.indexOf("("));
            String paramText = linkTemplate.substring(linkTemplate.indexOf("(") + 1, linkTemplate.indexOf(")"));
            String fieldsText = linkTemplate.substring(linkTemplate.indexOf("|") + 1);
            String fields = !TextUtils.isEmpty(fieldsText) ? fieldsText.toLowerCase() : fieldsText;
            String[] params = paramText.split(",");
            if (params != null && params.length > 0) {
                resolved = "";
                for (int i = 0; i < params.length; i++) {
                    String param = params[i];
                    if (!TextUtils.isEmpty(param)) {
                        if (param.contains("&")) {
                            try {
                                // The column name is the text between the first and the last
                                // ampersand of the parameter.
                                String column = param.substring(param.indexOf("&") + 1, param.lastIndexOf("&"));
                                String value;
                                if (!TextUtils.isEmpty(column)) {
                                    if (fieldValues != null && fieldValues.containsKey(column.toLowerCase())) {
                                        value = fieldValues.get(column.toLowerCase());
                                    } else if (detailRows != null && detailRows.size() > 0) {
                                        JsonElement element = detailRows.get(0);
                                        if (element != null && element.isJsonObject()) {
                                            JsonObject row = element.getAsJsonObject();
                                            if (row != null && (row.has(column) || row.has(column.toLowerCase()))) {
                                                value = getStringIgnoreCase(column, row);
                                            } else {
                                                value = "";
                                            }
                                        } else {
                                            value = "";
                                        }
                                    } else {
                                        value = "";
                                    }
                                } else {
                                    value = "";
                                }
                                // A formid column always takes headId, whatever value the column
                                // holds.
                                if (column.toLowerCase().equals("formid")) {
                                    resolved = resolved + "formid=" + headId;
                                } else if (!TextUtils.isEmpty(value)) {
                                    // Numbers are sent unquoted. Text containing .00 whose part
                                    // before it is numeric sends only that part, so 12.00 becomes
                                    // qty=12. Other text is quoted, and an empty value becomes
                                    // column=''.
                                    if (StringUtils.isNumeric(value)) {
                                        resolved = resolved + column.toLowerCase() + "=" + value;
                                    } else {
                                        String integerPart;
                                        boolean handled;
                                        if (value.contains(".00")
                                                && !TextUtils.isEmpty(integerPart = value.substring(0, value.indexOf(".00")))
                                                && StringUtils.isNumeric(integerPart)) {
                                            resolved = resolved + column.toLowerCase() + "=" + integerPart;
                                            handled = true;
                                        } else {
                                            handled = false;
                                        }
                                        resolved = !handled ? resolved + column.toLowerCase() + "='" + value + "'" : resolved;
                                    }
                                } else {
                                    resolved = resolved + column.toLowerCase() + "=''";
                                }
                                if (i != params.length - 1) {
                                    resolved = resolved + ",";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Parameters without ampersands are passed through as literal text.
                            resolved = resolved + param;
                            if (i != params.length - 1) {
                                resolved = resolved + ",";
                            }
                        }
                    }
                }
            }
            requestFormula(funName, fields, resolved);
        }
    }

    /**
     * Asks the server whether the cancel or revoke button applies to this document. It builds a
     * query that returns 1 when both the configured expression and the edit-status list hold for
     * the header row. For cancel with no expression, status 2;3, table t_order and docCode A1, the
     * query is select case when docstatus in (2,3) then 1 else 0 end from t_order where
     * doccode='A1'. Form497ActionButtonStateCallback receives the answer. A cancel with no edit
     * status hides btnConfirm, and a revoke with no expression hides btnRevoke, without any
     * request.
     */
    private void checkCancelRevoke(String action) {
        FunctionSettingBean setting = this.functionSetting;
        if (setting != null) {
            FunctionSettingBean.FormInfoBean formBean = setting.getFormInfo();
            if (formBean != null) {
                boolean isCancel = action.equals("cancel");
                Object statusRaw = null;
                Object expressionRaw;
                if (isCancel) {
                    expressionRaw = formBean.getCancelbtnexpression();
                } else if (action.equals("revoke")) {
                    expressionRaw = formBean.getRevokebtnexpression();
                } else {
                    expressionRaw = null;
                }
                String expression;
                if (expressionRaw != null) {
                    expression = (String) expressionRaw;
                } else {
                    expression = "";
                }
                if (action.equals("cancel")) {
                    statusRaw = formBean.getCancelbtneditstatus();
                } else if (action.equals("revoke")) {
                    statusRaw = formBean.getRevokebtneditstatus();
                }
                String status;
                if (statusRaw != null) {
                    status = (String) statusRaw;
                } else {
                    status = "";
                }
                if (action.equals("cancel")) {
                    if (TextUtils.isEmpty(status)) {
                        btnConfirm.setVisibility(View.GONE);
                        return;
                    }
                } else if (action.equals("revoke") && TextUtils.isEmpty(expression)) {
                    btnRevoke.setVisibility(View.GONE);
                    return;
                }
                // The bare words formid and doccode in the expression become the form id and the
                // quoted document code.
                if (!TextUtils.isEmpty(expression)) {
                    if (expression.contains("formid")) {
                        expression = expression.replace("formid", formId);
                    }
                    if (expression.contains("doccode")) {
                        expression = expression.replace("doccode", "'" + docCode + "'");
                    }
                }
                // Taken before variable substitution, so it only records whether an expression was
                // configured.
                boolean hasExpression = !TextUtils.isEmpty(expression);
                // Ampersand field placeholders are filled before @ variables, and @ variables are
                // resolved only when the expression still contains one.
                if (!TextUtils.isEmpty(expression) && expression.contains("@")) {
                    if (expression.contains("&")) {
                        expression = replaceFieldPlaceholders(replaceAmpersandVars(expression));
                    }
                    if (!TextUtils.isEmpty(expression) && expression.contains("@")) {
                        expression = replaceAtVars(expression);
                    }
                }
                if (!TextUtils.isEmpty(status) && status.contains(";")) {
                    status = status.replace(";", ",");
                }
                String querySql = "select case when ";
                if (!TextUtils.isEmpty(expression)) {
                    querySql = querySql + "(" + expression + ")";
                }
                if (!TextUtils.isEmpty(status)) {
                    if (hasExpression) {
                        querySql = querySql + " and ";
                    }
                    querySql = querySql + "docstatus in (" + status + ")";
                } else if (TextUtils.isEmpty(expression)) {
                    querySql = querySql + "1=1";
                }
                querySql = querySql + " then 1 else 0 end from " + formBean.getHdtable() + " where doccode='" + docCode + "'";
                JsonObject query = new JsonObject();
                query.addProperty("type", Integer.valueOf(formType));
                query.addProperty("formID", formId);
                query.addProperty("parm", action);
                query.addProperty("value", querySql);
                ApiClient.getApi().postRefer("dy", query.toString()).observeOn(AndroidSchedulers.mainThread())
                        .retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io())
                        .subscribe(new Form497ActionButtonStateCallback(this, action, formBean));
            }
        }
    }

    /**
     * An initFlag of -1 means no follow-up action once the setting has been applied.
     */
    final void loadFormInfo(String targetFormId) {
        loadFromCache(targetFormId, -1, "");
    }

    /**
     * ButtonSettingCallback receives the server's answer for the serialised button list.
     */
    private void submitOa(String buttonParam) {
        new ArrayList<>();
        ApiClient.getApi().postRefer("oa", buttonParam).observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io())
                .subscribe(new ButtonSettingCallback(this));
    }

    /**
     * Shows one action button for confirm, cancel or revoke. Confirm and cancel share btnConfirm
     * and only swap the icon and the click listener, so the cancel state keeps whatever label
     * btnConfirmText already had; revoke uses its own btnRevoke. Any other type does nothing, and
     * type must not be null.
     */
    final void setActionButton(String type) {
        if (type.equals("confirm")) {
            confirmShown = true;
            btnConfirmText.setText("确认");
            ivConfirm.setImageDrawable(getResources().getDrawable(2131231012));
            btnConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setOnClickListener(new PaymentClickListener(this));
        } else if (type.equals("cancel")) {
            ivConfirm.setImageDrawable(getResources().getDrawable(2131231005));
            btnConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setOnClickListener(new Form497CancelClickListener(this));
        } else if (type.equals("revoke")) {
            btnRevoke.setVisibility(View.VISIBLE);
            btnRevoke.setOnClickListener(new FormType497RevokeClickListener(this));
        }
    }

    /**
     * Builds the summary popup once and reuses it. With refreshData the list is rebuilt from
     * mainRows by fillSummary; without it the popup keeps its last data, which is how onKeyDown
     * checks visibility without loading anything.
     */
    private PopupWindow getSummaryPopup(boolean refreshData) {
        if (summaryPopup == null) {
            View view = LayoutInflater.from(this).inflate(2131493391, null);
            summaryPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            summaryPopup.setContentView(view);
            summaryPopup.setBackgroundDrawable(new ColorDrawable());
            RecyclerView recyclerView = (RecyclerView) view.findViewById(2131298081);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            summaryAdapter = new PopupWindowSummaryAdapter(this);
            recyclerView.setAdapter(summaryAdapter);
            view.findViewById(2131298082).setOnClickListener(new FormType497NewDismissListener(this));
        }
        if (refreshData) {
            ArrayList<SummaryBean> summaryList = new ArrayList<>();
            fillSummary(summaryList, formId, docCode, mainRows);
            summaryAdapter.setData(summaryList);
        }
        return summaryPopup;
    }

    /**
     * Gathers the pending changes of every FormDetailFragment after the first, wrapping each
     * non-empty change list with its table parameters under Changes. The first one is left out
     * because collectFragmentRows sends it separately. index counts only FormDetailFragments,
     * because the checks before the increment short-circuit for every other fragment.
     */
    private JsonArray collectFragmentChanges(boolean changeDocCode) {
        JsonArray result = new JsonArray();
        List<Fragment> fragments = this.fragments;
        if (fragments != null) {
            int index = 0;
            for (Fragment fragment : fragments) {
                // the first detail fragment is skipped
                if (fragment == null || !(fragment instanceof FormDetailFragment) || ++index == 1) {
                    continue;
                }
                FormDetailFragment formFragment = (FormDetailFragment) fragment;
                if (formFragment == null) {
                    continue;
                }
                JsonArray changes = formFragment.collectChanges(changeDocCode);
                if (changes != null && changes.size() > 0) {
                    JsonObject tableParams = formFragment.buildTableParams();
                    tableParams.add("Changes", changes);
                    result.add(tableParams);
                }
            }
        }
        return result;
    }

    /**
     * Queries server defaults for every field whose initial value contains an exclamation mark,
     * sending one dy request per field to FormType497DetailNewInitCallback after resolving @
     * variables and stripping the marks. initValues is emptied in place first, and both counters
     * restart at 0. When no field needs a query, fillDefaultRow builds the first row immediately.
     */
    void initDefaultValues(FunctionSettingBean setting) {
        requestCount = 0;
        responseCount = 0;
        JsonObject defaults = initValues;
        if (defaults == null) {
            initValues = new JsonObject();
        } else {
            Iterator<String> iterator = defaults.keySet().iterator();
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }
        if (setting == null) {
            return;
        }
        List<FunctionSettingBean.MasterSlaveBean> fields = setting.getMasterSlaveList();
        if (fields == null) {
            return;
        }
        for (FunctionSettingBean.MasterSlaveBean field : fields) {
            if (field == null) {
                continue;
            }
            String initExpr;
            if (field.getInitvalue() != null) {
                initExpr = field.getInitvalue().toString();
            } else {
                initExpr = "";
            }
            // initial values starting with "!" are queried from the server
            if (!TextUtils.isEmpty(initExpr) && initExpr.contains("!")) {
                if (initExpr.contains("@")) {
                    initExpr = replaceAtVars(initExpr);
                }
                String param = buildParamJson("" + formType, getIntent().getStringExtra("formId"),
                        initExpr.replace("!", ""), "");
                // A field whose parameter JSON comes out empty is skipped and not counted.
                if (TextUtils.isEmpty(param)) {
                    continue;
                }
                String encoded = StringUtils.encode(param);
                requestCount++;
                ApiClient.getApi().postRefer("dy", encoded).retryWhen(new AutoReconnector(3, 3000))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FormType497DetailNewInitCallback(this, field, setting));
            }
        }
        if (requestCount == 0) {
            fillDefaultRow(setting);
        }
    }

    /**
     * Returns the master row to submit. isChange is recomputed first, then changedValues is
     * refilled from the main BillFormFragment. A new document gets a fresh object holding an empty
     * string for each field with a headflag other than 1 and a non-zero datalink, overlaid with
     * changedValues and with docstatus 0. An existing document uses mainRows[0] itself, so every
     * edit below also changes mainRows. The result is null when there are no fragments, or when
     * editing with an empty mainRows.
     */
    JsonObject collectFormData(boolean forceAll) {
        if (functionSetting == null) {
            return new JsonObject();
        }
        if (initialLoad) {
            isChange = true;
        } else {
            isChange = getIntent().getBooleanExtra("isChange", true);
        }
        if (changedValues == null) {
            changedValues = new HashMap<>();
        }
        // Cleared first so that keys from an earlier call do not survive.
        changedValues.clear();
        new HashMap<>().putAll(changedValues);
        List<Fragment> fragments = this.fragments;
        JsonObject result = null;
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : this.fragments) {
                if (fragment == null || !(fragment instanceof BillFormFragment)) {
                    continue;
                }
                BillFormFragment billFragment = (BillFormFragment) fragment;
                // Only the first fragment marked as main form contributes values.
                if (billFragment == null || !billFragment.isMainForm()) {
                    continue;
                }
                Map<String, String> values = billFragment.getFieldValues();
                if (values != null && values.size() > 0) {
                    changedValues.putAll(values);
                }
                break;
            }
            Iterator<String> iterator = changedValues.keySet().iterator();
            boolean change = isChange;
            int i = 0;
            if (!change) {
                result = new JsonObject();
                if (functionSetting.getMasterSlaveList() != null) {
                    for (; i < functionSetting.getMasterSlaveList().size(); i++) {
                        FunctionSettingBean.MasterSlaveBean field = currentSetting.getMasterSlaveList().get(i);
                        if (field != null && field.getHeadflag() != 1 && field.getDatalink() != 0) {
                            String fieldId = field.getFieldid();
                            if (!TextUtils.isEmpty(fieldId)) {
                                result.addProperty(fieldId.toLowerCase(), "");
                            }
                        }
                    }
                }
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (!TextUtils.isEmpty(changedValues.get(key))) {
                        result.addProperty(key, changedValues.get(key));
                        continue;
                    }
                    result.addProperty(key, "");
                }
                // A new document always submits docstatus 0, whatever the fragment held.
                if (result.has("docstatus")) {
                    result.remove("docstatus");
                }
                result.addProperty("docstatus", "0");
            } else {
                // Self-referencing forms always overlay the changed values; other forms do so only
                // when forceAll is set. A key whose stored text already equals the changed value
                // is left alone. Stored qty 4 with changed qty 5 becomes qty 5, and an empty
                // change writes an empty string.
                if (isSelfReference()) {
                    JsonArray rows = this.mainRows;
                    if (rows != null && rows.size() > 0) {
                        result = this.mainRows.get(0).getAsJsonObject();
                    }
                    if (result != null && result.size() > 0) {
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            if (!JsonUtils.optString(result.get(key), "").equals(changedValues.get(key))) {
                                result.remove(key);
                                if (!TextUtils.isEmpty(changedValues.get(key))) {
                                    result.addProperty(key, changedValues.get(key));
                                    continue;
                                }
                                result.addProperty(key, "");
                            }
                        }
                    }
                } else {
                    JsonArray rows = this.mainRows;
                    if (rows != null && rows.size() > 0) {
                        result = this.mainRows.get(0).getAsJsonObject();
                    }
                    if (forceAll && result != null && result.size() > 0) {
                        Map<String, String> values = changedValues;
                        if (values != null && values.size() > 0) {
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                if (!JsonUtils.optString(result.get(key), "").equals(changedValues.get(key))) {
                                    result.remove(key);
                                    if (!TextUtils.isEmpty(changedValues.get(key))) {
                                        result.addProperty(key, changedValues.get(key));
                                        continue;
                                    }
                                    result.addProperty(key, "");
                                }
                            }
                        }
                    }
                }
                if (result != null) {
                    // Same masking rule as in initStatusBar: a value containing an asterisk whose
                    // key_expr is 0 is removed.
                    for (Map.Entry<String, JsonElement> entry : result.deepCopy().entrySet()) {
                        if (entry == null) {
                            continue;
                        }
                        String key = entry.getKey();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        boolean hidden;
                        if (!TextUtils.isEmpty(key)) {
                            String exprValue = getStringIgnoreCase(key + "_expr", result);
                            if (!TextUtils.isEmpty(exprValue)) {
                                try {
                                    hidden = Integer.valueOf(exprValue).intValue() == 0;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hidden = false;
                                }
                            } else {
                                hidden = false;
                            }
                        } else {
                            hidden = false;
                        }
                        JsonElement valueEle = result.get(key);
                        boolean remove;
                        if (valueEle != null && !valueEle.isJsonNull()) {
                            try {
                                String textValue = StringUtils.toText(valueEle);
                                remove = !TextUtils.isEmpty(textValue) && (textValue.contains("*") && hidden);
                            } catch (Exception e) {
                                e.printStackTrace();
                                remove = false;
                            }
                        } else {
                            remove = false;
                        }
                        if (remove) {
                            result.remove(key);
                        }
                    }
                    // drop row numbers and expression helper columns
                    Iterator<Map.Entry<String, JsonElement>> entryIterator = result.entrySet().iterator();
                    while (entryIterator.hasNext()) {
                        Map.Entry<String, JsonElement> entry = entryIterator.next();
                        if (entry != null) {
                            String key = entry.getKey();
                            if (!TextUtils.isEmpty(key)) {
                                String lowerKey = key.toLowerCase();
                                if (lowerKey.contains("_RowNo")) {
                                    entryIterator.remove();
                                    continue;
                                }
                                if (lowerKey.contains("_rowno")) {
                                    entryIterator.remove();
                                    continue;
                                }
                                if (lowerKey.endsWith("_tipsexpr")) {
                                    entryIterator.remove();
                                    continue;
                                }
                                if (lowerKey.endsWith("_cssexpr")) {
                                    entryIterator.remove();
                                    continue;
                                }
                                if (lowerKey.endsWith("_expr")) {
                                    entryIterator.remove();
                                }
                            }
                        }
                    }
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Creates one tab fragment per form group, in group order: a BillFormFragment for groups of
     * type 16 and a FormDetailFragment otherwise. Each fragment gets the document state, the main
     * rows and a filter built from the group's key mapping, with the intent where as fallback. The
     * pager adapter is created once; later calls give it the new fragment list.
     */
    private void setupFragments(JsonObject row) {
        FunctionSettingBean setting = this.functionSetting;
        if (setting != null) {
            List<FunctionSettingBean.FormGroupBean> groups = setting.getFormGroupList();
            if (groups == null) {
                return;
            }
            List<String> tabNames = new ArrayList<>();
            List<Fragment> fragments = this.fragments;
            if (fragments != null) {
                fragments.clear();
            }
            for (FunctionSettingBean.FormGroupBean group : groups) {
                if (group != null) {
                    group.getGroupName();
                    group.getGroupID();
                    group.getFormname();
                    int groupFormType = group.getFormtype();
                    int groupFormId = group.getFormid();
                    TextUtils.isEmpty(group.getTabName());
                    String labelName = group.getLabelName();
                    // A group without a label gets the tab name 主数据 (main data).
                    if (TextUtils.isEmpty(labelName)) {
                        labelName = "主数据";
                    }
                    tabNames.add(labelName);
                    // TabID may arrive as a number with decimals, so 1.0 is cut to 1. Anything
                    // unparsable counts as 0, and tab 0 is passed to its fragment as the main
                    // form.
                    Object tabIdRaw = group.getTabID();
                    int tabId;
                    if (tabIdRaw != null) {
                        try {
                            String tabIdText = String.valueOf(tabIdRaw);
                            if (!TextUtils.isEmpty(tabIdText) && tabIdText.contains(".")) {
                                tabIdText = tabIdText.substring(0, tabIdText.indexOf("."));
                            }
                            if (!TextUtils.isEmpty(tabIdText)) {
                                tabId = Integer.valueOf(tabIdText);
                            } else {
                                tabId = 0;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            tabId = 0;
                        }
                    } else {
                        tabId = 0;
                    }
                    // fk names columns of the given row, and seekGroupID names the matching
                    // columns of the group's form, paired by position. fk doccode;line with
                    // seekGroupID billno;lineno and a row with DocCode A1 and an empty line gives
                    // billno='A1' & lineno=' '; a missing value becomes a single space. Lists of
                    // different lengths give no filter, so the intent where is used.
                    String fk = group.getFK();
                    String seekGroupID = group.getSeekGroupID();
                    String where;
                    if (!TextUtils.isEmpty(fk) && !TextUtils.isEmpty(seekGroupID)) {
                        boolean multiple = seekGroupID.contains(";");
                        String value = " ";
                        if (!multiple && !fk.contains(";")) {
                            String fkValue = getStringIgnoreCase(fk, row);
                            if (!TextUtils.isEmpty(fkValue)) {
                                value = fkValue;
                            }
                            where = seekGroupID + "='" + value + "'";
                        } else {
                            String[] fkParts = fk.split(";");
                            String[] seekParts = seekGroupID.split(";");
                            if (seekParts != null && fkParts != null && seekParts.length == fkParts.length) {
                                where = "";
                                for (int i = 0; i < fkParts.length; i++) {
                                    String fkPart = fkParts[i];
                                    String seekPart = seekParts[i];
                                    if (!TextUtils.isEmpty(fkPart) && !TextUtils.isEmpty(seekPart)) {
                                        String fkValue = getStringIgnoreCase(fkPart, row);
                                        if (TextUtils.isEmpty(fkValue)) {
                                            fkValue = " ";
                                        }
                                        String condition = seekPart + "='" + fkValue + "'";
                                        if (!TextUtils.isEmpty(where)) {
                                            where = where + " & ";
                                        }
                                        where = where + condition;
                                    }
                                }
                            } else {
                                where = "";
                            }
                        }
                    } else {
                        where = "";
                    }
                    if (this.fragments != null) {
                        Map<String, Object> arguments = new HashMap<>();
                        arguments.put("formId", "" + groupFormId);
                        arguments.put("formType", groupFormType);
                        if (tabId == 0) {
                            arguments.put("isMain", true);
                        }
                        arguments.put("isChange", isChange);
                        arguments.put("isConfirm", isConfirmed);
                        arguments.put("docCode", docCode);
                        arguments.put("queryKey", seekGroupID);
                        arguments.put("queryText", queryText);
                        arguments.put("docStatus", docStatus);
                        if (!TextUtils.isEmpty(where)) {
                            arguments.put("where", where);
                        } else {
                            arguments.put("where", whereClause);
                        }
                        arguments.put("editFlag", canEdit);
                        arguments.put("authorityList", authorityList);
                        arguments.put("mainFormId", formId);
                        arguments.put("isOaVerify", isOaVerify);
                        JsonElement mainRows = this.mainRows;
                        if (mainRows != null && !mainRows.isJsonNull() && this.mainRows.size() > 0) {
                            arguments.put("jsonArrayMain", this.mainRows.toString());
                        }
                        // Every fragment reports reload requests back through setVoidCallback,
                        // which lands in onCallback.
                        if (groupFormType == 16) {
                            BaseFragment billFragment = BillFormFragment.newInstance(arguments);
                            billFragment.setVoidCallback(this);
                            this.fragments.add(billFragment);
                        } else {
                            BaseFragment formFragment = FormDetailFragment.newInstance(arguments);
                            formFragment.setVoidCallback(this);
                            this.fragments.add(formFragment);
                        }
                    }
                }
            }
            RadarPagerAdapter adapter = this.pagerAdapter;
            if (adapter == null) {
                this.pagerAdapter = new RadarPagerAdapter(this, getSupportFragmentManager(), this.fragments);
                this.pagerAdapter.setTitles(tabNames);
                List<Fragment> pages = this.fragments;
                if (pages != null) {
                    // The offscreen limit equals the page count, so the pager keeps every tab's
                    // fragment alive while the user switches between tabs.
                    viewPager.setOffscreenPageLimit(pages.size());
                }
                viewPager.setAdapter(this.pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
            } else {
                adapter.attachViewPager(viewPager);
                this.pagerAdapter.setFragments(this.fragments);
                viewPager.setAdapter(this.pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
            }
            viewPager.addOnPageChangeListener(new FormType497TabPageChangeListener(this));
        }
    }

    /**
     * Builds the first row of a new document from each field's initial value, adds the same object
     * to both detailRows and mainRows, then shows it. Exclamation-mark values take the queried
     * default from initValues, or the raw text when no default came back. @ templates keep their
     * resolved text only if resolution changed them; otherwise the field is cleared. An empty
     * docdate or beginday gets today's date, and an empty endday gets the date 604800000 ms (7 ×
     * 24 × 3600 × 1000) earlier, both in the field's display format or yyyy-MM-dd. Fields that are
     * still empty are left out.
     */
    private void fillDefaultRow(FunctionSettingBean setting) {
        if (setting == null) {
            return;
        }
        JsonObject row = new JsonObject();
        for (FunctionSettingBean.MasterSlaveBean field : setting.getMasterSlaveList()) {
            if (field != null) {
                String fieldId = field.getFieldid();
                Object initRaw = field.getInitvalue();
                String formatted = "";
                String value;
                if (initRaw != null) {
                    value = field.getInitvalue().toString();
                } else {
                    value = "";
                }
                if (!TextUtils.isEmpty(fieldId)) {
                    String key = fieldId.toLowerCase();
                    if (!TextUtils.isEmpty(value)) {
                        if (value.startsWith("!")) {
                            JsonObject defaults = initValues;
                            if (defaults != null) {
                                String queried = getStringIgnoreCase(key, defaults);
                                if (TextUtils.isEmpty(queried)) {
                                    queried = value;
                                }
                                value = queried;
                            } else {
                                value = "";
                            }
                        } else if (value.contains("@")) {
                            String resolved = replaceAtVars(value);
                            boolean replaced = true;
                            if (!TextUtils.isEmpty(resolved) && !value.equals(resolved)) {
                                value = resolved;
                            } else {
                                replaced = false;
                            }
                            if (!replaced) {
                                value = "";
                            }
                        }
                    }
                    if (TextUtils.isEmpty(value)) {
                        if (!key.equals("docdate") && !key.equals("beginday")) {
                            if (!key.equals("endday")) {
                                if (key.equals(value) && !isSelfReference()) {
                                    JsonArray rows = this.mainRows;
                                    if (rows != null && rows.size() > 0) {
                                        JsonObject mainRow = this.mainRows.get(0).getAsJsonObject();
                                        if (mainRow.has(key)) {
                                            JsonElement element = mainRow.get(key);
                                            if (element != null && !element.isJsonNull()) {
                                                value = element.getAsString();
                                            }
                                        }
                                    }
                                }
                            } else {
                                String displayFormat = field.getDisplayformat();
                                if (TextUtils.isEmpty(displayFormat)) {
                                    displayFormat = "yyyy-MM-dd";
                                }
                                SimpleDateFormat format = new SimpleDateFormat(displayFormat);
                                try {
                                    // one week ago
                                    formatted = format.format(new Date(System.currentTimeMillis() - 604800000L));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (!TextUtils.isEmpty(formatted)) {
                                    value = formatted;
                                }
                            }
                        } else {
                            String displayFormat = field.getDisplayformat();
                            if (TextUtils.isEmpty(displayFormat)) {
                                displayFormat = "yyyy-MM-dd";
                            }
                            SimpleDateFormat format = new SimpleDateFormat(displayFormat);
                            try {
                                formatted = format.format(new Date(System.currentTimeMillis()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(formatted)) {
                                value = formatted;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(value)) {
                        fieldValues.put(key, value);
                        row.addProperty(key, value);
                    }
                }
            }
        }
        // A row with no values is not added, so detailRows stays as it was.
        if (row.size() > 0) {
            detailRows.add(row);
            this.mainRows.add(row);
            listAdapter.setJsonData(detailRows, true);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tries the cached setting file named from the user, company and form id, such as
     * u1_c2_812_496.txt for user u1, company c2 and form 812; parts that are empty are left out. A
     * readable cache is applied at once and its version is sent with the server request; otherwise
     * the request goes out with no version. loaded is set before the server call, so an exception
     * thrown from that call does not make finally send a second request.
     */
    void loadFromCache(String targetFormId, int initFlag, String initValue) {
        boolean loaded = false;
        try {
            String userId = UserUtils.getUserId(this);
            String companyId = UserUtils.getCompanyId(this);
            String cacheKey = "" + userId;
            if (!TextUtils.isEmpty(companyId)) {
                cacheKey = cacheKey + "_" + companyId;
            }
            if (!TextUtils.isEmpty(targetFormId)) {
                cacheKey = cacheKey + "_" + targetFormId;
            }
            String cacheText = FileUtils.readText(cacheKey + "_496.txt");
            if (!TextUtils.isEmpty(cacheText)) {
                FunctionSettingBean setting = JsonUtils.gson.fromJson(cacheText, FunctionSettingBean.class);
                if (setting != null) {
                    this.secondarySetting = setting;
                    functionSetting = setting;
                    FunctionSettingBean.FormInfoBean formBean = setting.getFormInfo();
                    String version = formBean != null && formBean.getVersion() > 0 ? "" + formBean.getVersion() : "";
                    loadPrimaryKey();
                    loaded = true;
                    loadFormFromServer(targetFormId, version, initFlag, initValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!loaded) {
                loadFormFromServer(targetFormId, "", initFlag, initValue);
            }
        }
    }

    /**
     * Derives the status label, the edit permission and button visibility from docStatus. The
     * label comes from the dictionary entry whose interValue equals docStatus. Without such an
     * entry it is 起草 (draft) at predocstatus, 已确认 (confirmed) at or above postdocstatus and 未确认
     * (unconfirmed) below it. With predocstatus 0, postdocstatus 2 and docStatus 1, the document
     * reads unconfirmed, is treated as confirmed, and has its cancel and revoke buttons queried.
     * Without a postdocstatus, a dialog asks the user to contact staff.
     */
    private void refreshButtons(boolean showSave) {
        isConfirmed = false;
        FunctionSettingBean setting = this.functionSetting;
        boolean newDocVisible = true;
        boolean statusFound;
        int predocstatus;
        int postStatus;
        if (setting != null) {
            List<FunctionSettingBean.DictBean> dictList = setting.getDictList();
            statusFound = false;
            if (dictList != null && dictList.size() > 0) {
                for (FunctionSettingBean.DictBean dict : dictList) {
                    if (dict != null) {
                        String dictValue = dict.getDictvalue();
                        String interValue = dict.getInterValue();
                        if (!TextUtils.isEmpty(dictValue) && !TextUtils.isEmpty(interValue)
                                && interValue.equals("" + docStatus)) {
                            docStatusName = dictValue;
                            statusFound = true;
                            break;
                        }
                    }
                }
            }
            FunctionSettingBean.FormInfoBean formBean = this.functionSetting.getFormInfo();
            if (formBean != null) {
                predocstatus = formBean.getPredocstatus();
                Object postdocstatus = formBean.getPostdocstatus();
                if (postdocstatus != null) {
                    String postText = String.valueOf(postdocstatus);
                    if (!TextUtils.isEmpty(postText)) {
                        try {
                            // postdocstatus may arrive as 2.0, so the fraction is cut before
                            // parsing; text that still fails to parse counts as missing (-1).
                            postStatus = Integer.valueOf(postText.contains(".")
                                    ? postText.substring(0, postText.indexOf(".")) : postText);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            postStatus = -1;
                        }
                    } else {
                        postStatus = -1;
                    }
                } else {
                    postStatus = -1;
                }
            } else {
                postStatus = -1;
                predocstatus = 0;
            }
        } else {
            postStatus = -1;
            statusFound = false;
            predocstatus = 0;
        }
        tvStatus.setVisibility(View.VISIBLE);
        if (!statusFound) {
            if (postStatus == -1) {
                tvStatus.setText("");
                showConfirmDialog("当前单据确认状态值没有设置，请联系工作人员", false, null);
                return;
            }
            int status = docStatus;
            if (status == predocstatus) {
                docStatusName = "起草";
            } else if (status >= postStatus) {
                docStatusName = "已确认";
            } else if (status < postStatus) {
                docStatusName = "未确认";
            }
        }
        tvStatus.setText(docStatusName);
        if (postStatus != -1) {
            int status = docStatus;
            boolean checkButtons;
            // Draft status: the document is editable, and the confirm button appears only with
            // FLAG_BIT_10.
            if (status == predocstatus) {
                canEdit = true;
                if (containsOption(this.authorityList, AppConfig.FLAG_BIT_10)) {
                    setActionButton("confirm");
                } else {
                    confirmShown = false;
                    btnConfirm.setVisibility(View.GONE);
                }
                checkButtons = false;
            } else {
                if (status >= postStatus) {
                    isConfirmed = true;
                    canEdit = false;
                    confirmShown = false;
                    btnConfirm.setVisibility(View.GONE);
                } else {
                    isConfirmed = true;
                    canEdit = false;
                    confirmShown = false;
                    btnConfirm.setVisibility(View.GONE);
                    ArrayList<Integer> authorities = this.authorityList;
                    if (authorities != null && authorities.contains(AppConfig.FLAG_BIT_3)) {
                        canEdit = true;
                    }
                }
                checkButtons = true;
            }
            if (checkButtons) {
                checkCancelRevoke("cancel");
                checkCancelRevoke("revoke");
            }
            // Every non-draft status has set isConfirmed by this point, so editing ends up allowed
            // only for drafts that have FLAG_BIT_3.
            if (isConfirmed) {
                canEdit = false;
            } else {
                canEdit = containsOption(this.authorityList, AppConfig.FLAG_BIT_3);
            }
            // The save button shows only when editing is allowed and showSave is true, and the
            // title then gets the 编辑- (edit) prefix.
            if (canEdit) {
                editable = true;
                if (showSave) {
                    tvTitle.setText("编辑-" + formName);
                    btnSave.setVisibility(View.VISIBLE);
                } else {
                    btnSave.setVisibility(View.GONE);
                }
            } else {
                tvTitle.setText(formName);
                btnSave.setVisibility(View.GONE);
            }
            FormAdapter adapter = this.listAdapter;
            if (adapter != null) {
                adapter.setEnabled(canEdit);
                this.listAdapter.setPageIndex(docStatus);
            }
            FormType18ListAdapter listAdapter18 = formListAdapter;
            if (listAdapter18 != null) {
                listAdapter18.setEnabled(canEdit);
            }
            FunctionSettingBean settingForNewDoc = this.functionSetting;
            if (settingForNewDoc != null) {
                FunctionSettingBean.FormInfoBean formBean = settingForNewDoc.getFormInfo();
                if (formBean != null && formBean.getIsshownewdocbutton() != 1) {
                    newDocVisible = false;
                }
            }
            FunctionSettingBean settingForStatus = this.functionSetting;
            FunctionSettingBean.FormInfoBean formBean;
            int newDocStatus;
            if (settingForStatus != null && (formBean = settingForStatus.getFormInfo()) != null) {
                newDocStatus = formBean.getPredocstatus();
            } else {
                newDocStatus = 0;
            }
            // The copy button needs FLAG_BIT_13 for this form at its draft status. When the flag
            // is present but the form hides the new-doc button, the button's visibility is left as
            // it was.
            boolean canCreate = containsOption(loadAuthorityTypes(formId, "" + newDocStatus, 496), AppConfig.FLAG_BIT_13);
            if (!canCreate) {
                btnCopy.setVisibility(View.GONE);
            } else if (newDocVisible && canCreate) {
                btnCopy.setVisibility(View.VISIBLE);
            }
            // OA submission needs FLAG_BIT_9 and an unconfirmed document.
            if (isConfirmed ? false : containsOption(this.authorityList, AppConfig.FLAG_BIT_9)) {
                btnOa.setVisibility(View.VISIBLE);
            } else {
                btnOa.setVisibility(View.GONE);
            }
            return;
        }
        canEdit = false;
        showConfirmDialog("当前单据确认状态值没有设置，请联系工作人员", false, null);
    }

    /**
     * Marks the row at index as deleted in place by setting Deleted to 1 and returns the same
     * object; index must be within detailRows.
     */
    JsonObject markRowDeleted(int index) {
        JsonObject row = detailRows.get(index).getAsJsonObject();
        row.addProperty("Deleted", "1");
        return row;
    }

    /**
     * Replaces the contents of mainRows with a deep copy of rows while keeping the same array
     * object; a null or empty rows leaves mainRows unchanged.
     */
    public void setupMoreAdapter(JsonArray rows) {
        try {
            if (rows != null && rows.size() > 0) {
                if (mainRows == null) {
                    mainRows = new JsonArray();
                }
                Iterator<JsonElement> iterator = mainRows.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        iterator.next();
                        iterator.remove();
                    }
                }
                JsonArray copy = rows.deepCopy();
                if (copy != null && copy.size() > 0) {
                    mainRows.addAll(copy);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the pending changes of the first FormDetailFragment only, and records its title,
     * primary key and form id into the detail fields, which callers read right after this call.
     * The method returns after that fragment even when it has no changes.
     */
    private JsonArray collectFragmentRows(boolean changeDocCode) {
        JsonArray result = new JsonArray();
        List<Fragment> fragments = this.fragments;
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment == null || !(fragment instanceof FormDetailFragment)) {
                    continue;
                }
                FormDetailFragment formFragment = (FormDetailFragment) fragment;
                if (formFragment == null) {
                    continue;
                }
                JsonArray changes = formFragment.collectChanges(changeDocCode);
                detailExtraData = formFragment.getListTitle();
                detailPrimaryKey = formFragment.getPrimaryKey();
                detailFormId = formFragment.getFormId();
                if (changes != null && changes.size() > 0) {
                    result.addAll(changes);
                }
                return result;
            }
        }
        return result;
    }

    /**
     * Applies a loaded setting and sets up the title, status, authority, buttons and fragments for
     * it. A new document starts at the form's draft status and loads its data through
     * loadFormData; an existing one shows the online-message area when the form enables it.
     * docstatus, doccode and DocStatusName are then read from the first detail row. A start flag
     * of 2016 opens payment when its value starts with 1, or starts a new transaction when it
     * starts with 0; only the latter returns true. Any exception returns false.
     */
    boolean applyFormSetting(FunctionSettingBean setting, String targetFormId, int initFlag, String initValue) {
        try {
            try {
                boolean handled = false;
                // A null setting keeps any setting loaded earlier; if there was none, the method
                // returns false.
                if (setting != null) {
                    this.secondarySetting = setting;
                    functionSetting = setting;
                } else {
                    if (functionSetting == null) {
                        functionSetting = setting;
                    }
                    if (this.secondarySetting == null) {
                        this.secondarySetting = setting;
                    }
                }
                if (functionSetting == null) {
                    return false;
                }
                currentSetting = setting;
                fieldDefinitions = getTitleSuffix(currentSetting, true);
                if (functionSetting.getFormInfo() != null) {
                    formName = functionSetting.getFormInfo().getFormname();
                    // The 编辑- (edit) prefix marks an existing document.
                    if (isChange) {
                        tvTitle.setText("编辑-" + formName);
                    } else {
                        tvTitle.setText(formName);
                    }
                }
                if (!isChange) {
                    docStatus = 0;
                    if (functionSetting != null) {
                        FunctionSettingBean.FormInfoBean formBean = functionSetting.getFormInfo();
                        if (formBean != null) {
                            docStatus = formBean.getPredocstatus();
                        }
                    }
                    authorityList = loadAuthorityTypes(targetFormId, "" + docStatus, 496);
                    loadFormData(targetFormId, bizType, false, isHeadMode);
                    layoutOnlineMsg.setVisibility(View.GONE);
                } else if (functionSetting.getFormInfo().getIsshowonlinemsg() == 1) {
                    layoutOnlineMsg.setVisibility(View.VISIBLE);
                    loadOnlineMsg(docCode, targetFormId);
                } else {
                    layoutOnlineMsg.setVisibility(View.GONE);
                }
                JsonObject row;
                if (detailRows != null && detailRows.size() > 0 && detailRows.get(0) != null
                        && detailRows.get(0).isJsonObject()) {
                    row = detailRows.get(0).getAsJsonObject();
                    if (row != null) {
                        String statusText = getStringIgnoreCase("docstatus", row);
                        if (!TextUtils.isEmpty(statusText)) {
                            try {
                                // A docstatus that Integer.valueOf rejects, such as 2.0, resets
                                // the status to 0.
                                docStatus = Integer.valueOf(statusText);
                            } catch (Exception e) {
                                e.printStackTrace();
                                docStatus = 0;
                            }
                        }
                        String code = getStringIgnoreCase("doccode", row);
                        if (!TextUtils.isEmpty(code)) {
                            try {
                                docCode = code;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        String statusName = getStringIgnoreCase("DocStatusName", row);
                        if (!TextUtils.isEmpty(statusName)) {
                            docStatusName = statusName;
                        }
                        authorityList = loadAuthorityTypes(targetFormId, "" + docStatus, 496);
                    }
                } else {
                    authorityList = loadAuthorityTypes(targetFormId, "" + docStatus, 496);
                    row = null;
                }
                // refreshButtons runs before setupFragments, so the fragments receive the canEdit,
                // isConfirmed and docStatus values it has just set.
                refreshButtons(true);
                setupFragments(row);
                if (row != null) {
                    refreshOaButton(row);
                }
                if (initFlag != -1 && initFlag == 2016 && !TextUtils.isEmpty(initValue)) {
                    if (initValue.startsWith("1")) {
                        handleQrResult(initFlag, null);
                    } else if (initValue.startsWith("0")) {
                        runNewTransaction();
                        handled = true;
                    }
                }
                return handled;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    private void applyFormSettingDefault(FunctionSettingBean setting, String targetFormId) {
        applyFormSetting(setting, targetFormId, -1, "");
    }

    /**
     * Loads option lists for the fields that use selection controls. Form types 1, 3, 7, 10 and 18
     * always use the grid control type. Types 5 and 9 in head mode skip fields with headflag 1 or
     * visible 0; otherwise they skip fields with headflag 0 or showongrid 0 and use the grid type.
     * Types 8 and 15 follow the same rule, with isGridMode choosing between showongrid and visible
     * in head mode and selecting the grid type. Other types keep the plain control type and skip
     * nothing. For example, a field on form type 3 with grid control type 2 loads its options.
     */
    private void bindSelectFields(List<FunctionSettingBean.MasterSlaveBean> fields) {
        if (fields != null && fields.size() > 0) {
            for (FunctionSettingBean.MasterSlaveBean field : fields) {
                if (field == null) {
                    continue;
                }
                field.getFieldid();
                if (field.getFieldname() != null) {
                    StringUtils.toWhere(field.getFieldname());
                }
                field.getShowongrid();
                int controlType = field.getControltype();
                int gridControlType = field.getGridcontroltype();
                int type = this.formType;
                if (type != 1 && type != 3 && type != 18 && type != 7 && type != 10) {
                    if (type == 5 || type == 9 || type == 8 || type == 15) {
                        int currentType = this.formType;
                        if (currentType != 8 && currentType != 15) {
                            if (currentType == 5 || currentType == 9) {
                                if (isHeadMode) {
                                    if (field.getHeadflag() == 1 || field.getVisible() == 0) {
                                        continue;
                                    }
                                } else {
                                    if (field.getHeadflag() == 0 || field.getShowongrid() == 0) {
                                        continue;
                                    }
                                    controlType = gridControlType;
                                }
                            }
                        } else {
                            if (isHeadMode ? field.getHeadflag() == 1
                                    || (isGridMode ? field.getShowongrid() == 0 : field.getVisible() == 0)
                                    : field.getHeadflag() == 0 || field.getShowongrid() == 0) {
                                continue;
                            }
                            if (isGridMode) {
                                controlType = gridControlType;
                            }
                        }
                    }
                } else {
                    controlType = gridControlType;
                }
                // only selection-type controls need their option list loaded
                if (controlType != 2 && controlType != 31 && controlType != 32 && controlType != 35 && controlType != 30
                        && controlType != 43) {
                    continue;
                }
                loadFieldOptions(field, controlType);
            }
        }
    }

    /**
     * ChatOnlineCountCallback handles the online messages for this document and form.
     */
    private void loadOnlineMsg(String code, String targetFormId) {
        ApiClient.getApi().getOnlineMessages(code, targetFormId).observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io())
                .subscribe(new ChatOnlineCountCallback(this));
    }

    /**
     * Copies same-named columns of row, compared case-insensitively, into the form. For an
     * editable existing row, each column of the current row that the source also has is
     * overwritten, null is written as empty, and the adapter is notified for each column.
     * Otherwise a values object starts from fieldValues, each field id found in the source is
     * added, and detailRows and mainRows are rebuilt as one-row arrays holding that same object.
     */
    private void applyRowValues(JsonObject row) {
        if (row == null) {
            return;
        }
        if (listAdapter == null) {
            return;
        }
        List<FunctionSettingBean.MasterSlaveBean> list = new ArrayList<>();
        FunctionSettingBean setting = currentSetting;
        if (setting != null) {
            list = setting.getMasterSlaveList();
        }
        if (list != null && list.size() != 0) {
            if (isChange && rowEditable) {
                JsonArray rows = this.detailRows;
                if (rows == null || rows.size() < currentRow || this.detailRows.size() <= 0) {
                    return;
                }
                JsonElement element = this.detailRows.get(currentRow);
                if (element == null) {
                    return;
                }
                JsonObject currentRowObject = element.getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : currentRowObject.deepCopy().entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    String key = entry.getKey();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String rowKey = key.toLowerCase();
                    for (Map.Entry<String, JsonElement> column : row.entrySet()) {
                        if (column != null) {
                            String columnKey = column.getKey();
                            JsonElement value = column.getValue();
                            if (!TextUtils.isEmpty(columnKey) && columnKey.toLowerCase().equals(rowKey)) {
                                if (value != null && !value.isJsonNull()) {
                                    currentRowObject.add(rowKey, value);
                                    fieldValues.put(rowKey, value.getAsString());
                                } else {
                                    currentRowObject.addProperty(rowKey, "");
                                    fieldValues.put(rowKey, "");
                                }
                                this.detailRows.set(currentRow, currentRowObject);
                                listAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            } else {
                JsonObject values = new JsonObject();
                Map<String, String> currentValues = fieldValues;
                if (currentValues != null && currentValues.size() > 0) {
                    for (Map.Entry<String, String> entry : fieldValues.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if (!TextUtils.isEmpty(key)) {
                            if (!TextUtils.isEmpty(value)) {
                                values.addProperty(key, value);
                                continue;
                            }
                            values.addProperty(key, "");
                        }
                    }
                }
                for (FunctionSettingBean.MasterSlaveBean field : list) {
                    if (field != null) {
                        String fieldId = field.getFieldid();
                        if (!TextUtils.isEmpty(fieldId)) {
                            String rowKey = fieldId.toLowerCase();
                            for (Map.Entry<String, JsonElement> entry : row.entrySet()) {
                                if (entry != null) {
                                    String key = entry.getKey();
                                    JsonElement value = entry.getValue();
                                    if (!TextUtils.isEmpty(key) && key.toLowerCase().equals(rowKey)) {
                                        if (value != null && !value.isJsonNull()) {
                                            values.add(rowKey, value);
                                            fieldValues.put(rowKey, value.getAsString());
                                        } else {
                                            values.addProperty(rowKey, "");
                                            fieldValues.put(rowKey, "");
                                        }
                                        this.detailRows = new JsonArray();
                                        this.detailRows.add(values);
                                        mainRows = new JsonArray();
                                        mainRows.add(values);
                                        listAdapter.setJsonData(this.detailRows, true);
                                        listAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests the option list of one selection field; ListResponseCallback stores the answer
     * under the lowercase field id. Without an SQL script the dictionary is queried by the field's
     * ft, so ft 45 gives select interValue,dictvalue from _sysdict where dictid=45 order by
     * sequence asc. A script has its @ variables replaced and &docstatus& filled with the current
     * status. When at least two ampersands remain, its placeholders are filled from the first
     * detail row and then from user info.
     */
    private void loadFieldOptions(FunctionSettingBean.MasterSlaveBean field, int controlType) {
        String fieldKey = field.getFieldid().toLowerCase();
        String formTypeText = "" + formType;
        String fieldFormId = "" + field.getFormid();
        String script;
        if (field.getSqlscript() != null) {
            script = field.getSqlscript().toString();
        } else {
            script = "";
        }
        Object sqlwhere = field.getSqlwhere();
        if (sqlwhere != null) {
            String whereText = (String) sqlwhere;
        }
        String param;
        if (TextUtils.isEmpty(script)) {
            param = buildParamJson(formTypeText, fieldFormId,
                    "select interValue,dictvalue from _sysdict where dictid=" + field.getFt() + " order by sequence asc",
                    fieldKey);
        } else {
            if (script.contains("@")) {
                script = replaceAtVars(script);
            }
            if (!TextUtils.isEmpty(script) && script.contains("&docstatus&")) {
                JsonObject statusValues = new JsonObject();
                statusValues.addProperty("docstatus", "" + docStatus);
                script = resolveTemplate(script, statusValues, false);
            }
            if (StringUtils.countOf(script, "&") >= 2) {
                JsonArray rows = this.detailRows;
                if (rows != null && rows.size() > 0) {
                    JsonElement element = this.detailRows.get(0);
                    if (element != null && element.isJsonObject()) {
                        script = resolveTemplate(script, element.getAsJsonObject(), false);
                    }
                }
                script = resolveTemplate(script, UserUtils.getUserInfo(), true);
            }
            param = StringUtils.encode(buildParamJson(formTypeText, fieldFormId, script, fieldKey));
        }
        ApiClient.getApi().postRefer("dy", param).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ListResponseCallback(this, fieldKey));
    }

    /**
     * Creates the form adapter and wires its listeners. fieldValues is passed as the same map, so
     * later puts are visible to the adapter, while currentRow and isChange are passed as their
     * current values.
     */
    private void setupAdapter(int type, List<FunctionSettingBean.MasterSlaveBean> fields) {
        listAdapter = new FormAdapter(this, fields, type, currentRow, fieldValues, isChange);
        listAdapter.setDataChangedListener(new FormType497ListenerAdapter(this));
        listAdapter.setOnScanClickListener(new DetailSettingCallback(this));
        listAdapter.setOnFocusChangeListener(new FormType497NewFocusListener(this));
        listAdapter.setOnDialogItemClickListener(new DialogResultListener(this));
        setOnKeyboardHideListener(new FormType497ConfirmListenerNew(this));
    }

    /**
     * Runs pending formula updates after a field changed, using isLoading and the field id in
     * currentText. If a field with that id has a formula, its template is expanded. If none does,
     * every field whose formula text contains the id, matched as a case-insensitive substring, is
     * expanded instead, so qty also matches a formula that mentions qtymax. The dialog closes when
     * a formula was expanded, and finally the pending flag is cleared either way.
     */
    void refreshFormulaFields(SelectDialog dialog) {
        try {
            if (isLoading && !TextUtils.isEmpty(currentText) && functionSetting != null) {
                List<FunctionSettingBean.MasterSlaveBean> list = functionSetting.getMasterSlaveList();
                boolean found = false;
                for (FunctionSettingBean.MasterSlaveBean field : list) {
                    if (field == null) {
                        continue;
                    }
                    String fieldId = field.getFieldid();
                    Object formula = field.getFormula();
                    if (formula == null || TextUtils.isEmpty(StringUtils.toText(formula))
                            || !fieldId.toLowerCase().equals(currentText.toLowerCase())) {
                        continue;
                    }
                    fillLinkedFields(fieldId);
                    found = true;
                    break;
                }
                if (!found) {
                    for (FunctionSettingBean.MasterSlaveBean field : list) {
                        if (field != null) {
                            String fieldId = field.getFieldid();
                            Object formula = field.getFormula();
                            if (formula != null) {
                                String formulaText = StringUtils.toText(formula);
                                if (!TextUtils.isEmpty(formulaText)
                                        && formulaText.toLowerCase().contains(currentText.toLowerCase())) {
                                    fillLinkedFields(fieldId);
                                    found = true;
                                }
                            }
                        }
                    }
                }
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

    /**
     * Submits the document as one transaction. Every BillFormFragment must first pass
     * validateRequiredFields. The main fragment contributes the master row from collectFormData
     * and the others contribute their own update rows; both detail change sets are added before
     * buildTranJson wraps the payload with intentFormType and docCode. With invoice set, the flags
     * carry dcFlag 1. The request goes to the main form id with window type 497@p@0 and the
     * transaction group code.
     */
    void saveWithFragments(boolean invoice) {
        if (TextUtils.isEmpty(docCode)) {
            docCode = "";
        }
        List<Fragment> fragments = this.fragments;
        boolean valid;
        if (fragments != null && fragments.size() > 0) {
            valid = true;
            for (Fragment fragment : this.fragments) {
                if (fragment == null || !(fragment instanceof BillFormFragment)) {
                    continue;
                }
                BillFormFragment billFragment = (BillFormFragment) fragment;
                if (billFragment != null) {
                    JsonObject row = billFragment.buildSubmitObject(false);
                    valid = validateRequiredFields(billFragment.getFunctionSetting(), billFragment.isMainForm(), row,
                            true, true);
                    if (!valid) {
                        break;
                    }
                }
            }
        } else {
            valid = true;
        }
        if (!valid) {
            return;
        }
        List<JsonObject> submitList = new ArrayList<>();
        JsonObject master = collectFormData(false);
        new ArrayList<>().add(master);
        String operation = !isChange ? "add" : "update";
        List<Fragment> pages = this.fragments;
        if (pages != null && pages.size() > 0) {
            for (Fragment fragment : this.fragments) {
                if (fragment == null || !(fragment instanceof BillFormFragment)) {
                    continue;
                }
                BillFormFragment billFragment = (BillFormFragment) fragment;
                if (billFragment != null) {
                    if (billFragment.isMainForm()) {
                        JsonObject row = collectFormData(false);
                        List<JsonObject> rows = new ArrayList<>();
                        rows.add(row);
                        String rowJson = PanelJsonBuilder.buildPanelListJson(this, formId, headId, this.formType,
                                primaryKey, rows, operation, docCode, true, false, false, null, null, "", null, null, "",
                                billFragment.buildAuditChanges());
                        new JsonObject();
                        if (!TextUtils.isEmpty(rowJson)) {
                            JsonElement element = JsonUtils.parse(rowJson);
                            if (element != null && element.isJsonObject()) {
                                submitList.add(element.getAsJsonObject());
                            }
                        }
                        continue;
                    }
                    JsonObject row = billFragment.submitUpdate(false, formId, primaryKey, fieldDefinitions);
                    if (row != null && row.size() > 0) {
                        submitList.add(row);
                    }
                }
            }
        }
        JsonObject flags = new JsonObject();
        if (invoice) {
            flags.addProperty("dcFlag", "1");
        }
        String formId = this.formId;
        String headId = this.headId;
        int formType = this.formType;
        String primaryKey = this.primaryKey;
        // collectFragmentRows runs before detailExtraData and detailPrimaryKey are read, because
        // it is the call that sets them.
        JsonArray detailChanges = collectFragmentRows(false);
        JsonArray subChanges = collectFragmentChanges(false);
        String extraData = detailExtraData;
        String detailKey = detailPrimaryKey;
        int mainFormId = 0;
        String json = PanelJsonBuilder.buildTranJson(PanelJsonBuilder.buildPanelListJsonWithPay(this, formId, headId,
                formType, primaryKey, submitList, operation, "", false, true, false, null, flags, "", detailChanges,
                subChanges, extraData, detailKey, -1), intentFormType, docCode);
        String where = StringUtils.toWhere("doccode='" + docCode + "'");
        try {
            mainFormId = Integer.valueOf(this.formId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        List<FunctionSettingBean.FormGroupBean> groups = this.functionSetting.getFormGroupList();
        if (groups != null && groups.size() > 0) {
            for (FunctionSettingBean.FormGroupBean group : groups) {
                if (group == null || group.getFormtype() != 1) {
                    continue;
                }
                mainFormId = group.getFormid();
                break;
            }
        }
        FunctionSettingBean setting = this.functionSetting;
        FunctionSettingBean.FormInfoBean formBean;
        String transGroupCode;
        if (setting != null && (formBean = setting.getFormInfo()) != null) {
            transGroupCode = formBean.getTransgroupcode();
        } else {
            transGroupCode = "";
        }
        // An empty transgroupcode falls back to this formId.
        String groupCode = TextUtils.isEmpty(transGroupCode) ? this.formId : transGroupCode;
        showMessageNoDismiss("正在处理，请稍后...");
        ApiClient.getApi().postGridHasGrid("tran", "" + mainFormId, 497 + "@p@0", "many", where, groupCode, json)
                .retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Form497ConfirmResponseCallback(this));
    }

    /**
     * Only payment type 2016 opens the payment screen for this document code; its OK result comes
     * back under request 168 and reloads the form. The return value is always false.
     */
    private boolean handleQrResult(int paymentType, JsonObject row) {
        if (paymentType == 2016) {
            try {
                Intent intent = new Intent();
                intent.setClass(this, PayHomeActivity.class);
                intent.putExtra("orderNo", docCode);
                intent.putExtra("payment_type", paymentType);
                startActivityForResult(intent, 168);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Sets up OA workflow buttons from the setting's OABtnInfo for documents past the draft
     * status. Draft documents, or a missing or non-object OABtnInfo, hide the OA button.
     */
    private void refreshOaButton(JsonObject row) {
        FunctionSettingBean setting = this.functionSetting;
        if (setting == null) {
            return;
        }
        FunctionSettingBean.FormInfoBean formBean = setting.getFormInfo();
        if (formBean == null) {
            return;
        }
        buttonBeans = this.functionSetting.getButtonList();
        int predocstatus = formBean.getPredocstatus();
        if (docStatus != predocstatus) {
            if (this.functionSetting.getOABtnInfo() == null || !this.functionSetting.getOABtnInfo().isJsonObject()) {
                tvOaButton.setVisibility(View.GONE);
                return;
            }
            setOnGetOAListListener(new ToolbarVisibilityListener(this));
            setOnOAButtonClickListener(new JsonFieldChangeListener(this));
            bindButtonStates(this.functionSetting.getOABtnInfo().getAsJsonObject(), row, docStatus, docCode);
        } else {
            tvOaButton.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the layout between single-document display and list display once data arrives.
     * Types 497, 16 and 17 copy the first row into fieldValues, hide the list parts and disable
     * pull refresh. For 497 or forceMain, docstatus and DocStatusName are also read from that row,
     * and an existing non-draft document gets OA buttons and the verify listener. Type 1 shows the
     * list, with the bottom bar only when editing is allowed. Other types only refresh the
     * buttons. Exceptions are caught and printed.
     */
    void loadFormData(String targetFormId, int type, boolean isHead, boolean forceMain) {
        try {
            if (type != 497 && type != 16 && type != 17) {
                if (type == 1) {
                    refreshButtons(false);
                    if (canEdit) {
                        layoutBottom.setVisibility(View.VISIBLE);
                    } else {
                        layoutBottom.setVisibility(View.GONE);
                    }
                    layoutBottom.setOnClickListener(new FormType497NewDetailClick(this, targetFormId));
                    if (refreshLayout != null) {
                        refreshLayout.setEnableRefresh(true);
                        refreshLayout.setEnableLoadMore(true);
                    }
                    if (!isHead) {
                        formListAdapter.setSetting(currentSetting);
                    }
                    FunctionSettingBean.FormInfoBean formBean;
                    int predocstatus;
                    if (currentSetting != null && (formBean = currentSetting.getFormInfo()) != null) {
                        predocstatus = formBean.getPredocstatus();
                    } else {
                        predocstatus = 0;
                    }
                    // Select data comes from mainRows when present, and from detailRows otherwise.
                    if (mainRows != null && mainRows.size() >= 1) {
                        loadSelectData(currentSetting, true, bizType, predocstatus, mainRows);
                    } else {
                        loadSelectData(currentSetting, true, bizType, predocstatus, detailRows);
                    }
                    layoutGrid.setVisibility(View.VISIBLE);
                    fillSummaryRows(layoutGrid, detailRows, isHead, currentSetting, null, true);
                    formListAdapter.setFormType(496);
                    formListAdapter.setData(detailRows);
                } else {
                    refreshButtons(true);
                }
            } else {
                copyRowToFieldValues();
                layoutBottom.setVisibility(View.GONE);
                layoutGrid.setVisibility(View.GONE);
                if (refreshLayout != null) {
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableLoadMore(false);
                }
                if ((type == 497 || forceMain) && detailRows != null && detailRows.size() > 0) {
                    JsonObject row = detailRows.get(0).getAsJsonObject();
                    if (row != null) {
                        String statusText = getStringIgnoreCase("docstatus", row);
                        if (!TextUtils.isEmpty(statusText)) {
                            try {
                                docStatus = Integer.valueOf(statusText);
                                if (isChange && functionSetting.getFormInfo() != null
                                        && docStatus != functionSetting.getFormInfo().getPredocstatus()) {
                                    buildButtonInfo();
                                    setVerifyListener();
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                docStatus = 0;
                            }
                        }
                        String statusName = getStringIgnoreCase("DocStatusName", row);
                        if (!TextUtils.isEmpty(statusName)) {
                            docStatusName = statusName;
                        }
                        // Authority is reloaded for the status just read, and refreshButtons then
                        // applies it.
                        authorityList = loadAuthorityTypes(targetFormId, "" + docStatus, 496);
                    }
                }
                refreshButtons(true);
            }
            if ((type == 497 || forceMain) && detailRows != null && detailRows.size() > 0) {
                JsonObject row = detailRows.get(0).getAsJsonObject();
                if (row != null) {
                    refreshOaButton(row);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a changed field into fieldValues and into a copy of the row at currentRow, and the
     * copy replaces that row. An existing key that matches case-insensitively is removed first, so
     * a row with Qty 4, fieldId qty and value 5 becomes qty 5. Type 31 reloads that field's
     * options. An unlinked value sets isLoading and currentText so that refreshFormulaFields
     * handles formulas later; a linked value with refresh expands linkFieldId's formula
     * immediately.
     */
    void applyFieldValue(String fieldId, String value, int type, boolean refresh, boolean linked,
            String linkFieldId) {
        try {
            if (fieldValues != null && !TextUtils.isEmpty(fieldId)) {
                try {
                    fieldValues.put(fieldId, value);
                    if (detailRows != null && detailRows.size() > currentRow) {
                        JsonObject row = detailRows.get(currentRow).getAsJsonObject().deepCopy();
                        if (row != null) {
                            Iterator<Map.Entry<String, JsonElement>> iterator = row.entrySet().iterator();
                            if (iterator != null) {
                                while (iterator.hasNext()) {
                                    Map.Entry<String, JsonElement> entry = iterator.next();
                                    if (entry != null) {
                                        String key = entry.getKey();
                                        // Only the first matching key is removed.
                                        if (!TextUtils.isEmpty(key) && key.toLowerCase().equals(fieldId.toLowerCase())) {
                                            iterator.remove();
                                            break;
                                        }
                                    }
                                }
                            }
                            row.addProperty(fieldId, value);
                            detailRows.set(currentRow, row);
                            if (listAdapter != null) {
                                listAdapter.setJsonData(detailRows, refresh);
                            }
                        }
                    }
                    if (type == 31 && functionSetting != null) {
                        for (FunctionSettingBean.MasterSlaveBean field : functionSetting.getMasterSlaveList()) {
                            if (field != null) {
                                String currentFieldId = field.getFieldid();
                                if (TextUtils.isEmpty(currentFieldId)
                                        || !currentFieldId.toLowerCase().equals(fieldId.toLowerCase())) {
                                    continue;
                                }
                                loadFieldOptions(field, type);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!linked) {
                    isLoading = true;
                    this.currentText = fieldId;
                } else if (refresh) {
                    fillLinkedFields(linkFieldId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the save and hands all arguments to FormType497DetailNewSaveCallback. When
     * collectFragmentRows recorded a detail form id, that form is the target with window type
     * 1@p@0; otherwise the intent's form id is the target with 497@p@0.
     */
    void submitSave(String where, String json, boolean finishOnSuccess, boolean reloadOnSuccess, int type,
            boolean forceAll) {
        String saveFormId = getIntent().getStringExtra("formId");
        String winType;
        if (!TextUtils.isEmpty(detailFormId)) {
            saveFormId = detailFormId;
            winType = "1@p@0";
        } else {
            winType = "497@p@0";
        }
        showMessageNoDismiss("正在处理，请稍后...");
        ApiClient.getApi().postGridCancelSave("save", saveFormId, winType, "", "0", "", where, json)
                .retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType497DetailNewSaveCallback(this, type, finishOnSuccess, reloadOnSuccess, forceAll,
                        where, json));
    }

    /**
     * Sends a formula call with the function name, target fields and resolved parameters;
     * DetailResponseCallback handles the answer.
     */
    private void requestFormula(String funName, String fields, String param) {
        JsonObject params = new JsonObject();
        params.addProperty("funName", funName);
        params.addProperty("fields", fields);
        params.addProperty("parm", param);
        ApiClient.getApi().postRefer("formula", JsonUtils.gson.toJson(params))
                .observeOn(AndroidSchedulers.mainThread()).retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io()).subscribe(new DetailResponseCallback(this));
    }

    /**
     * Checks that required fields (keyinput 1) are filled in row; for the main form, fields with
     * headflag 1 are not checked. With checkStatus false, any empty required field fails. With
     * checkStatus true, it fails only when the field's edit statuses include docStatus; these are
     * comma or semicolon separated and default to the draft status. Edit status 0,1 fails at
     * docStatus 1 and passes at 2. A failure shows 【name】尚未填写 (not yet filled) when showToast is
     * set. valid turns true only after at least one field is checked, so a list with no checked
     * fields returns false.
     */
    boolean validateRequiredFields(FunctionSettingBean setting, boolean isMain, JsonObject row,
            boolean checkStatus, boolean showToast) {
        boolean valid = false;
        try {
            if (setting == null || setting.getMasterSlaveList() == null) {
                return false;
            }
            FunctionSettingBean.FormInfoBean formBean = setting.getFormInfo();
            int predocstatus = formBean != null ? formBean.getPredocstatus() : 0;
            for (int i = 0; i < setting.getMasterSlaveList().size(); i++) {
                FunctionSettingBean.MasterSlaveBean field = setting.getMasterSlaveList().get(i);
                if (field == null || isMain && field.getHeadflag() == 1) {
                    continue;
                }
                String key = field.getFieldid().toLowerCase();
                if (field.getKeyinput() == 1 && JsonUtils.optString(row.get(key), "").equals("")) {
                    // required field left empty
                    if (!checkStatus) {
                        if (showToast) {
                            ToastUtils.show("【" + field.getFieldname() + "】尚未填写");
                        }
                        return false;
                    }
                    try {
                        Object editstatus = field.getEditstatus();
                        if (editstatus == null) {
                            editstatus = "" + predocstatus;
                        }
                        String statusText = String.valueOf(editstatus);
                        if (statusText.contains(",")) {
                            for (String status : statusText.split(",")) {
                                if (!TextUtils.isEmpty(status) && status.equals("" + docStatus)) {
                                    if (showToast) {
                                        ToastUtils.show("【" + field.getFieldname() + "】尚未填写");
                                    }
                                    return false;
                                }
                            }
                        } else if (statusText.contains(";")) {
                            for (String status : statusText.split(";")) {
                                if (!TextUtils.isEmpty(status) && status.equals("" + docStatus)) {
                                    if (showToast) {
                                        ToastUtils.show("【" + field.getFieldname() + "】尚未填写");
                                    }
                                    return false;
                                }
                            }
                        } else if (statusText.equals("" + docStatus)) {
                            if (showToast) {
                                ToastUtils.show("【" + field.getFieldname() + "】尚未填写");
                            }
                            return false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                valid = true;
            }
            return valid;
        } catch (Exception e) {
            e.printStackTrace();
            return valid;
        }
    }

    /**
     * Sends a suggest request for a type-42 lookup. fk becomes a lowercase comma list, so
     * Code;Name gives code,name; an ftformtype of 0 is sent as 3; and value carries
     * fieldid;keyword. Form497ScanCallback handles the matches.
     */
    private void requestSuggestData(FunctionSettingBean.MasterSlaveBean field, String ftFormId, String keyword, String where) {
        String fk = field.getFk();
        String fkFields = !TextUtils.isEmpty(fk) ? fk.replace(";", ",").toLowerCase() : "";
        int ftFormType = field.getFtformtype();
        int type = ftFormType == 0 ? 3 : ftFormType;
        JsonObject param = new JsonObject();
        param.addProperty("formID", ftFormId);
        param.addProperty("where", where);
        param.addProperty("parm", fkFields);
        param.addProperty("exp", "");
        param.addProperty("type", "" + type);
        param.addProperty("value", field.getFieldid().toLowerCase() + ";" + keyword);
        ApiClient.getApi().postRefer("suggest", param.toString()).retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Form497ScanCallback(this));
    }

    /**
     * In OA verify mode only, hides the OA button while a detail fragment is in multi-select mode
     * and shows it again afterwards.
     */
    @Override
    public void onSelectModeChanged(boolean isMultiMode) {
        if (!isOaVerify) {
            return;
        }
        TextView oaButton = this.tvOaButton;
        if (oaButton == null) {
            return;
        }
        if (isMultiMode) {
            oaButton.setVisibility(View.GONE);
        } else {
            oaButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the list adapter used for form type 1 receives select data here.
     */
    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectData, boolean refresh) {
        FormType18ListAdapter adapter = formListAdapter;
        if (adapter != null) {
            adapter.setSelectData(selectData);
        }
    }

    /**
     * Saves without a custom type and without a doc-code change; see saveFormDataFull.
     */
    void saveFormData(JsonObject object, boolean finishOnSuccess, boolean skipCheck, boolean confirmMode,
            boolean reloadOnSuccess, boolean forceAll) {
        saveFormDataFull(object, finishOnSuccess, skipCheck, confirmMode, reloadOnSuccess, forceAll, -1, false);
    }

    /**
     * Same as saveFormData, but passes changeDocCode on to the fragment change collectors.
     */
    private void saveFormDataWithFlag(JsonObject object, boolean finishOnSuccess, boolean skipCheck,
            boolean confirmMode, boolean reloadOnSuccess, boolean forceAll, boolean changeDocCode) {
        saveFormDataFull(object, finishOnSuccess, skipCheck, confirmMode, reloadOnSuccess, forceAll, -1, changeDocCode);
    }

    /**
     * Validates every BillFormFragment unless skipCheck is set, then builds the save payload. The
     * payload holds the main fragment's master row from collectFormData(forceAll), the other bill
     * fragments' update rows, and the detail and sub-form changes. object goes to the JSON builder
     * in the position where saveWithFragments passes its dcFlag flags, and type goes through to
     * the callback. With no fragments the change sets are null, and an empty docCode sends an
     * empty where clause.
     */
    void saveFormDataFull(JsonObject object, boolean finishOnSuccess, boolean skipCheck, boolean confirmMode,
            boolean reloadOnSuccess, boolean forceAll, int type, boolean changeDocCode) {
        boolean valid = true;
        if (!skipCheck) {
            List<Fragment> fragments = this.fragments;
            if (fragments != null && fragments.size() > 0) {
                for (Fragment fragment : this.fragments) {
                    if (fragment == null || !(fragment instanceof BillFormFragment)) {
                        continue;
                    }
                    BillFormFragment billFragment = (BillFormFragment) fragment;
                    if (billFragment != null) {
                        JsonObject row = billFragment.buildSubmitObject(forceAll);
                        valid = validateRequiredFields(billFragment.getFunctionSetting(), billFragment.isMainForm(),
                                row, true, true);
                        if (!valid) {
                            break;
                        }
                    }
                }
            }
        }
        if (valid) {
            String operation = !isChange ? "add" : "update";
            String saveFormId = getIntent().getStringExtra("formId");
            List<JsonObject> submitList = new ArrayList<>();
            List<Fragment> fragments = this.fragments;
            JsonArray subChanges;
            JsonArray detailChanges;
            if (fragments != null && fragments.size() > 0) {
                for (Fragment fragment : this.fragments) {
                    if (fragment == null) {
                        continue;
                    }
                    if (fragment instanceof BillFormFragment) {
                        BillFormFragment billFragment = (BillFormFragment) fragment;
                        if (billFragment != null) {
                            if (billFragment.isMainForm()) {
                                JsonObject master = collectFormData(forceAll);
                                List<JsonObject> masterList = new ArrayList<>();
                                masterList.add(master);
                                String masterJson = PanelJsonBuilder.buildPanelListJson(this, saveFormId, headId,
                                        formType, primaryKey, masterList, operation, docCode, true, false, false, null,
                                        null, "", null, null, "", billFragment.buildAuditChanges());
                                new JsonObject();
                                if (!TextUtils.isEmpty(masterJson)) {
                                    JsonElement element = JsonUtils.parse(masterJson);
                                    if (element != null && element.isJsonObject()) {
                                        submitList.add(element.getAsJsonObject());
                                    }
                                }
                            } else {
                                JsonObject row = billFragment.submitUpdate(forceAll, saveFormId, primaryKey,
                                        fieldDefinitions);
                                if (row != null && row.size() > 0) {
                                    submitList.add(row);
                                }
                            }
                        }
                    }
                }
                detailChanges = collectFragmentRows(changeDocCode);
                subChanges = collectFragmentChanges(changeDocCode);
            } else {
                detailChanges = null;
                subChanges = null;
            }
            String json = PanelJsonBuilder.buildPanelListJsonWithPay(this, saveFormId, headId, formType, primaryKey,
                    submitList, operation, "", false, true, false, null, object, "", detailChanges, subChanges,
                    detailExtraData, detailPrimaryKey, type);
            submitSave(!TextUtils.isEmpty(docCode) ? StringUtils.toWhere("doccode='" + docCode + "'") : "", json,
                    finishOnSuccess, reloadOnSuccess, type, forceAll);
        }
    }

    /**
     * Asks for the function links of this document; FormType497LoadCallbackNew handles the reply.
     */
    private void queryDocInfo(String targetFormId, int type, String code) {
        JsonObject param = new JsonObject();
        param.addProperty("formid", targetFormId);
        param.addProperty("formtype", Integer.valueOf(type));
        param.addProperty("doccode", code);
        ApiClient.getApi().getFunLinks(param).retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType497LoadCallbackNew(this));
    }

    /**
     * Deletes through the pan-delete endpoint; FormType497DeleteCallbackNew handles the reply.
     */
    void deleteRecord(String funName, String fields, String param) {
        showMessageNoDismiss("删除中...");
        ApiClient.getApi().panDelete(funName, fields, param).retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType497DeleteCallbackNew(this));
    }

    /**
     * Starts loading a form's setting and makes that form the head form. With withType set, the id
     * is sent as formid;type, such as 812;16. FormType497FormDetailObserver continues with the
     * other flags.
     */
    void openFormData(String targetFormId, int type, boolean isHead, boolean withType, boolean forceMain) {
        headId = targetFormId;
        confirmShown = false;
        showLoading("加载中...", true);
        ApiClient.getApi().getFormSetting(withType ? targetFormId + ";" + type : targetFormId)
                .retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType497FormDetailObserver(this, type, isHead, targetFormId, forceMain));
    }

    /**
     * Requests window info for a form, asking for window type 17 when type is 16, and writes the
     * request JSON to preferences under getFormInfo with commit. PrimeKeyLoadCallback continues
     * with the same arguments.
     */
    void loadWindowInfo(String targetFormId, List<String> list, int type, boolean isHead, boolean forceMain) {
        JsonObject param = new JsonObject();
        param.addProperty("formid", targetFormId);
        if (type == 16) {
            param.addProperty("wintype", "17@p@0");
        } else {
            param.addProperty("wintype", type + "@p@0");
        }
        param.addProperty("b497", "false");
        param.addProperty("b499", "false");
        PreferenceHelper.getEditor(this).putString("getFormInfo", param.toString()).commit();
        ApiClient.getApi().getFormInfo(param).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PrimeKeyLoadCallback(this, list, targetFormId, type, isHead, forceMain));
    }

    /**
     * Builds the column list, sum fields and filter for a data load and passes them to
     * requestDocumentData. The main form (type 497 or forceMain) uses functionSetting with
     * field-list mode 2 plus audit fields. Other forms use currentSetting with mode 0, and get
     * sums only for types 16 and 1. Type 16 is loaded as 17. An intent where applies when present,
     * except that for a sub form the doccode of mainRows[0] replaces it; without one the filter is
     * on docCode. So type 16, with an intent where and mainRows[0] DocCode A1, loads window 17
     * filtered on A1.
     */
    void buildLoadRequest(String targetFormId, int type, boolean isHead, boolean forceMain) {
        String sumFields = "";
        fieldsName = "";
        FunctionSettingBean setting;
        if (type != 497 && !forceMain) {
            setting = currentSetting;
            fieldsName = buildFieldList(setting, 0);
        } else {
            setting = functionSetting;
            fieldsName = buildFieldList(setting, 2);
            fieldsName = appendAuditFields(fieldsName, setting);
        }
        if (setting == null) {
            return;
        }
        if (type != 497 && !forceMain) {
            if (type == 16 || type == 1) {
                sumFields = buildSumFields(currentSetting, true);
            }
        } else {
            sumFields = buildSumFields((FunctionSettingBean) null, true);
        }
        if (type == 16) {
            type = 17;
        }
        String where;
        if (!TextUtils.isEmpty(whereClause)) {
            where = StringUtils.toWhere(whereClause);
            if (type != 497 && !forceMain) {
                JsonArray rows = this.mainRows;
                if (rows != null && rows.size() > 0) {
                    JsonElement element = this.mainRows.get(0);
                    if (element != null && element.isJsonObject()) {
                        JsonObject row = element.getAsJsonObject();
                        if (row != null) {
                            String code = getStringIgnoreCase("doccode", row);
                            if (!TextUtils.isEmpty(code)) {
                                where = docCodeFilter(code);
                            }
                        }
                    }
                }
            }
        } else {
            where = docCodeFilter(docCode);
        }
        requestDocumentData(targetFormId, keyFieldName.toLowerCase(), keyFieldName.toLowerCase(), fieldsName,
                extraFields, where, type, isHead, sumFields, forceMain);
    }

    /**
     * Loads the setting and document data for a form. A new document, with no docCode, no
     * queryText and isChange false, sets bizType to 497; if a cached version exists, the cached
     * setting is applied and no request goes out. Otherwise headId becomes formId, and the filter
     * comes from the lowercased intent where or from docCode. The request carries docCode, or
     * queryText when docCode is empty. FormDetailLoadCallback continues with the start flag.
     */
    private void loadFormFromServer(String targetFormId, String version, int initFlag, String initValue) {
        if (TextUtils.isEmpty(targetFormId)) {
            return;
        }
        if (TextUtils.isEmpty(docCode) && TextUtils.isEmpty(queryText) && !isChange) {
            bizType = 497;
            if (!TextUtils.isEmpty(version)) {
                applyFormSettingDefault(functionSetting, formId);
                return;
            }
        }
        headId = formId;
        String code;
        if (!TextUtils.isEmpty(docCode)) {
            code = docCode;
        } else {
            code = "";
        }
        String whereExtra = getIntent().getStringExtra("where");
        String where = !TextUtils.isEmpty(whereExtra) ? StringUtils.toWhere(whereExtra.toLowerCase())
                : !TextUtils.isEmpty(code) ? docCodeFilter(code) : "";
        JsonObject param = new JsonObject();
        param.addProperty("formId", targetFormId);
        param.addProperty("formType", "496");
        param.addProperty("version", version);
        if (!TextUtils.isEmpty(docCode)) {
            param.addProperty("docCode", docCode);
        } else if (!TextUtils.isEmpty(queryText)) {
            param.addProperty("docCode", queryText);
        } else {
            param.addProperty("docCode", "");
        }
        param.addProperty("where", where);
        showMessageNoDismiss("正在加载，请稍后...");
        ApiClient.getApi().getFormData(param).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new FormDetailLoadCallback(this, targetFormId, initFlag, initValue));
    }

    /**
     * Requests page pageNo of grid rows, with tip, style and show-value expressions for the
     * current docStatus; FormType497DetailNewRowsCallback receives the rows with the load flags.
     */
    private void requestDocumentData(String targetFormId, String keyField, String sortField, String fields,
            String extra, String where, int type, boolean isHead, String sumFields, boolean forceMain) {
        String params = PanelJsonBuilder.buildTgDataJson(this, keyField, sortField, fields, extra, String.valueOf(pageNo),
                getTipsExpression(3), buildFieldStyles("" + docStatus, 3), buildShowValues("" + docStatus, 3), "", "");
        ApiClient.getApi().postGridData("load", targetFormId, type + "@p@0", "", "0", "", "3", "1", where, sumFields,
                "0", params).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType497DetailNewRowsCallback(this, type, forceMain, isHead, targetFormId));
    }

    /**
     * Sends one row as an update with the master panel JSON passed alongside it. The row panel
     * uses window type 16 when bizType is 1 and bizType otherwise, while the request itself goes
     * to headId with bizType@p@0. FormType497DeleteRowObserver handles the reply.
     */
    void deleteRow(int index, JsonObject row) {
        int bizType = this.bizType;
        int winType = bizType == 1 ? 16 : bizType;
        List<JsonObject> rows = new ArrayList<>();
        rows.add(row);
        JsonObject master = collectFormData(false);
        List<JsonObject> masterList = new ArrayList<>();
        masterList.add(master);
        String masterJson = PanelJsonBuilder.buildPanelListJson(this, formId, headId, formType, primaryKey, masterList,
                "update", docCode, true, false, false, null, null, "", null, null, "", null);
        JsonObject masterObject = new JsonObject();
        if (!TextUtils.isEmpty(masterJson)) {
            JsonElement element = JsonUtils.parse(masterJson);
            if (element != null && element.isJsonObject()) {
                masterObject = element.getAsJsonObject();
            }
        }
        String json = PanelJsonBuilder.buildPanelListJson(this, formId, headId, winType, primaryKey, rows, "update",
                docCode, false, true, true, masterObject, null, "", null, null, "", null);
        showMessageNoDismiss("删除中...");
        String where = !TextUtils.isEmpty(docCode) ? StringUtils.toWhere("doccode='" + docCode + "'") : "";
        ApiClient.getApi().postGridCancelSave("save", headId, this.bizType + "@p@0", "", "0", "", where, json)
                .retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new FormType497DeleteRowObserver(this));
    }

    /**
     * Fetches the lookup form's setting before searching; FormType497ScanFormDetailObserver
     * receives the field, form id, keyword and field name.
     */
    private void loadScanFormDetail(String ftFormId, FunctionSettingBean.MasterSlaveBean field, String fieldName,
            String keyword) {
        ApiClient.getApi().getFormSetting(ftFormId).retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType497ScanFormDetailObserver(this, field, ftFormId, keyword, fieldName));
    }

    /**
     * Requests window info for the lookup form; SortResultCallback continues the search.
     */
    void queryWindowType(FunctionSettingBean.MasterSlaveBean field, String ftFormId, int winType, List<String> list,
            String keyword, String fieldName) {
        JsonObject param = new JsonObject();
        param.addProperty("formid", ftFormId);
        param.addProperty("wintype", winType + "@p@0");
        ApiClient.getApi().getFormInfo(param).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SortResultCallback(this, list, field, ftFormId, fieldName, keyword));
    }

    void buildSearchCondition(int type, FunctionSettingBean.MasterSlaveBean field, String ftFormId, String fieldName,
            String keyword) {
        if (TextUtils.isEmpty(fieldName)) {
            return;
        }
        JsonObject row = null;
        JsonArray rows = this.detailRows;
        if (rows != null) {
            int size = rows.size();
            int current = currentRow;
            if (size > current) {
                JsonElement element = this.detailRows.get(current);
                if (element != null && element.isJsonObject()) {
                    row = element.getAsJsonObject();
                }
            }
        }
        String where = "";
        // Premise: each source column's value, read from the current row or else from user info,
        // must appear within its paired target column; the conditions are joined with and, and
        // empty values are skipped.
        if (type == 42) {
            Object spremissfield = field.getSpremissfield();
            String sourceFields;
            if (spremissfield != null) {
                sourceFields = (String) spremissfield;
            } else {
                sourceFields = "";
            }
            String targetFields = field.getDpremissfield();
            String premise;
            if (row != null && !TextUtils.isEmpty(targetFields) && !TextUtils.isEmpty(sourceFields)) {
                if (targetFields.contains(";")) {
                    String[] targets = targetFields.split(";");
                    String[] sources = sourceFields.split(";");
                    if (targets != null && sources != null && targets.length == sources.length) {
                        premise = "";
                        for (int i = 0; i < sources.length; i++) {
                            String source = sources[i];
                            String target = targets[i];
                            String value;
                            if (hasJsonKeyIgnoreCase(row, source)) {
                                value = getStringIgnoreCase(source, row);
                            } else if (hasJsonKeyIgnoreCase(UserUtils.getUserInfo(), source)) {
                                value = getStringIgnoreCase(source, UserUtils.getUserInfo());
                            } else {
                                value = "";
                            }
                            if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(target)) {
                                if (!TextUtils.isEmpty(premise)) {
                                    premise = premise + " and ";
                                }
                                premise = premise + "(" + target + " like '%" + escapeSqlLiteral(value) + "%')";
                            }
                        }
                    } else {
                        premise = "";
                    }
                } else {
                    String value;
                    if (hasJsonKeyIgnoreCase(row, sourceFields)) {
                        value = getStringIgnoreCase(sourceFields, row);
                    } else if (hasJsonKeyIgnoreCase(UserUtils.getUserInfo(), sourceFields)) {
                        value = getStringIgnoreCase(sourceFields, UserUtils.getUserInfo());
                    } else {
                        value = "";
                    }
                    if (!TextUtils.isEmpty(value)) {
                        premise = "(" + targetFields + " like '%" + escapeSqlLiteral(value) + "%')";
                    } else {
                        premise = "";
                    }
                }
            } else {
                premise = "";
            }
            // Relation fields default to the field id. Their keyword matches are joined with or,
            // then combined with the premise as (premise) and (matches).
            String relationField = field.getRelationfield();
            if (TextUtils.isEmpty(relationField)) {
                relationField = field.getFieldid();
            }
            if (!TextUtils.isEmpty(relationField)) {
                String[] relationFields = relationField.split(";");
                if (relationFields.length <= 0) {
                    relationFields[0] = relationField;
                }
                for (String relation : relationFields) {
                    if (!TextUtils.isEmpty(relation)) {
                        if (where.length() > 0) {
                            where = where + " or ";
                        }
                        where = where + "(" + relation + " like '%" + escapeSqlLiteral(keyword) + "%')";
                    }
                }
                if (!TextUtils.isEmpty(where)) {
                    if (!TextUtils.isEmpty(premise)) {
                        where = "(" + premise + ") and (" + where + ")";
                    }
                } else {
                    where = premise;
                }
            } else {
                where = premise;
            }
        } else {
            Object spremissfield = field.getSpremissfield();
            if (spremissfield != null) {
                String sourceFields = (String) spremissfield;
                if (!TextUtils.isEmpty(sourceFields)) {
                    String[] sources;
                    if (sourceFields.contains(";")) {
                        sources = sourceFields.split(";");
                    } else {
                        sources = new String[1];
                        sources[0] = sourceFields;
                    }
                    if (sources != null && sources.length > 0) {
                        for (String source : sources) {
                            if (!TextUtils.isEmpty(source)) {
                                if (!TextUtils.isEmpty(where)) {
                                    where = where + " or ";
                                }
                                where = where + "(" + source + " like '%" + escapeSqlLiteral(keyword) + "%')";
                            }
                        }
                    }
                }
            }
        }
        if (TextUtils.isEmpty(where)) {
            where = fieldName + " like '%" + escapeSqlLiteral(keyword) + "%'";
        }
        if (!TextUtils.isEmpty(where)) {
            where = "@G@  ( " + where + " )";
        }
        if (type == 42) {
            requestSuggestData(field, ftFormId, keyword, where);
        } else {
            requestSuggestList(field, ftFormId, keyword, where);
        }
    }

    /**
     * Doubles each single quote so that the value stays inside its SQL literal: O'Neil becomes
     * O''Neil. null stays null.
     */
    private static String escapeSqlLiteral(String text) {
        return text == null ? null : text.replace("'", "''");
    }

    /**
     * Suggest request for lookups other than type 42. Unlike requestSuggestData, it sends fk and
     * ftformtype as configured and sends no value parameter. FormType497NewJsonCallback handles
     * the matches.
     */
    private void requestSuggestList(FunctionSettingBean.MasterSlaveBean field, String ftFormId, String keyword, String where) {
        if (field == null) {
            return;
        }
        int ftFormType = field.getFtformtype();
        String fkFields = field.getFk() != null ? String.valueOf(field.getFk()) : "";
        JsonObject param = new JsonObject();
        param.addProperty("formID", ftFormId);
        param.addProperty("where", where);
        param.addProperty("parm", fkFields);
        param.addProperty("exp", "");
        param.addProperty("type", "" + ftFormType);
        ApiClient.getApi().postRefer("suggest", param.toString()).retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType497NewJsonCallback(this));
    }

    /**
     * Fragments report through this callback, and it reloads the whole document.
     */
    @Override
    public void onCallback() {
        adjustDialogWidth();
    }

    @Override
    protected void fillFormData(JsonObject data) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public int getLayoutId() {
        return 2131492982;
    }
}
