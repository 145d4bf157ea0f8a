/*
 * Click listener for a start-page dialog button. It dismisses the dialog first and then finishes
 * StartPageActivity, so the dialog window is closed before its activity goes away.
 */
package com.yc.onbus.erp.ui.activity;

import android.app.Dialog;
import android.view.View;

class StartPageDismissListener implements View.OnClickListener {
    final StartPageActivity activity;
    final Dialog dialog;

    StartPageDismissListener(StartPageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.finish();
    }
}
