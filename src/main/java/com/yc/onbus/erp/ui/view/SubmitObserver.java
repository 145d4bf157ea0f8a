package com.yc.onbus.erp.ui.view;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.viewholder.ValueActions;

/**
 * Tap on a value shown as a copyable link (passwordchar 3): copies it.
 */
class SubmitObserver implements View.OnClickListener {
    final DataPropertiesLinearNew view;
    final String value;

    SubmitObserver(DataPropertiesLinearNew view, String value) {
        this.view = view;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        ValueActions.copy(view.context, value);
    }
}
