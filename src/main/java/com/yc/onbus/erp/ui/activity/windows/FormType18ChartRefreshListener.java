/*
 * Boolean callback that reloads the list of the new type-18 chart screen from page 0 when it is
 * not in grid mode. If multi-select is on, it leaves that mode first. The boolean argument is not
 * read.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.base.BaseActivity;

/**
 * Class: FormType18ChartRefreshListener
 */
class FormType18ChartRefreshListener implements BaseActivity.BooleanCallback {

    final FormType18ChartActivityNew activity;

    FormType18ChartRefreshListener(FormType18ChartActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean length) {
        if (!activity.gridMode) {
            if (activity.multiSelectMode) {
                // Negating a true flag sets it to false, so this exits multi-select; the adapter,
                // the selection set and the toolbars are then reset to match.
                activity.multiSelectMode = !activity.multiSelectMode;
                if (activity.listAdapter != null) {
                    activity.listAdapter.setSelectMode(activity.multiSelectMode);
                }
                if (activity.selectedIndexes != null) {
                    activity.selectedIndexes.clear();
                }
                activity.normalToolbar.setVisibility(View.VISIBLE);
                activity.selectToolbar.setVisibility(View.GONE);
            }
            // pageNo is reset to 0 before autoRefresh starts the refresh.
            activity.pageNo = 0;
            activity.listRefreshLayout.autoRefresh();
        }

    }

}
