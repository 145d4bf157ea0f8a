package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Function links of FormType02Activity (getFunLinksV2.do): keeps them in funLinkList, then
 * builds the link dialog, which the menu button shows.
 */
class LinksHost extends BaseObserver<JsonElement> {
    final FormType02Activity activity;

    LinksHost(FormType02Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // The dialog is still built, with the links already held.
        activity.showSerialDialog(activity.rights, true, false, false, false, activity.popupItemListener, 1);
    }

    @Override
    public void onSuccess(JsonElement result) {
        if (result == null || !result.isJsonObject()) {
            return;
        }
        try {
            JsonElement links = ((JsonObject) result).get("links");
            if (links != null && links.isJsonArray()) {
                JsonArray array = links.getAsJsonArray();
                if (array.size() > 0) {
                    List<FunLinksBean> list = new Gson().fromJson(array, new Form02FunLinksListType(this).getType());
                    // An empty parsed list keeps the links already held.
                    if (list != null && list.size() > 0) {
                        if (activity.funLinkList == null) {
                            activity.funLinkList = new ArrayList<>();
                        }
                        activity.funLinkList.clear();
                        activity.funLinkList.addAll(list);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showSerialDialog(activity.rights, true, false, false, false, activity.popupItemListener, 1);
    }
}
