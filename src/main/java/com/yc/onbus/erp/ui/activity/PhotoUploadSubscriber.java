package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

import java.util.Map;

/**
 * Attachment list of one record picture for ClockInRecordActivity (an array of {unid, seq, src,
 * staticUrl, ...}). The entry whose seq is the part after ";" in the photo path (else the first)
 * gives the address (staticUrl, else src); it is kept under the whole photo path for the list of
 * the given type (1 on/off duty, 2 overtime, 3 outdoor), and that list is refreshed.
 */
class PhotoUploadSubscriber extends BaseObserver<JsonElement> {
    final ClockInRecordActivity activity;
    final String unid;
    final String seq;
    final int type;
    final String photoPath;

    PhotoUploadSubscriber(ClockInRecordActivity activity, String unid, String seq, int type, String photoPath) {
        this.activity = activity;
        this.unid = unid;
        this.seq = seq;
        this.type = type;
        this.photoPath = photoPath;
    }

    @Override
    public void onSuccess(JsonElement element) {
        try {
            if (element == null || !element.isJsonArray()) {
                return;
            }
            JsonArray array = element.getAsJsonArray();
            JsonObject chosen = null;
            for (JsonElement item : array) {
                if (item == null || !item.isJsonObject()) {
                    continue;
                }
                JsonObject object = item.getAsJsonObject();
                if (chosen == null) {
                    chosen = object;
                }
                JsonElement itemSeq = object.get("seq");
                if (!TextUtils.isEmpty(seq) && itemSeq != null && !itemSeq.isJsonNull() && seq.equals(itemSeq.getAsString())) {
                    chosen = object;
                    break;
                }
            }
            if (chosen == null) {
                return;
            }
            String url = text(chosen, "staticUrl");
            if (TextUtils.isEmpty(url)) {
                url = text(chosen, "src");
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Map<String, String> urls = type == 1 ? activity.clockInPhotoUrls : type == 2 ? activity.overtimePhotoUrls : activity.clockOutPhotoUrls;
            if (urls == null) {
                return;
            }
            urls.put(photoPath, url);
            if (type == 1) {
                activity.applyClockInPhotoUrls();
            } else if (type == 2) {
                activity.applyOvertimePhotoUrls();
            } else {
                activity.applyClockOutPhotoUrls();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String text(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }
}
