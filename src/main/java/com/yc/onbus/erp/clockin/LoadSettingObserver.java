/*
 * Parses the settings object of the clock-in list response into a ClockInSettingBean and stores it
 * in OutdoorClockInFragment.clockInSetting; the list part is not read here.
 */
package com.yc.onbus.erp.clockin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;

/**
 * Clock-in settings (get180210List: {list, settings}) for OutdoorClockInFragment. The settings
 * (ranges, dictionaries) go along when a place is picked on the map.
 */
class LoadSettingObserver extends BaseObserver<JsonElement> {
    final OutdoorClockInFragment fragment;

    LoadSettingObserver(OutdoorClockInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JsonElement element) {
        try {
            // A response that is not a JSON object is ignored, and any earlier setting stays.
            if (element == null || !element.isJsonObject()) {
                return;
            }
            JsonObject object = element.getAsJsonObject();
            JsonElement settings = object.get("settings");
            // A missing or non-object settings entry leaves the fragment's field unchanged.
            if (settings != null && settings.isJsonObject()) {
                fragment.clockInSetting = JsonUtils.fromJson(settings.toString(),
                        new TypeToken<ClockInSettingBean>() {
                        }.getType());
            }
        } catch (Exception e) {
            // Parse exceptions are only printed; the fragment keeps whatever setting it had.
            e.printStackTrace();
        }
    }
}
