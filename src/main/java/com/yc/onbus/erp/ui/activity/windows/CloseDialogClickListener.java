/*
 * Click handler that closes the detail screen's summary popup.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
    final FormType15DetailActivity activity;
    CloseDialogClickListener(FormType15DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The popup may not have been created yet, so a null one is skipped.
        if (activity.summaryPopup != null) {
            activity.summaryPopup.dismiss();
        }
    }
}
