/*
 * Relays field dialog events to the type-497 detail activity. Selection and confirmation both go
 * to onFieldValueChanged. Plain selection passes no reset and an empty extra value. Check events
 * set the activity's isLoading flag, and a checked toggle also runs the pending formula. Text
 * changes are ignored here.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.yc.onbus.erp.base.FunctionItemHolder;

class FormType497Listener implements FunctionItemHolder.DialogActionListener {
    final FormType497DetailActivity activity;

    FormType497Listener(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String value, String fieldName, int index, boolean flag) {
        this.activity.onFieldValueChanged(value, fieldName, index, flag, false, "");
    }

    @Override
    public void onItemConfirmed(String value, String fieldName, int index, boolean flag, boolean reset, String extraValue) {
        this.activity.onFieldValueChanged(value, fieldName, index, flag, reset, extraValue);
    }

    @Override
    public void onChecked(boolean isChecked) {
        // isLoading simply follows the checked state.
        if (isChecked) {
            this.activity.isLoading = true;
        } else {
            this.activity.isLoading = false;
        }

    }

    @Override
    public void onToggle(String value, boolean isChecked) {
        // Only a checked toggle acts. currentText is filled only while it is empty, so the first
        // toggled value is kept. The pending formula then runs with a null argument.
        if (isChecked) {
            if (TextUtils.isEmpty(activity.currentText)) {
                activity.currentText = value;
            }
            activity.isLoading = true;
            activity.runPendingFormula(null);
        }

    }

    @Override
    public void onTextChanged(String value, String fieldName, boolean isChecked, boolean reset) {
    }
}
