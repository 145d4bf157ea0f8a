package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ApplyBackClickListener extends DebouncedClickListener {

    final ApplySystemLinkingActivity activity;

    ApplyBackClickListener(ApplySystemLinkingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        // When adjustDialogWidth returns true, the back click is consumed and the activity stays
        // open.
        if(activity.adjustDialogWidth()) {
            return;
        }

        activity.finish();
    }

    @Override
    protected void onReset() {

    }
}
