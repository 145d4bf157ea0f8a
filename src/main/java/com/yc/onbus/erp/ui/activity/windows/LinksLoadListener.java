/*
 * Loads the function links for FormType38Activity and then shows the serial and report dialogs for
 * the selected rows. A non-empty "links" array replaces the contents of funLinkList; an error, a
 * missing array or a parse failure keeps the earlier list. Both dialogs open after a network error
 * and after every success that reaches the end. A null reply, a non-object reply or a missing
 * "links" key returns without showing them.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

import java.util.ArrayList;
import java.util.List;

class LinksLoadListener extends BaseObserver<JsonElement> {
    final FormType38Activity activity;

    LinksLoadListener(FormType38Activity activity) {
        this.activity = activity;
    }

    @Override // com.yc.onbus.erp.api.BaseObserver
    public void onError(Throwable th) {
        super.onError(th);
        // These are the same dialog calls as on the success path, so a failed link request still
        // opens both dialogs with the earlier links.
        this.activity.showSerialDialog(this.activity.selectedRows, true, false, false, false, this.activity.listClickListener, 1);
        this.activity.showReportDialog(this.activity.selectedRows, true, false, false);
    }

    @Override // com.yc.onbus.erp.api.BaseObserver
    public void onSuccess(JsonElement jsonElement) {
        JsonObject asJsonObject;
        if (jsonElement == null) {
            return;
        }
        try {
            if (!jsonElement.isJsonObject() || (asJsonObject = jsonElement.getAsJsonObject()) == null) {
                return;
            }
            JsonElement jsonElement2 = asJsonObject.get("links");
            if (jsonElement2 == null) {
                return;
            }
            if (jsonElement2.isJsonArray()) {
                JsonArray asJsonArray = jsonElement2.getAsJsonArray();
                if (asJsonArray != null && asJsonArray.size() > 0) {
                    List list = new ArrayList<>();
                    // The type token tells Gson the element type of the list.
                    list = (List) new Gson().fromJson(asJsonArray, new FunLinksListToken(this).getType());
                    if (list.size() > 0) {
                        if (this.activity.funLinkList == null) {
                            this.activity.funLinkList = new ArrayList<>();
                        }
                        // The list is cleared and refilled rather than replaced, so any other
                        // holder of the same list object sees the new links.
                        this.activity.funLinkList.clear();
                        this.activity.funLinkList.addAll(list);
                    }
                }
            } else {
                jsonElement2.isJsonNull();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity.showSerialDialog(this.activity.selectedRows, true, false, false, false, this.activity.listClickListener, 1);
        this.activity.showReportDialog(this.activity.selectedRows, true, false, false);
    }
}
