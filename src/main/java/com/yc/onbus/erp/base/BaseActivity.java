/*
 * Supplies the abstract activity that the ERP screens extend, along with the helpers they share
 * for form settings, search filters, summary rows, audit records, authority flags, link buttons,
 * dialogs and server requests. onCreate hides the title, wraps the subclass layout in a
 * MeasuredLayout so keyboard hides reach onMeasureFinished, binds ButterKnife and creates
 * paramMap, then calls loadData before initView; onDestroy removes the session registration and
 * the binding. Most helpers read the field list and formInfo of functionSetting, or a setting
 * passed in, and turn them into delimited strings, encoded JSON parameters or views. The message
 * methods share one CommonDialog that is created on first use and reconfigured on later calls.
 * Requests are subscribed on the io scheduler, most with an AutoReconnector retry, and
 * select-option and expression requests keep counters that loadSelectData and requestDynamicFields
 * reset before each round.
 */
package com.yc.onbus.erp.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.bin.david.form.data.column.Column;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.ChatTargetBean;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.MenuBean;
import com.yc.onbus.erp.bean.ReportInfoBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.SingleDataBean;
import com.yc.onbus.erp.bean.SummaryBean;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.FileUtils;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.tools.SessionManager;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.adapter.ChatOnlineListAdapter;
import com.yc.onbus.erp.ui.adapter.ChatOnlineTargetListAdapter;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.adapter.OAButtonListAdapter;
import com.yc.onbus.erp.ui.adapter.PopupWindowMoreAdapter;
import com.yc.onbus.erp.ui.adapter.SearchDetailAdapter;
import com.yc.onbus.erp.ui.custom.MeasuredLayout;
import com.yc.onbus.erp.ui.dialog.CommonDialog;
import com.yc.onbus.erp.ui.dialog.ProgressDialog;
import com.yc.onbus.erp.ui.view.FunLinksDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is the base for the ERP screens. Subclasses supply the layout id, view setup, data loading
 * and the select/form fill hooks.
 * <p>
 * Shared base for ERP screens: audit field lists, case-insensitive JSON and map access, summary
 * rows, and delete and audit payloads.
 * <p>
 * Base for the form screens. It holds the authority flags, template resolution, link buttons,
 * popup placement and form opening shared by subclasses.
 * <p>
 * Base screen for forms. It filters fields by form type, checks required fields, loads select
 * options and evaluates "!" expression fields through the API, and handles the result of an
 * execute call.
 * <p>
 * Base for the screens that show configurable buttons, approval tabs and chat. All network results
 * are delivered on the main thread to callback objects that hold this activity.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, MeasuredLayout.MeasureListener {
    /**
     * Simple class name of the concrete subclass, used as the tag of the lifecycle log line
     * written in onCreate.
     */
    public final String className = this.getClass().getSimpleName();//获取类名
    /**
     * Binding handle from ButterKnife.bind in onCreate, released by unbind in onDestroy so the
     * bound views are not held after the screen is gone.
     */
    private Unbinder unbinder = null;
    /**
     * Created on first use by showLoading and reused afterwards; dismissProgress hides it, and
     * onDestroy dismisses it before dropping the reference.
     */
    private ProgressDialog progressDialog;
    /**
     * One dialog shared by showConfirmDialogWithTitle, showTitledMessage, showPrompt and
     * showInfoTable. The first caller creates and shows it, and later callers overwrite its title,
     * button texts, listeners and content before showing it again, so only the latest message is
     * visible at any time.
     */
    protected CommonDialog commonDialog;
    /**
     * Calculator dialog instance created as the last step of onCreate, after initView has run.
     */
    protected com.maltaisn.calcdialog.CalcDialog calcDialog;
    /**
     * Search fields chosen by initSearchParams (statisflag 1 and a non-zero datalink).
     * buildSearchFilter turns each entry into one OR term when the search key is "all". Several
     * methods declare a local list with the same name, which hides this field inside them.
     */
    protected List<FunctionSettingBean.MasterSlaveBean> fieldList = new ArrayList<>();
    /**
     * getTipsExpression compares its mode argument with modeFirst and modeSecond: modeFirst keeps
     * fields whose headflag is 0 and modeSecond keeps fields whose headflag is 1.
     */
    protected final int modeFirst = 0, modeSecond = 1, layoutResId = 2;
    /**
     * hasCachedSetting declares a local variable with this name, so its parse result is never
     * stored here.
     */
    public FunctionSettingBean gridSetting;
    /**
     * Passed, together with protectedFunLinks and levelIndex, to the FunLinksDialog that
     * showSerialDialog builds.
     */
    public List<FunLinksBean> funLinks;
    /**
     * Report output links rebuilt by buildReportLinks on every call: the list is cleared first,
     * filled per report, default-format links are inserted at the front, and showbutton entries
     * end up before everything else.
     */
    protected List<FunLinksBean> protectedFunLinks;
    /**
     * Link list read by filterLinksByScope; every popup or dialog that lists links filters this
     * list by linkscope at the moment it is built.
     */
    public List<FunLinksBean> funLinkList;
    public List<Integer> selectedIndexes;
    /** select类型字段的选择数据Map，子类可直接使用 */
    protected Map<String, List<SelectDataBean>> selectDataMap;
    /**
     * Search parameters keyed begindate, enddate, keyword, accurate and keyValue. onCreate creates
     * it empty, initSearchParams seeds defaults and adapter values, buildSearchFilter reads it,
     * and onDestroy clears it.
     */
    public Map<String, String> paramMap;
    /**
     * Set by initSummaryFlags from hasShipperInfo and handed to FunLinksDialog through
     * setHasLogisticsInfo.
     */
    protected boolean editable;
    /**
     * Report dialog from showReportDialog. setupListView attaches a LinkResultHandler to it only
     * when it already exists, so the dialog has to be built before that call.
     */
    public FunLinksDialog listView;
    /**
     * 当前图片地址
     */
    public String currentCode;
    /** 当前表单类型 */
    public int formType;
    /**
     * Passed to FunLinksDialog by showSerialDialog; showReportDialog passes 0 instead.
     */
    public int levelIndex;
    /**
     * Reset to an empty string in onCreate.
     */
    public String currentText;
    /**
     * Function-link dialog from showSerialDialog. It is reused between calls unless isList asks
     * for a rebuild, so a reused dialog keeps the links it was built with.
     */
    public FunLinksDialog funcDialog;
    /**
     * Replaced with a fresh empty object at the start of every requestDynamicFields call, even
     * when that call then returns early.
     */
    protected JsonObject formJson;
    /**
     * Button id to state object from the oa response, stored by bindButtonStates. showButtonPopup
     * lists a button only when its entry parses to 1, and bindButtonStates reports each entry's
     * number per field.
     */
    protected JsonObject buttonStates;
    public boolean activeFlag;
    /**
     * Adapter of the button grid, recreated by each showButtonPopup call.
     */
    OAButtonListAdapter oaButtonAdapter;
    /**
     * Tips popup built by initTipPopup; bindTipClick builds it when it or its layout is still
     * null.
     */
    PopupWindow tipPopup;
    /**
     * Clickable area inside the tips popup that bindTipClick wires to CopyClickAction.
     */
    private LinearLayout tipLayout;
    /** 功能配置Bean */
    public FunctionSettingBean functionSetting;
    protected FunctionSettingBean secondarySetting;
    /**
     * Cleared to null in onCreate before loadData runs.
     */
    protected ReportInfoBean reportInfo;
    protected boolean enabledFlag;
    public boolean handledFlag;
    /**
     * Reset to false in onCreate.
     */
    public boolean isLoading;
    /**
     * tipHeight and tipWidth receive the unconstrained measured size of the tips content in
     * initTipPopup.
     */
    int tipHeight, tipWidth, startX, startY, offsetX, offsetY;
    /**
     * 图片弹窗中的图片
     */
    protected ImageView imageView;
    public TextView infoView;
    /**
     * Raw HTML pieces from the latest parseLinkHtml call, one per Spanned it returned and in the
     * same order, so a position in the returned list also indexes this list.
     */
    public List<String> htmlSegments;
    /**
     * More-menu window built once by showMorePopup and reused; later calls only refresh its
     * adapter data.
     */
    public PopupWindow moreMenuWindow;
    public PopupWindowMoreAdapter moreAdapter;
    /**
     * 按钮权限
     */
    public List<FunctionSettingBean.ButtonBean> buttonBeans;
    public RelativeLayout rootLayout;
    public PopupWindow popupWindow;
    /**
     * 图片弹窗
     */
    protected Dialog dialog;
    /**
     * Tab strip inside the button popup; showButtonPopup adds one tab per caption group.
     */
    TabLayout tabLayout;
    /**
     * Called with true by handleResponse when state is 0, msg is a non-empty text other than the
     * login-timeout text, and data is empty.
     */
    BooleanCallback executeListener;
    /**
     * Chat popup rebuilt by each showChatPopup call.
     */
    protected PopupWindow chatPopupWindow;
    RecyclerView chatRecyclerView;
    ChatOnlineListAdapter chatAdapter;
    /**
     * Chat recipients; showChatPopup replaces it with an empty list and sendChatMessage joins the
     * user codes of its entries.
     */
    List<ChatTargetBean> chatTargets;
    ChatOnlineTargetListAdapter targetAdapter;
    /**
     * Recipient picker built once by createTargetPopup and reused on later calls.
     */
    protected PopupWindow targetPopup;
    private RecyclerView targetRecyclerView;
    /**
     * Receives the field-to-state map that bindButtonStates builds.
     */
    private DialogListener dialogListener;
    /**
     * Told only about keyboard hides, since onMeasureFinished ignores show events.
     */
    private KeyboardHideListener keyboardHideListener;
    /**
     * Bundle from onCreate's saved state; it stays null on a fresh start.
     */
    protected Bundle savedExtras;
    LinkArrayCallback reportListener;
    ArrayCallback rowDeleteListener;
    ActionCallback actionListener;
    /**
     * System input method service fetched in onCreate and used by hideKeyboard.
     */
    private InputMethodManager inputMethodManager;
    private boolean pendingFlag;
    /**
     * Set by initSummaryFlags from hasQrcode and passed to FunLinksDialog through setHasQrCode.
     */
    protected boolean hasQrCode;
    /**
     * Becomes true at the end of a full initSearchParams run; while it is true and paramMap holds
     * keyValue, later initSearchParams calls return without touching paramMap or fieldList.
     */
    private boolean searchParamsReady;
    /** 为true时select数据请求的readOnlyBy31为"0"，否则为"1" */
    public boolean docEditable;
    // ─── 内部计数器与Listener接口 ──────────────────────

    int selectRequestsSent;
    /**
     * Reset to 0 together with selectRequestsSent at the start of loadSelectData.
     */
    int selectRepliesDone;
    /**
     * dynamicRequestsSent counts the expression requests sent by requestDynamicFields. dynamicRequestsSent, dynamicRepliesDone and
     * formJson are reset at the start of each call.
     */
    int dynamicRequestsSent;
    int dynamicRepliesDone;
    /**
     * OA button popup rebuilt on each showButtonPopup call; that method builds it but does not
     * show it.
     */
    public PopupWindow buttonPopup;
    OAButtonListAdapter buttonListAdapter;
    private InputMethodManager mInputMethodManager;
    public TextView textView;

    /**
     * 初始化TIPSPopup控件
     */
    private void initTipPopup() {
        // Inflates the tips layout into a wrap-content popup; any failure is printed and leaves
        // the popup or its layout null.
        try {
            View view = LayoutInflater.from(this).inflate(R.layout.tips_popup_layout, null);
            tipPopup = new PopupWindow(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tipPopup.setContentView(view);
            // Focusable and outside-touchable with a background drawable, so a tap outside the
            // popup dismisses it.
            tipPopup.setFocusable(true);
            tipPopup.setOutsideTouchable(true);
            tipPopup.setBackgroundDrawable(new BitmapDrawable());
            tipPopup.update();
            TextView tvTips = (TextView) view.findViewById(R.id.tvTips);
            tipLayout = (LinearLayout) view.findViewById(R.id.llltips);
            // Measuring with UNSPECIFIED lets the content take its natural size before the popup
            // is ever shown, which is what tipHeight and tipWidth store.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            tipHeight = view.getMeasuredHeight();
            tipWidth = view.getMeasuredWidth();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调整弹出窗口宽度
     */
    private void adjustDialogWidth() {
        try {
            // Resizes only the shared commonDialog; without it, or without its window, nothing
            // changes.
            if (commonDialog == null) return;
            Window window = commonDialog.getWindow();
            if (window == null) return;
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width is three quarters of the screen, multiplied before dividing so integer math
            // keeps the fraction: a 1080-pixel-wide display gives 1080 * 3 / 4 = 810 pixels, and
            // the height wraps the content.
            layoutParams.width = getResources().getDisplayMetrics().widthPixels * 3 / 4;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置透明状态栏
     */
    private void initStatusBar() {
        Window window = getWindow();
        // Clears the translucent bar flags and lets content lay out behind the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // On 5.0 and later the bar is allowed to draw its own background and gets a color
            // resource.
            window.setStatusBarColor(ContextCompat.getColor(this, 2131099693));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On 6.0 and later the visibility flags are replaced by light-status-bar plus
            // full-screen layout, which drops LAYOUT_STABLE, and the bar color then becomes
            // transparent.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Color.TRANSPARENT makes the status bar fully transparent and overrides the color set just
            // above.
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 设置提示框点击事件
     */
    void bindTipClick(String value) {
        // Empty text gives no click action, and any listener set earlier stays in place.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Builds the popup lazily on the first call that has text to copy.
        if (tipPopup == null || tipLayout == null) {
            initTipPopup();
        }
        tipLayout.setOnClickListener(new CopyClickAction(this, value));
    }

    // 根据配置生成排序字段和排序方向
    public List<String> getSortParams(FunctionSettingBean functionSettingBean) {
        // Returns field text followed by direction text, where "1" marks descending and "0"
        // ascending; a configured index1 without direction words that lists several fields yields
        // one such pair per field. The value comes from formInfo index1 first, then from doccode,
        // docdate or docitem fields, then from the first fitting field with headflag 0, and
        // finally from empty strings.
        String sortField = "";
        String sortDirections = "";
        String sortDirection = "1";
        String orderBy = "";
        List<String> sortParams = new ArrayList<>();
        // A null setting skips straight to the end and yields an empty field and an empty
        // direction.
        if (functionSettingBean != null) { 
            if(functionSettingBean.getFormInfo() != null){
                String index1 = functionSettingBean.getFormInfo().getIndex1();
                if (!TextUtils.isEmpty(index1)) {
                    // index1 with no desc or asc word: every ";" piece becomes a pair with
                    // direction "1", so "a;b" gives [a, 1, b, 1]. The field text keeps its
                    // original case here.
                    if(!index1.toLowerCase().contains("desc") && !index1.toLowerCase().contains("asc")){ 
                        if(index1.contains(";")){
                            String[] fields = index1.split(";");
                            if (fields!= null) { 
                                for(String field : fields){
                                    if (!TextUtils.isEmpty(field)) { 
                                        sortParams.add(field);
                                        sortParams.add("1");
                                    }
                                }
                            }
                        }else{ 
                            sortParams.add(index1);
                            sortParams.add("1");
                        }
                    }else{
                        // With direction words, the pieces are lower-cased, stripped of the word
                        // and of spaces, and joined into one comma list with a matching direction
                        // list: "A desc;B asc" gives ["a,b", "1,0"]. A piece without a word counts
                        // as descending.
                        if(index1.contains(";")){
                            String[] fields = index1.split(";");
                            if (fields!= null) { 
                                for(String field : fields){
                                    if (!TextUtils.isEmpty(field)) { 
                                        String s = field.toLowerCase();
                                        if(s.contains("desc")){
                                            s = s.replace("desc", "").replace(" ", "");
                                            if (!TextUtils.isEmpty(s)) { 
                                                if (!TextUtils.isEmpty(sortDirections)) { 
                                                    sortDirections += ",";
                                                }
                                                sortDirections += "1";
                                            }
                                        }else if(s.contains("asc")){
                                            s = s.replace("asc", "").replace(" ", "");
                                            if (!TextUtils.isEmpty(s)) { 
                                                if (!TextUtils.isEmpty(sortDirections)) { 
                                                    sortDirections += ",";
                                                }
                                                sortDirections += "0";
                                            }
                                        }else{
                                            if (!TextUtils.isEmpty(sortDirections)) { 
                                                sortDirections += ",";
                                            }
                                            sortDirections += "1";
                                        }
                                        if (!TextUtils.isEmpty(sortField)) { 
                                            sortField += ",";
                                        }
                                        sortField += s;
                                    }
                                }
                            }
                            sortParams.add(sortField);
                            sortParams.add(sortDirections);
                        }else{ 
                            // A single entry is handled the same way: "DocDate asc" gives
                            // ["docdate", "0"], while one without a direction word keeps its
                            // original case and gets "1".
                            if(index1.toLowerCase().contains("desc")){
                                sortParams.add(index1.toLowerCase().replace("desc", "").replace(" ", ""));
                                sortParams.add("1");
                            }else if(index1.toLowerCase().contains("asc")){
                                sortParams.add(index1.toLowerCase().replace("asc", "").replace(" ", ""));
                                sortParams.add("0");
                            }else{
                                sortParams.add(index1);
                                sortParams.add("1");
                            }
                        }
                    } 
                    // A non-empty index1 always returns here, so the field-based fallbacks below
                    // run only when index1 is empty or formInfo is absent.
                    return sortParams;
                }
            } 
            // Fallback: look for doccode, docdate and docitem fields by case-insensitive id,
            // remembering each id with the spelling the setting uses.
            boolean hasDoccode = false;
            boolean hasDocdate = false;
            boolean hasDocitem = false;
            String docitem = "";
            String docDate = "";
            String docCode = "";
            if (functionSettingBean.getMasterSlaveList() != null) { 
                for (FunctionSettingBean.MasterSlaveBean fieldBean : functionSettingBean.getMasterSlaveList()) {
                    if (fieldBean == null) continue;
                    String fieldId = fieldBean.getFieldid();
                    if (TextUtils.isEmpty(fieldId)) continue;
                    if (fieldId.equalsIgnoreCase("doccode")) {
                        hasDoccode = true;
                        docCode = fieldId;
                    }
                    if (fieldId.equalsIgnoreCase("docdate")) {
                        hasDocdate = true;
                        docDate = fieldId;
                    }
                    if (fieldId.equalsIgnoreCase("docitem")) {
                        hasDocitem = true;
                        docitem = fieldId;
                    }
                } 
                // doccode together with docdate sorts by both, descending: ids DocCode and DocDate
                // give ["DocCode,DocDate", "1,1"].
                if (hasDoccode && hasDocdate){
                    if (!TextUtils.isEmpty(docCode) && !TextUtils.isEmpty(docDate)) {
                        orderBy = docCode + " desc; " + docDate + " desc";
                        sortField = docCode + "," + docDate;
                        sortDirection = "1,1";
                    }else{ 
                        if (!TextUtils.isEmpty(docCode)) {
                            orderBy = docCode + " desc";
                            sortField = docCode;
                            sortDirection = "1";
                        }
                        if (!TextUtils.isEmpty(docDate)) {
                            orderBy = docDate + " desc"; 
                            sortField = docDate;
                            sortDirection = "1";
                        }
                    }
                }else{ 
                    // Otherwise doccode wins over docdate, and docdate over docitem; each sorts
                    // descending on its own.
                    if (hasDoccode && !TextUtils.isEmpty(docCode)) {
                        orderBy = docCode + " desc";
                        sortField = docCode;
                        sortDirection = "1";
                    } else if (hasDocdate && !TextUtils.isEmpty(docDate)) {
                        orderBy = docDate + " desc";
                        sortField = docDate;
                        sortDirection = "1";
                    } else if (hasDocitem && TextUtils.isEmpty(orderBy)) {
                        orderBy = docitem + " desc";
                        sortField = docitem;
                        sortDirection = "1";
                    }
                }
            }
        } 
        // Still nothing: the first field with headflag 0 is used, and for formType 18 that field
        // must also have isload 1. The direction keeps its initial "1".
        if (TextUtils.isEmpty(orderBy)) {
            if (functionSettingBean != null && functionSettingBean.getMasterSlaveList() != null) {
                for (FunctionSettingBean.MasterSlaveBean fieldBean : functionSettingBean.getMasterSlaveList()) {
                    if (fieldBean == null) continue;
                    if (formType == 18) {
                        if (fieldBean.getHeadflag() == 0 && fieldBean.getIsload() == 1) {
                            orderBy = fieldBean.getFieldid() + " desc";
                            sortField = fieldBean.getFieldid();
                            break;
                        }
                    } else {
                        if (fieldBean.getHeadflag() == 0) {
                            orderBy = fieldBean.getFieldid() + " desc";
                            sortField = fieldBean.getFieldid(); 
                            break;
                        }
                    }
                }
            }
        } 
        // No usable field at all clears both texts, so callers receive ["", ""].
        if (TextUtils.isEmpty(orderBy)) {
            sortField = "";
            sortDirection = "";
        }
        sortParams.add(sortField);
        sortParams.add(sortDirection);
        return sortParams;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The whole setup runs inside one try block; an exception is printed and every later
            // step is skipped, so the screen can be left without views, paramMap or calcDialog.
            Logger.i(getLocalClassName());
            LogUtils.log(className, "onCreate()");
            // requestWindowFeature has to run before any content is set, so it comes before
            // super.onCreate and setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            // A restored instance keeps its saved bundle in savedExtras for later use; a fresh
            // start leaves the field null.
            if (savedInstanceState!= null) { 
                savedExtras = savedInstanceState;
            }
            // Registered here and unregistered in onDestroy.
            SessionManager.getInstance().register(this);
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            initStatusBar();
            try { 
                // The subclass layout is wrapped in a MeasuredLayout so keyboard hides reach
                // onMeasureFinished; if wrapping throws, the raw layout id is set instead and
                // keyboard events are not reported.
                setContentView(createContentLayout(getLayoutId()));
            } catch (Exception e) { 
                e.printStackTrace();
                try { 
                    setContentView(getLayoutId());
                } catch (Exception e1) { 
                    e1.printStackTrace();
                }
            }
            // Binding runs after setContentView because ButterKnife looks the annotated views up
            // in the content just set.
            unbinder = ButterKnife.bind(this);
            // paramMap is created before loadData so loading code can write search parameters into
            // it.
            paramMap = new HashMap<>();
            isLoading = false;
            currentText = "";
            reportInfo = null;
            // loadData is called before initView, so data loading cannot rely on anything initView
            // sets up.
            loadData();
            initView();
            calcDialog = new com.maltaisn.calcdialog.CalcDialog();
        } catch (Exception e) { 
            e.printStackTrace();
        }
    }

    /**
     * 创建内容区域，用于检测软键盘隐藏和显示
     *
     * @param layoutResId 布局ID
     * @return 返回视图
     */
    private View createContentLayout(int layoutResId) {
        // The MeasuredLayout receives the layout id and reports each measure pass to
        // onMeasureFinished through this activity.
        MeasuredLayout measuredLayout = new MeasuredLayout(this, null, layoutResId);
        measuredLayout.setOnKeyboardHideListener(this);
        return measuredLayout;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs after super.onDestroy: the progress dialog is dismissed before its
        // reference is dropped, shared collections are emptied, and the session registration made
        // in onCreate is removed.
        super.onDestroy();
        dismissProgress();
        if (paramMap != null) {
            paramMap.clear();
        }
        if (fieldList != null) {
            fieldList.clear();
        }
        if (progressDialog != null) {
            progressDialog = null;
        }
        SessionManager.getInstance().unregister(this);
        // Releases the views bound in onCreate.
        unbinder.unbind();
    }

    /**
     * 显示执行结果
     *
     * @param content 内容
     */
    void showResultDialog(String content) {
        // Empty content shows nothing. The literal text "null", which handleResponse passes, shows
        // only the success word; anything else is shown after the success prefix.
        if (TextUtils.isEmpty(content)) return;
        if (!content.equals("null")) {
            content = "执行成功：" + content;
        } else {
            content = "执行成功";
        }
        // The dialog cannot be cancelled with the back key, so the user has to press the button,
        // which runs ConfirmRefreshListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(content);
        builder.setPositiveButton("确定", new ConfirmRefreshListener(this));
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 隐藏软键盘
     */
    protected void hideInputMethod() {
        // Hides the soft keyboard using the decor view's window token, so it works even when no
        // view holds focus.
        try {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reading resources again triggers the font-scale reset in getResources.
        super.onConfigurationChanged(newConfig);
        if (newConfig.fontScale != 1)
            getResources();
    }

    @Override
    public Resources getResources() {
        // Whenever the current configuration has a fontScale other than 1, a configuration reset
        // with setToDefaults is applied, so text keeps its default size whatever the system font
        // setting is. setToDefaults resets every field of the new Configuration, not only the font
        // scale.
        Resources resources = super.getResources();
        if (resources.getConfiguration().fontScale != 1) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 10111 is handled, and only the first result is read; an empty
        // permissions array, as delivered when the request is interrupted, is ignored.
        if (requestCode == 10111) {
            if (permissions.length != 0) {
                // Granted: nothing else to do here. Denied: a short toast asks the user to allow
                // the dial permission and try again.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    return;
                } else {
                    // 没有获取到权限，做特殊处理
                    Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 设置执行结果回调
     */
    public void setOnExecute22Listener(BooleanCallback callback) {
        // Only one listener is held; a new call replaces the previous one.
        this.executeListener = callback;
    }

    /**
     * 接受处理结果
     */
    public interface BooleanCallback {
        /**
         * handleResponse calls this with true after a state-0 response whose data is empty.
         */
        void onResult(boolean value);
    }

    /**
     * 设置OA列表事件处理
     */
    protected void setOnGetOAListListener(DialogListener listener) {
        // Only one listener is held; bindButtonStates calls it after each button-state reply.
        this.dialogListener = listener;
    }

    /**
     * 接受处理监听事件
     */
    public interface DialogListener {
        /**
         * Keys are lower-cased field ids and values are the first non-zero state reported for
         * buttons of that field, or 0.
         */
        void onMapResult(Map<String, Integer> values);
    }

    /**
     * 软键盘隐藏事件
     */
    protected void setOnKeyboardHideListener(KeyboardHideListener listener) {
        // Only one listener is held; onMeasureFinished calls it on keyboard hides.
        this.keyboardHideListener = listener;
    }

    /**
     * 软键盘事件处理接口
     */
    public interface KeyboardHideListener {
        /**
         * Receives true only, because onMeasureFinished forwards hide events alone.
         */
        void onKeyboardHide(boolean isHide);
    }

    /**
     * 设置OA按钮事件处理
     */
    protected void setOnOAButtonClickListener(ActionCallback listener) {
        // Only one listener is held; a new call replaces the previous one.
        this.actionListener = listener;
    }

    /**
     * 接受处理OA按钮事件
     */
    public interface ActionCallback {
        void onAction(String s, String s1, JsonObject reqData, boolean isAction, boolean needMsg);
    }

    /**
     * 报表点击事件
     */
    public void setOnReportClickListener(LinkArrayCallback listener) {
        this.reportListener = listener;
    }

    /**
     * 接受处理报表点击事件
     */
    public interface LinkArrayCallback {
        void onLinkArray(FunLinksBean linksBean, JsonArray jsArr);
    }

    /**
     * 删除行事件
     */
    public void setOnRowDeleteClickListener(ArrayCallback listener) {
        this.rowDeleteListener = listener;
    }

    /**
     * 接受处理删除行事件
     */
    public interface ArrayCallback {
        void onArray(JsonArray jsArr);
    }

    /**
     * 创建聊天对象选择弹窗
     */
    protected PopupWindow createTargetPopup() {
        // Built only on the first call; later calls return the same popup with whatever data its
        // adapter already holds.
        if (targetPopup == null) {
            View chaView = LayoutInflater.from(this).inflate(R.layout.popup_window_target, null);
            targetPopup = new PopupWindow(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            targetPopup.setContentView(chaView);
            targetRecyclerView = (RecyclerView) chaView.findViewById(R.id.targetlistView);
            DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            targetRecyclerView.addItemDecoration(itemDecoration);
            View closeBtn = chaView.findViewById(R.id.btn_close_target);
            // The close button dismisses through DismissPopupListener and a row tap goes to
            // SelectChatTargetListener; both receive this activity.
            closeBtn.setOnClickListener(new DismissPopupListener(this));
            targetAdapter = new ChatOnlineTargetListAdapter(this);
            targetAdapter.setListClick(new SelectChatTargetListener(this));
            targetRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            targetRecyclerView.setAdapter(targetAdapter);
        }
        return targetPopup;
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        // Needs the focused view's token; with no focused view or no token nothing happens.
        // HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly on screen.
        try {
            if (getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭进度条
     */
    public void dismissProgress() {
        // Does nothing when no progress dialog has been created yet; errors while dismissing are
        // only printed.
        try {
            if (progressDialog != null) progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasFunctionSetting() {
        // Tells whether functionSetting has been loaded; many helpers here give empty results
        // until it is.
        return functionSetting!= null;
    }

    protected String getRevokeBtnProcName(FunctionSettingBean typeinfo) {
        // Reads revokebtnprocname from formInfo and replaces any @ variables with user-info
        // values; no setting, no formInfo or no value leaves an empty string for that pass.
        String revokeBtnProcName = "";
        if(typeinfo != null){
            FunctionSettingBean.FormInfoBean formInfo = typeinfo.getFormInfo();
            if(formInfo!= null){
                Object obj =  formInfo.getRevokebtnprocname();
                if(obj != null){
                    revokeBtnProcName = StringUtils.asString(obj);
                }
            }
        }
        return StringUtils.asString(replaceAtVars(revokeBtnProcName));
    }

    protected String getTipsExpression(int i) {
        // Joins fieldid|tipsexpression pairs with ";", so fields A with "x" and B with "y" give
        // "A|x;B|y". Mode modeFirst keeps headflag 0 fields, modeSecond headflag 1 fields, and any
        // other value keeps all fields.
        String expressionStr = "";
        if (functionSetting != null) {
            List<FunctionSettingBean.MasterSlaveBean> fields = functionSetting.getMasterSlaveList();
            if (fields != null) {
                for (FunctionSettingBean.MasterSlaveBean fieldBean : fields) {
                    if (fieldBean == null) continue;
                    if (i == modeFirst && fieldBean.getHeadflag() != 0) continue;
                    if (i == modeSecond && fieldBean.getHeadflag() != 1) continue;
                    Object expressionObj = fieldBean.getTipsexpression();
                    if (expressionObj != null) {
                        // The expression object becomes text with String.valueOf; fields without
                        // an id are dropped even when they carry an expression.
                        String expression = String.valueOf(expressionObj);
                        if (!TextUtils.isEmpty(expression)) {
                            String fieldId = fieldBean.getFieldid();
                            if (!TextUtils.isEmpty(fieldId)) {
                                if (TextUtils.isEmpty(expressionStr)) {
                                    expressionStr = fieldId + "|" + expression;
                                } else {
                                    expressionStr += ";" + fieldId + "|" + expression;
                                }
                            }
                        }
                    }
                }
            }
        }
        return expressionStr;
    }

    /**
     * 用用户信息中的值替换&变量&
     */
    protected String replaceAmpersandVars(String url) {
        // Finds every &name& token with a non-greedy pattern, so "&a&&b&" yields a and b, then
        // replaces each with the user-info value of that name. A name matches as written or in
        // lower case; names absent from user info stay untouched and a present but empty value
        // becomes an empty string. "x=&UserCode&" with UserCode u1 becomes "x=u1".
        try {
            List<String> variables = new ArrayList<>();
            Matcher matcher = Pattern.compile("&(.*?)&").matcher(url);
            while (matcher.find()) {
                variables.add(matcher.group(1));
            }
            if (variables.size() > 0) {
                for (String variable : variables) {
                    if (!TextUtils.isEmpty(variable)) {
                        JsonObject json = UserUtils.getUserInfo();
                        if (json != null) {
                            if (json.has(variable) || json.has(variable.toLowerCase())) {
                                String val = getStringIgnoreCase(variable, json);
                                if (TextUtils.isEmpty(val)) {
                                    val = "";
                                }
                                url = url.replace("&" + variable + "&", val);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, a null url included, is printed and the url comes back as received.
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 用用户信息中的值替换@变量
     */
    protected String replaceAtVars(String url) {
        // Collects @ tokens with the pattern "@.*?\w+", which takes an @ and runs to the end of
        // the next run of word characters, then looks each name up in user info as written or
        // lower-cased. For "exec p @UserCode,1" the token is @UserCode; if user info holds
        // UserCode or usercode with value u1 the result is "exec p u1,1". Unknown names stay as
        // they are.
        try {
            List<String> variables = new ArrayList<>();
            Matcher matcher = Pattern.compile("@.*?\\w+").matcher(url);
            while (matcher.find()) {
                variables.add(matcher.group());
            }
            if (variables.size() > 0) {
                for (String variable : variables) {
                    if (!TextUtils.isEmpty(variable)) {
                        // Every @ in the token is removed before the lookup, so the name is the
                        // token without its at signs.
                        if (variable.contains("@")) {
                            variable = variable.replace("@", "");
                        }
                        JsonObject json = UserUtils.getUserInfo();
                        if (json != null) {
                            if (json.has(variable) || json.has(variable.toLowerCase())) {
                                String val = getStringIgnoreCase(variable, json);
                                if (TextUtils.isEmpty(val)) {
                                    val = "";
                                }
                                // String.replace swaps every occurrence of @name at once, so a
                                // repeated token is handled on its first match and later matches
                                // find nothing left.
                                url = url.replace("@" + variable, val);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 显示消息提示框
     */
    public void showMessage(String message) {
        // No listener is attached and outside taps do not close it.
        showConfirmDialog(message, false, null);
    }

    /**
     * 显示信息窗口
     */
    public void showMessageNoDismiss(String message) {
        // Shows the progress dialog with this message; if one is already visible, it keeps its
        // current text.
        showLoading(message, true);
    }

    public interface StateChangeListener {
        void onStateChanged(boolean state);
    }

    /**
     * 构建关键词查询条件
     * @return
     */
    public String buildSearchFilter(){
        // Builds the encoded filter for a keyword search: a docdate range, a keyword term on one
        // column or on every search field, and a reader-permission plus form-id term, joined with
        // and. Any exception, for instance with no functionSetting, is printed and an empty string
        // is returned.
        String strWhere="";
        try {
            // Without dates in paramMap the range runs from seven days before today to today, both
            // in yyyy-MM-dd form.
            Calendar calendar = Calendar.getInstance();
            Date currentDate = calendar.getTime();
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
            Date weekdate = calendar.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");


            String startDate="";
            String endDate="";

            String beginDate=paramMap.get("begindate");
            startDate=TextUtils.isEmpty(beginDate)?simpleDateFormat.format(weekdate):paramMap.get("begindate");
            endDate=TextUtils.isEmpty(paramMap.get("enddate"))?simpleDateFormat.format(currentDate):paramMap.get("enddate");
            // Single quotes are doubled in every value placed inside quotes, so a'b becomes a''b.
            startDate=startDate.replace("'", "''");
            endDate=endDate.replace("'", "''");

            //日期过滤条件拼接
            String dateFilter="( [docdate]  between '"+ startDate +"' and '"+endDate+"'  )";



            String keyWord=paramMap.get("keyword") ;
            // 单引号转义，避免破坏查询语句
            keyWord=TextUtils.isEmpty(keyWord)?"":keyWord.replace("'", "''");

            String isExact=paramMap.get("accurate");
            // Column names pass through quoteIdentifier, which doubles "]" so the name stays
            // inside its brackets.
            String keyValue=quoteIdentifier(paramMap.get("keyValue"));


            // accurate empty or "0" gives like; any other value gives =.
            String zk=TextUtils.isEmpty(isExact) || isExact.equals("0")?"like":"=";//判断是否模糊查询
            String strFilter="";//模糊查询条件拼接
            // keyValue "all" builds one or-group across fieldList: fields A and B with keyword k
            // and like give " and ([a] like '@~k@~' or [b] like '@~k@~')". Ids are lower-cased,
            // and an empty fieldList gives no keyword term.
            if(! TextUtils.isEmpty(keyValue) && ( keyValue.equals("all") || keyValue.length()<=0)){
                //全字段查询条件拼接
                strFilter=" and (";
                for (int i=0;i<fieldList.size();i++){
                    String fieldId=fieldList.get(i).getFieldid();
                    if(! TextUtils.isEmpty(fieldId)){fieldId=quoteIdentifier(fieldId.toLowerCase());}

                    // In this branch the @~ markers are left out only when accurate is exactly
                    // "1".
                    if(isExact.equals("1")){
                        strFilter+="["+fieldId+"] "+zk+" '"+keyWord+"'";
                    }else{
                        strFilter+="["+fieldId+"] "+zk+" '@~"+keyWord+"@~'";
                    }
                    if(i != (fieldList.size() -1)){
                        strFilter+=" or ";
                    }
                    if(i== (fieldList.size() -1)){
                        strFilter+=")";
                    }
                }
                if(fieldList==null || fieldList.size()<=0){
                    strFilter="";
                }
            }else{
                // A single column gets one term: keyValue name, keyword k and accurate "1" give "
                // and ( [name] = 'k' )".
                if("=".equals(zk)){
                    strFilter=" and ( ["+keyValue+"] "+zk+" '"+keyWord+"' )";
                }else{
                    strFilter=" and ( ["+keyValue+"] "+zk+" '@~"+keyWord+"@~' )";
                }
            }

            // Reader lists are matched with the user, organization and role codes wrapped in
            // commas, after the same quote doubling.
            String userCode = UserUtils.getUserCode(this);
            String orgCode = UserUtils.getOrganizationCode(this);
            String roleCode = UserUtils.getRoleCode(this);

            String dataFormId=functionSetting.getFormInfo().getDataformid();


            userCode=TextUtils.isEmpty(userCode)?"":userCode.replace("'", "''");
            orgCode=TextUtils.isEmpty(orgCode)?"":orgCode.replace("'", "''");
            roleCode=TextUtils.isEmpty(roleCode)?"":roleCode.replace("'", "''");
            // Without a dataformid the form id appears twice in the formid list.
            dataFormId=TextUtils.isEmpty(dataFormId)? String.valueOf(functionSetting.getFormInfo().getFormid()):dataFormId;


            // A row is visible when all three reader lists are empty, or when one non-empty list
            // contains the matching code.
            String readerFilter="(( isnull([readerusercodes],'') = '' and isnull([readerorganizations],'') = '' and isnull([readerroles] , '' ) = '' ) or ( isnull([readerusercodes],'') <> '' and ([readerusercodes] like '@~,"+userCode+",@~' )) or ( isnull([ReaderOrganizations],'') <> '' and ( [ReaderOrganizations] like '@~,"+orgCode+",@~' ) ) or ( isnull([ReaderRoles] , '' ) <> '' and ( [ReaderRoles] like '@~,"+roleCode+",@~'  ) )) and ( [formid] in ("+
                    functionSetting.getFormInfo().getFormid()+","+dataFormId+"))";
            // The final text is the date term, the keyword term, then " and " plus the reader
            // term, encoded with StringUtils.encode.
            strWhere= StringUtils.encode(dateFilter+strFilter+" and "+readerFilter);
        }catch (Exception e){
            e.printStackTrace();
        }


        return strWhere;
    }

    /**
     * Doubles every closing bracket, so "a]b" becomes "a]]b"; null passes through unchanged.
     */
    private static String quoteIdentifier(String name) {
        return name == null ? null : name.replace("]", "]]");
    }

    /**
     * Builds the full-screen image dialog once and returns it without showing it; on every call
     * the image is reloaded from currentCode when that is non-empty.
     */
    public Dialog showImageDialog() {
        if (dialog==null){
            dialog=new Dialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.photo_bottom_layout, null);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            // A transparent background and match-parent size let the layout's own views cover the
            // whole screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView=view.findViewById(R.id.imageView);
            View centerView = view.findViewById(R.id.viewCenter);
            View bottomView = view.findViewById(R.id.viewBottom);
            // One listener serves both the center and bottom views, so a tap on either dismisses
            // the dialog.
            DismissDialogListener listener=new DismissDialogListener(this);
            centerView.setOnClickListener(listener);
            bottomView.setOnClickListener(listener);

        }
        if(! TextUtils.isEmpty(currentCode)){
            Glide.with(this)
                    .load(currentCode)
                    .into(imageView);

        }
        return dialog;
    }

    /**
     * True only when the intent extra otherInfo is a Map whose action entry is "add". runLink adds
     * that entry for links whose title contains 新建 when there is no other link data, and
     * openForm's type-38 path forwards such a map as otherInfo.
     */
    public boolean isAddAction() {
        boolean flag=false;
        if(getIntent() != null){
            Serializable serializable=getIntent().getSerializableExtra("otherInfo");
            if(serializable !=null && serializable instanceof Map){
                // The cast is unchecked; only the action entry is read.
                Map<String,String> map=(Map<String,String>)serializable;
                if(map!=null && map.containsKey("action")){
                    String action=map.get("action");
                    if( ! TextUtils.isEmpty(action)  &&    action.equals("add")){
                        flag=true;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Creates the progress dialog lazily. If it is already showing, the call returns at once and
     * the visible message stays unchanged; otherwise it is made cancelable, given the message and
     * shown.
     */
    public void showLoading(String message, boolean boo) {
        try {
            if(progressDialog==null){
                progressDialog=new ProgressDialog(this);
            }
            if(progressDialog.isShowingDialog()){
                return;
            }
            progressDialog.setCancelEnabled(true);
            progressDialog.setMessage(message);
            progressDialog.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces &key& placeholders with the initvalue of the field whose lower-cased id equals the
     * key. The key itself is not lower-cased, so only lower-case placeholders match: with field
     * CustCode and initvalue C1, "&custcode&" becomes C1 while "&CustCode&" stays. Fields with an
     * empty initvalue leave their placeholder, and an error returns the text replaced so far.
     */
    protected String replaceFieldPlaceholders(String originalText) {
        String result = originalText;

        try {
            // 正则匹配所有 &Key& 格式
            String pattern = "&(.*?)&";
            Pattern regex = Pattern.compile(pattern);
            Matcher matcher = regex.matcher(originalText);

            List<String> placeholders = new ArrayList<>();
            while (matcher.find()) {
                placeholders.add(matcher.group(1));
            }

            if(functionSetting !=null && placeholders !=null && placeholders.size()>0 ){
                for (String key:placeholders){
                    if(! TextUtils.isEmpty(key)){
                        // The local list shadows the fieldList field; this reads the full field
                        // list from functionSetting.
                        List<FunctionSettingBean.MasterSlaveBean>  fieldList=functionSetting.getMasterSlaveList();
                        if(fieldList !=null ){
                            for(FunctionSettingBean.MasterSlaveBean fieldBean:fieldList){
                                if(fieldBean !=null){
                                    String fieldId=fieldBean.getFieldid();
                                    if(! TextUtils.isEmpty(fieldId) && fieldId.toLowerCase().equals(key)){
                                        String values="";
                                        if(fieldBean.getInitvalue() !=null){
                                            values=fieldBean.getInitvalue().toString();
                                        }

                                        String editValue=fieldBean.getFieldid()+"_inputValue";
                                        if( ! TextUtils.isEmpty(values)){
                                            result=result.replace("&"+key+"&",values);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }



        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取数据
     * @param requestUrl
     */
    public void loadPageData(String requestUrl){
        // Shows the loading dialog before the request; QrCodeCallback receives the response on the
        // main thread.
        showMessageNoDismiss("正在加载，请稍后...");

        ApiClient.getApi()
                .showQrCode(requestUrl).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new QrCodeCallback(this));

    }

    @Override
    public void onMeasureFinished( boolean didKeyBoardHide) {
        if (didKeyBoardHide && keyboardHideListener != null) {
            keyboardHideListener.onKeyboardHide(didKeyBoardHide);
        }
    }

    /**
     *  构建sumfields参数
     */
    public String buildSumFields(FunctionSettingBean functionSetting, boolean isDetail){
        // Produces comma-joined entries of the form fieldid#sumfield:linkname for loaded fields
        // (isload not 0) with a non-zero sumfield, then strips the leading comma and encodes the
        // text. A null setting falls back to functionSetting.
        String sumFields="";
        if(functionSetting ==null) {functionSetting=this.functionSetting;}

        if (functionSetting != null) {
            List<FunctionSettingBean.MasterSlaveBean> fieldList = functionSetting.getMasterSlaveList();
            if (fieldList != null) {
                for (int i = 0; i < fieldList.size(); i++) {
                    FunctionSettingBean.MasterSlaveBean fieldBean = fieldList.get(i);
                    if (fieldBean != null && fieldBean.getIsload() != 0) {

                        boolean emit=false;

                        // isDetail keeps fields whose headflag is not 1; otherwise fields whose
                        // headflag is not 0 are kept.
                        if (isDetail) {
                            if (fieldBean.getHeadflag() != 1) {
                                emit=true;
                            }
                        } else {
                            if (fieldBean.getHeadflag() != 0) {
                                emit=true;
                            }
                        }
                        if(!emit) continue;
                        int sumField = fieldBean.getSumfield();
                        if (sumField != 0) {


                            String fieldId = fieldBean.getFieldid();

                            Object funclinkname= fieldBean.getFunclinkname();
                            String linkname="";
                            if(funclinkname !=null){
                                // The link name is cast to String; a null link name becomes empty.
                                linkname=(String)funclinkname;
                            }


                            if (!TextUtils.isEmpty(fieldId)) {
                                fieldId = fieldId.toLowerCase();
                            }
                            if(!TextUtils.isEmpty(linkname) && linkname.contains(",")){
                                // Commas inside the link name become @p@ so they cannot be read as
                                // entry separators: qty with sumfield 1 and no link plus amt with
                                // sumfield 2 and link "a,b" give "qty#1:,amt#2:a@p@b" before
                                // encoding.
                                linkname=linkname.replace(",","@p@");
                            }
                            sumFields +=","+fieldId+"#"+sumField+":"+linkname;
                        }
                    }
                }
            }
        }

        if(! TextUtils.isEmpty(sumFields) && sumFields.length()>0){
            // Each entry was added with a leading comma, so dropping the first character removes
            // only the first separator.
            sumFields = sumFields.substring(1);
            sumFields= StringUtils.encode(sumFields);
        }

        return sumFields;
    }

    /**
     * 普通显示信息确认个取消
     *
     * @param message
     * @param okClickable
     */
    public void showMessage(String message, boolean okClickable) {
        // okClickable is passed on as whether a tap outside the dialog closes it.
        showConfirmDialog(message,okClickable,null);
    }

    /**
     * Runs execProc with the url and paramData as given, applies AutoReconnector(3, 3000) through
     * retryWhen, and lets ActionResultCallback handle the outcome on the main thread.
     */
    void requestSubmit(String requestUrl,String paramData) {
        ApiClient.getApi().execProc(requestUrl,paramData)
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new ActionResultCallback(this));

    }

    /**
     * 只显示普通信息框
     */
    public void showConfirmDialog(String message, boolean okClickable, CommonDialog.ConfirmListener confirmListener) {
        showConfirmDialogWithTitle("提示",message,okClickable,confirmListener,false);
    }

    /**
     *
     *  只显示普通信息框
     * @param title  标题
     * @param message 显示信息
     * @param okClickable
     * @param confirmListener 确定监听
     * @param showCancel 是否显示取消按钮
     */
    public void showConfirmDialogWithTitle(String title, String message, boolean okClickable, CommonDialog.ConfirmListener confirmListener, boolean showCancel) {
        // Reuses commonDialog: a new dialog is shown first and then configured, an existing one is
        // configured and then shown again. The cancel button appears only when showCancel is true
        // and never gets a listener here. On any error the message falls back to a toast.
        try {
            boolean boo=false;
            if(commonDialog==null){
                commonDialog=new CommonDialog(this);
                commonDialog.show();
                boo=true;
            }
            //设置按钮样式，确定取消
            commonDialog.setTitleText(title);
            commonDialog.setConfirmText("确定");
            commonDialog.setOnConfirmClickListener(confirmListener);
            commonDialog.setCancelVisible(showCancel);
            commonDialog.setCancelText("取消");
            commonDialog.setOnCancelClickListener(null);
            // okClickable decides whether a tap outside closes the dialog.
            commonDialog.setOutsideCancelable(okClickable);

            //设置显示信息
            commonDialog.setMessage(message);
            if(! boo){
                commonDialog.show();
            }
            // The width is applied after each show.
            adjustDialogWidth();
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.show(message);
        }

    }

    /**
     * The handler keeps the options array; it is attached only when listView has already been
     * created by showReportDialog.
     */
    public void setupListView(JsonArray options) {
        LinkResultHandler handler =new LinkResultHandler(this,options);
        if (listView != null) {
            listView.setListClick(handler);
        }

    }

    /**
     * 更多点击事件
     * @param options
     */
    private void setupMoreAdapter(JsonArray options) {
        // Requires moreAdapter to exist; showMorePopup calls this right after creating it.
        LinkActionHandler clickListener=new LinkActionHandler(this,options);
        moreAdapter.setListClick(clickListener);
    }

    /**
     * 更多功能按钮点击
     */
    public void showMorePopup(JsonArray jsonArray) {
        // Does nothing until functionSetting is loaded. The window, adapter and listeners are
        // built on the first call only, so the click handler keeps the array passed then. Every
        // call refreshes the adapter with the scope-2 links; the window itself is not shown here.
        if(functionSetting==null) return;
        if (moreMenuWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.pop_more_layout, null);

            moreMenuWindow = new PopupWindow( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            moreMenuWindow.setContentView(view);
            // 设置背景颜色透明
            moreMenuWindow.setBackgroundDrawable(new ColorDrawable());

            RecyclerView popMainView=view.findViewById(R.id.rv_home_menu);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
            popMainView.setLayoutManager(linearLayoutManager);

            moreAdapter=new PopupWindowMoreAdapter(this);
            setupMoreAdapter(jsonArray);
            popMainView.setAdapter(moreAdapter);
            View markView=view.findViewById(R.id.popupBack);
            // The backdrop and the close icon each get their own dismiss listener.
            markView.setOnClickListener(new PopupDismissListener(this));
            ImageView popupDismiss=view.findViewById(R.id.popupDismiss);
            popupDismiss.setOnClickListener(new PopupCloseListener(this));
        }
        List<FunLinksBean> temList = filterLinksByScope(2);
        //设置数据
        moreAdapter.setData(temList);
    }

    /**
     * 是否有缓存数据
     * @param formId
     * @param mode
     * @return
     */
    public boolean hasCachedSetting(String formId,int mode){
        // True when the cached setting file for this user, account, form and mode exists and
        // parses into a FunctionSettingBean; a missing, empty or unreadable file gives false.
        boolean boo=false;
        try {
            // The name saveSetting writes: user id, account, form id and mode.
            String settingName = UserUtils.getUserId(this);
            String userCode = UserUtils.getUserAccount(this);
            // Appending "" turns a null user id into the text "null", as saveSetting does, so both
            // build the same name.
            settingName=settingName+"";
            if( !TextUtils.isEmpty(userCode)){ settingName=settingName+"_"+userCode;}
            if( !TextUtils.isEmpty(formId)){ settingName=settingName+"_"+formId;}
            settingName=settingName+"_"+mode+".txt";
            FunctionSettingBean gridSetting=null;
            String jsonString = FileUtils.readFile(settingName);
            String strFilter = jsonString;
            if(!TextUtils.isEmpty(strFilter)){
                if (!TextUtils.isEmpty(strFilter)) {
                    gridSetting = JsonUtils.gson.fromJson(strFilter, FunctionSettingBean.class);
                }
            }
            if (gridSetting != null) {
                boo=true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return boo;
    }

    /**
     * 根据按钮数组设置标记
     * @param jsonArray
     */
    public void initSummaryFlags(JsonArray jsonArray) {

        // hasQrCode comes from the first row's qrcode and editable from its shippercode and
        // logisticscode; an exception leaves whichever of the two was not yet set at its old
        // value.
        try {
            hasQrCode=hasQrcode(jsonArray);
            editable=hasShipperInfo(jsonArray);
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * The link arguments fill the button slots: linkText becomes the confirm text, linkEnabled the
     * cancel visibility and linkUrl the cancel text. handleResponse passes "确认", false and "取消",
     * which gives a single confirm button.
     */
    public void showConfirmDialogWithLink(String message, boolean okClickable, CommonDialog.ConfirmListener confirmListener
            , String linkText, boolean linkEnabled, String linkUrl) {
        showTitledMessage("提示",message,okClickable,confirmListener, linkText, linkEnabled, linkUrl, null);
    }

    /**
     * Same slot mapping as showConfirmDialogWithLink, plus a cancel listener.
     */
    public void showConfirmDialogWithCancel(String message, boolean okClickable, CommonDialog.ConfirmListener confirmListener, String linkText, boolean linkEnabled, String linkUrl, CommonDialog.CancelListener cancelListener) {
        showTitledMessage("提示",message,okClickable,confirmListener, linkText, linkEnabled, linkUrl, cancelListener);

    }

    //解析合计列表
    public void fillSummaryRows(LinearLayout summaryRows, JsonArray dataArray, boolean keepExistingViews, FunctionSettingBean fs, Map<String, String> enums, boolean detailOnly) {
        // Fills summaryRows with one row per summed field (sumfield above 0, showongrid 1) on the
        // chosen side, taking values either from the first row's _RowNo text or by adding up the
        // column across all rows, and hides the container when nothing was added.
        if (summaryRows == null) {
            return;
        }
        if (null == dataArray || dataArray.size() == 0) {
            // Empty data clears the old rows unless keepExistingViews asks to keep them.
            if (!keepExistingViews) {
                summaryRows.removeAllViews();
            }
            return;
        }
        summaryRows.removeAllViews();

        JsonObject firstRow = dataArray.get(0).getAsJsonObject();
        if (firstRow == null) {
            return;
        }

        // A non-empty _RowNo switches to the precomputed mode. Both #p# and #M# separators become
        // "_" before splitting, so "12.5#p#3" gives the values 12.5 and 3.
        String rowNo = getStringIgnoreCase("_RowNo", firstRow);
        boolean isNormalTotal = !TextUtils.isEmpty(rowNo);
        if (rowNo.contains("#p#")) {
            rowNo = rowNo.replace("#p#", "_");
        }
        if (rowNo.contains("#M#")) {
            rowNo = rowNo.replace("#M#", "_");
        }
        String rownos[] = rowNo.split("_");
        if (isNormalTotal && rownos == null) {
            return;
        }
        // An explicit setting wins over functionSetting.
        FunctionSettingBean fsb = new FunctionSettingBean();
        if (fs != null) {
            fsb = fs;
        } else {
            fsb = functionSetting;
        }
        if (fsb == null) return;

        List<FunctionSettingBean.MasterSlaveBean> fields = fsb.getMasterSlaveList();
        if (fields == null) return;
        Map<String, String> sums = new HashMap<>();
        //显示普通合计
        List<SingleDataBean> normalSums = new ArrayList<>();
        int rowNoIndex = 0;
        for (FunctionSettingBean.MasterSlaveBean field : fields) {
            if (field == null) continue;
            int headFlag = field.getHeadflag();
            if (detailOnly) {
                //明细不解析表头字段
                if (headFlag == 1) continue;
            } else {
                //表头不解析明细字段
                if (headFlag == 0) continue;
            }
            int showOnGrid = field.getShowongrid();
            int sumfield = field.getSumfield();
            if (sumfield > 0) {
                String sumText = "";
                // Values are handed out in field order: the first summed field on this side takes
                // the first _RowNo value, the second the next, and so on. A summed field takes its
                // value even when it is not shown on the grid, and fields left over once values
                // run out are skipped.
                if (isNormalTotal) {
                    if (rowNoIndex < rowNo.length() && rowNoIndex < rownos.length) {
                        //普通合计按顺序取_RowNo中的值
                        sumText = rownos[rowNoIndex];
                        rowNoIndex++;
                    } else {
                        continue;
                    }
                }
                if (showOnGrid == 1) {
                    String caption = "";
                    if (field.getGridcaption() != null) {
                        caption = StringUtils.normalize(field.getGridcaption());
                    }
                    if (TextUtils.isEmpty(caption) && field.getFieldname() != null) {
                        caption = StringUtils.normalize(field.getFieldname());
                    }
                    if (isNormalTotal) {
                        String displayformat = field.getDisplayformat();
                        if (!TextUtils.isEmpty(displayformat)) {
                            // A format containing "0." is used as a DecimalFormat pattern with its
                            // commas removed: "#,##0.00" becomes "###0.00" and 12.5 shows as
                            // 12.50.
                            if (displayformat.contains("0.")) {
                                String str = displayformat;
                                str = str.replace(",", "");
                                if (!TextUtils.isEmpty(sumText)) {
                                    try {
                                        double value = Double.valueOf(sumText);
                                        sumText = new DecimalFormat(str).format(value);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (displayformat.equals(",0")) {
                                try {
                                    if (!TextUtils.isEmpty(sumText)) {
                                        double value = Double.valueOf(sumText);
                                        sumText = new DecimalFormat(",###").format(value);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // When the field has a show-value expression and the first row's
                        // fieldid_expr value is 0, the sum is shown as 0.
                        Object showexpr = field.getShowfieldvalueexpression();
                        if (showexpr != null && !TextUtils.isEmpty(String.valueOf(showexpr))) {
                            String fieldid = field.getFieldid();
                            if (!TextUtils.isEmpty(fieldid)) {
                                String exprKey = fieldid + "_expr";
                                String showvalue = getStringIgnoreCase(exprKey, firstRow);
                                if (!TextUtils.isEmpty(showvalue)) {
                                    try {
                                        int show = Integer.valueOf(showvalue);
                                        if (show == 0) {//设置不显示的时候值显示为0
                                            sumText = "0";
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        SingleDataBean sdb = new SingleDataBean();
                        sdb.setName(caption);
                        sdb.setValue(sumText);
                        normalSums.add(sdb);
                    } else {
                        // Without _RowNo the column is summed over every row, matching keys
                        // case-insensitively and skipping nulls and values that do not parse.
                        String fieldid = field.getFieldid();
                        if (!TextUtils.isEmpty(fieldid) && dataArray != null) {
                            Double total = 0.0;
                            for (int i = 0; i < dataArray.size(); i++) {
                                JsonObject data = dataArray.get(i).getAsJsonObject();
                                if (data != null) {
                                    Set set = data.entrySet();
                                    if (set != null && set.size() > 0) {
                                        for (Object entryObject : set) {
                                            Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>) entryObject;
                                            String key = entry.getKey();
                                            if (!TextUtils.isEmpty(key) && key.toLowerCase().equals(fieldid.toLowerCase())) {
                                                JsonElement valueElement = entry.getValue();
                                                if (valueElement == null) continue;
                                                try {
                                                    if (valueElement.isJsonNull()) continue;
                                                    String v = valueElement.getAsString();
                                                    Double rowValue = Double.valueOf(v);
                                                    //用BigDecimal相加，保留两位小数
                                                    BigDecimal b1 = new BigDecimal(Double.toString(total));
                                                    BigDecimal b2 = new BigDecimal(Double.toString(rowValue));
                                                    total = b1.add(b2).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Sums are keyed by caption in a HashMap, so fields sharing a caption
                            // keep only the last total, and rows come out in hash order rather
                            // than field order.
                            sums.put(caption, total + "");
                        }
                    }
                }
            }
        }
        if (isNormalTotal) {
            if (normalSums.size() > 0) {
                for (SingleDataBean sdb : normalSums) {
                    if (sdb == null) continue;
                    String key = sdb.getName();
                    String value = sdb.getValue();
                    if (TextUtils.isEmpty(key)) continue;
                    if (TextUtils.isEmpty(value)) value = "";
                    if (summaryRows != null) {
                        if (key.startsWith("!")) {//以!开头的合计项按分组字段显示
                            // loadLayoutFields sends an expression request for such a caption
                            // instead of adding a row here.
                            loadLayoutFields(summaryRows, key, value, enums);
                            continue;
                        }
                        TextView view = new TextView(this);
                        float sp14 = 0;
                        try {
                            sp14 = getResources().getDimension(R.dimen.sp14);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Text size comes from the sp14 dimension converted by DensityUtils with
                        // 14 passed alongside; four trailing tabs space the entries apart.
                        view.setTextSize(DensityUtils.px2spFromSp(sp14, 14));
                        String text = key + "：" + value + "\t\t\t\t";
                        view.setText(text);
                        summaryRows.addView(view);
                    }
                }
            }
        } else {
            if (sums.size() > 0) {
                for (Map.Entry<String, String> entry : sums.entrySet()) {
                    if (entry == null) continue;
                    try {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if (TextUtils.isEmpty(key)) continue;
                        if (TextUtils.isEmpty(value)) value = "";
                        if (summaryRows != null) {
                            if (key.startsWith("!")) {//以!开头的合计项按分组字段显示
                                loadLayoutFields(summaryRows, key, value, enums);
                                continue;
                            }
                            TextView view = new TextView(this);
                            float sp14 = 0;
                            try {
                                sp14 = getResources().getDimension(R.dimen.sp14);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            view.setTextSize(DensityUtils.px2spFromSp(sp14, 14));
                            String text = key + "：" + value + "\t\t\t\t";
                            view.setText(text);
                            summaryRows.addView(view);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Visible when any row was added, gone otherwise.
        if (summaryRows != null) {
            if (summaryRows.getChildCount() > 0) {
                summaryRows.setVisibility(View.VISIBLE);
            } else {
                summaryRows.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示提示，标题为“提示”
     */
    public void showMessage(final String message, boolean cancelable, CommonDialog.ConfirmListener listener, boolean cancelVisibility) {
        // Wraps showTitledMessage with the 提示 title, the 确定 and 取消 texts and no cancel listener.
        this.showTitledMessage("提示", message, cancelable, listener, "确定", cancelVisibility, "取消", null);
    }

    /**
     * 以表格显示提示，标题为“提示”
     */
    public void showMessageArray(JsonArray infoArray, boolean cancelable, CommonDialog.ConfirmListener listener, boolean cancelVisibility) {
        // Same wrapping for showInfoTable, which lays the array out as a flag table.
        this.showInfoTable("提示", infoArray, cancelable, listener, "确定", cancelVisibility, "取消", null);
    }

    /**
     * 显示提示
     */
    public void showMessageWithButtons(final String message, boolean cancelable, String okText, final CommonDialog.ConfirmListener listener, boolean cancelVisibility, String cancelText, final CommonDialog.CancelListener cancelListener) {
        // Wraps showTitledMessage with the 提示 title and caller-chosen button texts and listeners.
        this.showTitledMessage("提示", message, cancelable, listener, okText, cancelVisibility, cancelText, cancelListener);

    }

    /**
     * Treats the text as HTML when it starts with < and ends with >, or when it contains both an
     * opening a tag and an upper-case closing A tag; && binds tighter than ||, so the two
     * conditions are alternatives. Text with only a lower-case closing tag and plain text around
     * it does not count.
     */
    protected boolean isHtmlContent(String message) {
        boolean isHtml = false;
        try {
            if (TextUtils.isEmpty(message)) return false;
            if (message.startsWith("<") && message.endsWith(">") || message.contains("<a") && message.contains("</A>")) {
                if (message.contains("<hr/>") || message.contains("<HR/>")) {
                    message = message.replace("<hr/>", "").replace("<HR/>", "");
                }
                if (!message.startsWith("<")) {
                    message = message.substring(message.indexOf("<"));
                }
                String aMsgs[] = message.split("</A>");
                if (aMsgs == null || aMsgs.length <= 0) {
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHtml;
    }

    /**
     * Like showConfirmDialogWithTitle, but the caller sets both button texts and the cancel
     * listener, and cancelable controls whether the dialog itself can be cancelled rather than
     * whether outside taps close it. The cancel text is replaced only when the cancel button is
     * visible.
     */
    public void showTitledMessage(
            final String title,
            final String message,
            boolean cancelable,
            final CommonDialog.ConfirmListener listener,
            String okText,
            boolean cancelVisibility,
            String cancelText,
            final CommonDialog.CancelListener cancelListener) {
        try {
            boolean first = false;
            if (null == commonDialog) {
                first = true;
                commonDialog = new CommonDialog(this);
                commonDialog.show();
            }
            commonDialog.setTitleText(title);
            commonDialog.setConfirmText(okText);
            commonDialog.setOnConfirmClickListener(listener);
            if (cancelVisibility) commonDialog.setCancelText(cancelText);
            commonDialog.setOnCancelClickListener(cancelListener);
            commonDialog.setCancelVisible(cancelVisibility);
            commonDialog.setDialogCancelable(cancelable);
            commonDialog.setMessage(message);
            // An existing dialog is shown again after reconfiguring; a new one was already shown
            // above.
            if (false == first) commonDialog.show();
            adjustDialogWidth();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(message);
        }
    }

    /**
     * Returns the links of funLinkList that belong to the requested scope, deciding each link's
     * own scope from its linkscope value.
     */
    protected List<FunLinksBean> filterLinksByScope(int scope) {
        List<FunLinksBean> list = new ArrayList<>();
        if (funLinkList != null && funLinkList.size() > 0) {
            for (FunLinksBean bean : funLinkList) {
                if (bean == null) continue;
                Object value = bean.getLinkscope();
                int linkScope = -1;
                // Scopes 11 and 21 give a link without a linkscope the scope -1, so it matches
                // nothing; other scopes treat it as 0, which they accept.
                int linkType = scope == 11 || scope == 21 ? -1 : 1;
                if (value == null) {
                    linkScope = scope == 11 || scope == 21 ? -1 : 0;
                } else {
                    String scopeText = String.valueOf(value);
                    if (!TextUtils.isEmpty(scopeText)) {
                        // A decimal value is cut at the point, so "2.0" counts as 2; text that is
                        // empty after cutting, such as ".5", takes linkType (-1 for scopes 11 and
                        // 21, else 1), and empty text counts as 0.
                        if (scopeText.contains(".")) {
                            scopeText = scopeText.substring(0, scopeText.indexOf("."));
                        }
                        if (!TextUtils.isEmpty(scopeText)) {
                            linkScope = Integer.valueOf(scopeText);
                        } else {
                            linkScope = linkType;
                        }
                    } else {
                        linkScope = 0;
                    }
                }
                // Scope 1 also accepts scope 5, the scope addLinkButtons gives its delete,
                // checklist, summary and QR buttons.
                if (scope == 1) {
                    if (scope == linkScope || linkScope == 0 || linkScope == 5) {
                        list.add(bean);
                    }
                } else if (scope == 11) {//11 只取linkscope为1的
                    if (1 == linkScope) {
                        list.add(bean);
                    }
                } else if (scope == 21) {//21 只取linkscope为2的
                    if (2 == linkScope) {
                        list.add(bean);
                    }
                } else if (scope == linkScope || linkScope == 0) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /**
     * True when every bit of opFlag is set in the optype stored for docType in the document
     * rights. opFlag 6 with optype 7 gives 6 & 7 = 6, true; with optype 5 it gives 4, false. An
     * opFlag of 0 is true whenever the entry exists, and any missing piece on the way gives false.
     */
    protected boolean hasOperationFlag(String docType, int opFlag) {
        JsonObject docInfo = UserUtils.getDocRights();
        if (docInfo == null) return false;
        JsonObject optypes = docInfo;
        if (!docInfo.has(docType)) return false;
        JsonElement doctype = optypes.get(docType);
        if (doctype == null) return false;
        if (!doctype.isJsonObject()) return false;
        JsonObject doctypeObj = doctype.getAsJsonObject();
        if (doctypeObj == null) return false;
        if (!doctypeObj.has("optype")) return false;
        JsonElement optype = doctypeObj.get("optype");
        if (optype == null) return false;
        if (optype.isJsonNull()) return false;
        int drak = opFlag;
        int dark = (drak & optype.getAsInt());
        if (dark == drak) return true;
        return false;
    }

    /**
     * Shows a single-button prompt whose confirm action is PromptConfirmListener with the finish
     * flag; cancelable controls whether the dialog can be cancelled.
     */
    public void showPrompt(final String message,
                           boolean cancelable,
                           final boolean finish) {
        try {
            boolean first = false;
            if (null == commonDialog) {
                first = true;
                commonDialog = new CommonDialog(this);
                commonDialog.show();
            }
            commonDialog.setTitleText("提示");
            commonDialog.setConfirmText("确定");
            commonDialog.setOnConfirmClickListener(new PromptConfirmListener(this, finish));
            commonDialog.setCancelVisible(false);
            commonDialog.setCancelText("取消");
            commonDialog.setOnCancelClickListener(null);
            commonDialog.setDialogCancelable(cancelable);
            commonDialog.setMessage(message);
            if (false == first) commonDialog.show();
            adjustDialogWidth();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(message);
        }
    }

    /**
     * Renders the array as a table in the shared dialog: a header row with 禁止, 警告 and 提示信息 columns
     * weighted 1:1:4, then one row per object entry with a red or green dot for errorflag and for
     * warnflag and the infomessage text.
     */
    protected void showInfoTable(
            final String title,
            final JsonArray datas,
            boolean cancelable,
            final CommonDialog.ConfirmListener listener,
            String okText,
            boolean cancelVisibility,
            String cancelText,
            final CommonDialog.CancelListener cancelListener) {
        try {
            boolean first = false;
            if (null == commonDialog) {
                first = true;
                commonDialog = new CommonDialog(this);
                commonDialog.show();
            }
            commonDialog.setTitleText(title);
            commonDialog.setConfirmText(okText);
            commonDialog.setOnConfirmClickListener(listener);
            if (cancelVisibility) commonDialog.setCancelText(cancelText);
            commonDialog.setOnCancelClickListener(cancelListener);
            commonDialog.setCancelVisible(cancelVisibility);
            commonDialog.setDialogCancelable(cancelable);
            // The table is a new view tree on each call, handed to setCustomView.
            LinearLayout parent = new LinearLayout(this);
            parent.setOrientation(LinearLayout.VERTICAL);
            //先创建数据表头
            LinearLayout headerParent = new LinearLayout(this);
            headerParent.setOrientation(LinearLayout.HORIZONTAL);
            headerParent.setGravity(Gravity.CENTER_VERTICAL);
            headerParent.setPadding(0, DensityUtils.dip2px(5.0F), 0, DensityUtils.dip2px(5.0F));
            TextView forbid = new TextView(this);
            forbid.setGravity(Gravity.CENTER);
            forbid.setText("禁止");
            forbid.setTextColor(getResources().getColor(R.color.sun_blue));
            forbid.setTextSize(14);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            forbid.setLayoutParams(params);
            TextView attention = new TextView(this);
            attention.setGravity(Gravity.CENTER);
            attention.setText("警告");
            attention.setTextColor(getResources().getColor(R.color.sun_blue));
            attention.setTextSize(14);
            LinearLayout.LayoutParams attentionParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            attentionParams.weight = 1;
            attention.setLayoutParams(attentionParams);
            TextView prompt = new TextView(this);
            prompt.setGravity(Gravity.CENTER);
            prompt.setText("提示信息");
            prompt.setTextColor(getResources().getColor(R.color.sun_blue));
            prompt.setTextSize(14);
            LinearLayout.LayoutParams promptParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            promptParams.weight = 4;
            prompt.setLayoutParams(promptParams);
            headerParent.addView(forbid);
            headerParent.addView(attention);
            headerParent.addView(prompt);
            parent.addView(headerParent);
            //创建数据
            for (JsonElement data : datas) {
                if (data == null) continue;
                // Nulls and non-object entries are skipped without leaving a row.
                if (!data.isJsonObject()) continue;
                JsonObject dataObj = data.getAsJsonObject();
                String _infomessage = "";
                if (dataObj != null && dataObj.has("infomessage")) {
                    JsonElement infoMsg = dataObj.get("infomessage");
                    if (infoMsg != null) {
                        try {
                            // A non-primitive infomessage cannot be read as a string, so its JSON
                            // text is shown instead.
                            _infomessage = infoMsg.getAsString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            _infomessage = infoMsg.toString();
                        }
                        if (TextUtils.isEmpty(_infomessage)) _infomessage = "";
                    }
                }
                //显示禁止
                int _errorflag = 0;
                if (dataObj != null && dataObj.has("errorflag")) {
                    JsonElement errorFlag = dataObj.get("errorflag");
                    if (errorFlag != null) {
                        try {
                            // Only a flag that reads as exactly 1 turns the dot red; 0, other
                            // numbers or unreadable values leave it green.
                            if (errorFlag.getAsInt() == 1) _errorflag = 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                //显示警告
                int _warnflag = 0;
                if (dataObj != null && dataObj.has("warnflag")) {
                    JsonElement warnflag = dataObj.get("warnflag");
                    if (warnflag != null) {
                        try {
                            if (warnflag.getAsInt() == 1) _warnflag = 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                LinearLayout row = new LinearLayout(this);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setLayoutParams(rowParams);
                row.setPadding(0, 0, 0, DensityUtils.dip2px(5.0F));//底部设置5dp的间距
                LinearLayout errorCell = new LinearLayout(this);
                errorCell.setGravity(Gravity.CENTER_HORIZONTAL);
                LinearLayout.LayoutParams errorCellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                errorCellParams.weight = 1;
                errorCell.setLayoutParams(errorCellParams);
                LinearLayout forbidCircle = new LinearLayout(this);
                LinearLayout.LayoutParams errorCircleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                forbidCircle.setLayoutParams(errorCircleParams);
                forbidCircle.setGravity(Gravity.CENTER_HORIZONTAL);
                ImageView error = new ImageView(this);
                if (_errorflag != 0) {
                    error.setImageDrawable(getResources().getDrawable(R.mipmap.circle_red_small));
                } else {
                    error.setImageDrawable(getResources().getDrawable(R.mipmap.circle_green_small));
                }
                LinearLayout.LayoutParams errorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Dots are 20 by 20 raw pixels, not dp, so they look smaller on denser screens.
                errorParams.width = 20;
                errorParams.height = 20;
                errorParams.gravity = Gravity.CENTER;
                error.setLayoutParams(errorParams);
                forbidCircle.addView(error);
                errorCell.addView(forbidCircle);
                LinearLayout warnCell = new LinearLayout(this);
                warnCell.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams warnCellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                warnCellParams.weight = 1;
                warnCell.setLayoutParams(warnCellParams);
                LinearLayout warnCircle = new LinearLayout(this);
                LinearLayout.LayoutParams warnCircleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                warnCircle.setLayoutParams(warnCircleParams);
                warnCircle.setGravity(Gravity.CENTER_HORIZONTAL);
                ImageView warn = new ImageView(this);
                if (_warnflag != 0) {
                    warn.setImageDrawable(getResources().getDrawable(R.mipmap.circle_red_small));
                } else {
                    warn.setImageDrawable(getResources().getDrawable(R.mipmap.circle_green_small));
                }
                LinearLayout.LayoutParams warnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                warnParams.gravity = Gravity.CENTER;
                warnParams.width = 20;
                warnParams.height = 20;
                warn.setLayoutParams(warnParams);
                warnCircle.addView(warn);
                warnCell.addView(warnCircle);
                TextView messageText = new TextView(this);
                LinearLayout.LayoutParams messageTextParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                messageTextParams.weight = 4;
                messageText.setGravity(Gravity.LEFT | Gravity.TOP);
                messageText.setText(_infomessage);
                messageText.setTextColor(getResources().getColor(R.color.sun_blue));
                messageText.setTextSize(14);
                messageText.setLayoutParams(messageTextParams);
                row.addView(errorCell);
                row.addView(warnCell);
                row.addView(messageText);
                parent.addView(row);
            }
            commonDialog.setCustomView(parent);
            if (false == first) commonDialog.show();
            adjustDialogWidth();
        } catch (Exception e) {
            // On failure the raw array text is shown as a toast.
            e.printStackTrace();
            ToastUtils.show(datas.toString());
        }
    }

    /**
     * Shortcut with no extra filter.
     */
    public String docCodeFilter(String docType) {
        return docCodeFilterWith(docType, "");
    }

    /**
     * Builds "doccode='X'" and, when a filter is given, appends " & " and the filter, then passes
     * the text through StringUtils.normalize: docType A1 with filter x=1 gives "doccode='A1' &
     * x=1" before normalizing.
     */
    protected String docCodeFilterWith(String docType, String filter) {
        String docCodeFilter = "doccode='" + docType + "'";
        if (!TextUtils.isEmpty(filter)) docCodeFilter = docCodeFilter + " & " + filter;
        return StringUtils.normalize(docCodeFilter);
    }

    /**
     * Produces fieldid|stylecss pairs joined with ";" for the fields on the requested side, after
     * resolving @ variables and &...& placeholders in each style.
     */
    protected String buildFieldStyles(String DocStatus, int headflag) {
        String fieldStyles = "";
        JsonObject obj = new JsonObject();
        String doctatus = "";
        if (!TextUtils.isEmpty(DocStatus)) {
            doctatus = DocStatus;
        }
        // Placeholders are resolved against an object holding only DocStatus, so any other &name&
        // gets an empty value.
        obj.addProperty("DocStatus", doctatus);
        if (functionSetting != null) {
            List<FunctionSettingBean.MasterSlaveBean> fields = functionSetting.getMasterSlaveList();
            if (fields != null) {
                for (FunctionSettingBean.MasterSlaveBean field : fields) {
                    if (field == null) continue;
                    //headflag为0只取明细字段，为1只取表头字段，其他值取全部字段
                    boolean matchDetail = headflag != 0 || field.getHeadflag() == 0;
                    boolean matchHead = headflag != 1 || field.getHeadflag() == 1;
                    if (matchDetail && matchHead) {
                        Object stylecss = field.getStylecss();
                        if (stylecss != null) {
                            String styleText = String.valueOf(stylecss);
                            if (!TextUtils.isEmpty(styleText)) {
                                if (styleText.contains("@")) {
                                    styleText = replaceAtVars(styleText);
                                }
                                if (StringUtils.countOccurrences(styleText, "&") >= 2) {
                                    // resolveTemplate runs with isNewHead true, so every
                                    // placeholder is replaced even when its key is absent: with an
                                    // empty status "&DocStatus&=1" becomes "''=1", and with status
                                    // 5 it becomes "5=1".
                                    styleText = resolveTemplate(styleText, obj, true);
                                }
                                String fieldid = field.getFieldid();
                                if (!TextUtils.isEmpty(fieldid)) {
                                    if (TextUtils.isEmpty(fieldStyles)) {
                                        fieldStyles = fieldid + "|" + styleText;
                                    } else {
                                        fieldStyles = fieldStyles + ";" + fieldid + "|" + styleText;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return fieldStyles;
    }

    /**
     * Reads dealafterdocsave from formInfo and resolves @ variables; with no value the result is
     * StringUtils.toStr of the resolved empty text.
     */
    protected String buildDealAfterDocSave(FunctionSettingBean bean) {
        String dealAfterDocSave = "";
        if (bean != null) {
            FunctionSettingBean.FormInfoBean base9001 = bean.getFormInfo();
            if (base9001 != null && base9001.getDealafterdocsave() != null) {
                Object obj = base9001.getDealafterdocsave();
                dealAfterDocSave = StringUtils.toStr(obj);
            }
        }
        dealAfterDocSave = StringUtils.toStr(replaceAtVars(dealAfterDocSave));
        return dealAfterDocSave;
    }

    /**
     * Sorts the setting's field list in place. The second sort by master-field location runs only
     * in the default mode, and since Collections.sort is stable, fields that compare equal there
     * keep the cell order from the first sort.
     */
    public void sortFields(FunctionSettingBean settingBean, boolean byCellOrder){
        if(settingBean == null){
            return;
        }
        List<FunctionSettingBean.MasterSlaveBean> beanList =settingBean.getMasterSlaveList();
        if(beanList == null){
            return;
        }
        Collections.sort(beanList, new CellOrderComparator(this, byCellOrder));
        if(!byCellOrder){  //默认方式
            //再按主控字段的位置排序
            Collections.sort(beanList, new MasterFieldLocationComparator(this));
        }
    }

    /**
     * Only the first row is checked: true when it is an object with a non-null, non-empty qrcode.
     */
    protected boolean hasQrcode(JsonArray dataArray){
        if(dataArray == null || dataArray.size()==0){
            return false;
        }

        JsonObject dataObj = null;
        JsonElement firstElement = dataArray.get(0);
        if(firstElement == null){
            return false;
        }
        if(firstElement.isJsonObject()){
            dataObj = firstElement.getAsJsonObject();
        }
        if(dataObj == null){
            return false;
        }
        boolean hasQrcode = false;
        JsonElement element = dataObj.get("qrcode"); //没有的时候，要过滤掉
        if(element!=null && !element.isJsonNull()) {
            String qrcode = element.getAsString();
            if(!TextUtils.isEmpty(qrcode)){
                hasQrcode = true;
            }
        }
        return hasQrcode;
    }

    /**
     * Builds the value text for a link from the selected rows: each link-field slot collects one
     * value per row joined with commas, and slots are joined with ";". With linkfields a;b,
     * origfields x;y and rows {x:1,y:2} and {x:3,y:4}, the result is "1,3;2,4".
     */
    public String buildLinkValues(JsonArray array, FunLinksBean linkBean) {
        //多个字段用;分开
        String linkValues = "";
        String linkFields = linkBean.getLinkfields();
        String origFields = linkBean.getOrigfields();
        if(TextUtils.isEmpty(linkFields) || TextUtils.isEmpty(origFields)||
                (array == null || array.size()==0)){
            return linkValues;
        }

        String[] values = null;
        // A single link field uses one slot whose starting value is null; the first row fills it.
        if(linkFields.contains(";")){
            String[] linkFieldArr = linkFields.split(";");
            values = new String[linkFieldArr.length];
            for(int i=0; i<values.length; i++){
                values[i] = "";
            }
        }else{
            values = new String[1];
        }

        for(int i=0; i<array.size(); i++){
            JsonElement ele = array.get(i);
            if(ele == null || !ele.isJsonObject()){
                continue;
            }
            JsonObject originObj = ele.getAsJsonObject();
            if(originObj == null || originObj.isJsonNull()){
                continue;
            }
            //解析Json字符串
            if(linkFields.contains(";")){ //有多个，如：docid;entryid;id
                String[] linkFieldArr = linkFields.split(";");
                String[] origFieldArr = origFields.split(";");
                // Rows are skipped when the two lists have different lengths, so such a setting
                // yields empty slots.
                if(linkFieldArr.length != origFieldArr.length){
                    continue;
                }
                //两个数值一一对应
                for(int k=0; k<origFieldArr.length; k++){
                    String originKey = origFieldArr[k];
                    String linkKey = linkFieldArr[k];
                    if(TextUtils.isEmpty(linkKey)){
                        continue;
                    }

                    String originValue = ""; //服务器传来的
                    if(!TextUtils.isEmpty(originKey)) {
                        // An origin name containing @ reads the current user's info after dropping
                        // every @ and any surrounding single quotes.
                        if (originKey.contains("@")) {
                            JsonObject obj = UserUtils.getUserInfo();
                            //表示当前人的信息
                            originKey = originKey.replace("@", ""); //去除@符合
                            if (!TextUtils.isEmpty(originKey)) {
                                if (originKey.startsWith("'") && originKey.endsWith("'")) {
                                    originKey = originKey.substring(1, originKey.lastIndexOf("'"));
                                }
                            }
                            //取值：
                            originValue = getStringIgnoreCase(originKey, obj);
                        } else {
                            // A name the row does not have at all is used as a literal value,
                            // while a key that is present with an empty value gives an empty
                            // string.
                            originValue = getStringIgnoreCase(originKey, originObj);
                            if(TextUtils.isEmpty(originValue)){
                                if (originObj.has(originKey) || originObj.has(originKey.toLowerCase())) {
                                    originValue = "";
                                }else{
                                    originValue = originKey;
                                }
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(originValue)) {
                        // The literal text "null" is treated as empty.
                        if (originValue.equals("null")) {
                            originValue = "";
                        }
                    }
                    values[k] = values[k] +originValue;
                    // A comma follows each value except the one taken from the last row of the
                    // array.
                    if(i != array.size()-1){
                        //不是最后一个元素,需要加上逗号
                        values[k] = values[k] +",";
                    }
                }
            } else {
                String originValue = "";
                //只有1个origField
                String originKey = origFields;
                originValue = getStringIgnoreCase(originKey, originObj);
                if(TextUtils.isEmpty(originValue)){
                    if (originObj.has(originKey) || originObj.has(originKey.toLowerCase())) {
                        originValue = "";
                    }else{
                        originValue = originKey;
                    }
                }
                if(TextUtils.isEmpty(values[0])){
                    values[0] = originValue;
                }else{
                    values[0] = values[0] + originValue;
                }
                if(i != array.size()-1){
                    //不是最后一个元素,需要加上逗号
                    values[0] = values[0] + ",";
                }
            }
        }

        for(int i=0; i<values.length; i++){
            String value = values[i];
            if(TextUtils.isEmpty(value)){
                value = "";
            }
            linkValues += value;

            if(i!=values.length-1){
                //加上;号
                linkValues +=";";
            }
        }


        return linkValues;

    }

    /**
     * Resets the search defaults (all fields, fuzzy match, empty keyword), picks the searchable
     * fields, copies any non-empty values from the adapter into paramMap, and stores the fields in
     * fieldList.
     */
    protected void initSearchParams(int linkObjectType, SearchDetailAdapter adapter) {

        if (searchParamsReady) {
            // The condition amounts to paramMap containing keyValue.
            if (paramMap != null && (paramMap == null || paramMap.containsKey("keyValue"))) {
                return;
            }
        }

        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        paramMap.put("keyValue", "all");
        paramMap.put("accurate", "0");
        paramMap.put("keyword", "");
        if (functionSetting == null) {
            // Returning here leaves searchParamsReady false, so the next call runs the whole setup again.
            return;
        }

        List<FunctionSettingBean.MasterSlaveBean> beanList = new ArrayList<>();
        //要考虑到表头标志

        for (int i = 0; i < functionSetting.getMasterSlaveList().size(); i++) {
            FunctionSettingBean.MasterSlaveBean bean = functionSetting.getMasterSlaveList().get(i);
            int headFlag = bean.getHeadflag();
            // For link object type 9, head fields (headflag 1) are left out.
            if (linkObjectType == 9 && headFlag == 1) {
                continue;
            }
            int controlType = bean.getControltype();
            int gridControlType = bean.getGridcontroltype();
            // Fields whose control type or grid control type is 34, 38, 41, 45 or 36 are left out,
            // as are fields with datalink 0; of the rest only statisflag 1 is kept.
            if (controlType == 34 || controlType == 38 || controlType == 41 || controlType == 45 || controlType == 36) {
                continue;
            }
            if (gridControlType == 34 || gridControlType == 38 || gridControlType == 41 || gridControlType == 45 || gridControlType == 36) {
                continue;
            }
            int dataLink = bean.getDatalink();
            if (dataLink == 0) {
                continue;
            }

            int statisFlag = bean.getStatisflag();
            if (statisFlag > 0) {
                if (statisFlag == 1) {
                    beanList.add(bean);
                }
            }

        }
        if (adapter != null) {
            String beginDate = adapter.getBeginDate();
            String endDate = adapter.getEndDate();
            // Dates are copied only as a pair; a single date leaves any earlier begindate and
            // enddate in place.
            if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) {
                paramMap.put("begindate", beginDate);
                paramMap.put("enddate", endDate);
            }
            String keyword = adapter.getKeyword();
            if (!TextUtils.isEmpty(keyword)) {
                paramMap.put("keyword", keyword);
            }
            String accurate = adapter.getAccurate();
            if (!TextUtils.isEmpty(accurate)) {
                paramMap.put("accurate", accurate);
            }
            String keyValue = adapter.getKeyValue();
            if (!TextUtils.isEmpty(keyValue)) {
                paramMap.put("keyValue", keyValue);
            }
        }

        if (fieldList == null) {
            fieldList = new ArrayList<>();
        }
        // fieldList is cleared and refilled rather than replaced, so anything holding the same
        // list sees the new fields.
        fieldList.clear();
        fieldList.addAll(beanList);
        searchParamsReady = true;
    }

    /**
     * Like buildFieldStyles but for showfieldvalueexpression: mode 0 keeps headflag 0 fields, mode
     * 1 headflag 1 fields, other modes all fields, and the output is fieldid|expression joined
     * with ";".
     */
    protected String buildShowValues(String docStatus, int mode) {
        String result = "";
        JsonObject dataObj = new JsonObject();
        String status = TextUtils.isEmpty(docStatus) ? "" : docStatus;
        dataObj.addProperty("DocStatus", status);

        //取出值得时候，要根据模式
        if (functionSetting != null) {
            List<FunctionSettingBean.MasterSlaveBean> beanList = functionSetting.getMasterSlaveList();
            if (beanList != null && beanList.size() > 0) {
                for (FunctionSettingBean.MasterSlaveBean bean : beanList) {
                    if (bean == null) {
                        continue;
                    }

                    if (mode == 0 && bean.getHeadflag() != 0) {
                        continue;
                    } else if (mode == 1 && bean.getHeadflag() != 1) {
                        continue;
                    }

                    String fieldName = "";
                    String expression = "";
                    Object expressionValue = bean.getShowfieldvalueexpression();
                    if (expressionValue == null) {
                        continue;
                    }

                    expression = String.valueOf(expressionValue);
                    if (TextUtils.isEmpty(expression)) {
                        continue;
                    }  if (expression.contains("@")) {
                        //替换表达式里的@变量
                        expression = replaceAtVars(expression);
                    }
                    // @ variables are replaced before & placeholders, so a user value that itself
                    // contains ampersands takes part in the placeholder pass.
                    int ampCount = StringUtils.countOf(expression, "&");
                    if (ampCount >= 2) {
                        // Placeholders read only DocStatus; with isNewHead true each one is
                        // replaced, an empty value by '' or by an empty string depending on
                        // whether the placeholder sits inside single quotes.
                        expression = resolveTemplate(expression, dataObj, true);
                    }

                    fieldName = bean.getFieldid();

                    if (TextUtils.isEmpty(fieldName)) {
                        continue;
                    }

                    if (TextUtils.isEmpty(result)) {
                        result = (fieldName + "|" + expression);
                    } else {
                        result += (";" + fieldName + "|" + expression);
                    }

                }
            }
        }

        return result;
    }

    /**
     * Treats requestUrl as JSON text, fills its parameters entry from docCode and parameterMap,
     * and sends it as a one-element array to getFormInitValues; TabStatusCallback gets the
     * original text as its tag.
     */
    private void postJsonParams(String requestUrl, String docCode, Map<String, String> parameterMap) {
        // The tag is the unmodified JSON text, the same string showButtonPopup used as the tab's
        // text and tag.
        String tag = "" + requestUrl;
        JsonObject object = new JsonObject();
        //先把doccode加进去
        String certainCode = "";
        if (!TextUtils.isEmpty(docCode)) {
            object.addProperty("doccode", docCode);
        }
        if (parameterMap != null) {
            for (Map.Entry<String, String> entry : parameterMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                if (!TextUtils.isEmpty(key)) {
                    object.addProperty(key, value);
                }
            }
        }

        if (!TextUtils.isEmpty(requestUrl)) {

            JsonArray jsonArray = new JsonArray();
            JsonObject originObj = null;
            JsonElement ele = JsonUtils.parse(requestUrl);
            // Text that is not a JSON object ends the call without a request.
            if (ele == null || !ele.isJsonObject()) {
                return;
            }
            originObj = ele.getAsJsonObject();
            if (originObj == null) {
                return;
            }
            JsonElement temp = originObj.get("parameters");
            if (temp != null && !temp.isJsonNull()) {
                String parameters = StringUtils.toStr(temp);
                if (!TextUtils.isEmpty(parameters)) {
                    // Names split on commas when any comma is present, otherwise on semicolons,
                    // and values are joined with the same character; each name is looked up
                    // case-insensitively in the object of doccode plus map entries. parameters
                    // "doccode,status" with doccode D1 and status 0 gives "D1,0".
                    if (parameters.contains(",")) {
                        String[] arr = parameters.split(",");
                        if (arr != null && arr.length > 0) {
                            for (String comma : arr) {
                                if (TextUtils.isEmpty(comma)) {
                                    continue;
                                }
                                String result = getStringIgnoreCase(comma, object);
                                if (!TextUtils.isEmpty(certainCode)) {
                                    certainCode += ",";
                                }
                                certainCode += result;
                            }
                        }
                    } else if (parameters.contains(";")) {
                        String[] arr = parameters.split(";");
                        if (arr != null && arr.length > 0) {
                            for (String comma : arr) {
                                if (TextUtils.isEmpty(comma)) {
                                    continue;
                                }
                                String result = getStringIgnoreCase(comma, object);
                                if (!TextUtils.isEmpty(certainCode)) {
                                    certainCode += ";";
                                }
                                certainCode += result;
                            }
                        }
                    } else {
                        //只有1个字段
                        certainCode = getStringIgnoreCase(parameters, object);
                    }
                }
                // parameters is only rewritten when the entry exists and is not JSON null.
                originObj.addProperty("parameters", certainCode);
            }
            jsonArray.add(originObj);
            ApiClient.getApi().getFormInitValues(jsonArray).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new TabStatusCallback(this, tag));
        }

    }

    /*
    带有返回结果的
     */
    protected FunctionSettingBean loadLocalSetting(String moduleCode, int linkObjectType) {

        // Returns the cached setting for this user, account, module and type, or null when the
        // file is missing, empty or not parseable.
        FunctionSettingBean result = null;
        try {
            String userCode = UserUtils.getUserId(this);
            String corpId = UserUtils.getUserAccount(this);
            String tag = "" + userCode;
            if (!TextUtils.isEmpty(corpId)) {
                tag += "_" + corpId;
            }
            if (!TextUtils.isEmpty(moduleCode)) {
                tag += "_" + moduleCode;
            }
            // The cached setting file is named user_account_module_type.txt as saveSetting writes
            // it, for example "u1_a2_m3_9.txt". An empty account or moduleCode leaves out its
            // part and its underscore.
            String fileName = tag + "_" + linkObjectType + ".txt";
            String localJson = FileUtils.readFile(fileName);
            if (!TextUtils.isEmpty(localJson)) {

                // The whole cached JSON is written to the log.
                LogUtils.log("-----local json----", "----local json----:" + localJson);

                FunctionSettingBean bean = JsonUtils.gson.fromJson(localJson,
                        FunctionSettingBean.class);
                if (bean != null) {
                    result = bean;
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return result;

    }

    /**
     * Checks field ids case-insensitively. A null setting counts as containing everything, an
     * empty field list as containing nothing. A comma list needs every non-empty name present:
     * with fields A and B, "a,b" is true and "a,c" false, while "," alone splits into no names and
     * gives false.
     */
    public boolean containsField(FunctionSettingBean settingBean, String fieldName) {

        if (settingBean == null) {
            return true;
        }
        List<FunctionSettingBean.MasterSlaveBean> beanList = settingBean.getMasterSlaveList();
        if (beanList == null || beanList.size() <= 0) {
            return false;
        }


        if (!fieldName.contains(",")) {
            for (FunctionSettingBean.MasterSlaveBean bean : beanList) {
                if(bean == null){
                    continue;
                }

                String tempName = bean.getFieldid();
                if (TextUtils.isEmpty(tempName)) {
                    continue;
                }
                if (tempName.equalsIgnoreCase(fieldName)) {
                    return true;
                }
            }
        }else{
            String[] fieldNames = fieldName.split(",");
            if(fieldNames == null || fieldNames.length<=0){
                return false;
            }
            for(String name : fieldNames){
                if(TextUtils.isEmpty(name)){
                    continue;
                }
                boolean containFlag = false;
                for (FunctionSettingBean.MasterSlaveBean bean : beanList) {
                    if(bean == null){
                        continue;
                    }

                    String tempName = bean.getFieldid();
                    if (TextUtils.isEmpty(tempName)) {
                        continue;
                    }
                    if (tempName.equalsIgnoreCase(name)) {
                        containFlag = true;
                        break;
                    }
                }
                if(!containFlag){
                    return false;
                }

            }
            return true;
        }
        return false;
    }

    /**
     * Builds a comma list of lower-cased ids of loaded fields (isload 1), each followed by its
     * hyperlink field when that is a configured field not yet listed.
     */
    public String buildFieldList(FunctionSettingBean settingBean, int headFlag) {
        String fieldList = "";
        if (settingBean != null) {
            for (int i = 0; i < settingBean.getMasterSlaveList().size(); i++) {
                FunctionSettingBean.MasterSlaveBean fieldBean = settingBean.getMasterSlaveList().get(i);
                if (fieldBean == null || TextUtils.isEmpty(fieldBean.getFieldid())) {
                    continue;
                }
                int controlType = fieldBean.getControltype();
                int gridControlType = fieldBean.getGridcontroltype();
                // The same control types that initSearchParams leaves out are left out here.
                if (controlType == 34 || controlType == 38 || controlType == 41 || controlType == 45 || controlType == 36) {
                    continue;
                }
                if (gridControlType == 34 || gridControlType == 38 || gridControlType == 41 ||
                        gridControlType == 45 || gridControlType == 36) {
                    continue;
                }

                // headFlag 1 skips headflag 0 fields and headFlag 2 skips headflag 1 fields; any
                // other value keeps both.
                if (headFlag == 1 && fieldBean.getHeadflag() == 0) {
                    continue;
                } else if (headFlag == 2 && fieldBean.getHeadflag() == 1) {
                    continue;
                }


                if (fieldBean.getIsload() == 1) {
                    //判断一下，之前是否已经添加过
                    //如果当前字段已经包含了，就不用再添加了。
                    String fieldName = fieldBean.getFieldid().toLowerCase();
                    // Membership is tested by wrapping names in commas: with list "a,b", ",a,b"
                    // contains ",a," so a is not added again.
                    boolean containsFlag = (!TextUtils.isEmpty(fieldList)
                            && ("," + fieldList.toLowerCase()).contains("," + fieldName.toLowerCase() + ","));
                    if (!containsFlag) {
                        //把跟当前字段有关的都加上，先把自己加上
                        if (TextUtils.isEmpty(fieldList)) {
                            fieldList = fieldName;
                        } else {
                            fieldList += "," + fieldName;
                        }

                        Object hyperlink = fieldBean.getHyperlinkft();
                        String linkField = "";
                        if (hyperlink != null) {
                            linkField = String.valueOf(hyperlink);
                        }
                        if (!TextUtils.isEmpty(linkField)) {
                            // The hyperlink value is used only when StringUtils.isFieldName
                            // accepts it and some configured field has that id: field A with
                            // hyperlink B, where B itself is not loaded, gives "a,b".
                            if (StringUtils.isFieldName(linkField)) {
                                linkField = linkField.toLowerCase();
                                boolean containFlag = TextUtils.isEmpty(fieldList) ? false : ("," + fieldList).contains("," + linkField + ",");
                                if (!containFlag) {
                                    //在所有字段里查找这个关联字段
                                    boolean there = false;
                                    for (FunctionSettingBean.MasterSlaveBean iterBean : settingBean.getMasterSlaveList()) {
                                        if(iterBean == null){
                                            continue;
                                        }
                                        String tempName = iterBean.getFieldid();
                                        if(TextUtils.isEmpty(tempName)){
                                            continue;
                                        }
                                        if(tempName.equalsIgnoreCase(linkField) ){
                                            //找到了
                                            there = true;
                                            break;
                                        }
                                    }

                                    if(there){
                                        //找到了，才把他拼接再字符串里面
                                        if (!TextUtils.isEmpty(fieldList)) {
                                            fieldList += ",";
                                        }
                                        fieldList += linkField;
                                    }
                                }
                            }

                        }
                    }

                }
            }

        }


        if (!TextUtils.isEmpty(fieldList)) {
            // Removes a trailing comma if one is left.
            if (fieldList.endsWith(",")) {
                fieldList = fieldList.substring(0, fieldList.lastIndexOf(","));
            }
        }
        return fieldList;
    }

    /**
     * Requests link targets for code with the given fields; TargetUserCallback handles the reply.
     * This overload is separate from the abstract loadData() that onCreate calls.
     */
    protected void loadData(String queryFields, String code) {
        ApiClient.getApi().getLinks(code, queryFields).retryWhen(new AutoReconnector(3, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new TargetUserCallback(this));
    }

    /**
     * Looks at the first row only: true when both shippercode and logisticscode are non-empty. A
     * missing or empty shippercode returns false at once, and any exception gives false.
     */
    protected boolean hasShipperInfo(JsonArray dataArray) {
        if (dataArray == null || dataArray.size() == 0) {
            return false;
        }

        boolean hasQrcode = false;
        try {
            JsonObject dataObj = null;
            JsonElement firstElement = dataArray.get(0);
            if (firstElement == null) {
                return false;
            }
            if (firstElement.isJsonObject()) {
                dataObj = firstElement.getAsJsonObject();
            }
            if (dataObj == null) {
                return false;
            }
            String shipperCode = "";
            JsonElement shipperCodeElement = dataObj.get("shippercode"); //没有的时候，要过滤掉
            if (shipperCodeElement != null && !shipperCodeElement.isJsonNull()) {
                shipperCode = shipperCodeElement.getAsString();
                if (TextUtils.isEmpty(shipperCode)) {
                    return false;
                }
            } else {
                return false;
            }

            String shipperName = "";
            JsonElement shipperNameElement = dataObj.get("shippername");
            if (shipperNameElement != null && !shipperNameElement.isJsonNull()) {
                shipperName = shipperNameElement.getAsString();

            }

            String logisticsCode = "";
            JsonElement logisticsCodeElement = dataObj.get("logisticscode");
            if (logisticsCodeElement != null && !logisticsCodeElement.isJsonNull()) {
                logisticsCode = logisticsCodeElement.getAsString();
                if (!TextUtils.isEmpty(logisticsCode)) {
                    hasQrcode = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            hasQrcode = false;
        }
        return hasQrcode;
    }

    /*
    将链接超文本按</A>拆分，逐段转换成Spanned：
    带onclick的加下划线，带color的按取出的颜色显示。
     */
    public List<Spanned> parseLinkHtml(String originLinkHtml) {
        List<Spanned> spanneds = new ArrayList<>();
        htmlSegments = new ArrayList<>();
        //先判断，是否是超文本
        if(!TextUtils.isEmpty(originLinkHtml) && (originLinkHtml.startsWith("<") && originLinkHtml.endsWith(">") || (originLinkHtml.contains("<a") && originLinkHtml.contains("</A>")))){
            if (originLinkHtml.contains("<hr/>") || originLinkHtml.contains("<HR/>")) {
                //需要先去除这个
                originLinkHtml = originLinkHtml.replace("<hr/>", "");
                originLinkHtml = originLinkHtml.replace("<HR/>", "");
            }

            // Any text before the first < is dropped.
            if(!originLinkHtml.startsWith("<")){
                originLinkHtml = originLinkHtml.substring(originLinkHtml.indexOf("<"));
            }

            // Splitting uses only the upper-case closing A tag; with at most one piece the whole
            // text is handled as a single segment below.
            String[] htmlParts = originLinkHtml.split("</A>");
            if (htmlParts != null && htmlParts.length > 1) {
                //先作为超文本处理，处理完之后，再手动设置字体的颜色
                for (String htmlPart : htmlParts) {
                    if (TextUtils.isEmpty(htmlPart)) {
                        continue;
                    }
                    htmlSegments.add(htmlPart);
                    Spanned spanned =  null;
                    if(htmlPart.contains("onclick")){
                        if(htmlPart.contains("color") && htmlPart.contains("#")){
                            // The color is read from just after color=" up to 14 characters past
                            // the start of the word color, which is seven characters:
                            // color="#FF0000" yields #FF0000. Math.min keeps both bounds inside
                            // the text.
                            String color = htmlPart.substring(Math.min(htmlPart.indexOf("color")+"color".length()+"=\"".length(), htmlPart.length()), Math.min(htmlPart.indexOf("color")+14, htmlPart.length()));
                            if(!TextUtils.isEmpty(color)){
                                // The piece is reduced to plain text first, then wrapped in a font
                                // element of that color, underlined when the piece has onclick;
                                // two tabs are appended to space the pieces apart.
                                String tempStr =  Html.fromHtml(htmlPart).toString();
                                spanned = Html.fromHtml("<u><font color=\""+color+"\">"+tempStr+"\t\t</font></u>");

                            }else{
                                spanned = Html.fromHtml("<u>" + htmlPart + "</u>");
                            }
                        }else{
                            spanned = Html.fromHtml("<u>" + htmlPart + "</u>");
                        }
                    }else{
                        if(htmlPart.contains("color") && htmlPart.contains("#")){
                            //包含了颜色代码
                            String color = htmlPart.substring(Math.min(htmlPart.indexOf("color")+"color".length()+"=\"".length(), htmlPart.length()), Math.min(htmlPart.indexOf("color")+14, htmlPart.length()));
                            if(!TextUtils.isEmpty(color)){
                                String tempStr =  Html.fromHtml(htmlPart).toString();
                                spanned = Html.fromHtml("<font color=\""+color+"\">"+tempStr+"\t\t</font>");

                            }else{
                                spanned = Html.fromHtml(htmlPart);
                            }

                        }else{
                            spanned = Html.fromHtml(htmlPart);
                        }
                    }

                    spanneds.add(spanned);
                }
            } else {
                // The single-segment path follows the same rules without the trailing tabs.
                htmlSegments.add(originLinkHtml);
                Spanned spanned =  null;
                if(originLinkHtml.contains("onclick")){
                    if(originLinkHtml.contains("color") && originLinkHtml.contains("#")){
                        String color = originLinkHtml.substring(Math.min(originLinkHtml.indexOf("color")+"color".length()+"=\"".length(), originLinkHtml.length()), Math.min(originLinkHtml.indexOf("color")+14, originLinkHtml.length()));
                        if(!TextUtils.isEmpty(color)){
                            String tempStr =  Html.fromHtml(originLinkHtml).toString();
                            spanned = Html.fromHtml("<u><font color=\""+color+"\" >"+tempStr+"</font></u>");

                        }else{
                            spanned = Html.fromHtml("<u>" + originLinkHtml + "</u>");
                        }
                    }else{
                        spanned = Html.fromHtml("<u>" + originLinkHtml + "</u>");
                    }
                }else{
                    if(originLinkHtml.contains("color") && originLinkHtml.contains("#")){
                        //包含了颜色代码
                        String color = originLinkHtml.substring(Math.min(originLinkHtml.indexOf("color")+"color".length()+"=\"".length(), originLinkHtml.length()), Math.min(originLinkHtml.indexOf("color")+14, originLinkHtml.length()));
                        if(!TextUtils.isEmpty(color)){
                            String tempStr =  Html.fromHtml(originLinkHtml).toString();
                            spanned = Html.fromHtml("<font color=\""+color+"\" >"+tempStr+"</font>");

                        }else{
                            spanned = Html.fromHtml(originLinkHtml);
                        }

                    }else{
                        spanned = Html.fromHtml(originLinkHtml);
                    }
                }

               spanneds.add(spanned);
            }
        }
        return spanneds;
    }

	// 表头表未配置时默认追加全部审计字段
	public String appendAuditFields(String auditFieldCodes, FunctionSettingBean functionSettingBean)
	{
		// Adds the audit field names modifyname, modifydate, entername, enterdate, postname and
		// postdate to the list, each only when the head table text of the setting mentions it or
		// when there is no such text.
		String         result  = auditFieldCodes;
		boolean        isModifyName = true;
		boolean        isModifyDate = true;
		boolean        isEnterName  = true;
		boolean        isEnterDate  = true;
		boolean        isPostName  = true;
		boolean        isPostDate = true;
		String         hdTable = "";
		if (functionSettingBean != null){
			FunctionSettingBean.TableBean tableBean = functionSettingBean.getTableBean();
			if (tableBean != null){
				Object object = tableBean.getHdTable();
				if (object != null){
					// hdTable is the JSON text that setTableBeans stored; a name counts as present
					// when it appears anywhere in it, ignoring case.
					hdTable = String.valueOf(object);
					if (!TextUtils.isEmpty(hdTable)) {
						isModifyName = hdTable.toLowerCase().contains("modifyname");
					}
					if (!TextUtils.isEmpty(hdTable)) {
						isModifyDate = hdTable.toLowerCase().contains("modifydate");
					}
					if (!TextUtils.isEmpty(hdTable)) {
						isEnterName  = hdTable.toLowerCase().contains("entername");
					}
					if (!TextUtils.isEmpty(hdTable)) {
						isEnterDate  = hdTable.toLowerCase().contains("enterdate");
					}
					if (!TextUtils.isEmpty(hdTable)) {
						isPostName  = hdTable.toLowerCase().contains("postname");
					}
					if (!TextUtils.isEmpty(hdTable)) {
						isPostDate  = hdTable.toLowerCase().contains("postdate");
					}
				}
			}
		}

		if (!TextUtils.isEmpty(auditFieldCodes)){
			// For a non-empty list each name is appended only if it is not already a
			// comma-delimited entry: "a,b" with all six allowed gives
			// "a,b,modifyname,modifydate,entername,enterdate,postname,postdate".
			String allCodes = "," + auditFieldCodes + ",";
			if (isModifyName && !allCodes.contains(",modifyname,")){
				// The first check looks at the caller's text and the later ones at the result, so
				// a list already ending in a comma gets no second comma.
				if (!auditFieldCodes.endsWith(",")){
					result += ",";
				}
				result += "modifyname";
			}
			if (isModifyDate && !allCodes.contains(",modifydate,")){
				if (!result.endsWith(",")){
					result += ",";
				}
				result += "modifydate";
			}
			if (isEnterName && !allCodes.contains(",entername,")){
				if (!result.endsWith(",")){
					result += ",";
				}
				result += "entername";
			}
			if (isEnterDate && !allCodes.contains(",enterdate,")){
				if (!result.endsWith(",")){
					result += ",";
				}
				result += "enterdate";
			}
			if (isPostName && !allCodes.contains(",postname,")){
				if (!result.endsWith(",")){
					result += ",";
				}
				result += "postname";
			}
			if (isPostDate && !allCodes.contains(",postdate,")){
				if (!result.endsWith(",")){
					result += ",";
				}
				result += "postdate";
			}
		}else {
			// For an empty list the allowed names are joined with trailing commas and the last
			// comma is removed: only entername and enterdate allowed give "entername,enterdate".
			if (isModifyName){
				result += "modifyname,";
			}
			if (isModifyDate){
				result += "modifydate,";
			}
			if (isEnterName){
				result += "entername,";
			}
			if (isEnterDate){
				result += "enterdate,";
			}
			if (isPostName){
				result += "postname,";
			}
			if (isPostDate){
				result += "postdate";
			}
			if (result.endsWith(",")){
				if (result.length() > 1){
					result = result.substring(0, result.lastIndexOf(","));
				}else {
					result = "";
				}
			}
		}
		return result;
	}

	// 忽略大小写取 JsonObject 字段值，优先取 AsString
	public String getStringIgnoreCase(String fieldCode, JsonObject jsonObject)
	{
		// Returns the value of the first key equal to fieldCode ignoring case, or an empty string
		// when none matches, the name is empty or the value is JSON null. Primitive values come
		// back through getAsString, so a number keeps its parsed text.
		String result = null;
		try {
			result = "";
			if (!TextUtils.isEmpty(fieldCode) && jsonObject != null){
				for (Map.Entry<String, com.google.gson.JsonElement> jsonElement : jsonObject.entrySet()){
					if (jsonElement == null){
						continue;
					}
					String	 key   = jsonElement.getKey();
					com.google.gson.JsonElement value = jsonElement.getValue();
					if (!TextUtils.isEmpty(key) && fieldCode.equalsIgnoreCase(key) && value != null && !value.isJsonNull()){
						try {
							// getAsString works for primitives and for one-element arrays; objects
							// and longer arrays throw and fall back to their JSON text below.
							result = value.getAsString();
						} catch (Exception e) {
							// 非基础类型，按规则降级
							result = value.toString();
							// 去掉两端引号
							if (result.length() > 1 && result.startsWith("\"") && result.endsWith("\"")){
								result = result.substring(1, result.lastIndexOf("\""));
							}
							// 数字样式按小数或整数重新取值
							if (StringUtils.isNumeric(result) && result.contains(".")){
								try {
									double dValue = value.getAsDouble();
									result = String.valueOf(dValue);
								} catch (Exception ignored) {
									result = value.toString();
								}
							}else if (StringUtils.isNumeric(result)){
								try {
									int iValue = value.getAsInt();
									result = String.valueOf(iValue);
								} catch (Exception ignored) {
									result = value.toString();
								}
							}else {
								result = value.toString();
							}
						}
						// Stops at the first match, so when keys differ only by case, the one
						// iterated first wins.
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 忽略大小写取 Map 中的值，空值返回 ""
	public String getMapValueIgnoreCase(String key, Map<String, String> map)
	{
		// The first key equal ignoring case wins; a null or empty value and a missing key both
		// give an empty string, which is why collectFieldValues checks hasMapKeyIgnoreCase first.
		if (!TextUtils.isEmpty(key) && map != null) {
			for (Map.Entry<String, String> jsonElement : map.entrySet()) {
				if (jsonElement == null) continue;
				String k = jsonElement.getKey();
				String v = jsonElement.getValue();
				if (!TextUtils.isEmpty(k) && key.equalsIgnoreCase(k)) {
					return TextUtils.isEmpty(v) ? "" : v;
				}
			}
		}
		return "";
	}

	// 按忽略大小写的 fieldCode 找到 JsonObject 里真实 key 后覆盖其值，避免重复 key
	public void setPropertyIgnoreCase(String fieldCode, String fieldValue, JsonObject jsonObject)
	{
		// Overwrites the value of the existing key that matches ignoring case and keeps that key's
		// spelling, so {"DocCode":"1"} set through "doccode" to 2 becomes {"DocCode":"2"}. When no
		// key matches, nothing is added.
		try{
			if (!TextUtils.isEmpty(fieldCode) && jsonObject != null){
				String realKey = "";
				for (Map.Entry<String, com.google.gson.JsonElement> jsonElement : jsonObject.entrySet()){
					if (jsonElement == null){
						continue;
					}
					String key = jsonElement.getKey();
					if (!TextUtils.isEmpty(key) && fieldCode.equalsIgnoreCase(key)){
						realKey = key;
						break;
					}
				}
				if (!TextUtils.isEmpty(realKey)) {
					jsonObject.addProperty(realKey, fieldValue);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Variant of fillSummaryRows that also accepts _RowNo as a JSON object mapping field ids to
	 * totals. A plain non-empty _RowNo is passed on to fillSummaryRows with the same arguments,
	 * and without _RowNo the column is summed over all rows.
	 */
	public void renderSummaryRows(LinearLayout containerLayout, JsonArray jsonArray, boolean auditMode, FunctionSettingBean setting, Map<String, String> customValues, boolean header) {

		if (containerLayout == null) return;

		if (jsonArray == null || jsonArray.size() == 0) {
			if (!auditMode) containerLayout.removeAllViews();
			return;
		}

		containerLayout.removeAllViews();

		JsonObject root            = jsonArray.get(0).getAsJsonObject();
		if (root == null) return;

		JsonObject aggregateObject = null;
		com.google.gson.JsonElement rowElement = root.get("_RowNo");
		if (rowElement != null && rowElement.isJsonObject()) {
			aggregateObject = rowElement.getAsJsonObject();
		}

		// Object mode needs at least one entry; an empty object does not switch it on.
		boolean sumModel = (aggregateObject != null && aggregateObject.size() > 0);
		if (!sumModel) {
			// _RowNo 为普通值时交给行展示处理
			String rowNoText = getStringIgnoreCase("_RowNo", root);
			if (!TextUtils.isEmpty(rowNoText)) {
				fillSummaryRows(containerLayout, jsonArray, auditMode, setting, customValues, header);
				return;
			}
		}

		// 求和模式

		FunctionSettingBean source = new FunctionSettingBean();
		if (setting != null) {
			source = setting;
		} else {
			source = functionSetting;
		}
		if (source == null) return;

		List<FunctionSettingBean.MasterSlaveBean> list = source.getMasterSlaveList();
		if (list == null) return;

		Map<String, String> hm = new HashMap<>();
		List<SingleDataBean> rowList = new ArrayList<>();

		for (FunctionSettingBean.MasterSlaveBean bean : list) {
			if (bean == null) continue;
			int  headFlag = bean.getHeadflag();
			// header true skips headflag 1 fields and false skips headflag 0 fields, the same rule
			// fillSummaryRows applies to its detailOnly argument, which receives this value.
			if (header ? (headFlag == 1) : (headFlag == 0)) continue;

			int  showInGrid = bean.getShowongrid();
			String sid = bean.getFieldid();
			if (TextUtils.isEmpty(sid)) continue;
			sid = sid.toLowerCase();

			if (bean.getSumfield() <= 0) continue;

			String showDisplay = "";
			if (sumModel) {
				// Totals are looked up by lower-cased field id in the object, with all double
				// quotes removed.
				showDisplay = getStringIgnoreCase(sid, aggregateObject);
				if (!TextUtils.isEmpty(showDisplay)) {
					showDisplay = showDisplay.replace("\"", "");
				}
			}

			// Fields not shown on the grid are dropped after the lookup.
			if (showInGrid != 1) continue;

			String showTitle = "";
			if (bean.getGridcaption() != null) {
				showTitle = StringUtils.toText(bean.getGridcaption());
			}
			if (TextUtils.isEmpty(showTitle) && bean.getFieldname() != null) {
				showTitle = StringUtils.toText(bean.getFieldname());
			}

			if (sumModel) {
				String displayFormat = bean.getDisplayformat();
				if (!TextUtils.isEmpty(displayFormat)) {
					if (displayFormat.contains("0.")) {
						displayFormat = displayFormat.replace(",", "");
						if (!TextUtils.isEmpty(showDisplay)) {
							try {
								double  currentValue   = Double.valueOf(showDisplay);
								DecimalFormat decimalFormat = new DecimalFormat(displayFormat);
								showDisplay = decimalFormat.format(currentValue);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else if (displayFormat.equals(",0")) {
						try {
							if (!TextUtils.isEmpty(showDisplay)) {
								double  currentValue   = Double.valueOf(showDisplay);
								DecimalFormat decimalFormat = new DecimalFormat(",###");
								showDisplay = decimalFormat.format(currentValue);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				Object visibilityValue = bean.getShowfieldvalueexpression();
				if (visibilityValue != null && !TextUtils.isEmpty(String.valueOf(visibilityValue))) {
					String fieldId = bean.getFieldid();
					if (!TextUtils.isEmpty(fieldId)) {
						String sumShowFlag = getStringIgnoreCase(fieldId + "_expr", root);
						if (!TextUtils.isEmpty(sumShowFlag)) {
							try {
								int v = Integer.valueOf(sumShowFlag);
								if (v == 0) {
									showDisplay = "0";
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				SingleDataBean rowData = new SingleDataBean();
				rowData.setName(showTitle);
				rowData.setValue(showDisplay);
				rowList.add(rowData);
				// Object-mode rows keep field order in rowList; only the summing mode below keys
				// by caption.
				continue;
			}

			// 无汇总行时逐行累加
			if (jsonArray != null) {
				double numberValue = 0;
				for (int i = 0; i < jsonArray.size(); i++) {
					JsonObject currentJsonObject = jsonArray.get(i).getAsJsonObject();
					if (currentJsonObject == null) continue;

					for (Map.Entry<String, com.google.gson.JsonElement> jsonObjectEntry : currentJsonObject.entrySet()) {
						String key = jsonObjectEntry.getKey();
						if (TextUtils.isEmpty(key) || !key.toLowerCase().equals(sid.toLowerCase())) continue;

						com.google.gson.JsonElement value = jsonObjectEntry.getValue();
						if (value == null) continue;
						try {
							if (!value.isJsonNull()) {
								double tempV = 0;
								String valueStr = value.getAsString();
								if (!TextUtils.isEmpty(valueStr)) {
									// Values that StringUtils.isNumeric rejects count as 0 here,
									// and each addition is truncated to two decimals: 1.239 then
									// 2.001 give 1.23, then 3.23.
									if (StringUtils.isNumeric(valueStr)){
										tempV = Double.valueOf(valueStr);
									}
								}
								numberValue = (double) new BigDecimal(Double.toString(numberValue)).add(new BigDecimal(Double.toString(tempV))).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// Keyed by caption in a HashMap, so duplicate captions keep the last total and
				// rows come out in hash order.
				hm.put(showTitle, numberValue + "");
			}
		}

		if (sumModel) {
			if (rowList.size() > 0) {
				for (SingleDataBean rowData : rowList) {
					if (rowData == null) continue;
					String name = rowData.getName();
					String value = rowData.getValue();
					if (TextUtils.isEmpty(name)) continue;
					if (TextUtils.isEmpty(value)) value = "";
					if (containerLayout == null) continue;

					String caption = name;
					if (caption.startsWith("!")) {
						loadLayoutFields(containerLayout, caption, value, customValues);
					} else {
						TextView currentTextView = new TextView(this);
						float textSize = 0;
						try {
							// The size comes from a dimension resource converted with
							// DensityUtils, as in fillSummaryRows.
							textSize = getResources().getDimension(2131165589);
						} catch (Exception e) {
							e.printStackTrace();
						}
						currentTextView.setTextSize(DensityUtils.px2spFromSp(textSize, 14));
						currentTextView.setText(caption + "：" + value + "\t\t\t\t");
						containerLayout.addView(currentTextView);
					}
				}
			}
		} else {
			if (hm.size() > 0) {
				for (Map.Entry<String, String> entry : hm.entrySet()) {
					if (entry == null) continue;
					try {
						String caption = entry.getKey();
						String value = entry.getValue();

						if (TextUtils.isEmpty(caption)) continue;
						if (TextUtils.isEmpty(value)) value = "";
						if (containerLayout == null) continue;

						if (caption.startsWith("!")) {
							loadLayoutFields(containerLayout, caption, value, customValues);
						} else {
							TextView currentTextView = new TextView(this);
							float textSize = 0;
							try {
								textSize = getResources().getDimension(2131165589);
							} catch (Exception e) {
								e.printStackTrace();
							}
							currentTextView.setTextSize(DensityUtils.px2spFromSp(textSize, 14));
							currentTextView.setText(caption + "：" + value + "\t\t\t\t");
							containerLayout.addView(currentTextView);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		if (containerLayout != null) {
			if (containerLayout.getChildCount() > 0) {
				containerLayout.setVisibility(View.VISIBLE);
			} else {
				containerLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Turns a caption that starts with ! into an expression request: customValues become a JSON
	 * object, &...& placeholders in the caption are filled from it when there are at least two
	 * ampersands, every ! is removed, and the text is sent with formType and the intent's formId.
	 * "!&code& sum" with code A sends "A sum". SelectFieldCallback receives the shown value and
	 * the container.
	 */
	private void loadLayoutFields(LinearLayout containerLayout, String fieldCode, String getValue, Map<String, String> customValues) {
		String template = "";
		JsonObject jsonObject = new JsonObject();
		if (customValues != null) {
			for (Map.Entry<String, String> entry : customValues.entrySet()) {
				String key = entry.getKey();
				String v = entry.getValue();
				if (TextUtils.isEmpty(v)) v = "";
				if (!TextUtils.isEmpty(key)) jsonObject.addProperty(key, v);
			}
		}
		int indexOf = StringUtils.countOf(fieldCode, "&");
		String selectText = fieldCode;
		if (indexOf >= 2) {
			selectText = this.resolveTemplate(fieldCode, jsonObject, true);
		}
		selectText = selectText.replace("!", "");
		// The form id comes from the formId intent extra.
		template = buildParamJson(formType + "", getIntent().getStringExtra("formId"), selectText, "");
		if (TextUtils.isEmpty(template)) return;

		// The JSON text is encoded with StringUtils.encode and posted through postRefer with the
		// type dy.
		String ret = StringUtils.encode(template);
		ApiClient.getApi()
				.postRefer("dy", ret)
				.retryWhen(new AutoReconnector(3, 3000))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SelectFieldCallback(this, getValue, containerLayout));
	}

	/**
	 * Copies only the keys of srcObj that match a configured field id ignoring case, lower-casing
	 * each key and turning JSON null into an empty string, then marks the row deleted. A null
	 * srcObj gives an empty object without a Deleted entry.
	 */
	protected JsonObject buildDeleteObject(JsonObject srcObj, FunctionSettingBean funcSetting, int deleteType) {
		JsonObject tempObj = new JsonObject();
		if (srcObj != null) {
			if (srcObj != null) {
				for (String aStr : srcObj.keySet()) {
					if (TextUtils.isEmpty(aStr) || funcSetting == null) continue;

					List<FunctionSettingBean.MasterSlaveBean> masterSlaveList = funcSetting.getMasterSlaveList();
					boolean haveField = false;
					if (masterSlaveList != null) {
						for (FunctionSettingBean.MasterSlaveBean b1 : masterSlaveList) {
							if (b1 == null) continue;
							String itemId = b1.getFieldid();
							if (!TextUtils.isEmpty(itemId) && aStr.toLowerCase().equals(itemId.toLowerCase())) {
								haveField = true;
								break;
							}
						}
					}
					if (haveField == true) {
						if (srcObj.get(aStr) == null || srcObj.get(aStr).isJsonNull()) {
							tempObj.addProperty(aStr.toLowerCase(), "");
						} else {
							tempObj.add(aStr.toLowerCase(), srcObj.get(aStr));
						}
					}
				}
			} else {
				if (funcSetting != null) {
					for (int j = 0; j < funcSetting.getMasterSlaveList().size(); j++) {
						tempObj.addProperty(funcSetting.getMasterSlaveList().get(j).getFieldid().toLowerCase(), "");
					}
				}
			}
			// deleteType 3 writes Deleted as boolean true; every other type writes the number 1.
			if (deleteType == 2) {
				tempObj.addProperty("Deleted", 1);
			} else if (deleteType == 3) {
				tempObj.addProperty("Deleted", true);
			} else {
				tempObj.addProperty("Deleted", 1);
			}
		}
		return tempObj;
	}

	/**
	 * Builds one audit record per audited field present in chaObj, with the current value as
	 * oldvalue and an empty newvalue, marked as a delete. Any exception is printed and the records
	 * built so far are returned.
	 */
	protected JsonArray buildAuditChanges(boolean isHead, JsonObject originObj, JsonObject chaObj, FunctionSettingBean functionSetting, String formid, String doccode)
	{
		JsonArray auditArray = new JsonArray();
		try{
			JsonObject auditObject = new JsonObject();
			if (chaObj != null){
				if (chaObj != null){
					for (String aStr : chaObj.keySet()){
						if (TextUtils.isEmpty(aStr) || functionSetting == null){
							continue;
						}

						boolean haveField = false;
						List<FunctionSettingBean.MasterSlaveBean> masterSlaveList = functionSetting.getMasterSlaveList();
						if (masterSlaveList != null) {
							for (FunctionSettingBean.MasterSlaveBean fieldBean : masterSlaveList) {
								if (fieldBean == null) continue;
								int head = fieldBean.getHeadflag();
								// isHead true skips headflag 1 fields and false skips headflag 0
								// fields; a key is kept only when a field on the kept side has
								// that id and an audit value other than 0.
								if (isHead ? (head == 1) : (head == 0)) continue;

								String itemId = fieldBean.getFieldid();
								if (!TextUtils.isEmpty(itemId) && aStr.toLowerCase().equals(itemId.toLowerCase())) {
									if (fieldBean.getAudit() != 0) {
										haveField = true;
									}
									break;
								}
							}
						}

						if (haveField == true)
						{
							if (chaObj.get(aStr) == null || chaObj.get(aStr).isJsonNull()){
								auditObject.addProperty(aStr.toLowerCase(), "");
							}else {
								auditObject.add(aStr.toLowerCase(), chaObj.get(aStr));
							}
						}
					}
				}else {
					if (functionSetting != null && functionSetting.getMasterSlaveList() != null){
						for (int n = 0; n < functionSetting.getMasterSlaveList().size(); n++){
							if (functionSetting.getMasterSlaveList().get(n) == null) continue;
							int head = functionSetting.getMasterSlaveList().get(n).getHeadflag();
							if (isHead ? (head != 1) : (head != 0)) {
								if (functionSetting.getMasterSlaveList().get(n).getAudit() != 0){
									if (!TextUtils.isEmpty(functionSetting.getMasterSlaveList().get(n).getFieldid())){
										auditObject.addProperty(functionSetting.getMasterSlaveList().get(n).getFieldid().toLowerCase(), "");
									}
								}
							}
						}
					}
				}

				String auditIndex = "";
				// auditIndex comes from collectFieldValues with chaObj as both head and body
				// object and no info map, and is the same for every record.
				auditIndex = collectFieldValues(functionSetting, isHead, chaObj, chaObj, null);

				List<FunctionSettingBean.MasterSlaveBean> masterSlaveList = null;
				if (functionSetting != null) {
					masterSlaveList = functionSetting.getMasterSlaveList();
				}
				if (auditObject.size() > 0) {
					for (Map.Entry<String, com.google.gson.JsonElement> jsonElement : auditObject.entrySet()){
						if (jsonElement == null) continue;
						String key = jsonElement.getKey();
						if (TextUtils.isEmpty(key)) continue;
						com.google.gson.JsonElement value = jsonElement.getValue();

						JsonObject tempObject = new JsonObject();
						tempObject.add("oldvalue", value);
						tempObject.addProperty("newvalue", "");
						tempObject.addProperty("fieldname", key);

						String Fielddescr = "";
						String fieldFormId    = "";

						if (masterSlaveList != null) {
							for (FunctionSettingBean.MasterSlaveBean fieldBean : masterSlaveList) {
								if (fieldBean == null) continue;
								String itemId = fieldBean.getFieldid();
								if (!TextUtils.isEmpty(itemId) && key.equalsIgnoreCase(itemId)) {
									if (fieldBean.getFieldname() != null) {
										Fielddescr = StringUtils.toText(fieldBean.getFieldname());
									}
									// The field's own formid is preferred; 0 or empty falls back
									// to the formid argument.
									fieldFormId = fieldBean.getFormid() + "";
									break;
								}
							}
						}

						if (!TextUtils.isEmpty(Fielddescr)) {
							tempObject.addProperty("Fielddescr", Fielddescr);
						}else {
							tempObject.addProperty("Fielddescr", "");
						}

						if (!TextUtils.isEmpty(fieldFormId) && !fieldFormId.equals("0")) {
							tempObject.addProperty("formid", fieldFormId);
						}else {
							tempObject.addProperty("formid", formid);
						}

						if (!TextUtils.isEmpty(doccode)){
							tempObject.addProperty("doccode", doccode);
						}else {
							tempObject.addProperty("doccode", "");
						}
						if (!TextUtils.isEmpty(auditIndex)){
							tempObject.addProperty("auditIndex", auditIndex);
						}

						// The trailing keys are written exactly as shown, leading spaces included,
						// with an empty user code and name.
						tempObject.addProperty("auditType", "delete");
						tempObject.addProperty(" _YCAUDIT_", 1);
						tempObject.addProperty(" usercode", "");
						tempObject.addProperty(" username", "");
						auditArray.add(tempObject);
					}
				}
			}
		} catch (Exception e) {e.printStackTrace();}
		return auditArray;
	}

    /**
     * Builds a comma-delimited string from the audited fields (audit == 1) of the master/slave field list. Each field's
     * value is read case-insensitively from infoMap and from the JSON row. Any exception returns
     * the text built so far.
     */
    protected String collectFieldValues(FunctionSettingBean functionSetting, boolean head,
                                        JsonObject jsonHead, JsonObject jsonBody,
                                        Map<String, String> infoMap) {
        String strIds = "";
        try {
            if (functionSetting != null && functionSetting.getMasterSlaveList() != null) {
                for (FunctionSettingBean.MasterSlaveBean fib : functionSetting.getMasterSlaveList()) {
                    if (fib == null) {
                        continue;
                    }
                    String fieldId = fib.getFieldid();
                    if (TextUtils.isEmpty(fieldId)) {
                        continue;
                    }
                    if (fib.getAudit() != 1) {
                        continue;
                    }

                    String headValue = "";
                    String bodyValue = "";
                    // head true takes fields with headflag 0 and head false fields with headflag
                    // 1; every other combination is skipped.
                    int headFlag = fib.getHeadflag();

                    if (head && headFlag == 0) {
                        // headValue comes from infoMap; bodyValue comes from jsonHead, or from
                        // jsonBody when jsonHead is null, for head fields, and from jsonBody alone
                        // otherwise.
                        if (infoMap != null && hasMapKeyIgnoreCase(infoMap, fieldId)) {
                            headValue = getMapValueIgnoreCase(fieldId, infoMap);
                        }
                        if (jsonHead != null) {
                            if (hasJsonKeyIgnoreCase(jsonHead, fieldId)) {
                                bodyValue = getStringIgnoreCase(fieldId, jsonHead);
                            }
                        } else if (jsonBody != null) {
                            if (hasJsonKeyIgnoreCase(jsonBody, fieldId)) {
                                bodyValue = getStringIgnoreCase(fieldId, jsonBody);
                            }
                        }
                    } else if (!head && headFlag == 1) {
                        if (infoMap != null && hasMapKeyIgnoreCase(infoMap, fieldId)) {
                            headValue = getMapValueIgnoreCase(fieldId, infoMap);
                        }
                        if (jsonBody != null) {
                            if (hasJsonKeyIgnoreCase(jsonBody, fieldId)) {
                                bodyValue = getStringIgnoreCase(fieldId, jsonBody);
                            }
                        }
                    } else {
                        continue;
                    }

                    // Equal values are kept once: headValue is blanked and only bodyValue remains.
                    if (!TextUtils.isEmpty(headValue) && !TextUtils.isEmpty(bodyValue)) {
                        if (headValue.equals(bodyValue)) {
                            headValue = "";
                        }
                    }

                    // Both values are appended, each followed by a comma, and the text starts with
                    // a comma: one field with no map value and body D1 gives ",,D1,"; a second
                    // such field with body D2 makes it ",,D1,,D2,".
                    if (TextUtils.isEmpty(strIds)) {
                        strIds = "," + headValue + ",";
                    } else {
                        strIds = strIds + headValue + ",";
                    }
                    if (TextUtils.isEmpty(strIds)) {
                        strIds = "," + bodyValue + ",";
                    } else {
                        strIds = strIds + bodyValue + ",";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strIds;
    }

    /**
     * 获取取消按钮对应的存储过程名
     */
    protected String getCancelProcName(FunctionSettingBean functionSetting) {
        // Empty when there's no formInfo section or no procedure name. The result still passes
        // through replaceAtVars.
        String str = "";
        if (functionSetting != null) {
            FunctionSettingBean.FormInfoBean bsb = functionSetting.getFormInfo();
            if (bsb != null) {
                Object o = bsb.getCancelbtnprocname();
                if (o != null) {
                    str = StringUtils.toSafeString(o);
                }
            }
        }
        return StringUtils.toSafeString(replaceAtVars(str));
    }

    /**
     * Replaces each &field& with its value from jo, matched ignoring case. A field is replaced
     * when jo has it or isNewHead is true; an empty value becomes an empty string when the
     * placeholder sits inside single quotes and '' otherwise, so "code='&c&'" and "qty=&q&" both
     * end as ''. Non-empty values go in unquoted, and a null jo leaves the text unchanged.
     */
    protected String resolveTemplate(String template, JsonObject jo, boolean isNewHead) {
        try {
            List<String> listFields = new ArrayList<>();
            Pattern pattern = Pattern.compile("&(.*?)&");
            Matcher matcher = pattern.matcher(template);
            while (matcher.find()) {
                listFields.add(matcher.group(1));
            }
            if (listFields.size() > 0) {
                for (String field : listFields) {
                    if (TextUtils.isEmpty(field)) {
                        continue;
                    }
                    if (jo == null) {
                        continue;
                    }
                    if (hasJsonKeyIgnoreCase(jo, field) || isNewHead) {
                        String value = getStringIgnoreCase(field, jo);
                        if (TextUtils.isEmpty(value)) {
                            if (template.contains("'&" + field + "&'")) {
                                value = "";
                            } else {
                                value = "''";
                            }
                        }
                        // String.replace swaps all copies of the placeholder at once.
                        template = template.replace("&" + field + "&", value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return template;
    }

    /**
     * Same replacement as resolveTemplate, except that an empty value becomes '' when
     * autoAddSingle is true and an empty string otherwise, whatever quotes surround the
     * placeholder.
     */
    protected String resolveTemplateStrict(String template, JsonObject jo, boolean isNewHead, boolean autoAddSingle) {
        try {
            List<String> listFields = new ArrayList<>();
            Pattern pattern = Pattern.compile("&(.*?)&");
            Matcher matcher = pattern.matcher(template);
            while (matcher.find()) {
                listFields.add(matcher.group(1));
            }
            if (listFields.size() > 0) {
                for (String field : listFields) {
                    if (TextUtils.isEmpty(field)) {
                        continue;
                    }
                    if (jo == null) {
                        continue;
                    }
                    if (hasJsonKeyIgnoreCase(jo, field) || isNewHead) {
                        String value = getStringIgnoreCase(field, jo);
                        if (TextUtils.isEmpty(value)) {
                            if (autoAddSingle) {
                                value = "''";
                            } else {
                                value = "";
                            }
                        }
                        template = template.replace("&" + field + "&", value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return template;
    }

    /**
     * True when any key equals keyName ignoring case; a null object or empty name gives false.
     */
    public boolean hasJsonKeyIgnoreCase(JsonObject jo, String keyName) {
        if (jo != null && !TextUtils.isEmpty(keyName)) {
            for (Map.Entry<String, JsonElement> entry : jo.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if (key.equalsIgnoreCase(keyName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Map counterpart of hasJsonKeyIgnoreCase, used by collectFieldValues to tell a missing key
     * from an empty value.
     */
    protected boolean hasMapKeyIgnoreCase(Map<String, String> info, String keyName) {
        if (info != null && !TextUtils.isEmpty(keyName)) {
            for (Map.Entry<String, String> entry : info.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if (key.toLowerCase().equals(keyName.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Computes the authority list without the related-bill status check for window type 1.
     */
    public ArrayList<Integer> loadAuthorityTypes(String formId, String billStatus, int windowType) {
        return loadAuthorityTypesChecked(formId, billStatus, windowType, false);
    }

    /**
     * Builds the authority flags allowed for a window: candidates come from the AuthorityData.json
     * asset under the window type, are adjusted for document status, then filtered by the form's
     * optype and by the user's per-form rights. Window type 0 gives an empty list, and an
     * exception returns the list as it stood.
     */
    protected ArrayList<Integer> loadAuthorityTypesChecked(String formId, String billStatus, int windowType,
                                                           boolean relBillChecked) {

        ArrayList<Integer> entityList = new ArrayList<>();
        if (windowType == 0) {
            return entityList;
        }
        try {
            // The asset is read through the class loader with an assets/ prefix, one line at a
            // time, and the lines are joined without separators.
            InputStream is = getClass().getClassLoader().getResourceAsStream("assets/" + "AuthorityData.json");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            StringBuilder stringBuilder = new StringBuilder();
            String inputString;
            while ((inputString = br.readLine()) != null) {
                stringBuilder.append(inputString);
            }
            br.close();
            isr.close();

            ArrayList<Integer> list = new ArrayList<>();
            String json = stringBuilder.toString();
            if (!TextUtils.isEmpty(json)) {
                JsonElement je = JsonUtils.parseJson(json);
                if (je != null && je.isJsonObject()) {
                    JsonObject jo = je.getAsJsonObject();
                    if (jo != null) {
                        // The key is the window type as text, such as "5"; a missing key leaves
                        // the candidate list empty.
                        if (jo.has("" + windowType)) {
                            JsonElement jee = jo.get("" + windowType);
                            if (jee != null && jee.isJsonArray()) {
                                JsonArray array = jee.getAsJsonArray();
                                for (JsonElement _elem : array) {
                                    if (_elem == null || _elem.isJsonNull()) {
                                        continue;
                                    }
                                    try {
                                        list.add(_elem.getAsInt());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Window type 22 returns the raw candidates when PermissionUtil allows the form,
            // skipping every later filter.
            if (windowType == 22) {
                if (PermissionUtil.isAllowed(formId)) {
                    return list;
                }
            }

            // Window type 9 gains FLAG_BIT_13 among its candidates.
            if (windowType == 9) {
                list.add(AppConfig.FLAG_BIT_13);
            }

            FunctionSettingBean.FormInfoBean bsb = null;
            if (functionSetting != null) {
                bsb = functionSetting.getFormInfo();
            }

            boolean hasStatusMismatch = false;
            if (windowType == 5
                    || windowType == 8
                    || windowType == 16
                    || windowType == 17
                    || windowType == 496
                    || windowType == 497
                    || windowType == 498
                    || windowType == 1 && relBillChecked) {
                String preStatus = "";
                Integer predocstatus = bsb != null ? bsb.getPredocstatus() : null;
                if (predocstatus != null) {
                    try {
                        preStatus = String.valueOf(predocstatus);
                        if (!TextUtils.isEmpty(preStatus) && preStatus.contains(".")) {
                            preStatus = preStatus.substring(0, preStatus.indexOf("."));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Object postdocstatus = bsb != null ? bsb.getPostdocstatus() : null;
                if (postdocstatus != null) {
                    try {
                        String sT = String.valueOf(postdocstatus);
                        if (!TextUtils.isEmpty(sT) && sT.contains(".")) {
                            sT = sT.substring(0, sT.indexOf("."));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This reduces to: no mismatch only when both statuses are non-empty and equal.
                // billStatus "1" with predocstatus 1 keeps the flags; an empty billStatus or a
                // different status removes FLAG_BIT_3, 4, 6 and 11.
                hasStatusMismatch = !((!TextUtils.isEmpty(billStatus) && !TextUtils.isEmpty(preStatus))
                        && (TextUtils.isEmpty(billStatus) || TextUtils.isEmpty(preStatus) ||
                        billStatus.equals(preStatus)));

                if (hasStatusMismatch) {
                    if (list.contains(AppConfig.FLAG_BIT_3)) {
                        list.remove(AppConfig.FLAG_BIT_3);
                    }
                    if (list.contains(AppConfig.FLAG_BIT_4)) {
                        list.remove(AppConfig.FLAG_BIT_4);
                    }
                    if (list.contains(AppConfig.FLAG_BIT_6)) {
                        list.remove(AppConfig.FLAG_BIT_6);
                    }
                    if (list.contains(AppConfig.FLAG_BIT_11)) {
                        list.remove(AppConfig.FLAG_BIT_11);
                    }
                }

            }

            // Without a formInfo section tempList stays empty, so the result is empty too.
            ArrayList<Integer> tempList = new ArrayList<>();
            String strOptype;
            if (bsb != null) {
                // optype text is cut at a decimal point; a value of "null", "0" or empty keeps
                // every candidate.
                strOptype = String.valueOf(bsb.getOptype());
                if (!TextUtils.isEmpty(strOptype) && strOptype.contains(".")) {
                    strOptype = strOptype.substring(0, strOptype.indexOf("."));
                }
                if (!TextUtils.isEmpty(strOptype) && !strOptype.contains("null") &&
                        !strOptype.equals("0")) {
                    int optype = 0;
                    try {
                        optype = Integer.valueOf(strOptype);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    for (int type : list) {
                        // A type is kept when all its bits lie inside optype: optype 6 keeps 2 and
                        // 4 and drops 8.
                        if (optype == (optype | type)) {
                            tempList.add(type);
                        }
                    }
                } else {
                    tempList = list;
                }

            }

            boolean hasEVSData = false;
            // The user's form rights filter the list again with the same bit test when they hold
            // an optype for formId; otherwise the optype-filtered list is the result.
            if (!com.yc.onbus.erp.tools.UserUtils.isUserInfoMissing()) {
                JsonObject evsData = com.yc.onbus.erp.tools.UserUtils.getFormAuthMap();
                if (evsData != null && evsData.has(formId)) {
                    JsonElement jee = evsData.get(formId);
                    if (jee != null && jee.isJsonObject()) {
                        JsonObject job = jee.getAsJsonObject();
                        if (job != null && job.has("optype")) {
                            JsonElement optypeElement = job.get("optype");
                            if (optypeElement != null && !optypeElement.isJsonNull()) {
                                int optype = optypeElement.getAsInt();
                                for (int type : tempList) {
                                    if (optype == (optype | type)) {
                                        entityList.add(type);
                                    }
                                }
                                hasEVSData = true;
                            }
                        }
                    }
                }
            }

            if (!hasEVSData) {
                entityList = tempList;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return entityList;
    }

    /**
     * 判断单据button权限列表中是否存在对应权限
     */
    public boolean containsOption(List<Integer> list, Integer optionType) {
        // A null list contains nothing.
        return list != null && list.contains(optionType);
    }

    /**
     * 显示PopupWindow，API 24 及以上先将高度设为锚点下方的剩余屏幕高度
     *
     * @param window 窗口对象
     * @param view   需要屏幕坐标的View
     * @param x      X轴移动的位置
     * @param y      Y轴移动的位置
     */
    protected void showPopupCompat(PopupWindow window, View view, int x, int y) {
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                Rect visibleFrame = new Rect();
                view.getGlobalVisibleRect(visibleFrame);
                int height = view.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                window.setHeight(height);
                window.showAsDropDown(view, x, y);
            } else {
                window.showAsDropDown(view, x, y);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算PopupWindow的显示位置
     */
    public static int[] calculatePopupLocation(View anchorView, View contentView) {
        int offset[] = new int[2];
        int location[] = new int[2];
        try {
            anchorView.getLocationOnScreen(location);
            int anchorLoc[] = new int[2];
            // 获取锚点View在屏幕上的左上角坐标位置
            int anchorX = location[0];
            int anchorY = location[1];
            anchorLoc[0] = anchorX;
            anchorLoc[1] = anchorY;
            // 获取锚点高度与屏幕的高宽
            int anchorHeight = anchorView.getHeight();
            int screenHeight = DensityUtils.getScreenHeight();
            int screenWidth = DensityUtils.getScreenWidth();

            // 测量View的高宽
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            // 计算contentView的高宽
            int windowHeight = contentView.getMeasuredHeight();
            int windowWidth = contentView.getMeasuredWidth();
            // 判断需要向上弹出还是向下弹出显示
            // 如果锚点下方剩余的高度小于窗口高度，即底部显示不开窗口，则向上弹出
            boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
            int x;
            int y;
            if (isNeedShowUp) {
                // 向上弹出，窗口靠屏幕右边对齐
                x = screenWidth - windowWidth;
                y = anchorLoc[1] - windowHeight;

            } else {
                // 向下弹出，窗口靠屏幕右边对齐
                x = screenWidth - windowWidth;
                y = anchorLoc[1] + anchorHeight;
            }
            offset[0] = x;
            offset[1] = y;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return offset;
    }

    public List<FunLinksBean> addLinkButtons(List<FunLinksBean> list, ArrayList<Integer> entityList,
                                             boolean greaterThanAEB) {

        FunLinksBean btnDelete = new FunLinksBean();
        btnDelete.setLinkscope(5);
        FunLinksBean btnVC = new FunLinksBean();
        btnVC.setLinkscope(5);
        new FunLinksBean().setLinkscope(5);

        boolean hasDelete = containsOption(entityList, AppConfig.FLAG_BIT_11);
        if (hasDelete) {
            btnDelete.setLinkdescribe("删除单据");
        }
        boolean hasViewChecklist = containsOption(entityList, AppConfig.FLAG_BIT_17);
        if (hasViewChecklist) {
            btnVC.setLinkdescribe("查看清单");
        }

        if (list != null) {
            if (hasViewChecklist) {
                list.add(0, btnVC);
            }
            if (hasDelete) {
                list.add(0, btnDelete);
            }
            if (greaterThanAEB) {
                FunLinksBean btnSummary = new FunLinksBean();
                btnSummary.setLinkdescribe("单据概要");
                btnSummary.setLinkscope(5);
                list.add(btnSummary);
                FunLinksBean btnQRCode = new FunLinksBean();
                btnQRCode.setLinkdescribe("单据二维码");
                btnQRCode.setLinkscope(5);
                list.add(btnQRCode);
            }
        }

        return list;
    }

    public void openForm(String formName, int windowType, String billcode, Map<String, String> infoMap,
                         boolean open, boolean full) {
        if (TextUtils.isEmpty(formName)) {
            return;
        }
        if (!PermissionUtil.isAllowed(formName)) {
            ToastUtils.show("抱歉！您没有权限查看该页面。");
            return;
        }
        if (windowType == 38) {
            Map keyValueMap = new HashMap<>();
            keyValueMap.put("formId", formName);
            keyValueMap.put("menuName", "");
            keyValueMap.put("formType", windowType + "");
            keyValueMap.put("docCode", billcode);
            if (infoMap != null) {
                keyValueMap.put("otherInfo", infoMap);
            }
            FormNavigator.openForm(this, keyValueMap);
            return;
        }
        ApiClient.getApi().existsFormid(formName)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MenuOpenTransferCallback(this, open, full, formName, infoMap, billcode));
    }

    public void openFormWithParams(String formType, String windowType, String billcode, String scanDataLinkName,
                                   Map<String, String> keyValueMap, String scanDatas, Map<String, String> infoMap) {
        if (TextUtils.isEmpty(formType)) {
            return;
        }
        if (!PermissionUtil.isAllowed(formType)) {
            ToastUtils.show("抱歉！您没有权限查看该页面。");
            return;
        }
        showMessageNoDismiss("正在加载，请稍后...");
        ApiClient.getApi().existsFormid(formType)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MenuOpenWithQueryCallback(this, formType, keyValueMap, infoMap, windowType,
                        billcode, scanDataLinkName, scanDatas));
    }

    protected List<SummaryBean> fillSummary(List<SummaryBean> list, String functionName, String scanCode,
                                            JsonArray arrBillHead) {
        try {
            SummaryBean summaryBean = new SummaryBean();
            summaryBean.setTitle("单号");
            summaryBean.setContent(scanCode);
            list.add(summaryBean);

            if (arrBillHead != null && arrBillHead.size() > 0) {
                JsonElement jee = arrBillHead.get(0);
                if (jee != null && jee.isJsonObject()) {
                    JsonObject headData = jee.getAsJsonObject();
                    if (headData != null) {
                        String enterName = getStringIgnoreCase("entername", headData);
                        summaryBean = new SummaryBean();
                        summaryBean.setTitle("制单人");
                        summaryBean.setContent(enterName);
                        list.add(summaryBean);

                        String enterDate = getStringIgnoreCase("enterdate", headData);
                        summaryBean = new SummaryBean();
                        summaryBean.setTitle("制单时间");
                        summaryBean.setContent(enterDate);
                        list.add(summaryBean);

                        String modifyName = getStringIgnoreCase("modifyname", headData);
                        summaryBean = new SummaryBean();
                        summaryBean.setTitle("最后修改人");
                        summaryBean.setContent(modifyName);
                        list.add(summaryBean);

                        String modifyDate = getStringIgnoreCase("modifydate", headData);
                        summaryBean = new SummaryBean();
                        summaryBean.setTitle("最后修改时间");
                        summaryBean.setContent(modifyDate);
                        list.add(summaryBean);

                        String confirmByName = getStringIgnoreCase("postname", headData);
                        summaryBean = new SummaryBean();
                        summaryBean.setTitle("确认人");
                        summaryBean.setContent(confirmByName);
                        list.add(summaryBean);

                        String confirmByDate = getStringIgnoreCase("postdate", headData);
                        summaryBean = new SummaryBean();
                        summaryBean.setTitle("确认时间");
                        summaryBean.setContent(confirmByDate);
                        list.add(summaryBean);
                    }
                }
            }

            summaryBean = new SummaryBean();
            summaryBean.setTitle("功能号");
            if (!TextUtils.isEmpty(functionName)) {
                summaryBean.setContent(functionName);
            } else {
                summaryBean.setContent("");
            }
            list.add(summaryBean);

            summaryBean = new SummaryBean();
            summaryBean.setTitle("窗体类型");
            if (formType == 9) {
                summaryBean.setContent("5");
            } else if (formType == 15) {
                summaryBean.setContent("8");
            } else if (formType == 17) {
                summaryBean.setContent("16");
            } else if (formType == 497) {
                summaryBean.setContent("496");
            } else {
                summaryBean.setContent(formType + "");
            }
            list.add(summaryBean);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public Map<String, String> buildLinkFieldMap(JsonArray arrBillHead, FunLinksBean funLinksBean) {
        String linkfields = funLinksBean.getLinkfields();
        String origfields = funLinksBean.getOrigfields();
        Map<String, String> map = null;

        if (!TextUtils.isEmpty(linkfields) && !TextUtils.isEmpty(origfields) && arrBillHead != null) {
            if (arrBillHead.size() > 0) {
                for (int i = 0; i < arrBillHead.size(); i++) {
                    JsonElement job = arrBillHead.get(i);
                    if (job == null || !job.isJsonObject()) {
                        continue;
                    }
                    JsonObject _jo = job.getAsJsonObject();
                    if (_jo == null || _jo.isJsonNull()) {
                        continue;
                    }
                    if (linkfields.contains(";")) {
                        String linkFieldNames[] = linkfields.split(";");
                        String origFieldNames[] = origfields.split(";");
                        if (linkFieldNames.length != origFieldNames.length) {
                            continue;
                        }
                        if (map == null) {
                            map = new HashMap<>();
                        }
                        for (int j = 0; j < origFieldNames.length; j++) {
                            String orig = origFieldNames[j];
                            String link = linkFieldNames[j];
                            String value = "";
                            if (TextUtils.isEmpty(link)) {
                                continue;
                            }
                            if (!TextUtils.isEmpty(orig)) {
                                if (orig.contains("@")) {
                                    JsonObject _jo2 = UserUtils.getSysParamJson();
                                    orig = orig.replace("@", "");
                                    if (!TextUtils.isEmpty(orig) && orig.startsWith("'") && orig.endsWith("'")) {
                                        orig = orig.substring(1, orig.lastIndexOf("'"));
                                    }
                                    value = getStringIgnoreCase(orig, _jo2);
                                } else {
                                    value = getStringIgnoreCase(orig, _jo);
                                }
                            }
                            // Values from several head rows for the same link field are joined
                            // with commas, so "A" and "B" become "A,B"; an empty one is skipped.
                            if (map.containsKey(link)) {
                                if (!TextUtils.isEmpty(value)) {
                                    String content = map.get(link);
                                    if (!TextUtils.isEmpty(content)) {
                                        value = content + "," + value;
                                    }
                                    map.put(link, value);
                                }
                            } else {
                                map.put(link, value);
                            }
                        }
                    } else {
                        if (map == null) {
                            map = new HashMap<>();
                        }
                        String value = getStringIgnoreCase(origfields, _jo);
                        if (map.containsKey(linkfields)) {
                            if (!TextUtils.isEmpty(value)) {
                                String content = map.get(linkfields);
                                if (!TextUtils.isEmpty(content)) {
                                    value = content + "," + value;
                                }
                                map.put(linkfields, value);
                            }
                        } else {
                            map.put(linkfields, value);
                        }
                    }
                }
            }
        }

        return map;
    }

    public void runAction(String tableName, Map<String, String> keyValueMap, String billcode) {
        showMessageNoDismiss("执行中，请稍后...");
        if (!TextUtils.isEmpty(billcode)) {
            requestSubmit(tableName, billcode);
            return;
        }
        ApiClient.getApi().getFormParamInfo(tableName)
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new FieldTextCallback(this, keyValueMap, tableName));
    }

    JsonObject toJsonObject(Map<String,String> map){
        JsonObject obj = new JsonObject();
        if(map!=null){
            Set<Map.Entry<String,String>> entrys = map.entrySet();
            for(Map.Entry<String,String> entry :entrys){
                if(entry==null) continue;
                String k = entry.getKey();
                String v = entry.getValue();
                if(TextUtils.isEmpty(k)) continue;
                k = k.toLowerCase();
                if(TextUtils.isEmpty(v)) v="";
                obj.addProperty(k,v);
            }
        }
        return obj;
    }

    // ─── 响应处理 ─────────────────────────────────────

    /**
     * 通用响应结果处理
     */
    void handleResponse(JsonElement submitJsonArrayObj) {
        if (submitJsonArrayObj == null || !submitJsonArrayObj.isJsonObject()) {
            ToastUtils.show("执行失败");
            return;
        }

        JsonObject respObj = submitJsonArrayObj.getAsJsonObject();
        // 解析state和msg
        int state = 0;
        if (respObj.has("state")) {
            JsonElement stateObj = respObj.get("state");
            if(stateObj!=null && !stateObj.isJsonNull()){
                state = stateObj.getAsInt();
            }
        }
        String msg = "执行成功";
        if (respObj.has("msg")) {
            JsonElement msgObj = respObj.get("msg");
            if(msgObj!=null && !msgObj.isJsonNull()){
                msg = msgObj.getAsString();
                if (!TextUtils.isEmpty(msg)) {
                    if(state==-1){
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("提示");
                        builder.setMessage(msg);
                        builder.setPositiveButton("确定", null);
                        AlertDialog alert = builder.create();
                        alert.show();
                        return;
                    }
                    else if(state==0){
                        if(msg.equals("登录超时，请重新登录")){
                            String stateObj = "null";
                            showResultDialog(stateObj);
                            return;
                        }
                        // 检查是否有data
                        boolean hasData = false;
                        if(respObj.has("data")){
                            JsonElement dataObj = respObj.get("data");
                            if(dataObj!=null && !dataObj.isJsonNull()) {
                                String stateObj = dataObj.getAsString();
                                if(!TextUtils.isEmpty(stateObj)) hasData = true;
                            }
                        }

                        if(!hasData){
                            if(executeListener!=null){
                                executeListener.onResult(true);
                            }
                        }
                    }
                }
                else if(state==0){
                    // 检查是否有data
                    boolean hasData = false;
                    if(respObj.has("data")){
                        JsonElement dataObj = respObj.get("data");
                        if(dataObj!=null && !dataObj.isJsonNull()) {
                            String stateObj = dataObj.getAsString();
                            if(!TextUtils.isEmpty(stateObj)) hasData = true;
                        }
                    }
                    if(!hasData){
                        String stateObj = "null";
                        showResultDialog(stateObj);
                    }
                }
            }
        }
        // 获取data
        String doccode = "";
        if(respObj.has("data")){
            JsonElement dataObj = respObj.get("data");
            if(dataObj!=null && !dataObj.isJsonNull()) {
                doccode = dataObj.getAsString();
            }
        }
        if (TextUtils.isEmpty(doccode)) {
            return;
        }
        // 提取formId和formType
        if(doccode.contains("|")){
            String[] splitStr = doccode.split("\\|");
            if(splitStr!=null && splitStr.length>0) {
                doccode = splitStr[splitStr.length-1];
            }
        }
        if (doccode.contains(";")) {
            String[] splitStr = doccode.split(";");
            if(splitStr==null || splitStr.length<3) return;
            String formId = splitStr[0];
            String formType = splitStr[1];
            String reNo = splitStr[2];
            List<String> paramsList = new ArrayList<>();
            if(!TextUtils.isEmpty(reNo) && reNo.contains(",")){
                String[] nums = reNo.split(",");
                if(nums!=null && nums.length>0){
                    for(String str : nums){
                        if(TextUtils.isEmpty(str)) continue;
                        paramsList.add(str);
                    }
                    String val = nums[nums.length-1];
                    reNo = val;
                }
            }
            if (TextUtils.isEmpty(formId) || TextUtils.isEmpty(formType)){
                return;
            }
            Map<String, Object> pMap = new HashMap<>();
            pMap.put("formId", formId);
            if(!TextUtils.isEmpty(formType) && formType.equals("496")) {
                formType = "497";
            }
            pMap.put("formType", formType);
            if (!TextUtils.isEmpty(reNo)) {
                int type = Integer.valueOf(formType);
                if(type==5 || type==9 || type==8 ||
                        type==15 || type==16 ||
                        type==17 ||
                        type==496 || type==497){
                    pMap.put("docCode",reNo);
                }
            }
            if(paramsList.size()<=0){
                if(!TextUtils.isEmpty(msg)){
                    showConfirmDialogWithLink(msg,false,new DialogBatchConfirmListener(this,pMap),"确认",false,"取消");
                }
                else{
                    FormNavigator.openForm(this, pMap);
                }
            }
            else{
                if(TextUtils.isEmpty(msg)){
                    showEditDialog(paramsList,pMap);
                }
               else{
                    showConfirmDialogWithLink(msg,false,new BatchConfirmListener(this,paramsList,pMap),"编辑",false,"取消");
               }
            }

        }
    }

    /**
     * 显示多单编辑选择对话框
     */
    void showEditDialog(List<String> reNoList,Map<String, Object> params){
        try {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setTitle("点击编辑单据",true);
            dialog.setDialogCancelable(true);
            dialog.setCancelOnTouchOutside(false);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            for(String str : reNoList){
                if(TextUtils.isEmpty(str)) continue;
                LinearLayout itemLayout = new LinearLayout(this);
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                itemLayout.setGravity(Gravity.CENTER_VERTICAL);
                itemLayout.setLayoutParams(itemParams);
                itemLayout.setPadding(DensityUtils.dpToPx(10.0F),
                        DensityUtils.dpToPx(5.0F),DensityUtils.dpToPx(5.0F),DensityUtils.dpToPx(5.0F));
                itemLayout.setOnClickListener(new DocCodeClickListener(this,params,str));
                TextView t = new TextView(this);
                t.setGravity(Gravity.TOP | Gravity.LEFT);
                t.setText(str);
                t.setTextColor(getResources().getColor(2131099692));
                t.setTextSize(14.0F);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                t.setLayoutParams(textParams);
                itemLayout.addView(t);

                layout.addView(itemLayout);
            }
            dialog.setContentLayout(layout);
            dialog.show();
            adjustDialogWidth();
        }
        catch (Exception e){e.printStackTrace();}
    }

    // ─── 字段过滤 ─────────────────────────────────────

    /**
     * 过滤可显示字段
     * 根据formType + isPrev + flagOnlyShowMainField 过滤字段
     */
    public List<FunctionSettingBean.MasterSlaveBean> filterDisplayFields(List<FunctionSettingBean.MasterSlaveBean> fields, int formType, boolean isPrev, boolean flagOnlyShowMainField) {
        List<FunctionSettingBean.MasterSlaveBean> resultList = new ArrayList<>();
        if (fields == null) return resultList;

        for (FunctionSettingBean.MasterSlaveBean item : fields) {
            int visible;
            int showOnGrid = item.getShowongrid();
            int nonEditable = item.getVisible();

            if (formType == 1 || formType == 3 || formType == 30 || formType == 18 || formType == 7 || formType == 10) {
                if (formType == 18 || formType == 7) {
                    if (item.getHeadflag() == 1) {
                        showOnGrid = 0;
                    }
                } else if (formType == 10) {
                    if (item.getHeadflag() == 0) {
                        showOnGrid = 0;
                    }
                }
                visible = showOnGrid;
            } else if (formType == 5 || formType == 9 || formType == 8 || formType == 15) {
                if (isPrev) {
                    if (item.getHeadflag() == 1) {
                        visible = 0;
                    } else if (flagOnlyShowMainField) {
                        visible = showOnGrid;
                    } else {
                        visible = nonEditable;
                    }
                } else {
                    if (item.getHeadflag() == 1) {
                        if (flagOnlyShowMainField) {
                            visible = showOnGrid;
                        } else {
                            visible = nonEditable;
                        }
                    } else {
                        visible = 0;
                    }
                }
            } else {
                visible = nonEditable;
            }

            if (visible == 0) {
                continue;
            }
            resultList.add(item);
        }

        return resultList;
    }

    /**
     * 过滤可见字段：只排除visible==0的字段，不考虑showongrid
     */
    protected List<FunctionSettingBean.MasterSlaveBean> filterVisibleFields(List<FunctionSettingBean.MasterSlaveBean> fields, int formType) {
        List<FunctionSettingBean.MasterSlaveBean> result = new ArrayList<>();
        if(fields==null) return result;
        for (FunctionSettingBean.MasterSlaveBean field : fields) {
            if(field==null) continue;
            int showOnGrid = field.getShowongrid();
            int visible = field.getVisible();
            boolean flag = true;
            if(visible==0) {
                flag = false;
            }
            if(flag){
                result.add(field);
            }
        }
        return result;
    }

    // ─── 必填校验 ─────────────────────────────────────

    /**
     * 必填字段校验
     */
    protected boolean checkRequiredFields(JsonObject object, boolean isPrev, int docStatus) {
        if(functionSetting==null) return false;
        List<FunctionSettingBean.MasterSlaveBean> list = functionSetting.getMasterSlaveList();
        if(list==null) return false;

        FunctionSettingBean.FormInfoBean headerBean = functionSetting.getFormInfo();
        int prevDocStatus = 0;
        if(headerBean!=null){
            prevDocStatus = headerBean.getPredocstatus();
        }

        boolean flag = false;
        for(int i=0;i<list.size();i++){
            FunctionSettingBean.MasterSlaveBean bean = list.get(i);
            if(bean==null) continue;
            String fieldID = bean.getFieldid().toLowerCase();
            int keyInput = bean.getKeyinput();
            flag = true;
            if(keyInput==1){
                if(formType == 8 || formType == 15 || formType == 9 || formType == 5){
                    if(isPrev){
                        if(bean.getHeadflag()==0){
                            String val = getStringIgnoreCase(fieldID,object);
                            if(val.equals("") && bean.getVisible()==1) {
                                flag = checkFillStatus(bean,prevDocStatus,docStatus);
                                if(!flag) return false;
                            }
                        }
                    }
                    else {
                        if(functionSetting.getMasterSlaveList().get(i).getHeadflag()==1){
                            String val = getStringIgnoreCase(fieldID,object);
                            if(val.equals("") && functionSetting.getMasterSlaveList().get(i).getShowongrid()==1) {
                                flag = checkFillStatus(bean,prevDocStatus,docStatus);
                                if(!flag) return false;
                            }
                        }
                    }

                }
                else if(formType == 3 || formType == 30){
                    String val = getStringIgnoreCase(fieldID,object);
                    if(val.equals("") && functionSetting.getMasterSlaveList().get(i).getShowongrid()==1) {
                        flag = checkFillStatus(bean,prevDocStatus,docStatus);
                        if(!flag) return false;
                    }
                }
                else{
                    String val = getStringIgnoreCase(fieldID,object);
                    if(val.equals("") && functionSetting.getMasterSlaveList().get(i).getVisible()==1) {
                        flag = checkFillStatus(bean,prevDocStatus,docStatus);
                        if(!flag) return false;
                    }
                }
            }
        }
        return flag;
    }

    private boolean checkFillStatus(FunctionSettingBean.MasterSlaveBean bean,int prevDocStatus,int docStatus){
        Object editStatus = bean.getEditstatus();
        String estStr = ""+prevDocStatus;
        if(editStatus!=null) estStr = editStatus.toString();
        if(estStr.contains(",")){
            String[] strs = estStr.split(",");
            for(String str : strs){
                if(TextUtils.isEmpty(str)) continue;
                if(str.equals(""+docStatus)){
                    try{
                        ToastUtils.show("【"+bean.getFieldname().toString()+"】尚未填写");
                    }catch (Exception e){e.printStackTrace();}
                    return false;
                }
            }
        }
        else if(estStr.contains(";")){
            String[] strs = estStr.split(";");
            for(String str : strs){
                if(TextUtils.isEmpty(str)) continue;
                if(str.equals(""+docStatus)){
                    try{
                        ToastUtils.show("【"+bean.getFieldname().toString()+"】尚未填写");
                    }catch (Exception e){e.printStackTrace();}
                    return false;
                }
            }
        }
        else{
            if(estStr.equals(""+docStatus)){
                try{
                    ToastUtils.show("【"+bean.getFieldname().toString()+"】尚未填写");
                }catch (Exception e){e.printStackTrace();}
                return false;
            }
        }

        return true;
    }

    // ─── 构建请求参数 ──────────────────────────

    /**
     * 构建请求参数JSON
     */
    protected String buildParamJson(String typeId, String formId, String paramString, String parmValue){
        // Keys are type, parm (only when parmValue is non-empty), formID and value. The result is
        // plain JSON text, and callers URL-encode it.
        JsonObject object = new JsonObject();
        object.addProperty("type",typeId);
        if(!TextUtils.isEmpty(parmValue)) object.addProperty("parm",parmValue);
        object.addProperty("formID",formId);
        object.addProperty("value",paramString);
        return object.toString();
    }

    // ─── Select数据加载 ───────────────────────────────

    /**
     * 加载select控件数据
     */
    public void loadSelectData(FunctionSettingBean formSetting, final boolean isPrev, final int fid, final int details, JsonArray gridArray) {
        if(selectDataMap==null) selectDataMap = new HashMap<>();
        else selectDataMap.clear();
        selectRequestsSent = 0;
        selectRepliesDone = 0;
        if(formSetting==null) return;
        List<FunctionSettingBean.MasterSlaveBean> formFields = formSetting.getMasterSlaveList();
        if(formFields==null || formFields.size()<=0) return;
        for(FunctionSettingBean.MasterSlaveBean f : formFields){
            if(f==null) continue;
            String fieldID = f.getFieldid();
            String fieldName = "";
            if(f.getFieldname()!=null) fieldName = StringUtils.toText(f.getFieldname());
            int show = f.getShowongrid();
            int controlType = f.getControltype();
            int gridControlType = f.getGridcontroltype();

            if(fid==1 || fid==3 || fid==30 || fid==18 || fid==7 || fid==10){
                controlType = gridControlType;
            }
            else if(fid==5 || fid==9 || fid==8 || fid==15){
                if(fid==8 || fid==15){
                    if(f.getHeadflag()!=0)
                        controlType = gridControlType;
                }
                else if(fid==5 || fid==9){
                    if(f.getHeadflag()!=0){
                        if(f.getShowongrid()==0) continue;
                        controlType = gridControlType;
                    }
                    else if(f.getVisible()==0) continue;
                }
            }

            if(controlType==2 || controlType==31 || controlType==32 || controlType==35 || controlType==30 || controlType==43){
                querySelectOptions(f, fid, details, isPrev, gridArray,controlType);
            }
        }
    }

    private void querySelectOptions(FunctionSettingBean.MasterSlaveBean f,final int fid, final int details, final boolean isPrev, final JsonArray gridArray,final int controlType){
        String fieldID = f.getFieldid().toLowerCase();
        if(f==null){return;}
        Object sql = f.getSqlscript();
        if(sql==null) return;
        String idStr = JsonUtils.gson.toJson(sql);
        if(TextUtils.isEmpty(idStr)) return;
        if(!idStr.startsWith("{") || !idStr.endsWith("}")) return;
        JsonElement o = JsonUtils.parse(idStr);
        if(o==null || !o.isJsonObject()) return;
        JsonObject sqlObj = o.getAsJsonObject();
        if(sqlObj==null) return;

        // 构建参数
        JsonObject masterObj = null;
        if(gridArray!=null && gridArray.size()>0){
            JsonElement e = gridArray.get(0);
            if(e!=null && e.isJsonObject()) masterObj = e.getAsJsonObject();
        }

        // 处理parameters字段
        JsonElement pObj = sqlObj.get("parameters");
        if(pObj!=null && !pObj.isJsonNull()){
            String pStr = StringUtils.stringOf(pObj);
            String joinedValue = "";
            if(!TextUtils.isEmpty(pStr)) {
                boolean semicolonSeparated = false;
                if(pStr.contains(";")){
                    // ";" is turned into "," for splitting, and semicolonSeparated restores ";" as the join
                    // separator.
                    pStr = pStr.replace(";",",");
                    semicolonSeparated = true;
                }
                if(!pStr.contains(",")){
                    joinedValue = getStringIgnoreCase(pStr,masterObj);
                }
                else{
                    String[] splitString = pStr.split(",");
                    if(splitString!=null && splitString.length>0){
                        for(int x=0;x<splitString.length;x++){
                            String value = splitString[x];
                            if(TextUtils.isEmpty(value)) continue;

                            String val = "";
                            if (masterObj!=null) val = getStringIgnoreCase(value, masterObj);

                            if(value.startsWith("&") && value.endsWith("&")){ // 去掉首尾的&后取变量值
                                value = value.substring(1,value.lastIndexOf("&"));

                                String strValue = replaceAtVars(value);

                                val = strValue;
                            }
                            if(value.contains("@")){ // 含@时取变量值
                                String strValue = replaceAtVars(value);
                                val = strValue;
                            }

                            if(value.equals("docstatus") && TextUtils.isEmpty(val)) val = "0";

                            if(x>0){
                                if(semicolonSeparated)
                                    joinedValue += ";";
                                else
                                    joinedValue += ",";
                            }
                            joinedValue += val;
                        }

                    }
                }
            }
            sqlObj.addProperty("parameters", StringUtils.urlEncode(joinedValue));
        }
        // 处理sQlWhereParameters字段
        pObj = sqlObj.get("sQlWhereParameters");
        if(pObj!=null && !pObj.isJsonNull()){
            String pStr = StringUtils.stringOf(pObj);
            String joinedValue = "";
            if(!TextUtils.isEmpty(pStr)) {
                boolean semicolonSeparated = false;
                if(pStr.contains(";")){
                    pStr = pStr.replace(";",",");
                    semicolonSeparated = true;
                }
                if(!pStr.contains(",")){
                    joinedValue = getStringIgnoreCase(pStr,masterObj);
                }
                else{
                    String[] splitString = pStr.split(",");
                    if(splitString!=null && splitString.length>0){
                        for(String value : splitString){
                            if(TextUtils.isEmpty(value)) continue;

                            String val = "";
                            if (masterObj!=null) val = getStringIgnoreCase(value, masterObj);

                            if(value.contains("@")){ // 含@时取变量值
                                String strValue = replaceAtVars(value);
                                val = strValue;
                            }
                            if(!TextUtils.isEmpty(joinedValue)) {
                                if(semicolonSeparated)
                                    joinedValue += ";";
                                else
                                    joinedValue += ",";
                            }
                            joinedValue += val;
                        }
                    }
                }
            }
            sqlObj.addProperty("sQlWhereParameters", StringUtils.urlEncode(joinedValue));
        }

        if(docEditable)
            sqlObj.addProperty("readOnlyBy31","0");
        else
            sqlObj.addProperty("readOnlyBy31","1");
        // selectRequestsSent counts requests sent. It is incremented before subscribing, so it is already
        // counted when the result arrives on the main thread.
        selectRequestsSent++;
        ApiClient.getApi().runDysql31(sqlObj)
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelectDataLoader(this, fieldID, isPrev));
    }

    // ─── 动态字段请求（表达式计算） ───────────────────

    /**
     * 表达式计算请求（带"!"前缀的字段）
     */
    public void requestDynamicFields(FunctionSettingBean formSetting, String docCode, Map<String,String> fieldMap){
        formJson = new JsonObject();
        dynamicRequestsSent = 0;
        dynamicRepliesDone = 0;
        JsonObject masterObj = new JsonObject();
        String val = docCode;
        if(!TextUtils.isEmpty(val))masterObj.addProperty("doccode",val);
        if(fieldMap!=null){
            Set<Map.Entry<String,String>> entrys = fieldMap.entrySet();
            for(Map.Entry<String,String> entry :entrys){
                String k = entry.getKey();
                String v = entry.getValue();
                if(TextUtils.isEmpty(v)) v="";
                if(!TextUtils.isEmpty(k))
                    masterObj.addProperty(k,v);
            }
        }
        if(formSetting==null) return;
        List<FunctionSettingBean.MasterSlaveBean> formFields = formSetting.getMasterSlaveList();
        if(formFields==null) return;
        for(FunctionSettingBean.MasterSlaveBean item : formFields){
            if(item==null) continue;
            String value = "";
            if(item.getFieldname()!=null) value = StringUtils.toText(item.getFieldname());
            if(TextUtils.isEmpty(value) || !value.startsWith("!")) {
                continue;
            }
            if(StringUtils.countOccurrences(value,"&")>=2){
                value = resolveTemplate(value,masterObj,true);
            }
            final String interFieldName = value.replace("!","");
            String inputStr = buildParamJson(formType+"",getIntent().getStringExtra("formId"),interFieldName,"");
            if(TextUtils.isEmpty(inputStr)) {
                continue;
            }
            inputStr = StringUtils.urlEncode(inputStr);
            final FunctionSettingBean.MasterSlaveBean fbean = item;
            // dynamicRequestsSent is incremented once per request sent, before the request is sent.
            dynamicRequestsSent++;
            ApiClient.getApi().postRefer("dy",inputStr)
                    .retryWhen(new AutoReconnector(3, 3000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ReferFieldIdsCallback(this, fbean));
        }
    }

    public void fillParameters(FunctionSettingBean functionSetting, JsonObject mainDataObj) {
        if (functionSetting == null)
            return;
        List<FunctionSettingBean.MasterSlaveBean> fieldList = functionSetting.getMasterSlaveList();

        if (fieldList != null && fieldList.size() != 0) {
            JsonArray array = new JsonArray();

            for (FunctionSettingBean.MasterSlaveBean fieldBean : fieldList) {
                if (fieldBean == null) {
                    continue;
                }
                Object obj = fieldBean.getFieldname();
                if (obj == null) {
                    continue;
                }
                String fieldname = StringUtils.toText(obj);

                if (fieldname.startsWith("{") && fieldname.endsWith("}")) {
                    JsonElement element = JsonUtils.parse(JsonUtils.gson.toJson(obj));
                    if (element != null && element.isJsonObject()) {
                        JsonObject item = element.getAsJsonObject();
                        if (item == null) {
                            continue;
                        }
                        JsonElement var = item.get("parameters");
                        if (var != null && !var.isJsonNull()) {
                            if (mainDataObj != null) {
                                String paramNames = StringUtils.toText(var);
                                String fillStr = "";

                                if (!TextUtils.isEmpty(paramNames)) {
                                    if (paramNames.contains(",")) {
                                        String[] names = paramNames.split(",");
                                        if (names != null && names.length > 0) {
                                            for (String name : names) {
                                                if (!TextUtils.isEmpty(name)) {
                                                    String value = getStringIgnoreCase(name, mainDataObj);
                                                    String symbol = ",";
                                                    if (!TextUtils.isEmpty(fillStr)) {
                                                        fillStr = fillStr + symbol;
                                                    }
                                                    fillStr = fillStr + value;
                                                }
                                            }
                                        }
                                    } else if (paramNames.contains(";")) {
                                        String[] names = paramNames.split(";");

                                        if (names != null && names.length > 0) {
                                            for (String name : names) {
                                                if (!TextUtils.isEmpty(name)) {
                                                    String value = getStringIgnoreCase(name, mainDataObj);
                                                    String symbol = ";";
                                                    if (!TextUtils.isEmpty(fillStr)) {
                                                        fillStr = fillStr + symbol;
                                                    }
                                                    fillStr = fillStr + value;
                                                }
                                            }
                                        }
                                    } else {
                                        fillStr = getStringIgnoreCase(paramNames, mainDataObj);
                                    }
                                }

                                item.addProperty("parameters", fillStr);
                            }
                        }
                        array.add(item);
                    }
                }
            }
            if (array.size() > 0) {
                uploadArray(array);
            }
        }
    }

    protected void uploadArray(JsonArray array) {

        ApiClient.getApi().
                getFormInitValues(array).
                retryWhen(new AutoReconnector(2, 3000)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new InfoCallback(this));
    }

    private void sendDocMessage(String tabString, String doccode, Map<String, String> map) {
        String finalTag = tabString + "";
        JsonObject mainObject = new JsonObject();
        if (!TextUtils.isEmpty(doccode)) {
            mainObject.addProperty("doccode", doccode);
        }
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {

                String f = entry.getKey();
                String t = entry.getValue();
                if (TextUtils.isEmpty(t)) {
                    t = "";
                }
                if (!TextUtils.isEmpty(f)) {
                    mainObject.addProperty(f, t);
                }
            }
        }

        if (!TextUtils.isEmpty(tabString) && tabString.startsWith("!")) {

            if (StringUtils.countOf(tabString, "&") >= 2) {
                tabString = resolveTemplate(tabString, mainObject, true);
            }

            String params = buildParamJson(formType + "", getIntent().getStringExtra("formId"), tabString.replace("!", ""), "");

            String encodeData = StringUtils.encode(params);

            ApiClient.getApi().
                    postRefer("dy", encodeData).
                    retryWhen(new AutoReconnector(3, 3000)).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new TabSelectCallback(this, finalTag));
        }
    }

    protected JsonObject copyWithoutExpr(JsonObject mainObject) {

        JsonObject tmp = new JsonObject();
        try {
            if (mainObject != null) {
                tmp = mainObject.deepCopy();
                List<String> keys = new ArrayList<>();
                for (Map.Entry<String, JsonElement> entry : tmp.entrySet()) {

                    if (entry != null) {
                        String key = entry.getKey();
                        if (!TextUtils.isEmpty(key) && key.endsWith("expr")) {
                            keys.add(key);
                        }
                    }
                }
                if (keys.size() > 0) {
                    for (String key : keys) {
                        if (!TextUtils.isEmpty(key)) {
                            tmp.remove(key);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return mainObject;
        }
        return tmp;
    }

    public void putMapValue(Map<String, String> map, String fieldname, String text, boolean isAdd) {
        try {
            if (TextUtils.isEmpty(fieldname)) {
                return;
            }

            if (TextUtils.isEmpty(text)) {
                text = "";
            }
            if (map != null) {
                String key = fieldname;
                boolean isContain = false;
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String k = entry.getKey();
                    if (!TextUtils.isEmpty(k) && k.toLowerCase().equals(key.toLowerCase())) {
                        isContain = true;
                        if (!isAdd) {
                            map.remove(k);
                            break;
                        } else {
                            break;
                        }
                    }
                }
                if (isAdd && isContain) {
                    return;
                }
                map.put(fieldname, text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void loadButtons(String fenStr, JsonObject mainDataObj, int extra) {

        FunctionSettingBean functionSetting = this.functionSetting;
        if (functionSetting != null) {
            buttonBeans = functionSetting.getButtonList();
            FunctionSettingBean.FormInfoBean tableInfo = functionSetting.getFormInfo();
            String hdTable = tableInfo != null ? tableInfo.getHdtable() : "";
            String queryStr = "";
            if (buttonBeans != null && buttonBeans.size() > 0) {

                for (FunctionSettingBean.ButtonBean bean : buttonBeans) {
                    if (bean != null) {
                        queryStr = queryStr + bean.getButtonID();
                        queryStr = queryStr + ";pb#";
                        String b = bean.getShowItemExpression();
                        if (TextUtils.isEmpty(b) ||
                                (!TextUtils.isEmpty(b) && b.equals("null"))) {
                            b = "";
                        }
                        if (b.contains("@")) {
                            b = replaceAtVars(b);
                        }

                        queryStr = queryStr + b + ";pb#";
                        queryStr = queryStr + UserUtils.getUserId(this) + ";pb#";
                        b = bean.getEditStatus();
                        if (TextUtils.isEmpty(b) ||
                                (!TextUtils.isEmpty(b) && b.equals("null"))) {
                            b = "";
                        }
                        queryStr = queryStr + b + ";pb#";
                        queryStr = queryStr + hdTable + ";pb#";

                        if (!TextUtils.isEmpty(fenStr)) {
                            queryStr = queryStr + fenStr + ";fen#";
                        } else {
                            queryStr = queryStr + "null";
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(queryStr)) {
                fetchButtons(queryStr, mainDataObj, extra, fenStr);
            }
        }
    }

    private void fetchButtons(String queryStr, JsonObject mainDataObj, int extra, String fenStr) {

        final List<FunctionSettingBean.ButtonBean> reBeans = new ArrayList<>();

        ApiClient.getApi().postRefer("oa", queryStr).
                observeOn(AndroidSchedulers.mainThread()).
                retryWhen(new AutoReconnector(3, 3000)).
                subscribeOn(Schedulers.io()).
                subscribe(new JsonResponseCallback(this));
    }

    protected void bindButtonStates(JsonObject root, JsonObject mainDataObj, int extra, String fenStr) {

        try {
            this.buttonStates = root;
            showButtonPopup(mainDataObj, extra, fenStr);
            if (buttonBeans != null && buttonBeans.size() > 0) {

                Map<String, Integer> map = new HashMap<>();
                for (FunctionSettingBean.ButtonBean bean : buttonBeans) {
                    if (bean == null) {
                        continue;
                    }
                    int buttonId = bean.getButtonID();
                    int isNull = 0;
                    if (buttonStates != null && buttonStates.has(buttonId + "")) {

                        JsonElement ele = buttonStates.get(buttonId + "");
                        if (ele != null && !ele.isJsonNull()) {
                            String var = ele.getAsString();
                            if (!TextUtils.isEmpty(var)) {
                                try {
                                    isNull = Integer.valueOf(var);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(bean.getFieldid())) {
                            if (!map.containsKey(bean.getFieldid().toLowerCase())) {
                                map.put(bean.getFieldid().toLowerCase(), isNull);
                            } else if (map.get(bean.getFieldid().toLowerCase()) == 0) {
                                map.put(bean.getFieldid().toLowerCase(), isNull);
                            }
                        }
                    }
                }

                if (dialogListener != null) {
                    dialogListener.onMapResult(map);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showButtonPopup(JsonObject mainDataObj, int extra, String fenStr) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_oa_buttons, null);
        buttonPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        buttonPopup.setContentView(contentView);
        buttonPopup.setFocusable(true);
        final RecyclerView recyclerView = contentView.findViewById(R.id.oa_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        final EditText tv = contentView.findViewById(R.id.tv_showNote);
        if (functionSetting != null && functionSetting.getFormInfo() != null &&
                functionSetting.getFormInfo().getIsshowmemowhenapprovals() == 1) {
            tv.setVisibility(View.VISIBLE);
        }
        tabLayout = contentView.findViewById(R.id.oa_pop_tab);
        oaButtonAdapter = new OAButtonListAdapter(this);
        recyclerView.setAdapter(oaButtonAdapter);
        oaButtonAdapter.setListClick(new MenuActionDialog(this, tv));
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new OaPopupCancelListener(this));
        List<FunctionSettingBean.MasterSlaveBean> fieldBeans = new ArrayList<>();
        if (buttonBeans != null && buttonBeans.size() > 0) {

            final Map<String, List<MenuBean>> map = new HashMap<>();
            List<FunctionSettingBean.MasterSlaveBean> fieldBeanList = null;

            if (functionSetting != null) {
                fieldBeanList = functionSetting.getMasterSlaveList();
            }
            List<Map<String, MenuBean>> rList = new ArrayList<>();

            for (FunctionSettingBean.ButtonBean bean : buttonBeans) {
                if (bean == null) {
                    continue;
                }

                int buttonId = bean.getButtonID();
                boolean isSee = false;
                if (buttonStates != null && buttonStates.has(buttonId + "")) {

                    JsonElement ele = buttonStates.get(buttonId + "");
                    if (ele != null && !ele.isJsonNull()) {
                        String var = ele.getAsString();
                        if (!TextUtils.isEmpty(var)) {
                            int num = 0;
                            try {
                                num = Integer.valueOf(var);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (num == 1) {
                                isSee = true;
                            }
                        }
                    }
                }
                if (isSee) {

                    MenuBean menuBean = new MenuBean();
                    String buttonName = bean.getButtonName();
                    String fieldname = "";
                    String fieldId = bean.getFieldid();
                    if (!TextUtils.isEmpty(fieldId)) {
                        fieldId = fieldId.toLowerCase();
                    }
                    String appImagepath = bean.getIconPath();
                    int docitem = bean.getDocitem();
                    Object isReturnToLastPage = bean.getIsReturnToLastPage();
                    if (isReturnToLastPage != null) {
                        menuBean.setIsReturnToLastPage(isReturnToLastPage);
                    }
                    menuBean.setButtonid(buttonId);
                    menuBean.setMenuname(buttonName);
                    menuBean.setFieldid(fieldId);
                    menuBean.setappImagepath(appImagepath);
                    menuBean.setDocitem(docitem + "");

                    if (fieldBeanList != null) {
                        for (FunctionSettingBean.MasterSlaveBean fieldBean : fieldBeanList) {
                            if (fieldBean == null) {
                                continue;
                            }
                            String k = fieldBean.getFieldid();
                            if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(fieldId)) {
                                if (k.equalsIgnoreCase(fieldId)) {
                                    fieldname = StringUtils.toText(fieldBean.getFieldname());
                                    if (TextUtils.isEmpty(fieldname)) {
                                        fieldname = "审核";
                                    }
                                }
                            }
                        }
                    }
                    if (TextUtils.isEmpty(fieldname)) {
                        continue;
                    }

                    if (!TextUtils.isEmpty(buttonName) && buttonName.contains("通过")) {

                        Map<String, MenuBean> mapTmp = new HashMap<>();
                        mapTmp.put(fieldname, menuBean);
                        rList.add(mapTmp);
                        continue;
                    }
                    List<MenuBean> list = new ArrayList<>();
                    if (map.containsKey(fieldname)) {

                        List<MenuBean> mBeans = map.get(fieldname);
                        if (mBeans != null) {
                            list.addAll(mBeans);
                        }
                        list.add(menuBean);
                        map.remove(fieldname);
                        map.put(fieldname, list);
                    } else {
                        list.add(menuBean);
                        map.put(fieldname, list);
                    }
                }
            }
            if (map.size() <= 0 && rList.size() <= 0) {
                return;
            }

            if (rList.size() > 0) {

                // Entries are read from a copy of map while map itself is rewritten inside the
                // loop. A held button is added only to a tab that already has other buttons.
                Map<String, List<MenuBean>> mapTmp = new HashMap<>(map);
                if (mapTmp == null) {
                    mapTmp = new HashMap<>();
                }
                if (mapTmp.size() > 0) {

                    for (Map.Entry<String, List<MenuBean>> entry : mapTmp.entrySet()) {
                        if (entry != null) {
                            String f = entry.getKey();
                            List<MenuBean> mList = entry.getValue();
                            if (!TextUtils.isEmpty(f) && mList != null) {

                                List<MenuBean> beanList = new ArrayList<>();
                                for (Map<String, MenuBean> one : rList) {
                                    if (one != null && one.containsKey(f)) {
                                        MenuBean setBean = one.get(f);
                                        if (beanList.isEmpty()) {
                                            beanList.addAll(mList);
                                        }
                                        beanList.add(setBean);
                                        map.remove(f);
                                        map.put(f, beanList);
                                    }
                                }
                            }
                        }
                    }
                } else {

                    List<MenuBean> beanList = new ArrayList<>();
                    for (Map<String, MenuBean> one : rList) {
                        if (one == null) {
                            continue;
                        }
                        for (Map.Entry<String, MenuBean> entry : one.entrySet()) {
                            if (entry == null) {
                                continue;
                            }
                            MenuBean bean = entry.getValue();
                            if (bean == null) {
                                continue;
                            }
                            if (!TextUtils.isEmpty(entry.getKey())) {
                                beanList.add(bean);
                                map.put(entry.getKey(), beanList);
                            }

                        }
                    }
                }
            }
            int index = 0;
            for (Map.Entry<String, List<MenuBean>> entry : map.entrySet()) {

                if (entry != null) {
                    String fieldS = entry.getKey();
                    List<MenuBean> menuBeans = entry.getValue();
                    if (!TextUtils.isEmpty(fieldS)) {
                        TabLayout.Tab tab = tabLayout.newTab();
                        tab.setText(fieldS);
                        tab.setTag(fieldS);
                        tabLayout.addTab(tab);

                        if (fieldS.startsWith("!")) {
                            sendDocMessage(fieldS, fenStr, null);
                        }
                        if (fieldS.startsWith("{") && fieldS.endsWith("}")) {
                            postJsonParams(fieldS, fenStr, null);
                        }
                    }
                    if (index == 0) {
                        //默认显示第一项
                        String fieldname = "";

                        if (menuBeans != null && menuBeans.size() > 0) {
                            MenuBean mBean = menuBeans.get(0);
                            if (mBean != null) {

                                String fieldId = mBean.getFieldid();
                                if (!TextUtils.isEmpty(fieldId)) {
                                    fieldname = getStringIgnoreCase(fieldId, mainDataObj);
                                }
                            }

                        }

                        if (TextUtils.isEmpty(fieldname)) {
                            fieldname = "";
                        }
                        tv.setText(fieldname);
                        oaButtonAdapter.setMenus(menuBeans);
                    }
                }
                index++;
            }

            TabSelectListener listener = new TabSelectListener(this, map, mainDataObj,
                    fieldBeanList, extra, tv);
            tabLayout.addOnTabSelectedListener(listener);
        }
    }

    protected void showChatPopup(String commandKey, String groupName, LinearLayout layout) {

        chatTargets = new ArrayList<>();
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_oa_chat_send, null);
        chatPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        chatPopupWindow.setContentView(contentView);
        chatPopupWindow.setFocusable(true);
        chatRecyclerView = contentView.findViewById(R.id.im_recycler);
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        chatAdapter = new ChatOnlineListAdapter(this);
        chatRecyclerView.setAdapter(chatAdapter);
        chatAdapter.setOnLongClickListener(new ItemClickCallback(this));

        final EditText searchEt = contentView.findViewById(R.id.im_oa_searchv2);
        contentView.findViewById(R.id.tv_chat_cancel).setOnClickListener(new DismissClickListener(this));

        ImageView toggleIv = contentView.findViewById(R.id.im_ic_toggle);
        toggleIv.setOnClickListener(new ToggleListClickListener(this, layout));

        TextView sendTv = contentView.findViewById(R.id.im_oa_send);
        sendTv.setOnClickListener(
                new ChatSendClickListener(this, searchEt, commandKey, groupName)
        );
    }

    void sendChatMessage(String content, String commandKey, String groupName, EditText searchEt) {

        showMessageNoDismiss("正在发送...");

        String showUserCodes = "";
        try {
            if (chatTargets != null && chatTargets.size() > 0) {

                for (ChatTargetBean bean : chatTargets) {
                    if (bean == null) {
                        continue;
                    }
                    String usercode = bean.getUserCode();
                    if (!TextUtils.isEmpty(usercode)) {
                        if (!TextUtils.isEmpty(showUserCodes)) {
                            showUserCodes = showUserCodes + ",";
                        }
                        showUserCodes = showUserCodes + usercode;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiClient.getApi().addMsg(commandKey, groupName, content, showUserCodes).
                observeOn(AndroidSchedulers.mainThread()).
                retryWhen(new AutoReconnector(3, 3000)).
                subscribeOn(Schedulers.io()).
                subscribe(new ChatSendCallback(this, commandKey, groupName, searchEt));
    }

    protected void loadChatHistory(String commandKey, String groupName) {

        ApiClient.getApi().getOnlineMessages(commandKey, groupName).
                observeOn(AndroidSchedulers.mainThread()).
                retryWhen(new AutoReconnector(3, 3000)).
                subscribeOn(Schedulers.io()).
                subscribe(new ChatHistoryCallback(this));
    }

    protected boolean isEditable(FunctionSettingBean.MasterSlaveBean fieldBean, int extra) {

        Object o = fieldBean.getEditstatus();
        boolean canClick = false;
        String var = "";
        if (o != null) {
            if (o != null) {
                var = (String) o;
                if (TextUtils.isEmpty(var)) {
                    canClick = true;
                }
            }

        } else {
            canClick = true;
        }
        //editstatus 若为空 客户端可以进行编辑
        if (canClick) {
            return canClick;
        }

        //若不为空 根据editstatus结合extra的值 判断是否能进行编辑
        int num = 0;
        try {
            num = extra;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String numText = num + "";
        if (var.contains(";")) {
            //包含;号 需要解析分隔
            String[] splits = var.split(";");
            if (splits != null) {
                for (String split : splits) {
                    if (TextUtils.isEmpty(split)) {
                        continue;
                    }
                    if (split.equals(numText)) {
                        canClick = true;
                        break;
                    }
                }
            }
        } else {
            //不包含;号 直接判断即可
            if (var.equals(numText)) {
                canClick = true;
            }
        }
        return canClick;
    }

    public void setTableBeans(FunctionSettingBean fbean, JsonElement element) {

        try {
            FunctionSettingBean.FormInfoBean tableInfo = fbean.getFormInfo();
            String hdTable = tableInfo.getHdtable();
            String dtTable = tableInfo.getDttable();

            if (element != null && element.isJsonObject()) {
                FunctionSettingBean.TableBean tableBean = new FunctionSettingBean.TableBean();
                JsonObject sanJson = element.getAsJsonObject();

                if (sanJson.has(hdTable)) {
                    JsonElement jsonElement = sanJson.get(hdTable);
                    if (jsonElement != null && !jsonElement.isJsonNull()) {
                        tableBean.setHdTable(jsonElement.toString());
                    }
                }
                if (sanJson.has(dtTable)) {
                    JsonElement jsonElement = sanJson.get(dtTable);
                    if (jsonElement != null && !jsonElement.isJsonNull()) {
                        tableBean.setDtTable(jsonElement.toString());
                    }
                }
                fbean.setTableBean(tableBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void loadData();

    protected abstract void fillSelectData(Map<String, List<SelectDataBean>> map, boolean isGroup);

    protected abstract void fillFormData(JsonObject jsonObject);

    @Override
    public void onClick(View view) {

    }

    /*功能按钮弹框*/
    public void showSerialDialog(ArrayList<Integer> selected, boolean isList, boolean isShow, boolean scanAdd, boolean isOrig, ItemClickListener itemClickListener, int changeFlag) {
        try {
            List<FunLinksBean> listLinks;
            if (changeFlag >= 0) {
                listLinks = filterLinksByScope(changeFlag);
            } else {
                listLinks = filterLinksByScope(1);
            }
            if (funcDialog == null) {
                funcDialog = new FunLinksDialog(this, isOrig, selected, true, !scanAdd, isOrig, listLinks, funLinks, protectedFunLinks, levelIndex);
                funcDialog.setListClick(itemClickListener);
                funcDialog.setHasQrCode(hasQrCode);
                funcDialog.setHasLogisticsInfo(editable);
                if (functionSetting != null) {
                    FunctionSettingBean.FormInfoBean serialConfig = functionSetting.getFormInfo();
                    if (serialConfig != null) {
                        if (serialConfig.getIsshowoutserialbtn() == 1 && isOrig) {
                            funcDialog.showScanOut();
                        }
                        if (serialConfig.getIsshowinserialbtn() == 1 && isOrig) {
                            funcDialog.showScanIn();
                        }
                    }
                }
            } else if (isList) {
                funcDialog = null;
                funcDialog = new FunLinksDialog(this, isOrig, selected, true, !scanAdd, isOrig, listLinks, funLinks, protectedFunLinks, levelIndex);
                funcDialog.setListClick(itemClickListener);
                funcDialog.setHasQrCode(hasQrCode);
                funcDialog.setHasLogisticsInfo(editable);
                if (functionSetting != null) {
                    FunctionSettingBean.FormInfoBean serialConfig = functionSetting.getFormInfo();
                    if (serialConfig != null) {
                        if (serialConfig.getIsshowoutserialbtn() == 1 && isOrig) {
                            funcDialog.showScanOut();
                        }
                        if (serialConfig.getIsshowinserialbtn() == 1 && isOrig) {
                            funcDialog.showScanIn();
                        }
                    }
                }
            }

            if (isShow) {
                if (!funcDialog.isVisible()) {
                    funcDialog.show(getSupportFragmentManager(), "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*显示报表数据*/
    public void showReportDialog(ArrayList<Integer> selected, boolean isList, boolean isShow, boolean scanAdd) {
        try {
            List<FunLinksBean> listLinks = filterLinksByScope(2);
            if (listView == null) {
                listView = new FunLinksDialog(this, false, selected, false, scanAdd, false, listLinks, null, protectedFunLinks, 0, formType);
            } else {
                if (isList) {
                    listView = null;
                    listView = new FunLinksDialog(this, false, selected, false, scanAdd, false, listLinks, null, protectedFunLinks, 0, formType);
                }
            }
            if (isShow) {
                if (!listView.isVisible()) {
                    listView.show(getSupportFragmentManager(), "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*组合关联表单跳转条件*/
    void runLink(FunLinksBean funLinks, JsonArray selectedData, String tempJson, int flag, Map<String, String> linkData, String title) {
        try {
            if (funLinks.getLinkformtype() == 22) {
                String acticonStr = buildLinkValues(selectedData, funLinks);
                if (funLinks.getLinkmode() == 1) {
                    runAction(tempJson, linkData, acticonStr);
                } else {
                    Map<String, String> reqData = buildLinkFieldMap(selectedData, funLinks);
                    openForm(tempJson, flag, "", reqData, false, false);
                }

            } else {
                Map<String, String> reqData = buildLinkFieldMap(selectedData, funLinks);
                if (title.contains("新建") && reqData == null) {
                    reqData = new HashMap<>();
                    reqData.put("action", "add");
                }
                openForm(tempJson, flag, "", reqData, false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*报表输出*/
    public void buildReportLinks(List<ReportInfoBean> reportLinksBeanList, ArrayList<Integer> selected, boolean scanAdd, ItemClickListener adapterListener, int changeFlag, boolean isOrig) {
        try {
            List<FunLinksBean> topBtnLinks = new ArrayList<>();
            if (protectedFunLinks == null) {
                protectedFunLinks = new ArrayList<>();
            } else {
                protectedFunLinks.clear();
            }
            if (reportLinksBeanList != null && reportLinksBeanList.size() > 0) {
                for (ReportInfoBean reportLinksBean : reportLinksBeanList) {
                    if (reportLinksBean == null) continue;
                    FunLinksBean linksBean;
                    String singleLabel;
                    String popupInfo;
                    int showButton = reportLinksBean.getShowbutton();
                    String reportname = reportLinksBean.getReportname();
                    if (TextUtils.isEmpty(reportname)) continue;
                    String outFormat = reportLinksBean.getOutformat();
                    String defaultoutformat = reportLinksBean.getDefaultoutformat();
                    if (TextUtils.isEmpty(outFormat) && TextUtils.isEmpty(defaultoutformat)) continue;
                    if (showButton == 1) {
                        linksBean = new FunLinksBean();
                        popupInfo = reportLinksBean.getWarnnessage();
                        if (!TextUtils.isEmpty(popupInfo)) {
                            linksBean.setWarnmessage(popupInfo);
                        }
                        if (reportLinksBean.getIsbeforerefreshcontent() == 1) {
                            linksBean.setIsshowpwdedit(1);
                        }


                        linksBean.setLinkdescribe(reportLinksBean.getReportname());
                        linksBean.setOrigformid(reportLinksBean.getFormid());
                        linksBean.setOrigformtype(reportLinksBean.getFormtype());
                        linksBean.setLinklabel(reportLinksBean.getDefaultoutformat());
                        linksBean.setLinkformid(reportLinksBean.getReportid() + "");
                        linksBean.setLinkfields(reportLinksBean.getIreportparameters());//报表打印参数
                        linksBean.setReport(true);
                        topBtnLinks.add(linksBean);
                        continue;
                    }
                    if (TextUtils.isEmpty(defaultoutformat) || TextUtils.isEmpty(outFormat))
                        continue;
                    if (outFormat.contains(",")) {
                        String[] splits = outFormat.split(",");
                        /*分割数组*/
                        if (splits != null) {
                            //breakFlag==0时，默认格式不在列表中，要重新添加
                            int breakFlag = 0;
                            for (String singleFormat : splits) {
                                if (TextUtils.isEmpty(singleFormat)) continue;
                                if (defaultoutformat.equals(singleFormat)) {
                                    breakFlag = 1;
                                    singleLabel = reportLinksBean.getReportname();
                                } else {
                                    singleLabel = singleFormat;
                                }
                                linksBean = new FunLinksBean();
                                popupInfo = reportLinksBean.getWarnnessage();
                                if (!TextUtils.isEmpty(popupInfo)) {
                                    linksBean.setWarnmessage(popupInfo);
                                }
                                if (reportLinksBean.getIsbeforerefreshcontent() == 1) {
                                    linksBean.setIsshowpwdedit(1);
                                }
                                linksBean.setLinkdescribe(singleLabel);
                                linksBean.setOrigformid(reportLinksBean.getFormid());
                                linksBean.setOrigformtype(reportLinksBean.getFormtype());
                                linksBean.setLinklabel(singleFormat);
                                linksBean.setLinkformid(reportLinksBean.getReportid() + "");
                                linksBean.setLinkfields(reportLinksBean.getIreportparameters());//报表打印参数
                                linksBean.setReport(true);

                                protectedFunLinks.add(linksBean);

                            }
                            if (breakFlag == 0) {
                                //默认标识不在通用列表里，需添加
                                linksBean = new FunLinksBean();
                                popupInfo = reportLinksBean.getWarnnessage();
                                if (!TextUtils.isEmpty(popupInfo)) {
                                    linksBean.setWarnmessage(popupInfo);
                                }
                                if (reportLinksBean.getIsbeforerefreshcontent() == 1) {
                                    linksBean.setIsshowpwdedit(1);
                                }
                                linksBean.setLinkdescribe(reportLinksBean.getReportname());
                                linksBean.setOrigformid(reportLinksBean.getFormid());
                                linksBean.setOrigformtype(reportLinksBean.getFormtype());
                                linksBean.setLinklabel(reportLinksBean.getDefaultoutformat());
                                linksBean.setLinkformid(reportLinksBean.getReportid() + "");
                                linksBean.setLinkfields(reportLinksBean.getIreportparameters());//报表打印参数
                                linksBean.setReport(true);

                                protectedFunLinks.add(0, linksBean);
                            }
                        }
                    } else {
                        if (defaultoutformat.equals(outFormat)) {
                            singleLabel = reportLinksBean.getReportname();
                            linksBean = new FunLinksBean();
                            popupInfo = reportLinksBean.getWarnnessage();
                            if (!TextUtils.isEmpty(popupInfo)) {
                                linksBean.setWarnmessage(popupInfo);
                            }
                            if (reportLinksBean.getIsbeforerefreshcontent() == 1) {
                                linksBean.setIsshowpwdedit(1);
                            }
                            linksBean.setLinkdescribe(singleLabel);
                            linksBean.setOrigformid(reportLinksBean.getFormid());
                            linksBean.setOrigformtype(reportLinksBean.getFormtype());
                            linksBean.setLinklabel(outFormat);
                            linksBean.setLinkformid(reportLinksBean.getReportid() + "");
                            linksBean.setLinkfields(reportLinksBean.getIreportparameters());//报表打印参数
                            linksBean.setReport(true);//标记：报表数据
                            protectedFunLinks.add(linksBean);
                        } else {
                            linksBean = new FunLinksBean();
                            popupInfo = reportLinksBean.getWarnnessage();
                            if (!TextUtils.isEmpty(popupInfo)) {
                                linksBean.setWarnmessage(popupInfo);
                            }
                            if (reportLinksBean.getIsbeforerefreshcontent() == 1) {
                                linksBean.setIsshowpwdedit(1);
                            }
                            linksBean.setLinkdescribe(outFormat);
                            linksBean.setOrigformid(reportLinksBean.getFormid());
                            linksBean.setOrigformtype(reportLinksBean.getFormtype());
                            linksBean.setLinklabel(outFormat);
                            linksBean.setLinkformid(reportLinksBean.getReportid() + "");
                            linksBean.setLinkfields(reportLinksBean.getIreportparameters());//报表打印参数
                            linksBean.setReport(true);//标记：报表数据
                            protectedFunLinks.add(linksBean);
                            //默认标识不一致，需要添加
                            linksBean = new FunLinksBean();
                            popupInfo = reportLinksBean.getWarnnessage();
                            if (!TextUtils.isEmpty(popupInfo)) {
                                linksBean.setWarnmessage(popupInfo);
                            }
                            if (reportLinksBean.getIsbeforerefreshcontent() == 1) {
                                linksBean.setIsshowpwdedit(1);
                            }
                            linksBean.setLinkdescribe(reportLinksBean.getReportname());
                            linksBean.setOrigformid(reportLinksBean.getFormid());
                            linksBean.setOrigformtype(reportLinksBean.getFormtype());
                            linksBean.setLinklabel(reportLinksBean.getDefaultoutformat());
                            linksBean.setLinkformid(reportLinksBean.getReportid() + "");
                            linksBean.setLinkfields(reportLinksBean.getIreportparameters());//报表打印参数
                            linksBean.setReport(true);
                            protectedFunLinks.add(0, linksBean);
                        }
                    }


                }


            } else {
                return;
            }
            if (topBtnLinks.size() > 0) {
                protectedFunLinks.addAll(0, topBtnLinks);
            }
            if (protectedFunLinks != null || protectedFunLinks.size() > 0) {
                showSerialDialog(selected, true, false, scanAdd, isOrig, adapterListener, changeFlag);
                showReportDialog(selected, true, false, scanAdd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*功能设置缓存*/
    public void saveSetting(FunctionSettingBean columnSettingBean, String type, int changeFlag) {
        if (columnSettingBean == null) return;
        try {
            String cacheName = UserUtils.getUserId(this) + "";
            String userAccount = UserUtils.getUserAccount(this);
            if (!TextUtils.isEmpty(userAccount)) {
                cacheName += ("_" + userAccount);
            }
            if (!TextUtils.isEmpty(type)) {
                cacheName += ("_" + type);
            }
            cacheName += ("_" + (changeFlag <= 0 ? columnSettingBean.getFormType() : changeFlag));
            FileUtils.writeText(this, cacheName + ".txt", JsonUtils.gson.toJson(columnSettingBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*解析 onclick 中的 funcLink(...) 或 wOpen(...)，为列设置点击监听*/
    public void parseOnClick(FunctionSettingBean.MasterSlaveBean columnBean, Column<Object> tableListener, String onClickStr) {
        try {
            if (TextUtils.isEmpty(onClickStr)) return;
            int start = onClickStr.indexOf("onclick");
            int end;
            String after = "";
            try {
                after = onClickStr.substring(start + 7);
                end = after.indexOf(">");
                after = after.substring(0, end);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(after)) return;
            if (after.contains("(") && after.contains(")")) {
                if (after.contains("funcLink")) {
                    after = after.substring(after.indexOf("(") + 1, after.indexOf(")"));
                    if (TextUtils.isEmpty(after)) return;
                    String[] strArr = {"", "", "", "", ""};
                    String fieldValue;
                    if (after.contains("','")) {
                        String[] firstArr = after.split("','");
                        if (firstArr != null) {
                            if (firstArr.length > 0) {
                                fieldValue = firstArr[0];
                                if (!TextUtils.isEmpty(fieldValue) && fieldValue.contains(",'")) {
                                    String[] headParts = fieldValue.split(",'");
                                    if (headParts != null && headParts.length == 2) {
                                        fieldValue = headParts[0];
                                        if (!TextUtils.isEmpty(fieldValue) && fieldValue.contains(",")) {
                                            String[] idParts = fieldValue.split(",");
                                            if (idParts != null && idParts.length == 2) {
                                                fieldValue = idParts[0];
                                                if (!TextUtils.isEmpty(fieldValue)) {
                                                    strArr[0] = fieldValue;
                                                }
                                                fieldValue = idParts[1];
                                                if (!TextUtils.isEmpty(fieldValue)) {
                                                    strArr[1] = fieldValue;
                                                }

                                            }
                                        }
                                        fieldValue = headParts[1];
                                        if (!TextUtils.isEmpty(fieldValue)) {
                                            strArr[2] = fieldValue;
                                        }
                                    }
                                }
                            }
                            if (firstArr.length > 1) {
                                fieldValue = firstArr[1];
                                if (!TextUtils.isEmpty(fieldValue)) {
                                    strArr[3] = fieldValue;
                                }
                            }
                            if (firstArr.length > 2) {
                                fieldValue = firstArr[2];
                                if (!TextUtils.isEmpty(fieldValue)) {
                                    strArr[4] = fieldValue;
                                }
                            }
                        }
                    }
                    Map<String, String> dataArr = new HashMap<>();
                    String ID = strArr.length > 0 ? strArr[0] : "";
                    String Fileid = strArr.length > 1 ? strArr[1] : "";
                    String Fieldxyz = "";
                    String Fieldabc = "";
                    if (strArr.length > 3) {
                        fieldValue = strArr[2];
                        Fieldxyz = strArr[3];
                        if (!TextUtils.isEmpty(fieldValue) && fieldValue.contains(";")
                                && !TextUtils.isEmpty(Fieldxyz) && Fieldxyz.contains(";")) {
                            String[] abcArr = fieldValue.split(";");
                            String[] xyzArr = Fieldxyz.split(";");
                            if (abcArr != null && xyzArr != null) {
                                Fieldabc = abcArr.length > 0 ? abcArr[0] : "";
                                if (abcArr.length == xyzArr.length) {
                                    for (int i = 0; i < abcArr.length; i++) {
                                        fieldValue = abcArr[i];
                                        String xzy = xyzArr[i];
                                        if (!TextUtils.isEmpty(xzy)) {
                                            dataArr.put(xzy, fieldValue);
                                        }
                                    }
                                } else {
                                    for (int m = 0; m < abcArr.length; m++) {
                                        try {
                                            if (m < xyzArr.length) {
                                                fieldValue = abcArr[m];
                                                String xzy = xyzArr[m];
                                                if (!TextUtils.isEmpty(xzy)) {
                                                    dataArr.put(xzy, fieldValue);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    for (int m = xyzArr.length - 1; m >= abcArr.length; m--) {
                                        try {
                                            String xzy = xyzArr[m];
                                            if (!TextUtils.isEmpty(xzy)) {
                                                dataArr.put(xzy, "");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    String target = "";
                    if (strArr.length >= 4) {
                        target = strArr[4];
                    }
                    if (TextUtils.isEmpty(ID) || TextUtils.isEmpty(Fileid) || TextUtils.isEmpty(Fieldabc))
                        return;
                    FormCellClickListener clickLinkListener = new FormCellClickListener(this, Fileid, target, ID, dataArr, Fieldabc);
                    tableListener.setOnColumnItemClickListener(clickLinkListener);
                } else if (after.contains("wOpen")) {
                    after = after.substring(after.indexOf("(") + 1, after.indexOf(")"));
                    if (TextUtils.isEmpty(after)) return;
                    String[] strArr = after.split(",");
                    String fieldValue;
                    if (strArr != null) {
                        String target = strArr.length > 0 ? strArr[0] : "";
                        String Fileid = strArr.length > 1 ? strArr[1] : "";
                        String Fieldabc = "";
                        String fieldName = "";
                        Map<String, String> dataArr = new HashMap<>();
                        if (strArr.length > 2) {
                            fieldValue = strArr[2];
                            if (!TextUtils.isEmpty(fieldValue)) {
                                if (fieldValue.startsWith("'") && fieldValue.endsWith("'")) {
                                    fieldValue = fieldValue.substring(1, fieldValue.lastIndexOf("'"));
                                }
                                if (fieldValue.contains("\\")) {
                                    fieldValue = fieldValue.replace("\\", "");
                                }
                                if (fieldValue.contains("=")) {
                                    String[] firstArr = fieldValue.split("=");
                                    if (firstArr != null && firstArr.length > 1) {
                                        fieldName = firstArr[0];
                                        fieldValue = firstArr[1];
                                        if (!TextUtils.isEmpty(fieldValue)
                                                && fieldValue.contains("'")) {
                                            fieldValue = fieldValue.replace("'", "");
                                        }
                                        Fieldabc = fieldValue;
                                        if (!TextUtils.isEmpty(fieldName)) {
                                            dataArr.put(fieldName, fieldValue);
                                        }
                                    }
                                }
                            }
                        }
                        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(Fileid) || TextUtils.isEmpty(fieldName)
                                || TextUtils.isEmpty(Fieldabc)) return;
                        FormCellActionListener actionListener = new FormCellActionListener(this, target, Fieldabc, dataArr);
                        tableListener.setOnColumnItemClickListener(actionListener);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getTitleSuffix(FunctionSettingBean functionSettingBean, boolean isList) {
        return "";
    }
}
