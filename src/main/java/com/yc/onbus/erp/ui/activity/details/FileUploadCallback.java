/*
 * Handles the server response for one file in a multi-file upload. On success it takes the head
 * file off the shared queue, records the returned uuid for fieldName in fieldValues and, in step
 * 3, also in the current dataArray row. It then uploads every file still queued or, when the queue
 * is empty, refreshes the picture list and hides progress. FormTypeDetailActivity.currentStep
 * decides which stores are updated, and isFirst gates whether any are.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.tools.ToastUtils;

import java.io.File;
import java.util.List;

class FileUploadCallback extends BaseObserver<JsonObject> {
    final FormTypeDetailActivity activity;
    /**
     * Shared upload queue; each response, success or error, removes index 0, so its size is the
     * number of files still pending.
     */
    final List files;
    final boolean isFirst;
    final boolean isLast;
    final String fieldName;
    final String formId;
    /**
     * Passed unchanged into each follow-up uploadFile call.
     */
    final String extra;

    FileUploadCallback(FormTypeDetailActivity a, List f, boolean first, boolean last, String fname, String fid, String extra) {
        this.activity = a;
        this.files = f;
        this.isFirst = first;
        this.isLast = last;
        this.fieldName = fname;
        this.formId = fid;
        this.extra = extra;
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        try {
            String temp = activity.getStringIgnoreCase("uuid", jsonObject);
            String type = "";
            // Example: "abc;png" splits to ["abc","png"] and type becomes "png"; "abc;" ends with
            // ';' and leaves type empty; "a;b;c" gives "b".
            if (!TextUtils.isEmpty(temp) && temp.contains(";") && !temp.endsWith(";")) {
                String[] array = temp.split(";");
                type = array[1];
            }
            if (jsonObject == null || jsonObject.isJsonNull()) {
                ToastUtils.show("上传失败，接口返回空");
                return;
            }
            // A "failed" status shows the error text, or the whole JSON when there is none, then
            // stops without removing the head file from the queue.
            if (activity.hasJsonKeyIgnoreCase(jsonObject, "status")) {
                String status = activity.getStringIgnoreCase("status", jsonObject);
                String msg = activity.getStringIgnoreCase("error", jsonObject);
                if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("failed")) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.show("上传失败：" + msg);
                    } else {
                        ToastUtils.show("上传失败：" + jsonObject.toString());
                    }
                    activity.dismissProgress();
                    return;
                }
            }
            if (files.size() > 0) {
                files.remove(0);
            }
            // Only a response created with isFirst true writes the uuid; otherwise the queue is
            // still advanced and the remaining files are still uploaded.
            if (isFirst == true) {
                if (isLast == false) {
                    if (FormTypeDetailActivity.currentStep == 3) {
                        // The row is written only when rowIndex is in range; e.g. size 2 and
                        // rowIndex 2 skip it.
                        if (activity.dataArray != null && activity.dataArray.size() > 0 && activity.dataArray.size() > activity.rowIndex) {
                            JsonElement jsonElement = activity.dataArray.get(activity.rowIndex);
                            JsonElement copy = null;
                            if (jsonElement != null) {
                                // The row is deep-copied, changed and then set back, so the edit
                                // replaces the row instead of changing the element in place.
                                copy = jsonElement.deepCopy();
                            }
                            if (copy == null) {
                                copy = new JsonObject();
                            }
                            JsonObject updatedRow = copy.getAsJsonObject();
                            if (updatedRow != null) {
                                // The row gets the full uuid string read here, while fieldValues
                                // below are rebuilt from the "uuid" key plus type.
                                updatedRow.addProperty(fieldName, temp);
                            }
                            activity.dataArray.set(activity.rowIndex, updatedRow);
                        }
                        // In step 3 an empty uuid leaves fieldValues unchanged; step 1 stores the
                        // value even when it is empty.
                        if (!TextUtils.isEmpty(JsonUtils.getString(jsonObject.get("uuid"), ""))) {
                            if (!TextUtils.isEmpty(type)) {
                                activity.fieldValues.put(fieldName, JsonUtils.getString(jsonObject.get("uuid"), "") + ";" + type);
                            } else {
                                activity.fieldValues.put(fieldName, JsonUtils.getString(jsonObject.get("uuid"), ""));
                            }
                        }
                    } else if (FormTypeDetailActivity.currentStep == 1) {
                        if (activity.dataArray.size() > 0) {
                            activity.fieldValues.put(fieldName, JsonUtils.getString(jsonObject.get("uuid"), ""));
                        } else {
                            activity.fieldValues.put(fieldName, JsonUtils.getString(jsonObject.get("uuid"), ""));
                        }
                    }
                } else {
                    // With isLast true the same fieldValues writes happen, but the step-3 branch
                    // does not update dataArray.
                    if (FormTypeDetailActivity.currentStep == 1) {
                        if (activity.dataArray.size() > 0) {
                            activity.fieldValues.put(fieldName, JsonUtils.getString(jsonObject.get("uuid"), ""));
                        } else {
                            activity.fieldValues.put(fieldName, JsonUtils.getString(jsonObject.get("uuid"), ""));
                        }
                    } else if (FormTypeDetailActivity.currentStep == 3) {
                        if (!TextUtils.isEmpty(JsonUtils.getString(jsonObject.get("uuid"), ""))) {
                            if (!TextUtils.isEmpty(type)) {
                                activity.fieldValues.put(fieldName, JsonUtils.getString(jsonObject.get("uuid"), "") + ";" + type);
                            } else {
                                activity.fieldValues.put(fieldName, JsonUtils.getString(jsonObject.get("uuid"), ""));
                            }
                        }
                    }
                }
            }
            if (files.size() > 0) {
                // Only the part before the first ';' is sent on; e.g. "abc;png" gives "abc".
                if (!TextUtils.isEmpty(temp) && temp.contains(";")) {
                    temp = temp.split(";")[0];
                }
                // Every file still queued is sent again in this one pass, each with the same uuid
                // prefix, type and extra.
                for (File file : (List<File>) files) {
                    activity.uploadFile(file
                            , formId, fieldName, temp, type, extra);
                }
            } else {
                if (activity.adapter != null) {
                    activity.adapter.relistPictures(fieldName);
                    activity.adapter.notifyDataSetChanged();
                }
                activity.dismissProgress();
            }
            // Result 62 and isSummaryShown are set after every successful response, including ones
            // that start further uploads.
            activity.setResult(62);
            activity.isSummaryShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String msg) {
        try {
            super.logError(msg);
            // An error still drops the head file so the queue keeps shrinking, and progress is
            // hidden even if other uploads are still pending.
            if (files.size() > 0) {
                files.remove(0);
            }
            ToastUtils.show("上传失败，请稍后重试");
            activity.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
