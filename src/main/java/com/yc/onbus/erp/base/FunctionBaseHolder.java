/*
 * Implements FunctionItemHolder's dialog, popup, link and server-call hooks for an item view.
 * Requests go out through ApiClient on an io thread with AutoReconnector retries, and results
 * return on the main thread to callback classes built with this holder; handleResponse2 turns a
 * JSON reply into a message, a form opened through FormNavigator, or a choice among document
 * codes. parseHtmlLinks splits link markup into display spans, and bindLinkSpan reads the funcLink
 * or wOpen call in an onclick attribute to attach click handlers and tip long-presses. One
 * CommonDialog, one ProgressDialog and one tip PopupWindow are built lazily on context2 and then
 * reused, so context2 must be set before any of them is shown.
 */
package com.yc.onbus.erp.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.yc.onbus.erp.ui.adapter.ItemLongClickListener;
import com.yc.onbus.erp.ui.dialog.CommonDialog;
import com.yc.onbus.erp.ui.dialog.ProgressDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FunctionBaseHolder extends FunctionItemHolder {

    /**
     * Single dialog shared by showDialog and showFullDialog and sized by resizeDialog; it is
     * created on first use and afterwards only refilled, so each new message replaces the text,
     * buttons and listeners of the previous one.
     */
    private CommonDialog commonDialog;

    /**
     * Compared as decimal text against the ids in a bean's edit status by isEditable; the int
     * default 0 gives the text "0".
     */
    protected int userId;

    /**
     * Context every dialog, popup, form open and permission request here is built on;
     * checkPermission casts it to Activity, and showProgress returns without showing anything
     * while it is null.
     */
    public Context context2;

    /**
     * Tip text shown by longClickListener2; bindLinkSpan overwrites it on each binding, so one
     * holder carries only the most recent tip.
     */
    String tipsText2;

    protected View popupView2;

    protected TextView popupTextView;

    /**
     * Built once by showTipPopup from the popup_tips layout and reused for every later tip.
     */
    protected PopupWindow popupWindow2;

    /**
     * Measured content size of the tip popup, written by showTipPopup and read by
     * calcPopupPosition to choose above or below placement; calcPopupPosition may shrink the
     * width.
     */
    protected int popupWidth2;

    protected int popupHeight2;

    private ProgressDialog progressDialog2;

    protected final int typeFirst2 = 0;
    protected final int typeSecond2 = 1;
    protected final int typeThird2 = 2;

    /**
     * Raw HTML pieces from the last accepted parseHtmlLinks call, in the same order and count as
     * the Spanned list it returns, so entry i here is the source markup of span i.
     */
    protected List<String> linkTexts;

    protected ImageView tipsIcon2;
    protected ExpandListener expandListener;
    protected PageListener pageListener;
    /**
     * Current record JSON; tip lookups read the fieldid_tipsexpr entry from it and toStringMap
     * flattens it into strings.
     */
    protected JsonObject dataObject;
    protected ItemLongClickListener adapter2;

    int touchY2;
    int touchX2;
    /**
     * Shows the stored tip next to the long-pressed view. It returns false on every path, so the
     * long press is never reported as consumed.
     */
    private View.OnLongClickListener longClickListener2 = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (TextUtils.isEmpty(tipsText2)) {
                return false;
            }
            // showTipPopup must run first: it builds the popup on first use and records
            // popupWidth2 and popupHeight2, which calcPopupPosition needs to place it.
            showTipPopup(tipsText2);
            if (popupWindow2 == null) {
                return false;
            }
            //! 显示在控件右侧
            int[] location = calcPopupPosition(v, popupView2);
            popupWindow2.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]);
            return false;
        }
    };

    public interface ActionListener {

    }

    public interface ItemListener {

    }

    /**
     * Told onExpand(true) by handleResponse2 when a single target form is opened or its confirm
     * prompt is shown.
     */
    public interface ExpandListener {

        void onExpand(boolean expand);
    }

    /**
     * onPageLoad is signalled by loadForm before its request starts.
     */
    public interface PageListener {
        void onFinished();

        void onPageLoad();
    }

    /**
     * Installed together with the tip long-press; it returns false so touch events still reach the
     * view's normal click and long-click handling.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };

    public FunctionBaseHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void showMessage(String message) {
        showConfirm(message, false, null);
    }

    @Override
    protected void showLoading(String message) {
        showProgress(message, false);
    }

    /**
     * Decides edit rights from the bean's editstatus: null or empty means anyone may edit;
     * otherwise it is a list of user ids separated by commas or semicolons, and the result is true
     * only when one entry equals userId as text. For example, editstatus "12,34" becomes "12;34"
     * and allows userId 34 but not 3.
     */
    @Override
    protected boolean isEditable(FunctionSettingBean.MasterSlaveBean bean) {

        boolean ret = false;
        boolean allowed = false;
        String uid = "";

        Object editStatusValue = bean.getEditstatus();
        boolean empty = true;
        if (editStatusValue != null) {
            uid = (String) editStatusValue;
            if (TextUtils.isEmpty(uid)) {
                empty = true;
            } else {
                empty = false;
            }
        }
        if (empty) {
            allowed = true;
            return allowed;
        }

        // userId is an int, so String.valueOf gives its plain decimal text, e.g. 34 gives "34";
        // entries are compared as exact strings, so "034" or " 34" do not match.
        String userIdText = "0";
        try {
            userIdText = String.valueOf(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //! 逗号统一转换为分号
        if (uid.contains(",")) {
            // Commas are turned into semicolons so a mixed list such as "1,2;3" splits into the
            // same three ids with one separator.
            String normalizedIds = uid.replace(",", ";");
            if (!TextUtils.isEmpty(normalizedIds)) {
                uid = normalizedIds;
            }
        }

        // Empty entries from doubled separators are skipped; a value with no separator at all must
        // equal the user id text exactly.
        if (uid.contains(";")) {
            String[] items = uid.split(";");
            if (items == null) {
                return ret;
            }
            for (String id : items) {
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                if (id.equals(userIdText)) {
                    allowed = true;
                    break;
                }
            }
            ret = allowed;
        } else {
            if (uid.equals(userIdText)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Linear scan of the object's keys with both sides lowercased, so "DocCode" finds "doccode";
     * null data or an empty key gives false.
     */
    @Override
    public boolean hasKeyIgnoreCase(JsonObject data, String key) {
        boolean ret = false;
        if (data == null || TextUtils.isEmpty(key)) {
            return false;
        }

        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            if (entry == null) {
                continue;
            }
            String j = entry.getKey();
            if (TextUtils.isEmpty(j)) {
                continue;
            }
            if (j.toLowerCase().equals(key.toLowerCase())) {
                //! 找到相同的key
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * calculate the popup's location
     *
     * @param v     current item view
     * @param popup popup content view
     * @return popup point
     */
    @Override
    protected int[] calcPopupPosition(View v, View popup) {
        // Places the popup flush with the right edge of the screen, below the view when the space
        // under it is at least popupHeight2 and above it otherwise. If getLocationOnScreen or the
        // screen size lookup throws, the caller gets {0, 0}.
        int[] location = new int[2];
        int[] xy = new int[2];
        try {
            // 获取控件在屏幕上的位置
            v.getLocationOnScreen(xy);
            int height = v.getHeight();
            int screenHeight = DensityUtils.getScreenHeight();
            int screenWidth = DensityUtils.getScreenWidth();

            // A popup wider than the screen is cut to four fifths of the screen width; for a 1080
            // px screen that is 864 px, so x becomes 216.
            if (popupWidth2 > screenWidth) {
                popupWidth2 = screenWidth * 4 / 5;
            }
            int remain = xy[1];
            // Worked case: screen height 1920, view top 1700 and height 100 leave 120 px below;
            // with a 300 px popup that is too little, so y = 1700 - 300 = 1400 and the popup ends
            // at the view's top edge.
            if (screenHeight - xy[1] - height < popupHeight2) {
                //! 剩余的空间不够,从上面显示
                location[0] = screenWidth - popupWidth2;
                location[1] = xy[1] - popupHeight2;
            } else {
                //! 剩余的空间足以显示,则显示在下方
                location[0] = screenWidth - popupWidth2;
                location[1] = xy[1] + height;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }

    @Override
    protected void bindOnClickLink(FunctionSettingBean.MasterSlaveBean bean, final View view, String link) {
        bindLinkSpan(bean, view, link, null);
    }

    /**
     * Only the literal text "null" triggers the success dialog; it is shown with cancelable false,
     * no cancel button and a confirm listener that does nothing.
     */
    final void handleNullResult(String response) {
        if (!(TextUtils.isEmpty(response)) && (response.equals("null"))) {
            showTitledConfirm("执行成功", false, new CommonDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                }
            }, false);
        }
    }

    /**
     * Runs the server procedure named by func for formtype, retrying through AutoReconnector, and
     * hands the reply to FormDataCallback on the main thread.
     */
    final void loadFunction(FunctionSettingBean bean, String func, String formtype) {
        ApiClient.getApi()
                .execProc(func, formtype)
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new FormDataCallback(this));
    }

    /**
     * Fetches the form setting for kind and passes kind and param on to FunctionSettingCallback
     * together with the reply.
     */
    void loadFunctionSetting(final String kind, final String param) {

        ApiClient.getApi()
                .getFormSetting(kind)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FunctionSettingCallback(this, kind, param));
    }

    /**
     * Interprets a reply of the shape {state, msg, data}; a missing or null state counts as 0.
     * State -1 with a message shows that message; state 0 with the login-timeout text shows the
     * success dialog instead. With no message, a non-zero state is reported as a failure and an
     * empty data shows the success dialog. Otherwise data is read as "formid;formtype;codes",
     * possibly after parts separated by "|", and leads to opening a form or choosing a document.
     */
    void handleResponse2(JsonElement response) {
        if ((response == null) || (!response.isJsonObject())) {
            ToastUtils.show("执行失败");
            return;
        }
        JsonObject responseObject = response.getAsJsonObject();
        int state;
        if (!(responseObject.has("state")) || (responseObject.get("state") == null) || (responseObject.get("state").isJsonNull()))
            state = 0;
        else
            state = responseObject.get("state").getAsInt();
        String msg = "";
        if (responseObject.has("msg") && (responseObject.get("msg") != null) && (!responseObject.get("msg").isJsonNull())) {
            msg = responseObject.get("msg").getAsString();
            if (!(TextUtils.isEmpty(msg))) {
                if (state == -1) {
                    //! 显示错误提示
                    showConfirm(msg, true, null);
                    return;
                } else if ((state == 0) && (msg.equals("登录超时，请重新登录"))) {
                    handleNullResult("null");
                    return;
                }
            } else {
                if (state != 0) {
                    ToastUtils.show("执行失败");
                    return;
                }
                boolean hasData = false;
                if (responseObject.has("data")) {
                    JsonElement element = responseObject.get("data");
                    if ((element != null) && (!element.isJsonNull()) && (!TextUtils.isEmpty(element.getAsString())))
                        hasData = true;
                }
                if (!(hasData)) {
                    handleNullResult("null");
                    return;
                }
            }
        }

        // Reached when a message came with any other state, or when there is no message, state is
        // 0 and data is non-empty. An empty data here shows the message, or the success text when
        // there is none.
        String data = "";
        if (responseObject.has("data")) {
            JsonElement element = responseObject.get("data");
            if ((element == null) || ((element.isJsonNull())))
                data = "";
            else
                data = element.getAsString();
        }

        if (TextUtils.isEmpty(data)) {
            //! 输出提示
            showMessage(TextUtils.isEmpty(msg) ? "执行成功" : msg);
            return;
        }

        // Only the last "|"-separated part is used: "x|y|1001;5;D1" becomes "1001;5;D1".
        if (data.contains("|")) {
            String[] items = data.split("\\|");
            if ((items != null) && (items.length > 0)) {
                data = items[items.length - 1];
            }
        }

        // Data without a semicolon, or with fewer than three fields, carries no form target and is
        // dropped without any message.
        if (!(data.contains(";"))) {
            return;
        }

        String[] items = data.split(";");
        if ((items == null) || (items.length < 3)) {
            return;
        }

        // Fields are form id, form type and one code or a comma-separated list. For "1001;5;D1,D2"
        // this gives formid 1001, formtype 5, docCodes [D1, D2] and doccode D2, the last code; a
        // single "D1" leaves docCodes empty and doccode D1.
        String formid = items[0];
        String formtype = items[1];
        String destinations = items[2];
        List<String> docCodes = new ArrayList<>();
        String doccode = destinations;
        if (!(TextUtils.isEmpty(destinations)) && (destinations.contains(","))) {
            //! 有一堆单号,需要进行选择操作
            String[] tmps = destinations.split(",");
            if ((tmps != null) && (tmps.length > 0)) {
                for (String code : tmps) {
                    if (!(TextUtils.isEmpty(code))) {
                        docCodes.add(code);
                    }
                }

                //! 取最后一个作为单号
                doccode = tmps[tmps.length - 1];
            }
        }

        if ((TextUtils.isEmpty(formid)) || (TextUtils.isEmpty(formtype))) {
            return;
        }

        Map<String, Object> formArgs = new HashMap<>();
        formArgs.put("formId", formid);
        // Form type 496 is always opened as 497; 497 is among the types below that receive a
        // docCode.
        if ((!TextUtils.isEmpty(formtype)) && (formtype.equals("496"))) {
            formtype = "497";
        }
        formArgs.put("formType", formtype);
        if (!(TextUtils.isEmpty(doccode))) {
            // formtype is parsed with Integer.valueOf, so a non-numeric type throws
            // NumberFormatException out of this method. Only types 5, 8, 9, 15, 16, 17, 496 and
            // 497 get the docCode argument; other types open with form id and type alone.
            int typeNumber = Integer.valueOf(formtype);
            if ((typeNumber == 5)
                    || (typeNumber == 9)
                    || (typeNumber == 8)
                    || (typeNumber == 15)
                    || (typeNumber == 16)
                    || (typeNumber == 17)
                    || (typeNumber == 496)
                    || (typeNumber == 497)
            ) {
                formArgs.put("docCode", doccode);
            }
        }

        // With at most one code the form opens directly, after a confirm prompt when msg is
        // present. expandListener is told right away, before any prompt is answered.
        if (docCodes.size() <= 0) {

            if (!TextUtils.isEmpty(msg)) {
                showConfirmWithText(msg, false, new CommonDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        //! 直接打开新窗口
                        FormNavigator.openForm(context2, formArgs);
                    }
                }, "确认", false, "取消");
            } else {
                FormNavigator.openForm(context2, formArgs);
            }
            if (expandListener != null) {
                expandListener.onExpand(true);
            }
        } else {
            // With several codes the user picks one through showEditChoices, after a confirm
            // prompt with an edit button when msg is present.
            if (TextUtils.isEmpty(msg)) {
                showEditChoices(docCodes, formArgs);
            } else {
                showConfirmWithText(msg, false, new CommonDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        showEditChoices(docCodes, formArgs);

                    }
                }, "编辑", false, "取消");
            }
        }
    }

    /**
     * Builds a fresh CommonDialog holding one tappable row per non-empty code; each row's
     * ChoiceItemClick receives the shared formArgs and its own code. Any exception while building
     * is printed and swallowed.
     */
    void showEditChoices(final List<String> docCodes, final Map<String, Object> formArgs) {
        try {
            CommonDialog choiceDialog = new CommonDialog(context2);
            choiceDialog.setHeader("点击编辑单据", true);
            choiceDialog.setChoiceMode(true);
            choiceDialog.setCancelVisible(false);

            //! 显示选择对话框
            LinearLayout choiceList = new LinearLayout(context2);
            choiceList.setOrientation(LinearLayout.VERTICAL);
            for (String code : docCodes) {
                if (TextUtils.isEmpty(code)) {
                    continue;
                }
                LinearLayout itemLayout = new LinearLayout(context2);
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                itemLayout.setGravity(Gravity.CENTER_VERTICAL);
                itemLayout.setLayoutParams(itemParams);
                itemLayout.setPadding(DensityUtils.dp2px(10.0F), DensityUtils.dp2px(5.0F), DensityUtils.dp2px(5.0F), DensityUtils.dp2px(5.0F));
                itemLayout.setOnClickListener(new ChoiceItemClick(this, formArgs, code));
                TextView codeText = new TextView(context2);
                codeText.setGravity(Gravity.TOP | Gravity.LEFT);
                codeText.setText(code);
                codeText.setTextColor(context2.getResources().getColor(R.color.color_base));
                codeText.setTextSize(14);
                LinearLayout.LayoutParams codeTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                codeText.setLayoutParams(codeTextParams);
                itemLayout.addView(codeText);
                choiceList.addView(itemLayout);
            }
            choiceDialog.setContentLayout(choiceList);
            choiceDialog.show();

            //! 窗口按照比例进行缩放
            resizeDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the shared commonDialog's window to three quarters of the screen width with wrapped
     * height, e.g. 810 px on a 1080 px screen. It does nothing until commonDialog exists and has a
     * window, which is why the dialog methods call it after show().
     */
    private void resizeDialog() {
        try {
            if (commonDialog == null) {
                return;
            }
            Window mWindow = commonDialog.getWindow();
            if (mWindow == null) {
                return;
            }
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            DisplayMetrics dm = context2.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int dialogWidth = screenWidth;
            dialogWidth = 3 * dialogWidth / 4;
            lp.width = dialogWidth;
            int height1 = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.height = height1;
            mWindow.setAttributes(lp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns a string map into a JsonObject with lowercased keys and empty strings for null or
     * empty values; entries with empty keys are dropped. Keys that differ only by case collapse
     * into one property, and addProperty keeps whichever comes last in the map's iteration order.
     */
    JsonObject toJsonObject(Map<String, String> data) {
        JsonObject ret = new JsonObject();
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                String value = entry.getValue();
                if (!(TextUtils.isEmpty(key))) {
                    key = key.toLowerCase();
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    ret.addProperty(key, value);
                }
            }
        }
        return ret;
    }

    /**
     * Parses the onclick handler in one link's HTML and wires it to view. Its arguments become a
     * LinkClickListener or ActionClickListener when spanned is null or view is not a TextView,
     * otherwise a clickable span appended to the view's text. Unless parsing stops early for lack
     * of an onclick body or parentheses, the bean's tip expression is then bound to a long press
     * when the record has a value for it. Exceptions are printed and end the method.
     */
    protected void bindLinkSpan(FunctionSettingBean.MasterSlaveBean bean, final View view, String origin, Spanned spanned) {

        final String FUNCLINK = "funcLink";
        final String WOPEN = "wOpen";
        try {
            if (TextUtils.isEmpty(origin)) {
                return;
            }
            String result = "";
            try {
                // For <a onclick="funcLink(...)">Text, result becomes ="funcLink(...)"; when no
                // ">" follows, substring throws, result stays empty and nothing is bound.
                int p1 = origin.indexOf("onclick") + "onclick".length();
                result = origin.substring(p1);
                int p2 = result.indexOf(">");
                result = result.substring(0, p2);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (TextUtils.isEmpty(result)) {
                return;
            }
            if ((!(result.contains("("))) || (!(result.contains(")")))) {
                return;
            }

            if (result.contains(FUNCLINK)) {

                // Only the text between the first "(" and the first ")" is kept, so arguments
                // cannot contain ")".
                result = result.substring(result.indexOf("(") + "(".length(), result.indexOf(")"));
                if (!TextUtils.isEmpty(result)) {

                    //! 构造5个元素
                    String[] items = {"", "", "", "", ""};
                    // Arguments are split on "','". Trace for
                    // funcLink(K1,Label,'100;abc','id;name','K3'): slices are "K1,Label,'100;abc",
                    // "id;name" and "K3'"; the first splits on ",'" into "K1,Label" and "100;abc",
                    // then on "," into items[0] K1 and items[1] Label; items[2] is 100;abc,
                    // items[3] id;name and items[4] K3' as sliced. An argument list without "','"
                    // leaves all five items empty and binds nothing.
                    if (result.contains("','")) {
                        String[] slices = result.split("','");
                        if (slices != null) {

                            if (slices.length > 0) {
                                //! 第一项
                                result = slices[0];
                                if ((!(TextUtils.isEmpty(result))) && (result.contains(",'"))) {
                                    String[] list = result.split(",'");
                                    if ((list != null) && (list.length == 2)) {
                                        //! 第一个元素
                                        result = list[0];
                                        // items[0] and items[1] are filled only when the first
                                        // part holds exactly one comma before the ",'"; any other
                                        // shape leaves them empty, which later blocks binding.
                                        if ((!TextUtils.isEmpty(result)) && result.contains(",")) {
                                            String[] details = result.split(",");
                                            if ((details != null) && (details.length == 2)) {
                                                result = details[0];
                                                if (!(TextUtils.isEmpty(result)))
                                                    items[0] = result;
                                                result = details[1];
                                                if (!(TextUtils.isEmpty(result))) {
                                                    items[1] = result;
                                                }
                                            }
                                        }

                                        //! 第二个元素
                                        result = list[1];
                                        if (!(TextUtils.isEmpty(result))) {
                                            items[2] = result;
                                        }
                                    }
                                }
                            }

                            if (slices.length > 1) {
                                //! 第二项
                                result = slices[1];
                                if (!(TextUtils.isEmpty(result))) {
                                    items[3] = result;
                                }
                            }

                            if (slices.length > 2) {
                                //! 第三项,可能包含多个数据
                                result = slices[2];
                                if (!(TextUtils.isEmpty(result))) {
                                    items[4] = result;
                                }
                            }
                        }
                    }

                    Map<String, String> extras = new HashMap<>();
                    // items always has five entries, so these length checks always take the parsed
                    // values; kind2, label1 and kind3 go to the click handlers unchanged.
                    String kind2 = items.length > 0 ? items[0] : "";
                    String label1 = items.length > 1 ? items[1] : "";
                    String firstValue = "";

                    if (items.length > 3) {
                        String valueList = items[2];
                        String nameList = items[3];
                        // Both lists need at least one ";", or no extras and no firstValue are produced
                        // and nothing is bound. Values in items[2] pair with names in items[3] by
                        // position. For example, "100;abc" with "id;name" gives extras {id=100,
                        // name=abc} and firstValue = "100". String.split drops trailing empty strings, so
                        // "a;b;" counts as two entries.
                        if ((!TextUtils.isEmpty(valueList)) && (valueList.contains(";"))
                                && (!TextUtils.isEmpty(nameList)) && (nameList.contains(";"))) {
                            String[] extraValues = valueList.split(";");
                            String[] extraNames = nameList.split(";");
                            if ((extraValues == null) || (extraNames == null)) {
                                firstValue = "";
                            } else {
                                firstValue = extraValues.length > 0 ? extraValues[0] : "";

                                // Equal counts pair every name with its value. Otherwise names are
                                // paired with values up to the shorter list, extra values are
                                // dropped, and names beyond the last value get "": values "1;2"
                                // with names "a;b;c" give {a=1, b=2, c=""}. Empty names are never
                                // stored.
                                if (extraValues.length == extraNames.length) {
                                    for (int i = 0; i < extraValues.length; i++) {
                                        //! 放入附加参数
                                        String extraValue = extraValues[i];
                                        String extraName = extraNames[i];
                                        if (!(TextUtils.isEmpty(extraName))) {
                                            extras.put(extraName, extraValue);
                                        }
                                    }
                                } else {
                                    //! 进行迭代处理
                                    for (int i = 0; i < extraValues.length; i++) {
                                        try {
                                            if (i < extraNames.length) {
                                                String extraValue = extraValues[i];
                                                String extraName = extraNames[i];
                                                if (!(TextUtils.isEmpty(extraName))) {
                                                    extras.put(extraName, extraValue);
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    //! 放入空的数据
                                    for (int i = extraNames.length - 1; i >= extraValues.length; i--) {
                                        try {
                                            String extraName = extraNames[i];
                                            if (!(TextUtils.isEmpty(extraName))) {
                                                extras.put(extraName, "");
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    String kind3 = items.length >= 5 ? items[4] : "";

                    // Nothing is bound unless the kind, label and first extra value are all
                    // non-empty; firstValue is empty whenever items[2] or items[3] lacks a
                    // semicolon.
                    if ((!TextUtils.isEmpty(kind2))
                            && (!TextUtils.isEmpty(label1))
                            && (!TextUtils.isEmpty(firstValue))
                    ) {
                        // A plain click listener is used when no display text is supplied or view
                        // cannot hold spans.
                        if ((spanned == null) || (!(view instanceof TextView))) {
                            view.setOnClickListener(new LinkClickListener(this, label1, kind3, kind2, extras, firstValue));
                        } else {
                            TextView textView = (TextView) view;
                            CharSequence charsequence = "";
                            if (view instanceof TextView) {
                                charsequence = textView.getText();
                            }
                            SpannableStringBuilder sb = null;
                            int start = 0;
                            // Existing text is kept and the link text appended; the click span and
                            // colour cover only the appended part, from start at the old length to
                            // the end. With empty text the span covers everything.
                            if (!TextUtils.isEmpty(charsequence)) {
                                sb = new SpannableStringBuilder(charsequence);
                                sb.append(spanned);
                                start = charsequence.length();
                            } else {
                                sb = new SpannableStringBuilder(spanned);
                            }
                            int end = sb.length();

                            //! 增加点击功能
                            LinkClickSpan clickableSpan = new LinkClickSpan(this, label1, kind3, kind2, extras, firstValue);
                            sb.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Without LinkMovementMethod the TextView does not route taps to the
                            // clickable span.
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                            //! 处理颜色
                            if ((origin.contains("color"))
                                    && (origin.contains("#"))) {
                                //! 设置颜色
                                int colorStart = origin.indexOf("color") + "color".length() + 2;
                                // The colour is read as seven characters starting two after
                                // "color", which fits markup like style='color: #1E90FF': skipping
                                // ": " lands on "#" and takes "#1E90FF". Other spacing yields text
                                // Color.parseColor throws on; the outer catch then ends the method
                                // before setText and tip binding.
                                int colorEnd = colorStart + 7;
                                String color = origin.substring(colorStart, colorEnd);
                                if (!TextUtils.isEmpty(color)) {
                                    sb.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                            textView.setText(sb);
                        }
                    }
                }
            } else if (result.contains(WOPEN)) {
                result = result.substring(result.indexOf("(") + "(".length(), result.indexOf(")"));
                if (!TextUtils.isEmpty(result)) {

                    //! 初步分解,获取地址和参数值
                    String[] items = result.split(",");
                    if (items != null) {

                        // wOpen arguments are split on plain commas: typename, link, then one
                        // quoted field=value pair. For wOpen(T1,page,'docno=A01') dest becomes
                        // docno=A01 and wopenArgs {docno=A01}. Arguments past the third are
                        // ignored, and a comma inside the pair splits it.
                        Map<String, String> wopenArgs = new HashMap<>();
                        String typename = items.length > 0 ? items[0] : "";
                        String link = items.length > 1 ? items[1] : "";
                        String field = "";
                        String dest = "";
                        String value = "";

                        if (items.length > 2) {
                            result = items[2];
                            if (!TextUtils.isEmpty(result)) {
                                // Surrounding single quotes and every backslash are removed before
                                // the pair is read; dest keeps the whole cleaned pair while value
                                // also loses inner quotes.
                                if (result.startsWith("'") && result.endsWith("'")) {
                                    result = result.substring(1, result.lastIndexOf("'"));
                                }
                                if (result.contains("\\")) {
                                    result = result.replace("\\", "");
                                }
                                dest = String.valueOf(result);
                                if (result.contains("=")) {
                                    String[] pairParts = result.split("=");
                                    if ((pairParts != null) && (pairParts.length > 1)) {
                                        field = pairParts[0];
                                        value = pairParts[1];
                                        if (!TextUtils.isEmpty(value)) {
                                            if (value.contains("'"))
                                                value = value.replace("'", "");
                                        }
                                        if (!TextUtils.isEmpty(field)) {
                                            //! 放入附加参数
                                            wopenArgs.put(field, value);
                                        }
                                    }
                                }
                            }
                        }

                        // Binding needs type name, link, field and value all non-empty.
                        if ((!TextUtils.isEmpty(typename))
                                && (!TextUtils.isEmpty(link))
                                && (!TextUtils.isEmpty(field))
                                && (!TextUtils.isEmpty(value))
                        ) {
                            if ((spanned == null) || (!(view instanceof TextView))) {
                                view.setOnClickListener(new ActionClickListener(this, typename, value, dest, wopenArgs));
                            } else {
                                TextView textView = (TextView) view;
                                CharSequence charsequence = "";
                                if (view instanceof TextView) {
                                    charsequence = textView.getText();
                                }
                                int start = 0;
                                SpannableStringBuilder sb = null;
                                if (!TextUtils.isEmpty(charsequence)) {
                                    sb = new SpannableStringBuilder(charsequence);
                                    // Unlike the funcLink branch, only the plain text of spanned
                                    // is appended after existing text, so its own spans are not
                                    // carried over; with no existing text, spanned is used with
                                    // its spans.
                                    sb.append(spanned.toString());
                                    start = charsequence.length();
                                } else {
                                    sb = new SpannableStringBuilder(spanned);
                                }
                                int end = sb.length();

                                //! 增加点击功能
                                LinkClickableSpan clickableSpan = new LinkClickableSpan(this, typename, value, dest, wopenArgs);
                                sb.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                textView.setMovementMethod(LinkMovementMethod.getInstance());
                                //! 处理颜色
                                if ((origin.contains("color"))
                                        && (origin.contains("#"))) {
                                    //! 设置颜色
                                    int colorStart = origin.indexOf("color") + "color".length() + 2;
                                    int colorEnd = colorStart + 7;
                                    String color = origin.substring(colorStart, colorEnd);
                                    if (!TextUtils.isEmpty(color)) {
                                        sb.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                }

                                //! 重新设置
                                textView.setText(sb);
                            }
                        }
                    }
                }
            }

            //! 获取图标提示
            Object object = bean.getTipsexpression();
            // Tip binding: the bean's tip expression must be set and the record must hold a
            // non-empty value under the bean's field id plus "_tipsexpr", matched without regard
            // to case; e.g. field qty reads qty_tipsexpr.
            if (object == null) {
                return;
            }
            String tips = String.valueOf(object);
            if (TextUtils.isEmpty(tips)) {
                return;
            }

            String fieldId = bean.getFieldid();
            if (TextUtils.isEmpty(fieldId)) {
                return;
            }

            fieldId += "_tipsexpr";
            final String tagValue = getJsonValue(fieldId, dataObject);
            if (TextUtils.isEmpty(tagValue)) {
                return;
            }

            try {
                view.setOnTouchListener(touchListener);
                // Touch and long-press listeners are attached together; the touch one returns
                // false, so the long press still fires.
                tipsText2 = tagValue;
                //! 响应长按事件
                view.setOnLongClickListener(longClickListener2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public String expandAtTokens(String origin) {
        try {
            List<String> tokens = new ArrayList<String>();
            // The lazy .*? lets a match start at "@" and end after the first run of word
            // characters, so "@userid," yields "@userid".
            Pattern pattern = Pattern.compile("@.*?\\w+");
            Matcher matcher = pattern.matcher(origin);
            while (matcher.find()) {
                tokens.add(matcher.group());
            }

            if (tokens.size() > 0) {

                for (String token : tokens) {
                    if (TextUtils.isEmpty(token)) {
                        continue;
                    }

                    // Every "@" is stripped from the token, and replace() then swaps all
                    // occurrences of "@" plus token in the text, not only the matched one.
                    if (token.contains("@")) {
                        token = token.replace("@", "");
                    }

                    //! 通过判断检查数据
                    JsonObject jsonObject = UserUtils.getUserInfo();
                    if (jsonObject == null) {
                        continue;
                    }

                    if ((jsonObject.has(token)) || (jsonObject.has(token.toLowerCase()))) {

                        String value = getJsonValue(token, jsonObject);
                        if (TextUtils.isEmpty(value)) {
                            value = "";
                        }
                        origin = origin.replace("@" + token, value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return origin;
    }

    /**
     * Replaces &name& tokens with values from data. A token is replaced when data has the key in
     * any case, or for every token when status is true. An empty value ends up as a pair of quotes
     * either way: "a='&id&'" keeps its own quotes around "", and "a=&id&" gets '' inserted, so
     * both read a=''. Null data leaves the text unchanged.
     */
    @Override
    public String replaceAmpTokens(String origin, JsonObject data, boolean status) {
        try {
            List<String> tokens = new ArrayList<String>();
            // group(1) is the name between the ampersands; matching is lazy, so "&a& and &b&"
            // yields a and b.
            Pattern pattern = Pattern.compile("&(.*?)&");
            Matcher matcher = pattern.matcher(origin);
            while (matcher.find()) {
                tokens.add(matcher.group(1));
            }

            if (tokens.size() > 0) {

                for (String token : tokens) {
                    if (TextUtils.isEmpty(token)) {
                        continue;
                    }

                    //! 通过判断检查数据
                    if (data == null) {
                        continue;
                    }

                    if ((hasKeyIgnoreCase(data, token)) || (status)) {

                        String value = getJsonValue(token, data);
                        if (TextUtils.isEmpty(value)) {
                            if (origin.contains("'&" + token + "&'")) {
                                value = "";
                            } else {
                                value = "''";
                            }
                        }
                        origin = origin.replace("&" + token + "&", value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return origin;
    }

    /**
     * pageListener hears onPageLoad before the form parameter request starts;
     * ResultMessageCallback receives the reply with formId and extras.
     */
    @Override
    public void loadForm(String formId, Map<String, String> extras) {

        if (pageListener != null) {
            pageListener.onPageLoad();
        }
        ApiClient.getApi()
                .getFormParamInfo(formId)
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultMessageCallback(this, extras, formId));
    }

    /**
     * Empty kind does nothing, a kind PermissionUtil does not allow shows a no-permission toast,
     * and otherwise a loading indicator is shown and existsFormid is queried, with every argument
     * forwarded to MenuOpenCallback.
     */
    @Override
    public void openPage(String kind, String moduleCode, String formTitle, String docEntry, Map<String, String> extras, String extra1, Map<String, String> extra2) {

        if (TextUtils.isEmpty(kind)) {
            return;
        }
        if (!PermissionUtil.isAllowed(kind)) {
            ToastUtils.show("抱歉！您没有权限查看该页面。");
            return;
        }
        //! 首先加载表单数据
        showLoading("正在加载，请稍后...");
        ApiClient.getApi().existsFormid(kind)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MenuOpenCallback(this, kind, extras, extra2, moduleCode, formTitle, docEntry, extra1));
    }

    /**
     * Hides the shared progress dialog if one was ever created; the instance is kept for reuse.
     */
    @Override
    public void dismissProgress() {
        try {
            if (progressDialog2 != null) {
                progressDialog2.dismissLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One ProgressDialog per holder, created on the first call and refreshed with the new message
     * and cancel setting each time.
     */
    @Override
    protected void showProgress(String message, boolean cancellable) {
        try {
            if (context2 == null) {
                return;
            }
            if (progressDialog2 == null) {
                progressDialog2 = new ProgressDialog(context2);
            }
            progressDialog2.setCanCancel(cancellable);
            progressDialog2.setMessage(message);
            progressDialog2.showLoading();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the tip icon only when the bean has a non-empty tip expression, dataObject is present
     * and the record's fieldid_tipsexpr value is non-empty; a tap then goes to PopupClickListener
     * with that value. In every other case the icon is hidden and its click listener cleared, so
     * no handler from an earlier call stays attached.
     */
    @Override
    protected void bindTipsIcon(FunctionSettingBean.MasterSlaveBean bean) {

        try {
            //! 获取图标提示
            String tagValue = "";
            Object object = bean.getTipsexpression();
            boolean icon = true;
            if (object == null) {
                icon = false;
            }
            if (dataObject == null) {
                icon = false;
            }

            if (icon) {
                String tips = String.valueOf(object);
                if (TextUtils.isEmpty(tips)) {
                    icon = false;
                } else {
                    String fieldId = bean.getFieldid();
                    if (TextUtils.isEmpty(fieldId)) {
                        icon = false;
                    } else {
                        fieldId += "_tipsexpr";
                        tagValue = getJsonValue(fieldId, dataObject);
                        if (TextUtils.isEmpty(tagValue)) {
                            icon = false;
                        }
                    }
                }
            }

            if (icon) {
                tipsIcon2.setVisibility(View.VISIBLE);
                final String infoMsg = tagValue;
                tipsIcon2.setOnClickListener(new PopupClickListener(this, infoMsg));
            } else {
                tipsIcon2.setVisibility(View.GONE);
                tipsIcon2.setOnClickListener(null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the tip popup with message rendered as HTML, creating the popup on first use. The
     * message is rewritten so inline styles become attributes Html.fromHtml reads: <font
     * style='color: #ff0000'>Hi</font> loses "style='", gets double quotes, and ": " turns into
     * =", giving <font color="#ff0000">Hi</font>. "<br/>" tags are removed.
     */
    @Override
    protected void showTipPopup(String message) {
        try {
            // The popup is rebuilt when either the window or its text view is missing.
            if ((popupWindow2 == null) || (popupTextView == null)) {
                popupView2 = LayoutInflater.from(context2).inflate(R.layout.popup_tips, null);
                popupTextView = popupView2.findViewById(R.id.tv_tips);
                popupWindow2 = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow2.setContentView(popupView2);
                // 设置可获取焦点
                popupWindow2.setFocusable(true);
                //设置窗口以外可以点击
                popupWindow2.setOutsideTouchable(true);
                // Focusable, touchable outside and given a background so a tap outside the popup
                // dismisses it.
                popupWindow2.setBackgroundDrawable(new BitmapDrawable());

                if (!TextUtils.isEmpty(message)) {
                    message = message.replace("<br/>", "");
                    if (message.contains("style='")) {
                        message = message.replace("style='", "");
                    }
                    if (message.contains("'")) {
                        message = message.replace("'", "\"");
                    }
                    if (message.contains(": ")) {
                        message = message.replace(": ", "=\"");
                    }

                    popupTextView.setText(Html.fromHtml(message));
                } else {
                    popupTextView.setText("");
                }

                // measure(0, 0) uses unspecified bounds, so the content view reports its natural
                // wrap-content size.
                popupWindow2.getContentView().measure(0, 0);
            } else {
                if (!TextUtils.isEmpty(message)) {
                    message = message.replace("<br/>", "");
                    if (message.contains("style='")) {
                        message = message.replace("style='", "");
                    }
                    if (message.contains("'")) {
                        message = message.replace("'", "\"");
                    }
                    if (message.contains(": ")) {
                        message = message.replace(": ", "=\"");
                    }

                    popupTextView.setText(Html.fromHtml(message));
                } else {
                    popupTextView.setText("");
                }
            }
            // These sizes feed calcPopupPosition; a failure anywhere is printed and leaves the
            // previous sizes in place.
            popupHeight2 = popupWindow2.getContentView().getMeasuredHeight();
            popupWidth2 = popupWindow2.getContentView().getMeasuredWidth();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits HTML link markup into display spans and records each raw piece in linkTexts at the
     * same index. Input is accepted when it is wrapped in < and >, or contains both "<a" and the
     * uppercase "</A>"; otherwise, and for empty input, the result is null. Pieces with an onclick
     * are underlined, and a colour found after "color" is reapplied through a font tag around the
     * plain text.
     */
    @Override
    protected List<Spanned> parseHtmlLinks(String links) {
        List<Spanned> ret = null;

        if (TextUtils.isEmpty(links)) {
            return ret;
        }

        if ((!(links.startsWith("<")) || (!(links.endsWith(">")))) &&
                ((!(links.contains("<a")) || (!(links.contains("</A>")))))) {
            return ret;
        }
        //! 特殊处理换行符合和分割符
        if ((links.contains("<hr/>")) || (links.contains("<HR/>"))) {
            // Horizontal rules are removed and any text before the first tag is dropped; for "Go:
            // <a ...>" the input then starts at "<a".
            links = links.replace("<hr/>", "");
            links = links.replace("<HR/>", "");
        }
        if (!links.startsWith("<")) {
            links = links.substring(links.indexOf("<"));
        }

        //! 构造返回对象
        ret = new ArrayList<>();

        //! 清空上次数据
        if (linkTexts == null) {
            // linkTexts is reset only for accepted input; rejected input returns before this and
            // leaves the previous pieces.
            linkTexts = new ArrayList<>();
        } else {
            linkTexts.clear();
        }

        //! 分解字符串
        String[] items = links.split("</A>");
        // Splitting on the uppercase "</A>" removes the closing tags; a lowercase "</a>" is not a
        // separator, so such input stays one piece and takes the single-link branch. Empty pieces
        // are skipped in both lists.
        if ((items != null) && (items.length > 1)) {

            for (String link : items) {
                if (TextUtils.isEmpty(link)) {
                    continue;
                }

                linkTexts.add(link);

                //! 加入需要显示的超链接列表
                Spanned linkSpanned;
                if (link.contains("onclick")) {
                    if ((link.contains("color")) && (link.contains("#"))) {
                        // Math.min keeps the seven-character colour slice inside the string when
                        // "color" sits near its end. Multi-link text gets two tabs after it to
                        // space the links apart; the single-link case below does not.
                        int ps2 = link.indexOf("color") + "color".length() + 2;
                        int pe2 = ps2 + 7;
                        String color = link.substring(Math.min(ps2, link.length()), Math.min(pe2, link.length()));
                        if (!TextUtils.isEmpty(color)) {
                            String text = Html.fromHtml(link).toString();
                            linkSpanned = Html.fromHtml("<u>" + "<font color=\"" + color + "\">" + text + "\t\t" + "</font>" + "</u>");
                        } else {
                            linkSpanned = Html.fromHtml("<u>" + link + "</u>");
                        }
                    } else {
                        linkSpanned = Html.fromHtml("<u>" + link + "</u>");
                    }
                } else {
                    if ((link.contains("color")) && (link.contains("#"))) {
                        int ps2 = link.indexOf("color") + "color".length() + 2;
                        int pe2 = ps2 + 7;
                        String color = link.substring(Math.min(ps2, link.length()), Math.min(pe2, link.length()));
                        if (!TextUtils.isEmpty(color)) {
                            String text = Html.fromHtml(link).toString();
                            linkSpanned = Html.fromHtml("<font color=\"" + color + "\">" + text + "\t\t" + "</font>");
                        } else {
                            linkSpanned = Html.fromHtml(link);
                        }
                    } else {
                        linkSpanned = Html.fromHtml(link);
                    }
                }
                ret.add(linkSpanned);
            }
        } else {
            //! 单一的超链接
            linkTexts.add(links);
            Spanned linkSpanned;
            if (links.contains("onclick")) {
                if ((links.contains("color")) && (links.contains("#"))) {
                    int ps2 = links.indexOf("color") + "color".length() + 2;
                    int pe2 = ps2 + 7;
                    String color = links.substring(Math.min(ps2, links.length()), Math.min(pe2, links.length()));
                    if (!TextUtils.isEmpty(color)) {
                        String text = Html.fromHtml(links).toString();
                        linkSpanned = Html.fromHtml("<u>" + "<font color=\"" + color + "\" >" + text + "</font>" + "</u>");
                    } else {
                        linkSpanned = Html.fromHtml("<u>" + links + "</u>");
                    }
                } else {
                    linkSpanned = Html.fromHtml("<u>" + links + "</u>");
                }
            } else {
                if ((links.contains("color")) && (links.contains("#"))) {
                    int ps2 = links.indexOf("color") + "color".length() + 2;
                    int pe2 = ps2 + 7;
                    String color = links.substring(Math.min(ps2, links.length()), Math.min(pe2, links.length()));
                    if (!TextUtils.isEmpty(color)) {
                        String text = Html.fromHtml(links).toString();
                        linkSpanned = Html.fromHtml("<font color=\"" + color + "\" >" + text + "</font>");
                    } else {
                        linkSpanned = Html.fromHtml(links);
                    }
                } else {
                    linkSpanned = Html.fromHtml(links);
                }
            }
            ret.add(linkSpanned);
        }

        return ret;
    }

    /**
     * Finds the first key equal to fieldId ignoring case that has a non-null value and returns it
     * as text; no match, a null record or an empty fieldId gives "". Primitives come from
     * getAsString; values that throw there fall back to their JSON text, with one pair of
     * surrounding quotes removed and numeric text re-read as a double or int.
     */
    @Override
    public String getJsonValue(String fieldId, JsonObject record) {
        String ret = "";
        if (TextUtils.isEmpty(fieldId)
                || (record == null)) {
            return ret;
        }

        for (Map.Entry<String, JsonElement> entry : record.entrySet()) {
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            if (!(fieldId.equalsIgnoreCase(key))) {
                continue;
            }
            //找到匹配的字段
            if ((value == null) || (value.isJsonNull())) {
                // A key whose value is JSON null is passed over and the scan continues, so a later
                // key spelled with other case can still supply the value.
                continue;
            }
            try {
                ret = value.getAsString();
            } catch (Exception e) {
                ret = value.toString();
                if ((ret.length() > 1)
                        && (ret.startsWith("\""))
                        && (ret.endsWith("\""))
                ) {
                    ret = ret.substring(1, ret.lastIndexOf("\""));
                }
                if (StringUtils.isNumeric(ret)) {
                    if (ret.contains(".")) {
                        try {
                            ret = String.valueOf(value.getAsDouble());
                        } catch (Exception e1) {
                            ret = value.toString();
                        }
                    } else {
                        try {
                            ret = String.valueOf(value.getAsInt());
                        } catch (Exception e1) {
                            ret = value.toString();
                        }
                    }
                } else {
                    ret = value.toString();
                }
            }
            break;
        }

        return ret;
    }

    /**
     * Copies every non-empty key of dataObject, keeping its case, into a string map; JSON null
     * becomes "", other values go through StringUtils.elementToString, and if that throws the raw
     * JSON text is used. A null dataObject gives an empty map.
     */
    @Override
    public Map<String, String> toStringMap() {
        Map<String, String> source = new HashMap<>();
        if (dataObject == null) {
            return source;
        }
        for (Map.Entry<String, JsonElement> element : dataObject.entrySet()) {
            if (element == null) {
                continue;
            }
            String key = element.getKey();
            JsonElement value = element.getValue();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String valueText = "";
            if ((value == null) || (value.isJsonNull())) {
                source.put(key, valueText);
                continue;
            }

            try {
                valueText = StringUtils.elementToString(value);
                source.put(key, valueText);
            } catch (Exception ex) {
                ex.printStackTrace();
                source.put(key, value.toString());
            }
        }
        return source;
    }

    /**
     * Returns true only when permission is already granted. Otherwise it asks for it with reqCode
     * and returns false, so the caller must act again after the grant; a context2 that is not an
     * Activity makes the cast throw, which is printed and also gives false.
     */
    @Override
    protected boolean checkPermission(String permission, int reqCode) {
        boolean ret = false;
        try {
            if (ContextCompat.checkSelfPermission(context2, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context2,
                        new String[]{
                                permission
                        }, reqCode);
            } else {
                ret = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    @Override
    public void callPhone(String phoneNumber) {
        try {
            // Without CALL_PHONE the first call only triggers the permission request and dials
            // nothing.
            if (!checkPermission(Manifest.permission.CALL_PHONE, 10111)) {
                return;
            }
            // phoneNumber is parsed as a complete URI, so it needs its scheme, as in tel:123456.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber));
            context2.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示弹出提示信息的窗口
     *
     * @param message
     */
    @Override
    protected void showConfirm(String message, boolean flag, CommonDialog.ConfirmListener confirmListener) {
        // Uses the fixed caption and a single confirm button; flag decides whether the dialog is
        // cancelable.
        showDialog("提示", message, flag, confirmListener);
    }

    /**
     * Fills the shared commonDialog for a one-button message. The title is applied only when the
     * dialog is first created, so later calls keep the first title. On any exception the message
     * falls back to a toast.
     */
    @Override
    protected void showDialog(String title, String message, boolean cancelable, CommonDialog.ConfirmListener confirmListener) {

        try {
            boolean status = false;
            // A new dialog is shown before its texts are set, and status stops it from being shown
            // twice; an existing dialog is refilled first and shown afterwards.
            if (commonDialog == null) {
                commonDialog = new CommonDialog(context2);
                commonDialog.show();
                //! 显示后再进行属性设置
                status = true;
                commonDialog.setTitleText(title);
            }
            commonDialog.setConfirmText("确定");
            commonDialog.setOnConfirmClickListener(confirmListener);

            // Hiding the cancel button and clearing its listener undoes any cancel setup left by
            // showFullDialog on the shared dialog.
            commonDialog.setCancelVisible(false);
            commonDialog.setCancelText("取消");
            commonDialog.setOnCancelClickListener(null);

            commonDialog.setDialogCancelable(cancelable);
            commonDialog.setMessageText(message);

            if (!status) {
                commonDialog.show();
            }

            //! 窗口按照比例进行缩放
            resizeDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.show(message);
        }

    }

    /**
     * Same shared dialog with custom button texts and an optional cancel button, under the fixed
     * caption.
     */
    @Override
    public void showConfirmWithText(String msg, boolean cancelable, CommonDialog.ConfirmListener confirmListener, String posBtnText, boolean showCancelBtn, String cancelBtnText) {
        showFullDialog("提示", msg, cancelable, confirmListener, posBtnText, showCancelBtn, cancelBtnText, null);
    }

    /**
     * Maps flag to cancelable and isCancelable to whether the cancel button is shown, with fixed
     * confirm and cancel texts.
     */
    @Override
    protected void showTitledConfirm(String message, boolean flag, CommonDialog.ConfirmListener confirmListener, boolean isCancelable) {
        showFullDialog("提示", message, flag, confirmListener, "确定", isCancelable, "取消", null);
    }

    /**
     * Fills the shared commonDialog with message, button texts and listeners. The caption is set
     * only at creation and always to the fixed text. The cancel text changes only when the button
     * is shown, while the cancel listener is replaced every time, so passing null clears an
     * earlier one.
     */
    @Override
    public void showFullDialog(final String title, final String message, final boolean cancelable, final CommonDialog.ConfirmListener confirmListener,
                               final String posBtnText, final boolean showCancelBtn, final String cancelBtnText,
                               final CommonDialog.CancelListener cancelListener) {
        try {
            boolean status = false;
            if (commonDialog == null) {
                commonDialog = new CommonDialog(context2);
                commonDialog.show();
                //! 显示后再进行属性设置
                status = true;
                commonDialog.setTitleText("提示");
            }

            commonDialog.setConfirmText(posBtnText);
            commonDialog.setOnConfirmClickListener(confirmListener);

            if (showCancelBtn) {
                commonDialog.setCancelText(cancelBtnText);
            }
            commonDialog.setOnCancelClickListener(cancelListener);
            commonDialog.setCancelVisible(showCancelBtn);

            commonDialog.setDialogCancelable(cancelable);
            commonDialog.setMessageText(message);
            if (!(status)) {
                commonDialog.show();
            }

            //! 窗口按照比例进行缩放
            resizeDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.show(message);
        }

    }
}
