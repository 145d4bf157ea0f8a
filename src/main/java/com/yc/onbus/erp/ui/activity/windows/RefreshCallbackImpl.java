/*
 * Action listener that starts the activity's refresh through autoRefresh. While refreshLayout is
 * still null, the action does nothing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.view.DataPropertiesLinearNew;

class RefreshCallbackImpl implements DataPropertiesLinearNew.ActionListener {
    final FormType18Activity activity;
    RefreshCallbackImpl(FormType18Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onAction() {
        if (activity.refreshLayout != null) {
            activity.refreshLayout.autoRefresh();
        }
    }
}
