/*
 * Handles the reply to a delete request for one row of FormType38Activity, and the filter popup is
 * dismissed on every success and error reply. A non-empty "info" containing "success" removes the
 * row at position and refreshes the list. Any other non-empty info is shown as the failure reason.
 * A null result, or a missing or empty info, falls through to a generic failure toast.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class Form38DeleteCallback extends BaseObserver<JsonObject> {
    final int position;
    final FormType38Activity activity;

    Form38DeleteCallback(FormType38Activity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(JsonObject result) {
        activity.filterPopup.dismiss();
        if (result != null) {
            JsonElement element = result.get("info");
            if (element != null) {
                String status = element.getAsString();
                if (!TextUtils.isEmpty(status)) {
                    if (status.contains("success")) {
                        // position is the index captured when the request was made. If dataArray
                        // has changed since then, this removes whatever row now sits at that
                        // index.
                        activity.dataArray.remove(position);
                        activity.listAdapter.notifyDataSetChanged();
                        ToastUtils.show("删除成功！");
                    } else {
                        ToastUtils.show("删除失败：" + status);
                    }
                    return;
                }
            }
        }
        String message = "删除失败";
        ToastUtils.show(message);
    }

    @Override
    public void logError(String message) {
        super.logError(message);
        activity.filterPopup.dismiss();
        ToastUtils.show("删除出错");
    }
}
