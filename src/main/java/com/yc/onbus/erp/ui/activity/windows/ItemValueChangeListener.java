/*
 * Records each changed field value of FormType18Activity twice: in recordSearchMap through
 * putMapValue, and as a string property of extraInfo.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.yc.onbus.erp.base.BaseItemLayout;

/**
 * Stores changed item values of FormType18Activity.
 */
class ItemValueChangeListener implements BaseItemLayout.ItemValueListener {
    final FormType18Activity activity;

    ItemValueChangeListener(FormType18Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(String fieldName, String value) {
        // Empty or null field names are ignored, so no blank key is written.
        if(TextUtils.isEmpty(fieldName)) {
            return;
        }
        activity.putMapValue(activity.recordSearchMap, fieldName, value, false);

        // addProperty replaces an existing property of the same name, so extraInfo keeps the
        // latest value for each field.
        activity.extraInfo.addProperty(fieldName, value);
    }
}
