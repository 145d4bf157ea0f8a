/*
 * Click handler that, on every tap, asks its VerifyItemFilterTime to open the form named by the
 * stored form id and key, passing null and false for the remaining arguments.
 */
package com.yc.onbus.erp.ui.item;

import android.view.View;

class FilterTimeClickListener implements View.OnClickListener {
    final VerifyItemFilterTime item;
    final String formId;
    final String formKey;

    FilterTimeClickListener(VerifyItemFilterTime filterTimeItem, String formId, String formKey) {
        this.item = filterTimeItem;
        this.formId = formId;
        this.formKey = formKey;
    }

    @Override
    public void onClick(View view) {
        this.item.openForm(this.formId, this.formKey, null, false);
    }
}
