/*
 * Turns a tree-data reply into updates for FormType02Activity, choosing the path by the reply's
 * shape. An array reply either calls requestTree again with the stored params or is parsed into a
 * list of maps for updateTree. An object reply is shown to the user as a message. The refresh
 * indicator is stopped on array replies, object replies and errors, but a null reply leaves it
 * running. The params and options maps given at construction are used as they are, and the
 * non-flag path needs options to hold a String under "depth".
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;

import java.util.List;
import java.util.Map;

class Form02LoadCallback extends BaseObserver<JsonElement> {
    final Map options;
    final boolean flag;
    final FormType02Activity activity;
    final Map params;

    Form02LoadCallback(FormType02Activity activity, boolean flag, Map params, Map options) {
        this.activity = activity;
        this.flag = flag;
        this.params = params;
        this.options = options;
    }

    @Override
    public void onSuccess(JsonElement result) {
        if (result != null) {
            if (result.isJsonArray()) {
                JsonArray dataArray = result.getAsJsonArray();

                Logger.json(dataArray.toString());

                // The refresh indicator is stopped for array replies here; an object reply stops
                // it in its own branch.
                activity.refreshLayout.finishRefresh();
                // With flag set, only params go to requestTree and the rows are not parsed.
                // Otherwise the rows are parsed into maps.
                if (flag) {
                    activity.requestTree(params);
                } else {
                    // Going through ListMapTypeToken keeps the full generic type, so Gson builds
                    // maps with String keys instead of losing the element type. The array is
                    // written out as text and parsed again.
                    List<Map<String, Object>> dataList = JsonUtils.gson.fromJson(dataArray.toString(), new ListMapTypeToken(this).getType());
                    // A "depth" value that is not a String fails this cast, and a missing key
                    // passes null to updateTree.
                    activity.updateTree(dataList, params, (String) options.get("depth"));
                }
            } else if (result.isJsonObject()) {
                activity.refreshLayout.finishRefresh();
                JsonObject objRes = result.getAsJsonObject();
                if (objRes != null) {
                    // A "msg" value is shown only when it is a non-empty string. An object without
                    // "msg" is shown whole, as its JSON text.
                    if (objRes.has("msg")) {
                        JsonElement element = objRes.get("msg");
                        if (element != null) {
                            String msg = element.getAsString();
                            if (!TextUtils.isEmpty(msg)) {
                                activity.showMessage(msg);
                            }
                        }
                    } else {
                        activity.showMessage(objRes.toString());
                    }
                }
            }
        }
    }

    @Override
    public void logError(String message) {
        super.logError(message);
        // The base handler runs first. Stopping the indicator after it keeps a failed load from
        // leaving the refresh spinning.
        activity.refreshLayout.finishRefresh();
    }
}
