/*
 * Receives the chart-links reply for FormType18ChartActivityNew and reads its "links" array into
 * FunLinksBean entries with Gson. It then rebuilds the serial and report popups from
 * popupPermissions, calling showSerialDialog and then showReportDialog. onError makes the same two
 * calls without touching the list.
 */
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
 * Loads chart links into funLinkList, then redraws the popup rows and the load state.
 */
class ChartLinksCallback extends BaseObserver<JsonElement> {
   final FormType18ChartActivityNew activity;
    ChartLinksCallback(FormType18ChartActivityNew activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // On error, rows are redrawn from the existing permissions and funLinkList is left
        // unchanged.
        activity.showSerialDialog(activity.popupPermissions, true,
                false, false, false, activity. itemListener, 1);
        activity.showReportDialog(activity.popupPermissions, true,
                false, false);
    }

    @Override
    public void onSuccess(JsonElement info) {

        // A null reply, a reply that is not a JSON object, or one without a "links" key returns
        // here or just below, before the redraw at the end. In those cases the popups stay as they
        // were, unlike on the error path.
        if (info == null) {
            return;
        }

        try {
            if (!info.isJsonObject()) {
                return;

            }

            JsonObject object = info.getAsJsonObject();
            if (object == null) {
                return;
            }

            JsonElement element = object.get("links");
            if (element == null) {
                return;
            }

            if (element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                if (array != null && array.size() > 0) {
                    List<FunLinksBean> beans = new ArrayList<>();
                    Gson gson = new Gson();
                    // Form18ChartNewFunLinksListToken supplies the generic List<FunLinksBean> type
                    // that Gson needs to build typed elements.
                    beans = gson.fromJson(array,
                            new Form18ChartNewFunLinksListToken(this).getType());
                    // funLinkList is replaced only when at least one link was parsed. An empty array
                    // or a null "links" keeps the previous list.
                    if (beans.size() > 0) {
                        if (activity.funLinkList == null) {
                            activity.funLinkList = new ArrayList<>();
                        }

                        // Clearing and refilling the existing list keeps the same object the
                        // activity already holds.
                        activity.funLinkList.clear();
                        activity.funLinkList.addAll(beans);
                    }
                }

            } else {
                if (element.isJsonNull()) {

                }
            }

        } catch (Exception e) {
            // A parse failure is only logged, and control still reaches the redraw below with
            // funLinkList unchanged.
            e.printStackTrace();
        }


        activity.showSerialDialog(activity.popupPermissions, true,
                false, false, false, activity. itemListener, 1);
        activity.showReportDialog(activity.popupPermissions, true,
                false, false);
    }


}
