package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;

/**
 * Tap on a value shown as a link (passwordchar 2): opens it.
 */
class CodeTwoClickListener implements View.OnClickListener {
    final FormFieldViewHolder owner;
    final String value;

    CodeTwoClickListener(FormFieldViewHolder owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        ValueActions.open(owner.context, value);
    }
}
