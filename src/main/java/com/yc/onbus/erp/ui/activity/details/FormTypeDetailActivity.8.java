package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.adapter.FormAdapter2;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FormTypeDetailActivity extends BaseActivity {

    TabLayout tabLayout4;
    private TextView saveText;
    private LinearLayout buttonBar;

    boolean isReadOnly;
    TextView titleView;
    ArrayList<Integer> auditIndexes;
    LinearLayout onlineMsgLayout;
    String docCode;
    String formId;
    LinearLayout contentLayout;
    LinearLayout bodyLayout;
    boolean allowExtra;
    boolean isConfirmed;
    // 为 true 且单据类型为 8、15 时，按整单方式合并字段
    boolean fullFormMode;

    int docStatus;//单据状态
    String docStatusName;//单据状态名称
    int detailRowIndex;//当前明细行
    int rowIndex;//当前选中的行
    private boolean detailMode;

    JsonArray originalArray;
    JsonArray dataArray;//页面行数据，与 adapter 中的一致
    JsonArray detailRows;//子明细数据
    FormAdapter2 adapter;
    public Map<String, String> fieldValues;//字段数据（仅保存页面的字段数据，不包含子明细的数据）
    private boolean defaultStatusSet;
    String formName;  // 记录原始表单名称，用于切换状态时恢复
    private Runnable refreshTask = new RefreshTask(this);

    /**
     * Writes the first selected record into the current page row or detail row. For detail-style
     * forms, further records become extra detail rows. Any exception is only printed, so a failure
     * part-way leaves earlier steps applied.
     */
    private void applySelectedRecords(JsonArray resultSet) {
        try {
        if (resultSet == null || resultSet.size() <= 0) {
            ToastUtils.show("所选结果集数据为空！");
            return;
        }

        lowerCaseKeys(resultSet);

        // 1. 判断操作模式：明细弹框模式 or 单据编辑模式
        boolean isDetailPopupMode = (detailMode || formType == 5 || formType == 9)
                && detailRows != null && detailRowIndex > 0 && detailRows.size() > detailRowIndex;

        // 2. 验证当前行索引 + 初始化 dataArray
        if (!isDetailPopupMode) {
            if (dataArray == null) dataArray = new JsonArray();
            // An empty dataArray passes this check whatever rowIndex is.
            if (dataArray.size() > 0 && dataArray.size() <= rowIndex) {
                ToastUtils.show("获取页面数据出错，当前数据：" + rowIndex);
                return;
            }
        }

        // 3. 声明变量
        JsonObject oldRow = new JsonObject();
        // sourceArray holds the same row objects as the source but is a separate array. Replacing
        // an index here does not touch dataArray or detailRows, which is why each is set again
        // explicitly below.
        JsonArray sourceArray = new JsonArray();

        // 4. 拷贝【与当前模式一致】的原始数据源
        JsonElement rowElement;

        if (!isDetailPopupMode) {
            // 单据模式：操作 dataArray
            sourceArray.addAll(dataArray);
            rowElement = dataArray.get(rowIndex);
            if (rowElement == null || !rowElement.isJsonObject()) {
                ToastUtils.show("获取页面数据出错：" + rowElement);
                return;
            }
        } else {
            // 明细弹框模式：操作 detailRows
            sourceArray.addAll(detailRows);
            rowElement = detailRows.get(detailRowIndex);
            if (rowElement == null || !rowElement.isJsonObject()) {
                ToastUtils.show("获取页面数据出错：" + rowElement);
                return;
            }
        }

        JsonObject oldRowCandidate = (rowElement != null && rowElement.isJsonObject()) ? rowElement.getAsJsonObject() : null;
        oldRow = oldRowCandidate != null ? oldRowCandidate : new JsonObject();
        // Edits go to a copy, so the stored row stays unchanged until it is replaced as a whole in
        // step 7.
        JsonObject newRow = oldRow.deepCopy();

        // 5. 获取新数据（用户选择的数据）
        JsonObject newObj = null;
        JsonElement selectElement = resultSet.get(0);
        if (selectElement != null && selectElement.isJsonObject()) {
            newObj = selectElement.getAsJsonObject();
        }
        if (newObj == null) {
            ToastUtils.show("所选数据为空！");
            return;
        }

        // 6. 合并数据：字段名统一转小写
        for (Map.Entry<String, JsonElement> entry : newObj.entrySet()) {
            if (entry == null) continue;
            String fieldName = entry.getKey();
            if (TextUtils.isEmpty(fieldName)) continue;

            String keyLower = fieldName.toLowerCase();
            String value = "";
            JsonElement valueElement = entry.getValue();
            if (valueElement != null && !valueElement.isJsonNull()) {
                value = valueElement.getAsString();
            }

            // 判断字段是否需要处理
            boolean isHandled = false;
            if (functionSetting != null) {
                List<FunctionSettingBean.FieldBean> fields = functionSetting.getFields();
                if (fields != null && fields.size() > 0) {
                    for (FunctionSettingBean.FieldBean field : fields) {
                        if (field == null) continue;

                        String fid = field.getFieldid();
                        if (TextUtils.isEmpty(fid)) continue;
                        if (!fid.equalsIgnoreCase(keyLower)) continue;

                        // 过滤表头/表体字段
                        if (formType == 5 || formType == 9) {
                            if (isReadOnly) {
                                if (field.getHeadflag() == 1) continue;
                            } else {
                                if (field.getHeadflag() == 0) continue;
                            }
                        }

                        // 更新字段值（字段名转小写）
                        if (!isDetailPopupMode) fieldValues.put(keyLower.toLowerCase(), value);
                        newRow.addProperty(keyLower.toLowerCase(), value);
                        break;
                    }
                    // 有字段配置时，只写入配置中匹配到的字段
                    isHandled = true;
                }
            }

            // 没有字段配置时，直接写入原始值
            if (!isHandled) {
                // The raw element, including JsonNull, goes in as-is, unlike the configured path,
                // which writes strings.
                newRow.add(keyLower.toLowerCase(), entry.getValue());
            }
        }

        // 7. 替换当前行数据（按模式分开处理）
        if (!isDetailPopupMode) {
            // Outside detailMode and types 5 and 9, only the adapter's copy receives newRow.
            // dataArray keeps the old row object, while fieldValues already holds the merged
            // values.
            sourceArray.set(rowIndex, newRow);
            if (detailMode || formType == 5 || formType == 9) {
                dataArray.set(rowIndex, newRow);
            }
        } else {
            // 明细弹框模式：更新 sourceArray + 同步回 detailRows
            sourceArray.set(detailRowIndex, newRow);
            detailRows.set(detailRowIndex, newRow);
        }

        // 8. 刷新适配器（两种模式都需要）
        adapter.setDataArray(sourceArray);
        adapter.notifyDataSetChanged();

        // 9. 多选时，其余结果追加为明细行
        if (detailMode || formType == 5 || formType == 9) {
            if (resultSet.size() > 1) {
                tabLayout4.setVisibility(View.VISIBLE);
                // resultSet stays untouched. The first record is removed from the copy because it
                // was already merged into the current row.
                JsonArray newRows = resultSet.deepCopy();
                newRows.remove(0);

                if (newRows.size() > 0) {
                    int preList = getIntent().getIntExtra("docItemCount", 0);
                    // Without allowExtra, numbering continues from the item count passed in the
                    // intent. Otherwise it continues from the current page row count, or 0 when
                    // dataArray is null.
                    int startOffset = !allowExtra ? preList + 1 : (dataArray != null ? dataArray.size() : 0);

                    for (int i = 0; i < newRows.size(); i++) {
                        JsonElement rowItem = newRows.get(i);
                        if (rowItem == null || !rowItem.isJsonObject()) continue;
                        JsonObject row = rowItem.getAsJsonObject();
                        if (dataArray != null) {
                            if (detailRows != null && detailRows.size() > 1) {
                                // docitem is the row number with "0" appended as text, not
                                // multiplied. With docItemCount 2, allowExtra false and at most
                                // one detail row, startOffset is 3 and the first extra row gets (3
                                // + 1 + 0) + "0" = "40". With three detail rows it gets (3 + 3 +
                                // 0) + "0" = "60".
                                row.addProperty("docitem", (detailRows.size() + startOffset + i) + "0");
                            } else {
                                row.addProperty("docitem", (startOffset + 1 + i) + "0");
                            }
                        }
                    }
                }

                // The merged row takes slot detailRowIndex, or slot 0 when there are no detail
                // rows, and the extra records follow it.
                if (detailRows == null) detailRows = new JsonArray();
                if (detailRows.size() > 0) {
                    if (detailRows.size() <= detailRowIndex) {
                        ToastUtils.show("数据处理出错");
                        return;
                    }
                    detailRows.set(detailRowIndex, newRow);
                } else {
                    detailRows.add(newRow);
                }
                detailRows.addAll(newRows);

                if (tabLayout4 != null) tabLayout4.removeAllTabs();
                setupTabs(-1);
            }
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Merges linked values from finalRow into the page data, a detail row, or a freshly assembled
     * single-row page, depending on allowExtra, form type and detail state.
     */
    private void updateFormFields(JsonObject finalRow) {
        if (finalRow == null) return;

        JsonObject cloneRow = finalRow.deepCopy();

        // 价格字段取值含科学计数法（e-）时，置为 0
        if (cloneRow.entrySet() != null) {
            for (Map.Entry<String, JsonElement> entry : cloneRow.entrySet()) {
                if (entry == null) continue;

                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) continue;

                if (key.toLowerCase().contains("price")) {
                    JsonElement value = entry.getValue();
                    if (value != null && !value.isJsonNull()) {
                        String val = "";
                        try {
                            val = value.getAsString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(val) && val.toLowerCase().contains("e-")) {
                            setFieldValue(key, "0", finalRow);
                        }
                    }
                }
            }
        }

        if (adapter == null) return;
        List<FunctionSettingBean.FieldBean> fields = new ArrayList<>();
        if (functionSetting != null) {
            fields = functionSetting.getFields();
        }
        if (fields == null || fields.size() == 0) return;

        // 子明细界面中有超过 1 行数据时，按明细行处理；否则按单据界面的数据处理
        boolean isDetailMode = (detailMode || formType == 5 || formType == 9)
                && detailRows != null && detailRows.size() > 1
                && detailRowIndex > 0 && detailRows.size() > detailRowIndex;

        // 可增行的单据：把新值合并到当前行
        if (allowExtra && (formType != 8 && formType != 15 || !fullFormMode)) {
            JsonObject originalRow;
            JsonObject mergedRow;

            if (!isDetailMode) {
                if (dataArray == null || dataArray.size() < rowIndex || dataArray.size() <= 0)
                    return;
                JsonElement element = dataArray.get(rowIndex);
                if (element == null || !element.isJsonObject()) return;
                originalRow = element.getAsJsonObject();
                if (originalRow == null) return;
                mergedRow = originalRow.deepCopy();
            } else {
                JsonElement element = detailRows.get(detailRowIndex);
                if (element == null || !element.isJsonObject()) return;
                originalRow = element.getAsJsonObject();
                if (originalRow == null) return;
                mergedRow = originalRow.deepCopy();
            }

            // mergedRow is a deep copy used only for its key list, so originalRow can be written
            // inside this loop without disturbing the iteration. In the non-detail case, only keys
            // the current row already has get updated.
            for (Map.Entry<String, JsonElement> oldEntry : mergedRow.entrySet()) {
                if (oldEntry == null) continue;

                String keyLower = oldEntry.getKey();
                if (TextUtils.isEmpty(keyLower)) continue;
                String keyLowerLower = keyLower.toLowerCase();

                for (Map.Entry<String, JsonElement> newEntry : finalRow.entrySet()) {
                    if (newEntry == null) continue;
                    String newFieldName = newEntry.getKey();
                    JsonElement newElement = newEntry.getValue();

                    if (TextUtils.isEmpty(newFieldName)) continue;
                    if (!newFieldName.toLowerCase().equals(keyLowerLower)) continue;

                    if (newElement == null || newElement.isJsonNull()) {
                        originalRow.addProperty(keyLowerLower, "");
                        if (!isDetailMode) {
                            fieldValues.put(keyLowerLower, "");
                        }
                    } else {
                        originalRow.add(keyLowerLower, newElement);
                        if (!isDetailMode) {
                            fieldValues.put(keyLowerLower, newElement.getAsString());
                        }
                    }

                    if (!isDetailMode) {
                        dataArray.set(rowIndex, originalRow);
                    } else {
                        detailRows.set(detailRowIndex, originalRow);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }

                // 明细模式下，把新结果中当前行没有的字段也补充进来
                if (isDetailMode) {
                    boolean needRefreshAdapter = false;
                    for (Map.Entry<String, JsonElement> newEntry : finalRow.entrySet()) {
                        if (newEntry == null) continue;
                        String newFieldName = newEntry.getKey();
                        if (TextUtils.isEmpty(newFieldName)) continue;
                        String newKey = newFieldName.toLowerCase();
                        JsonElement newElement = newEntry.getValue();

                        if (!hasJsonKeyIgnoreCase(originalRow, newKey)) {
                            originalRow.add(newKey, newElement);
                            //需要额外添加，需要刷新表格
                            needRefreshAdapter = true;
                        }
                    }
                    if (needRefreshAdapter) {
                        detailRows.set(detailRowIndex, originalRow);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            return;
        }

        // 其余情况：按字段配置整体组装当前行数据
        JsonObject mergedObj = new JsonObject();

        // 只有主界面，才会有字段值的保存
        if (!isDetailMode && fieldValues != null && fieldValues.size() > 0) {
            for (Map.Entry<String, String> entry : fieldValues.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(key)) continue;
                if (!TextUtils.isEmpty(value)) {
                    // Null and empty values are both stored as "", so every key saved in
                    // fieldValues is present.
                    mergedObj.addProperty(key, value);
                } else {
                    mergedObj.addProperty(key, "");
                }
            }
        }

        // 明细模式下以当前明细行为基础
        if (isDetailMode && detailRows != null && detailRows.size() > detailRowIndex &&
                detailRows.get(detailRowIndex) != null && detailRows.get(detailRowIndex).isJsonObject()) {
            // In detail mode this replaces the values gathered from fieldValues, since those
            // belong to the page and not the detail row.
            mergedObj = detailRows.get(detailRowIndex).getAsJsonObject().deepCopy();
        }

        // 遍历字段，填充值
        for (FunctionSettingBean.FieldBean field : fields) {
            if (field == null) continue;

            String fieldid = field.getFieldid();
            if (TextUtils.isEmpty(fieldid)) continue;
            String fieldIdLower = fieldid.toLowerCase();

            for (Map.Entry<String, JsonElement> entry : finalRow.entrySet()) {
                if (entry == null) continue;
                String fieldname = entry.getKey();
                JsonElement element = entry.getValue();

                if (TextUtils.isEmpty(fieldname)) continue;
                if (!fieldname.toLowerCase().equals(fieldIdLower)) continue;

                if (element == null || element.isJsonNull()) {
                    mergedObj.addProperty(fieldIdLower, "");
                    if (!isDetailMode) {
                        fieldValues.put(fieldIdLower, "");
                    }
                } else {
                    mergedObj.add(fieldIdLower, element);
                    if (!isDetailMode) {
                        fieldValues.put(fieldIdLower, element.getAsString());
                    }
                }

                //单据界面需要保存联动的数据
                if (!isDetailMode) {
                    // Each matched field rebuilds the page as a single row. dataArray and
                    // originalArray then hold the same mergedObj instance, so a change through one
                    // is seen through the other.
                    dataArray = new JsonArray();
                    dataArray.add(mergedObj);

                    originalArray = new JsonArray();
                    originalArray.add(mergedObj);
                    adapter.setDataArray(dataArray);
                    adapter.notifyDataSetChanged();
                } else {
                    detailRows.set(detailRowIndex, mergedObj);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    private void applyRowChanges(JsonObject changedRow) {
        if (changedRow == null) {
            return;
        }
        if (dataArray != null && dataArray.size() > rowIndex) {
            JsonElement element = dataArray.get(rowIndex);
            if (element != null && element.isJsonObject()) {
                JsonObject currentRow = element.getAsJsonObject();
                JsonObject mergedRow = new JsonObject();
                if (currentRow == null) {
                    return;
                }
                if (allowExtra && (formType != 8 && formType != 15 || !fullFormMode)) {
                    // 只更新当前行已有的字段
                    for (Map.Entry<String, JsonElement> entry : currentRow.entrySet()) {
                        String key = entry.getKey();
                        if (!TextUtils.isEmpty(key)) {
                            // Looks up the lower-cased key, so a current key "Price" takes
                            // changedRow's "price". Keys only present in changedRow are ignored on
                            // this path.
                            if (changedRow.has(key.toLowerCase())) {
                                mergedRow.add(key, changedRow.get(key.toLowerCase()));
                                continue;
                            }
                            mergedRow.add(key, entry.getValue());
                        }
                    }
                } else {
                    // 以新数据为准，沿用当前行中字段名的大小写
                    for (Map.Entry<String, JsonElement> entry : changedRow.entrySet()) {
                        String key = entry.getKey();
                        if (!TextUtils.isEmpty(key)) {
                            boolean matched = false;
                            for (Map.Entry<String, JsonElement> currentEntry : currentRow.entrySet()) {
                                String currentKey = currentEntry.getKey();
                                if (!TextUtils.isEmpty(currentKey) && currentKey.toLowerCase().equals(key.toLowerCase())) {
                                    mergedRow.add(currentKey, changedRow.get(key));
                                    matched = true;
                                    break;
                                }
                            }
                            if (!matched && !key.endsWith("Orig") && !key.equals("Changed") && !key.equals("Added")) {
                                mergedRow.add(key, changedRow.get(key));
                            }
                        }
                    }
                }
                // An empty merge leaves both arrays untouched. Otherwise both arrays share the
                // same mergedRow object.
                if (mergedRow.size() > 0) {
                    dataArray.set(rowIndex, mergedRow);
                    if (originalArray != null && originalArray.size() > rowIndex) {
                        originalArray.set(rowIndex, mergedRow);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    //绑定页面数据
    private void bindFormData(JsonArray resultSet) {
        if (functionSetting != null && functionSetting.getFormInfo() != null) {
            String formNameStr = functionSetting.getFormInfo().getFormname();
            titleView.setText(formNameStr);
            formName = formNameStr;
        }

        if (dataArray == null) {
            dataArray = new JsonArray();
        }
        if (originalArray == null) {
            originalArray = new JsonArray();
        }

        // 类型 16、17 的单据，用结果集中的数据替换当前行
        if (formType == 16 || formType == 17) {
            if (dataArray.size() > rowIndex) {
                JsonElement rowElement = resultSet.get(0);
                if (rowElement != null && rowElement.isJsonObject()) {
                    JsonObject rowObj = rowElement.getAsJsonObject();
                    if (rowObj != null) {
                        if (dataArray != null && dataArray.size() > rowIndex) {
                            dataArray.set(rowIndex, rowObj);
                        }
                        if (originalArray != null) {
                            if (originalArray.size() > rowIndex) {
                                originalArray.set(rowIndex, rowObj);
                            } else if (originalArray.size() <= 0) {
                                originalArray.add(rowObj);
                            }
                        } else {
                            originalArray = new JsonArray();
                            originalArray.add(rowObj);
                        }
                    }
                }
            }
        }

        // 兼容单据状态等处理
        JsonElement firstRow = null;
        // Falls back to row 0 when rowIndex is past the end, so status is still read from some
        // row.
        if (dataArray.size() > rowIndex) {
            firstRow = dataArray.get(rowIndex);
        } else if (dataArray.size() > 0) {
            firstRow = dataArray.get(0);
        }
        if (firstRow != null && firstRow.isJsonObject()) {
            JsonObject rowObj = firstRow.getAsJsonObject();
            String docStatusSTR = getStringIgnoreCase("docstatus", rowObj);
            if (!TextUtils.isEmpty(docStatusSTR)) {
                try {
                    // docStatus keeps its previous value when the field is empty, and becomes 0
                    // when it is not a number.
                    docStatus = Integer.valueOf(docStatusSTR);
                } catch (Exception e) {
                    e.printStackTrace();
                    docStatus = 0;
                }
            }

            // 类型 16、17 的单据按类型 16 加载权限，其余按模板中的单据类型
            int FormTypes = formType != 16 && formType != 17 ? functionSetting.getFormType() : 16;

            auditIndexes = loadAuthorityTypes(formId, "" + docStatus, FormTypes);
            if (adapter != null) {
                adapter.setPageIndex(docStatus, false);
            }

            docStatusName = getStringIgnoreCase("DocStatusName", rowObj);
            refreshStatus();
            checkFormStatus(formId, formType, docCode);
            requestPrintLink();
            // Replaces the list contents only when this call returns something; otherwise the
            // result of the first call stays.
            List FormTypes2 = loadAuthorityTypes(formId, "" + docStatus,
                    formType != 16 && formType != 17 ? functionSetting.getFormType() : 16);
            if (FormTypes2 != null && FormTypes2.size() > 0) {
                if (auditIndexes != null) {
                    auditIndexes.clear();
                } else {
                    auditIndexes = new ArrayList<>();
                }
                auditIndexes.addAll(FormTypes2);
            }

            // Runs after auditIndexes is final, because it reads those flags.
            updateViewState(true);
            loadSelectData();
            filterGridFields(functionSetting.getFields());

            if (formType == 16 || formType == 17) {
                List<FunctionSettingBean.FieldBean> fields = new ArrayList<>();
                fields = filterDisplayFields(functionSetting.getFields(), functionSetting.getFormType(), true, false);

                if (adapter != null) {
                    adapter.setItems(fields);
                }
            }

            updateOaButton(rowObj);
            updateActionButtons();
            if (functionSetting.getFormInfo().getIsshowonlinemsg() == 1) { //判断是否显示 在线信息
                onlineMsgLayout.setVisibility(View.VISIBLE);
                loadSubData(docCode, formId);
            } else {
                onlineMsgLayout.setVisibility(View.GONE);
            }

            if (functionSetting.getFormInfo().getIsshowprocesstracking() == 1) { //是否启用工作流
                processForm(formId);
            } else {
                contentLayout.setVisibility(View.GONE);
                bodyLayout.setVisibility(View.GONE);
            }

        }

        // 将一些状态，给刷新回来
        adapter.notifyDataSetChanged();
    }


    /**
     * With isdraw false, the editable state from the last computation is reused.
     */
    private void updateViewState(boolean isdraw) {
        if (isdraw) {
            if (isConfirmed) {
                // Confirmed documents are read-only unless opened with from496, in which case
                // permissions decide.
                defaultStatusSet = false;

                // 带 from496 标记进入时，按权限控制主表的修改状态
                if (getIntent().getBooleanExtra("from496", false)) {
                    defaultStatusSet = filterVisibleFields(auditIndexes, AppConfig.FLAG_BIT_3);
                }
            } else {
                defaultStatusSet = filterVisibleFields(auditIndexes, AppConfig.FLAG_BIT_3);
            }
        }

        if (adapter != null) {
            adapter.setEnabled(defaultStatusSet);
        }

        if (defaultStatusSet) {
            // Type 22 never shows the save action, even when editable.
            if (formType == 22) {
                saveText.setVisibility(View.GONE);
            } else {
                saveText.setVisibility(View.VISIBLE);
            }

            flagP = true;
        } else {
            // The title is reset to the stored form name whenever the page is not editable.
            titleView.setText(formName);
            saveText.setVisibility(View.GONE);
        }

        // A confirmed document never shows the button bar, whatever its permissions.
        boolean showButtonBar = isConfirmed ? false : filterVisibleFields(auditIndexes, AppConfig.FLAG_BIT_11);
        if (showButtonBar) {
            buttonBar.setVisibility(View.VISIBLE);
        } else {
            buttonBar.setVisibility(View.GONE);
        }
    }

    /**
     * Submits the built parameters when there are any. Otherwise it falls back to collecting the
     * form values.
     */
    private void processDetailData(JsonObject responseObject) {
        JsonArray params = buildParams(responseObject, 1);
        if (params != null && params.size() > 0) {
            submitRows(params, 1);
        } else {
            collectFormValues();
        }
    }

    private void setupAdapter(List<FunctionSettingBean.FieldBean> fields) {
        try {
            // The adapter receives the current dataArray, rowIndex and fieldValues. If
            // construction throws, adapter keeps its earlier value, which may be null.
            adapter = new FormAdapter2(this, fields, formType, dataArray, rowIndex, fieldValues, allowExtra);
            if (detailMode) {
                adapter.setShowHeader(true);
            }

            adapter.setOnAddFileClickListener(new CameraStoragePermissionHandler(this));
            adapter.setListLongClick(new ItemPopupClickListener(this));
            adapter.setOnFocusChangeListener(new EditTextFocusListener(this));
            adapter.setOnDialogItemClickListener(new DialogSelectionListener(this));


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
