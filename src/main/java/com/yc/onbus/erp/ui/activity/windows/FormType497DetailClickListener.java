/*
 * Debounced click handler: a single click saves the form through saveFormData with a null first
 * argument and only the first flag true, and the reset hook does nothing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class FormType497DetailClickListener extends DebouncedClickListener {
    final FormType497DetailActivityNew activity;

    FormType497DetailClickListener(final FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {

        activity.saveFormData(null, true, false, false, false, false);
    }

    @Override
    protected void onReset() {

    }
}
