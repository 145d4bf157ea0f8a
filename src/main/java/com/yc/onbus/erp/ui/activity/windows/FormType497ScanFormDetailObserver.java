package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;

/**
 * The setting of the form a scanned field looks up. When it has columns, the window type of that
 * form is asked for next with its sort fields; that answer (SortResultCallback) runs the search.
 */
class FormType497ScanFormDetailObserver extends BaseObserver<JsonElement> {
    final FormType497DetailActivityNew activity;
    final FunctionSettingBean.MasterSlaveBean field;
    final String ftFormId;
    final String keyword;
    final String fieldName;

    FormType497ScanFormDetailObserver(FormType497DetailActivityNew activity, FunctionSettingBean.MasterSlaveBean field,
                                      String ftFormId, String keyword, String fieldName) {
        this.activity = activity;
        this.field = field;
        this.ftFormId = ftFormId;
        this.keyword = keyword;
        this.fieldName = fieldName;
    }

    @Override
    public void onSuccess(JsonElement json) {
        try {
            if (json == null || json.isJsonNull()) {
                return;
            }
            FunctionSettingBean setting = JsonUtils.gson.fromJson(json, FunctionSettingBean.class);
            if (setting == null || setting.getMasterSlaveList() == null || setting.getMasterSlaveList().isEmpty()) {
                return;
            }
            activity.queryWindowType(field, ftFormId, setting.getFormType(), activity.getSortParams(setting), keyword, fieldName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
