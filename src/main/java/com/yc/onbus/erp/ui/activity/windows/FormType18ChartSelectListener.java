/*
 * Confirms the selection on a chart picker screen. It first checks that rows are selected and that
 * the fk and seekGroupId extras are present. It then turns the selected rows of dataArray into a
 * JSON array, returns it to the caller with result code 1002 and finishes the activity. The
 * activity's returnOneRecord flag picks the result shape: one object whose fields join the values
 * of all selected rows, or one object per selected row. An empty selection or a missing extra is
 * reported with a message, and nothing is returned.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FormType18ChartSelectListener extends DebouncedClickListener {
    final FormType18ChartActivity activity;

    FormType18ChartSelectListener(FormType18ChartActivity activity) {
        this.activity = activity;
    }

    @Override // com.yc.onbus.erp.ui.custom.DebouncedClickListener
    protected void onSingleClick(View view) {
        boolean noSelection = false;
        if (activity.selectedIndexes == null || activity.selectedIndexes.size() == 0) {
            noSelection = true;
        }
        if (noSelection) {
            activity.showMessage("请先选择数据！", false);
        } else if (activity.dataArray == null || activity.dataArray.size() < 0) {
            activity.showMessage("当前没有可供选择的数据！");
        } else {
            String fk = activity.getIntent().getStringExtra("fk");
            if (TextUtils.isEmpty(fk)) {
                ToastUtils.show("接收外表字段（fk）为空");
                return;
            }
            // Both extras are semicolon-separated lists; split drops trailing empty parts, and
            // empty middle parts, as in "a;;b", are skipped further down.
            String[] fks = fk.split(";");
            if (fks == null || fks.length <= 0) {
                ToastUtils.show("接收外表字段（fk）为空："+ fks);
                return;
            }
            String  seekGroupId = activity.getIntent().getStringExtra("seekGroupId");
            if (TextUtils.isEmpty(seekGroupId)) {
                ToastUtils.show("接收外表字段（seekGroupId）为空");
                return;
            }
            String[] seekGroupIds=seekGroupId.split(";");
            if(seekGroupIds==null||seekGroupIds.length<=0){
                ToastUtils.show("接收外表字段（seekGroupId）为空："+ seekGroupIds);
                return;
            }
            // 对选中的索引排序，保持原始数据的顺序
            Collections.sort(activity.selectedIndexes);
            JsonArray array = new JsonArray();
            List<String> resultList = new ArrayList<>();

            // 如果返回单条记录，将多条记录的对应值用逗号拼接
            if (activity.returnOneRecord) {
                JsonObject result = new JsonObject();

                // 为每个fk创建拼接的值
                for (String fk1 : fks) {
                    if (!TextUtils.isEmpty(fk1)) {
                        fk1 = fk1.toLowerCase();
                        String combinedValue = "";

                        // 遍历所有选中的记录，拼接对应的值
                        for (int i : activity.selectedIndexes) {
                            // Indexes at or past the end of dataArray, and rows that are not JSON
                            // objects, are skipped without any message.
                            if (activity.dataArray != null && activity.dataArray.size() > i) {
                                JsonElement outTmp = activity.dataArray.get(i);
                                if (outTmp == null || !outTmp.isJsonObject()) {
                                    continue;
                                }
                                JsonObject jsonObject = outTmp.getAsJsonObject();
                                if (jsonObject == null) {
                                    continue;
                                }
                                String value = activity.getStringIgnoreCase(fk1, jsonObject);
                                if (TextUtils.isEmpty(value)) {
                                    value = "";
                                }

                                // A comma is added only once combinedValue is non-empty, so empty
                                // leading values vanish: values "", "", "z" produce "z", while
                                // "x", "", "z" produce "x,,z".
                                if (!TextUtils.isEmpty(combinedValue)) {
                                    combinedValue += ",";
                                }
                                combinedValue += value;
                            }
                        }

                        // 将拼接后的值添加到结果中
                        result.addProperty(fk1, combinedValue);
                    }
                }

                // 添加最终结果到数组中（只有一条记录）
                array.add(result);
            } else {
                // 返回多条记录
                for (int i : activity.selectedIndexes) {
                    if (activity.dataArray != null && activity.dataArray.size() > i) {
                        JsonElement outTmp = activity.dataArray.get(i);
                        if (outTmp == null || !outTmp.isJsonObject()) {
                            continue;
                        }
                        JsonObject jsonObject = activity.dataArray.get(i).getAsJsonObject();
                        if (jsonObject == null) {
                            continue;
                        }
                        JsonObject item = new JsonObject();
                        String keyMap = "";
                        // fks and seekGroupIds are paired by position: the value read through
                        // fks[index] is stored under the lowercased seekGroupIds[index]. An fk
                        // whose seekGroupId entry is missing or empty is left out of the item; for
                        // example, fk "Code;Name" with seekGroupId "itemcode" gives {"itemcode":
                        // the row's Code}.
                        for (int index=0;index<fks.length;index++) {
                            String fl = fks[index];
                            if (TextUtils.isEmpty(fl)) {
                                fl = "";
                            }
                            String value = activity.getStringIgnoreCase(fl, jsonObject);
                            if (TextUtils.isEmpty(value)) {
                                value = "";
                            }
                            String seekFk="";
                            if(seekGroupIds.length>index){
                                seekFk= seekGroupIds[index];
                            }
                            if(TextUtils.isEmpty(seekFk)){
                                continue;
                            }
                            item.addProperty(seekFk.toLowerCase(), value);

                            if (!TextUtils.isEmpty(keyMap)) {
                                keyMap += ";";
                            }
                            keyMap += value;
                        }

                        resultList.add(keyMap);
                        array.add(item);

                    }
                }
            }

            // The caller gets back the original fk and seekGroupId strings and the result array as
            // JSON text, plus fieldId only when the launching intent carried one.
            Intent intent = new Intent();
            intent.putExtra("fk", fk);
            intent.putExtra("seekGroupId", seekGroupId);
            intent.putExtra("resultArray", array.toString());
            String fieldId = activity.getIntent().getStringExtra("fieldId");
            if (!TextUtils.isEmpty(fieldId)) {
                intent.putExtra("fieldId", fieldId);
            }
            activity.setResult(1002, intent);
            activity.finish();
        }
    }

    @Override // com.yc.onbus.erp.ui.custom.DebouncedClickListener
    protected void onReset() {
    }
}
