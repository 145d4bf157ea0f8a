/*
 * Handles the server reply to a row delete in the list activity by removing that row locally and
 * confirming with a toast.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class DeleteRowCallback extends BaseObserver<JsonObject> {
    final FormType497ListActivity activity;
    /**
     * Index of the deleted row in dataArray, captured when the request was made.
     */
    final int position;

    DeleteRowCallback(FormType497ListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(JsonObject jo) {
        this.activity.actionPopup.dismiss();
        // The saved index must still point at the same row when the reply arrives.
        // notifyDataSetChanged then redraws the list without it.
        this.activity.dataArray.remove(this.position);
        this.activity.listAdapter.notifyDataSetChanged();
        ToastUtils.show("删除成功！");
    }

    @Override
    public void logError(String s) {
        super.logError(s);
    }
}
