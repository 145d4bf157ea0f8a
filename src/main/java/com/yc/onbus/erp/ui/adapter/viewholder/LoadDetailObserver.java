package com.yc.onbus.erp.ui.adapter.viewholder;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.List;

/**
 * Settings of the form a look-up field searches in. They give the columns of the suggestion list;
 * then the window information of that form is loaded and the search runs.
 */
class LoadDetailObserver extends BaseObserver<JsonElement> {
    final FunctionFieldViewHolder owner;
    final String formId;

    LoadDetailObserver(FunctionFieldViewHolder owner, String formId) {
        this.owner = owner;
        this.formId = formId;
    }

    @Override
    public void onSuccess(JsonElement element) {
        try {
            if (element == null || element.isJsonNull() || !element.isJsonObject()) {
                return;
            }
            FunctionSettingBean setting = JsonUtils.gson.fromJson(JsonUtils.gson.toJson(element), FunctionSettingBean.class);
            if (setting == null) {
                return;
            }
            owner.functionSetting = setting;
            owner.suggestSettings = setting.getMasterSlaveList();
            owner.formId = formId;
            if (setting.getFormInfo() != null) {
                owner.formTitle = setting.getFormInfo().getFormname();
            }
            List<String> sortParams = owner.buildSortOrder(setting);
            owner.loadSuggestions(formId, setting.getFormType(), sortParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
