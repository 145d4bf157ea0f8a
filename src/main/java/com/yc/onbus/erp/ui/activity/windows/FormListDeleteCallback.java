/*
 * Handles the server reply to deleting one row on the form list screen. It first closes the filter
 * popup. Then it removes the row locally and refreshes the adapter only when the reply's info text
 * contains "success"; otherwise it shows a failure toast.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class FormListDeleteCallback extends BaseObserver<JsonObject> {

    /**
     * Index into activity.dataArray, fixed when the delete request was made; it is the entry
     * removed on success.
     */
    final int position;
    final FormListActivity activity;

    FormListDeleteCallback(FormListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        activity.filterPopup.dismiss();
        if (jsonObject != null) {
            JsonElement jsonElement = jsonObject.get("info");
            if (jsonElement != null) {
                final String info = jsonElement.getAsString();
                if (!TextUtils.isEmpty(info)) {
                    // This is a substring match, so any info containing "success" counts; any
                    // other non-empty text is shown after the failure prefix.
                    if (info.contains("success")) {
                        activity.dataArray.remove(position);
                        activity.listAdapter.notifyDataSetChanged();
                        ToastUtils.showToast("删除成功！");
                    } else {
                        ToastUtils.showToast("删除失败：" + info);
                    }
                    return;
                }
            }
        }
        // Reached when the reply, its info field or the info text is null or empty.
        ToastUtils.showToast("删除失败");
    }

    @Override
    public void logError(String message) {
        super.logError(message);
        activity.filterPopup.dismiss();
        ToastUtils.showToast("删除出错");
    }
}
