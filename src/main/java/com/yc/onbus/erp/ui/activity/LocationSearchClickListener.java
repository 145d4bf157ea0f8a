/*
 * Debounced click handler that shows the activity's map dialog and builds it first through
 * adjustDialogWidth while it is still null.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * 点击时显示对话框，未创建时先创建
 */
class LocationSearchClickListener extends DebouncedClickListener {
    final LocationSearchActivity activity;
    LocationSearchClickListener(LocationSearchActivity activity) {
        this.activity = activity;
    }
    @Override
    protected void onSingleClick(View v) {
        if (activity.mapDialog == null) {
            // adjustDialogWidth must leave mapDialog non-null, because show is called right after
            // it.
            activity.adjustDialogWidth();
        }
        activity.mapDialog.show();

    }
    @Override
    protected void onReset() {

    }
}
