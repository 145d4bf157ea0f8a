package com.yc.onbus.erp.ui.activity.windows;

/**
 * Class: FormType497RefreshTask
 */
class FormType497RefreshTask implements Runnable {

    final FormType497DetailActivityNew activity;

    FormType497RefreshTask(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    /**
     * scanField is read when the task runs, not when it was posted.
     */
    @Override
    public void run() {
        activity.fillLinkedFields(activity.scanField);
    }
}
