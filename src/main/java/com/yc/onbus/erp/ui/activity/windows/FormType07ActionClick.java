/*
 * Forwards any click to the FormType07Activity's printSelected, whichever view was clicked.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class FormType07ActionClick implements View.OnClickListener {
    final FormType07Activity activity;
    FormType07ActionClick(FormType07Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.printSelected();
    }
}
