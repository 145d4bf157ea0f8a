/*
 * Starts a pull-to-refresh on whichever layout the chart activity is showing: the grid layout when
 * gridMode is set, otherwise the list layout. A null layout is skipped silently.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.view.DataPropertiesLinearNew;

class AutoRefreshListener implements DataPropertiesLinearNew.ActionListener {
    final FormType18ChartActivityNew activity;

    AutoRefreshListener(FormType18ChartActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        if (activity.gridMode) {
            if (activity.gridRefreshLayout != null) {
                activity.gridRefreshLayout.autoRefresh();
            }
        } else {
            if (activity.listRefreshLayout != null) {
                activity.listRefreshLayout.autoRefresh();
            }
        }
    }
}
