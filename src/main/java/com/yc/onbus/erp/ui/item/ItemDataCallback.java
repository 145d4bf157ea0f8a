package com.yc.onbus.erp.ui.item;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;

/**
 * The settings of the form a choose-box field refers to (formSetting.do): kept by the item (its
 * fields give the columns of the suggestion list); then the form's list info is loaded.
 */
class ItemDataCallback extends BaseObserver<JsonElement> {
    final PopChooseBoxItem item;
    final String formId;

    ItemDataCallback(PopChooseBoxItem item, String formId) {
        this.item = item;
        this.formId = formId;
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
            item.settings = setting;
            item.fieldBeans = setting.getMasterSlaveList();
            int windowType = item.fieldBean.getFtformtype() == 0 ? 3 : item.fieldBean.getFtformtype();
            item.loadFormFields(formId, windowType, new ArrayList<String>());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
