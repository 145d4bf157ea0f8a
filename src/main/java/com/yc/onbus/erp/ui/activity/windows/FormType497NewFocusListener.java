/*
 * Focus listener for fields of FormType497DetailActivityNew. When a view loses focus the formula
 * fields are recalculated with a null argument, and gaining focus does nothing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class FormType497NewFocusListener implements View.OnFocusChangeListener {
    final FormType497DetailActivityNew owner;

    FormType497NewFocusListener(FormType497DetailActivityNew activity) {
        this.owner = activity;
    }

    @Override
    public void onFocusChange(View view, boolean result) {
        if (!result) {
            owner.refreshFormulaFields(null);
        }
    }
}
