package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * 确认对话框回调：取出当前选中行交给 activity 处理
 */
class DialogItemConfirmListener implements CommonDialog.ConfirmListener {

    final Form05DeleteRowClickListener outer;

    DialogItemConfirmListener(Form05DeleteRowClickListener outer) { this.outer = outer; }

    @Override
    public void onConfirm() {
        // Does nothing when rows are missing or the selected position is past the end. Only object
        // rows reach deleteRow.
        if (outer.activity.masterRows != null && outer.activity.masterRows.size() > outer.activity.selectedPosition){
            JsonElement jsonElement = outer.activity.masterRows.get(outer.activity.selectedPosition);
            if (jsonElement != null && jsonElement.isJsonObject()){
                JsonObject rowObject = jsonElement.getAsJsonObject();
                outer.activity.deleteRow(rowObject);
            }
        }
    }
}
