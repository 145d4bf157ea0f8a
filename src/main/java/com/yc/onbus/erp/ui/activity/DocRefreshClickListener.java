package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class DocRefreshClickListener extends DebouncedClickListener {
    final DocActivity activity;

    DocRefreshClickListener(DocActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        DocActivity.access$2500(activity, false);
    }

    @Override
    protected void onDismissed() {

    }
}
