package com.yc.onbus.erp.ui.view;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

import java.util.List;
import java.util.Map;

/**
 * OK on the procedure's message when it made several documents: lists them to choose one.
 */
class SectionFoldClickListener implements CommonDialog.ConfirmListener {
    final DataPropertiesLinearNew view;
    final List<String> docCodes;
    final Map<String, Object> formData;

    SectionFoldClickListener(DataPropertiesLinearNew view, List<String> docCodes, Map<String, Object> formData) {
        this.view = view;
        this.docCodes = docCodes;
        this.formData = formData;
    }

    @Override
    public void onConfirm() {
        view.showChoiceDialog(docCodes, formData);
    }
}
