/*
 * Flips a row's fold state when tapped. onSingleClick deep-copies the bound JsonObject and sets
 * its "fold" property to the opposite of the shown flag captured at bind time. It then stores the
 * copy at the captured position in the holder's adapter items and refreshes only that row. Because
 * a copy is made, the object handed in at bind is left unchanged.
 */
package com.yc.onbus.erp.ui.adapter.remind;

import android.view.View;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class FoldToggleClickListener extends DebouncedClickListener {
    final RemindAdapter.BarViewHolder listener;

    final JsonObject item;

    final boolean shown;

    final int position;

    FoldToggleClickListener(RemindAdapter.BarViewHolder holder, JsonObject item, boolean shown, int position) {
        this.listener = holder;
        this.item = item;
        this.shown = shown;
        this.position = position;
    }

    @Override
    protected void onReset() {
    }

    @Override
    protected void onSingleClick(View view) {
        JsonObject jsonObject = this.item.deepCopy();
        jsonObject.addProperty("fold",!this.shown);
        this.listener.adapter.items.set(this.position,jsonObject);
        this.listener.adapter.notifyItemChanged(this.position);
    }
}
