package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Tap on a table cell that links to another form: opens that form for the linked document. A
 * form of type 22 in link mode 1 is a procedure window and is loaded with the values instead.
 */
class TableCellHyperlinkClickListener implements View.OnClickListener {
    final TableCellViewHolder owner;
    final String formId;
    final JsonObject row;
    final String docCode;
    final String queryText;
    final String where;
    final Map<String, String> linkValues;
    final String formType;
    final String linkMode;

    TableCellHyperlinkClickListener(TableCellViewHolder owner, String formId, JsonObject row, String docCode, String queryText,
                            String where, Map<String, String> linkValues, String formType, String linkMode) {
        this.owner = owner;
        this.formId = formId;
        this.row = row;
        this.docCode = docCode;
        this.queryText = queryText;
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
