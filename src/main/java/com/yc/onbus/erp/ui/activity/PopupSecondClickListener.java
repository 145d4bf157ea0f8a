/*
 * Holds the form id, form type and document code fixed at construction. Through
 * DebouncedClickListener's onSingleClick, it passes them to openForm with null extra data and both
 * flags false, so a different document needs a new listener.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Tapping the header of the current scan document opens that document's form.
 */
class PopupSecondClickListener extends DebouncedClickListener {
    final ShoppingCartActivity activity;
    final String formId;
    final int formType;
    final String docCode;

    PopupSecondClickListener(ShoppingCartActivity activity, String formId, int formType, String docCode) {
        this.activity = activity;
        this.formId = formId;
        this.formType = formType;
        this.docCode = docCode;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.openForm(formId, formType, docCode, null, false, false);
    }
}
