package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.ui.adapter.FormAdapter2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FormTypeDetailActivity extends BaseActivity {
    FormAdapter2 fieldAdapter;

    String formId;

    private boolean isCopy;

    public Map<String, String> fieldValues;

    String docCode;

    String rowId;

    int docStatus;

    private boolean detailMode;
    int rowIndex;   // 当前行索引
    int detailRowIndex = 0;   // 详情行索引
    JsonArray dataArray, detailRows,originalArray; // 数据源
    JsonArray detailRows2;
    boolean allowExtra = false;

    int pendingRequests; // 待处理的请求数
    private TextView saveText;

    boolean isReadOnly;

    int subMode;

    boolean editMode;

    boolean docCodeEnabled;

    JsonObject defaultValues;

    LinearLayout confirmLayout;

    LinearLayout revokeLayout;

    ArrayList<Integer> auditIndexes;

    private boolean initTipPopup() {
        if(formType == 22) return false;
        // 检查字段值是否与原始值相同，如果有变化，则显示提示弹窗
        if (fieldValues != null && fieldValues.size() > 0) {
            boolean hasChanged = false;
            for (Map.Entry<String, String> entry : fieldValues.entrySet()) {
                if (entry == null) continue; // 忽略空值
                String fieldName = entry.getKey();
                String fieldValue = entry.getValue();
                if (fieldValue == null) {
                    fieldValue = "";
                }
                if (TextUtils.isEmpty(fieldName)) continue; // 忽略空值

                if (originalArray != null && originalArray.size() > rowIndex) {
                    if (originalArray.get(rowIndex) == null || !originalArray.get(rowIndex).isJsonObject()) continue;
                    JsonObject row = originalArray.get(rowIndex).getAsJsonObject();
                    if (row == null) continue; // 忽略空值
                    String val = getStringIgnoreCase(fieldName, row);
                    if (!fieldValue.equals(val)) {
                        hasChanged = true;
                        break;
                    }
                } else if (!(dataArray == null || dataArray.size() <= rowIndex || dataArray.get(rowIndex) == null || !dataArray.get(rowIndex).isJsonObject())) {
                    JsonObject row = dataArray.get(rowIndex).getAsJsonObject();
                    if (row == null) continue; // 忽略空值
                    String val = getStringIgnoreCase(fieldName, row);
                    if (!fieldValue.equals(val)) {
                        hasChanged = true;
                        break;
                    }
                }
            }
            if (fieldValues.size() > 1) {
                if (!allowExtra) {
                    hasChanged = true;
                }
            }
            boolean hasauditflag = filterVisibleFields(auditIndexes, AppConfig.FLAG_BIT_3);
            if (hasChanged && hasauditflag && editMode) {
                // 如果有变化，显示提示弹窗 是否保存
                showTitledMessage(
                        "\u63d0\u793a",
                        "\u5185\u5bb9\u5df2\u6539\u52a8\uff0c\u662f\u5426\u4fdd\u5b58",
                        false,
                        new SaveChangesListener(this),
                        "\u4fdd\u5b58",
                        true,
                        "\u653e\u5f03",
                        new DiscardChangesListener(this)
                );
                return true; // 已显示提示弹窗
            }
            return false;
        }
        return false;
    }

    /**
     * 新建-->确认
     */
    final void adjustDialogWidth() {
        String sql = getIntent().getStringExtra("formId");
        int formtypeFlag = formType;
        if (formType == 16) {
            formtypeFlag=17;
        }

        showMessageNoDismiss("\u786e\u8ba4\u4e2d...");
        ApiClient.getInstance().executeTyped("newTran",sql,""+formtypeFlag)
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConfirmCallback(this));
    }

    /**
     * 重新加载当前行所在页（每页20条）的数据
     */
    final void initStatusBar() {
        try {
            String fid = getIntent().getStringExtra("formId");
            String SortCols = getIntent().getStringExtra("SortCols");
            String SortColsNums = getIntent().getStringExtra("sortTypes");
            String FieldsName = getIntent().getStringExtra("FieldsName");
            String formType = "" + getIntent().getIntExtra("formType", 18);
            String whereB = getIntent().getStringExtra("where");
            String tblCollection = getIntent().getStringExtra("tbCols");

            if (!(dataArray == null || rowIndex == 0 || dataArray.size() <= rowIndex)) {
                JsonObject row = dataArray.get(rowIndex).getAsJsonObject();
                if (row != null) {
                    getStringIgnoreCase("doccode", row);
                }
            }

            int page = rowIndex / 20;
            int index = rowIndex % 20;

            String tgData = PanelJsonBuilder.buildTgDataJson(this, SortCols, SortCols,  FieldsName, SortColsNums, "" + page, getTipsExpression(3), buildFieldStyles("", 3), buildShowValues("", 3), "", "");
            ApiClient.getInstance().loadList(
                            "func", fid, formType + "@p@" + 0, "", "20", "",
                            "3", "0", whereB, tblCollection, "0", tgData)
                    .retryWhen(new AutoReconnector(3, 3000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new UpdateItemCallback(this, index));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建头表JSON对象（自定义单据）
     */
    private JsonObject buildHeaderJson() {
        JsonObject header = new JsonObject();
        try {
            Iterator<String> iterator = fieldValues.keySet().iterator();
            if (formType == 8 || formType == 15 || formType == 9 || formType == 5||formType == 10) {
                for (int i = 0; i < functionSetting.get_$9802().size(); i++) {
                    try {
                        if (functionSetting.get_$9802().get(i).getDatalink() == 0) continue;
                        // hidelabel包含1则跳过
                        if (isReadOnly) {
                            if (functionSetting.get_$9802().get(i).getHeadflag() == 0) {
                                Object hidelabel1 = functionSetting.get_$9802().get(i).getHidelabel();
                                if (hidelabel1 != null && String.valueOf(hidelabel1).contains("1")) {
                                    continue;
                                }
                                header.addProperty(functionSetting.get_$9802().get(i).getFieldid().toLowerCase(), ""); // 空值
                            }
                        } else if (functionSetting.get_$9802().get(i).getHeadflag() == 1) {
                            header.addProperty(functionSetting.get_$9802().get(i).getFieldid().toLowerCase(), ""); // 空值
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else { // 其他类型：datalink!=0 的字段全部加入
                for (int i = 0; i < functionSetting.get_$9802().size(); i++) {
                    if (functionSetting.get_$9802().get(i).getDatalink() == 0) continue;
                    header.addProperty(functionSetting.get_$9802().get(i).getFieldid().toLowerCase(), ""); // 空值
                }
            }
            header.addProperty("Added", "1");
            while (iterator.hasNext()) {
                String fieldName = iterator.next();
                header.addProperty(fieldName, fieldValues.get(fieldName));
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("parentrowid"))) {
                header.addProperty("parentrowid", getIntent().getStringExtra("parentrowid"));
            }
            if (!TextUtils.isEmpty(docCode)) {
                header.addProperty("doccode", docCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return header;
    }

    /**
     * 构建保存用的JSON对象
     */
    final JsonObject buildSaveJson() {
        JsonObject saveData = new JsonObject();
        try {
            Iterator<String> iterator = fieldValues.keySet().iterator();

            // 1.如果源数据不为空 则取其中在配置里datalink!=0的字段
            JsonObject row_old = (originalArray != null && originalArray.size() > rowIndex)
                    ? originalArray.get(rowIndex).getAsJsonObject() : null;
            if (row_old != null) {
                for (String key : row_old.keySet()) {
                    if (!TextUtils.isEmpty(key) && functionSetting != null) {
                        // 遍历functionSetting
                        boolean isIn = false; // 标记是否在functionSetting中存在
                        FunctionSettingBean._$9802Bean formSettingBean98R02 = null; // 当前匹配的配置项
                        List<FunctionSettingBean._$9802Bean> f02List = functionSetting.get_$9802();
                        if (f02List != null) {
                            for (FunctionSettingBean._$9802Bean f : f02List) {
                                if (f == null) continue;
                                String fieldId = f.getFieldid();
                                if (f.getDatalink() == 0 || TextUtils.isEmpty(fieldId)) continue;
                                if (key.equalsIgnoreCase(fieldId)) {
                                    isIn = true;
                                    formSettingBean98R02 = f; // 保存当前匹配的配置项
                                    break;
                                }
                            }
                        }

                        if (isIn) {
                            if (row_old.get(key) == null || row_old.get(key).isJsonNull()) {
                                saveData.addProperty(key.toLowerCase(), "");
                                continue;
                            }
                            // 过滤 exprhid
                            boolean exprhid = false;
                            boolean pwdhid = false;
                            // 获取当前匹配的配置项
                            FunctionSettingBean._$9802Bean f = formSettingBean98R02;

                            if (!TextUtils.isEmpty(f.getFieldid())) {
                                // exprhid就是key_expr
                                String fieldId = f.getFieldid();
                                String exprhid0 = getStringIgnoreCase(fieldId + "_expr", row_old);
                                if (!TextUtils.isEmpty(exprhid0)) {
                                    try {
                                        int exprhidInt = Integer.valueOf(exprhid0);
                                        exprhid = (exprhidInt == 0); // 判断exprhid是否为0
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            String passwordchar = f != null ? ((f.getPasswordchar() != null) ? String.valueOf(f.getPasswordchar()) : "") : "";
                            // 判断passwordchar是否不为空且为"1"
                            pwdhid = !TextUtils.isEmpty(passwordchar) && passwordchar.equals("1");
                            // 过滤带 * 的隐藏字段
                            JsonElement value = row_old.get(key);
                            boolean isPassword = false;
                            if (value != null && !value.isJsonNull()) {
                                try {
                                    String valueStr = StringUtils.asString(value);
                                    if (!TextUtils.isEmpty(valueStr) && valueStr.contains("*") && (exprhid || pwdhid)) {
                                        isPassword = true;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!isPassword) {
                                saveData.add(key.toLowerCase(), row_old.get(key));
                            }
                        }
                    }
                }
            } else {
                // 如果源数据为空，datalink为1的字段以小写字段名加入，值为空
                if (!(functionSetting == null)) {
                    for (int i = 0; i < functionSetting.get_$9802().size(); i++) {
                        FunctionSettingBean._$9802Bean f = functionSetting.get_$9802().get(i);
                        try {
                            if (f.getDatalink() != 1) continue;
                            saveData.addProperty(f.getFieldid().toLowerCase(), ""); // 空值
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // 类型16、17时 docstatus 使用当前单据状态
            if ((formType == 17 || formType == 16) && saveData.has("docstatus")
            ) {
                saveData.remove("docstatus");
                saveData.addProperty("docstatus", docStatus);
            }

            boolean ischanged = false; // 是否记录字段原始值（key+Orig）
            // 2.附加Added字段或Changed字段
            boolean isAdded = false;

            if (getIntent().getBooleanExtra("from496",false) ) {
                if (dataArray != null && dataArray.size() > rowIndex) {
                    JsonElement jsonElement = dataArray.get(rowIndex);
                    if (jsonElement != null && jsonElement.isJsonObject()) {
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        if (jsonObject != null && jsonObject.has("Added")) {
                            isAdded = true;
                        }
                    }
                }
            }else{
                isAdded = false;
            }

            if (isCopy) {
                saveData.addProperty("Added", "1");
            } else {
                if (isAdded) {
                    saveData.addProperty("Added", "1");
                } else {
                    saveData.addProperty("Changed", "1");
                }
            }
            // 3.按单据类型附加主键字段
            if (formType == 8 || formType == 15) {
                if (subMode == 1) {
                    if (docCodeEnabled) {
                        saveData.addProperty("doccode", docCode);
                    }
                } else {
                    if (subMode == 2) {
                        if (docCodeEnabled) {
                            saveData.addProperty("rowid", docCode);
                        }
                    } else if (subMode == 3) {
                        if (docCodeEnabled) {
                            saveData.addProperty("detailrowid", docCode);
                        }
                    }
                    ischanged = true;
                }
            } else if (formType == 9 || formType == 5) {
                ischanged = !isReadOnly || !allowExtra;
                if (docCodeEnabled) {
                    if (isReadOnly) {
                        saveData.addProperty("doccode", docCode);
                    } else {
                        saveData.addProperty("rowid", rowId);
                    }
                }
            } else if (formType != 17 && formType != 16) {
                if (!isAdded)
                    ischanged = true;
            }
            // 4.利用iterator遍历fieldValues，值不同时以fieldValues的值覆盖
            while (iterator.hasNext()) {
                String fieldName = iterator.next();

                // key不为空且值与fieldValues中的值不同
                if (!TextUtils.isEmpty(fieldName) && !getStringIgnoreCase(fieldName, saveData).equals(getMapValueIgnoreCase(fieldName, fieldValues))) {
                    if (ischanged) {
                        // 原始值以 key+Orig 的形式保留
                        saveData.addProperty(fieldName + "Orig", JsonUtils.getAsString(saveData.get(fieldName), ""));
                    }
                    // 修改为该表单的值 并覆盖原始值
                    saveData.remove(fieldName);
                    saveData.addProperty(fieldName, getMapValueIgnoreCase(fieldName, fieldValues));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saveData;
    }

    /**
     * 对initvalue带!的字段逐个请求初始值，返回是否发出了请求
     */
    final boolean applyInitValues() {
        boolean hasMadeRequest = false;
        if (defaultValues == null) {
            defaultValues = new JsonObject();
        }
        if (functionSetting == null) {
            return false;
        }
        List<FunctionSettingBean._$9802Bean> f02List = functionSetting.get_$9802();
        if (f02List == null) {
            return false;
        }
        for (FunctionSettingBean._$9802Bean f : f02List) {
            if (f == null) continue;
            String TEMP_String = "";
            TEMP_String = (f.getInitvalue() != null) ? StringUtils.asString(f.getInitvalue()) : "";
            if (TextUtils.isEmpty(TEMP_String) || !TEMP_String.contains("!")) {
                continue;
            }
            if (TEMP_String.contains("@")) {
                TEMP_String = replaceAtVars(TEMP_String);
            }
            String jsonString = buildParamJson(formType + "", getIntent().getStringExtra("formId"), TEMP_String.replace("!", ""), "");
            if (TextUtils.isEmpty(jsonString)) {
                continue;
            }
            String fieldValue = StringUtils.encode(jsonString);
            FunctionSettingBean._$9802Bean finalF = f;
            pendingRequests++; // 每发出一次请求加1
            ApiClient.getInstance().execute("dy", fieldValue)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new InitDataCallback(this, finalF));
            hasMadeRequest = true;
        }
        return hasMadeRequest;
    }

    /**
     * 以当前行数据为底，用fieldValues中的值覆盖后生成json对象
     */
    private JsonObject getCurrentRowJson() {
        JsonObject json = new JsonObject();
        try {
            if (!(detailRows2 == null || detailRows2.size() < 1)) {
                // 1.获取对应行的数据
                JsonElement jsonElement = detailRows2.get(0);
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    JsonObject rowData = jsonElement.getAsJsonObject();
                    json = rowData.deepCopy();
                }
            } else if (detailMode && detailRows != null && detailRowIndex > 0 && detailRows.size() > detailRowIndex) {
                JsonElement jsonElement = detailRows.get(detailRowIndex);
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    JsonObject rowData = jsonElement.getAsJsonObject();
                    json = rowData.deepCopy();
                }
            } else if (dataArray != null && dataArray.size() > 0) {
                JsonElement jsonElement = dataArray.get(0);
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    JsonObject rowData = jsonElement.getAsJsonObject();
                    json = rowData.deepCopy();
                }
            }

            // 2.遍历fieldValues,获取对应列的数据
            if (fieldValues != null) {
                Iterator<Map.Entry<String, JsonElement>> iterator = null;
                iterator = json.entrySet().iterator();
                if (iterator != null) {
                    // 2.1 移除json中与fieldValues同名（忽略大小写）的字段
                    while (iterator.hasNext()) {
                        Map.Entry<String, JsonElement> entry = iterator.next();
                        if (entry == null) continue;
                        String fieldName = entry.getKey();
                        if (TextUtils.isEmpty(fieldName)) continue;
                        // 判断是否在fieldValues中
                        for (Map.Entry<String, String> fieldEntry : fieldValues.entrySet()) {
                            if (fieldEntry == null) continue;
                            String fieldNameInValues = fieldEntry.getKey();
                            if (TextUtils.isEmpty(fieldNameInValues)) continue;
                            if (fieldName.equalsIgnoreCase(fieldNameInValues)) {
                                // 如果fieldValues中有该字段，则移除json中的字段
                                iterator.remove();
                                break; // 找到匹配项后跳出循环
                            }
                        }
                    }
                }

                // 2.2 遍历fieldValues添加/更新json中的数据
                for (Map.Entry<String, String> entry : fieldValues.entrySet()) {
                    if (entry == null) continue;
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    // 不管json中有没有，都重新添加
                    if (!TextUtils.isEmpty(key)) {
                        json.addProperty(key, value);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    final void requestPrintLink() {
        JsonObject linkJson = new JsonObject();
        if (TextUtils.isEmpty(docCode)) {
            return;
        }
        ApiClient.getInstance().loadLink("printlink", formId, formType == 17 ? "16" : "" + formType, docCode, "").retryWhen(new AutoReconnector(3, 3000)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ReportInfoCallback(this));
    }

    /**
     * 查询作废(cancel)/返修(revoke)按钮在当前单据上是否可用
     */
    private void updateButtonState(String parm) {
        if (functionSetting instanceof FunctionSettingBean) {
            FunctionSettingBean._$9801Bean functionSetting = this.functionSetting.get_$9801();
            if (functionSetting instanceof FunctionSettingBean._$9801Bean) {
                String dorigin = ((parm.equals("cancel") ? functionSetting.getCancelbtnexpression() : parm.equals("revoke") ? functionSetting.getRevokebtnexpression() : null)) != null ? (String) ((parm.equals("cancel") ? functionSetting.getCancelbtnexpression() : parm.equals("revoke") ? functionSetting.getRevokebtnexpression() : null)) : "";
                String docstatus_sp = ((parm.equals("cancel") ? functionSetting.getCancelbtneditstatus() : parm.equals("revoke") ? functionSetting.getRevokebtneditstatus() : null)) != null ? (String) ((parm.equals("cancel") ? functionSetting.getCancelbtneditstatus() : parm.equals("revoke") ? functionSetting.getRevokebtneditstatus() : null)) : "";
                // 未配置时隐藏对应按钮
                if (parm.equals("cancel")) {
                    if (TextUtils.isEmpty(docstatus_sp)) {
                        confirmLayout.setVisibility(View.GONE);
                        return;
                    }
                } else if (parm.equals("revoke")) {
                    if (TextUtils.isEmpty(dorigin)) {
                        revokeLayout.setVisibility(View.GONE);
                        return;
                    }
                }
                if (!TextUtils.isEmpty(dorigin)) {
                    if (dorigin.contains("formid")) {
                        dorigin = dorigin.replace("formid", formId);
                    }
                    if (dorigin.contains("doccode")) {
                        dorigin = dorigin.replace("doccode", "'" + escapeSqlLiteral(docCode) + "'");
                    }
                }
                boolean is496=false;
                if( !TextUtils.isEmpty(dorigin)){
                    is496 = true;
                }
                // 含&的变量需另行替换
                if (!TextUtils.isEmpty(dorigin) && dorigin.contains("@")) {
                    if (dorigin.contains("&")) {
                        String dorigin_new_c = replaceAmpersandVars(dorigin);
                        dorigin = replaceFieldPlaceholders(dorigin_new_c);
                    }
                    if (!TextUtils.isEmpty(dorigin) && dorigin.contains("@")) {
                        dorigin = replaceAtVars(dorigin);
                    }
                }

                if (!TextUtils.isEmpty(docstatus_sp) && docstatus_sp.contains(";")) {
                    docstatus_sp = docstatus_sp.replace(";", ",");
                }

                String sql ="";
                sql += "select case when ";
                if (!TextUtils.isEmpty(dorigin)) {
                    sql += "(" + dorigin + ")";
                }
                if (!TextUtils.isEmpty(docstatus_sp)) {
                    if(is496==true) sql += " and ";
                    sql += "docstatus in (" + docstatus_sp + ")";
                } else {
                    if (TextUtils.isEmpty(dorigin)) {
                        sql += "1=1";
                    }
                }
                sql += " then 1 else 0 end from " + functionSetting.getHdtable() + " where doccode='" + escapeSqlLiteral(docCode) + "'";
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("type", formType);
                jsonObject.addProperty("formID", formId);
                jsonObject.addProperty("parm", parm);
                jsonObject.addProperty("value", sql);
                ApiClient.getInstance().execute("dy", jsonObject.toString())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retryWhen(new AutoReconnector(3, 3000))
                        .subscribeOn(Schedulers.io())
                        .subscribe(new ButtonStateCallback(this, parm, functionSetting));
            }
        }
    }

    /**
     * 将字符串中的单引号转义，用于SQL字符串字面量
     */
    private static String escapeSqlLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }
}
