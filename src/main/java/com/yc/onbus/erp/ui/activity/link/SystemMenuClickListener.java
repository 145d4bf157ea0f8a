/*
 * Builds a new popup menu anchored to the tapped view on each click, with a single entry. A click
 * on an item starts ApplySystemLinkingActivity for result and returns true to consume the event.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Menu of 已授权系统列表: 申请系统对接 opens ApplySystemLinkingActivity (a finished linking
 * comes back as RESULT_OK under 51118).
 */
class SystemMenuClickListener extends DebouncedClickListener {

    final EmpowerSystemListActivity activity;

    SystemMenuClickListener(EmpowerSystemListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        PopupMenu menu = new PopupMenu(activity, v);
        menu.getMenu().add("申请系统对接");
        // The clicked item is not checked, so every entry added to this menu would open the same
        // screen.
        menu.setOnMenuItemClickListener(item -> {
            Intent intent = new Intent(activity, ApplySystemLinkingActivity.class);
            activity.startActivityForResult(intent, 51118);
            return true;
        });
        menu.show();
    }

    @Override
    protected void onReset() {
    }
}
