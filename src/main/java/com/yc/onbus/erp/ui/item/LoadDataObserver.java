/*
 * Handles the options reply of a multiple-choice field. An array is mapped by Gson to
 * SelectDataBean options and handed to item.onOptionsLoaded. An object's non-null msg is toasted,
 * and any other reply is ignored.
 */
package com.yc.onbus.erp.ui.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.List;

/**
 * The options of a multiple-choice field (gtGrid.do m=dy: an array of {fieldid, fieldname}, or
 * {msg}); they replace the item's options.
 */
class LoadDataObserver extends BaseObserver<JsonElement> {
    final MultiSelectListItem item;

    LoadDataObserver(MultiSelectListItem item) {
        this.item = item;
    }

    @Override
    public void onSuccess(JsonElement reply) {
        // A conversion failure is only printed, so onOptionsLoaded is not called and the options
        // are not replaced.
        try {
            if (reply != null && reply.isJsonArray()) {
                List<SelectDataBean> options = JsonUtils.gson.fromJson(reply,
                        new TypeToken<List<SelectDataBean>>() { }.getType());
                item.onOptionsLoaded(options);
            } else if (reply != null && reply.isJsonObject()) {
                JsonObject object = reply.getAsJsonObject();
                if (object.has("msg") && !object.get("msg").isJsonNull()) {
                    ToastUtils.show(object.get("msg").getAsString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
