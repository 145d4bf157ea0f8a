/*
 * Confirms a multi-row pick in FormType01Activity and returns the picked rows to the screen that
 * opened it. The click checks that something is selected, that rows exist, and that the intent
 * carried the fk and seekGroupId field lists. It then sorts the shared selectedIndexes list in
 * place. Depending on returnOneRecord it builds one combined record or one record per row. The
 * JSON array goes back in "resultArray" together with the original fk, seekGroupId and fieldId.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.Collections;

/**
 * Confirm button of FormType01Activity in select mode: packs the selected rows into JSON and
 * returns them to the caller with result code 1002, then closes the list.
 */
class LoadFormObserver implements View.OnClickListener {
    final FormType01Activity activity;

    LoadFormObserver(FormType01Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.selectedIndexes == null || activity.selectedIndexes.size() == 0) {
            activity.showMessage("请先选择数据！", false);
            return;
        }
        if (activity.dataArray == null || activity.dataArray.size() == 0) {
            activity.showMessage("当前没有可供选择的数据！");
            return;
        }
        String fk = activity.getIntent().getStringExtra("fk");
        if (TextUtils.isEmpty(fk)) {
            ToastUtils.show("接收外表字段（fk）为空");
            return;
        }
        String seekGroupId = activity.getIntent().getStringExtra("seekGroupId");
        if (TextUtils.isEmpty(seekGroupId)) {
            ToastUtils.show("接收外表字段（seekGroupId）为空");
            return;
        }
        // Both lists are ";"-separated; fk "Code;Name" names two fields.
        String[] fks = fk.split(";");
        String[] seekGroupIds = seekGroupId.split(";");
        // Rows go back in list order, whatever order they were tapped in.
        Collections.sort(activity.selectedIndexes);
        JsonArray array = new JsonArray();
        if (activity.returnOneRecord) {
            // One record: each fk field holds the selected rows' values joined by ",".
            JsonObject result = new JsonObject();
            // With selection [2, 0], fk "Code" and rows 0 and 2 holding A and B, the sort gives
            // [0, 2] and the record is {"code": "A,B"}.
            for (String field : fks) {
                if (TextUtils.isEmpty(field)) {
                    continue;
                }
                field = field.toLowerCase();
                String joined = "";
                boolean first = true;
                for (int index : activity.selectedIndexes) {
                    JsonObject row = rowAt(index);
                    if (row == null) {
                        continue;
                    }
                    String value = activity.getStringIgnoreCase(field, row);
                    // A separator goes in only before a row that was found, so an out-of-range
                    // index leaves no gap, while an empty value still takes a slot: values A, "",
                    // C give "A,,C".
                    if (!first) {
                        joined += ",";
                    }
                    first = false;
                    joined += TextUtils.isEmpty(value) ? "" : value;
                }
                result.addProperty(field, joined);
            }
            array.add(result);
        } else {
            // One record per row, keyed by the seekGroupId at the position of each fk field.
            for (int index : activity.selectedIndexes) {
                JsonObject row = rowAt(index);
                if (row == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                // Fields pair by position and stop at the shorter list; fk "a;b;c" with
                // seekGroupId "x;;z" fills keys x and z from fields a and c.
                for (int i = 0; i < fks.length && i < seekGroupIds.length; i++) {
                    if (TextUtils.isEmpty(seekGroupIds[i])) {
                        continue;
                    }
                    String value = activity.getStringIgnoreCase(fks[i], row);
                    item.addProperty(seekGroupIds[i].toLowerCase(), TextUtils.isEmpty(value) ? "" : value);
                }
                array.add(item);
            }
        }
        Intent intent = new Intent();
        intent.putExtra("fk", fk);
        intent.putExtra("seekGroupId", seekGroupId);
        intent.putExtra("resultArray", array.toString());
        String fieldId = activity.getIntent().getStringExtra("fieldId");
        if (!TextUtils.isEmpty(fieldId)) {
            intent.putExtra("fieldId", fieldId);
        }
        // Only this path sets a result; each earlier check returns and leaves the list open.
        activity.setResult(1002, intent);
        activity.finish();
    }

    /**
     * Returns null for an index outside dataArray or a non-object entry; both loops skip such
     * rows.
     */
    private JsonObject rowAt(int index) {
        if (index < 0 || index >= activity.dataArray.size()) {
            return null;
        }
        JsonElement element = activity.dataArray.get(index);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }
}
