/*
 * Turns an action from the chart's data-properties view into an automatic refresh of the
 * activity's refresh layout. Nothing happens when the layout has not been created.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.view.DataPropertiesLinearNew;

class FormType18ChartRefreshCallback implements DataPropertiesLinearNew.ActionListener {
    final FormType18ChartActivity activity;

    FormType18ChartRefreshCallback(FormType18ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        if (activity.refreshLayout != null) {
            activity.refreshLayout.autoRefresh();
        }
    }
}
