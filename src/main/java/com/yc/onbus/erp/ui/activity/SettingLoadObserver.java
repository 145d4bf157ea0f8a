/*
 * Parses the get180210List reply on success. A JSON array under list replaces the activity's
 * rules, a JSON object under settings is parsed into its setting bean, and buildGroupedRecords
 * then runs with whatever rules and setting the activity now holds. A reply that is not a JSON
 * object is ignored, and a parse exception is only printed.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rule list and settings (get180210List: {list, settings}) for ClockInOtherRecordActivity.
 * The rule list is what the day's records are grouped by, so grouping runs again once it is in.
 */
class SettingLoadObserver extends BaseObserver<JsonElement> {
    final ClockInOtherRecordActivity activity;

    SettingLoadObserver(ClockInOtherRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement element) {
        try {
            if (element == null || !element.isJsonObject()) {
                return;
            }
            JsonObject object = element.getAsJsonObject();
            JsonElement list = object.get("list");
            // A missing or non-array list keeps the rules already held rather than clearing them.
            if (list != null && list.isJsonArray()) {
                List<ClockInRuleBean> rules = JsonUtils.fromJson(list.toString(), new ClockInRuleTypeToken(this).getType());
                // A null parse result becomes an empty list, and any other result is copied into a
                // new ArrayList, so rules is never null after this line.
                activity.rules = rules == null ? new ArrayList<>() : new ArrayList<>(rules);
            }
            JsonElement settings = object.get("settings");
            if (settings != null && settings.isJsonObject()) {
                activity.setting = (ClockInSettingBean) JsonUtils.fromJson(settings.toString(), new ClockInSettingTypeToken(this).getType());
            }
            // Runs even when neither key was present, so grouping repeats over the old rules; an
            // exception while parsing skips it.
            activity.buildGroupedRecords();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
