package com.yc.onbus.erp.ui.view;

import android.view.View;

import java.util.Map;

/**
 * Tap on a field value that links to another form (hyperlinkft): a form of type 22 in link mode 1
 * is a procedure and is run with the linked values; any other form is opened for the linked
 * document, with the query values and the where condition built from the row.
 */
class HyperlinkClickListener implements View.OnClickListener {
    final DataPropertiesLinearNew view;
    final String formId;
    final String paramValues;
    final String linkValues;
    final String sqlWhere;
    final Map<String, String> extraMap;
    final String formType;
    final String linkMode;

    HyperlinkClickListener(DataPropertiesLinearNew view, String formId, String paramValues, String linkValues,
                           String sqlWhere, Map<String, String> extraMap, String formType, String linkMode) {
        this.view = view;
        this.formId = formId;
        this.paramValues = paramValues;
        this.linkValues = linkValues;
        this.sqlWhere = sqlWhere;
        this.extraMap = extraMap;
        this.formType = formType;
        this.linkMode = linkMode;
    }

    @Override
    public void onClick(View v) {
        if ("22".equals(formType) && "1".equals(linkMode)) {
            view.loadFormData(formId, extraMap);
        } else {
            view.openLinkForm(formId, paramValues, linkValues, sqlWhere, extraMap, linkMode, extraMap);
        }
    }
}
