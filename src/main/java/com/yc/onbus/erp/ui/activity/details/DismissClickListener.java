/*
 * Click listener that closes the activity's summary popup, and does nothing while summaryPopup is
 * still null.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final FormTypeDetailActivity activity;

    DismissClickListener(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.summaryPopup != null) {
            activity.summaryPopup.dismiss();
        }
    }
}
