/*
 * Closes the summary popup of the owning FormType497DetailActivity when the attached view is
 * clicked, reading the activity's summaryPopup field anew on each click.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class Form497SummaryCloseClickListener implements View.OnClickListener {
    final FormType497DetailActivity activity;
    Form497SummaryCloseClickListener(FormType497DetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Does nothing when summaryPopup is null.
        if (activity.summaryPopup != null) {
            activity.summaryPopup.dismiss();
        }
    }
}
