/*
 * Loads report links for a FormType38ChartActivity. A non-empty JSON array reply is parsed through
 * ReportInfoTypeToken. If any entries result, the summary button is made visible and the activity
 * builds its report links from them, using its authority list and item click listener. Null,
 * non-array or empty replies leave the screen unchanged, and onError only defers to the base
 * observer.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;

import java.util.List;

class FormType38ChartCallback extends BaseObserver<com.google.gson.JsonElement> {
    final FormType38ChartActivity activity;
    FormType38ChartCallback(FormType38ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onSuccess(JsonElement data) {
        if(data == null) { return; }
        try {
            if(!data.isJsonArray()) {
                return;
            }

            JsonArray dataArray = data.getAsJsonArray();
            if(dataArray == null || dataArray.size() <= 0) {
                return;
            }
            Gson gson = new Gson();
            java.lang.reflect.Type type = new ReportInfoTypeToken(this).getType();
            // The array is parsed from its JSON text, and the raw List type carries whatever
            // element type the token declares.
            List tempList = gson.fromJson(dataArray.toString(), type);

            // The summary button appears only when at least one report entry was parsed.
            if(tempList != null && tempList.size() > 0) {
                activity.summaryButton.setVisibility(View.VISIBLE);
                activity.buildReportLinks(tempList, activity.authorityList, false, activity.itemClickListener,
                        1, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
