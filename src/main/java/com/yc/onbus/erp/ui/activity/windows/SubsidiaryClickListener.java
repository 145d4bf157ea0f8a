/*
 * Click handler that opens the more menu of FormType15SubsidiaryActivity; the clicked view is not
 * used.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class SubsidiaryClickListener implements View.OnClickListener {
    final FormType15SubsidiaryActivity activity;
    SubsidiaryClickListener(FormType15SubsidiaryActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.openMoreMenu();
    }
}
