/*
 * Click handler that closes the owning fragment's summary popup; a click before the popup exists
 * does nothing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final BillFormFragment owner;

    DialogDismissListener(BillFormFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        if (owner.summaryPopup != null) {
            owner.summaryPopup.dismiss();
        }
    }
}
