package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class SubsidiaryDeleteClickListener implements View.OnClickListener {
    final FormType15SubsidiaryActivity activity;

    SubsidiaryDeleteClickListener(FormType15SubsidiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Removes the row at currentPosition before closing the menu popup.
        FormType15SubsidiaryActivity.removeAt(this.activity, this.activity.currentPosition);
        this.activity.moreMenuPopup.dismiss();
    }
}
