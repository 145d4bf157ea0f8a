/*
 * Handles a FormType20Activity response. The first object of an array fills the form fields, and a
 * non-empty msg in an object is shown as a toast. In every case loadData then runs with the tree
 * form id.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class FormType20ResponseCallback extends BaseObserver<JsonElement> {
  final FormType20Activity activity;

  FormType20ResponseCallback(FormType20Activity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onSuccess(JsonElement element) {
    // array stays null for a JSON null or a primitive, so only loadData runs for those.
    JsonArray array = null;
    if (element instanceof JsonArray) {
      array = element.getAsJsonArray();
    } else if (element instanceof JsonObject) {
      JsonObject jo = (JsonObject) element;
      JsonElement msgObj = jo.get("msg");
      if (msgObj != null) {
        String msg = msgObj.getAsString();
        if (!TextUtils.isEmpty(msg)) {
          ToastUtils.show(msg);
        }
      }
    }

    // Only the first element, and only if it is an object, goes to fillFieldsFromJson.
    if (array != null && array.size() > 0) {
      JsonElement jsonElement = array.get(0);
      if (jsonElement != null && jsonElement instanceof JsonObject) {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        if (jsonObject != null) {
          activity.fillFieldsFromJson(jsonObject);
        }
      }
    }

    String treeFormId = "";
    if (activity.treeConfig != null) {
      treeFormId = "" + activity.treeConfig.getTreeformid();
    }

    // treeFormId falls back to the formId extra when treeConfig is null or yields an empty id.
    if (TextUtils.isEmpty(treeFormId)) {
      treeFormId = activity.getIntent().getStringExtra("formId");
    }

    activity.loadData(treeFormId, false);

  }

  @Override
  public void logError(String str) {
    super.logError(str);
  }
}
