/*
 * Forwards any click to the owning FormDetailFragment's submitSelected, whichever view was
 * clicked.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class OwnerActionClick implements View.OnClickListener {
    final FormDetailFragment owner;
    OwnerActionClick(FormDetailFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.submitSelected();
    }//end of onClick
}
