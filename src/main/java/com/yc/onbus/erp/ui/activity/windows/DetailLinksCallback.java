/*
 * Loads the link definitions for a FormType497DetailActivity, then rebuilds its link buttons and
 * more menu. A non-empty links array is parsed with Gson into a list that replaces the contents of
 * both allLinks and matchedLinks. After a parse attempt, or after a failed request, the buttons
 * are rebuilt from whatever matchedLinks holds, so earlier links survive an empty or failed reply.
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

/** 联动加载回调 */
class DetailLinksCallback extends BaseObserver<JsonElement> {
    final FormType497DetailActivity activity;

    DetailLinksCallback(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement result) {
        // A null, non-object or link-less reply returns before the rebuild below, so the buttons
        // and menu are left as they were.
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
                    Type type = new Form497DetailFunLinksListToken(this).getType();
                    // Gson builds the list from the token type, replacing the empty list created
                    // above. A malformed entry throws and is caught below, which leaves both lists
                    // unchanged before the rebuild.
                    linkList = gson.fromJson(linksArray, type);
                    if (linkList.size() > 0) {
                        if (null == activity.matchedLinks) activity.matchedLinks = new ArrayList<>();
                        if (null == activity.allLinks) activity.allLinks = new ArrayList<>();
                        activity.matchedLinks.clear();
                        activity.allLinks.clear();
                        activity.allLinks.addAll(linkList);
                        activity.matchedLinks.addAll(linkList);
                    }
                }
            } else if (linksJson.isJsonNull()) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.addLinkButtons(activity.matchedLinks, activity.permissions, true);
        if (activity.getMoreMenu(false) != null) {
            activity.getMoreMenu(true);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        activity.addLinkButtons(activity.matchedLinks, activity.permissions, true);
        if (activity.getMoreMenu(false) != null) {
            activity.getMoreMenu(true);
        }
    }

}
