/*
 * Click handler that opens the detail of the row at selectedPosition, then dismisses the more-menu
 * popup.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class FormType05ClickListener implements View.OnClickListener {
    final FormType05Activity activity;

    FormType05ClickListener(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openDetail(this.activity.selectedPosition);
        this.activity.moreMenuPopup.dismiss();
    }
}
