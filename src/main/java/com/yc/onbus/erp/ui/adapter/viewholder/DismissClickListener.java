/*
 * Every click on the close icon is handed to the owning holder, which dismisses the suggestion
 * dialog.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;

/**
 * The close icon of the suggestion dialog.
 */
class DismissClickListener implements View.OnClickListener {
    final FunctionFieldViewHolder owner;

    DismissClickListener(FunctionFieldViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissDialog();
    }
}
