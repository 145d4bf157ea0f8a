/*
 * Loads the function links for a list screen and then shows its serial and report dialogs. On
 * success the array under "links" replaces the contents of the activity's funLinkList. On error
 * the same two dialogs open with whatever list is already there.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.ArrayList;
import java.util.List;

class LinksListCallback extends BaseObserver<JsonElement> {
    final FormType15ListActivity activity;
    LinksListCallback(FormType15ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.showSerialDialog(activity.authorityList, true, false, false, false, activity.selectionCallback, 1);
        activity.showReportDialog(activity.authorityList, true, false, false);
    }

    @Override
    public void onSuccess(JsonElement result) {
        // Null, non-object or link-less responses return before the dialogs are shown, unlike the
        // error path. A links value that is not an array still reaches them.
        if (result == null) return;
        try {
            if (!result.isJsonObject()) return;
            JsonObject json = result.getAsJsonObject();
            if (json == null) return;
            JsonElement linkElement = json.get("links");
            if (linkElement == null) return;
            if (linkElement.isJsonArray()) {
                JsonArray linkArray = linkElement.getAsJsonArray();
                if (linkArray != null && linkArray.size() > 0) {
                    List<FunLinksBean> dataList = new ArrayList<>();
                    Gson gson = new Gson();
                    dataList = gson.fromJson(linkArray, new TypeToken<List<FunLinksBean>>() {}.getType());
                    // The list is cleared and refilled in place only when parsing yields at least
                    // one link, so an empty array keeps the previous links and the same list
                    // object.
                    if (dataList.size() > 0) {
                        if (activity.funLinkList == null) activity.funLinkList = new ArrayList<>();
                        activity.funLinkList.clear();
                        activity.funLinkList.addAll(dataList);
                    }
                }
            } else {
                linkElement.isJsonNull();
            }
        } catch (Exception e) {
            // A parse failure is only logged, and the dialogs below still open with the old links.
            e.printStackTrace();
        }
        activity.showSerialDialog(activity.authorityList, true,false,false,false, activity.selectionCallback, 1);
        activity.showReportDialog(activity.authorityList, true, false, false);
    }
}
