/*
 * Turns an action from the data properties view into an automatic pull-to-refresh on the activity.
 * Nothing happens while the refresh layout is not yet set.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.view.DataPropertiesLinearNew;

class RefreshRequestListener implements DataPropertiesLinearNew.ActionListener {
    final FormType05Activity activity;

    RefreshRequestListener(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        if (this.activity.refreshLayout != null) {
            this.activity.refreshLayout.autoRefresh();
        }
    }
}
