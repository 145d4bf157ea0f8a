/*
 * Receives a row array and shows a titled delete-confirmation dialog through the owner's activity,
 * passing the array on to a new FormType15DetailConfirmCallback.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.base.BaseActivity;

class Form15DetailRowDeleteListener implements BaseActivity.ArrayCallback {

    final DocNavCallback owner;

    Form15DetailRowDeleteListener(DocNavCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onArray(JsonArray array) {
        // Nothing is deleted here; the dialog only gets the callback holding this listener and the
        // array.
        owner. activity.showTitledMessage("是否真的删除当前记录？",
                "确定删除会直接保存，请谨慎操作", false,
                new FormType15DetailConfirmCallback(this, array), "确定", true, "取消",
                null);
    }
}
