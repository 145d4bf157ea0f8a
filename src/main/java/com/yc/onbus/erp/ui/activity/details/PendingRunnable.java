package com.yc.onbus.erp.ui.activity.details;

/**
 * Closes the progress indicator once the pending work posted with it has run.
 */
class PendingRunnable implements Runnable {

    final FormTypeDetailActivity activity;

    PendingRunnable(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgress();
    }
}
