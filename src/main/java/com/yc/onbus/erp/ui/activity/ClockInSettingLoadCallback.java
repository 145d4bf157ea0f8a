/*
 * Receives the personal clock-in setting reply, parses it into a ClockInPersonalSettingBean on
 * ClockInSettingActivity, and then calls initStatusBar. A null, non-object or JSON-null reply
 * leaves the activity untouched, as does an error.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.clockInBean.ClockInPersonalSettingBean;

class ClockInSettingLoadCallback extends BaseObserver<JsonElement> {
    final ClockInSettingActivity activity;

    ClockInSettingLoadCallback(ClockInSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Errors are ignored here, with no message and no progress change.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onSuccess(JsonElement element) {
        if (element == null) {
        } else {
            try {
                if (!element.isJsonObject()) {
                    return;
                }

                JsonElement jsonObject = element.getAsJsonObject();
                if (jsonObject == null || jsonObject.isJsonNull()) {
                    return;
                }

                // Parsing runs before initStatusBar, so that call sees the new setting. A parse
                // exception skips initStatusBar and is only printed.
                this.activity.personalSetting = (ClockInPersonalSettingBean) JsonUtils.fromJson(jsonObject.toString(),
                        (new PersonalSettingTypeToken(this)).getType());
                this.activity.initStatusBar();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
