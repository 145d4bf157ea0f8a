/*
 * On a debounced click, writes the opposite of the bind-time expanded value into the "fold"
 * property of a copy of the form item, puts the copy back in the adapter list and redraws only
 * that row.
 */
package com.yc.onbus.erp.ui.adapter.remind;

import android.view.View;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Toggles the "fold" flag of a form item and refreshes its row.
 */
class FormFoldClickListener extends DebouncedClickListener {
    final RemindAdapter.FormViewHolder holder;
    final JsonObject item;
    final boolean expanded;
    final int position;

    FormFoldClickListener(RemindAdapter.FormViewHolder holder, JsonObject item, boolean expanded, int position) {
        this.holder = holder;
        this.item = item;
        this.expanded = expanded;
        this.position = position;
    }

    @Override
    protected void onSingleClick(View view) {
        JsonObject temp = item.deepCopy();
        temp.addProperty("fold", !expanded);
        // The position captured at bind time names the slot replaced, so it must still index this
        // item.
        holder.adapter.items.set(position, temp);
        holder.adapter.notifyItemChanged(position);
    }

    @Override
    protected void onReset() {}
}
