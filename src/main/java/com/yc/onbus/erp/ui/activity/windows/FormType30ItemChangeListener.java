/*
 * Writes each changed item value into the activity's paramMap through putMapValue with false. It
 * then refreshes the item views so they reflect the new parameters.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.BaseItemLayout;

class FormType30ItemChangeListener implements BaseItemLayout.ItemValueListener {
    final FormType30Activity activity;

    FormType30ItemChangeListener(FormType30Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(String key, String value) {
        activity.putMapValue(activity.paramMap, key, value, false);
        activity.refreshItemViews();
    }
}
