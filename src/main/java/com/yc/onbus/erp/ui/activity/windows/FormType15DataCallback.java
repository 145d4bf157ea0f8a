/*
 * Parses a JSON array reply into ReportInfoBean rows for
 * FormType15DetailActivity.buildReportLinks. It passes the activity's authorityList,
 * confirmedReadOnly and rowClickListener with the fixed values 1 and true. Null, non-array, empty
 * or unparseable replies change nothing, and errors only reach the base handler.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ReportInfoBean;

import java.lang.reflect.Type;
import java.util.List;

class FormType15DataCallback extends BaseObserver<JsonElement> {
    final FormType15DetailActivity activity;

    FormType15DataCallback(FormType15DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onSuccess(JsonElement data) {

        if (data == null) return;

        try {

            if (!data.isJsonArray()) return;


            JsonArray dataArray = data.getAsJsonArray();

            if (dataArray == null || dataArray.size() <= 0) return;

            Type type = new TypeToken<List<ReportInfoBean>>() {
            }.getType();
            // Gson reads the array back from its text. A field type mismatch throws and is printed
            // by the catch below, leaving the report links as they were.
            List<ReportInfoBean> dataList = new Gson().fromJson(dataArray.toString(), type);

            if (dataList == null || dataList.size() <= 0) return;

            activity.buildReportLinks(dataList, activity.authorityList, activity.confirmedReadOnly, activity.rowClickListener, 1, true);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
