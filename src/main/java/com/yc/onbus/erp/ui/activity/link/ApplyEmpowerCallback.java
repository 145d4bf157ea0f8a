/*
 * Receives the result of an ApplySystemLinkingClient request for the apply screen. A non-null
 * EmpowerBean goes to activity.updateEmpower, and an error string is handed to
 * activity.postToUiThread; the error type argument is not used.
 */
package com.yc.onbus.erp.ui.activity.link;

import com.yc.onbus.erp.bean.link.EmpowerBean;
import com.yc.onbus.erp.client.ApplySystemLinkingClient;

class ApplyEmpowerCallback implements ApplySystemLinkingClient.ApplyAlertDialogListener {

    final ApplySystemLinkingActivity activity;


    ApplyEmpowerCallback(ApplySystemLinkingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBean(EmpowerBean bean) {
        // A null bean is dropped with no message. Only onError reaches postToUiThread.
        if(bean == null) {
            return;
        }


        activity.updateEmpower(bean);
    }

    @Override
    public void onError(String error, int type) {
        activity.postToUiThread(error);
    }
}
