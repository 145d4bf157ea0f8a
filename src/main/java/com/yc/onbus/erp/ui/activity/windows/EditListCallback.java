package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.BaseItemLayout;

/**
 * Value changes of an edit-list condition item of FormType10Activity: the value goes into the
 * static formValues under its field id.
 */
class EditListCallback implements BaseItemLayout.ItemValueListener {
    final FormType10Activity activity;

    EditListCallback(FormType10Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(String fieldId, String value) {
        activity.putMapValue(FormType10Activity.formValues, fieldId, value, false);
    }
}
