/*
 * Loads link definitions for a FormType17Activity, then shows its serial and report dialogs. A
 * non-empty links array is parsed with Gson and replaces the contents of funLinkList. An empty or
 * null array leaves the old links in place. Both dialogs are shown, with the same arguments, after
 * a parse attempt and after a request error.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

class Form17LinksCallback extends BaseObserver<JsonElement> {
    final FormType17Activity activity;

    Form17LinksCallback(FormType17Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement result) {
        // A null, non-object or link-less reply returns early, so neither dialog is shown for it.
        if (result == null) return;
        try {
            if (!result.isJsonObject()) return;
            JsonObject obj = result.getAsJsonObject();
            if (obj == null) return;
            JsonElement linksJson = obj.get("links");
            if (linksJson == null) return;
            if (linksJson.isJsonArray()) {
                JsonArray linksArray = linksJson.getAsJsonArray();
                if (linksArray != null && linksArray.size() > 0) {
                    List linkList = new ArrayList();
                    Gson gson = new Gson();
                    Type type = new LinksListToken(this).getType();
                    linkList = gson.fromJson(linksArray, type);
                    if (linkList.size() > 0) {
                        if (null == activity.funLinkList) activity.funLinkList = new ArrayList<>();
                        activity.funLinkList.clear();
                        activity.funLinkList.addAll(linkList);
                    }
                }
            } else if (linksJson.isJsonNull()) {
            }
        } catch (Exception e) {
            // A parse failure is only logged. The dialogs below still open, using the previous
            // funLinkList.
            e.printStackTrace();
        }
        activity.showSerialDialog(activity.authorityList, true, false, false, false, activity.rowListener, 1);
        activity.showReportDialog(activity.authorityList, true, false, false);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.showSerialDialog(activity.authorityList, true, false, false, false, activity.rowListener, 1);
        activity.showReportDialog(activity.authorityList, true, false, false);
    }
}
