/*
 * Loads function links for a tree screen into the activity's funLinkList and then refreshes the
 * more popup. The popup step calls getMorePopup(true) only when getMorePopup(false) returns
 * non-null. On error, link buttons are first added from the current list. The success path never
 * calls addLinkButtons.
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

class LinksTreeCallback extends BaseObserver<JsonElement> {
    final FormTreeActivity activity;
    LinksTreeCallback(FormTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.addLinkButtons(activity.funLinkList, activity.positionList, true);
        if (activity.getMorePopup(false) != null) activity.getMorePopup(true);
    }

    @Override
    public void onSuccess(JsonElement result) {
        // Null, non-object or link-less responses return early and skip the popup step, while a
        // links value that is not an array still reaches it.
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
                    // Only a non-empty parse replaces the links, and it clears and refills the
                    // same list object instead of assigning a new one.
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
            e.printStackTrace();
        }
        if (activity.getMorePopup(false) != null) activity.getMorePopup(true);
    }
}
