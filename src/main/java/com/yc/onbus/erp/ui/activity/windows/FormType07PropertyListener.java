/*
 * Copies each changed field value into both the static searchParams map and the activity's
 * extraData JSON object, so the two always get the same value.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.BaseItemLayout;

class FormType07PropertyListener implements BaseItemLayout.ItemValueListener {
    final FormType07Activity activity;

    FormType07PropertyListener(FormType07Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(String fieldName, String itemValue) {
        this.activity.putMapValue(FormType07Activity.searchParams, fieldName, itemValue, false);
        this.activity.extraData.addProperty(fieldName, itemValue);
    }
}
