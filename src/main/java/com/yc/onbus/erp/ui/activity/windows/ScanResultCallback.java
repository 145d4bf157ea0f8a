/*
 * Handles a scan lookup response for FormType497DetailActivity. An array of matches is applied to
 * the activity, while an object is only read for a "msg" text to toast.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class ScanResultCallback extends BaseObserver<JsonElement> {
  final FormType497DetailActivity activity;
  
  ScanResultCallback(FormType497DetailActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onSuccess(JsonElement result) {
    // An empty array, or any element that is neither an array nor an object, does nothing.
    if (result instanceof JsonArray) {
      JsonArray jsonArray = (JsonArray)result;
      if (jsonArray != null)
        if (jsonArray.size() == 1) {
          this.activity.applyScanResult(jsonArray);
        } else if (jsonArray.size() > 1) {
          // More than one match is still applied, and a toast also asks the user to choose the
          // record by hand.
          this.activity.applyScanResult(jsonArray);
          ToastUtils.show("扫描结果数量大于1，请点击放大镜按钮使用手动选择功能！");
        }  
    } else if (result instanceof JsonObject) {
      JsonObject jsonObject = (JsonObject)result;
      JsonElement msgElement = jsonObject.get("msg");
      if (msgElement != null) {
        // msg is expected to be a primitive so that getAsString can read it.
        String str = msgElement.getAsString();
        if (!TextUtils.isEmpty(str))
          ToastUtils.show(str); 
      } 
    } 
  }
  
  @Override
  public void logError(String message) {
    super.logError(message);
  }
}
