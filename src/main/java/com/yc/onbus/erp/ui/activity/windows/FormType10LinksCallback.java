/*
 * Receives the function-links reply for the type-10 form and then shows the serial and report
 * dialogs for the activity's authority list. A non-empty "links" array is parsed into FunLinksBean
 * items and replaces the contents of activity.funLinkList. Both the error path and the normal
 * success path end by showing both dialogs, so the user gets them even without links.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

import java.util.ArrayList;
import java.util.List;

class FormType10LinksCallback extends BaseObserver<JsonElement> {
    final FormType10Activity activity;

    FormType10LinksCallback(FormType10Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // On failure both dialogs are still shown, using whatever funLinkList already held.
        activity.showSerialDialog(activity.authorityList, true, false, false, false, activity.itemListener, 1);
        activity.showReportDialog(activity.authorityList, true, false, false);
    }

    @Override
    public void onSuccess(JsonElement result) {
        // A null reply, a non-object reply or a missing "links" key returns early. In those cases
        // the dialogs at the end are not shown.
        if (result == null) {
            return;
        }
        try {
            if (!result.isJsonObject()) {
                return;
            }
            JsonObject jsonObject = result.getAsJsonObject();
            if (jsonObject == null) {
                return;
            }
            JsonElement links = jsonObject.get("links");
            if (links == null) {
                return;
            }
            if (links.isJsonArray()) {
                JsonArray array = links.getAsJsonArray();
                if (array != null && array.size() > 0) {
                    new ArrayList<>();
                    // Gson parses the array into FunLinksBean items using the type carried by the
                    // token subclass.
                    List list = (List) new Gson().fromJson(array, new FunLinksTypeToken(this).getType());
                    // Existing links are replaced only when at least one link was parsed. The list
                    // is created if it is still null.
                    if (list.size() > 0) {
                        if (activity.funLinkList == null) {
                            activity.funLinkList = new ArrayList<>();
                        }
                        activity.funLinkList.clear();
                        activity.funLinkList.addAll(list);
                    }
                }
            } else {
                links.isJsonNull();
            }
        } catch (Exception e) {
            // Parse errors are only printed. Execution continues to the dialog calls below.
            e.printStackTrace();
        }
        activity.showSerialDialog(activity.authorityList, true, false, false, false, activity.itemListener, 1);
        activity.showReportDialog(activity.authorityList, true, false, false);
    }
}
