/*
 * Observer for a sort-settings request on the type-497 detail screen. On a non-null response it
 * reads the sortCols and sortTypes strings and the first two captured sort columns. It then runs
 * searchByScan with 42 and the captured column info, document code, form id and key. A null
 * response does nothing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.List;

class FormType497SortCallback extends BaseObserver<JsonObject> {
    final FormType497DetailActivity activity;
    final List sortColumns;
    final FunctionSettingBean.MasterSlaveBean columnInfo;
    final String docCode;
    final String formId;
    final String primeKey;

    FormType497SortCallback(FormType497DetailActivity activity, List list, FunctionSettingBean.MasterSlaveBean bean, String docCode, String formId, String primeKey) {
        this.activity = activity;
        this.sortColumns = list;
        this.columnInfo = bean;
        this.docCode = docCode;
        this.formId = formId;
        this.primeKey = primeKey;
    }

    @Override
    public void onSuccess(JsonObject result) {
        if (result != null) {
            JsonElement sortColsElem = result.get("sortCols");
            String sortedCols = "";
            if (sortColsElem != null) {
                // Only a missing key is checked, so a JSON null or an object under sortCols makes
                // getAsString throw; the same holds for sortTypes below.
                sortedCols = sortColsElem.getAsString();
            }
            if (!TextUtils.isEmpty(sortedCols)) {
                JsonElement sortTypesElem = result.get("sortTypes");
                String sortedTypes = "";
                if (sortTypesElem != null) {
                    sortedTypes = sortTypesElem.getAsString();
                }
                if (!TextUtils.isEmpty(sortedTypes)) {

                }
            } else {
                sortedCols = "";
            }

            if (TextUtils.isEmpty(sortedCols) && sortColumns != null) {
                if (sortColumns.size() > 0) {
                    // The casts require the first two sort columns to be strings; any other type
                    // throws ClassCastException.
                    String string = (String) sortColumns.get(0);
                }
                if (sortColumns.size() > 1) {
                    String string2 = (String) sortColumns.get(1);
                }
            }
            activity.searchByScan(42, columnInfo, docCode, formId, primeKey);
        }
    }
}
