/*
 * Closes the subsidiary activity's more-options popup on click; while morePopup is null the click
 * does nothing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final FormType15SubsidiaryActivity activity;

    DismissClickListener(FormType15SubsidiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (null != activity.morePopup) {
            activity.morePopup.dismiss();
        }
    }
}
