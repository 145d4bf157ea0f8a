package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;

/**
 * Tap on a value shown as a link (passwordchar 2): opens it.
 */
class EditDisplayClickListener implements View.OnClickListener {
    final FormFieldViewHolder2 owner;
    final String value;

    EditDisplayClickListener(FormFieldViewHolder2 owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        ValueActions.open(owner.context, value);
    }
}
