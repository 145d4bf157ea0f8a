package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;

import java.util.List;

/**
 * Response handler for sort settings on the statistics screen. It copies primeKey, sortCols and
 * sortTypes from the response into the activity's primeKey, tableName and fieldLabels, then asks
 * it to request statistics with the stored key and append flag. Errors and exceptions dismiss the
 * progress indicator.
 */
class FormType38SortInfoCallback extends BaseObserver<JsonObject> {
    final boolean append;
    final String key;
    final List list;
    final FormType38Activity activity;

    FormType38SortInfoCallback(FormType38Activity activity, List list, String key, boolean append) {
        this.activity = activity;
        this.list = list;
        this.key = key;
        this.append = append;
    }

    @Override
    public void onSuccess(JsonObject element) {
        try {
            activity.primeKey = JsonUtils.getString(element.get("primeKey"), "");
            activity.tableName = JsonUtils.getString(element.get("sortCols"), "");
            activity.fieldLabels = JsonUtils.getString(element.get("sortTypes"), "");
            // When the response gives no sortCols, the first two entries of the passed list are
            // used instead; for example, ["date","desc"] sets tableName to date and fieldLabels to
            // desc, while a one-entry list sets only tableName.
            if (TextUtils.isEmpty(activity.tableName) && list != null) {
                if (list.size() > 0) {
                    activity.tableName = (String) list.get(0);
                }
                if (list.size() > 1) {
                    activity.fieldLabels = (String) list.get(1);
                }
            }
            activity.requestStatistics(key, append);
        } catch (Exception ex) {
            ex.printStackTrace();
            activity.dismissProgress();
        }
    }

    @Override
    public void logError(String ex) {
        super.logError(ex);
        activity.dismissProgress();
    }
}
