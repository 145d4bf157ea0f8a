package com.yc.onbus.erp.ui.item;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.List;

/**
 * The list info of the form a look-up field refers to (forminfo.do: {sortCols, sortTypes,
 * primeKey, tableName}): kept by the item with the settings, then the rows matching the search
 * text are listed.
 */
class QuadFieldTapListener extends BaseObserver<JsonObject> {
    final EditListItem item;
    final List<String> permissions;
    final FunctionSettingBean setting;
    final String formId;
    final String fieldId;

    QuadFieldTapListener(EditListItem item, List<String> permissions, FunctionSettingBean setting,
                         String formId, String fieldId) {
        this.item = item;
        this.permissions = permissions;
        this.setting = setting;
        this.formId = formId;
        this.fieldId = fieldId;
    }

    @Override
    public void onSuccess(JsonObject info) {
        item.relationSetting = setting;
        item.relationForm = formId;
        item.relationSort = info == null ? "" : JsonUtils.getString(info.get("sortCols"), "");
        item.relationSortTypes = info == null ? "" : JsonUtils.getString(info.get("sortTypes"), "");
        item.search(item.getSearchText());
    }
}
