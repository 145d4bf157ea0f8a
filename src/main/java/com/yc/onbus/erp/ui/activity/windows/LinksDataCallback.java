/*
 * Loads a form's function links from a server reply into the activity's fetchedLinks list, then
 * shows the serial and report dialogs. Both dialogs open on error, after a parse failure and after
 * a successful parse. A null or non-object body, or a missing links key, returns early and shows
 * neither dialog.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.ArrayList;
import java.util.List;

class LinksDataCallback extends BaseObserver<JsonElement> {
    final FormType20Activity activity;
    LinksDataCallback(FormType20Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        // A failed request still opens both dialogs with the same arguments as a successful one.
        super.onError(e);

        activity.showSerialDialog(activity.permissions, true, false, false, false, activity.selectListener, 1);
        activity.showReportDialog(activity.permissions, true, false, false);
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        if (jsonElement == null) {
            return;
        }
        try {
            if (!jsonElement.isJsonObject()) {
                return;
            }
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (jsonObject == null) {
                return;
            }
            JsonElement jsonArrayElement = jsonObject.get("links");
            if (jsonArrayElement == null) {
                return;
            }
            if (jsonArrayElement.isJsonArray()) {
                JsonArray jsonArray = jsonArrayElement.getAsJsonArray();
                if (jsonArray != null && jsonArray.size() > 0) {
                    List<FunLinksBean> linksList = new ArrayList<>();
                    Gson gson = new Gson();
                    linksList = gson.fromJson(jsonArray, new FunLinksToken(this).getType());
                    // fetchedLinks is replaced only when the parsed list is non-empty, so an empty
                    // "links" array keeps the previous links.
                    if (linksList.size() > 0) {
                        if (activity.fetchedLinks == null) {
                            activity.fetchedLinks = new ArrayList<>();
                        }
                        // The list is cleared and refilled in place rather than replaced, so any
                        // code holding a reference to it sees the new links.
                        activity.fetchedLinks.clear();
                        activity.fetchedLinks.addAll(linksList);
                    }
                }
            } else {
                // A links entry that is JSON null changes nothing.
                jsonArrayElement.isJsonNull();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These lines are also reached after any exception, because the catch above swallows it.
        activity.showSerialDialog(activity.permissions, true, false, false, false, activity.selectListener, 1);
        activity.showReportDialog(activity.permissions, true, false, false);
    }
}
