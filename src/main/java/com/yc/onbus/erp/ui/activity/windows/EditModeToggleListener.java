/*
 * Reacts to a boolean callback from FormType10Activity by leaving batch selection when it is on,
 * then reloading from the first page. Whatever the result, each call resets pageNo to 0 and starts
 * an automatic refresh.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.base.BaseActivity;

/**
 * Leaves batch mode of FormType10Activity if needed and reloads the list.
 */
class EditModeToggleListener implements BaseActivity.BooleanCallback {
    final FormType10Activity activity;

    EditModeToggleListener(FormType10Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result) {
        if(activity.multiSelectMode) {
            // Inside this branch the flag is true, so the toggle always sets it to false; the
            // adapter, selection list and bars are then brought in line with it.
            activity.multiSelectMode = !activity.multiSelectMode;
            if(activity.listAdapter != null) {
                activity.listAdapter.setBatchMode(activity.multiSelectMode);
            }

            if(activity.selectedIndexes != null) {
                activity.selectedIndexes.clear();
            }
            activity.defaultBar.setVisibility(View.VISIBLE);
            activity.batchBar.setVisibility(View.GONE);
        }

        activity.pageNo = 0;
        activity.refreshLayout.autoRefresh();
    }
}
