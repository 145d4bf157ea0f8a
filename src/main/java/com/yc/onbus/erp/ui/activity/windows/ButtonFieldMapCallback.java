/*
 * When a successful reply is a non-empty JSON object, it is stored on the activity as pendingJson.
 * Then, for each button setting whose id appears as a key in that object, the button's lowercased
 * field id is mapped to the integer parsed from the value. The finished map goes to the field
 * adapter's setIntegerValues in a single call, and only when button settings exist. Request errors
 * fall through to the base observer's logging.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 解析按钮状态数据，按字段id汇总后交给 fieldAdapter
 */
class ButtonFieldMapCallback extends BaseObserver<JsonElement> {

    /**
     * Activity whose pendingJson, buttonSettings and fieldAdapter this callback reads and writes.
     */
    final FormType497DetailActivity activity;

    ButtonFieldMapCallback(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement data) {
        if (data == null || !data.isJsonObject()) return;
        JsonObject result = data.getAsJsonObject();
        if (result == null || result.size() <= 0) return;
        // The store comes before the settings check, so the latest reply is kept even when there
        // are no button settings to apply.
        activity.pendingJson = result;
        if (activity.buttonSettings != null && activity.buttonSettings.size() > 0) {
            Map<String, Integer> fieldMap = new HashMap<>();
            Iterator<FunctionSettingBean.ButtonBean> it = activity.buttonSettings.iterator();
            while (it.hasNext()) {
                FunctionSettingBean.ButtonBean bean = it.next();
                if (bean != null) {
                    int id = bean.getButtonID();
                    // Keys are button ids written as strings, so id 12 looks up "12".
                    if (activity.pendingJson != null && activity.pendingJson.has("" + id)) {
                        JsonElement hide = activity.pendingJson.get("" + id);
                        if (hide != null && !hide.isJsonNull()) {
                            // Empty or non-numeric values map to 0. For example, "1" gives 1,
                            // while "x" prints the parse exception and leaves 0.
                            String hideField = hide.getAsString();
                            int c = 0;
                            if (!TextUtils.isEmpty(hideField)) {
                                try {
                                    c = Integer.valueOf(hideField);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Settings without a field id are skipped. Ids are lowercased, so
                            // "Qty" and "qty" share one key and the later setting in iteration
                            // order wins.
                            if (!TextUtils.isEmpty(bean.getFieldid())) {
                                fieldMap.put(bean.getFieldid().toLowerCase(), c);
                            }
                        }
                    }
                }
            }
            // The map is still passed when no button matched, in which case it is empty.
            if (activity.fieldAdapter != null)
                activity.fieldAdapter.setIntegerValues(fieldMap);
        }
    }

    @Override
    public void logError(String message) {
        super.logError(message);
    }
}
