package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.base.BaseActivity;

/**
 * Row-delete listener bound when the function links of a form type 15 document failed to load.
 * Asks the user to confirm before DeleteSubmitCallback deletes the rows; confirming saves at once.
 */
class RowDeleteClickListener implements BaseActivity.ArrayCallback {
    final DocNavCallback owner;

    RowDeleteClickListener(DocNavCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onArray(JsonArray array) {
        owner.activity.showTitledMessage("是否真的删除当前记录？", "确定删除会直接保存，请谨慎操作", false,
                new DeleteSubmitCallback(this, array), "确定", true, "取消", null);
    }
}
