/*
 * Handles the server reply to an attachment query for one photo on ClockInOtherRecordActivity.
 * When the reply is an array, the first object's file type goes into an image URL. That URL is
 * built from the image base URL, the selected company id, unionKey and imgKey. The URL is stored
 * under arrayKey in one of the activity's three photo-URL maps, chosen by index. Once the
 * activity's uploaded count for that group equals its total, the matching apply method runs for
 * the whole group. A JSON object reply is shown to the user as a toast, and any other reply is
 * shown with a failure prefix.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;

class ClockInImageCallback extends BaseObserver<JsonElement> {
    final ClockInOtherRecordActivity activity;
    final String unionKey;
    final String imgKey;
    /**
     * Selects the photo group: 1 is the group photos, 2 the clock-out photos, 3 the other photos.
     * Any other value stores nothing.
     */
    final int index;
    /**
     * Key under which the built URL is put in the chosen group's map.
     */
    final String arrayKey;

    ClockInImageCallback(ClockInOtherRecordActivity activity, String unionKey, String imgKey, int index, String arrayKey) {
        this.activity = activity;
        this.unionKey = unionKey;
        this.imgKey = imgKey;
        this.index = index;
        this.arrayKey = arrayKey;
    }

    @Override
    public void onSuccess(JsonElement res) {
        try {
            if (res == null || res.isJsonNull()) {
                return;
            }

            JsonArray jsonArr = null;
            if (res.isJsonArray()) {
                jsonArr = res.getAsJsonArray();
            } else if (res.isJsonObject()) {
                // The raw JSON text is the fallback message. It is replaced by the "msg" field
                // when that field is present and not null.
                String message = res.toString();
                JsonObject resObj = res.getAsJsonObject();
                if (resObj != null && resObj.has("msg")) {
                    JsonElement msgElement = resObj.get("msg");
                    if (msgElement != null && !msgElement.isJsonNull()) {
                        message = msgElement.getAsString();
                        // A login-timeout message is shown as a fixed "failed to get image" text
                        // instead.
                        if (!TextUtils.isEmpty(message) && message.contains("登录超时，请重新登录")) {
                            message = "获取图片失败：接口返回空";
                        }
                    }
                }

                ToastUtils.show(message);
            } else {
                ToastUtils.show("获取图片失败" + res.toString());
            }

            // Only the first array element is used, and only when it is a JSON object.
            if (jsonArr != null && jsonArr.size() > 0 && jsonArr.get(0) != null && jsonArr.get(0).isJsonObject()) {
                JsonObject resObj = jsonArr.get(0).getAsJsonObject();
                resObj.get("allowView").getAsBoolean();
                resObj.get("allowDownload").getAsBoolean();
                JsonUtils.getString(resObj.get("fileType"), "");
                JsonUtils.getString(resObj.get("seq"), "");
                JsonUtils.getString(resObj.get("originalFileName"), "");
                JsonUtils.getString(resObj.get("unid"), "");
                String tempType = JsonUtils.getString(resObj.get("orgFileType"), "");
                JsonUtils.getString(resObj.get("src"), "");
                JsonUtils.getString(resObj.get("src"), "");
                String unid = AppConfig.imageBaseUrl + "uploads/attachment/" + SpUtils.getString("app_setting", "key_company_select_id", "") + "/0/" + this.unionKey + "@p@" + this.imgKey;
                // When orgFileType is missing or empty, jpg is used as the extension.
                if (TextUtils.isEmpty(tempType)) {
                    tempType = "jpg";
                }

                unid = unid + "." + tempType;
                if (this.index == 1) {
                    this.activity.groupPhotoUrls.put(this.arrayKey, unid);
                    // The group is applied only if the counters are already equal when this reply
                    // arrives. Each reply stores its URL regardless.
                    if (this.activity.groupPhotosUploaded == this.activity.groupPhotosTotal) {
                        this.activity.applyGroupPhotoUrls();
                    }
                } else if (this.index == 2) {
                    this.activity.clockOutPhotoUrls.put(this.arrayKey, unid);
                    if (this.activity.clockOutPhotosUploaded == this.activity.clockOutPhotosTotal) {
                        this.activity.applyClockOutPhotoUrls();
                    }
                } else if (this.index == 3) {
                    this.activity.otherPhotoUrls.put(this.arrayKey, unid);
                    if (this.activity.otherPhotosUploaded == this.activity.otherPhotosTotal) {
                        this.activity.applyOtherPhotoUrls();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, including one from a missing field, and the
            // URL is then not stored.
            e.printStackTrace();
        }

    }

    @Override
    public void logError(String message) {
        // The base logging is wrapped so that an exception inside it does not escape the callback.
        try {
            super.logError(message);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
