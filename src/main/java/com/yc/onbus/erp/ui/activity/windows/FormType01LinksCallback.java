/*
 * Receives the function-links reply for the type-01 form and then shows the serial and report
 * dialogs for the activity's permission list. A non-empty "links" array is parsed into beans and
 * replaces the contents of activity.funLinkList. The dialogs are shown only once the link step is
 * settled, so they can use the refreshed links. Both the error path and the normal success path
 * end by showing both dialogs.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

import java.util.ArrayList;
import java.util.List;

class FormType01LinksCallback extends BaseObserver<JsonElement> {
    final FormType01Activity activity;

    FormType01LinksCallback(FormType01Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // A failed request still shows both dialogs. Whatever funLinkList already held is left
        // unchanged.
        activity.showSerialDialog(activity.permissionList, true, false, false, false, activity.itemListener, 1);
        activity.showReportDialog(activity.permissionList, true, false, false);
    }

    @Override
    public void onSuccess(JsonElement result) {
        // A null reply, a non-object reply and a missing "links" key each return early, before the
        // dialogs at the end of this method are shown.
        if (result == null) {
            return;
        }
        try {
            if (!result.isJsonObject()){
                return;
            }
            JsonObject jsonObject = result.getAsJsonObject();
            if (jsonObject == null) {
                return;
            }
            JsonElement jsonElement = jsonObject.get("links");
            if (jsonElement == null){
                return;
            }
            if (jsonElement.isJsonArray()) {
                JsonArray array = jsonElement.getAsJsonArray();
                if (array != null && array.size() > 0) {
                    new ArrayList<>();
                    // The TypeToken subclass carries List<FunLinksBean> to Gson, so each element
                    // becomes a FunLinksBean.
                    List listToMap = (List) new Gson().fromJson(array, new FormType01LinksTypeToken(this).getType());
                    // The list is cleared and refilled only when parsing yields at least one link.
                    // An empty result keeps the previous links. The list is created on first use.
                    if (listToMap.size() > 0) {
                        if (activity.funLinkList == null) {
                            activity.funLinkList = new ArrayList<>();
                        }
                        activity.funLinkList.clear();
                        activity.funLinkList.addAll(listToMap);
                    }
                }
            } else {
                jsonElement.isJsonNull();
            }
        } catch (Exception e) {
            // A parse failure is only printed. Control then falls through so the dialogs still
            // appear.
            e.printStackTrace();
        }
        activity.showSerialDialog(activity.permissionList, true, false, false, false, activity.itemListener, 1);
        activity.showReportDialog(activity.permissionList, true, false, false);
    }
}
