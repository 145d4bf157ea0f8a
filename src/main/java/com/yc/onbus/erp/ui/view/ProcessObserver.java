package com.yc.onbus.erp.ui.view;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.viewholder.ValueActions;

/**
 * Tap on a value shown as a link (passwordchar 2): opens it.
 */
class ProcessObserver implements View.OnClickListener {
    final DataPropertiesLinearNew view;
    final String value;

    ProcessObserver(DataPropertiesLinearNew view, String value) {
        this.view = view;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        ValueActions.open(view.context, value);
    }
}
