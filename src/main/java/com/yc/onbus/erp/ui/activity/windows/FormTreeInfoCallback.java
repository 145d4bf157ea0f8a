package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;

import java.util.List;

/**
 * Form info (forminfo.do) of the tree form of FormTreeActivity: keeps the prime key and the sort
 * of the rows, builds the field list, then loads the root nodes of the tree.
 */
class FormTreeInfoCallback extends BaseObserver<JsonObject> {
    final FormTreeActivity activity;
    final List sortNames;
    final String winType;

    FormTreeInfoCallback(FormTreeActivity activity, List sortNames, String winType) {
        this.activity = activity;
        this.sortNames = sortNames;
        this.winType = winType;
    }

    @Override
    public void onSuccess(JsonObject result) {
        try {
            activity.primeKey = JsonUtils.getString(result.get("primeKey"), "");
            activity.sortCols = JsonUtils.getString(result.get("sortCols"), "");
            activity.sortTypes = JsonUtils.getString(result.get("sortTypes"), "");
            // Without a sort column from the server, the sort of the form setting is used:
            // index 0 the column, index 1 the direction.
            if (TextUtils.isEmpty(activity.sortCols) && sortNames != null) {
                if (sortNames.size() > 0) {
                    activity.sortCols = (String) sortNames.get(0);
                }
                if (sortNames.size() > 1) {
                    activity.sortTypes = (String) sortNames.get(1);
                }
            }
            activity.fieldsName = activity.buildFieldList(activity.functionSetting, 0);
            activity.initRootRow();
        } catch (Exception e) {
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
