package com.yc.onbus.erp.ui.activity.details;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivity;
import com.yc.onbus.erp.ui.adapter.FormAdapter2;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form detail screen. formType chooses which fields get defaults, how the first data row is
 * filled, and how confirm status and buttons are shown.
 */
public class FormTypeDetailActivity extends BaseActivity {

    FormAdapter2 adapter;
    /**
     * Keys are lowercased field ids, filled by collectFormValues.
     */
    public Map<String, String> fieldValues;

    //以下为单据常用
    int docStatus;
    String docStatusName;
    String docCode;
    boolean hasDocInfo;
    int subMode;
    boolean allowExtra;
    boolean isReadOnly;

    private JsonObject defaultRow;
    JsonObject defaultValues;

    private Runnable refreshTask = new RefreshRunnable(this);

    ArrayList<Integer> auditIndexes;
    private boolean defaultStatusSet;
    boolean confirmed;
    LinearLayout confirmLayout;

    boolean isConfirmed;
    private TextView draftText;

    JsonArray dataArray;
    JsonArray originalArray;
    private JsonArray detailArray;
    JsonArray detailRows2;

    boolean scanPermissionGranted;


    final void collectFormValues() {
        try {
            // Types 16 and 17 with allowExtra get no defaults at all.
            if ((this.formType == 16 || this.formType == 17) && allowExtra) {
                return;
            }

            if (functionSetting == null) {
                return;
            }

            JsonObject jsonObject = new JsonObject();

            for (FunctionSettingBean.FieldBean item : functionSetting.getFieldList()) {
                if (item == null) {
                    continue;
                }

                try {
                    //按界面类型与表头标识跳过不需要的字段
                    int headflag = item.getHeadflag();
                    // Types 8/15: subModes 1 and 3 drop headflag 1 fields, and subMode 2 drops
                    // headflag 0 fields. Types 9/5 drop headflag 1 when read-only and headflag 0
                    // otherwise. Type 10 drops headflag 0, and other types keep every field.
                    if (this.formType == 8 || this.formType == 15) {
                        if (subMode == 1) {
                            if (headflag == 1) {
                                continue;
                            }
                        } else if (subMode == 2) {
                            if (headflag == 0) {
                                continue;
                            }
                        } else if (subMode == 3) {
                            if (headflag == 1) {
                                continue;
                            }
                        }
                    } else if (this.formType == 9 || this.formType == 5) {
                        if (isReadOnly) {
                            if (headflag == 1) {
                                continue;
                            }
                        } else {
                            if (headflag == 0) {
                                continue;
                            }
                        }
                    } else if (this.formType == 10) {
                        if (headflag == 0) {
                            continue;
                        }
                    }

                    String name = item.getFieldid();

                    String value = "";
                    if (item.getInitvalue() != null) {
                        value = item.getInitvalue().toString();
                    }
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }

                    // Lowercased so the keys in fieldValues and the row JSON agree with the
                    // "docitem" key written below.
                    name = name.toLowerCase();

                    //从496跳转时，默认值取自带入的第一行数据
                    if (!TextUtils.isEmpty(value) && this.formType == 1) {
                        boolean from496 = getIntent().getBooleanExtra("from496", false);
                        if (from496) {
                            if (detailRows2 != null && detailRows2.size() > 0) {
                                JsonElement jsonElement = detailRows2.get(0);
                                if (jsonElement != null && jsonElement.isJsonObject()) {
                                    JsonObject jsonObject1 = jsonElement.getAsJsonObject();
                                    if (jsonObject1 != null) {
                                        if (hasJsonKeyIgnoreCase(jsonObject1, name)) {
                                            value = getStringIgnoreCase(name, jsonObject1);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    //以!开头或{}包裹的默认值从默认行数据中取值
                    if (!TextUtils.isEmpty(value)) {
                        // Such values are looked up in defaultValues by this field's name, not by
                        // the text of the expression.
                        if (value.startsWith("!") ||
                                (value.startsWith("{") && value.endsWith("}"))) {
                            if (defaultValues != null) {
                                value = getStringIgnoreCase(name, defaultValues);
                                if (TextUtils.isEmpty(value)) {
                                    // Fields with control type 5 in either grid or form get no
                                    // empty entry.
                                    if (item.getGridcontroltype() != 5 &&
                                            item.getControltype() != 5) {
                                        fieldValues.put(name, "");
                                        jsonObject.addProperty(name, "");
                                    }
                                    value = "";
                                }
                            }
                        } else if (value.contains("@")) {
                            // If the @ variables cannot be replaced (the result is empty or
                            // unchanged), the field is cleared, so raw "@" text is never stored.
                            String newValue = replaceAtVars(value);
                            if (!TextUtils.isEmpty(newValue) && !value.equals(newValue)) {
                                value = newValue;
                            } else {
                                value = "";
                            }
                        } else {
                            if (this.formType == 10) {
                                // For type 10, an initvalue that names another field takes that
                                // field's value from defaultRow under its lowercased name. Only
                                // the first matching field is used.
                                for (FunctionSettingBean.FieldBean item2 : functionSetting.getFieldList()) {
                                    if (item2 != null) {
                                        String name2 = item2.getFieldid();
                                        if (!TextUtils.isEmpty(name2)) {
                                            if (name2.toLowerCase().equals(value.toLowerCase())) {
                                                if (defaultRow != null) {
                                                    JsonElement jsonElement = null;
                                                    if (defaultRow.has(value.toLowerCase())) {
                                                        jsonElement = defaultRow.get(value.toLowerCase());
                                                    }
                                                    if (jsonElement != null) {
                                                        value = jsonElement.getAsString();
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else if (this.formType == 3 || this.formType == 30) {
                                //从树节点进入时，默认值取自树节点数据
                                String treeItemInfo = getIntent().getStringExtra("treeItemInfo");
                                if (!TextUtils.isEmpty(treeItemInfo)) {
                                    JsonElement ele = JsonUtils.parse(treeItemInfo);
                                    JsonObject jsonObject1 = null;
                                    if (ele == null || !ele.isJsonObject()) {
                                        jsonObject1 = null;
                                    } else {
                                        jsonObject1 = ele.getAsJsonObject();
                                    }
                                    String treeValue = null;
                                    if (jsonObject1 != null) {
                                        treeValue = getStringIgnoreCase(name, jsonObject1);
                                    }
                                    if (!TextUtils.isEmpty(treeValue)) {
                                        value = treeValue;
                                    }
                                }
                            }
                        }
                    }

                    if (TextUtils.isEmpty(value)) {
                        // docdate (unless allowExtra) and beginday default to today. In editable
                        // types 9/5 the field is skipped and nothing is stored.
                        if ((name.equals("docdate") && !allowExtra) || name.equals("beginday")) {
                            if ((this.formType == 9 || this.formType == 5) && !isReadOnly) {
                                continue;
                            }

                            String displayformat = item.getDisplayformat();
                            if (TextUtils.isEmpty(displayformat)) {
                                displayformat = "yyyy-MM-dd";
                            }

                            // An invalid displayformat throws from the SimpleDateFormat
                            // constructor, outside the inner try. The per-field catch then skips
                            // this field.
                            SimpleDateFormat dtf = new SimpleDateFormat(displayformat);
                            String strTime = "";
                            try {
                                strTime = dtf.format(new Date(System.currentTimeMillis()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (!TextUtils.isEmpty(strTime)) {
                                value = strTime;
                            }
                        } else if (name.equals("endday")) {
                            String displayformat = item.getDisplayformat();
                            if (TextUtils.isEmpty(displayformat)) {
                                displayformat = "yyyy-MM-dd";
                            }

                            SimpleDateFormat dtf = new SimpleDateFormat(displayformat);
                            String strTime = "";
                            try {
                                //默认为7天前
                                strTime = dtf.format(new Date(System.currentTimeMillis() - (long) 24 * 60 * 60 * 1000 * 7));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (!TextUtils.isEmpty(strTime)) {
                                value = strTime;
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(value)) {
                        if (this.formType == 22) {
                            //docInfo中已带有的字段不再赋默认值
                            Map<String, String> docInfo = (Map<String, String>) getIntent().getSerializableExtra("docInfo");
                            if (docInfo != null) {
                                JsonObject jsonObject1 = new JsonObject();

                                boolean hasAdd = false;
                                // Key matching ignores case. A field already present in docInfo
                                // gets no default.
                                for (Map.Entry<String, String> entry : docInfo.entrySet()) {
                                    if (entry == null) {
                                        continue;
                                    }

                                    String key = entry.getKey();
                                    String value2 = entry.getValue();
                                    if (!TextUtils.isEmpty(key)) {
                                        if (key.toLowerCase().equals(name.toLowerCase())) {
                                            hasAdd = true;
                                            break;
                                        }
                                    }
                                }

                                if (!hasAdd) {
                                    fieldValues.put(name, value);
                                    jsonObject.addProperty(name, value);
                                }
                            } else {
                                fieldValues.put(name, value);
                                jsonObject.addProperty(name, value);
                            }
                        } else {
                            fieldValues.put(name, value);
                            jsonObject.addProperty(name, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Item number is only generated for types 8/15 in subMode 2 or 3, for editable
            // non-extra types 9/5, and for type 1.
            if (((this.formType == 8 || this.formType == 15) && (subMode == 2 || subMode == 3)) || ((this.formType == 9 || this.formType == 5) && !isReadOnly && !allowExtra) || this.formType == 1) {
                if (hasDocItemField()) {
                    //新增行的项次为现有数量+1
                    int docitemCount = getIntent().getIntExtra("docItemCount", 0);
                    if (docitemCount == 0) {
                        docitemCount = 1;
                    } else {
                        ++docitemCount;
                    }

                    // Item number is the existing count plus one with a "0" appended: a
                    // docItemCount of 0 gives "10", and 3 gives "40".
                    fieldValues.put("docitem", docitemCount + "0");
                    jsonObject.addProperty("docitem", docitemCount + "0");
                }
            }

            // Defaults are only merged when at least one field produced a value.
            if (jsonObject.size() > 0) {
                //默认值统一合并到第一行
                if (dataArray == null) {
                    dataArray = new JsonArray();
                }
                JsonObject jsonObject1 = new JsonObject();
                boolean hasNew = false;
                if (dataArray.size() <= 0) {
                    dataArray.add(jsonObject);
                } else {
                    // Writes go into separate copies so the rowObject entry set being iterated
                    // below is never changed mid-loop. Adding a key to a Gson JsonObject while
                    // iterating it can throw ConcurrentModificationException.
                    JsonElement jsonElement2 = dataArray.get(0).deepCopy();

                    JsonObject rowObject = null;
                    if (jsonElement2 != null && jsonElement2.isJsonObject()) {
                        rowObject = jsonElement2.getAsJsonObject();
                    }
                    if (rowObject != null) {
                        jsonObject1 = rowObject.deepCopy();
                        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                            if (entry == null) {
                                continue;
                            }

                            String key = entry.getKey();
                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }

                            JsonElement jsonElement3 = entry.getValue();
                            String value = "";
                            if (jsonElement3 == null || jsonElement3.isJsonNull()) {
                                continue;
                            } else {
                                value = jsonElement3.getAsString();
                            }

                            if (TextUtils.isEmpty(value)) {
                                continue;
                            }

                            //第一行同名字段为空时才填入默认值
                            boolean getElement = false;
                            for (Map.Entry<String, JsonElement> entry2 : rowObject.entrySet()) {
                                if (entry2 == null) {
                                    continue;
                                }
                                try {
                                    String key2 = entry2.getKey();
                                    if (TextUtils.isEmpty(key2)) {
                                        continue;
                                    }

                                    JsonElement jsonElement4 = entry2.getValue();
                                    String value2 = "";
                                    if (jsonElement4 != null && !jsonElement4.isJsonNull()) {
                                        value2 = jsonElement4.getAsString();
                                    }
                                    if (TextUtils.isEmpty(value2)) {
                                        value2 = "";
                                    }

                                    // Keys are matched ignoring case. When the first row's value
                                    // is empty, the default is written under the row's own
                                    // spelling of the key, so no second key differing only in case
                                    // is created.
                                    if (key.equalsIgnoreCase(key2)) {
                                        if (TextUtils.isEmpty(value2)) {
                                            getElement = true;
                                            jsonObject1.addProperty(key2, value);
                                        }
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (getElement == false) {
                                jsonObject1.addProperty(key, value);
                            }
                        }

                        hasNew = true;
                    }

                    // hasNew stays false only when the first element is not a JSON object, and
                    // then that element is replaced by the defaults alone.
                    if (hasNew) {
                        dataArray.set(0, jsonObject1);
                    } else {
                        dataArray.set(0, jsonObject);
                    }
                }

                if (originalArray == null) {
                    originalArray = new JsonArray();
                }

                // originalArray's first row receives the same object instance that was put into
                // dataArray, so the two arrays share that row.
                if (originalArray.size() <= 0) {
                    originalArray.add(jsonObject);
                } else {
                    if (hasNew) {
                        originalArray.set(0, jsonObject1);
                    } else {
                        originalArray.set(0, jsonObject);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //对单据数据的相关赋值
    private void loadDocumentData() {
        // With allowExtra, only types 8/15 that carry docInfo continue. They reuse the existing
        // first row instead of collecting defaults.
        if (allowExtra) {
            if ((this.formType != 8 && this.formType != 15) || !hasDocInfo) {
                return;
            }
        }

        // Types 22 and 16 never reach processDetailData.
        if (this.formType != 22 && this.formType != 16) {
            JsonObject jsonObject = null;
            if (allowExtra) {
                if (dataArray != null && dataArray.size() > 0) {
                    JsonElement jsonElement = dataArray.get(0);
                    if (jsonElement != null && jsonElement.isJsonObject()) {
                        jsonObject = jsonElement.getAsJsonObject();
                    }
                }
            } else {
                collectFormValues();

                // Only types 5/9 pass the first detail row. Other types pass null.
                if (this.formType == 5 || this.formType == 9) {
                    if (detailArray != null && detailArray.size() > 0) {
                        JsonElement jsonElement = detailArray.get(0);
                        if (jsonElement != null && jsonElement.isJsonObject()) {
                            jsonObject = jsonElement.getAsJsonObject();
                        }
                    }
                }
            }

            processDetailData(jsonObject);
        }
    }

    //单据确认状态与按钮的显示切换
    final void refreshStatus() {
        // Reset on every call. Only the from496 path or a non-draft status sets it again.
        isConfirmed = false;

        boolean hasDictVal = false;
        int confirmValue = -1;
        int draftValue = 0;

        if (this.functionSetting != null) {
            List<FunctionSettingBean.DictBean> dictBeans = this.functionSetting.getDictList();
            if (dictBeans != null && dictBeans.size() > 0) {
                for (int i = 0, size = dictBeans.size(); i < size; ++i) {
                    FunctionSettingBean.DictBean item = dictBeans.get(i);

                    if (item == null) {
                        continue;
                    }

                    String name = item.getDictvalue();
                    String value = item.getInterValue();
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                        // Matching is by string equality with docStatus, so docStatus 2 matches
                        // "2" but not "2.0". The first matching entry wins.
                        if (!value.equals(docStatus + "")) {
                            continue;
                        }

                        docStatusName = name;
                    } else {
                        if (TextUtils.isEmpty(value) || !value.equals(docStatus + "")) {
                            continue;
                        }

                        docStatusName = "";
                    }

                    hasDictVal = true;
                    break;
                }
            }

            FunctionSettingBean.HeadBean headBean = functionSetting.getHead();
            if (headBean != null) {
                draftValue = headBean.getPredocstatus();
                Object postdocstatus = headBean.getPostdocstatus();
                if (postdocstatus != null) {
                    String pdsStrValue = postdocstatus.toString();
                    if (!TextUtils.isEmpty(pdsStrValue)) {
                        try {
                            if (pdsStrValue.contains(".")) {
                                // Digits after the decimal point are dropped before parsing, so a
                                // stored value such as "2.0" becomes 2. A value that still fails
                                // to parse leaves confirmValue at -1.
                                pdsStrValue = pdsStrValue.substring(0, pdsStrValue.indexOf("."));
                            }
                            confirmValue = Integer.valueOf(pdsStrValue);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            confirmValue = -1;
                        }
                    } else {
                        confirmValue = -1;
                    }
                } else {
                    confirmValue = -1;
                }
            }
        }

        if (this.formType == 16 || this.formType == 17) {
            draftText.setVisibility(View.VISIBLE);
        }

        // Without a matching dict entry, the label comes from position: equal to the draft value
        // gives 起草, at or above the confirm value gives 已确认, below it gives 未确认.
        if (hasDictVal == false) {
            if (confirmValue != -1) {
                if (docStatus == draftValue) {
                    docStatusName = "起草";
                } else if ((docStatus >= confirmValue)) {
                    docStatusName = "已确认";
                } else if (docStatus < confirmValue) {
                    docStatusName = "未确认";
                }
            } else {
                // From 496, the confirmed flag comes from the isConfirm extra instead of the
                // settings.
                if (this.formType == 1 && getIntent().getBooleanExtra("from496", false)) {
                    boolean isConfirmed2 = getIntent().getBooleanExtra("isConfirm", false);
                    isConfirmed = isConfirmed2;
                } else {
                    // With settings loaded but no confirm value, the method warns and returns
                    // before updateViewState. When functionSetting is null it carries on.
                    if (this.functionSetting != null) {
                        draftText.setText("");
                        showMessage("当前单据确认状态值没有设置，请联系工作人员", false, null, false);
                        return;
                    }
                }
            }
        }

        if (this.formType == 16 || this.formType == 17) {
            draftText.setText(docStatusName);
        }

        boolean isStartOrDraft = false;
        if (confirmValue != -1) {
            //当前单据确认状态值为起草
            if (docStatus == draftValue) {
                isStartOrDraft = true;

                defaultStatusSet = true;

                if (containsOption(auditIndexes, AppConfig.FLAG_BIT_12)) {
                    updateButtons("confirm");
                } else {
                    confirmed = false;
                    confirmLayout.setVisibility(View.GONE);
                }
            } else {
                if (docStatus >= confirmValue) {
                    isConfirmed = true;
                    defaultStatusSet = false;
                    confirmed = false;
                    confirmLayout.setVisibility(View.GONE);
                } else {
                    isConfirmed = true;

                    defaultStatusSet = false;
                    confirmed = false;
                    confirmLayout.setVisibility(View.GONE);

                    if (auditIndexes != null && auditIndexes.contains(AppConfig.FLAG_BIT_3)) {
                        defaultStatusSet = true;
                    }
                }
            }

            // Types 16/17 only refresh cancel and revoke once the document has left draft.
            if ((this.formType == 16 || this.formType == 17) && !isStartOrDraft) {
                updateButtonState("cancel");
                updateButtonState("revoke");
            }
        } else {
            if (this.formType == 1 && getIntent().getBooleanExtra("from496", false)) {
                if (isConfirmed) {
                    defaultStatusSet = false;
                }
            } else {
                if (this.functionSetting != null) {
                    defaultStatusSet = false;

                    showMessage("当前单据确认状态值没有设置，请联系工作人员", false, null, false);
                    return;
                }
            }
        }

        updateViewState(true);
    }

    private void bindExecuteListener() {
        if (adapter == null) {
            return;
        }

        adapter.setOnExecuteListener(new QuadFieldClickListener(this));
    }

    private void bindProgressListener() {
        if (adapter == null) {
            return;
        }

        adapter.setOnProgressListener(new QuadFieldTapListener(this));
    }

    //下拉选项数据，取select2中键为"0"的对象
    private void loadSelectData() {
        try {
            if (functionSetting == null) {
                return;
            }

            Object select2 = functionSetting.getSelect2();
            if (select2 == null) {
                return;
            }

            // Serialising to JSON and parsing back yields a JsonElement whatever runtime type
            // select2 holds.
            String scanData = JsonUtils.gson.toJson(select2);

            Map<String, List<SelectDataBean>> selectDataMap = new HashMap<>();

            boolean clearData = false;

            JsonElement jsonElement = JsonUtils.parse(scanData);
            if (jsonElement != null && jsonElement.isJsonObject()) {
                JsonObject jsonObject4 = jsonElement.getAsJsonObject();

                if (jsonObject4 != null) {
                    JsonElement jsonElement1 = jsonObject4.get("0");
                    if (jsonElement1 != null && jsonElement1.isJsonObject()) {
                        JsonObject jsonObject5 = jsonElement1.getAsJsonObject();
                        if (jsonObject5 != null) {
                            // Set as soon as the "0" object exists, so the adapter may receive an
                            // empty map when no entry holds an array.
                            clearData = true;
                            for (Map.Entry<String, JsonElement> entry : jsonObject5.entrySet()) {
                                if (entry == null) {
                                    continue;
                                }

                                String key = entry.getKey();

                                JsonElement value = entry.getValue();
                                List<SelectDataBean> dataBeans = null;
                                if (value != null && value.isJsonArray()) {
                                    // Entries whose value is not a JSON array are left out of the
                                    // map.
                                    dataBeans = new Gson().fromJson(value, new SelectDataListType(this).getType());
                                }
                                if (dataBeans == null) {
                                    continue;
                                }

                                selectDataMap.put(key, dataBeans);
                            }
                        }
                    }
                }
            }

            if (clearData && adapter != null) {
                adapter.addSelectData(selectDataMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void bindVerifyClickListener() {
        if (adapter != null) {
            adapter.setOnVerifyClickListener(new VerifyClickListener(this));
        }
    }

    //拼接按钮参数：字段以;pb#分隔，记录以;fen#结尾
    final void loadButtonConfig() {
        FunctionSettingBean setting = this.functionSetting;
        if (setting != null) {
            buttonBeans = setting.getButtonList();
            FunctionSettingBean.HeadBean headBean = this.functionSetting.getHead();
            String paramStr = "";
            // hdtable is empty when the head bean is missing.
            String hdtable = headBean != null ? headBean.getHdtable() : "";
            List<FunctionSettingBean.ButtonBean> list = buttonBeans;
            if (list != null && list.size() > 0) {
                paramStr = "";
                for (FunctionSettingBean.ButtonBean item : buttonBeans) {
                    if (item != null) {
                        // Each button contributes
                        // buttonID;pb#expression;pb#userId;pb#editStatus;pb#hdtable;pb# followed
                        // by docCode and ;fen#.
                        String withButton = paramStr + item.getButtonID() + ";pb#";
                        String showItemExpression = item.getShowItemExpression();
                        // The literal string "null" is treated the same as an empty expression.
                        if (TextUtils.isEmpty(showItemExpression)
                                || !TextUtils.isEmpty(showItemExpression) && showItemExpression.equals("null")) {
                            showItemExpression = "";
                        }
                        if (showItemExpression.contains("@")) {
                            showItemExpression = replaceAtVars(showItemExpression);
                        }
                        String withExpression = withButton + showItemExpression + ";pb#";
                        String withUser = withExpression + UserUtils.getUserId(this) + ";pb#";
                        String editStatus = item.getEditStatus();
                        if (TextUtils.isEmpty(editStatus) || !TextUtils.isEmpty(editStatus) && editStatus.equals("null")) {
                            editStatus = "";
                        }
                        String withEditStatus = withUser + editStatus + ";pb#";
                        String withTable = withEditStatus + hdtable + ";pb#";
                        if (!TextUtils.isEmpty(docCode)) {
                            paramStr = withTable + docCode + ";fen#";
                            continue;
                        }
                        // Without a docCode the record ends in the literal "null" with no ;fen#
                        // terminator. For example "A;pb#;pb#u1;pb#;pb#t;pb#null".
                        paramStr = withTable + "null";
                    }
                }
            }
            // Only called when at least one non-null button produced a record.
            if (!TextUtils.isEmpty(paramStr)) {
                loadAuditLog(paramStr);
            }
        }
    }

    //扫码前检查相机权限
    final void startScan() {
        try {
            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                // Android returns true here only after an earlier denial, so the hint shows on
                // repeat requests.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
                    Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
                }
                scanPermissionGranted = false;
                // Request code 11003 must match the permission result handler. The scan itself
                // uses 11002.
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 11003);
                return;
            }
            startActivityForResult(new Intent(this, CaptureActivity.class), 11002);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
