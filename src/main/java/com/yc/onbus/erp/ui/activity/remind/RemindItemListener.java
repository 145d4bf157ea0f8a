/*
 * Forwards a settings-row click from RemindSettingAdapter, with that row's JSON object, to
 * RemindSettingActivity.onSettingClick; it keeps no state of its own.
 */
package com.yc.onbus.erp.ui.activity.remind;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.adapter.remind.RemindSettingAdapter;

class RemindItemListener implements RemindSettingAdapter.OnSettingClickListener {
    final RemindSettingActivity activity;

    RemindItemListener(RemindSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(JsonObject data) {
        activity.onSettingClick(data);
    }

}
