/*
 * Takes a form's metadata for FormListActivity and copies primeKey, sortCols and sortTypes into
 * the activity. It then builds the field list and starts the list-page load with them. When the
 * server sends no sort column, the first two entries of the list given at construction serve as
 * sort column and sort type. Any exception, like a transport error, only dismisses the progress
 * dialog.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;

import java.util.List;

class FormListFormInfoCallback extends BaseObserver<JsonObject> {
    final List list;
    final boolean refresh;
    final String key;
    final FormListActivity activity;
    final int type;

    FormListFormInfoCallback(FormListActivity activity, List list, int type, String key, boolean refresh) {
        this.activity = activity;
        this.list = list;
        this.type = type;
        this.key = key;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(JsonObject result) {
        try {
            JsonElement element = result.get("primeKey");
            // Each value is read with "" passed to JsonUtils.getString as the fallback.
            String primeKey = JsonUtils.getString(element, "");
            activity.primeKey = primeKey;
            element = result.get("sortCols");
            String sortCols = JsonUtils.getString(element, "");
            activity.sortCols = sortCols;
            element = result.get("sortTypes");
            String sortTypes = JsonUtils.getString(element, "");
            activity.sortTypes = sortTypes;
            // For example, with an empty sortCols and a list of ["code","desc"], sortCols becomes
            // "code" and sortTypes "desc". A one-entry list keeps the server's sortTypes.
            if (TextUtils.isEmpty(activity.sortCols) && list != null){
                if (list.size() > 0) {
                    activity.sortCols = (String) list.get(0);
                }
                if (list.size() > 1) {
                    activity.sortTypes = (String) list.get(1);
                }
            }
            activity.fieldsName = "";
            if (type == 30) {
                // The field-list mode is 1 for type 30 and 0 for every other type.
                activity.fieldsName = activity.buildFieldList(activity.functionSetting, 1);
            } else{
                activity.fieldsName = activity.buildFieldList(activity.functionSetting,0);
            }
            // The lower-cased sort column fills two parameter slots of loadListPage.
            activity.loadListPage(activity.sortCols.toLowerCase(), activity.sortCols.toLowerCase(), activity.fieldsName, activity.sortTypes, key, type,refresh);
        } catch (Exception e) {
            // Any failure before loadListPage only dismisses the progress dialog, and no list
            // load starts.
            e.printStackTrace();
            activity.dismissProgress();
        }
    }

    @Override
    public void logError(String message) {
        super.logError(message);
        activity.dismissProgress();
    }
}
