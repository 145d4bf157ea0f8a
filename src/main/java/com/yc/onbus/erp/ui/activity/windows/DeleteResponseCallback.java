/*
 * Completes a row delete on FormType01Activity after the server succeeds: the popup closes, the
 * row at the position captured when the callback was built is removed from dataArray, and the
 * adapter redraws.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class DeleteResponseCallback extends BaseObserver<JsonObject> {
    final FormType01Activity activity;
    final int position;


    DeleteResponseCallback(FormType01Activity fs, int i) {
        this.activity = fs;
        this.position = i;
    }

    @Override
    public void onSuccess(JsonObject result) {
        this.activity.popupWindow.dismiss();
        this.activity.dataArray.remove(this.position);
        if (this.activity.listAdapter != null) {
            this.activity.listAdapter.notifyDataSetChanged();
        }
        ToastUtils.show("删除成功！");
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
    }
}
