/*
 * Maps the settings reply onto a FunctionSettingBean and lets the owner derive the sort order from
 * it. It then asks owner.loadFormInfo for the window information, passing the same form id and
 * filter.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.List;

/**
 * Settings of the looked-up form; next its window information is loaded.
 */
class SubmitObserver extends BaseObserver<JsonElement> {
    final FunctionSettingViewHolder owner;
    final String filter;
    final String formId;
    final String postfix;

    SubmitObserver(FunctionSettingViewHolder owner, String filter, String formId, String postfix) {
        this.owner = owner;
        this.filter = filter;
        this.formId = formId;
        this.postfix = postfix;
    }

    @Override
    public void onSuccess(JsonElement element) {
        try {
            if (element == null || !element.isJsonObject()) {
                return;
            }
            // Serialising the element and parsing it again maps it onto FunctionSettingBean. A
            // reply that is not an object, or that fails to map, ends the chain with nothing
            // shown.
            FunctionSettingBean setting = JsonUtils.gson.fromJson(JsonUtils.gson.toJson(element), FunctionSettingBean.class);
            if (setting == null) {
                return;
            }
            List<String> sortOrder = owner.buildSortOrder(setting);
            owner.loadFormInfo(formId, sortOrder, setting, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
