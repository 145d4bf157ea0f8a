/*
 * Feeds a report list reply into FormType07Activity.buildReportLinks. It passes the activity's
 * rights and menuClickListener, with the remaining arguments fixed at false, 1 and false.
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

/**
 * Binds a JSON array response as ReportInfoBean rows. Non-array, empty or unparseable responses
 * leave the list as it was, and errors only reach the base handler.
 */
class FormType07DataCallback extends BaseObserver<JsonElement> {
    final FormType07Activity activity;

    FormType07DataCallback(FormType07Activity activity) {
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
            // The array is serialized back to text and parsed by Gson into ReportInfoBean objects.
            // A type mismatch throws and is printed by the catch below, so nothing is built.
            List<ReportInfoBean> dataList = new Gson().fromJson(dataArray.toString(), type);

            if (dataList == null || dataList.size() <= 0) return;

            // Compared with FormType15DataCallback, rights and menuClickListener take the place of
            // authorityList and rowClickListener. The read-only and final flags are both false
            // here.
            activity.buildReportLinks(dataList, activity.rights, false, activity.menuClickListener, 1, false);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
