/*
 * Turns the referenced form's settings reply into a FunctionSettingBean. It passes that bean to
 * item.openForm together with the form id, an empty list and the field id. A null or JSON-null
 * reply shows a failure toast and stops. A conversion exception is only printed, so openForm is
 * not reached either way.
 */
package com.yc.onbus.erp.ui.item;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;

/**
 * The settings of the form a look-up field refers to (formSetting.do): kept by the item, then the
 * form's list info is loaded.
 */
class QuadFieldClickListener extends BaseObserver<JsonElement> {
    final EditListItem item;
    final String formId;
    final String fieldId;

    QuadFieldClickListener(EditListItem item, String formId, String fieldId) {
        this.item = item;
        this.formId = formId;
        this.fieldId = fieldId;
    }

    @Override
    public void onSuccess(JsonElement reply) {
        try {
            FunctionSettingBean setting = reply == null || reply.isJsonNull() ? null
                    : JsonUtils.gson.fromJson(reply, FunctionSettingBean.class);
            if (setting == null) {
                ToastUtils.show("获取表单设置失败");
                return;
            }
            item.openForm(formId, new ArrayList<String>(), setting, fieldId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
