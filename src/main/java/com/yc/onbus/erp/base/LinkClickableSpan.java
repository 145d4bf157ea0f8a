/*
 * Clickable text span that, when tapped, has the host holder open a page from the kind, label,
 * form id and parameter map captured at construction, the same call ActionClickListener makes for
 * a view.
 */
package com.yc.onbus.erp.base;

import android.text.style.ClickableSpan;
import android.view.View;

import java.util.Map;

class LinkClickableSpan extends ClickableSpan {
    final FunctionBaseHolder host;
    final String kind;
    final String label;
    final String formId;
    final Map<String, String> params;

    LinkClickableSpan(FunctionBaseHolder host, String kind, String label, String formId, Map<String, String> params) {
        this.host = host;
        this.kind = kind;
        this.label = label;
        this.formId = formId;
        this.params = params;
    }

    @Override
    public void onClick(View view) {
        host.openPage(kind, "", label, "", null, formId, params);
    }
}
