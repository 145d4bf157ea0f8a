package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.ui.adapter.FormAdapter2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;

/**
 * Detail screen for a form whose setup, data source and edit rights depend on formType and on
 * intent extras.
 */
public class FormTypeDetailActivity extends BaseActivity {

    String formId;
    private RecyclerView recyclerView;
    /**
     * 权限代码
     */
    ArrayList<Integer> auditIndexes;

    boolean allowExtra;
    /**
     * 行位置
     */
    int rowIndex;

    String docNo;

    String docCode;
    String scanTargetId;
    /**
     * seek
     */
    FunctionSettingBean._$9802Bean currentField;

    public Map<String, String> fieldValues;
    FormAdapter2 adapter;

    boolean isDirty;

    private boolean canEdit;

    private JsonObject defaultRow;

    private boolean defaultStatusSet;
    private JsonArray detailArray;

    JsonArray detailRows2;
    /**
     * 从496进入单据详情
     */
    private boolean detailMode;
    boolean isReadOnly;
    int subMode;
    /**
     * 单据状态
     */
    int docStatus;
    /**
     * 原始数据
     */
    JsonArray originalArray;
    /**
     * 当前数据源
     */
    JsonArray dataArray;

    @Override
    public void initView() {
        // Any exception aborts the rest of setup after printing the trace. Listeners, the
        // RecyclerView binding and data loading below then never run.
        try {
            gridSetting = null;
            docNo = "";
            scanTargetId = "";
            currentField = null;
            isDirty = false;
            detailMode = false;
            EventBus.getDefault().c(this);
            if (dataArray == null) {
                dataArray = new JsonArray();
            }
            if (originalArray == null) {
                originalArray = new JsonArray();
            }
            if (detailArray == null) {
                detailArray = new JsonArray();
            }
            defaultRow = new JsonObject();
            fieldValues = new HashMap<>();
            funLinkList = new ArrayList<>();
            // docCode is only replaced when the extra is non-empty; otherwise the earlier value
            // stays. The raw, possibly empty, sCode is still passed to loadFormData at the end.
            String sCode = getIntent().getStringExtra("docCode");
            if (!TextUtils.isEmpty(sCode)) {
                docCode = sCode;
            }
            if (formType == 22) {
                //加载单据信息
                loadDocInfo();
            } else if (formType == 16 || formType == 17) {
                resetState();

            } else {
                functionSetting = (FunctionSettingBean) getIntent().getSerializableExtra("mFunctionSettingBean");
                if (functionSetting != null) {
                    try {
                        // A Gson round trip gives gridSetting its own copy of functionSetting. If
                        // the copy fails, gridSetting stays null from the reset above.
                        gridSetting = JsonUtils.gson.fromJson(
                                JsonUtils.gson.toJson(functionSetting), FunctionSettingBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    docNo = getTitleSuffix(functionSetting, isReadOnly);

                } else {
                    // subMode is read from the intent only for types 8 and 15; other types keep
                    // its current value. Mode 3 is tested before the type checks, so it wins over
                    // them.
                    if (formType == 8 || formType == 15) {
                        subMode = getIntent().getIntExtra("formType15Local", 0);
                    }
                    if (subMode == 3) {
                        loadSettings(formId, 8, true);

                        String otherFormId = getIntent().getStringExtra("otherFormId");
                        if (!TextUtils.isEmpty(otherFormId)) {
                            loadSettings(otherFormId, 1, false);
                        } else {
                            functionSetting = PermissionUtil.functionSetting;
                        }

                    } else if (formType == 5 || formType == 9) {
                        loadSettings(formId, 5, false);
                    } else if (formType == 1) {
                        loadSettings(formId, 1, false);
                    } else if (formType == 8 || formType == 15) {
                        loadSettings(formId, formType, false);
                    } else {
                        FunctionSettingBean localSetting = loadLocalSetting(formId, formType);
                        if (localSetting != null) {
                            functionSetting = localSetting;
                        } else {
                            if (PermissionUtil.functionSetting != null) {
                                functionSetting = PermissionUtil.functionSetting;
                            }
                        }
                    }
                }

                // The same extra is parsed twice so dataArray and originalArray are separate
                // trees; edits to dataArray leave originalArray as the untouched baseline. The
                // fallback below keeps this rule.
                dataArray = JsonUtils.toArray(JsonUtils.parse(getIntent().getStringExtra("jsonArray")), new JsonArray());
                originalArray = JsonUtils.toArray(JsonUtils.parse(getIntent().getStringExtra("jsonArray")), new JsonArray());

                // When the intent carries no rows, fall back to the shared PermissionUtil.formCode
                // JSON.
                if (dataArray == null || (dataArray != null && dataArray.size() == 0)) {
                    String formCode = PermissionUtil.formCode;
                    if (!TextUtils.isEmpty(formCode)) {
                        dataArray = JsonUtils.toArray(JsonUtils.parse(formCode), new JsonArray());
                        originalArray = JsonUtils.toArray(JsonUtils.parse(formCode), new JsonArray());
                    }
                }
                rowIndex = getIntent().getIntExtra("dataPosition", 0);
                String docHear = PermissionUtil.formName;
                if (!TextUtils.isEmpty(docHear)) {
                    detailRows2 = JsonUtils.toArray(JsonUtils.parse(docHear), new JsonArray());
                }
                //判断是否从496跳转过来
                detailMode = getIntent().getBooleanExtra("from496", false);

                // Opening from 496 loads the type-1 settings on top of any found above. docStatus
                // then comes from the intent, defaulting to 0.
                if (detailMode) {
                    docStatus = getIntent().getIntExtra("docStatus", 0);
                    loadSettings(formId, 1, false);
                }
                cacheFormulas(functionSetting);

                if (formType == 17) {

                    loadDocumentState();

                    sortFields(functionSetting, false);

                } else if (formType == 8 || formType == 15) {

                    initFromIntent();

                } else if (formType == 9 || formType == 5) {
                    auditIndexes = getIntent().getIntegerArrayListExtra("authorityList");
                    if (allowExtra) {
                        docCode = getIntent().getStringExtra("docCode");
                        detailArray = JsonUtils.toArray(JsonUtils.parse(getIntent().getStringExtra("jsonArrayResume")), new JsonArray());
                        // With allowExtra, detailRows2 is the same array as detailArray and
                        // defaultRow is the live first row, so a change through one is seen by the
                        // others.
                        detailRows2 = detailArray;
                        if (detailArray != null && detailArray.size() > 0) {
                            JsonElement element = detailArray.get(0);
                            if (element != null && element.isJsonObject()) {
                                defaultRow = element.getAsJsonObject();
                            }
                        }
                    } else if (!allowExtra && !isReadOnly) {
                        docCode = getIntent().getStringExtra("docCode");
                        detailArray = JsonUtils.toArray(JsonUtils.parse(getIntent().getStringExtra("jsonArrayResume")), new JsonArray());
                        // Here detailRows2 and defaultRow are deep copies, so edits to the detail
                        // rows do not reach them.
                        detailRows2 = detailArray.deepCopy();
                        if (detailArray != null && detailArray.size() > 0) {
                            JsonElement element = detailArray.get(0);
                            if (element != null && element.isJsonObject()) {
                                defaultRow = element.getAsJsonObject().deepCopy();
                            }
                        }
                    }
                    if (isReadOnly) {
                        sortFields(functionSetting, false);
                    } else {
                        sortFields(functionSetting, true);
                    }
                } else if (formType == 1) {
                    auditIndexes = getIntent().getIntegerArrayListExtra("authorityList");

                    sortFields(functionSetting, true);

                } else if (formType == 10) {

                    detailArray = JsonUtils.toArray(JsonUtils.parse(getIntent().getStringExtra("jsonArrayResume")), new JsonArray());

                    if (detailArray != null && detailArray.size() > 0) {
                        JsonElement element = detailArray.get(0);
                        if (element != null && element.isJsonObject()) {
                            defaultRow = element.getAsJsonObject().deepCopy();
                        }
                    }

                    auditIndexes = getIntent().getIntegerArrayListExtra("authorityList");

                    sortFields(functionSetting, true);

                } else if (formType == 2 || formType == 20 || formType == 3 || formType == 30 || formType == 7 || formType == 10 || formType == 18) {
                    //在这里动态赋值权限
                    auditIndexes = getIntent().getIntegerArrayListExtra("authorityList");

                    sortFields(functionSetting, true);

                } else {
                    sortFields(functionSetting, false);
                }
                if (funLinkList != null) {
                    funLinkList.clear();
                }
            }
            // Types 1, 16 and 17 check the document status and request the print link whichever
            // branch ran above.
            if (formType == 1 || formType == 16 || formType == 17) {
                checkFormStatus(formId, formType, docCode);
                requestPrintLink();
            }
            List<FunctionSettingBean._$9802Bean> fields = new ArrayList<>();
            if (functionSetting != null) {
                List<FunctionSettingBean._$9802Bean> _$9802 = functionSetting.get_$9802();
                // canEdit is set only for types 9 and 5, as the inverse of isReadOnly. Other
                // types, including 8 and 15 below, use whatever value it already has.
                if (formType == 9 || formType == 5) {
                    if (isReadOnly) {
                        canEdit = false;
                    } else {
                        canEdit = true;
                    }
                }
                // Without a functionSetting the adapter is built with an empty field list.
                fields = filterDisplayFields(_$9802, formType, isReadOnly, canEdit);

            }

            setupAdapter(fields);
            // The extra rows and the footer are applied only when there is at least one extra row.
            if (detailRows2 != null && detailRows2.size() > 0 && adapter != null) {
                adapter.setExtraData(detailRows2);
                if (formType == 1 && getIntent().getBooleanExtra("from496", false)) {
                    adapter.setShowFooter(true);
                } else if ((formType == 9 || formType == 5) && !isReadOnly) {
                    adapter.setShowFooter(true);
                }
            }
            // From here on adapter is used without a null check, so setupAdapter must have created
            // it. Otherwise the outer catch skips every later step.
            if (formType == 8 || formType == 15) {
                adapter.setForceVisible(isReadOnly);
                adapter.setGridMode(canEdit);
                docStatus = getIntent().getIntExtra("docStatus", 0);
                adapter.setPageIndex(docStatus, true);
                refreshStatus();
            } else if (formType == 9 || formType == 5) {
                adapter.setForceVisible(isReadOnly);
                docStatus = getIntent().getIntExtra("docStatus", 0);
                adapter.setPageIndex(docStatus, true);
                if (isReadOnly) {
                    adapter.setGridMode(false);
                } else {
                    adapter.setGridMode(true);
                }
                refreshStatus();
            } else if (formType != 17) {
                if (formType == 1) {
                    boolean from496 = getIntent().getBooleanExtra("from496", false);
                    if (from496) {
                        adapter.setPageIndex(docStatus, true);
                        refreshStatus();
                    } else {
                        //根据权限的不同，设置修改状态
                        if (containsOption(auditIndexes, AppConfig.FLAG_BIT_3)) {
                            defaultStatusSet = true;
                        } else {
                            defaultStatusSet = false;
                        }
                        updateViewState(false);
                    }
                } else if (formType == 2 || formType == 20 || formType == 3 || formType == 30 || formType == 7 || formType == 10 || formType == 18) {
                    //根据权限不同修改保存和新增
                    if (containsOption(auditIndexes, AppConfig.FLAG_BIT_3)) {
                        defaultStatusSet = true;
                    } else {
                        defaultStatusSet = false;
                    }
                    updateViewState(false);
                } else {
                    updateViewState(false);
                }
            }


            bindExecuteListener();
            bindProgressListener();
            setOnKeyboardHideListener(new ReloadOnResultListener(this));
            adapter.setDataChangedListener(new DataChangedListener(this));
            //条码监听
            adapter.setOnScanClickListener(new FunctionSelectCallback(this));
            // The list sits inside another scrolling view, so nested scrolling is off. The list is
            // also kept from taking focus itself.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.setFocusable(false);
            // Data is loaded only after the adapter is attached to the RecyclerView.
            loadDocumentData();

            if (formType == 7 || formType == 10 || formType == 18) {
                Map<String, String> searchMap = (Map<String, String>) getIntent().getSerializableExtra("recordSearchMap");
            }

            loadFormData(sCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //动态赋值
    private void applySeekResult(JsonArray resultArray) {
        try {
            List<FunctionSettingBean._$9802Bean> _$9802 = functionSetting.get_$9802();
            String[] fkSplits = null;
            String seekGroupId = "";
            String[] seekSplits = null;
            // Finds the field whose id matches currentField, ignoring case, and stops at the first
            // match. Its fk and seekgroupid are ';'-separated lists that pair up by index. For
            // example, fk "code;name" with seekgroupid "matcode;matname" copies the result's code
            // into matcode and its name into matname. The splits stay null unless both lists are
            // non-empty. currentField must be non-null, or the catch below ends the method.
            for (FunctionSettingBean._$9802Bean field9802 : _$9802) {
                if (field9802 == null) continue;
                String fieldId = field9802.getFieldid();
                if (!TextUtils.isEmpty(fieldId) && fieldId.equalsIgnoreCase(currentField.getFieldid())) {
                    String f_fksl = field9802.getFk();
                    seekGroupId = field9802.getSeekgroupid();
                    if (!TextUtils.isEmpty(f_fksl) && !TextUtils.isEmpty(seekGroupId)) {
                        fkSplits = f_fksl.split(";");
                        seekSplits = seekGroupId.split(";");
                    }
                    break;
                }
            }

            // With allowExtra the lookup result is written straight into the grid row at rowIndex.
            // Otherwise it is sent on through getEvent. rowIndex must be within dataArray, or get
            // throws and the catch ends the method.
            if (allowExtra) {
                JsonElement rowElement = dataArray.get(rowIndex);
                if (rowElement == null || !rowElement.isJsonObject()) return;
                JsonObject rowObj = rowElement.getAsJsonObject();
                if (rowObj == null) return;
                // Iterate over a copy because rowObj is changed by remove/add inside the loop;
                // doing that while iterating rowObj's own entrySet would throw
                // ConcurrentModificationException.
                JsonObject tempObj = rowObj.deepCopy();
                if (resultArray == null || resultArray.size() <= 0) {
                    return;
                }
                JsonElement element = resultArray.get(0);
                if (element == null || !element.isJsonObject()) return;
                JsonObject obj = element.getAsJsonObject();
                //循环整行的数据
                for (Map.Entry<String, JsonElement> entry : tempObj.entrySet()) {
                    if (entry == null) continue;
                    String key = entry.getKey();
                    if (TextUtils.isEmpty(key)) continue;
                    // If either list is missing or their lengths differ, no key is mapped. The row
                    // is still written back and the adapter refreshed.
                    if (fkSplits == null || seekSplits == null) continue;
                    if (fkSplits.length != seekSplits.length) continue;
                    for (int i = 0; i < seekSplits.length; i++) {
                        String seek_item = seekSplits[i];
                        if (TextUtils.isEmpty(seek_item)) continue;
                        if (!key.equalsIgnoreCase(seek_item)) continue;
                        String fksl_item = fkSplits[i];
                        if (TextUtils.isEmpty(fksl_item)) continue;
                        String value = getStringIgnoreCase(fksl_item, obj);
                        // A source value that is missing or empty blanks the target key rather
                        // than keeping its old value.
                        if (TextUtils.isEmpty(value)) value = "";
                        rowObj.remove(key);
                        rowObj.addProperty(key, value);

                        // Only keys that fieldValues already tracks are updated; no new keys are
                        // added.
                        if (fieldValues != null && fieldValues.containsKey(key)) {
                            fieldValues.put(key, value);
                        }
                    }
                }
                //更新数据
                dataArray.set(rowIndex, rowObj);
                if (adapter != null) {
                    adapter.refresh();
                }
            } else {
                if (resultArray == null || resultArray.size() <= 0) {
                    return;
                }
                JsonElement element = resultArray.get(0);
                if (element == null || !element.isJsonObject()) return;
                JsonObject resultObj = element.getAsJsonObject();
                if (resultObj == null) return;
                //只查询想要的字段，别的字段清空
                JsonObject tempObj = new JsonObject();
                // Builds an object holding only the mapped keys, lowercased. An fk entry with no
                // seek key at the same index is dropped. Without fk, the first result is passed on
                // whole, keeping its original key case.
                if (fkSplits != null) {
                    for (int i = 0; i < fkSplits.length; i++) {
                        String fksl = fkSplits[i];
                        String newKey = "";
                        if (TextUtils.isEmpty(fksl)) fksl = "";
                        String value = getStringIgnoreCase(fksl, resultObj);
                        if (TextUtils.isEmpty(value)) value = "";
                        if (seekSplits != null && seekSplits.length > i) {
                            newKey = seekSplits[i];
                        }
                        if (TextUtils.isEmpty(newKey)) {
                            continue;
                        }
                        tempObj.addProperty(newKey.toLowerCase(), value);
                    }
                } else {
                    tempObj = resultObj.deepCopy();
                }
                // Only the first result row is ever used, so the event carries a one-element array
                // as a JSON string.
                resultArray = new JsonArray();
                resultArray.add(tempObj);

                Map<String, Object> map = new HashMap<>();
                map.put("id", currentField.getFieldid());
                map.put("info", tempObj);
                map.put("seekGroupId", seekGroupId);
                map.put("resultArray", resultArray.toString());

                getEvent(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
