/*
 * Clears the owner fragment's pending field when the watched view loses focus; gaining focus does
 * nothing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.dialog.SelectDialog;

/**
 * Class: FormFocusChangeListener
 */
class FormFocusChangeListener implements View.OnFocusChangeListener {

    final BillFormFragment owner;

    FormFocusChangeListener(BillFormFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            // The cast gives the null argument the SelectDialog type, so the call binds to the
            // method taking that type.
            owner.clearPendingField((SelectDialog) null);
        }
    }
}
