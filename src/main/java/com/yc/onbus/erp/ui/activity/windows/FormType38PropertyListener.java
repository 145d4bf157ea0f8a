/*
 * On each field change, stores the value in paramMap, then refreshes the filter items, then
 * records the value in extraInfo. The refresh therefore runs before extraInfo is updated.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.BaseItemLayout;

class FormType38PropertyListener implements BaseItemLayout.ItemValueListener {
    final FormType38ChartActivity activity;

    FormType38PropertyListener(FormType38ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(String fieldName, String itemValue) {
        this.activity.putMapValue(this.activity.paramMap, fieldName, itemValue, false);
        this.activity.refreshFilterItems();
        this.activity.extraInfo.addProperty(fieldName, itemValue);
    }
}
