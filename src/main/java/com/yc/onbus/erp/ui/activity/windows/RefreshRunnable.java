/*
 * Resets FormType18ChartActivityNew for a fresh load. It empties the shared data array, clears
 * whichever adapter matches grid or list mode, requests the form info again, and turns load-more
 * back on for the matching refresh layout. Any exception is printed and swallowed, which skips the
 * remaining steps.
 */
package com.yc.onbus.erp.ui.activity.windows;

import java.util.ArrayList;

class RefreshRunnable implements Runnable {
    final FormType18ChartActivityNew activity;

    RefreshRunnable(FormType18ChartActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The list is emptied in place rather than replaced, so the same dataArray instance
            // stays in use.
            while (activity.dataArray.size() > 0) {
                activity.dataArray.remove(0);
            }
            if (activity.gridMode) {
                if (activity.gridAdapter != null) {
                    // In grid mode the table gets a new empty list; in list mode the adapter is
                    // only notified of the emptied array.
                    activity.gridAdapter.setTableData(new ArrayList<>());
                }
            } else {
                if (activity.listAdapter != null) {
                    activity.listAdapter.notifyDataSetChanged();
                }
            }
            // initialized is set before requestFormInfo, using the sort parameters from
            // functionSetting and an empty condition built with false.
            activity.initialized = true;
            activity.requestFormInfo(activity.formId, activity.getSortParams(activity.functionSetting), activity.buildConditionString("", false), activity.formType, false);
            if (activity.gridMode) {
                // Load-more is turned on only for the refresh layout of the active mode.
                activity.gridRefreshLayout.setEnableLoadMore(true);
            } else {
                activity.listRefreshLayout.setEnableLoadMore(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
