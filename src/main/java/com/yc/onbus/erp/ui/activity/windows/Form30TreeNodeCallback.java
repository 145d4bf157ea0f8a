/*
 * Handles the answer to a tree-node request. An array answer either starts a fresh node request
 * with cacheConfig, when the data came from cache, or is turned into a list of maps and inserted
 * as tree rows at the requested depth. An object answer shows its msg, or the whole object when
 * there is no msg. The refresh indicator stops on array, object and error answers, but not on a
 * null answer.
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

class Form30TreeNodeCallback extends BaseObserver<JsonElement> {
    final FormType30Activity activity;
    final Map cacheConfig;
    final boolean isFromCache;
    final Map params;

    Form30TreeNodeCallback(FormType30Activity activity, boolean fromCache, Map cacheConfig, Map params) {
        super();
        this.activity = activity;
        isFromCache = fromCache;
        this.cacheConfig = cacheConfig;
        this.params = params;
    }

    @Override
    public void onSuccess(JsonElement Je) {
        if (Je != null) {
            if (Je.isJsonArray()) {
                JsonArray result = Je.getAsJsonArray();
                Logger.json(result.toString());
                activity.refreshLayout.finishRefresh();
                // A cached answer is only logged here, and the rows come from the follow-up
                // request instead.
                if (isFromCache) {
                    activity.requestTreeNode(cacheConfig);
                } else {
                    List datasource = (List) JsonUtils.gson.fromJson(result.toString(), new MapListToken(this).getType());
                    // params must hold depth as a String, otherwise this cast throws.
                    activity.insertTreeRows(datasource, cacheConfig, (String) params.get("depth"));
                }
            } else if (Je.isJsonObject()) {
                activity.refreshLayout.finishRefresh();
                JsonElement children = null;
                JsonObject jsonObject = Je.getAsJsonObject();
                if (jsonObject != null) {
                    if (jsonObject.has("msg")) {
                        children = jsonObject.get("msg");
                        if (children != null) {
                            String msgle = children.getAsString();
                            if (!TextUtils.isEmpty(msgle)) {
                                activity.showMessage(msgle);
                            }
                        }
                    } else {
                        // Without a msg, the raw JSON text of the object is shown.
                        activity.showMessage(jsonObject.toString());
                    }
                }
            }
        }
    }

    @Override
    public void logError(String jsonString) {
        super.logError(jsonString);
        activity.refreshLayout.finishRefresh();
    }
}
