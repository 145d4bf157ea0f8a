/*
 * Parses the report-link list from a server reply and hands it to the activity, which builds the
 * links into its dialog.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;

import java.util.List;

class FormType18ReportLinksCallback extends BaseObserver<JsonElement> {
    final FormType18Activity activity;
    FormType18ReportLinksCallback(FormType18Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        if (jsonElement == null) {
            return;
        }
        try {
            // Only a non-empty JSON array leads anywhere; a null body, an object or an empty array
            // leaves the dialog untouched.
            if (!jsonElement.isJsonArray()) {
                return;
            }
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            if (jsonArray != null && jsonArray.size() > 0) {
                Gson gson = new Gson();
                // The array is turned back into text and parsed with a raw List, so the element
                // type comes only from the token.
                List list = gson.fromJson(jsonArray.toString(), new FormTypeReportInfoToken(this).getType());
                if (list != null && list.size() > 0) {
                    // A parse failure is caught below, so no links are built.
                    activity.buildReportLinks(list, activity.dialog, false, activity.adapterListener, 1, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
