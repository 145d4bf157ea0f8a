package com.yc.onbus.erp.ui.view;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.viewholder.ValueActions;

/**
 * Tap on a value shown as a jump link (passwordchar 4): asks, then opens it.
 */
class ConfirmClickListener implements View.OnClickListener {
    final DataPropertiesLinearNew view;
    final String value;

    ConfirmClickListener(DataPropertiesLinearNew view, String value) {
        this.view = view;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        ValueActions.confirmOpen(view.context, value);
    }
}
