/*
 * Renders one ERP form row in a RecyclerView from the row's JSON in data and the field settings in
 * a FunctionSettingBean. It reads values by key without regard to case, expands @user and &field&
 * tokens, and decides whether a field is hidden, read-only or editable. It also builds the sort
 * and field-list strings used in requests. onclick text in field HTML is parsed into click
 * listeners that open forms or reports. Server calls start on an io thread and return on the main
 * thread to callback classes that receive this holder. showDialog and showFullDialog create one
 * confirm dialog and reuse it, and the progress dialog is likewise created once.
 */
package com.yc.onbus.erp.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.tools.ValueUtil;
import com.yc.onbus.erp.ui.adapter.ItemLongClickListener;
import com.yc.onbus.erp.ui.dialog.CommonDialog;
import com.yc.onbus.erp.ui.dialog.ProgressDialog;
import com.yc.onbus.erp.ui.dialog.SelectDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Subclasses fill the public fields, above all context and data, before calling these helpers; no
 * method in this class assigns context or data.
 */
public class FunctionItemHolder extends RecyclerView.ViewHolder {
    protected final int typeFirst;
    protected final int typeSecond;
    protected final int typeThird;
    public Context context;
    public int mode;
    /**
     * The current row's JSON. isFieldHidden, shouldLock, bindTipsIcon, bindOnClickLink and
     * toStringMap read it, looking up keys such as <fieldid>_expr and <fieldid>_tipsexpr without
     * regard to case.
     */
    public JsonObject data;
    public String formName;
    public Map<String, String> extras;
    public RowClickCallback itemCallback;
    protected SubmitCallback submitCallback;
    protected RequestStateCallback requestCallback;
    protected FieldMarker markerListener;
    public ActionCallback actionCallback;
    public FieldActionListener fieldListener;
    public DialogActionListener dialogListener;
    /**
     * shouldLock sets this to true when a field's _expr value is 2; no method in this class sets
     * it back to false.
     */
    public boolean locked;
    protected View fieldView;
    /**
     * popupWindow, popupView and popupText are created on the first showTipPopup call. popupWidth
     * and popupHeight then feed calcPopupPosition, which may shrink popupWidth.
     */
    protected PopupWindow popupWindow;
    protected ImageView tipsIcon;
    protected View popupView;
    protected TextView popupText;
    protected int popupWidth;
    /**
     * Compared as text with the codes in a field's editstatus by isEditable.
     */
    protected int userType;
    protected int popupHeight;
    /**
     * Rebuilt on every parseHtmlLinks call. It holds the raw HTML piece behind each Spanned that
     * call returns, at the same index.
     */
    protected List<String> splitTexts;
    protected ItemLongClickListener adapter;
    int touchY;
    int touchX;
    /**
     * Tip text stored by bindOnClickLink. There is one value per holder, overwritten by each bind
     * that finds a tip.
     */
    String tipsText;
    /**
     * Shared by showDialog and showFullDialog and their wrappers, and resized by resizeDialog. It
     * is created once, so each call replaces the texts and listeners the previous call set.
     */
    private CommonDialog confirmDialog;
    private ProgressDialog progressDialog;
    /**
     * Both listeners are built once per holder and passed this holder. The same instances go to
     * every view that bindOnClickLink gives tips handling.
     */
    private View.OnLongClickListener longClickListener = new LongClickListener(this);
    private View.OnTouchListener touchListener = new ItemTouchPositionListener(this);

    /**
     * The three type codes are final, so they can only be given here: 0, 1 and 2.
     */
    public FunctionItemHolder(View view) {
        super(view);
        typeFirst = 0;
        typeSecond = 1;
        typeThird = 2;
    }

    /**
     * Only the literal text null opens the dialog. It is a non-cancelable 执行成功 confirm with no
     * negative button, and its confirm action goes to DialogCancelListener. handleResponse passes
     * "null" itself to reuse this dialog.
     */
    void handleNullResult(String response) {
        if (!TextUtils.isEmpty(response) && response.equals("null"))
            showTitledConfirm("执行成功",
                    false, new DialogCancelListener(this), false);
    }

