/*
 * For pie rows, stores the negation of the bind-time expanded flag as "fold" in a deep copy of the
 * item, replaces the list entry at the bound position with it and redraws only that row.
 */
package com.yc.onbus.erp.ui.adapter.remind;

import android.view.View;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Toggles the "fold" flag of a pie item and refreshes its row.
 */
class PieFoldClickListener extends DebouncedClickListener {
    final RemindAdapter.PieViewHolder holder;
    final JsonObject item;
    final boolean expanded;
    final int position;

    PieFoldClickListener(RemindAdapter.PieViewHolder holder, JsonObject item, boolean expanded, int position) {
        this.holder = holder;
        this.item = item;
        this.expanded = expanded;
        this.position = position;
    }

    @Override
    protected void onSingleClick(View view) {
        JsonObject temp = item.deepCopy();
        // Example: expanded true writes fold false; expanded false writes fold true.
        temp.addProperty("fold", !expanded);
        holder.adapter.items.set(position, temp);
        holder.adapter.notifyItemChanged(position);
    }

    @Override
    protected void onReset() {}
}
