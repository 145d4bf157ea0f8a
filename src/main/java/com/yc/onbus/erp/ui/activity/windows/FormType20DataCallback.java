/*
 * Handles a node request for a form-type-20 tree. An array response stops the refresh animation,
 * then either calls requestNodeData with the same params when refresh is set, or binds the array
 * to a list and inserts it as children at the depth named in extras. An object response shows its
 * msg, or the whole object as a message when it has no msg key.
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

class FormType20DataCallback extends BaseObserver<JsonElement> {

    final FormType20Activity activity;
    final boolean refresh;
    /**
     * Request parameters, passed on unchanged to requestNodeData or insertChildren.
     */
    final Map params;
    /**
     * Read only on the child path, where its depth entry must be a String or null for the cast to
     * succeed.
     */
    final Map extras;

    FormType20DataCallback(final FormType20Activity activity,
                           final boolean refresh,
                           final Map params,
                           final Map extras) {
        this.activity = activity;
        this.refresh = refresh;
        this.params = params;
        this.extras = extras;
    }

    @Override
    public void onSuccess(JsonElement result) {

        if (null == result) {
            return;
        }

        if (result.isJsonArray()) {

            final JsonArray resultArray = result.getAsJsonArray();
            Logger.json(resultArray.toString());
            activity.refreshLayout.finishRefresh();

            if (refresh) {
                activity.requestNodeData(params);
            } else {

                final String depth = (String) extras.get("depth");
                final List creatingFileItems = JsonUtils.gson.fromJson(resultArray.toString(),
                        new DepthListType(this).getType());
                activity.insertChildren(creatingFileItems, params, depth);
            }


        } else if (result.isJsonObject()) {

            final JsonObject jsonObject = result.getAsJsonObject();
            if (null != jsonObject) {

                if (jsonObject.has("msg")) {

                    final JsonElement msgElement = jsonObject.get("msg");
                    if (null != msgElement) {
                        final String msg = msgElement.getAsString();

                        // An empty msg string shows nothing.
                        if (!TextUtils.isEmpty(msg)) {

                            activity.showMessage(msg);
                        }
                    }
                } else {

                    activity.showMessage(jsonObject.toString());
                }
            }
        }
    }

    @Override
    public void logError(String error) {

        super.logError(error);
    }
}
