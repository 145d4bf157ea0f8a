/*
 * Handles the response to a single-file upload: it stores the returned uuid for fieldName in
 * fieldValues, appending ";" and extra when extra is set, then refreshes the picture list and
 * hides progress.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.tools.ToastUtils;

class SingleUploadCallback extends BaseObserver<JsonObject> {
    final FormTypeDetailActivity activity;
    final String extra;
    final String fieldName;

    SingleUploadCallback(FormTypeDetailActivity a, String extra, String fname) {
        this.activity = a;
        this.extra = extra;
        this.fieldName = fname;
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        // An empty uuid leaves fieldValues unchanged, but the picture list is still refreshed and
        // progress hidden. Example: uuid "u1" with extra "pdf" stores "u1;pdf".
        if (!TextUtils.isEmpty(JsonUtils.getString(jsonObject.get("uuid"), ""))) {
            if (!TextUtils.isEmpty(extra)) {
                activity.fieldValues.put(fieldName, JsonUtils.getString(jsonObject.get("uuid"), "") + ";" + extra);
            } else {
                activity.fieldValues.put(fieldName, JsonUtils.getString(jsonObject.get("uuid"), ""));
            }
        }
        if (activity.adapter != null) {
            activity.adapter.relistPictures(fieldName);
            activity.adapter.notifyDataSetChanged();
        }
        // Unlike FileUploadCallback, there is no "failed" status check, no queue handling and no
        // setResult here.
        activity.dismissProgress();
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
        // On error fieldValues are not touched; the user only sees a retry message.
        ToastUtils.show("上传失败，请稍后重试");
        activity.dismissProgress();
    }
}
