package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * The play button of an audio document starts or stops playback.
 */
class DocPlayClickListener extends DebouncedClickListener {
    final DocActivity activity;

    DocPlayClickListener(DocActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.togglePlay();
    }

    @Override
    protected void onReset() {
    }
}
