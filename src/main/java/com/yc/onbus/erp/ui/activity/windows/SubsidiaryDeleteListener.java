/*
 * When the activity hands over rows to delete, asks for confirmation with a titled message. Its
 * confirm button passes those rows to DeleteConfirmCallback, and the cancel button has no
 * listener.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.base.BaseActivity;

class SubsidiaryDeleteListener implements BaseActivity.ArrayCallback {
   final FormType15SubsidiaryActivity activity;
    SubsidiaryDeleteListener(FormType15SubsidiaryActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onArray(JsonArray array) {
        activity. showTitledMessage("是否真的删除当前记录？",
                "确定删除会直接保存，请谨慎操作", false, new DeleteConfirmCallback(this, array),
                "确定", true, "取消", null);
    }
}
