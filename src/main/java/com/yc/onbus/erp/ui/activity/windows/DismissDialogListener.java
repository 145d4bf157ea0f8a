/*
 * Closes the activity's moreMenu when the view is clicked, and does nothing when that menu is
 * still null.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final FormType497DetailActivity activity;

    DismissDialogListener(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.moreMenu != null) {
            activity.moreMenu.dismiss();
        }
    }
}
