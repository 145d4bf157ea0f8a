package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.base.BaseFragment;

/**
 * The delete entry of the fragment's function menu: asks before the chosen rows are removed from
 * the list (the removal is saved with the document).
 */
class FormDetailRowDeleteCallback implements BaseFragment.RowDeleteCallback {
    final FormDetailFragment owner;

    FormDetailRowDeleteCallback(FormDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRowDelete(JsonArray array) {
        owner.showConfirmDialog("确认删除选中的数据吗？（删除后需要点右上角“保存”按钮保存数据）", false,
                new ConfirmSaveCallback(this, array), true);
    }
}