    public String expandAtTokens(String input) {
        String result;
        result = input;
        try {
            List<String> fields = new ArrayList<>();
            String filedName;
            // The lazy .*? leaves the whole word to \w+, so in a=@DocCode the match is @DocCode.
            Pattern pattern = Pattern.compile("@.*?\\w+");
            Matcher matcher = pattern.matcher(input);
            while (matcher.find()) {
                filedName = matcher.group();
                fields.add(filedName);
            }
            if (fields.size() > 0) {
                for (String field : fields) {
                    if (!TextUtils.isEmpty(field)) {
                        // Every @ in the match is removed, and the replace below then swaps all
                        // copies of @name in the result at once.
                        if (field.contains("@"))
                            field = field.replace("@", "");
                        // User info is fetched again for each token. A null result leaves the
                        // token untouched.
                        JsonObject userInfo = UserUtils.getUserInfo();
                        if (userInfo != null
                                && (userInfo.has(field) || userInfo
                                .has(field.toLowerCase()))) {
                            // 替换为用户信息取值
                            String getValue = getJsonValue(field, userInfo);
                            if (TextUtils.isEmpty(getValue))
                                getValue = "";
                            result = result.replace("@" + field, getValue);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * The message uses the shared confirmDialog; it cannot be cancelled and has no confirm
     * listener.
     */
    protected void showMessage(String msg) {
        showConfirm(msg, false, null);
    }

    /**
     * The progress dialog cannot be cancelled by the user.
     */
    protected void showLoading(String msg) {
        showProgress(msg, false);
    }

    /**
     * Reads <fieldid>_expr from data. 0 hides the field; 1, 2, a missing value or a non-integer
     * value return false. shouldLock reads the same key and acts on 2.
     */
    protected boolean isFieldHidden(FunctionSettingBean.MasterSlaveBean bean) {
        boolean result = false;
        try {
            if (bean == null)
                return result;
            String fieldId = bean.getFieldid();
            if (!TextUtils.isEmpty(fieldId)) {
                String getValue = getJsonValue(fieldId + "_expr", data);
                if (!TextUtils.isEmpty(getValue)) {
                    try {
                        int value = Integer.valueOf(getValue);
                        switch (value) {
                            case 0:  // 隐藏
                                result = true;
                                break;
                            case 1:  // 显示
                                break;
                            case 2:  // 只读
                                break;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Does nothing when showProgress has never created the dialog.
     */
    public void dismissProgress() {
        try {
            if (progressDialog != null)
                progressDialog.dismissDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Content counts as HTML when it starts with < and ends with >, or when it contains both <a
     * and the upper-case </A>; anything else returns an empty list and leaves splitTexts empty.
     * The text is cut at each </A>, and each non-empty piece becomes one Spanned. A piece is
     * underlined when it has onclick and recoloured when a colour is found.
     */
    protected List<Spanned> parseHtmlLinks(String content) {
        String[] items;
        List<Spanned> result;
        result = new ArrayList<>();
        splitTexts = new ArrayList<>();
        // 判断为HTML内容并处理
        if (!TextUtils.isEmpty(content)
                && (content.startsWith("<") && content.endsWith(">")
                || content.contains("<a") && content.contains("</A>"))) {
            if (content.contains("<hr/>") || content.contains("<HR/>"))
                content = content.replace("<hr/>", "").replace("<HR/>", "");
            // Plain text before the first tag is dropped, so label<a ...>x</A> starts at <a.
            if (!content.startsWith("<"))
                content = content.substring(content.indexOf("<"));
            // The split is case-sensitive, so content closed only by a lower-case </a> stays one
            // piece. String.split also drops trailing empty strings.
            items = content.split("</A>");
            // Example: <a>x</A><a>y</A> splits into <a>x and <a>y. A single link such as <a>x</A>
            // gives one piece and takes the else branch.
            if (items != null && items.length > 1) {
                // 切割多个文本
                String colorText;
                String fontColor;
                for (String item : items) {
                    if (!TextUtils.isEmpty(item)) {
                        splitTexts.add(item);
                        colorText = "";
                        if (item.contains("color") && item.contains("#")) {
                            // 获取颜色值
                            fontColor = item.substring(Math.min(item.indexOf("color") + 7, item.length()), Math.min(item.indexOf("color") + 14, item.length()));
                            if (!TextUtils.isEmpty(fontColor))
                                // 初始化颜色
                                colorText = fontColor;
                        }
                        if (!TextUtils.isEmpty(colorText)) {
                            // The piece is reduced to plain text before it is wrapped in one font
                            // tag, so its inner markup is dropped. Two tabs are appended as
                            // spacing between links.
                            String showText = Html.fromHtml(item).toString();
                            if (item.contains("onclick"))
                                result.add(Html.fromHtml("<u><font color=\"" + colorText
                                        + "\">" + showText + "\t\t</font></u>"));
                            else
                                result.add(Html.fromHtml("<font color=\"" + colorText
                                        + "\">" + showText + "\t\t</font>"));
                        } else {
                            if (item.contains("onclick"))
                                result.add(Html.fromHtml("<u>" + item + "</u>"));
                            else
                                result.add(Html.fromHtml(item));
                        }
                    }
                }
            } else {
                splitTexts.add(content);
                String fontColor = "";
                // Same 7-character colour slice as in the multi-piece branch, but no trailing tabs
                // are added here.
                if (content.contains("color") && content.contains("#")) {
                    // 获取颜色值
                    String textColor = content.substring(
                            Math.min(content.indexOf("color") + 7, content.length()),
                            Math.min(content.indexOf("color") + 14, content.length()));
                    if (!TextUtils.isEmpty(textColor))
                        // 初始化颜色
                        fontColor = textColor;
                }
                if (!TextUtils.isEmpty(fontColor)) {
                    String colorText = Html.fromHtml(content).toString();
                    if (content.contains("onclick"))
                        result.add(Html.fromHtml("<u><font color=\"" + fontColor
                                + "\" >" + colorText + "</font></u>"));
                    else
                        result.add(Html.fromHtml("<font color=\"" + fontColor
                                + "\" >" + colorText + "</font>"));
                } else {
                    if (content.contains("onclick"))
                        result.add(Html.fromHtml("<u>" + content + "</u>"));
                    else
                        result.add(Html.fromHtml(content));
                }
            }
        }
        return result;
    }

    /**
     * Nothing happens without a context. The dialog is created once, and each later call only
     * changes its cancel flag and message before showing it again.
     */
    protected void showProgress(String desc, boolean cancelable) {
        try {
            if (context == null)
                return;
            if (progressDialog == null)
                progressDialog = new ProgressDialog(context);
            progressDialog.setCanCancel(cancelable);
            progressDialog.setMessage(desc);
            progressDialog.showDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 设置气泡内容并测量尺寸
     */
    protected void showTipPopup(String text) {
        try {
            // Once the popup and its text view exist, later calls only swap the text; measure is
            // not called in this branch.
            if (popupWindow != null && popupText != null) {
                // 已初始化，只更改显示内容
                if (!TextUtils.isEmpty(text)) {
                    // Rewrites single-quoted style attributes as font attributes before
                    // Html.fromHtml. <font style='color: #f00'>x</font> becomes <font
                    // color="#f00">x</font>, and every <br/> is removed.
                    Spanned tipText = Html.fromHtml(text.replace("<br/>", "").replace("style='", "")
                            .replace("'", "\"").replace(": ", "=\""));
                    popupText.setText(tipText);
                } else {
                    popupText.setText("");
                }
            } else {
                // 引入窗口配置文件
                popupView = LayoutInflater.from(context)
                        .inflate(R.layout.popup_tip, null);
                // 获取弹窗内容控件
                popupText = (TextView) popupView.findViewById(R.id.text);
                // 创建PopupWindow对象
                popupWindow = new PopupWindow(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.setContentView(popupView);
                // A focusable, outside-touchable popup with a background drawable set is closed by
                // a touch outside it.
                popupWindow.setFocusable(true);
                // 点击窗口外边窗口消失
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                if (!TextUtils.isEmpty(text)) {
                    Spanned tipText = Html.fromHtml(text.replace("<br/>", "").replace("style='", "")
                            .replace("'", "\"").replace(": ", "=\""));
                    popupText.setText(tipText);
                } else {
                    popupText.setText("");
                }
                // UNSPECIFIED specs let the content take its natural size, which popupWidth and
                // popupHeight then read.
                popupWindow.getContentView().measure(
                        View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED);
            }
            // Read on every call. calcPopupPosition depends on these two fields, so showTipPopup
            // has to run before it.
            popupHeight = popupWindow.getContentView()
                    .getMeasuredHeight();
            popupWidth = popupWindow.getContentView()
                    .getMeasuredWidth();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 根据默认排序字段部分；如果默认排序字段部分为空；则判断分页条件部分，即DocCode和DocDate字段排序
    public List<String> buildSortOrder(FunctionSettingBean data) {
        // Returns field/flag entries, where flag "1" means descending and "0" ascending. A default
        // order text from getFormInfo().getIndex1() wins over everything else. Otherwise DocCode,
        // DocDate or DocItem fields are used, and then a header field. With null data both entries
        // are empty strings.
        List<String> result = new ArrayList<>();
        // 排序字段
        String orderField = "";
        // 是否倒序：1 倒序，0 正序
        String isAsc = "";
        // 参数
        String params = "";
        if (data != null) {
            int matchDocCode = 0;
            int matchDocDate = 0;
            int matchDocItem = 0;
            // 单据编号字段
            String docCodeField = "";
            // 日期字段
            String docDateField = "";
            // 分录号字段
            String docItemField = "";
            // 优先判断是否存在默认排序字段
            if (data.getFormInfo() != null) {
                String orderText = data.getFormInfo().getIndex1();
                if (!TextUtils.isEmpty(orderText)) {
                    // Without asc or desc, each ;-separated name becomes its own pair with flag 1,
                    // keeping its case: DocCode;DocDate gives [DocCode, 1, DocDate, 1].
                    if (!orderText.toLowerCase().contains("desc") && !orderText.toLowerCase().contains("asc")) {
                        if (orderText.contains(";")) {
                            String[] orders = orderText.split(";");
                            if (orders != null) {
                                for (String order : orders) {
                                    if (!TextUtils.isEmpty(order)) {
                                        result.add(order);
                                        result.add("1");
                                    }
                                }
                            }
                        } else {
                            // DocCode
                            result.add(orderText);
                            result.add("1");
                        }
                    } else {
                        // With explicit directions, all parts collapse into one pair of comma
                        // lists, lower-cased with spaces removed. DocCode desc;DocDate asc gives
                        // [doccode,docdate, 1,0]. A part that is only desc or asc is skipped, and
                        // a part with neither keyword gets 1.
                        if (orderText.contains(";")) {
                            String[] orders = orderText.split(";");
                            if (orders != null) {
                                String sortDirections = "";
                                String sortFields = "";
                                for (String order : orders) {
                                    if (!TextUtils.isEmpty(order)) {
                                        String sortPart = order.toLowerCase();
                                        // desc is tested before asc, and the keyword is removed
                                        // wherever it occurs in the part, together with every
                                        // space.
                                        if (sortPart.contains("desc")) {
                                            sortPart = sortPart.replace("desc", "").replace(" ", "");
                                            if (!TextUtils.isEmpty(sortPart)) {
                                                if (!TextUtils.isEmpty(sortDirections))
                                                    sortDirections += ",";
                                                sortDirections += "1";
                                            } else {
                                                continue;
                                            }
                                        } else if (sortPart.contains("asc")) {
                                            sortPart = sortPart.replace("asc", "").replace(" ", "");
                                            if (!TextUtils.isEmpty(sortPart)) {
                                                if (!TextUtils.isEmpty(sortDirections))
                                                    sortDirections += ",";
                                                sortDirections += "0";
                                            } else {
                                                continue;
                                            }
                                        } else {
                                            if (!TextUtils.isEmpty(sortDirections))
                                                sortDirections += ",";
                                            sortDirections += "1";
                                        }
                                        if (!TextUtils.isEmpty(sortFields))
                                            sortFields += ",";
                                        sortFields += sortPart;
                                    }
                                }
                                result.add(sortFields);
                                result.add(sortDirections);
                            }
                        } else {
                            // Single entry: DocCode DESC gives [doccode, 1] and DocDate asc gives
                            // [docdate, 0].
                            if (orderText.toLowerCase().contains("desc")) {
                                // DocCode desc
                                result.add(orderText.toLowerCase().replace("desc", "").replace(" ", ""));
                                result.add("1");
                            } else if (orderText.toLowerCase().contains("asc")) {
                                // DocCode asc
                                result.add(orderText.toLowerCase().replace("asc", "").replace(" ", ""));
                                result.add("0");
                            } else {
                                // DocCode
                                result.add(orderText);
                                result.add("1");
                            }
                        }
                    }
                    // Because of this early return, the index1 entries form the whole result; the
                    // two trailing entries below are not appended.
                    return result;
                }
            }
            // Searches for doccode, docdate and docitem without regard to case. The stored names
            // keep their original case, and a later duplicate overwrites an earlier one.
            if (data.getMasterSlaveList() != null) {
                for (FunctionSettingBean.MasterSlaveBean item : data.getMasterSlaveList()) {
                    // 检查分页字段是否存在
                    if (item == null)
                        continue;
                    String fieldId = item.getFieldid();
                    if (TextUtils.isEmpty(fieldId))
                        continue;
                    if (fieldId.equalsIgnoreCase("doccode")) {
                        matchDocCode = 1;
                        docCodeField = fieldId;
                    }
                    if (fieldId.equalsIgnoreCase("docdate")) {
                        matchDocDate = 1;
                        docDateField = fieldId;
                    }
                    if (fieldId.equalsIgnoreCase("docitem")) {
                        matchDocItem = 1;
                        docItemField = fieldId;
                    }
                }
                // 同时存在单据编号和日期字段
                if (matchDocCode == 1 && matchDocDate == 1) {
                    if (!TextUtils.isEmpty(docCodeField)
                            && !TextUtils.isEmpty(docDateField)) {
                        params = docCodeField + " desc";
                        params += "; " + docDateField + " desc";
                        orderField = docCodeField + "," + docDateField;
                        isAsc = "1,1";
                    } else {
                        if (!TextUtils.isEmpty(docCodeField)) {
                            params = docCodeField + " desc";
                            orderField = docCodeField;
                            isAsc = "1";
                        }
                        if (!TextUtils.isEmpty(docDateField)) {
                            params = docDateField + " desc";
                            orderField = docDateField;
                            isAsc = "1";
                        }
                    }
                }
                if (matchDocCode == 1 && !TextUtils.isEmpty(docCodeField)) {
                    params = docCodeField + " desc";
                    orderField = docCodeField;
                    isAsc = "1";
                }
                if (matchDocDate == 1 && !TextUtils.isEmpty(docDateField)) {
                    params = docDateField + " desc";
                    orderField = docDateField;
                    isAsc = "1";
                }
                // DocItem is used only when neither the DocCode block nor the DocDate block set
                // params.
                if (matchDocItem == 1 && TextUtils.isEmpty(params)) {
                    params = docItemField + " desc";
                    orderField = docItemField;
                    isAsc = "1";
                }
            }
        }
        // 默认排序字段
        if (TextUtils.isEmpty(params)
                && data != null && data.getMasterSlaveList() != null) {
            for (FunctionSettingBean.MasterSlaveBean item : data.getMasterSlaveList()) {
                if (item != null) {
                    // 取已加载的表头字段
                    if (data.getFormType() == 18) {
                        if (item.getHeadflag() == 0
                                && item.getIsload() == 1) {
                            params = item.getFieldid() + " desc";
                            orderField = item.getFieldid();
                            isAsc = "1";
                            break;
                        }
                    } else {
                        // 取第一个表头字段
                        if (item.getHeadflag() == 0) {
                            params = item.getFieldid() + " desc";
                            orderField = item.getFieldid();
                            isAsc = "1";
                            break;
                        }
                    }
                }
            }
        }
        // Each path that reaches this point ends with exactly two entries: the field text and the
        // flag text.
        result.add(orderField);
        result.add(isAsc);
        return result;
    }

    /**
     * Returns true only for an _expr value of 2, and then also sets locked. Values 0 and 1, a
     * missing value or a non-numeric value return false and leave locked unchanged.
     */
    protected boolean shouldLock(FunctionSettingBean.MasterSlaveBean bean) {
        boolean result = false;
        try {
            if (bean == null)
                return result;
            String fieldId = bean.getFieldid();
            if (!TextUtils.isEmpty(fieldId)) {
                String getValue = getJsonValue(fieldId + "_expr", data);
                if (!TextUtils.isEmpty(getValue)) {
                    try {
                        int value = Integer.valueOf(getValue);
                        switch (value) {
                            case 0:  // 隐藏
                                break;
                            case 1:  // 显示
                                break;
                            case 2:  // 只读
                                result = true;
                                locked = true;
                                break;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 调整对话框大小
     */
    private void resizeDialog() {
        // Width is three quarters of the screen width in pixels, so 1080 gives 810, and the height
        // wraps the content. Only confirmDialog is resized, and only once it has a window; a null
        // context ends in the catch.
        try {
            if (confirmDialog == null)
                return;
            Window window;
            window = confirmDialog.getWindow();
            if (window == null)
                return;
            WindowManager.LayoutParams params = window
                    .getAttributes();
            DisplayMetrics displayMetrics = context.getResources()
                    .getDisplayMetrics();
            // 声明width为屏幕宽度的3/4
            int width = displayMetrics.widthPixels * 3 / 4;
            // 高度自适应
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = width;
            params.height = height;
            window.setAttributes(params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The icon shows only when the field has a tips expression and data holds a non-empty
     * <fieldid>_tipsexpr. Otherwise it is hidden and its click listener cleared, so a rebound row
     * does not keep a previous listener. A null field or tipsIcon ends in the catch with nothing
     * changed.
     */
    protected void bindTipsIcon(FunctionSettingBean.MasterSlaveBean field) {
        try {
            Object tipsExpr = field.getTipsexpression();
            // This local shadows the tipsText field, which this method leaves unchanged.
            String tipsText = "";
            boolean hasTips = false;
            if (tipsExpr != null && data != null
                    && !TextUtils.isEmpty(String.valueOf(tipsExpr))) {
                String fieldId = field.getFieldid();
                if (!TextUtils.isEmpty(fieldId)) {
                    tipsText = getJsonValue(fieldId + "_tipsexpr", data);
                    if (!TextUtils.isEmpty(tipsText))
                        hasTips = true;
                }
            }
            if (hasTips) {
                tipsIcon.setVisibility(View.VISIBLE);
                tipsIcon.setOnClickListener(new ViewClickListener(this, tipsText));
            } else {
                tipsIcon.setVisibility(View.GONE);
                tipsIcon.setOnClickListener(null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns "" for an index past the end, an element that is not a JSON object, or a missing
     * key. A null array or a negative index throws inside the try and also gives "".
     */
    protected String getStringAt(JsonArray values, int index, String fieldName) {
        String result = "";
        try {
            if (values.size() > index) {
                JsonElement item = values.get(index);
                if (item != null && item.isJsonObject()) {
                    result = getJsonValue(fieldName, item.getAsJsonObject());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Matches keys without regard to case and returns the first match in entry order. A key whose
     * value is null or JsonNull is passed over, so with no other match the result is "".
     * Primitives come back through getAsString, so 12 gives 12 and true gives true.
     */
    public String getJsonValue(String key, JsonObject json) {
        String result = "";
        if (TextUtils.isEmpty(key) || json == null) {
            return result;
        }
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            if (entry == null)
                continue;
            String kn = entry.getKey();
            JsonElement jsonElement = entry.getValue();
            if (!TextUtils.isEmpty(kn)) {
                if (key.equalsIgnoreCase(kn) && jsonElement != null && !jsonElement.isJsonNull()) {
                    try {
                        // Gson's getAsString throws for a JsonObject and for a JsonArray that does
                        // not hold exactly one element; those cases fall back to their JSON text
                        // below.
                        result = jsonElement.getAsString();
                    } catch (Exception ex) {
                        String valueText = jsonElement.toString();
                        // 去除双引号分隔符
                        if (valueText.length() > 1 && valueText.startsWith("\"")
                                && valueText.endsWith("\"")) {
                            valueText = valueText.substring(1, valueText.lastIndexOf("\""));
                        }
                        if (StringUtils.isNumeric(valueText)) {
                            // 当前为数值
                            if (valueText.contains(".")) {
                                try {
                                    valueText = String.valueOf(jsonElement.getAsDouble());
                                } catch (Exception ex2) {
                                    valueText = jsonElement.toString();
                                }
                            } else {
                                try {
                                    valueText = String.valueOf(jsonElement.getAsInt());
                                } catch (Exception ex2) {
                                    valueText = jsonElement.toString();
                                }
                            }
                        } else {
                            valueText = jsonElement.toString();
                        }
                        result = valueText;
                    }
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Both sides are lower-cased with the default locale, so unlike Gson's has, DocCode and
     * doccode match.
     */
    public boolean hasKeyIgnoreCase(JsonObject json, String key) {
        boolean result = false;
        if (json == null || TextUtils.isEmpty(key))
            return result;
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            if (entry == null)
                continue;
            String kn = entry.getKey();
            if (!TextUtils.isEmpty(kn)) {
                if (kn.toLowerCase().equals(key.toLowerCase())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    // 根据超链接文本，绑定单击事件
    protected void bindOnClickLink(FunctionSettingBean.MasterSlaveBean item, View itemView, String linkText) {
        int startIndex;
        int endIndex;
        try {
            if (TextUtils.isEmpty(linkText))
                return;
            String onClickText = "";
            try {
                // The handler text is whatever follows onclick up to the first >. For <A
                // onclick="funcLink(...)"> it is ="funcLink(...)". If this throws, the text stays
                // empty and the method returns.
                startIndex = linkText.indexOf("onclick");
                onClickText = linkText.substring(startIndex + 7);
                endIndex = onClickText.indexOf(">");
                onClickText = onClickText.substring(0, endIndex);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (TextUtils.isEmpty(onClickText))
                return;
            // Text without both brackets returns here, before the tips setup at the end, so such
            // views get no tips listeners either.
            if (!onClickText.contains("(") || !onClickText.contains(")"))
                return;
            String[] params;
            String name;
            // funcLink链接
            if (onClickText.contains("funcLink")) {
                // Only the text between the first ( and the first ) is kept, so a ) inside an
                // argument cuts the arguments short.
                startIndex = onClickText.indexOf("(");
                endIndex = onClickText.indexOf(")");
                onClickText = onClickText.substring(startIndex + 1, endIndex);
                if (!TextUtils.isEmpty(onClickText)) {
                    // params always has five slots, so the length checks below always pass and
                    // docCode is always params[4].
                    params = new String[]{"", "", "", "", ""};
                    // Expected shape: formId,formType,'names','values','docCode. Splitting on ','
                    // and then on ,' and , turns 1001,5,'a;b','x;y',... into params[0]=1001,
                    // params[1]=5, params[2]=a;b and params[3]=x;y, and temp[2] fills params[4].
                    // Text without ',' leaves every slot empty, so no listener is set.
                    if (onClickText.contains("','")) {
                        String[] temp = onClickText.split("','");
                        if (temp != null) {
                            if (temp.length > 0) {
                                name = temp[0];
                                if (!TextUtils.isEmpty(name)) {
                                    if (name.contains(",'")) {
                                        String[] temp2 = name.split(",'");
                                        if (temp2 != null && temp2.length == 2) {
                                            name = temp2[0];
                                            if (!TextUtils.isEmpty(name)) {
                                                if (name.contains(",")) {
                                                    String[] temp3 = name.split(",");
                                                    if (temp3 != null && temp3.length == 2) {
                                                        name = temp3[0];
                                                        if (!TextUtils.isEmpty(name))
                                                            params[0] = name;
                                                        name = temp3[1];
                                                        if (!TextUtils.isEmpty(name))
                                                            params[1] = name;
                                                    }
                                                }
                                            }
                                            name = temp2[1];
                                            if (!TextUtils.isEmpty(name))
                                                params[2] = name;
                                        }
                                    }
                                }
                            }
                            if (temp.length > 1) {
                                name = temp[1];
                                if (!TextUtils.isEmpty(name))
                                    params[3] = name;
                            }
                            if (temp.length > 2) {
                                name = temp[2];
                                if (!TextUtils.isEmpty(name))
                                    params[4] = name;
                            }
                        }
                    }
                    Map<String, String> otherParams = new HashMap<>();
                    String formId = params.length > 0 ? params[0] : "";
                    String formType = params.length > 1 ? params[1] : "";
                    String where = "";
                    if (params.length > 3) {
                        // 查询条件
                        String fieldName = params[2];
                        String fieldValue = params[3];
                        // Both lists must contain ;, so a single name a with value x is not
                        // enough; in that case where stays empty and no listener is set. where is
                        // the first name, and the map is keyed by value: a;b with x;y gives where
                        // a and {x=a, y=b}.
                        if (!TextUtils.isEmpty(fieldName)
                                && fieldName.contains(";")
                                && !TextUtils.isEmpty(fieldValue)
                                && fieldValue.contains(";")) {
                            String[] fieldNames = fieldName.split(";");
                            String[] fieldValues = fieldValue.split(";");
                            if (fieldNames != null && fieldValues != null) {
                                where = fieldNames.length > 0 ? fieldNames[0] : "";
                                if (fieldNames.length == fieldValues.length) {
                                    for (int i = 0; i < fieldNames.length; i++) {
                                        fieldName = fieldNames[i];
                                        fieldValue = fieldValues[i];
                                        if (!TextUtils.isEmpty(fieldValue))
                                            otherParams.put(fieldValue, fieldName);
                                    }
                                } else {
                                    // With unequal counts, pairs are made up to the shorter list.
                                    // Extra names are dropped, and the loop after this one adds
                                    // extra values with an empty name.
                                    for (int j = 0; j < fieldNames.length; j++) {
                                        try {
                                            if (j < fieldValues.length) {
                                                fieldName = fieldNames[j];
                                                fieldValue = fieldValues[j];
                                                if (!TextUtils.isEmpty(fieldValue))
                                                    otherParams.put(fieldValue, fieldName);
                                            } else {
                                                // 剔除多余字段
                                                continue;
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    // Runs only when there are more values than names, going from
                                    // the last value down.
                                    for (int i = fieldValues.length - 1; i >= fieldNames.length; i--) {
                                        try {
                                            fieldValue = fieldValues[i];
                                            if (TextUtils.isEmpty(fieldValue))
                                                continue;
                                            // 追加
                                            otherParams.put(fieldValue, "");
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    String docCode = params.length >= 4 ? params[4] : "";
                    // All three of formId, formType and where must be non-empty. Otherwise the
                    // view keeps whatever click listener it had.
                    if (!TextUtils.isEmpty(formId) && !TextUtils.isEmpty(formType)
                            && !TextUtils.isEmpty(where))
                        itemView.setOnClickListener(new ItemFuncLinkClickListener(this, formType, docCode, formId, otherParams, where));
                }
            }
            // wOpen链接
            else if (onClickText.contains("wOpen")) {
                // The arguments are split on every comma: formId, code, then one quoted key=value
                // pair. 2001,R1,'doccode=\'D1\'' gives formId 2001, code R1, reportParams
                // doccode='D1' and paramValue D1 after the quotes are stripped. A comma inside the
                // pair would split it.
                startIndex = onClickText.indexOf("(");
                endIndex = onClickText.indexOf(")");
                onClickText = onClickText.substring(startIndex + 1, endIndex);
                if (!TextUtils.isEmpty(onClickText)) {
                    params = onClickText.split(",");
                    if (params != null) {
                        String formId = params.length > 0 ? params[0] : "";
                        String code = params.length > 1 ? params[1] : "";
                        String paramText;
                        String paramKey = "";
                        String paramValue = "";
                        String reportParams = "";
                        Map<String, String> otherParams = new HashMap<>();
                        if (params.length > 2 && !TextUtils.isEmpty(paramText = params[2])) {
                            if (paramText.startsWith("'") && paramText.endsWith("'"))
                                // 去除首尾的'
                                paramText = paramText.substring(1, paramText.lastIndexOf("'"));
                            if (paramText.contains("\\"))
                                paramText = paramText.replace("\\", "");
                            reportParams = String.valueOf(paramText);
                            if (paramText.contains("=")) {
                                // Only the first = separates key and value, so a=b=c gives key a
                                // and value b.
                                String[] pair = paramText.split("=");
                                if (pair != null && pair.length > 1) {
                                    paramKey = pair[0];
                                    paramValue = pair[1];
                                    if (!TextUtils.isEmpty(paramValue)
                                            && paramValue.contains("'"))
                                        paramValue = paramValue.replace("'", "");
                                    if (!TextUtils.isEmpty(paramKey))
                                        otherParams.put(paramKey, paramValue);
                                }
                            }
                        }
                        // formId, code, paramKey and paramValue must all be non-empty. code is
                        // checked but not passed to ReportClickListener.
                        if (!TextUtils.isEmpty(formId) && !TextUtils.isEmpty(code)
                                && !TextUtils.isEmpty(paramKey) && !TextUtils.isEmpty(paramValue))
                            itemView.setOnClickListener(new ReportClickListener(this, formId, paramValue, reportParams, otherParams));
                    }
                }
            }
            // 文本右上角提示小图标
            Object expression = item.getTipsexpression();
            // 若未设置提示图标表达式，则直接返回
            if (expression == null || TextUtils.isEmpty(String.valueOf(expression)))
                return;
            // The touch listener and the long-click listener are attached only when data holds a
            // non-empty <fieldid>_tipsexpr. The holder's tipsText is overwritten with that value,
            // so it keeps the tip of the last view bound this way.
            String fieldId = item.getFieldid();
            if (!TextUtils.isEmpty(fieldId)) {
                // 判断是否显示提示
                String getValue = getJsonValue(fieldId + "_tipsexpr", data);
                if (!TextUtils.isEmpty(getValue)) {
                    try {
                        itemView.setOnTouchListener(touchListener);
                        tipsText = getValue;
                        itemView.setOnLongClickListener(longClickListener);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 加载数据
    public void loadForm(String url, final Map<String, String> params) {
        // requestCallback.onFinish runs before the request is sent. subscribeOn starts the request
        // on an io thread, errors pass through retryWhen with AutoReconnector(3, 3000), and
        // DataCallback receives the outcome on the main thread.
        if (requestCallback != null)
            requestCallback.onFinish();
        ApiClient.getApi()
                .getFormParamInfo(url)
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new DataCallback(this, params, url));
    }

    void submitData(FunctionSettingBean data, String params, final String formTypeId) {
        // Uses the same threading as loadForm. The response goes to the RequestCallback class in
        // this package, given this holder.
        ApiClient.getApi()
                .execProc(params, formTypeId)
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new com.yc.onbus.erp.base.RequestCallback(this));
    }

    /**
     * state counts as 0 when it is absent or JsonNull. A non-empty msg with state -1 shows a
     * cancelable confirm and stops; with state 0, the login-timeout text reuses handleNullResult's
     * dialog. A present but empty msg only toasts 执行失败 when state is not 0, and shows
     * handleNullResult's dialog when state is 0 and data is absent or empty. Everything else
     * continues with data below.
     */
    void handleResponse(JsonElement response) {
        String fieldName;
        String msg = "";
        if (response != null && response.isJsonObject()) {
            JsonObject result = response.getAsJsonObject();
            boolean hasState = result.has("state");
            int state = 0;
            if (hasState) {
                JsonElement stateObj = result.get("state");
                if (stateObj != null && !stateObj.isJsonNull())
                    state = stateObj.getAsInt();
            }
            boolean hasMsg = result.has("msg");
            if (hasMsg) {
                JsonElement msgObj = result.get("msg");
                if (msgObj != null && !msgObj.isJsonNull()) {
                    msg = msgObj.getAsString();
                    if (!TextUtils.isEmpty(msg)) {
                        if (state == -1) {
                            showConfirm(msg, true, null);
                            return;
                        } else if (state == 0) {
                            // {"state":0,"msg":"登录超时，请重新登录","data":""}
                            if (msg.equals("登录超时，请重新登录")) {
                                handleNullResult("null");
                                return;
                            }
                        }
                    } else if (state != 0) {
                        ToastUtils.show("执行失败");
                        return;
                    } else {
                        final boolean hasData;
                        boolean validData = true;
                        if (!result.has("data")) {
                            validData = false;
                        } else {
                            JsonElement stateObj = result.get("data");
                            if (stateObj == null || stateObj.isJsonNull()) {
                                validData = false;
                            } else if (TextUtils.isEmpty(stateObj.getAsString())) {
                                validData = false;
                            }
                        }
                        hasData = validData;
                        if (!hasData) {
                            handleNullResult("null");
                            return;
                        }
                    }
                }
            }
            // When data is empty, the message, or 执行成功 if there is none, appears through
            // showMessage.
            fieldName = "";
            // 数据格式为 formId;formType;docCode，docCode 可用逗号分隔多个
            if (result.has("data")) {
                JsonElement valueObj = result.get("data");
                if (valueObj != null && !valueObj.isJsonNull())
                    fieldName = valueObj.getAsString();
            }
            if (TextUtils.isEmpty(fieldName)) {
                showMessage(TextUtils.isEmpty(msg) ? "执行成功" : msg);
            }
            // 根据数据拼接跳转页面
            else {
                String formId = "";
                String linkFormType = "";
                String docCode = "";
                // Only the last |-separated segment counts. x|1001;5;D1,D2 becomes 1001;5;D1,D2,
                // which gives formId 1001, form type 5 and the codes D1 and D2, with docCode set
                // to the last one, D2. Data with fewer than three ;-parts shows nothing at all.
                if (fieldName.contains("|")) {
                    String[] temp = fieldName.split("\\|");
                    if (temp != null && temp.length > 0) {
                        fieldName = temp[temp.length - 1];
                    }
                }
                if (fieldName.contains(";")) {
                    String[] values = fieldName.split(";");
                    if (values != null && values.length >= 3) {
                        formId = values[0];
                        // 窗体类型
                        linkFormType = values[1];
                        // 逗号分隔
                        docCode = values[2];
                        // 拼接待办单据编号
                        List<String> todoDocCodes = new ArrayList<>();
                        if (!TextUtils.isEmpty(docCode)
                                && docCode.contains(",")) {
                            values = docCode.split(",");
                            if (values != null && values.length > 0) {
                                for (String code : values) {
                                    if (!TextUtils.isEmpty(code)) {
                                        todoDocCodes.add(code);
                                    }
                                }
                                docCode = values[values.length - 1];
                            }
                        }
                        if (!TextUtils.isEmpty(formId)
                                && !TextUtils.isEmpty(linkFormType)) {
                            Map<String, String> formArgs = new HashMap<>();
                            formArgs.put("formId", formId);
                            // Form type 496 is opened as 497.
                            if (!TextUtils.isEmpty(linkFormType)
                                    && linkFormType.equals("496"))
                                linkFormType = "497";
                            formArgs.put("formType", linkFormType);
                            if (!TextUtils.isEmpty(docCode)) {
                                // Only the form types listed here receive docCode; any other type
                                // opens the form without it. linkFormType has to parse as an integer
                                // at this point.
                                switch (Integer.valueOf(linkFormType)) {
                                    case 5:
                                    case 9:
                                    case 8:
                                    case 15:
                                    case 16:
                                    case 17:
                                    case 496:
                                    case 497:
                                        formArgs.put("docCode", docCode);
                                        break;
                                }
                            }
                            // With several codes and no msg, the code list opens at once. With a
                            // msg, a confirm whose 编辑 button runs ConfirmListFetch comes first,
                            // and no cancel button is shown.
                            if (todoDocCodes.size() > 0) {
                                if (TextUtils.isEmpty(msg))
                                    showEditDialog(todoDocCodes, formArgs);
                                else
                                    showConfirmWithText(msg, false,
                                            new ConfirmListFetch(this, todoDocCodes, formArgs), "编辑", false, "取消");
                            } else {
                                // With a single code, a msg brings up a confirm whose 确认 runs
                                // DialogOkListener with formArgs; without a msg, the form opens at
                                // once. Either way submitCallback hears success right after,
                                // before any button is tapped. The several-codes path does not
                                // call it.
                                if (!TextUtils.isEmpty(msg)) {
                                    String cancelText;
                                    String sureText = "确认";
                                    cancelText = "取消";
                                    showConfirmWithText(msg, false, new DialogOkListener(this, formArgs),
                                            sureText, false, cancelText);
                                } else
                                    // 打开新窗体
                                    FormNavigator.openForm(context, formArgs);
                                if (submitCallback != null)
                                    submitCallback.onSubmitted(true);
                            }
                        }
                    }
                }
            }
        } else {
            // A null response, or one that is not a JSON object, only toasts 执行失败.
            ToastUtils.show("执行失败");
        }
    }

    /**
     * 显示待编辑的单据编号列表
     */
    void showEditDialog(List<String> todoDocCodes, final Map<String, ?> otherParams) {
        // Builds a new CommonDialog instead of using the shared confirmDialog. It has a header, no
        // confirm or cancel button, and one tappable row per non-empty code, whose
        // DocCodeClickAction gets the same otherParams and that code. Rows have 10dp left padding
        // and 5dp on the other sides, with 14sp text in text_blue.
        try {
            CommonDialog dialog = new CommonDialog(context);
            dialog.setHeader("点击编辑单据",
                    true);
            dialog.setConfirmHidden(true);
            dialog.setCancelVisible(false);
            LinearLayout contentView = new LinearLayout(context);
            contentView.setOrientation(LinearLayout.VERTICAL);
            for (String todoDocCode : todoDocCodes) {
                if (TextUtils.isEmpty(todoDocCode))
                    continue;
                LinearLayout container = new LinearLayout(context);
                LinearLayout.LayoutParams container2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                container.setOrientation(LinearLayout.HORIZONTAL);
                container.setGravity(Gravity.CENTER_VERTICAL);
                container.setLayoutParams(container2);
                container.setPadding(DensityUtils.dp2px(10),
                        DensityUtils.dp2px(5),
                        DensityUtils.dp2px(5),
                        DensityUtils.dp2px(5));
                container.setOnClickListener(new DocCodeClickAction(this, otherParams, todoDocCode));
                // 左侧单据编号
                TextView text = new TextView(context);
                text.setGravity(Gravity.TOP | Gravity.LEFT);
                text.setText(todoDocCode);
                text.setTextColor(context.getResources().getColor(R.color.text_blue));
                text.setTextSize(14);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                text.setLayoutParams(params3);
                container.addView(text);
                contentView.addView(container);
            }
            dialog.setBodyView(contentView);
            dialog.show();
            resizeDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 请求详细信息
     */
    void loadDetail(String docCode, String formId) {
        // Fetched on an io thread, with ItemDetailSettingCallback receiving the result on the main
        // thread.
        ApiClient.getApi().getFormSetting(docCode)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ItemDetailSettingCallback(this, docCode, formId));
    }

    /**
     * Keys are lower-cased, null or empty values become "", and entries with empty keys are
     * dropped. {DocCode=D1} becomes {"doccode":"D1"}. Keys that differ only in case collapse into
     * one property, which holds the value that came last in the map's iteration order.
     */
    JsonObject mapToJson(Map<String, String> otherParams) {
        JsonObject result = new JsonObject();
        if (otherParams != null) {
            String key;
            String value;
            for (Map.Entry<String, String> entry : otherParams.entrySet()) {
                if (entry == null)
                    continue;
                key = entry.getKey();
                value = entry.getValue();
                if (!TextUtils.isEmpty(key)) {
                    if (TextUtils.isEmpty(value))
                        value = "";
                    result.addProperty(key.toLowerCase(), value);
                }
            }
        }
        return result;
    }

    /**
     * 打开关联窗体
     *
     * @param formId   窗体编号
     * @param formType 窗体类型
     * @param docCode  单据编号
     */
    public void openPage(String formId, String formType, String docCode,
                         String type, Map<String, String> otherParams, String key, Map<String, String> mapData) {
        // Nothing happens for an empty formId, and a form that PermissionUtil does not allow only
        // shows a toast. Otherwise the loading dialog appears, existsFormid runs on an io thread,
        // and FormOpenWithQueryCallback receives the result together with the remaining arguments
        // on the main thread.
        if (TextUtils.isEmpty(formId))
            return;
        if (!PermissionUtil.isAllowed(formId)) {
            ToastUtils.show("抱歉！您没有权限查看该页面。");
            return;
        }
        // 显示加载中...
        showLoading("正在加载，请稍后...");
        ApiClient.getApi().existsFormid(formId)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormOpenWithQueryCallback(this, formId, otherParams, mapData, formType, docCode, type, key));
    }

    /**
     * Copies each data entry with its key case kept. Null or JsonNull values become "", and when
     * StringUtils.getString throws, the JSON text is used instead. With no data the map is empty.
     */
    public Map<String, String> toStringMap() {
        Map<String, String> result = new HashMap<>();
        if (data == null)
            return result;
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            if (entry == null)
                continue;
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            if (TextUtils.isEmpty(key))
                continue;
            if (value == null || value.isJsonNull()) {
                result.put(key, "");
            } else {
                try {
                    result.put(key, StringUtils.getString(value));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    result.put(key, value.toString());
                }
            }
        }
        return result;
    }

    protected boolean isEditable(FunctionSettingBean.MasterSlaveBean fieldModel) {
        boolean result = false;
        Object editStatusValue = fieldModel.getEditstatus();
        String editStatus = "";
        // A null or empty editstatus means the field is editable; a non-null value must be a
        // String here.
        if (editStatusValue == null) {  // 为空，匹配为可编辑
            result = true;
        } else {        // 不为空，判断是否为空，且是否包含指定内容
            if (editStatusValue != null) {
                editStatus = (String) editStatusValue;
                if (TextUtils.isEmpty(editStatus)) {   //未设置
                    result = true;
                }
            } else {  //未设置
                result = true;
            }
        }
        if (result)
            return result;
        // 通过编辑状态判断
        // 查看用户类型
        String type;
        try {
            type = String.valueOf(userType);
        } catch (Exception ex) {
            ex.printStackTrace();
            type = "0";
        }
        // 统一分隔符
        if (editStatus.contains(","))
            editStatus = editStatus.replace(",", ";");
        if (editStatus.contains(";")) {
            String[] editValues = editStatus.split(";");
            if (editValues != null) {
                for (String value : editValues) {
                    // 存在即可
                    if (!TextUtils.isEmpty(value) && value.equals(type)) {
                        result = true;
                        break;
                    }
                }
            }
        } else {
            if (editStatus.equals(type))
                result = true;
        }
        return result;
    }

    // &HeadCF_AddID&
    public String replaceAmpTokens(String text, JsonObject field, boolean isUseFieldValue) {
        // Each &name& is taken by the lazy group, so &A&&B& yields A and B. A token is replaced
        // when field has that key in any case, or for every token when isUseFieldValue is true;
        // other tokens stay as written. A null field replaces nothing, and every copy of a token
        // is replaced at once.
        try {
            List<String> fields = new ArrayList<>();
            String filedName;
            Pattern pattern = Pattern.compile("&(.*?)&");
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                filedName = matcher.group(1);
                fields.add(filedName);
            }
            if (fields.size() > 0) {
                for (String fieldToken : fields) {
                    // 取自定义属性或当前元素值
                    if (!TextUtils.isEmpty(fieldToken) && field != null
                            && (hasKeyIgnoreCase(field, fieldToken) || isUseFieldValue)) {
                        // 替换为字段取值
                        String getValue = getJsonValue(fieldToken, field);
                        // An empty value becomes '' unless the token already sits in quotes, in
                        // which case it becomes empty. a=&X& and b='&Y&' with no values gives a=''
                        // and b=''.
                        if (TextUtils.isEmpty(getValue)) {
                            // 匹配成功，但属性为空时，判断是否加单引号
                            if (text.contains("'&" + fieldToken + "&'"))
                                getValue = "";
                            else
                                getValue = "''";
                        }
                        text = text.replace("&" + fieldToken + "&", getValue);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return text;
    }

    /**
     * Returns true only when the permission is already granted. Otherwise the request starts with
     * requestId and false comes back; the result reaches the Activity's
     * onRequestPermissionsResult, not this method. context must be an Activity for the request,
     * and any exception also returns false.
     */
    protected boolean checkPermission(String name, int requestId) {
        boolean result = false;
        try {
            if (ContextCompat.checkSelfPermission(context, name)
                    == PackageManager.PERMISSION_GRANTED) {
                result = true;
            } else {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{name}, requestId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * value is parsed as a complete URI, such as tel:123, and ACTION_CALL dials straight away.
     * Without the permission, the method only starts the request and returns, and nothing here
     * places the call later.
     */
    public void callPhone(String value) {
        try {
            // 动态申请
            boolean hasPermission = checkPermission(android.Manifest.permission.CALL_PHONE,
                    10111);
            if (!hasPermission)
                return;
            // 直接拨打电话
            Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse(value));
            context.startActivity(dialIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 构建可视化字段数值表达式，以|分隔字段与数据，以;分隔数据
    protected String buildShowValues(FunctionSettingBean function, String docStatus) {
        // Joins fieldid|expression for each field with a non-empty showfieldvalueexpression,
        // separated by ;. @ tokens come from user info. &tokens& are replaced when
        // StringUtils.countOf reports at least two &, using a JSON that holds only DocStatus;
        // because isUseFieldValue is true, any other token becomes '' or empty. With docStatus 5,
        // a field Amt with &DocStatus&=1 gives Amt|5=1.
        String result = "";
        JsonObject json = new JsonObject();
        json.addProperty("DocStatus", TextUtils.isEmpty(docStatus) ? "" : docStatus);
        if (function != null) {
            List<FunctionSettingBean.MasterSlaveBean> fields = function.getMasterSlaveList();
            if (fields != null) {
                String fieldId;
                for (FunctionSettingBean.MasterSlaveBean field : fields) {
                    if (field == null)
                        continue;
                    Object expression = field.getShowfieldvalueexpression();
                    if (expression != null) {
                        String getValue = String.valueOf(expression);
                        if (!TextUtils.isEmpty(getValue)) {
                            // 表达式包含@符号，需对字段单独取值
                            if (getValue.contains("@")) {
                                getValue = expandAtTokens(getValue);
                            }
                            // 包含至少两个&时替换&字段&
                            if (StringUtils.countOf(getValue, "&") >= 2) {
                                getValue = replaceAmpTokens(getValue, json, true);
                            }
                            fieldId = field.getFieldid();
                            if (!TextUtils.isEmpty(fieldId)) {
                                if (TextUtils.isEmpty(result))
                                    result = fieldId + "|" + getValue;
                                else
                                    result += ";" + fieldId + "|" + getValue;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    // 获取需加载的字段，逗号分隔；fieldType 为 1 时跳过 headflag 为 0 的字段，为 2 时跳过 headflag 为 1 的字段
    public String buildFieldList(FunctionSettingBean data, int fieldType) {
        // Ids are lower-cased and comma-joined in list order, so DocCode then Amt gives
        // doccode,amt. A field is kept only when it has a field id and isload 1, and neither its
        // control type nor its grid control type is 34, 36, 38, 41 or 45. When data is non-null,
        // getMasterSlaveList() must be non-null too.
        String result = "";
        if (data != null) {
            for (int i = 0; i < data.getMasterSlaveList().size(); i++) {
                FunctionSettingBean.MasterSlaveBean item = data.getMasterSlaveList().get(i);
                if (item == null)
                    continue;
                if (TextUtils.isEmpty(item.getFieldid()))
                    continue;
                // 剔除非基本字段
                int controlType = item.getControltype();
                int gridControlType = item.getGridcontroltype();
                if (controlType == 34 || controlType == 38 || controlType == 41 || controlType == 45 || controlType == 36
                        || gridControlType == 34 || gridControlType == 38 || gridControlType == 41 || gridControlType == 45
                        || gridControlType == 36
                ) continue;
                if (fieldType == 1 && item.getHeadflag() == 0 || fieldType == 2 && item.getHeadflag() == 1)
                    continue;
                String fieldId = item.getFieldid().toLowerCase();
                if (item.getIsload() != 1)
                    continue;
                if (!TextUtils.isEmpty(result) && ("," + result.toLowerCase()).contains("," + fieldId.toLowerCase() + ",")) {
                    continue;
                }
                if (!TextUtils.isEmpty(result))
                    result += ",";
                result += fieldId;
                // 超链接字段
                Object linkText = item.getHyperlinkft();
                // A hyperlink field named by getHyperlinkft is appended right after its owner, but
                // only if it is a field id defined in getMasterSlaveList(). Its own isload is not checked.
                String getValue2 = "";
                if (linkText != null) {
                    getValue2 = String.valueOf(linkText);
                }
                if (!TextUtils.isEmpty(getValue2)) {
                    // StringUtils.isFieldName decides whether the hyperlink text names a field.
                    // Only then is it lower-cased and looked up among the defined fields.
                    if (StringUtils.isFieldName(getValue2)) {
                        getValue2 = getValue2.toLowerCase();
                        // 需将超链接字段也一并加载
                        if (!TextUtils.isEmpty(result)
                                && ("," + result).contains("," + getValue2 + ",")) {
                        } else {
                            // 判断字段是否在设计器维护
                            boolean matchLink = false;
                            for (FunctionSettingBean.MasterSlaveBean temp : data.getMasterSlaveList()) {
                                if (temp == null)
                                    continue;
                                String fieldName = temp.getFieldid();
                                if (!TextUtils.isEmpty(fieldName)) {
                                    if (fieldName.equalsIgnoreCase(getValue2)) {
                                        matchLink = true;
                                        break;
                                    }
                                }
                            }
                            if (matchLink) {
                                if (!TextUtils.isEmpty(result))
                                    result += ",";
                                result += getValue2;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Right-aligns the popup to the screen edge and places it below the clicked view, or above it
     * when the space under the view is smaller than popupHeight. On a 1080×1920 screen, with the
     * view's top at 1700, a view height of 100 and a 600×300 popup, 120 px remain below, so x=480
     * and y=1400. On failure the result is {0, 0}.
     */
    protected int[] calcPopupPosition(View clicked, View contentView) {
        int[] xy = new int[2];
        int[] location = new int[2];
        try {
            clicked.getLocationOnScreen(location);
            int startY = clicked.getHeight();
            int screenHeight = DensityUtils.getScreenHeight();
            int maxWidth = DensityUtils.getScreenWidth();
            // 限制弹窗最大宽度
            if (popupWidth > maxWidth)
                popupWidth = 4 * maxWidth / 5;
            // 弹窗显示在控件下方，底部空间不足时显示在上方
            boolean isOverHeight = screenHeight - location[1] - startY < popupHeight;
            if (isOverHeight) {
                // 高度不足
                xy[0] = maxWidth - popupWidth;
                xy[1] = location[1] - popupHeight;
            } else {
                xy[0] = maxWidth - popupWidth;
                xy[1] = location[1] + startY;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return xy;
    }

    protected String resolveFieldText(FunctionSettingBean.MasterSlaveBean field, String html, JsonObject originData) {
        // 实体字段名称
        String getValue;
        // fieldname, without surrounding double quotes, is the base text. When it is wrapped in {}
        // or starts with !, the field's own value from originData replaces it if that value is
        // non-empty. html is used only when this gives nothing.
        if (field.getFieldname() != null) {
            getValue = StringUtils.getString(field.getFieldname());
            // 去除首尾包裹的双引号
            try {
                if (!TextUtils.isEmpty(getValue) && getValue.startsWith("\"") && getValue.endsWith("\"")) {
                    getValue = getValue.substring(1, getValue.lastIndexOf("\""));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            getValue = "";
        }
        // 以{}包裹或以!开头时，取数据中的字段值
        String fieldText = getValue;
        if (!TextUtils.isEmpty(getValue)
                && ((getValue.startsWith("{") && getValue.endsWith("}")) || getValue.startsWith("!"))
                && originData != null && originData.size() > 0) {
            String name = field.getFieldid();
            if (!TextUtils.isEmpty(name)) {
                String getValue2 = getJsonValue(name, originData);
                if (!TextUtils.isEmpty(getValue2))
                    fieldText = getValue2;
            }
        }
        // 获取到字段文本为空，取自定义文本
        String text;
        if (TextUtils.isEmpty(fieldText) && !TextUtils.isEmpty(html))
            text = html;
        else
            text = fieldText;
        // 表体字段名称
        String gridCaptionValue;
        Object obj;
        // A grid caption is used only when showongrid is 1, and a non-empty caption replaces the
        // text worked out above.
        if (field.getShowongrid() != 1 || (obj = field.getGridcaption()) == null
                || TextUtils.isEmpty(gridCaptionValue = String.valueOf(obj)))
            gridCaptionValue = "";
        try {
            // For a caption such as @w*2|Name, the part before | has its @ tokens expanded and is
            // passed to ValueUtil.calculate; a result of 80.0 is cut to 80, which gives 80|Name.
            // An empty result, or a prefix without @, keeps the caption as written.
            if (!TextUtils.isEmpty(gridCaptionValue) && gridCaptionValue.contains("|")
                    && gridCaptionValue.split("\\|").length > 1) {
                if (!TextUtils.isEmpty(gridCaptionValue.split("\\|")[0])) {
                    String prefix = gridCaptionValue.split("\\|")[0];
                    if (prefix.contains("@")) {
                        // 替换@字段后计算，取整数部分
                        String value = ValueUtil.calculate(expandAtTokens(prefix));
                        if (!TextUtils.isEmpty(value)) {
                            if (value.contains(".")) {
                                String[] parts = value.split("\\.");
                                if (parts != null && parts.length > 0 && !TextUtils.isEmpty(parts[0]))
                                    value = parts[0];
                            }
                            gridCaptionValue = value + "|" + gridCaptionValue.split("\\|")[1];
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return TextUtils.isEmpty(gridCaptionValue) ? text : gridCaptionValue;
    }

    protected void showConfirm(String message, boolean cancelable,
                               CommonDialog.ConfirmListener confirmListener) {
        showDialog("提示", message, cancelable, confirmListener);
    }

    protected void showDialog(String title, String message, boolean cancelable,
                              CommonDialog.ConfirmListener confirmListener) {
        // The first call creates and shows the shared dialog and sets its title; later calls keep
        // that first title and show the same dialog again. Each call replaces the message, confirm
        // listener and cancel flag, hides the cancel button and clears its listener. If anything
        // throws, the message appears as a toast instead.
        try {
            boolean createNew = false;
            if (confirmDialog == null) {
                confirmDialog = new CommonDialog(context);
                // 首次初始化
                confirmDialog.show();
                createNew = true;
                confirmDialog.setTitleText(title);
            }
            confirmDialog.setConfirmText("确定");
            confirmDialog.setOnConfirmClickListener(confirmListener);
            confirmDialog.setCancelVisible(false);
            confirmDialog.setCancelText("取消");
            confirmDialog.setOnCancelClickListener(null);
            confirmDialog.setCanCancel(cancelable);
            // 写入值
            confirmDialog.setMessage(message);
            if (!createNew)
                confirmDialog.show();
            // 调整对话框大小
            resizeDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.show(message);
        }
    }

    // 默认提示窗口，按钮名称可控
    public void showConfirmWithText(String message, boolean cancelable,
                                    CommonDialog.ConfirmListener confirmListener,
                                    String confirmText, boolean showCancelText, String cancelText) {
        // showCancelText decides whether the negative button is visible; cancelText is applied
        // only when it is.
        showFullDialog("提示", message, cancelable, confirmListener,
                confirmText, showCancelText, cancelText, null);
    }

    protected void showTitledConfirm(String message, boolean cancelable,
                                     CommonDialog.ConfirmListener confirmListener, boolean isExit) {
        // isExit only decides whether a 取消 button appears. The confirm text is always 确定.
        showFullDialog("提示", message, cancelable, confirmListener, "确定", isExit, "取消", null);
    }

    /**
     * 统一提示模版
     *
     * @param title              标题
     * @param message            内容
     * @param cancelable         能否取消
     * @param confirmListener    确定回调
     * @param confirmText        确定文本
     * @param showNegativeButton 显示否定按钮
     * @param negativeText       否定按钮文本
     * @param cancelListener     取消回调
     */
    public void showFullDialog(String title, String message,
                               boolean cancelable,
                               CommonDialog.ConfirmListener confirmListener,
                               String confirmText, boolean showNegativeButton,
                               String negativeText,
                               CommonDialog.CancelListener cancelListener) {
        // Follows the same create-once, show, then reconfigure flow as showDialog on the shared
        // dialog, with the title set to 提示 when it is created. The cancel listener is replaced on
        // every call, so passing null clears an earlier one. When the button is hidden, the
        // negative text from an earlier call is kept.
        try {
            boolean createNew = false;
            if (confirmDialog == null) {
                confirmDialog = new CommonDialog(context);
                // 首次初始化
                confirmDialog.show();
                createNew = true;
                confirmDialog.setTitleText("提示");
            }
            confirmDialog.setConfirmText(confirmText);
            confirmDialog.setOnConfirmClickListener(confirmListener);
            if (showNegativeButton)
                confirmDialog.setCancelText(negativeText);
            confirmDialog.setOnCancelClickListener(cancelListener);
            confirmDialog.setCancelVisible(showNegativeButton);
            confirmDialog.setCanCancel(cancelable);
            // 写入值
            confirmDialog.setMessage(message);
            if (!createNew)
                confirmDialog.show();
            // 调整对话框大小
            resizeDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.show(message);
        }
    }

    // 关闭对话框的软键盘
    public void hideKeyboard(Dialog dialog) {
        // Uses the dialog window's token, so the dialog needs a window; if it has none, the
        // exception is caught.
        try {
            if (context == null)
                return;
            if (dialog == null)
                return;
            InputMethodManager inputMethodManager = (InputMethodManager)
                    (context.getSystemService(Activity.INPUT_METHOD_SERVICE));
            // 隐藏软键盘
            inputMethodManager.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 窗体内对话框行单击后回调接口
    public interface RowClickCallback {
        void onRowClicked(SelectDialog dialog);
    }

    /**
     * handleResponse calls onSubmitted(true) on its single-document path.
     */
    public interface SubmitCallback {
        void onSubmitted(boolean success);
    }

    /**
     * loadForm calls onFinish before sending its request.
     */
    public interface RequestStateCallback {
        void onStart();

        void onFinish();
    }

    public interface FieldMarker {
    }

    public interface ActionCallback {
        void onItemAction(String action, int index);
    }

    public interface FieldActionListener {
        void onFieldAction(String action, FunctionSettingBean.MasterSlaveBean field, boolean active);
    }

    // 对话框事件接口
    public interface DialogActionListener {
        void onTextChanged(String text, String name, boolean isHead, boolean targetIsHead);

        void onItemSelected(String value, String title, int selectedId, boolean isHead);

        void onItemConfirmed(String yValue, String yTitle, int selectedId, boolean fieldIsHead, boolean targetIsHead, String linkTo);

        void onToggle(String value, boolean isHead);

        void onChecked(boolean isHead);
    }
}
