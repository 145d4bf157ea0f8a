package com.yc.onbus.erp.ui.activity.details;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.List;

/**
 * Settings of the form behind a scanned lookup field. With them the window configuration of that
 * form is loaded next, and then the scanned value is looked up.
 */
class FormSettingCallback extends BaseObserver<JsonElement> {
    final FormTypeDetailActivity activity;
    final FunctionSettingBean.MasterSlaveBean bean;
    final String formId;
    final String keyValue;
    final String exp;

    FormSettingCallback(FormTypeDetailActivity activity, FunctionSettingBean.MasterSlaveBean bean, String formId,
                        String keyValue, String exp) {
        this.activity = activity;
        this.bean = bean;
        this.formId = formId;
        this.keyValue = keyValue;
        this.exp = exp;
    }

    @Override
    public void onSuccess(JsonElement json) {
        try {
            if (json == null || json.isJsonNull()) {
                return;
            }
            // The tree is serialised again and bound to FunctionSettingBean.
            FunctionSettingBean fsBean = JsonUtils.gson.fromJson(JsonUtils.gson.toJson(json), FunctionSettingBean.class);
            if (fsBean == null) {
                return;
            }
            List<FunctionSettingBean.MasterSlaveBean> columns = fsBean.getMasterSlaveList();
            if (columns == null || columns.size() <= 0) {
                return;
            }
            List<String> sortParams = activity.getSortParams(fsBean);
            activity.loadWindowConfig(bean, formId, fsBean.getFormType(), sortParams, exp, keyValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
