package com.yc.onbus.erp.base;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SingleDataBean;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.custom.MeasuredLayout;
import com.yc.onbus.erp.ui.dialog.CommonDialog;
import com.yc.onbus.erp.ui.dialog.ProgressDialog;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, MeasuredLayout.MeasureListener {
    /**
     * This is the simple name of the runtime subclass, not of BaseActivity.
     */
    public final String className = getClass().getSimpleName();
    protected CommonDialog commonDialog;
    private ProgressDialog progressDialog;
    public List<FunLinksBean> funLinkList;
    public FunctionSettingBean gridSetting;
    public FunctionSettingBean functionSetting;
    private InputMethodManager inputMethodManager;

    //解析合计列表
    protected void fillSummaryRows(LinearLayout summaryRows, JsonArray dataArray, boolean keepExistingViews, FunctionSettingBean fs, Map<String, String> enums, boolean detailOnly) {
        if (summaryRows == null) {
            return;
        }
        // With no data, the views are only cleared when keepExistingViews is false, and visibility
        // is left unchanged.
        if (null == dataArray || dataArray.size() == 0) {
            if (!keepExistingViews) {
                summaryRows.removeAllViews();
            }
            return;
        }
        summaryRows.removeAllViews();

        JsonObject obj = dataArray.get(0).getAsJsonObject();
        if (obj == null) {
            return;
        }

        // A non-empty _RowNo on the first row means the server has already computed the totals. In
        // that case they are read from that one row instead of being summed over every row.
        String rowNo = getStringIgnoreCase("_RowNo", obj);
        boolean isNormalTotal = !TextUtils.isEmpty(rowNo);
        // The #p# and #M# separators are turned into "_" so that a single split handles all three
        // forms.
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
        FunctionSettingBean fsb = new FunctionSettingBean();
        if (fs != null) {
            fsb = fs;
        } else {
            fsb = functionSetting;
        }
        if (fsb == null) return;

        List<FunctionSettingBean._$9802Bean> fields = fsb.get_$9802();
        if (fields == null) return;
        Map<String, String> sums = new HashMap<>();
        //显示普通合计
        List<SingleDataBean> sums2 = new ArrayList<>();
        int index2 = 0;
        for (FunctionSettingBean._$9802Bean field : fields) {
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
                String text1 = "";
                if (isNormalTotal) {
                    if (index2 < rowNo.length() && index2 < rownos.length) {
                        //普通合计按顺序取_RowNo中的值
                        text1 = rownos[index2];
                        // Each sum field that passes the head/detail filter takes the next _RowNo
                        // value even when it is not shown on the grid, so the positions stay
                        // aligned with the field order. For example, "12.5#p#300" is read as 12.5
                        // for the first sum field and 300 for the second.
                        index2++;
                    } else {
                        continue;
                    }
                }
                if (showOnGrid == 1) {
                    String text0 = "";
                    if (field.getGridcaption() != null) {
                        text0 = StringUtils.normalize(field.getGridcaption());
                    }
                    if (TextUtils.isEmpty(text0) && field.getFieldname() != null) {
                        text0 = StringUtils.normalize(field.getFieldname());
                    }
                    if (isNormalTotal) {
                        String displayformat = field.getDisplayformat();
                        if (!TextUtils.isEmpty(displayformat)) {
                            // Commas are removed from the pattern before formatting. For example,
                            // "#,##0.00" becomes "#0.00", so 1234.5 prints as "1234.50" with no
                            // grouping.
                            if (displayformat.contains("0.")) {
                                String str = displayformat;
                                str = str.replace(",", "");
                                if (!TextUtils.isEmpty(text1)) {
                                    try {
                                        double value = Double.valueOf(text1);
                                        text1 = new DecimalFormat(str).format(value);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (displayformat.equals(",0")) {
                                try {
                                    if (!TextUtils.isEmpty(text1)) {
                                        double value = Double.valueOf(text1);
                                        // Formats the total as a whole number with grouping, for
                                        // example 1234567 as "1,234,567" in an English locale.
                                        text1 = new DecimalFormat(",###").format(value);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        Object showexpr = field.getShowfieldvalueexpression();
                        if (showexpr != null && !TextUtils.isEmpty(String.valueOf(showexpr))) {
                            String fieldid = field.getFieldid();
                            if (!TextUtils.isEmpty(fieldid)) {
                                String field2 = fieldid + "_expr";
                                String showvalue = getStringIgnoreCase(field2, obj);
                                if (!TextUtils.isEmpty(showvalue)) {
                                    try {
                                        int show = Integer.valueOf(showvalue);
                                        // When the first row's "<fieldid>_expr" value parses to 0,
                                        // the total is shown as "0" whatever its real value.
                                        if (show == 0) {//设置不显示的时候值显示为0
                                            text1 = "0";
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        SingleDataBean sdb = new SingleDataBean();
                        sdb.setName(text0);
                        sdb.setValue(text1);
                        sums2.add(sdb);
                    } else {
                        String fieldid = field.getFieldid();
                        if (!TextUtils.isEmpty(fieldid) && dataArray != null) {
                            Double value0 = 0.0;
                            for (int i = 0; i < dataArray.size(); i++) {
                                JsonObject data = dataArray.get(i).getAsJsonObject();
                                if (data != null) {
                                    Set set = data.entrySet();
                                    if (set != null && set.size() > 0) {
                                        for (Object obj0 : set) {
                                            Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>) obj0;
                                            String key = entry.getKey();
                                            // The field id is matched against the row keys without
                                            // regard to case. A null or non-numeric value is
                                            // skipped and adds nothing to the total.
                                            if (!TextUtils.isEmpty(key) && key.toLowerCase().equals(fieldid.toLowerCase())) {
                                                JsonElement e1 = entry.getValue();
                                                if (e1 == null) continue;
                                                try {
                                                    if (e1.isJsonNull()) continue;
                                                    String v = e1.getAsString();
                                                    Double value1 = Double.valueOf(v);
                                                    //用BigDecimal相加，保留两位小数
                                                    BigDecimal b1 = new BigDecimal(Double.toString(value0));
                                                    BigDecimal b2 = new BigDecimal(Double.toString(value1));
                                                    // The running total is cut down to two decimals
                                                    // after every row, not only at the end. For example,
                                                    // rows 0.999 and 0.999 give 0.99, then 0.99 + 0.999
                                                    // = 1.989, which becomes 1.98.
                                                    value0 = b1.add(b2).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The map is keyed by caption, so two fields with the same caption
                            // keep only the last total. A HashMap also does not keep the field
                            // order when the rows are built below.
                            sums.put(text0, value0 + "");
                        }
                    }
                }
            }
        }
        if (isNormalTotal) {
            if (sums2.size() > 0) {
                for (SingleDataBean sdb : sums2) {
                    if (sdb == null) continue;
                    String key = sdb.getName();
                    String value = sdb.getValue();
                    if (TextUtils.isEmpty(key)) continue;
                    if (TextUtils.isEmpty(value)) value = "";
                    if (summaryRows != null) {
                        // Captions that start with "!" are passed to loadLayoutFields instead of
                        // becoming a plain text line.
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
        if (summaryRows != null) {
            // The row container is hidden when no line was added, for example when no field is a
            // visible sum field.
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
        // Uses the fixed title 提示 and the buttons 确定 and 取消, with no cancel listener.
        this.showTitledMessage("提示", message, cancelable, listener, "确定", cancelVisibility, "取消", null);
    }

    /**
     * 以表格显示提示，标题为“提示”
     */
    public void showMessageArray(JsonArray infoArray, boolean cancelable, CommonDialog.ConfirmListener listener, boolean cancelVisibility) {
        this.showInfoTable("提示", infoArray, cancelable, listener, "确定", cancelVisibility, "取消", null);
    }

    /**
     * 显示提示
     */
    public void showMessageWithButtons(final String message, boolean cancelable, String okText, final CommonDialog.ConfirmListener listener, boolean cancelVisibility, String cancelText, final CommonDialog.CancelListener listener2) {
        this.showTitledMessage("提示", message, cancelable, listener, okText, cancelVisibility, cancelText, listener2);

    }

    protected boolean isHtmlContent(String message) {
        boolean isHtml = false;
        try {
            if (TextUtils.isEmpty(message)) return false;
            // The text counts as HTML when it is wrapped in < and >, or when it contains both "<a"
            // and an upper-case "</A>".
            if (message.startsWith("<") && message.endsWith(">") || message.contains("<a") && message.contains("</A>")) {
                if (message.contains("<hr/>") || message.contains("<HR/>")) {
                    message = message.replace("<hr/>", "").replace("<HR/>", "");
                }
                if (!message.startsWith("<")) {
                    message = message.substring(message.indexOf("<"));
                }
                // A message made only of "</A>" (after <hr/> removal) splits into zero parts and
                // returns false.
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

    public void showTitledMessage(
            final String title,
            final String message,
            boolean cancelable,
            final CommonDialog.ConfirmListener listener,
            String okText,
            boolean cancelVisibility,
            String cancelText,
            final CommonDialog.CancelListener listener2) {
        try {
            boolean first = false;
            // Only one dialog per activity is created and then reused. The first time, it is shown
            // before being set up. Later calls set it up and then show it again.
            if (null == commonDialog) {
                first = true;
                commonDialog = new CommonDialog(this);
                commonDialog.show();
            }
            commonDialog.setTitleText(title);
            commonDialog.setConfirmText(okText);
            commonDialog.setOnConfirmClickListener(listener);
            // The cancel text is only replaced when the button is visible. An earlier text stays
            // on the reused dialog otherwise.
            if (cancelVisibility) commonDialog.setCancelText(cancelText);
            commonDialog.setOnCancelClickListener(listener2);
            commonDialog.setCancelVisible(cancelVisibility);
            commonDialog.setDialogCancelable(cancelable);
            commonDialog.setMessage(message);
            if (false == first) commonDialog.show();
            adjustDialogWidth();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(message);
        }
    }

    protected List<FunLinksBean> filterLinksByScope(int scope) {
        List<FunLinksBean> list = new ArrayList<>();
        if (funLinkList != null && funLinkList.size() > 0) {
            for (FunLinksBean bean : funLinkList) {
                if (bean == null) continue;
                Object value = bean.getLinkscope();
                int linkScope = -1;
                int linkType = scope == 11 || scope == 21 ? -1 : 1;
                if (value == null) {
                    // A missing linkscope matches every ordinary scope as 0, but for 11 and 21 it
                    // becomes -1, which matches nothing.
                    linkScope = scope == 11 || scope == 21 ? -1 : 0;
                } else {
                    String value0 = String.valueOf(value);
                    if (!TextUtils.isEmpty(value0)) {
                        // Numeric scopes may arrive as "2.0", so the fraction is dropped before
                        // parsing. A bare "." leaves nothing and falls back to linkType.
                        if (value0.contains(".")) {
                            value0 = value0.substring(0, value0.indexOf("."));
                        }
                        if (!TextUtils.isEmpty(value0)) {
                            linkScope = Integer.valueOf(value0);
                        } else {
                            linkScope = linkType;
                        }
                    } else {
                        // An empty linkscope string is treated as 0, so it matches every ordinary
                        // scope.
                        linkScope = 0;
                    }
                }
                if (scope == 1) {
                    // Scope 1 also accepts links with scope 5, on top of the exact match and the
                    // catch-all 0.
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

    protected boolean hasOperationFlag(String docType, int opFlag) {
        // Any missing level (rights object, doc type entry, optype, or a JSON null) means the
        // operation is not allowed.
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
        // Every bit set in opFlag must also be set in optype. For example, opFlag 6 with optype 7
        // gives 6 and returns true, while optype 5 gives 4 and returns false.
        if (dark == drak) return true;
        return false;
    }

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
            commonDialog.setOnConfirmClickListener(new DialogConfirmListener2(this, finish));
            commonDialog.setCancelVisible(false);
            commonDialog.setCancelText("取消");
            // The cancel listener is cleared so that one set by an earlier caller on the shared
            // dialog does not fire here.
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
     * Shows each entry as a row with a red or green dot for errorflag and warnflag and the
     * infomessage text. Column weights are 1:1:4 in both the header and the rows.
     */
    protected void showInfoTable(
            final String title,
            final JsonArray datas,
            boolean cancelable,
            final CommonDialog.ConfirmListener listener,
            String okText,
            boolean cancelVisibility,
            String cancelText,
            final CommonDialog.CancelListener listener2) {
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
            commonDialog.setOnCancelClickListener(listener2);
            commonDialog.setCancelVisible(cancelVisibility);
            commonDialog.setDialogCancelable(cancelable);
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
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.weight = 1;
            attention.setLayoutParams(params2);
            TextView prompt = new TextView(this);
            prompt.setGravity(Gravity.CENTER);
            prompt.setText("提示信息");
            prompt.setTextColor(getResources().getColor(R.color.sun_blue));
            prompt.setTextSize(14);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params3.weight = 4;
            prompt.setLayoutParams(params3);
            headerParent.addView(forbid);
            headerParent.addView(attention);
            headerParent.addView(prompt);
            parent.addView(headerParent);
            //创建数据
            for (JsonElement data : datas) {
                if (data == null) continue;
                if (!data.isJsonObject()) continue;
                JsonObject dataObj = data.getAsJsonObject();
                String _infomessage = "";
                if (dataObj != null && dataObj.has("infomessage")) {
                    JsonElement infoMsg = dataObj.get("infomessage");
                    if (infoMsg != null) {
                        try {
                            // A value that is not a primitive, such as an object or array, falls
                            // back to its JSON text.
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
                            // Only a value of exactly 1 turns the dot red. Other numbers and
                            // values that cannot be parsed stay green.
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
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setLayoutParams(layoutParams2);
                row.setPadding(0, 0, 0, DensityUtils.dip2px(5.0F));//底部设置5dp的间距
                LinearLayout forbid0 = new LinearLayout(this);
                forbid0.setGravity(Gravity.CENTER_HORIZONTAL);
                LinearLayout.LayoutParams forbid0Params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                forbid0Params.weight = 1;
                forbid0.setLayoutParams(forbid0Params);
                LinearLayout forbidCircle = new LinearLayout(this);
                LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                forbidCircle.setLayoutParams(layoutParams0);
                forbidCircle.setGravity(Gravity.CENTER_HORIZONTAL);
                ImageView error = new ImageView(this);
                if (_errorflag != 0) {
                    error.setImageDrawable(getResources().getDrawable(R.mipmap.circle_red_small));
                } else {
                    error.setImageDrawable(getResources().getDrawable(R.mipmap.circle_green_small));
                }
                LinearLayout.LayoutParams errorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The icon size is set in raw pixels, not in dp.
                errorParams.width = 20;
                errorParams.height = 20;
                errorParams.gravity = Gravity.CENTER;
                error.setLayoutParams(errorParams);
                forbidCircle.addView(error);
                forbid0.addView(forbidCircle);
                LinearLayout attention0 = new LinearLayout(this);
                attention0.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams attention0Params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                attention0Params.weight = 1;
                attention0.setLayoutParams(attention0Params);
                LinearLayout warnCircle = new LinearLayout(this);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                warnCircle.setLayoutParams(layoutParams1);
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
                attention0.addView(warnCircle);
                TextView prompts0 = new TextView(this);
                LinearLayout.LayoutParams prompts0Params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                prompts0Params.weight = 4;
                prompts0.setGravity(Gravity.LEFT | Gravity.TOP);
                prompts0.setText(_infomessage);
                prompts0.setTextColor(getResources().getColor(R.color.sun_blue));
                prompts0.setTextSize(14);
                prompts0.setLayoutParams(prompts0Params);
                row.addView(forbid0);
                row.addView(attention0);
                row.addView(prompts0);
                parent.addView(row);
            }
            // The table replaces the dialog's content through a custom view instead of setMessage.
            commonDialog.setCustomView(parent);
            if (false == first) commonDialog.show();
            adjustDialogWidth();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(datas.toString());
        }
    }

    public String docCodeFilter(String docType) {
        return docCodeFilterWith(docType, "");
    }

    protected String docCodeFilterWith(String docType, String filter) {
        // For example, docType "A1" with filter "x=1" gives "doccode='A1' & x=1" before normalize.
        String docCodeFilter = "doccode='" + docType + "'";
        if (!TextUtils.isEmpty(filter)) docCodeFilter = docCodeFilter + " & " + filter;
        return StringUtils.normalize(docCodeFilter);
    }

    /**
     * Builds a "fieldid|css" list joined by ";". headflag 0 keeps detail fields, 1 keeps head
     * fields, and any other value keeps all fields. A null DocStatus is stored as an empty string.
     */
    protected String buildFieldStyles(String DocStatus, int headflag) {
        String fieldStyles = "";
        JsonObject obj = new JsonObject();
        String doctatus = "";
        if (!TextUtils.isEmpty(DocStatus)) {
            doctatus = DocStatus;
        }
        obj.addProperty("DocStatus", doctatus);
        if (functionSetting != null) {
            List<FunctionSettingBean._$9802Bean> fields = functionSetting.get_$9802();
            if (fields != null) {
                for (FunctionSettingBean._$9802Bean field : fields) {
                    if (field == null) continue;
                    //headflag为0只取明细字段，为1只取表头字段，其他值取全部字段
                    boolean matchDetail = headflag != 0 || field.getHeadflag() == 0;
                    boolean matchHead = headflag != 1 || field.getHeadflag() == 1;
                    if (matchDetail && matchHead) {
                        Object stylecss = field.getStylecss();
                        if (stylecss != null) {
                            String stylecss0 = String.valueOf(stylecss);
                            if (!TextUtils.isEmpty(stylecss0)) {
                                if (stylecss0.contains("@")) {
                                    // @-variables are replaced before template resolution, so
                                    // their values can feed into the template.
                                    stylecss0 = replaceAtVars(stylecss0);
                                }
                                // Only styles with at least two "&" are resolved as templates,
                                // against an object that holds only DocStatus.
                                if (StringUtils.countOccurrences(stylecss0, "&") >= 2) {
                                    stylecss0 = resolveTemplate(stylecss0, obj, true);
                                }
                                String fieldid = field.getFieldid();
                                if (!TextUtils.isEmpty(fieldid)) {
                                    if (TextUtils.isEmpty(fieldStyles)) {
                                        fieldStyles = fieldid + "|" + stylecss0;
                                    } else {
                                        fieldStyles = fieldStyles + ";" + fieldid + "|" + stylecss0;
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

    public interface BooleanCallback {
        void onResult(boolean valueBoolean);
    }
}
