/*
 * Handles the reply to the request that loads the remind settings list. The reply must be a JSON
 * object whose "code" is 0; a copy of its "data" array is then handed to the activity's adapter.
 * Other outcomes show a message, or a toast for an empty reply, and leave the list as it was. The
 * progress indicator is dismissed after success and after error.
 */
package com.yc.onbus.erp.ui.activity.remind;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;

class RemindListCallback extends BaseObserver<JsonElement> {
    final RemindSettingActivity activity;

    RemindListCallback(RemindSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement data) {
        try {
            if (data == null || data.isJsonNull()) {
                ToastUtils.show("接口返回空");
                return;
            }

            if (!data.isJsonObject()) {
                activity.showMessage("数据格式有误：" + data.toString());
                return;
            }

            JsonObject reply = data.getAsJsonObject();
            if (reply == null) {
                activity.showMessage("数据为空：" + data.toString());
                return;
            }

            String msg = "";
            JsonElement msgEle = reply.get("msg");
            if (msgEle != null && !msgEle.isJsonNull()) {
                try {
                    msg = StringUtils.stringOf(msgEle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Defaults to -1, so a missing, null or non-numeric "code" counts as a failure.
            int status = -1;
            JsonElement statusEle = reply.get("code");
            if (statusEle != null && !statusEle.isJsonNull()) {
                try {
                    status = statusEle.getAsInt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Any nonzero code is a failure: the server's "msg" is shown if it has one, otherwise
            // the raw reply with a prefix.
            if (status != 0) {
                if (TextUtils.isEmpty(msg)) {
                    msg = "解析失败：" + data.toString();
                }
                activity.showMessage(msg);
                return;
            }

            JsonArray list = null;
            JsonElement listEle = reply.get("data");
            if (listEle.isJsonNull() || !listEle.isJsonArray()) {
                activity.showMessage("解析失败：" + data.toString());
                return;
            }

            list = listEle.getAsJsonArray();
            // An empty array returns without touching the adapter, so any earlier items stay on
            // screen.
            if (list == null || list.size() <= 0) {
                return;
            }

            // deepCopy gives the adapter its own element tree, detached from the parsed reply.
            activity.adapter.setItems(list.deepCopy());

        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            // Runs on every return path above as well, so each reply ends with the progress
            // indicator dismissed.
            activity.dismissProgress();
        }
    }

    /**
     * Network and parse errors go to BaseObserver's own handling; anything it throws is only
     * logged, and progress is still dismissed.
     */
    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}
