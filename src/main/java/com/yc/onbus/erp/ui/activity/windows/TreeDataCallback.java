/*
 * Handles a tree node data response. An array result stops the refresh indicator. If expand is
 * set, the node is reloaded with the stored params; otherwise the rows are parsed with Gson into a
 * list and passed to expandRows together with the params and the depth from the extras map. An
 * object result is shown as a message, using its msg text in preference to the whole JSON.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;

import java.util.List;
import java.util.Map;

class TreeDataCallback extends BaseObserver<JsonElement> {
    final FormTreeActivity activity;
    final boolean expand;
    final Map params;
    final Map extras;

    TreeDataCallback(FormTreeActivity activity, boolean expand, Map map, Map bundleExtras) {
        this.activity = activity;
        this.expand = expand;
        this.params = map;
        this.extras = bundleExtras;
    }

    @Override
    public void onSuccess(JsonElement result) {
        if (result == null) {
            return;
        }
        if (result.isJsonArray()) {
            JsonElement dataArray = result.getAsJsonArray();
            Logger.json(dataArray.toString());
            this.activity.refreshLayout.finishRefresh();
            if (this.expand) {
                this.activity.loadNode(this.params);
                return;
            } else {
                // The list's element type comes from MapListTypeToken. The extras map is expected
                // to hold depth, which is cast to String.
                List dataList = (List) JsonUtils.gson.fromJson(dataArray.toString(), new MapListTypeToken(this).getType());
                this.activity.expandRows(dataList, this.params, (String) this.extras.get("depth"));
                return;
            }
        } else if (result.isJsonObject()) {
            JsonObject resultObj = result.getAsJsonObject();
            if (resultObj == null) {
                return;
            }
            // A msg that is present but empty shows nothing, while an object without msg is shown
            // as raw JSON text.
            if (resultObj.has("msg")) {
                JsonElement obj = resultObj.get("msg");
                if (obj == null) {
                    return;
                }
                String msg = obj.getAsString();
                if (!TextUtils.isEmpty(msg)) {
                    this.activity.showMessage(msg);
                    return;
                }
                return;
            }
            this.activity.showMessage(resultObj.toString());
            return;
        } else {
            return;
        }
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
    }
}
