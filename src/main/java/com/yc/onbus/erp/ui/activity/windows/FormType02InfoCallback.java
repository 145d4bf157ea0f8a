package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;

import java.util.List;

/**
 * Form info (forminfo.do) of FormType02Activity: keeps the prime key, builds the field list the
 * detail screen reads as FieldsName, then loads the first level of the tree.
 */
class FormType02InfoCallback extends BaseObserver<JsonObject> {
    final FormType02Activity activity;
    final List<String> fields;

    FormType02InfoCallback(FormType02Activity activity, List<String> fields) {
        this.activity = activity;
        this.fields = fields;
    }

    @Override
    public void onSuccess(JsonObject result) {
        try {
            activity.primeKey = JsonUtils.getString(result.get("primeKey"), "");
            activity.emptyText = activity.buildFieldList(activity.functionSetting, 0);
            activity.initTipPopup();
        } catch (Exception e) {
            e.printStackTrace();
            activity.dismissProgress();
            activity.refreshLayout.finishRefresh();
        }
    }

    @Override
    public void logError(String message) {
        super.logError(message);
        activity.dismissProgress();
        activity.refreshLayout.finishRefresh();
    }
}
