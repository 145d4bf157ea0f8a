/*
 * Confirm handler for a FormType18Activity selection list, reached through the debounced base
 * class's onSingleClick. It requires selected rows and the "fk" and "seekGroupId" extras from the
 * launching intent. It then builds a JSON array from the selected rows and returns it, together
 * with the original extras, as an activity result before finishing. The result has one of two
 * shapes, chosen by returnOneRecord. One shape is a single object keyed by the lowercased fk
 * fields with comma-joined values. The other is one object per selected row, keyed by the
 * lowercased seekGroupId entry at the same position.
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

class FormType18ConfirmClick extends DebouncedClickListener {
    final FormType18Activity activity;
    FormType18ConfirmClick(FormType18Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onReset() {}
    @Override
    protected void onSingleClick(View view) {
        boolean noSelection = (activity.selectedIndexes == null) || (activity.selectedIndexes.size() == 0);
        if(noSelection) {
            activity.showMessage("请先选择数据！", false);
            return;
        }
        if(activity.dataArray == null || activity.dataArray.size() < 0) {
            activity.showMessage("当前没有可供选择的数据！");
            return;
        }
        String fk = activity.getIntent().getStringExtra("fk");
        if(TextUtils.isEmpty(fk)) {
            ToastUtils.show("接收外表字段（fk）为空"); return;
        }
        // A value made only of separators, such as ";", splits into an empty array, which the next
        // check rejects.
        String[] fkItems = fk.split(";");
        if(fkItems == null || fkItems.length <= 0) {
            ToastUtils.show("接收外表字段（fk）为空：" + fkItems); return;
        }
        String seekGroupId = activity.getIntent().getStringExtra("seekGroupId");
        if(TextUtils.isEmpty(seekGroupId)) {
            ToastUtils.show("接收外表字段（seekGroupId）为空"); return;
        }
        String[] seekGroupIds = seekGroupId.split(";");
        if(seekGroupIds == null || seekGroupIds.length <= 0) {
            ToastUtils.show("接收外表字段（seekGroupId）为空：" + seekGroupIds); return;
        }

        // Sorting makes the output follow list order, not click order. For example, clicks on rows
        // 5 then 2 produce row 2's values first.
        Collections.sort(activity.selectedIndexes);
        JsonArray resultArray = new JsonArray();
        ArrayList<String> selectedValueList = new ArrayList<>();
        if(activity.returnOneRecord) {//仅返回一条数据，每个字段的多个值之间以逗号隔开
            JsonObject resultObject = new JsonObject();
            for(int i = 0; i < fkItems.length; i++) {
                String fv = fkItems[i];
                if(TextUtils.isEmpty(fv)) { continue; }
                fv = fv.toLowerCase();
                String fvalue = "";
                for(Integer selIndex : activity.selectedIndexes) {
                    int sel = Integer.valueOf(selIndex);
                    // Indexes past the end of dataArray are skipped without any message.
                    if(activity.dataArray != null && activity.dataArray.size() > sel) {
                        JsonElement ele = activity.dataArray.get(sel);
                        if(ele != null && ele.isJsonObject()) {
                            JsonObject rowObject = ele.getAsJsonObject();
                            if(rowObject == null) { continue; }
                            String fieldValue = activity.getStringIgnoreCase(fv, rowObject);
                            if(TextUtils.isEmpty(fieldValue)) { fieldValue = ""; }
                            // A comma is added only when something has already been collected, so
                            // empty leading values vanish. For example, values "", "B" and "C"
                            // give "B,C".
                            if(!TextUtils.isEmpty(fvalue)) {
                                fvalue = fvalue + ",";
                            }
                            fvalue = fvalue + fieldValue;
                        }
                    }
                }
                // Each fk field becomes a lowercased key, even when no selected row held a value
                // for it.
                resultObject.addProperty(fv, fvalue);
            }
            resultArray.add(resultObject);
        }
        else {//每条选中数据返回一个JsonObject，键为seekGroupId中对应的字段（小写）
            for(Integer selIndex : activity.selectedIndexes) {
                int sel = Integer.valueOf(selIndex);
                if(activity.dataArray != null && activity.dataArray.size() > sel) {
                    JsonElement ele = activity.dataArray.get(sel);
                    if(ele != null && ele.isJsonObject()) {
                        JsonObject rowObject = activity.dataArray.get(sel).getAsJsonObject();
                        if(rowObject == null) { continue; }
                        JsonObject resultObject = new JsonObject();
                        String selectValue = "";
                        for(int i = 0; i < fkItems.length; i++) {
                            String fv;
                            // An empty fk entry is looked up with an empty key; it still keeps its
                            // position so it stays paired with the matching seekGroupId entry.
                            if(TextUtils.isEmpty(fkItems[i])) { fv = "";
                            } else { fv = fkItems[i]; }
                            String fieldValue = activity.getStringIgnoreCase(fv, rowObject);
                            if(TextUtils.isEmpty(fieldValue)) { fieldValue = ""; }
                            String resultKey;
                            // Fields are paired with seekGroupIds by position, and fields with no
                            // partner get an empty key and are dropped. For example, fk "a;b;c"
                            // with seekGroupId "x;y" gives {x: a's value, y: b's value}.
                            if(seekGroupIds.length > i) {
                                resultKey = seekGroupIds[i];
                            } else {
                                resultKey = "";
                            }
                            if(!TextUtils.isEmpty(resultKey)) {
                                resultKey = resultKey.toLowerCase();
                                resultObject.addProperty(resultKey, fieldValue);
                                // selectValue joins this row's kept field values with semicolons,
                                // for example "A1;Bolt".
                                if(!TextUtils.isEmpty(selectValue)) { selectValue = selectValue + ";"; }
                                selectValue = selectValue + fieldValue;
                            }
                        }
                        selectedValueList.add(selectValue);
                        resultArray.add(resultObject);
                    }
                }
            }
        }

        //点击确定，就赋值、完成
        Intent resultData = new Intent();
        resultData.putExtra("fk", fk);
        resultData.putExtra("seekGroupId", seekGroupId);
        // The array is sent as JSON text, so the receiver must parse it back.
        resultData.putExtra("resultArray", resultArray.toString());
        String fieldId = activity.getIntent().getStringExtra("fieldId");
        if(!TextUtils.isEmpty(fieldId)) {
            resultData.putExtra("fieldId", fieldId);
        }
        // 0x03EA equals 1002, the same result code the FormType497 list uses for its search
        // result.
        activity.setResult(0x03EA, resultData);
        activity.finish();
    }
}
