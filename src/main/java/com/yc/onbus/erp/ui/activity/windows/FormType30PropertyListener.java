/*
 * Writes each changed field value into the activity's paramMap through putMapValue, with the last
 * flag set to false.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.BaseItemLayout;

class FormType30PropertyListener implements BaseItemLayout.ItemValueListener {
    final FormType30Activity activity;

    FormType30PropertyListener(FormType30Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(String fieldName, String itemValue) {
        this.activity.putMapValue(this.activity.paramMap, fieldName, itemValue, false);
    }
}
