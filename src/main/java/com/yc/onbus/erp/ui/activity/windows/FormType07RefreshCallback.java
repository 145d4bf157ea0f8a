package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.base.BaseActivity;

/**
 * Callback that, whatever boolean it receives, leaves multi-select mode if it is on, then restarts
 * paging from zero and pulls the list again.
 */
class FormType07RefreshCallback implements BaseActivity.BooleanCallback{

    final FormType07Activity activity;

    FormType07RefreshCallback(FormType07Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean refresh) {
        if (activity.multiSelectMode) {
            // The branch only runs when the mode is true, so this always sets it to false; the
            // adapter, selections, bottom bar and select bar are then reset to match.
            activity.multiSelectMode = !activity.multiSelectMode;//取反
            if (activity.listAdapter != null) {
                activity.listAdapter.setMultiSelectMode(activity.multiSelectMode);
            }
            if (activity.selectedIndexes != null) {
                activity.selectedIndexes.clear();
            }
            activity.bottomLayout.setVisibility(View.VISIBLE);
            activity.selectBar.setVisibility(View.GONE);
        }
        // Reset before autoRefresh so the reload starts from the first page.
        activity.pageIndex = 0;
        activity.refreshLayout.autoRefresh();
    }
}
