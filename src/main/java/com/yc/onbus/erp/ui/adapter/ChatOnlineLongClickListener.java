package com.yc.onbus.erp.ui.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * A long-pressed message: hands its text to the adapter's long-click listener with the point
 * last touched (the chat popup offers to copy it).
 */
class ChatOnlineLongClickListener implements View.OnLongClickListener {
    final ChatOnlineListAdapter adapter;

    ChatOnlineLongClickListener(ChatOnlineListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        if (adapter.longClickListener == null || !(view instanceof TextView)) {
            return false;
        }
        adapter.longClickListener.onItemLongClick((Object) ((TextView) view).getText().toString(), view,
                adapter.touchX, adapter.touchY);
        return true;
    }
}
