package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;

import com.yc.onbus.erp.base.FunctionItemHolder;

/**
 * Value changes from the field rows. Selected and confirmed values go into the row through
 * updateFieldValue; a toggled field marks itself for recalculation of the formulas.
 */
class DataChangedListener implements FunctionItemHolder.DialogActionListener {
    final FormTypeDetailActivity activity;

    DataChangedListener(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String text, String name, boolean isHead, boolean targetIsHead) {
    }

    @Override
    public void onItemSelected(String key, String value, int fieldType, boolean isHead) {
        // A plain selection carries no link and no display text.
        activity.updateFieldValue(key, value, fieldType, isHead, false, "");
    }

    @Override
    public void onItemConfirmed(String key, String value, int fieldType, boolean isHead, boolean isLink, String text) {
        activity.updateFieldValue(key, value, fieldType, isHead, isLink, text);
    }

    @Override
    public void onToggle(String fieldId, boolean isToggled) {
        if (isToggled) {
            // The first toggled field is kept until the recalculation has run.
            if (TextUtils.isEmpty(activity.currentText)) {
                activity.currentText = fieldId;
            }
            activity.isLoading = true;
            activity.finishCalc(null);
        }
    }

    @Override
    public void onChecked(boolean isChecked) {
        activity.isLoading = isChecked;
    }
}
