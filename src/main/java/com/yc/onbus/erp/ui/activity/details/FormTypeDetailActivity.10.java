package com.yc.onbus.erp.ui.activity.details;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.EventMessageBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SummaryBean;
import com.yc.onbus.erp.tools.FileUtils;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.VerifyListActivity;
import com.yc.onbus.erp.ui.adapter.FormAdapter2;
import com.yc.onbus.erp.ui.adapter.PopupWindowSummaryAdapter;
import com.yc.onbus.erp.ui.dialog.SelectDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.greenrobot.eventbus.EventBus;

public class FormTypeDetailActivity extends BaseActivity {
    String formId;// 当前表单id
    public Map<String, String> fieldValues;
    FormAdapter2 adapter;
    JsonArray detailRows;
    JsonArray dataArray;
    JsonArray originalArray;

    boolean isSummaryShown;
    boolean allowExtra;
    PopupWindow summaryPopup;
    private PopupWindowSummaryAdapter summaryAdapter;

    /**
     * rowIndex points into dataArray and detailRowIndex into detailRows. Only a detailRowIndex
     * above 0 is ever used for a detail update.
     */
    int rowIndex, detailRowIndex;
    String docCode;
    private boolean detailMode;
    LinearLayout contentLayout;
    private Runnable refreshRunnable = new RefreshRunnable(this);

    /**
     * 读取本地化表单数据
     */
    private void loadSettings(String formId, int formType, boolean isSub) {
        // Without a fetch row or key name. A network sync happens only for types 16 and 17 or when
        // no cache exists.
        loadSettingsWithNetwork(formId, formType, isSub, -1, "", false);
    }

