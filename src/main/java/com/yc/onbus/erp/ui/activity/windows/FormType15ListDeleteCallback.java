/*
 * After a successful delete request, closes the popup, removes the row at the stored position from
 * the activity's data array, refreshes the list adapter and toasts success.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class FormType15ListDeleteCallback extends BaseObserver<JsonObject> {
    final FormType15ListActivity activity;
    final int position;

    FormType15ListDeleteCallback(FormType15ListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(JsonObject object) {
        activity.popupWindow.dismiss();
        // position must still point to the deleted row, so the data array must not have been
        // reordered or shrunk since the request was sent.
        activity.dataArray.remove(position);
        activity.listAdapter.notifyDataSetChanged();
        ToastUtils.show("删除成功！");
    }

    /**
     * On error only the base observer logs the message, and the list stays as it was.
     */
    @Override
    public void logError(String message) {
        super.logError(message);
    }
}
