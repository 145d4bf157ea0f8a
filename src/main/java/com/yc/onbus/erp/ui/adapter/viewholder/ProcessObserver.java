package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.List;

/**
 * Window information of the looked-up form ({primeKey, sortCols, sortTypes, tableName}); with it
 * the records are searched with the dialog's filter.
 */
class ProcessObserver extends BaseObserver<JsonObject> {
    final FunctionSettingViewHolder owner;
    final List<String> sortOrder;
    final FunctionSettingBean setting;
    final String formId;
    final String filter;

    ProcessObserver(FunctionSettingViewHolder owner, List<String> sortOrder, FunctionSettingBean setting, String formId, String filter) {
        this.owner = owner;
        this.sortOrder = sortOrder;
        this.setting = setting;
        this.formId = formId;
        this.filter = filter;
    }

    @Override
    public void onSuccess(JsonObject object) {
        String sortCols = object != null ? JsonUtils.getString(object.get("sortCols"), "") : "";
        String sortTypes = object != null ? JsonUtils.getString(object.get("sortTypes"), "") : "";
        // Without sort columns from the server, the first two sort parameters of the settings.
        if (TextUtils.isEmpty(sortCols) && sortOrder != null && sortOrder.size() > 0) {
            sortCols = sortOrder.get(0);
            if (sortOrder.size() > 1) {
                sortTypes = sortOrder.get(1);
            }
        }
        String where = TextUtils.isEmpty(filter) ? "" : "@G@  ( " + filter + " )";
        owner.loadLookupData(setting, formId, sortCols, sortCols, sortTypes, where);
    }
}
