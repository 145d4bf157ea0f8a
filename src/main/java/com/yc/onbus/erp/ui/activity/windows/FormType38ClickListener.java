/*
 * Opens the type 38 activity's action menu on any click, whichever view was clicked.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class FormType38ClickListener implements View.OnClickListener {
    final FormType38Activity activity;

    FormType38ClickListener(FormType38Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showActionMenu();
    }
}
