package com.yc.onbus.erp.ui.activity.details;

/**
 * Reloads the settings and the document when run.
 */
class RefreshRunnable implements Runnable {

    final FormTypeDetailActivity activity;

    RefreshRunnable(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.executeOperation();
    }
}
