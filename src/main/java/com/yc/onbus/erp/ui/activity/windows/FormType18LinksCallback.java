/*
 * Loads function links for FormType18ChartActivity from a response and replaces funLinkList when
 * the links array parses to a non-empty list. It then shows the serial and report dialogs.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

import java.util.ArrayList;
import java.util.List;

class FormType18LinksCallback extends BaseObserver<JsonElement> {
    final FormType18ChartActivity activity;

    FormType18LinksCallback(FormType18ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable t) {
        // On failure, both dialogs are still shown, using whatever funLinkList already holds.
        super.onError(t);
        this.activity.showSerialDialog(this.activity.permissions, true, false, false, false, this.activity.adapterCallback, 1);
        this.activity.showReportDialog(this.activity.permissions, true, false, false);
    }

    @Override
    public void onSuccess(JsonElement json) {
        // A null response, a non-object response, or one without a links key returns before the
        // dialogs are shown.
        if (json == null) {
            return;
        }
        try {
            if (!json.isJsonObject()) {
                return;
            }
            JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject == null) {
                return;
            }
            JsonElement linksElement = jsonObject.get("links");
            if (linksElement == null) {
                return;
            }
            if (linksElement.isJsonArray()) {
                JsonArray linksArray = linksElement.getAsJsonArray();
                if (linksArray != null && linksArray.size() > 0) {
                    new ArrayList<>();
                    List beans = (List) new Gson().fromJson(linksArray, new FormType18LinksTypeToken(this).getType());
                    // An empty parse result leaves the existing list untouched rather than
                    // clearing it.
                    if (beans.size() > 0) {
                        if (this.activity.funLinkList == null) {
                            this.activity.funLinkList = new ArrayList<>();
                        }
                        this.activity.funLinkList.clear();
                        this.activity.funLinkList.addAll(beans);
                    }
                }
            } else {
                linksElement.isJsonNull();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity.showSerialDialog(this.activity.permissions, true, false, false, false, this.activity.adapterCallback, 1);
        this.activity.showReportDialog(this.activity.permissions, true, false, false);
    }
}
