/*
 * Handles the reply listing linked functions for the FormType30 screen. Entries in the reply's
 * "links" array are filtered by link scope into the activity's funLinkList. The serial dialog and
 * the report dialog are then shown for the selected positions. These dialogs are shown after
 * parsing and also on a request error. A reply that is null, not an object or lacks "links"
 * returns early without showing them.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.ArrayList;
import java.util.List;

class FormType30LinksCallback extends BaseObserver<JsonElement> {

    final FormType30Activity activity;

    FormType30LinksCallback(FormType30Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable throwable) {
        // On a failed request the link list keeps its previous contents, and the dialogs are still
        // shown.
        super.onError(throwable);
        activity.showSerialDialog(activity.selectedPositions, true,
                false, false, false,
                activity.editListener, 1);
        activity.showReportDialog(activity.selectedPositions, true, false, false);
    }

    /**
     * 查询关联功能成功
     * @param jsonElement 后台返回的数据
     */
    @Override
    public void onSuccess(JsonElement jsonElement) {
        if (jsonElement == null)
            return;
        try {
            if (!jsonElement.isJsonObject()) return;
            final JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (jsonObject == null) return;
            JsonElement elements = jsonObject.get("links");
            if (elements == null) return;
            if (elements.isJsonArray()) {
                JsonArray jsonArray = elements.getAsJsonArray();
                if (jsonArray != null && jsonArray.size() > 0) {
                    List<FunLinksBean> linksList = new ArrayList<>();
                    Gson gson = new Gson();
                    // FormType30LinksTypeToken carries the List<FunLinksBean> type, so Gson builds
                    // a typed list from the array.
                    linksList = gson.fromJson(jsonArray, new FormType30LinksTypeToken(this).getType());
                    if (linksList.size() > 0) {//有关联功能
                        if (activity.funLinkList == null) {
                            activity.funLinkList = new ArrayList<>();
                        }
                        // Old links are dropped only when the reply holds at least one link; an
                        // empty array keeps the previous list.
                        activity.funLinkList.clear();

                        if (activity.funLinkList != null) {
                            for (FunLinksBean bean : linksList) {
                                if (bean == null) {
                                    continue;
                                }
                                // A link with no scope, or with a scope that does not parse as a
                                // whole number, counts as scope 0 and is kept.
                                boolean writeMode = true;
                                Object object = bean.getLinkscope();
                                String str = String.valueOf(object);
                                if (!(object == null || TextUtils.isEmpty(str))) {
                                    // The fraction is cut before parsing, so "2.0" becomes 2 and
                                    // the link is dropped, while "1.0" becomes 1 and the link is
                                    // kept.
                                    if (str.contains(".")) {
                                        str = str.substring(0, str.indexOf("."));
                                    }
                                    int type = 0;
                                    try {
                                        type = Integer.valueOf(str);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Only scopes 0 and 1 keep a link in funLinkList; any other
                                    // number leaves it out.
                                    if (type == 0 || type == 1) {
                                        writeMode = true;
                                    } else {
                                        writeMode = false;
                                    }
                                }
                                if (writeMode) {
                                    activity.funLinkList.add(bean);
                                }
                            }
                        }
                    }
                }
            }else if(elements.isJsonNull()){

            }
        } catch (Exception e) {
            // A parse failure still falls through to show the dialogs with whatever funLinkList
            // holds at that point.
            e.printStackTrace();
        }

        activity.showSerialDialog(activity.selectedPositions, true,
                false, false, false,
                activity.editListener, 1);
        activity.showReportDialog(activity.selectedPositions, true, false, false);
    }
}
