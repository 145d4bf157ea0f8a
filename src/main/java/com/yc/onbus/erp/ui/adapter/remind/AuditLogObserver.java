/*
 * Flips the "isShow" value captured at bind time, stores it in a copy of the row's item, redraws
 * that row and passes the copy to the adapter's listener.
 */
package com.yc.onbus.erp.ui.adapter.remind;

import android.view.View;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Toggles the "isShow" flag of a setting item and reports the change.
 */
class AuditLogObserver extends DebouncedClickListener {
    final RemindSettingAdapter.RemindSettingViewHolder holder;
    final JsonObject item;
    final int state;
    final int position;

    AuditLogObserver(RemindSettingAdapter.RemindSettingViewHolder holder, JsonObject item, int state, int position) {
        this.holder = holder;
        this.item = item;
        this.state = state;
        this.position = position;
    }

    @Override
    protected void onSingleClick(View view) {
        // With no listener set, the click changes nothing, not even the row.
        if (holder.adapter.clickListener == null) {
            return;
        }
        JsonObject temp = item.deepCopy();
        // Only 1 maps to 0; every other state, including 0, becomes 1.
        if (state == 1) {
            temp.addProperty("isShow", 0);
        } else {
            temp.addProperty("isShow", 1);
        }
        holder.adapter.items.set(position, temp);
        holder.adapter.notifyItemChanged(position);
        holder.adapter.clickListener.onClick(temp);
    }

    @Override
    protected void onReset() {}
}
