/*
 * Processes the server reply for one photo upload in OutdoorClockInFragment's clock-in flow. Each
 * reply, good or bad, removes the head of the shared files list. When the list becomes empty,
 * progress is closed and the clock-in is submitted with the returned uuid. Otherwise an upload is
 * issued for every remaining file under the first part of the uuid, with the last one flagged. A
 * failure shows a toast and closes progress.
 */
package com.yc.onbus.erp.clockin;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

import java.io.File;
import java.util.List;

class FileUploadCallback extends BaseObserver<JsonObject> {
    final OutdoorClockInFragment fragment;
    /**
     * Pending files shared with the fragment; removing index 0 marks this reply's file as done.
     */
    final List files;
    final boolean saveUuid;
    final String category;
    final String moduleName;

    FileUploadCallback(OutdoorClockInFragment fragment, List files, boolean saveUuid,
                       String category, String moduleName) {
        this.fragment = fragment;
        this.files = files;
        this.saveUuid = saveUuid;
        this.category = category;
        this.moduleName = moduleName;
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        try {
            if (files.size() > 0)
                files.remove(0);

            String uuid = fragment.getStringIgnoreCase("uuid", jsonObject);
            String id = "";
            if (!TextUtils.isEmpty(uuid) && uuid.contains(";")) {
                if (!uuid.endsWith(";")) {
                    String[] ss = uuid.split(";");
                    id = ss[1];
                }
            }

            // The fragment's uploadPath is overwritten only when saveUuid is false.
            if (!saveUuid)
                fragment.uploadPath = uuid;

            // Example: files [a] becomes [] after the removal, so the clock-in is submitted with
            // the full uuid.
            if (files.size() <= 0) {
                fragment.dismissProgress();

                fragment.submitClockIn(uuid);
            } else {
                // the remaining files are uploaded under the first part of the returned uuid
                if (!TextUtils.isEmpty(uuid) && uuid.contains(";"))
                    uuid = uuid.split(";")[0];

                // Example: files [a,b,c] becomes [b,c] and the uuid is "x;y". Then b is uploaded
                // with last=false and c with last=true, both under "x".
                for (int i = 0; i < files.size(); i++) {
                    final File file = (File) files.get(i);
                    boolean last = i == files.size() - 1;
                    fragment.uploadPhoto(file, category, moduleName, uuid, last);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String msg) {
        try {
            super.logError(msg);

            // The failed file is dropped as well, so the list shrinks the same way as on success.
            if (files.size() > 0)
                files.remove(0);

            ToastUtils.show("上传失败，请稍后重试");
            fragment.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
