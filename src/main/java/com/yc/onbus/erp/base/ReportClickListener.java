/*
 * Click listener that opens a page through the holder. It passes docType first, actionType third,
 * null as the fifth argument, docCode sixth and the captured params map last.
 */
package com.yc.onbus.erp.base;

import android.view.View;

import java.util.Map;

class ReportClickListener implements View.OnClickListener{
    final FunctionItemHolder holder;
    final String docType;
    final String actionType;
    final String docCode;
    final Map params;
    ReportClickListener(FunctionItemHolder holder, String docType, String actionType, String docCode, Map params) {
        this.holder = holder;
        this.docType = docType;
        this.actionType = actionType;
        this.docCode = docCode;
        this.params = params;
    }
    @Override
    public void onClick(View view) {
        holder. openPage(docType, "", actionType, "", null, docCode, params);
    }
}
