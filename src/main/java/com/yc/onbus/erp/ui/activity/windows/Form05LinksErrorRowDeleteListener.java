/*
 * Receives a row as a JsonArray and, before anything is deleted, shows a titled confirmation. Its
 * confirm button runs Form05DeleteConfirm with that array, and the cancel button gets no listener.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.base.BaseActivity;

class Form05LinksErrorRowDeleteListener implements BaseActivity.ArrayCallback {
    final Form05FunLinksCallback parent;

    Form05LinksErrorRowDeleteListener(Form05FunLinksCallback parentCallback) {
        this.parent = parentCallback;
    }

    @Override
    public void onArray(JsonArray array) {
        parent.activity.showTitledMessage("是否真的删除当前记录？", "确定删除会直接保存，请谨慎操作", false,
                new Form05DeleteConfirm(this, array), "确定", true, "取消", null);
    }
}
