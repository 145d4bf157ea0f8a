/*
 * Click listener that closes the activity's current dialog; the dialog field is read at click
 * time, so a null dialog is skipped.
 */
package com.yc.onbus.erp.base;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final BaseActivity activity;

    DismissDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.dialog != null)
            activity.dialog.dismiss();
    }
}
