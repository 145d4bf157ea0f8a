package com.yc.onbus.erp.ui.view;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.viewholder.ValueActions;

import java.util.Map;

/**
 * Tap on a "wOpen(target,window,'key=value')" link inside a field's HTML: a web address opens in
 * the browser; otherwise the target is a form id, opened for the document value and filtered by
 * the condition.
 */
class WindowOpenClickListener implements View.OnClickListener {
    final DataPropertiesLinearNew view;
    final String target;
    final String value;
    final String condition;
    final Map<String, String> values;

    WindowOpenClickListener(DataPropertiesLinearNew view, String target, String value, String condition,
                            Map<String, String> values) {
        this.view = view;
        this.target = target;
        this.value = value;
        this.condition = condition;
        this.values = values;
    }

    @Override
    public void onClick(View v) {
        String address = target.replace("'", "").replace("\"", "").trim();
        if (address.startsWith("http:") || address.startsWith("https:")) {
            ValueActions.open(view.context, address);
            return;
        }
        view.openLinkForm(address, value, value, condition, values, "", values);
    }
}
