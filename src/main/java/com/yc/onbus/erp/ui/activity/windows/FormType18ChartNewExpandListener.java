/*
 * Reloads the chart data whenever a FunctionBaseHolder expands or collapses, ignoring isExpanded.
 * In gridMode it triggers autoRefresh on the grid layout, and otherwise on the list layout,
 * skipping whichever layout is null.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.FunctionBaseHolder;

class FormType18ChartNewExpandListener implements FunctionBaseHolder.ExpandListener {
    final FormType18ChartActivityNew activity;

    FormType18ChartNewExpandListener(FormType18ChartActivityNew activity) {
        this.activity = activity;

    }

    @Override
    public void onExpand(boolean isExpanded) {
        if (this.activity.gridMode) {
            if (this.activity.gridRefreshLayout != null) {
                this.activity.gridRefreshLayout.autoRefresh();//刷新图表数据
            }
        } else {
            if (this.activity.listRefreshLayout != null) {
                this.activity.listRefreshLayout.autoRefresh();//刷新图表数据
            }
        }
    }
}
