/*
 * Reads the window-info reply, stores primeKey, tableName and detailFieldNames on the activity,
 * then calls loadFormData with the arguments the callback was built with, so those fields are set
 * before the rows load. A null reply, a list entry that is not a String or any other exception
 * ends in dismissProgress without loading, and a failed request likewise only dismisses the
 * progress.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;

import java.util.List;

/**
 * Window info of a form of FormType497DetailActivity: reads the primary key and the sort fields,
 * then loads the form's rows. The sort fields come from sortCols/sortTypes when the form has that
 * field, else from the form's own sort settings (list[0], list[1]).
 */
class FormType497FormInfoCallback extends BaseObserver<JsonObject> {
    final FormType497DetailActivity activity;
    final List list;
    final String formId;
    final int formType;
    final boolean keepData;
    final boolean mainLoaded;

    FormType497FormInfoCallback(FormType497DetailActivity activity, List list, String formId, int formType,
            boolean keepData, boolean mainLoaded) {
        this.activity = activity;
        this.list = list;
        this.formId = formId;
        this.formType = formType;
        this.keepData = keepData;
        this.mainLoaded = mainLoaded;
    }

    @Override
    public void onSuccess(JsonObject object) {
        try {
            activity.primeKey = JsonUtils.getString(object.get("primeKey"), "");
            String sortCols = JsonUtils.getString(object.get("sortCols"), "");
            String sortTypes = JsonUtils.getString(object.get("sortTypes"), "");
            // sortCols is used only when it is non-empty and containsField finds it in
            // functionSetting; otherwise a non-empty list takes priority over the reply.
            if (!TextUtils.isEmpty(sortCols) && activity.containsField(activity.functionSetting, sortCols)) {
                activity.tableName = sortCols;
                activity.detailFieldNames = sortTypes;
            } else if (list != null && list.size() > 0) {
                activity.tableName = (String) list.get(0);
                // With a one-entry list, detailFieldNames keeps its previous value.
                if (list.size() > 1) {
                    activity.detailFieldNames = (String) list.get(1);
                }
            } else {
                // Neither source is usable, so the reply's values are stored as they are, which
                // may be empty strings.
                activity.tableName = sortCols;
                activity.detailFieldNames = sortTypes;
            }
            activity.loadFormData(formId, formType, keepData, mainLoaded);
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
