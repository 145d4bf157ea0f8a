package com.yc.onbus.erp.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.ChatTargetBean;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.ReportInfoBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.tools.SessionManager;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.adapter.ChatOnlineListAdapter;
import com.yc.onbus.erp.ui.adapter.ChatOnlineTargetListAdapter;
import com.yc.onbus.erp.ui.adapter.OAButtonListAdapter;
import com.yc.onbus.erp.ui.adapter.PopupWindowMoreAdapter;
import com.yc.onbus.erp.ui.custom.MeasuredLayout;
import com.yc.onbus.erp.ui.dialog.CommonDialog;
import com.yc.onbus.erp.ui.dialog.ProgressDialog;
import com.yc.onbus.erp.ui.view.FunLinksDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, MeasuredLayout.MeasureListener {
    public final String className = this.getClass().getSimpleName();
    private Unbinder unbinder = null;
    private ProgressDialog progressDialog;
    protected CommonDialog commonDialog;
    protected com.maltaisn.calcdialog.p calcDialog;
    protected List<FunctionSettingBean._$9802Bean> fieldList = new ArrayList<>();
    protected final int modeFirst = 0, modeSecond = 1, layoutResId = 2;
    public FunctionSettingBean gridSetting;
    public List<FunLinksBean> funLinks;
    protected List<FunLinksBean> protectedFunLinks;
    public List<FunLinksBean> funLinkList;
    public List<Integer> selectedIndexes;
    protected Map<String, List<SelectDataBean>> selectDataMap;
    public Map<String, String> paramMap;
    protected boolean editable;
    public FunLinksDialog listView;
    public String currentCode;
    public int formType;
    public int levelIndex;
    public String currentText;
    public FunLinksDialog funcDialog;
    protected JsonObject formJson;
    JsonObject buttonStates;
    public boolean activeFlag;
    OAButtonListAdapter oaButtonAdapter;
    PopupWindow tipPopup;
    private LinearLayout tipLayout;
    public FunctionSettingBean functionSetting;
    protected FunctionSettingBean secondarySetting;
    protected ReportInfoBean reportInfo;
    protected boolean enabledFlag;
    public boolean handledFlag;
    public boolean isLoading;
    int tipHeight, tipWidth, startX, startY, offsetX, offsetY;
    protected ImageView imageView;
    public TextView infoView;
    public List<String> htmlSegments;
    public PopupWindow moreMenuWindow;
    public PopupWindowMoreAdapter moreAdapter;
    public List<FunctionSettingBean._$9881Bean> buttonBeans;
    public RelativeLayout rootLayout;
    public PopupWindow popupWindow;
    protected Dialog dialog;
    TabLayout tabLayout;
    BooleanCallback executeListener;
    protected PopupWindow chatPopupWindow;
    RecyclerView chatRecyclerView;
    ChatOnlineListAdapter chatAdapter;
    List<ChatTargetBean> chatTargets;
    ChatOnlineTargetListAdapter targetAdapter;
    protected PopupWindow targetPopup;
    private RecyclerView targetRecyclerView;
    private DialogListener dialogListener;
    private KeyboardHideListener keyboardHideListener;
    protected Bundle savedExtras;
    LinkArrayCallback reportListener;
    ArrayCallback rowDeleteListener;
    ActionCallback actionListener;
    private InputMethodManager inputMethodManager;
    private boolean pendingFlag;

    /**
     * 初始化TIPSPopup控件
     */
    private void initTipPopup() {
        try {
            View view = LayoutInflater.from(this).inflate(R.layout.tips_popup_layout, null);
            tipPopup = new PopupWindow(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tipPopup.setContentView(view);
            tipPopup.setFocusable(true);
            tipPopup.setOutsideTouchable(true);
            // An empty background drawable lets outside touches dismiss the popup on older
            // platform versions.
            tipPopup.setBackgroundDrawable(new BitmapDrawable());
            tipPopup.update();
            TextView tvTips = (TextView) view.findViewById(R.id.tvTips);
            tipLayout = (LinearLayout) view.findViewById(R.id.llltips);
            // Measuring with UNSPECIFIED gives the popup's natural size before it is shown, so
            // tipHeight and tipWidth can be used to position it.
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
            if (commonDialog == null) return;
            Window window = commonDialog.getWindow();
            if (window == null) return;
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The dialog takes three quarters of the screen width. Multiplying before dividing
            // keeps integer precision; for example, 1080 px gives 810 px.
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
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // These flags let the content draw behind the status bar while keeping a stable layout.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, 2131099693));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up, this call replaces the earlier visibility flags and drops
            // LAYOUT_STABLE. It also selects dark status bar icons.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // A color of 0 makes the status bar fully transparent and overrides the color set just
            // above.
            window.setStatusBarColor(0);
        }
    }

    /**
     * 设置提示框点击事件
     */
    private void bindTipClick(String value) {
        // An empty value leaves the current click action unchanged.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // The popup is built lazily on first use and then reused.
        if (tipPopup == null || tipLayout == null) {
            initTipPopup();
        }
        tipLayout.setOnClickListener(new CopyClickAction(this, value));
    }

    // 根据配置生成排序字段和排序方向
    public List<String> getSortParams(FunctionSettingBean functionSettingBean) {
        // Returns flat pairs of sort field and direction, where direction "1" is descending and
        // "0" is ascending. For example, an index1 of "billdate desc" gives ["billdate", "1"].
        String sortField = "";
        String sortDirections = "";
        String sortDirection = "1";
        String orderBy = "";
        List<String> sortParams = new ArrayList<>();
        if (functionSettingBean != null) { 
            if(functionSettingBean.get_$9801() != null){
                String index1 = functionSettingBean.get_$9801().getIndex1();
                if (!TextUtils.isEmpty(index1)) {
                    // The keyword test ignores case, so "DESC" and "Asc" are also recognized. With
                    // no keyword at all, every field defaults to "1" (descending).
                    if(!index1.toLowerCase().contains("desc") && !index1.toLowerCase().contains("asc")){ 
                        if(index1.contains(";")){
                            // With no keywords, "a;b" becomes ["a", "1", "b", "1"]. Empty pieces,
                            // such as a trailing ";", are skipped.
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
                        }else{ 
                            if(index1.toLowerCase().contains("desc")){
                                // The field is lower-cased and all spaces are stripped. For
                                // example, "BillDate DESC" yields "billdate".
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
                    // A non-empty index1 always returns here, so the field-list fallbacks below
                    // apply only when index1 is absent or empty.
                    return sortParams;
                }
            } 
            boolean hasDoccode = false;
            boolean hasDocdate = false;
            boolean hasDocitem = false;
            String docitem = "";
            String docDate = "";
            String docCode = "";
            if (functionSettingBean.get_$9802() != null) { 
                for (FunctionSettingBean._$9802Bean fieldBean : functionSettingBean.get_$9802()) {
                    if (fieldBean == null) continue;
                    String fieldId = fieldBean.getFieldid();
                    if (TextUtils.isEmpty(fieldId)) continue;
                    // The stored ids keep the case used in the field list, since the original
                    // fieldId is kept, not the literal "doccode".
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
                if (hasDoccode && hasDocdate){
                    if (!TextUtils.isEmpty(docCode) && !TextUtils.isEmpty(docDate)) {
                        // When both doccode and docdate exist, sorting is by both, descending. For
                        // example, sortField becomes "DocCode,DocDate" and the direction becomes
                        // "1,1".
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
        // Last fallback: the first field with headflag 0 is sorted descending, and sortDirection
        // keeps its initial "1". Form type 18 also requires isload 1.
        if (TextUtils.isEmpty(orderBy)) {
            if (functionSettingBean != null && functionSettingBean.get_$9802() != null) {
                for (FunctionSettingBean._$9802Bean fieldBean : functionSettingBean.get_$9802()) {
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
        // With no order found, the result is ["", ""]. On this path the list always has exactly
        // two entries.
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
            Logger.i(getLocalClassName());
            LogUtils.log(className, "onCreate()");
            // Window features must be requested before the content is set, so this call stays
            // ahead of setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            // savedExtras stays null on a fresh start and holds the restored state only after
            // recreation.
            if (savedInstanceState!= null) { 
                savedExtras = savedInstanceState;
            }
            SessionManager.getInstance().register(this);
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            initStatusBar();
            try { 
                // The layout is wrapped in a MeasuredLayout so that keyboard show and hide changes
                // reach this activity. If wrapping fails, the plain layout is used and those
                // events are no longer reported.
                setContentView(createContentLayout(getLayoutId()));
            } catch (Exception e) { 
                e.printStackTrace();
                try { 
                    setContentView(getLayoutId());
                } catch (Exception e1) { 
                    e1.printStackTrace();
                }
            }
            // Binding must follow setContentView so that the bound views already exist.
            unbinder = ButterKnife.bind(this);
            paramMap = new HashMap<>();
            isLoading = false;
            currentText = "";
            reportInfo = null;
            // loadData runs before initView, so subclasses can read loaded state while building
            // views.
            loadData();
            initView();
            calcDialog = new com.maltaisn.calcdialog.p();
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
        // Undoes the register call made in onCreate.
        SessionManager.getInstance().unregister(this);
        // This relies on onCreate having reached ButterKnife.bind, since unbinder is null until
        // then.
        unbinder.unbind();
    }

    /**
     * 显示执行结果
     *
     * @param content 内容
     */
    private void showResultDialog(String content) {
        // An empty content shows no dialog at all. The literal text "null" shows only the success
        // prefix, without a detail.
        if (TextUtils.isEmpty(content)) return;
        if (!content.equals("null")) {
            content = "执行成功：" + content;
        } else {
            content = "执行成功";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(content);
        builder.setPositiveButton("确定", new ConfirmRefreshListener(this));
        // The dialog can be closed only through the positive button, so its listener always runs
        // on close.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 隐藏软键盘
     */
    protected void hideInputMethod() {
        try {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // getResources is called only for its side effect of resetting the font scale.
        if (newConfig.fontScale != 1)
            getResources();
    }

    @Override
    public Resources getResources() {
        // The font scale is forced back to defaults so that the system font size setting does not
        // enlarge layouts. Every call re-applies this whenever the scale differs from 1.
        Resources resources = super.getResources();
        if (resources.getConfiguration().fontScale != 1) {
            // setToDefaults resets the whole configuration, not only fontScale, before it is
            // applied.
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10111) {
            // An empty permissions array means the request was interrupted, and nothing is shown
            // in that case. Only the first grant result is checked.
            if (permissions.length != 0) {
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
        this.executeListener = callback;
    }

    /**
     * 接受处理结果
     */
    public interface BooleanCallback {
        void onResult(boolean value);
    }

    /**
     * 设置OA列表事件处理
     */
    protected void setOnGetOAListListener(DialogListener listener) {
        this.dialogListener = listener;
    }

    /**
     * 接受处理监听事件
     */
    public interface DialogListener {
        void onMapResult(Map<String, Integer> values);
    }

    /**
     * 软键盘隐藏事件
     */
    protected void setOnKeyboardHideListener(KeyboardHideListener listener) {
        this.keyboardHideListener = listener;
    }

    /**
     * 软键盘事件处理接口
     */
    public interface KeyboardHideListener {
        void onKeyboardHide(boolean isHide);
    }

    /**
     * 设置OA按钮事件处理
     */
    protected void setOnOAButtonClickListener(ActionCallback listener) {
        this.actionListener = listener;
    }

    /**
     * 接受处理OA按钮事件
     */
    public interface ActionCallback {
        void onAction(String param1, String param2, JsonObject param3, boolean param4, boolean param5);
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
        void onLinkArray(FunLinksBean param1, JsonArray param2);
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
        void onArray(JsonArray jsonArray);
    }

    /**
     * 创建聊天对象选择弹窗
     */
    protected PopupWindow createTargetPopup() {
        // The popup, adapter and list are built once and reused by later calls.
        if (targetPopup == null) {
            View chaView = LayoutInflater.from(this).inflate(R.layout.popup_window_target, null);
            targetPopup = new PopupWindow(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            targetPopup.setContentView(chaView);
            targetRecyclerView = (RecyclerView) chaView.findViewById(R.id.targetlistView);
            DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            targetRecyclerView.addItemDecoration(itemDecoration);
            View closeBtn = chaView.findViewById(R.id.btn_close_target);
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
        try {
            // This does nothing when no view has focus. hideInputMethod uses the decor view's
            // token instead and works without focus.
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
        try {
            if (progressDialog != null) progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasFunctionSetting() {
        return functionSetting!= null;
    }

    protected String getRevokeBtnProcName(FunctionSettingBean typeinfo) {
        String revokeBtnProcName = "";
        if(typeinfo != null){
            FunctionSettingBean._$9801Bean _$9801 = typeinfo.get_$9801();
            if(_$9801!= null){
                Object obj =  _$9801.getRevokebtnprocname();
                if(obj != null){
                    revokeBtnProcName = StringUtils.asString(obj);
                }
            }
        }
        // Returns an empty string when the setting or the name is absent. @variables are filled in
        // from the user info.
        return StringUtils.asString(replaceAtVars(revokeBtnProcName));
    }

    /**
     * Mode 0 keeps only headflag-0 fields and mode 1 keeps only headflag-1 fields; any other value
     * keeps all fields. The result looks like "f1|expr1;f2|expr2", and fields with an empty id or
     * expression are skipped.
     */
    protected String getTipsExpression(int i) {
        String expressionStr = "";
        if (functionSetting != null) {
            List<FunctionSettingBean._$9802Bean> fields = functionSetting.get_$9802();
            if (fields != null) {
                for (FunctionSettingBean._$9802Bean fieldBean : fields) {
                    if (fieldBean == null) continue;
                    if (i == modeFirst && fieldBean.getHeadflag() != 0) continue;
                    if (i == modeSecond && fieldBean.getHeadflag() != 1) continue;
                    Object expressionObj = fieldBean.getTipsexpression();
                    if (expressionObj != null) {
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
        try {
            List<String> variables = new ArrayList<>();
            // The non-greedy match takes each name between a pair of ampersands. For example,
            // "a=&usercode&" yields "usercode".
            Matcher matcher = Pattern.compile("&(.*?)&").matcher(url);
            while (matcher.find()) {
                variables.add(matcher.group(1));
            }
            if (variables.size() > 0) {
                for (String variable : variables) {
                    if (!TextUtils.isEmpty(variable)) {
                        JsonObject json = UserUtils.getUserInfo();
                        if (json != null) {
                            // A name matches if the user info has it either as written or in lower
                            // case. Names not found are left in the text unchanged.
                            if (json.has(variable) || json.has(variable.toLowerCase())) {
                                String val = getStringIgnoreCase(variable, json);
                                // A known variable with an empty value is replaced by an empty
                                // string.
                                if (TextUtils.isEmpty(val)) {
                                    val = "";
                                }
                                // This replaces every occurrence of the same variable at once.
                                url = url.replace("&" + variable + "&", val);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A null url throws inside matcher() and is caught here, so null is returned.
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 用用户信息中的值替换@变量
     */
    protected String replaceAtVars(String url) {
        try {
            List<String> variables = new ArrayList<>();
            // The lazy part stops at the first run of word characters. For example, "exec p
            // @usercode" yields "@usercode".
            Matcher matcher = Pattern.compile("@.*?\\w+").matcher(url);
            while (matcher.find()) {
                variables.add(matcher.group());
            }
            if (variables.size() > 0) {
                for (String variable : variables) {
                    if (!TextUtils.isEmpty(variable)) {
                        if (variable.contains("@")) {
                            // Removes every "@" in the match, not just the leading one.
                            variable = variable.replace("@", "");
                        }
                        JsonObject json = UserUtils.getUserInfo();
                        if (json != null) {
                            if (json.has(variable) || json.has(variable.toLowerCase())) {
                                String val = getStringIgnoreCase(variable, json);
                                if (TextUtils.isEmpty(val)) {
                                    val = "";
                                }
                                // Every occurrence of "@" followed by the name is replaced.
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
        showConfirmDialog(message, false, null);
    }

    /**
     * 显示信息窗口
     */
    public void showMessageNoDismiss(String message) {
        showLoading(message, true);
    }

}
