package com.yc.onbus.erp.ui.custom;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets one click through per interval. A click within INTERVAL_MS of the
 * last accepted one is dropped and reported to onReset instead, which subclasses may leave empty.
 * Each listener instance keeps its own time, so separate buttons do not block each other.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    /**
     * Minimum time between two accepted clicks, in milliseconds.
     */
    public static final long INTERVAL_MS = 800L;

    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL_MS) {
            onReset();
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }

    /**
     * An accepted click.
     */
    protected abstract void onSingleClick(View v);

    /**
     * A click dropped because it came too soon after the last accepted one.
     */
    protected void onReset() {
    }
}
