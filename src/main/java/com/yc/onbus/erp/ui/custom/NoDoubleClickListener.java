package com.yc.onbus.erp.ui.custom;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a second click within INTERVAL_MS: onNoDoubleClick for an accepted
 * click, onCancel for one that came too soon.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    /**
     * Minimum time between two accepted clicks, in milliseconds.
     */
    public static final long INTERVAL_MS = 800L;

    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL_MS) {
            onCancel();
            return;
        }
        lastClickTime = now;
        onNoDoubleClick(v);
    }

    protected abstract void onNoDoubleClick(View v);

    protected abstract void onCancel();
}
