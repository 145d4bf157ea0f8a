/*
 * Runs when the execute-operation dialog is confirmed: it builds the save JSON and refreshes the
 * form only if the JSON is non-null and passes the required-field check.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.content.DialogInterface;

import com.google.gson.JsonObject;

/**
 * 执行操作确认回调：构建保存 JSON，校验必填字段通过后执行操作。
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ExecuteOperationClickListener holder;
    ConfirmClickListener(ExecuteOperationClickListener h) { this.holder = h; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        JsonObject jsonObject = holder.activity.buildSaveJson();
        if (jsonObject == null) {
            return;
        }
        // A failed check returns without refreshing, so nothing is executed until the missing
        // fields are filled and the button is pressed again.
        if (!holder.activity.checkRequiredFields(false, jsonObject)) {
            return;
        }
        holder.activity.refreshForm();
    }
}
