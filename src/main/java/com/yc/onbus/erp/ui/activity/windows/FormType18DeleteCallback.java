/*
 * Handles the reply to deleting one row of the type-18 chart list. It always closes the row popup
 * first. It then removes the row and refreshes the adapter only when the reply's "info" text
 * contains "success". Every other outcome shows a failure toast.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * @Description:删除 Callback
 */
class FormType18DeleteCallback extends BaseObserver<JsonObject> {
    final FormType18ChartActivityNew activity;
    /**
     * Index into dataArray captured when the delete was requested. It must still refer to the same
     * row when the reply arrives.
     */
    final int position;

    FormType18DeleteCallback(FormType18ChartActivityNew activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        activity.popupWindow.dismiss();
        if (jsonObject != null) {
            JsonElement jsonElement = jsonObject.get("info");
            if (jsonElement != null) {
                String info = jsonElement.getAsString();
                if (!TextUtils.isEmpty(info)) {
                    // Success is a substring test, so any info text containing "success" counts.
                    // Other non-empty text is shown to the user as the failure reason.
                    if (info.contains("success")) {
                        activity.dataArray.remove(position);
                        activity.listAdapter.notifyDataSetChanged();
                        ToastUtils.show("删除成功！");
                    } else {
                        ToastUtils.show("删除失败：" + info);
                    }
                    return;
                }
            }
        }
        // Reached when the reply is null, has no "info", or has empty info.
        ToastUtils.show("删除失败");
    }

    @Override
    public void logError(String info) {
        // A transport-level error also closes the popup and reports the delete as failed.
        super.logError(info);
        activity.popupWindow.dismiss();
        ToastUtils.show("删除出错");
    }
}
