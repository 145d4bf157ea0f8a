/*
 * Action callback for FormType497DetailActivity. It records formName under the lower-cased action
 * key in fieldValues when that map exists, then saves the form and passes on the refresh and
 * keep-edit flags.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.base.BaseActivity;

import java.util.Map;

class FormType497SaveCallback implements BaseActivity.ActionCallback {
    final FormType497DetailActivity owner;

    FormType497SaveCallback(FormType497DetailActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onAction(String action, String formName, JsonObject jsonObject, boolean isRefresh, boolean keepEdit) {
        Map<String, String> fieldValues = owner.fieldValues;
        if (fieldValues != null) {
            // action must be non-null, since it is lower-cased here.
            fieldValues.put(action.toLowerCase(), formName);
        }

        owner.saveForm(jsonObject, true, isRefresh, true, keepEdit, true);
    }

}
