/*
 * Forwards field events from a function item holder to the type-497 detail activity. Selections
 * and confirmations both go to applyFieldValue; selections pass isEnabled false and an empty key.
 * The checked state is copied into isLoading, and text changes are ignored.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.yc.onbus.erp.base.FunctionItemHolder;

class FormType497ListenerAdapter implements FunctionItemHolder.DialogActionListener {
    final FormType497DetailActivityNew activity;

    FormType497ListenerAdapter(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String itemName, String itemValue, int itemIndex, boolean isValidValue) {
        activity.applyFieldValue(itemName, itemValue, itemIndex, isValidValue, false, "");
    }

    @Override
    public void onItemConfirmed(String itemName, String itemValue, int itemIndex, boolean isValidValue, boolean isEnabled, String itemKey) {
        activity.applyFieldValue(itemName, itemValue, itemIndex, isValidValue, isEnabled, itemKey);
    }

    @Override
    public void onChecked(boolean isChecked) {
        if (isChecked) {
            activity.isLoading = true;
        } else {
            activity.isLoading = false;
        }
    }

    @Override
    public void onToggle(String expandedName, boolean isNewTab) {
        // Only a toggle to a new tab has an effect. It records the expanded name if none is set
        // yet, sets isLoading, and recalculates formula fields with a null argument.
        if (isNewTab) {
            if (TextUtils.isEmpty(activity.currentText)) {
                activity.currentText = expandedName;
            }
            activity.isLoading = true;
            activity.refreshFormulaFields(null);
        }
    }

    @Override
    public void onTextChanged(String itemName, String itemValue, boolean isChecked, boolean isTextEmpty) {
    }
}
