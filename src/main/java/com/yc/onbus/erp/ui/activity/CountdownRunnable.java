/*
 * Ticks the register screen's code-button countdown. Each run lowers countdown by one, shows it
 * as, for example, 59s, and posts itself again a second later. At zero it stops posting and sets
 * the button back to a fixed label.
 */
package com.yc.onbus.erp.ui.activity;

class CountdownRunnable implements Runnable {
    final RegisterActivity activity;

    CountdownRunnable(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void run() {
        if (activity.countdown == 0) {
            activity.handler.removeCallbacks(activity.countdownRunnable);
            activity.codeButton.setText("获取验证码");
            return;
        } else {
            activity.countdown--;
            String timeStr = activity.countdown + "s";
            activity.codeButton.setText(timeStr);
        }
        activity.handler.postDelayed(this, 1000);
    }
}
