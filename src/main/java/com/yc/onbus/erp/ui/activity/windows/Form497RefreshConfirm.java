/*
 * Confirm action that calls saveFormData with no data and with only the fifth boolean flag set.
 * What each flag selects is decided inside saveFormData.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog.ConfirmListener;

class Form497RefreshConfirm implements ConfirmListener {
    final FormType497DetailActivityNew activity;

    Form497RefreshConfirm(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.saveFormData(null, false, false, false, true, false);
    }
}
