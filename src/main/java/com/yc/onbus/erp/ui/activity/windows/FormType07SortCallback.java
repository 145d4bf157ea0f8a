/*
 * Receives the sort settings response for FormType07 and writes primeKey, sortCols and sortTypes
 * into the activity's primaryKey, tableName and layoutCode. After that it loads the list with the
 * stored selectKey and reload flag. When the response has no sortCols, the caller's sortArgs fill
 * in instead.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;

import java.util.List;

class FormType07SortCallback extends BaseObserver<JsonObject> {
    final FormType07Activity activity;
    final boolean reload;
    final String selectKey;
    final List sortArgs;

    FormType07SortCallback(FormType07Activity activity, List sortArgs, String selectKey, boolean reload) {
        this.activity = activity;
        this.sortArgs = sortArgs;
        this.selectKey = selectKey;
        this.reload = reload;
    }

    @Override

    public void logError(String message) {
        // On failure the progress dialog is closed here. A failed request does not call
        // loadList.
        super.logError(message);
        activity.dismissProgress();
    }

    @Override
    public void onSuccess(JsonObject result) {
        //提取报文中的内容
        try {
            activity.primaryKey = JsonUtils.getString(result.get("primeKey"), "");
            activity.tableName = JsonUtils.getString(result.get("sortCols"), "");
            activity.layoutCode = JsonUtils.getString(result.get("sortTypes"), "");
            // Fallback example: if sortCols is empty and sortArgs is ["a","b"], tableName becomes
            // "a" and layoutCode becomes "b". With only one entry, layoutCode keeps the sortTypes
            // value from the response.
            if (TextUtils.isEmpty(activity.tableName) && this.sortArgs != null) {
                if (this.sortArgs.size() > 0) {
                    activity.tableName = (String) this.sortArgs.get(0);
                }
                if (this.sortArgs.size() > 1) {
                    activity.layoutCode = (String) this.sortArgs.get(1);
                }
            }
            activity.loadList(this.selectKey, this.reload);
        } catch (Exception e) {
            e.printStackTrace();
            activity.dismissProgress();
        }
    }
}
