package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;

import java.util.Map;

/**
 * Tap on a read-only lookup value that links to another form: opens the linked form for the
 * document, filtered on the linked fields.
 */
class FunctionHyperlinkClickListener implements View.OnClickListener {
    final FunctionFieldViewHolder owner;
    final String formId;
    final String docCode;
    final String queryText;
    final String where;
    final Map<String, String> linkValues;

    FunctionHyperlinkClickListener(FunctionFieldViewHolder owner, String formId, String docCode, String queryText,
                                   String where, Map<String, String> linkValues) {
        this.owner = owner;
        this.formId = formId;
        this.docCode = docCode;
        this.queryText = queryText;
        this.where = where;
        this.linkValues = linkValues;
    }

    @Override
    public void onClick(View v) {
        owner.openPage(formId, "", docCode, queryText, null, where, linkValues);
    }
}
