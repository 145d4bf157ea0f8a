package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Result of deleting a row of FormType18Activity (gtGrid.do m=save): an "info" text containing
 * "success" removes the row from the list; anything else is shown as a failure.
 */
class SaveRecordCallback extends BaseObserver<JsonObject> {
    final FormType18Activity activity;
    final int position;

    SaveRecordCallback(FormType18Activity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        activity.popupWindow.dismiss();
        JsonElement info = jsonObject == null ? null : jsonObject.get("info");
        String text = info == null || info.isJsonNull() ? "" : info.getAsString();
        if (!TextUtils.isEmpty(text) && text.contains("success")) {
            if (position >= 0 && position < activity.dataArray.size()) {
                activity.dataArray.remove(position);
                // The deleted row leaves the selection; the rows after it move up by one.
                activity.selectedIndexes.remove((Object) position);
                for (int i = 0; i < activity.selectedIndexes.size(); i++) {
                    if (activity.selectedIndexes.get(i) > position) {
                        activity.selectedIndexes.set(i, activity.selectedIndexes.get(i) - 1);
                    }
                }
            }
            activity.adapter.setData(activity.dataArray);
            activity.adapter.setSelectedPositions(activity.selectedIndexes, -1);
            activity.initStatusBar();
            ToastUtils.show("删除成功！");
        } else {
            ToastUtils.show(TextUtils.isEmpty(text) ? "删除失败" : "删除失败：" + text);
        }
    }

    @Override
    public void logError(String info) {
        super.logError(info);
        activity.popupWindow.dismiss();
        ToastUtils.show("删除出错");
    }
}
