/*
 * Turns the rows a user picked in the chart activity into a JSON result and returns it to the
 * screen that started the activity. On a click it checks that rows are selected. It then reads the
 * semicolon-separated "fk" and "seekGroupId" extras from the activity's launching intent and
 * builds either one merged object or one object per selected row from the activity's dataArray.
 * That result, with the original fk and seekGroupId and any fieldId extra, is set with result code
 * 1002, and the activity finishes. It reads selectedIndexes, dataArray and returnOneRecord on the
 * activity, and it sorts selectedIndexes in place.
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
import java.util.Iterator;
import java.util.List;

/**
 * Holds the activity whose selection and intent extras it reads and on which it sets the result.
 */
class ConfirmResultClick extends DebouncedClickListener {
    final FormType18ChartActivityNew activity;
    ConfirmResultClick(FormType18ChartActivityNew activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        // A null list and an empty list are handled the same way: a message is shown and the
        // activity stays open.
        boolean noSelection = (activity.selectedIndexes == null) ||
                (activity.selectedIndexes.size() == 0);
        if (noSelection) {
            activity.showMessage("请先选择数据！", false);
        } else {
            if ((activity.dataArray != null) && (activity.dataArray.size() >= 0)) {
                // fk comes from the intent that started the activity, not from the rows; it lists
                // the field names to copy out of each selected row, separated by ";".
                String fk = activity.getIntent().getStringExtra("fk");
                if (TextUtils.isEmpty(fk)) {
                    ToastUtils.show("接收外表字段（fk）为空");
                } else {
                    // String.split drops trailing empty strings, so "a;b;" gives two keys, ";a"
                    // keeps an empty first key, and ";;" gives an empty array that reaches the
                    // toast below.
                    String[] splitFieldsJson = fk.split(";");
                    if ((splitFieldsJson == null) || (splitFieldsJson.length <= 0)) {
                        ToastUtils.show("接收外表字段（fk）为空：" + splitFieldsJson);
                    } else {
                        // In per-row mode seekGroupId names, position by position, the output
                        // property for each fk field; in one-record mode it is only checked and
                        // then passed back.
                        String seekGroupIds = activity.getIntent().getStringExtra("seekGroupId");
                        if (TextUtils.isEmpty(seekGroupIds)) {
                            ToastUtils.show("接收外表字段（seekGroupId）为空");
                        } else {
                            String[] splitSeekGroupIds = seekGroupIds.split(";");
                            if ((splitSeekGroupIds == null) || (splitSeekGroupIds.length <= 0)) {
                                ToastUtils.show("接收外表字段（seekGroupId）为空：" + splitSeekGroupIds);
                            } else {
                                // Sorting puts the output in dataArray order rather than tap
                                // order, so taps on rows 5 then 2 give row 2 first; the activity's
                                // own list stays sorted afterwards.
                                Collections.sort(activity.selectedIndexes);

                                JsonArray dataArray = new JsonArray();

                                // Collects one ";"-joined id string per emitted row object and is
                                // filled only in the per-row branch.
                                List lstSeekGroupId = new ArrayList();
                                if (activity.returnOneRecord) {
                                    // one record: each field joins the values of all selected rows with ","
                                    JsonObject dataObject = new JsonObject();

                                    for (int k = 0; k < splitFieldsJson.length; k++) {
                                        String key = splitFieldsJson[k];
                                        if (!TextUtils.isEmpty(key)) {
                                            // The lower-cased key is used both for the lookup and
                                            // as the property name, so fk "Code" yields the
                                            // property "code".
                                            key = key.toLowerCase();
                                            String value = "";
                                            Iterator iterator = activity.selectedIndexes.iterator();
                                            while (iterator.hasNext()) {
                                                Integer position = (Integer) iterator.next();
                                                int index = position.intValue();
                                                // Selected indexes past the end of dataArray are
                                                // skipped, so they do not fail.
                                                if ((activity.dataArray != null) && (activity.dataArray.size() > index)) {
                                                    JsonElement element = activity.dataArray.get(index);
                                                    if ((element != null) && (element.isJsonObject())) {
                                                        JsonObject rowObject = element.getAsJsonObject();
                                                        if (rowObject != null) {
                                                            String keyValue = activity.getStringIgnoreCase(key, rowObject);
                                                            if (TextUtils.isEmpty(keyValue)) {
                                                                keyValue = "";
                                                            }

                                                            // The comma is added only once the accumulated value
                                                            // is non-empty, so leading empty values disappear:
                                                            // values "", "A", "B" give "A,B", while "A", "", "B"
                                                            // give "A,,B".
                                                            if (!TextUtils.isEmpty(value)) {
                                                                value = value + ",";
                                                            }
                                                            value = value + keyValue;
                                                        }
                                                    }
                                                }
                                            }
                                            dataObject.addProperty(key, value);
                                        }
                                    }
                                    dataArray.add(dataObject);
                                } else {
                                    Iterator iterator = activity.selectedIndexes.iterator();
                                    while (iterator.hasNext()) {
                                        Integer position = (Integer) iterator.next();
                                        int index = position.intValue();
                                        if ((activity.dataArray != null) && (activity.dataArray.size() > index)) {
                                            JsonElement element = activity.dataArray.get(index);
                                            if ((element != null) && (element.isJsonObject())) {
                                                String ids = "";

                                                JsonObject rowObject = activity.dataArray.get(index).getAsJsonObject();
                                                if (rowObject == null) {
                                                    continue;
                                                }
                                                JsonObject subObject = new JsonObject();
                                                // Walks fk and seekGroupId by position: fk[j] is
                                                // read from the row and seekGroupId[j], lower-cased,
                                                // is the name written. With fk "code;name",
                                                // seekGroupId "Id;Nm" and reads of "7" and "X", the
                                                // result is {"id":"7","nm":"X"} and "7;X" is added
                                                // to lstSeekGroupId.
                                                for (int j = 0; j < splitFieldsJson.length; j++) {
                                                    String key = splitFieldsJson[j];
                                                    if (TextUtils.isEmpty(key)) {
                                                        key = "";
                                                    }
                                                    String dataValue = activity.getStringIgnoreCase(key, rowObject);
                                                    if (TextUtils.isEmpty(dataValue)) {
                                                        dataValue = "";
                                                    }

                                                    String idsFieldName = "";
                                                    // When seekGroupId has fewer entries than fk, the
                                                    // extra fk fields have no output name and are left
                                                    // out of both the object and the id string.
                                                    if (splitSeekGroupIds.length > j) {
                                                        idsFieldName = splitSeekGroupIds[j];
                                                    }
                                                    if (!TextUtils.isEmpty(idsFieldName)) {
                                                        idsFieldName = idsFieldName.toLowerCase();
                                                        subObject.addProperty(idsFieldName, dataValue);
                                                        if (!TextUtils.isEmpty(ids)) {
                                                            ids = ids + ";";
                                                        }
                                                        ids = ids + dataValue;
                                                    }
                                                }
                                                lstSeekGroupId.add(ids);
                                                dataArray.add(subObject);
                                            }
                                        }
                                    }
                                }
                                // The reply repeats the original fk and seekGroupId strings next
                                // to resultArray, which is the JSON array built above as a string.
                                Intent intent = new Intent();
                                intent.putExtra("fk", fk);
                                intent.putExtra("seekGroupId", seekGroupIds);
                                intent.putExtra("resultArray", dataArray.toString());
                                String fieldId = activity.getIntent().getStringExtra("fieldId");
                                if (!TextUtils.isEmpty(fieldId)) {
                                    intent.putExtra("fieldId", fieldId);
                                }
                                // Result code 1002 marks a confirmed selection, and finish returns
                                // to the caller right after it.
                                activity.setResult(1002, intent);
                                activity.finish();
                            }
                        }
                    }
                }
            } else {
                // Reached when dataArray is null.
                activity.showMessage("当前没有可供选择的数据！");
            }
        }
    }

    /**
     * Nothing to reset, because this listener keeps only its final activity reference.
     */
    @Override
    protected void onReset() {

    }
}
