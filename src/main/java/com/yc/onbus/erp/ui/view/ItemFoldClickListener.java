package com.yc.onbus.erp.ui.view;

import android.view.View;

import com.yc.onbus.erp.tools.FormNavigator;

import java.util.HashMap;
import java.util.Map;

/**
 * Tap on a document code in the list of documents a procedure made: opens that document.
 */
class ItemFoldClickListener implements View.OnClickListener {
    final DataPropertiesLinearNew view;
    final Map<String, Object> formData;
    final String docCode;

    ItemFoldClickListener(DataPropertiesLinearNew view, Map<String, Object> formData, String docCode) {
        this.view = view;
        this.formData = formData;
        this.docCode = docCode;
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> params = new HashMap<>(formData);
        params.put("docCode", docCode);
        FormNavigator.openForm(view.context, params);
    }
}
