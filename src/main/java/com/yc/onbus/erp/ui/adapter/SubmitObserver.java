package com.yc.onbus.erp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stores the last touch point of a AssistManageAdapter row (headerCount, footerCount) for its long-press handler. Returns false so
 * the click still happens.
 */
class SubmitObserver implements View.OnTouchListener {
    final AssistManageAdapter adapter;

    SubmitObserver(AssistManageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.headerCount = (int) event.getX();
        adapter.footerCount = (int) event.getY();
        return false;
    }
}
