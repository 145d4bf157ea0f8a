/*
 * When the watched view loses focus, asks the owning detail activity to run its pending formula
 * with a null argument; gaining focus does nothing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class ClearOnFocusListener implements View.OnFocusChangeListener {
    final FormType497DetailActivity activity;

    ClearOnFocusListener(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            activity.runPendingFormula(null);
        }
    }
}
