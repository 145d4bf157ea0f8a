/*
 * Keeps the query parameters, filter items and data object of FormType38Activity in step with each
 * field edit.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.BaseItemLayout;

class FieldChangeListener implements BaseItemLayout.ItemValueListener {
    final FormType38Activity activity;

    FieldChangeListener(FormType38Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(String field, String value) {
        // queryParams is updated before refreshFilterItems runs, and dataObject gets the same
        // value under the same field name.
        this.activity.putMapValue(this.activity.queryParams, field, value, false);
        this.activity.refreshFilterItems();
        this.activity.dataObject.addProperty(field, value);
    }
}
