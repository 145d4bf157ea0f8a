/*
 * Click listener that, when its view is tapped, asks the host holder to open a page from the kind,
 * label, form id and parameter map captured at construction.
 */
package com.yc.onbus.erp.base;

import android.view.View;

import java.util.Map;

class ActionClickListener implements View.OnClickListener {
    final FunctionBaseHolder host;
    final String kind;
    final String label;
    final String formId;
    final Map<String, String> params;

    ActionClickListener(FunctionBaseHolder host, String kind, String label, String formId, Map<String, String> params) {
        this.host = host;
        this.kind = kind;
        this.label = label;
        this.formId = formId;
        this.params = params;
    }

    @Override
    public void onClick(View view) {
        // Both text slots after the kind and label are passed empty and the map slot before formId
        // is null; the captured params go last.
        host.openPage(kind, "", label, "", null, formId, params);
    }
}
