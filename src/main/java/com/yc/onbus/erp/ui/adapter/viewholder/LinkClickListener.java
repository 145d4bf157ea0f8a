package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;

/**
 * Tap on a value shown as a jump link (passwordchar 4): asks, then opens it.
 */
class LinkClickListener implements View.OnClickListener {
    final FormFieldViewHolder2 owner;
    final String value;

    LinkClickListener(FormFieldViewHolder2 owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        ValueActions.confirmOpen(owner.context, value);
    }
}
