/*
 * Handles the reply to saving a remind setting. A JSON object whose "code" is 0 marks the activity
 * as saved, which BackClickListener later turns into RESULT_OK. Other replies show the server's
 * "msg", or a fallback built from the raw reply; an empty reply shows a toast. Unlike the list
 * callback, it dismisses no progress indicator.
 */
package com.yc.onbus.erp.ui.activity.remind;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;

class RemindSaveCallback extends BaseObserver<JsonElement> {
    final RemindSettingActivity activity;

    RemindSaveCallback(RemindSettingActivity activity) {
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
            // Defaults to -1, so a missing or unreadable "code" is treated as a failed save.
            int status = -1;
            JsonElement statusEle = reply.get("code");
            if (statusEle != null && !statusEle.isJsonNull()) {
                try {
                    status = statusEle.getAsInt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (status != 0) {
                if (TextUtils.isEmpty(msg)) {
                    msg = "设置失败：" + data.toString();
                }
                activity.showMessage(msg);
                return;
            }

            // Only reached with code 0; nothing in this class clears the flag again.
            activity.saved = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors are left to BaseObserver; any exception it raises is only logged.
     */
    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
