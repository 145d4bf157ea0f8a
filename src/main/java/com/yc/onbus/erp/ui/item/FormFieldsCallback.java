package com.yc.onbus.erp.ui.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;

import java.util.List;

/**
 * The list info of the referenced form (forminfo.do: {sortCols, sortTypes, primeKey, tableName}):
 * the item keeps the form id and its sort settings for the row queries, then lists the rows
 * matching the field's text.
 */
class FormFieldsCallback extends BaseObserver<JsonObject> {
    final PopChooseBoxItem item;
    final String formId;
    final List<String> fields;

    FormFieldsCallback(PopChooseBoxItem item, String formId, List<String> fields) {
        this.item = item;
        this.formId = formId;
        this.fields = fields;
    }

    @Override
    public void onSuccess(JsonObject info) {
        item.formId = formId;
        item.formKey = text(info, "sortCols");
        item.filterType = text(info, "sortTypes");
        item.getSuggestAdapter(true);
        item.queryFilter(item.getInputText());
    }

    private static String text(JsonObject info, String key) {
        if (info == null) {
            return "";
        }
        JsonElement value = info.get(key);
        return JsonUtils.getString(value, "");
    }
}
