/*
 * Counter callback run once per finished request. Each run adds one to pendingRequestCode, and
 * collectFormValues is called only on the run where the count equals pendingRequests. For example,
 * with pendingRequests 3 it fires on the third run; a fourth run does not fire again.
 */
package com.yc.onbus.erp.ui.activity.details;

class ReadyCheckRunnable implements Runnable{

        final FormTypeDetailActivity activity;
        ReadyCheckRunnable(FormTypeDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.pendingRequestCode ++;
            if(activity.pendingRequests == activity.pendingRequestCode) {
                activity.collectFormValues();
            }
        }
    }
