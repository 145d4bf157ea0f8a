/*
 * Handles the server reply for one file upload from BillFormFragment and drives the rest of a
 * queued batch. The files list is the shared queue, and each successful reply removes its head.
 * For multiple uploads the returned uuid is stored in fieldValues, and in bill mode 3 also in the
 * first dataArray row. When the queue is empty, the form adapter is refreshed and progress is
 * dismissed. While files remain, uploadFile is called for every one of them with the first part of
 * the uuid, and logError also drops the head of the queue.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

import java.io.File;
import java.util.List;

class UploadCallback extends BaseObserver<JsonObject> {
  final BillFormFragment owner;
  
  final List files;
  
  final boolean multiple;
  
  final boolean replace;
  
  final String fieldName;
  
  final String tableName;
  
  final String formId;
  
  UploadCallback(BillFormFragment owner, List files, boolean multiple, boolean replace, String fieldName, String tableName, String formId) {
    this.owner = owner;
    this.files = files;
    this.multiple = multiple;
    this.replace = replace;
    this.fieldName = fieldName;
    this.tableName = tableName;
    this.formId = formId;
  }
  
  @Override
  public void onSuccess(JsonObject result) {
    try {
      if (result != null && !result.isJsonNull()) {
        // A "status" of "failed", in any case, ends the batch: the error text or the whole reply
        // is shown and progress dismissed, and files is left unchanged.
        if (this.owner.hasKeyIgnoreCase(result, "status")) {
          String status = this.owner.getStringIgnoreCase("status", result);
          String error = this.owner.getStringIgnoreCase("error", result);
          if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("failed")) {
            if (!TextUtils.isEmpty(error)) {
              ToastUtils.show("上传失败：" + error);
            } else {
              ToastUtils.show("上传失败：" + result.toString());
            } 
            this.owner.dismissProgress();
            return;
          } 
        } 
        // The head of files is taken as the file this reply belongs to.
        if (this.files.size() > 0)
          this.files.remove(0); 
        String uuid = this.owner.getStringIgnoreCase("uuid", result);
        if (!TextUtils.isEmpty(uuid) && uuid.contains(";") && !uuid.endsWith(";")) {
          String secondPart = uuid.split(";")[1];
        } 
        // Only multiple uploads write the uuid back; in replace mode it goes straight into
        // fieldValues.
        if (this.multiple)
          if (this.replace) {
            if (BillFormFragment.billMode == 1 && this.owner.dataArray.size() <= 0)
              this.owner.fieldValues.put(this.fieldName, this.owner.getStringIgnoreCase("uuid", result)); 
            this.owner.fieldValues.put(this.fieldName, this.owner.getStringIgnoreCase("uuid", result));
          } else if (BillFormFragment.billMode == 3) {
            if (this.owner.dataArray != null && this.owner.dataArray.size() > 0) {
              JsonElement firstElement = this.owner.dataArray.get(0);
              JsonElement copiedElement = null;
              if (firstElement != null)
                copiedElement = firstElement.deepCopy(); 
              JsonObject jsonObject = null;
              if (copiedElement == null) {
                jsonObject = new JsonObject();
              } else {
                jsonObject = copiedElement.getAsJsonObject();
              } 
              if (jsonObject != null)
                jsonObject.addProperty(this.fieldName, uuid); 
              this.owner.dataArray.set(0, jsonObject);
            } 
            this.owner.fieldValues.put(this.fieldName, this.owner.getStringIgnoreCase("uuid", result));
          } else if (BillFormFragment.billMode == 1) {
            if (this.owner.dataArray.size() > 0) {
              this.owner.fieldValues.put(this.fieldName, this.owner.getStringIgnoreCase("uuid", result));
            } else {
              this.owner.fieldValues.put(this.fieldName, this.owner.getStringIgnoreCase("uuid", result));
            } 
          }  
        // Once the queue is empty, mode 3 reloads the adapter from dataArray and other modes only
        // notify it of a change.
        if (this.files.size() <= 0) {
          if (this.owner.formAdapter != null) {
            if (BillFormFragment.billMode == 3) {
              this.owner.formAdapter.setJsonData(this.owner.dataArray, true);
            } else {
              this.owner.formAdapter.notifyDataSetChanged();
            } 
          } 
          this.owner.dismissProgress();
          return;
        } 
        // Example: a uuid "abc;def" makes the remaining files go up with "abc".
        if (!TextUtils.isEmpty(uuid) && uuid.contains(";"))
          uuid = uuid.split(";")[0]; 
        for (File file : (List<File>) this.files)
          this.owner.uploadFile(file, this.tableName, this.fieldName, uuid, this.formId); 
        return;
      } 
      // A null or JSON-null reply shows an empty-response toast and leaves the queue as it is.
      ToastUtils.show("上传失败，接口返回空");
    } catch (Exception exception) {
      exception.printStackTrace();
      String str = exception.getMessage();
      // The exception message is shown, with the reply text added when there is one.
      if (result != null && !result.isJsonNull())
        str = "上传出错：" + str + " --- " + result.toString(); 
      ToastUtils.show(str);
    } finally {
      if (this.owner.formAdapter != null)
        this.owner.formAdapter.clearLastInput(); 
    } 
  }
  
  @Override
  public void logError(String message) {
    try {
      super.logError(message);
      // On a failed request the head is dropped and progress dismissed, but no further uploads are
      // started from here.
      if (this.files.size() > 0)
        this.files.remove(0); 
      ToastUtils.show("上传失败，请重试");
      this.owner.dismissProgress();
    } catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      if (this.owner.formAdapter != null)
        this.owner.formAdapter.clearLastInput(); 
    } 
  }
}
