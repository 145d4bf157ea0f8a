/*
 * Fills the activity's settingBean and ruleList from the get180210List reply, then sets
 * settingsLoaded and calls refreshClockInList. That last pair of steps runs after success, after a
 * parse exception and after onError alike, so refreshClockInList sees settingsLoaded as true
 * however the request ends.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;

import java.util.ArrayList;

/**
 * Clock-in settings and rule list (get180210List: {list, settings}) for ClockInRecordActivity.
 * Once both these and the rules are in, the day's list is refreshed.
 */
class SettingsSubscriber extends BaseObserver<JsonElement> {
    final ClockInRecordActivity activity;

    SettingsSubscriber(ClockInRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement element) {
        try {
            if (element != null && element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                JsonElement settings = object.get("settings");
                if (settings != null && settings.isJsonObject()) {
                    // Settings are read before the list, and both sit in one try, so a failure on
                    // the settings skips the list too.
                    activity.settingBean = JsonUtils.fromJson(settings.toString(),
                            new TypeToken<ClockInSettingBean>() {
                            }.getType());
                }
                JsonElement list = object.get("list");
                if (list != null && list.isJsonArray()) {
                    // The parsed list is stored exactly as returned; no empty list is put in place
                    // of a null result.
                    activity.ruleList = JsonUtils.fromJson(list.toString(),
                            new TypeToken<ArrayList<ClockInRuleBean>>() {
                            }.getType());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set outside the try, so a malformed reply still counts as loaded and the list is not
        // left waiting.
        activity.settingsLoaded = true;
        activity.refreshClockInList();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // An error also ends the wait, and the list is refreshed with whatever settings and rules
        // were held before.
        activity.settingsLoaded = true;
        activity.refreshClockInList();
    }
}
