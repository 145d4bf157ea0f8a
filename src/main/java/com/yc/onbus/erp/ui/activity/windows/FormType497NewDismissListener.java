/*
 * Click handler that closes the summary popup of FormType497DetailActivityNew and does nothing
 * while that popup has not been created.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class FormType497NewDismissListener implements View.OnClickListener {
    final FormType497DetailActivityNew owner;

    FormType497NewDismissListener(FormType497DetailActivityNew activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View view) {
        if (owner.summaryPopup != null) {
            owner.summaryPopup.dismiss();
        }
    }
}
