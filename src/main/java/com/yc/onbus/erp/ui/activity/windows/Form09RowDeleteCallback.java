/*
 * Response handler for deleting a row in the list screen. Only when the response's info string
 * contains success does it remove the row at the position given at construction, refresh the
 * adapter and show a toast. Request errors are only passed to the base logging.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class Form09RowDeleteCallback extends BaseObserver<JsonObject> {

    final FormType09Activity activity;
    final int position;

    Form09RowDeleteCallback(FormType09Activity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(JsonObject element) {
        // The popup is closed for any successful response, including one whose info does not
        // report success.
        activity.moreMenuPopup.dismiss();
        if (element != null && element.has("info")) {
            JsonElement infoEle = element.get("info");
            if (infoEle != null && !infoEle.isJsonNull()) {
                String info = infoEle.getAsString();
                if (!TextUtils.isEmpty(info) && info.contains("success")) {//删除成功
                    activity.dataArray.remove(position);
                    activity.listAdapter.notifyDataSetChanged();
                    ToastUtils.show("删除成功！");
                }
            }
        }
    }

    @Override
    public void logError(String ex) {
        super.logError(ex);
    }
}
