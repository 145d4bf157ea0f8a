/*
 * Loads the function links of a type-18 form, then shows the serial and report dialogs. The JSON
 * links array is parsed with Gson into FunLinksBean objects, which replace the contents of the
 * activity's funLinkList; the list is created if needed. The two dialog calls run on a network
 * error, on a non-object reply, on a missing links element and after parsing, so they are reached
 * whether or not links were found. A null object from getAsJsonObject returns without showing
 * them.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Class: FormType18FunLinksCallback
 */
class FormType18FunLinksCallback extends BaseObserver<JsonElement> {

    final FormType18Activity activity;

    FormType18FunLinksCallback(FormType18Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // An error still shows both dialogs and leaves the link list as it was.
        activity.showSerialDialog(activity.dialog, true, false, false, false, activity.adapterListener, 1);
        activity.showReportDialog(activity.dialog, true, false, false);
    }

    @Override
    public void onSuccess(JsonElement response) {
        // A non-object response or a missing "links" binds the permissions before returning.
        // A thrown parse exception is caught and still reaches the binding at the end.
        if (response == null || !response.isJsonObject()) {
            activity.showSerialDialog(activity.dialog, true, false, false, false, activity.adapterListener, 1);
            activity.showReportDialog(activity.dialog, true, false, false);
            return;
        }
        try {
            JsonObject result = response.getAsJsonObject();
            if (result == null) {
                return;
            }
            JsonElement linksElement = result.get("links");
            if (linksElement == null) {
                activity.showSerialDialog(activity.dialog, true, false, false, false, activity.adapterListener, 1);
                activity.showReportDialog(activity.dialog, true, false, false);
                return;
            }
            if (linksElement.isJsonArray()) {
                JsonArray linksArray = linksElement.getAsJsonArray();
                // An empty array leaves funLinkList unchanged rather than clearing it.
                if (linksArray != null && linksArray.size() > 0) {
                    // The type token supplies the generic List<FunLinksBean> type that fromJson
                    // needs.
                    Type type = new Form18FunLinksTypeToken(this).getType();
                    List<FunLinksBean> list = new ArrayList<>();
                    Gson gson = new Gson();
                    list = gson.fromJson(linksArray, type);
                    // Only a non-empty parsed list replaces the existing links; the list is
                    // cleared just before the new ones are added.
                    if (list.size() > 0) {
                        if (activity.funLinkList == null) {
                            activity.funLinkList = new ArrayList<>();
                        }
                        activity.funLinkList.clear();
                        activity.funLinkList.addAll(list);
                    }
                }
            } else {
                linksElement.isJsonNull();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showSerialDialog(activity.dialog, true, false, false, false, activity.adapterListener, 1);
        activity.showReportDialog(activity.dialog, true, false, false);
    }
}
