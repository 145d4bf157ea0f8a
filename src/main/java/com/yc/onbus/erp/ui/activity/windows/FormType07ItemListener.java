/*
 * Passes each item's value change to FormType07Activity. It stores the field in the static
 * searchParams map, refreshes the form items and copies the value into extraData, in that order.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.BaseItemLayout;

class FormType07ItemListener implements BaseItemLayout.ItemValueListener {
    final FormType07Activity activity;

    FormType07ItemListener(FormType07Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(String field, String value) {
        this.activity.putMapValue(FormType07Activity.searchParams, field, value, false);
        this.activity.refreshFormItems();
        this.activity.extraData.addProperty(field, value);
    }
}
