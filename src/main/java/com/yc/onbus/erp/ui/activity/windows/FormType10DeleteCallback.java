/*
 * Handles the server reply to deleting one row on FormType10. The popup is closed in every
 * outcome. Only an info text containing "success" removes the row at the stored position from
 * listData and refreshes the adapter. Any other info text is shown to the user, and a missing
 * result or an empty info gives a generic failure toast.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class FormType10DeleteCallback extends BaseObserver<JsonObject> {
    final FormType10Activity activity;

    final int position;

    FormType10DeleteCallback(FormType10Activity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override

    public void logError(String message) {
        super.logError(message);
        activity.popupWindow.dismiss();
        ToastUtils.show("删除出错");
    }

    @Override
    public void onSuccess(JsonObject result) {
        activity.popupWindow.dismiss();
        if (result != null) {
            JsonElement infoElement = result.get("info");
            if (infoElement != null) {
                String info = infoElement.getAsString();
                if (!TextUtils.isEmpty(info)) {
                    if (info.contains("success")) {
                        // position was fixed when the delete started, so this relies on listData
                        // keeping the same order until the reply arrives.
                        activity.listData.remove(position);
                        activity.listAdapter.refreshData(activity.listData);
                        ToastUtils.show("删除成功！");
                    } else {
                        ToastUtils.show("删除失败：" + info);
                    }
                    // Returning here means the generic failure toast below only covers replies
                    // without usable info.
                    return;
                }
            }
        }
        ToastUtils.show("删除失败");
    }
}