    /**
     * 加载本地设置并支持网络兜底
     */
    private void loadSettingsWithNetwork(String formId, int formType, boolean isSub,
                                      int fetchRow, String keyName, boolean sync) {
        boolean hasAnySetting = false;
        String sign = "";
        // Form types 16 and 17 always sync, so cached settings are still followed by a network
        // load.
        if (formType == 16 || formType == 17) {
            sync = true;
        }

        try {
            // 用户信息
            String userId = UserUtils.getUserId(this);
            String userName = UserUtils.getUserName(this);
            // 本地缓存文件名：用户id_用户名称_页面id_formType
            String ruserid = "" + userId;
            if (!TextUtils.isEmpty(userName)) {
                ruserid += "_" + userName;
            }
            if (!TextUtils.isEmpty(formId)) {
                ruserid += "_" + formId;
            }
            String assloc = FileUtils.readFile(ruserid + "_" + formType + ".txt");
            if (!TextUtils.isEmpty(assloc)) {
                LogUtils.log("-----local json----", "----local json----:" + assloc);
                FunctionSettingBean tmpfSettingBean = JsonUtils.gson.fromJson(assloc, FunctionSettingBean.class);

                if (tmpfSettingBean != null) {
                    // A sub form fills subFormSetting and leaves functionSetting untouched.
                    if (isSub) {
                        subFormSetting = tmpfSettingBean;
                    } else {
                        functionSetting = tmpfSettingBean;
                    }

                    // 从本地缓存中读取版本号
                    FunctionSettingBean.HeaderBean header = tmpfSettingBean.getHeader();
                    // Only a positive cached version is sent as the sign. Otherwise the sign stays
                    // empty.
                    if (header != null && header.getVersion() > 0) {
                        sign += header.getVersion();
                    }
                    hasAnySetting = true;
                    //强制更新
                    if (sync) {
                        loadFormDetail(formId, formType, sign, sync, fetchRow, keyName);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs when the cache file is empty, could not be parsed or gave a null bean,
            // including after an exception. Then sign is empty, or holds the cached version if
            // that was read before the failure.
            if (!hasAnySetting) {
                loadFormDetail(formId, formType, sign, sync, fetchRow, keyName);
            }
        }
    }

    /**
     * 按当前字段重新计算公式，关闭加载框并重置状态
     */
    private void finishCalc(SelectDialog selectDialog) {
        try {
            // This only runs after updateFieldValue has marked a directly edited field (isLoading
            // with a non-empty currentText).
            if (isLoading && !TextUtils.isEmpty(currentText) && functionSetting != null
                    && functionSetting.getFields() != null) {
                List<FunctionSettingBean.FieldBean> fieldList = functionSetting.getFields();
                boolean recalcOthers = false;
                for (FunctionSettingBean.FieldBean fieldBean : fieldList) {
                    if (fieldBean == null) {
                        continue;
                    }
                    String curKey = fieldBean.getFieldid();
                    if (TextUtils.isEmpty(curKey) || !curKey.equalsIgnoreCase(currentText)) {
                        continue;
                    }
                    Object formula = fieldBean.getFormula();
                    // The edited field's own formula is rebound only when it is active and its
                    // calcufield is nonzero. Only calcufield 1 triggers the recalculation of the
                    // others.
                    if (formula != null && !TextUtils.isEmpty(StringUtils.asString(formula))
                            && fieldBean.getActivefuns() == 1 && fieldBean.getCalcufield() != 0) {
                        bindTipClick(curKey);
                    }
                    recalcOthers = fieldBean.getCalcufield() == 1;
                    break;
                }
                // 当前字段参与计算时，重新计算其它计算字段
                if (recalcOthers) {
                    // Every other active field with a formula and calcufield 1 is rebound. The
                    // edited field itself is skipped.
                    for (FunctionSettingBean.FieldBean fieldBean : fieldList) {
                        if (fieldBean == null || fieldBean.getActivefuns() == 0) {
                            continue;
                        }
                        String curKey = fieldBean.getFieldid();
                        if (TextUtils.isEmpty(curKey) || curKey.equalsIgnoreCase(currentText)) {
                            continue;
                        }
                        Object formula = fieldBean.getFormula();
                        if (formula == null || TextUtils.isEmpty(StringUtils.asString(formula))
                                || fieldBean.getCalcufield() != 1) {
                            continue;
                        }
                        bindTipClick(curKey);
                    }
                }
                if (selectDialog != null && selectDialog.isShowing()) {
                    selectDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The pending state is cleared even after an exception, so a failed recalculation does
            // not repeat on the next call.
            if (isLoading && !TextUtils.isEmpty(currentText)) {
                isLoading = false;
                currentText = "";
            }
        }
    }

    /**
     * The popup and its adapter are created once and reused. With isRefresh set, the summary list
     * is rebuilt from dataArray on every call.
     */
    private PopupWindow getSummaryPopup(boolean isRefresh) {
        if (summaryPopup == null) {
            View container = LayoutInflater.from(this).inflate(R.layout.summary_layout, null);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            summaryPopup = new PopupWindow(-1, -2);
            summaryPopup.setContentView(container);
            // A non-null background lets the popup close on an outside touch or the back key.
            summaryPopup.setBackgroundDrawable(new ColorDrawable());
            RecyclerView recyclerView = container.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            summaryAdapter = new PopupWindowSummaryAdapter(this);
            recyclerView.setAdapter(summaryAdapter);
            container.findViewById(R.id.txtClose).setOnClickListener(new DismissClickListener(this));
        }
        if (isRefresh) {
            List<SummaryBean> summaryList = new ArrayList<>();
            fillSummary(summaryList, formId, docCode, dataArray);
            summaryAdapter.setData(summaryList);
        }
        return summaryPopup;
    }

    /**
     * 提交表单
     * @param rootObject 提交的表单对象
     */
    private void submitData(JsonObject rootObject) {
        if (rootObject == null) return;
        // The request runs on the io scheduler and the observer is called on the main thread. A
        // null root is never sent.
        ApiClient.getInstance().submitForm(rootObject)
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new SubmitObserver(this));
    }

    /**
     * 更新单项表单
     */
    private void updateFieldValue(String key, String value, int fieldType, boolean isSub, boolean isLink, String text) {
        try {
            isSummaryShown = true;
            // Values go into the main row unless a detail row is targeted. A detail row is
            // targeted in detail mode, or for field types 2, 5, 9 and 31, and only when
            // detailRowIndex is above 0 and inside detailRows. Index 0 therefore never updates a
            // detail row.
            if ((!detailMode && fieldType != 5 && fieldType != 9 && fieldType != 2 && fieldType != 31) || detailRows == null || detailRowIndex <= 0 || detailRows.size() <= detailRowIndex) {
                if (fieldValues != null && !TextUtils.isEmpty(key)) {
                    try {
                        fieldValues.put(key, value);
                        if (fieldType == 31 && functionSetting != null) {
                            for (FunctionSettingBean.FieldBean fieldBean : functionSetting.getFields()) {
                                if (fieldBean == null) {
                                    continue;
                                }
                                String curKey = fieldBean.getFieldid();
                                if (!TextUtils.isEmpty(curKey) && curKey.toLowerCase().equals(key.toLowerCase())) {
                                    fetchFieldOptions(fieldBean, fieldType);
                                    break;
                                }
                            }
                        }
                        if (dataArray != null && dataArray.size() > rowIndex) {
                            JsonObject obj = dataArray.get(rowIndex).getAsJsonObject();
                            if (obj != null) {
                                // The row is edited as a deep copy and then set back into
                                // dataArray, so the array ends up holding a new object.
                                obj = obj.deepCopy();
                                if (obj != null) {
                                    Set<Map.Entry<String, JsonElement>> entries = obj.entrySet();
                                    if (entries != null) {
                                        Iterator<Map.Entry<String, JsonElement>> it = entries.iterator();
                                        if (it != null) {
                                            while (it.hasNext()) {
                                                Map.Entry<String, JsonElement> entry = it.next();
                                                if (entry != null) {
                                                    String key2 = entry.getKey();
                                                    // Keys match ignoring case. The first entry that
                                                    // differs only in case is removed so that
                                                    // addProperty does not leave two entries, for
                                                    // example "QTY" and "qty".
                                                    if (!TextUtils.isEmpty(key2) && key2.toLowerCase().equals(key.toLowerCase())) {
                                                        it.remove();
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    obj.addProperty(key, value);
                                    dataArray.set(rowIndex, obj);
                                    // When extra rows are not allowed, originalArray gets the same
                                    // object, so both arrays share this row instance.
                                    if (!allowExtra && originalArray != null && originalArray.size() > rowIndex) {
                                        originalArray.set(rowIndex, obj);
                                    }
                                    if (isSub && adapter != null) {
                                        try {
                                            adapter.setDefaultValues(fieldValues);
                                            adapter.setDataArray(dataArray);
                                            adapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A direct edit marks the key as pending, and finishCalc later recalculates
                    // from it. A linked edit with isSub instead binds the tip for the given text
                    // right away.
                    if (!isLink) {
                        isLoading = true;
                        currentText = key;
                    } else if (isSub) {
                        bindTipClick(text);
                    }
                }
            } else {
                // An empty key changes nothing here. In the main-row branch it is ignored as well,
                // and no pending state is set.
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                try {
                    // For type 31, the matching field's options are fetched before the row is
                    // written.
                    if (fieldType == 31 && functionSetting != null) {
                        for (FunctionSettingBean.FieldBean fieldBean : functionSetting.getFields()) {
                            if (fieldBean == null) {
                                continue;
                            }
                            String curKey = fieldBean.getFieldid();
                            if (!TextUtils.isEmpty(curKey) && curKey.toLowerCase().equals(key.toLowerCase())) {
                                fetchFieldOptions(fieldBean, fieldType);
                                break;
                            }
                        }
                    }
                    JsonObject obj = detailRows.get(detailRowIndex).getAsJsonObject();
                    if (obj != null) {
                        obj = obj.deepCopy();
                        if (obj != null) {
                            Set<Map.Entry<String, JsonElement>> entries = obj.entrySet();
                            if (entries != null) {
                                Iterator<Map.Entry<String, JsonElement>> it = entries.iterator();
                                if (it != null) {
                                    while (it.hasNext()) {
                                        Map.Entry<String, JsonElement> entry = it.next();
                                        if (entry != null) {
                                            String key2 = entry.getKey();
                                            if (!TextUtils.isEmpty(key2) && key2.toLowerCase().equals(key.toLowerCase())) {
                                                it.remove();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            obj.addProperty(key, value);
                            detailRows.set(detailRowIndex, obj);
                            if (isSub && adapter != null) {
                                try {
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!isLink) {
                    isLoading = true;
                    currentText = key;
                } else if (isSub) {
                    bindTipClick(text);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 撤回请求
     */
    private void saveForm(String updateid, String verify, JsonObject bodys, String tabid, String type, String buscode) {
        // The form id is read from the intent here, not from the formId field.
        String formId_intent = getIntent().getStringExtra("formId");
        String anylistJson = PanelJsonBuilder.buildGtJson(FormTypeDetailActivity.this, formId_intent, formType,
                updateid, verify, bodys, buscode, "", null,  "",
                false, buildAuditArray("update"));

        showMessageNoDismiss("撤回中...");
        // Type 16 is sent as 17. The value carries the "@p@1" suffix, so type 5 becomes "5@p@1"
        // and type 16 becomes "17@p@1".
        String newFormType = formType + "";
        if (formType == 16) {
            newFormType = "17";
        }
        ApiClient.getInstance().saveData("save", formId_intent, newFormType + "@p@1",
                        tabid, type, "1", anylistJson)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RevokeRequestCallback(this));
    }

    private void handleResponse3(JsonElement element) {
        if (element != null && element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            int state = 0;
            if (object.has("state")) {
                JsonElement state2 = object.get("state");
                if (state2 != null && !state2.isJsonNull()) {
                    state = state2.getAsInt();
                }
            }
            if (object.has("msg")) {
                JsonElement msg = object.get("msg");
                if (msg != null && !msg.isJsonNull()) {
                    String msg2 = msg.getAsString();
                    if (!TextUtils.isEmpty(msg2)) {
                        // State -1 shows the message and returns before any data is handled. A
                        // missing or null state counts as 0.
                        if (state == -1) {
                            showConfirmDialog(msg2, true, null);
                            return;
                        } else if (state == 0) {
                            if (msg2.equals("登录超时，请重新登录")) {
                                showResult("null");
                            } else {
                                ToastUtils.show(msg2);
                            }

                            // State 0 tells the verify list to refresh. Handling then goes on to
                            // the data part.
                            try {
                                EventMessageBean messageBean = new EventMessageBean();
                                messageBean.setFlag(VerifyListActivity.REFRESH_FLAG);
                                EventBus.getDefault().post(messageBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (state == 0) {
                            showResult("null");
                            try {
                                EventMessageBean messageBean = new EventMessageBean();
                                messageBean.setFlag(VerifyListActivity.REFRESH_FLAG);
                                EventBus.getDefault().post(messageBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
            if (object.has("data")) {
                JsonElement data = object.get("data");
                if (data != null && !data.isJsonNull()) {
                    String data2 = data.getAsString();
                    if (!TextUtils.isEmpty(data2)) {
                        // Only the part after the last "|" is used. It is read as
                        // formId;formType;docCode, and docCode is reduced to its part after the
                        // last ",". Example: "x|100;5;A1,A2" opens form 100, type 5, with docCode
                        // A2.
                        if (data2.contains("|")) {
                            String[] ptvalues = data2.split("\\|");
                            if (ptvalues != null && ptvalues.length > 0) {
                                data2 = ptvalues[ptvalues.length - 1];
                            }
                        }
                        if (data2.contains(";")) {
                            String[] values = data2.split(";");
                            // Java's split drops trailing empty parts, so "100;5;" gives only two
                            // parts and nothing is opened.
                            if (values != null && values.length >= 3) {
                                String formId = values[0];
                                String formType = values[1];
                                String docCode = values[2];
                                if (!TextUtils.isEmpty(docCode) && docCode.contains(",")) {
                                    String[] keys = docCode.split(",");
                                    if (keys != null && keys.length > 0) {
                                        docCode = keys[keys.length - 1];
                                    }
                                }
                                if (!TextUtils.isEmpty(formId) && !TextUtils.isEmpty(formType)) {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("formId", formId);
                                    params.put("formType", formType);
                                    // docCode is only passed for types 5, 8, 9, 15, 16, 17, 496
                                    // and 497. Other types open without it.
                                    if (!TextUtils.isEmpty(docCode)) {
                                        int type = Integer.valueOf(formType);
                                        if (type == 5) {
                                            params.put("docCode", docCode);
                                        } else if (type == 9) {
                                            params.put("docCode", docCode);
                                        } else if (type == 8) {
                                            params.put("docCode", docCode);
                                        } else if (type == 15) {
                                            params.put("docCode", docCode);
                                        } else if (type == 16) {
                                            params.put("docCode", docCode);
                                        } else if (type == 17) {
                                            params.put("docCode", docCode);
                                        } else if (type == 496) {
                                            params.put("docCode", docCode);
                                        } else if (type == 497) {
                                            params.put("docCode", docCode);
                                        }
                                    }
                                    FormNavigator.openForm(FormTypeDetailActivity.this, params);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            ToastUtils.show("执行失败");
        }
    }

    private void reloadForm(int type, String key) {
        // A reload always restarts at row 0, rereads docCode from the intent, and loads as form
        // type 16 with a forced sync. It does nothing when the intent has no formId.
        rowIndex = 0;
        String formId = getIntent().getStringExtra("formId");
        docCode = getIntent().getStringExtra("docCode");
        if (!TextUtils.isEmpty(formId)) {
            loadSettingsWithNetwork(formId, 16, false, type, key, true);
        }
    }

    private JsonArray buildParams(JsonObject bodys, int key) {
        JsonArray jArray = new JsonArray();
        try {
            if (functionSetting == null) {
                return jArray;
            }
            List<FunctionSettingBean.FieldBean> fieldList = functionSetting.getFields();
            if (fieldList == null || fieldList.size() == 0) {
                return jArray;
            }

            for (FunctionSettingBean.FieldBean fieldBean : fieldList) {
                if (fieldBean == null) {
                    continue;
                }
                Object initObj = null;
                // key 1 reads each field's initvalue and key 2 its fieldname. Any other key yields
                // an empty array.
                if (key == 1) {
                    try {
                        initObj = fieldBean.getInitvalue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (key == 2) {
                    try {
                        initObj = fieldBean.getFieldname();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (initObj == null) {
                    continue;
                }
                try {
                    String initKey = StringUtils.asString(initObj);
                    // Only values whose text starts with "{" and ends with "}" are parsed as JSON
                    // objects. All other fields are skipped.
                    if (!initKey.startsWith("{") || !initKey.endsWith("}")) {
                        continue;
                    }
                    JsonElement initElement = JsonUtils.parse(JsonUtils.gson.toJson(initObj));
                    if (initElement == null || !initElement.isJsonObject()) {
                        continue;
                    }
                    JsonObject initJson = initElement.getAsJsonObject();
                    if (initJson == null) {
                        continue;
                    }
                    JsonElement pe = initJson.get("parameters");
                    if (pe != null && !pe.isJsonNull()) {
                        String pjson = StringUtils.asString(pe);
                        String newItemId = "";
                        if (!TextUtils.isEmpty(pjson)) {
                            // Comma is checked before semicolon, so a list that holds both is
                            // split on commas only. Each variable is looked up in bodys ignoring
                            // case. A variable holding "@" is replaced through replaceAtVars
                            // instead. Values are joined back with the same separator, and empty
                            // variables are skipped.
                            if (pjson.contains(",")) {
                                String[] pjsons = pjson.split(",");
                                if (pjsons != null && pjsons.length > 0) {
                                    for (String curVar : pjsons) {
                                        if (TextUtils.isEmpty(curVar)) {
                                            continue;
                                        }
                                        String value = bodys != null ? getStringIgnoreCase(curVar, bodys) : "";
                                        if (curVar.contains("@")) {
                                            value = replaceAtVars(curVar);
                                        }
                                        if (!TextUtils.isEmpty(newItemId)) {
                                            newItemId += ",";
                                        }
                                        newItemId += value;
                                    }
                                }
                            } else if (pjson.contains(";")) {
                                String[] pjsons = pjson.split(";");
                                if (pjsons != null && pjsons.length > 0) {
                                    for (String curVar : pjsons) {
                                        if (TextUtils.isEmpty(curVar)) {
                                            continue;
                                        }
                                        String value = bodys != null ? getStringIgnoreCase(curVar, bodys) : "";
                                        if (curVar.contains("@")) {
                                            value = replaceAtVars(curVar);
                                        }
                                        if (!TextUtils.isEmpty(newItemId)) {
                                            newItemId += ";";
                                        }
                                        newItemId += value;
                                    }
                                }
                            } else {
                                newItemId = getStringIgnoreCase(pjson, bodys);
                            }
                        }
                        initJson.addProperty("parameters", newItemId);
                    }
                    // An object without "parameters" is still added unchanged.
                    jArray.add(initJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jArray;
    }

    /**
     * 填充数据到表单中
     * @param data 主表实体
     */
    @Override
    protected void fillFormData(JsonObject data) {
        // Does nothing until the adapter exists.
        if (adapter != null) {
            adapter.setFormValues(data);
        }
    }

    /**
     * 请求提示内容数据
     * @param bean 当前请求的字段
     * @param value 参考文本
     * @param title 查询条件
     */
    private void requestSuggestions(FunctionSettingBean.FieldBean bean, String tipFormId, String value, String title) {
        String fk = bean.getFk();
        Object tipValue = bean.getSuggestfileds();
        String tipValue2 = "";
        if (tipValue != null) {
            tipValue2 = String.valueOf(tipValue);
        }
        String parm = "";
        // Suggest fields take precedence over fk. Semicolons become commas and the text is
        // lowercased, so "Code;Name" becomes "code,name".
        if (!TextUtils.isEmpty(tipValue2)) {
            tipValue2 = tipValue2.replace(";", ",");
            tipValue2 = tipValue2.toLowerCase();
            parm = tipValue2;
        } else if (!TextUtils.isEmpty(fk)) {
            fk = fk.replace(";", ",");
            fk = fk.toLowerCase();
            parm = fk;
        }
        String exp = "";

        int fftype = bean.getFtformtype();
        // A form type of 0 is sent as 3.
        if (fftype == 0) {
            fftype = 3;
        }

        JsonObject reqBodys = new JsonObject();
        reqBodys.addProperty("formID", tipFormId);
        reqBodys.addProperty("where", title);
        reqBodys.addProperty("parm", parm);
        reqBodys.addProperty("exp", exp);
        reqBodys.addProperty("type", "" + fftype);
        reqBodys.addProperty("qrCode", 1);
        reqBodys.addProperty("value", value);
        ApiClient.getInstance().query("suggest", reqBodys.toString())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ScanResultCallback(this));
    }

    /**
     * 提交明细数据
     * @param array 当前列表数据集
     */
    private void submitRows(JsonArray array, int page) {
        ApiClient.getInstance().submitArray(array)
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ArrayObserver(this, page));
    }

}
