/*
 * For chart rows, flips the bind-time expanded value into the "fold" property of a deep copy of
 * the item, swaps the copy into the adapter list at the bound position and redraws just that row.
 */
package com.yc.onbus.erp.ui.adapter.remind;

import android.view.View;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Toggles the "fold" flag of a chart item and refreshes its row.
 */
class HeaderFoldClickListener extends DebouncedClickListener {
    final RemindAdapter.EchartViewHolder holder;
    final JsonObject item;
    final boolean expanded;
    final int position;

    HeaderFoldClickListener(RemindAdapter.EchartViewHolder holder, JsonObject item, boolean expanded, int position) {
        this.holder = holder;
        this.item = item;
        this.expanded = expanded;
        this.position = position;
    }

    @Override
    protected void onSingleClick(View view) {
        // Copying leaves the JsonObject captured at bind time unchanged.
        JsonObject temp = item.deepCopy();
        temp.addProperty("fold", !expanded);
        holder.adapter.items.set(position, temp);
        holder.adapter.notifyItemChanged(position);
    }

    @Override
    protected void onReset() {}
}
