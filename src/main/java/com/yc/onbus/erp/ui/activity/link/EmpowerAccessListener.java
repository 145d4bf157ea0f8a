/*
 * Receives EmpowerBean results and errors from ApplySystemLinkingClient and hands each to the UI
 * thread of EmpowerAccessActivity, wrapped in a task that also holds this listener.
 */
package com.yc.onbus.erp.ui.activity.link;

import com.yc.onbus.erp.bean.link.EmpowerBean;
import com.yc.onbus.erp.client.ApplySystemLinkingClient;

/**
 @describe 授权情况监听
 */
class EmpowerAccessListener implements ApplySystemLinkingClient.ApplyAlertDialogListener {
    final EmpowerAccessActivity activity;

    EmpowerAccessListener(EmpowerAccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBean(EmpowerBean bean) {
        // A null bean is dropped silently, so no UI task is posted for it.
        if (bean == null) return;
        try {
            activity.runOnUiThread(new EmpowerStatusUpdater(this, bean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String object,int statc) {
        activity.runOnUiThread(new ReloadTask(this, object));
    }
}
