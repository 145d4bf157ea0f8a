/*
 * Receives the option list for one selectable field of a type-497 detail form; the field is
 * identified by the key given when this callback was built. A JSON array is parsed with Gson into
 * SelectDataBean items and stored in the field adapter under that key. A JSON object is treated as
 * a message, and a non-empty msg is logged under the activity's class name. Parse failures are
 * printed, and the adapter is left as it was.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Class: FormType497DetailLoadCallback
 */
class FormType497DetailLoadCallback extends BaseObserver<JsonElement> {

    final FormType497DetailActivity activity;

    final String key;

    FormType497DetailLoadCallback(FormType497DetailActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        if (jsonElement != null) {
            try {
                if (jsonElement.isJsonArray()) {
                    JsonArray optionsArray = jsonElement.getAsJsonArray();
                    // An empty array stores nothing, so any earlier options for the key stay in
                    // place.
                    if (optionsArray != null && optionsArray.size() > 0) {
                        Type type = new FormType497DetailSelectDataListType(this).getType();
                        List<SelectDataBean> options = new ArrayList<>();
                        Gson gson = new Gson();
                        options = gson.fromJson(optionsArray, type);
                        activity.fieldAdapter.putSelectDataItem(key, options);
                    }
                } else if (jsonElement.isJsonObject()) {
                    JsonObject response = jsonElement.getAsJsonObject();
                    if (response != null && response.has("msg")) {
                        String msg = response.get("msg").getAsString();
                        if (!TextUtils.isEmpty(msg)) {
                            LogUtils.log(((BaseActivity) activity).className, msg);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void logError(String msg) {
        // Errors go only to the base handler; nothing on the screen changes here.
        super.logError(msg);
    }
}
