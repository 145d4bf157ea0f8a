/*
 * Filter-item listener that writes each changed property into the activity's paramMap through
 * putMapValue. It also writes it into the extraInfo JSON, where addProperty replaces any earlier
 * value of the same name.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.BaseItemLayout;

class FormType38ItemChangeListener implements BaseItemLayout.ItemValueListener {

    final FormType38ChartActivity activity;

    FormType38ItemChangeListener(FormType38ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(String property, String value) {
        activity.putMapValue(activity.paramMap, property, value, false);
        activity.extraInfo.addProperty(property, value);
    }
}
