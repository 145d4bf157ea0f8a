/*
 * Loads the function links of a type-497 detail form into two lists on the activity, funLinkList
 * and linkBeans. The links array of the JSON reply is parsed with Gson into FunLinksBean objects.
 * When at least one is parsed, both lists are created if null, cleared and filled with the same
 * items. A null or non-object reply, a missing or non-array links element, or an empty array
 * returns early and leaves both lists as they were.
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
 * Class: FormType497LoadCallbackNew
 */
class FormType497LoadCallbackNew extends BaseObserver<JsonElement> {

    final FormType497DetailActivityNew activity;

    FormType497LoadCallbackNew(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        // Errors go only to the base handler; the lists are not touched.
        super.onError(e);
    }

    @Override
    public void onSuccess(JsonElement response) {
        if (response == null || !response.isJsonObject()) {
            return;
        }
        try {
            JsonObject result = response.getAsJsonObject();
            if (result == null) {
                return;
            }
            JsonElement linksElement = result.get("links");
            if (linksElement == null) {
                return;
            }
            if (!linksElement.isJsonArray()) {
                linksElement.isJsonNull();
                return;
            }
            JsonArray linksArray = linksElement.getAsJsonArray();
            if (linksArray == null || linksArray.size() <= 0) {
                return;
            }
            Type type = new Form497DetailNewFunLinksListTypeToken(this).getType();
            List<FunLinksBean> list = new ArrayList<>();
            Gson gson = new Gson();
            list = gson.fromJson(linksArray, type);
            if (list.size() > 0) {
                if (activity.funLinkList == null) {
                    activity.funLinkList = new ArrayList<>();
                }
                if (activity.linkBeans == null) {
                    activity.linkBeans = new ArrayList<>();
                }
                activity.funLinkList.clear();
                activity.linkBeans.clear();
                // Both lists get the same bean objects, so a change made to a bean through one
                // list shows in the other.
                activity.linkBeans.addAll(list);
                activity.funLinkList.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
