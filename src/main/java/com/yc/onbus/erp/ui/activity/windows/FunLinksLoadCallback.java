/*
 * Loads the function links for FormType497ListActivity, then shows its serial and report dialogs
 * built from permissionList. A non-empty links array replaces the contents of funLinkList. The
 * dialogs are set up after an error, and after any reply that is a JSON object with a links field,
 * so the menus still appear when no links arrive.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the function links of FormType497ListActivity, then sets up its menus.
 */
class FunLinksLoadCallback extends BaseObserver<JsonElement> {
    final FormType497ListActivity activity;

    FunLinksLoadCallback(FormType497ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);

        // On error, funLinkList keeps whatever it held before, and the dialogs are built from
        // that.
        activity.showSerialDialog(activity.permissionList, true, false, false, false, activity.itemClickListener, 1);
        activity.showReportDialog(activity.permissionList, true, false, false);
    }

    @Override
    public void onSuccess(JsonElement data) {

        // A null reply, a non-object reply or one without links returns here, before the dialogs
        // are shown, unlike onError.
        if(data == null) {
            return;
        }

        try {

            if (!data.isJsonObject()) {
                return;
            }

            final JsonObject jo = data.getAsJsonObject();
            if(jo == null) {
                return;
            }

            final JsonElement je = jo.get("links");
            if(je == null) {
                return;
            }

            if(je.isJsonArray()) {
                final JsonArray array = je.getAsJsonArray();
                if(array != null && array.size() > 0) {
                    List<FunLinksBean> list = new ArrayList<>();
                    list = JsonUtils.gson.fromJson(array, new Form497ListFunLinksListToken(this).getType());
                    // An empty parsed list leaves the earlier funLinkList untouched; only a
                    // non-empty one replaces its contents.
                    if(list.size() > 0) {
                        if(activity.funLinkList == null) {
                            activity.funLinkList = new ArrayList<>();
                        }
                        activity.funLinkList.clear();
                        activity.funLinkList.addAll(list);
                    }
                }
            }


        } catch (Exception e) {
            // A parse failure is only printed; the dialogs below still run with whatever
            // funLinkList holds.
            e.printStackTrace();
        }

        activity.showSerialDialog(activity.permissionList, true, false, false, false, activity.itemClickListener, 1);
        activity.showReportDialog(activity.permissionList, true, false, false);
    }
}
