/*
 * Gives ERP form fragments a shared toolkit: reused progress and prompt dialogs, case-insensitive
 * lookups and placeholder substitution over Gson objects, summary rows drawn into a LinearLayout,
 * parameter strings and maps for linked forms, and a permission list built from a bundled asset,
 * the form's optype and the user's rights. Network work goes through ApiClient as RxJava chains
 * subscribed on the io scheduler and observed on the main thread, with each reply handed to a
 * callback object constructed with this fragment. The activity field is set in onAttach and
 * cleared in onDestroyView, and one CommonDialog, one progress dialog and two FunLinksDialog
 * instances are kept in fields and reused between calls, so settings one call leaves on the
 * CommonDialog persist into the next. Links flow from allLinks through filterLinksByScope into the
 * dialogs, and a clicked link reads rows through buildLinkValues or buildLinkMap before
 * executeAction or openForm sends it on.
 */
package com.yc.onbus.erp.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.ReportInfoBean;
import com.yc.onbus.erp.bean.SingleDataBean;
import com.yc.onbus.erp.bean.SummaryBean;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.dialog.CommonDialog;
import com.yc.onbus.erp.ui.dialog.ProgressDialog;
import com.yc.onbus.erp.ui.view.FunLinksDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Subclasses inherit an empty onClick, so they can pass this fragment as the click listener of
 * their own views and override onClick to handle them.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Assigned in onAttach and set back to null in onDestroyView; showProgress builds its
     * ProgressDialog from this field, so progress should only be requested while the fragment is
     * attached to an activity.
     */
    public Activity activity;
    private InputMethodManager inputMethodManager;
    /**
     * Built on demand by showProgress and dropped again by dismissProgress after a visible dialog
     * is dismissed, so every show after a dismissal works on a new instance.
     */
    private ProgressDialog progressDialog;
    /**
     * One dialog shared by showDialogInternal and showDialogWithFinish. Each call sets some of its
     * title, texts, listeners and cancelable flag, and any option a call does not set keeps the
     * value the previous caller left; showDialogWithFinish, for example, keeps the earlier confirm
     * text, cancel text and cancel listener.
     */
    private CommonDialog commonDialog;
    /**
     * Passed to FunLinksDialog.setHasLogisticsInfo whenever showFunLinksDialog builds the menu
     * dialog.
     */
    protected boolean showBottom;
    /**
     * Passed to FunLinksDialog.setHasQrCode whenever showFunLinksDialog builds the menu dialog.
     */
    protected boolean showCheckbox;
    /**
     * Target of the Glide load in getImageDialog; looked up once, when that dialog's layout is
     * inflated.
     */
    protected ImageView imageView;
    /**
     * Read on every getImageDialog call; set it before calling so the new image is loaded into the
     * existing dialog, while an empty value leaves the previous image in place.
     */
    protected String imageUrl;
    /**
     * Built lazily by getImageDialog and then kept and reused for the life of the fragment.
     */
    protected Dialog imageDialog;
    /**
     * Cleared and refilled by buildReportLinks and handed to each FunLinksDialog that
     * showFunLinksDialog creates.
     */
    protected List<FunLinksBean> reportLinks;
    /**
     * Passed together with menuType to the menu FunLinksDialog alongside the scope-filtered links.
     */
    public List<FunLinksBean> menuLinks;
    protected int menuType;
    /**
     * Menu dialog owned by showFunLinksDialog; it is built once and replaced only when that method
     * is called with recreate true.
     */
    public FunLinksDialog funLinksDialog;
    /**
     * Tab dialog owned by showTabLinksDialog; its click listener is attached afterwards by
     * setLinkActionCallback.
     */
    protected FunLinksDialog tabLinksDialog;
    /**
     * allLinks is the only input of filterLinksByScope, so it must be filled before either links
     * dialog is built.
     */
    public List<FunLinksBean> allLinks, commonLinks;
    /**
     * Receives onResult(true) from handleLoadedData when an execute reply has state 0, a non-empty
     * msg other than the login-timeout text, and no data.
     */
    BaseActivity.BooleanCallback onExecute22Listener;
    RowDeleteCallback rowDeleteCallback;
    /**
     * Form setting read by showFunLinksDialog to decide whether the outbound and inbound scan
     * buttons are turned on.
     */
    public FunctionSettingBean setting;
    public boolean enabled;
    /**
     * Rows that handleLinkClick turns into link parameters; assign it before a tab link is
     * clicked, since a null value makes buildLinkValues return an empty string and buildLinkMap
     * return null.
     */
    public JsonArray rows;
    public JsonArray detailRows, summaryRows;

    protected final int typeDefault = 0;
    protected final int typeOne = 1;
    protected final int typeTwo = 2;


    /**
     * Creates the ProgressDialog on first use with cancelling allowed, then sets the message and
     * shows it; repeated calls before a dismissal reuse the same instance with the new message.
     * Any exception, such as one caused by a missing activity, is printed and swallowed so the
     * caller carries on.
     */
    public void showProgress(String msg) {
        try {
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(this.activity);
                this.progressDialog.setCancelEnabled(true);
            }

            this.progressDialog.setMessage(msg);
            this.progressDialog.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the loading prompt, then requests the form setting for formId on the io scheduler and
     * delivers the reply on the main thread to a DataLoadCallback bound to this fragment.
     */
    protected void loadFormData(String formId) {
        showProgress("正在加载，请稍后...");
        ApiClient.getApi().getFormSetting(formId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new DataLoadCallback(this));
    }


    /**
     * Writes value under the existing key that matches key ignoring case, so the object keeps a
     * single member with its original spelling; only when no key matches is a new property added
     * under key as given. For an object holding DocCode = A and key doccode, the result holds
     * DocCode = B rather than a second member. An empty key or a null object leaves everything
     * unchanged.
     */
    protected void setPropertyIgnoreCase(String key, String value, JsonObject jsonObject) {
        try {
            if (TextUtils.isEmpty(key)) {
                return;
            }

            if (jsonObject == null) {
                return;
            }

            String matchedKey = "";
            for (Map.Entry<String, JsonElement> item : jsonObject.entrySet()) {
                if (item == null) {
                    continue;
                }

                String tmpKey = item.getKey();

                if (TextUtils.isEmpty(tmpKey)) {
                    continue;
                }

                if (key.equalsIgnoreCase(tmpKey)) {
                    matchedKey = tmpKey;
                    break;
                }
            }

            if (!TextUtils.isEmpty(matchedKey)) {
                jsonObject.addProperty(matchedKey, value);
            } else {
                jsonObject.addProperty(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用当前用户信息替换字符串中的 @变量
     */
    protected String replaceUserVars(String str) {
        // Collects every match of an @ followed by word characters, strips the @, and replaces it
        // with the same-named member of the current user info read through getStringIgnoreCase; an
        // empty value becomes an empty string. For code='@usercode' the match is @usercode, and if
        // the user info holds usercode = U01 the result is code='U01'. A placeholder is replaced
        // only if the user info has it spelled exactly or in lower case; otherwise, and when there
        // is no user info, the text stays as it is. A null str fails in the matcher, is caught,
        // and null comes back.
        try {
            List<String> channelPlaceHolderList = new ArrayList<>();
            Pattern pattern = Pattern.compile("@.*?\\w+");
            Matcher m = pattern.matcher(str);
            while (m.find()) {
                channelPlaceHolderList.add(m.group());
            }

            if (channelPlaceHolderList.size() > 0) {
                for (String item : channelPlaceHolderList) {
                    if (TextUtils.isEmpty(item)) {
                        continue;
                    }

                    String placeholderName = item;
                    if (item.contains("@")) {
                        placeholderName = item.replace("@", "");
                    }

                    JsonObject userJson = UserUtils.getUserInfo();
                    if (userJson == null) {
                        continue;
                    }

                    if (!userJson.has(placeholderName) && !userJson.has(placeholderName.toLowerCase())) {
                        continue;
                    }

                    String value = getStringIgnoreCase(placeholderName, userJson);
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }

                    // Replaces every occurrence at once, so a placeholder that appears twice is
                    // handled by its first list entry and the second pass finds nothing left to
                    // change.
                    str = str.replace("@" + placeholderName, value);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Cancelable prompt with one acknowledge button and no confirm listener, built through
     * showDialogInternal.
     */
    public void showAlert(String msg) {
        showDialogInternal(msg, true, null, "确定", false, "取消", null);
    }


    /**
     * Hides the soft keyboard using the host activity's decor view token; with no activity the
     * resulting exception is printed and ignored.
     */
    protected void hideInputMethod() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the soft keyboard; the HIDE_NOT_ALWAYS flag means a keyboard that was shown with
     * SHOW_FORCED is not hidden by the toggle.
     */
    protected void toggleInputMethod() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures the activity and its input method service as soon as the fragment is attached,
     * before any view or dialog code can run.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Dismisses a showing progress dialog so it does not outlive the view, then clears the
     * activity reference that showProgress relies on.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.dismissProgress();
        this.activity = null;
    }

    public void setOnExecute22Listener(BaseActivity.BooleanCallback listener) {
        onExecute22Listener = listener;
    }

    public void setOnRowDeleteClickListener(RowDeleteCallback listener) {
        rowDeleteCallback = listener;
    }


    /**
     * 构建附件下载地址
     */
    public String buildFileUrl(String file) {
        String url = "";
        try {
            if (TextUtils.isEmpty(file)) {
                return file;
            }

            if (!file.contains(";")) {
                return file;
            }

            String guid = "";
            String isAtOrSignCount = "";
            String fileType = "";
            // With two or more separators the middle part runs from the first to the last
            // semicolon and any semicolons inside it become @p@, so abc;x;y;png gives guid abc,
            // middle x@p@y and type png.
            if (StringUtils.countOf(file, ";") >= 2) {
                guid = file.substring(0, file.indexOf(";"));//文件guid
                isAtOrSignCount = file.substring(file.indexOf(";") + 1, file.lastIndexOf(";"));
                if (!TextUtils.isEmpty(isAtOrSignCount) && (isAtOrSignCount.contains(";"))) {
                    isAtOrSignCount = isAtOrSignCount.replace(";", "@p@");//替换;为@p@
                }

                // A value ending in a semicolon has no type, and the URL then ends with a bare
                // dot.
                if (!file.endsWith(";")) {
                    fileType = file.substring(file.lastIndexOf(";") + 1);  //文件类型
                }
            } else {
                // With a single separator the middle part stays empty, so abc;jpg yields
                // abc@p@.jpg in the URL.
                guid = file.substring(0, file.indexOf(";"));//文件guid
                if (!file.endsWith(";")) {
                    fileType = file.substring(file.lastIndexOf(";") + 1);  //文件类型
                }
            }

            String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");
            url = AppConfig.imageBaseUrl + "uploads/attachment/" + companyId + "/0/" + guid + "@p@" + isAtOrSignCount + "." + fileType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }


    /**
     * Builds the image dialog once: a transparent window stretched to the full screen, with the
     * close icon and the background sharing one DialogDismissListener. Every call, not just the
     * first, loads imageUrl into the image view with Glide when it is set, so callers assign
     * imageUrl first and then show the returned dialog.
     */
    protected Dialog getImageDialog() {
        if (this.imageDialog == null) {
            this.imageDialog = new Dialog(this.getContext());
            View v = LayoutInflater.from(this.getContext()).inflate(R.layout.photo_view_dialog, null);
            this.imageDialog.setContentView(v);
            //Dialog填满屏幕，背景透明
            this.imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.imageDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.imageView = v.findViewById(R.id.img_dialog);
            View icon = v.findViewById(R.id.iv_dialog_close);
            View background = v.findViewById(R.id.iv_dialog_background);
            DialogDismissListener listener = new DialogDismissListener(this);
            icon.setOnClickListener(listener);
            background.setOnClickListener(listener);
        }


        if (!TextUtils.isEmpty(this.imageUrl)) {
            Glide.with(this).load(this.imageUrl).into(this.imageView);
        }
        return this.imageDialog;
    }

    /**
     * An empty message shows nothing. The literal text null, as passed by handleLoadError and
     * handleLoadedData, means no detail and shows the bare success text; anything else is appended
     * after the success prefix. The dialog cannot be cancelled, so it closes only through its
     * button, which is wired to a ConfirmClickListener bound to this fragment.
     */
    private void showResultDialog(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (!msg.equals("null")) {
            msg = "执行成功：" + msg;
        } else {
            msg = "执行成功";
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle("提示");
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("确定", new ConfirmClickListener(this));
        alertDialog.setCancelable(false);
        alertDialog.create().show();
    }

    /**
     * Same prompt as showAlert, except that isClick decides whether the dialog can be cancelled.
     */
    public void showMessage(String message, boolean isClick) {
        showDialogInternal(message, isClick, null, "确定", false, "取消", null);
    }

    /**
     * A failed execute request: an empty reply ("null") still means the procedure ran.
     */
    void handleLoadError(String message) {
        // Any other error message is ignored here.
        if ("null".equals(message)) {
            showResultDialog("null");
        }
    }

    /**
     * Delegates to dismissProgress.
     */
    public void hideLoading() {
        dismissProgress();
    }

    /**
     * Dismisses only a dialog that is currently showing and then drops it so the next showProgress
     * builds a new one; a dialog that exists but is not showing is kept for reuse.
     */
    public void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isDialogShowing() == true) {
                progressDialog.dismissDialog();//关闭Progress
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirm dialog with the default button texts; isAlert is passed to setAlertMode.
     */
    public void showConfirmDialog(String msg, boolean isCancelable,
                                  CommonDialog.ConfirmListener confirmListener, boolean isAlert) {
        showDialogInternal(msg, isCancelable, confirmListener, "确定", isAlert, "取消", null);
    }

    /**
     * 显示提示对话框
     *
     * @param cancelListener 取消按钮监听
     */
    protected void showDialogInternal(String msg, boolean isCancelable,
                                      CommonDialog.ConfirmListener confirmListener, String confirmText,
                                      boolean isAlert, String alertText,
                                      CommonDialog.CancelListener
                                              cancelListener) {
        // Reuses the shared CommonDialog: a new one is shown first and configured afterwards, an
        // existing one is configured first and shown afterwards. This method sets every option the
        // dialog takes here, so nothing from an earlier call survives it. With no context nothing
        // happens; if anything throws, the message is shown as a toast instead.
        try {
            if (this.getContext() == null) {
                return;
            }
            boolean isFirstCreate = false;
            if (commonDialog == null) {
                commonDialog = new CommonDialog(this.getContext());
                isFirstCreate = true;
            }

            if (isFirstCreate) {
                commonDialog.show();
            }
            commonDialog.setTitleText("提示");
            commonDialog.setConfirmText(confirmText);
            commonDialog.setOnConfirmClickListener(confirmListener);
            commonDialog.setAlertMode(isAlert);
            commonDialog.setCancelText(alertText);
            commonDialog.setCancelable(isCancelable);
            commonDialog.setOnCancelClickListener(cancelListener);
            commonDialog.setMessage(msg);
            if (!isFirstCreate) {
                commonDialog.show();
            }
            // The width is applied after the dialog is shown, on every call.
            this.adjustDialogWidth();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(msg);
        }
    }

    /**
     * 调整Dialog的宽度
     */
    private void adjustDialogWidth() {
        // Sets the dialog window to 75 percent of the display width and to wrap-content height; on
        // a display 1080 px wide the dialog is 810 px wide.
        try {
            if (commonDialog == null) {
                return;
            }

            Window window = commonDialog.getWindow();
            if (window == null) {
                return;
            }

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.75);//设置当前Window的宽度（0.75是倍数）
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置当前Window的高度
            window.setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取FF中的 formInfo中的表数据
     */
    public void setTableBeans(FunctionSettingBean ff, JsonElement tableJson) {
        // Stores the JSON text of the header and detail table entries named by hdtable and
        // dttable. A missing entry leaves that side unset. Any exception, for example when ff has
        // no formInfo bean, leaves the existing table bean as it was.
        try {
            FunctionSettingBean.FormInfoBean bean = ff.getFormInfo();
            String hdTableName = bean.getHdtable();
            String dtTableName = bean.getDttable();
            // Returns before a new TableBean is made, so a null or non-object tableJson leaves ff
            // with the table bean it already had.
            if (tableJson == null) {
                return;
            }

            if (!tableJson.isJsonObject()) {
                return;
            }

            FunctionSettingBean.TableBean tableBean = new FunctionSettingBean.TableBean();

            JsonObject jo = tableJson.getAsJsonObject();
            if (jo.has(hdTableName)) {
                JsonElement jsonElement = jo.get(hdTableName);
                if (jsonElement != null && !jsonElement.isJsonNull()) {
                    // toString keeps the JSON text, so an array is stored with its brackets and a
                    // string value keeps its quotes.
                    String v = jsonElement.toString();
                    tableBean.setHdTable(v);
                }
            }

            if (jo.has(dtTableName)) {
                JsonElement jsonElement = jo.get(dtTableName);
                if (jsonElement != null && !jsonElement.isJsonNull()) {
                    String v = jsonElement.toString();
                    tableBean.setDtTable(v);
                }
            }

            ff.setTableBean(tableBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 字段排序
     */
    protected void sortFields(FunctionSettingBean ff, boolean asc) {
        // Sorts ff's field list in place with StatisSortComparator and, for a descending request,
        // sorts it again with ShowLocationComparator. Collections.sort is stable, so in that
        // second pass fields that compare equal keep the order the first sort gave them. A null ff
        // or field list is ignored.
        if (ff == null) {
            return;
        }

        List<FunctionSettingBean.MasterSlaveBean> beans = ff.getMasterSlaveList();
        if (beans == null) {
            return;
        }

        Collections.sort(beans, new StatisSortComparator(this, asc));
        if (!asc) {
            Collections.sort(beans, new ShowLocationComparator(this));
        }
    }


    /**
     * 汇总栏显示，_RowNo为对象时按字段取值，否则按下划线切割
     */
    protected void renderSummaryRows(String guid, int index, LinearLayout ll_container, JsonArray json, boolean isDetail, FunctionSettingBean ff, Map<String, String> detailMap) {
        // Fills the container with one line per summed field (sumfield above 0) that is shown on
        // the grid. The first row's _RowNo decides where values come from: a non-empty object
        // supplies ready totals by field id, a non-empty string hands the work to
        // renderGroupedRows, and otherwise each field is added up over all rows. Captions starting
        // with ! become link rows through appendLinkRow. The container is made visible only when
        // at least one view ends up in it.
        if (ll_container == null) {
            return;
        }

        // An empty result clears a header container, but a detail container keeps the lines from
        // its previous fill.
        if (json == null || json.size() == 0) {
            if (!isDetail) {
                ll_container.removeAllViews();
            }
            return;
        }
        ll_container.removeAllViews();

        JsonObject jsonObject = json.get(0).getAsJsonObject();
        if (jsonObject == null) {
            return;
        }

        // Only a JSON object here counts as ready totals; a string or number _RowNo falls through
        // to the check below.
        JsonElement rowNoElement = jsonObject.get("_RowNo");
        JsonObject rowNoJson = null;
        if (rowNoElement != null && rowNoElement.isJsonObject()) {
            rowNoJson = rowNoElement.getAsJsonObject();
        }

        boolean isExistRowNo;
        if (rowNoJson != null && rowNoJson.size() > 0) {
            isExistRowNo = true;
        } else {
            if (!TextUtils.isEmpty(getStringIgnoreCase("_RowNo", jsonObject))) {
                renderGroupedRows(guid, index, ll_container, json, isDetail, ff, detailMap);
                return;
            }
            isExistRowNo = false;
        }

        FunctionSettingBean settingBean = new FunctionSettingBean();
        if (ff != null) {
            settingBean = ff;
        }

        if (settingBean == null) {
            return;
        }

        List<FunctionSettingBean.MasterSlaveBean> beans = settingBean.getMasterSlaveList();
        if (beans == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        List<SingleDataBean> summaryItems = new ArrayList<>();
        for (FunctionSettingBean.MasterSlaveBean itemBean : beans) {
            if (itemBean == null) {
                continue;
            }

            int showOnGrid = itemBean.getShowongrid();
            String fieldId = itemBean.getFieldid();
            if (TextUtils.isEmpty(fieldId)) {
                continue;
            }

            String lowerFieldId = fieldId.toLowerCase();
            if (itemBean.getSumfield() <= 0) {
                continue;
            }

            String currentValue;
            if (isExistRowNo) {
                // Totals are looked up case-insensitively in the _RowNo object and stripped of
                // double quotes.
                currentValue = getStringIgnoreCase(lowerFieldId, rowNoJson);
                if (!TextUtils.isEmpty(currentValue)) {
                    currentValue = currentValue.replace("\"", "");
                }
            } else {
                currentValue = "";
            }

            if (showOnGrid == 1) {
                String key;
                // The caption is the converted grid caption, falling back to the converted field
                // name when that is empty.
                if (itemBean.getGridcaption() != null) {
                    key = StringUtils.convertText(itemBean.getGridcaption());
                } else {
                    key = "";
                }

                if (TextUtils.isEmpty(key) && itemBean.getFieldname() != null) {
                    key = StringUtils.convertText(itemBean.getFieldname());
                }

                if (isExistRowNo) {
                    String displayFormat = itemBean.getDisplayformat();
                    // A format containing 0. has its commas removed and is applied with
                    // DecimalFormat, so #,##0.00 turns 1234.5 into 1234.50; the exact format ,0
                    // becomes ,### and turns 12345 into 12,345. A value that does not parse as a
                    // number is left unchanged.
                    if (!TextUtils.isEmpty(displayFormat)) {
                        if (displayFormat.contains("0.")) {
                            displayFormat = displayFormat.replace(",", "");
                            try {
                                if (!TextUtils.isEmpty(currentValue)) {
                                    double doub = Double.valueOf(currentValue).doubleValue();
                                    DecimalFormat df = new DecimalFormat(displayFormat);
                                    currentValue = df.format(doub);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (displayFormat.equals(",0")) {
                            try {
                                if (!TextUtils.isEmpty(currentValue)) {
                                    double doub = Double.valueOf(currentValue).doubleValue();
                                    DecimalFormat df = new DecimalFormat(",###");
                                    currentValue = df.format(doub);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // When the field has a value expression and the first row carries a numeric
                    // <fieldid>_expr equal to 0, the shown total is forced to 0; a non-numeric
                    // companion value is ignored.
                    Object showfieldvalueexpression = itemBean.getShowfieldvalueexpression();
                    if (showfieldvalueexpression != null) {
                        String showExprText = String.valueOf(showfieldvalueexpression);
                        if (!TextUtils.isEmpty(showExprText)) {
                            String exprFieldId = itemBean.getFieldid();
                            if (!TextUtils.isEmpty(exprFieldId)) {
                                String showExpr = getStringIgnoreCase(exprFieldId + "_expr", jsonObject);
                                if (!TextUtils.isEmpty(showExpr)) {
                                    try {
                                        if (Integer.valueOf(showExpr).intValue() == 0) {
                                            currentValue = "0";
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                    SingleDataBean summaryItem = new SingleDataBean();
                    summaryItem.setName(key);
                    summaryItem.setValue(currentValue);
                    summaryItems.add(summaryItem);
                    // With ready totals the per-row summing below is skipped for this field.
                    continue;
                }

                if (json == null) {
                    continue;
                }

                //按字段累加所有行的值
                Double currentSumValue = 0.0;
                // Adds the field's values across all rows with BigDecimal built from each double's
                // text, truncating to two decimals after every step: rows of 1.005 and 2 give 1.00
                // after the first step and 3.0 in the end. Values that are not numbers are
                // skipped.
                for (int i = 0; i < json.size(); i++) {
                    JsonObject obj = json.get(i).getAsJsonObject();
                    if (obj == null) {
                        continue;
                    }
                    for (Map.Entry<String, JsonElement> item : obj.entrySet()) {
                        String tmpKey = item.getKey();
                        if (TextUtils.isEmpty(tmpKey)) {
                            continue;
                        }

                        if (!tmpKey.equalsIgnoreCase(lowerFieldId)) {
                            continue;
                        }

                        JsonElement element = item.getValue();
                        if (element == null) {
                            continue;
                        }

                        try {
                            if (!element.isJsonNull()) {
                                Double doub = Double.valueOf(element.getAsString()).doubleValue();
                                currentSumValue = new BigDecimal(Double.toString(currentSumValue)).add(new BigDecimal(Double.toString(doub))).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Totals are keyed by caption in a HashMap, so two fields with the same caption
                // keep only the later one, and the lines come out in hash order rather than field
                // order.
                map.put(key, "" + currentSumValue);
            }
        }

        // Ready totals are drawn in field order from the list; summed totals are drawn from the
        // map.
        if (isExistRowNo) {
            for (SingleDataBean item : summaryItems) {
                if (item == null) {
                    continue;
                }

                String key = item.getName();
                String value = item.getValue();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                if (TextUtils.isEmpty(value)) {
                    value = "";
                }

                // A caption beginning with ! is not drawn here; appendLinkRow requests it instead.
                if (key.startsWith("!")) {
                    appendLinkRow(guid, index, ll_container, key, value, detailMap);
                    continue;
                }

                TextView tv = new TextView(getContext());
                float fontSize;
                try {
                    fontSize = getResources().getDimension(R.dimen.text_small);
                } catch (Exception e) {
                    e.printStackTrace();
                    fontSize = 0;
                }

                // The small text dimension, or 0 when it cannot be read, is passed with 14 to
                // DensityUtils.getTextSize.
                tv.setTextSize(DensityUtils.getTextSize(fontSize, 14));

                tv.setText(key + "：" + value + "\t" + "\t" + "\t" + "\t");
                ll_container.addView(tv);
            }
        } else {
            for (Map.Entry<String, String> item : map.entrySet()) {
                try {
                    if (item == null) {
                        continue;
                    }

                    String key = item.getKey();
                    String value = item.getValue();

                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }

                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }

                    if (key.startsWith("!")) {
                        appendLinkRow(guid, index, ll_container, key, value, detailMap);
                        continue;
                    }

                    TextView tv = new TextView(getContext());
                    float fontSize;
                    try {
                        fontSize = getResources().getDimension(R.dimen.text_small);
                    } catch (Exception e) {
                        e.printStackTrace();
                        fontSize = 0;
                    }

                    tv.setTextSize(DensityUtils.getTextSize(fontSize, 14));

                    tv.setText(key + "：" + value + "\t" + "\t" + "\t" + "\t");
                    ll_container.addView(tv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Visibility is decided once the synchronous lines are added; link rows requested through
        // appendLinkRow have not replied yet at this point.
        if (ll_container.getChildCount() > 0) {
            ll_container.setVisibility(View.VISIBLE);
        } else {
            ll_container.setVisibility(View.GONE);
        }
    }

    /**
     * 汇总栏显示，_RowNo为字符串时按下划线切割取值
     */
    protected void renderGroupedRows(String guid, int index, LinearLayout ll_container, JsonArray json, boolean isDetail, FunctionSettingBean ff, Map<String, String> detailMap) {
        // Handles a _RowNo given as one string: #p# and #M# are turned into underscores, the text
        // is split on _, and the parts are handed out in order to the summed fields (sumfield
        // above 0). The position advances for every summed field, shown on the grid or not, and
        // summed fields beyond the last part are skipped. For _RowNo 10#p#20.5 the first summed
        // field gets 10, the second 20.5 and a third none. Without a _RowNo the grid fields are
        // added up over all rows as in renderSummaryRows.
        if (ll_container == null) {
            return;
        }

        if (json == null || json.size() == 0) {
            if (!isDetail) {
                ll_container.removeAllViews();
            }
            return;
        }
        ll_container.removeAllViews();

        JsonObject jsonObject = json.get(0).getAsJsonObject();
        if (jsonObject == null) {
            return;
        }

        String rowNo = getStringIgnoreCase("_RowNo", jsonObject);
        boolean isExistRowNo = !TextUtils.isEmpty(rowNo);

        if (rowNo.contains("#p#")) {
            rowNo = rowNo.replace("#p#", "_");
        }

        if (rowNo.contains("#M#")) {
            rowNo = rowNo.replace("#M#", "_");
        }

        // split drops trailing empty parts, so 10_20_ gives two values, while an empty middle part
        // as in 10__5 is kept and shows as an empty value.
        String[] tmpArray = rowNo.split("_");
        if (isExistRowNo && tmpArray == null) {
            return;
        }

        FunctionSettingBean settingBean = new FunctionSettingBean();
        if (ff != null) {
            settingBean = ff;
        }

        if (settingBean == null) {
            return;
        }

        List<FunctionSettingBean.MasterSlaveBean> beans = settingBean.getMasterSlaveList();
        if (beans == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        List<SingleDataBean> summaryItems = new ArrayList<>();
        int position = 0;
        for (FunctionSettingBean.MasterSlaveBean itemBean : beans) {
            if (itemBean == null) {
                continue;
            }

            int showOnGrid = itemBean.getShowongrid();// 是否显示在网格上

            int sumField = itemBean.getSumfield();

            if (sumField <= 0) {
                continue;
            }

            String currentRowNo;
            if (!isExistRowNo) {
                currentRowNo = "";
            } else {
                if (position < tmpArray.length) {
                    currentRowNo = tmpArray[position];//当前字段对应的值
                    position++;
                } else {
                    continue;
                }
            }

            if (showOnGrid == 1) {
                // Unlike renderSummaryRows, the caption here is always the converted field name;
                // the grid caption is not consulted.
                String key = StringUtils.convertText(itemBean.getFieldname());

                if (isExistRowNo) {
                    String displayFormat = itemBean.getDisplayformat();
                    if (!TextUtils.isEmpty(displayFormat)) {
                        // Same number formatting as renderSummaryRows: formats containing 0. lose
                        // their commas, and ,0 becomes ,###.
                        if (displayFormat.contains("0.")) {
                            displayFormat = displayFormat.replace(",", "");
                            try {
                                if (!TextUtils.isEmpty(currentRowNo)) {
                                    double doub = Double.valueOf(currentRowNo).doubleValue();
                                    DecimalFormat df = new DecimalFormat(displayFormat);
                                    String format = df.format(doub);
                                    currentRowNo = format;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (displayFormat.equals(",0")) {
                            try {
                                if (!TextUtils.isEmpty(currentRowNo)) {
                                    double doub = Double.valueOf(currentRowNo).doubleValue();
                                    String format2 = ",###";
                                    DecimalFormat df = new DecimalFormat(format2);
                                    String format = df.format(doub);
                                    currentRowNo = format;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }


                    Object showfieldvalueexpression = itemBean.getShowfieldvalueexpression();
                    if (showfieldvalueexpression != null) {
                        String showExprText = String.valueOf(showfieldvalueexpression);
                        if (!TextUtils.isEmpty(showExprText)) {
                            String exprFieldId = itemBean.getFieldid();
                            if (!TextUtils.isEmpty(exprFieldId)) {
                                // A numeric <fieldid>_expr of 0 on the first row forces the shown
                                // value to 0.
                                String showExpr = getStringIgnoreCase(exprFieldId + "_expr", jsonObject);

                                if (!TextUtils.isEmpty(showExpr)) {
                                    try {
                                        int iShowExpr = Integer.valueOf(showExpr).intValue();
                                        if (iShowExpr == 0) {
                                            currentRowNo = "0";
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                    SingleDataBean summaryItem = new SingleDataBean();
                    summaryItem.setName(key);
                    summaryItem.setValue(currentRowNo);
                    summaryItems.add(summaryItem);
                } else {
                    //按字段累加所有行的值
                    String currentFieldId = itemBean.getFieldid();
                    if (TextUtils.isEmpty(currentFieldId)) {
                        continue;
                    }
                    if (json == null) {
                        continue;
                    }

                    // Per-row summing with two-decimal truncation after each addition, as in
                    // renderSummaryRows.
                    Double currentSumValue = 0.0;
                    for (int i = 0; i < json.size(); i++) {
                        JsonObject obj = json.get(i).getAsJsonObject();
                        if (obj == null) {
                            continue;
                        }
                        for (Map.Entry<String, JsonElement> item : obj.entrySet()) {
                            String tmpKey = item.getKey();
                            if (TextUtils.isEmpty(tmpKey)) {
                                continue;
                            }

                            if (!tmpKey.toLowerCase().equals(currentFieldId.toLowerCase())) {
                                continue;
                            }

                            JsonElement element = item.getValue();
                            if (element == null) {
                                continue;
                            }

                            try {
                                if (!element.isJsonNull()) {
                                    String valueText = element.getAsString();
                                    Double doub = Double.valueOf(valueText).doubleValue();
                                    currentSumValue = new BigDecimal(Double.toString(currentSumValue)).add(new BigDecimal(Double.toString(doub))).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Keyed by caption in a HashMap, so equal captions collapse into one line and
                    // the order follows the hash.
                    map.put(key, "" + currentSumValue);
                }

            }
        }

        // With a _RowNo string the positional values are drawn in field order; otherwise the
        // summed map is drawn.
        if (isExistRowNo) {//多条

            if (summaryItems.size() > 0) {
                for (SingleDataBean item : summaryItems) {
                    if (item == null) {
                        continue;
                    }

                    String key = item.getName();
                    String value = item.getValue();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }

                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }

                    if (key.startsWith("!")) {
                        appendLinkRow(guid, index, ll_container, key, value, detailMap);
                        continue;
                    }

                    TextView tv = new TextView(getContext());
                    float fontSize = 0;
                    try {
                        fontSize = getResources().getDimension(R.dimen.text_small);
                    } catch (Exception e) {
                        fontSize = 0;
                        e.printStackTrace();
                    }

                    tv.setTextSize(DensityUtils.getTextSize(fontSize, 14));

                    tv.setText(key + "：" + value + "\t" + "\t" + "\t" + "\t");
                    ll_container.addView(tv);
                }
            }
        } else {//单条

            if (map.size() > 0) {
                for (Map.Entry<String, String> item : map.entrySet()) {
                    try {
                        if (item == null) {
                            continue;
                        }

                        String key = item.getKey();
                        String value = item.getValue();

                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }

                        if (TextUtils.isEmpty(value)) {
                            value = "";
                        }

                        if (key.startsWith("!")) {
                            appendLinkRow(guid, index, ll_container, key, value, detailMap);
                            continue;
                        }

                        TextView tv = new TextView(getContext());
                        float fontSize = 0;
                        try {
                            fontSize = getResources().getDimension(R.dimen.text_small);
                        } catch (Exception e) {
                            fontSize = 0;
                            e.printStackTrace();
                        }

                        tv.setTextSize(DensityUtils.getTextSize(fontSize, 14));

                        tv.setText(key + "：" + value + "\t" + "\t" + "\t" + "\t");
                        ll_container.addView(tv);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        if (ll_container.getChildCount() > 0) {
            ll_container.setVisibility(View.VISIBLE);
        } else {
            ll_container.setVisibility(View.GONE);
        }
    }

    /**
     * Requests a link line for a caption starting with !. The detail values become a JsonObject so
     * that &name& placeholders in the caption can be filled; substitution runs only when the
     * caption holds at least two ampersands, and then with isReplaceNull true, so unknown names
     * become two single quotes unless they already sit inside quotes. The index becomes the type,
     * guid the formID and the caption without any ! the value of the parameter JSON, which is
     * encoded and posted as a dy refer request.
     */
    private void appendLinkRow(String guid, int index, LinearLayout ll_sumData, String key, String value, Map<String, String> detailMap) {
        JsonObject jo = new JsonObject();
        if (detailMap != null) {
            for (Map.Entry<String, String> item : detailMap.entrySet()) {
                String detailKey = item.getKey();
                String detailValue = item.getValue();
                if (TextUtils.isEmpty(detailValue)) {
                    detailValue = "";
                }
                if (!TextUtils.isEmpty(detailKey)) {
                    jo.addProperty(detailKey, detailValue);
                }
            }
        }

        String linkCaption = key;
        if (StringUtils.countOf(key, "&") >= 2) {
            linkCaption = replaceAmpersandVars(linkCaption, jo, true);
        }

        String otherParm = "";
        String paramsJson = buildParamJson(index + "", guid, linkCaption.replace("!", ""), otherParm);
        if (TextUtils.isEmpty(paramsJson)) {
            return;
        }

        paramsJson = StringUtils.encodeParam(paramsJson);
        // The request retries up to three times three seconds apart and runs asynchronously, so
        // the visibility check at the end of the render methods has already run when
        // FieldIdsCallback receives the reply with the value and container.
        ApiClient.getApi().postRefer("dy", paramsJson).retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FieldIdsCallback(this, value, ll_sumData));
    }

    /**
     * Shows the shared CommonDialog with its confirm button wired to an ActivityFinishListener.
     * Only a true isBackDismiss changes cancelability, setting it to false; with false the dialog
     * keeps whatever cancelable state, confirm text, cancel text and cancel listener the previous
     * caller left. On failure the text is shown as a toast.
     */
    public void showDialogWithFinish(String str, boolean isCancelable, boolean isBackDismiss) {
        try {
            if (this.getContext() == null) {
                return;
            }

            boolean isFirstCreate = false;
            if (commonDialog == null) {
                commonDialog = new CommonDialog(this.getContext());
                commonDialog.show();
                isFirstCreate = true;
            }
            commonDialog.setTitleText("提示");

            commonDialog.setOnConfirmClickListener(new ActivityFinishListener(this));
            if (isBackDismiss) {
                // 触摸或点击Dialog以外区域Dialog不消失，同时按BACK键也不消失
                commonDialog.setCancelable(false);
            }
            commonDialog.setMessage(str);
            if (!isFirstCreate) {
                commonDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(str);
        }
    }

    /**
     * Android 7.0及以上先给PopupWindow设置高度再显示
     */
    protected void showPopupCompat(PopupWindow window, View anchor, int xOffset, int yOffset) {
        // From API 24 on, the popup height is set to the space between the anchor's visible bottom
        // edge and the bottom of the display before it drops down: with a display 1920 px high and
        // an anchor ending at 300 px the popup is 1620 px high. Earlier versions show it with its
        // own height.
        try {
            int currentApiLevel = Build.VERSION.SDK_INT;
            if (currentApiLevel >= Build.VERSION_CODES.N) {
                Rect visibleFrame = new Rect();
                anchor.getGlobalVisibleRect(visibleFrame);
                int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;

                window.setHeight(height);
                window.showAsDropDown(anchor, xOffset, yOffset);
            } else {
                window.showAsDropDown(anchor, xOffset, yOffset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getStringIgnoreCase(String key, JsonObject jo) {
        // Returns the text of the first member whose name matches key ignoring case, or an empty
        // string when none does. Primitives come back through getAsString, so a member DocCode =
        // A1 looked up as doccode gives A1. Objects, which getAsString rejects, come back as their
        // JSON text, such as {"qty":3}. Null members are passed over and the search continues, so
        // a later member spelled differently can still supply the value.
        String result = "";
        try {
            if (TextUtils.isEmpty(key)) {
                return result;
            }

            if (jo == null) {
                return result;
            }

            for (Map.Entry<String, JsonElement> item : jo.entrySet()) {
                if (item == null) {
                    continue;
                }

                String tmpKey = item.getKey();
                JsonElement tmpValueElement = item.getValue();

                if (TextUtils.isEmpty(tmpKey)) {
                    continue;
                }

                if (!key.equalsIgnoreCase(tmpKey)) {
                    continue;
                }

                if (tmpValueElement == null) {
                    continue;
                }

                if (tmpValueElement.isJsonNull()) {
                    continue;
                }

                try {
                    result = tmpValueElement.getAsString();
                } catch (Exception e) {
                    result = tmpValueElement.toString();
                    if (result.length() > 1
                            && result.startsWith("\"")
                            && result.endsWith("\"")) {
                        result = result.substring(1, result.lastIndexOf("\""));
                    }

                    if (StringUtils.isNumeric(result)) {
                        if (result.contains(".")) {
                            try {
                                result = String.valueOf(tmpValueElement.getAsDouble());
                            } catch (Exception ex) {
                                result = tmpValueElement.toString();
                            }
                        } else {
                            try {
                                result = String.valueOf(tmpValueElement.getAsInt());
                            } catch (Exception ex) {
                                result = tmpValueElement.toString();
                            }
                        }
                    } else {
                        result = tmpValueElement.toString();
                    }
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    protected String getMapValueIgnoreCase(String key, Map<String, String> map) {
        // Map counterpart of getStringIgnoreCase: the first key matching ignoring case wins, and a
        // missing key, null map, empty key or empty value all give an empty string.
        String value = "";
        if (TextUtils.isEmpty(key)) {
            return value;
        }

        if (map == null) {
            return value;
        }

        for (Map.Entry<String, String> item : map.entrySet()) {
            if (item == null) {
                continue;
            }

            String tmpKey = item.getKey();
            String tmpValue = item.getValue();

            if (TextUtils.isEmpty(tmpKey)) {
                continue;
            }

            if (!key.equalsIgnoreCase(tmpKey)) {
                continue;
            }

            if (TextUtils.isEmpty(tmpValue)) {
                value = "";
            } else {
                value = tmpValue;
            }
            break;
        }

        return value;
    }

    /**
     * 替换字符串中的 &变量&
     */
    protected String replaceAmpersandVars(String str, JsonObject jo, boolean isReplaceNull) {
        // Replaces each name enclosed in a pair of ampersands with the member of jo found ignoring
        // case. A name missing from jo is left alone unless isReplaceNull is true. An empty or
        // missing value becomes two single quotes, or nothing when the placeholder already sits
        // inside single quotes, so code='&doccode&' and qty=&qty& with doccode A1 and no qty give
        // code='A1' and qty=''. A null jo changes nothing, and a null str is caught and returned
        // as null.
        try {
            List<String> channelPlaceHolderList = new ArrayList<>();
            // The lazy group pairs ampersands from left to right, so a&x&b&y& yields the names x
            // and y and never b.
            Pattern pattern = Pattern.compile("&(.*?)&");
            Matcher m = pattern.matcher(str);
            while (m.find()) {
                channelPlaceHolderList.add(m.group(1));
            }

            if (channelPlaceHolderList.size() > 0) {
                for (String item : channelPlaceHolderList) {
                    if (TextUtils.isEmpty(item)) {
                        continue;
                    }

                    if (jo == null) {
                        continue;
                    }

                    if (!hasKeyIgnoreCase(jo, item) && !isReplaceNull) {
                        continue;
                    }

                    String value = getStringIgnoreCase(item, jo);
                    if (TextUtils.isEmpty(value)) {
                        if (str.contains("'&" + item + "&'")) {
                            value = "";
                        } else {
                            value = "''";
                        }
                    }

                    // Each name is replaced everywhere in one go, so a name used twice is handled
                    // by its first entry.
                    str = str.replace("&" + item + "&", value);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Same case-insensitive key test that getStringIgnoreCase uses for its lookup; a null object
     * or empty key gives false.
     */
    public boolean hasKeyIgnoreCase(JsonObject jo, String key) {
        if (jo == null) {
            return false;
        }

        if (TextUtils.isEmpty(key)) {
            return false;
        }

        for (Map.Entry<String, JsonElement> item : jo.entrySet()) {
            if (item == null) {
                continue;
            }

            String tmpKey = item.getKey();
            if (TextUtils.isEmpty(tmpKey)) {
                continue;
            }

            if (tmpKey.toLowerCase().equals(key.toLowerCase())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Map form of hasKeyIgnoreCase; a null map or empty key gives false.
     */
    protected boolean hasMapKeyIgnoreCase(Map<String, String> map, String key) {
        if (map == null) {
            return false;
        }

        if (TextUtils.isEmpty(key)) {
            return false;
        }

        for (Map.Entry<String, String> item : map.entrySet()) {
            if (item == null) {
                continue;
            }

            String tmpKey = item.getKey();
            if (TextUtils.isEmpty(tmpKey)) {
                continue;
            }

            if (tmpKey.toLowerCase().equals(key.toLowerCase())) {
                return true;
            }
        }
        return false;
    }


    /**
     * 构建请求参数json
     */
    protected String buildParamJson(String formType, String formID, String value, String parm) {

        // Gson keeps insertion order, so the text reads type, then parm only when it is non-empty,
        // then formID and value: arguments 0, g1, cap and an empty parm give
        // {"type":"0","formID":"g1","value":"cap"}.
        JsonObject json = new JsonObject();
        json.addProperty("type", formType);
        if (!TextUtils.isEmpty(parm)) {
            json.addProperty("parm", parm);
        }
        json.addProperty("formID", formID);
        json.addProperty("value", value);

        return json.toString();
    }

    /**
     * 创建联查数据：各行的值以","分隔，各字段以";"分隔
     */
    protected String buildLinkValues(JsonArray j, FunLinksBean linkBean) {
        // Builds one string for a link: origfields and linkfields are paired by position after
        // splitting on semicolons, each row adds its value to its field's slot with a comma
        // between rows, and the slots are joined with semicolons. For origfields doccode;qty and
        // rows holding doccode A, qty 1 and doccode B, qty 2 the result is A,B;1,2. Either field
        // list being empty, or no rows, gives an empty string, and a row is skipped when the two
        // lists differ in length.
        String result = "";
        if (TextUtils.isEmpty(linkBean.getLinkfields())) {
            return result;
        }

        if (TextUtils.isEmpty(linkBean.getOrigfields())) {
            return result;
        }

        if (j == null) {
            return result;
        }

        if (j.size() <= 0) {
            return result;
        }

        // With several link fields each slot starts empty; with one, the single slot starts null,
        // which the single-field branch checks before appending.
        String[] fieldsArray = null;
        if (linkBean.getLinkfields().contains(";")) {
            fieldsArray = new String[linkBean.getLinkfields().split(";").length];
            for (int i = 0; i < fieldsArray.length; i++) {
                fieldsArray[i] = "";
            }
        } else {
            fieldsArray = new String[1];
        }

        for (int i = 0; i < j.size(); i++) {
            JsonElement currentJsonElement = j.get(i);
            if (currentJsonElement == null) {
                continue;
            }

            if (!currentJsonElement.isJsonObject()) {
                continue;
            }

            JsonObject currentJo = currentJsonElement.getAsJsonObject();
            if (currentJo == null) {
                continue;
            }

            if (currentJo.isJsonNull()) {
                continue;
            }


            if (linkBean.getLinkfields().contains(";")) {
                String[] origins = linkBean.getOrigfields().split(";");
                String[] fields = linkBean.getLinkfields().split(";");
                if (fields.length != origins.length) {
                    continue;
                }

                for (int m = 0; m < origins.length; m++) {
                    String originName = origins[m];
                    String fieldName = fields[m];
                    if (TextUtils.isEmpty(fieldName)) {
                        continue;
                    }
                    String rowKeyString = "";
                    if (!TextUtils.isEmpty(originName)) {
                        // An origin containing @ names a member of the current user info,
                        // optionally quoted as @'name', and supplies the same value for every row.
                        if (originName.contains("@")) {
                            //@开头的取当前用户信息
                            JsonObject userJson = UserUtils.getUserInfo();
                            String userKey = originName.replace("@", "");
                            if (!TextUtils.isEmpty(userKey) &&
                                    userKey.startsWith("'") &&
                                    userKey.endsWith("'")) {
                                userKey = userKey.substring(1, userKey.lastIndexOf("'"));
                            }
                            rowKeyString = getStringIgnoreCase(userKey, userJson);
                        } else {
                            rowKeyString = getStringIgnoreCase(originName, currentJo);

                            // An origin that is not a member of the row is passed on literally,
                            // which lets a constant stand in the origin list, while a member that
                            // exists but is empty contributes nothing. The existence test only
                            // tries the exact and the lower-case spelling.
                            if (TextUtils.isEmpty(rowKeyString)) {
                                if (currentJo.has(originName) || currentJo.has(originName.toLowerCase())) {
                                    rowKeyString = "";
                                } else {
                                    rowKeyString = originName;
                                }
                            }
                        }
                    } else {
                        rowKeyString = "";
                    }

                    // A value that reads null is cleared to empty text.
                    if (!TextUtils.isEmpty(rowKeyString)) {
                        if (rowKeyString.equals("null")) {
                            rowKeyString = "";
                        }
                    }

                    fieldsArray[m] = fieldsArray[m] + rowKeyString;

                    // The comma follows every row except the last, so a row with no value still
                    // holds its place: values A, empty and C give A,,C.
                    if (i != j.size() - 1) {
                        fieldsArray[m] = fieldsArray[m] + ",";
                    }
                }
            } else {

                String originName = linkBean.getOrigfields();
                String rowKeyString = getStringIgnoreCase(originName, currentJo);

                if (TextUtils.isEmpty(rowKeyString)) {
                    if (currentJo.has(originName) || currentJo.has(originName.toLowerCase())) {
                        rowKeyString = "";
                    } else {
                        rowKeyString = originName;
                    }
                }

                if (TextUtils.isEmpty(fieldsArray[0])) {
                    fieldsArray[0] = rowKeyString;
                } else {
                    fieldsArray[0] = fieldsArray[0] + rowKeyString;
                }

                if (i != j.size() - 1) {
                    fieldsArray[0] = fieldsArray[0] + ",";
                }
            }
        }

        // Slots are joined with semicolons in linkfields order, empty ones as empty text.
        for (int i = 0; i < fieldsArray.length; i++) {
            String tmp = fieldsArray[i];
            if (TextUtils.isEmpty(tmp)) {
                tmp = "";
            }
            result += tmp;
            if (i != fieldsArray.length - 1) {
                result += ";";
            }
        }
        return result;
    }

    /**
     * 过滤出可见字段
     */
    protected List<FunctionSettingBean.MasterSlaveBean> filterVisibleFields(List<FunctionSettingBean.MasterSlaveBean> fields, int formType) {
        // Keeps every non-null field whose visible flag is not 0, in list order; a null list gives
        // an empty result.
        List<FunctionSettingBean.MasterSlaveBean> result = new ArrayList<>();
        if (fields != null) {
            for (FunctionSettingBean.MasterSlaveBean bean : fields) {
                if (bean == null) {
                    continue;
                }

                bean.getShowongrid();
                if (bean.getVisible() != 0) {
                    result.add(bean);
                }
            }
        }
        return result;
    }

    /**
     * 获取排序字段与排序方式（1降序 0升序）
     */
    public List<String> getSortFields(int formType, FunctionSettingBean ff) {
        // Returns sort field and sort type as consecutive list entries, 1 meaning descending and 0
        // ascending. A set index1 in the form info decides alone; otherwise doccode, docdate and
        // docitem fields are looked for, then the first header field. Without a form setting the
        // list is two empty strings.
        List<String> list = new ArrayList<>();
        String sortType = "1";
        String orderBy = "";
        String sortField;
        String sortTypes;
        if (ff != null) {
            FunctionSettingBean.FormInfoBean formInfo = ff.getFormInfo();
            if (formInfo != null) {
                String index1 = ff.getFormInfo().getIndex1();
                if (!TextUtils.isEmpty(index1)) {
                    // Without desc or asc, each semicolon-separated name becomes its own field and
                    // type pair, so a;b gives a, 1, b, 1.
                    if (!index1.toLowerCase().contains("desc") && !index1.toLowerCase().contains("asc")) {
                        if (index1.contains(";")) {
                            String[] indexArray = index1.split(";");
                            if (indexArray != null) {
                                for (String item : indexArray) {
                                    if (!TextUtils.isEmpty(item)) {
                                        list.add(item);
                                        list.add("1");
                                    }
                                }
                            }
                        } else {
                            list.add(index1);
                            list.add("1");
                        }
                    } else if (index1.contains(";")) {
                        // With directions and semicolons, names and types are gathered into one
                        // comma-separated pair; names are lower-cased and stripped of spaces, and
                        // a name without a direction counts as descending. Code DESC;Date asc
                        // gives code,date and 1,0.
                        String[] indexArray = index1.split(";");
                        if (indexArray != null) {
                            String types = "";
                            String fields = "";
                            for (String item : indexArray) {
                                if (TextUtils.isEmpty(item)) {
                                    continue;
                                }

                                String field = item.toLowerCase();
                                if (field.contains("desc")) {
                                    field = field.replace("desc", "").replace(" ", "");
                                    if (TextUtils.isEmpty(field)) {
                                        continue;
                                    }
                                    if (!TextUtils.isEmpty(types)) {
                                        types = types + ",";
                                    }
                                    types = types + "1";
                                } else if (field.contains("asc")) {
                                    field = field.replace("asc", "").replace(" ", "");
                                    if (TextUtils.isEmpty(field)) {
                                        continue;
                                    }
                                    if (!TextUtils.isEmpty(types)) {
                                        types = types + ",";
                                    }
                                    types = types + "0";
                                } else {
                                    if (!TextUtils.isEmpty(types)) {
                                        types = types + ",";
                                    }
                                    types = types + "1";
                                }
                                if (!TextUtils.isEmpty(fields)) {
                                    fields = fields + ",";
                                }
                                fields = fields + field;
                            }
                            if (!TextUtils.isEmpty(fields)) {
                                list.add(fields);
                                list.add(types);
                            }
                        }
                    } else if (index1.toLowerCase().contains("desc")) {
                        // A single entry with a direction gives one pair, for example Code desc
                        // becomes code and 1.
                        list.add(index1.toLowerCase().replace("desc", "").replace(" ", ""));
                        list.add("1");
                    } else if (index1.toLowerCase().contains("asc")) {
                        list.add(index1.toLowerCase().replace("asc", "").replace(" ", ""));
                        list.add("0");
                    } else {
                        list.add(index1);
                        list.add("1");
                    }
                    return list;
                }
            }

            // This search ends with docdate winning over doccode, and docitem used only when
            // neither is present; the chosen name keeps the spelling found in the field list, so
            // fields DocCode and DocDate give DocDate and 1.
            if (ff.getMasterSlaveList() != null) {
                String docCodeField = "";
                String docDateField = "";
                String docItemField = "";
                boolean hasDocCode = false;
                boolean hasDocDate = false;
                boolean hasDocItem = false;
                for (FunctionSettingBean.MasterSlaveBean fieldBean : ff.getMasterSlaveList()) {
                    if (fieldBean == null) {
                        continue;
                    }
                    String fieldid = fieldBean.getFieldid();
                    if (TextUtils.isEmpty(fieldid)) {
                        continue;
                    }
                    if (fieldid.equalsIgnoreCase("doccode")) {
                        docCodeField = fieldid;
                        hasDocCode = true;
                    }
                    if (fieldid.equalsIgnoreCase("docdate")) {
                        docDateField = fieldid;
                        hasDocDate = true;
                    }
                    if (fieldid.equalsIgnoreCase("docitem")) {
                        docItemField = fieldid;
                        hasDocItem = true;
                    }
                }

                if (hasDocCode && hasDocDate) {
                    if (!TextUtils.isEmpty(docCodeField) && !TextUtils.isEmpty(docDateField)) {
                        orderBy = docCodeField + " desc; " + docDateField + " desc";
                        sortField = docCodeField + "," + docDateField;
                        sortTypes = "1,1";
                    } else {
                        String docCodeOrder;
                        if (!TextUtils.isEmpty(docCodeField)) {
                            docCodeOrder = docCodeField + " desc";
                            sortTypes = "1";
                            orderBy = docCodeField;
                        } else {
                            sortTypes = "";
                            docCodeOrder = "";
                        }
                        if (!TextUtils.isEmpty(docDateField)) {
                            orderBy = docDateField + " desc";
                            sortTypes = "1";
                            sortField = docDateField;
                        } else {
                            sortField = orderBy;
                            orderBy = docCodeOrder;
                        }
                    }
                } else {
                    sortField = "";
                    sortTypes = "";
                }

                if (hasDocCode && !TextUtils.isEmpty(docCodeField)) {
                    orderBy = docCodeField + " desc";
                    sortTypes = "1";
                    sortField = docCodeField;
                }
                if (hasDocDate && !TextUtils.isEmpty(docDateField)) {
                    orderBy = docDateField + " desc";
                    sortTypes = "1";
                    sortField = docDateField;
                }
                if (hasDocItem && TextUtils.isEmpty(orderBy)) {
                    orderBy = docItemField + " desc";
                    sortTypes = "1";
                    sortField = docItemField;
                }
            } else {
                sortField = "";
                sortTypes = "";
            }
        } else {
            sortField = "";
            sortTypes = "";
        }

        //没有单号、日期等字段时取第一个表头字段
        if (TextUtils.isEmpty(orderBy) && ff != null && ff.getMasterSlaveList() != null) {
            // When none of those fields exists, the first field with headflag 0 becomes a
            // descending sort; for form type 18 that field must also have isload 1. If no field
            // qualifies, two empty strings are returned.
            for (FunctionSettingBean.MasterSlaveBean fieldBean : ff.getMasterSlaveList()) {
                if (fieldBean == null) {
                    continue;
                }

                if (formType == 18) {
                    if (fieldBean.getHeadflag() == 0 && fieldBean.getIsload() == 1) {
                        orderBy = fieldBean.getFieldid() + " desc";
                        sortField = fieldBean.getFieldid();
                        TextUtils.isEmpty(orderBy);
                        list.add(sortField);
                        list.add(sortType);
                        return list;
                    }
                } else if (fieldBean.getHeadflag() == 0) {
                    orderBy = fieldBean.getFieldid() + " desc";
                    sortField = fieldBean.getFieldid();
                    TextUtils.isEmpty(orderBy);
                    list.add(sortField);
                    list.add(sortType);
                    return list;
                }
            }
        }

        sortType = sortTypes;
        TextUtils.isEmpty(orderBy);
        list.add(sortField);
        list.add(sortType);
        return list;
    }

    protected String buildDocCodeFilter(String docCode) {
        // Wraps the code as doccode='…' before StringUtils.convertText, so A001 becomes
        // doccode='A001' ahead of conversion; the code is inserted as given.
        return StringUtils.convertText("doccode='" + docCode + "'");
    }

    /**
     * 获取当前表单可用的操作权限
     */
    public ArrayList<Integer> getPermissions(String formId, String docStatus, int formType, FunctionSettingBean ff) {
        // Builds the operation list for a form in three steps: the operations listed for the form
        // type in the bundled AuthorityData.json asset, then only those whose bits all lie inside
        // the form's optype, then, for a non-admin user with rights for this form, only those
        // inside the user's optype. Form type 0 gets nothing, and form type 22 gets the whole
        // asset list when PermissionUtil allows the form id. Any failure, such as a missing asset,
        // which makes InputStreamReader throw, returns an empty list.
        ArrayList<Integer> result = new ArrayList<>();
        if (formType == 0) {
            return result;
        }

        try {
            InputStreamReader reader = new InputStreamReader(getClass().getClassLoader()
                    .getResourceAsStream("assets/AuthorityData.json"));
            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            bufferedReader.close();
            reader.close();

            ArrayList<Integer> allOps = new ArrayList<>();
            String json = builder.toString();
            String preStatus = "";
            if (!TextUtils.isEmpty(json)) {
                JsonElement element = JsonUtils.parse(json);
                if (element != null && element.isJsonObject()) {
                    JsonObject jo = element.getAsJsonObject();
                    // The asset is an object keyed by form type as text, each key holding an array
                    // of operation codes; items that are not integers are skipped.
                    if (jo != null && jo.has("" + formType)) {
                        JsonElement opsElement = jo.get("" + formType);
                        if (opsElement != null && opsElement.isJsonArray()) {
                            for (JsonElement item : opsElement.getAsJsonArray()) {
                                if (item != null && !item.isJsonNull()) {
                                    try {
                                        allOps.add(Integer.valueOf(item.getAsInt()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (formType == 22 && PermissionUtil.isAllowed(formId)) {
                return allOps;
            }

            // Form type 9 always gets FLAG_BIT_13 added on top of the asset list, as in BaseActivity.
            if (formType == 9) {
                allOps.add(AppConfig.FLAG_BIT_13);
            }

            Object postStatus = null;
            FunctionSettingBean.FormInfoBean formInfo;
            if (ff != null) {
                formInfo = ff.getFormInfo();
            } else {
                formInfo = null;
            }

            boolean hasFormRights = true;
            // For these document form types the status-limited operations are removed unless
            // docStatus equals the form's predocstatus as text, so predocstatus 2 keeps them only
            // for docStatus 2. An empty docStatus or a missing predocstatus always removes them.
            if (formType == 1 || formType == 5 || formType == 8 || formType == 16 || formType == 17
                    || formType == 496 || formType == 497 || formType == 498) {
                Integer preDocStatus;
                if (formInfo != null) {
                    preDocStatus = formInfo.getPredocstatus();
                } else {
                    preDocStatus = null;
                }

                if (preDocStatus != null) {
                    try {
                        preStatus = String.valueOf(preDocStatus);
                        if (!TextUtils.isEmpty(preStatus) && preStatus.contains(".")) {
                            preStatus = preStatus.substring(0, preStatus.indexOf("."));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (formInfo != null) {
                    postStatus = formInfo.getPostdocstatus();
                }

                if (postStatus != null) {
                    try {
                        String postStatusStr = String.valueOf(postStatus);
                        if (!TextUtils.isEmpty(postStatusStr) && postStatusStr.contains(".")) {
                            postStatusStr.substring(0, postStatusStr.indexOf("."));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //单据状态与前置状态不一致时，去掉受状态限制的操作
                if (!(!TextUtils.isEmpty(docStatus) && !TextUtils.isEmpty(preStatus) && docStatus.equals(preStatus))) {
                    if (allOps.contains(AppConfig.FLAG_BIT_3)) {
                        allOps.remove(AppConfig.FLAG_BIT_3);
                    }
                    if (allOps.contains(AppConfig.FLAG_BIT_4)) {
                        allOps.remove(AppConfig.FLAG_BIT_4);
                    }
                    if (allOps.contains(AppConfig.FLAG_BIT_6)) {
                        allOps.remove(AppConfig.FLAG_BIT_6);
                    }
                    if (allOps.contains(AppConfig.FLAG_BIT_11)) {
                        allOps.remove(AppConfig.FLAG_BIT_11);
                    }
                }
            }

            ArrayList<Integer> typeOps = new ArrayList<>();
            if (formInfo != null) {
                String opType = String.valueOf(formInfo.getOptype());
                if (!TextUtils.isEmpty(opType) && opType.contains(".")) {
                    opType = opType.substring(0, opType.indexOf("."));
                }

                // The form's optype is read as text with any decimal part cut off, so 7.0 becomes
                // 7; an operation survives when all its bits are set in it, so with optype 7 the
                // codes 1, 2 and 4 stay and 8 goes. A value that does not parse as an integer
                // counts as 0, which keeps only a code of 0.
                if (!TextUtils.isEmpty(opType) && !opType.contains("null")) {
                    int opTypeValue;
                    try {
                        opTypeValue = Integer.valueOf(opType);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        opTypeValue = 0;
                    }

                    for (Integer op : allOps) {
                        int opValue = op;
                        if ((opValue & opTypeValue) == opValue) {
                            typeOps.add(Integer.valueOf(opValue));
                        }
                    }
                } else {
                    // Without an optype the asset list passes through unfiltered. When the form
                    // has no formInfo bean, typeOps stays empty and so does the result.
                    typeOps = allOps;
                }
            }

            JsonObject rightsJson;
            JsonElement formElement;
            JsonObject formJson;
            JsonElement opTypeElement;
            // Admins, and users whose rights hold no optype for this form id, get the form-level
            // list unchanged; otherwise the same bit test is applied with the user's optype for
            // this form, and a non-numeric one ends in the outer catch.
            if (!UserUtils.isAdmin() && (rightsJson = UserUtils.getFormRights()) != null && rightsJson.has(formId)
                    && (formElement = rightsJson.get(formId)) != null && formElement.isJsonObject()
                    && (formJson = formElement.getAsJsonObject()) != null && formJson.has("optype")
                    && (opTypeElement = formJson.get("optype")) != null && !opTypeElement.isJsonNull()) {
                int userOpType = opTypeElement.getAsInt();
                for (Integer op : typeOps) {
                    int opValue = op;
                    if ((opValue & userOpType) == opValue) {
                        result.add(Integer.valueOf(opValue));
                    }
                }
            } else {
                hasFormRights = false;
            }

            if (!hasFormRights) {
                result = typeOps;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Membership test by Integer equality; a null list grants nothing.
     */
    public boolean hasPermission(List<Integer> permissions, Integer op) {
        return permissions != null && permissions.contains(op);
    }


    /**
     * 获得填充参数，用MAP保存数据
     */
    protected Map<String, String> buildLinkMap(JsonArray j, FunLinksBean linkBean) {
        // Map form of buildLinkValues keyed by link field name: each row's value for a field is
        // appended after a comma, but an empty value is stored only while the field holds nothing
        // yet, so rows A, empty and C give A,C rather than keeping places. Unlike buildLinkValues,
        // an origin missing from the row yields an empty value, not the origin name. Null comes
        // back when either field list is empty, there are no rows, or no row passes the checks.
        Map<String, String> result = null;
        String fields = linkBean.getLinkfields();
        String origins = linkBean.getOrigfields();
        if (TextUtils.isEmpty(fields)) {
            return null;
        }

        if (TextUtils.isEmpty(origins)) {
            return null;
        }

        if (j == null) {
            return null;
        }

        if (j.size() <= 0) {
            return null;
        }

        for (int i = 0; i < j.size(); i++) {
            JsonElement currentJsonElement = j.get(i);
            if (currentJsonElement == null) {
                continue;
            }

            if (!currentJsonElement.isJsonObject()) {
                continue;
            }

            JsonObject currentJo = currentJsonElement.getAsJsonObject();
            if (currentJo == null) {
                continue;
            }

            if (currentJo.isJsonNull()) {
                continue;
            }

            if (fields.contains(";")) {
                String[] origins_array = origins.split(";");
                String[] fields_array = fields.split(";");
                if (fields_array.length != origins_array.length) {
                    continue;
                }

                if (result == null) {
                    result = new HashMap<>();
                }

                for (int m = 0; m < origins_array.length; m++) {
                    String originName = origins_array[m];
                    String fieldName = fields_array[m];
                    if (TextUtils.isEmpty(fieldName)) {
                        continue;
                    }

                    String rowKeyString = "";
                    if (!TextUtils.isEmpty(originName)) {
                        // An @ origin reads the current user info, with optional single quotes
                        // around the name removed, as in buildLinkValues.
                        if (originName.contains("@")) {
                            JsonObject userJson = UserUtils.getUserInfo();
                            String userKey = originName.replace("@", "");
                            if (!TextUtils.isEmpty(userKey) &&
                                    userKey.startsWith("'") &&
                                    userKey.endsWith("'")) {
                                int index = userKey.lastIndexOf("'");
                                userKey = userKey.substring(1, index);
                            }
                            rowKeyString = getStringIgnoreCase(userKey, userJson);
                        } else {
                            rowKeyString = getStringIgnoreCase(originName, currentJo);
                        }
                    }

                    // A non-empty value is appended after a comma to what the field already holds.
                    // An empty value is stored only when the field holds nothing yet.
                    if (result.containsKey(fieldName)) {
                        if (!TextUtils.isEmpty(rowKeyString)) {
                            String previousValue = result.get(fieldName);
                            if (!TextUtils.isEmpty(previousValue)) {
                                rowKeyString = previousValue + "," + rowKeyString;
                            }
                            result.put(fieldName, rowKeyString);
                        }
                    } else {
                        result.put(fieldName, rowKeyString);
                    }
                }
            } else {
                if (result == null) {
                    result = new HashMap<>();
                }

                String rowKeyString = getStringIgnoreCase(origins, currentJo);

                if (result.containsKey(fields)) {
                    if (!TextUtils.isEmpty(rowKeyString)) {
                        String previousValue = result.get(fields);
                        if (!TextUtils.isEmpty(previousValue)) {
                            rowKeyString = previousValue + "," + rowKeyString;
                        }
                        result.put(fields, rowKeyString);
                    }
                } else {
                    result.put(fields, rowKeyString);
                }
            }
        }

        return result;
    }

    /**
     * 按权限在菜单前面加入删除、清单、复制等默认项
     */
    public List<FunLinksBean> addDefaultLinks(List<FunLinksBean> links, ArrayList<Integer> permissions, boolean showSummary) {
        // Each default item is added only when its permission bit is present and is inserted at
        // position 0 in the order copy, list, delete, so the links end up starting delete, list,
        // copy. The same list is changed and returned; a null list is returned as null.
        FunLinksBean deleteBean = new FunLinksBean();
        FunLinksBean listBean = new FunLinksBean();
        FunLinksBean copyBean = new FunLinksBean();
        boolean canDelete = hasPermission(permissions, AppConfig.FLAG_BIT_11);
        if (canDelete) {
            deleteBean.setLinkdescribe("删除单据");
        }
        boolean canViewList = hasPermission(permissions, AppConfig.FLAG_BIT_17);
        if (canViewList) {
            listBean.setLinkdescribe("查看清单");
        }
        // No other place names the bit for copying; copying makes a new document, so the first
        // bit (taken here to be the one for new documents) is used.
        boolean canCopy = hasPermission(permissions, AppConfig.FLAG_BIT_1);
        if (canCopy) {
            copyBean.setLinkdescribe("复制单据");
        }

        if (links != null) {
            if (canCopy) {
                links.add(0, copyBean);
            }
            if (canViewList) {
                links.add(0, listBean);
            }
            if (canDelete) {
                links.add(0, deleteBean);
            }
            // The summary item has only a description, goes at the end, and needs no permission.
            if (showSummary) {
                FunLinksBean summaryBean = new FunLinksBean();
                summaryBean.setLinkdescribe("单据概要");
                links.add(summaryBean);
            }
        }
        return links;
    }

    /**
     * 构建单据概要
     */
    protected List<SummaryBean> buildSummary(List<SummaryBean> list, String formId, int formType, String docCode, JsonArray array) {
        // Appends the document summary to the given list and returns it: form id, form type,
        // document code, then creator, creation time, last editor, last edit time, confirmer and
        // confirm time from the first row of array, each with double quotes removed. Missing
        // values show as empty text, and the six record rows are left out when array has no object
        // as its first element.
        try {
            SummaryBean formIdBean = new SummaryBean();
            formIdBean.setTitle("功能号");
            if (!TextUtils.isEmpty(formId)) {
                formIdBean.setContent(formId);
            } else {
                formIdBean.setContent("");
            }
            list.add(formIdBean);

            SummaryBean formTypeBean = new SummaryBean();
            formTypeBean.setTitle("窗体类型");
            // Variant form types are shown as their base type: 9 as 5, 15 as 8, 17 as 16 and 497
            // as 496; every other type is shown as it is.
            if (formType == 9) {
                formTypeBean.setContent("5");
            } else if (formType == 15) {
                formTypeBean.setContent("8");
            } else if (formType == 17) {
                formTypeBean.setContent("16");
            } else if (formType == 497) {
                formTypeBean.setContent("496");
            } else {
                formTypeBean.setContent("" + formType);
            }
            list.add(formTypeBean);

            SummaryBean docCodeBean = new SummaryBean();
            docCodeBean.setTitle("单号");
            docCodeBean.setContent(docCode);
            list.add(docCodeBean);

            if (array != null && array.size() > 0) {
                JsonElement element = array.get(0);
                if (element != null && element.isJsonObject()) {
                    JsonObject jo = element.getAsJsonObject();
                    if (jo != null) {
                        String enterName = getStringIgnoreCase("entername", jo);
                        String enterName2 = !TextUtils.isEmpty(enterName) ? enterName.replace("\"", "") : enterName;
                        SummaryBean enterNameBean = new SummaryBean();
                        enterNameBean.setTitle("制单人");
                        enterNameBean.setContent(enterName2);
                        list.add(enterNameBean);

                        String enterDate = getStringIgnoreCase("enterdate", jo);
                        String enterDate2 = !TextUtils.isEmpty(enterDate) ? enterDate.replace("\"", "") : enterDate;
                        SummaryBean enterDateBean = new SummaryBean();
                        enterDateBean.setTitle("制单时间");
                        enterDateBean.setContent(enterDate2);
                        list.add(enterDateBean);

                        String modifyName = getStringIgnoreCase("modifyname", jo);
                        String modifyName2 = !TextUtils.isEmpty(modifyName) ? modifyName.replace("\"", "") : modifyName;
                        SummaryBean modifyNameBean = new SummaryBean();
                        modifyNameBean.setTitle("最后修改人");
                        modifyNameBean.setContent(modifyName2);
                        list.add(modifyNameBean);

                        String modifyDate = getStringIgnoreCase("modifydate", jo);
                        String modifyDate2 = !TextUtils.isEmpty(modifyDate) ? modifyDate.replace("\"", "") : modifyDate;
                        SummaryBean modifyDateBean = new SummaryBean();
                        modifyDateBean.setTitle("最后修改时间");
                        modifyDateBean.setContent(modifyDate2);
                        list.add(modifyDateBean);

                        String confirmName = getStringIgnoreCase("postname", jo);
                        String confirmName2 = !TextUtils.isEmpty(confirmName) ? confirmName.replace("\"", "") : confirmName;
                        SummaryBean confirmNameBean = new SummaryBean();
                        confirmNameBean.setTitle("确认人");
                        confirmNameBean.setContent(confirmName2);
                        list.add(confirmNameBean);

                        String confirmDate = getStringIgnoreCase("postdate", jo);
                        String confirmDate2 = !TextUtils.isEmpty(confirmDate) ? confirmDate.replace("\"", "") : confirmDate;
                        SummaryBean confirmDateBean = new SummaryBean();
                        confirmDateBean.setTitle("确认时间");
                        confirmDateBean.setContent(confirmDate2);
                        list.add(confirmDateBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * With selected values the execProc call is used and handled by DataLoadCallback.
     * Otherwise a plain execute is handled by MessageCallback, which carries the link parameters.
     * Both retry through AutoReconnector(3, 3000).
     */
    protected void executeAction(String formID, Map<String, String> linkPara, String selected, FunctionSettingBean ff) {
        showProgress("执行中，请稍后...");
        // When reached from handleLinkClick, selected is the buildLinkValues string for the
        // clicked link.
        if (!TextUtils.isEmpty(selected)) {
            executeRequest(formID, selected, ff);
        } else {
            ApiClient.getApi().getFormParamInfo(formID)
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new AutoReconnector(3, 3000))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new MessageCallback(this, linkPara, formID, ff));
        }
    }

    /**
     * Map转为key小写的JsonObject
     */
    JsonObject mapToLowerCaseJson(Map<String, String> map) {
        // Copies a string map into a JsonObject with lower-cased keys and empty text for null or
        // empty values. Keys differing only in case collapse into one member holding whichever
        // value the map's iteration reaches last.
        JsonObject jo = new JsonObject();
        if (map != null) {
            for (Map.Entry<String, String> item : map.entrySet()) {
                if (item == null) {
                    continue;
                }

                String key = item.getKey();
                String value = item.getValue();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                String lowerKey = key.toLowerCase();
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                jo.addProperty(lowerKey, value);
            }
        }
        return jo;
    }

    /**
     * Posts the selected values to execProc for formID2 with up to three retries three seconds
     * apart and hands the reply to a DataLoadCallback bound to this fragment.
     */
    void executeRequest(String formID2, String selected, FunctionSettingBean ff) {
        ApiClient.getApi().execProc(formID2, selected)
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new DataLoadCallback(this));
    }

    /**
     * Interprets an execute reply with state, msg and data members; state defaults to 0 and msg to
     * the success text. A non-empty msg with state -1 is shown in a plain alert and ends
     * processing. With state 0 and no data, a non-empty msg leads to
     * onExecute22Listener.onResult(true) and an empty msg shows the bare success dialog. The data
     * member is read after those branches and can open an edit prompt for the form it names. A
     * reply that is not a JSON object gives a failure toast.
     */
    void handleLoadedData(JsonElement element) {
        if (element == null || !element.isJsonObject()) {
            ToastUtils.show("执行失败");
            return;
        }

        JsonObject jo = element.getAsJsonObject();

        int state = 0;
        // A missing or null state counts as 0, which leads into the success paths below.
        if (jo.has("state")) {
            JsonElement typeElement = jo.get("state");
            if (typeElement != null && !typeElement.isJsonNull()) {
                state = typeElement.getAsInt();
            }
        }

        String msg = "执行成功";
        if (jo.has("msg")) {
            JsonElement summaryElement = jo.get("msg");
            if (summaryElement != null && !summaryElement.isJsonNull()) {
                msg = summaryElement.getAsString();
                if (!TextUtils.isEmpty(msg)) {
                    if (state == -1) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                        alertDialog.setTitle("提示");
                        alertDialog.setMessage(msg);
                        alertDialog.setPositiveButton("确定", null);
                        alertDialog.create().show();
                        return;
                    }

                    if (state == 0) {
                        // The login-timeout message with state 0 shows the bare success dialog and
                        // skips the data handling.
                        if (msg.equals("登录超时，请重新登录")) {
                            showResultDialog("null");
                            return;
                        }

                        boolean isExistDataAndNotNull = false;//data字段值不为空
                        JsonElement dataElement;
                        if (jo.has("data") && (dataElement = jo.get("data")) != null
                                && !dataElement.isJsonNull() && !TextUtils.isEmpty(dataElement.getAsString())) {
                            isExistDataAndNotNull = true;
                        }

                        if (!isExistDataAndNotNull) {
                            if (onExecute22Listener != null) {
                                onExecute22Listener.onResult(true);
                            }
                        }
                    }
                } else if (state == 0) {
                    boolean isExistDataAndNotNull = false;//data字段值不为空
                    JsonElement dataElement;
                    if (jo.has("data") && (dataElement = jo.get("data")) != null
                            && !dataElement.isJsonNull() && !TextUtils.isEmpty(dataElement.getAsString())) {
                        isExistDataAndNotNull = true;
                    }

                    if (!isExistDataAndNotNull) {
                        showResultDialog("null");
                    }
                }
            }
        }

        if (jo.has("data")) {
            JsonElement jsonElement = jo.get("data");
            if (jsonElement != null && !jsonElement.isJsonNull()) {
                String result = jsonElement.getAsString();

                if (!TextUtils.isEmpty(result)) {

                    // Only the text after the last | counts: x|F100;5;D1,D2 is read as
                    // F100;5;D1,D2.
                    if (result.contains("|")) {
                        String[] tmpArray = result.split("\\|");
                        if (tmpArray != null && tmpArray.length > 0) {
                            result = tmpArray[tmpArray.length - 1];
                        }
                    }

                    //data格式：功能号;窗体类型;单号
                    if (result.contains(";")) {
                        // Data names form id, form type and document code separated by semicolons;
                        // when the code holds several comma-separated values the last one is used,
                        // so F100;5;D1,D2 leads to form F100, type 5, code D2. Type 496 is changed
                        // to 497, and the code is passed only for the document types listed below.
                        // Fewer than three parts, or an empty id or type, show nothing.
                        String[] tmpArray = result.split(";");
                        if (tmpArray != null && tmpArray.length >= 3) {
                            String formId = tmpArray[0];
                            String formType = tmpArray[1];
                            String docCode = tmpArray[2];
                            if (!TextUtils.isEmpty(docCode) && docCode.contains(",")) {
                                String[] docCodeParts = docCode.split(",");
                                if (docCodeParts != null && docCodeParts.length > 0) {
                                    docCode = docCodeParts[docCodeParts.length - 1];
                                }
                            }
                            if (!TextUtils.isEmpty(formId) && !TextUtils.isEmpty(formType)) {
                                final Map<String, String> map = new HashMap<>();
                                map.put("formId", formId);
                                if (!TextUtils.isEmpty(formType) && formType.equals("496")) {
                                    formType = "497";
                                }
                                map.put("formType", formType);
                                if (!TextUtils.isEmpty(docCode)) {
                                    int type = Integer.valueOf(formType);
                                    if (type == 5 || type == 9 || type == 8 || type == 15
                                            || type == 16 || type == 17 || type == 496
                                            || type == 497) {
                                        map.put("docCode", docCode);
                                    }
                                }

                                // The prompt cannot be dismissed by touching outside it; its edit
                                // button hands the map to a ContextConfirmListener bound to this
                                // fragment.
                                androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                                alertDialog.setTitle("提示");
                                alertDialog.setMessage(TextUtils.isEmpty(msg) ? "执行成功" : msg);
                                alertDialog.setPositiveButton("编辑", new ContextConfirmListener(this, map));
                                final Dialog dialog = alertDialog.create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens a form after a local permission check through PermissionUtil; an empty id stops
     * silently and a denied form stops with a toast. Form type 38 is opened at once through
     * FormNavigator with parm as the document code and parm2, when present, under otherInfo. Any
     * other type first asks the server whether the form id exists, with up to three retries three
     * seconds apart, and leaves the rest to FormOpenCallback with the id, both parameters and both
     * flags.
     */
    protected void openForm(String formId, int formType, String parm, Map<String, String> parm2, boolean isProduct, boolean isRerverse) {
        if (TextUtils.isEmpty(formId)) {
            return;
        }

        boolean isPermission = PermissionUtil.isAllowed(formId);
        if (!isPermission) {
            ToastUtils.show("抱歉！您没有权限查看该页面。");
            return;
        }

        if (formType == 38) {
            // A raw Map is used so the string map in parm2 can sit beside the string values.
            Map currentMap = new HashMap<>();
            currentMap.put("formId", formId);
            currentMap.put("menuName", "");
            currentMap.put("formType", formType + "");
            currentMap.put("docCode", parm);
            if (parm2 != null) {
                currentMap.put("otherInfo", parm2);
            }

            FormNavigator.openForm(getContext(), currentMap);
            return;
        }

        ApiClient.getApi().existsFormid(formId)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormOpenCallback(this, isProduct, isRerverse, formId, parm2, parm));
    }

    /**
     * 显示 工具栏右边下拉框
     *
     * @param recreate     已存在时是否重新创建
     * @param show         是否立即显示
     * @param isPermission 是否有菜单权限
     * @param opType       为true时不显示扫条码按钮
     */
    protected void showFunLinksDialog(ArrayList<Integer> psList, boolean recreate, boolean show, boolean isPermission, boolean opType, boolean isReport, final ItemClickListener clickListener) {
        // Builds the menu dialog from the scope 1 links, menuLinks, reportLinks and menuType, with
        // isPermission inverted for its constructor. An existing dialog is reused unchanged unless
        // recreate is true, so a new psList, new links or a new listener reach it only through
        // recreate. The outbound and inbound scan buttons are turned on when their form setting
        // flags equal 1 and opType is false. With show true the dialog is shown under the child
        // fragment manager unless it is already visible.
        try {
            List<FunLinksBean> menuLinkList = filterLinksByScope(1);

            if (funLinksDialog == null) {
                funLinksDialog = new FunLinksDialog(getContext(), true, psList, true, !isPermission, opType, menuLinkList, menuLinks, reportLinks, menuType);
                funLinksDialog.setListClick(clickListener);
                funLinksDialog.setHasQrCode(showCheckbox);
                funLinksDialog.setHasLogisticsInfo(showBottom);
                if (setting != null) {
                    FunctionSettingBean.FormInfoBean bean = setting.getFormInfo();
                    if (bean != null) {
                        int isshowoutserialbtn = bean.getIsshowoutserialbtn();
                        if (isshowoutserialbtn == 1) {//1显示  是否显示"出货扫条码"按钮
                            if (!opType) {
                                funLinksDialog.showScanOut();
                            }
                        }
                        int isshowinserialbtn = bean.getIsshowinserialbtn();
                        if (isshowinserialbtn == 1) {//1显示  是否显示"入货扫条码"按钮
                            if (!opType) {
                                funLinksDialog.showScanIn();
                            }
                        }
                    }
                }
            } else {
                if (recreate) {
                    funLinksDialog = null;
                    funLinksDialog = new FunLinksDialog(getContext(), true, psList, true, !isPermission, opType, menuLinkList, menuLinks, reportLinks, menuType);
                    funLinksDialog.setListClick(clickListener);
                    funLinksDialog.setHasQrCode(showCheckbox);
                    funLinksDialog.setHasLogisticsInfo(showBottom);
                    if (setting != null) {
                        FunctionSettingBean.FormInfoBean bean = setting.getFormInfo();
                        if (bean != null) {
                            int isshowoutserialbtn = bean.getIsshowoutserialbtn();
                            if (isshowoutserialbtn == 1) {//1显示  是否显示"出货扫条码"按钮
                                if (!opType) {
                                    funLinksDialog.showScanOut();
                                }
                            }
                            int isshowinserialbtn = bean.getIsshowinserialbtn();
                            if (isshowinserialbtn == 1) {//1显示  是否显示"入货扫条码"按钮
                                if (!opType) {
                                    funLinksDialog.showScanIn();
                                }
                            }
                        }
                    }
                }
            }

            if (show) {
                if (!funLinksDialog.isVisible()) {
                    FragmentManager fragmentManager = getChildFragmentManager();
                    funLinksDialog.show(fragmentManager, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showTabLinksDialog(ArrayList<Integer> psList, boolean isPermission, boolean texcolor, boolean opType) {
        // Builds the tab dialog from the scope 2 links; an existing one is rebuilt only when
        // isPermission is true, and opType fills the constructor slot that the menu dialog fills
        // with the inverted isPermission. A rebuilt dialog has no click listener until
        // setLinkActionCallback runs again. texcolor true shows it unless it is already visible.
        try {
            List<FunLinksBean> menuLinkList = filterLinksByScope(2);

            if (tabLinksDialog == null) {
                tabLinksDialog = new FunLinksDialog(getContext(), false, psList, false, opType, false, menuLinkList, null, null, 0);
            } else {
                if (isPermission) {
                    tabLinksDialog = null;
                    tabLinksDialog = new FunLinksDialog(getContext(), false, psList, false, opType, false, menuLinkList, null, null, 0);
                }
            }

            if (texcolor) {
                if (!tabLinksDialog.isVisible()) {
                    FragmentManager fragmentManager = getChildFragmentManager();
                    tabLinksDialog.show(fragmentManager, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Attaches a LinkActionCallback over array and ff to the tab dialog; with no tab dialog yet
     * nothing is attached, so this call belongs after showTabLinksDialog.
     */
    protected void setLinkActionCallback(JsonArray array, FunctionSettingBean ff) {
        LinkActionCallback clickListener = new LinkActionCallback(this, array, ff);
        if (tabLinksDialog != null) {
            tabLinksDialog.setListClick(clickListener);
        }
    }

    /**
     * Acts on a clicked link using the rows field. An action link (link form type 22) in mode 1
     * runs at once through executeAction with the buildLinkValues string as the selection and an
     * empty parameter map; in any other mode the action form is opened with the buildLinkMap
     * values. Any other link opens its form with the buildLinkMap values, and when that map is
     * null and formName contains the new-document word the map becomes action=add. Exceptions,
     * such as from a null formName, are printed and ignored.
     */
    void handleLinkClick(FunctionSettingBean ff, FunLinksBean bean
            , String formId, int formType, String formName) {
        try {
            HashMap<String, String> linkPara = new HashMap<>();

            if (bean.getLinkformtype() == 22) {//动作

                String para = buildLinkValues(rows, bean);

                if (bean.getLinkmode() == 1) {//1：立即执行
                    executeAction(formId, linkPara, para, ff);
                } else {
                    openForm(formId, formType, "", buildLinkMap(rows, bean), false, false);
                }
            } else {//打开表单
                Map<String, String> data = buildLinkMap(rows, bean);
                if (formName.contains("新建") && data == null) {
                    data = new HashMap<>();
                    data.put("action", "add");
                }
                openForm(formId, formType, "", data, false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按显示范围筛选联查项
     */
    protected List<FunLinksBean> filterLinksByScope(int scope) {
        // Returns the links of allLinks for a display scope. Each link's scope is read as text
        // with any decimal part cut off, so 2.0 counts as 2; a missing scope counts as 0, or -1
        // for scopes 11 and 21, and a text such as .5 that leaves nothing before the dot falls
        // back to 1, or -1 for 11 and 21. Scope 1 keeps links of scope 1, 0 and 5; 11 keeps only
        // 1; 21 keeps only 2; any other scope keeps its own value and 0. A link of scope 5 thus
        // appears in the menu but not in the scope 2 list.
        List<FunLinksBean> destList = new ArrayList<>();
        if (allLinks == null) {
            return destList;
        }

        if (allLinks.size() <= 0) {
            return destList;
        }

        for (FunLinksBean bean : allLinks) {
            if (bean == null) {
                continue;
            }

            int linkscope;
            Object linkscopeObj = bean.getLinkscope();
            int defaultLinkscope;
            if (scope == 11 || scope == 21) {
                defaultLinkscope = -1;
            } else {
                defaultLinkscope = 1;
            }

            if (linkscopeObj == null) {
                if (scope == 11 || scope == 21) {
                    linkscope = -1;
                } else {
                    linkscope = 0;
                }
            } else {
                String linkscopeStr = String.valueOf(linkscopeObj);
                if (TextUtils.isEmpty(linkscopeStr)) {
                    linkscope = 0;
                } else {
                    if (linkscopeStr.contains(".")) {
                        linkscopeStr = linkscopeStr.substring(0, linkscopeStr.indexOf("."));
                    }

                    if (!TextUtils.isEmpty(linkscopeStr)) {
                        linkscope = Integer.valueOf(linkscopeStr);
                    } else {
                        linkscope = defaultLinkscope;
                    }
                }
            }

            if (scope == 1) {//菜单
                if (scope == linkscope || linkscope == 0 || linkscope == 5) {
                    destList.add(bean);
                }
            } else if (scope == 11) {
                if (1 == linkscope) {
                    destList.add(bean);
                }
            } else if (scope == 21) {
                if (2 == linkscope) {
                    destList.add(bean);
                }
            } else {
                if (scope == linkscope || linkscope == 0) {
                    destList.add(bean);
                }
            }
        }
        return destList;
    }

    /**
     * 根据报表信息生成报表联查项
     */
    public void buildReportLinks(List<ReportInfoBean> reportInfoBeans, ArrayList<Integer> psList
            , boolean isPermission, ItemClickListener listener, boolean isEnable) {
        // Rebuilds reportLinks from the report definitions; a report needs a name and some output
        // format. One shown as a button gives a single item named after the report with its
        // default format. Other reports need both formats and give one item per listed format, the
        // default one named after the report; if no listed format equals the default, an extra
        // report-named item for the default is put first. Outformat pdf,xls with default doc and
        // name Invoice gives Invoice with doc, then pdf, then xls.
        try {
            if (reportLinks == null) {
                reportLinks = new ArrayList<>();
            }

            reportLinks.clear();

            if (reportInfoBeans == null) {
                return;
            }

            if (reportInfoBeans.size() <= 0) {
                return;
            }

            List<FunLinksBean> funLinksBeanList = new ArrayList<>();
            for (ReportInfoBean reportInfoBean : reportInfoBeans) {
                if (reportInfoBean == null) {
                    continue;
                }

                int showbutton = reportInfoBean.getShowbutton();

                if (TextUtils.isEmpty(reportInfoBean.getReportname())) {
                    continue;
                }

                String outFormat = reportInfoBean.getOutformat();
                String defaultOutFormat = reportInfoBean.getDefaultoutformat();
                if (TextUtils.isEmpty(outFormat) && TextUtils.isEmpty(defaultOutFormat)) {
                    continue;
                }

                if (showbutton == 1) {//显示为按钮
                    FunLinksBean linksBean = new FunLinksBean();

                    String warnessage = reportInfoBean.getWarnnessage();
                    if (!TextUtils.isEmpty(warnessage)) {
                        linksBean.setWarnmessage(warnessage);
                    }

                    linksBean.setLinkdescribe(reportInfoBean.getReportname());
                    linksBean.setOrigformid(reportInfoBean.getFormid());//功能号
                    linksBean.setOrigformtype(reportInfoBean.getFormtype());//窗体类型
                    linksBean.setLinklabel(reportInfoBean.getDefaultoutformat());
                    linksBean.setLinkformid(reportInfoBean.getReportid() + "");
                    linksBean.setLinkfields(reportInfoBean.getIreportparameters());
                    linksBean.setReport(true);
                    funLinksBeanList.add(linksBean);

                    continue;
                }

                if (TextUtils.isEmpty(defaultOutFormat) || TextUtils.isEmpty(outFormat)) {
                    continue;
                }

                if (outFormat.contains(",")) {
                    String[] outFormatArray = outFormat.split(",");
                    if (outFormatArray != null) {
                        int length = outFormatArray.length;

                        boolean isReportName = false;
                        for (int i = 0; i < length; i++) {
                            String str_temp = outFormatArray[i];
                            if (TextUtils.isEmpty(str_temp)) {
                                continue;
                            }

                            String describe;
                            if (defaultOutFormat.equals(str_temp)) {
                                isReportName = true;
                                describe = reportInfoBean.getReportname();
                            } else {
                                describe = str_temp;
                            }

                            FunLinksBean linksBean = new FunLinksBean();

                            String warnessage = reportInfoBean.getWarnnessage();
                            if (!TextUtils.isEmpty(warnessage)) {
                                linksBean.setWarnmessage(warnessage);
                            }

                            linksBean.setLinkdescribe(describe);
                            linksBean.setOrigformid(reportInfoBean.getFormid());//功能号
                            linksBean.setOrigformtype(reportInfoBean.getFormtype());//窗体类型
                            linksBean.setLinklabel(str_temp);
                            linksBean.setLinkformid(reportInfoBean.getReportid() + "");
                            linksBean.setLinkfields(reportInfoBean.getIreportparameters());
                            linksBean.setReport(true);
                            reportLinks.add(linksBean);
                        }

                        if (!isReportName) {
                            FunLinksBean linksBean = new FunLinksBean();

                            String warnessage = reportInfoBean.getWarnnessage();
                            if (!TextUtils.isEmpty(warnessage)) {
                                linksBean.setWarnmessage(warnessage);
                            }

                            linksBean.setLinkdescribe(reportInfoBean.getReportname());
                            linksBean.setOrigformid(reportInfoBean.getFormid());//功能号
                            linksBean.setOrigformtype(reportInfoBean.getFormtype());//窗体类型
                            linksBean.setLinklabel(reportInfoBean.getDefaultoutformat());
                            linksBean.setLinkformid(reportInfoBean.getReportid() + "");
                            linksBean.setLinkfields(reportInfoBean.getIreportparameters());
                            linksBean.setReport(true);
                            reportLinks.add(0, linksBean);
                        }

                    }
                } else {
                    String outFormatDescribe = outFormat;

                    boolean isReportName = false;
                    if (defaultOutFormat.equals(outFormat)) {
                        isReportName = true;
                        outFormatDescribe = reportInfoBean.getReportname();
                    }

                    FunLinksBean outFormatLink = new FunLinksBean();

                    String warnessage = reportInfoBean.getWarnnessage();
                    if (!TextUtils.isEmpty(warnessage)) {
                        outFormatLink.setWarnmessage(warnessage);
                    }

                    outFormatLink.setLinkdescribe(outFormatDescribe);
                    outFormatLink.setOrigformid(reportInfoBean.getFormid());//功能号
                    outFormatLink.setOrigformtype(reportInfoBean.getFormtype());//窗体类型
                    outFormatLink.setLinklabel(outFormat);
                    outFormatLink.setLinkformid(reportInfoBean.getReportid() + "");
                    outFormatLink.setLinkfields(reportInfoBean.getIreportparameters());
                    outFormatLink.setReport(true);
                    reportLinks.add(outFormatLink);

                    if (!isReportName) {
                        FunLinksBean linksBean = new FunLinksBean();
                        String reportNameWarnMessage = reportInfoBean.getWarnnessage();
                        if (!TextUtils.isEmpty(reportNameWarnMessage)) {
                            linksBean.setWarnmessage(reportNameWarnMessage);
                        }

                        linksBean.setLinkdescribe(reportInfoBean.getReportname());
                        linksBean.setOrigformid(reportInfoBean.getFormid());//功能号
                        linksBean.setOrigformtype(reportInfoBean.getFormtype());//窗体类型
                        linksBean.setLinklabel(reportInfoBean.getDefaultoutformat());
                        linksBean.setLinkformid(reportInfoBean.getReportid() + "");
                        linksBean.setLinkfields(reportInfoBean.getIreportparameters());
                        linksBean.setReport(true);
                        reportLinks.add(0, linksBean);
                    }
                }
            }

            // Button items go in front of all others as one block, keeping their own order.
            if (funLinksBeanList.size() > 0) {//将按钮放到最前面
                reportLinks.addAll(0, funLinksBeanList);
            }

            if (reportLinks != null || reportLinks.size() > 0) {
                // Rebuilds the menu dialog without showing it so that it carries the new
                // reportLinks; isEnable fills the opType slot and, when true, keeps the scan
                // buttons off.
                showFunLinksDialog(psList, true, false, isPermission, isEnable, true, listener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制一份并去掉以expr结尾的字段，防止rows被改
     */
    protected JsonObject copyWithoutExpr(JsonObject oldJo) {
        // Returns a deep copy with every member whose name ends in expr removed, so qty_expr goes
        // while qty stays. Names are collected first and removed afterwards, since removing
        // members while iterating the entry set would throw. A null input gives an empty object,
        // and a failure returns the original object itself, not a copy.
        JsonObject jo = new JsonObject();
        if (oldJo == null) {
            return jo;
        }

        try {
            //复制
            jo = oldJo.deepCopy();

            List<String> keyList = new ArrayList<>();
            for (Map.Entry<String, JsonElement> item : jo.entrySet()) {
                if (item == null) {
                    continue;
                }

                String key = item.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                if (key.endsWith("expr")) {
                    keyList.add(key);
                }
            }

            if (keyList.size() <= 0) {
                return jo;
            }

            //删除
            for (String key : keyList) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                jo.remove(key);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return oldJo;
        }
        return jo;
    }

    /**
     * 获取单据所有审核字段的值
     *
     * @param isHead    是否是表头
     * @param jo        单据json
     * @param jo2       预览json
     * @param modifyMap 修改的值
     */
    protected String buildAuditFields(FunctionSettingBean ff, boolean isHead, JsonObject jo, JsonObject jo2, Map<String, String> modifyMap) {
        // Joins the modified and stored values of every audit field (audit 1) on one side of the
        // document: header fields (headflag 0) when isHead, detail fields (headflag 1) otherwise.
        // After an opening comma each field adds its modified value, then its stored value, each
        // followed by a comma. Two header fields, the first modified to 1 with stored 2 and the
        // second with neither, give ,1,2,,,. Header stored values come from jo, or from jo2 only
        // when jo is null; detail stored values come from jo2.
        String str = "";
        try {
            if (ff == null) {
                return str;
            }
            if (ff.getMasterSlaveList() == null) {
                return str;
            }

            for (FunctionSettingBean.MasterSlaveBean fieldBean : ff.getMasterSlaveList()) {
                if (fieldBean == null) {
                    continue;
                }

                String fieldId = fieldBean.getFieldid();
                if (TextUtils.isEmpty(fieldId)) {
                    continue;
                }

                if (fieldBean.getAudit() != 1) {//1为审核字段
                    continue;
                }

                String modifyValue = "";
                String recordValue = "";
                int headFlag = fieldBean.getHeadflag();
                if (isHead) {
                    if (headFlag != 0) {
                        continue;
                    }

                    if (modifyMap != null && hasMapKeyIgnoreCase(modifyMap, fieldId)) {
                        modifyValue = getMapValueIgnoreCase(fieldId, modifyMap);
                    }

                    if (jo != null) {
                        if (hasKeyIgnoreCase(jo, fieldId)) {
                            recordValue = getStringIgnoreCase(fieldId, jo);
                        }
                    } else if (jo2 != null) {
                        if (hasKeyIgnoreCase(jo2, fieldId)) {
                            recordValue = getStringIgnoreCase(fieldId, jo2);
                        }
                    }

                } else {
                    if (headFlag != 1) {
                        continue;
                    }
                    if (modifyMap != null && hasMapKeyIgnoreCase(modifyMap, fieldId)) {
                        modifyValue = getMapValueIgnoreCase(fieldId, modifyMap);
                    }

                    if (jo2 != null) {
                        if (hasKeyIgnoreCase(jo2, fieldId)) {
                            recordValue = getStringIgnoreCase(fieldId, jo2);
                        }
                    }
                }

                if (TextUtils.isEmpty(str)) {
                    str = "," + modifyValue + ",";
                } else {
                    str += modifyValue + ",";
                }

                if (TextUtils.isEmpty(str)) {
                    str = "," + recordValue + ",";
                } else {
                    str += recordValue + ",";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Empty by default; a subclass that registers this fragment as a view's click listener
     * overrides it.
     */
    @Override
    public void onClick(View v) {

    }


    public interface RowDeleteCallback {
        void onRowDelete(JsonArray array);
    }

    public interface VoidCallback {
        void onCallback();
    }

    protected VoidCallback voidCallback;

    public void setVoidCallback(VoidCallback voidCallback) {
        this.voidCallback = voidCallback;
    }

}
