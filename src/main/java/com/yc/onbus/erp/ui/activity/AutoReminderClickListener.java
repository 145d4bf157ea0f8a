package com.yc.onbus.erp.ui.activity;

import android.view.View;

/**
 * Toggles "remind me at login" on the clock-in setting screen. Unlike the other toggles it is not
 * handled in onClick, so it never marks the setting as changed.
 */
class AutoReminderClickListener implements View.OnClickListener {
    final ClockInSettingActivity activity;

    AutoReminderClickListener(ClockInSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.autoReminderButton == null) {
            return;
        }
        // The view is flipped first; its new state becomes 1 or 0 in the bean once it is loaded.
        activity.autoReminderButton.setSelected(!activity.autoReminderButton.isSelected());
        if (activity.personalSetting != null) {
            activity.personalSetting.setIsAutoReminderWhenLogin(activity.autoReminderButton.isSelected() ? 1 : 0);
        }
    }
}
