package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;

/**
 * The close button of a look-up field's search dialog.
 */
class BackClickListener implements View.OnClickListener {
    final FunctionSettingViewHolder owner;

    BackClickListener(FunctionSettingViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.dialog.dismiss();
        }
    }
}
