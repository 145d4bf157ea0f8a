package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.base.BaseItemLayout;

/**
 * Value changes of the condition items of FormType10Activity (selects, dates, text): each value
 * goes into the static formValues under its field id and, for a shown head field, into the query
 * conditions (as the head's load fills them); the items are refreshed from it.
 */
class FormFieldCallback implements BaseItemLayout.ItemValueListener {
    final FormType10Activity activity;

    FormFieldCallback(FormType10Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(String fieldId, String value) {
        activity.putMapValue(FormType10Activity.formValues, fieldId, value, false);
        activity.fillSearchValues(new JsonObject(), true);
        activity.refreshItemData();
    }
}
