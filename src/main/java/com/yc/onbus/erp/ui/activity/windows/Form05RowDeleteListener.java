/*
 * Row-delete callback that the success path of Form05FunLinksCallback installs on
 * FormType05Activity.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.base.BaseActivity;

class Form05RowDeleteListener implements BaseActivity.ArrayCallback {
    /**
     * Used only to reach the activity.
     */
    final Form05FunLinksCallback owner;

    Form05RowDeleteListener(Form05FunLinksCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onArray(JsonArray array) {
        // Same texts as the error path's listener, which hands the array to Form05DeleteConfirm
        // instead.
        String dialogTitle = "是否真的删除当前记录？";
        String dialogText = "确定删除会直接保存，请谨慎操作";
        // The array is handed to DeleteRecordConfirm. Nothing is deleted unless the user confirms.
        owner.activity.showTitledMessage(dialogTitle, dialogText, false, new DeleteRecordConfirm(this, array),
                "确定", true,
                "取消", null);
    }
}
