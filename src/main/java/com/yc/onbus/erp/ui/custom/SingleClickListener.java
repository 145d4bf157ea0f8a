package com.yc.onbus.erp.ui.custom;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener for order buttons that lets one click through per interval: onSingleClick for
 * an accepted click, onFastClick for one within INTERVAL_MS of the last accepted click.
 */
public abstract class SingleClickListener implements View.OnClickListener {

    /**
     * Minimum time between two accepted clicks, in milliseconds.
     */
    public static final long INTERVAL_MS = 800L;

    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL_MS) {
            onFastClick();
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }

    protected abstract void onSingleClick(View v);

    protected abstract void onFastClick();
}
