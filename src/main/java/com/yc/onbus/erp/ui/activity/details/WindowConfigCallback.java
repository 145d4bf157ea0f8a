package com.yc.onbus.erp.ui.activity.details;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.List;

/**
 * Window configuration of the lookup form ({primeKey, sortCols, sortTypes}). Once it is there the
 * scanned value is looked up in that form, filtered on the scanned field.
 */
class WindowConfigCallback extends BaseObserver<JsonObject> {
    final FormTypeDetailActivity activity;
    final List<String> sortParams;
    final FunctionSettingBean.MasterSlaveBean bean;
    final String formId;
    final String keyValue;
    final String exp;

    WindowConfigCallback(FormTypeDetailActivity activity, List<String> sortParams, FunctionSettingBean.MasterSlaveBean bean,
                         String formId, String keyValue, String exp) {
        this.activity = activity;
        this.sortParams = sortParams;
        this.bean = bean;
        this.formId = formId;
        this.keyValue = keyValue;
        this.exp = exp;
    }

    @Override
    public void onSuccess(JsonObject object) {
        if (object == null) {
            return;
        }
        // Same lookup as a scan into a field that was already edited (request 11002).
        activity.applyFilter(3, bean, formId, exp, keyValue);
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
        activity.dismissProgress();
    }
}
