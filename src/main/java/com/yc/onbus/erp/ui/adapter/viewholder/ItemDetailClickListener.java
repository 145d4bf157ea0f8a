package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;

/**
 * Tap on a value shown as a copyable link (passwordchar 3): copies it.
 */
class ItemDetailClickListener implements View.OnClickListener {
    final FormFieldViewHolder2 owner;
    final String value;

    ItemDetailClickListener(FormFieldViewHolder2 owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        ValueActions.copy(owner.context, value);
    }
}
