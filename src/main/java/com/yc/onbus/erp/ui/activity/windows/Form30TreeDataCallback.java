/*
 * Handles the tree-data response for FormType30Activity. An array response fills fields from its
 * first object, and an object response toasts its non-empty msg. In every success case, form data
 * is then loaded for the tree setting's form id, or for the intent's formId when that id is empty.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class Form30TreeDataCallback extends BaseObserver<JsonElement> {
    final FormType30Activity activity;

    Form30TreeDataCallback(FormType30Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement element) {
        JsonArray dataArray = null;
        if (element instanceof JsonArray) {
            dataArray = element.getAsJsonArray();
        } else if (element instanceof JsonObject) {
            JsonElement element1 = null;
            JsonObject object = (JsonObject) element;
            element1 = object.get("msg");
            if (element1 != null) {
                String msg = element1.getAsString();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
            }
        }
        // Only the first array entry is applied, and only when it is a JSON object; an empty array
        // skips applyFieldValues but still loads the form.
        if (dataArray != null && dataArray.size() > 0) {
            JsonElement jsonElement = dataArray.get(0);
            if (jsonElement != null && jsonElement instanceof JsonObject) {
                JsonObject extraObject = jsonElement.getAsJsonObject();
                if (extraObject != null) {
                    activity.applyFieldValues(extraObject);
                }
            }
        }
        // The form id starts empty and is filled from treeSetting when one exists, for example a
        // tree form id of 12 gives "12"; if it is still empty, the intent extra is used.
        String formId = "";
        if (activity.treeSetting != null) {
            formId = "" + activity.treeSetting.getTreeformid();
        }
        if (TextUtils.isEmpty(formId)) {
            formId = activity.getIntent().getStringExtra("formId");
        }
        activity.loadFormData(formId, activity.initStatusBar(), true);
    }

    /**
     * On error no form load is started, and the message only reaches the base observer.
     */
    @Override
    public void logError(String message) {
        super.logError(message);
    }
}
