package com.yc.onbus.erp.ui.activity.windows;

/**
 * Reads scanFieldName when run, not when the task is created.
 */
class DetailRefreshTask implements Runnable {
    final FormType497DetailActivity activity;

    DetailRefreshTask(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.calculateFormula(activity.scanFieldName);
    }
}
