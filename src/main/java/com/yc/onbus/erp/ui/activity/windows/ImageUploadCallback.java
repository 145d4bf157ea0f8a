/*
 * Checks each upload reply, writes the returned uuid into an empty field, and then either redraws
 * the field adapter and stops, or uploads every remaining file with that uuid. The files list is
 * shared and changed in place: the entry for the upload just finished is removed, on success and
 * on a failed request alike. On every onSuccess path, exceptions included, the adapter's last
 * input is cleared in finally.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * Reply to the upload of the first picture of a batch in FormType497DetailActivity. The reply's
 * uuid names the attachment group: a field that had no value takes it, and the other pictures of
 * the batch are uploaded into the same group.
 */
class ImageUploadCallback extends BaseObserver<JsonObject> {
    final FormType497DetailActivity activity;
    final List<File> files;
    final boolean uploadNext;
    final boolean hasValue;
    final String fieldKey;
    final String formId;

    ImageUploadCallback(FormType497DetailActivity activity, List<File> files, boolean uploadNext, boolean hasValue,
            String fieldKey, String formId) {
        this.activity = activity;
        this.files = files;
        this.uploadNext = uploadNext;
        this.hasValue = hasValue;
        this.fieldKey = fieldKey;
        this.formId = formId;
    }

    @Override
    public void onSuccess(JsonObject result) {
        try {
            // The finally block still runs after this early return.
            if (result == null || result.isJsonNull()) {
                ToastUtils.show("上传失败，接口返回空");
                activity.dismissProgress();
                return;
            }
            // A "failed" status stops the batch.
            if (activity.hasJsonKeyIgnoreCase(result, "status")) {
                // Keys are matched ignoring case; a missing error falls back to the whole reply
                // text in the toast.
                String status = activity.getStringIgnoreCase("status", result);
                String error = activity.getStringIgnoreCase("error", result);
                if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("failed")) {
                    ToastUtils.show("上传失败：" + (!TextUtils.isEmpty(error) ? error : result.toString()));
                    activity.dismissProgress();
                    return;
                }
            }
            // Drops the file just uploaded so the loop below sends only the rest; the size check
            // keeps an empty list from throwing.
            if (files.size() > 0) {
                files.remove(0);
            }
            String uuid = activity.getStringIgnoreCase("uuid", result);
            // An existing value is left alone. The full uuid, before any split on ";", goes into
            // fieldValues and, when currentRow is inside rows, into that row's JSON so the redraw
            // shows it.
            if (!hasValue && !TextUtils.isEmpty(fieldKey)) {
                activity.fieldValues.put(fieldKey, uuid);
                if (activity.rows != null && activity.rows.size() > activity.currentRow) {
                    JsonElement element = activity.rows.get(activity.currentRow);
                    if (element != null && element.isJsonObject()) {
                        element.getAsJsonObject().addProperty(fieldKey, uuid);
                    }
                }
            }
            // With uploadNext false the remaining files are never sent, and the adapter is redrawn
            // only on this path, not after the loop.
            if (files.size() <= 0 || !uploadNext) {
                if (activity.fieldAdapter != null) {
                    activity.fieldAdapter.setJsonData(activity.rows, true);
                }
                activity.dismissProgress();
                return;
            }
            // Only the part before the first ";" names the group. For example, "a;b" gives "a".
            if (!TextUtils.isEmpty(uuid) && uuid.contains(";")) {
                uuid = uuid.split(";")[0];
            }
            // For example, with three files picked, the first is removed above, and the other two
            // are both sent into the same group.
            for (File file : files) {
                activity.uploadImage(file, formId, fieldKey, uuid);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("上传出错：" + e.getMessage());
            activity.dismissProgress();
        } finally {
            // Runs on every path, the early returns included.
            if (activity.fieldAdapter != null) {
                activity.fieldAdapter.clearLastInput();
            }
        }
    }

    @Override
    public void logError(String message) {
        super.logError(message);
        // A failed request also drops the head file, but the remaining files are not uploaded.
        if (files.size() > 0) {
            files.remove(0);
        }
        ToastUtils.show("上传失败，请重试");
        activity.dismissProgress();
        if (activity.fieldAdapter != null) {
            activity.fieldAdapter.clearLastInput();
        }
    }
}
