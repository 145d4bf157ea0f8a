/*
 * Copies every edited field value into both the activity's query parameter map and its JSON data
 * object, so the two stay in step.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.BaseItemLayout;

class PropertyChangeListener implements BaseItemLayout.ItemValueListener {
    final FormType38Activity activity;

    PropertyChangeListener(FormType38Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(String fieldName, String value) {
        this.activity.putMapValue(this.activity.queryParams, fieldName, value, false);
        this.activity.dataObject.addProperty(fieldName, value);
    }
}
