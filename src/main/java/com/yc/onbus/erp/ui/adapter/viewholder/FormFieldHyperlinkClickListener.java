package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;

import java.util.Map;

/**
 * Tap on a field value that links to another form (hyperlinkft): opens that form for the linked
 * document, with the condition and the linked field values. A form of type 22 in link mode 1 is a
 * procedure window and is loaded with the values instead.
 */
class FormFieldHyperlinkClickListener implements View.OnClickListener {
    final FormFieldViewHolder owner;
    final String formId;
    final String queryText;
    final String docCode;
    final String where;
    final Map<String, String> linkValues;
    final String formType;
    final String linkMode;

    FormFieldHyperlinkClickListener(FormFieldViewHolder owner, String formId, String queryText, String docCode, String where,
                             Map<String, String> linkValues, String formType, String linkMode) {
        this.owner = owner;
        this.formId = formId;
        this.queryText = queryText;
        this.docCode = docCode;
        this.where = where;
        this.linkValues = linkValues;
        this.formType = formType;
        this.linkMode = linkMode;
    }

    @Override
    public void onClick(View v) {
        if ("22".equals(formType) && "1".equals(linkMode)) {
            owner.loadForm(formId, linkValues);
        } else {
            owner.openPage(formId, formType, docCode, queryText, null, where, linkValues);
        }
    }
}
