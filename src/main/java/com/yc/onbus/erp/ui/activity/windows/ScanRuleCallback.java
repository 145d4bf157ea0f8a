package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.List;

/**
 * The setting of the form a scanned field looks up (getFormSetting of its ft). When it has
 * columns, the window type of that form is asked for next with the form's sort fields; its answer
 * (SortDataCallback) runs the search for the scanned text.
 */
class ScanRuleCallback extends BaseObserver<JsonElement> {
    final BillFormFragment fragment;
    final FunctionSettingBean.MasterSlaveBean field;
    final String ft;
    final String result;
    final String scanTarget;

    ScanRuleCallback(BillFormFragment fragment, FunctionSettingBean.MasterSlaveBean field, String ft, String result, String scanTarget) {
        this.fragment = fragment;
        this.field = field;
        this.ft = ft;
        this.result = result;
        this.scanTarget = scanTarget;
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
            List<String> sortFields = fragment.getSortFields(setting.getFormType(), setting);
            fragment.queryWindowType(field, ft, setting.getFormType(), sortFields, result, scanTarget);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
