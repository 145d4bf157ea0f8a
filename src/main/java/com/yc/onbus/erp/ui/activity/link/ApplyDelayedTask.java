/*
 * Runnable that, when run, shows a confirm dialog with the stored text on the apply activity;
 * confirming it dismisses the progress indicator through ApplyRetryDialogListener, and any
 * exception is printed.
 */
package com.yc.onbus.erp.ui.activity.link;

class ApplyDelayedTask implements Runnable {

    final ApplySystemLinkingActivity activity;
    final String text;

    ApplyDelayedTask(ApplySystemLinkingActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            activity.showConfirmDialog(text, false, new ApplyRetryDialogListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
