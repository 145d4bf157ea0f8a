package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;

import java.util.List;

/**
 * Window information of the look-up form ({primeKey, sortCols, sortTypes, tableName}): with it the
 * suggestion columns are rebuilt and the first page of the search is loaded.
 */
class SuggestLoadObserver extends BaseObserver<JsonObject> {
    final FunctionFieldViewHolder owner;
    final String formId;
    final List<String> sortParams;

    SuggestLoadObserver(FunctionFieldViewHolder owner, String formId, List<String> sortParams) {
        this.owner = owner;
        this.formId = formId;
        this.sortParams = sortParams;
    }

    @Override
    public void onSuccess(JsonObject object) {
        try {
            if (object != null) {
                String tableName = JsonUtils.getString(object.get("tableName"), "");
                String sortCols = JsonUtils.getString(object.get("sortCols"), "");
                // The code sent with the search is the form's table, else its sort column, else the
                // first sort parameter.
                if (!TextUtils.isEmpty(tableName)) {
                    owner.formCode = tableName;
                } else if (!TextUtils.isEmpty(sortCols)) {
                    owner.formCode = sortCols;
                } else if (sortParams != null && sortParams.size() > 0) {
                    owner.formCode = sortParams.get(0);
                }
            }
            owner.buildSuggestAdapter(true);
            owner.suggestCount = 0;
            owner.refreshFilter(owner.editText != null ? owner.editText.getText().toString() : "", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
