package com.yc.onbus.erp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Remembers where a message was touched, so a long press can open its menu there.
 */
class ChatOnlineTouchListener implements View.OnTouchListener {
    final ChatOnlineListAdapter adapter;

    ChatOnlineTouchListener(ChatOnlineListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            adapter.touchX = (int) event.getX();
            adapter.touchY = (int) event.getY();
        }
        return false;
    }
}
