/*
 * Records a changed field value in FormType497DetailActivityNew and then saves the form data.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.base.BaseActivity;

import java.util.Map;

class JsonFieldChangeListener implements BaseActivity.ActionCallback {
    final FormType497DetailActivityNew activity;

    JsonFieldChangeListener(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String field, String value, JsonObject obj, boolean b, boolean b1) {
        Map<String, String> changedValues = this.activity.changedValues;
        if (changedValues != null) {
            // Keys are lowercased, so "DocCode" and "doccode" share one entry. A null map skips
            // the recording, but the save still runs.
            changedValues.put(field.toLowerCase(), value);
        }
        this.activity.saveFormData(obj, true, b, true, b1, true);
    }
}
